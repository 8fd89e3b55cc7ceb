/*
 * Runs a bank-card binding progress screen. It shows a looping ViewPager of AnimationFragment
 * pages with a row of indicator dots, then switches to a result panel with next-step, skip and
 * one-key repair controls. Subclasses supply the step logic through abstract hooks. Background
 * work reports back by posting codes to the shared handler through postErrorMessage,
 * postFailureMessage, showProgress and reportBindSuccess, and the handler calls the matching hook
 * and keeps isInProgress current. onCreate must settle pageCount before onCreateView, because
 * initViews builds the page list, the dots and the pager from it, in that order.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.widget.CustomViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.ui.RepairActivity;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement the eight hooks that the handler's eight message codes map to, one hook per
 * code, so each hook runs on the handler's thread.
 */
public abstract class BindCardBaseProgressFragment extends Fragment {
    public static final String LOG_TAG = "BindCardProgressFragment: ";
    /**
     * The handler's switch matches the literal values 0, 1, 2, 10, 14, 20, 21 and 22, not these
     * constants, so editing a value here does not change how messages are dispatched.
     */
    public static final int MSG_ABORT = 14;
    public static final int MSG_ERROR = 2;
    public static final int MSG_FAILURE = 1;
    public static final int MSG_LOOP_PAGE = 21;
    public static final int MSG_NEXT_STEP = 0;
    public static final int MSG_PAGE_SCROLL = 22;
    public static final int MSG_SHOW_PROGRESS = 10;
    public static final int MSG_UPDATE_UI = 20;
    /**
     * Equals the literal 500 that onPageSelected uses to delay the wrap message 21 after the pager
     * lands on an edge copy.
     */
    public static final int PAGE_LOOP_DELAY_MS = 500;
    public static final int SCROLL_DURATION_MS = 300;
    public static final int TIMEOUT_MS = 3000;
    public String issuerName;
    public RelativeLayout animationView;
    /**
     * Holds pageCount real pages plus a copy of the last page in front and a copy of the first
     * page at the end, so its size is pageCount + 2.
     */
    public List<Fragment> fragments;
    public ShownBindSuccessEndListener endListener;
    public HwButton lastStepButton;
    public LinearLayout resultLayout;
    public HwButton nextStepButton;
    public HwTextView nextStep2Text;
    public HwCheckBox repairCheckBox;
    public HwButton repairButton;
    public HwTextView repairTipText;
    public int dotDarkRadius;
    public int dotLightRadius;
    public LinearLayout.LayoutParams dotLayoutParams = null;
    public LinearLayout dotsLayout;
    public int issuerMode;

    public ProgressBar progressBar;
    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, and all
     * posted results and page events are serialized through it.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Codes 0, 1 and 2 end the in-progress state before calling their hook, so
                    // later configuration changes stop reapplying the immersive status bar.
                    BindCardBaseProgressFragment.this.isInProgress = false;
                    BindCardBaseProgressFragment.this.handleNextStep();
                    return;
                case 1:
                    BindCardBaseProgressFragment.this.isInProgress = false;
                    BindCardBaseProgressFragment.this.onFailureMessage(msg);
                    return;
                case 2:
                    BindCardBaseProgressFragment.this.isInProgress = false;
                    BindCardBaseProgressFragment.this.onErrorMessage(msg, true);
                    return;
                case 10:
                    // Set before onProgressShown runs, so a rotation during the progress phase
                    // calls setupStatusBar again.
                    BindCardBaseProgressFragment.this.isInProgress = true;
                    BindCardBaseProgressFragment.this.onProgressShown();
                    return;
                case 14:
                    // Abort leaves isInProgress unchanged, unlike the next-step, failure and error
                    // codes.
                    BindCardBaseProgressFragment.this.handleAbort();
                    return;
                case 20:
                    BindCardBaseProgressFragment.this.onRefreshUi();
                    return;
                case 21:
                    BindCardBaseProgressFragment.this.onPageWrapped();
                    return;
                case 22:
                    BindCardBaseProgressFragment.this.onPageSwitch(msg);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * True from code 10 until code 0, 1 or 2 arrives; onConfigurationChanged reads it.
     */
    public boolean isInProgress = false;

