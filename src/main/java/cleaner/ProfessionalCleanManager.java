package cleaner;

import android.content.Context;

import com.qihoo.cleandroid.sdk.LocalClearEngine;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The scanned media of one messaging app, shared by the clean screen and its detail screens. Each
 * getInstance takes a reference and each release gives one back; the last release drops the scan.
 * scan and the clear calls block: call them off the main thread.
 */
public class ProfessionalCleanManager {

    private static final String TAG = "ProfessionalClean";
    private static ProfessionalCleanManager instance;
    private static int refCount = 0;

    private final Context context;
    private volatile List<ProfessionalCategory> categories = new ArrayList<>();

    private ProfessionalCleanManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized ProfessionalCleanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfessionalCleanManager(context);
        }
        refCount++;
        return instance;
    }

    public void scan(ProfessionalApp app) {
        List<ProfessionalCategory> result = app == null ? new ArrayList<>()
                : LocalClearEngine.get(context).scanProfessional(app);
        categories = result;
        Logger.info(TAG, "scan " + (app == null ? null : app.packageName) + ": " + result.size() + " categories");
    }

    /**
     * The categories of the last scan; never null.
     */
    public List<ProfessionalCategory> getCategories() {
        return categories;
    }

    /**
     * Deletes every file of the given categories.
     */
    public void clearCategories(List<ProfessionalCategory> list) {
        if (list == null) {
            return;
        }
        for (ProfessionalCategory category : list) {
            clearInfos(category.professionalInfoList);
        }
    }

    /**
     * Deletes the given files.
     */
    public void clearInfos(List<ProfessionalInfo> infos) {
        if (infos == null) {
            return;
        }
        LocalClearEngine engine = LocalClearEngine.get(context);
        for (ProfessionalInfo info : infos) {
            if (!engine.deletePath(info.path)) {
                Logger.warn(TAG, "not deleted: " + info.path);
            }
        }
    }

    public void release() {
        synchronized (ProfessionalCleanManager.class) {
            if (refCount > 0) {
                refCount--;
            }
            if (refCount == 0 && instance == this) {
                instance = null;
            }
        }
    }
}
