/*
 * Builds the item list for the professional-clean result page. CleanResultManager.collectResults
 * places any header items first and then calls fillItems. fillItems creates items through
 * ResultItemFactory from the models stored under "professional_clean_result_page_data" and appends
 * them. When isBack is false it sends show statistics under legacy event index 7. Unlike the other
 * page managers, it also sends an extra "professional_show" event, carrying the labels of the
 * listed apps, for a type-1010 ProfessionalItemModel.
 */
package com.branetor.core.antivirus.work.manager.result;

import android.content.Context;

import professional.ProfessionalAppManager;
import app.result.CleanResultItem;
import app.result.ResultEventNames;
import app.result.ResultItemFactory;
import app.stats.StatisticsSender;

import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderItemModel;
import com.branetor.core.antivirus.work.model.result.ProfessionalItemModel;
import com.branetor.core.antivirus.work.professional.ProfessionalAppEx;

import java.util.List;

import pagedata.PageDataStore;

public class ProfessionalCleanResultManager extends CleanResultManager {
    public ProfessionalCleanResultManager(Context context) {
        super(context);
    }

    /**
     * Returns the inherited headerItems field directly; collectResults skips it when it is null or
     * empty.
     */
    @Override
    public List<CleanResultItem<CleanResultHeaderItemModel>> getHeaderItems() {
        return super.headerItems;
    }

    @Override
    public void fillItems(boolean isBack) {
        // The for-each loop needs a non-null list; an empty list gives only headers.
        List<BaseCleanResultItemModel> models = PageDataStore.getInstance()
                .getPageData("professional_clean_result_page_data");
        for (BaseCleanResultItemModel model : models) {
            CleanResultItem<? extends BaseCleanResultItemModel> item = ResultItemFactory.getInstance()
                    .createResult(context, model, "professional_clean_result_page_data");
            // Models without an item are skipped before any event is built.
            if (item == null) {
                continue;
            }

            BaseCleanResultItemModel itemModel = item.model;
            // When isBack is true no event is sent, including the professional_show event.
            if (!isBack && itemModel != null) {
                int type = itemModel.type;
                if (type != 0 && type != 1008) {
                    // This check is a separate if rather than part of the else chain below. A
                    // type-1010 professional item therefore sends two events: professional_show
                    // here and then its regular show event.
                    if (type == 1010 && itemModel instanceof ProfessionalItemModel) {
                        // Joins the labels of all listed apps, each followed by "|"
                        String extra = "";
                        List<ProfessionalAppEx> items = ((ProfessionalItemModel) itemModel).apps;
                        // Labels come from ProfessionalAppManager.getLabel, looked up by package
                        // name. Two apps labelled X and Y give "X|Y|"; an empty apps list sends an
                        // empty extra.
                        for (ProfessionalAppEx professionalAppEx : items) {
                            extra += ProfessionalAppManager.getLabel(professionalAppEx.packageName) + "|";
                        }
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(7),
                                "professional_show",
                                extra,
                                false);
                    }
                    // This runs for every eligible item, including the type-1010 case handled
                    // above.
                    if (itemModel instanceof AppRecommendItemModel) {
                        StatisticsSender.getInstance().sendWithExtra(
                                ResultEventNames.legacyShowEvents.get(7),
                                ResultEventNames.showEvents.get(itemModel.type),
                                ((AppRecommendItemModel) itemModel).extra,
                                false);
                    }else {
                        StatisticsSender.getInstance().sendSimple(
                                ResultEventNames.legacyShowEvents.get(7),
                                ResultEventNames.showEvents.get(itemModel.type),
                                false);
                    }
                }
            }
            // The item is added after the headers whether or not any event was sent.
            addItem(item);
        }
    }
}
