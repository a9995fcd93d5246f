/*
 * Shared base for wifi check results. It stores the result type integer that subclasses write to
 * and read from their parcels, and supplies a default action that is enabled, labelled from string
 * resources and opens the system wifi settings.
 */
package com.branetor.core.antivirus.model.wifi;

import android.content.Context;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.model.IErrorResult;

import app.util2.WifiUtils;

public abstract class BaseWifiDetectResult implements IErrorResult {
    protected int resultType;

    /**
     * Leaves resultType at 0; the subclasses' Parcel constructors rely on this one and then set
     * the field from the parcel.
     */
    public BaseWifiDetectResult() {
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public boolean isActionable() {
        return true;
    }

    @Override
    public String getActionLabel() {
        return SecurityApplication.getInstance().getString(R.string.turn_on_wifi);
    }

    public BaseWifiDetectResult(int resultType) {
        this.resultType = resultType;
    }

    public abstract String getKey();

    @Override
    public void performAction(Context activity) {
        WifiUtils.openWifiSettings(activity);
    }
}
