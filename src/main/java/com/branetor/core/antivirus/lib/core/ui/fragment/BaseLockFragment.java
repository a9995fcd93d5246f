package com.branetor.core.antivirus.lib.core.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branetor.core.antivirus.lib.R;

import app.lock.AppLockManager;
import app.lock.config.LockConfig;
import ui.contract.ExtendedListener;

/**
 * Password entry shared by the PIN pad and the pattern grid. Modes: 1 create (first entry), 2 confirm
 * (second entry), 3 verify. Results go to the host's ExtendedListener:
 * onSelected(step) when a step starts, onMessage(step, count, text) for a refused entry,
 * onSizeChanged(2, type) when a new password is saved, onSizeChanged(3, type) when it was verified.
 */
public abstract class BaseLockFragment extends Fragment {
    public static final int MODE_CREATE = 1;
    public static final int MODE_CONFIRM = 2;
    public static final int MODE_VERIFY = 3;

    protected int mode = MODE_CREATE;
    protected boolean customBackground;
    protected ExtendedListener listener;
    private String firstInput;
    private int failCount;

    /** 1 pattern, 2 number. */
    protected abstract int getPwdType();

    /** The shortest accepted entry. */
    protected abstract int getMinLength();

    /** The input view; it calls {@link #onInput(String, int)} with a finished entry. */
    public abstract View createView(Context context);

    /** Clears what was entered. */
    protected abstract void clearInput();

    public void setMode(int mode, boolean customBackground) {
        this.mode = mode;
        this.customBackground = customBackground;
    }

    public int getMode() {
        return mode;
    }

    public void setListener(ExtendedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null && activity instanceof ExtendedListener) {
            listener = (ExtendedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater.getContext());
        if (listener != null && mode != MODE_VERIFY) {
            listener.onSelected(mode);
        }
        return view;
    }

    protected void feedback(View view) {
        // Vibration on input (settings row 6).
        if (AppLockManager.getInstance().isQuickLockEnabled()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    protected String text(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /** A finished entry: length is the number of digits or pattern points. */
    protected void onInput(Context context, String input, int length) {
        if (listener == null || TextUtils.isEmpty(input)) {
            return;
        }
        switch (mode) {
            case MODE_CREATE:
                clearInput();
                if (length < getMinLength()) {
                    listener.onMessage(MODE_CREATE, 1, text(context, R.string.password_too_short, getMinLength()));
                    return;
                }
                firstInput = input;
                mode = MODE_CONFIRM;
                listener.onSelected(MODE_CONFIRM);
                break;
            case MODE_CONFIRM:
                clearInput();
                if (!TextUtils.equals(firstInput, input)) {
                    firstInput = null;
                    mode = MODE_CREATE;
                    listener.onSelected(MODE_CREATE);
                    listener.onMessage(MODE_CREATE, 2, text(context, R.string.password_not_match));
                    return;
                }
                LockConfig.getInstance().setPassword(getPwdType(), input);
                listener.onSizeChanged(2, getPwdType());
                break;
            case MODE_VERIFY:
                clearInput();
                if (LockConfig.getInstance().checkPassword(getPwdType(), input)) {
                    failCount = 0;
                    listener.onSizeChanged(3, getPwdType());
                } else {
                    failCount++;
                    listener.onMessage(MODE_VERIFY, failCount, text(context, R.string.password_wrong, failCount));
                }
                break;
            default:
                break;
        }
    }
}
