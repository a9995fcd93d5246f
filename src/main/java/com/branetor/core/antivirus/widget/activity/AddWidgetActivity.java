/*
 * Screen that previews home-screen widgets and asks the launcher to pin the one the user taps.
 * When the view is created, initViews binds the preview cards, fills a two-column grid with
 * entries from the presenter, draws the cards through refreshWidgetViews and registers the
 * activity as the WidgetRefresher listener. onRefresh reloads the entries and redraws the cards
 * and the grid. onResume and onPause add and remove a task keyed by the class's simple name. Grid
 * taps go through addWidget and view clicks through onViewClick, and both open
 * ManualAddWidgetActivity when pinning isn't supported.
 */
package com.branetor.core.antivirus.widget.activity;

import app.security.WidgetPresenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.widget.AppManagerWidget;
import com.branetor.core.antivirus.widget.AppUsageWidget;
import com.branetor.core.antivirus.widget.BatteryWidget;
import com.branetor.core.antivirus.widget.BigAppUsageWidget;
import com.branetor.core.antivirus.widget.BigStorageWidget;
import com.branetor.core.antivirus.widget.BigVirusWidget;
import com.branetor.core.antivirus.widget.NetworkWidget;
import com.branetor.core.antivirus.widget.SmallStorageWidget;
import com.branetor.core.antivirus.widget.SmallVirusWidget;

import java.util.List;

import app.ui.AppUsageAdapter;

import app.report2.Entry;
import app.report2.StorageInfo;

import app.util2.AppWidgetUtils;
import app.util2.ClickGuard;

import widget.refresh.RefreshListener;
import widget.refresh.WidgetRefresher;

public class AddWidgetActivity extends BaseActivity<WidgetPresenter> implements RefreshListener {

    protected View firstCard;
    protected View secondCard;
    protected View listCard;
    protected View virusCard;
    protected View usageCard;

