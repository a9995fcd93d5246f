/*
 * Builds the item list for the notification result page. CleanResultManager.collectResults places
 * any header items first and then calls fillItems. fillItems turns each model stored under
 * "notification_result_page_data" into an item through ResultItemFactory and appends it. When
 * isBack is false, every item except those of type 0 or 1008 sends a show statistic under legacy
 * event index 5.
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

public class NotificationCleanResultManager extends CleanResultManager {
    public NotificationCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Exposes the headerItems field from the base class unchanged; collectResults copies it only
     * when it is non-null and non-empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The loop reads this list directly, so a null result from the store would stop fillItems
        // with an exception.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance()
                .getPageData("notification_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "notification_result_page_data");
            // Null items are skipped before any statistic is sent.
            if (item == null) continue;

            BaseCleanResultItemModel itemModel = item.model;
            // A call with isBack set to true adds items but sends no events.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Items of type 0 or 1008 are still added; they only skip the show event.
                if (type != 0 && type != 1008) {
                    // An AppRecommendItemModel adds its extra field to the event; other models
                    // send the event without extra data.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(5),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(5),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // The item is added after the headers, in the same order as the stored models.
            addItem(item);
        }
    }
}
