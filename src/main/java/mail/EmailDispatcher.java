package mail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one e-mail over SSL SMTP, logging in as the sender.
 */
public class EmailDispatcher {

	/**
	 * recipient and cc may hold comma-separated lists of addresses. A failure throws.
	 */
	public void dispatch(String sender, String password, String recipient, String cc, String title, String message, String smtp, int port) throws MessagingException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", smtp);
		properties.put("mail.smtp.port", Integer.toString(port));
		properties.put("mail.smtp.auth", "true");
		properties.put("mail.smtp.ssl.enable", "true");

		MimeMessage email = new MimeMessage(Session.getInstance(properties));
		email.setFrom(new InternetAddress(sender));
		email.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
		email.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		email.setSubject(title);
		email.setText(message);
		Transport.send(email, sender, password);
	}
}
