/*
 * Accepts e-mails from any caller and sends them one at a time on a single background thread.
 * getInstance creates and starts the only instance on its first call; later calls return that
 * instance and ignore their dispatcher argument. addEmail validates each EmailData and puts it on
 * a shared queue; run takes items from that queue and passes their fields to the EmailDispatcher.
 * A failed send is logged and the loop moves on without retrying.
 */
package mail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import mail.bean.EmailData;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.log4j.Logger;

public class EmailSender extends Thread {
	
	private static final Logger logger = Logger.getLogger(EmailSender.class);
	
	/* Static */
	private static EmailSender sender=null;
	
	/* Instantiate and start this sender */
	public static final synchronized EmailSender getInstance(EmailDispatcher dispatcher) {
		
		// Lazy creation under the class lock, so two threads calling at once cannot each build and
		// start a sender.
		if(sender==null) {
			sender = new EmailSender(dispatcher);
			/* Starting consumer of all given e-mails */
			sender.start();
		}
		
		return sender;
	}
	
	/* Instance */
	
	private final EmailDispatcher dispatcher;
	
	// Queue of e-mails waiting to be dispatched.
	private final BlockingQueue<EmailData> emailDataQueue = new LinkedBlockingDeque<EmailData>();
	
	/**
	 * Private so the only way to obtain a sender is getInstance, which also starts its thread.
	 */
	private EmailSender(EmailDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	public final EmailDispatcher getDispatcher() {
		return this.dispatcher;
	}
	
	/* Add another message to be e-mailed */
	public synchronized boolean addEmail(EmailData emailData) {
		
		// Data that fails validation is never queued, so run only sees items that passed every
		// check.
		if(!this.validate(emailData)) {
			logger.error("Invalid e-mail data.");
			return false;
		}
		
		logger.info(new StringBuilder("Received: ").append(emailData.getLogMessage()).toString());
		
		// The deque is built without a capacity, so offer does not block; its result is not
		// checked.
		this.emailDataQueue.offer(emailData);
		
		return true;
	}
	
	/* Job */
	@Override
	public void run() {
		
		EmailData toSend = null;
		
		// The loop has no exit condition, so this thread keeps consuming for as long as it runs.
		while(true) {
			
			try {
				// Blocks until addEmail has queued an item, so an idle sender waits here.
				toSend = this.emailDataQueue.take();
				logger.info(new StringBuilder("Going to send: ").append(toSend.getLogMessage()).toString());
				this.dispatcher.dispatch(toSend.getSender(), toSend.getPassword(), toSend.getRecipient(), toSend.getCcEmail(), toSend.getTitle(), toSend.getMessage(), toSend.getSmtp(), toSend.getPort());
			} catch(Exception e) {
				// Any failure, including one thrown by the dispatcher, is only logged, and that
				// e-mail is dropped.
				logger.error(new StringBuilder("Could not send: ").append(toSend.getLogMessage()).toString());
				e.printStackTrace();
			}
			
		}
		
	}
	
	/* Sanity checks */
	private boolean validate(EmailData emailData) {
		
		if(emailData==null) {
			logger.error("Null EmailData instance.");
			return false;
		}
		
		// Each field is checked for null before trim is called on it, so a null field is rejected
		// here rather than throwing.
		if(emailData.getSender()==null) {
			logger.error("Null 'sender' field.");
			return false;
		}
		
		if(emailData.getSender().trim().isEmpty()) {
			logger.error("Empty 'sender' field.");
			return false;
		}
		
		// Only the sender's format is checked; the recipient only has to be non-blank.
		if(!EmailValidator.getInstance().isValid(emailData.getSender())) {
			logger.error(new StringBuilder("Invalid sender e-mail: ").append(emailData.getSender()).toString());
			return false;
		}
		
		if(emailData.getRecipient()==null) {
			logger.error("Null recipient e-mail address.");
			return false;
		}
		
		if(emailData.getRecipient().trim().isEmpty()) {
			logger.error("Empty recipient e-mail address.");
			return false;
		}
		
		// CC must be non-null but, unlike the other fields, may be blank.
		if(emailData.getCcEmail() == null) {
			logger.error("Null CC e-mail address.");
			return false;
		}
		
		if(emailData.getSmtp()==null) {
			logger.error("Null SMTP address.");
			return false;
		}
		
		if(emailData.getSmtp().trim().isEmpty()) {
			logger.error("Empty SMTP address.");
			return false;
		}
		
		if(emailData.getPassword() == null) {
			logger.error("Null password.");
			return false;
		}
		
		if(emailData.getPassword().trim().isEmpty()) {
			logger.error("Empty password.");
			return false;
		}
		
		if(emailData.getMessage() == null) {
			logger.error("Null e-mail message.");
			return false;
		}
		
		if(emailData.getMessage().trim().isEmpty()) {
			logger.error("Empty e-mail message.");
			return false;
		}
		
		if(emailData.getTitle() == null) {
			logger.error("Null e-mail title.");
			return false;
		}
		
		if(emailData.getTitle().trim().isEmpty()) {
			logger.error("Empty e-mail title.");
			return false;
		}
		
		// The port is never checked, so any int is accepted.
		return true;
	}
}
