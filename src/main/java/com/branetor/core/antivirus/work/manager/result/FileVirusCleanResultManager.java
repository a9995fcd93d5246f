/*
 * Builds the item list for the file virus scan result page. The base collectResults adds any
 * header items and then calls fillItems. fillItems reads the models stored under
 * "file_virus_scan_result_page_data", has ResultItemFactory create an item for each, and appends
 * the item with addItem. On a call where isBack is false, each item whose type is neither 0 nor
 * 1008 also produces one show statistic under legacy event index 6.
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

public class FileVirusCleanResultManager extends CleanResultManager {

    public FileVirusCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the inherited headerItems field directly; collectResults skips it when it is null or
     * empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The same key is also passed to createResult below; the loop needs the store to return a
        // non-null list.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance().getPageData("file_virus_scan_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "file_virus_scan_result_page_data");
            // Models that yield no item are dropped silently, so they neither count nor report.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                // Skipping types 0 and 1008 means those items appear on the page without a show
                // event.
                if (type != 0 && type != 1008) {
                    // Recommendation items send their extra string with the event; every other
                    // model uses sendSimple.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(6),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    } else {
                        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(6),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // Appended items keep the order of the stored models, after any headers.
            addItem(item);
        }
    }
}
