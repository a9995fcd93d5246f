/*
 * Builds the item list for the power-save result page. The base class's collectResults puts any
 * header items in first and then calls fillItems. fillItems creates an item through
 * ResultItemFactory for each model stored under "power_save_result_page_data" and appends it with
 * addItem. When isBack is false, each item whose type is not 0 or 1008 sends a show statistic with
 * legacy event index 9.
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

public class PowerSaveResultManager extends CleanResultManager {
    public PowerSaveResultManager(Context context) {
        super(context);
    }

    /**
     * Passes on the inherited headerItems field; null or empty means collectResults adds no
     * headers.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // This must be a non-null list because the loop iterates it directly; an empty list adds
        // no page items.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("power_save_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "power_save_result_page_data");
            // Items the factory does not build are skipped with no event.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // With isBack true the event block is bypassed, and only addItem runs.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Types 0 and 1008 are added silently; for other types the event name comes from
                // showEvents.
                if (type != 0 && type != 1008) {
                    // A recommendation model adds its extra string to the event; any other model
                    // sends the simple version.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(9),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(9),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Each item goes after the headers and after the items from earlier models.
            addItem(item);
        }
    }
}
