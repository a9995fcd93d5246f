package contract;

import java.util.List;

import app.lock4.AppLockInfo;
import mvp.BaseView;

/**
 * The add-to-whitelist screen: the apps that may be added, and one removed at a position once
 * added.
 */
public interface WhitelistView extends BaseView {

    void showWhitelistApps(List<AppLockInfo> items);

    void onItemRemoved(int position);
}
