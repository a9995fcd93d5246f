/*
 * Base for every scan result item. It adds risk detection on top of IErrorResult, and checkRisk
 * logs the subclass's isRiskPresent result under the subclass's simple name.
 */
package com.branetor.core.antivirus.model;

import com.branetor.core.antivirus.app.SecurityApplication;

import logging.Logger;

public abstract class Risk
        implements IErrorResult {
    /**
     * Uses the runtime class, so a TrashRisk instance logs under "TrashRisk".
     */
    protected String tag = getClass().getSimpleName();

    public boolean checkRisk() {
        boolean bool = isRiskPresent();
        Logger.log(this.tag, bool);
        return bool;
    }

    public boolean isRecentlyScanned() {
        // Defaults to false; subclasses that store a handled or ignored time override this.
        return false;
    }

    @Override
    public String getActionLabel() {
        return SecurityApplication.getInstance().getString(2131887054);
    }

    protected abstract boolean isRiskPresent();
}
