/*
 * Forwards the floating lock's popup-menu actions to LockFloatingManager for one Context.
 * Forget-password removes the dialog and floating view before opening password retrieval.
 * Dismissing the menu only closes the dialog.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Context;

import com.branetor.core.antivirus.lib.core.ui.view.floating.PopupMenuView;

import app.lock.LockFloatingManager;

import app.stats.StatisticsSender;

public class FloatingMenuClickListener implements PopupMenuView.OnMenuClickListener
{

    /**
     * Used for every LockFloatingManager call and to start RetrievePwdActivity.
     */
    private Context context;

    @Override
    public void onForgetPasswordClick()
    {

        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_click_forget_password", false);
        LockFloatingManager.getInstance()
                .dismissDialog(context);
        LockFloatingManager.getInstance()
                .removeFloatingView(context);
        RetrievePwdActivity.start(context);
    }

    @Override
    public void onDismissed()
    {
        LockFloatingManager.getInstance()
                .dismissDialog(context);
    }

    public FloatingMenuClickListener(Context context)
    {
        this.context = context;
    }
}
