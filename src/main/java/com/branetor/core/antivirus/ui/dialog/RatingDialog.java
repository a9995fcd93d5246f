/*
 * Asks the user for a star rating and reports it. The rating bar sends each change to
 * onRatingChanged, which swaps the submit label and hides cancel on a full five-star rating. The
 * submit view hands the current star count to an OnSubmitListener. Cancel and a separate close
 * view each send a statistics event and dismiss. Submitting does not dismiss the dialog, so the
 * listener decides what follows.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branetor.core.antivirus.ui.widget.ratingbar.RatingBarView;

import app.stats.StatisticsSender;

import rating.RatingListener;

public class RatingDialog extends Dialog implements View.OnClickListener, RatingListener {

    private Context context;
    private RatingBarView ratingBar;
    private TextView submitView, cancelView, messageView;
    private OnSubmitListener ratingListener;

    public RatingDialog(@NonNull Context context) {
        super(context, 2131951930);
        this.context = context;
        initViews(getContext());
    }

    /**
     * The third view, found only by id here, is the close control that onClick handles alongside
     * cancel and submit.
     */
    private void setClickListeners() {
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        findViewById(2131362330).setOnClickListener(this);
    }

    private void initViews(Context context) {
        setContentView(2131558542);
        ratingBar = (RatingBarView) findViewById(2131362775);
        cancelView = (TextView) findViewById(2131363036);
        submitView = (TextView) findViewById(2131363136);
        messageView = (TextView) findViewById(2131363048);
        ratingBar.setOnRatingListener(this);
        setClickListeners();
    }

    /**
     * A rating of 5 uses one label and leaves only the submit view showing; any other count uses
     * the other label and shows both views. For example, 3 stars leaves cancel visible.
     */
    @Override
    public void onRatingChanged(int ratingCount) {
        if (ratingCount == 5) {
            submitView.setText(2131886731);
            cancelView.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
        } else {
            submitView.setText(2131886390);
            cancelView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the bar itself, so the result is whatever the bar holds at click time rather than the
     * last value passed to onRatingChanged.
     */
    public int getRating() {
        return ratingBar.getStarCount();
    }

    public void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }

    public void setOnSubmitListener(OnSubmitListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    /**
     * Dispatches on view id. Submit with no listener set does nothing and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == 2131363136) {
            if (ratingListener != null) {
                ratingListener.onSubmit(getRating());
            }
        } else if (id == 2131363036) {
            StatisticsSender.getInstance().sendSimple("five_star", "five_star_cancel", false);
            this.dismiss();
        } else if (id == 2131362330) {
            StatisticsSender.getInstance().sendSimple("five_star", "five_star_close", false);
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Receives the star count read at the moment submit is clicked.
     */
    public interface OnSubmitListener {
        void onSubmit(int ratingCount);
    }
}
