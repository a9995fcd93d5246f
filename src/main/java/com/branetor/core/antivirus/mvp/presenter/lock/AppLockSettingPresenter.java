/*
 * Builds the app-lock settings screen as titled groups of SettingItem rows and applies the user's
 * changes through AppLockManager and AppLockPrefs. buildSettingGroups appends to settingGroups,
 * which is why rebuildSettingGroups clears the list first. There is an optional first group with
 * the lock-mode and two entry rows. A second group holds toggles whose presence depends on
 * fingerprint hardware, a settings-store flag and the current lock type. A last group holds the
 * feedback row. Each toggle method flips the item's checked flag, stores the new value through
 * AppLockManager and tells the view which section changed. The option-list methods mark as
 * selected the entry whose value matches the stored setting.
 */
package com.branetor.core.antivirus.mvp.presenter.lock;

import android.content.Context;
import android.util.SparseArray;

import app.fingerprint.FingerprintHelper;
import app.lock.AppLockManager;
import app.lock.prefs.AppLockPrefs;
import app.settings.SettingsStore;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;

import mvpview.SettingView;

import java.util.ArrayList;
import java.util.List;

import lockmodel.AppGroup;
import lockmodel.SettingItem;
import lockmodel.SettingOption;

import mvp.BasePresenter;

import app.stats.StatisticsSender;

public class AppLockSettingPresenter extends BasePresenter<SettingView> {
    private Context context;
    private List<AppGroup<SettingItem>> settingGroups = new ArrayList<>();
    private SparseArray<String> levelLabels;
    private SparseArray<String> optionLabels;

    public AppLockSettingPresenter(Context context) {
        this.context = context;
        // Maps lock types 1 and 2 to the same labels that getLockTypeOptions uses. getLevelLabel
        // reads from this map.
        levelLabels = new SparseArray<>(2);
        levelLabels.put(1, this.context.getString(2131886472));
        levelLabels.put(2, this.context.getString(2131886471));

        optionLabels = new SparseArray<>(3);
        optionLabels.put(1, this.context.getString(2131886464));
        optionLabels.put(1, this.context.getString(2131886463));
        optionLabels.put(1, this.context.getString(2131886465));
    }

    public String getLabel(int type) {
        if(type == 1) {
            return AppLockManager.getInstance().getFirstLabel();
        } else if(type == 2) {
            return AppLockManager.getInstance().getSecondLabel();
        }
        // Any type other than 1 or 2 gives null.
        return null;
    }

    public List<SettingOption> getLockTypeOptions() {
        List<SettingOption> options = new ArrayList<>();
        SettingOption lv1 = new SettingOption();
        lv1.label = context.getString(2131886472);
        lv1.value = 1;
        // An option is selected when its value equals the current lock type. Only one of the two
        // can match.
        lv1.selected = getCurrentLockType() == lv1.value;
        options.add(lv1);

        SettingOption lv2 = new SettingOption();
        lv2.label = context.getString(2131886471);
        lv2.value = 2;
        lv2.selected = getCurrentLockType() == lv2.value;
        options.add(lv2);
        return options;
    }

    /**
     * Groups are appended without clearing settingGroups, so a second direct call would duplicate
     * them. rebuildSettingGroups clears the list first.
     */
    public void buildSettingGroups(boolean showLockSettings){
        if(showLockSettings) {
            List<SettingItem> group = new ArrayList<>(3);
            SettingItem lockMode = new SettingItem();
            lockMode.title = context.getString(2131886470);
            // Type 3 is used only for this row, which is also the only row with a valueLabel. Type
            // 1 rows carry a checked state, and type 2 rows carry neither.
            lockMode.type = 3;
            lockMode.valueLabel = getLevelLabel(getCurrentLockType());
            // Each row gets a distinct id from 1 to 9. Because some rows are added only under
            // conditions, the id identifies a row where its position cannot.
            lockMode.id = 1;
            group.add(lockMode);

            SettingItem break_setting = new SettingItem();
            break_setting.title = context.getString(2131886468);
            break_setting.type = 2;
            break_setting.id = 2;
            group.add(break_setting);

            SettingItem fingerprint_setting = new SettingItem();
            fingerprint_setting.title = context.getString(2131886469);
            fingerprint_setting.type = 2;
            fingerprint_setting.id = 3;
            group.add(fingerprint_setting);

            AppGroup advancedGroup = new AppGroup(context.getString(2131886428), group);
            settingGroups.add(advancedGroup);
        }
        // The rows of this group vary with the device. The id-4 row appears only with fingerprint
        // hardware, the id-5 row only when the settings-store flag is set, and the id-9 row only
        // for lock type 1. The id-6 and id-7 rows are always present.
        List<SettingItem> group = new ArrayList<>(4);
        if(FingerprintHelper.getInstance().isHardwareAvailable()) {
            SettingItem fpAppLock = new SettingItem();
            fpAppLock.title = context.getResources().getString(2131887102);
            fpAppLock.subtitle = context.getResources().getString(2131887103);
            fpAppLock.type = 1;
            fpAppLock.id = 4;
            // The row shows as checked only when fingerprint unlock is enabled and a fingerprint
            // is enrolled.
            fpAppLock.checked = AppLockManager.getInstance().isFingerprintEnabled() && FingerprintHelper.getInstance().hasEnrolled();
            group.add(fpAppLock);
        }

        if(SettingsStore.isNewInstallAppLockEnabled()) {
            SettingItem intruder_selfie = new SettingItem();
            intruder_selfie.title = context.getString(2131886466);
            intruder_selfie.subtitle = context.getString(2131886467);
            intruder_selfie.type = 1;
            intruder_selfie.checked = AppLockManager.getInstance().isSelfieEnabled();
            intruder_selfie.id = 5;
            group.add(intruder_selfie);
        }

        if(AppLockManager.getInstance().getLockType() == 1) {
            SettingItem pattern = new SettingItem();
            pattern.title = context.getString(2131886461);
            pattern.type = 1;
            pattern.id = 9;
            pattern.checked = AppLockManager.getInstance().isNotifyEnabled();
            group.add(pattern);
        }

        SettingItem notify = new SettingItem();
        notify.title = context.getString(2131886474);
        notify.type = 1;
        notify.id = 6;
        notify.checked = AppLockManager.getInstance().isQuickLockEnabled();
        group.add(notify);

        SettingItem keyboard = new SettingItem();
        keyboard.title = context.getString(2131886462);
        keyboard.type = 2;
        keyboard.id = 7;
        group.add(keyboard);

        AppGroup aboutGroup = new AppGroup(context.getString(2131886427), group);
        settingGroups.add(aboutGroup);

        List<SettingItem> lastGroup = new ArrayList<>(1);
        SettingItem feedback = new SettingItem();
        feedback.title = context.getString(2131886457);
        feedback.subtitle = context.getString(2131886458);
        feedback.type = 2;
        feedback.id = 8;
        lastGroup.add(feedback);

        AppGroup aboutGroup1 = new AppGroup(context.getString(2131886457), lastGroup);
        settingGroups.add(aboutGroup1);
    }

