/*
 * Runs a multi-question risk assessment. On create it builds the views, then asks a presenter for
 * questions using the device identifier. The presenter callbacks store what they receive and post
 * message codes to RiskHandler, which switches the screen between the question pager, a pass or
 * not-pass result panel, and a separate not-pass panel. Answers are kept per question id while the
 * user pages with the previous and next buttons. On the last question the next button submits, but
 * only once every question has an answer, and the caller gets back 201 with the risk level extra,
 * or 202.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.module.AnswerInfo;
import com.huawei.wallet.business.paychange.base.module.RiskQuestion;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceContractPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.RiskPresenter;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.RiskOptionAdapter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风险测评页面
 */
public class RiskAssessmentActivity extends CoinMultiCommonBaseActivity implements IFinanceContractView.IRiskView, View.OnClickListener, RiskOptionAdapter.RiskChoiceCallBack {
    public static final String TAG = RiskAssessmentActivity.class.getSimpleName();

    public static final String RISK_LEVEL_KEY = "risk_level_key";

    /**
     * Result code set when message 5003 arrives; its intent carries the risk level under
     * RISK_LEVEL_KEY.
     */
    public static final int RESULT_PASS = 201;

    /**
     * Result code set on message 5004 and in both failure callbacks, which also open the shared
     * result page.
     */
    public static final int RESULT_FAIL = 202;

    public static final int RESULT_ERROR_CODE = 401;

    public TextView questionDescText;

    public TextView previousBtn;

    public TextView nextBtn;

    public RelativeLayout submitResultLayout;

    /**
     * Rebuilt from selectedAnswers on every submit attempt as "questionId:answerId" strings, so it
     * holds one entry per answered question.
     */
    public List<String> answerList = new ArrayList<>();

    /**
     * Zero-based position of the shown question in questionList; paging keeps it between 0 and
     * size-1, and resetQuestionView sets it back to 0.
     */
    public int questionIndex = 0;

    public List<RiskQuestion> questionList = new ArrayList<>();

    public IFinanceContractPresenter.IRiskPresenter riskPresenter;

    public TextView indexText;

    public TextView totalNumText;

    public LinearLayout tipsLayout;

    public RiskOptionAdapter optionAdapter;

    public ListView optionListView;

    public LinearLayout contentLayout;

    /**
     * Maps question id to chosen answer id, one entry per question; a later choice for the same
     * question overwrites the earlier one.
     */
    public Map<String, String> selectedAnswers = new HashMap<>();

    public ImageView submitResultImg;

    public TextView passTitleText;

    public TextView tips1Text;

    public TextView tips2Text;

    public Button submitDoneBtn;

    public Button submitKnowBtn;

    public LinearLayout submitFailLayout;

    /**
     * Set only by showRiskError; the exact value "1" selects the passed layout and makes the done
     * button close the page.
     */
    public String riskLevel;

    public TextView rechargeResultText;

    public TextView rechargeResultDescText;

    public RiskHandler handler;

    public HwButton resultEndBtn;

    /**
     * risk 处理消息
     *
     * @param message 消息
     */
    private void processMessage(Message message) {
        if (message == null) {
            LogPayChange.debug(TAG, "Message is null.", false);
            return;
        }

        // Runs on the looper of the thread that built the handler, which is the main thread
        // because initData runs from onCreate, so views can be changed here.
        switch (message.what) {
            // 获取问题列表成功
            case 5001:
                nextBtn.setVisibility(View.VISIBLE);
                previousBtn.setVisibility(View.VISIBLE);
                refreshQuestion();
                break;
            // 测评提交未通过
            case 5004:
                setResult(RESULT_FAIL);
                // The text of message.obj becomes the reason shown under the not-pass title, so a
                // 5004 message needs a non-null obj.
                showNotPassStatus(message.obj.toString());
                break;
            // 测评提交成功
            case 5003:
                // The level is put into the result intent before the panel is drawn, so the result
                // is already set whichever way the user leaves.
                SafeIntent riskIntent = new SafeIntent(new Intent());
                riskIntent.putExtra(RISK_LEVEL_KEY, riskLevel);
                setResult(RESULT_PASS, riskIntent);
                showResultPage();
                break;
            default:
                break;
        }
    }

