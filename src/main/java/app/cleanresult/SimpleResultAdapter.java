/*
 * Concrete result adapter that gives every built-in holder the list type passed to its constructor
 * and adds no custom row holder of its own.
 */
package app.cleanresult;

import android.content.Context;
import android.view.ViewGroup;

import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

import java.util.List;

import app.result.CleanResultItem;

import app.listener.ResultListener;

public class SimpleResultAdapter extends BaseResultAdapter2 {

    /**
     * Fixed for the adapter's lifetime and read by getListType each time a built-in holder is
     * created.
     */
    private int listType;

    public SimpleResultAdapter(List<CleanResultItem<? extends BaseCleanResultItemModel>> items, Context context, ResultListener listener, int listType) {
        super(items, context, listener);
        this.listType=listType;
    }


    @Override
    protected int getListType() {
        return listType;
    }

    @Override
    protected ResultViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return null;
    }
}
