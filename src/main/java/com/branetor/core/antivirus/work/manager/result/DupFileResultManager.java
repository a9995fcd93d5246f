/*
 * Builds the item list for the duplicate-file result page. collectResults in the base class adds
 * any header items and then calls fillItems. fillItems converts each model stored under
 * "dup_file_result_page_data" through ResultItemFactory and appends the result with addItem. When
 * isBack is false it also sends a show statistic for each item whose type is neither 0 nor 1008,
 * using legacy event index 8.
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

public class DupFileResultManager extends CleanResultManager {

    public DupFileResultManager(Context context) {
        super(context);
    }

    /**
     * Hands back the inherited headerItems field unchanged; when it is null or empty,
     * collectResults adds no header items.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The for-each loop needs a non-null list here; an empty list gives a page with only
        // headers.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("dup_file_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "dup_file_result_page_data");
            // A null from the factory means this model produces nothing on the page and sends no
            // event.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // When isBack is true the item is still added, but no statistic is sent.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Types 0 and 1008 are excluded from show events; any other type picks its event
                // name from showEvents.
                if (type != 0 && type != 1008) {
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(ResultEventNames.legacyShowEvents.get(8),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(8),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // The item is appended after the headers and after the items built earlier in this
            // loop.
            addItem(item);
        }
    }
}
