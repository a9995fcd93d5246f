/*
 * Drives the main cleaning screen for one app. startScan scans on a worker thread, then on the
 * main thread clears all selections and reports the total size to the view. toggleCategory and
 * cleanSelected work on the category list that the scan stored, so they must follow startScan.
 * Selected bytes are tracked in selectedSize, while putSize records per-category sizes by id, and
 * getTotalSize adds those to selectedSize.
 */
package professional;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cleaner.ProfessionalCleanManager;

import com.branetor.core.antivirus.ui.activity.professional.ProfessionalMainActivity;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import view.ProfessionalMainView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mvp.BasePresenter;

import app.stats.StatisticsSender;

public class ProfessionalMainPresenter extends BasePresenter<ProfessionalMainView> {

    private ProfessionalApp app;
    private ProfessionalCleanManager cache;
    private Handler handler;
    private long selectedSize = 0;
    /**
     * Keyed by category id as a string, with byte sizes stored as decimal strings; getTotalSize
     * parses them back with Long.parseLong.
     */
    private Map<String, String> sizes = new HashMap<>();
    private List<ProfessionalCategory> categories;

    public ProfessionalMainPresenter(ProfessionalApp app) {
        this.app = app;
        cache = ProfessionalCleanManager.getInstance(getContext());
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds an intent that opens the main activity as if launched from a shortcut, with a fixed
     * package name in the extras.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("from_shortcut", true);
        intent.putExtra("from", "from_shortcut");
        intent.putExtra("professional_package_name", "com.whatsapp");
        intent.setClass(context, ProfessionalMainActivity.class);
        return intent;
    }

    /**
     * Example: sizes {"3":"100","5":"50"} and a selectedSize of 20 give 170.
     */
    public long getTotalSize() {
        long totalSize = 0;
        Collection<String> values = sizes.values();
        for (String val : values) {
            totalSize += Long.parseLong(val);
        }
        return selectedSize + totalSize;
    }

    public void startScan() {
        new Thread() {
            @Override
            public void run() {
                StatisticsSender.getInstance().sendSimple("whatsapp_clean", "start_scan", false);
                cache.scan(app);
                categories = cache.getCategories();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long totalSize = 0;
                        // Resetting selectedSize and sizes here, together with clearing each
                        // isSelected flag, keeps the totals in step with a fresh list in which
                        // nothing is selected.
                        selectedSize = 0;
                        sizes.clear();
                        for (ProfessionalCategory category : categories) {
                            category.isSelected = false;
                            totalSize += category.size;
                        }

                        if (getView() != null) {
                            getView().showScanResult(totalSize, categories);
                        }

                        StatisticsSender.getInstance().sendSimple("whatsapp_clean", "scan_finish", false);
                    }
                });
            }
        }.start();
    }

    public void putSize(int categoryId, long size) {
        sizes.put(String.valueOf(categoryId), String.valueOf(size));
    }

    public void toggleCategory(ProfessionalCategory category) {
        category.isSelected = !category.isSelected;
        if (category.isSelected) {
            selectedSize += category.size;
        } else {
            selectedSize -= category.size;
        }
        if (getView() != null) {
            getView().refreshData();
        }
    }

    /**
     * Works in two phases. First, on the calling thread, it takes the selected entries out of the
     * in-memory list. Then a worker thread deletes them through the manager, and the main thread
     * redraws with the reduced sizes.
     */
    public void cleanSelected() {
        final List<ProfessionalCategory> removedCategories = new ArrayList<>();
        final List<ProfessionalInfo> removedInfos = new ArrayList<>();
        Iterator<ProfessionalCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            ProfessionalCategory category = iterator.next();
            // A clearType 2 category is removed whole when it is selected, and its size comes off
            // selectedSize.
            if (category.clearType == 2) {
                if (category.isSelected) {
                    removedCategories.add(category);
                    selectedSize -= category.size;
                    iterator.remove();
                }
            }
            // For clearType 1 only the selected infos are removed, with each one's size taken off
            // the category's size; selectedSize is not reduced on this path.
            if (category.clearType == 1) {
                Iterator<ProfessionalInfo> iterator2 = category.professionalInfoList.iterator();
                while (iterator2.hasNext()) {
                    ProfessionalInfo info = iterator2.next();
                    if (info.isSelected) {
                        category.size -= info.size;
                        removedInfos.add(info);
                        iterator2.remove();
                    }

                }
            }
        }

        // With nothing selected there is nothing to delete, so no cleaning state is shown and no
        // thread starts.
        if (removedCategories.isEmpty() && removedInfos.isEmpty()) {
            return;
        }

        if (getView() != null) {
            getView().showCleaning();
        }

        new Thread() {
            @Override
            public void run() {
                cache.clearCategories(removedCategories);
                cache.clearInfos(removedInfos);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().onCleanFinished();
                        }

                        // The total is recomputed from the trimmed list, so a 500-byte category
                        // that lost a 200-byte info now counts as 300.
                        long totalSize = 0;
                        for (ProfessionalCategory category : categories) {
                            totalSize += category.size;
                        }

                        if (getView() != null) {
                            getView().showScanResult(totalSize, categories);
                        }
                    }
                });
            }
        }.start();
    }

    public void release() {
        cache.release();
    }

    public String getSize(int categoryId) {
        return sizes.get(String.valueOf(categoryId));
    }

}