    private void showNotPassStatus(String resultReason) {
        contentLayout.setVisibility(View.GONE);
        previousBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        submitResultLayout.setVisibility(View.GONE);
        submitFailLayout.setVisibility(View.VISIBLE);
        rechargeResultText.setText(getString(R.string.paychange_finance_risk_not_pass));
        rechargeResultDescText.setText(resultReason);
    }

    private void initData() {
        // The null checks make a repeated call reuse the handler and presenter. The handler must
        // exist before the query because the callbacks post to it.
        if (handler == null) {
            handler = new RiskHandler(this);
        }

        if (riskPresenter == null) {
            riskPresenter = new RiskPresenter(this, this, bankId);
        }

        riskPresenter.queryRiskList(PhoneDeviceUtil.getUdid(this));
    }

    private void initView() {
        // Every click target is routed to onClick on this activity. The option adapter receives
        // this activity, which implements RiskChoiceCallBack, and selections arrive in
        // onOptionSelected.
        showHead(R.string.paychange_finance_risk_head);
        questionDescText = findViewById(R.id.risk_question_desc);
        previousBtn = findViewById(R.id.risk_question_previous_btn);
        nextBtn = findViewById(R.id.risk_question_next_btn);

        tipsLayout = findViewById(R.id.risk_tips_layout);
        indexText = findViewById(R.id.risk_index_text);
        totalNumText = findViewById(R.id.risk_totalNum_text);
        contentLayout = findViewById(R.id.risk_content_layout);

        submitResultLayout = findViewById(R.id.risk_submit_result_layout);
        submitResultImg = findViewById(R.id.risk_submit_result_img);
        passTitleText = findViewById(R.id.risk_pass_title_text);
        tips1Text = findViewById(R.id.risk_tips1_text);
        tips2Text = findViewById(R.id.risk_tips2_text);
        submitDoneBtn = findViewById(R.id.risk_submit_done_btn);
        submitKnowBtn = findViewById(R.id.risk_submit_know_btn);

        submitFailLayout = findViewById(R.id.risk_submit_fail_layout);
        rechargeResultText = findViewById(R.id.paychange_recharge_result_text);
        rechargeResultDescText = findViewById(R.id.paychange_recharge_result_desc_text);
        resultEndBtn = findViewById(R.id.paychange_result_page_end);
        resultEndBtn.setOnClickListener(this);

        nextBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        submitDoneBtn.setOnClickListener(this);
        submitKnowBtn.setOnClickListener(this);
        optionListView = findViewById(R.id.risk_option_listview);
        optionAdapter = new RiskOptionAdapter(this, this);
        optionListView.setAdapter(optionAdapter);
    }

    @Override
    public String getRiskType() {
        // Returns the source field of the base activity as the risk type.
        return this.source;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because results from the query update those views.
        setContentView(R.layout.activity_risk);
        initView();
        initData();
    }

    @Override
    public void onSuccess(List<RiskQuestion> mRiskQuestionList) {
        LogPayChange.info(TAG, "onSuccess", false);
        // A null or empty list posts nothing, so no question is drawn and the buttons keep their
        // layout state.
        if (mRiskQuestionList == null || mRiskQuestionList.isEmpty()) {
            return;
        }
        // The contents are replaced in place, so onClick and refreshQuestion keep reading the same
        // list object.
        questionList.clear();
        questionList.addAll(mRiskQuestionList);
        // Posting 5001 instead of refreshing directly moves the view update onto the handler's
        // main-thread looper.
        handler.sendEmptyMessage(5001);
    }

