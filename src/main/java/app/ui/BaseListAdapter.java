/*
 * Generic RecyclerView adapter over a mutable list of models, where each row is backed by a view
 * binding. Subclasses supply createItemViewHolder and bindItem. onBindViewHolder attaches a
 * whole-row click listener, then passes the binding, the model and the adapter position to
 * bindItem. A click goes through dispatchItemClick, which checks the listener, the position range
 * and ClickGuard before calling OnItemClickListener. replaceItems and appendItems change the
 * shared list in place and notify the view.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import app.util2.ClickGuard;

public abstract class BaseListAdapter<MODEL, ITEM extends ViewBinding> extends RecyclerView.Adapter<BindingViewHolder<? extends ITEM>> {
    public List<MODEL> items;
    public Context context;

    public OnItemClickListener<MODEL> itemClickListener;

    public interface OnItemClickListener<MODEL> {
        void onItemClick(int position, @NonNull MODEL model);
    }


    public BaseListAdapter(List<MODEL> items, Context context) {
        // A null argument becomes an empty ArrayList, so the constructor never leaves items null.
        this.items = items == null ? new ArrayList<>() : items;
        this.context = context;
    }


    @NonNull
    @Override
    public BindingViewHolder<? extends ITEM> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void replaceItems(List<MODEL> ts) {
        // If the caller passes the adapter's own list, clearing it first would empty both, so the
        // copy is skipped and only the refresh runs.
        if (ts != items) {
            items.clear();
            items.addAll(ts);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<MODEL> results) {
        final int oldSize = items.size();
        items.addAll(results);
        // With 5 existing items and 3 results, this notifies an insert of 3 rows starting at
        // position 5.
        notifyItemRangeInserted(oldSize, results.size());
    }

    /**
     * 和子类交互创建viewbinding
     */
    public abstract BindingViewHolder<? extends ITEM> createItemViewHolder(@NonNull ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<? extends ITEM> holder, int position) {
        // getAdapterPosition is -1 when the holder has no position, and it can be past the end
        // after the list shrinks. In either case binding is skipped.
        if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
            return;
        }
        //绑定整个view
        holder.itemView.setOnClickListener(view -> {
            dispatchItemClick(holder, view);
        });
        // Uses the holder's current adapter position rather than the position argument, for both
        // the model lookup and the value passed on.
        bindItem(holder.binding, items.get(holder.getAdapterPosition()), holder.getAdapterPosition());

    }

    private void dispatchItemClick(BindingViewHolder<? extends ITEM> holder, View view) {
        if (itemClickListener == null) {
            return;
        }

        if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
            return;
        }

        // Clicks that ClickGuard.isFastClick reports as too fast are dropped.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        itemClickListener.onItemClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
    }

    /**
     * 和子类交互绑定item
     *
     * @param position 位置可能和数据脱节，注意
     */
    public abstract void bindItem(@NonNull ITEM holder, @NonNull MODEL model, int position);


    public void setItemClickListener(OnItemClickListener<MODEL> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
