/*
 * Screen that starts the usage, battery, network and permission demos from click handlers, each
 * gated by its AppFlags switch. onCreate builds the helpers and, if usage access is not granted,
 * opens the system usage access settings so that the usage queries can return data. The network
 * speed demo also asks for fine location and runs again when a grant arrives under request code
 * 1001. The battery monitor is stopped in onDestroy under the same flag used to start it.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import e5.AppFlags;

public class CleanActivity extends Activity {

	private BatteryMonitor batteryUsage;
	private PermissionsUsage permissionsUsage;
	private NetworkSpeed networkSpeed;

	private void requestLocationPermission() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
		}
	}

	private void initManagers() {
		permissionsUsage = new PermissionsUsage(this);
		// The listener is empty, so battery changes are received but not acted on here.
		batteryUsage = new BatteryMonitor(this, new BatteryMonitor.BatteryListener() {
			@Override
			public void onBatteryChanged(BatteryMonitor.BatteryStat batteryStat) {
			}
		});
		networkSpeed = new NetworkSpeed(this);
	}

	/**
	 * Only MODE_ALLOWED counts as access, so a default or ignored mode sends the user to the
	 * settings screen.
	 */
	public boolean hasUsageAccess() {
		AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				getPackageName());
		return mode == AppOpsManager.MODE_ALLOWED;
	}

	public void getAppManagerUsages(View view) {
		if (AppFlags.MANAGER_USAGE_DEMO) {
			UsageStatsLoader.runDemo(this);
		}
	}

	public void getAppRecentUsages(View view) {
		if (AppFlags.LOG_ENABLED) {
			AppUsageStats.logRecentStats(this);
		}
	}

	public void getAppsDiaryUsage(View view) {
		if (AppFlags.DIARY_LOG) {
			AppDiaryUsage.logDiaryUsage(this);
		}
	}

	public void getBatteryUsages(View view) {
		if (AppFlags.BATTERY_DEMO) {
			batteryUsage.start();
		}
	}

	public void getNetworkSpeed(View view) {
		if (AppFlags.NETWORK_SPEED_DEMO) {
			requestLocationPermission();
			// Runs at once even while the permission request is pending; a later grant triggers a
			// second collect.
			networkSpeed.collect();
		}
	}

	public void getNetworkUsages(View view) {
		if (AppFlags.NETWORK_USAGE_DEMO) {
			NetworkUsage.printUsage(this);
		}
	}

	public void getPermissionUsages(View view) {
		if (AppFlags.PERMISSION_DEMO) {
			permissionsUsage.collectPermissions();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initManagers();

		if (!hasUsageAccess()) {
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AppFlags.BATTERY_DEMO) {
			batteryUsage.stop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Acts only on the location request and only when the first result is granted; a denial
		// does nothing.
		if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			networkSpeed.collect();
		}
	}
}
