/*
 * Keeps a permanent notification with four shortcut rows, one of which shows a live network speed.
 * refreshSpeed samples the device-wide byte counters, turns the change since its previous call
 * into a per-second rate and caches it as text. createNotification builds two layouts whose
 * network row shows that cached text, so it reflects the last refresh rather than the moment of
 * building. The sampling state lives in the instance, so the same object must be refreshed
 * repeatedly for the rate to mean anything.
 */
package app.notify2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.LayoutRes;

import app.lock4.ScanCategory;
import app.util.ContextHolder;
import app.util2.PendingIntentHelper;

import com.branetor.core.antivirus.work.push.NotificationTransitionActivity;

import timerange.DataFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedNotification {

    /**
     * Last seen totals and sample time; zero means not yet sampled, so the first call of an
     * instance reports a zero difference.
     */
    private long rxBytes = 0;
    private long txBytes = 0;
    private long lastTime = 0;

    private AtomicInteger rxCount = new AtomicInteger();
    private AtomicInteger txCount = new AtomicInteger();
    private String speedText = "";
    private final boolean dynamic;

    public SpeedNotification(boolean dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Each row binds one category to a fixed pair of image and text view ids, so the order of this
     * list decides which category lands in which row.
     */
    private RemoteViews buildRemoteViews(@LayoutRes int layoutId) {

        RemoteViews mRemoteViews = new RemoteViews(ContextHolder.getContext().getPackageName(), layoutId);
        List<ScanCategory> categories = new ArrayList<>(4);
        categories.add(ScanCategory.VIRUS);
        categories.add(ScanCategory.CLEAN);
        categories.add(ScanCategory.APP_MANAGER);
        categories.add(ScanCategory.NETWORK_DATA);

        bindRow(mRemoteViews, categories.get(0), 2131362350, 2131363084);
        bindRow(mRemoteViews, categories.get(1), 2131362351, 2131363085);
        bindRow(mRemoteViews, categories.get(2), 2131362352, 2131363086);
        bindRow(mRemoteViews, categories.get(3), 2131362353, 2131363087);

        return mRemoteViews;
    }

    private static Intent createClickIntent(ScanCategory category) {
        final Intent intent = new Intent("com.ixvidex.virus.security.notification.ToolbarClick");
        intent.putExtra("menu_id", category.getId());
        return intent;
    }

    /**
     * From Android 12 (S) on, the click opens an activity through the transition intent; earlier
     * versions send a broadcast. Both carry the category id as menu_id.
     */
    private PendingIntent createPendingIntent(ScanCategory category) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return createActivityPendingIntent(category);
        }
        return createBroadcastPendingIntent(category);
    }

    private static PendingIntent createActivityPendingIntent(ScanCategory category) {
        final Intent transitionIntent = NotificationTransitionActivity.getTransitionIntent(createClickIntent(category));
        // The category ordinal is the request code, keeping one distinct PendingIntent per row so
        // FLAG_UPDATE_CURRENT for one row does not replace another row's extras.
        return PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), category.ordinal(), transitionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createBroadcastPendingIntent(ScanCategory category) {
        final Intent intent = new Intent("com.ixvidex.virus.security.notification.ToolbarClick");
        intent.putExtra("menu_id", category.getId());
        return PendingIntentHelper.getBroadcastPendingIntent(ContextHolder.getContext(), category.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void bindRow(RemoteViews rv, ScanCategory category, int imageResId, int textResId) {
        rv.setImageViewResource(imageResId, category.getIconRes());
        String text = ContextHolder.getContext().getString(category.getTitleRes());
        // the network entry shows the current speed instead of its title
        security.notification.NotificationFactory.setNotificationText(rv, textResId, category.getId() == 1004L ? speedText : text);

        // Only the icon view gets a click handler; the text view has none.
        rv.setOnClickPendingIntent(imageResId, createPendingIntent(category));
    }

    public String refreshSpeed() {
        final long currTotalRXBytes = TrafficStats.getTotalRxBytes();
        if (rxBytes == 0) {
            rxBytes = currTotalRXBytes;
        }
        final long diffRxBytes = (currTotalRXBytes - rxBytes);
        rxBytes = currTotalRXBytes;

        final long currTotalTXBytes = TrafficStats.getTotalTxBytes();
        if (txBytes == 0) {
            txBytes = currTotalTXBytes;
        }
        final long diffTxBytes = (currTotalTXBytes - txBytes);
        txBytes = currTotalTXBytes;

        // The larger of download and upload bytes per second since the last call, e.g. +1500
        // received and +300 sent over one second gives 1500. The first call counts as one second.
        final long now = android.os.SystemClock.elapsedRealtime();
        // Intervals under one second count as one second, which also keeps the divisor non-zero; a
        // call 400 ms after the last divides by 1000, not 400.
        final long elapsedMs = lastTime == 0 ? 1000 : Math.max(1000, now - lastTime);
        lastTime = now;
        final long maxDiff = Math.max(diffRxBytes, diffTxBytes) * 1000 / elapsedMs;
        String unitText = DataFormatter.getSpeedUnit(maxDiff) + "/s";
        double speed = DataFormatter.getSpeedValue(maxDiff);
        // One decimal place with a dot separator whatever the device locale, followed by the unit
        // and /s.
        speedText = String.format(Locale.US, "%.1f", speed) + unitText;
        return speedText;
    }

    public Notification createNotification() {
        // Samples once if no text exists yet so the network row is not blank; that first sample of
        // an instance reports a zero rate.
        if (TextUtils.isEmpty(speedText)) {
            refreshSpeed();
        }
        // Builds two separate RemoteViews from the two layouts, each with all four rows bound.
        return security.notification.NotificationFactory.createPermanentNotification(buildRemoteViews(2131558641), buildRemoteViews(2131558642));
    }

    /**
     * Only updates the cached text; the notification is not rebuilt here, so createNotification
     * must be called again to show the new speed.
     */
    public void refresh() {
        refreshSpeed();
    }
}
