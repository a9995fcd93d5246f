/*
 * Supplies the professional cleaning entry, which is shown only while an app tied to a stored
 * account id is installed. FunctionManager checks isInstalled to decide whether to add this entry
 * to its professional group or drop it, and FunctionClickHandler opens the professional screen for
 * its PROFESSION_CLEAN tag.
 */
package app.function;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import professional.ProfessionalAppManager;
import app.util.ContextHolder;
import app.util2.AppUtils;

public class ProfessionalItem implements FunctionItem {

    /**
     * Read once in the constructor from ProfessionalAppManager, so a later change needs a new
     * instance.
     */
    private String accountId;

    public ProfessionalItem() {
        this.accountId = ProfessionalAppManager.getInstance().getAccountId();
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_whatsapp);
    }

    public boolean isInstalled() {
        // A null or empty id returns false without asking AppUtils. Otherwise the result is
        // whatever AppUtils reports for that id.
        boolean appInstalled = !TextUtils.isEmpty(accountId) && AppUtils.isAppInstalled(accountId);
        return appInstalled;
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.PROFESSION_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.pro_title);
    }

    @Override
    public String getClickEvent() {
        return "professional_click";
    }
}
