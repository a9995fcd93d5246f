// Stand-in for the password-reset mail server (the app's maker's e-mail API cannot be had): instead of
// sending, it delivers the message into a mailbox file in the emulated storage,
// <external storage>/Mailbox/<address>.txt, and records the last address and code, so a run or a test
// can read them. No network. An address it cannot deliver to (malformed, or on a .invalid / .test /
// example domain) fails as a server would.
package app.remote;

import android.os.Environment;
import android.util.Patterns;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.MainThreadHandler;

public class ConfigFetcher {
    public static String lastEmail;
    public static String lastCode;

    public static File mailboxFile(String email) {
        return new File(new File(Environment.getExternalStorageDirectory(), "Mailbox"), email.toLowerCase(Locale.ROOT) + ".txt");
    }

    public static void sendVerificationCode(final String email, final String code, final ConfigCallback callback) {
        final boolean delivered = deliver(email, code);
        // The reply comes back later, on the main thread, as a server's would.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (delivered) {
                    callback.success();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private static boolean deliver(String email, String code) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return false;
        }
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        if (domain.endsWith(".invalid") || domain.endsWith(".test") || domain.equals("example.com")) {
            return false;
        }
        File file = mailboxFile(email);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()) + "\n");
            writer.write("To: " + email + "\n");
            writer.write("Subject: App Lock verification code\n\n");
            writer.write("Your verification code is " + code + "\n\n");
        } catch (Exception e) {
            return false;
        }
        lastEmail = email;
        lastCode = code;
        return true;
    }
}
