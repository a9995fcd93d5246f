/*
 * Callback with one no-argument method, which WidgetRefresher's add-widget loop calls after
 * refreshing usage data.
 */
package widget.refresh;

public interface RefreshListener {
	void onRefresh();
}
