/*
 * Queues statistics tasks and sends them on one background thread. Each send method checks its
 * arguments, wraps them in a StatisticsEvent and enqueues it, which submits a run unless one is
 * active. A run drains the queue, then posts a check to the main-thread handler. The check comes
 * after 5 ms when everything was sent, or after a growing back-off when something failed, and
 * resubmits if tasks remain.
 */
package app.stats;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;
import app.util.MainThreadHandler;

public class StatisticsSender implements Runnable {
    private static StatisticsSender instance;
    /**
     * Copy-on-write, so callers can add tasks while the worker iterates a snapshot.
     */
    CopyOnWriteArrayList<StatisticsTask> tasks = new CopyOnWriteArrayList();
    private boolean running = false;
    /**
     * Single thread, so two runs never overlap even if submitted twice.
     */
    private ExecutorService executor;
    /**
     * Grows with each run that leaves a failed task; reset when a run sends everything.
     */
    private long backoffMillis;

    private StatisticsSender() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    private void enqueue(StatisticsEvent event) {
        this.tasks.add(event);
        this.scheduleNext();
    }

    /**
     * Iterates a snapshot and removes each task whose execute returns true. Failed tasks stay for
     * a later retry. Tasks added during the drain are not in this snapshot. Returns false if any
     * task failed.
     */
    private boolean drainTasks() {
        boolean allSent = true;
        Iterator iterator = this.tasks.iterator();

        while(iterator.hasNext()) {
            StatisticsTask task = (StatisticsTask)iterator.next();
            if (task.execute()) {
                this.tasks.remove(task);
            } else {
                allSent = false;
            }
        }

        return allSent;
    }

    public static synchronized StatisticsSender getInstance() {
        if (instance == null) {
            instance = new StatisticsSender();
        }

        return instance;
    }

    // grows by five minutes per failed round, capped at two hours
    private long nextDelay() {
        // Example: after three failed rounds the delay is 900,000 ms. From the 24th round on it
        // stays at 7,200,000 ms.
        this.backoffMillis += 300000L;
        return this.backoffMillis < 7200000L ? this.backoffMillis : 7200000L;
    }

    private void resetDelay() {
        this.backoffMillis = 0L;
    }

    public void sendWithExtra(String type, String action, String extra, boolean urgent) {
        // Type, action and extra must all be non-empty; otherwise the event is only logged and
        // dropped.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)) {
            Logger.info("Statistics", "send type", type + " action :" + action + "  ex1:" + extra);
            this.enqueue(new StatisticsEvent(action, type, extra, urgent));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("sendNormalStatistics error!!, type:");
            builder.append(type);
            builder.append(" action:");
            builder.append(action);
            Logger.warn("Statistics", builder.toString());
        }

    }

    public void sendSimple(String type, String action, boolean urgent) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action)) {
            Logger.info("Statistics", "send type", type + " action :" + action);
            this.enqueue(new StatisticsEvent(action, type, urgent));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("sendNormalStatistics error!!, type:");
            builder.append(type);
            builder.append(" action:");
            builder.append(action);
            Logger.warn("Statistics", builder.toString());
        }

    }

    public void sendWithExtras(String type, String action, String[] extras, boolean urgent) {
        // extras must also be non-null and hold at least one entry.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && extras != null && extras.length > 0) {
            Logger.info("Statistics", "send type", type + " action :" + action);
            this.enqueue(new StatisticsEvent(action, type, extras, urgent));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("sendNormalStatistics error!!, type:");
            builder.append(type);
            builder.append(" action:");
            builder.append(action);
            Logger.warn("Statistics", builder.toString());
        }

    }

    /**
     * Submits a run only when none is active and the queue has work.
     */
    void scheduleNext() {
        if (!this.running) {
            if (this.tasks.isEmpty()) {
                Logger.info("Statistics", "type list is empty.");
            } else {
                this.executor.execute(this);
            }
        } else {
            Logger.info("Statistics", "work thread already started.", this.tasks.size());
        }

    }

    public void run() {
        Logger.info("Statistics", "start work thread", Thread.currentThread().getId(), this.tasks.size());

        this.running = true;
        boolean allSent = this.drainTasks();
        // A second drain picks up tasks queued during the first, which its snapshot missed.
        if (allSent && !this.tasks.isEmpty()) {
            allSent = this.drainTasks();
        }

        long delay;
        if (allSent) {
            this.resetDelay();
            delay = 5L;
        } else {
            delay = this.nextDelay();
        }

        // The posted check only reschedules if tasks remain, so failed tasks are retried after the
        // back-off delay.
        MainThreadHandler.postDelayed(new Runnable() {
            public void run() {
                if (!StatisticsSender.this.tasks.isEmpty()) {
                    StatisticsSender.this.scheduleNext();
                }

            }
        }, delay);
        // Cleared before the posted check can fire, so that check's scheduleNext can submit a new
        // run.
        this.running = false;
        Logger.info("Statistics", "end work thread", Thread.currentThread().getId(), this.tasks.size(), allSent);

    }
}
