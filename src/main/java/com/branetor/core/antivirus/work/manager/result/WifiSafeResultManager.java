/*
 * Builds the item list for the Wi-Fi safety result page. CleanResultManager.collectResults places
 * any header items first and then calls fillItems. fillItems has ResultItemFactory turn each model
 * stored under "wifi_safe_result_page_data" into an item and appends it with addItem. When isBack
 * is false, each item whose type is neither 0 nor 1008 sends one show statistic under legacy event
 * index 4.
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

public class WifiSafeResultManager extends CleanResultManager {
    public WifiSafeResultManager(Context context) {
        super(context);
    }

    /**
     * Hands back the inherited headerItems field; collectResults copies nothing from it when it is
     * null or empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The loop iterates this list directly, so the store has to return a list for this key.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("wifi_safe_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "wifi_safe_result_page_data");
            // A null item drops the model without an event.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // Events go out only when isBack is false; the item is added regardless.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Type 0 and type 1008 items are added silently; for other types the event name
                // comes from showEvents.
                if (type != 0 && type != 1008) {
                    // Recommendation models include their extra string with the event; other
                    // models send the simple form.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(4),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(4),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Items are added after the headers, in the order of the stored models.
            addItem(item);
        }
    }
}
