/*
 * Builds the item list for the video-clean result page. CleanResultManager.collectResults puts any
 * header items first and then calls fillItems. fillItems converts each model stored under
 * "video_clean_result_page_data" into an item through ResultItemFactory and appends it with
 * addItem. When isBack is false, it also sends a show statistic under legacy event index 11 for
 * every item whose type is neither 0 nor 1008.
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

public class VideoCleanResultManager extends CleanResultManager {

    public VideoCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Passes the inherited headerItems field through; collectResults ignores it when it is null or
     * empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // A null list here would throw in the for-each loop; an empty one just leaves the page
        // with its headers.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("video_clean_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "video_clean_result_page_data");
            // No item from the factory means this model is left out and reports nothing.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // Only calls where isBack is false send events; the item is added in both cases.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Items of type 0 or 1008 appear without a show event; any other type maps through
                // showEvents.
                if (type != 0 && type != 1008) {
                    // An AppRecommendItemModel sends its extra field with the event; other models
                    // send the simple event.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(11),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(11),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Items follow the headers in the order the store returned their models.
            addItem(item);
        }
    }
}
