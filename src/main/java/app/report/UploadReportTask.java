/*
 * Report task that always notifies. The background step just turns the payload into text, and
 * onPostExecute passes it with the timestamp to onUpload on every registered client whose key is
 * in the task's key set.
 */
package app.report;

import java.util.HashSet;

import org.json.JSONObject;

import app.client.ReportClient;
import app.registry.ClientRegistry;

public class UploadReportTask extends ReportTask {

    public UploadReportTask(JsonProvider provider, HashSet<String> keys, JSONObject json, long timestamp) {
        super(provider, keys, json, timestamp);
    }

    private void reportResult(String result) {
        ClientRegistry session = ClientRegistry.getInstance();
        if (session != null) {
            for (ReportClient callback : session.getClients()) {
                if (keys.contains(callback.getKey())) {
                    callback.getReportListener().onUpload(result, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Unlike the gated variant there is no empty-result check, because doInBackground always
        // returns the payload's text.
        reportResult(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... objects) {
        return payload.toString();
    }

}
