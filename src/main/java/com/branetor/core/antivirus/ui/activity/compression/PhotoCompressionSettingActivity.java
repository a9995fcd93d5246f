/*
 * Shows and edits the photo compression options held by the base class's VideoProvider: a
 * delete-original checkbox and a quality slider. initViews reads the current option once and
 * copies it into a local object. Each listener writes its field into that copy, passes it to
 * updateOption and saves the changed value through PrefHelper, so each control keeps the other's
 * latest value. The slider turns quality into progress as (quality - 20) / 0.6, and progress back
 * into quality as progress * 0.6 + 20.
 */
package com.branetor.core.antivirus.ui.activity.compression;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.R;

import app.media.VideoProvider;

import app.prefs.PrefHelper;

public class PhotoCompressionSettingActivity extends BasePhotoCompressionActivity {


    private void initViews() {
        setupToolbar(true, getString(2131886791));
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        TextView qualityText = (TextView) findViewById(2131363109);
        SeekBar seekBar = (SeekBar) findViewById(2131362861);
        VideoProvider provider = presenter2;
        VideoProvider.CompressionOption option = provider.getOption();
        checkBox.setChecked(option.deleteOriginal);
        qualityText.setText(option.quality + "%");
        // Worked example: a quality of 50 gives (50 - 20) / 0.6 = 50 progress, and progress 100
        // maps back to 80%.
        seekBar.setProgress((int) ((float) (option.quality - 20) / 0.6));

        // Both listeners change this one shared copy, so an update from one control also carries
        // the other control's last value.
        VideoProvider.CompressionOption opt = new VideoProvider.CompressionOption();
        opt.deleteOriginal = option.deleteOriginal;
        opt.quality = option.quality;
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            opt.deleteOriginal = isChecked;
            provider.updateOption(opt);
            PrefHelper.putBoolean("key_compression_delete_original", isChecked);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the label changes; the option and the preference are
                // written once, when the drag ends.
                int quality = (int) ((float) progress * 0.6) + 20;
                qualityText.setText(quality + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int quality = (int) ((float) progress * 0.6) + 20;
                opt.quality = quality;
                provider.updateOption(opt);
                PrefHelper.putInt("key_compression_quality", quality);
            }
        });
    }

    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, PhotoCompressionSettingActivity.class);
        // A context that is not an AppCompatActivity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", from);
        return intent;
    }

    public static void start(Context context, String from) {
        context.startActivity(createIntent(context, from));
    }

    @Override
    protected int getLayoutResId() {
        return 2131558467;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState, @Nullable Bundle intent) {
        initViews();
    }

    @Override
    public int getDialogType() {
        return 14;
    }

    @Override
    public long getTotalSize() {
        return 0L;
    }
}
