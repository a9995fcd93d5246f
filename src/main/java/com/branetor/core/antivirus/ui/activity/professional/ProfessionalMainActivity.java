/*
 * Scans one app's media through the presenter, lists the found categories and cleans the selected
 * ones. createPresenter takes the package from the intent extra, falls back to the manager's
 * account id, and builds the presenter around a ProfessionalApp for it. onViewCreated wires the
 * list and starts the scan, and showScanResult fills the shared categories list. Every selection
 * change then goes through refreshData, which reads the presenter's total to label and enable the
 * clean button. Selection lives in two places: isSelected flags on categories and files, and
 * per-category sizes the presenter stores through putSize. onCleanFinished records the time,
 * reports the event and opens the result page.
 */
package com.branetor.core.antivirus.ui.activity.professional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.widget.common.row.CommonListRowC3;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import professional.ProfessionalAppManager;
import professional.ProfessionalMainPresenter;
import view.ProfessionalMainView;

/**
 * Messaging-app (WhatsApp) clean: the app's media by category with sizes. A category cleaned file
 * by file opens its detail screen, which hands back its selected size (result 2000); a category
 * cleaned whole is selected here. The clean ends on the result page (type 7).
 */
public class ProfessionalMainActivity extends BaseActivity<ProfessionalMainPresenter> implements ProfessionalMainView {

    /**
     * Request code for the detail screen; its result is only read when it comes back with result
     * code 2000 and data.
     */
    private static final int REQUEST_DETAIL = 1;
    /**
     * Any result for this request code restarts the scan, whatever its result code.
     */
    private static final int REQUEST_STORAGE = 8001;

    private String packageName;
    private TextView totalView;
    private TextView statusView;
    private Button cleanButton;
    /**
     * Categories from the last scan, in display order; the adapter reads this list by position, so
     * it is refilled in place rather than reassigned.
     */
    private final List<ProfessionalCategory> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    /**
     * Selected total captured when the clean button is pressed; onCleanFinished uses it for the
     * result title and header after the presenter has cleaned.
     */
    private long cleaningSize;

    /**
     * The from extra is only added when non-empty, while the package name is always put;
     * createPresenter falls back when that extra is empty.
     */
    public static Intent createIntent(Context context, String from, String packageName) {
        Intent intent = new Intent(context, ProfessionalMainActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("intent_key_from", from);
        }
        intent.putExtra("professional_package_name", packageName);
        return intent;
    }

    /**
     * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
     * added before startActivity.
     */
    public static void start(Context context, String from, String packageName) {
        Intent intent = createIntent(context, from, packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_professional_main;
    }

    /**
     * Also sets the packageName field that the toolbar title, getLabel and onCleanFinished read
     * later.
     */
    @Override
    protected ProfessionalMainPresenter createPresenter() {
        packageName = getIntent().getStringExtra("professional_package_name");
        if (TextUtils.isEmpty(packageName)) {
            packageName = ProfessionalAppManager.getInstance().getAccountId();
        }
        ProfessionalApp app = new ProfessionalApp(packageName);
        app.appName = ProfessionalAppManager.getLabel(packageName);
        return new ProfessionalMainPresenter(app);
    }

    @Override
    protected void onViewCreated(View rootView, @Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        setupToolbar(true, getString(R.string.pro_main_title, ProfessionalAppManager.getLabel(packageName)));
        totalView = findViewById(R.id.tv_pro_total);
        statusView = findViewById(R.id.tv_pro_status);
        cleanButton = findViewById(R.id.btn_pro_clean);
        RecyclerView listView = findViewById(R.id.rv_pro_categories);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        cleanButton.setOnClickListener(this::onCleanClick);
        // All-files access is checked only from Android 11 (R) on; the permission request is shown
        // when it is missing, and the scan below starts either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            checkStoragePermission(this);
        }
        startScan();
    }

    /**
     * Resets the header to zero and disables the button; only refreshData re-enables it, and only
     * for a positive selection.
     */
    private void startScan() {
        totalView.setText(FormatUtils.formatTrashSize(0));
        statusView.setText(R.string.pro_scanning);
        cleanButton.setEnabled(false);
        presenter.startScan();
    }

    @Override
    public void showScanResult(long totalSize, List<ProfessionalCategory> list) {
        // A scan result that arrives after finish is dropped, so a closing screen's views are not
        // updated.
        if (isFinishing()) {
            return;
        }
        categories.clear();
        categories.addAll(list);
        totalView.setText(FormatUtils.formatTrashSize(totalSize));
        statusView.setText(list.isEmpty() ? getString(R.string.pro_nothing_found) : getString(R.string.pro_found));
        refreshData();
    }

