package util;

import android.content.Context;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;

/**
 * Small view helpers of the professional clean screens.
 */
public class UiUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** "1.50 MB" style, as the cleaner shows sizes. */
    public static String formatSize(long size) {
        return FormatUtils.formatTrashSize(size);
    }
}
