/*
 * Shows a one-off junk-clean prompt for the package named in the launching intent, then closes
 * itself. onCreate reads the package name and dialog type from the intent and calls showDialog.
 * For type 1, showDialog builds a CommonDialog with the junk size, records show times in
 * SettingsStore and sends a statistics event. The button handlers send their own events and
 * dismiss the dialog. Every dismissal reaches onDialogDismiss, which finishes the activity with no
 * transition animation; onPause dismisses and finishes too, so the prompt never stays behind
 * another screen.
 */
package com.branetor.core.antivirus.ui.activity.professional;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.dialog.CommonDialog;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import app.settings.SettingsStore;

import app.management.AppListManager;

import logging.Logger;

import app.util.ContextHolder;

import app.stats.StatisticsSender;

import app.junk.MessagingAppJunkManager;

public class OutsideDialogActivity extends Activity {

    /**
     * Set from the "package_name" extra in onCreate; the click handlers read this field, not the
     * showDialog parameter, to pick the statistics event and the screen to open.
     */
    String packageName = "";
    CommonDialog dialog;
    /**
     * Comes from the "key_dialog_type" extra and defaults to 0; only 1 builds a dialog.
     */
    int dialogType = 0;
    /**
     * Back closes at once, and overridePendingTransition(0, 0) suppresses the exit animation.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @SuppressLint("StringFormatMatches")
    public void showDialog(final String packageName) {
        Logger.log("OutsideScanMgr", "showDialog");

        String dialogMessage = "";
        final String appName = AppListManager.getInstance().getAppName(packageName);
        // Any type other than 1 leaves dialog null, so the block at the end shows nothing and
        // records no show time.
        switch (dialogType) {
            case 1:// trash clean dialog
                long junkSize = MessagingAppJunkManager.getInstance().getJunkSize(packageName);

                // WhatsApp gets its own message, its own "whatsapp_clean" show-time key and a
                // simple event; every other package gets a generic message with the app name, the
                // "clean" key and an event carrying the package name.
                if (TextUtils.equals(packageName, "com.whatsapp")) {
                    dialogMessage = String.format(getString(R.string.v2_dialog_outside_clean_whatsapp_message), FormatUtils.formatTrashSize(junkSize));
                    SettingsStore.setLastOutsideDialogShowTimeSuffix("whatsapp_clean", System.currentTimeMillis());
                    StatisticsSender.getInstance().sendSimple("dialog_recommend", "whatsapp_clean_show", false);
                } else {
                    dialogMessage = getString(R.string.common_dialog_outside_clean_message, appName, FormatUtils.formatTrashSize(junkSize));
                    SettingsStore.setLastOutsideDialogShowTimeSuffix("clean", System.currentTimeMillis());
                    StatisticsSender.getInstance().sendWithExtra("dialog_recommend", "junk_clean_show", packageName, false);
                }

                // Whichever button is pressed, its handler calls dismiss, which runs
                // onDialogDismiss and finishes the activity.
                dialog = new CommonDialog.Builder(this)
                        .setPositiveButton(getString(R.string.common_clean), this::onCleanClick)
                        .setNegativeButton(getString(R.string.common_cancel), this::onCancelClick)
                        .setCloseButton(this::onCloseClick)
                        .create();
                dialog.setOnDismissListener(OutsideDialogActivity.this::onDialogDismiss);

                dialog.setIcon(MessagingAppJunkManager.getInstance().getAppIcon(packageName));
                break;
            default:
                break;
        }

        if (dialog != null) {
            dialog.setMessage(dialogMessage);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // This overall show time is stored in addition to the per-kind time written above.
            SettingsStore.setLastOutsideDialogShowTime(System.currentTimeMillis());
        }
    }

    private void onCleanClick(final View v) {

        if (TextUtils.equals(packageName, "com.whatsapp")) {
            StatisticsSender.getInstance().sendSimple("dialog_recommend", "whatsapp_clean_click", false);
        }else{
            StatisticsSender.getInstance().sendWithExtra("dialog_recommend", "junk_clean_click", packageName, false);
        }

        // WhatsApp opens ProfessionalMainActivity with the source "from_outside_dialog" and the
        // package; any other package opens TrashClearActivity. Both are tagged "toolbar".
        if (TextUtils.equals(packageName, "com.whatsapp")) {
            final Intent intent = ProfessionalMainActivity.createIntent(ContextHolder.getContext(), "from_outside_dialog", packageName);
            intent.putExtra("intent_key_from", "toolbar");
            startActivity(intent);
        } else {
            startActivity(TrashClearActivity.createIntentFrom(ContextHolder.getContext(), "toolbar"));
        }
        // Dismissal comes after startActivity, so the next screen is already launched when the
        // dismiss listener finishes this one.
        dialog.dismiss();
    }

    private void onCancelClick(final View v) {
        dialog.dismiss();
    }

    private void onCloseClick(final View v) {
        if (TextUtils.equals(packageName, "com.whatsapp")) {
            StatisticsSender.getInstance().sendSimple("dialog_recommend", "whatsapp_clean_close", false);
        }else{
            StatisticsSender.getInstance().sendWithExtra("dialog_recommend", "junk_clean_close", packageName, false);
        }
        dialog.dismiss();
    }

    private void onDialogDismiss(final DialogInterface dialog) {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field must be set before showDialog runs, because the button handlers created there
        // read it later.
        packageName = getIntent().getStringExtra("package_name");
        dialogType = getIntent().getIntExtra("key_dialog_type", 0);
        showDialog(packageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, including the launch from the clean button, dismisses the dialog and
        // ends the activity without animation.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.finish();
        this.overridePendingTransition(0, 0);
    }
}
