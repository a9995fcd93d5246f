/*
 * Collapses the system notification shade by calling the status bar service's collapse method
 * through reflection, logging any reflection failure instead of throwing.
 */
package app.util2;

import android.content.Context;

import logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapseStatusBar = null;
            // fall back to collapsePanels() when collapse() is missing
            try {
                // If collapsePanels is also missing, its NoSuchMethodException goes to the outer
                // handler and is logged.
                collapseStatusBar = statusBarManager.getMethod("collapse");
            } catch (NoSuchMethodException e) {
                collapseStatusBar = statusBarManager.getMethod("collapsePanels");
            }
            collapseStatusBar.invoke(statusBarService);

        } catch (ClassNotFoundException e) {
            Logger.error(e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.error(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.error(e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.error(e.getMessage());
        }
    }
}
