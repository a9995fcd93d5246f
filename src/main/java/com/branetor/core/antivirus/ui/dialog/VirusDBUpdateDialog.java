/*
 * Drives the virus-database update dialog, which has three panels, a progress bar and two buttons.
 * Both buttons route through onClick, which picks one of four listener callbacks from the button
 * tapped and the current state. show() starts the icon animation and then displays the dialog.
 * Outside touches do not cancel it.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class VirusDBUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Only STATE_UP_TO_DATE and STATE_DOWNLOADING map to callbacks; in STATE_FAILED a click
     * reaches no callback.
     */
    private static final int STATE_UP_TO_DATE = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_FAILED = 3;

    private View checkPanel, downloadPanel, resultPanel;
    private Button secondaryButton, primaryButton;
    private TextView titleView, messageView;
    private ImageView iconView;
    private ProgressBar progressBar;
    /**
     * Starts in STATE_FAILED, so until state changes, button clicks reach no callback.
     */
    private int state = STATE_FAILED;
    private VirusDBUpdateListener listener;

    public VirusDBUpdateDialog(@NonNull Context context) {
        super(context, 2131951930);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(2131558548);
        checkPanel = findViewById(2131362395);
        downloadPanel = findViewById(2131362398);
        resultPanel = findViewById(2131362416);
        secondaryButton = (Button) findViewById(2131363103);
        primaryButton = (Button) findViewById(2131363092);
        titleView = (TextView) findViewById(2131363143);
        messageView = (TextView) findViewById(2131363046);
        progressBar = (ProgressBar) findViewById(2131363165);
        iconView = (ImageView) findViewById(2131362362);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(VirusDBUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The "First" callbacks answer STATE_UP_TO_DATE and the "Second" ones answer
     * STATE_DOWNLOADING. Each receives the dialog so the handler can dismiss it.
     */
    public interface VirusDBUpdateListener {
        void onSecondaryFirst(Dialog dialog);

        void onSecondarySecond(Dialog dialog);

        void onPrimaryFirst(Dialog dialog);

        void onPrimarySecond(Dialog dialog);
    }


    /**
     * With no listener every click is ignored. Otherwise primary in DOWNLOADING calls
     * onPrimarySecond and primary in UP_TO_DATE calls onPrimaryFirst; the secondary button follows
     * the same pattern with its own pair of callbacks.
     */
    @Override
    public void onClick(View v) {
        if (listener == null)
            return;

        int id = v.getId();
        if (id == 2131363092) {

            if (state == STATE_DOWNLOADING) {
                listener.onPrimarySecond(this);
            } else if (state == STATE_UP_TO_DATE) {
                listener.onPrimaryFirst(this);
            }
        } else if (id == 2131363103) {
            if (state == STATE_DOWNLOADING) {
                listener.onSecondarySecond(this);
            } else if (state == STATE_UP_TO_DATE) {
                listener.onSecondaryFirst(this);
            }

        }
    }

    /**
     * The animation starts before super.show, so it is running once the view appears, and each
     * show restarts it.
     */
    @Override
    public void show() {
        iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), com.ixvidex.virus.security.R.anim.virus_db_update_icon));
        super.show();
    }
}
