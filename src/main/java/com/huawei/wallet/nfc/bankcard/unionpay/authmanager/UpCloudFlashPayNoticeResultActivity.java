/*
 * Shows the result screen after a cloud flash pay authorization and offers to add bank cards.
 * initData reads the launching intent's extras before initView, which depends on them: the
 * new-authorization flag, the no-card flag and the card list pick one of four button layouts.
 * Tapping the add button runs a bind-card check. When that check succeeds, it either opens the
 * add-card entry or starts batch binding of the supplied cards, then finishes. The lazily created
 * BindCardCheckManager also receives onActivityResult, and each button path reports an analytics
 * event with the same context fields.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpCloudFlashPayNoticeResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String ADD_CARD_EVENT = "up.cloudFlashPay.result.addCard";

    public static final String DONE_EVENT = "up.cloudFlashPay.result.done";

    public static final String LATER_EVENT = "up.cloudFlashPay.result.later";

    public static final String NEW_AUTH_KEY = "newAuth";

    public static final String TAG = "UpCloudFlashPayNoticeResultActivity";

    /**
     * Passed unchanged into the batch-bind response; it is 0 when the intent lacks the extra.
     */
    public int autoBindSize;

    /**
     * Null until the first tap on the add button; onActivityResult forwards results only once it
     * exists.
     */
    public BindCardCheckManager bindCardCheckManager;

    /**
     * Replaced in initData by the value read from the intent; the initial object only covers use
     * before then.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    public List<CardApplyInfo> cardApplyInfos;

    /**
     * True when the intent lacks is_no_card. It selects the no-card layout for a new authorization
     * without a list and is reported with every event.
     */
    public boolean isNoCard = true;

    /**
     * False when the extra is absent, which selects the upgraded-result layout.
     */
    public boolean newAuth;

    /**
     * Kept decrypted in memory after initData and handed to batch binding.
     */
    public String unionPayQuickBindToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_cloudflashpay_notice_result);
        hideHead();
        initData();
        initView();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        this.newAuth = intent.getBooleanExtra(NEW_AUTH_KEY, false);
        this.isNoCard = intent.getBooleanExtra("is_no_card", true);
        this.autoBindSize = intent.getIntExtra("autoBindSize", 0);
        // The serialized extra is cast to a raw List without checking its elements.
        this.cardApplyInfos = (List) intent.getSerializableExtra("union_pay_cards_list");
        // The token arrives encrypted in the intent and is decrypted once here.
        this.unionPayQuickBindToken = CommonAegisAESManager.getInstance().decrypt(intent.getStringExtra("union_pay_quick_bind_token"));
    }

    private void initView() {
        HwTextView resultTv = (HwTextView) findViewById(R.id.result_tv);
        HwTextView resultTipTv = (HwTextView) findViewById(R.id.result_tips_tv);
        HwImageView picIv = (HwImageView) findViewById(R.id.result_success_gf);
        WalletImageRequest request = new WalletImageRequest("UpCloudFlashPayNoticeResultActivity_initView_imageView", getApplicationContext(), picIv).setUrl(BankCardCloudRes.NOTICE_RESULT_IMAGE);
        WalletImageLoader.load(request);
        TextView successTv = (HwTextView) findViewById(R.id.result_success_txt);
        // An empty list shows the no-card description; otherwise the card count fills the
        // template, so a list of three entries shows 3.
        if (ListUtils.isEmpty(this.cardApplyInfos)) {
            successTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_notice_result_no_card_pic_desc));
        } else {
            successTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_notice_result_add_desc, new Object[]{Integer.valueOf(this.cardApplyInfos.size())}));
        }
        ((HwButton) findViewById(R.id.add_card_guide_btn)).setOnClickListener(this);
        ((HwButton) findViewById(R.id.add_later_btn)).setOnClickListener(this);
        ((HwButton) findViewById(R.id.confirm_button)).setOnClickListener(this);
        // Order matters. newAuth false always gets showUpgradeResult whatever the cards are. For a
        // new authorization a nonempty list is checked before isNoCard, so isNoCard only matters
        // when there is no list.
        if (!this.newAuth) {
            showUpgradeResult();
        } else if (!ListUtils.isEmpty(this.cardApplyInfos)) {
            showUpgradeResultConfirmOnly();
        } else if (this.isNoCard) {
            showUpgradeResultNoCardButtons();
        } else {
            showUpgradeResultNoButtons();
        }
    }

    /**
     * Leaves only the confirm button; the status text is looked up by resource name at run time
     * rather than through an R constant.
     */
    public final void showUpgradeResultNoButtons() {
        TextView resultTv = (HwTextView) findViewById(R.id.result_tv);
        TextView resultTipTv = (HwTextView) findViewById(R.id.result_tips_tv);
        View addBtn = (HwButton) findViewById(R.id.add_card_guide_btn);
        View remindLaterBtn = (HwButton) findViewById(R.id.add_later_btn);
        resultTv.setText(ResourceUtil.getStringByName("paychange_upgrade_success"));
        resultTipTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_notice_result_desc));
        addBtn.setVisibility(View.GONE);
        remindLaterBtn.setVisibility(View.GONE);
    }

    /**
     * Hides confirm and keeps add and later; used when a new authorization brings a card list,
     * which the add button then batch-binds.
     */
    public final void showUpgradeResultConfirmOnly() {
        TextView resultTv = (HwTextView) findViewById(R.id.result_tv);
        TextView resultTipTv = (HwTextView) findViewById(R.id.result_tips_tv);
        View confirmBtn = (HwButton) findViewById(R.id.confirm_button);
        resultTv.setText(ResourceUtil.getStringByName("paychange_upgrade_success"));
        resultTipTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_notice_result_desc));
        confirmBtn.setVisibility(View.GONE);
    }

    /**
     * Same visibility as the list case, but with no-card subtitle and button labels; add then
     * opens the generic add-card entry.
     */
    public final void showUpgradeResultNoCardButtons() {
        TextView resultTv = (HwTextView) findViewById(R.id.result_tv);
        TextView resultTipTv = (HwTextView) findViewById(R.id.result_tips_tv);
        TextView addBtn = (HwButton) findViewById(R.id.add_card_guide_btn);
        TextView remindLaterBtn = (HwButton) findViewById(R.id.add_later_btn);
        View confirmBtn = (HwButton) findViewById(R.id.confirm_button);
        resultTv.setText(ResourceUtil.getStringByName("paychange_upgrade_success"));
        resultTipTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_notice_result_no_card_subtitle));
        addBtn.setText(R.string.bankcard_unionpay_auth_notice_result_no_card_add_button);
        remindLaterBtn.setText(R.string.bankcard_unionpay_auth_notice_result_no_card_later_button);
        confirmBtn.setVisibility(View.GONE);
    }

    /**
     * For an existing authorization: upgraded title and description with only the confirm button
     * left.
     */
    public final void showUpgradeResult() {
        TextView resultTv = (HwTextView) findViewById(R.id.result_tv);
        TextView resultTipTv = (HwTextView) findViewById(R.id.result_tips_tv);
        View addBtn = (HwButton) findViewById(R.id.add_card_guide_btn);
        View remindLaterBtn = (HwButton) findViewById(R.id.add_later_btn);
        resultTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_upgraded));
        resultTipTv.setText(getResources().getString(R.string.bankcard_unionpay_auth_upgrade_result_desc));
        addBtn.setVisibility(View.GONE);
        remindLaterBtn.setVisibility(View.GONE);
    }

    /**
     * Callback of the bind-card check: any nonzero result does nothing and the screen stays. On 0
     * the add event is reported. An empty list opens the add-card entry with argument 0. A
     * nonempty list is wrapped with autoBindSize in a response object and batch-bound with the
     * decrypted token. finish runs in both cases.
     */
    public final void onBindCardCheckResult(int resultCode, int cardCode, String businessNo) {
        if (resultCode == 0) {
            reportEvent(ADD_CARD_EVENT, "click add card");
            if (ListUtils.isEmpty(this.cardApplyInfos)) {
                AddBankCardEntranceUtil.startAddBankCard(this, 0);
            } else {
                GetUnionPayQuickPassCardListResponse responseOfresponse = new GetUnionPayQuickPassCardListResponse();
                responseOfresponse.setAutoBindSize(this.autoBindSize);
                responseOfresponse.setSpanInfoList(this.cardApplyInfos);
                new BatchCardManager(this, null).startBatchBind(this, this.cardBiInfo, responseOfresponse, this.unionPayQuickBindToken);
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after an add-button tap has created the manager; before that
        // they stop at the base class.
        BindCardCheckManager checkManager = this.bindCardCheckManager;
        if (checkManager != null) {
            checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Every path, including this early return, reports the click to ViewClickInstrumentation.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.add_later_btn) {
            reportEvent(LATER_EVENT, "click later");
            finish();
            ViewClickInstrumentation.clickOnView(v);
        } else if (v.getId() == R.id.confirm_button) {
            reportEvent(DONE_EVENT, "click done");
            finish();
            ViewClickInstrumentation.clickOnView(v);
        } else if (v.getId() == R.id.add_card_guide_btn) {
            BindCardCheckInfo checkInfo = new BindCardCheckInfo();
            // One manager is reused across taps so onActivityResult reaches the same instance; the
            // fresh BindCardCheckInfo is only used when the manager is first built.
            if (this.bindCardCheckManager == null) {
                this.bindCardCheckManager = new BindCardCheckManager(this, checkInfo);
            }
            // 94 is passed as-is to startCheck; the lambda routes the outcome to
            // onBindCardCheckResult.
            this.bindCardCheckManager.startCheck(
                    (resultCode, cardCode, businessNo) -> onBindCardCheckResult(resultCode, cardCode, businessNo), 94);
            ViewClickInstrumentation.clickOnView(v);
        } else {
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * LinkedHashMap keeps insertion order: desc, jumpSrc, newAuth, isNoCard, then whatever
     * addReportInfo adds from cardBiInfo. The same description is also written through reportLog.
     */
    public final void reportEvent(String eventKey, String desc) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("desc", desc);
        map.put("jumpSrc", this.cardBiInfo.getJumpScr());
        map.put(NEW_AUTH_KEY, String.valueOf(this.newAuth));
        map.put("isNoCard", "" + this.isNoCard);
        ConvergenceBindCardReportUtils.addReportInfo(map, this.cardBiInfo);
        WalletHiAnalytics.onEvent(0, eventKey, map);
        BaseHianalyticsUtil.reportLog(TAG, desc);
    }

    /**
     * Adds the newAuth flag and the card BI fields to the base page report data, so page reports
     * carry the same context as click events.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put(NEW_AUTH_KEY, String.valueOf(this.newAuth));
        ConvergenceBindCardReportUtils.addReportInfo(map, this.cardBiInfo);
    }
}
