/*
 * Fakes external storage and all-files access, writes four sized media files into category folders
 * for one package, then drives the main screen, the detail screen and the clean button. The
 * category list fills asynchronously, so waitFor runs the main looper between checks. The detail
 * result is handed back to main by hand with receiveResult, and only after that is the clean
 * button checked.
 */
package com.branetor.core.antivirus.ui.activity.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.widget.common.row.CommonListRowC3;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** WhatsApp media written to storage are listed by category; cleaning a category deletes its files. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalCleanTest {

    @Test
    public void whatsAppImagesAreListedSelectedInTheDetailAndCleaned() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // addExternalDir creates the folder under Robolectric's temporary storage, and setting it
        // as the external storage root is what Environment.getExternalStorageDirectory() returns
        // below.
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        // all-files access granted, as the storage permission screen leaves it
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The mode and the uid-to-package mapping are set for both uids, so a check against either
        // one sees access granted.
        for (int uid : new int[]{Process.myUid(), context.getApplicationInfo().uid}) {
            Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
            Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(uid, context.getPackageName());
        }
        File media = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media");
        // Images add up to 3000 + 5000 = 8000 bytes in two files, one of them in a nested folder,
        // so the count of 2 and the size of 8000 show that subfolders are scanned. The video and
        // the voice note belong to other categories and must survive the clean.
        File image1 = write(new File(media, "WhatsApp Images/IMG-20240101-WA0001.jpg"), 3000);
        File image2 = write(new File(media, "WhatsApp Images/Sent/IMG-20240102-WA0002.jpg"), 5000);
        File video = write(new File(media, "WhatsApp Video/VID-20240101-WA0001.mp4"), 7000);
        File voice = write(new File(media, "WhatsApp Voice Notes/202401/PTT-20240101-WA0001.opus"), 1100);

        ActivityController<ProfessionalMainActivity> controller = Robolectric.buildActivity(ProfessionalMainActivity.class,
                ProfessionalMainActivity.createIntent(context, "from_test", "com.whatsapp")).setup();
        ProfessionalMainActivity main = controller.get();
        RecyclerView categories = main.findViewById(R.id.rv_pro_categories);
        waitFor(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals("Images, Videos, Voice notes", 3, categories.getAdapter().getItemCount());
        layout(categories);

        CommonListRowC3 imagesRow = (CommonListRowC3) categories.getChildAt(0);
        assertTrue(imagesRow.getText().toString(), imagesRow.getText().toString().startsWith("Images (2)"));
        ArrayList<View> size = new ArrayList<>();
        imagesRow.findViewsWithText(size, util.UiUtils.formatSize(8000), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, size.size());

        // the images category opens its detail screen for a result
        assertTrue(imagesRow.performClick());
        ShadowActivity shadowMain = Shadows.shadowOf(main);
        // The click is expected to start the detail screen for a result. The recorded request
        // gives both the intent to build it from and the request to answer later.
        ShadowActivity.IntentForResult request = shadowMain.getNextStartedActivityForResult();
        assertEquals(ProfessionalDetailActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.intent.getIntExtra("extra_category_id", -1));

        ProfessionalDetailActivity detail = Robolectric.buildActivity(ProfessionalDetailActivity.class, request.intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.row);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        // one date group per day, each with its files (the test files carry today's date)
        assertTrue(rows.getChildAt(0) instanceof CommonListRowC3);
        ((CommonListRowC3) rows.getChildAt(0)).getCheckBox().performClick();
        // Going back returns the selection. Checking the first row, the date group holding both
        // images, selects 3000 + 5000 = 8000 bytes.
        detail.onBackPressed();
        ShadowActivity shadowDetail = Shadows.shadowOf(detail);
        assertEquals(2000, shadowDetail.getResultCode());
        assertEquals(8000, shadowDetail.getResultIntent().getLongExtra("extra_select_size", 0));
        // The detail activity was built apart from main's request, so its result is delivered to
        // main by hand.
        shadowMain.receiveResult(request.intent, shadowDetail.getResultCode(), shadowDetail.getResultIntent());

        View clean = main.findViewById(R.id.btn_pro_clean);
        assertTrue(clean.isEnabled());
        assertTrue(clean.performClick());
        // Main finishes when cleaning is done. Waiting for that keeps the file checks from running
        // before the deletes.
        waitFor(main::isFinishing);

        assertFalse(image1.exists());
        assertFalse(image2.exists());
        assertTrue(video.exists());
        assertTrue(voice.exists());
        Intent result = shadowMain.getNextStartedActivity();
        assertNotNull(result);
        assertEquals(ClearResultActivity.class.getName(), result.getComponent().getClassName());
        // The header given to the result screen carries the cleaned size, the same 8000 bytes as
        // the selection.
        CleanResultHeaderModel header = result.getParcelableExtra("key_header_model");
        assertEquals(7, header.type);
        assertEquals(8000, header.size);
        controller.destroy();
    }

    /**
     * Writes size zero bytes so the file's length equals size, and creates any missing parent
     * folders first.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * A fixed 1080 by 1920 layout pass makes the RecyclerView bind its first rows as children, so
     * getChildAt can read them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 20 ms each round so
     * background work can post its results. A last idle flushes work posted as the condition
     * turned true. A timeout does not throw; the next assertion fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
