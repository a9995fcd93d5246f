/*
 * Shows a list of notification records in a RecyclerView, all with one row layout. Each row gets
 * an app icon or a fallback image, a title with an optional subtitle, and an optional relative
 * time. The adapter keeps the list reference it was given, so changes to that list appear only
 * after the adapter is told to refresh. A row tap reports the record and its bind-time position to
 * the optional click listener.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.notification.icons.AppIconLoader;
import app.util.ContextHolder;
import app.util2.TimeUtils;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.model.NotificationWrapper;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener<NotificationWrapper> listener;
    private List<NotificationWrapper> notifications;
    private Context context;

    public NotificationAdapter(Context context, List<NotificationWrapper> notifications, ItemClickListener<NotificationWrapper> listener) {
        this.context = context;
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to index into it.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, and onCreateViewHolder ignores the value anyway.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            // Clearing the handler first means a recycled row never keeps the previous item's
            // handler while bind runs.
            viewHolder.itemView.setOnClickListener(null);
            final NotificationWrapper notification = notifications.get(position);
            viewHolder.bind(notification);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one captured at bind time, so it reflects the list
                        // as it was when the row was last bound.
                        listener.onItemClick(notification, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_old_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.notification_title);
            subtitleView = (TextView) itemView.findViewById(R.id.notification_text);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }

        public void bind(NotificationWrapper notification) {
            if (notification == null) {
                return;
            }

            Drawable drawable = null;
            // A recycled bitmap is skipped, since drawing one throws. A missing or recycled icon
            // falls through to the bundled background.
            Bitmap bitmap = AppIconLoader.getInstance().getIconFor(notification);
            if (bitmap != null && !bitmap.isRecycled()) {
                drawable = new BitmapDrawable(icon.getResources(), bitmap);
            }

            if(drawable == null){
                drawable = ResourcesCompat.getDrawable(icon.getResources(), R.drawable.old_notification_icon_bg,null);
            }
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable, which has the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                icon.setBackground(drawable);
            } else {
                icon.setBackgroundDrawable(drawable);
            }

            // With no title, the text moves up into the title line and the subtitle is hidden. For
            // example, title "" and text "Hi" shows "Hi" alone, while title "Mail" and text ""
            // shows "Mail" with the subtitle gone.
            if (TextUtils.isEmpty(notification.title)) {
                titleView.setText(notification.text);
                subtitleView.setText(null);
                subtitleView.setVisibility(View.GONE);
            } else {
                titleView.setText(notification.title);
                if (!TextUtils.isEmpty(notification.text)) {
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                subtitleView.setText(notification.text);
            }

            long timeStamp = notification.time;
            // A zero or negative timestamp means no time is known, so the time view is hidden
            // instead of showing a relative time.
            if (timeStamp <= 0) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setText(TimeUtils.formatRelativeTime(timeStamp, ContextHolder.getContext()));
                timeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
