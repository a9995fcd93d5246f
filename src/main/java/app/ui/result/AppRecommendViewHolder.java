/*
 * Binds an app recommendation card in the result list. The icon, title, subtitle, detail and
 * action text come from the item's model, and a tap on the row forwards the view, item and
 * position to the adapter's listener when one is set.
 */
package app.ui.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cleanresult.BaseResultAdapter2;
import app.result.CleanResultItem;
import app.util.ContextHolder;

import com.bumptech.glide.Glide;
import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;

public class AppRecommendViewHolder extends BaseResultAdapter2.ResultViewHolder<AppRecommendItemModel> {
    ImageView icon;
    TextView title, subtitle, detail, action;

    public AppRecommendViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        detail = itemView.findViewById(R.id.detail);
        action = itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(final CleanResultItem<AppRecommendItemModel> model, final int position) {
        if (model == null) {
            // A null item or model returns early and leaves the recycled row's previous content in
            // place.
            return;
        }
        final AppRecommendItemModel data = model.model;
        if (data == null) {
            return;
        }

        // A URL icon is loaded into the image, while the fallback resource goes into the
        // background. The slot not used by this item is cleared.
        if (!TextUtils.isEmpty(data.iconUrl)) {
            icon.setBackgroundResource(0);
            Glide.with(ContextHolder.getContext()).load(data.iconUrl).into(icon);
        } else {
            // Clearing cancels any Glide load still pending from a previous item, which could
            // otherwise finish later and cover the resource icon.
            Glide.with(ContextHolder.getContext()).clear(icon);
            icon.setImageDrawable(null);
            icon.setBackgroundResource(data.iconRes);
        }
        subtitle.setText(data.subtitle);
        title.setText(data.title);
        detail.setText(data.detail);
        action.setText(data.action);

        // The listener is replaced on each bind, so it always carries the current item and
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, model, position);
                }
            }
        });
    }
}
