/*
 * Shows a one-line guide message chosen by an integer type from the launching intent, and closes
 * as soon as the user touches it.
 */
package com.branetor.core.antivirus.ui.activity.lock.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

public class PermissionSettingGuideActivity extends Activity {
    private TextView messageView;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PermissionSettingGuideActivity.class);
        intent.putExtra("key_type", type);
        // NEW_TASK lets callers start it from a non-Activity context such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
        }

        // A missing extra counts as type 1; types without a matching branch, such as 0 or 9, leave
        // the layout's default text in place.
        int type = getIntent().getIntExtra("key_type", 1);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(2131558464);

        messageView = findViewById(2131363046);

        // Types 6 and 7 pass the resource id straight to setText, which resolves the string the
        // same way as getString.
        if (8 == type) {
            messageView.setText(getString(2131886180));
        } else if (2 == type) {
            messageView.setText(getString(2131886429));
        } else if (1 == type) {
            messageView.setText(getString(2131886604));
        } else if (99 == type) {
            messageView.setText(getString(2131886431));
        } else if (3 == type) {
            messageView.setText(getString(2131886630));
        } else if (4 == type) {
            messageView.setText(getString(2131886445));
        } else if (5 == type) {
            messageView.setText(getString(2131886444));
        } else if (6 == type) {
            messageView.setText(2131886446);
        } else if (7 == type) {
            messageView.setText(2131886627);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch anywhere dismisses the guide and consumes the event.
        finish();
        return true;
    }
}
