package cleaner;

import android.content.Context;

import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;

import java.util.List;

import app.settings.SettingsStore;

/**
 * The junk-clean helper shared across the process: system caches (31), temp and log files and
 * empty folders (36), download leftovers (323), residue of uninstalled apps (33) and, when that
 * setting is on, APK files (34). Each getInstance call must be matched by one destroy call; the
 * helper is torn down when the last holder releases it.
 */
public class JunkCleaner extends BaseClearHelper {
    private static int refCount = 0;
    private static JunkCleaner instance = null;

    private JunkCleaner(Context context, String name) {
        super(context, name);
    }

    public static JunkCleaner getInstance(Context context, String name) {
        synchronized (JunkCleaner.class) {
            if (instance == null) {
                instance = new JunkCleaner(context, name);
            }
            ++refCount;
            return instance;
        }
    }

    @Override
    public void init() {
        // The APK row is only listed (CleanPresenter.buildCategoryItems) when the setting is on, so
        // APK files are neither scanned nor cleaned otherwise.
        if (SettingsStore.isScanUselessApk()) {
            setScanParams(11, new int[] {31, 36, 323, 33, 34});
        } else {
            setScanParams(11, new int[] {31, 36, 323, 33});
        }
    }

    @Override
    public boolean destroy(String name) {
        synchronized (JunkCleaner.class) {
            if (--refCount > 0) {
                return false;
            }
            refCount = 0;
            boolean destroyed = super.destroy(name);
            instance = null;
            return destroyed;
        }
    }

    /** The categories that found something, named for the screen. */
    @Override
    public List<TrashCategory> getCategoryList() {
        List<TrashCategory> list = super.getCategoryList();
        for (TrashCategory category : list) {
            int res = CleanCategoryFactory.titleRes(category.type);
            if (res != 0) {
                category.desc = mContext.getString(res);
            }
        }
        return list;
    }
}
