package mvpview;

import lockmodel.SettingItem;

/**
 * The app lock settings screen as its presenter sees it. pos is the row's adapter position.
 */
public interface SettingView {
    void showAdvanceFingerprintDialog();

    void onItemValueChanged(int pos, SettingItem settingItem);

    void onItemToggled(int pos, SettingItem settingItem);

    void onItemUpdated(int pos, SettingItem settingItem);

    void onItemStateChanged(int pos, SettingItem settingItem);

    void onSettingListChanged(int pos, SettingItem settingItem);
}
