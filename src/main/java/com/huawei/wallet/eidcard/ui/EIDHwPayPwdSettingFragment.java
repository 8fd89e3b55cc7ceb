/*
 * Lets the user set a six-digit payment password, typed twice, together with a security question
 * and answer, and sends them through ConsumerInfoManager. onCreateView inflates the layout, and
 * bindViews wires the views, builds the question list and fills the spinner. The next button runs
 * submitPwdSetting, which validates the input and calls requestSetPwdOrQuiz to fill the shared
 * consumerInfo object and start the asynchronous request. The outcome comes back to
 * mEIDLocalHandler as a result or timeout message and reaches handlerMesg. handlerMesg may
 * re-login and resend up to MAX_RETRY_COUNT times before handleSetPwdResult reports success or
 * hands the error to the superclass. mQuizDataList is shared between the spinner callbacks, the
 * custom-question dialog and submission.
 */
package com.huawei.wallet.eidcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.wallet.base.utils.WalletActionModeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The lint check is suppressed because the only constructor takes arguments, while the framework
 * recreates fragments through a public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class EIDHwPayPwdSettingFragment extends SecuritySettingsBaseFragment
    implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = EIDHwPayPwdSettingFragment.class.getSimpleName();

    /**
     * Same expression that isDigits compiles inline; it matches zero or more ASCII digits, so the
     * empty string also matches.
     */
    public static final String DIGITS_PATTERN = "[0-9]*";

    /**
     * isValidPwd demands exactly this many digits, and getPwdHint substitutes it into the hint and
     * error texts.
     */
    private static final int MAX_PWD_LENGTH = 6;

    /**
     * Limits the re-logins after an invalid-ST response: mRetryCount starts at 0, so the request
     * is sent at most three times, the original plus two resends.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Both codes are given to ConsumerInfoManager.setPasswdOrQuiz, which posts one of them back to
     * mEIDLocalHandler; handlerMesg switches on them.
     */
    public static final int MSG_SET_PWD_RESULT = 1001;
    public static final int MSG_SET_PWD_TIMEOUT = 1002;

    /**
     * Toggled by the eye icons in onClick; false means the digits are masked once the field has
     * text.
     */
    public boolean mPwdVisible = false;
    public boolean mPwdAgainVisible = false;

    public HwEditText mPwdInput;
    /**
     * Set to true when the view is created and cleared by the first non-tool spinner selection,
     * which moves focus to the password field instead of the answer field.
     */
    public boolean mNeedFocusPwdInput;
    public HwEditText mQuizAnswerInput;
    public HwEditText mPwdAgainInput;
    public HwSpinner mQuizSpinner;
    public HwButton mNextBtn;

    public ImageView mPwdToggleImage;
    public ImageView mPwdAgainToggleImage;
    public TextView mSettingErrorTips;
    public TextView mPwdErrorTips;
    /**
     * Built once by initQuizSpinner and refreshed with setQuizList whenever mQuizDataList changes.
     */
    public QuizAdapter mQuizAdapter;
    /**
     * Layout: an optional custom question at index 0, then the preset questions, and always a tool
     * entry last that opens the custom-question dialog.
     */
    public ArrayList<QuizAdapter.QuizData> mQuizDataList;
    public ArrayList<String> mQuizOptions;
    /**
     * The last real question chosen; when the tool entry is picked, the spinner is reset to this
     * position.
     */
    public int mSelectedQuizIndex = 0;
    /**
     * Read once in bindViews; when it is true, updatePwdVisibility leaves focus where it is.
     */
    public boolean mTalkBackEnabled;

    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment.
     */
    public LocalHandler mEIDLocalHandler = new LocalHandler(this);

    /**
     * Applied to the custom-question field: at most 64 characters, passed through EmojiFilter.
     */
    public InputFilter[] mInputFilters = new InputFilter[] {
        new InputFilter.LengthFilter(64), new EmojiFilter()
    };

    /**
     * Counts re-logins started by handlerMesg; it is only incremented, never reset here.
     */
    public int mRetryCount = 0;
    public View rootView = null;

    /**
     * Hands both arguments to the superclass; the initParams, consumerInfo, needSetPassword and
     * detailCallback fields used below are inherited, not declared here.
     */
    public EIDHwPayPwdSettingFragment(InitParams initParams,
        ConsumerInfoBase consumerInfoBase) {
        super(initParams, consumerInfoBase);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment
     * reachable; a message that arrives after the fragment is gone is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<EIDHwPayPwdSettingFragment> mActivity;

        public LocalHandler(EIDHwPayPwdSettingFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            EIDHwPayPwdSettingFragment activity = mActivity.get();

            if (activity == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }

            activity.handlerMesg(message);
        }
    }

    /**
     * Both branches dismiss the progress shown by requestSetPwdOrQuiz. A real ConsumerInfoResponse
     * may first update the cached password info, or trigger a re-login instead of a result. A
     * missing or foreign obj becomes a client-built response with a failure toast. Each path that
     * does not return ends in handleSetPwdResult.
     */
    private void handlerMesg(Message message) {
        switch (message.what) {
            case MSG_SET_PWD_RESULT:
                dismissProgressDialog();
                RequestResponseBase responseBase = null;
                if (message.obj != null && message.obj instanceof ConsumerInfoResponse) {
                    responseBase = (ConsumerInfoResponse) (message.obj);
                    // 设置支付密码成功后，将服务器返回的支付密码信息，存储到内存中
                    if (responseBase.isReturnSuccess()
                        && (consumerInfo instanceof CInfoSetPwdOrQuiz)) {
                        WalletInfoManager.getInstance()
                            .updatePayPwdInfo((CInfoSetPwdOrQuiz) consumerInfo);
                    }

                    // Checked apart from the success test above: with retries left, the result is
                    // deferred and onAccountLoginSuccess resends the request after the login.
                    if (responseBase.isReturnStInValid() && mRetryCount < MAX_RETRY_COUNT) {
                        mRetryCount++;
                        this.loginAccount(true);
                        return;
                    }
                } else {
                    // A null obj or a non-ConsumerInfoResponse obj is replaced by a locally built
                    // response, so the shared result handling still runs.
                    responseBase =
                        new ConsumerInfoResponse("client10002");
                    SecureKeyboardUtil.showToast(getActivity(),
                        getString(com.huawei.pay.R.string.setting_fail));
                }
                handleSetPwdResult(responseBase);
                break;
            case MSG_SET_PWD_TIMEOUT:
                dismissProgressDialog();
                // A timeout builds its own client response without a toast and goes through the
                // same result handling.
                responseBase =
                    new ConsumerInfoResponse("client10001");
                handleSetPwdResult(responseBase);
                break;
            default:
                break;
        }
    }

    /**
     * Runs its body only while mQuizAdapter is null. Example with five presets: a saved question
     * equal to the third preset selects index 2 in a six-entry list. A saved question not among
     * the presets is inserted at 0 as a custom entry, giving seven entries with index 0 selected.
     * No saved question selects index 0.
     */
    private void initQuizSpinner() {
        QuizObj quizObj = WalletInfoManager.getInstance()
            .getQuizObj(initParams.getUserId());
        if (mQuizAdapter == null) {
            // With no presets, for example when buildSecurityQuestions had no context, the spinner
            // gets no adapter at all.
            if (Util.isEmpty(mQuizOptions)) {
                return;
            }
            int quizCount = mQuizOptions.size();
            for (int i = 0; i < quizCount; i++) {
                mQuizDataList.add(new QuizAdapter.QuizData(
                    mQuizOptions.get(i), mQuizOptions.get(i), QuizAdapter.DisplayType.TYPE_CONTENT));
            }
            mSelectedQuizIndex = 0;
            String savedQuiz = (quizObj != null ? quizObj.getQuestion() : null);
            if (!TextUtils.isEmpty(savedQuiz)) {
                int selectedQuizIndex = mQuizOptions.indexOf(savedQuiz);
                if (selectedQuizIndex == -1) {
                    mSelectedQuizIndex = 0;
                    mQuizDataList.add(0,
                        new QuizAdapter.QuizData(savedQuiz, savedQuiz, QuizAdapter.DisplayType.TYPE_CUSTOM));
                } else {
                    mSelectedQuizIndex = selectedQuizIndex;
                }
            }
            // Appended last, so onItemSelected, submitPwdSetting and onAccountLoginSuccess
            // recognise the tool entry as position size - 1.
            String customQuiz = getString(R.string.hwpay_custom_quiz);
            String customQuizTips = getString(R.string.pay_pass_quiz_options);
            mQuizDataList.add(new QuizAdapter.QuizData(customQuiz, customQuizTips,
                QuizAdapter.DisplayType.TYPE_CUSTOM_TOOL));
            mQuizAdapter = new QuizAdapter(this.getActivity(), mQuizDataList);
            mQuizAdapter.setCustomVisible(false);
            mQuizSpinner.setAdapter(mQuizAdapter);
            mQuizSpinner.setSelection(mSelectedQuizIndex);
        }
    }

    /**
     * On success it needs a live activity, then reports an event whose type depends on
     * needSetPassword, records the password state in NFCPreferences and the properties file, and
     * notifies detailCallback. Any other response goes to the inherited handleErrorResponse.
     */
    private void handleSetPwdResult(RequestResponseBase responseBase) {
        if (responseBase.isReturnSuccess()) {

            // Without an activity, success is neither reported nor passed to detailCallback.
            if (null == getActivity()) {
                return;
            }
            PayEvent payEvent =
                (needSetPassword) ? new PayEvent(getActivity().getPackageName(),
                    5)
                    : new PayEvent(getActivity().getPackageName(),
                    10);

            ReportEntity reportEntity =
                new ReportEntity("0");
            reportEntity.updateRefundAmount(needSetPassword,
                consumerInfo.getUserId());
            EventUtil.reportEvent(payEvent, reportEntity);
            NFCPreferences.getInstance(getActivity())
                .putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", true);

            WriteStatusToPropertiesUtil.getInstance(getActivity())
                .writeStatus("pay_pass_word");
            if (detailCallback != null) {
                detailCallback.onInfoSaved(11, 0L);
            }
        } else {
            handleErrorResponse(responseBase);
        }
    }

    /**
     * Fills the shared CInfoSetPwdOrQuiz with the encrypted user id, the password parameters from
     * initParams, the new password and one question/answer pair, then starts the call. The reply
     * arrives later on mEIDLocalHandler. If consumerInfo has another type, it logs and sends
     * nothing.
     */
    private void requestSetPwdOrQuiz(String question, String answer) {
        showProgress(getString(R.string.loading));
        if (!(consumerInfo instanceof CInfoSetPwdOrQuiz)) {
            LogC.errorWithCode(TAG, "paramsBase is not CInfoSetPwdOrQuiz.", 907118154,
                LogErrorConstant.getErrorInfo("SettingPayPassQuizActivity.setPayPassQuiz", consumerInfo.getClass()
                    .getName()), false);
            return;
        }
        String encryptedUserId = SecureUtil.encrypt(initParams.getUserId());
        ((CInfoSetPwdOrQuiz) consumerInfo).setEncryptedUserId(encryptedUserId);
        ((CInfoSetPwdOrQuiz) consumerInfo).setPwdParam(initParams.pwdParam);
        ((CInfoSetPwdOrQuiz) consumerInfo).setPwdExtraParam(initParams.pwdExtraParam);
        // Reads the field again, not the trimmed value validated in submitPwdSetting, so a resend
        // after re-login uses whatever the field holds then.
        consumerInfo.setNewPwd(mPwdInput.getText()
            .toString());
        ((CInfoSetPwdOrQuiz) consumerInfo).addQuiz(new QuizObj(1, question, answer));
        ConsumerInfoManager.getInstance()
            .setPasswdOrQuiz((CInfoSetPwdOrQuiz) consumerInfo,
                mEIDLocalHandler, MSG_SET_PWD_RESULT, MSG_SET_PWD_TIMEOUT);
    }

    /**
     * The dialog can't be cancelled by back or outside touch, so only its two buttons close it.
     * The finish button accepts non-blank text and puts it at index 0, replacing an existing
     * custom entry there or inserting a new one. Example: [p1..p5, tool] plus "X" gives [X,
     * p1..p5, tool], with index 0 selected.
     */
    private void showCustomQuizDialog() {
        CommonBaseDialogFragment commonBaseDialogFragment =
            new CommonBaseDialogFragment(new CommonAlertDialogListener() {
                @Override
                public void initDialog(final HwDialogInterface dialogInterface,
                    final CommonBaseDialogFragment fragment) {
                    dialogInterface.setTitle(R.string.hwpay_custom_quiz);
                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    final View view = inflater.inflate(com.huawei.base.R.layout.dialog_edittext, null);
                    int margin = (int) (getResources().getDimension(
                        R.dimen.spacing_to_screen_top_default));
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(0, 0, 0, margin);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayout.addView(view);
                    dialogInterface.setCustomContentView(linearLayout);
                    final HwEditText editText = view.findViewById(com.huawei.base.R.id.quiz_edittext);
                    editText.setFilters(mInputFilters);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    dialogInterface.setNegativeButton(R.string.hwpay_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            fragment.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                        }
                    });
                    dialogInterface.setPositiveButton(R.string.hwpay_input_pwd_finish, new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String customQuiz = editText.getText().toString();
                            // Only spaces are stripped for the blank test, so "   " is rejected
                            // and the field shows an error, while the dialog stays open.
                            if (!TextUtils.isEmpty(customQuiz) && !customQuiz.replace(" ", "").isEmpty()) {
                                QuizAdapter.QuizData quizData = mQuizDataList.get(0);
                                if (quizData.isCustom()) {
                                    quizData.setTitleAndContent(customQuiz, customQuiz);
                                } else {
                                    mQuizDataList.add(0, new QuizAdapter.QuizData(customQuiz, customQuiz,
                                        QuizAdapter.DisplayType.TYPE_CUSTOM));
                                }
                                mQuizAdapter.setQuizList(mQuizDataList);
                                mQuizSpinner.setSelection(0);
                                mSelectedQuizIndex = 0;
                                fragment.dismiss();
                                mQuizAnswerInput.requestFocus();
                            } else {
                                editText.setError(getString(R.string.hwpay_custom_quiz_error));
                            }
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                        }
                    });
                    dialogInterface.setCancelable(false);
                    dialogInterface.setCanceledOnTouchOutside(false);
                    // The soft keyboard is requested 200 ms after initDialog runs, through a
                    // Handler on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager =
                                (InputMethodManager) editText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(editText, 0);
                        }
                    }, 200);
                }
            });
        showDialogFragment(commonBaseDialogFragment, "alert_dialog_quiz_custom");
    }

    /**
     * Returns the five preset questions in fixed order, or an empty list when context is null,
     * which makes initQuizSpinner return early.
     */
    public final ArrayList<String> buildSecurityQuestions(Context context) {
        ArrayList<String> quizOptions = new ArrayList<String>();
        if (context != null) {
            quizOptions.add(context.getString(com.huawei.base.R.string.huaweipay_security_question_one));
            quizOptions.add(context.getString(com.huawei.base.R.string.huaweipay_security_question_two));
            quizOptions.add(context.getString(com.huawei.base.R.string.huaweipay_security_question_three));
            quizOptions.add(context.getString(com.huawei.base.R.string.huaweipay_security_question_four));
            quizOptions.add(context.getString(com.huawei.base.R.string.huaweipay_security_question_five));
        } else {
            LogC.info(TAG, "get questionList, but context is null.", false);
        }
        return quizOptions;
    }

    /**
     * Inflates without a parent and marks the password field to get focus on the first spinner
     * selection.
     */
    public View onCreatePwdView() {
        rootView = LayoutInflater.from(getActivity())
            .inflate(R.layout.activity_eid_hw_pay_pwd_setting, null);
        mNeedFocusPwdInput = true;
        return bindViews(rootView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Ignores the supplied inflater and container and builds the view through onCreatePwdView.
        return onCreatePwdView();
    }

    /**
     * Order matters: views are looked up before listeners are attached, and mQuizDataList,
     * mQuizOptions and mTalkBackEnabled are set before initQuizSpinner and any watcher call read
     * them.
     */
    public final View bindViews(View rootView) {
        mPwdInput = rootView.findViewById(R.id.edt_pwd_input);

        mPwdAgainInput = rootView.findViewById(R.id.edt_pwd_input_again);

        mQuizAnswerInput = rootView.findViewById(R.id.edit_quiz_ans_input);
        mQuizSpinner = rootView.findViewById(R.id.question_spinner);
        mPwdToggleImage = rootView.findViewById(R.id.image_pwd);
        mPwdAgainToggleImage = rootView.findViewById(R.id.image_pwd_again);
        mNextBtn = rootView.findViewById(R.id.btn_next);
        mSettingErrorTips = rootView.findViewById(R.id.eid_setting_error_tips);
        mPwdErrorTips = rootView.findViewById(R.id.eid_pwd_error_tips);

        mPwdToggleImage.setOnClickListener(this);
        mPwdAgainToggleImage.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mQuizSpinner.setOnItemSelectedListener(this);
        mPwdInput.setHint(getPwdHint(R.string.eid_pay_pwd_setting_input_hint));
        mPwdAgainInput.setHint(getPwdHint(R.string.eid_pay_pwd_setting_input_again_hint));

        mQuizDataList = new ArrayList<>();
        mQuizOptions = buildSecurityQuestions(getActivity());
        mTalkBackEnabled = TalkBackUtils.isTalkBackEnabled(getContext());
        addPwdWatchers();
        initQuizSpinner();
        setActionModeCallbacks();
        return rootView;
    }

    /**
     * Both fields behave alike: an emptied field falls back to the non-masking transformation.
     * Once it has text, the current visibility flag is applied again, which also refreshes the
     * icon, may move focus and puts the caret at the end.
     */
    public final void addPwdWatchers() {
        mPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    mPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    updatePwdVisibility(mPwdInput, mPwdToggleImage, mPwdVisible);
                }
            }
        });

        mPwdAgainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    mPwdAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    updatePwdVisibility(mPwdAgainInput, mPwdAgainToggleImage, mPwdAgainVisible);
                }
            }
        });
    }

    /**
     * Sets custom callbacks to the action mode of the password and answer {@code EditText} fields.
     */
    public final void setActionModeCallbacks() {
        mPwdInput.setCustomSelectionActionModeCallback(new WalletActionModeCallback());
        mQuizAnswerInput.setCustomSelectionActionModeCallback(new WalletActionModeCallback());
        mPwdAgainInput.setCustomSelectionActionModeCallback(new WalletActionModeCallback());
    }

    /**
     * Uses the resource as a format string with MAX_PWD_LENGTH as its single argument, so a %d
     * placeholder becomes 6; Locale.ROOT keeps that digit ASCII on any device locale.
     */
    public final String getPwdHint(int stringId) {
        return String.format((Locale.ROOT), getResources().getString(stringId), MAX_PWD_LENGTH);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The eye icons flip their own flag before reapplying it; the next button starts
        // validation and submission.
        int viewId = view.getId();
        if (viewId == R.id.image_pwd) {
            mPwdVisible = !mPwdVisible;
            updatePwdVisibility(mPwdInput, mPwdToggleImage, mPwdVisible);
        } else if (viewId == R.id.image_pwd_again) {
            mPwdAgainVisible = !mPwdAgainVisible;
            updatePwdVisibility(mPwdAgainInput, mPwdAgainToggleImage, mPwdAgainVisible);
        } else if (viewId == R.id.btn_next) {
            submitPwdSetting();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The transformation changes only when the field has text, but the icon and its description
     * always follow the flag. The description names what the next tap does: a visible password
     * offers "hide". The caret is then moved to the end, and any failure there is only logged.
     */
    public final void updatePwdVisibility(HwEditText pwdInput, ImageView imageView, boolean pwdVisible) {
        if (!TextUtils.isEmpty(pwdInput.getText())) {
            pwdInput.setTransformationMethod(
                pwdVisible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),
            (pwdVisible ? R.drawable.img_pwd_show : R.drawable.img_pwd_hide)));
        imageView.setContentDescription(
            pwdVisible ? getString(R.string.eid_password_hide) : getString(R.string.eid_password_show));
        if (!mTalkBackEnabled) {
            pwdInput.requestFocus();
        }
        try {
            pwdInput.setSelection(pwdInput.getText().length());
        } catch (IndexOutOfBoundsException e) {
            LogC.e(TAG, "setSelection error");
        } catch (Exception e) {
            LogC.e(TAG, "setSelection exception");
        }
    }

    /**
     * Accepts exactly six ASCII digits: "123456" passes, while "12345", "1234567" and "12a456"
     * fail.
     */
    public final boolean isValidPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        boolean isDigits = isDigits(pwd);
        if (!isDigits || pwd.length() != MAX_PWD_LENGTH) {
            return false;
        }
        return true;
    }

    /**
     * Compiles the pattern on each call; an empty string matches, so isValidPwd checks emptiness
     * and length itself.
     */
    public boolean isDigits(String paramString) {
        return Pattern.compile("[0-9]*").matcher(paramString).matches();
    }

    /**
     * Runs four checks in order, and the first failure shows its message, hides the keyboard and
     * stops: six digits, both entries equal after trimming, the SystemInfoUtil rule, and a
     * non-empty answer. Only then are both error tips hidden and the request sent. Trimming lets "
     * 123456 " pass.
     */
    public final void submitPwdSetting() {
        String curPwd = mPwdInput.getText()
            .toString()
            .trim();
        String curPwdAgain = mPwdAgainInput.getText()
            .toString()
            .trim();

        if (!isValidPwd(curPwd)) {
            showPwdError(getPwdHint(R.string.eid_pay_pwd_setting_error_tips1));
            Util.hideKeyboard(getActivity(), mQuizAnswerInput);
            return;
        }

        if (!curPwd.equals(curPwdAgain)) {
            showPwdError(getString(R.string.eid_pay_pwd_setting_error_tips2));
            Util.hideKeyboard(getActivity(), mQuizAnswerInput);
            return;
        }

        // Delegates a further password rule to SystemInfoUtil; its message uses the same length
        // substitution as the first check.
        if (!SystemInfoUtil.isMatcherPwdRule(curPwdAgain)) {
            showPwdError(getPwdHint(R.string.eid_pay_pwd_setting_error_tips4));
            Util.hideKeyboard(getActivity(), mQuizAnswerInput);
            return;
        }

        if (TextUtils.isEmpty(mQuizAnswerInput.getText())) {
            showSettingError(R.string.eid_pay_pwd_setting_error_tips3);
            Util.hideKeyboard(getActivity(), mQuizAnswerInput);
            return;
        }
        mSettingErrorTips.setVisibility(View.GONE);
        mPwdErrorTips.setVisibility(View.GONE);

        // Creating a CInfoSetPwdOrQuiz here guarantees that the type check in requestSetPwdOrQuiz
        // passes when there was no object before.
        if (consumerInfo == null) {
            consumerInfo = new CInfoSetPwdOrQuiz(initParams.getUserId());
        }

        consumerInfo.setNewPwd(mPwdInput.getText()
            .toString());

        // Nothing is sent while the spinner rests on the tool entry, since that entry carries no
        // real question.
        int quizIndex = mQuizSpinner.getSelectedItemPosition();
        if (quizIndex != mQuizDataList.size() - 1) {
            requestSetPwdOrQuiz(mQuizDataList.get(quizIndex)
                .getTitle(), mQuizAnswerInput.getText()
                .toString()
                .trim());
        }
    }

    /**
     * The two error views are mutually exclusive: showing one hides the other.
     */
    public final void showPwdError(String error) {
        mSettingErrorTips.setVisibility(View.GONE);
        mPwdErrorTips.setVisibility(View.VISIBLE);
        mPwdErrorTips.setText(error);
    }

    public final void showSettingError(int error) {
        mPwdErrorTips.setVisibility(View.GONE);
        mSettingErrorTips.setVisibility(View.VISIBLE);
        mSettingErrorTips.setText(error);
    }

    /**
     * Other adapters only get the click logged. Picking the tool entry restores the previous
     * selection and opens the dialog. Picking a preset while a custom entry sits at 0 removes that
     * entry, which moves every index down by one. Example: in [X, p1..p5, tool], p2 at position 2
     * becomes index 1 and is selected.
     */
    @Override
    @HAInstrumented
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != mQuizSpinner) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        if (position == mQuizDataList.size() - 1) {
            mQuizSpinner.setSelection(mSelectedQuizIndex);
            showCustomQuizDialog();
        } else {
            if (position != 0 && mQuizDataList.get(0)
                .isCustom()) {
                mQuizDataList.remove(0);
                mQuizAdapter.setQuizList(mQuizDataList);
                mQuizSpinner.setSelection(position - 1);
                mSelectedQuizIndex = position - 1;
            } else {
                mSelectedQuizIndex = position;
            }
            mQuizAdapter.setCustomVisible(false);
            mQuizAnswerInput.requestFocus();

            // The password focus request comes after the answer focus request, so on the first
            // selection the password field ends up focused.
            if (mNeedFocusPwdInput) {
                mPwdInput.setFocusable(true);
                mPwdInput.setFocusableInTouchMode(true);
                mPwdInput.requestFocus();
                mNeedFocusPwdInput = false;
            }
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * The listener interface requires this method; the spinner's selection state is handled
     * entirely in onItemSelected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * On a successful account login, such as the one started by the retry in handlerMesg, it
     * resends the request with the current spinner question and trimmed answer, again skipping the
     * tool entry.
     */
    @Override
    public void onAccountLoginSuccess(AccountInfo accountInfo) {
        int quizIndex = mQuizSpinner.getSelectedItemPosition();
        if (quizIndex != mQuizDataList.size() - 1) {
            requestSetPwdOrQuiz(mQuizDataList.get(quizIndex)
                .getTitle(), mQuizAnswerInput.getText()
                .toString()
                .trim());
        }
    }
}
