/*
 * Report task that notifies listeners only when the payload has changed. In the background it
 * compares the payload with the provider's stored JSON. If they differ, it stores the payload and
 * returns its text. onPostExecute then sends that text to every registered client whose key is in
 * the task's key set.
 */
package app.report;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import app.client.ReportClient;
import app.registry.ClientRegistry;
import app.util.JsonUtils;

public class GatedReportTask extends ReportTask {

    public GatedReportTask(JsonProvider provider, HashSet<String> keys, JSONObject json, long timestamp) {
        super(provider, keys, json, timestamp);
    }

    private void reportResult(String result) {
        ClientRegistry session = ClientRegistry.getInstance();
        if (session != null) {
            for (ReportClient callback : session.getClients()) {
                if (keys.contains(callback.getKey())) {
                    callback.getReportListener().onUpdate(result, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The null result from an unchanged payload is skipped here, but super still runs so the
        // queue moves on.
        if (!TextUtils.isEmpty(result)) {
            reportResult(result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... objects) {
        // Nothing to report when the payload matches the stored JSON.
        if (JsonUtils.isSame(payload, provider.getJson())) {
            return null;
        } else {
            provider.setJson(payload);
            return payload.toString();
        }
    }

}
