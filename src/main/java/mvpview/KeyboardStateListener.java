package mvpview;

/**
 * The app lock main screen as its presenter sees it: the app groups were (re)loaded, a search finished.
 */
public interface KeyboardStateListener {
    void onAppGroupsLoaded(boolean firstLoad);

    void onSearchResultChanged();
}
