package professional;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.professional.ProfessionalAppEx;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder;
import app.util2.AppUtils;

/**
 * The messaging apps whose media the professional clean handles. WhatsApp is the account app:
 * its tile and its push open the clean.
 */
public class ProfessionalAppManager {

    private static final String ACCOUNT_ID = "com.whatsapp";
    private static final String[][] APPS = {
            {"com.whatsapp", "WhatsApp"},
            {"com.whatsapp.w4b", "WhatsApp Business"},
    };

    private static volatile ProfessionalAppManager instance;

    public static ProfessionalAppManager getInstance() {
        if (instance == null) {
            synchronized (ProfessionalAppManager.class) {
                if (instance == null) {
                    instance = new ProfessionalAppManager();
                }
            }
        }
        return instance;
    }

    public String getAccountId() {
        return ACCOUNT_ID;
    }

    /**
     * The supported apps that are installed now, WhatsApp first.
     */
    public List<ProfessionalAppEx> getProfessionalApps() {
        List<ProfessionalAppEx> apps = new ArrayList<>();
        for (String[] app : APPS) {
            if (AppUtils.isAppInstalled(app[0])) {
                apps.add(new ProfessionalAppEx(app[0], R.drawable.ic_whatsapp, app[1],
                        ContextHolder.getContext().getString(R.string.pro_card_desc, app[1])));
            }
        }
        return apps;
    }

    /**
     * The app's name for events and titles; the package name for an app not listed.
     */
    public static String getLabel(String packageName) {
        for (String[] app : APPS) {
            if (app[0].equals(packageName)) {
                return app[1];
            }
        }
        return packageName;
    }
}
