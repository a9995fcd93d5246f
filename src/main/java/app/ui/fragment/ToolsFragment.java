/*
 * Lists the tool function groups from FunctionManager in a RecyclerView and opens a tapped
 * function through FunctionClickHandler with the "tools" source tag. The adapter is created in
 * onViewCreated and refreshed on each page resume. When an ad becomes ready while the page is
 * visible, an "AD" group is inserted among the groups.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.mainfunction.FunctionGroup;
import com.branetor.core.antivirus.work.model.morefeature.BaseMoreFeatureModel;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.function.FunctionClickHandler;
import app.function.FunctionClickListener;
import app.function.FunctionItem;
import app.function.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import adcallback.AdHost;

import adconfig.AdConfig;

import app.tools.ToolsAdapter;

import mvp.BasePresenter;
import app.mvp.BaseFragment;

public class ToolsFragment extends BaseFragment implements FunctionClickListener, AdHost {
    private RecyclerView recyclerView;
    private ToolsAdapter adapter;

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onPageResume() {
        // refreshProfessional runs before the adapter is created or notified, so the redraw uses
        // the refreshed state. The null branch covers a resume before onViewCreated has set the
        // adapter.
        FunctionManager.getInstance().refreshProfessional();
        if (adapter == null) {
            adapter = new ToolsAdapter(getContext(), getFunctionGroups(), this);
            recyclerView.setAdapter(adapter);
        }  else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        recyclerView = (RecyclerView) findView(R.id.toolsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ToolsAdapter(getContext(), getFunctionGroups(), this);
        recyclerView.setAdapter(adapter);
    }

    public List<FunctionGroup> getFunctionGroups() {
        return FunctionManager.getInstance().getGroups();
    }

    @Override
    protected void loadData() {
        super.loadData();
        addLifecycle(new AdPlacementLifecycle(this, AdConfig.NATIVE_AD));
        addLifecycle(new MultiAdLifecycle(getContext(), AdConfig.NATIVE_AD));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onItemClick(FunctionItem item) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        FunctionClickHandler.onFunctionClick(context, item, "tools");
    }

    @Override
    public void onAdReady(String reason) {
        if (adapter == null) {
            return;
        }

        // Nothing is inserted when the adapter reports hasData() or the page is not visible.
        if (adapter.hasData()) return;

        if (!this.visible) {
            return;
        }

        // The groups are copied into a new list, so FunctionManager's list is not changed, and the
        // ad group goes in at index 2, after the first two groups. List.add(2, ...) needs at least
        // two groups, or it throws IndexOutOfBoundsException.
        List<BaseMoreFeatureModel> data = new ArrayList<>();
        List<FunctionGroup> functionGroups = getFunctionGroups();
        data.addAll(functionGroups);
        FunctionGroup group = new FunctionGroup("AD");
        group.flag = 1008;
        data.add(2, group);

        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }
}
