/*
 * Builds the item list for the virus scan result page. The inherited collectResults adds any
 * header items and then calls fillItems. fillItems reads the models stored under
 * "virus_scan_result_page_data", creates an item for each with ResultItemFactory, and appends it
 * through addItem. If isBack is false, each item whose type is neither 0 nor 1008 also sends a
 * show statistic using legacy event index 3.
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

public class VirusScanResultManager extends CleanResultManager {
    public VirusScanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the base class's headerItems field as is; collectResults adds it only when it has
     * entries.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The for-each loop needs a non-null list; an empty list adds no page items.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance()
                .getPageData("virus_scan_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "virus_scan_result_page_data");
            // Models that produce no item are skipped with no statistic.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // With isBack true the item is still added, but events are skipped.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Types 0 and 1008 report nothing; other types take their event name from
                // showEvents.
                if (type != 0 && type != 1008) {
                    // Recommendation models attach their extra string to the event; any other
                    // model uses sendSimple.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(3),
                                ResultEventNames.showEvents.get(itemModel.type), ((AppRecommendItemModel) itemModel).extra, false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(3),
                                ResultEventNames.showEvents.get(itemModel.type), false);
                    }
                }
            }
            // Each item is appended after the headers and the earlier items.
            addItem(item);
        }
    }
}
