package com.branetor.core.antivirus.work.professional;

import androidx.annotation.DrawableRes;

/**
 * A messaging app the professional clean supports, as the result card and the tools list show it.
 */
public class ProfessionalAppEx {
    public String packageName;
    @DrawableRes
    public int iconRes;
    public String label;
    public String subtitle;

    public ProfessionalAppEx(String packageName, int iconRes, String label, String subtitle) {
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.label = label;
        this.subtitle = subtitle;
    }
}
