/*
 * Shows the outcome of adding a bank card, using values read from the launching intent: a success
 * or failure icon and text, EDD review tips, a promotion section and an optional list of synced
 * UnionPay cards. onCreate must read the intent before building views, because every visibility
 * choice depends on those fields. A countdown that finishes the page on its own starts only on
 * plain success, when nothing else is shown. The Finish button, the back key and the countdown all
 * end in onAutoFinish, which may open a bank back URL or the bind-card page before closing.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;
import com.huawei.petalpay.userapi.impl.biz.layout.PromotionAwardList;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.WidgetUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.common.BindCardPromotionUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.view.adapter.PetalPaySyncUnionPayCardAdapter;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 绑卡结果页
 */
public class PetalPayAddCardResultActivity extends PetalPayBaseActivity {

    private TextView finishAndAutoReturnTV;

    private HwTextView promotionNoticeText;

    private FrameLayout promotionAwardLayout;

    private TextView resultDescTV;

    private LinearLayout resultPartLayout;

    /**
     * Defaults to false when the extra is missing or reading the intent fails. It selects the icon
     * and the result text, and it gates the auto-finish countdown.
     */
    private boolean isAddSuccess;

    private String addType;

    private String desText;

    /**
     * Created lazily by startAutoFinishCountdown and cancelled in onAutoFinish and onDestroy.
     */
    private CountDownTimer timer;

    private String promotionShowMsg;

    private String promotionAwardType;

    private List<PromotionAwardInfo> promotionAwardList;

    private boolean isOutOfPromotionAward = false;

    /**
     * When no bank back URL is given, this makes finishing open the bind-card page.
     */
    private boolean mIsJumpWhenFinish = false;

    /**
     * Compared against "SUCCESS" in hasPromotionFailure. A null value counts as not successful.
     */
    private String mPromotionResult;

    private String mPromotionResultDesc;

    private HwButton finishBTN;

    private ArrayList<UnionPaySyncCard> mResultCardList;

    private HwRecyclerView mResultCardListView;

    private ImageView resultImageIV;

    private TextView resultTextView;

    private TextView eddUnUploadTipsContentTV;

    private TextView eddUploadedTipsTV;

    private TextView eddUnUploadTipsTitleTV;

    /**
     * onCreate 方法
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petalpay_bindcard_result);
        // Must run before initViews, which reads every field set here.
        readIntentData();
        initViews();
        setBizReportEvent("action_bind_card_result_enter", "action_bind_card_result_leave");
    }

    /**
     * True when the promotion did not report SUCCESS (including a missing result) but a
     * description was sent. For example, a result of "FAIL" with a description of "x" gives true,
     * while "SUCCESS" with any description gives false.
     */
    private boolean hasPromotionFailure() {
        return !TextUtils.equals(mPromotionResult, "SUCCESS")
                && !TextUtils.isEmpty(mPromotionResultDesc);
    }

    private void readPromotionData(SafeIntent intent) {
        promotionAwardType = intent.getStringExtra("promotion_award_type");
        promotionShowMsg = intent.getStringExtra("promotion_show_msg");
        promotionAwardList = intent.getParcelableArrayListExtra("promotion_award_list");
        isOutOfPromotionAward = intent.getBooleanExtra("is_out_of_promotion_award", false);
        mPromotionResult = intent.getStringExtra("promotion_result");
        mPromotionResultDesc = intent.getStringExtra("promotion_result_desc");

        LogPetalPay.info("PetalPayAddCardResultActivity",
                "initPromotionData mPromotionAwardSize: " + CollectionUtil.size(promotionAwardList)
                        + ", mIsOutOfPromotionAward: " + isOutOfPromotionAward
                        + ", showMsg is empty: " + TextUtils.isEmpty(promotionShowMsg)
                        + ", mPromotionResult: " + mPromotionResult
                        + ", mPromotionResultDesc is empty: " + TextUtils.isEmpty(mPromotionResultDesc), false);
    }

    /**
     * 从intent中读取绑卡结果数据
     *
     */
    private void readIntentData() {
        // If the intent is null and reading fails, the catch block falls back to a failed add with
        // empty texts. Promotion fields already read keep their values.
        try {
            SafeIntent intent = new SafeIntent(getIntent());
            readPromotionData(intent);
            addType = intent.getStringExtra("add_card_type");
            isAddSuccess = intent.getBooleanExtra("add_card_result", false);
            desText = intent.getStringExtra("add_card_result_des");
            // Null extras are normalised to empty strings, so later code can use them without null
            // checks.
            if (TextUtils.isEmpty(addType)) {
                addType = "";
            }
            if (TextUtils.isEmpty(desText)) {
                desText = "";
            }
            mIsJumpWhenFinish = intent.getBooleanExtra("jump_card_list_when_finish", false);
            LogPetalPay.info("PetalPayAddCardResultActivity",
                    "is Success:" + isAddSuccess + ";addType:" + addType + ";desTv:" + desText, false);
            mResultCardList = intent.getParcelableArrayListExtra("union_pay_card_list");
            LogPetalPay.info("PetalPayAddCardResultActivity",
                    "mResultCardList size is:" + CollectionUtil.size(mResultCardList), false);
        } catch (NullPointerException e) {
            addType = "";
            isAddSuccess = false;
            desText = "";
            LogPetalPay.info("PetalPayAddCardResultActivity", "initData NullPointerException", false);
        }
    }

