/*
 * Builds Notification objects for a daemon entry, a copy of a notification from another app, a
 * clean action and a permanent foreground notification, each on a named channel that is created
 * through NotificationChannels before the builder is made. getNotificationIcon supplies the copy's
 * large icon. setNotificationText writes text into RemoteViews and tints it with the device's
 * default title color. That color is found once by inflating a sample notification, walking its
 * views with traverseViews, and keeping the result in two volatile static fields.
 */
package security.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.notification.icons.NotificationChannels;
import app.util.ContextHolder;
import app.util2.AppUtils;
import app.util2.PendingIntentHelper;

import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.work.push.NotificationTransitionActivity;
import com.trustlook.sdk.R;

import java.lang.reflect.Field;

import app.func.ViewVisitor;

public class NotificationFactory {
    /**
     * Index 0 holds the content color and index 1 the title color, as filled by resolveTextColors;
     * null when that lookup found no contentView.
     */
    private static volatile int[] cachedTextColors;

    /**
     * Set after the first lookup even when the result was null, so a failed lookup is not
     * repeated.
     */
    private static volatile boolean textColorsLoaded;

    public static Notification createDaemonNotification() {
        // Here the channel is created only on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannel(ContextHolder.getContext(), "security_daemon_permanent", "security_daemon_permanent");
        }

