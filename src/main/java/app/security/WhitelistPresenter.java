/*
 * Loads the whitelist from WhitelistManager into a local copy. Removals are applied to the
 * manager, the copy and the view, and an empty state is shown once nothing is left.
 */
package app.security;

import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import mvp.BasePresenter;
import app.management.WhitelistManager;
import app.security.view.WhitelistView;

import java.util.ArrayList;
import java.util.List;

public class WhitelistPresenter extends BasePresenter<WhitelistView> {

    private List<WhitelistInfo> whitelist = new ArrayList<>();

    public void loadWhitelist() {
        whitelist.clear();
        List<WhitelistInfo> cache = WhitelistManager.getInstance().getWhitelist();
        // A null result from the manager is treated as an empty whitelist.
        if (cache != null) {
            whitelist.addAll(cache);
        }
        if (getView() != null) {
            if (whitelist.isEmpty()) {
                getView().showEmpty();
            } else {
                getView().showList(whitelist);
            }
        }
    }

    public void removeWhitelistItem(WhitelistInfo item) {
        WhitelistManager.getInstance().removeAndSave(item);
        // The manager is updated even with no view attached; the copy and the view change only
        // when the view exists. The index is taken before removal so the view drops the matching
        // row.
        if (getView() != null && whitelist.contains(item)) {
            int position = whitelist.indexOf(item);
            whitelist.remove(item);
            getView().removeItemAt(position);
            if (whitelist.isEmpty()) {
                getView().showEmpty();
            }
        }
    }
}
