/*
 * Connects over HTTPS to the check address and searches the server's certificate chain for an
 * X.509 subject name that contains a fixed host marker. Finding it gives type 0, while a chain
 * without it, or an SSL error, gives type 1.
 */
package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.SSLStripResult;

import app.util.ContextHolder;

import java.net.URL;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Description: SSL Strip检测
 */
public class SslStripDetector extends WifiDetector {

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887066);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        BaseWifiDetectResult result = new SSLStripResult(0);
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(getCheckUrl("https://wifi-check.example/"));
            connection = (HttpsURLConnection) url.openConnection();
            // connect() completes the TLS handshake, which getServerCertificates needs before it
            // can return the chain.
            connection.connect();
            Certificate[] certificates = connection.getServerCertificates();
            if (certificates != null) {
                for (Certificate certificate : certificates) {
                    if (certificate instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) certificate;
                        Principal subjectDN = x509Certificate.getSubjectDN();
                        String name = subjectDN.getName();
                        // The first matching certificate ends the check early; the finally block
                        // still disconnects.
                        if (name.contains("github.io")) {
                            result.setResultType(0);
                            return result;
                        }
                    }
                }
            }
            result.setResultType(1);
        } catch (SSLException e) {
            log(e.getMessage());
            result.setResultType(1);
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
