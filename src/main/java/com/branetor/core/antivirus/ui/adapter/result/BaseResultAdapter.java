/*
 * Keeps scan results as one flat list in which each String header is followed by its IErrorResult
 * entries. Headers use view type 1 and results use type 2. addResult appends to an existing
 * header's group or starts a new group at the end. removeItem drops a header once its group is
 * empty. The action and detail buttons on each result row report to an optional
 * ResultActionListener.
 */
package com.branetor.core.antivirus.ui.adapter.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommonViewHolder;
import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.IErrorResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseResultAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<Object> items;
    protected Context context;
    protected ResultActionListener listener;

    public BaseResultAdapter(Context context) {
        this.context = context;
        this.items = new LinkedList<>();
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }

    private void bindHeader(CommonViewHolder holder, String header, int position) {
        final TextView textHeader = (TextView) holder.itemView;
        textHeader.setText(header);
    }

    // 1: header, 2: result item
    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        if(item instanceof String){
            return 1;
        }
        return 2;
    }

    /**
     * Example: with items [A, r1, B, r2], addResult(A, r3) inserts at index 2, giving [A, r1, r3,
     * B, r2]. This relies on every present header having at least one result, which removeItem
     * keeps true by removing empty headers.
     */
    public BaseResultAdapter addResult(String header, IErrorResult result){
        // 相同的Header 在一块
        if (hasHeader(header)) {
            int index = findEndOfGroup(header);
            items.add(index, result);
        }else {
            items.add(header);
            items.add(result);
        }
        return this;
    }

    private boolean hasHeader(String header) {
        // The lookup uses equals, so headers match by text.
        return items.contains(header);
    }

    /**
     * Returns the index just past the header's last result, which is the next header or the list
     * size. Returns -1 when the header is directly followed by another header or by the end of the
     * list.
     */
    private int findEndOfGroup(String header) {
        int index = items.indexOf(header);
        index ++;
        if(index >= items.size() || items.get(index)  instanceof String){
            return -1;
        }
        while (true) {
            if(index >= items.size()){
                break;
            }
            if(items.get(index)  instanceof String){
                break;
            }
            index ++;
        }
        return index;
    }

    /**
     * n is the adapter position at bind time. The click lambdas capture it, so it is only as fresh
     * as the last rebind.
     */
    protected void bindResultItem(CommonViewHolder holder, final IErrorResult audit, final int n){

        final ImageView icon = holder.itemView.findViewById(R.id.item_app_icon);
        final TextView title = holder.itemView.findViewById(R.id.item_title);
        final TextView summary = holder.itemView.findViewById(R.id.item_summary);

        icon.setImageDrawable(audit.getIcon());
        title.setText(audit.getTitle());
        summary.setText(audit.getDescription());

        // File risks offer delete and app risks offer uninstall, both in red with the description
        // hidden. Any other result offers a blue recommend action and shows the description
        // button.
        if (audit instanceof FileVirusRisk) {
            holder.itemView.findViewById(R.id.risk_item_description).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setText(R.string.antivirus_action_delete);
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.colorRed));
        }else if (audit instanceof AppVirusRisk) {
            holder.itemView.findViewById(R.id.risk_item_description).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.colorRed));
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setText(R.string.antivirus_action_uninstall);
        }else {
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.colorBlue));
            ((TextView) holder.itemView.findViewById(R.id.risk_item_action)).setText(R.string.antivirus_action_recommend);
            holder.itemView.findViewById(R.id.risk_item_description).setVisibility(View.VISIBLE);
        }


        holder.itemView.findViewById(R.id.risk_item_description).setOnClickListener(view -> {
            notifyDetailClick(audit, n, view);
        });
        holder.itemView.findViewById(R.id.risk_item_action).setOnClickListener(v -> notifyActionClick(audit, n, v));
    }

    private void notifyDetailClick(IErrorResult audit, final int n, View v) {
        if(listener != null){
            listener.onDetailClick(audit, n);
        }
    }

    private void notifyActionClick(IErrorResult audit, final int n, View v) {
        if(listener != null){
            listener.onActionClick(audit, n);
        }
    }

    /**
     * key must be the header of the result's group. Example: removing r2 from [A, r1, B, r2]
     * empties group B, so B goes too; header and result are reported as two removed rows starting
     * at index 2. Removing r1 from [A, r1, r3, B] reports one removal and rebinds the rows after
     * it, so their captured positions update.
     */
    public void removeItem(String key, IErrorResult result){
        int index = items.indexOf(result);
        if (index == -1) {
            return;
        }

        items.remove(result);

        if(findEndOfGroup(key) == -1){
            items.remove(key);
            notifyItemRangeRemoved(index-1, 2);
            notifyItemRangeChanged(index - 1, items.size() - index + 1);
        }else {
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, parent, getLayoutForViewType(viewType));
    }

    public int getLayoutForViewType(int type){
        if(type == 1){
            return R.layout.antivirus_item_apktype;
        }
        return R.layout.item_antivirus_risk_item;
    }

    public void setListener(ResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if(getItemViewType(position) == 1){
            bindHeader(holder, (String)items.get(position), position);
        }else {
            bindResultItem(holder, (IErrorResult)items.get(position), position);
        }
    }

    /**
     * Returns a new list of just the results, in display order.
     */
    public List<IErrorResult> getResults() {
        List<IErrorResult> results = new ArrayList<>();
        for (Object object: items) {
            if(object instanceof IErrorResult){
                results.add((IErrorResult) object);
            }
        }
        return results;
    }

    public List<Object> getItems() {
        // Returns the backing list itself, so changes made through it bypass the adapter's
        // notifications.
        return items;
    }

    public interface ResultActionListener {
        void onActionClick(IErrorResult item, int position);
        void onDetailClick(IErrorResult item, int position);
    }
}
