package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.SSLStripResult;

import app.util.ContextHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: http重定向检测
 */
public class HttpRedirectDetector extends WifiDetector {

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887067);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        BaseWifiDetectResult result = new SSLStripResult(0);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getCheckUrl("https://wifi-check.example/"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // Redirects are not followed, so the 3xx code and its Location header stay visible to
            // the check below.
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                if (location == null) {
                    location = connection.getHeaderField("location");
                }
                if (location != null && location.startsWith("http://")) {
                    // 重定向到http，进行了降级
                    result.setResultType(1);
                }
            }
        } catch (IOException e) {
            log(e.getMessage());
        } finally {
            // Runs on every path, so the connection is released even after an IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
