/*
 * Builds VirusResultActivity from an intent carrying a list of IErrorResult risks under result and
 * a scan type under type, then clicks row controls and checks the adapter count, the clipboard,
 * the file system and the started activities. Rows are reached through clickRow, which forces a
 * layout so the RecyclerView binds holders, and each click is followed by idling the main looper
 * so posted updates finish. When the last risk is gone the activity finishes; in the uninstall
 * case it also starts ClearResultActivity.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.ClipboardRisk;
import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.IErrorResult;
import com.trustlook.sdk.data.AppInfo;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * On VirusResultActivity the clipboard risk is cleared, the app risk is uninstalled (the
 * uninstaller answers OK), an APK file is deleted, a risk is ignored; with nothing left the list closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusResultActivityTest {

    /**
     * Fills the AppInfo fields a result row may show; no file is created at the given APK path.
     */
    private static AppVirusRisk appRisk(String pkg) {
        AppInfo info = new AppInfo(pkg, "/data/app/" + pkg + "/base.apk");
        info.setAppName("Bad");
        info.setScore(8);
        info.setVirusName("Avtest/EICAR-Test-File");
        info.setCategory(new String[]{"avtest", "sys"});
        info.setSummary(new String[]{"Avtest/EICAR-Test-File", "test file"});
        return new AppVirusRisk(info);
    }

    private static void clickRow(Activity activity, int position, int viewId) {
        RecyclerView list = activity.findViewById(R.id.result_list);
        // Without a measure and layout pass the off-screen RecyclerView has no children and
        // findViewHolderForAdapterPosition returns null for every row; 1080 by 1920 pixels leaves
        // room for the few rows used here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        holder.itemView.findViewById(viewId).performClick();
        // Row actions may post their updates, so the looper is drained before the caller checks
        // the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipboardIsClearedAndTheAppUninstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "secret"));

        ArrayList<IErrorResult> results = new ArrayList<>();
        results.add(appRisk("com.bad.sample"));
        results.add(new ClipboardRisk());
        Intent intent = new Intent(app, VirusResultActivity.class).putExtra("result", results).putExtra("type", 0);
        VirusResultActivity activity = Robolectric.buildActivity(VirusResultActivity.class, intent).setup().get();
        // rows: [app header, app risk, clipboard header, clipboard risk]
        assertEquals(4, activity.adapter.getItemCount());

        // Position 3 is the clipboard risk; clearing it also removes its header, so the count
        // falls from 4 to 2.
        clickRow(activity, 3, R.id.risk_item_action);
        // The clipboard counts as cleared when there is no clip, no item, or an item with null or
        // empty text, so any of these outcomes passes.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                && clipboard.getPrimaryClip().getItemAt(0).getText() != null
                && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
        assertEquals(2, activity.adapter.getItemCount());

        // With the clipboard rows gone, the app risk is back at position 1, under its header.
        clickRow(activity, 1, R.id.risk_item_action);
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", uninstall.getAction());
        assertEquals("com.bad.sample", uninstall.getData().getSchemeSpecificPart());
        // Plays the uninstaller's answer back into the activity's result handling, then drains the
        // looper so the removal runs.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(activity.isFinishing());
        assertEquals(ClearResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theApkFileIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // writeFile creates the Download folder under the cache directory before writing the two
        // bytes.
        File apk = VirusScanActivityTest.writeFile(new File(app.getCacheDir(), "Download/bad.apk"), "PK");
        AppInfo info = new AppInfo("", apk.getPath());
        info.setAppName("bad.apk");
        info.setScore(8);
        info.setVirusName("Avtest/EICAR-Test-File");
        ArrayList<IErrorResult> results = new ArrayList<>();
        results.add(new FileVirusRisk(info));
        Intent intent = new Intent(app, VirusResultActivity.class).putExtra("result", results).putExtra("type", 1);
        VirusResultActivity activity = Robolectric.buildActivity(VirusResultActivity.class, intent).setup().get();

        clickRow(activity, 1, R.id.risk_item_action);
        // Deletion waits for a confirmation dialog, which the secondary button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_secondary).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(apk.exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ignoringTheLastRiskLeavesTheList() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<IErrorResult> results = new ArrayList<>();
        results.add(appRisk("com.bad.sample"));
        Intent intent = new Intent(app, VirusResultActivity.class).putExtra("result", results).putExtra("type", 0);
        VirusResultActivity activity = Robolectric.buildActivity(VirusResultActivity.class, intent).setup().get();

        // The click lands on the description view, not the action button, and the count drops from
        // 2 (header and risk) to 0.
        clickRow(activity, 1, R.id.risk_item_description);

        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(activity.isFinishing());
    }
}
