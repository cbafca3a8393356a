package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * Starts the stand-ins that the app needs here, once in a JVM: Backend, at the backend.url
 * system property, and GreenMail, a served mail server, as the SMTP servers that the forms send
 * through, on ports 25 and 587 of 127.0.0.1 with the accounts that the forms log in with
 * (stubs/hosts points the forms' mail hosts at this machine).
 */
public final class Stubs {

    private static final String[] SENDERS = {"info@company.example", "info@northwind-home.example", "info@acme.example"};

    private static Backend backend;
    private static final List<GreenMail> mailServers = new ArrayList<>();

    private Stubs() {
    }

    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            File uploads = new File(System.getProperty("stub.uploads", "target/uploads"));
            uploads.mkdirs();
            backend = new Backend(System.getProperty("backend.url"), new File(System.getProperty("stub.dir", "stubs"), "data.json"), uploads);
            for (int port : new int[]{25, 587}) {
                GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
                server.start();
                for (String sender : SENDERS) {
                    server.setUser(sender, "YOUR_SMTP_PASSWORD");
                }
                mailServers.add(server);
            }
        }
        return backend;
    }

    /** Every mail that the mail servers have received. */
    public static List<MimeMessage> mails() {
        List<MimeMessage> mails = new ArrayList<>();
        for (GreenMail server : mailServers) {
            Collections.addAll(mails, server.getReceivedMessages());
        }
        return mails;
    }
}
