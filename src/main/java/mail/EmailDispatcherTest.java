/*
 * Queues three messages on EmailSender: one with a wrong password, one aimed at port + 1, and one
 * good one. It then checks that only the good one arrives, at every To and Cc address, with its
 * subject, body and sender intact.
 */
package mail;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.security.Security;
import java.util.List;

import javax.mail.internet.MimeMessage;

import mail.bean.EmailData;

import org.junit.Assert;
import org.junit.Test;

/**
 * Sends through EmailSender to a GreenMail SMTPS server on localhost, whose certificate the
 * DummySSLSocketFactory trusts.
 */
public class EmailDispatcherTest extends Assert {

	@Test
	public void shouldDeliverToRecipientsAndCcAfterRefusedAndUnreachableOnes() throws Exception {
		// This must be set before any SSL socket is created, so that the client accepts
		// GreenMail's test certificate.
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		GreenMail server = new GreenMail(ServerSetupTest.SMTPS);
		server.start();
		try {
			server.setUser("notifier@example.com", "notifier@example.com", "secret");
			int port = ServerSetupTest.SMTPS.getPort();
			EmailSender sender = EmailSender.getInstance(new EmailDispatcher());
			assertTrue(sender.addEmail(new EmailData("notifier@example.com", "wrong", "one@example.com", "", "refused", "Refused", "localhost", port)));
			// Nothing is expected to listen on port + 1, so this delivery cannot connect.
			assertTrue(sender.addEmail(new EmailData("notifier@example.com", "secret", "one@example.com", "", "lost", "Lost", "localhost", port + 1)));
			assertTrue(sender.addEmail(new EmailData("notifier@example.com", "secret", "one@example.com,two@example.com", "copy@example.com",
					"Analysis finished", "Notice", "localhost", port)));

			// Waits up to 15 s for a delivered message. An arrival shows that the two failed
			// messages did not stop the queue.
			assertTrue(server.waitForIncomingEmail(15000, 1));
			for (String recipient : new String[] { "one@example.com", "two@example.com", "copy@example.com" }) {
				List<StoredMessage> inbox = server.getManagers().getImapHostManager()
						.getInbox(server.getManagers().getUserManager().getUserByEmail(recipient)).getMessages();
				assertEquals(1, inbox.size());
				MimeMessage received = inbox.get(0).getMimeMessage();
				assertEquals("Notice", received.getSubject());
				assertEquals("Analysis finished", GreenMailUtil.getBody(received));
				assertEquals("notifier@example.com", received.getFrom()[0].toString());
			}
		} finally {
			// Stopping the server in finally frees the SMTPS port even when an assertion fails.
			server.stop();
		}
	}
}
