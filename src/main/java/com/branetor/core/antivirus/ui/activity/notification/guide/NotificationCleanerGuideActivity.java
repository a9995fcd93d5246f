/*
 * Animated onboarding for the notification cleaner that then leads the user through two permission
 * stages before opening the cleaner. About 250 ms after the first resume, playIntro starts the
 * title animation. Each later step is chained in onAnimationEnd: title, then content and subtitle,
 * then the guide layout with the arrow and step 1, then steps 2 and 3, then the reveal, and
 * finally the clean button and sparkles. Clicking the button first makes sure app notifications
 * are allowed, using PostNotificationMonitor, and then makes sure the notification listener is
 * enabled, using SettingNotificationMonitor. Once both hold, it stores the manual-enable flag,
 * broadcasts enable and switches to the cleaner. Monitors are restarted per request and stopped on
 * resume or destroy.
 */
package com.branetor.core.antivirus.ui.activity.notification.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionSettingGuideActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

import app.notification.DefaultPresenter;

import callback.ResultCallback;

import app.util2.DisplayUtils;

import app.notification.icons.NotificationHelper;
import app.notification.icons.PostNotificationMonitor;
import app.notification.icons.SettingNotificationMonitor;

import app.stats.StatisticsSender;

import mvp.BasePresenter;

public class NotificationCleanerGuideActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {

    TextView titleView;
    AnimationSet titleAnim;
    RelativeLayout contentLayout;
    AnimationSet contentAnim;
    AnimationSet revealAnim;
    TextView subtitleView;
    AnimationSet subtitleAnim;
    LinearLayout guideLayout;
    AnimationSet guideLayoutAnim;
    TextView stepCounter;
    ImageView stepIcon1;
    ImageView stepIcon2;
    ImageView stepIcon3;
    LinearLayout arrowLayout;
    LinearLayout stepLayout1;
    AnimationSet stepAnim1;
    LinearLayout stepLayout2;
    AnimationSet stepAnim2;
    LinearLayout stepLayout3;
    AnimationSet stepAnim3;
    LinearLayout stepLayout4;
    LinearLayout stepLayout5;
    ImageView sparkle1;
    ImageView sparkle2;
    ImageView sparkle3;
    ImageView sparkle4;
    ImageView sparkle5;
    ImageView sparkle6;
    Button cleanButton;

    /**
     * Set only once the delayed intro has run, so a return from a settings screen does not replay
     * the animation.
     */
    private boolean introPlayed = false;

    /**
     * Posts the delayed intro and the delayed permission guide screens.
     */
    private Handler handler = new Handler();

    // moves the arrow up by one 54dp row per step
    private Animation createTranslateAnimation(int arrowIndex) {
        // Moves the arrow from row index-1 to row index, 54 dp per row. Index 1 runs from 0 to -49
        // dp because of the 5 dp offset. Index 2 runs from -54 to -108 dp, and index 3 from -108
        // to -162 dp. fillAfter keeps the arrow at its end position between steps.
        float offset = 0;
        if (arrowIndex == 1) {
            offset = 5f;
        }
        float startY = DisplayUtils.dpToPx(this, -54f * (arrowIndex - 1));
        float endY = DisplayUtils.dpToPx(this, -54f * arrowIndex + offset);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
        animation.setDuration(400);
        animation.setStartOffset(200);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }
    /**
     * Read from the launching intent in onCreate and passed on as the "from" extra only when
     * non-empty.
     */
    private String fromSource;

