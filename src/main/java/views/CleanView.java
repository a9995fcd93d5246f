package views;

import android.view.View;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

/**
 * The junk-clean screen as CleanPresenter drives it, plus the steps BaseTrashClearActivity runs
 * on its subclass.
 */
public interface CleanView extends View.OnClickListener {
    /** The scan has started. */
    void onScanStart();

    /** The animated found sizes: all found so far and what of it is selected. */
    void onScanProgress(long current, long total);

    /** The folder being walked, as step progress of max. */
    void updateProgress(int progress, int max, String scanPath);

    void onFoundJunk(int type, long total, long scanned, TrashInfo trashInfo);

    void onSingleTaskEnd(int taskId, long totalSize, long selectedSize);

    /** The scan has ended (canceled or not); the categories are ready. */
    void showScannedView(boolean isCanceled);

    /** The categories found, with their selected sizes. */
    void onCategoriesLoaded(List<TrashCategory> categories);

    /** Cleaning of these categories has started. */
    void onCategoryListChanged(List<TrashCategory> categories);

    void bindViews();

    void checkPermissions();

    void startScan();

    void finishWithResult();
}
