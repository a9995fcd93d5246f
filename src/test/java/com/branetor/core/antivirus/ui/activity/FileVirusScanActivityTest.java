/*
 * Puts two files on Robolectric's external storage: a file named bad.apk whose content is "PK "
 * followed by the EICAR string, and a plain text file. It then starts FileVirusScanActivity with
 * its own intent and waits up to 20 seconds for a next activity. That activity must be
 * VirusResultActivity, with a "result" list holding exactly one FileVirusRisk, the one for
 * bad.apk; other IErrorResult kinds in the list are ignored.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.IErrorResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file virus scan finds an APK holding the EICAR string on the storage and lists it on
 * VirusResultActivity, and not a clean file beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileVirusScanActivityTest {

    @Test
    public void scanFindsTheEicarApkOnStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared helper grants all-files access before the scan reads storage.
        VirusScanActivityTest.allowAllFiles(app);
        File root = Environment.getExternalStorageDirectory();
        File bad = VirusScanActivityTest.writeFile(new File(root, "Download/bad.apk"),
                "PK " + VirusScanActivityTest.EICAR);
        VirusScanActivityTest.writeFile(new File(root, "Download/notes.txt"), "nothing to see");

        Robolectric.buildActivity(FileVirusScanActivity.class, FileVirusScanActivity.createIntent(app)).setup();
        // Polls the application's queue of started activities for up to 20000 ms.
        VirusScanActivityTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen followed the scan", next);
        assertEquals(VirusResultActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<IErrorResult> results = next.getParcelableArrayListExtra("result");
        List<String> paths = new ArrayList<>();
        for (IErrorResult result : results) {
            // Only file risks are kept; other result kinds may sit in the same list.
            if (result instanceof FileVirusRisk) {
                paths.add(((FileVirusRisk) result).getPath());
            }
        }
        // The collected paths are the failure message, so an extra or missing hit shows which
        // files were reported.
        assertEquals(paths.toString(), 1, paths.size());
        assertTrue(paths.toString(), paths.get(0).endsWith("Download/bad.apk"));
        // Comparing absolute paths pins the hit to the exact file written, not just to its name
        // suffix.
        assertEquals(bad.getAbsolutePath(), new File(paths.get(0)).getAbsolutePath());
    }
}
