package com.branetor.core.antivirus.ui.activity.lock;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.mvp.presenter.lock.IntruderSelfiePresenter;
import com.ixvidex.virus.security.R;

import app.lock.model.ScreenshotInfo;
import app.lock.prefs.AppLockPrefs;
import app.util2.PermissionUtils;
import lockview.IntruderSelfieView;

/**
 * Intruder selfies: the switch that turns them on (asks for the camera) and the photos taken after
 * wrong passwords, newest first.
 */
public class IntruderSelfieActivity extends BaseActivity<IntruderSelfiePresenter> implements IntruderSelfieView {
    private ListView listView;
    private TextView emptyView;
    private final SelfieAdapter adapter = new SelfieAdapter();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intruder_selfie;
    }

    @Override
    protected IntruderSelfiePresenter createPresenter() {
        return new IntruderSelfiePresenter(this);
    }

    @Override
    protected void onViewCreated(View rootView, @Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        listView = findViewById(R.id.selfie_list);
        emptyView = findViewById(R.id.selfie_empty);
        listView.setAdapter(adapter);
        Switch selfieSwitch = findViewById(R.id.selfie_switch);
        selfieSwitch.setChecked(AppLockPrefs.isIntruderSelfieSwitch());
        selfieSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLockPrefs.setIntruderSelfieSwitch(isChecked);
                if (isChecked && !PermissionUtils.hasCameraPermission(IntruderSelfieActivity.this)) {
                    ActivityCompat.requestPermissions(IntruderSelfieActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        });
        findViewById(R.id.selfie_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearSelfies();
                onSelfiesLoaded();
            }
        });
        presenter.attachView(this);
        presenter.loadSelfies();
    }

    @Override
    public void onSelfiesLoaded() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(presenter.getSelfies().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class SelfieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return presenter == null ? 0 : presenter.getSelfies().size();
        }

        @Override
        public ScreenshotInfo getItem(int position) {
            return presenter.getSelfie(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView image = new ImageView(parent.getContext());
            image.setImageDrawable(getItem(position).drawable);
            row.addView(image, new LinearLayout.LayoutParams(160, 120));
            TextView time = new TextView(parent.getContext());
            time.setText(getItem(position).displayTime);
            row.addView(time);
            return row;
        }
    }
}
