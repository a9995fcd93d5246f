/*
 * Builds the item list for the process-clean result page. collectResults in CleanResultManager
 * places any header items first and then calls fillItems. fillItems turns each model stored under
 * "process_clean_result_page_data" into an item with ResultItemFactory and appends it with
 * addItem. If isBack is false, it also sends a show statistic for every item whose type is neither
 * 0 nor 1008, using legacy event index 2.
 */
package com.branetor.core.antivirus.work.manager.result;

import android.content.Context;

import app.result.CleanResultItem;
import app.result.ResultEventNames;
import app.result.ResultItemFactory;
import app.stats.StatisticsSender;

import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderItemModel;

import java.util.List;

import pagedata.PageDataStore;

public class ProcessCleanResultManager extends CleanResultManager {

    public ProcessCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the base class's headerItems field unchanged; collectResults copies it only when it
     * holds entries.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The loop dereferences this list, so the store has to return a list, even an empty one,
        // for this key.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance()
                .getPageData("process_clean_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "process_clean_result_page_data");
            // A null item means no entry and no statistic for this model.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // The show event is sent only on calls where isBack is false; the item is added
            // regardless.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Type 0 and type 1008 items never report a show event; all other types look up
                // their name in showEvents.
                if (type != 0 && type != 1008) {
                    // Recommendation models pass their extra string along with the event; other
                    // models use sendSimple.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(2),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(2),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Items keep the order of the stored models, after the headers.
            addItem(item);
        }
    }
}
