/*
 * Base for tasks that carry a payload, a timestamp and the set of client keys to notify.
 */
package app.report;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ReportTask extends JsonTask {

    protected final HashSet<String> keys;
    protected final JSONObject payload;
    protected final long timestamp;

    public ReportTask(JsonProvider provider, HashSet<String> keys, JSONObject payload, long timestamp) {
        super(provider);
        // Copies the key set so later changes to the caller's set do not affect this task.
        this.keys = new HashSet<>(keys);
        this.payload = payload;
        this.timestamp = timestamp;
    }

}