    public void toggleFingerprint(int sectionIndex, SettingItem item) {
        // With no enrolled fingerprint, the item is left unchanged and the view shows the
        // fingerprint dialog instead.
        if(!FingerprintHelper.getInstance().hasEnrolled()) {
            if (getView() != null) {
                getView().showAdvanceFingerprintDialog();
            }
            return;
        }
        // When the helper is not ready, the state is not flipped, but the view is still notified
        // with the unchanged item.
        if(FingerprintHelper.getInstance().isReady()) {
            item.checked = !item.checked;
            AppLockManager.getInstance().setFingerprintEnabled(item.checked);
            if(item.checked) {
                StatisticsSender.getInstance().sendSimple("app_lock_setting_page", "fingerprint_done", false);
            }
        }
        if (getView() != null) {
            getView().onItemToggled(sectionIndex, item);
        }
    }

    public void toggleQuickLock(int sectionIndex, SettingItem item) {
        item.checked = !item.checked;
        AppLockManager.getInstance().setQuickLockEnabled(item.checked);
        if (getView() != null) {
            getView().onItemStateChanged(sectionIndex, item);
        }
    }

    public void togglePatternVisible(int sectionIndex, SettingItem item) {
        item.checked = !item.checked;
        AppLockManager.getInstance().setPatternVisible(item.checked);
        if (getView() != null) {
            getView().onItemUpdated(sectionIndex, item);
        }
    }

    public void toggleNotification(int sectionIndex, SettingItem item) {
        item.checked = !item.checked;
        AppLockManager.getInstance().setNotificationEnabled(item.checked);
        if (getView() != null) {
            getView().onItemValueChanged(sectionIndex, item);
        }
    }

    public void rebuildSettingGroups(boolean showFirstGroup) {
        if(settingGroups != null) {
            settingGroups.clear();
        }
        buildSettingGroups(showFirstGroup);
    }

    public void saveMode(int sectionIndex, SettingItem item, SettingOption option) {
        // Only the option's value is stored here. The view is not notified.
        AppLockPrefs.setLockTimeType(option.value);
    }

    public void applyLockMode(int sectionIndex, SettingItem item, SettingOption option) {
        AppLockManager.getInstance().setPwdType(option.value);
        item.valueLabel = option.label;
        if(getView() != null) {
            getView().onSettingListChanged(sectionIndex, item);
        }
    }

    public boolean isLockEnabled() {
        return 1 == AppLockContentProvider.getStatus();
    }

    public int getSavedMode() {
        // When nothing is stored, the mode defaults to 3. That is the value of the first option in
        // getFingerprintOptions, so that option starts out selected.
        return AppLockPrefs.getLockTimeType(3);
    }

    public String getLevelLabel(int level) {
        // SparseArray.get returns null for any level other than 1 or 2.
        return levelLabels.get(level);
    }

    public int getCurrentLockType() {
        return AppLockManager.getInstance().getLockType();
    }

    public List<AppGroup<SettingItem>> getSettingGroups() {
        return settingGroups;
    }

    /**
     * The options are listed in the order 3, 1, 2. At most one is selected, the one whose value
     * equals the saved mode.
     */
    public List<SettingOption> getFingerprintOptions() {
        List<SettingOption> options = new ArrayList<>();
        SettingOption eachTime = new SettingOption();
        eachTime.label = context.getString(2131886465);
        eachTime.value = 3;
        eachTime.selected = getSavedMode() == eachTime.value;
        options.add(eachTime);

        SettingOption boot = new SettingOption();
        boot.label = context.getString(2131886464);
        boot.value = 1;
        boot.selected = getSavedMode() == boot.value;
        options.add(boot);

        SettingOption screenOff = new SettingOption();
        screenOff.label = context.getString(2131886463);
        screenOff.value = 2;
        screenOff.selected = getSavedMode() == screenOff.value;
        options.add(screenOff);
        return options;
    }
}