    @Override
    public void refreshData() {
        adapter.notifyDataSetChanged();
        // The button reflects the presenter's summed selection; a zero total keeps it disabled.
        long selected = presenter.getTotalSize();
        cleanButton.setEnabled(selected > 0);
        cleanButton.setText(getString(R.string.pro_clean_button, FormatUtils.formatTrashSize(selected)));
    }

    @Override
    public void showCleaning() {
        statusView.setText(R.string.pro_cleaning);
        cleanButton.setEnabled(false);
    }

    @Override
    public void onCleanFinished() {
        SettingsStore.setProfessionalPrefixTime(packageName, System.currentTimeMillis());
        StatisticsSender.getInstance().sendSimple("whatsapp_clean", "clean_finish", false);
        String title = getString(R.string.pro_result_title, FormatUtils.formatTrashSize(cleaningSize));
        // Type 7 picks this clean's result header; fromSource is passed on so the result page
        // keeps the entry source.
        ClearResultActivity.startWithFrom(this, new CleanResultHeaderModel(7, title, cleaningSize, R.string.pro_title), fromSource);
        finish();
    }

    private void onCleanClick(View v) {
        // Read before cleaning so onCleanFinished can report it; a zero or negative total leaves
        // without cleaning.
        cleaningSize = presenter.getTotalSize();
        if (cleaningSize <= 0) {
            return;
        }
        presenter.cleanSelected();
    }

    /** The bytes selected in the category. */
    private long selectedSize(ProfessionalCategory category) {
        // Type 2 categories are cleaned whole, so the selection is the flag and the full size;
        // other types keep a per-file selected size in the presenter as a string, and a missing
        // entry counts as zero.
        if (category.clearType == 2) {
            return category.isSelected ? category.size : 0;
        }
        String size = presenter.getSize(category.categoryID);
        return size == null ? 0 : Long.parseLong(size);
    }

    /**
     * Passes the current selected size so the detail screen starts from it; its answer comes back
     * through onActivityResult.
     */
    private void openDetail(ProfessionalCategory category) {
        Intent intent = new Intent(this, ProfessionalDetailActivity.class);
        intent.putExtra("extra_category_id", category.categoryID);
        intent.putExtra("extra_select_size", selectedSize(category));
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    /** Whole categories toggle; a per-file category selects or clears all its files. */
    private void toggle(ProfessionalCategory category) {
        if (category.clearType == 2) {
            presenter.toggleCategory(category);
            return;
        }
        // The new state is the opposite of the category's own flag. Example: an unselected
        // category with files of 3 and 5 bytes selects both and puts 8; toggling again clears both
        // and puts 0.
        boolean select = !category.isSelected;
        long size = 0;
        for (ProfessionalInfo info : category.professionalInfoList) {
            info.isSelected = select;
            size += select ? info.size : 0;
        }
        category.isSelected = select;
        presenter.putSize(category.categoryID, size);
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORAGE) {
            startScan();
        } else if (requestCode == REQUEST_DETAIL && resultCode == 2000 && data != null) {
            int categoryId = data.getIntExtra("extra_category_id", -1);
            presenter.putSize(categoryId, data.getLongExtra("extra_select_size", 0));
            // The returned size is stored first, then the category flag is recomputed from its
            // files: set only if it has files and every one is selected, so an empty category
            // stays unselected.
            for (ProfessionalCategory category : categories) {
                if (category.categoryID == categoryId) {
                    boolean all = !category.professionalInfoList.isEmpty();
                    for (ProfessionalInfo info : category.professionalInfoList) {
                        all &= info.isSelected;
                    }
                    category.isSelected = all;
                }
            }
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        presenter.release();
    }

    /**
     * Rows are built in code as CommonListRowC3 with a visible checkbox; the holders are anonymous
     * because binding reaches the row through itemView.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CommonListRowC3 row = new CommonListRowC3(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setCheckBoxVisibility(View.VISIBLE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ProfessionalCategory category = categories.get(position);
            CommonListRowC3 row = (CommonListRowC3) holder.itemView;
            row.getLeftImageView().setImageResource(R.drawable.ic_whatsapp);
            row.setText(category.desc + " (" + category.professionalInfoList.size() + ")");
            row.setRightText(FormatUtils.formatTrashSize(category.size));
            // A per-file category shows as checked when any of its files is selected, not only all
            // of them, because selectedSize is then above zero.
            row.setChecked(category.isSelected || selectedSize(category) > 0);
            row.showCollapsed();
            // The checkbox always toggles; a row tap toggles whole categories but opens the detail
            // screen for per-file ones.
            row.setCheckBoxOnClickListener(v -> toggle(category));
            row.setOnClickListener(v -> {
                if (category.clearType == 2) {
                    toggle(category);
                } else {
                    openDetail(category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
