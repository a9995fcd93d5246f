package listener;

import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;

import java.util.List;

/**
 * What the duplicate-file list reports to its screen: a file row clicked, and the selection after
 * every change.
 */
public interface DupFileCallback {
    void onItemClick(DupFileTrashModel model);

    void onSelectionChanged(List<DupFileTrashModel> selected);
}
