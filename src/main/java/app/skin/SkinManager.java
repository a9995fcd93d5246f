/*
 * Keeps one process-wide skin state, which can be external resources loaded from an APK file whose
 * path and package are saved in preferences. init must be called first, because every other method
 * relies on the context and preference helper it sets. init checks the saved skin and loads it
 * through a separate AssetManager. If there is no valid skin, getResourceManager builds a manager
 * over the app's own resources with the current suffix.
 */
package app.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.branetor.core.antivirus.lib.theme.utils.SkinSPUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SkinManager {
    /**
     * For example, with 8 CPUs the core size is max(2, min(7, 4)) = 4 and the max size is 17. With
     * 1 CPU the core size is max(2, min(0, 4)) = 2 and the max size is 3.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbers pool threads from 1 upward in the order they are created, which makes them
            // easy to tell apart in thread dumps.
            return new Thread(r, "LoadPluginTask #" + counter.getAndIncrement());
        }
    };

    private SkinSPUtil spUtil;
    private Resources resources;
    private String skinPath;
    private String skinPackageName;
    /**
     * When true, getResourceManager returns the skin's manager. When false, it builds one over the
     * app's own resources.
     */
    private boolean loaded;
    private ResourceManager resourceManager;
    /**
     * Starts empty, and init replaces it with the saved value.
     */
    private String skinSuffix = "";
    private Context context;
    private ThreadPoolExecutor executor = null;


    private static class Holder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        static SkinManager INSTANCE = new SkinManager();
    }

    /**
     * Clears both the in-memory skin state and the saved preferences. spUtil must already be set,
     * so this only works once init has started.
     */
    private void reset() {
        skinPath = null;
        skinPackageName = null;
        loaded = false;
        skinSuffix = "";
        spUtil.clear();
    }

    public static SkinManager getInstance() {
        return Holder.INSTANCE;
    }

    private PackageInfo getPackageInfo(String skinPath) {
        PackageManager packageManager = context.getPackageManager();
        // Returns null if the file can't be read as a package archive.
        return packageManager.getPackageArchiveInfo(skinPath, 1);
    }


    // Loads the skin APK's resources through a separate AssetManager.
    private void loadSkin(String skinPath, String skinPackageName, String suffix) throws Exception {
        // Reads the skin APK through a hidden method called by reflection. Any failure is thrown
        // to init, which then clears the saved skin.
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, skinPath);
        Resources appResource = context.getResources();
        // Reusing the app's display metrics and configuration makes lookups in the skin pick the
        // same density and locale qualifiers as the app.
        resources = new Resources(assetManager, appResource.getDisplayMetrics(), appResource.getConfiguration());
        resourceManager = new ResourceManager(resources, skinPackageName, suffix);
        loaded = true;
    }

    private boolean isValidSkin(String skinPath, String skinPackageName) {
        if (TextUtils.isEmpty(skinPath) || TextUtils.isEmpty(skinPackageName)) {
            return false;
        }
        File file = new File(skinPath);
        if (!file.exists()) {
            return false;
        }
        PackageInfo info = getPackageInfo(skinPath);
        // The skin counts as valid only when the archive's declared package matches the saved
        // name. A mismatch, an unreadable file, a missing file or an empty value all return false.
        return info != null && info.packageName.equals(skinPackageName);
    }


    public ResourceManager getResourceManager() {
        // Without a loaded skin, a new manager is built on every call. If loading failed in init,
        // the saved suffix is still used against the app's resources.
        if (!loaded) {
            resourceManager = new ResourceManager(context.getResources(), context.getPackageName(), skinSuffix);
        }
        return resourceManager;
    }

    public String getSkinSuffix() {
        return skinSuffix;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton doesn't hold on to a short-lived
        // screen context.
        this.context = context.getApplicationContext();
        spUtil = new SkinSPUtil(this.context);
        String path = spUtil.getSkinPath();
        String packageName = spUtil.getSkinPackageName();
        skinSuffix = spUtil.getSkinSuffix();
        if (!isValidSkin(path, packageName)) {
            reset();
            return;
        }
        try {
            loadSkin(path, packageName, skinSuffix);
            skinPath = path;
            skinPackageName = packageName;
        } catch (Exception e) {
            // A failed load clears the saved skin but keeps the suffix already read into
            // skinSuffix.
            spUtil.clear();
            e.printStackTrace();
        }
    }


    private SkinManager() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<>(128), THREAD_FACTORY);
        // Core threads also stop after 10 idle seconds, so the pool can shrink to zero threads.
        // The queue holds up to 128 waiting tasks before extra threads are added.
        executor.allowCoreThreadTimeOut(true);
    }
}
