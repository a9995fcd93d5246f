/*
 * Base for the usage screens, holding the widgetPrompt and adContainer views and the adShown4 flag
 * that subclasses fill in and use. The prompt appears only when a subclass's
 * shouldShowWidgetPrompt returns true. A tap asks the launcher to pin the widget that matches the
 * subclass, or opens the manual-add screen when pinning is not supported. Each onResume hides a
 * visible prompt once that widget is active and marks its settings key.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.widget.AppManagerWidget;
import com.branetor.core.antivirus.widget.AppUsageWidget;
import com.branetor.core.antivirus.widget.activity.ManualAddWidgetActivity;

import app.settings.SettingsStore;
import app.util2.AppWidgetUtils;
import app.util2.ClickGuard;
import widget.refresh.WidgetRefresher;

import mvp.BasePresenter;

public abstract class AppUsageBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected View widgetPrompt;
    protected View adContainer;
    /**
     * Set by subclasses after a successful ad render, so their later showAd calls return at once.
     */
    protected boolean adShown4 = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private void onWidgetPromptClicked(View view) {
        if (ClickGuard.isFastClick(view)) return;
        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
            return;
        }

        // Only AppUsageTimeActivity and AppManagerActivity have a matching widget; on any other
        // subclass the tap does nothing further.
        if (this instanceof AppUsageTimeActivity) {
            AppWidgetUtils.requestPinWidget(this, AppUsageWidget.class);
        } else if (this instanceof AppManagerActivity) {
            AppWidgetUtils.requestPinWidget(this, AppManagerWidget.class);
        }
    }

    /**
     * 设置了widget之后，隐藏提示
     */
    protected void updateWidgetPromptVisibility() {
        View prompt = widgetPrompt;
        if (prompt == null) {
            return;
        }
        if (prompt.getVisibility() == View.GONE) {
            return;
        }
        // The stored mark is the key that AppManagerActivity.shouldShowWidgetPrompt checks, so
        // once a widget is found the prompt stays away on later visits.
        if ((this instanceof AppUsageTimeActivity) && WidgetRefresher.getInstance().isActive(AppUsageWidget.class.getSimpleName())) {
            widgetPrompt.setVisibility(View.GONE);
            SettingsStore.setKeyAdded("rcmd_appusage_widget_show", true);
        } else if ((this instanceof AppManagerActivity) && WidgetRefresher.getInstance().isActive(AppManagerWidget.class.getSimpleName())) {
            SettingsStore.setKeyAdded("rcmd_appmanager_widget_show", true);
            widgetPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * 显示widget提示
     */
    protected void showWidgetPrompt() {
        if (widgetPrompt == null) return;
        if (!shouldShowWidgetPrompt()) {
            return;
        }

        widgetPrompt.setVisibility(View.VISIBLE);
        widgetPrompt.setOnClickListener(this::onWidgetPromptClicked);

        TextView title = widgetPrompt.findViewById(R.id.prompt_title);
        title.setText(getString(R.string.app_add_widget));
    }

    /**
     * Defaults to false, so subclasses must override it to show the prompt at all.
     */
    protected boolean shouldShowWidgetPrompt() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume because the user typically returns here after pinning the widget
        // from the launcher.
        updateWidgetPromptVisibility();
    }

}
