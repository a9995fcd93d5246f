/*
 * Drives the install path end to end: a package with an APK file is registered, the package-added
 * broadcast is sent, and every activity the app then starts is collected. installAndWait is the
 * shared helper. Each test sets the real-time switch first, and switchOff turns it off after each
 * test so the stored setting cannot leak into the next test. With the switch on, a sample holding
 * the EICAR string and a plain one both lead only to RealTimeDialogActivity, and the two cases
 * differ by whether the risk extra is present.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.ui.activity.RealTimeDialogActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsStore;

/**
 * With real-time protection on, a newly installed package is scanned and
 * RealTimeDialogActivity opens with the danger popup (or the safe one); with it off, nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeProtectionTest {
    /**
     * A fresh folder for each test, so an APK named after the package, such as com.bad.sample.apk,
     * can be written again in another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The screens started after the install broadcast, all of them. */
    private List<Intent> installAndWait(String pkg, String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package name is also passed as the label, and the file's content decides what the
        // scan reports.
        VirusScanActivityTest.install(app, pkg, pkg, VirusScanActivityTest.writeFile(tmp.newFile(pkg + ".apk"), content));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        // Waits up to 3000 ms for a first started activity; on timeout nothing fails here, the
        // list below simply comes back empty, which the switch-off test relies on.
        VirusScanActivityTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        List<Intent> started = new ArrayList<>();
        // Drains the whole queue, so a second call in the same test starts from an empty queue and
        // sees only its own install's screens.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    @After
    public void switchOff() {
        SettingsStore.setRealTimeProtectionEnabled(false); // PrefHelper's cache outlives the test
    }

    @Test
    public void installWithTheSwitchOnShowsThePopup() throws Exception {
        SettingsStore.setRealTimeProtectionEnabled(true);

        List<Intent> dangers = installAndWait("com.bad.sample", "PK " + VirusScanActivityTest.EICAR);
        assertFalse(dangers.isEmpty());
        for (Intent danger : dangers) {
            assertEquals(RealTimeDialogActivity.class.getName(), danger.getComponent().getClassName());
            // The danger popup carries the risk parcelable under "risk", whose package must be the
            // installed one.
            AppVirusRisk risk = danger.getParcelableExtra("risk");
            assertEquals("com.bad.sample", risk.getPackageName());
        }

        List<Intent> safes = installAndWait("com.good.sample", "PK a plain app");
        assertFalse(safes.isEmpty());
        for (Intent safe : safes) {
            assertEquals(RealTimeDialogActivity.class.getName(), safe.getComponent().getClassName());
            // The safe popup carries no risk, only the package name under "pkgName".
            assertNull(safe.getParcelableExtra("risk"));
            assertEquals("com.good.sample", safe.getStringExtra("pkgName"));
        }
    }

    @Test
    public void installWithTheSwitchOffShowsNothing() throws Exception {
        SettingsStore.setRealTimeProtectionEnabled(false);

        // An empty list means no activity started within the 3000 ms wait.
        assertTrue(installAndWait("com.bad.sample", "PK " + VirusScanActivityTest.EICAR).isEmpty());
    }
}
