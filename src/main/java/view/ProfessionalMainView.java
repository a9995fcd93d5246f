package view;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;

import java.util.List;

import mvp.BaseView;

/**
 * The messaging-app clean screen: the scanned categories with their total, selection changes, and
 * the clean's start and end.
 */
public interface ProfessionalMainView extends BaseView {

    void showScanResult(long totalSize, List<ProfessionalCategory> categories);

    void refreshData();

    void showCleaning();

    void onCleanFinished();
}
