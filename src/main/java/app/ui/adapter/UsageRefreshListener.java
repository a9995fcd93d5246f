package app.ui.adapter;

/**
 * Told by UsageRecordAdapter once new records are in place, so the list can drop its loading state.
 */
public interface UsageRefreshListener {
    void onLoadFinished();
}
