/*
 * Fallback screen opened when the launcher can't pin widgets: it only inflates its layout and sets
 * a toolbar title.
 */
package com.branetor.core.antivirus.widget.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.branetor.core.antivirus.base.BaseActivity;

import mvp.BasePresenter;

public class ManualAddWidgetActivity extends BaseActivity{

    /**
     * Same rule as AddWidgetActivity: a non-activity context needs FLAG_ACTIVITY_NEW_TASK to start
     * the screen.
     */
    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, ManualAddWidgetActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Returns no presenter, since the screen shows static content only.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return 2131558459;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        setupToolbar(true, getString(2131886119));
    }

    public static void start(Context context){
        context.startActivity(createIntent(context));
    }
}
