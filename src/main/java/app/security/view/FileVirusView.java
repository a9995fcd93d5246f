package app.security.view;

import com.branetor.core.antivirus.model.Risk;

import java.util.List;

import app.lock4.PackageHolder;

/**
 * The file virus scan screen. showDone comes when the file walk has started (the screen starts
 * its animation), showProgress with the percentage and the file being walked, and showRisks once
 * both halves of the scan have ended.
 */
public interface FileVirusView extends ScanView {

    void showDone();

    void showProgress(int total, int current, PackageHolder holder);

    void showRisks(List<Risk> risks);
}
