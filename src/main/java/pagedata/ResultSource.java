package pagedata;

import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderItemModel;

import java.util.List;

import app.result.CleanResultItem;

/**
 * The items of one result page: its header items first, then the cards built from the page data.
 */
public interface ResultSource {

    List<CleanResultItem<? extends BaseCleanResultItemModel>> collectResults(boolean isBack);

    List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems();
}
