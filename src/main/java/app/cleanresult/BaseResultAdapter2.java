/*
 * Base RecyclerView adapter for clean-result rows that turns each item's numeric type into a view
 * holder. Types 1, 2 or 9, and 3 get built-in ad, function and app recommendation holders inflated
 * from fixed layouts. Type 2457 goes to the subclass through createViewHolder, and any other type
 * is logged and gets no holder. getItemViewType reads CleanResultItem.type, onBindViewHolder
 * passes the shared ResultListener to the holder and binds the item, and every built-in holder
 * receives the subclass's getListType() value when it is built.
 */
package app.cleanresult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.work.model.result.AdItemModel;
import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.FunctionRecommendItemModel;

import java.util.ArrayList;
import java.util.List;

import app.ui.result.AdViewHolder;
import app.ui.result.AppRecommendViewHolder;
import app.ui.result.FunctionRecommendViewHolder;

import app.result.CleanResultItem;

import app.listener.ResultListener;

import logging.Logger;

public abstract class BaseResultAdapter2 extends RecyclerView.Adapter<BaseResultAdapter2.ResultViewHolder<? extends BaseCleanResultItemModel>> {

    protected Context context;
    /**
     * The constructor replaces this empty list. getItemCount treats a null list as zero items, but
     * getItemViewType and onBindViewHolder index into it directly.
     */
    protected List<CleanResultItem<? extends BaseCleanResultItemModel>> items = new ArrayList();

    private boolean enabled = false;
    protected ResultListener listener;

    public BaseResultAdapter2(List<CleanResultItem<? extends BaseCleanResultItemModel>> items, Context context, ResultListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passed as the second constructor argument of each built-in holder, where ResultViewHolder
     * stores it in its field named position.
     */
    protected abstract int getListType();

    @Override
    public ResultViewHolder<? extends BaseCleanResultItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type not listed below; the warning records which type it was.
        ResultViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = createAdViewHolder(parent, viewType);
        } else if (viewType == 2 || viewType == 9) {
            viewHolder = createFunctionViewHolder(parent, viewType);
        } else if (viewType == 3) {
            viewHolder = createAppViewHolder(parent, viewType);
        } else if (viewType == 2457) {
            viewHolder = createViewHolder(context, parent, viewType);
        } else {
            Logger.warn( "type:" + viewType);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the viewType that onCreateViewHolder dispatches on, so each item's type
        // must be one of the handled numbers to get a holder.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder<? extends BaseCleanResultItemModel> holder, int position) {
        // A null holder comes from an unhandled type or from createViewHolder returning null;
        // binding then does nothing.
        if(holder != null){
            // The listener is set before the item check, so a holder gets it even when bind is
            // skipped.
            holder.setListener(listener);

            CleanResultItem item=items.get(position);
            // When the item or its model is null, bind is not called, so the holder's views are
            // not updated for this position.
            if (item !=null&&item.model!=null ) {
                holder.bind(item,position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private ResultViewHolder<AppRecommendItemModel> createAppViewHolder(ViewGroup parent,int viewType) {
        View itemView = LayoutInflater.from(context).inflate( 2131558579, parent, false);
        return new AppRecommendViewHolder(itemView, getListType());
    }
    private ResultViewHolder<FunctionRecommendItemModel> createFunctionViewHolder(ViewGroup parent,int viewType) {
        View itemView = LayoutInflater.from(context).inflate( 2131558580, parent, false);
        return new FunctionRecommendViewHolder(itemView, getListType());
    }
    protected abstract ResultViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    private ResultViewHolder<AdItemModel> createAdViewHolder(ViewGroup parent,int viewType) {
        View itemView = LayoutInflater.from(context).inflate( 2131558578, parent, false);
        return new AdViewHolder(itemView, getListType());
    }

    /**
     * Base for all result rows. The int given at construction is kept in position, and the adapter
     * sets listener again on every bind.
     */
    public abstract static class ResultViewHolder<T extends BaseCleanResultItemModel> extends RecyclerView.ViewHolder {
        protected int position;
        protected ResultListener listener;

        public ResultViewHolder(View itemView, int position) {
            super(itemView);
            this.position = position;
        }

        public void setListener(ResultListener listener) {
            this.listener = listener;
        }

        /**
         * The adapter calls this only when the item and its model are both non-null.
         */
        public abstract void bind(CleanResultItem<T> item, int position);
    }
}