        NotificationCompat.Builder buider = NotificationChannels.createBuilder(ContextHolder.getContext(), "security_daemon_permanent");
        buider.setSound(null);
        buider.setSmallIcon(R.drawable.notification_icon);
        buider.setColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.red_common));
        buider.setContentTitle(ContextHolder.getContext().getString(R.string.app_name));
        buider.setContentText(ContextHolder.getContext().getString(R.string.notification_desc));
        // Tapping opens MainActivity's home intent; with FLAG_UPDATE_CURRENT, a later
        // PendingIntent with request code 0 and an equal intent replaces the extras of this one.
        buider.setContentIntent(PendingIntentHelper.getActivityPendingIntent(
                ContextHolder.getContext(), 0, MainActivity.homeIntent(ContextHolder.getContext()),
                PendingIntent.FLAG_UPDATE_CURRENT));
        return buider.build();
    }

    /**
     * Builds a copy of another app's notification on the security_game_box channel. The title and
     * text come from its extras, the large icon from getNotificationIcon, and its content view and
     * content intent are reused as they are. The copy has low priority, is silent and cancels
     * itself on tap, and it keeps the source's ongoing state, group and category where the API
     * level supports them.
     */
    @TargetApi(19)
    public static Notification createGameBoxNotification(StatusBarNotification sbn, @NonNull Notification notification) {
        NotificationChannels.createChannel(ContextHolder.getContext(), "security_game_box", "security_game_box");
        NotificationCompat.Builder builder = NotificationChannels.createBuilder(ContextHolder.getContext(), "security_game_box");

        CharSequence title = null;
        CharSequence text = null;
        if (notification.extras != null) {
            title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            builder.setContentTitle(title);
            builder.setContentText(text);
        }
        builder.setSound(null);
        Bitmap bitmap = getNotificationIcon(sbn);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setChannelId("security_game_box");
        builder.setContent(notification.contentView);
        builder.setContentIntent(notification.contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.setOngoing(sbn.isOngoing());
        }
        builder.setVibrate(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setGroup(notification.getGroup());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setCategory(notification.category);
        }
        // Sets ongoing again without a version check, so this call decides the value on every
        // level.
        builder.setOngoing(sbn.isOngoing());
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setAutoCancel(true);
        return builder.build();
    }

    public static Notification createCleanNotification(RemoteViews contentView) {
        Intent intent = new Intent("com.ixvidex.virus.security.notification.clean.CLICK");
        PendingIntent pendingIntent;
        // On API 31 and up the tap goes through NotificationTransitionActivity instead of a
        // broadcast, because Android 12 blocks starting activities from notification trampolines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 2001, NotificationTransitionActivity.getTransitionIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntentHelper.getBroadcastPendingIntent(ContextHolder.getContext(), 2001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationChannels.createChannel(ContextHolder.getContext(), "security_notification", "security_notification");
        NotificationCompat.Builder builder = NotificationChannels.createBuilder(ContextHolder.getContext(), "security_notification");

        builder.setSmallIcon(R.drawable.notification_icon);
        // expand
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // One RemoteViews serves as both the collapsed and the expanded layout; setContent and
            // setCustomContentView both set the collapsed view.
            builder.setCustomBigContentView(contentView);
        }
        builder.setContent(contentView);

        // normal
        builder.setCustomContentView(contentView);

        if (Build.VERSION.SDK_INT >= 33) {
            // API >= 33
            builder.setColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.red_common));
        }

        // Ongoing, no auto-cancel and group summary keep this notification as the fixed head of
        // its group until it is cancelled in code.
        builder.setPriority(2); // Notification.PRIORITY_MAX = 2
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setGroup("security_notification");
        builder.setGroupSummary(true);
        builder.setVibrate(null);
        builder.setOngoing(true);
        builder.setSound(null);
        return builder.build();
    }

    public static Notification createPermanentNotification(RemoteViews bigContentView, RemoteViews contentView) {
        NotificationChannels.createChannel(ContextHolder.getContext(), "security_daemon_permanent", "security_daemon_permanent");
        NotificationCompat.Builder buider = NotificationChannels.createBuilder(ContextHolder.getContext(), "security_daemon_permanent");
        buider.setSound(null);
        buider.setSmallIcon(R.drawable.notification_icon);
        buider.setWhen(System.currentTimeMillis());
        // android 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            buider.setCustomContentView(contentView);
            buider.setCustomBigContentView(bigContentView);
        } else {
            buider.setCustomContentView(bigContentView);
        }
        buider.setPriority(Notification.PRIORITY_MAX); // Notification.PRIORITY_MAX = 2
        buider.setOngoing(true);
        if (Build.VERSION.SDK_INT >= 33) {
            // API >= 33
            buider.setColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.red_common));
        }

        Notification notification = buider.build();
        // Added after build with OR, so the flags that build already set are kept.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    /**
     * Inflates a default-styled notification that uses sample strings and looks for the TextViews
     * that show them, so the colors follow the device's notification theme. Returns null if the
     * notification has no contentView. A slot stays 0 if its text is not found, and if apply
     * throws, the view stays null and both slots stay 0.
     */
    public static int[] resolveTextColors(final Context context) {
        final int[] result = new int[]{0, 0}; //0=(content color)  1=(title color)
        // The constructor without a channel is enough because this notification is only inflated
        // locally.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("contentStr");
        builder.setContentTitle("titleStr");
        Notification notification = builder.build();

        ViewGroup localView2 = null;
        RemoteViews remoteViews = notification.contentView;
        if (remoteViews == null) {
            return null;
        }
        try {
            localView2 = (ViewGroup) remoteViews.apply(context, new FrameLayout(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        traverseViews(localView2, new ViewVisitor<View, Void>() {
            @Override
            public Void apply(View in) {
                if (in instanceof TextView) {
                    TextView tv = (TextView) in;
                    if (TextUtils.equals("contentStr", tv.getText())) {
                        result[0] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });

        traverseViews(localView2, new ViewVisitor<View, Void>() {
            @Override
            public Void apply(View in) {
                if (in instanceof TextView) {
                    TextView tv = (TextView) in;
                    if (TextUtils.equals("titleStr", tv.getText())) {
                        result[1] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });

        return result;
    }

    /**
     * Tries three sources in order: the largeIcon bitmap field, then on API 23 and up the Bitmap
     * read from the Icon's mObj1 field by reflection, then the posting app's icon drawn into a new
     * bitmap. Failures are caught, so the result can still be null.
     */
    @TargetApi(18)
    public static Bitmap getNotificationIcon(StatusBarNotification sbn) {
        Bitmap bitmap = sbn.getNotification().largeIcon;
        if (bitmap == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Icon largeIcon = sbn.getNotification().getLargeIcon();
            try {
                Class<?> cls = Icon.class;
                Field field = cls.getDeclaredField("mObj1");
                field.setAccessible(true);
                // A value of any other type in the field makes the cast throw, and the empty catch
                // leaves bitmap null.
                bitmap = (Bitmap) field.get(largeIcon);
            } catch (Exception e2) { }
        }
        if (bitmap == null) {
            try {
                Drawable drawable = AppUtils.getAppIcon(sbn.getPackageName());
                // ARGB_8888 keeps transparency for drawables that are not opaque, and opaque ones
                // use RGB_565 at half the memory. A drawable with no intrinsic size makes
                // createBitmap throw, and the catch logs it.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Depth-first pre-order walk; a null root, as when apply failed, visits nothing.
     */
    private static void traverseViews(View p, ViewVisitor<View, Void> visitor) {
        if (p == null || visitor == null) {
            return;
        }
        visitor.apply(p);
        if (p instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) p;
            for (int i = 0; i < vg.getChildCount(); i++) {
                traverseViews(vg.getChildAt(i), visitor);
            }
        }
    }

    /**
     * The text is always set. The color is applied only when the cached lookup gave two colors and
     * the title color is not 0, so otherwise the layout keeps its own color.
     */
    public static void setNotificationText(RemoteViews container, @IdRes int id, String text) {
        if (container == null) {
            return;
        }
        container.setTextViewText(id, text);
        if (!textColorsLoaded) {
            cachedTextColors = resolveTextColors(ContextHolder.getContext());
            textColorsLoaded = true;
        }
        if (cachedTextColors == null || cachedTextColors.length != 2 || cachedTextColors[1] == 0) {
            return;
        }
        container.setTextColor(id, cachedTextColors[1]);
    }
}
