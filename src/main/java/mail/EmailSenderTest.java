/*
 * Checks EmailSender's validation by building one EmailData per enum constant and passing it to
 * addEmail. Each constant other than ED_VALID breaks one rule and must be rejected. ED_VALID must
 * be accepted, which queues it for a real send on the sender's thread. setUpBeforeClass runs first
 * and configures log4j.
 */
package mail;

import constants.SharedConstants;

import mail.bean.EmailData;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmailSenderTest extends Assert {

	/**
	 * One constant for each validation rule under test, plus ED_VALID for the case that passes.
	 */
	private enum MESSAGES {
		ED_NULL, ED_NULL_PASSWORD, ED_NULL_SENDER, ED_NULL_RECIPIENT,
		ED_NULL_CC, ED_NULL_MESSAGE, ED_NULL_TITLE, ED_NULL_SMTP,
		ED_EMPTY_SENDER, ED_EMPTY_PASSWORD, ED_EMPTY_RECIPIENT,
		ED_EMPTY_MESSAGE, ED_EMPTY_TITLE, ED_EMPTY_SMTP, ED_INVALID_SENDER,
		ED_VALID
	};
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// Relative path, so log4j.properties is looked up in the working directory.
		PropertyConfigurator.configure("log4j.properties");
	}

	@Test
	public void test() throws Exception {
		
		// Uses the shared singleton; if it already exists, this new dispatcher is ignored.
		EmailSender sender = EmailSender.getInstance(new EmailDispatcher());
		
		for(MESSAGES m : MESSAGES.values()) {
			if(m != MESSAGES.ED_VALID) {
				// addEmail returns false when validation fails, so each broken field must be
				// rejected.
				assertFalse(sender.addEmail(this.build(m)));
				System.out.println(new StringBuilder("Passed: ").append(m).toString());
			} else {
				// Built from SharedConstants credentials; once accepted, the background thread
				// will try to send it.
				assertTrue(sender.addEmail(this.build(m)));
			}
		}
	}
	
	/**
	 * The default values pass every check. Each case swaps one field for null, for " " (which trim
	 * turns into an empty string), or for "test", which has no @ and fails the sender format
	 * check.
	 */
	private final EmailData build(MESSAGES which) {
		
		String sender = "me@me.com";
		String password = "pass";
		String recipient = "you@you.com";
		String ccEmail = "cc@cc.com";
		String message = "message for you";
		String title = "title of message for you";
		String smtp = "smtp.google.com";
		// The port is never validated, so every case uses the same value.
		int port = 465;
		
		switch(which) {
			case ED_NULL_PASSWORD: return new EmailData(sender, null, recipient, ccEmail, message, title, smtp, port);
			case ED_NULL_SENDER: return new EmailData(null, password, recipient, ccEmail, message, title, smtp, port);
			case ED_NULL_RECIPIENT: return new EmailData(sender, password, null, ccEmail, message, title, smtp, port);
			case ED_NULL_CC: return new EmailData(sender, password, recipient, null, message, title, smtp, port);
			case ED_NULL_MESSAGE: return new EmailData(sender, password, recipient, ccEmail, null, title, smtp, port);
			case ED_NULL_TITLE: return new EmailData(sender, password, recipient, ccEmail, message, null, smtp, port);
			case ED_NULL_SMTP: return new EmailData(sender, password, recipient, ccEmail, message, title, null, port);
			case ED_EMPTY_SENDER: return new EmailData(" ", password, recipient, ccEmail, message, title, smtp, port);
			case ED_EMPTY_PASSWORD: return new EmailData(sender, " ", recipient, ccEmail, message, title, smtp, port);
			case ED_EMPTY_RECIPIENT: return new EmailData(sender, password, " ", ccEmail, message, title, smtp, port);
			case ED_EMPTY_MESSAGE: return new EmailData(sender, password, recipient, ccEmail, " ", title, smtp, port);
			case ED_EMPTY_TITLE: return new EmailData(sender, password, recipient, ccEmail, message, " ", smtp, port);
			case ED_EMPTY_SMTP: return new EmailData(sender, password, recipient, ccEmail, message, title, " ", port);
			case ED_INVALID_SENDER: return new EmailData("test", password, recipient, ccEmail, message, title, smtp, port);
			case ED_VALID: return new EmailData(SharedConstants.getEmailUser(), SharedConstants.getEmailPassword(), "recipient@mail.example", "copy@mail.example", "Teste envio reprocessamento", "Reprocessamento 1 terminado", "smtp.gmail.com", 465);
			// ED_NULL has no case and falls through to here. The resulting null is rejected by
			// validate's first check.
			default: return null;
		}
		
	}

}
