/*
 * Immutable holder for everything needed to send one e-mail: the account credentials, the
 * addresses, the title and body, and the SMTP host and port. It accepts nulls and blank values as
 * given and does no checks of its own. getLogMessage gives a short summary for logs.
 */
package mail.bean;

/**
 * A bean representing all the contents of an e-mail.
 */

public class EmailData {

	private final String sender;
	private final String password;
	private final String recipient;
	private final String ccEmail;
	private final String message;
	private final String title;
	private final String smtp;
	private final int port;
	
	/* Constructor */
	public EmailData(String sender, String password, String recipient, String ccEmail, String message, String title, String smtp, int port) {
		super();
		this.sender = sender;
		this.password = password;
		this.recipient = recipient;
		this.ccEmail = ccEmail;
		this.message = message;
		this.title = title;
		this.smtp = smtp;
		this.port = port;
	}

	public String getSender() {
		return sender;
	}

	public String getPassword() {
		return password;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getCcEmail() {
		return ccEmail;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getSmtp() {
		return smtp;
	}
	
	public int getPort() {
		return this.port;
	}
	
	public String getLogMessage() {
		
		StringBuilder builder = new StringBuilder("Title: ");
		builder.append(this.title);
		builder.append(", Destination: ");
		builder.append(this.recipient);
		
		return builder.toString();
	}
	
}
