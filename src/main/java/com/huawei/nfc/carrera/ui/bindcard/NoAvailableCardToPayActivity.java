/*
 * Shows a fallback screen when no wallet bank card can pay. It picks the first wallet card of
 * group type 1 whose issuer is not filtered and whose pay card type is supported. It shows that
 * card with a status tip and a status button whose action depends on the card's status code.
 * onCreate runs initData before initView, so updateStatusViews sees the chosen card. It then
 * starts an issuer lookup, whose result onBankIssuerInfo later stores in issuerInfo, and finally
 * adds the card image. Every jump to another screen finishes this activity.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class NoAvailableCardToPayActivity extends NFCBaseActivity implements View.OnClickListener, QueryBankIssuerInfoCallback {
    public static final double CARD_ASPECT_RATIO = 1.6d;
    public static final String JUMP_RESOURCE_KEY = "JUMP_RESOURCE";
    public static final String JUMP_RESOURCE_PAYMENT_CODE = "JUMP_RESOURCE_PAYMENT_CODE";
    public static final String LOG_TAG = "NoAvailableCardToPayActivity";
    public int cardNumShowRes;
    public RelativeLayout coverLayout;
    public Button dealErrButton;
    /**
     * Set only by onBankIssuerInfo on success. It stays null until the lookup returns, and stays
     * null if the lookup fails, in which case jumpToBindCardActivity does nothing.
     */
    public BankIssuerInfo issuerInfo;
    public int nonrealCardRes;
    /**
     * Copied from the chosen card in initData, and null when no card qualified.
     */
    public String referenceId;
    public TextView statusTipView;
    /**
     * Issuer id of the chosen card. It keys the issuer lookup in onCreate and the issuer mode
     * lookup in jumpToActiveCard.
     */
    public String tsmId;
    public UniCardInfo uniCardInfo;
    public int unrealCardRes;
    /**
     * Last digits of the chosen card, formatted through cardNumShowRes into the label of the card
     * image.
     */
    public String cardDesc;
    /**
     * Replaced in onCreate by the instance read from the launching intent, so the default instance
     * is only a placeholder before that.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    private void initData() {
        // The preference defaults to true when it is absent. When it is false, no card is chosen,
        // uniCardInfo stays null, and updateStatusViews, handleCardStatusClick and addCardView all
        // return early.
        if (!NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            LogC.infoWithFlag(LOG_TAG, "not match this account", false);
            return;
        }
        List<BaseCardInfo> walletCardInfoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getApplicationContext()).getWalletCardList();
        if (walletCardInfoList != null && !walletCardInfoList.isEmpty()) {
            // The break stops at the first eligible card, so later eligible cards are never
            // considered.
            for (BaseCardInfo cardInfo : walletCardInfoList) {
                if (cardInfo.getCardGroupType() == 1 && !CodeStandardUtil.isIssuerFiltered(cardInfo.getIssuerId(), getApplicationContext())) {
                    // The pay card type is stored as a string and is parsed to an int before the
                    // support check.
                    if (HwBankOpenServiceUtils.isSupportedCardType(NumberUtils.parseInt(cardInfo.getPayCardType()))) {
                        this.uniCardInfo = buildUniCardInfo(cardInfo);
                        this.referenceId = this.uniCardInfo.getReferenceId();
                        this.tsmId = this.uniCardInfo.getBankIssuerID();
                        this.cardDesc = cardInfo.getLastDigits();
                        break;
                    }
                }
            }
        }
        // referenceId is anonymized before it is logged because it identifies the card.
        LogC.infoWithFlag(LOG_TAG, "referenceId---" + StringUtil.anonymize(this.referenceId), false);
    }

    private void initView() {
        // Half the screen width is the minimum width of both buttons; on a 1080 px wide screen
        // each button is at least 540 px.
        int maxWidth = UiUtil.getScreenWidth(this) / 2;
        this.dealErrButton = (Button) findViewById(R.id.btn_deal_err_card);
        this.dealErrButton.setOnClickListener(this);
        this.dealErrButton.setMinWidth(maxWidth);
        this.dealErrButton.setEnabled(true);
        Button openButton = (Button) findViewById(R.id.btn_open_card);
        openButton.setOnClickListener(this);
        openButton.setMinWidth(maxWidth);
        openButton.setEnabled(true);
        this.coverLayout = (RelativeLayout) findViewById(R.id.card_cover_Relative);
        this.statusTipView = (TextView) findViewById(R.id.tv_card_status_tip);
        // Resource ids are kept in fields so that addCardView can format the card number and pick
        // the state overlay later.
        this.cardNumShowRes = R.string.bankcard_nfc_card_num_show;
        this.nonrealCardRes = R.drawable.card_nonreal;
        this.unrealCardRes = R.drawable.card_unreal;
        // This must run after initData, otherwise uniCardInfo is still null and the tip and button
        // are left unset.
        updateStatusViews();
    }

    /**
     * Converts the stored card into display data. For group type 1 cards it adds the local picture
     * path looked up by product id and the card number string built from the last digits. It
     * blanks the font colour when the database has no product info for that product id.
     */
    public final UniCardInfo buildUniCardInfo(BaseCardInfo baseCardInfo) {
        CardPicRescManager cardPicRescManager = CardPicRescManager.getInstance(getBaseContext());
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(getBaseContext());
        UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(baseCardInfo);
        if (baseCardInfo.getCardGroupType() == 1) {
            uniCardInfo.setPictureLocalPath(cardPicRescManager.getCardPicLocalPath(baseCardInfo.getProductId()));
            uniCardInfo.setCardNum(getString(R.string.bankcard_nfc_card_num_show, new Object[]{baseCardInfo.getLastDigits()}));
        }
        if (dbManager.getCardProductInfo(baseCardInfo.getProductId()) == null) {
            uniCardInfo.setFontColor("");
        }
        return uniCardInfo;
    }

    /**
     * Status groups: 1 or 10020 get the SMS verification tip and an activate label. 99 or 92 get
     * the locked tip and a contact label. 10100, 10120, 10330, 93 and 94 get the incomplete-add
     * tip and a retry label. Any other code gets the add-card tip and no status button.
     * handleCardStatusClick uses the same groups, so change both together.
     */
    public final void updateStatusViews() {
        if (this.uniCardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "uniCardInfo is null", false);
            return;
        }
        int cardStatus = this.uniCardInfo.getCardStatus();
        LogC.infoWithFlag(LOG_TAG, "the card status is " + cardStatus + ",aid:" + this.uniCardInfo.getAid(), false);
        if (cardStatus != 1 && cardStatus != 10020) {
            if (cardStatus == 99 || cardStatus == 92) {
                this.statusTipView.setText(R.string.bankcard_the_card_been_locked_tips);
                this.dealErrButton.setText(com.huawei.nfc.R.string.nfc_contact_to_huawei_client);
            } else if (cardStatus != 10100 && cardStatus != 10120 && cardStatus != 10330) {
                switch (cardStatus) {
                    case 93:
                    case 94:
                        this.statusTipView.setText(R.string.bankcard_adding_card_not_complete_tips);
                        this.dealErrButton.setText(com.huawei.nfc.R.string.nfc_retry);
                        break;
                    default:
                        this.statusTipView.setText(R.string.nfc_add_bank_card);
                        // The button is hidden here because handleCardStatusClick has no action
                        // for these codes either.
                        this.dealErrButton.setVisibility(View.GONE);
                        return;
                }
            } else {
                this.statusTipView.setText(R.string.bankcard_adding_card_not_complete_tips);
                this.dealErrButton.setText(com.huawei.nfc.R.string.nfc_retry);
            }
        } else {
            this.statusTipView.setText(R.string.bankcard_complete_sms_verification_tips);
            this.dealErrButton.setText(com.huawei.nfc.R.string.nfc_card_instruction_active);
        }
    }

    /**
     * Only a JUMP_RESOURCE extra equal to JUMP_RESOURCE_PAYMENT_CODE takes the jumpToOpenCard
     * path. Any other value, or none, copies the launching intent to InputCardNumActivity after
     * recording the entrance transfer.
     */
    public final void handleOpenCardClick() {
        String jumpResource = new SafeIntent(getIntent()).getStringExtra(JUMP_RESOURCE_KEY);
        if (TextUtils.isEmpty(jumpResource) || !JUMP_RESOURCE_PAYMENT_CODE.equals(jumpResource)) {
            SafeIntent intent = new SafeIntent(getIntent());
            intent.setClass(this, InputCardNumActivity.class);
            OpenCUPCardReportUtil.recordEntranceTransfer(this.cardBiInfo, 500005, "NoAvailableCardToPayActivity", "");
            intent.putExtra("key_bi_info", this.cardBiInfo);
            LogC.infoWithFlag(LOG_TAG, "Jump to InputCardNumActivity.", false);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
            return;
        }
        jumpToOpenCard();
    }

    /**
     * Maps the status groups of updateStatusViews to actions. 1 or 10020 lead to activation, 99 or
     * 92 to calling the bank, and 10100, 10120, 10330, 93 or 94 to rebinding. Other codes do
     * nothing.
     */
    public final void handleCardStatusClick() {
        if (this.uniCardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "uniCardInfo is null", false);
            return;
        }
        int cardStatus = this.uniCardInfo.getCardStatus();
        if (cardStatus != 1 && cardStatus != 10020) {
            if (cardStatus == 99 || cardStatus == 92) {
                queryContactNumber();
            } else if (cardStatus != 10100 && cardStatus != 10120 && cardStatus != 10330) {
                switch (cardStatus) {
                    case 93:
                    case 94:
                        jumpToBindCardActivity();
                        break;
                }
            } else {
                jumpToBindCardActivity();
            }
        } else {
            jumpToActiveCard();
        }
    }

    /**
     * Asynchronous query. The callback dials the bank's contact number only when the query
     * returned 0 with a card and a non-empty number. Otherwise it still calls dialPhoneFor with an
     * empty string and then logs the error.
     */
    public final void queryContactNumber() {
        Router.getCardInfoManager(this).queryBankCardInfo(this.referenceId, new QueryBankCardInfoCallback() {
            @Override
            public void onBankCardInfo(int errorCode, BankCardInfo bankCardMsg) {
                String phoneNumber = "";
                if (errorCode == 0 && bankCardMsg != null) {
                    phoneNumber = bankCardMsg.getContactNumber();
                }
                if (!StringUtil.isEmpty(phoneNumber, true)) {
                    NoAvailableCardToPayActivity.dialPhoneFor(NoAvailableCardToPayActivity.this, phoneNumber);
                    return;
                }
                NoAvailableCardToPayActivity.dialPhoneFor(NoAvailableCardToPayActivity.this, "");
                LogC.errorWithFlag(NoAvailableCardToPayActivity.LOG_TAG, "ExpandCardInstructionLock:Service Phone number of bank is empty,Calling canceled.", false);
            }
        });
    }

    /**
     * Picks the toast by network state: a connection-failure message when a network is available,
     * a no-network message otherwise.
     */
    public final void showQueryError() {
        if (Util.isNetworkAvailable(this)) {
            ToastManager.show(this, R.string.nfc_bindcard_error_connection_failed);
        } else {
            ToastManager.show(this, R.string.nfc_bindcard_error_no_network_failed);
        }
    }

    /**
     * Static bridge used by the anonymous callback in queryContactNumber to reach dialPhone.
     */
    public static void dialPhoneFor(NoAvailableCardToPayActivity activity, String phoneNumber) {
        activity.dialPhone(phoneNumber);
    }

    public final void dialPhone(String phoneNumber) {
        BankCardUtil.callPhone(this, phoneNumber);
    }

    private void jumpToActiveCard() {
        Intent intent = new SafeIntent(getIntent());
        intent.setClass(this, ActiveCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("refId", this.referenceId);
        // The issuer mode string comes from the issuer info manager for tsmId and is parsed with a
        // default of 0.
        bundle.putInt("issuerMode", StringUtil.parseInt(Router.getIssuerInfoManager(this).getIssuerInfo(this.tsmId).getIssuerMode(), 0));
        bundle.putString("issuer_id", this.tsmId);
        bundle.putInt("card_type", this.uniCardInfo.getType());
        intent.putExtras(bundle);
        // Marks the open-card source as "1" before leaving, as the rebind path also does.
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Needs two things: issuerInfo from the asynchronous lookup, and a stored card found by
     * referenceId. If either is missing it only logs, so a tap before the lookup returns has no
     * effect.
     */
    public final void jumpToBindCardActivity() {
        if (this.issuerInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "maybe query bank issuer info failed so bank issuer info is null", false);
            return;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getBaseContext()).queryCardByReference(this.referenceId);
        if (baseCardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "jumpToBindCardActivity, baseCardInfo is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        intent.putExtra("readd_card", true);
        // The target is named by package and class string rather than a class reference.
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardActivity");
        intent.putExtra("issuer_id", this.tsmId);
        intent.putExtra("card_type", baseCardInfo.getCardType());
        intent.putExtra("issuer_mode", this.issuerInfo.getMode());
        intent.putExtra("reference_id", this.referenceId);
        // The full card number is encrypted before it is put into the intent.
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(baseCardInfo.getCardNumber()));
        intent.putExtra("issuer_name", this.issuerInfo.getIssuerName());
        intent.putExtra("card_request_id", 0L);
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        SafeStartActivityUtil.startActivityPlain(this, intent);
        LogC.infoWithFlag(LOG_TAG, "jump To  bindCardActivity", false);
        finish();
    }

    /**
     * Unlike the default path of handleOpenCardClick, this sets entrance type 0 and adds the
     * personalize-then-activate and next-pay flags for InputCardNumActivity.
     */
    public final void jumpToOpenCard() {
        LogC.infoWithFlag(LOG_TAG, "Jump to open card.", false);
        SafeIntent intent = new SafeIntent(getIntent());
        intent.setClass(this, InputCardNumActivity.class);
        this.cardBiInfo.setEntranceType(0);
        intent.putExtra("key_bi_info", this.cardBiInfo);
        intent.putExtra("personalize_then_active_key", true);
        intent.putExtra("is_next_pay", true);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Builds the card image only when a card was chosen. Ext type 4 overlays the nonreal bitmap
     * and ext type 3 the unreal one.
     */
    public final void addCardView() {
        if (this.uniCardInfo != null) {
            CardAnimImageView cardAnimImageView = new CardAnimImageView(this, getString(this.cardNumShowRes, new Object[]{this.cardDesc}), this.uniCardInfo.getPictureLocalPath(), this.uniCardInfo.getCardGroup(), this.uniCardInfo.getFontColor(), this.uniCardInfo.getAid());
            int cardType = this.uniCardInfo.getExtType();
            LogC.infoWithFlag(LOG_TAG, "the card extType is " + cardType, false);
            if (cardType == 4) {
                cardAnimImageView.setCardStateBitmap(BitMapUtils.decodeResource(getResources(), this.nonrealCardRes));
            } else if (cardType == 3) {
                cardAnimImageView.setCardStateBitmap(BitMapUtils.decodeResource(getResources(), this.unrealCardRes));
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            if (com.huawei.wallet.customview.util.UiUtil.getScreenMode(this) != 1) {
                // Card fills the screen width minus the side margins
                int commonMarginInPx = (int) getResources().getDimension(R.dimen.nfc_card_margin_common);
                // Height is width / 1.6. For example, a 1080 px screen with 48 px margins gives a
                // width of 984 and a height of 615.
                int cardWidth = getResources().getDisplayMetrics().widthPixels - (commonMarginInPx * 2);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, (int) (((double) cardWidth) / CARD_ASPECT_RATIO));
                cardAnimImageView.setLayoutParams(layoutParams);
            } else {
                // Fixed height, width kept at the 984:608 card proportion, centered
                int height = (int) (density * 203.0f);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) ((((float) height) * 984.0f) / 608.0f), height);
                // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the card in the cover
                // layout.
                layoutParams2.addRule(13);
                cardAnimImageView.setLayoutParams(layoutParams2);
            }
            this.coverLayout.addView(cardAnimImageView);
        }
    }

    @Override
    public void onBankIssuerInfo(int errorCode, BankIssuerInfo bankIssuerInfo) {
        LogC.infoWithFlag(LOG_TAG, "queryBankIssuerInfoCallback result is: " + errorCode, false);
        // On failure issuerInfo keeps its previous value, which is null unless an earlier call
        // succeeded.
        if (errorCode != 0 || bankIssuerInfo == null) {
            showQueryError();
        } else {
            this.issuerInfo = bankIssuerInfo;
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_deal_err_card) {
            handleCardStatusClick();
        } else if (id == R.id.btn_open_card) {
            handleOpenCardClick();
        }
        // The click is passed to the analytics instrumentation after handling, whichever button
        // was pressed.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_available_card);
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(findViewById(R.id.root));
        showHead(com.huawei.nfc.R.string.nfc_add_bank_card);
        // The BI info from the intent, tagged with this screen's name, must be ready before any
        // jump forwards it.
        this.cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        this.cardBiInfo.setJumpScr(LOG_TAG);
        initData();
        initView();
        // The issuer lookup only starts when a card with an issuer id was chosen. Otherwise
        // issuerInfo stays null and rebinding stays unavailable.
        if (!TextUtils.isEmpty(this.tsmId)) {
            Router.getCardInfoManager(this).queryBankIssuerInfo(this.tsmId, this);
        }
        addCardView();
    }
}
