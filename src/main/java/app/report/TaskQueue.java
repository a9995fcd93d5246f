/*
 * Tasks wait in a deque and only one is handed to the executor at a time. Each task's completion
 * callback clears current and starts the next one.
 */
package app.report;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the queued tasks one after another on a single worker thread.
 */
public class TaskQueue implements JsonTask.TaskCallback {
    private final ArrayDeque<JsonTask> pending = new ArrayDeque<>();
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
    private JsonTask current = null;

    private void runNext() {
        current = pending.poll();
        if (current != null) {
            current.execute(executor);
        }
    }

    @Override
    public void onTaskFinished(JsonTask task) {
        current = null;
        runNext();
    }

    public void enqueue(JsonTask task) {
        task.setListener(this);
        pending.add(task);
        // Example: enqueue A while idle and it runs at once. Enqueue B and it waits until A's
        // onPostExecute calls onTaskFinished, which polls B. Enqueuing the same task twice makes
        // AsyncTask throw on its second execute.
        if (current == null) {
            runNext();
        }
    }

}
