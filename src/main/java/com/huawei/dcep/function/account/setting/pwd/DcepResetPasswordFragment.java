/*
 * Collects a six-digit payment password through a custom numeric keyboard and fills six slot views
 * as digits are typed. Tips and buttons are adapted to one of seven page types passed in through
 * newInstance. The host activity must implement PayPasswordSetCallback, which is cast in onAttach.
 * The host is told when the sixth digit arrives and when the next or last step is pressed, and it
 * drives loading, error and clearing through the public methods. Typed digits survive recreation
 * because they are encrypted into the saved state. An error tip that is visible at save time is
 * stored by resource id or by text and then reapplied by updateView.
 */
package com.huawei.dcep.function.account.setting.pwd;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

public class DcepResetPasswordFragment extends BaseLifeCycleReportDialogFragment
        implements HwPayKeyBoardView.KeyBoardOnClickListener, View.OnClickListener {
    /**
     * The page types are stored in the arguments under TYPE_PAY. Types 1 to 3 are styled directly
     * in updateView and types 4 to 7 in updatePaySetView; any other value matches no branch and
     * leaves the layout defaults.
     */
    public static final int FRAGMENT_TYPE_OLD_PASSWORD = 1;             //输入旧密码
    public static final int FRAGMENT_TYPE_NEW_PASSWORD = 2;             //设置新密码
    public static final int FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD = 3;     //确认新密码
    public static final int FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD = 4;//确认新密码，带上一步/下一步按钮
    public static final int FRAGMENT_TYPE_VERIFY_PASSWORD = 5;          //验证密码
    public static final int BACKUP_TYPE_VERIFY_PASSWORD = 6;            //输入密码
    public static final int BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD = 7;    //再次确认输入密码
    public static final String SAVE_ERROR_TIP_STRING_KEY = "mErrorTipString";   //出错时展示文本的key
    public static final String SAVE_ERROR_TIP_STRING_ID_KEY = "mErrorTipStringID"; //出错时出错文本id的key
    /**
     * The fixed password length. Input stops at this many digits, and both the completion callback
     * and the enabled next buttons depend on reaching exactly this count.
     */
    private static final int PASSWORD_COUNT = 6;
    private static final String TYPE_PAY = "type_pay";
    private static final String TAG = "tag-" + DcepResetPasswordFragment.class.getSimpleName();
    public HwButton mNextBtn;
    private RelativeLayout pswDescribeTip;
    private View mView = null;
    private TextView mPayPasswordSetTip;
    private TextView mPayPasswordErrorTip;
    private TextView payNewPswSettingTip;
    /**
     * Only a default; onCreateView overwrites it from the arguments before any view is styled.
     */
    private int mFragmentType = FRAGMENT_TYPE_NEW_PASSWORD; //页面类型,默认设置新密码
    /**
     * Holds a restored error text until updateView applies it once and then empties it.
     */
    private String mErrorTipString = "";
    /**
     * A nonzero value means the current error came from a resource id, so saving stores the id.
     * Zero means the error is free text or there is none.
     */
    private int mErrorTipStringID = 0;
    /**
     * The digits typed so far, as a string. onNumKeyClick keeps it at six characters or fewer.
     */
    private String pwInputTextValue = "";
    private TextView mPasswordN1;
    private TextView mPasswordN2;
    private TextView mPasswordN3;
    private TextView mPasswordN4;
    private TextView mPasswordN5;
    private TextView mPasswordN6;
    private ProgressBar pwdProgressLoading;
    private HwPayKeyBoardView mKeyBoardView;
    private TextView pwdTxtTips;
    private PayPasswordSetCallback mPayPasswordSetCallback;
    private TextView mBtnLast;
    private TextView mBtnNext;
    private TextView pswDescribeSettingTip;

    /**
     * Packs the page type into the arguments so the type survives recreation. onCreateView reads
     * it from there.
     */
    public static DcepResetPasswordFragment newInstance(int fragmentType) {
        DcepResetPasswordFragment dcepResetPasswordFragment = new DcepResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_PAY, fragmentType);
        dcepResetPasswordFragment.setArguments(bundle);
        return dcepResetPasswordFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The cast throws ClassCastException if the host activity does not implement
            // PayPasswordSetCallback.
            mPayPasswordSetCallback = (PayPasswordSetCallback) activity;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The digits are saved only in their encrypted form, through PayAesManager's persistent
        // encryption. An empty input is saved as "".
        outState.putString("mPwd", TextUtils.isEmpty(pwInputTextValue) ? "" : PayAesManager.getInstance().encryptPersistent(pwInputTextValue));
        // Only an error that is on screen is saved. The resource id is preferred so that the text
        // is read again from resources on restore.
        if (mPayPasswordErrorTip != null && mPayPasswordErrorTip.getVisibility() == View.VISIBLE) {
            //优先存储错误文本的资源id
            if (mErrorTipStringID != 0) {
                outState.putInt(SAVE_ERROR_TIP_STRING_ID_KEY, mErrorTipStringID);
            } else {
                outState.putString(SAVE_ERROR_TIP_STRING_KEY, mPayPasswordErrorTip.getText().toString().trim());
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String pwd = savedInstanceState.getString("mPwd", "");
            // Missing keys fall back to "" and 0, which updateView treats as no error to restore.
            mErrorTipString = savedInstanceState.getString(SAVE_ERROR_TIP_STRING_KEY, "");
            mErrorTipStringID = savedInstanceState.getInt(SAVE_ERROR_TIP_STRING_ID_KEY, 0);
            LogC.i(TAG, "mErrorTipString = " + mErrorTipString + " mErrorTipStringID = " + mErrorTipStringID, false);
            if (!TextUtils.isEmpty(pwd)) {
                // Decrypts the saved digits back into the input buffer. onResume then redraws the
                // slots from it.
                pwInputTextValue = PayAesManager.getInstance().descryptPersistent(pwd);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "DcepResetPasswordFragment onConfigurationChanged ", false);
        // Re-applies tablet padding, tips and any pending restored error after a rotation or other
        // configuration change.
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the slots and button states from the buffer, which covers digits restored in
        // onCreate.
        updatePassView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.set_pay_password_layout, null);
        pwdTxtTips = mView.findViewById(R.id.input_tips);
        pwdProgressLoading = mView.findViewById(R.id.image_loading);
        // getArguments is null unless the fragment was created through newInstance or given
        // arguments, so this read depends on that.
        mFragmentType = getArguments().getInt(TYPE_PAY);
        mPayPasswordSetTip = mView.findViewById(R.id.pay_password_setting_tip);
        mPayPasswordErrorTip = mView.findViewById(R.id.pay_password_error_tip);
        payNewPswSettingTip = mView.findViewById(R.id.pay_new_psw_setting_tip);
        pswDescribeTip = mView.findViewById(R.id.psw_describe_tip);
        pswDescribeSettingTip = mView.findViewById(R.id.psw_describe_setting_tip);
        mKeyBoardView = mView.findViewById(R.id.keyboard_layout);
        mKeyBoardView.setKeyBoardListener(this);

        // Type 4 swaps the single confirm button row for the row holding the last and next
        // buttons.
        if (FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD == mFragmentType) {
            mView.findViewById(R.id.layout_password_btn_confirm).setVisibility(View.GONE);
            mView.findViewById(R.id.layout_password_btn_last_next).setVisibility(View.VISIBLE);
        }
        mNextBtn = mView.findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        // Both next buttons start disabled; updatePassView enables them only when all six digits
        // are present.
        mNextBtn.setEnabled(false);
        // The minimum width is half the screen width; for example, a width of 1080 px gives 540.
        int buttonWidth = UiUtil.getScreenWith(getActivity()) / 2;
        mNextBtn.setMinWidth(buttonWidth);
        mBtnLast = mView.findViewById(R.id.btn_last);
        mBtnLast.setOnClickListener(this);
        mBtnLast.setEnabled(true);
        mBtnNext = mView.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mBtnNext.setEnabled(false);
        mView.findViewById(R.id.password_layout).setOnClickListener(this);
        mPasswordN1 = mView.findViewById(R.id.password_n1);
        mPasswordN2 = mView.findViewById(R.id.password_n2);
        mPasswordN3 = mView.findViewById(R.id.password_n3);
        mPasswordN4 = mView.findViewById(R.id.password_n4);
        mPasswordN5 = mView.findViewById(R.id.password_n5);
        mPasswordN6 = mView.findViewById(R.id.password_n6);
        updateView();
        return mView;
    }

    /**
     * 显示加载提示及进度，并锁定键盘
     */
    public void showLoading() {
        showInputTips(getString(R.string.loading), true);
        setKeyBoardLocked(true);
    }

    /**
     * 隐藏加载进度，并解锁键盘
     */
    public void hideLoading() {
        showInputTips("", false);
        setKeyBoardLocked(false);
    }

    /**
     * An empty tip hides the text line. The progress bar is shown or hidden separately by
     * showProgress.
     */
    private void showInputTips(String tips, boolean showProgress) {
        if (pwdTxtTips != null) {
            if (TextUtils.isEmpty(tips)) {
                pwdTxtTips.setVisibility(View.GONE);
            } else {
                pwdTxtTips.setText(tips);
                pwdTxtTips.setVisibility(View.VISIBLE);
            }
        }
        if (pwdProgressLoading != null) {
            if (showProgress) {
                pwdProgressLoading.setVisibility(View.VISIBLE);
            } else {
                pwdProgressLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置错误提示
     *
     * @param errorMsg 错误文本
     */
    public void setErrorTip(String errorMsg) {
        if (mPayPasswordErrorTip != null) {
            // A non-empty message hides the new-password hint. An empty one clears the error text
            // but leaves the hint as it was, and showNewPswSettingTip can bring the hint back.
            if (errorMsg != null && !"".equals(errorMsg) && payNewPswSettingTip != null) {
                payNewPswSettingTip.setVisibility(View.INVISIBLE);
            }
            mPayPasswordErrorTip.setText(errorMsg);
        }
        // Reset so that a later save stores this text and not an older resource id.
        mErrorTipStringID = 0;
    }

    /**
     * 设置错误提示,以资源id的形式
     *
     * @param errorMsgId 错误文本的资源id
     */
    public void setErrorTip(int errorMsgId) {
        // Recorded before the lookup so that onSaveInstanceState prefers the id for this error.
        mErrorTipStringID = errorMsgId;
        String tip = getString(errorMsgId);
        if (mPayPasswordErrorTip != null) {
            if (!"".equals(tip) && payNewPswSettingTip != null) {
                payNewPswSettingTip.setVisibility(View.INVISIBLE);
            }
            mPayPasswordErrorTip.setText(tip);
        }
    }

    public void setKeyBoardLocked(boolean locked) {
        if (mKeyBoardView != null) {
            mKeyBoardView.setKeyBoardLocked(locked);
        }
    }

    /**
     * Called from onCreateView and onConfigurationChanged. It first adjusts padding, then styles
     * tips and buttons for the page type, and finally reapplies any restored error.
     */
    private void updateView() {
        setPadlandPadding();
        if (FRAGMENT_TYPE_OLD_PASSWORD == mFragmentType) { //输入旧密码，隐藏按钮
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(mNextBtn, false);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.pay_old_pass_set_tip));
            }
        } else if (FRAGMENT_TYPE_NEW_PASSWORD == mFragmentType) { //设置新密码，显示描述提示
            setButtonVisible(mNextBtn, false);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.pay_new_pass_set_tip));
                payNewPswSettingTip.setVisibility(View.VISIBLE);
                payNewPswSettingTip.setText(getString(R.string.dcep_res_reset_pwd_tips));
            }
        } else if (FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD == mFragmentType) { //确认新密码，确定按钮
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            if (mNextBtn != null) {
                mNextBtn.setVisibility(View.VISIBLE);
                mNextBtn.setText(getString(R.string.hwpay_sure));
            }
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.pay_pass_set_confirm_tip_new));
            }
        } else {
            updatePaySetView();
        }
        // A restored id wins over restored text. The text is emptied after use so that a later
        // configuration change does not overwrite a newer error with it.
        if (mErrorTipStringID != 0) {
            LogC.i(TAG, "mErrorTipStringID != 0", false);
            setErrorTip(mErrorTipStringID);
        } else if (!TextUtils.isEmpty(mErrorTipString)) {
            LogC.i(TAG, "mErrorTipStringID == 0", false);
            setErrorTip(mErrorTipString);
            mErrorTipString = "";
        }
    }

    /**
     * Handles page types 4 to 7. For types 1 to 3 or unknown values it changes nothing.
     */
    public void updatePaySetView() {
        if (FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD == mFragmentType) {//确认新密码，显示上一步/下一步按钮
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            if (mBtnLast != null) {
                mBtnLast.setVisibility(View.VISIBLE);
                mBtnLast.setText(getString(R.string.laststep));
            }
            if (mBtnNext != null) {
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnNext.setText(getString(R.string.nextstep));
            }
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.pay_pass_set_confirm_tip_new));
            }
        } else if (FRAGMENT_TYPE_VERIFY_PASSWORD == mFragmentType) { //密码验证状态
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(mNextBtn, false);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.cancel_real_name_tip));
            }
        } else if (BACKUP_TYPE_VERIFY_PASSWORD == mFragmentType) { //备份功能输入密码第一步
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(mNextBtn, false);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getResources().getString(com.huawei.base.R.string
                        .wb_pass_please_enter_your_password));
            }
            // Only the first backup step shows the description block under the password.
            pswDescribeSettingTip.setText(R.string.dcep_res_reset_pwd_tips);
            pswDescribeTip.setVisibility(View.VISIBLE);
        } else if (BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD == mFragmentType) {//备份功能输入密码第二步
            payNewPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(mNextBtn, false);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getResources().getString(com.huawei.base.R.string
                        .wb_pass_please_enter_your_password_again_to_confirm));
            }
        }
    }

    private void setButtonVisible(HwButton button, boolean visible) {
        if (button == null) {
            return;
        }
        if (visible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The enabled state of a slot marks it as filled (true) or empty (false).
     */
    private void updateBackground(TextView textView, boolean inputState) {
        if (textView != null) {
            if (inputState) {
                textView.setEnabled(true);
            } else {
                textView.setEnabled(false);
            }
        }
    }

    private void updatePassView() {
        // A null or empty buffer counts as 0. inputState is true only at exactly six digits, which
        // gates both next buttons.
        int count = TextUtils.isEmpty(pwInputTextValue) ? 0 : pwInputTextValue.length();
        boolean inputState = count == PASSWORD_COUNT;
        if (mNextBtn != null) {
            mNextBtn.setEnabled(inputState);
        }
        if (mBtnNext != null) {
            mBtnNext.setEnabled(inputState);
        }
        // The first count slots are enabled and the rest disabled. For example, a count of 3
        // enables N1 to N3 and disables N4 to N6. The final branch covers the full count of six.
        if (count == 0) {
            updateBackground(mPasswordN1, false);
            updateBackground(mPasswordN2, false);
            updateBackground(mPasswordN3, false);
            updateBackground(mPasswordN4, false);
            updateBackground(mPasswordN5, false);
            updateBackground(mPasswordN6, false);
        } else if (1 == count) {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, false);
            updateBackground(mPasswordN3, false);
            updateBackground(mPasswordN4, false);
            updateBackground(mPasswordN5, false);
            updateBackground(mPasswordN6, false);
        } else if (2 == count) {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, true);
            updateBackground(mPasswordN3, false);
            updateBackground(mPasswordN4, false);
            updateBackground(mPasswordN5, false);
            updateBackground(mPasswordN6, false);
        } else if (3 == count) {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, true);
            updateBackground(mPasswordN3, true);
            updateBackground(mPasswordN4, false);
            updateBackground(mPasswordN5, false);
            updateBackground(mPasswordN6, false);
        } else if (4 == count) {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, true);
            updateBackground(mPasswordN3, true);
            updateBackground(mPasswordN4, true);
            updateBackground(mPasswordN5, false);
            updateBackground(mPasswordN6, false);
        } else if (5 == count) {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, true);
            updateBackground(mPasswordN3, true);
            updateBackground(mPasswordN4, true);
            updateBackground(mPasswordN5, true);
            updateBackground(mPasswordN6, false);
        } else {
            updateBackground(mPasswordN1, true);
            updateBackground(mPasswordN2, true);
            updateBackground(mPasswordN3, true);
            updateBackground(mPasswordN4, true);
            updateBackground(mPasswordN5, true);
            updateBackground(mPasswordN6, true);
        }
    }

    /**
     * Empties the buffer, so every slot is shown empty and both next buttons are disabled again.
     */
    public void clearPassword() {
        pwInputTextValue = "";
        updatePassView();
    }

    /**
     * Only the new-password page shows this hint, which brings back a hint that setErrorTip has
     * hidden.
     */
    public void showNewPswSettingTip() {
        if (FRAGMENT_TYPE_NEW_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onNumKeyClick(int inputNum) {
        // Keys pressed after the sixth digit are ignored.
        if (pwInputTextValue != null && PASSWORD_COUNT <= pwInputTextValue.length()) {
            return;
        }
        // The int is appended as decimal text; for example, "12" plus 3 gives "123".
        pwInputTextValue += inputNum;
        updatePassView();
        // Fires when the sixth digit arrives and passes the plain digits to the host.
        if (mPayPasswordSetCallback != null && PASSWORD_COUNT == pwInputTextValue.length()) {
            mPayPasswordSetCallback.onPasswordInputCompleted(pwInputTextValue);
        }
    }

    @Override
    public void onHideKeyClick() {
        //empty
    }

    @Override
    public void onDelKeyClick() {
        if (TextUtils.isEmpty(pwInputTextValue)) {
            return;
        }
        pwInputTextValue = pwInputTextValue.substring(0, pwInputTextValue.length() - 1);
        updatePassView();
        if (mPayPasswordSetCallback != null && PASSWORD_COUNT == pwInputTextValue.length()) {
            mPayPasswordSetCallback.onPasswordInputCompleted(pwInputTextValue);
        }
    }

    @Override
    public void onDelKeyLongClick() {
        //empty
    }

    @Override
    public void onClick(View view) {
        // Tapping the six-slot row brings the keyboard back.
        if (R.id.password_layout == view.getId()) { //点击6个数字输入框弹出键盘
            if (mKeyBoardView != null) {
                mKeyBoardView.showKeyBoard();
            }
        } else if (R.id.next_btn == view.getId()) { //输入密码完成进入下一步
            // The confirm button, which is enabled only with six digits, moves the host to its
            // next step.
            mPayPasswordSetCallback.onNextStepClick();
        } else if (R.id.btn_last == view.getId()) {
            if (mPayPasswordSetCallback != null) {
                mPayPasswordSetCallback.onLastStepClick();
            }
        } else if (R.id.btn_next == view.getId()) {
            if (mPayPasswordSetCallback != null) {
                mPayPasswordSetCallback.onNextStepClick();
            }
        }
    }

    //支持横竖屏切换时调整页面边距
    private void setPadlandPadding() {
        // Runs only when the IsSupportOrientation resource flag is true. It returns early if
        // called before the view exists.
        if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
            if (mView == null) {
                return;
            }
            ViewGroup mContainer = mView.findViewById(R.id.set_password_input_layout);
            UIUtil.setPadPageOffset(getActivity(), mContainer, true);
            //修改输入区及按钮的边距
            UIUtil.resetButtonMargin(getActivity(), mView.findViewById(R.id.password_input_layout));
            UIUtil.resetButtonMargin(getActivity(), mView.findViewById(R.id.layout_password_btn_confirm));
            UIUtil.resetButtonMargin(getActivity(), mView.findViewById(R.id.layout_password_btn_last_next));
        }
    }

    /**
     * The host contract. onPasswordInputCompleted receives the six typed digits as plain text, and
     * the other two methods report the step buttons.
     */
    public interface PayPasswordSetCallback {
        void onPasswordInputCompleted(String pwds);

        void onNextStepClick();

        void onLastStepClick();
    }
}
