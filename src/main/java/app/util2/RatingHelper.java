/*
 * Decides whether to show the rating dialog, builds its message and routes the user's star choice.
 * createDialog picks a message for a result type, and showRatingDialog then checks
 * shouldShowRating. A refusal bumps a capped try counter, while a shown dialog records the time
 * and gets a submit listener. A five-star submit opens the store and sets the rated flag, which
 * makes later checks refuse; lower ratings open feedback. The state lives in PrefHelper keys that
 * these methods share.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;

import logging.Logger;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;

import com.branetor.core.antivirus.ui.activity.FeedbackActivity;
import com.branetor.core.antivirus.ui.dialog.RatingDialog;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.trustlook.sdk.R;

import java.util.concurrent.TimeUnit;

public class RatingHelper {
    private static final long ratingIntervalMillis = TimeUnit.DAYS.toMillis(2L);

    /**
     * Returns false once the rated flag is set or when StoreHelper.canRate refuses, and true
     * otherwise.
     */
    public static boolean shouldShowRating(Context context) {
        PrefHelper.getLong("KEY_LAST_SHOW_RATING_TIME", 0L);
        minutesToMillis(SettingsStore.getResultPermissionDlgInterval());
        boolean isRated = PrefHelper.getBoolean("KEY_IS_RATED", false);
        if (isRated) {
            Logger.info("RatingHelper", PrefHelper.getBoolean("KEY_IS_RATED", false) + "已经给出五星好评");
            return false;
        } else if (!StoreHelper.canRate(context)) {
            Logger.info("RatingHelper", PrefHelper.getBoolean("KEY_IS_RATED", false));
            return false;
        } else {
            return true;
        }
    }

    private static void openStore(Context context) {
        try {
            // Any failure to start the store is swallowed, so a rating submit never throws from
            // here.
            StoreHelper.openAppStore(context);
        } catch (Exception e) {
        }

    }

    /**
     * The dialog is dismissed before routing. Only a rating of exactly 5 sets the rated flag; any
     * other value, including 4, leads to feedback and leaves the flag unset, so the dialog can
     * show again.
     */
    private static void handleRatingResult(final RatingDialog dialog, final Activity activity, int rating) {
        dialog.dismiss();
        if (rating == 5) {
            StatisticsSender.getInstance().sendSimple("five_star", "five_star_click", false);
            openStore(activity);
            PrefHelper.putBoolean("KEY_IS_RATED", true);
        } else {
            StatisticsSender.getInstance().sendSimple("five_star", "five_star_feedback", false);
            FeedbackActivity.start(activity);
        }

    }

    private static void increaseTryCount() {
        // The counter stops at 5, because the next value 6 is never written.
        final int tryCount = PrefHelper.getInt("KEY_TRY_COUNT", 0) + 1;
        if (tryCount <= 5) {
            PrefHelper.putInt("KEY_TRY_COUNT", tryCount);
        }
    }

    public static void setIntervalShowCount(int count) {
        PrefHelper.putInt("KEY_INTERVAL_SHOW_COUNT", count);
    }

    public static void setIntervalDays(int days) {
        // Stored as milliseconds, so 2 days becomes 172800000.
        PrefHelper.putLong("KEY_INTERVAL_SHOW_RATING_TIME", TimeUnit.DAYS.toMillis(days));
    }

    public static Dialog createDialog(Activity activity, int type, long value) {
        CharSequence message = new SpannableString("");
        switch (type) {
            case 1:
                // A size of zero or less uses a plain message. A positive size is formatted,
                // wrapped in a colored font tag, inserted into the template and parsed as HTML.
                if (value <= 0L) {
                    message = new SpannableString(activity.getString(2131886757));
                } else {
                    String size = FormatUtils.formatTrashSize(value);
                    message = Html.fromHtml(String.format(activity.getString(2131886726), "<font color='#4279F8'>" + size + "</font>"));
                }
                break;
            case 2:
                String.valueOf(value);
                message = new SpannableString(activity.getString(2131886725));
                break;
            case 5:
                String count = String.valueOf(value);
                message = Html.fromHtml(String.format(activity.getString(2131886727), "<font color='#4279F8'>" + count + "</font>"));
                break;
            case 9:
                message = new SpannableString(activity.getString(2131886724));
                break;
            case 10:
            case 11:
                String trashSize = FormatUtils.formatTrashSize(value);
                message = Html.fromHtml(String.format(activity.getString(2131886728), "<font color='#4279F8'>" + trashSize + "</font>"));
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 14:
                // These types all share one message that names the app.
                String appName = activity.getString(R.string.app_name);
                message = Html.fromHtml(String.format(activity.getString(2131886729), "<font color='#4279F8'>" + appName + "</font>"));
                break;
            default:
                // other types keep the empty message
                break;
        }

        return showRatingDialog(activity, message);
    }

    private static Dialog showRatingDialog(Activity activity, CharSequence message) {
        if (!shouldShowRating(activity)) {
            increaseTryCount();
            return null;
        } else {
            // The show time is recorded before the activity check, so it is stored even when the
            // dialog is not shown, and the dialog is returned either way.
            PrefHelper.putLong("KEY_LAST_SHOW_RATING_TIME", System.currentTimeMillis());
            final RatingDialog dialog = new RatingDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(message);
            dialog.setOnSubmitListener(rating -> handleRatingResult(dialog, activity, rating));
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
                StatisticsSender.getInstance().sendSimple("five_star", "five_star_praise_show", false);
            }

            return dialog;
        }
    }

    private static long minutesToMillis(int minutes) {
        // Multiplies in long arithmetic, so 60 minutes gives 3600000 without int overflow.
        return minutes * 60L * 1000L;
    }
}
