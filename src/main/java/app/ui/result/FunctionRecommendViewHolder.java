/*
 * Binds a feature recommendation card in the result list. It sets the icon resource, label and
 * button text from the item's model, and forwards row taps with the view, item and position to the
 * adapter's listener when one is set.
 */
package app.ui.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cleanresult.BaseResultAdapter2;
import app.result.CleanResultItem;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.model.result.FunctionRecommendItemModel;

public class FunctionRecommendViewHolder extends BaseResultAdapter2.ResultViewHolder<FunctionRecommendItemModel> {
    ImageView icon;
    TextView title, action;

    public FunctionRecommendViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        action = itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(final CleanResultItem<FunctionRecommendItemModel> model, final int position) {
        // With no item or model, bind returns and the row keeps its previous content and click
        // handler.
        if (model == null) {
            return;
        }
        final FunctionRecommendItemModel data = model.model;
        if (data == null) {
            return;
        }
        // The icon is applied as a background resource, so a zero id removes the background.
        icon.setBackgroundResource(data.iconRes);
        title.setText(data.label);
        action.setText(data.buttonText);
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
