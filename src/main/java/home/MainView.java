package home;

import app.report2.PriorityGroup;
import mvp.BaseView;

/**
 * The home page as MainPresenter sees it.
 */
public interface MainView extends BaseView {
    /**
     * The group with the highest-ranked active risk, or null when nothing is at risk.
     */
    void showTopRisk(PriorityGroup group);

    /**
     * A recheck has started; the result follows through showTopRisk.
     */
    void showRechecking();
}
