package cleaner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Writes files into the emulated storage and waits for worker-thread results on the main looper. */
public final class H14CleanTestSupport {
    private H14CleanTestSupport() {
    }

    public static File write(File file, int size, byte fill) throws IOException {
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        java.util.Arrays.fill(data, fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
