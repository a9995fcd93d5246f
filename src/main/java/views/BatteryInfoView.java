package views;

import java.util.List;

import app.report2.ItemGroup;
import app.report2.UsageSummary;
import mvp.BaseView;

/**
 * The battery screen as BatteryInfoPresenter sees it: the header summary and the detail groups.
 */
public interface BatteryInfoView extends BaseView {
    void showBatteryInfo(UsageSummary summary, List<ItemGroup> groups);
}
