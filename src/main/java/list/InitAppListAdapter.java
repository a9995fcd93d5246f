/*
 * Shows the given app list as rows with an icon, a name and a check box. A tap writes the change
 * to AppManager at once and then updates the app's status field and its check box. The list is
 * shared with the caller, so the status changes are seen there too.
 */
package list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import java.util.List;

import app.lock.manager.AppManager;
import app.lock.model.AppInfo2;

/**
 * First-run list of apps with a check box each; checked apps (status 1) are the ones to lock.
 * A tap toggles the app in AppManager's locked set.
 */
public class InitAppListAdapter extends BaseAdapter {
    private final List<AppInfo2> apps;

    public InitAppListAdapter(List<AppInfo2> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem is never called on it.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public AppInfo2 getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets everything rebound, including a new click listener, so it never
        // keeps the previous app.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_app, parent, false);
        final AppInfo2 app = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(app.icon);
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.appName);
        final CheckBox checkBox = view.findViewById(R.id.checkbox);
        checkBox.setChecked(app.status == 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking asks AppManager for the app's status again instead of assuming one.
                // Checking sets 1 directly after adding the app to the locked set.
                if (app.status == 1) {
                    AppManager.getInstance().removeLockedApp(app);
                    app.status = AppManager.getInstance().getAppStatus(app);
                } else {
                    AppManager.getInstance().addLockedApp(app);
                    app.status = 1;
                }
                // The click lands on the row, not the check box, so the box is set here to match
                // the new status.
                checkBox.setChecked(app.status == 1);
            }
        });
        return view;
    }
}
