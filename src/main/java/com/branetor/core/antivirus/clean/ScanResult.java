/*
 * Stores the Context given at construction and exposes nothing else.
 */
package com.branetor.core.antivirus.clean;

import android.content.Context;

public class ScanResult {
    private Context context;

    public ScanResult(Context context) {
        this.context = context;
    }
}
