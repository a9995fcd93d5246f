package util;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;

/**
 * Sizes as the cleaning screens show them ("1.5 MB", or the number and the unit apart).
 */
public class ConfigParser {

    public static String formatSize(long size) {
        return FormatUtils.formatTrashSize(size);
    }

    /** {number, unit}, e.g. {"5.0", "MB"}. */
    public static String[] formatSizeParts(long size) {
        return FormatUtils.getFormatSizeSource(size);
    }
}
