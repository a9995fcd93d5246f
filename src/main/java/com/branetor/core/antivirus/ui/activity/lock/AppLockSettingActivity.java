/*
 * Shows the app-lock settings screen as a grouped RecyclerView. The groups come from
 * AppLockSettingPresenter and are built with the "key_auth" flag read from the launching Intent.
 * onItemClick routes each tap by SettingItem.id: some ids open a dialog or another screen, and
 * others hand the item and its row position to the presenter. The presenter reports back through
 * the SettingView callbacks, so the activity either redraws one row or rebuilds the whole list.
 * Password creation and change are started through AppLockManager with one of two request codes,
 * and their results are handled in onActivityResult. Most actions also send a statistics event.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.mvp.presenter.lock.AppLockSettingPresenter;
import com.branetor.core.antivirus.ui.dialog.CommonChoiceDialog;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;

import mvpview.SettingView;

import callback.ItemClickListener2;

import app.lock.AppLockManager;

import app.lock.config.LockConfig;

import recycler.HeaderItemDecoration;

import lockmodel.SettingOption;
import lockmodel.SettingItem;
import lockmodel.AppGroup;

import app.ui.list3.GroupedListAdapter;

import app.util2.ToastUtils;

import app.stats.StatisticsSender;

import app.stats.LockPasswordType;

import list.DividerItemDecoration;

public class AppLockSettingActivity extends BaseActivity<AppLockSettingPresenter> implements SettingView, ItemClickListener2 {
    /**
     * Request codes passed to AppLockManager. onActivityResult uses them to tell a newly created
     * password apart from a changed one, and the two get different handling.
     */
    private static final int REQUEST_FOR_CREATE_PWD = 1001;
    private static final int REQUEST_FOR_MODIFY_PWD = 1002;

    private GroupedListAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private CommonPromptDialog promptDialog;
    /**
     * Read from the "key_auth" extra in initRecyclerView and passed again on every rebuild, so
     * rebuilt groups match the first build.
     */
    private boolean authenticated;
    private Toolbar toolbar3;

    /**
     * Opens the screen from any Context. FLAG_ACTIVITY_NEW_TASK is needed when the caller is not
     * an Activity, for example a service. The flag is carried in the "key_auth" extra.
     */
    public static void launch(Context context, boolean authenticated) {
        Intent intent = new Intent(context, AppLockSettingActivity.class);
        intent.putExtra("key_auth", authenticated);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected AppLockSettingPresenter createPresenter() {
        return new AppLockSettingPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558433;
    }

    /**
     * Runs from onViewCreated. The empty view's visibility is set once here from
     * presenter.isLockEnabled(). Neither the per-row callbacks nor onSettingListChanged touch it
     * afterwards.
     */
    protected void initViews() {
        setSupportActionBar(toolbar3 = (Toolbar) findViewById(R.id.toolbar));
        // The toolbar's navigation arrow behaves exactly like the system back button.
        toolbar3.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(2131363180);
        boolean empty = !presenter.isLockEnabled();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        initRecyclerView();
    }

    private void initRecyclerView() {
        Intent intent = getIntent();
        // With no launching Intent or no extra, authenticated stays false and the groups are built
        // for the unauthenticated case.
        if (intent != null) {
            authenticated = intent.getBooleanExtra("key_auth", false);
        }
        // The groups must exist before the adapter is created, because the adapter is handed the
        // presenter's group list directly.
        presenter.buildSettingGroups(authenticated);
        recyclerView = (RecyclerView) findViewById(2131362781);
        adapter = new GroupedListAdapter(this, presenter.getSettingGroups());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both decorations are built from the adapter, so they must come after it. Divider insets
        // are given in floats.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(adapter);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), 2131231421,
                null);
        dividerItemDecoration.setDivider(drawable);
        dividerItemDecoration.setDividerInsets(30.0F, 15.0F);
        recyclerView.addItemDecoration(dividerItemDecoration);
        HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(adapter);
        recyclerView.addItemDecoration(headerItemDecoration);
        // A zero change duration makes notifyItemChanged redraw a toggled row at once instead of
        // cross-fading old and new content.
        recyclerView.getItemAnimator()
                .setChangeDuration(0L);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pGrpPos, int pos) {
        final AppGroup group = (AppGroup) adapter.getGroups().get(pGrpPos);
        final SettingItem itemData = (SettingItem) group.items.get(pos);
        final int adapterPosition = holder.getAdapterPosition();
        switch (itemData.id) {
            // Password type: the choice goes through a chooser dialog and may lead to a
            // create-password prompt (see showChangePasswordDialog).
            case 1:
                StatisticsSender.getInstance().sendSimple("app_lock_setting_page", "password_type", false);
                showChangePasswordDialog(itemData, adapterPosition);
                break;
            case 2:
                // Uses REQUEST_FOR_MODIFY_PWD, so on success onActivityResult shows a toast chosen
                // by the returned password type.
                AppLockManager.getInstance()
                        .startLockCreate(this, REQUEST_FOR_MODIFY_PWD);
                StatisticsSender.getInstance()
                        .sendWithExtra("app_lock_setting_page", "change_password",
                                LockPasswordType.getPasswordKey(), false);
                break;
            case 3:
                SetupEmailActivity.start(this, false);
                StatisticsSender.getInstance()
                        .sendSimple("app_lock_setting_page", "setting_mail", false);
                break;
            case 4:
                StatisticsSender.getInstance()
                        .sendSimple("app_lock_setting_page", "fingerprint_click", false);
                // The toggle and any follow-up belong to the presenter. It receives the row
                // position so it can report back through a SettingView callback.
                presenter.toggleFingerprint(adapterPosition, itemData);
                break;
            case 5:
                presenter.togglePatternVisible(adapterPosition, itemData);
                // The event name depends on itemData.checked as it stands after the presenter call
                // returns.
                if (itemData.checked) {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "monitor_newapp_on", false);
                } else {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "monitor_newapp_off", false);
                }
                break;
            case 6:
                presenter.toggleNotification(adapterPosition, itemData);
                // Same pattern as case 5: the on/off event is picked from checked after the
                // presenter has run.
                if (itemData.checked) {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "vibration_on", false);
                } else {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "vibration_off", false);
                }
                break;
            case 7:
                StatisticsSender.getInstance()
                        .sendSimple("app_lock_setting_page", "lock_mode", false);
                // The mode is saved and logged only when the user picks an option; closing the
                // dialog changes nothing. choice.value 1, 2 and 3 each send their own event. Any
                // other value is still saved but sends no event.
                showLockModeDialog(new CommonChoiceDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, SettingOption choice) {
                        presenter.saveMode(adapterPosition, itemData, choice);
                        switch (choice.value) {
                            case 1:
                                StatisticsSender.getInstance()
                                        .sendSimple("app_lock_setting_page", "lock_mode_screen_off", false);
                                break;
                            case 2:
                                StatisticsSender.getInstance()
                                        .sendSimple("app_lock_setting_page", "lock_mode_screen_off_3m", false);
                                break;
                            case 3:
                                StatisticsSender.getInstance()
                                        .sendSimple("app_lock_setting_page", "lock_mode_exit_app", false);
                                break;
                        }
                    }
                });
                break;
            case 8:
                // Opens the intruder selfie screen. No event is sent for this tap.
                startActivity(new Intent(this, IntruderSelfieActivity.class));
                break;
            case 9:
                presenter.toggleQuickLock(adapterPosition, itemData);
                if (itemData.checked) {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "hide_on", false);
                } else {
                    StatisticsSender.getInstance()
                            .sendSimple("app_lock_setting_page", "hide_off", false);
                }
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    @Override
    public void onItemValueChanged(int pos, SettingItem settingItem) {
        // This callback and the next three only redraw the row at pos from the item the adapter
        // already holds. The settingItem argument is not read.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onItemToggled(int pos, SettingItem settingItem) {
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onItemUpdated(final int pos, SettingItem settingItem) {
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onItemStateChanged(int pos, SettingItem settingItem) {
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onSettingListChanged(int pos, SettingItem settingItem) {
        // Unlike the per-row callbacks, this rebuilds the groups with the same authenticated flag,
        // hands the new list to the adapter and redraws everything.
        presenter.rebuildSettingGroups(authenticated);
        adapter.setGroups(presenter.getSettingGroups());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        // All view setup runs from this BaseActivity hook, not from onCreate.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per creation, so a configuration change that recreates the activity sends it
        // again.
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "setting_lock_show", false);
    }

    private void showLockModeDialog(CommonChoiceDialog.OnItemSelectedListener onItemClickListener) {
        // Lists getFingerprintOptions under the shared title string. The caller's listener
        // receives the chosen SettingOption.
        String title = getString(2131886248);
        new CommonChoiceDialog.Builder(this).setTitle(title)
                .setItems(presenter.getFingerprintOptions())
                .setListener(onItemClickListener)
                .create()
                .show();
    }

    private void showPasswordTypeDialog(CommonChoiceDialog.OnItemSelectedListener onItemClickListener) {
        // Same dialog shape as showLockModeDialog, but lists getLockTypeOptions.
        String title = getString(2131886248);
        new CommonChoiceDialog.Builder(this).setTitle(title)
                .setItems(presenter.getLockTypeOptions())
                .setListener(onItemClickListener)
                .create()
                .show();
    }

    /**
     * Example: if getLabel(type) returns "" for the chosen type, the user gets the create-password
     * prompt and nothing is applied yet. A non-empty label makes the presenter apply the choice to
     * the row immediately and sends the done event.
     */
    private void showChangePasswordDialog(final SettingItem itemData, final int adapterPosition) {
        showPasswordTypeDialog(new CommonChoiceDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, SettingOption choice) {
                final int type = choice.value;
                String label = ((AppLockSettingPresenter) presenter).getLabel(type);
                if (TextUtils.isEmpty(label)) {
                    showCreatePasswordDialog(type);
                } else {
                    presenter.applyLockMode(adapterPosition, itemData, choice);
                    StatisticsSender.getInstance()
                            .sendWithExtra("app_lock_setting_page", "change_password_type_done",
                                    LockPasswordType.getPasswordKey(), false);
                }
            }
        });
    }

    private void showCreatePasswordDialog(final int type) {
        // Type 1 selects one title/message pair and any other type selects the other pair. The
        // show event is sent right after show(), whatever button is tapped later.
        String title = getString(1 == type ? 2131886612 : 2131886614);
        String message = getString(1 == type ? 2131886802 : 2131886804);
        new CommonPromptDialog.Builder(AppLockSettingActivity.this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(2131886792), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsSender.getInstance()
                                .sendSimple("app_lock_dialog_action", "set_create_pwd_ok", false);
                        startPasswordSetup(type);
                    }
                })
                .setNegativeButton(getString(2131886234), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsSender.getInstance()
                                .sendSimple("app_lock_dialog_action", "set_create_pwd_close", false);
                    }
                })
                .create()
                .show();
        StatisticsSender.getInstance()
                .sendSimple("app_lock_dialog_action", "set_create_pwd_show", false);
    }

    private void startPasswordSetup(int passwordType) {
        // Passes the chosen type so creation starts in that mode. The result returns to
        // onActivityResult under REQUEST_FOR_CREATE_PWD.
        AppLockManager.getInstance()
                .startLockCreateWithType(this, passwordType, REQUEST_FOR_CREATE_PWD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled flow leaves the list untouched.
        if (REQUEST_FOR_CREATE_PWD == requestCode && Activity.RESULT_OK == resultCode) {
            // A missing Intent or extra reads as 0, and 0 is treated as nothing created: no
            // rebuild and no event.
            int type = data != null ? data.getIntExtra("key_lock_pwd_type", 0) : 0;
            if (type != 0) {
                // The whole list is rebuilt rather than one row, then the done event is sent only
                // if LockConfig now holds a non-empty password.
                presenter.rebuildSettingGroups(authenticated);
                adapter.setGroups(presenter.getSettingGroups());
                adapter.notifyDataSetChanged();
                String pwd = LockConfig.getInstance()
                        .getPassword();
                if (!TextUtils.isEmpty(pwd)) {
                    StatisticsSender.getInstance()
                            .sendWithExtra("app_lock_setting_page", "change_password_type_done",
                                    LockPasswordType.getPasswordKey(), false);
                }
            }
        } else if (REQUEST_FOR_MODIFY_PWD == requestCode && Activity.RESULT_OK == resultCode) {
            // Type 1 and type 2 each show their own toast text. Any other value shows nothing.
            int type = data != null ? data.getIntExtra("key_lock_pwd_type", 0) : 0;
            if (1 == type) {
                ToastUtils.showToast(getString(2131886662));
            } else if (2 == type) {
                ToastUtils.showToast(getString(2131886687));
            }
        }
    }

    @Override
    public void showAdvanceFingerprintDialog() {
        if (promptDialog == null) {
            promptDialog = new CommonPromptDialog.Builder(this).setTitle(getString(2131886611))
                    .setMessage(getString(2131886689))
                    .setPositiveButton(getString(2131886653), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent2);
                            StatisticsSender.getInstance()
                                    .sendSimple("app_lock_dialog_action", "advance_finger_ok", false);
                            promptDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(2131886233), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsSender.getInstance()
                                    .sendSimple("app_lock_dialog_action", "advance_finger_close", false);
                        }
                    })
                    .create();
        }
        promptDialog.show();
        StatisticsSender.getInstance()
                .sendSimple("app_lock_dialog_action", "advance_finger_show", false);
    }
}
