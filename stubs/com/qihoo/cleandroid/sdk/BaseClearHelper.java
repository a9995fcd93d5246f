// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.constants.ClearConstants;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Trash scan and clear over LocalClearEngine. scan() and clear() run on a worker thread; callbacks are
 * posted on each registration's Handler (the main looper when it is null). Subclasses set the categories
 * in init() with setScanParams; init() runs once, at the first scan.
 */
public class BaseClearHelper {
    /** Scanned when init() sets no types: the junk screen's rows. */
    private static final int[] DEFAULT_TYPES = {31, 36, 323, 33, 34};

    protected Context mContext;
    protected final String mName;

    private final Map<String, String> options = new HashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /** Found items by category, in scan-type order. Guarded by lock. */
    private final LinkedHashMap<Integer, TrashCategory> results = new LinkedHashMap<>();

    private int[] scanTypes;
    private boolean initialized;
    private volatile int status = ClearConstants.STATUS_IDLE;
    private volatile boolean scanFinished;
    private volatile boolean scanCanceled;
    private volatile boolean clearCanceled;
    private long lastScanTime;
    private volatile int scanGeneration;

    private static final class Registration {
        final IClear.ICallbackScan scan;
        final IClear.ICallbackClear clear;
        final Handler handler;

        Registration(IClear.ICallbackScan scan, IClear.ICallbackClear clear, Handler handler) {
            this.scan = scan;
            this.clear = clear;
            this.handler = handler;
        }
    }

    public BaseClearHelper(Context context, String name) {
        Context app = context.getApplicationContext();
        this.mContext = app != null ? app : context;
        this.mName = name;
    }

    public void init() {
    }

    /** Read by subclasses; the engine walks the same way either way. */
    public boolean isContainProcess() {
        return false;
    }

    public void setOption(String key, String value) {
        synchronized (lock) {
            options.put(key, value);
        }
    }

    /** mode 11 or 12 (ClearConstants.MODE_*); types are ClearConstants.CATEGORY_* values. */
    public void setScanParams(int mode, int[] types) {
        synchronized (lock) {
            scanTypes = types != null ? types.clone() : null;
        }
    }

    public void registerCallback(IClear.ICallbackScan scan, IClear.ICallbackClear clear, Handler handler) {
        registrations.add(new Registration(scan, clear, handler));
    }

    public void unregisterCallback(IClear.ICallbackScan scan, IClear.ICallbackClear clear) {
        for (Registration registration : registrations) {
            if (registration.scan == scan && registration.clear == clear) {
                registrations.remove(registration);
            }
        }
    }

