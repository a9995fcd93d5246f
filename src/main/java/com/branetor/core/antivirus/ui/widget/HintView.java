/*
 * Shows a full-area placeholder over content that is loading or has failed: a status image, a
 * message line, an optional tips line and an optional explanation text. Callers drive it through
 * applyState, or through setState for the default texts. LOADING and HINDDEN take effect at once,
 * while NETWORK_ERROR, DATA_ERROR and NO_DATA are posted 100 ms later to a Handler and then filled
 * in by the matching show method. Each applyState call first cancels any pending post, so only the
 * latest state is displayed. Clicks reach the error listener only while the state is one of the
 * three error states.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

public class HintView extends LinearLayout implements View.OnClickListener {

    /**
     * Delay in milliseconds before an error or no-data state is drawn; an applyState call within
     * this window cancels the pending display, so that earlier state never appears.
     */
    private final int postDelayMs = 100;
    Context context;
    private View.OnClickListener listener;
    /**
     * Image for the spinning loading state; setLoadingImage takes effect from the next LOADING
     * state, since the constructor has already started the default.
     */
    int loadingImageRes = R.drawable.img_loading;
    /**
     * Image used by all three error displays; it is read when the delayed show runs, so
     * setErrorImageResourceId called before or during the delay still applies.
     */
    int errorImageRes = R.drawable.img_no_net;
    private TextView errorMessageView = null;
    private TextView errorTipsView = null;
    private ImageView errorImageView = null;
    /**
     * Message and tips stored by applyState for the delayed show methods. An empty value selects a
     * default string resource, and in DATA_ERROR only, a null tips value hides the tips line.
     */
    private String errorMessage = "";
    private String errorTips = "";
    /**
     * Starts as LOADING to match the animation started in initViews; onClick reads it to decide
     * whether to forward the click.
     */
    private ErrorState state;
    private TextView explanationView = null;
    /**
     * Set by setExplanation. applyState always hides the explanation, and only showDataError shows
     * it again when this is true.
     */
    private boolean hasExplanation = false;
    /**
     * Holds the Handler of the latest scheduled show so applyState can cancel it; each schedule
     * method creates a new one.
     */
    private Handler handler;

    public HintView(Context context) {
        super(context, null);
        state = ErrorState.LOADING;
        this.context = context;
        initViews();
    }

    /**
     * Shows the data-error layout when its delayed post runs: the error image replaces the
     * spinner, the stored or default message appears, and the explanation returns if one was set.
     */
    private void showDataError() {
        // The rotation must be cleared first, or the error image would keep spinning as the
        // loading image did.
        this.stopAnimation();
        setVisibility(View.VISIBLE);
        postInvalidate();
        if (hasExplanation) {
            explanationView.setVisibility(View.VISIBLE);
        }
        getErrorTipsTextView().setVisibility(View.VISIBLE);
        this.getErrorImageView().setImageResource(errorImageRes);
        errorMessageView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMessag(errorMessage);
        } else {
            setErrorMessag(R.string.error_Message);
        }
        // Null here means no tips line at all, while empty falls back to the default string;
        // setState passes "", so setState(DATA_ERROR) shows the network_error tips.
        if (errorTips == null) {
            this.getErrorTipsTextView().setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(errorTips)) {
                setErrorTipsMsg(errorTips);
            } else {
                setErrorTipsMsg(R.string.network_error);
            }
        }
    }

    /**
     * Inflates the layout with attachToRoot true, so its children become children of this
     * LinearLayout. It then caches the four child views and starts the spinner to match the
     * initial LOADING state.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_hint_layout, this, true);
        errorMessageView = (TextView) findViewById(R.id.error_text);
        errorTipsView = (TextView) findViewById(R.id.error_tips);
        errorImageView = (ImageView) findViewById(R.id.error_img);
        explanationView = (TextView) findViewById(R.id.network_explaination);
        setBackgroundResource(R.color.app_bg);
        // The view handles its own clicks so that onClick can filter them by state before they
        // reach the error listener.
        setOnClickListener(this);
        startLoadingAnimation(loadingImageRes);
    }

    /**
     * Works like the data-error display, except that the explanation stays hidden and a null tips
     * value is treated like an empty one, so the tips line always shows and falls back to
     * network_error.
     */
    private void showNetworkError() {
        this.stopAnimation();
        setVisibility(View.VISIBLE);
        postInvalidate();
        getErrorTipsTextView().setVisibility(View.VISIBLE);
        this.getErrorImageView().setImageResource(errorImageRes);
        errorMessageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMessag(errorMessage);
        } else {
            setErrorMessag(R.string.error_Message);
        }

        if (errorTips != null && !TextUtils.isEmpty(errorTips)) {
            setErrorTipsMsg(errorTips);
        } else {
            setErrorTipsMsg(R.string.network_error);
        }

    }

    /**
     * Unlike the other two displays, no default texts are applied here. An empty message or tips
     * leaves whatever text the views last held, such as the loading text set by a preceding
     * LOADING state.
     */
    private void showNoData() {
        this.stopAnimation();
        setVisibility(View.VISIBLE);
        postInvalidate();
        this.getErrorTipsTextView().setVisibility(View.VISIBLE);
        this.getErrorImageView().setImageResource(errorImageRes);

        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMessag(errorMessage);
        }
        this.errorMessageView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(errorTips))
            setErrorTipsMsg(errorTips);

    }

    private ImageView getErrorImageView() {
        return errorImageView;
    }

    private TextView getErrorTipsTextView() {
        return errorTipsView;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so applyState must run on a Looper
     * thread (normally the main thread). A posted runnable is cancelled by a later applyState
     * call.
     */
    private void scheduleDataError() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showDataError();
            }
        }, postDelayMs);
    }

    /**
     * Like scheduleDataError, this posts showNetworkError after postDelayMs on a fresh Handler
     * that replaces the field.
     */
    private void scheduleNetworkError() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showNetworkError();
            }
        }, postDelayMs);
    }

    private void scheduleNoData() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showNoData();
            }
        }, postDelayMs);
    }

    /**
     * Sets the given image and spins it about its own centre (pivot 0.5, 0.5 relative to self),
     * one full turn every 2000 ms at constant speed, restarting forever until stopAnimation clears
     * it.
     */
    private void startLoadingAnimation(int icon) {
        getErrorImageView().setImageResource(icon);

        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        getErrorImageView().startAnimation(animation);
    }

    private void stopAnimation() {
        getErrorImageView().clearAnimation();
    }

    public TextView getErrorTextView() {
        return errorMessageView;
    }

    /**
     * Applies a state with empty message and tips, so the states that have defaults use them;
     * NO_DATA keeps the previous texts instead.
     */
    public void setState(HintView.ErrorState state) {
        applyState(state, "", "");
    }

    /**
     * Stores the state and texts, cancels any pending delayed show, then acts by state; error
     * states create a Handler, so this needs a Looper thread. For example,
     * applyState(NETWORK_ERROR, "x", null) keeps the previous display, such as the spinner, for
     * 100 ms, then shows the error image with message x and the network_error tips.
     */
    public void applyState(HintView.ErrorState state, String errMsg, String errTips) {
        this.state = state;
        errorMessage = errMsg;
        errorTips = errTips;
        // removeCallbacksAndMessages(null) drops every pending runnable of that Handler, so a
        // quick LOADING after NETWORK_ERROR keeps the loading display instead of being overwritten
        // 100 ms later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Hidden on every state change; only showDataError brings it back.
        explanationView.setVisibility(GONE);
        switch (state) {
            case HINDDEN:
                setVisibility(GONE);
                break;
            case LOADING:
                setVisibility(VISIBLE);
                postInvalidate();
                // Restarts the rotation on the current loadingImageRes, replacing any error image
                // an earlier error state set.
                startLoadingAnimation(loadingImageRes);
                getErrorTipsTextView().setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errMsg)) {
                    setErrorMessag(errMsg);
                } else {
                    setErrorMessag(R.string.error_loading);
                }
                errorMessageView.setVisibility(VISIBLE);
                break;
            case NETWORK_ERROR:
                scheduleNetworkError();
                break;
            case DATA_ERROR:
                scheduleDataError();
                break;
            case NO_DATA:
                scheduleNoData();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the click to the error listener only in the three error states; taps while loading
     * or hidden are dropped.
     */
    public void onClick(View v) {
        switch (state) {
            case NETWORK_ERROR:
            case DATA_ERROR:
            case NO_DATA:
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    public void setErrorBgColor(int color) {
        this.setBackgroundColor(color);
    }

    public void setErrorImageResourceId(int resourceId) {
        errorImageRes = resourceId;
    }

    public void setErrorListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setErrorMessag(int resourceId) {
        errorMessageView.setText(resourceId);
    }

    public void setErrorMsgColor(int color) {
        errorMessageView.setTextColor(color);
    }

    public void setErrorTipsMsg(int resourceId) {
        errorTipsView.setText(resourceId);
    }

    /**
     * An empty or null text hides the explanation and clears hasExplanation. The next applyState
     * hides it again, so afterwards it reappears only through showDataError.
     */
    public void setExplanation(String text) {
        hasExplanation = !TextUtils.isEmpty(text);
        explanationView.setVisibility(hasExplanation ? VISIBLE : GONE);
        explanationView.setText(text);
    }

    public void setExplanationListener(View.OnClickListener listener) {
        explanationView.setOnClickListener(listener);
    }

    public void setLoadingImage(int resourceId) {
        loadingImageRes = resourceId;
    }

    public void setErrorMessag(String errorMsg) {
        errorMessageView.setText(errorMsg);
    }

    public void setErrorTipsMsg(String errorMsg) {
        errorTipsView.setText(errorMsg);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = ErrorState.LOADING;
        this.context = context;
        initViews();
    }

    public enum ErrorState {
        LOADING,
        NETWORK_ERROR,
        HINDDEN,
        DATA_ERROR,
        NO_DATA;
    }
}
