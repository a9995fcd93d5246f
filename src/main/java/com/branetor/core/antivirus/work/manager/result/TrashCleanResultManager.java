/*
 * Builds the item list for the trash-clean result page. The base collectResults adds any header
 * items and then calls fillItems. fillItems has ResultItemFactory create an item for each model
 * stored under "trash_clean_result_page_data" and appends it through addItem. On a call where
 * isBack is false, each item whose type is neither 0 nor 1008 sends one show statistic, under
 * legacy event index 1.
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

public class TrashCleanResultManager extends CleanResultManager {

    public TrashCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the inherited headerItems field without changes; collectResults adds nothing when it
     * is null or empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The loop iterates this result directly, so the store is expected to return a non-null
        // list for this key.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance()
                .getPageData("trash_clean_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "trash_clean_result_page_data");
            // A model the factory skips leaves no entry and sends no statistic.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // If isBack is true only the item is added; the event block is bypassed.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Excluding types 0 and 1008 means only the remaining types report a show event
                // named through showEvents.
                if (type != 0 && type != 1008) {
                    // Recommendation models attach their extra string; other models send the event
                    // without it.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(1),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(1),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // The item is appended after the headers, in the order of the stored models.
            addItem(item);
        }
    }
}
