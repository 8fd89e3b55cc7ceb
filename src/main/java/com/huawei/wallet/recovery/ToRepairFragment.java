/*
 * Drives a one-key NFC repair screen whose host activity, cast to ToRepairFragmentListener in
 * onAttach, supplies all outside actions. onCreateView inflates the layout and initViews binds
 * every view field, which each show method then dereferences without checks. A button click is
 * gated by ensureRouterReady, then startRepair tells the host a repair was chosen and
 * showRepairing swaps in a progress bar and requests an NFC restart. showRecoverySuccess shows a
 * success state and a three-second countdown whose finish restores and cleans stored data, reloads
 * splits, reports the event and asks the host to restart itself.
 */
package com.huawei.wallet.recovery;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.util.CacheReservationUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletDataCleanManager;

public class ToRepairFragment extends BaseLifeCycleReportV4Fragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores its string argument.
     */
    public static final String ARGUMENTS_KEY = "arguments";
    public static final float RATIO_VALUE = 0.3f;
    public static final String TAG = "ToRepairFragment";
    /**
     * Replaced by a new timer on each showRecoverySuccess call.
     */
    public CountDownTimer countDownTimer;
    public View divideMargin;
    public HwColumnLinearLayout mBtnLayout;
    /**
     * Set only in onAttach and only when the host implements the interface; otherwise it stays
     * null, which every caller here checks for.
     */
    public ToRepairFragmentListener mListener;
    public HwButton mRepairButton;
    public TextView mTitleText;
    public HwColumnLinearLayout mTipLayout;
    public HwTextView mTipText;
    public HwTextView mTipText2;
    public HwTextView mTipText3;
    public ImageView recoveryImage;
    public HwProgressBar recoveryProgressImg;

    /**
     * Callbacks the host activity implements: ensureRouterReady gates a click,
     * onOneKeyRepairSelected and onNfcRestartRequested arrive in that order when a repair starts,
     * and restartSelf ends a successful repair.
     */
    public interface ToRepairFragmentListener {
        boolean ensureRouterReady();

        void onNfcRestartRequested();

        void onOneKeyRepairSelected();

        void restartSelf();
    }

    /**
     * Passes the string through setArguments, so the framework keeps it when it recreates the
     * fragment.
     */
    public static ToRepairFragment newInstance(String arguments) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY, arguments);
        ToRepairFragment fragment = new ToRepairFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from onCreateView; every view field used by the show methods and by
     * adjustTipLayoutMargin is assigned here, so none of them may run earlier.
     */
    private void initViews(View view) {
        this.mRepairButton = (HwButton) view.findViewById(R.id.onekey_recovery_btn);
        this.mRepairButton.setOnClickListener(this);
        // Tints the button with the accent color only when the screen was opened from the system
        // settings package.
        if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getCallingPackageName(BaseCommonContext.a()))) {
            this.mRepairButton.setTextColor(getResources().getColor(R.color.emui_accent));
        }
        // Elder mode adds 24 dp above and below the button; the cast assumes the button sits in a
        // LinearLayout.
        if (ElderModeUtil.isElderModeActive()) {
            LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) this.mRepairButton.getLayoutParams();
            btnLayoutParams.setMargins(0, UiUtil.convertDpToPx(view.getContext(), 24.0f), 0, UiUtil.convertDpToPx(view.getContext(), 24.0f));
            this.mRepairButton.setLayoutParams(btnLayoutParams);
        }
        this.recoveryImage = (ImageView) view.findViewById(R.id.onekey_recovery_img);
        Resources resources = getResources();
        this.recoveryImage.setBackground(VectorDrawableCompat.create(resources, R.drawable.vector_system_maintenance_update, null));
        this.recoveryProgressImg = (HwProgressBar) view.findViewById(R.id.onekey_recovery_progress_img);
        this.divideMargin = view.findViewById(R.id.divide_margin);
        this.mTipLayout = (HwColumnLinearLayout) view.findViewById(R.id.ll_one_key_recovery_tip);
        // Must follow the mTipLayout lookup, since adjustTipLayoutMargin reads that field.
        adjustTipLayoutMargin();
        this.mTitleText = (TextView) view.findViewById(R.id.onekey_recovery_txt);
        this.mTipText = (HwTextView) view.findViewById(R.id.onekey_recovery_tip);
        this.mTipText2 = (HwTextView) view.findViewById(R.id.onekey_recovery_tip2);
        this.mTipText3 = (HwTextView) view.findViewById(R.id.onekey_recovery_tip3);
        this.mTipText.setText(getActivity().getString(R.string.pb_nfc_onekeyrecovery_des1_1));
        // The step numbers 1 and 2 are passed as format arguments to the second and third tip
        // strings.
        this.mTipText2.setText(getActivity().getString(R.string.pb_nfc_onekeyrecovery_des2_1_new, new Object[]{1}));
        // The third tip has separate China and overseas wording, chosen by
        // AccountComonUtil.isChina2.
        if (AccountComonUtil.isChina2()) {
            this.mTipText3.setText(getActivity().getString(R.string.pb_nfc_onekeyrecovery_des3_1_china, new Object[]{2}));
        } else {
            this.mTipText3.setText(getActivity().getString(R.string.pb_nfc_onekeyrecovery_des3_1_oversea, new Object[]{2}));
        }
        this.mBtnLayout = (HwColumnLinearLayout) view.findViewById(R.id.onekey_recovery_btn_layout);
    }

    /**
     * Centers the tip block on screen type 1 by giving each side one eighth of the screen width
     * less 40 dp; on any other type both margins are cleared to zero.
     */
    public final void adjustTipLayoutMargin() {
        int screenWidth = ScreenUtil.e(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mTipLayout.getLayoutParams();
        if (1 == UiUtil.getScreenType(getActivity())) {
            // Example: a screenWidth of 1080 and a UiUtil.convertDpToPx result of 120 give a margin of 120 on
            // each side.
            int margin = (screenWidth - UiUtil.convertDpToPx(getActivity(), 40.0f)) / 8;
            params.leftMargin = margin;
            params.rightMargin = margin;
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        this.mTipLayout.setLayoutParams(params);
    }

    /**
     * Swaps the progress bar for a success icon; texts change only while attached, but the
     * countdown starts either way.
     */
    public void showRecoverySuccess() {
        this.recoveryImage.setVisibility(View.VISIBLE);
        this.recoveryProgressImg.setVisibility(View.GONE);
        this.recoveryImage.setBackgroundResource(R.drawable.ic_successful_normal);
        if (isAdded()) {
            this.mTitleText.setText(getString(R.string.nfc_repaired_success_des));
            // Shows the full count of 3 before the timer's first tick.
            this.mTipText.setText(getResources().getQuantityString(R.plurals.nfc_repaired_success_tips, 3, new Object[]{3}));
            this.mTipText2.setVisibility(View.GONE);
            this.mTipText3.setVisibility(View.GONE);
        }
        // Runs 3000 ms with ticks every 1000 ms; each tick divides the remaining time by 1000 with
        // integer truncation, so 2980 ms left shows 2.
        this.countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (ToRepairFragment.this.isAdded()) {
                    ToRepairFragment.this.mTipText.setText(ToRepairFragment.this.getResources().getQuantityString(R.plurals.nfc_repaired_success_tips, (int) millisUntilFinished / 1000, new Object[]{Integer.valueOf((int) millisUntilFinished / 1000)}));
                    ToRepairFragment.this.mTipText2.setVisibility(View.GONE);
                    ToRepairFragment.this.mTipText3.setVisibility(View.GONE);
                    return;
                }
                LogC.j(ToRepairFragment.TAG, "Fragment is not attached to Activity", false);
            }

            // Does nothing once the fragment has lost its context; otherwise it restores cached
            // preferences, cleans wallet data, saves preferences after the clean, reloads splits
            // and reports success, and only after all of that asks the host to restart.
            public void onFinish() {
                if (ToRepairFragment.this.getContext() == null) {
                    LogC.t(ToRepairFragment.TAG, "onFinish and context is null", false);
                    return;
                }
                CacheReservationUtil.restoreCachedPrefs(ToRepairFragment.this.getContext());
                WalletDataCleanManager.repairCleanData(ToRepairFragment.this.getContext());
                CacheReservationUtil.saveSpAfterClean(ToRepairFragment.this.getContext(), false);
                ResourceDecode.loadSplits(ToRepairFragment.this.getContext());
                BaseHianalyticsUtil.reportDescriptionWithLog("OneKeyRecoveryActivity", 2, "Report user repairment behavior,scenario: one key recovery success");
                if (ToRepairFragment.this.mListener != null) {
                    ToRepairFragment.this.mListener.restartSelf();
                }
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Hiding the button layout and divider keeps the repair from being started twice; the image
     * gets the repairing drawable but stays hidden while the progress bar shows.
     */
    public final void showRepairing() {
        this.mBtnLayout.setVisibility(View.GONE);
        this.divideMargin.setVisibility(View.GONE);
        int id = R.drawable.onekey_repairing;
        this.recoveryImage.setBackgroundResource(id);
        this.recoveryImage.setVisibility(View.GONE);
        this.recoveryProgressImg.setVisibility(View.VISIBLE);
        this.mTitleText.setText(getString(R.string.nfc_repairing_des));
        this.mTipText.setText(getString(R.string.nfc_repaired_tips));
        this.mTipText2.setVisibility(View.GONE);
        this.mTipText3.setVisibility(View.GONE);
        ToRepairFragmentListener toRepairFragmentListener = this.mListener;
        if (toRepairFragmentListener != null) {
            toRepairFragmentListener.onNfcRestartRequested();
        }
    }

    /**
     * Reports and logs the start, then with a listener present calls onOneKeyRepairSelected before
     * showRepairing fires onNfcRestartRequested; without one it only logs and the screen is left
     * as it was.
     */
    public void startRepair() {
        BaseHianalyticsUtil.h(TAG, "Report user repairment behavior,scenario:One Key Recovery is running");
        LogC.m(TAG, "Report user repairment behavior,scenario:One Key Recovery is running", false);
        ToRepairFragmentListener toRepairFragmentListener = this.mListener;
        if (toRepairFragmentListener != null) {
            toRepairFragmentListener.onOneKeyRepairSelected();
            showRepairing();
            return;
        }
        LogC.m(TAG, "mListener is null", false);
    }

    /**
     * A host that does not implement the listener raises ClassCastException here, which is logged
     * so mListener stays null instead of crashing the attach.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.mListener = (ToRepairFragmentListener) activity;
        } catch (ClassCastException e) {
            LogC.j(TAG, "ClassCastException ToRepairFragment ", false);
        }
    }

    @HAInstrumented
    public void onClick(View view) {
        // Short-circuit order means ensureRouterReady is asked only for the repair button with a
        // listener present; a false answer leaves the screen unchanged.
        if (R.id.onekey_recovery_btn == view.getId() && this.mListener != null && this.mListener.ensureRouterReady()) {
            startRepair();
        }
        // Click analytics runs for every click, whether or not a repair started.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before onCreateView has bound mTipLayout, so margins
        // are recomputed only once it exists.
        if (this.mTipLayout != null) {
            adjustTipLayoutMargin();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.onekey_repair_layout, container, false);
        initViews(rootView);
        return rootView;
    }
}
