/*
 * Reads total RAM from the kernel's /proc/meminfo and turns it into a megabyte count and a display
 * label.
 */
package app.util2;

import android.text.TextUtils;

import app.util.FileUtils;

public class MemoryUtils {

    public static int getTotalMemoryMb() {
        long result = 0;
        try {
            String path = "/proc/meminfo";
            // The "MemTotal:" line reads like "MemTotal: 3849228 kB"; the number between ':' and
            // "kB" is in kB. Here it becomes 3849228 / 1024 = 3759 MB. Any read or parse failure
            // leaves 0.
            String firstLine = FileUtils.readLineStartingWith(path, "MemTotal:");
            if (!TextUtils.isEmpty(firstLine)) {
                int start = firstLine.indexOf(':');
                int end = firstLine.indexOf("kB");
                String sizeString = firstLine.substring(start + 1, end).trim();

                result = Long.parseLong(sizeString);
            }
        } catch (Throwable e) {
        }
        return (int) (result / 1024);
    }

    public static String getTotalMemoryText() {
        String result = "";
        int totalMemory = getTotalMemoryMb();
        // 内存小于768
        if (totalMemory < 512 + 256) {
            result = totalMemory + "M";
        } else if (totalMemory < 1024) {
            // 内存在768 到 1024之间
            result = "1G";
        } else {
            // 内存大于1G
            float totalGB = totalMemory * 1.0f / 1024;
            result = String.format("%.2fG", totalGB);
        }
        return result;
    }
}
