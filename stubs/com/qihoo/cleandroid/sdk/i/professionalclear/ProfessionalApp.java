// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.professionalclear;

/** A messaging app whose media is cleaned (one per package). */
public class ProfessionalApp {
    public String packageName;
    public String appName;

    public ProfessionalApp() {
    }

    public ProfessionalApp(String packageName) {
        this.packageName = packageName;
    }
}
