/*
 * Shows a full-screen dialog fragment with a transparent background that tells the user about
 * activity awards and offers claim, do-not-remind and close actions. The caller builds it with
 * newInstance, whose Bundle supplies the content text and the claim button title. onCreate stores
 * the host activity as context, onCreateView inflates the layout, and onActivityCreated runs
 * initView, which finds the views, configures the window and binds the click listener. The
 * do-not-remind action writes the same preference flag that ActivityAwardManager reads when it
 * decides whether to show reminder text.
 */
package com.huawei.wallet.business.paychange.function.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;

public class ActivityAwardDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ActivityAwardDialog";
    /**
     * These view fields are filled by initView and are null before onActivityCreated runs, so
     * setDialogAttributes and bindListeners must not be called earlier.
     */
    public View rootView;
    public ImageView closeButton;
    public HwButton notRemindButton;
    public HwButton claimButton;
    public HwTextView contentText;
    /**
     * Set in onCreate from getActivity(). When it is null, onClick skips the jump and the
     * preference write but still dismisses the dialog.
     */
    public Context context;
    public Dialog dialog;

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        notRemindButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);
    }

    /**
     * Reads the optional "content" and "buttonTitle" arguments. A missing Bundle, or a null or
     * empty value, leaves the layout's default text in place.
     */
    private void initData() {
        Bundle details = getArguments();
        if (details == null) {
            return;
        }
        String content = details.getString("content");
        String btnTxt = details.getString("buttonTitle");
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        if (!TextUtils.isEmpty(btnTxt)) {
            claimButton.setText(btnTxt);
        }
    }

    /**
     * Returns early if onCreateView produced no view. The view lookups must come first:
     * setDialogAttributes sizes contentText and bindListeners attaches to the buttons, so running
     * either before the lookups would dereference null fields.
     */
    private void initView() {
        if (rootView == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "initView", false);
        claimButton = (HwButton) rootView.findViewById(R.id.btn_claime);
        notRemindButton = (HwButton) rootView.findViewById(R.id.btn_not_remind);
        contentText = (HwTextView) rootView.findViewById(R.id.tv_tip_content);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        dialog = getDialog();
        setDialogAttributes();
        bindListeners();
        initData();
    }

    /**
     * Attaches the Bundle as fragment arguments so that it survives fragment recreation and can be
     * read later by initData.
     */
    public static ActivityAwardDialog newInstance(Bundle bundle) {
        ActivityAwardDialog dialog = new ActivityAwardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setDialogAttributes() {
        if (dialog == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "setDialogAttr", false);
        Window window = dialog.getWindow();
        // With a transparent background only the inflated layout is drawn, not the default dialog
        // background. The window is then stretched to match the parent in both directions.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = 17;
        window.setAttributes(windowParams);
        // DialogKeyIntercept handles key events. Touches outside the dialog do not close it, while
        // cancelable stays true so the back key still reaches the default cancel handling.
        dialog.setOnKeyListener(new DialogKeyIntercept());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Limits the text view to 150 dp and makes it scroll, so longer content scrolls inside the
        // view instead of growing past that height.
        contentText.setMaxHeight(UiUtil.convertDpToPxLegacy(context, 150.0f));
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onCreateView", false);
        // The dialog only exists when the fragment is shown as a dialog, and a window feature must
        // be requested before the content view is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(1);
        }
        // rootView is kept so that initView can use it later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.paychange_activity_award_dialog, container);
        return rootView;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onActivityCreated", false);
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreateView because the window settings need
        // getDialog() and getActivity().
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onCreate", false);
        // getActivity() may return null if the fragment is not attached. This method only logs
        // that case; onClick checks context before using it.
        context = getActivity();
        if (context == null) {
            LogPayChange.logWarn(TAG, "context is null", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogPayChange.logWarn(TAG, "lifecycle onStop", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A rapid repeat click on the same view id is dropped. The dialog stays open and only the
        // click instrumentation is recorded.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(TAG, "onClick fast click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.btn_claime) {
            LogPayChange.logWarn(TAG, "click claime", false);
            if (context != null) {
                PaychangeJumpPageUtil.getInstance().jumpToMergeRedPacket(context, 1);
            }
        } else if (v.getId() == R.id.btn_not_remind) {
            LogPayChange.logWarn(TAG, "click not remind", false);
            if (context != null) {
                // Stores false under the remind key. The next ActivityAwardManager.initialize
                // therefore reads showRemind as false and blanks the reminder content.
                MutilPayChangeSPUtil.getInstance(context).putBoolean("", "payChange_isShowActivityAwardRemind", false);
            }
        } else {
            LogPayChange.logWarn(TAG, "other", false);
        }
        // Reached for claim, do-not-remind, close and any other view, so every click that is not a
        // repeat closes the dialog. The state-loss variant does not throw if the host state has
        // already been saved.
        dismissAllowingStateLoss();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogPayChange.logWarn(TAG, "dismiss cancelDialog", false);
    }

    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        private DialogKeyIntercept() {
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            LogPayChange.logWarn(ActivityAwardDialog.TAG, "DialogKeyIntercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.logWarn(ActivityAwardDialog.TAG, "DialogKeyIntercept key back", false);
                ActivityAwardDialog.this.dismissAllowingStateLoss();
            }
            return false;
        }
    }
}
