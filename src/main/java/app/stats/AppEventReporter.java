/*
 * Singleton that reports app opens. onAppOpened notifies two analytics components and queues an
 * "app_env"/"app_open" statistic. onAppOpenedFrom queues the same event with the source as its
 * extra.
 */
package app.stats;

import app.analytics.Analytics;
import app.analytics.RevenueTracker;

public class AppEventReporter {
    private static volatile AppEventReporter instance;
    public static String notificationCleanSource = "notification_clean";
    public static String whatsappCleanSource = "main_open_whatsapp_clean";

    private AppEventReporter() {
    }

    public static AppEventReporter getInstance() {
        if (instance == null) {
            synchronized(AppEventReporter.class) {
                if (instance == null) {
                    instance = new AppEventReporter();
                }
            }
        }

        return instance;
    }

    public void onAppOpened() {
        Analytics.getInstance().onAppOpen();
        RevenueTracker.getInstance().onAppOpen();
        StatisticsSender.getInstance().sendSimple("app_env", "app_open", true);
    }

    /**
     * An empty or null source fails sendWithExtra's check, so the event is only logged as a
     * warning and dropped.
     */
    public void onAppOpenedFrom(String source) {
        StatisticsSender.getInstance().sendWithExtra("app_env", "app_open", source, true);
    }
}
