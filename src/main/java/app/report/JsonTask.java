/*
 * Base for AsyncTasks that read or write a shared JSON value through a JsonProvider. Each one
 * reports completion to a TaskCallback from onPostExecute, which AsyncTask runs on the main
 * thread.
 */
package app.report;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask<Object, Void, String> {
    protected final JsonProvider provider;
    private TaskCallback listener;

    public JsonTask(JsonProvider provider) {
        this.provider = provider;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String result) {
        // Subclasses must call super.onPostExecute, otherwise the listener never hears that the
        // task finished.
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }

    public void execute(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public interface JsonProvider {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    public interface TaskCallback {
        void onTaskFinished(JsonTask task);
    }
}
