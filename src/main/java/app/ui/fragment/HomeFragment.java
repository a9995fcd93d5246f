/*
 * Drives the home tab. A shield view and a title switcher show the scan result held by
 * MainPresenter, a function grid opens features, and the header, toolbars and status bar are
 * tinted between a safe color and a risk color. About 400 ms after the view is created it asks the
 * presenter to recheck. showRechecking puts the screen into a scanning state, and showTopRisk
 * animates the status button back in. onAdReady shrinks and lifts the header contents and shows a
 * native banner, and taps on the shield or the status text are routed by the top risk's priority.
 */
package app.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.mvp.presenter.MainPresenter;
import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.ui.widget.MainMenuGridView;
import com.branetor.core.antivirus.ui.widget.MainShieldView;
import com.branetor.core.antivirus.widget.activity.AddWidgetActivity;

import app.function.FunctionClickHandler;
import app.function.FunctionClickListener;
import app.function.FunctionItem;
import app.function.FunctionManager;
import home.MainView;
import app.report2.PriorityGroup;
import app.stats.StatisticsSender;

import java.util.ArrayList;
import java.util.List;

import adcallback.AdHost;

import adconfig.AdConfig;

import ads.AdCallbacks;

import app.util.ColorUtil;
import app.util.StatusBarUtil;

import app.mvp.BaseFragment;

public class HomeFragment extends BaseFragment<MainPresenter> implements MainView, FunctionClickListener, AdHost {

    private MainShieldView shieldView;
    private TextSwitcher titleSwitcher;
    private TextView statusText;
    private CardView bannerCard;
    private FrameLayout adContainer;
    private View headerView;
    private LottieAnimationView lottieView;

    /**
     * These colors are read from resources in onViewCreated. currentColor holds the last color
     * passed to applyThemeColor and stays 0 until the first call, which onPageResume treats as
     * nothing to restore.
     */
    private int safeColor;
    private int riskColor;
    private int currentColor;

    private List<View> toolbarViews = new ArrayList<>();

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        shieldView  = (MainShieldView) view.findViewById(R.id.shield);
        MainMenuGridView menuGridView = (MainMenuGridView) view.findViewById(R.id.menuGrid);
        List<FunctionItem> items = FunctionManager.getInstance().getItems();
        menuGridView.bindItems(items);
        menuGridView.setFunctionClickListener(this);
        titleSwitcher = (TextSwitcher) view.findViewById(R.id.titleSwitcher);
        statusText = (TextView) view.findViewById(R.id.statusText);
        bannerCard = (CardView) view.findViewById(R.id.bannerCard);
        adContainer = (FrameLayout) view.findViewById(R.id.adContainer);
        headerView = view.findViewById(R.id.header);

        lottieView = (LottieAnimationView) view.findViewById(R.id.main_btn_widget);

        toolbarViews.add(view.findViewById(R.id.homeBar));
        toolbarViews.add(view.findViewById(R.id.toolbar));

        safeColor = ContextCompat.getColor(getContext(), R.color.color_main_safe_shield);
        riskColor = ContextCompat.getColor(getContext(), R.color.color_main_detect_found);

        shieldView.setOnClickListener(this::onShieldClick);
        statusText.setOnClickListener(this::onStatusClick);
        titleSwitcher.setFactory(this::createTitleView);

        // The first recheck is posted 400 ms later through the root view's message queue, after
        // all the views above are wired up.
        view.postDelayed(this::showScanTip, 400L);

