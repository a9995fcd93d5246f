package com.branetor.core.antivirus.work.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ContextHolder;

/**
 * Activity that is used as a transition layer for notification clicks.
 *
 * This activity re-sends the intent passed in its extras as a broadcast in onCreate and finishes.
 */


public class NotificationTransitionActivity extends AppCompatActivity {

	/**
	 * Extra key under which the broadcast intent to forward is stored.
	 */
	private static final String KEY_BROADCAST_INTENT = "KEY_BROADCAST_INTENT";

	/**
	 * Returns an intent that triggers this activity with the notification intent embedded in it.
	 *
	 * @param deeplinkNotificationIntent intent that is dispatched as a broadcast
	 * @return                               intent that triggers this activity
	 */
	public static Intent getTransitionIntent(Intent deeplinkNotificationIntent) {
		// NEW_TASK is needed because the context from ContextHolder need not be an activity, and
		// the intent is fired from a notification tap outside any task.
		Intent intent = new Intent(ContextHolder.getContext(), NotificationTransitionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_BROADCAST_INTENT, deeplinkNotificationIntent);
		return intent;
	}

	/**
	 * Pins the window to the top at full display width with no dim, so this short-lived window
	 * does not darken the screen while it forwards the tap.
	 */
	private void configureWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = dm.widthPixels;
		params.dimAmount = 0;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configureWindow();
		// Forwards exactly the intent stored by getTransitionIntent, then finishes at once so the
		// activity does not stay open.
		Intent broadcastIntent = getIntent().getParcelableExtra(KEY_BROADCAST_INTENT);
		sendBroadcast(broadcastIntent);
		finish();
	}

}
