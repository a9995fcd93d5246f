/*
 * Builds the item list for the big-file result page. CleanResultManager.collectResults puts any
 * header items first and then calls fillItems. fillItems reads the models stored under
 * "big_file_result_page_data", turns each into an item through ResultItemFactory and appends it
 * with addItem. On a visit where isBack is false, it also sends one show statistic per eligible
 * item, under legacy event index 10.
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

public class BigFileCleanResultManager extends CleanResultManager {

    public BigFileCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the inherited headerItems field as it is; collectResults copies nothing when that
     * field is null or empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The loop reads this list directly, so the store has to return a non-null list for this
        // key.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("big_file_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "big_file_result_page_data");
            // A model the factory returns no item for is skipped entirely: it gets no statistic
            // and no entry.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Types 0 and 1008 are added without any show event; every other type is looked up
                // in showEvents to get its event name.
                if (type != 0 && type != 1008) {
                    // Recommendation models attach their extra string to the event; any other
                    // model sends the simple form.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(10),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(10),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // The item goes in after any header items that collectResults has already placed in
            // the list.
            addItem(item);
        }
    }
}
