/*
 * Shows a full-screen dialog that collects a six-digit payment password from a custom number
 * keyboard and hands it to the host activity. newInstance packs the title, message, type and
 * secure flag into arguments, and onCreateDialog builds the view through onCreatePwdView, which
 * reads them and wires the views. processKeyboardVisibility switches between the dialog card and
 * the keyboard layout; it runs at creation, on taps, on configuration changes and when entry
 * completes. KeyboardLisener appends digits to the shared passwordBuilder and lights matching
 * indicator views. At six digits it locks input and calls PayPasswordSetCallback, which the host
 * activity must implement.
 */
package com.huawei.wallet.base.hicloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassWordDialogFragment extends BaseLifeCycleReportDialogFragment implements View.OnClickListener {
    public static final String INTENT_EXTRA_CONTENT = "content";
    public static final String INTENT_EXTRA_SET_SECURE_FLAG = "setSecureFlag";
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_TYPE = "type";
    private static final String TAG = "PassWordDialogFragment:";
    private RelativeLayout inputEditLayout;
    /**
     * Gate checked by every key handler and by onClick; the number handler sets it to false once
     * six digits are in, and nothing in this class sets it back to true.
     */
    private boolean inputEnabled = true;
    private RelativeLayout keyBoardFrameLayout;
    private HwPayKeyBoardView keyBoardView;
    private RelativeLayout dialogLayout;
    private PayPasswordSetCallback mCallback;
    private TextView[] passwordViews;
    private TextView[] allScreenPasswordViews;
    /**
     * Digits typed so far; its length is used as the index into both indicator arrays, so it must
     * stay at most six to match the six views from findPasswordViews.
     */
    private StringBuilder passwordBuilder = new StringBuilder();
    private String title = "";
    private String type = "";
    private String content = "";
    /**
     * Defaults to true both here and when the argument is missing; it controls the activity-window
     * flags in onResume and onPause.
     */
    private boolean secureFlag = true;
    /**
     * Taken from UiUtil.isCompactScreen and recomputed on configuration change; together with
     * orientation it picks which layout branch processKeyboardVisibility uses.
     */
    private boolean isSmallScreen = false;

    private View rootView =  null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The cast throws ClassCastException if the hosting activity does not implement
            // PayPasswordSetCallback, so the callback is never silently null for a non-null
            // activity.
            mCallback = (PayPasswordSetCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PassWordDialogFragment newInstance(String title, String content, String type, boolean secureFlag) {
        PassWordDialogFragment fragment = new PassWordDialogFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_EXTRA_TITLE, title);
        args.putString(INTENT_EXTRA_TYPE, type);
        args.putString(INTENT_EXTRA_CONTENT, content);
        args.putBoolean(INTENT_EXTRA_SET_SECURE_FLAG, secureFlag);
        fragment.setArguments(args);
        // Style 0 is DialogFragment.STYLE_NORMAL; the full-screen theme is applied later through
        // getTheme() in onCreateDialog.
        fragment.setStyle(0, R.style.DialogFullScreenStyle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // Must run before setDialogLayoutWidth, because onCreatePwdView assigns dialogLayout and
        // the width step returns early while it is null.
        dialog.setContentView(onCreatePwdView());
        setDialogLayoutWidth();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LogC.i(TAG, " onCreateDialog()", false);
        return dialog;
    }

    public View onCreatePwdView() {
        LogC.i(TAG, "onCreatePwdView.", false);
        if (getArguments() != null) {
            title = getArguments().getString(INTENT_EXTRA_TITLE);
            type = getArguments().getString(INTENT_EXTRA_TYPE);
            content = getArguments().getString(INTENT_EXTRA_CONTENT);
            // Missing keys yield null strings, which the TextUtils.isEmpty checks in
            // initActivityView treat as empty.
            secureFlag = getArguments().getBoolean(INTENT_EXTRA_SET_SECURE_FLAG, true);
        }
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_pay_pwd_dialog_layout, null);
        initActivityView(rootView);

        // Removes itself on the first pre-draw pass and returns true, so that frame is drawn
        // normally.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "onResume.", false);
        Activity activity = getActivity();
        if (activity != null) {
            // The Hw secure flag goes on the activity window only when secureFlag is set; onPause
            // clears it under the same condition.
            if (secureFlag) {
                UIUtil.setHwSecureFlag(activity.getWindow(), true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.i(TAG, "onStart.", false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window window = getDialog().getWindow();

        // Applied to the dialog window on every start, whether or not secureFlag is set.
        UIUtil.setAndroidSecureFlag(window, true);

        // Stretches the dialog window to the full screen so the card and keyboard layouts can
        // position themselves inside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.i(TAG, "onPause.", false);
        Activity activity = getActivity();
        if (activity != null) {
            // Both flags are cleared on the activity window, matching the set in onResume.
            if (secureFlag) {
                UIUtil.setHwSecureFlag(activity.getWindow(), false);
                UIUtil.setAndroidSecureFlag(activity.getWindow(), false);
            }
        }
    }

    private boolean isEmuiSdkAtLeast14() {
        return EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= 14;
    }

    private void initActivityView(View view) {
        LogC.i(TAG, "initActivityView.", false);

        dialogLayout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_head);
        if (isEmuiSdkAtLeast14()) {
            layout.setBackgroundResource(R.drawable.hwpay_pay_dialog_bg);
        }

        if (WidgetBuilder.isHonor()) {
            layout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.hwpay_pay_bg_honor));
        } else if (WidgetBuilder.isIsNova()) {
            layout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg_nova));
        } else {
            LogC.i(TAG, "other style", false);
        }

        layout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg));
        keyBoardView = (HwPayKeyBoardView) view.findViewById(R.id.hwpay_keyboard);
        keyBoardFrameLayout = (RelativeLayout) view.findViewById(R.id.key_board_framelayout);
        ((FrameLayout) view.findViewById(R.id.bottom_layout_container)).setVisibility(View.GONE);
        LinearLayout inputLayout = (LinearLayout) view.findViewById(R.id.password_layout);
        inputLayout.setOnClickListener(this);
        // Tapping this inline row reopens the keyboard through onClick, unless input is locked.
        passwordViews = findPasswordViews(inputLayout);
        // The message line appears only for non-empty content; otherwise it is removed from the
        // layout entirely.
        if (!TextUtils.isEmpty(content)) {
            TextView textView = (TextView) view.findViewById(R.id.input_pwd_msg_text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            view.findViewById(R.id.input_pwd_msg_text).setVisibility(View.GONE);
        }
        // When no title is given, the layout's own title text is left in place.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.input_pwd_title_text)).setText(title);
        }
        // A second set of indicators for the full-screen input row; every key handler updates both
        // arrays at the same index.
        allScreenPasswordViews = findPasswordViews((LinearLayout) view.findViewById(R.id.all_screen_input_layout));
        inputEditLayout = (RelativeLayout) view.findViewById(R.id.input_edit_layout);

        isSmallScreen = UiUtil.isCompactScreen(getActivity());

        keyBoardView.setKeyBoardListener(new KeyboardLisener());
        // A tall, non-compact screen opens with the keyboard shown; landscape or compact screens
        // start with the card and wait for a tap on the input row.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !isSmallScreen) {
            processKeyboardVisibility(true);
        } else {
            processKeyboardVisibility(false);
        }
    }

    /**
     * A null layout gives an empty array; otherwise entry i is the indicator for digit i+1, from
     * n1 to n6.
     */
    private TextView[] findPasswordViews(LinearLayout layout) {
        if (layout == null) {
            return new TextView[0];
        }
        return new TextView[]{(TextView) layout.findViewById(R.id.password_n1), (TextView) layout.findViewById(R.id.password_n2), (TextView) layout.findViewById(R.id.password_n3), (TextView) layout.findViewById(R.id.password_n4), (TextView) layout.findViewById(R.id.password_n5), (TextView) layout.findViewById(R.id.password_n6)};
    }

    private void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        // Once six digits are submitted, taps on the input row are ignored.
        if (!inputEnabled) {
            return;
        }
        if (v.getId() == R.id.password_layout) {
            processKeyboardVisibility(true);
        }
    }

    private void setDialogLayoutWidth() {
        LogC.d(TAG, "setDialogLayoutWidth enter", false);

        if (dialogLayout == null) {
            return;
        }

        // A status of 1 gives the card half the screen width, e.g. 1080 px becomes 540; otherwise
        // two 16dp margins are subtracted, e.g. 1080 - 48 - 48 = 984 at density 3.
        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            LinearLayout.LayoutParams dialoglayoutpam = new LinearLayout.LayoutParams(UiUtil.getScreenWith(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialoglayoutpam.weight = 1.0f;
            dialogLayout.setLayoutParams(dialoglayoutpam);
        } else {
            int dialogwidth = UiUtil.getScreenWith(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
            LinearLayout.LayoutParams dialoglayoutpam = new LinearLayout.LayoutParams(dialogwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialoglayoutpam.weight = 1.0f;
            dialogLayout.setLayoutParams(dialoglayoutpam);
        }
    }

    /**
     * Places the keyboard and dialog card for the current orientation and screen size.
     * Portrait-like, non-compact: the card stays visible and only the keyboard is toggled.
     * Landscape or compact: showing the keyboard hides the card, and hiding it brings the card
     * back.
     */
    private void processKeyboardVisibility(boolean isKeyBoardDisplay) {
        LogC.d(TAG, "processedKeyboradVisibilty enter", false);

        if (keyBoardView == null || keyBoardView.getLayoutParams() == null) {
            LogC.i(TAG, "processedKeyboradVisibilty payKeyBoardView is null.", false);
            return;
        }

        // The card's first child is sized to the fragment dialog width and centred; the EMUI 5.0
        // branch below may add further rules.
        RelativeLayout.LayoutParams RelativeLayoutpam = new RelativeLayout.LayoutParams(UiUtil.getFragmentDialogWidthPixel(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayoutpam.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) keyBoardView.getLayoutParams();

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !isSmallScreen) {
            if (WidgetBuilder.isEmui50()) {
                LogC.d(TAG, "processedKeyboradVisibilty isEmui50", false);
                // With orientation support the card is centred; without it, the card is pinned to
                // the bottom with a 4dp margin.
                if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                    RelativeLayoutpam.addRule(RelativeLayout.CENTER_VERTICAL);
                    RelativeLayoutpam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    RelativeLayoutpam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_4dp);
                    RelativeLayoutpam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    RelativeLayoutpam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            LogC.d(TAG, "processedKeyboradVisibilty buttom", false);
            // Passing 0 as the anchor clears ALIGN_PARENT_BOTTOM, so the keyboard follows the
            // layout's own order instead of sticking to the bottom.
            bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            bottomLayout.topMargin = 0;
            keyBoardView.setLayoutParams(bottomLayout);

            if (isKeyBoardDisplay) {
                setKeyBoardVisibility(true);
            } else {
                setKeyBoardVisibility(false);
            }

            dialogLayout.setVisibility(View.VISIBLE);
            // Assumes the card has at least one child; that child gets the centred params built
            // above.
            View acountDialogLayout = dialogLayout.getChildAt(0);
            acountDialogLayout.setLayoutParams(RelativeLayoutpam);
        } else {
            if (isKeyBoardDisplay) {
                LogC.d(TAG, "processedKeyboradVisibilty isKeyBoardDisplay", false);
                // In this branch the keyboard is pinned to the bottom and the full-screen input
                // row sits directly above it, replacing the hidden card.
                bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout.LayoutParams editRelativeLayout = (RelativeLayout.LayoutParams) inputEditLayout.getLayoutParams();
                editRelativeLayout.addRule(RelativeLayout.ABOVE, keyBoardView.getId());
                inputEditLayout.setLayoutParams(editRelativeLayout);
                keyBoardView.setLayoutParams(bottomLayout);

                dialogLayout.setVisibility(View.GONE);

                setKeyBoardVisibility(true);
            } else {
                LogC.d(TAG, "processedKeyboradVisibilty isKeyBoardDisplay is false", false);
                setKeyBoardVisibility(false);

                // Hiding the keyboard here restores the card with the same centred params as the
                // other branch.
                View acountDialogLayout = dialogLayout.getChildAt(0);
                acountDialogLayout.setLayoutParams(RelativeLayoutpam);
                dialogLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.d(TAG, "onConfigurationChanged enter", false);

        // Width is recalculated first because screen width and status can change with rotation or
        // resizing.
        setDialogLayoutWidth();

        // Recomputed before use so the layout choice matches the new size class; the same rule as
        // initActivityView then re-applies the layout.
        isSmallScreen = UiUtil.isCompactScreen(getActivity());
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !isSmallScreen) {
            processKeyboardVisibility(true);
        } else {
            processKeyboardVisibility(false);
        }
    }

    /**
     * The keyboard frame, keyboard and full-screen input row always share one visibility.
     */
    private void setKeyBoardVisibility(boolean isVisiblity) {
        LogC.d(TAG, "setKeyBoardVisiblity enter", false);
        int visibility = View.GONE;

        if (isVisiblity) {
            visibility = View.VISIBLE;
        }

        keyBoardFrameLayout.setVisibility(visibility);
        keyBoardView.setVisibility(visibility);
        inputEditLayout.setVisibility(visibility);

        // In portrait on a non-compact screen the full-screen row is kept hidden, since the card's
        // inline row already shows the digits. This check tests PORTRAIT, while the callers test
        // for not LANDSCAPE.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !isSmallScreen) {
            inputEditLayout.setVisibility(View.GONE);
        }
    }

    public interface PayPasswordSetCallback {
        /**
         * Receives the entered digits first and the type argument from newInstance second.
         */
        void onPasswordInputCompleted(String str, String str2);
    }

    class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        /**
         * Each press appends one digit and lights the indicator at the new last index. For
         * example, "123" plus 4 becomes "1234" and enables index 3, the fourth indicator. Presses
         * after the sixth digit are blocked by the length guard and the input lock.
         */
        public void onNumKeyClick(int number) {
            if (!inputEnabled) {
                LogC.d(TAG, "password is verifying,the keyboard can not click.", false);
                return;
            }
            if (passwordBuilder.length() < 6) {
                passwordBuilder.append(String.valueOf(number));
                passwordViews[passwordBuilder.length() - 1].setEnabled(true);
                allScreenPasswordViews[passwordBuilder.length() - 1].setEnabled(true);
            }
            if (passwordBuilder.length() == 6) {
                // In landscape the keyboard covers the card, so it is hidden before the callback
                // to reveal the card again.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    processKeyboardVisibility(false);
                }
                // Input is locked before the callback, so any key event raised during the callback
                // is ignored.
                setInputEnabled(false);
                mCallback.onPasswordInputCompleted(PassWordDialogFragment.this.passwordBuilder.toString(), type);
            }
        }

        /**
         * Does nothing while input is locked; otherwise it collapses the keyboard using the
         * current layout rules.
         */
        public void onHideKeyClick() {
            LogC.d(TAG, "onHideKeyClick", false);
            if (!inputEnabled) {
                return;
            }
            processKeyboardVisibility(false);
        }

        public void onDelKeyClick() {
            LogC.d(TAG, "onDelKeyClick", false);
            if (!inputEnabled) {
                return;
            }
            if (PassWordDialogFragment.this.passwordBuilder.length() > 0) {
                // The indicator is turned off at the old last index before the character is
                // removed. For example, length 3 clears index 2 and leaves "12".
                PassWordDialogFragment.this.passwordViews[PassWordDialogFragment.this.passwordBuilder.length() - 1].setEnabled(false);
                PassWordDialogFragment.this.allScreenPasswordViews[PassWordDialogFragment.this.passwordBuilder.length() - 1].setEnabled(false);
                PassWordDialogFragment.this.passwordBuilder.deleteCharAt(passwordBuilder.length() - 1);
            }
        }

        /**
         * A long press only logs; it does not clear the entered digits.
         */
        public void onDelKeyLongClick() {
            LogC.d(TAG, "onDelKeyLongClick", false);
        }
    }
}
