package view;

import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;

import java.util.List;

import contract.StoragePermissionView;

/**
 * The duplicate-file screen as DupFilePresenter drives it.
 */
public interface DupFileView extends StoragePermissionView {
    /** The folder being scanned (category 0: the walk, 1: the hashing of candidates). */
    void onScanPathChanged(int category, String text);

    /** The groups found (level-1 models with their files as child) and the files preselected to delete. */
    void onScanComplete(List<DupFileTrashModel> all, List<DupFileTrashModel> selected);

    void onCleanComplete();
}
