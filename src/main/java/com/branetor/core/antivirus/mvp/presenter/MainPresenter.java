/*
 * Keeps an ordered list of risk groups and reports the first group with active risks to the view
 * as the top risk. onCreate fills five groups with priorities 1 to 5 and registers a receiver for
 * the recheck broadcast. The receiver only sets a pending flag. The next onResume turns that flag
 * into a recheck unless one is already running. recheck shows a rechecking state, then after two
 * seconds recomputes the top risk and sets state to 0 or 2. onDestroy unregisters the receiver and
 * drops the delayed work.
 */
package com.branetor.core.antivirus.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.branetor.core.antivirus.model.ClipboardRisk;
import com.branetor.core.antivirus.model.NeverScanRisk;
import com.branetor.core.antivirus.model.TrashRisk;
import com.branetor.core.antivirus.model.USBRisk;
import com.branetor.core.antivirus.model.VirusCountRisk;
import com.branetor.core.antivirus.model.VirusScanRisk;

import home.MainView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.report2.PriorityGroup;

import mvp.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {
    /**
     * The same action string is sent by sendRecheckBroadcast and matched by the receiver's filter
     * and onReceive.
     */
    private static final String RECHECK_ACTION = "com.ego.security.main.recheck";

    private BroadcastReceiver recheckReceiver;
    /**
     * Set by RecheckReceiver and cleared only when recheck starts.
     */
    private boolean pendingRecheck = false;
    /**
     * List order decides the top risk, because findActiveRisk returns the first group with active
     * risks.
     */
    private List<PriorityGroup> riskItems = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the presenter, which is where the delayed
     * updateTopRisk runs.
     */
    private Handler handler = new Handler();
    private PriorityGroup topRisk = null;
    // 0: no risk found, 1: recheck in progress, 2: risk found
    private int state;

    public static void sendRecheckBroadcast(Context context) {
        Intent intent = new Intent(MainPresenter.RECHECK_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when no group has active risks, and also before onCreate has filled the list.
     */
    private PriorityGroup findActiveRisk() {
        for (PriorityGroup g : riskItems) {
            if (g.hasActiveRisks()) {
                return g;
            }
        }

        return null;
    }

    private void updateTopRisk() {
        topRisk = findActiveRisk();

        if (topRisk == null) {
            state = 0;
        } else {
            state = 2;
        }

        if (getView() != null) {
            getView().showTopRisk(topRisk);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Groups are added by ascending priority, which is also the order in which findActiveRisk
        // checks them. So priority 1 outranks all the rest.
        PriorityGroup g = new PriorityGroup(1);
        g.addRisk(new NeverScanRisk());
        riskItems.add(g);

        g = new PriorityGroup(2);
        g.addRisk(new VirusScanRisk());
        riskItems.add(g);

        g = new PriorityGroup(3);
        g.addRisk(new VirusCountRisk());
        riskItems.add(g);

        g = new PriorityGroup(4);
        // addRisk returns the group, which lets priority 4 hold two risks in one chained call.
        g.addRisk(new ClipboardRisk()).addRisk(new USBRisk());
        riskItems.add(g);

        g = new PriorityGroup(5);
        g.addRisk(new TrashRisk());
        riskItems.add(g);

        recheckReceiver = new RecheckReceiver();
        IntentFilter filter = new IntentFilter(RECHECK_ACTION);

        if (getContext() != null) {
            // From Android 13 on, the export flag is passed explicitly, as newer targets require
            // for receivers of non-system broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(recheckReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(recheckReceiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (recheckReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(recheckReceiver);
        }

        // Removes a pending two-second recheck so updateTopRisk cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a recheck is running (state 1), the pending flag stays set, so the next onResume
        // after it finishes triggers it again.
        if (pendingRecheck && state != 1) {
            recheck();
        }
    }

    public CharSequence getRiskDescription(PriorityGroup group) {
        if (group == null) {
            // No group means no active risk, so a fixed resource string is shown.
            return getContext().getString(2131887055);
        }

        int priority = group.getPriority();
        Logger.debug("prioity = " + priority);
        // Only priorities 1, 2 and 4 get a warning line above the summary. Priorities 3 and 5
        // return the summary text as is.
        if (priority == 4 || priority == 2 || priority == 1) {
            String warning = getContext().getString(2131887054);
            String text = warning + "\n" + group.getSummaryText();
            SpannableString s = new SpannableString(text);
            // The span runs from the end of the warning to the end of the text, so the newline and
            // the summary show at half size. For example, a 10-character warning and a
            // 20-character summary give 31 characters with the span covering 10 to 31.
            s.setSpan(new RelativeSizeSpan(0.5f), warning.length(), (int) text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }

        return group.getSummaryText();
    }

    public void recheck() {
        if (getView() != null) {
            getView().showRechecking();
        }

        state = 1;
        pendingRecheck = false;
        // After 2000 ms the top risk is recomputed on the handler's thread, which moves state from
        // 1 to 0 or 2.
        handler.postDelayed(() -> {
            updateTopRisk();
        }, 2000);
    }

    public PriorityGroup getTopRisk() {
        return topRisk;
    }

    public int getState() {
        return state;
    }

    /**
     * An inner, non-static class, so it can set the presenter's pendingRecheck field directly.
     */
    public class RecheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), RECHECK_ACTION)) {
                pendingRecheck = true;
            }
        }
    }
}
