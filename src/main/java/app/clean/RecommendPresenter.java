/*
 * Decides whether a widget recommendation is shown after a scan and builds the result cards for a
 * RecommendCard view. Scan type 1 checks the clean keys and the storage widgets, type 3 checks the
 * antivirus keys and the virus widgets, and any other type gets false.
 */
package app.clean;

import app.result.CleanResultItem;
import app.settings.SettingsStore;

import com.branetor.core.antivirus.widget.BigStorageWidget;
import com.branetor.core.antivirus.widget.BigVirusWidget;
import com.branetor.core.antivirus.widget.SmallStorageWidget;
import com.branetor.core.antivirus.widget.SmallVirusWidget;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

import card.RecommendCard;

import cards.CardBuilder;

import java.util.ArrayList;
import java.util.List;

import widget.refresh.WidgetRefresher;

import mvp.BasePresenter;

public class RecommendPresenter extends BasePresenter<RecommendCard> {
    private static final List<Integer> widgetTypes = new ArrayList<>(2);

    static {
        RecommendPresenter.widgetTypes.add(4);
        RecommendPresenter.widgetTypes.add(3);
        RecommendPresenter.widgetTypes.add(6);
    }

    /**
     * Returns true only when the key is enabled, not yet marked as added, and neither the small
     * nor the big widget of that kind is active. Each failed check returns false at once, so later
     * checks are skipped.
     */
    public boolean shouldShowWidget(int scanType) {
        if (scanType == 1) {
            if (!SettingsStore.isKeyEnabled("rcmd_clean_widget_show")) {
                return false;
            }
            if (SettingsStore.isKeyAdded("rcmd_clean_widget_show")) {
                return false;
            }
            if (WidgetRefresher.getInstance().isActive(SmallStorageWidget.class.getSimpleName())) {
                return false;
            }
            return !WidgetRefresher.getInstance().isActive(BigStorageWidget.class.getSimpleName());
        } else if (scanType != 3) {
            return false;
        } else {
            if (!SettingsStore.isKeyEnabled("rcmd_antivirus_widget_show")) {
                return false;
            }
            if (SettingsStore.isKeyAdded("rcmd_antivirus_widget_show")) {
                return false;
            }
            if (WidgetRefresher.getInstance().isActive(SmallVirusWidget.class.getSimpleName())) {
                return false;
            }
            return !WidgetRefresher.getInstance().isActive(BigVirusWidget.class.getSimpleName());
        }
    }

    public List<CleanResultItem<? extends BaseCleanResultItemModel>> getCleanItems(int scanType, boolean isWidgetScan) {
        // Returns null, not an empty list, when host or view is missing; otherwise the cards come
        // from the view's source and the host, with isWidgetScan passed to build.
        if (!(getHost() == null || getView() == null)) {
            return CardBuilder.from(getView().getSource(), getHost()).build(isWidgetScan);
        }
        return null;
    }
}