    public HwTextView oobeNextLinkText;
    public MyAdapter pagerAdapter;
    public HwTextView oobeSkipLinkText;
    /**
     * Sets both the number of real pages and the number of dots; it is 5 unless onCreate changes
     * it to 6, 4 or 3.
     */
    public int pageCount = 5;
    public int currentIndex = 0;
    public ImageView resultImg;
    public HwTextView resultText;
    public HwTextView resultCodeText;
    public HwTextView resultDescTitleText;
    public HwTextView resultDescText;
    public HwTextView resultReasonTitleText;
    public HwTextView resultReasonText;
    public HwTextView resultSuggestTitleText;
    public HwTextView resultSuggestText;
    public HwColumnLinearLayout resultDetailLayout;
    public CustomViewPager viewPager;

    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // POSITION_NONE, so pages are recreated after notifyDataSetChanged
        @Override
        public int getItemPosition(@NonNull Object object) {
            return -2;
        }

        @Override
        public int getCount() {
            // Before initFragments runs the adapter reports an empty pager instead of failing.
            if (BindCardBaseProgressFragment.this.fragments == null) {
                return 0;
            }
            return BindCardBaseProgressFragment.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (BindCardBaseProgressFragment.this.fragments == null) {
                return null;
            }
            return BindCardBaseProgressFragment.this.fragments.get(position);
        }
    }

    public abstract void handleAbort();

    public abstract void handleNextStep();

    /**
     * The flag is true when the error arrives through handler code 2, which is how
     * postErrorMessage delivers it.
     */
    public abstract void onErrorMessage(Message message, boolean z);

    public abstract void onFailureMessage(Message message);

    /**
     * The message's arg1 is the zero-based index of the real page, with edge copies already mapped
     * to their real pages.
     */
    public abstract void onPageSwitch(Message message);

    /**
     * Called 500 ms after the pager settles on one of the two edge copies, unless another page is
     * selected first.
     */
    public abstract void onPageWrapped();

    public abstract void onProgressShown();

    public abstract void onRefreshUi();

    /**
     * This constructor leaves endListener null.
     */
    public BindCardBaseProgressFragment(){}

    public BindCardBaseProgressFragment(ShownBindSuccessEndListener shownBindSuccessEndListener) {
        this.endListener = shownBindSuccessEndListener;
    }

    public void postErrorMessage(ErrorInfo errorInfo) {
        // The ErrorInfo travels as the message's obj, so onErrorMessage has to read it back from
        // msg.obj.
        this.handler.sendMessage(this.handler.obtainMessage(2, errorInfo));
    }

    public void postFailureMessage(ErrorInfo errorInfo) {
        this.handler.sendMessage(this.handler.obtainMessage(1, errorInfo));
    }

    public void showProgress() {
        // Queued rather than called directly, so onProgressShown runs on the handler's thread even
        // when showProgress is called from elsewhere.
        this.handler.sendEmptyMessage(10);
    }

    // Extra copies of the last and first page at both ends let the pager wrap around.
    public void initFragments() {
        // With pageCount 3 the list becomes [p2, p0, p1, p2, p0]: index 0 copies the last page and
        // index 4 copies the first, and real pages sit at indices 1 to 3.
        this.fragments = new ArrayList();
        for (int i = 0; i < this.pageCount; i++) {
            this.fragments.add(AnimationFragment.newInstance(i));
        }
        this.fragments.add(0, AnimationFragment.newInstance(this.pageCount - 1));
        this.fragments.add(AnimationFragment.newInstance(0));
    }

    public void setupStatusBar() {
        // Does nothing while the fragment is detached; otherwise it clears the title, hides the up
        // arrow and makes the status bar immersive, with icon style chosen by the theme.
        if (getActivity() != null) {
            getActivity().setTitle("");
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
            }
            StatusBarUtil.clearActionBarColor(getActivity());
            StatusBarUtil.setContentFitsSystemWindows(getActivity(), false);
            StatusBarUtil.setImmersiveStatusBar(getActivity(), BaseActionBarUtil.isDarkTheme(getActivity()));
        }
    }

    public void showAnimation() {
        // 4 is View.INVISIBLE, and the helper applies it to whichever next-step control the
        // entrance uses.
        setNextButtonsVisibility(4);
        this.lastStepButton.setVisibility(View.INVISIBLE);
        this.animationView.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);
    }

    public void initViews(View view) {
        this.animationView = (RelativeLayout) view.findViewById(R.id.rl_ani_view);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Requires an attached activity, since getActivity() is dereferenced without a check.
        this.progressBar.setProgressTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.wallet_revision_theme_color)));
        this.viewPager = (CustomViewPager) view.findViewById(R.id.vp_bankCard);
        this.dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dots);
        // The order matters: the dots and the adapter count both depend on pageCount and on the
        // list that initFragments builds.
        initFragments();
        initDots();
        setupViewPager();
        this.resultLayout = (LinearLayout) view.findViewById(R.id.ll_result);
        this.resultImg = (ImageView) view.findViewById(R.id.nfc_bind_card_success_fg);
        this.resultText = (HwTextView) view.findViewById(R.id.bind_card_result);
        this.resultCodeText = (HwTextView) view.findViewById(R.id.bind_card_result_code);
        this.resultDescTitleText = (HwTextView) view.findViewById(R.id.bind_card_result_desc_title);
        this.resultDescText = (HwTextView) view.findViewById(R.id.bind_card_result_desc);
        this.resultReasonTitleText = (HwTextView) view.findViewById(R.id.bind_card_result_reason_title);
        this.resultReasonText = (HwTextView) view.findViewById(R.id.bind_card_result_reason);
        this.resultSuggestTitleText = (HwTextView) view.findViewById(R.id.bind_card_result_sugges_title);
        this.resultSuggestText = (HwTextView) view.findViewById(R.id.bind_card_result_sugges);
        this.resultDetailLayout = (HwColumnLinearLayout) view.findViewById(R.id.bind_card_result_layout);
        this.nextStepButton = (HwButton) view.findViewById(R.id.nfc_next_step_button);
        this.nextStep2Text = (HwTextView) view.findViewById(R.id.nfc_next_step2_button);
        this.lastStepButton = (HwButton) view.findViewById(R.id.nfc_last_step_button);
        this.oobeNextLinkText = (HwTextView) view.findViewById(R.id.oobe_nfc_bind_card_next_link);
        this.oobeSkipLinkText = (HwTextView) view.findViewById(R.id.oobe_nfc_bind_card_skip_link);
        this.repairButton = (HwButton) view.findViewById(R.id.repair_button);
        // The repair button stays disabled until the user ticks the repair checkbox.
        this.repairButton.setEnabled(false);
        this.repairTipText = (HwTextView) view.findViewById(R.id.repair_tip);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (!(getContext() == null || tvTitle == null)) {
            // Fills the title's format arguments with 2 and 3, then asks TalkBack to announce the
            // title.
            tvTitle.setText(getResources().getString(R.string.bankcard_binding_tip_text, new Object[]{Integer.valueOf(2), Integer.valueOf(3)}));
            TalkBackUtils.announceForAccessibility(getContext(), tvTitle);
        }
        this.repairCheckBox = (HwCheckBox) view.findViewById(R.id.repair_checkbox);
        this.repairCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogC.m(BindCardBaseProgressFragment.LOG_TAG, "onCheckedChanged.", false);
                // The checked state drives both clickable and enabled, so unticking the box
                // disables repair again.
                if (b) {
                    BindCardBaseProgressFragment.this.repairButton.setClickable(true);
                    BindCardBaseProgressFragment.this.repairButton.setEnabled(true);
                } else {
                    BindCardBaseProgressFragment.this.repairButton.setClickable(false);
                    BindCardBaseProgressFragment.this.repairButton.setEnabled(false);
                }
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        this.repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                BaseHianalyticsUtil.reportDescriptionWithLog("BindCardActivity", 2, "Report user repairment behavior,scenario:user click one key repair , resultCode:" + RepairUtil.getRepairCode());
                // Reports the repair code, then opens RepairActivity with the issuer name and id
                // taken from the fragment arguments when arguments exist.
                SafeIntent intent = new SafeIntent(new Intent(BindCardBaseProgressFragment.this.getContext(), RepairActivity.class));
                Bundle bundle = BindCardBaseProgressFragment.this.getArguments();
                if (bundle != null) {
                    intent.putExtra("issuerName", bundle.getString("issuer_name"));
                    intent.putExtra("issuerId", bundle.getString("issuer_id"));
                }
                SafeStartActivityUtil.startActivity(BindCardBaseProgressFragment.this.getContext(), intent);
                // Finishes the host activity right after launching repair, so the binding screen
                // does not stay on the back stack.
                BindCardBaseProgressFragment.this.getActivity().finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public void reportBindSuccess(String reason, int suggestion) {
        // Queues code 0, which clears isInProgress and calls handleNextStep, then logs a
        // bindSuccess track event with the issuer name and reason.
        this.handler.sendEmptyMessage(0);
        HiReportServerUtil.reportTrackEvent(getActivity(), "BindCardActivity", "next_step", "bindSuccess", "0", this.issuerName, reason);
    }

    private void setupViewPager() {
        FragmentManager fm = getChildFragmentManager();
        this.pagerAdapter = new MyAdapter(fm);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Index 1 is the first real page, so a swipe backwards lands on the copy of the last page
        // at index 0.
        this.viewPager.setCurrentItem(1);
        this.viewPager.setOffscreenPageLimit(1);
        setScrollerSpeed(this.viewPager);
        this.viewPager.setScanScroll(true);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageSelected(int position) {
                LogC.m(BindCardBaseProgressFragment.LOG_TAG, "onPageSelected  position = " + position, false);
                // Cancels any pending wrap, so only the most recent edge landing triggers
                // onPageWrapped.
                BindCardBaseProgressFragment.this.handler.removeMessages(21);
                int count = BindCardBaseProgressFragment.this.pagerAdapter.getCount();
                // With pageCount 5, count is 7. Position 6 (the copy of page 0) becomes 1 and then
                // 0 after the decrement; position 0 (the copy of page 4) becomes 5 and then 4;
                // position 3 becomes 2.
                if (position == count - 1) {
                    BindCardBaseProgressFragment.this.handler.sendEmptyMessageDelayed(21, 500);
                    position = 1;
                } else if (position == 0) {
                    BindCardBaseProgressFragment.this.handler.sendEmptyMessageDelayed(21, 500);
                    position = count - 2;
                }
                position--;
                android.os.Message message = BindCardBaseProgressFragment.this.handler.obtainMessage();
                message.what = 22;
                message.arg1 = position;
                // The real-page index goes to onPageSwitch 100 ms later through code 22.
                BindCardBaseProgressFragment.this.handler.sendMessageDelayed(message, 100);
            }

            public void onPageScrolled(int i, float v, int i1) {
            }
        });
        this.viewPager.setAccessibilityDelegate(null);
    }

    private void setNextButtonsVisibility(int visibility) {
        // Falls back to the regular next-step button when the fragment is detached or has no
        // intent.
        if (getActivity() == null || getActivity().getIntent() == null) {
            this.nextStepButton.setVisibility(visibility);
            this.oobeNextLinkText.setVisibility(View.GONE);
        } else if (18 == CardBiInfo.getCardBiInfo(getActivity().getIntent()).getEntranceType()) {
            this.nextStepButton.setVisibility(View.GONE);
            this.oobeNextLinkText.setVisibility(visibility);
        } else {
            this.nextStepButton.setVisibility(visibility);
            this.oobeNextLinkText.setVisibility(View.GONE);
        }
    }

    // Replaces ViewPager's private scroller to control the page switch duration.
    private void setScrollerSpeed(ViewPager viewPager) {
        try {
            // Reads ViewPager's private field by reflection; each of the four caught failures is
            // logged and the pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, scroller);
            // The duration is applied after the scroller is installed, so page switches animate
            // over 300 ms with an accelerating interpolator.
            scroller.setScrollDuration(SCROLL_DURATION_MS);
        } catch (NoSuchFieldException e) {
            LogC.j(LOG_TAG, "scroller set duration time fail:NoSuchFieldException", false);
        } catch (SecurityException e2) {
            LogC.j(LOG_TAG, "scroller set duration time fail:SecurityException", false);
        } catch (IllegalArgumentException e3) {
            LogC.j(LOG_TAG, "scroller set duration time fail:IllegalArgumentException", false);
        } catch (IllegalAccessException e4) {
            LogC.j(LOG_TAG, "scroller set duration time fail:IllegalAccessException", false);
        }
    }

    public final void initDots() {
        // Dimensions are truncated to whole pixels for the dot sizes.
        this.dotLightRadius = (int) getResources().getDimension(R.dimen.dot_cirle_light_radius);
        this.dotDarkRadius = (int) getResources().getDimension(R.dimen.dot_cirle_dark_radius);
        for (int i = 0; i < this.pageCount; i++) {
            View ivDot = new View(getActivity());
            ivDot.setBackgroundResource(R.drawable.bind_card_dots_selector);
            // The first dot is drawn at the light radius and enabled, marking the first page as
            // current; the rest use the dark radius and are disabled.
            if (i == 0) {
                this.dotLayoutParams = new LinearLayout.LayoutParams(this.dotLightRadius, this.dotLightRadius);
                ivDot.setEnabled(true);
            } else {
                this.dotLayoutParams = new LinearLayout.LayoutParams(this.dotDarkRadius, this.dotDarkRadius);
                ivDot.setEnabled(false);
                // Sets both the start margin and the left margin to the same spacing, so every dot
                // after the first is spaced from its left neighbor.
                this.dotLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.dot_cirle_magin));
                this.dotLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dot_cirle_magin);
            }
            // The dotLayoutParams field is replaced for each dot and ends holding the last dot's
            // params.
            this.dotsLayout.addView(ivDot, this.dotLayoutParams);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the status bar only during the progress phase, since a configuration change
        // can reset it.
        if (this.isInProgress) {
            setupStatusBar();
        }
        // Skipped before views are created; afterwards the list is rebuilt with fresh
        // AnimationFragment instances, and POSITION_NONE makes the adapter treat every old page as
        // gone.
        if (!(this.pagerAdapter == null || this.fragments == null)) {
            this.fragments.clear();
            initFragments();
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            this.issuerName = mArguments.getString("issuer_name");
            this.issuerMode = mArguments.getInt("issuer_mode");
        }
        // The order matters here: when AccountComonUtil.isChina2() is false, the second block overrides
        // the 6 set here with 4 or 3. pageCount must be final before onCreateView, because
        // initFragments and initDots read it.
        if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
            this.pageCount = 6;
        }
        if (!AccountComonUtil.isChina2()) {
            if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
                this.pageCount = 4;
            } else {
                this.pageCount = 3;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Both layouts must contain the views initViews reads, because most of those lookups are
        // used without null checks.
        if (ElderModeUtil.isElderModeActive()) {
            view = inflater.inflate(R.layout.fragment_bind_card_progress_elder, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_bind_card_progress, container, false);
        }
        initViews(view);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued UI-refresh and page-switch messages, so those hooks do not touch views that
        // have been destroyed.
        this.handler.removeMessages(20);
        this.handler.removeMessages(22);
    }

    @HAInstrumented
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            HwSecureScreen.getInstance();
            // Passes false to the secure setting of the activity's window each time the fragment
            // resumes.
            HwSecureScreen.setSecure(activity.getWindow(), false);
        }
        // Forwards the resume event to the analytics auto-collection instrumentation after the
        // normal lifecycle call.
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports hidden-state changes to the analytics instrumentation.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics instrumentation after the normal lifecycle call.
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports visibility-hint changes to the analytics instrumentation.
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the created view to the analytics instrumentation so it can track the views inside
        // it.
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }
}
