/*
 * Lets the user choose a security question for the payment password and send it with an answer to
 * the server. The question can be one of five preset questions, a stored custom question, or a
 * newly typed custom question. onCreate builds the views and then asks for password or fingerprint
 * verification. That verification's secret is kept in initParams, and submitPayPassQuiz later
 * attaches it to the request. The server reply comes back through LocalHandler to handleMessage3,
 * which may re-login and resubmit before handleSetPayResponse finishes. quizDataList backs the
 * spinner: once built, it ends with an add-custom tool entry, a custom question sits at index 0
 * when present, and selectedQuizIndex holds the last real choice.
 */
package com.huawei.pay.ui.setting.security;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class SettingPayPassQuizActivity extends SecuritySettingsBaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = SettingPayPassQuizActivity.class.getSimpleName();

    public static final int MSG_INIT = 1000;

    /**
     * Message codes given to ConsumerInfoManager.setPasswdOrQuiz so that the request result and a
     * request error reach handleMessage3 as separate cases.
     */
    public static final int MSG_SET_PAY_PASS_RESULT = 1001;

    public static final int MSG_SET_PAY_PASS_ERROR = 1002;

    /**
     * 密保选项的适配器
     */
    public PassQuizAdapter quizAdapter;

    public HwSpinner questionSpinner;

    /**
     * 提示
     */
    public TextView tipsText;

    public TextView questionTitleText;

    public TextView answerTitleText;

    /**
     * 密保答案输入框
     */
    public HwEditText answerInput;

    /**
     * OK Button 完成
     */
    public Button confirmButton;

    /**
     * 密保选项选中的index 默认第一条
     */
    public int selectedQuizIndex = 0;

    /**
     * 刷新登录标识
     */
    public int loginRetryCount = 0;

    /**
     * Whether the account already has a stored quiz; it picks between the change title and the
     * set-up title in onCreate and again after a language change.
     */
    public boolean hasExistingQuiz = false;

    /**
     * 预制的问题List
     */
    public ArrayList<String> questionList;

    /**
     * 保存显示密保选项的数据
     */
    public ArrayList<PassQuizAdapter.QuizData> quizDataList;

    /**
     * Shared by the answer field and the custom-question field: input is capped at 64 characters,
     * and any insertion that EmojiFilter rejects is dropped.
     */
    public InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(64),
            new EmojiFilter()};

    /**
     * 语言区域
     */
    public Locale currentLocale;

    /**
     * 消息
     */
    public LocalHandler handler = new LocalHandler(this);

    public LinearLayout bottomButtonLayout = null;

    /**
     * 静态hanlder
     * <静态hanlder>
     */
    public static class LocalHandler extends Handler {
        /**
         * Held weakly so a message still queued after the activity is gone does not keep it alive;
         * handleMessage then drops that message with a warning.
         */
        public WeakReference<SettingPayPassQuizActivity> activityWeakReference;

        public LocalHandler(SettingPayPassQuizActivity activity) {
            activityWeakReference = new WeakReference<SettingPayPassQuizActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingPayPassQuizActivity activity = activityWeakReference.get();
            if (null == activity) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            activity.handleMessage3(msg);
        }
    }

    /**
     * 过滤Emoji表情
     */
    public static class EmojiFilter implements InputFilter {

        public static final Pattern EMOJI_PATTERN = Pattern.compile(
                "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        private EmojiFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                    int dstart, int dend) {
            // find() scans the whole inserted chunk, so a paste containing a single matching
            // character is rejected entirely; returning null accepts the text unchanged.
            if (EMOJI_PATTERN.matcher(source).find()) {
                // emoji过滤
                return "";
            }
            return null;
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing.
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit so the confirm button follows whether the trimmed answer is
            // empty.
            updateConfirmButtonState();
        }
    };

    /**
     * 初始化界面
     */
    private void initViews() {
        // 提示
        tipsText = findViewById(R.id.setting_tips_txt);
        // 问题
        questionTitleText = findViewById(R.id.quiz_ques_title_txt);
        // 答案
        answerTitleText = findViewById(R.id.quiz_ans_title_txt);
        // 密保答案
        answerInput = findViewById(R.id.quiz_ans_input_txt);
        answerInput.setFilters(inputFilters);
        // 确定按钮
        confirmButton = findViewById(R.id.confirm_btn);
        int screenWidth = UiUtil.getScreenWidth(this);
        confirmButton.setMinWidth(screenWidth / 2);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_layout);
        confirmButton.setOnClickListener(this);
        Bundle bundle = null;
        // A failure reading the extras is only logged, and the button then keeps its layout label.
        try {
            bundle = getIntent().getBundleExtra("intent_key_extras_bundle");
        } catch (Exception e) {
            LogC.warn(TAG, "get questionList, but context is null.", false);
        }
        int bundleResult = 0;
        if (bundle != null) {
            // The extra is a string resource id for the button label; 0, the default when the
            // extra or the bundle is absent, keeps the layout label.
            bundleResult = bundle.getInt("intent_key_type", 0);
        }
        if (bundleResult != 0) {
            //动态设置button名称
            confirmButton.setText(bundleResult);
        }
        //初始化密保问题选择Spinner
        initQuestionSpinner();
        answerInput.addTextChangedListener(textWatcher);
        // Order matters: initQuestionSpinner allocates quizDataList, which this call reads. The
        // list is still empty here, so the button starts disabled.
        updateConfirmButtonState();
        // Creates the adapter once; refreshQuizAdapter(true) on a language change relies on it
        // existing.
        initQuizAdapter();
        refreshLayout();
        View actionbarView = findViewById(R.id.settingquiz_layout);
        com.huawei.wallet.customview.util.UiUtil.setPaddingWithSafeSide(actionbarView, 0, 0, 0, 0);
    }

    /**
     * Static pass-throughs that let other code reach this activity's instance or private members;
     * they add no logic of their own.
     */
    public static void updateConfirmState(SettingPayPassQuizActivity activity) {
        activity.updateConfirmButtonState();
    }

    public static HwSpinner getQuestionSpinner(SettingPayPassQuizActivity activity) {
        return activity.questionSpinner;
    }

    public static void showCustomQuizInput(SettingPayPassQuizActivity activity, HwDialogInterface alertDialog,
                                           CommonBaseDialogFragment confirmDialog) {
        activity.showCustomQuizInputDialog(alertDialog, confirmDialog);
    }

    public static String getTag() {
        return TAG;
    }

    public static void handleActivityMessage(SettingPayPassQuizActivity activity, Message msg) {
        activity.handleMessage3(msg);
    }

    /**
     * 构建 quizDataList
     *
     * @param quizObj 密保问题
     */
    public final void buildQuizList(QuizObj quizObj) {
        // The old list is replaced by a freshly loaded one, so the preset questions use the
        // current locale's strings.
        if (!Util.isListEmpty(questionList) && questionList.size() > 0) {
            questionList.clear();
        }
        questionList = loadDefaultQuestions();
        // With no context no presets load, and quizDataList is left as it was, without a new tool
        // entry.
        if (Util.isListEmpty(questionList)) {
            return;
        }
        if (!Util.isListEmpty(quizDataList) && quizDataList.size() > 0) {
            quizDataList.clear();
        }

        //填充预制问题
        for (String s : questionList) {
            // Preset questions use their text as both title and content.
            quizDataList.add(new PassQuizAdapter.QuizData(s, s,
                    PassQuizAdapter.DisplayType.TYPE_CONTENT));
        }
        //添加自定义问题
        String quizText = QuizObj.getQuizText(quizObj);
        // With no stored quiz, selectedQuizIndex keeps whatever value the caller set.
        if (!TextUtils.isEmpty(quizText)) {
            // Example: a stored quiz equal to the third preset gives index 2 and a list of five
            // presets plus the tool (6 entries). A stored quiz that matches no preset is inserted
            // at 0, giving 7 entries with selection 0. Presets sit at the same positions in both
            // lists, so this index is also the spinner position.
            int index = questionList.indexOf(quizText);
            if (index == -1) {
                //不是预制问题，返回默认位置
                selectedQuizIndex = 0;
                quizDataList.add(0, new PassQuizAdapter.QuizData(quizText, quizText,
                        PassQuizAdapter.DisplayType.TYPE_CUSTOM));
            } else { //选中当前预制问题
                selectedQuizIndex = index;
            }
        }
        //自定义问题选项
        String quizText1 = getString(R.string.hwpay_custom_quiz);
        // The tool entry is added last; onItemSelected, onClick, onLoginHwAccountSuccess and
        // updateConfirmButtonState recognise it only by being at the last position.
        String quizTitle = getString(R.string.pay_pass_quiz_options);
        //添加自定义问题选项
        quizDataList.add(
                new PassQuizAdapter.QuizData(quizText1, quizTitle, PassQuizAdapter.DisplayType.TYPE_CUSTOM_TOOL));
    }

    /**
     * 加载已有密保问题并刷新问题列表
     *
     * @param isLanChange 是否语言发生变化
     */
    public final void refreshQuizAdapter(boolean isLanChange) {
        // The stored quiz is read on both paths so the list is always rebuilt around it.
        QuizObj quizObj = WalletInfoManager.getInstance().getQuizObj(initParams.getAccountId());
        if (!isLanChange) {
            //初始化
            if (quizAdapter == null) {
                selectedQuizIndex = 0;
                buildQuizList(quizObj);
                quizAdapter = new PassQuizAdapter(this, quizDataList);
                quizAdapter.setCustomToolVisible(false);
                questionSpinner.setAdapter(quizAdapter);
                questionSpinner.setSelection(selectedQuizIndex);
            }
        } else {
            //刷新界面
            buildQuizList(quizObj);
            // The existing adapter is reused, and the list comes only from the stored quiz, so a
            // custom question typed but not submitted is lost.
            quizAdapter.setQuizList(quizDataList);
            quizAdapter.notifyDataSetChanged();
            questionSpinner.setSelection(selectedQuizIndex);
        }
    }

    public final ArrayList<String> loadDefaultQuestions() {
        ArrayList<String> questions = new ArrayList<>();
        // Without a context the returned list is empty, which buildQuizList treats as nothing to
        // show.
        if (null != this.mContext) {
            questions.add(this.mContext.getString(com.huawei.base.R.string.huaweipay_security_question_one));
            questions.add(this.mContext.getString(com.huawei.base.R.string.huaweipay_security_question_two));
            questions.add(this.mContext.getString(com.huawei.base.R.string.huaweipay_security_question_three));
            questions.add(this.mContext.getString(com.huawei.base.R.string.huaweipay_security_question_four));
            questions.add(this.mContext.getString(com.huawei.base.R.string.huaweipay_security_question_five));
        } else {
            LogC.info(TAG, "get questionList, but context is null.", false);
        }
        return questions;
    }

    /**
     * 弹出自定义密保问题输入框
     *
     * @param alertDialog    CommonAlertDialog
     * @param confirmDialog  CommonBaseDialogFragment
     */
    public final void showCustomQuizInputDialog(HwDialogInterface alertDialog,
                                                CommonBaseDialogFragment confirmDialog) {
        alertDialog.setTitle(R.string.hwpay_custom_quiz);

        // The inflated field is wrapped in a vertical layout only to add bottom padding before it
        // becomes the dialog content.
        View customEdittext = LayoutInflater.from(this).inflate(com.huawei.base.R.layout.dialog_edittext, null);
        int spacing = (int) getResources().getDimension(R.dimen.spacing_to_screen_top_default);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, spacing);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.addView(customEdittext);
        alertDialog.setCustomContentView(linearLayout);

        final HwEditText quizEdtitext = customEdittext.findViewById(com.huawei.base.R.id.quiz_edittext);
        // The same 64-character and emoji limits as the answer field.
        quizEdtitext.setFilters(inputFilters);

        // Cancel only dismisses; onItemSelected already moved the spinner back to the previous
        // choice before opening this dialog.
        alertDialog.setNegativeButton(R.string.hwpay_dialog_no, (dialog, which) -> {
            confirmDialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        });
        // Validation and the list update happen in saveCustomQuiz, which dismisses the fragment
        // only when the text is not blank.
        alertDialog.setPositiveButton(R.string.hwpay_input_pwd_finish,
                (dialog, which) -> SettingPayPassQuizActivity.this.saveCustomQuiz(quizEdtitext, confirmDialog, dialog, which));
        // Back presses and outside touches do not cancel this dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化密保选项
     */
    public final void initQuizAdapter() {
        refreshQuizAdapter(false);
    }

    /**
     * 初始化密保问题选择下拉框
     */
    public final void initQuestionSpinner() {
        questionSpinner = findViewById(R.id.question_spinner);
        questionSpinner.setOnItemSelectedListener(this);
        // The dropdown offsets are reapplied on every layout change of the spinner.
        questionSpinner.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6,
                                       int i7) {
                if (view == SettingPayPassQuizActivity.this.getQuestionSpinner(SettingPayPassQuizActivity.this)) {
                    // 设置HwSpinnerDropdown水平方向偏移0像素
                    SettingPayPassQuizActivity.this.getQuestionSpinner(SettingPayPassQuizActivity.this).setDropDownHorizontalOffset(0);
                    // 设置HwSpinnerDropdown竖直方向偏移8dp
                    SettingPayPassQuizActivity.this.getQuestionSpinner(SettingPayPassQuizActivity.this).setDropDownVerticalOffset(getResources()
                        .getDimensionPixelSize(R.dimen.common_margin_top_8dp));
                }
            }
        });
        // quizDataList is created here, not where it is declared, so this method must run before
        // anything reads the list.
        quizDataList = new ArrayList<>();
    }

    /**
     * 保存自定义的密保问题
     *
     * @param customQuizEdtitext HwEditText
     * @param confirmDialog      CommonBaseDialogFragment type
     * @param dialog             接口
     * @param which              which int
     */
    @HAInstrumented
    public final void saveCustomQuiz(HwEditText customQuizEdtitext, CommonBaseDialogFragment confirmDialog,
                                     DialogInterface dialog, int which) {
        String titilName = customQuizEdtitext.getText().toString();
        // Text made only of spaces counts as empty. The error is shown on the field, and this
        // method does not dismiss the fragment.
        if (TextUtils.isEmpty(titilName) || titilName.replace(" ", "").isEmpty()) {
            // 自定义问题为空，输入弹框报错
            customQuizEdtitext.setError(getString(R.string.hwpay_custom_quiz_error));
        } else {
            // Index 0 holds the custom question if one exists, so it is edited in place instead of
            // a second one being added. Example: a new question turns [q1..q5, tool] into [custom,
            // q1..q5, tool].
            PassQuizAdapter.QuizData quizData = quizDataList.get(0);
            if (quizData.isCustom()) {
                //更新自定义问题
                quizData.setTitleAndContent(titilName, titilName);
            } else {
                //添加自定义问题
                quizDataList.add(0,
                        new PassQuizAdapter.QuizData(titilName, titilName, PassQuizAdapter.DisplayType.TYPE_CUSTOM));
            }
            //刷新界面
            quizAdapter.setQuizList(quizDataList);
            // The spinner and selectedQuizIndex both point at the custom entry at 0.
            questionSpinner.setSelection(0);
            selectedQuizIndex = 0;
            //校验按钮是否可点击
            updateConfirmButtonState();
            confirmDialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void refreshLayout() {
    }

    /**
     * 提交密保问题到服务端
     *
     * @param quizName   问题
     * @param quizAnswer 答案
     */
    public final void submitPayPassQuiz(String quizName, String quizAnswer) {
        // Progress is shown first; handleMessage3 cancels it when a result or an error arrives.
        showProgress(getString(R.string.loading));
        if (consumerInfo == null) {
            // consumerInfo is created only if absent; an existing one must be a CInfoSetPwdOrQuiz,
            // or the submit stops after logging.
            consumerInfo = new CInfoSetPwdOrQuiz(initParams.getAccountId());
        }
        if (!(consumerInfo instanceof CInfoSetPwdOrQuiz)) {
            LogC.error(TAG, "paramsBase is not CInfoSetPwdOrQuiz.", 907118154,
                    LogErrorConstant.buildErrorInfo(
                            "SettingPayPassQuizActivity.setPayPassQuiz",
                            consumerInfo.getClass().getName()),
                    false);
            return;
        }
        // The fingerprint result becomes the quiz warrant ("finger print=..."); after a password
        // check it is empty and the warrant falls back to the device id.
        ((CInfoSetPwdOrQuiz) consumerInfo).setCardNo(initParams.authCode);
        ((CInfoSetPwdOrQuiz) consumerInfo).setAuthCode(initParams.authCode);
        ((CInfoSetPwdOrQuiz) consumerInfo).setQuizRequired(initParams.quizRequired);
        // sessionId is set by onPayPassVerifySuccess only on the password path; on the fingerprint
        // path it keeps its earlier value.
        consumerInfo.setSessionId(initParams.sessionId);
        ((CInfoSetPwdOrQuiz) consumerInfo).addQuiz(new QuizObj(1, quizName, quizAnswer));
        // The quiz is added with number 1, together with the question title and trimmed answer
        // from onClick or onLoginHwAccountSuccess. The reply arrives later on handler as
        // MSG_SET_PAY_PASS_RESULT or MSG_SET_PAY_PASS_ERROR.
        ConsumerInfoManager.getInstance()
                .setPasswdOrQuiz(((CInfoSetPwdOrQuiz) consumerInfo), handler, MSG_SET_PAY_PASS_RESULT,
                        MSG_SET_PAY_PASS_ERROR);
    }

    /**
     * 添加自定义密保问题
     */
    public final void showCustomQuizDialog() {
        // The fragment calls initDialog to fill its dialog, and this reuses
        // showCustomQuizInputDialog.
        CommonAlertDialogListener listener = new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface alertDialog,
                                                 CommonBaseDialogFragment confirmDialog) {
                showCustomQuizInputDialog(alertDialog, confirmDialog);
            }
        };
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(listener);
        showDialogFragment(commonBaseDialogFragment, "alert_dialog_quiz_custom");
    }

    /**
     * 验证用户密码
     */
    public final void showVerifyPayPassDialog() {
        // The outcome returns through onPayPassVerifySuccess or onPayPassVerifyFail.
        showVerifyPayPass(initParams.getAccountId(), null, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setSecureWindow(this);
        super.onCreate(savedInstanceState);
        // Without an account id there is nothing to load the quiz for, so the screen closes.
        if (initParams != null && !TextUtils.isEmpty(initParams.getAccountId())) {
            setContentView(R.layout.setting_quiz_layout);
            // Kept so that onConfigurationChanged can tell a language change from other
            // configuration changes.
            currentLocale = getResources().getConfiguration().locale;
            hasExistingQuiz = WalletInfoManager.hasPayPassQuiz(initParams.getAccountId());
            if (hasExistingQuiz) {
                showHead(R.string.pay_pass_quiz_change_title);
            } else {
                showHead(R.string.pay_pass_quiz_setting_title);
            }
            initViews();
            // Verification is skipped only in modify mode when consumerInfo is absent or already
            // has a device id; in every other case the user must verify first.
            if (!isModifyMode) {
                showVerifyPayPassDialog();
            } else if (consumerInfo != null && TextUtils.isEmpty(consumerInfo.getDeviceId())) {
                showVerifyPayPassDialog();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the account has only a pay password, back opens the cancel dialog instead of
        // closing the screen.
        if (WalletInfoManager.getInstance().isPayPassOnly(initParams.getAccountId())) {
            showAccountInfoCancelDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Full-screen compat is off while paused and is turned on again in onResume.
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
    }

    @Override
    public void onWalletNewAuthSuccess() {
        super.onWalletNewAuthSuccess();
        // After the account re-auth succeeds, the password check is shown again.
        showVerifyPayPass(initParams.getAccountId(), null, false);
    }

    @Override
    public void onWalletNewAuthFail(String resultdesc) {
        super.onWalletNewAuthFail(resultdesc);
        SecureKeyboardUtil.showToast(this, getString(R.string.hwpay_verify_password_fail));
    }

    @Override
    public void onPayPassVerifyFail(String resultDesc, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(resultDesc, response);
        // Closing is delayed by 300 ms on handler; a posted Runnable runs directly and does not
        // pass through handleMessage3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingPayPassQuizActivity.this.finish();
            }
        }, 300L);
    }

    @Override
    public void onPayPassVerifySuccess(final String secret, final int authenticate) {
        super.onPayPassVerifySuccess(secret, authenticate);
        // Values 1 and 2 take the fingerprint path, where the secret becomes authCode and only 2
        // sets quizRequired; any other value stores the secret as sessionId. Example: authenticate
        // 2 gives authCode=secret and quizRequired=true.
        if (authenticate == 1 || authenticate == 2) {
            LogC.info(TAG, "pay by finger print", false);
            initParams.authCode = secret;
            initParams.quizRequired = authenticate == 2;
        } else {
            LogC.info(TAG, "pay by pwd", false);
            initParams.sessionId = secret;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @HAInstrumented
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == questionSpinner) {
            // The last entry is the add-custom tool, so the spinner goes back to the previous
            // choice and the input dialog opens.
            if (position == quizDataList.size() - 1) {
                //点击自定义问题
                questionSpinner.setSelection(selectedQuizIndex);
                showCustomQuizDialog();
            } else {
                int selectedPosition = position;
                // Picking a preset drops the custom entry at 0, which shifts positions down by
                // one. Example: in [custom, q1..q5, tool], choosing q3 at position 3 removes
                // custom and selects 2. Choosing position 0 keeps the custom entry.
                if (position != 0 && quizDataList.get(0).isCustom()) {
                    //选择不是自定义问题且自定义问题存在，移除自定义问题
                    quizDataList.remove(0);
                    quizAdapter.setQuizList(quizDataList);
                    selectedPosition = position - 1;
                    questionSpinner.setSelection(selectedPosition);
                }
                selectedQuizIndex = selectedPosition;
                quizAdapter.setCustomToolVisible(false);
            }
            updateConfirmButtonState();
        }
        ViewClickInstrumentation.clickOnListView(parent,view,position);
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity entity) {
        super.onPayEvent(event, entity);
        // Event code 10 ends the flow: the account's quiz time keeper is cleared and the screen
        // closes.
        if (10 == event.getEventCode()) {
            WalletInfoManager.clearQuizTimeKeeper(initParams.getAccountId());
            finish();
        }
    }

    /**
     * 处理消息
     *
     * @param msg Message type
     */
    private void handleMessage3(Message msg) {
        switch (msg.what) {
            //处理初始化成功设置支付密码和密保问题
            case MSG_SET_PAY_PASS_RESULT:
                cancelProgress();
                // A success response first updates the locally stored pay password or quiz state,
                // before the ticket check below.
                if (msg.obj != null && msg.obj instanceof ConsumerInfoResponse) {
                    ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
                    if (response.isReturnSuccess() && consumerInfo instanceof CInfoSetPwdOrQuiz) {
                        WalletInfoManager.getInstance().updatePayPwdOrQuiz((CInfoSetPwdOrQuiz) consumerInfo);
                    }
                    // 更新ST
                    if (response.isReturnStInValid()) {
                        // 刷新登录次数小于2次时重新登录
                        if (loginRetryCount < 2) {
                            // At most two silent re-logins happen, and onLoginHwAccountSuccess
                            // resubmits after each one. A third invalid-ticket reply falls through
                            // to handleSetPayResponse.
                            loginRetryCount = loginRetryCount + 1;
                            loginHwAccount(true);
                            return;
                        }
                    }
                    handleSetPayResponse(response);
                } else {
                    // A missing or unexpected result is shown as a failure and passed on with a
                    // client error code.
                    SecureKeyboardUtil.showToast(this, getString(R.string.setting_fail));
                    handleSetPayResponse(new ConsumerInfoResponse("client10002"));
                }
                break;
            case MSG_SET_PAY_PASS_ERROR:
                cancelProgress();
                // Request errors take the same failure path, with a different client code.
                handleSetPayResponse(new ConsumerInfoResponse("client10001"));
                break;
            default:
                break;
        }
    }

    /**
     * Success reports the event (5 in modify mode, else 10), sets the SET_PAY_PSD preference,
     * writes the status and closes. Failure goes to handleRequestError.
     */
    private void handleSetPayResponse(RequestResponseBase response) {
        if (response.isReturnSuccess()) {
            PayEvent event = new PayEvent(
                    mContext.getPackageName(),
                    isModifyMode ? 5 : 10);
            ReportEntity entity = new ReportEntity("0");
            entity.updateRefundAmount(isModifyMode, consumerInfo.getDeviceId());
            EventUtil.reportPayEvent(event, entity);
            NFCPreferences.getInstance(mContext).putBoolean(
                "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD",
                true);
            WriteStatusToPropertiesUtil.getInstance(SettingPayPassQuizActivity.this)
                    .writeStatusAsync("pay_pass_word");
            finish();
        } else {
            handleRequestError(response);
        }
    }

    /**
     * 校验确认按钮是否可点击
     */
    public final void updateConfirmButtonState() {
        // Enabled only when the list has entries, the selected item is not the last (tool) entry,
        // and the trimmed answer has text. Example: with 6 entries and selection 5, the button
        // stays disabled whatever the answer is.
        if (quizDataList.size() > 0
                && questionSpinner.getSelectedItemPosition() != (quizDataList.size() - 1) && !TextUtils.isEmpty(
                answerInput.getText().toString().trim())) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.confirm_btn == v.getId()) {
            //隐藏键盘
            Util.hideKeyboard(this, answerInput);
            int position = questionSpinner.getSelectedItemPosition();
            // The tool entry is never submitted, even if the click arrives while it is selected.
            if (position != quizDataList.size() - 1) {
                //提交密保问题
                submitPayPassQuiz(quizDataList.get(position).getTitle(), answerInput.getText().toString().trim());
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        //华为账号静默登录成功后可直接提交密保问题
        int position = questionSpinner.getSelectedItemPosition();
        // Resubmits after a re-login started by an invalid ticket in handleMessage3, using the
        // current spinner choice and answer.
        if (position != quizDataList.size() - 1) {
            //提交密保问题
            submitPayPassQuiz(quizDataList.get(position).getTitle(), answerInput.getText().toString().trim());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
        // Only a locale change refreshes the screen. The texts return to their defaults, which
        // replaces any button label supplied through the intent bundle.
        if (currentLocale != null && !currentLocale.equals(newConfig.locale)) {
            //语言变化刷新题库
            tipsText.setText(R.string.pay_pass_quiz_setting_tips);
            questionTitleText.setText(R.string.pay_pass_quiz);
            answerTitleText.setText(R.string.pay_pass_ans);
            confirmButton.setText(R.string.hwpay_input_pwd_finish);
            if (hasExistingQuiz) {
                showHead(R.string.pay_pass_quiz_change_title);
            } else {
                showHead(R.string.pay_pass_quiz_setting_title);
            }
            // Stored before the rebuild so that the next change is compared with this locale.
            currentLocale = newConfig.locale;
            //加载密保问题
            refreshQuizAdapter(true);
        }
    }
}