    /**
     * 初始化VIEW
     *
     */
    private void initViews() {
        promotionNoticeText = findViewById(R.id.promotion_notice_tv);
        promotionAwardLayout = findViewById(R.id.promotion_award_layout);
        resultPartLayout = findViewById(R.id.petalpay_result_page_result_part);
        resultImageIV = findViewById(R.id.petalpay_addcard_result_img);
        resultTextView = findViewById(R.id.petalpay_addcard_result_text);
        eddUploadedTipsTV = findViewById(R.id.petalpay_edd_uploaded_tips_text);
        eddUnUploadTipsTitleTV = findViewById(R.id.petalpay_edd_un_upload_tips_title_text);
        eddUnUploadTipsContentTV = findViewById(R.id.petalpay_edd_un_upload_tips_content_text);
        resultDescTV = findViewById(R.id.petalpay_addcard_result_desc_text);
        finishAndAutoReturnTV = findViewById(R.id.petalpay_addcard_result_auto_finish);
        finishBTN = findViewById(R.id.petalpay_result_page_finish);
        mResultCardListView = findViewById(R.id.result_card_list);

        if (!TextUtils.isEmpty(addType)
                && "CR".equals(addType)) {
        }
        resultImageIV.setImageResource(
                isAddSuccess ? R.drawable.ic_petal_successful_normal :
                        R.drawable.ic_failure_normal);
        setTitle(getString(R.string.petalpay_addcard_result_title_debit));
        resultTextView.setText(
                getString(isAddSuccess ? R.string.petalpay_promotion_result
                        : R.string.petalpay_one_click_bind_card_no_card_title));
        // The countdown runs only when there is nothing more to read. Any EDD review, promotion
        // content or card list leaves the page open until Finish or back is pressed.
        if (isAddSuccess && !PetalPayAccountManager.getInstance(this).isInEddDisposal()
                && !hasPromotionContent() && !hasUnionPayCards()) {
            finishAndAutoReturnTV.setVisibility(View.VISIBLE);
            startAutoFinishCountdown();
        } else {
            finishAndAutoReturnTV.setVisibility(View.GONE);
        }
        // edd 审核状态
        if (PetalPayAccountManager.getInstance(this).isInEddDisposal()) {
            // Under EDD review, one of two mutually exclusive tip layouts is shown, depending on
            // whether an image was just uploaded. Both pass "3-5" as the format argument of their
            // string.
            if (!EDDDialogManager.getInstance().isEddJustUploadImage()) {
                eddUploadedTipsTV.setVisibility(View.GONE);
                eddUnUploadTipsContentTV.setVisibility(View.VISIBLE);
                eddUnUploadTipsContentTV.setText(getString(R.string.petalpay_edd_sign_security_review_tips_hint,
                        "3-5"));
                eddUnUploadTipsTitleTV.setVisibility(View.VISIBLE);
            } else {
                eddUploadedTipsTV.setVisibility(View.VISIBLE);
                eddUploadedTipsTV.setText(getString(
                        com.huawei.petalpay.usercommon.R.string.petalpay_edd_just_upload_under_review, "3-5"));
                eddUnUploadTipsContentTV.setVisibility(View.GONE);
                eddUnUploadTipsTitleTV.setVisibility(View.GONE);
            }
        } else {
            eddUploadedTipsTV.setVisibility(View.GONE);
            eddUnUploadTipsTitleTV.setVisibility(View.GONE);
            eddUnUploadTipsContentTV.setVisibility(View.GONE);
        }
        WidgetUtil.setDisplayText(resultDescTV, desText);
        // Leaves the countdown label blank until the timer's first onTick fills it in.
        finishAndAutoReturnTV.setText("");
        // 完成按钮
        finishBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                reportClickForBiz("action_bind_card_result_click_btn");
                // The button follows the same path as the countdown, so a bank back URL or a
                // bind-card jump also happens on a manual finish.
                onAutoFinish();
            }
        });
        // With a screen reader on, focus moves to the result area, so it is the first content
        // announced.
        if (PetalPayTalkBackUtils.isScreenReaderEnable(mContext)) {
            resultPartLayout.setFocusable(true);
            resultPartLayout.requestFocus();
            PetalPayTalkBackUtils.assignControlToVoice(resultPartLayout);
        }
        showPromotionInfo();
        initUnionPayCardList();
    }

    private void initUnionPayCardList() {
        if (CollectionUtil.isEmpty(mResultCardList)) {
            return;
        }
        PetalPaySyncUnionPayCardAdapter mAdapter =
                new PetalPaySyncUnionPayCardAdapter(mContext, mResultCardList, null, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mResultCardListView.setLayoutManager(mLayoutManager);
        mResultCardListView.setAdapter(mAdapter);
        // Disabling nested scrolling keeps the list from scrolling on its own inside its parent.
        mResultCardListView.setNestedScrollingEnabled(false);
        mResultCardListView.setVisibility(View.VISIBLE);
    }

    private boolean hasUnionPayCards() {
        return CollectionUtil.size(mResultCardList) > 0;
    }

    /**
     * Mirrors the branch conditions of showPromotionInfo, so the countdown is suppressed whenever
     * a promotion branch could apply. If buildPromotionSpan returns null, nothing is displayed,
     * but the countdown is still suppressed.
     */
    private boolean hasPromotionContent() {
        return CollectionUtil.size(promotionAwardList) > 0
                || !TextUtils.isEmpty(promotionShowMsg)
                || hasPromotionFailure()
                || isOutOfPromotionAward;
    }

    /**
     * Branches are checked in priority order and only the first match is shown: award list, then
     * message span, then failure description, then the out-of-award hint.
     */
    private void showPromotionInfo() {
        if (CollectionUtil.size(promotionAwardList) > 0) {
            PromotionAwardList promotionAwardLayout
                    = new PromotionAwardList(promotionAwardList);
            promotionAwardLayout.setAwardHasSentTips(PromotionConfig.pickAwardTips(""));
            View view  = promotionAwardLayout.inflateView(this);
            this.promotionAwardLayout.addView(view);
            promotionNoticeText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(promotionShowMsg)) {
            LogPetalPay.info("PetalPayAddCardResultActivity", "initPromotionTips", false);
            SpannableString ss = BindCardPromotionUtil.buildPromotionSpan(promotionShowMsg, promotionAwardType);
            // A null span leaves promotionNoticeText untouched. The link movement method makes
            // clickable spans in the text respond to taps.
            if (ss != null) {
                promotionNoticeText.setVisibility(View.VISIBLE);
                promotionNoticeText.setText(ss);
                promotionNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else if (hasPromotionFailure()) {
            PromotionAwardList promotionAwardLayout =
                    new PromotionAwardList(mPromotionResultDesc);
            View view  = promotionAwardLayout.inflateView(this);
            this.promotionAwardLayout.addView(view);
            promotionNoticeText.setVisibility(View.GONE);
            LogPetalPay.info("PetalPayAddCardResultActivity", "show promotion result desc");
        } else if (isOutOfPromotionAward) {
            String outOfPromotionAwardContent = getString(R.string.petalpay_out_of_award_hint);
            PromotionAwardList promotionAwardLayout =
                    new PromotionAwardList(outOfPromotionAwardContent);
            View view  = promotionAwardLayout.inflateView(this);
            this.promotionAwardLayout.addView(view);
            promotionNoticeText.setVisibility(View.GONE);
            LogPetalPay.info("PetalPayAddCardResultActivity", "show out of award hint");
        } else {
            LogPetalPay.info("PetalPayAddCardResultActivity", "no need to show promotion result");
        }
    }

    /**
     * Cancelling first stops a running timer from firing onFinish and re-entering this method. A
     * non-empty BANK_BACK_URL takes precedence over the bind-card jump, and the activity finishes
     * on every path.
     */
    private void onAutoFinish() {
        if (timer != null) {
            timer.cancel();
        }
        SafeIntent intent = new SafeIntent(getIntent());
        String backUrl = intent.getStringExtra("BANK_BACK_URL");
        if (!TextUtils.isEmpty(backUrl)) {
            JumpPageCommonUtil.jumpToBankApp(this, backUrl);
        } else if (mIsJumpWhenFinish) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 2333);
        }

        finish();
    }

    /**
     * 开始倒数时间
     *
     */
    private void startAutoFinishCountdown() {

        // A timer that already exists is reused; calling start again restarts it from its full
        // duration.
        if (timer == null) {
            // The page stays open for 5 seconds with a screen reader on and 3 seconds otherwise,
            // with a tick every second.
            timer = new CountDownTimer(PetalPayTalkBackUtils.isScreenReaderEnable(mContext) ? 5000L : 3000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String message;

                    // Rounding absorbs tick jitter before one is subtracted. For a 3000 ms timer,
                    // a tick at 2995 ms gives round(2.995) - 1 = 2, and a tick at 1990 ms gives 1.
                    int leftNum = (int) (Math.round(millisUntilFinished / 1000.0) - 1);
                    message = String.format(Locale.ROOT, getResources().getString(
                            R.string.petalpay_addcard_result_automatic_return), leftNum);
                    finishAndAutoReturnTV.setText(message);
                    finishAndAutoReturnTV.setClickable(false);
                }

                @Override
                public void onFinish() {
                    // Reaching zero takes the same exit path as pressing Finish.
                    onAutoFinish();
                }
            };
        }
        timer.start();
    }

    /**
     * onBackPressed 方法
     *
     */
    @Override
    public void onBackPressed() {
        // Back is routed through onAutoFinish, so the back URL or bind-card jump still applies
        // instead of a plain close.
        onAutoFinish();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops later ticks from updating views on a destroyed activity, and stops
        // onFinish from calling finish again.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
