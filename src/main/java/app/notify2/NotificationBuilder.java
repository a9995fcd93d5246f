/*
 * Builds the notification that summarizes other apps' notifications taken from the content
 * provider. build asks for the count and, when it is positive, buildRemoteViews inflates a custom
 * layout. loadBitmaps collects up to four icons of distinct packages from the notification list,
 * and bindImages shows the first three and uses the fourth only to toggle an overflow view. A
 * count of zero or less returns the daemon notification instead.
 */
package app.notify2;

import android.annotation.TargetApi;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.notification.icons.AppIconLoader;
import app.util.ContextHolder;

import com.branetor.core.antivirus.work.model.NotificationWrapper;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationBuilder {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap[] loadBitmaps(List<NotificationWrapper> list) {
        Bitmap[] bitmaps = new Bitmap[4];
        Set<String> has = new HashSet<>();
        int index = 0;
        if (list != null && list.size() > 0) {
            final long count = list.size();
            for (int i = 0; i < count; i++) {
                final NotificationWrapper item = list.get(i);
                if (!has.contains(item.packageName)) {
                    // the app's own notifications use its bundled icon
                    if (item.packageName.equals(ContextHolder.getContext().getPackageName())) {
                        bitmaps[index] = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), 2131689472);
                    }
                    // Falls back to the icon loader when the package is not this app or its
                    // bundled resource decoded to null.
                    if (bitmaps[index] == null) {
                        bitmaps[index] = AppIconLoader.getInstance().loadIcon(item.packageName);
                    }
                    // A package is recorded and the slot advanced only on success, so a failed
                    // load leaves the slot for the next package and a later entry of the same
                    // package is tried again.
                    if (bitmaps[index] != null) {
                        has.add(item.packageName);
                        ++index;
                    }
                }
                // Stops after four icons because the array has no fifth slot.
                if (index == 4) {
                    break;
                }
            }
        }

        return bitmaps;
    }


    /**
     * Expects the four-element array from loadBitmaps; each of the first three slots maps to its
     * own image view, which is hidden when its slot is null so the row collapses.
     */
    private void bindImages(RemoteViews rv, Bitmap[] bitmaps, @IntRange(from = 0) int count) {

        for (int i = 0; i < 4; i++) {

            Bitmap bitmap = bitmaps[i];

            if (i == 0) {
                if (bitmap != null) {
                    rv.setImageViewBitmap(2131362356, bitmap);
                    rv.setViewVisibility(2131362356, View.VISIBLE);
                } else {
                    rv.setViewVisibility(2131362356, View.GONE);
                }
            }
            if (i == 1) {
                if (bitmap != null) {
                    rv.setImageViewBitmap(2131362357, bitmap);
                    rv.setViewVisibility(2131362357, View.VISIBLE);
                } else {
                    rv.setViewVisibility(2131362357, View.GONE);
                }
            }

            if (i == 2) {
                if (bitmap != null) {
                    rv.setImageViewBitmap(2131362358, bitmap);
                    rv.setViewVisibility(2131362358, View.VISIBLE);
                } else {
                    rv.setViewVisibility(2131362358, View.GONE);
                }
            }
        }

        // a fourth icon is not drawn, it only turns on the ellipsis
        if (bitmaps[3] == null) {
            rv.setViewVisibility(2131363094, View.GONE);
        } else {
            rv.setViewVisibility(2131363094, View.VISIBLE);
        }
    }

    @NonNull
    public RemoteViews buildRemoteViews(@IntRange(from = 1) int count) {
        RemoteViews rv = new RemoteViews(ContextHolder.getContext().getPackageName(), 2131558640);
        // The list is requested separately from the count passed in, so the icons and the number
        // come from two provider calls.
        List<NotificationWrapper> list = NotificationContentProvider.requestNotificationList();
        Bitmap[] bitmaps = loadBitmaps(list);
        bindImages(rv, bitmaps, count);
        security.notification.NotificationFactory.setNotificationText(rv, 2131363095, String.valueOf(count));
        // The count is always shown as text, and from five on it also gets a different color.
        if (count >= 5) {
            rv.setTextColor(2131363095, ResourcesCompat.getColor(ContextHolder.getContext().getResources(), 2131099788, null));
        }
        security.notification.NotificationFactory.setNotificationText(rv, 2131363096, ContextHolder.getContext().getString(2131886628));
        return rv;
    }


    /**
     * Reads the count first, so with nothing to show the custom layout is never inflated and the
     * list is never queried.
     */
    public Notification build() {
        int count = NotificationContentProvider.requestNotificationCount();
        if (count > 0) {
            RemoteViews rv = buildRemoteViews(count);
            return security.notification.NotificationFactory.createCleanNotification(rv);
        }

        return security.notification.NotificationFactory.createDaemonNotification();
    }
}
