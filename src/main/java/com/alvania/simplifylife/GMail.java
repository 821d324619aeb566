/*
 * Three calls in order: the constructor gathers the recipient, account and SMTP properties,
 * createEmailMessage builds a session and the fixed message from them, and sendEmail delivers it.
 * sendEmail depends on the session and message that the second step stores in fields.
 */
package com.alvania.simplifylife;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the welcome mail to a new subscriber over SMTP. Gmail's server is the default. Any
 * mail.smtp.* system property overrides it, the account is mail.smtp.user and its password
 * mail.smtp.password. Without an account the mail goes out unauthenticated from noreply@localhost.
 */
public class GMail {
    public static final String SUBJECT = "Welcome to Simplify Life quotes";
    public static final String BODY = "Thank you for subscribing to Simplify Life quotes.\n\n"
            + "You will receive our news and new quotes at this address.";

    public String toEmail;
    public String account;
    public String password;
    public Properties emailProperties;
    public Session mailSession;
    public MimeMessage emailMessage;

    public GMail(String to) {
        this.toEmail = to;
        this.account = System.getProperty("mail.smtp.user");
        this.password = System.getProperty("mail.smtp.password");

        emailProperties = new Properties();
        // Defaults go in first so that the system-property loop below can overwrite any of them,
        // host and port included.
        emailProperties.put("mail.smtp.host", "smtp.gmail.com");
        emailProperties.put("mail.smtp.port", "587");
        emailProperties.put("mail.smtp.starttls.enable", "true");
        if (account != null) {
            // Authentication is requested only when there is an account; a mail.smtp.auth system
            // property still wins, because it is copied afterwards.
            emailProperties.put("mail.smtp.auth", "true");
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.smtp.")) {
                emailProperties.put(name, System.getProperty(name));
            }
        }
    }

    public void createEmailMessage() throws MessagingException {
        mailSession = Session.getInstance(emailProperties);
        emailMessage = new MimeMessage(mailSession);
        emailMessage.setFrom(new InternetAddress(account != null ? account : "noreply@localhost"));
        // InternetAddress parses toEmail here, so a malformed recipient fails with
        // AddressException, a MessagingException, before anything is sent.
        emailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(toEmail));
        emailMessage.setSubject(SUBJECT);
        emailMessage.setText(BODY);
    }

    public void sendEmail() throws MessagingException {
        Transport transport = mailSession.getTransport("smtp");
        try {
            // With no account both arguments are null, which JavaMail accepts when authentication
            // is off.
            transport.connect(account, password);
            transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
        } finally {
            // Closes the connection whether or not sending threw.
            transport.close();
        }
    }
}
