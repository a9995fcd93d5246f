/*
 * Picks the ResultSource once, when from builds the object, and keeps it so build can be called
 * again for the same page. sourceFor can also be called on its own and creates a new manager each
 * time, handing it the host context. build asks the source for its list, or returns a new empty
 * list when the type had no manager.
 */
package cards;

import android.content.Context;

import com.branetor.core.antivirus.work.manager.result.BigFileCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.DupFileResultManager;
import com.branetor.core.antivirus.work.manager.result.FileVirusCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.NotificationCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.PhotoCompressionResultManager;
import com.branetor.core.antivirus.work.manager.result.PowerSaveResultManager;
import com.branetor.core.antivirus.work.manager.result.ProcessCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.ProfessionalCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.TrashCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.VideoCleanResultManager;
import com.branetor.core.antivirus.work.manager.result.VirusScanResultManager;
import com.branetor.core.antivirus.work.manager.result.WifiSafeResultManager;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

import java.util.ArrayList;
import java.util.List;

import app.result.CleanResultItem;
import pagedata.ResultSource;

/**
 * Builds the card list of a result page: the result type picks the page's manager (the same type
 * numbers as CleanResultHeaderModel.type and ResultEventNames' legacy tables).
 */
public class CardBuilder {

    /**
     * Null when the type passed to from has no case in sourceFor; build checks for this before
     * each use.
     */
    private final ResultSource source;

    private CardBuilder(ResultSource source) {
        this.source = source;
    }

    /**
     * For example, from(3, host) holds a new VirusScanResultManager, while from(12, host) holds
     * null, so its build always returns an empty list.
     */
    public static CardBuilder from(int resultType, Context host) {
        return new CardBuilder(sourceFor(resultType, host));
    }

    /**
     * The page's manager, or null for a type without result cards.
     */
    public static ResultSource sourceFor(int resultType, Context host) {
        // Types 12 and 13, and any number outside 1 to 14, have no case and go to default. Each
        // call creates a fresh manager, so two calls with the same type give two separate objects.
        switch (resultType) {
            case 1:
                return new TrashCleanResultManager(host);
            case 2:
                return new ProcessCleanResultManager(host);
            case 3:
                return new VirusScanResultManager(host);
            case 4:
                return new WifiSafeResultManager(host);
            case 5:
                return new NotificationCleanResultManager(host);
            case 6:
                return new FileVirusCleanResultManager(host);
            case 7:
                return new ProfessionalCleanResultManager(host);
            case 8:
                return new DupFileResultManager(host);
            case 9:
                return new PowerSaveResultManager(host);
            case 10:
                return new BigFileCleanResultManager(host);
            case 11:
                return new VideoCleanResultManager(host);
            case 14:
                return new PhotoCompressionResultManager(host);
            default:
                return null;
        }
    }

    /**
     * Never null; isBack is true when the page is rebuilt on return, so no show events repeat.
     */
    public List<CleanResultItem<? extends BaseCleanResultItemModel>> build(boolean isBack) {
        // A new list on each call, so a caller that adds to it changes no one else's list.
        if (source == null) {
            return new ArrayList<>();
        }
        // isBack is passed on unchanged, and the source's list is returned as it is.
        return source.collectResults(isBack);
    }
}