    protected RecyclerView recyclerView;
    protected AppUsageAdapter adapter;
    public List<Entry> widgets;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an AppCompatActivity, because Android
     * requires a new task when an activity is started from a context such as an application or
     * service.
     */
    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, AddWidgetActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context){
        context.startActivity(createIntent(context));
    }

    @Override
    protected WidgetPresenter createPresenter() {
        return new WidgetPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558429;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        initViews();
    }

    /**
     * Order matters: the cards must be bound and widgets loaded before refreshWidgetViews, which
     * dereferences every card and reads the list, and the listener is registered only once the
     * views it redraws exist.
     */
    private void initViews(){
        setupToolbar(true, getString(2131887126));

        firstCard = findViewById(R.id.first_card);
        secondCard = findViewById(R.id.second_card);
        listCard = findViewById(R.id.firl_card);
        usageCard = findViewById(R.id.third_card);
        virusCard = findViewById(R.id.fourth_card);

        recyclerView = findViewById(R.id.recycler_view);
        // Lays items out two per row and reports no scrolling in either direction, so the grid
        // shows every item at once instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2) {

            //do not allow scroll
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The list is shared with refreshWidgetViews, which copies titles into listCard, and with
        // the adapter; onRefresh replaces it.
        widgets = presenter.getWidgetItems();

        adapter = new AppUsageAdapter(widgets, this);
        // The adapter position drives addWidget, which maps positions 0 to 3 to widget classes.
        adapter.setItemClickListener((position, item) -> {
            addWidget(position,item);
        });
        recyclerView.setAdapter(adapter);

        refreshWidgetViews();

        WidgetRefresher.getInstance().setListener(this);
    }

    /**
     * Both storage cards get the same StorageInfo: priority becomes the secondary progress of
     * whichever bar is shown, and label and detail fill the value and more_info texts.
     */
    private void refreshWidgetViews(){
        StorageInfo storageInfo = presenter.getStorageInfo();
        ProgressBar total = firstCard.findViewById(R.id.storage);
        ProgressBar available = firstCard.findViewById(R.id.storage_available);

        ProgressBar total2 = secondCard.findViewById(R.id.storage);
        ProgressBar available2 = secondCard.findViewById(R.id.storage_available);

        // In each card exactly one bar is visible: "storage" when the refresher reports recent
        // storage data, "storage_available" otherwise.
        if (WidgetRefresher.getInstance().isStorageRecent()){
            total.setVisibility(View.VISIBLE);
            total.setSecondaryProgress(storageInfo.priority);
            available.setVisibility(View.GONE);

            total2.setVisibility(View.VISIBLE);
            total2.setSecondaryProgress(storageInfo.priority);
            available2.setVisibility(View.GONE);
        }else {
            total.setVisibility(View.GONE);

            available.setSecondaryProgress(storageInfo.priority);
            available.setVisibility(View.VISIBLE);

            total2.setVisibility(View.GONE);

            available2.setSecondaryProgress(storageInfo.priority);
            available2.setVisibility(View.VISIBLE);
        }
        TextView textView = firstCard.findViewById(R.id.value);
        textView.setText(storageInfo.label);
        textView = firstCard.findViewById(R.id.more_info);
        textView.setText(storageInfo.detail);

        textView = secondCard.findViewById(R.id.value);
        textView.setText(storageInfo.label);
        textView = secondCard.findViewById(R.id.more_info);
        textView.setText(storageInfo.detail);

        // setBounds is needed because setCompoundDrawablesRelative uses each drawable's existing
        // bounds, which are empty until set; without it the icons would not show.
        Drawable drawableNight = ContextCompat.getDrawable(this, 2131231165);
        Drawable drawableDay = ContextCompat.getDrawable(this, 2131231164);

        drawableNight.setBounds(0, 0, drawableNight.getIntrinsicWidth(), drawableNight.getIntrinsicHeight());
        drawableDay.setBounds(0, 0, drawableDay.getIntrinsicWidth(), drawableDay.getIntrinsicHeight());

        // One icon is chosen by dark mode and set as the start drawable of the header, title and
        // sub-info texts on both the virus and usage cards.
        if (presenter.isDarkMode()) {
            textView = virusCard.findViewById(R.id.header_right_text);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);
            textView = virusCard.findViewById(R.id.title);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);
            textView = virusCard.findViewById(R.id.sub_info);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);

            textView = usageCard.findViewById(R.id.header_right_text);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);
            textView = usageCard.findViewById(R.id.title);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);
            textView = usageCard.findViewById(R.id.sub_info);
            textView.setCompoundDrawablesRelative(drawableNight, null, null, null);
        }else {
            textView = virusCard.findViewById(R.id.header_right_text);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);
            textView = virusCard.findViewById(R.id.title);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);
            textView = virusCard.findViewById(R.id.sub_info);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);

            textView = usageCard.findViewById(R.id.header_right_text);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);
            textView = usageCard.findViewById(R.id.title);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);
            textView = usageCard.findViewById(R.id.sub_info);
            textView.setCompoundDrawablesRelative(drawableDay, null, null, null);

        }

        // Entry i's title goes into the i-th text view of listCard; an index above 3 keeps the
        // text1 default, so with five entries the fifth title lands in text1.
        if (widgets != null){
            for (int i = 0; i< widgets.size(); i++){

                int id = R.id.text1;
                switch (i){
                    case 0:
                        id = R.id.text1;
                        break;
                    case 1:
                        id = androidx.media.R.id.text2;
                        break;
                    case 2:
                        id = R.id.text3;
                        break;
                    case 3:
                        id = R.id.text4;
                        break;
                }

                Entry widget = widgets.get(i);
                TextView textView1 = listCard.findViewById(id);
                textView1.setText(widget.title);

            }
        }
    }

    /**
     * Support is checked first, so on launchers without pinning every position opens the manual
     * instructions instead; a position outside 0 to 3 does nothing.
     */
    private void addWidget(int position, Entry entry){
        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
            return;
        }
        switch (position){
            case 0:
                AppWidgetUtils.requestPinWidget(this, AppManagerWidget.class);
                break;
            case 1:
                AppWidgetUtils.requestPinWidget(this, AppUsageWidget.class);
                break;
            case 2:
                AppWidgetUtils.requestPinWidget(this, NetworkWidget.class);
                break;
            case 3:
                AppWidgetUtils.requestPinWidget(this, BatteryWidget.class);
                break;
        }
    }

    /**
     * ClickGuard drops rapid repeated taps. The view is matched by identity against each id lookup
     * in turn, and a view that matches none does nothing.
     */
    public void onViewClick(View view) {
        if (ClickGuard.isFastClick(view))
            return;
        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
            return;
        }
        if (view == findViewById(R.id.big_storage_widget)) {
            AppWidgetUtils.requestPinWidget(this, BigStorageWidget.class);
        } else if (view == findViewById(R.id.small_storage_widget)) {
            AppWidgetUtils.requestPinWidget(this, SmallStorageWidget.class);
        } else if (view == findViewById(R.id.big_app_usage_widget)) {
            AppWidgetUtils.requestPinWidget(this, BigAppUsageWidget.class);
        } else if (view == findViewById(R.id.big_virus_widget1)) {
            AppWidgetUtils.requestPinWidget(this, BigVirusWidget.class);
        } else if (view == findViewById(R.id.small_virus_widget)) {
            AppWidgetUtils.requestPinWidget(this, SmallVirusWidget.class);
        }
    }

    /**
     * Callbacks can arrive after the activity has started finishing, or before a presenter exists,
     * so these cases are ignored rather than touching torn-down views.
     */
    @Override
    public void onRefresh() {
        if (isFinishing() || isDestroyed())
            return;
        if (presenter == null)
            return;
        widgets = presenter.getWidgetItems();

        refreshWidgetViews();
        // Gives the adapter the newly loaded list so the grid matches the titles just written to
        // listCard.
        if (adapter!=null)
            adapter.replaceItems(widgets);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the singleton so later refreshes no longer call into a
        // destroyed screen.
        WidgetRefresher.getInstance().clearListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The key must match the one added in onResume, so a task is registered only while the
        // screen is in the foreground.
        WidgetRefresher.getInstance().removeWidget(AddWidgetActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        WidgetRefresher.getInstance().addTask(AddWidgetActivity.class.getSimpleName());
    }
}
