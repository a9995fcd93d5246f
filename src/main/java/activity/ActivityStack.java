/*
 * Finishes and removes each of this app's tasks whose top activity has exactly the given class
 * name, using the ActivityManager obtained from the app-wide context.
 */
package activity;

import android.app.ActivityManager;
import android.content.Context;

import app.util.ContextHolder;

/**
 * Finishes this app's task whose top activity is the named class.
 */
public class ActivityStack {
    public static void finishActivity(String className) {
        ActivityManager manager = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // className must not be null, since equals is called on it; tasks lacking info or a
            // top activity are skipped.
            if (info != null && info.topActivity != null && className.equals(info.topActivity.getClassName())) {
                task.finishAndRemoveTask();
            }
        }
    }
}
