package app.security;

import java.util.List;

import app.report2.Entry;
import app.report2.StorageInfo;
import mvp.BasePresenter;
import widget.refresh.WidgetRefresher;

/**
 * Presenter of the add-widget screen. The preview cards show the same data as the widgets, so
 * every answer comes from WidgetRefresher.
 */
public class WidgetPresenter extends BasePresenter<Object> {

    /**
     * App size, usage time, network speed and battery, in the order of the four grid tiles.
     */
    public List<Entry> getWidgetItems() {
        return WidgetRefresher.getInstance().getWidgetItems();
    }

    public StorageInfo getStorageInfo() {
        return WidgetRefresher.getInstance().getStorageInfo();
    }

    /**
     * True when the last virus clean is under 72 hours old: the scan cards then show the safe icon.
     */
    public boolean isDarkMode() {
        return WidgetRefresher.getInstance().isAppUsageFresh();
    }
}
