/*
 * Tests reachability by sending a GET to the check address through the shared OkHttp client. It
 * reports type 0 for a 200 or 302 reply and 1 for anything else.
 */
package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.NetworkConnectionResult;

import app.util.ContextHolder;

import http.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Description: 网络联通状态检测
 */
public class NetworkConnectionDetector extends WifiDetector {

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887020);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        // Starting at 1 means a failed request (an IOException) is reported the same way as an
        // unexpected status code.
        BaseWifiDetectResult result = new NetworkConnectionResult(1);
        try {
            Request request = new Request.Builder()
                    .url(getCheckUrl("https://www.google.com"))
                    .get().build();
            log("开始访问接口判断网络链接，超时时间5秒");
            int code;
            // try-with-resources closes the response so that its connection is released.
            try (Response response = HttpClientHolder.getInstance()
                    .getClient().newCall(request)
                    .execute()) {
                code = response.code();
            }
            log("返回码：" + code);
            result.setResultType((code == 200 || code == 302) ? 0 : 1);
        } catch (IOException e) {
            log(e.getMessage());
        }
        return result;
    }
}
