/*
 * A full-screen card that shows one CardRecommendModel taken from the "key_args" extra. Binding
 * the card records it as shown and logs display events. The open and close buttons log their own
 * event and then hand the model to the handler that RecommendHandlers picks for its type. The back
 * key is swallowed, so the buttons or a handler decide when the screen goes away.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.stats.StatisticsSender;
import app.guide.GuideSettings;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.work.model.recommend.CardRecommendModel;

import handler.RecommendHandlers;

import app.analytics.Analytics;

import mvp.BasePresenter;

public class FunctionRecommendActivity extends BaseActivity implements View.OnClickListener {
    private CardRecommendModel recommend;
    private ImageView iconView;
    private TextView titleText;
    private TextView descText;
    private Button actionButton;

    /**
     * Starts backIntent and this card together as one stack, so the back intent's activity sits
     * beneath the card.
     */
    public static void startWithBackIntent(Context context, CardRecommendModel recommend, Intent backIntent) {
        Intent intent = new Intent(context, FunctionRecommendActivity.class);
        intent.putExtra("key_args", recommend);
        intent.putExtra("key_back_intent", backIntent);
        ContextCompat.startActivities(context, new Intent[]{backIntent, intent});
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle instate) {
        iconView = findViewById(R.id.app_icon);
        titleText = findViewById(R.id.title_tv);
        actionButton = findViewById(R.id.btn_open);
        descText = findViewById(R.id.content_tv);
        actionButton.setOnClickListener(this);
        findViewById(R.id.close_icon).setOnClickListener(this);
        bindRecommend();
    }

    private void bindRecommend() {
        // Without an intent or a model there is nothing to show, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        recommend = getIntent().getParcelableExtra("key_args");
        if (recommend == null) {
            finish();
            return;
        }
        GuideSettings.recordShown(recommend.recommendId);
        iconView.setImageResource(recommend.iconRes);
        titleText.setText(recommend.title);
        actionButton.setText(recommend.buttonText);
        String[] descs = recommend.descriptions;
        StringBuilder text = new StringBuilder();
        // Descriptions are joined with no separator, so {"A", "B"} shows "AB".
        for (String desc : descs) {
            text.append(desc);
        }
        descText.setText(text.toString());
        StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_insert_show", getEventTag(), false);
        String showKey = getShowTag();
        // The analytics event is logged only when the model has a non-empty key, for example key
        // "x" logs "x_show"; onClick logs "x_click" the same way.
        if (!TextUtils.isEmpty(showKey)) {
            Analytics.getInstance().logEvent(showKey + "_show");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend_function;
    }

    /**
     * Deliberately doesn't call super, so pressing back leaves the card on screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open) {
            StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_insert_open", getEventTag(), false);
            String showKey = getShowTag();
            if (!TextUtils.isEmpty(showKey)) {
                Analytics.getInstance().logEvent(showKey + "_click");
            }
            RecommendHandlers.of(recommend.type).onOpen(this, recommend);
        } else if (id == R.id.close_icon) {
            StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_insert_close", getEventTag(), false);
            RecommendHandlers.of(recommend.type).onClose(this, recommend);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    private String getEventTag() {
        // Falls back to an empty tag when no model has been bound.
        if (recommend == null) {
            return "";
        }
        return recommend.getEventName();
    }

    private String getShowTag() {
        if (recommend == null) {
            return "";
        }
        return recommend.getAnalyticsKey();
    }

    public static Intent createIntent(Context context, CardRecommendModel recommend) {
        Intent intent = new Intent(context, FunctionRecommendActivity.class);
        intent.putExtra("key_args", recommend);
        return intent;
    }
}