    /** 4 while scanning, 5 while clearing (ClearConstants.STATUS_*). */
    public int getStatus() {
        return status;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    /** The category with its totals computed from its items' current selection, or null if not scanned. */
    public TrashCategory getTrashCategory(int mode, int type) {
        synchronized (lock) {
            TrashCategory category = results.get(type);
            if (category == null) {
                return null;
            }
            category.count = category.trashInfoList.size();
            category.size = 0;
            category.selectedSize = 0;
            for (TrashInfo info : category.trashInfoList) {
                category.size += info.size;
                category.selectedSize += TrashClearUtils.selectedSize(info);
            }
            return category;
        }
    }

    /** The scanned categories that found something, in scan-type order, with default descriptions. */
    public List<TrashCategory> getCategoryList() {
        List<TrashCategory> list = new ArrayList<>();
        for (int type : types()) {
            TrashCategory category = getTrashCategory(ClearConstants.MODE_NORMAL, type);
            if (category != null && category.count > 0) {
                if (category.desc == null) {
                    category.desc = defaultDesc(type);
                }
                list.add(category);
            }
        }
        return list;
    }

    /** Items that clear() would touch: selected, or holding selected sub-items. */
    public List<TrashInfo> getClearList() {
        List<TrashInfo> list = new ArrayList<>();
        synchronized (lock) {
            for (TrashCategory category : results.values()) {
                for (TrashInfo info : category.trashInfoList) {
                    if (info.isSelected || TrashClearUtils.selectedSize(info) > 0 || hasSelectedChild(info)) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    public void scan() {
        final int[] types;
        final Map<String, String> opts;
        final int generation;
        final boolean replay;
        synchronized (lock) {
            if (status == ClearConstants.STATUS_SCANNING || status == ClearConstants.STATUS_CLEARING) {
                return;
            }
            if (!initialized) {
                initialized = true;
                init();
            }
            types = types();
            opts = new HashMap<>(options);
            long expire = parse(opts.get(ClearConstants.OPTION_USECACHE_EXPIRETIME), 0);
            replay = "1".equals(opts.get(ClearConstants.OPTION_USECACHE_SCAN)) && scanFinished && !scanCanceled
                    && System.currentTimeMillis() - lastScanTime < expire && results.keySet().containsAll(asList(types));
            if (!replay) {
                results.clear();
                for (int type : types) {
                    results.put(type, new TrashCategory(type));
                }
            }
            status = ClearConstants.STATUS_SCANNING;
            scanFinished = false;
            scanCanceled = false;
            generation = ++scanGeneration;
        }
        Thread thread = new Thread(() -> runScan(types, opts, generation, replay), "clear-scan-" + mName);
        thread.start();
    }

    private void runScan(int[] types, Map<String, String> opts, final int generation, boolean replay) {
        final long[] totals = new long[2];
        final Map<Integer, long[]> perCategory = new HashMap<>();
        deliverScan(cb -> cb.onStart());
        LocalClearEngine.ScanSink sink = new LocalClearEngine.ScanSink() {
            @Override
            public boolean isCanceled() {
                return scanCanceled || generation != scanGeneration;
            }

            @Override
            public void onProgress(int progress, int total, String path) {
                deliverScan(cb -> cb.onProgressUpdate(progress, total, path));
            }

            @Override
            public void onFound(int category, TrashInfo info) {
                if (!replay) {
                    synchronized (lock) {
                        TrashCategory target = results.get(category);
                        if (target == null) {
                            return;
                        }
                        target.trashInfoList.add(info);
                    }
                }
                long selected = TrashClearUtils.selectedSize(info);
                long[] own = perCategory.get(category);
                if (own == null) {
                    own = new long[2];
                    perCategory.put(category, own);
                }
                own[0] += info.size;
                own[1] += selected;
                totals[0] += info.size;
                totals[1] += selected;
                final long catTotal = own[0], catSelected = own[1], allTotal = totals[0], allSelected = totals[1];
                deliverScan(cb -> {
                    cb.onFoundJunk(category, catTotal, catSelected, info);
                    cb.onFoundJunk(allTotal, allSelected, info);
                });
            }

            @Override
            public void onCategoryDone(int category) {
                long[] own = perCategory.get(category);
                final long total = own != null ? own[0] : 0, selected = own != null ? own[1] : 0;
                deliverScan(cb -> cb.onSingleTaskEnd(category, total, selected));
            }
        };
        try {
            if (replay) {
                List<TrashInfo> items = new ArrayList<>();
                List<Integer> categories = new ArrayList<>();
                synchronized (lock) {
                    for (int type : types) {
                        for (TrashInfo info : results.get(type).trashInfoList) {
                            items.add(info);
                            categories.add(type);
                        }
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    sink.onProgress(i + 1, items.size(), items.get(i).path);
                    sink.onFound(categories.get(i), items.get(i));
                }
                for (int type : types) {
                    sink.onCategoryDone(type);
                }
            } else {
                LocalClearEngine.get(mContext).scanTrash(types, opts, sink);
            }
        } catch (Throwable e) {
            scanCanceled = true;
        }
        mainHandler.post(() -> {
            if (generation != scanGeneration) {
                return;
            }
            boolean canceled = scanCanceled;
            synchronized (lock) {
                status = ClearConstants.STATUS_SCAN_FINISHED;
                scanFinished = true;
                if (!canceled && !replay) {
                    lastScanTime = System.currentTimeMillis();
                }
            }
            deliverScan(cb -> cb.onAllTaskEnd(canceled));
        });
    }

    public void cancelScan() {
        if (status == ClearConstants.STATUS_SCANNING) {
            scanCanceled = true;
        }
    }

    /** Deletes the selected items of every category, then drops them from the results. */
    public void clear() {
        final List<TrashInfo> items;
        synchronized (lock) {
            if (status == ClearConstants.STATUS_SCANNING || status == ClearConstants.STATUS_CLEARING) {
                return;
            }
            items = getClearList();
            status = ClearConstants.STATUS_CLEARING;
            clearCanceled = false;
        }
        new Thread(() -> {
            deliverClear(cb -> cb.onStart());
            LocalClearEngine engine = LocalClearEngine.get(mContext);
            final List<TrashInfo> done = new ArrayList<>();
            for (int i = 0; i < items.size() && !clearCanceled; i++) {
                final TrashInfo info = items.get(i);
                try {
                    engine.clearTrash(info);
                } catch (Throwable ignore) {
                }
                done.add(info);
                final int progress = i + 1;
                deliverClear(cb -> cb.onProgressUpdate(progress, items.size(), info));
            }
            // Applied on the main thread, so a caller reading the categories right after clear() still
            // sees what is being cleared.
            mainHandler.post(() -> {
                boolean canceled = clearCanceled;
                synchronized (lock) {
                    removeCleared(done);
                    status = ClearConstants.STATUS_CLEAR_FINISHED;
                }
                deliverClear(cb -> cb.onFinish(canceled));
            });
        }, "clear-clean-" + mName).start();
    }

    public void cancelClear() {
        if (status == ClearConstants.STATUS_CLEARING) {
            clearCanceled = true;
        }
    }

    /** Cancels running work and drops all callbacks. Subclasses keep a reference count on top. */
    public boolean destroy(String name) {
        scanCanceled = true;
        clearCanceled = true;
        synchronized (lock) {
            scanGeneration++;
            status = ClearConstants.STATUS_IDLE;
        }
        registrations.clear();
        return true;
    }

    // ------------------------------------------------------------------ internals

    private void removeCleared(List<TrashInfo> cleared) {
        for (TrashCategory category : results.values()) {
            Iterator<TrashInfo> iterator = category.trashInfoList.iterator();
            while (iterator.hasNext()) {
                TrashInfo info = iterator.next();
                if (!cleared.contains(info)) {
                    continue;
                }
                ArrayList<TrashInfo> sub = info.bundle.getParcelableArrayList(ClearConstants.KEY_SUB_LIST);
                if (sub != null && !sub.isEmpty() && !info.isSelected) {
                    Iterator<TrashInfo> children = sub.iterator();
                    while (children.hasNext()) {
                        TrashInfo child = children.next();
                        if (child.isSelected) {
                            info.size -= child.size;
                            children.remove();
                        }
                    }
                    if (!sub.isEmpty()) {
                        continue;
                    }
                }
                iterator.remove();
            }
        }
    }

    private static boolean hasSelectedChild(TrashInfo info) {
        ArrayList<TrashInfo> sub = info.bundle.getParcelableArrayList(ClearConstants.KEY_SUB_LIST);
        if (sub != null) {
            for (TrashInfo child : sub) {
                if (child.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    private int[] types() {
        synchronized (lock) {
            return scanTypes != null ? scanTypes.clone() : DEFAULT_TYPES.clone();
        }
    }

    private static List<Integer> asList(int[] types) {
        List<Integer> list = new ArrayList<>();
        for (int type : types) {
            list.add(type);
        }
        return list;
    }

    private static long parse(String value, long def) {
        try {
            return value != null ? Long.parseLong(value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String defaultDesc(int type) {
        switch (type) {
            case 31:
                return "System cache";
            case 32:
                return "App cache";
            case 33:
                return "Residual files";
            case 34:
                return "Installation packages";
            case 35:
            case 36:
                return "Temporary files";
            case 37:
                return "Big files";
            case 323:
                return "Download leftovers";
            default:
                return "Junk " + type;
        }
    }

    private interface Call<T> {
        void run(T callback);
    }

    private void deliverScan(Call<IClear.ICallbackScan> call) {
        for (Registration registration : registrations) {
            if (registration.scan != null) {
                handlerOf(registration).post(() -> call.run(registration.scan));
            }
        }
    }

    private void deliverClear(Call<IClear.ICallbackClear> call) {
        for (Registration registration : registrations) {
            if (registration.clear != null) {
                handlerOf(registration).post(() -> call.run(registration.clear));
            }
        }
    }

    private Handler handlerOf(Registration registration) {
        return registration.handler != null ? registration.handler : mainHandler;
    }

    @Override
    public String toString() {
        return "BaseClearHelper{" + mName + ", types=" + Arrays.toString(types()) + ", status=" + status + "}";
    }
}
