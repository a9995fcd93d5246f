/*
 * Runs a file virus scan and sends the user to a result screen. The presenter reports progress
 * through showProgress and showDone, then delivers findings through showRisks. showRisks filters
 * out ignored app risks, appends clipboard and USB checks, and records the scan time. The result
 * is shown at once, or stored in risks until onResume when the screen is paused. showResult always
 * finishes the activity, so the result is shown at most once.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.FileVirusPresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.lock4.PackageHolder;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.ClipboardRisk;
import com.branetor.core.antivirus.model.Risk;
import com.branetor.core.antivirus.model.USBRisk;
import com.branetor.core.antivirus.mvp.presenter.MainPresenter;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import app.security.view.FileVirusView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

import adconfig.AdConfig;

public class FileVirusScanActivity extends BaseVirusScanActivity<FileVirusPresenter> implements FileVirusView {
	private TextView scanCountText;
	private View scanContainer;
	private View scanLineView;
	private ImageView scanIcon;
	private TextView scanPercentText;
	private ObjectAnimator scanLineAnimator;
	private List<Risk> risks;
	/**
	 * Set in onPause and cleared in onResume, so results arriving in the background wait for the
	 * next resume.
	 */
	private boolean paused = false;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, FileVirusScanActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance is brought back and the activities
		// above it are cleared, rather than a second scan screen being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * Removes app virus risks from the caller's list in place. A risk is removed if it is marked
	 * ignored or if its path starts with any ignored path. Other risk types and risks with a null
	 * path are kept. Example: an ignored path /sdcard/Download removes a risk at
	 * /sdcard/Download/a.apk. Removing through the iterator avoids a
	 * ConcurrentModificationException.
	 */
	private void filterRisks(List<Risk> risks) {
		if (risks == null) {
			return;
		}
		Iterator<Risk> iterator = risks.iterator();
		List<String> whiteList = SettingsStore.getIgnoredPaths();
		while (iterator.hasNext()) {
			Risk risk = iterator.next();
			if (!(risk instanceof AppVirusRisk)) {
				continue;
			}
			AppVirusRisk virusRisk = (AppVirusRisk) risk;
			if (virusRisk.isIgnored()) {
				iterator.remove();
				continue;
			}
			for (String path : whiteList) {
				if (virusRisk.getPath() != null && virusRisk.getPath().startsWith(path)) {
					iterator.remove();
					break;
				}
			}

		}
	}

	private CharSequence formatPercent(int percentage) {
		String percentText = String.format("%s%%", String.valueOf(percentage));
		SpannableString ss = new SpannableString(percentText);
		// Shrinks only the final character, so 42 becomes "42%" with the % sign at half size.
		ss.setSpan(new RelativeSizeSpan(0.5f), percentText.length() - 1, percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	private void showResult(List<Risk> virusRisks) {
		// A null or empty list counts as a clean result: the saved file-virus count is reset to 0
		// and the recheck broadcast is sent.
		if (virusRisks == null || virusRisks.isEmpty()) {
			String title = getString(R.string.box_file_virus_safe);
			MainPresenter.sendRecheckBroadcast(this);
			CleanResultHeaderModel header = new CleanResultHeaderModel(6, title, 0, (R.string.function_file_virus_scan));
			SettingsStore.setLastScanFileVirusCount(0);
			header.extra = adShown ? 1 : 0;
			ClearResultActivity.start(this, header);
		} else {
			StatisticsSender.getInstance().sendSimple("file_virus_scan", "scan_result_show", false);
			// Passes a copy of the list so later changes here can't affect the next screen.
			VirusResultActivity.start(this, new ArrayList<>(virusRisks), 1);
		}
		SettingsStore.setLastFileVirusScanTime(System.currentTimeMillis());
		finish();
	}

	private void startScanLineAnimation() {
		// Uses the measured height, which is only non-zero after layout; startAnimationWhenLaidOut
		// posts this call for that reason.
		float tranY = 0.8f * scanContainer.getMeasuredHeight();
		// The animator is built once, so the travel distance is fixed by the first call's height.
		// It moves the line down 80% of the container in 1 second, then back, without end.
		if (scanLineAnimator == null) {
			scanLineAnimator = ObjectAnimator.ofFloat(scanLineView, "translationY", 0, tranY);
			scanLineAnimator.setDuration(1000);
			scanLineAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
			scanLineAnimator.setInterpolator(new LinearInterpolator());
			scanLineAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationRepeat(Animator animation) {
					scanLineView.setRotation((scanLineView.getRotation() + 180) % 360);
				}
			});
		}
		scanLineAnimator.start();
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		addListener(new WaitingAdsLifecycle(this, AdConfig.FILE_VIRUS_WAITING_AD));
		addListener(new MultiAdLifecycle(this, AdConfig.FILE_VIRUS_MULTI_AD));
	}

	@Override
	protected void onBackHandled() {
		StatisticsSender.getInstance().sendSimple("file_virus_scan", "scan_back_click", false);
	}

	private List<Risk> addSystemRisks(List<Risk> risks) {
		if (risks == null) {
			risks = new ArrayList<>();
		}
		Risk clipboardRisk = new ClipboardRisk();
		if (clipboardRisk.checkRisk()) {
			risks.add(clipboardRisk);
		}
		Risk usbRisk = new USBRisk();
		if (usbRisk.checkRisk()) {
			risks.add(usbRisk);
		}
		return risks;
	}

	public static void start(Context context) {
		context.startActivity(createIntent(context));
	}

	@Override
	protected FileVirusPresenter createPresenter() {
		return new FileVirusPresenter();
	}

	@Override
	public void showRisks(List<Risk> risks) {
		// Ignores results delivered once the activity is no longer active.
		if (!isActive()) {
			return;
		}
		filterRisks(risks);
		this.risks = addSystemRisks(risks);
		// A stored time of 0 means no earlier scan was recorded, so the recheck broadcast is sent
		// on the first scan only.
		if (SettingsStore.getLastScanFileVirusTime() == 0) {
			MainPresenter.sendRecheckBroadcast(this);
		}
		SettingsStore.setLastScanFileVirusTime(System.currentTimeMillis());
		// When paused, the results stay in this.risks and onResume shows them.
		if (paused) {
			return;
		}
		showResult(risks);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_file_virus_scan;
	}

	@Override
	public void showDone() {
		startAnimationWhenLaidOut();
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.clean_scale_anim);
		scanIcon.startAnimation(animation);
		scanPercentText.setText(formatPercent(0));
	}

	private void startAnimationWhenLaidOut() {
		scanContainer.post(this::startScanLineAnimation);
	}

	@Override
	public void showProgress(int total, int current, PackageHolder holder) {
		// current is shown directly as the percent value, and total is not used.
		scanPercentText.setText(formatPercent((int) current));
		scanCountText.setText(getString(R.string.scanned_info, holder.value));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle instate) {
		setupToolbar(true, getString(R.string.function_file_virus_scan));
		scanPercentText = findViewById(R.id.trash_percentage);
		scanCountText = findViewById(R.id.trash_count);
		scanIcon = findViewById(R.id.scan_icon);
		scanLineView = findViewById(R.id.scan_line);
		scanContainer = findViewById(R.id.scan_anim_container);
		StatisticsSender.getInstance().sendSimple("file_virus_scan", "scan_show", false);
		risks = null;
		checkPermissionAndScan();
	}

	@Override
	public void onBackPressed() {
		// Stops the presenter's scan first so it doesn't keep reporting after the screen goes
		// back.
		presenter.stopScanning();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Shows results that arrived while paused; showResult then finishes the activity.
		if (risks != null) {
			showResult(risks);
		}

		// After the user returns from a permission request, the permission is checked again and
		// the scan restarted, and the flag is cleared so this happens only once.
		if (permissionRequested) {
			Logger.debugWithTag("AllFileAccess", "onResume checkPermission");
			permissionRequested = false;
			checkPermissionAndScan();
		}
	}
}
