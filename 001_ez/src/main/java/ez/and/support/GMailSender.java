package ez.and.support;

import ez.and.settings.EzSettings;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail over SMTP as the given account. The server is the one named by smtpHost
 * and smtpPort in ez.properties; the login is used when the server offers authentication.
 */
public class GMailSender {
	private final String user;
	private final String password;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * @param recipients one address or several separated by commas
	 */
	public void sendMail(String subject, String body, String sender, String recipients) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", EzSettings.getSmtpHost());
		props.put("mail.smtp.port", String.valueOf(EzSettings.getSmtpPort()));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		Session session = Session.getInstance(props, new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}
}
