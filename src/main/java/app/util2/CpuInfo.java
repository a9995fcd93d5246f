package app.util2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts for the feedback mail.
 */
public class CpuInfo {

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest clock of the first core in MHz, or 0 when the system does not tell.
     */
    public static long getMaxFrequency() {
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim()) / 1000;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
