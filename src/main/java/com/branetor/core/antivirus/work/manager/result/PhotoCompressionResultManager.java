/*
 * Builds the item list for the photo compression result page. The inherited collectResults adds
 * any header items and then calls fillItems. fillItems converts each model stored under
 * "photo_compression_result_page_data" into an item with ResultItemFactory and appends it through
 * addItem. On a call where isBack is false, it also reports one show statistic per item whose type
 * is neither 0 nor 1008, under legacy event index 14.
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

public class PhotoCompressionResultManager extends CleanResultManager {
    public PhotoCompressionResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the inherited headerItems field as stored; collectResults ignores it if it is null
     * or empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The for-each loop assumes a non-null list; an empty list leaves only the headers.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("photo_compression_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "photo_compression_result_page_data");
            // A model the factory cannot turn into an item contributes nothing to the page or the
            // statistics.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // Events are sent only when isBack is false; the item is added either way.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Type 0 and type 1008 items get no show event; any other type takes its event
                // name from showEvents.
                if (type != 0 && type != 1008) {
                    // For recommendation models the extra string goes with the event through
                    // sendWithExtra.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(14),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(14),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Items are appended behind the headers that collectResults copied earlier.
            addItem(item);
        }
    }
}
