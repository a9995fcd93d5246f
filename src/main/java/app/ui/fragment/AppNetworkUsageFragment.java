/*
 * Shows a list of per-app network usage entries with a formatted total, and opens the system
 * app-details settings page for a tapped entry. The views and adapter are built in onViewCreated,
 * and showUsage is then called from outside to fill the adapter and the total line; no presenter
 * is created.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.clean.usage.NetworkUsage;

import app.usage.UsageAdapter;

import app.ui.adapter.ItemClickListener;

import timerange.DataFormatter;

import java.util.List;

import mvp.BasePresenter;
import app.mvp.BaseFragment;

public class AppNetworkUsageFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView totalText;

    private UsageAdapter mAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        recyclerView = view.findViewById(R.id.recyclerView);
        totalText = (TextView) view.findViewById(R.id.total);
        mAdapter = new UsageAdapter(requireContext(), new ItemClickListener<NetworkUsage.NetUsageStat>() {
            @Override
            public void onItemClick(NetworkUsage.NetUsageStat item) {
                // Entries with no package names are ignored; otherwise only the first package name
                // is used to build the "package:" URI that the settings screen expects.
                if (!item.packageNames.isEmpty()) {
                    String pkg = item.packageNames.get(0);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", pkg, null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    public void showUsage(List<NetworkUsage.NetUsageStat> stats, long total) {
        UsageAdapter adapter = this.mAdapter;
        // Calls that arrive before onViewCreated has built the adapter are dropped rather than
        // queued, so the total text keeps its layout state.
        if (adapter == null) {
            return;
        }
        adapter.setData(stats, total);
        // The total is formatted once by DataFormatter and inserted into the string resource, and
        // the total line is made visible only after data arrives.
        String totalString = DataFormatter.formatSize(total);
        totalText.setText(getString(R.string.usage_network_total, totalString));
        totalText.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.network_usage_detail_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
