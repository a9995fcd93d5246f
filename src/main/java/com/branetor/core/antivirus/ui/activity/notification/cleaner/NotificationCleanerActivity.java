package com.branetor.core.antivirus.ui.activity.notification.cleaner;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.work.model.NotificationWrapper;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;

import app.listener.ItemClickListener;
import app.notification.NotificationListPresenter;
import app.stats.StatisticsSender;
import app.ui.list.NotificationAdapter;
import f5.NotificationCleanerView;
import logging.Logger;

/**
 * The notifications the cleaner took out of the shade, newest first. A tap opens one (its own tap
 * intent) and drops it from the list; "Clean all" empties the list. The list follows the cache's
 * notification_data_changed broadcasts.
 */
public class NotificationCleanerActivity extends BaseActivity<NotificationListPresenter> implements NotificationCleanerView, ItemClickListener<NotificationWrapper> {

    private static final String ACTION_DATA_CHANGED = "com.branetor.core.antivirus.notification_data_changed";

    private RecyclerView recyclerView;
    private View emptyView;
    private TextView countView;
    private View cleanButton;
    private NotificationAdapter adapter;
    private BroadcastReceiver dataReceiver;

    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, NotificationCleanerActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    public static void start(Context context, String from) {
        Intent intent = createIntent(context, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notification_cleaner;
    }

    @Override
    protected NotificationListPresenter createPresenter() {
        return new NotificationListPresenter();
    }

    @Override
    protected void onViewCreated(View rootView, @Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        setupToolbar(true, getString(R.string.notification_cleaner));
        recyclerView = findViewById(R.id.rv_notifications);
        emptyView = findViewById(R.id.layout_notification_empty);
        countView = findViewById(R.id.tv_notification_count);
        cleanButton = findViewById(R.id.btn_clean_all);
        cleanButton.setOnClickListener(v -> cleanAll());
        adapter = new NotificationAdapter(this, presenter.getNotifications(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        registerDataReceiver();
        refreshState();
        StatisticsSender.getInstance().sendWithExtra("notification_manager", "list_show", extras != null ? extras.getString("from") : "", false);
    }

    @Override
    protected void onNewExtras(@Nullable Bundle extras) {
        // Opened again from the ongoing notice: show the cache as it is now.
        if (extras != null && extras.getBoolean("flag_refresh_page", false)) {
            presenter.updateNotification(null, -1);
        }
    }

    private void registerDataReceiver() {
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("key_type", 0);
                int position = intent.getIntExtra("key_position", -1);
                intent.setExtrasClassLoader(NotificationWrapper.class.getClassLoader());
                NotificationWrapper model = intent.getParcelableExtra("key_model");
                Logger.debug("NotificationCleaner", "data changed " + type + " at " + position);
                switch (type) {
                    case 1:
                        if (position >= 0 && position <= presenter.getCount()) {
                            presenter.addNotification(model, position);
                        } else {
                            presenter.updateNotification(model, -1);
                        }
                        break;
                    case 2:
                        presenter.removeNotification(model, position);
                        break;
                    case 3:
                        presenter.updateNotification(model, position);
                        break;
                    case 4:
                        presenter.clear();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_DATA_CHANGED);
        String permission = "com.ixvidex.virus.security.notification.permission.COMMON";
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dataReceiver, filter, permission, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter, permission, null);
        }
    }

    private void cleanAll() {
        StatisticsSender.getInstance().sendSimple("notification_manager", "clean_all_click", false);
        NotificationContentProvider.requestClearNotifications();
        // The cache's broadcast clears the list too; clearing here keeps the screen right even
        // when the broadcast is late.
        if (presenter.getCount() > 0) {
            presenter.clear();
        }
    }

    private void refreshState() {
        int count = presenter.getCount();
        boolean empty = count == 0;
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        cleanButton.setEnabled(!empty);
        countView.setText(getString(R.string.notification_cleaner_count, count));
    }

    @Override
    public void onItemClick(NotificationWrapper item, int position) {
        // Opens what the original notification would have opened, then drops it from the store.
        // The row's bind-time position goes stale when newer rows are inserted above it, so the
        // item is looked up where it stands now.
        if (item != null && item.contentIntent != null) {
            try {
                item.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.warn("NotificationCleaner", "content intent canceled");
            }
        }
        NotificationContentProvider.requestRemoveAtPosition(presenter.getNotifications().indexOf(item));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_notification_setting, Menu.NONE, R.string.notification_cleaner_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notification_setting) {
            startActivity(new Intent(this, NotificationSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationsCleared() {
        adapter.notifyDataSetChanged();
        refreshState();
    }

    @Override
    public void onNotificationAdded(int position) {
        adapter.notifyItemInserted(position);
        refreshState();
    }

    @Override
    public void onNotificationRemoved(int position) {
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, presenter.getCount() - position);
        refreshState();
    }

    @Override
    public void onNotificationUpdated(int position) {
        adapter.notifyItemChanged(position);
        refreshState();
    }

    @Override
    public void onNotificationsReloaded() {
        adapter.notifyDataSetChanged();
        refreshState();
    }
}