    @Override
    public void submitRiskAnswers(String errorCode, String errorMessage, String errorType) {
        // Opens the shared result page with the not-pass reason plus the error code, message and
        // type, then sets result 202.
        LogPayChange.info(TAG, "submitFailed|showAccountErrorStatusDialog", false);
        String resultReason = getString(R.string.paychange_finance_risk_not_pass);
        String successHead = getString(R.string.paychange_finance_risk_head);
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, successHead,
                resultReason, errorType, errorCode, errorMessage, "", bankId));
        setResult(RESULT_FAIL);
    }

    @Override
    public void showRiskError(String riskLevel) {
        LogPayChange.info(TAG, "submitSuccess, riskLevel" + riskLevel, false);
        // The level is stored before 5003 is posted, because that message reads it for the result
        // intent and for the pass or not-pass layout.
        this.riskLevel = riskLevel;
        handler.sendEmptyMessage(5003);
    }

    @Override
    public void showRiskResult(String errorCode, String errorMessage, String errorType) {
        LogPayChange.info(TAG, "getQuestions Failed", false);
        // Builds the same failure page as submitRiskAnswers, but with the reason for failing to
        // load the questions.
        String resultReason = getString(R.string.paychange_finance_risk_get_question_fail);
        String successHead = getString(R.string.paychange_finance_risk_head);
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, successHead,
                resultReason, errorType, errorCode, errorMessage, "", bankId));
        setResult(RESULT_FAIL);
    }

    /**
     * Called by the done button when the level is not "1". It clears every answer and returns to
     * the first question; the later refreshQuestion in onClick redraws it.
     */
    public final void resetQuestionView() {
        contentLayout.setVisibility(View.VISIBLE);
        previousBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        submitResultLayout.setVisibility(View.GONE);
        selectedAnswers.clear();
        questionIndex = 0;
    }

    public final void submitAnswers() {
        // The label is set to submit before validation, so it stays on submit even when the check
        // below rejects the attempt.
        nextBtn.setText(getResources().getString(R.string.common_eid_btn_submit));
        answerList.clear();
        // The order of the submitted strings follows the HashMap iteration order, not the order of
        // the questions.
        for (Map.Entry<String, String> answer : selectedAnswers.entrySet()) {
            answerList.add(answer.getKey() + ":" + answer.getValue());
        }
        // 未完成全部问题的选择时进行提示，不允许提交
        if (answerList.size() < questionList.size()) {
            // Example: with 10 questions and 9 answered, 9 < 10 shows the toast and nothing is
            // sent.
            showToast(R.string.paychange_finance_risk_undone);
            return;
        }
        riskPresenter.submitRisk(answerList);
    }

    public final void showResultPage() {
        contentLayout.setVisibility(View.GONE);
        previousBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        submitFailLayout.setVisibility(View.GONE);
        submitResultLayout.setVisibility(View.VISIBLE);
        // In dark mode both tip texts take the paychange_60_white colour; otherwise they keep the
        // colour from the layout.
        if (BaseActionBarUtil.isDarkMode(this)) {
            tips1Text.setTextColor(getResources().getColor(R.color.paychange_60_white));
            tips2Text.setTextColor(getResources().getColor(R.color.paychange_60_white));
        }

        // Only the exact string "1" counts as passed. Any other level gets the not-pass layout,
        // where the done button becomes reassessment and the acknowledge button is shown.
        if (riskLevel.equals("1")) {
            //评估通过显示
            submitResultImg.setImageResource(R.drawable.ic_successful_normal);
            passTitleText.setText(getString(R.string.paychange_finance_risk_pass));
            tips1Text.setText(getString(R.string.paychange_finance_risk_pass_tips1));
            tips2Text.setText(getString(R.string.paychange_finance_risk_pass_tips2));
            tips2Text.setVisibility(View.VISIBLE);
            submitDoneBtn.setText(R.string.paychange_finance_risk_pass_done);
            submitKnowBtn.setVisibility(View.GONE);
        } else {
            //评估不通过显示
            submitResultImg.setImageResource(R.drawable.ic_done);
            passTitleText.setText(getString(R.string.paychange_finance_risk_not_pass));
            tips1Text.setText(getString(R.string.paychange_finance_risk_not_pass_tips));
            tips2Text.setVisibility(View.GONE);
            submitDoneBtn.setText(R.string.paychange_finance_risk_Reassessment);
            submitKnowBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOptionSelected(int currentPosition) {
        // currentPosition indexes the answer list of the current question, the same list that
        // refreshQuestion gave the adapter.
        RiskQuestion currentQuestion = this.questionList.get(this.questionIndex);
        String questionId = currentQuestion.getQuestionId();
        String answerId = currentQuestion.getAnswers().get(currentPosition).getAnswerId();
        // Both branches leave questionId mapped to answerId, so a repeated choice simply
        // overwrites the earlier one.
        if (selectedAnswers.containsKey(questionId)) {
            selectedAnswers.replace(questionId, answerId);
        } else {
            selectedAnswers.put(questionId, answerId);
        }
        // Any choice enables next, which refreshQuestion disabled for an unanswered question.
        nextBtn.setEnabled(true);
    }

    public final void refreshQuestion() {
        // Example: with 5 questions and questionIndex 4, the counter reads "5" and "/5" and next
        // shows the submit label; at index 0, previous is hidden and the tips are shown.
        String questionOrder = String.valueOf(questionIndex + 1);
        String totalNum = "/" + questionList.size();
        indexText.setText(questionOrder);
        totalNumText.setText(totalNum);
        if ((questionList.size() - 1) == questionIndex) {
            nextBtn.setText(getResources().getString(R.string.common_eid_btn_submit));
        } else {
            nextBtn.setText(getResources().getString(R.string.paychange_finance_risk_next));
        }
        previousBtn.setVisibility(questionIndex == 0 ? View.GONE : View.VISIBLE);
        tipsLayout.setVisibility(questionIndex == 0 ? View.VISIBLE : View.GONE);
        // Next starts disabled and is enabled again only if a stored answer for this question is
        // found below, or later by onOptionSelected.
        nextBtn.setEnabled(false);

        RiskQuestion currentQuestion = questionList.get(questionIndex);
        String questionDesc = questionOrder + ". " + currentQuestion.getQuestion();
        questionDescText.setText(questionDesc);
        optionAdapter.setAnswers(currentQuestion.getAnswers());
        if (selectedAnswers.containsKey(currentQuestion.getQuestionId())) {
            String questionId = selectedAnswers.get(currentQuestion.getQuestionId());
            // The stored answer id is matched against the options. AnswerInfo indexes are treated
            // as one-based, so an option with index 3 checks adapter row 2.
            for (AnswerInfo answerInfo : currentQuestion.getAnswers()) {
                if (answerInfo.getAnswerId().equals(questionId)) {
                    optionAdapter.markChecked(answerInfo.getIndex() - 1);
                    nextBtn.setEnabled(true);
                }
            }
        }
        // Redraws the list after both setAnswers and any markChecked call, so the checked state
        // appears at once.
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果页返回
        if (requestCode == 11001) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // On a level other than "1", the done button resets and then falls through the branches
        // below to refreshQuestion, which redraws question 1.
        if (v.getId() == R.id.risk_submit_done_btn) {
            if (riskLevel.equals("1")) {
                finish();
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            resetQuestionView();
        }

        if (v.getId() == R.id.paychange_result_page_end || v.getId() == R.id.risk_submit_know_btn) {
            finish();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // Paging clicks do nothing until questions have loaded.
        if (questionList == null || questionList.isEmpty()) {
            LogPayChange.info(TAG, "onClick questionList is null", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        //响应翻页事件点击上一题
        if (v.getId() == R.id.risk_question_previous_btn) {
            if (questionIndex > 0) {
                questionIndex--;
            }
        }
        //响应翻页事件点击下一题
        if (v.getId() == R.id.risk_question_next_btn) {
            // On the last question next submits instead of advancing; refreshQuestion still runs
            // afterwards and redraws the same question.
            if ((questionList.size() - 1) == questionIndex) {
                submitAnswers();
            } else {
                if ((questionList.size() - 1) > questionIndex) {
                    questionIndex++;
                }
            }
        }
        refreshQuestion();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * RiskHandler 内部类
     */
    public static class RiskHandler extends Handler {

        /**
         * RiskHandler 构造函数
         *
         * @param activity RiskAssessmentActivity
         */
        public RiskHandler(RiskAssessmentActivity activity) {
            // Only a weak reference is kept, so a queued message does not keep a closed activity
            // in memory.
            activityRef = new WeakReference<>(activity);
        }

        /**
         * RiskAssessmentActivity 的弱引用
         */
        public final WeakReference<RiskAssessmentActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // If the activity has already been collected, the message is dropped.
            RiskAssessmentActivity activity = activityRef.get();
            if (activity != null) {
                handleRiskMessage(activity, msg);
            }
        }
    }

    /**
     * Forwards to the private processMessage with the activity the handler resolved from its weak
     * reference.
     */
    public static void handleRiskMessage(RiskAssessmentActivity activity, Message msg) {
        activity.processMessage(msg);
    }
}
