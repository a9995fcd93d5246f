package remote.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One remote config parameter and the handler of its value. RemoteConfigManager hands the value
 * over wrapped as {"errno":0,"msg":"succ","data":{...}}.
 */
public interface RemoteConfigItem {

    String getConfigName();

    boolean handleResponse(boolean serverOk, JSONObject response);

    JSONObject buildRequest() throws JSONException;
}
