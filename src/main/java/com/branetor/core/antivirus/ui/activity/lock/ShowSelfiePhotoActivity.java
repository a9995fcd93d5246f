package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvidex.virus.security.R;

import app.lock.manager.ScreenshotCache;
import app.lock.prefs.AppLockPrefs;
import app.util.ContextHolder;

/**
 * Tips after an unlock: someone tried a wrong password, here is the photo taken; opens the list.
 */
public class ShowSelfiePhotoActivity extends AppCompatActivity {

    public static Intent createIntent() {
        Intent intent = new Intent(ContextHolder.getContext(), ShowSelfiePhotoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_selfie_photo);
        AppLockPrefs.setShowSelfieTipsDialog(false);
        ImageView photo = findViewById(R.id.selfie_photo);
        if (ScreenshotCache.getInstance().previewBitmap != null) {
            photo.setImageDrawable(new BitmapDrawable(getResources(), ScreenshotCache.getInstance().previewBitmap));
        }
        findViewById(R.id.selfie_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShowSelfiePhotoActivity.this, IntruderSelfieActivity.class));
                finish();
            }
        });
        findViewById(R.id.selfie_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
