package cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.util.ContextHolder;

/** Junk written to storage is found per category by JunkCleaner and deleted by clear(); whitelisted apps keep their cache. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    private static final class Events implements IClear.ICallbackScan, IClear.ICallbackClear {
        boolean scanEnded;
        boolean clearEnded;

        public void onStart() {
        }

        public void onProgressUpdate(int progress, int total, String message) {
        }

        public void onFoundJunk(int category, long totalSize, long cleanableSize, TrashInfo trashInfo) {
        }

        public void onFoundJunk(long totalSize, long cleanableSize, TrashInfo trashInfo) {
        }

        public void onSingleTaskEnd(int category, long totalSize, long cleanableSize) {
        }

        public void onAllTaskEnd(boolean isCanceled) {
            scanEnded = true;
        }

        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
        }

        public void onFinish(boolean isCanceled) {
            clearEnded = true;
        }
    }

    private static TrashInfo find(List<TrashCategory> categories, int type, String pathPart) {
        for (TrashCategory category : categories) {
            if (category.type != type) {
                continue;
            }
            for (TrashInfo info : category.trashInfoList) {
                if (info.path != null && info.path.contains(pathPart)) {
                    return info;
                }
            }
        }
        return null;
    }

    private JunkCleaner scan(Events events) throws Exception {
        JunkCleaner cleaner = JunkCleaner.getInstance(app, "test");
        cleaner.registerCallback(events, events, new Handler(Looper.getMainLooper()));
        cleaner.scan();
        H14CleanTestSupport.waitFor(() -> events.scanEnded);
        assertTrue(events.scanEnded);
        return cleaner;
    }

    @Test
    public void tempLogAndResidueAreFoundAndCleaned() throws Exception {
        File tmp = H14CleanTestSupport.write(new File(root, "Download/work/session.tmp"), 2048, (byte) 1);
        File log = H14CleanTestSupport.write(new File(root, "Documents/app.log"), 4096, (byte) 2);
        File residue = H14CleanTestSupport.write(new File(root, "Android/data/com.example.gone/files/data.bin"), 8192, (byte) 3);

        Events events = new Events();
        JunkCleaner cleaner = scan(events);
        List<TrashCategory> categories = cleaner.getCategoryList();
        assertNotNull(find(categories, 36, "session.tmp"));
        assertNotNull(find(categories, 36, "app.log"));
        TrashInfo leftover = find(categories, 33, "com.example.gone");
        assertNotNull(leftover);
        assertEquals("com.example.gone", leftover.packageName);

        cleaner.clear();
        H14CleanTestSupport.waitFor(() -> events.clearEnded);
        assertTrue(events.clearEnded);
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(residue.exists());
        cleaner.destroy("test");
    }

    @Test
    public void whitelistedAppKeepsItsCache() throws Exception {
        String pkg = app.getPackageName();
        File cache = H14CleanTestSupport.write(new File(root, "Android/data/" + pkg + "/cache/img.cache"), 4096, (byte) 4);
        IWhitelist whitelist = ClearSDKUtils.getWhitelistImpl(app);
        whitelist.init(7);
        WhitelistInfo info = new WhitelistInfo();
        info.type = 7;
        info.value = pkg;
        info.packageName = pkg;
        assertTrue(whitelist.insert(info));

        Events events = new Events();
        JunkCleaner cleaner = scan(events);
        assertNull(find(cleaner.getCategoryList(), 31, pkg));
        cleaner.clear();
        H14CleanTestSupport.waitFor(() -> events.clearEnded);
        assertTrue(cache.exists());
        cleaner.destroy("test");

        whitelist.remove(info);
        Events again = new Events();
        JunkCleaner second = scan(again);
        assertNotNull(find(second.getCategoryList(), 31, pkg));
        second.destroy("test");
    }
}
