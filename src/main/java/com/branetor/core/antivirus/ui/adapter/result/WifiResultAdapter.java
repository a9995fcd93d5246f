/*
 * Shows scan results like its parent, but labels every result's action button with the Wi-Fi
 * action text.
 */
package com.branetor.core.antivirus.ui.adapter.result;

import android.content.Context;
import android.widget.TextView;

import app.adapter.CommonViewHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.model.IErrorResult;

public class WifiResultAdapter extends BaseResultAdapter {

    public WifiResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindResultItem(CommonViewHolder holder, IErrorResult audit, int n) {
        // The color and description visibility set by the parent stay; only the action label is
        // replaced.
        super.bindResultItem(holder, audit, n);
        ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setText(R.string.antivirus_action_wifi);
    }
}
