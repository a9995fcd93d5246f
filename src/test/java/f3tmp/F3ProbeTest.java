package f3tmp;

import static org.robolectric.Shadows.shadowOf;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.branetor.core.antivirus.ui.activity.usage.AppManagerActivity;
import com.branetor.core.antivirus.ui.fragment.AppManagerListFragment;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;
import com.ixvidex.virus.security.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class F3ProbeTest {
    static void inst(String p, String l, String apk) {
        PackageInfo pi = new PackageInfo(); pi.packageName = p; pi.firstInstallTime = System.currentTimeMillis();
        ApplicationInfo ai = new ApplicationInfo(); ai.packageName = p; ai.nonLocalizedLabel = l; ai.sourceDir = apk; pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }
    @Test
    public void probe() throws Exception {
        inst("com.example.demo", "Demo", "/tmp/f3-small.apk");
        inst("com.example.zeta", "Zeta", "/tmp/f3-big.apk");
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().visible().get();
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); }
        List<AppManagerListFragment> fs = ReflectionHelpers.getField(a, "fragments");
        for (AppManagerListFragment f : fs) {
            Object ad = ReflectionHelpers.getField(f, "adapter");
            List<UsageStatsLoader.UsageStat> recs = ReflectionHelpers.getField(ad, "records");
            StringBuilder sb = new StringBuilder("F3 ");
            for (UsageStatsLoader.UsageStat s : recs) sb.append(s.label).append(' ');
            RecyclerView rv = f.getView().findViewById(R.id.app_list_rv);
            sb.append(" rv.adapter==").append(rv.getAdapter() == ad);
            System.out.println(sb);
        }
    }
}
