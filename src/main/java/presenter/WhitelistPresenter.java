package presenter;

import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.List;

import app.lock4.AppLockInfo;
import app.management.AppListManager;
import app.management.WhitelistManager;
import app.util.MainThreadHandler;
import contract.WhitelistView;
import mvp.BasePresenter;

/**
 * Lists the installed apps that are not on the cleaning whitelist yet; adding one saves it to the
 * whitelist and takes it off the list.
 */
public class WhitelistPresenter extends BasePresenter<WhitelistView> {

    private final List<AppLockInfo> apps = new ArrayList<>();

    /**
     * Loads off the main thread and shows the result on it, always in the same list instance.
     */
    public void loadApps() {
        MainThreadHandler.runInBackground(() -> {
            List<AppLockInfo> candidates = new ArrayList<>();
            List<WhitelistInfo> whitelist = WhitelistManager.getInstance().getWhitelist();
            for (AppLockInfo app : AppListManager.getInstance().getAppList()) {
                if (!isWhitelisted(whitelist, app.packageName)) {
                    candidates.add(app);
                }
            }
            MainThreadHandler.post(() -> {
                apps.clear();
                apps.addAll(candidates);
                if (getView() != null) {
                    getView().showWhitelistApps(apps);
                }
            });
        });
    }

    public void addToWhitelist(AppLockInfo item) {
        WhitelistManager.getInstance().addAndSave(
                WhitelistManager.createWhitelistInfo(item.packageName, item.appName == null ? "" : item.appName));
        int position = apps.indexOf(item);
        if (position >= 0) {
            apps.remove(position);
            if (getView() != null) {
                getView().onItemRemoved(position);
            }
        }
    }

    private static boolean isWhitelisted(List<WhitelistInfo> whitelist, String packageName) {
        for (WhitelistInfo info : whitelist) {
            if (TextUtils.equals(info.packageName, packageName)) {
                return true;
            }
        }
        return false;
    }
}
