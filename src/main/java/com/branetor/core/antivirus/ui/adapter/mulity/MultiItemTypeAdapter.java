/*
 * Binds a list of mixed item objects by handing each one to a delegate chosen by type. typeManager
 * maps each item to a type, then maps that type to a delegate. The delegate supplies the layout in
 * onCreateViewHolder and fills the row in onBindViewHolder. Row clicks go to itemClickListener
 * with the adapter position at the time of the click.
 */
package com.branetor.core.antivirus.ui.adapter.mulity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.CommonViewHolder;
import app.adapter.ItemDelegateManager;
import app.ui.ItemActionCallback;

public class MultiItemTypeAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context context;
    protected List<Object> items;
    protected ItemDelegateManager typeManager;

    protected ItemActionCallback itemClickListener;

    public MultiItemTypeAdapter(Context context) {
        this.context = context;
        typeManager = new ItemDelegateManager();
    }

    private void onItemClick(CommonViewHolder holder, Object item, View view) {
        // The position is read when the click happens, so it stays correct after earlier rows are
        // inserted or removed.
        int position = holder.getAdapterPosition();

        if (itemClickListener != null) {
            itemClickListener.onItemAction(position, view, item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount returns 0 when items is null, so this is only reached once a list is set.
        return typeManager.getItemType(items.get(position));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        Object item = items.get(position);
        typeManager.getDelegateByType(holder.getItemViewType()).convert(holder, item, position);
        // The listener is replaced on every bind, so a recycled row never reports its old item.
        holder.getItemView().setOnClickListener(view -> this.onItemClick(holder, item, view));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, parent, typeManager.getDelegateByType(viewType).getLayoutId());
    }
}
