/*
 * Shows the result of binding a bank card that has no card number. onCreate reads the binding
 * info, reference id and result code from the intent, reports success or failure, and builds the
 * matching layout. On success, the layout plays either a double-click video or an NFC-touch
 * prompt, and an OOBE entrance swaps in its own buttons. Click handling, back press and
 * card-detail navigation all use the shared referenceId, resultCode and bindInfo. Each
 * non-repeated click and each back press ends with a finish report.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ChildGifVideoView;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConvergenceNoCardNumResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reference id handed to the card detail page. onCreate may replace it with the device id.
     */
    public String referenceId;

    public boolean tokenSupported;

    /**
     * Only 1 counts as success; every other value is treated as failure.
     */
    public int resultCode;

    /**
     * Entrance type taken from the BI info; it decides whether the OOBE layout is shown.
     */
    public int entranceType;

    public static final String TAG = "ConvergenceNoCardNumResultActivity";

    /**
     * Binding info from the intent. onCreate dereferences it at once, so the intent must carry it.
     */
    public QuickBindBusinessInfo bindInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convergence_no_cardnum_result);
        hideHead();

        SafeIntent safeIntent = new SafeIntent(getIntent());
        referenceId = safeIntent.getStringExtra("referenceId");
        // A missing extra defaults to 1, so the page then shows the success layout.
        resultCode = safeIntent.getIntExtra("resultCode", 1);
        bindInfo = safeIntent.getParcelableExtra("QuickBindBusinessInfo");
        // Sets the jump source to this page's tag before any report reads the BI info.
        bindInfo.getBiInfo().setJumpScr(TAG);
        tokenSupported = bindInfo.getIssuerInfo().isSupportToken2();
        entranceType = bindInfo.getBiInfo().getEntranceType();
        // Without token support and without a passed reference id, the device id becomes the
        // reference id, but only when CommonUtil.isHuaweiPayPhone() is false. When H() is true the id stays
        // empty, which is what needNfcBindPrompt tests.
        if (!tokenSupported && TextUtils.isEmpty(referenceId) && !CommonUtil.isHuaweiPayPhone()) {
            referenceId = bindInfo.getDeviceId();
        }

        // Can be null; showFailedLayout then leaves the description views hidden.
        ErrorInfo errorInfo = (ErrorInfo) safeIntent.getSerializableExtra("errorInfo");
        findViewById(R.id.bind_card_done_button).setOnClickListener(this);

        LogC.k(TAG, "resultCode: " + resultCode);
        if (resultCode == 1) {
            reportBindResult("activate_card_success");
            showSuccessLayout();
            // The bind card event is posted only on the success path.
            BankCardCommonUtil.postBindCardEventAsync(this);
        } else {
            reportBindResult("activate_card_failed");
            showFailedLayout(errorInfo);
        }
    }

    /**
     * Shows the success views. The video and texts depend on token support, phone type and
     * channel, and an OOBE entrance then overrides the buttons.
     */
    private void showSuccessLayout() {
        findViewById(R.id.result_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.result_btn_layout).setVisibility(View.VISIBLE);
        HwTextView tipsTextView = findViewById(R.id.result_tips_tv);
        tipsTextView.setVisibility(View.VISIBLE);

        HwTextView bankProtocolText = findViewById(R.id.result_promotion_tv);
        // The protocol text is shown only when a protocol version is present; otherwise it stays
        // hidden.
        if (!TextUtils.isEmpty(bindInfo.getBankProtocolVersion())) {
            bankProtocolText.setVisibility(View.VISIBLE);
            bankProtocolText.setText(bindInfo.getBankProtocolVersion());
        }

        GifVideoView resultSuccessGif = (ChildGifVideoView) findViewById(R.id.result_success_gf);

        // Any one of the three conditions selects the double-click video. Only a card without
        // token support, on a pay phone, from a channel that needs guidance reaches the NFC
        // branch.
        if (tokenSupported || !CommonUtil.isHuaweiPayPhone() || noNeedGuideToBindNfc()) {
            resultSuccessGif.setImagePath(BankCardCloudRes.successDoubleClickFirstFrame);
            if (BaseActionBarUtil.isDarkTheme(this)) {
                resultSuccessGif.setVideoURI(Uri.parse(BankCardCloudRes.successDoubleClickBlackVideo));
            } else {
                resultSuccessGif.setVideoURI(Uri.parse(BankCardCloudRes.successDoubleClickGrayVideo));
            }
        } else {
            TextView resultTextView = (HwTextView) findViewById(R.id.result_tv);
            // Inside this branch tokenSupported is false and the phone check is true, so
            // needNfcBindPrompt comes down to whether referenceId is empty.
            if (needNfcBindPrompt()) {
                resultTextView.setText(R.string.bind_card_success_combination_title);
                tipsTextView.setText(R.string.bind_card_success_combination_no_nfc_tips);
                findViewById(R.id.result_bottom_tips_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.tip_open_nfc_button).setVisibility(View.VISIBLE);
                findViewById(R.id.tip_open_nfc_later_button).setVisibility(View.VISIBLE);
                findViewById(R.id.tip_open_nfc_button).setOnClickListener(this);
                findViewById(R.id.tip_open_nfc_later_button).setOnClickListener(this);
                // The two NFC buttons replace the done button, so the page is left through one of
                // them or through back.
                findViewById(R.id.bind_card_done_button).setVisibility(View.GONE);
            } else {
                resultTextView.setText(R.string.bankcard_card_bind_success_qr_nfc);
                tipsTextView.setText(R.string.bind_card_success_combination_open_nfc_success_tips);
            }

            resultSuccessGif.setImagePath(BankCardCloudRes.nfcTouchFirstFrame);
            if (BaseActionBarUtil.isDarkTheme(this)) {
                resultSuccessGif.setVideoURI(Uri.parse(BankCardCloudRes.nfcTouchBlackVideo));
            } else {
                resultSuccessGif.setVideoURI(Uri.parse(BankCardCloudRes.nfcTouchGrayVideo));
            }
        }

        // Runs after the branches above so the OOBE layout wins. It hides the result buttons and
        // the later button even when the NFC prompt had shown it.
        if (OOBEOpenCardHelper.isOobeCardType(entranceType)) {
            findViewById(R.id.result_btn_layout).setVisibility(View.GONE);
            findViewById(R.id.oobe_layout_new).setVisibility(View.VISIBLE);
            findViewById(R.id.tip_open_nfc_later_button).setVisibility(View.GONE);
            findViewById(R.id.oobe_nfc_bind_card_continue).setOnClickListener(this);
            findViewById(R.id.oobe_nfc_next_step_link_new).setOnClickListener(this);
        }
    }

    private void reportFinish() {
        // subtractExact throws ArithmeticException on long overflow instead of wrapping. The
        // result is the number of milliseconds since getCreateTime.
        long useTime = Math.subtractExact(System.currentTimeMillis(), getCreateTime());
        // LinkedHashMap keeps the insertion order: duration, bank name, card attribute.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("duration", useTime + "");
        reportMap.put("bankName", bindInfo.getIssuerInfo().getBankName());
        reportMap.put("cardAttr", bindInfo.getIssuerInfo().getCardAttr());

        BankCardPackageReportUtil.reportCardBiWithParams("add_card_finish", CardBiInfo.getCardBiInfo(getIntent()), reportMap);
    }

    public final void reportBindResult(String actionType) {
        // No report is sent when issuer info is absent.
        QuickBindIssuerInfo issuerInfo = bindInfo.getIssuerInfo();
        if (issuerInfo != null) {
            ConvergenceBindCardReportUtils.reportWithInfo(bindInfo.getBiInfo(),
                    TAG,
                    actionType,
                    issuerInfo.getBankName(),
                    issuerInfo.getBankInsId(),
                    1, issuerInfo.getCardTypeInt());
        }
    }

    public final void showFailedLayout(ErrorInfo errorInfo) {
        findViewById(R.id.result_failed_layout).setVisibility(View.VISIBLE);
        HwImageView resultIconView = this.findViewById(R.id.result_icon);
        resultIconView.setImageResource(R.drawable.ic_done_gray);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultIconView.getLayoutParams();
        // Moves the gray icon down by 180 dp, converted to pixels for this device.
        params.topMargin = UiUtil.dpToPx(this, 180);
        TextView resultTextView = (HwTextView) this.findViewById(R.id.result_tv);
        resultTextView.setText(R.string.nfc_bind_card_fail);
        HwButton button = this.findViewById(R.id.bind_card_done_button);
        button.setText(R.string.confirm);
        if (errorInfo != null) {
            this.findViewById(R.id.bind_card_result_desc_title).setVisibility(View.VISIBLE);
            HwTextView resultDescView = this.findViewById(R.id.bind_card_result_desc);
            resultDescView.setVisibility(View.VISIBLE);
            resultDescView.setText(errorInfo.getDisplayMessage());
        }
    }

    /**
     * BaseActivity实现此页面埋点
     *
     * @param reportData
     */
    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        if (bindInfo.getIssuerInfo() != null) {
            reportData.put("issue_type", bindInfo.getIssuerInfo().getCardAttr());
            reportData.put("issue_id", bindInfo.getIssuerInfo().getBankInsId());
        }
        reportData.put("isOpenCardSuccess", resultCode == 1 ? "true" : "false");
        ConvergenceBindCardReportUtils.fillReportParams(reportData, bindInfo.getBiInfo());
    }

    @Override
    public void onBackPressed() {
        // Opens card detail before super.onBackPressed finishes the page; the finish report is
        // sent last.
        checkToCardDetail("action_back_press");
        super.onBackPressed();
        reportFinish();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A repeated click on the same id only records the view click. It returns before any
        // action or finish report.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.e(TAG, "isDoubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.bind_card_done_button) {
            checkToCardDetail("action_done");
            finish();
        } else if (view.getId() == R.id.tip_open_nfc_later_button) {
            checkToCardDetail("open_nfc_later");
            finish();
        } else if (view.getId() == R.id.tip_open_nfc_button) {
            // Clears the protocol version before bindInfo is handed to the NFC open flow.
            bindInfo.setBankProtocolVersion("");
            Token2OneCardUtils.token1QRCardOpenNFC(this, bindInfo);
        } else if (view.getId() == R.id.oobe_nfc_next_step_link_new) {
            OOBEOpenCardHelper.finishOobeActivities(this);
            finish();
        } else if (view.getId() == R.id.oobe_nfc_bind_card_continue) {
            finish();
        } else {
            LogC.e(TAG, "other click");
        }
        // Runs for every click that is not a repeat, including the open-NFC button and unknown
        // ids, not only clicks that finish the page.
        reportFinish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the card detail page only after a successful bind, with no third-party channel and no
     * agreement shown. Otherwise it returns without opening the page or sending a report.
     */
    public final void checkToCardDetail(String action) {
        if (hasThirdInvokeChannel() || bindInfo.isAgreementShown() || resultCode != 1) {
            return;
        }

        Intent intent = new Intent(this, CardInfoDetailChinaActivity.class);
        // CLEAR_TOP reuses a detail page already in the task and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The reference id extra is added only when it is non-empty.
        if (!TextUtils.isEmpty(referenceId)) {
            LogC.k(TAG, "checkToCardDetail put referenceId");
            intent.putExtra("referenceId", referenceId);
        }

        if (!TextUtils.isEmpty(bindInfo.getDeviceId())) {
            LogC.k(TAG, "checkToCardDetail HwMPanId");
            // hwMPanId carries the device id with the PayQrToken_ prefix, not the raw
            // id.
            intent.putExtra("hwMPanId", BankCardCommonUtil.addPayQrTokenPrefix(bindInfo.getDeviceId()));
        }

        SafeStartActivityUtil.startActivity(this, intent);
        // Sent only when the detail page was started, with the current time, this class name and
        // the given action.
        ConvergenceBindCardReportUtils.reportWithContext(
                this,
                System.currentTimeMillis(),
                this.getClass().getSimpleName(),
                action,
                bindInfo.getIssuerInfo().getBankName(),
                bindInfo.getIssuerInfo().getBankInsId(),
                1, bindInfo.getIssuerInfo().getCardTypeInt());
    }

    /**
     * 判断第三方扩展渠道值是否有定值
     *
     * @return boolean
     */
    public final boolean hasThirdInvokeChannel() {
        // Example: an empty channel gives false, the pay channel literal gives false, and
        // credit_repay_bind_card gives true.
        String thirdChannel = bindInfo.getBiInfo().getThirdInvokeChannel();
        if (!TextUtils.isEmpty(thirdChannel) && !TextUtils.equals("HUAWEI_PAY", thirdChannel)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否不需要作引导开启NFC提示
     *
     * @return 不需要引导则为true，需要引导则为false
     */
    public final boolean noNeedGuideToBindNfc() {
        // The three checks run in order, and the first match returns true after logging its
        // reason.
        if (TsmServiceBindCardUtil.isTsmServiceChannel(bindInfo.getBiInfo())) {
            LogC.k(TAG, "noNeedGuideUsersToBindNFC|return true when isFromUnionPayTsm is true...");
            return true;
        }

        if (TsmServiceBindCardUtil.isNonumChannel(bindInfo.getBiInfo())) {
            LogC.k(TAG, "noNeedGuideUsersToBindNFC|return true when isFromPetal is true...");
            return true;
        }

        if (TextUtils.equals(bindInfo.getBiInfo().getThirdInvokeChannel(), "credit_repay_bind_card")) {
            LogC.k(TAG, "noNeedGuideUsersToBindNFC|return true when thirdInvokeChannel is CREDIT_REPAY_BIND_CARD_THIRD_INVOKE_CHANNEL...");
            return true;
        }

        LogC.k(TAG, "noNeedGuideUsersToBindNFC|return false on other scene...");
        return false;
    }

    /**
     * 判断是否需要显示绑卡成功并提示开NFC
     *
     * @return 需要提示则为true
     */
    public final boolean needNfcBindPrompt() {
        // True only for a card without token support, on a pay phone, whose reference id is still
        // empty after onCreate.
        return !tokenSupported && CommonUtil.isHuaweiPayPhone() && TextUtils.isEmpty(referenceId);
    }
}