    /**
     * The last permission stage. With the listener enabled, it stores the flag, broadcasts
     * enable=true, opens the cleaner and finishes. Otherwise it opens the listener settings and
     * waits for SettingNotificationMonitor to report success.
     */
    private void startCleaning() {
        if (NotificationHelper.isListenerEnabled()) {
            NotificationServiceConfigManager.setHasEnabledManually(true);
            Intent intent = new Intent("action_enable_notification");
            intent.putExtra("key_enable_notification", true);
            this.sendBroadcast(intent, "com.ixvidex.virus.security.notification.permission.COMMON");

            Intent intent1 = new Intent(this, NotificationCleanerActivity.class);
            if (!TextUtils.isEmpty(fromSource)) {
                intent1.putExtra("from", fromSource);
            }
            startActivity(intent1);
            finish();
        } else {
            NotificationHelper.openListenerSettings(this);

            // The guide screen starts 600 ms after the settings screen was requested. Its numeric
            // argument differs from the one in requestPermissions.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PermissionSettingGuideActivity.start(NotificationCleanerGuideActivity.this, 7);
                }
            }, 600);
            // One monitor instance is reused. Any earlier run is stopped before starting again, so
            // only one callback is pending at a time.
            if (settingMonitor == null) {
                settingMonitor = new SettingNotificationMonitor();
            } else {
                settingMonitor.stop();
            }
            // On success it brings this activity back to the front; with SINGLE_TOP and CLEAR_TOP
            // an existing instance is reused rather than stacked. It also stores the flag and
            // broadcasts enable=true. The onResume that follows stops the monitor and can forward
            // to the cleaner.
            settingMonitor.start(new ResultCallback(){
                @Override
                public void success() {
                    StatisticsSender.getInstance().sendSimple("notification_manager", "permissions_open_click", false);
                    NotificationServiceConfigManager.setHasEnabledManually(true);
                    Intent intent = new Intent();
                    intent.setClass(NotificationCleanerGuideActivity.this, NotificationCleanerGuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                    Intent intent1 = new Intent("action_enable_notification");
                    intent1.putExtra("key_enable_notification", true);
                    sendBroadcast(intent1, "com.ixvidex.virus.security.notification.permission.COMMON");
                }

                @Override
                public void failure() {
                }
            });
        }
    }

    /**
     * The first permission stage. It opens the app's notification settings, shows the guide 600 ms
     * later, and watches with PostNotificationMonitor. Success moves on to startCleaning, which
     * may still need listener access.
     */
    private void requestPermissions() {
        NotificationHelper.openAppNotificationSettings(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(NotificationCleanerGuideActivity.this, 3);
            }
        }, 600);

        if (postMonitor == null) {
            postMonitor = new PostNotificationMonitor();
        } else {
            postMonitor.stop();
        }
        postMonitor.start(new ResultCallback(){
            @Override
            public void success() {
                startCleaning();
            }

            @Override
            public void failure() {
            }
        });
    }


    private SettingNotificationMonitor settingMonitor;
    private PostNotificationMonitor postMonitor;

    private AnimationSet buttonAnim;

    /**
     * Puts every animated view back to its starting state, clearing any earlier animations, resets
     * the counter and starts only the title animation. Every later step is triggered from
     * onAnimationEnd.
     */
    private void playIntro() {
        titleView.setVisibility(View.VISIBLE);
        contentLayout.clearAnimation();
        arrowLayout.clearAnimation();
        subtitleView.clearAnimation();
        subtitleView.setVisibility(View.VISIBLE);
        guideLayout.clearAnimation();
        guideLayout.setVisibility(View.INVISIBLE);
        stepIcon1.clearAnimation();
        stepIcon1.setVisibility(View.INVISIBLE);
        stepIcon2.clearAnimation();
        stepIcon2.setVisibility(View.INVISIBLE);
        stepIcon3.clearAnimation();
        stepIcon3.setVisibility(View.INVISIBLE);
        stepLayout1.clearAnimation();
        stepLayout1.setVisibility(View.VISIBLE);
        stepLayout2.clearAnimation();
        stepLayout2.setVisibility(View.VISIBLE);
        stepLayout3.clearAnimation();
        stepLayout3.setVisibility(View.VISIBLE);
        stepLayout4.clearAnimation();
        stepLayout4.setVisibility(View.VISIBLE);
        stepCounter.setText("1");
        titleView.startAnimation(titleAnim);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558462;
    }

    /**
     * Every animation uses this activity as its listener, and onAnimationEnd tells them apart by
     * object identity. That is why each step loads its own AnimationSet even when the steps share
     * a resource.
     */
    public void initViews() {
        titleView = findViewById(2131363098);
        titleAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_title);
        titleAnim.setAnimationListener(this);

        contentLayout = findViewById(2131362805);
        contentAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_content);
        contentAnim.setAnimationListener(this);

        revealAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_reveal);
        revealAnim.setAnimationListener(this);

        subtitleView = findViewById(2131363039);
        subtitleAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_subtitle);
        subtitleAnim.setAnimationListener(this);

        guideLayout = findViewById(2131362440);
        guideLayoutAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_layout);
        guideLayoutAnim.setAnimationListener(this);

        stepCounter = findViewById(2131363069);
        stepIcon1 = findViewById(2131362341);
        stepIcon2 = findViewById(2131362342);
        stepIcon3 = findViewById(2131362343);
        arrowLayout = findViewById(2131362446);

        stepLayout1 = findViewById(2131362441);
        ImageView icon1 = stepLayout1.findViewById(2131362345);
        icon1.setImageResource(2131231284);
        stepAnim1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_step);
        stepAnim1.setAnimationListener(this);

        stepLayout2 = findViewById(2131362442);
        ImageView icon2 = stepLayout2.findViewById(2131362345);
        icon2.setImageResource(2131231286);
        stepAnim2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_step);
        stepAnim2.setAnimationListener(this);

        stepLayout3 = findViewById(2131362443);
        ImageView icon3 = stepLayout3.findViewById(2131362345);
        icon3.setImageResource(2131231287);
        stepAnim3 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_step);
        stepAnim3.setAnimationListener(this);

        stepLayout4 = findViewById(2131362444);
        ImageView icon4 = stepLayout4.findViewById(2131362345);
        icon4.setImageResource(2131231285);
        stepLayout5 = findViewById(2131362445);
        ImageView icon5 = stepLayout5.findViewById(2131362345);
        icon5.setImageResource(2131231289);

        sparkle1 = findViewById(2131362372);
        sparkle2 = findViewById(2131362373);
        sparkle3 = findViewById(2131362374);
        sparkle4 = findViewById(2131362375);
        sparkle5 = findViewById(2131362376);
        sparkle6 = findViewById(2131362377);

        buttonAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_button);
        buttonAnim.setAnimationListener(this);

        cleanButton = findViewById(2131362037);
        // Stays hidden until the reveal animation ends, so it cannot be clicked during the intro.
        cleanButton.setVisibility(View.INVISIBLE);
        cleanButton.setOnClickListener(this);

        StatisticsSender.getInstance().sendSimple("notification_manager", "clean_now_show", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        this.initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DefaultPresenter();
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // The title end starts both the content and subtitle animations. The sequence continues
        // only from the subtitle's end.
        if (animation == titleAnim) {
            contentLayout.startAnimation(contentAnim);
            subtitleView.startAnimation(subtitleAnim);
        } else if (animation == subtitleAnim) {
            guideLayout.startAnimation(guideLayoutAnim);
            guideLayout.setVisibility(View.VISIBLE);
            arrowLayout.startAnimation(createTranslateAnimation(1));
            stepLayout1.startAnimation(stepAnim1);
        } else if (animation == guideLayoutAnim) {
            // nothing follows the guide layout animation
        } else if (animation == stepAnim1) {
            // A finished step hides its animated row and shows the fixed icon in its place. It
            // then sets the counter and starts the next row along with the next arrow move.
            stepLayout1.clearAnimation();
            stepLayout1.setVisibility(View.INVISIBLE);
            stepIcon1.setVisibility(View.VISIBLE);
            stepCounter.setText("1");
            stepLayout2.startAnimation(stepAnim2);
            arrowLayout.startAnimation(createTranslateAnimation(2));
        } else if (animation == stepAnim2) {
            stepLayout2.clearAnimation();
            stepLayout2.setVisibility(View.INVISIBLE);
            stepIcon2.setVisibility(View.VISIBLE);
            stepCounter.setText("2");
            stepLayout3.startAnimation(stepAnim3);
            arrowLayout.startAnimation(createTranslateAnimation(3));
        } else if (animation == stepAnim3) {
            stepLayout3.clearAnimation();
            stepLayout3.setVisibility(View.INVISIBLE);
            stepIcon3.setVisibility(View.VISIBLE);
            stepCounter.setText("3");
            // Step 3 has no next row, so the reveal runs on the content layout instead.
            contentLayout.startAnimation(revealAnim);
        } else if (animation == revealAnim) {
            // Each sparkle gets a new animation with a random start offset of 0 to 99 ms, so the
            // six do not start in sync.
            cleanButton.setVisibility(View.VISIBLE);

            sparkle1.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim1.setStartOffset((long) (Math.random() * 100));
            sparkle1.startAnimation(sparkleAnim1);

            sparkle2.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim2.setStartOffset((long) (Math.random() * 100));
            sparkle2.startAnimation(sparkleAnim2);

            sparkle3.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim3 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim3.setStartOffset((long) (Math.random() * 100));
            sparkle3.startAnimation(sparkleAnim3);

            sparkle4.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim4 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim4.setStartOffset((long) (Math.random() * 100));
            sparkle4.startAnimation(sparkleAnim4);

            sparkle5.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim5 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim5.setStartOffset((long) (Math.random() * 100));
            sparkle5.startAnimation(sparkleAnim5);

            sparkle6.setVisibility(View.VISIBLE);
            AnimationSet sparkleAnim6 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.notification_guide_sparkle);
            sparkleAnim6.setStartOffset((long) (Math.random() * 100));
            sparkle6.startAnimation(sparkleAnim6);
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        // Only the clean button is handled here.
        if (2131362037 == view.getId()) {
            StatisticsSender.getInstance().sendSimple("notification_manager", "clean_now_click", false);
            // Notification permission comes first. startCleaning runs directly only when
            // notifications are already allowed.
            if (!NotificationHelper.areNotificationsAllowed(this)) {
                requestPermissions();
            } else {
                startCleaning();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so it can be forwarded when this screen hands over to the cleaner.
        fromSource = this.getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both monitors so their callbacks cannot fire after this activity is gone.
        if (settingMonitor != null) {
            settingMonitor.stop();
            settingMonitor = null;
        }

        if (postMonitor != null) {
            postMonitor.stop();
            postMonitor = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 250 ms delay runs before the first intro. Until it fires, introPlayed stays false.
        if (!introPlayed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIntro();
                    introPlayed = true;
                }
            }, 250);
        }
        // A resume means the user has left the listener settings screen, so that watch ends here.
        // This includes the resume caused by the monitor's own success relaunch.
        if (settingMonitor != null) {
            settingMonitor.stop();
            settingMonitor = null;
        }

        // If the notification service is already ready, the guide is skipped and the cleaner opens
        // straight away, carrying fromSource.
        if (NotificationHelper.isNotificationServiceReady()) {
            Intent intent = new Intent(this, NotificationCleanerActivity.class);
            if (!TextUtils.isEmpty(this.fromSource)) {
                intent.putExtra("from", this.fromSource);
            }
            startActivity(intent);
            finish();
        }
    }

}
