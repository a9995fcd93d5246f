/*
 * Stores, reads and acts on an upgrade configuration kept as a JSON string in the "upgrade.cfg"
 * preferences. saveUpgradeConfig writes the raw string, and loadUpgradeConfig parses it back.
 * showUpgradeDialog builds a non-cancelable prompt from the loaded config, and its upgrade button
 * starts a download of the config's downloadUrl. A forced upgrade hides the cancel button and
 * keeps the dialog open after the download starts.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;

import logging.Logger;
import app.prefs.PrefHelper;
import upgrade.UpgradeConfig;
import app.util.ContextHolder;
import app.util.JsonUtils;

public class UpdateHelper {

    private static final String TAG = "UpdateHelper";
    /**
     * A null config counts as not forced.
     */
    public static boolean isForceUpgrade(UpgradeConfig config){
        if (config==null){
            return false;
        }
        return config.forceUpgrade;
    }

    /**
     * 是否存在可进行的更新
     */
    public static boolean isUpgradeValid() {
        // Valid only when a config is present and hasNewPkg reports a package.
        UpgradeConfig config = loadUpgradeConfig();
        if (config == null) {
            Logger.info(TAG, "upgrade config is null");
            return false;
        }
        if (!config.hasNewPkg()) {
            Logger.debug(TAG, "upgrade_new_pkg is empty!");
            return false;
        }
        return true;
    }

    /**
     * Returns a default UpgradeConfig both when the stored string is empty and when parsing yields
     * null, so callers get an object in either case.
     */
    public static UpgradeConfig loadUpgradeConfig() {
        String upgradeConfigJson = PrefHelper.getString("key_upgrade_config", "", "upgrade.cfg");
        if (TextUtils.isEmpty(upgradeConfigJson)) {
            return new UpgradeConfig();
        }

        UpgradeConfig config = JsonUtils.fromJson(upgradeConfigJson, UpgradeConfig.class);
        return config != null ? config : new UpgradeConfig();
    }

    private static void onUpgradeClicked(boolean isForce, UpgradeConfig config, DialogInterface dialogInterface, int i) {
        // In forced mode the dialog stays up, so tapping upgrade does not let the user leave the
        // prompt.
        if(!isForce){
            dialogInterface.dismiss();
        }


        DownloadHelper.download(ContextHolder.getContext(), config.downloadUrl, "super_antivirus");
    }

    private static void onCancelClicked(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();

    }

    /**
     * A null string is logged and not stored, so any earlier config stays in place; an exception
     * while writing is printed and swallowed.
     */
    public static void saveUpgradeConfig(String config) {
        try {
            if (config != null) {
                PrefHelper.putString("key_upgrade_config", config, "upgrade.cfg");
                Logger.info(TAG, "upgrade Config:", config);
            } else {
                Logger.warn(TAG, "save upgrade config is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUpgradeDialog(Activity activity) {
        // The config is loaded once and captured by the button handler, so a later save does not
        // change what this dialog downloads.
        UpgradeConfig config = loadUpgradeConfig();
        boolean isForce = isForceUpgrade(config);
        CommonPromptDialog.Builder builder = new CommonPromptDialog.Builder(activity).
                setCancelable(false).
                setCanceledOnTouchOutside(false).
                setTitle(ContextHolder.getContext().getString(R.string.upgrade_dialog_title)).
                setMessage(ContextHolder.getContext().getString(R.string.upgrade_dialog_massage)).
                setMessageColor(ContextHolder.getContext().getColor(R.color.text_green_color)).
                setPositiveButton(ContextHolder.getContext().getString(R.string.upgrade_dialog_positive_btn), (dialogInterface, i) -> {
                    onUpgradeClicked(isForce, config,dialogInterface, i);
                });
        int visible = View.GONE;
        if (!isForce) {
            builder.setNegativeButton(ContextHolder.getContext().getString(R.string.upgrade_dialog_negative_btn), (dialogInterface, i) -> {
                onCancelClicked(dialogInterface, i);
            });
            visible = View.VISIBLE;
        }
        CommonPromptDialog dialog = builder.build();
        dialog.setNegativeVisibility(visible);
        // With auto-dismiss off, only the click handlers close the dialog; negative visibility is
        // set after build so the button is hidden when forced.
        dialog.setAutoDismiss(false);
        dialog.show();
    }
}