        //小组件
        lottieView.setAnimation(R.raw.widget_guide);
        lottieView.playAnimation();
        lottieView.setOnClickListener(this::onAddWidgetClick);
    }

    //添加小组件
    private void onAddWidgetClick(View view) {
        AddWidgetActivity.start(getActivity());

    }

    private void playEntryAnimation() {
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(shieldView, "scaleX", 0.6f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(shieldView, "scaleY", 0.6f);
        // The 63 dp offset is converted to pixels for the current display density. The title uses
        // the same 63 dp and the status text 95 dp.
        ObjectAnimator moveUpHeight = ObjectAnimator.ofFloat(shieldView, "translationY", -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63f, getResources().getDisplayMetrics()));

        ObjectAnimator ScaleX = ObjectAnimator.ofFloat(titleSwitcher, "scaleX", 0.6f);
        ObjectAnimator ScaleY = ObjectAnimator.ofFloat(titleSwitcher, "scaleY", 0.6f);

        ObjectAnimator moveHeightY = ObjectAnimator.ofFloat(titleSwitcher, "translationY", -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63f, getResources().getDisplayMetrics()));
        ObjectAnimator moveHeight = ObjectAnimator.ofFloat(statusText, "translationY", -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95f, getResources().getDisplayMetrics()));
        AnimatorSet set = new AnimatorSet();
        // All seven animations run together for 500 ms toward fixed end values, so a repeated call
        // animates from 0.6 to 0.6 and leaves the views in place.
        set.playTogether(shrinkX, shrinkY, moveUpHeight, ScaleX, ScaleY, moveHeight,moveHeightY);
        set.setDuration(500L);
        set.start();

        // The banner card is made visible first, and the native ad is then requested into
        // adContainer with a null render callback.
        bannerCard.setVisibility(View.VISIBLE);
        AdCallbacks.getInstance().showNativeAd(getContext(), AdConfig.HOME_BANNER, adContainer, null);
    }

    private void updateAlpha(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        statusText.setAlpha(alpha);
    }

    private void updateAlphaAndColor(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        statusText.setAlpha(alpha);
        // The animated fraction also serves as the blend factor that ColorUtil.blendColor applies
        // to the safe and risk colors, so the theme color changes in step with the status text
        // fading in.
        int color = ColorUtil.blendColor(alpha, safeColor, riskColor);
        applyThemeColor(color);
    }

    private void onShieldClick(View view) {
        handleCardClick();
    }

    private void onStatusClick(View view) {
        handleCardClick();
    }

    private View createTitleView() {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(20f);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void showScanTip() {
        presenter.recheck();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Returning to this page re-applies the last theme color to the status bar. A value of 0
        // means applyThemeColor has not run yet, so the bar is left alone.
        if (currentColor != 0)
            StatusBarUtil.setStatusBarColor(requireActivity(), currentColor);
    }

    @Override
    public void showTopRisk(PriorityGroup group) {
        // A 0 to 1 fraction over 1000 ms drives the fade-in. The first end listener re-enables the
        // status text that showRechecking disabled, and the later one stops the shield waving that
        // showRechecking started.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                statusText.setEnabled(true);

            }
        });

        ValueAnimator.AnimatorUpdateListener listener;
        // A null group means no risk: only alpha is animated, and the theme keeps the color
        // already applied. Otherwise the color is blended as well, and the label is chosen by
        // priority: 5 gives clear_now, 1 gives init_scan and any other value gives scan_again.
        if (group == null) {
            listener = this::updateAlpha;
            titleSwitcher.setText(getText(R.string.text_shield_safe_title));
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.scan_again);
            statusText.setBackgroundResource(R.drawable.bkg_safe_ic);
        } else {
            listener = this::updateAlphaAndColor;
            titleSwitcher.setText(presenter.getRiskDescription(group));
            if (group.getPriority() == 5) {
                statusText.setText(R.string.clear_now);
            } else if (group.getPriority() == 1) {
                statusText.setText(R.string.init_scan);
            } else {
                statusText.setText(R.string.scan_again);
            }
            statusText.setBackgroundResource(R.drawable.bkg_safe_risk_ic);
        }

        animator.addUpdateListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shieldView.stopWaving();
            }
        });
        // Posting to rootView starts the animator on a later pass of the message queue, after the
        // text, label and background set above have been applied.
        rootView.post(animator::start);
    }

    protected void handleCardClick() {
        // Taps are ignored while the presenter reports state 1. Otherwise, with no top risk, a
        // safe_click event is sent and another recheck starts.
        if (presenter.getState() == 1) {
            return;
        }

        if (presenter.getTopRisk() == null) {
            StatisticsSender.getInstance().sendSimple("home", "safe_click", false);
            presenter.recheck();
        } else {
            //点击统计
            PriorityGroup riskItem = presenter.getTopRisk();
            // Priority 5 opens TrashClearActivity. Every other priority opens VirusScanActivity: 3
            // is tagged "dangerous_virus_scan" and the rest are tagged by getRiskTypeName.
            if (riskItem.getPriority() == 5) {
                StatisticsSender.getInstance().sendSimple("home", "junk_found_click", false);
                startActivity(TrashClearActivity.createIntent(getContext()));
            } else if (riskItem.getPriority() == 3) {
                StatisticsSender.getInstance().sendWithExtra("home", "risky_click", "dangerous_virus_scan", false);
                VirusScanActivity.start(getContext());
            } else {
                String riskTypeName = getRiskTypeName(riskItem.getPriority());
                StatisticsSender.getInstance().sendWithExtra("home", "risky_click", riskTypeName, false);
                VirusScanActivity.start(getContext());
            }
        }
    }

    //扫描统计
    private String getRiskTypeName(int priority) {
        // Only priorities 1, 2 and 4 have names; any other value yields the empty string.
        String name = "";
        switch (priority) {
            case 1:
                name = "never_scanned";
                break;
            case 2:
                name = "day";
                break;
            case 4:
                name = "problem";
                break;
        }
        return name;
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    protected void applyThemeColor(final int color) {
        // Returns early once detached, because getResources and requireActivity below need an
        // attached fragment; currentColor is updated only while attached.
        if (!isAdded()) {
            return;
        }
        currentColor = color;
        for (View item : toolbarViews) {
            item.setBackgroundColor(color);
        }

        float cornerRadius = getResources().getDimension(R.dimen.corner_radius_xlarge);

        // setCornerRadii takes x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners in that order, so the header keeps square top corners and rounds the
        // two bottom ones.
        float[] radii = {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GradientDrawable gradientDrawable0 = new GradientDrawable();
        gradientDrawable0.setColor(color);
        gradientDrawable0.setCornerRadii(radii);

        headerView.setBackground(gradientDrawable0);
        statusText.setTextColor(color);
        // The status bar is tinted only while MainActivity's first tab is selected, so color
        // changes made in the background do not recolor another tab's bar. onPageResume applies
        // the color on return.
        if (requireActivity() instanceof MainActivity) {
            if (((MainActivity) requireActivity()).tabLayout.getSelectedTabPosition() == 0) {
                StatusBarUtil.setStatusBarColor(requireActivity(), currentColor);
            }
        }
    }

    @Override
    public void showRechecking() {
        // The shield starts waving, and setCurrentText switches the title without animation. The
        // status text is hidden and disabled until showTopRisk's animation ends, and the safe
        // color is applied.
        shieldView.startWaving();
        titleSwitcher.setCurrentText(getString(R.string.scan_virus_scanning));
        statusText.setAlpha(0);
        statusText.setEnabled(false);

        applyThemeColor(safeColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onItemClick(FunctionItem item) {
        Context context = getContext();
        // The click is dropped when no context is attached; otherwise FunctionClickHandler handles
        // it with the "main" source tag.
        if (context == null) {
            return;
        }
        FunctionClickHandler.onFunctionClick(context, item, "main");
    }

    @Override
    public void onAdReady(String reason) {
        // Each ready notification replays the entry animation and requests the banner again.
        playEntryAnimation();
    }
}
