/*
 * Renders the result page of a transit card flow, picking one of several layouts by the
 * "show_virtual_result_type" extra: read-card support, open-card success, fallback success, and
 * several failure or timeout pages. onCreate reads the intent into fields, binds views, then
 * initData sends the current resultType to the matching setup method. Button clicks go through
 * onClick to handleResultAction or handleButtonClick, which retry unfinished orders, set a default
 * card, turn on intelligent switching, or start other activities. Later results come back through
 * messageHandler, onUnfinishedOrderHandled, which rewrites resultType and renders again, and
 * onSetDefault, which runs the pending dialogCallback.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardInfolActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.webview.BindCardSuccessDialogActivity;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.PlasticCardInfoReaderUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.common.CommonMarketingViewManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.PlasticCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.ShowReadBusCardHistoryActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own SetCardDefaultCallback and QueryAndHandleUnfinishedOrderCallback: it
 * passes itself to the card APIs, so default-card results arrive in onSetDefault and order retry
 * results arrive in onUnfinishedOrderHandled.
 */
public class ShowVirtualResultActivity extends VirtualCardBaseActivity implements View.OnClickListener,
    SetCardDefaultCallback, QueryAndHandleUnfinishedOrderCallback {
    /**
     * Passed as the key argument to TransportServiceCard in initCardBanner, together with
     * recommendIssuerId.
     */
    public static final String guideOpenCardKey = "read_plastic_card_guide_open_card";

    public static final String logTag3 = "ShowVirtualResultActivity";

    /**
     * Message code that messageHandler handles by storing the TrafficErrorInfo carried in msg.obj
     * and calling refreshErrorViews.
     */
    public static final int trafficErrorWhat = 1005;

    public RelativeLayout notSupportLayout;

    public HwTextView notSupportAddText;

    public HwTextView notSupportAddDescText;

    public HwTextView notSupportAddDescPhoneText;

    public LinearLayout errorInfoLayout;

    public ImageView notSupportImage;

    /**
     * Page selector read from the intent and rewritten by the unfinished-order callbacks.
     * initData, setupResultByType, handleResultAction and onClick compare it against fixed string
     * keys. initParams rejects an empty value, so it is non-empty once onCreate gets past
     * initParams.
     */
    public String resultType;

    /**
     * Body text for the result page. It comes from the intent and is replaced by retry outcomes in
     * onUnfinishedOrderHandled and handleUnfinishedOrderResult.
     */
    public String resultContent;

    public String resultTitle;

    /**
     * Issuer id used for order retries, awards lookup, the instruction URL query, failure records
     * and launched activities. The separate issuerId field is used for the button manager, the fee
     * lookup and the coin award bundle.
     */
    public String virtualIssueId;

    public String issuerId;

    public String cardAid;

    /**
     * Card data from the "CutoverInfo" extra. Besides the card name and id, its getIssuerId,
     * getBankName, getStatusCode and getCardStatus values are parsed as numbers by the balance,
     * link-balance and ride-count code.
     */
    public CutoverInfo cutoverInfo;

    /**
     * Server error details from the intent or from a failed retry. A non-null value whose code is
     * not "0" switches the options menu to the custom-service menu. setupOpenCardSuccessView
     * clears it before rendering.
     */
    public ErrorInfo errorInfo;

    public TrafficErrorInfo trafficErrorInfo;

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, and
     * every case below runs there. Messages that arrive once the activity is finishing are
     * dropped, so late callbacks cannot touch views of a closing page.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ShowVirtualResultActivity.this.isFinishing()) {
                LogC.info(logTag3, "ShowVirtualResultActivity handleMessage, isFinishing, ignore it.");
                return;
            }
            switch (msg.what) {
                // Posted by tryToGetAwardsInfo. The award is stored in the field before use,
                // because openHuaweiCoinPage and the awards icon click read awardsInfo later.
                case 1896:
                    awardsInfo = (LogUploadOpenCardSuccAwardsInfo) msg.obj;
                    if (awardsInfo == null) {
                        LogC.error(logTag3, "ShowVirtualResultActivity handleMessage, OPEN_CARD_SUCC_AWARDS_MSG, awardsInfo is null.");
                        return;
                    }
                    marketingManager.setAwardsInfo(
                        awardsInfo.getAwardName(), awardsInfo.getDisplayText(), awardsInfo.getUploadConfigPath());
                    // Hands this handler to the awards object so that its follow-up messages can
                    // be posted back to this switch.
                    awardsInfo.processAwardsInfo(messageHandler);
                    break;
                case 1898:
                    LogC.info(logTag3, "ShowVirtualResultActivity handleMessage, OPEN_CARD_SUCC_GET_HUAWEI_COIN.");
                    String awardsUrl = (String) msg.obj;
                    // openHuaweiCoinPage reads awardsInfo, so this case depends on the award case
                    // having stored it first.
                    openHuaweiCoinPage(awardsUrl);
                    break;
                case 1897:
                    LogC.info(logTag3, "ShowVirtualResultActivity handleMessage, OPEN_CARD_SUCC_LOAD_AWARDS_ICON.");
                    String imgUrl = (String) msg.obj;
                    if (marketingManager != null && !TextUtils.isEmpty(imgUrl)) {
                        marketingManager.loadAwardsIcon(getApplicationContext(), imgUrl);
                        marketingManager.showMarketingView();
                    }
                    // awardsLoaded is set even when no icon URL came. initData then renders the
                    // current page again.
                    awardsLoaded = true;
                    initData();
                    break;
                case trafficErrorWhat:
                    Object obj = msg.obj;
                    // When the payload is not a TrafficErrorInfo, the previous trafficErrorInfo is
                    // kept and the views are refreshed from it, or from errorInfo if it is still
                    // null.
                    if (obj instanceof TrafficErrorInfo) {
                        trafficErrorInfo = (TrafficErrorInfo) obj;
                    }
                    refreshErrorViews();
                    break;
                case 1009:
                    // Stored for onOptionsItemSelected, which opens this URL from the
                    // custom-service menu item.
                    customActionUrl = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set to this activity in onCreate before anything else reads it.
     */
    public Context context;

    public CardInfoManagerApi cardInfoManagerApi;

    public String validityDate;

    public String busCardNum;

    public TextView cardBalanceText;

    public TextView cardNameText;

    public RelativeLayout tradeRecordsLayout;

    public RelativeLayout cardInfoLayout;

    public RequestOptions imageOptions;

    /**
     * Read from the intent. initCardBanner runs from setupSupportView only when it is non-empty.
     */
    public String recommendIssuerId;

    public TransportServiceCard serviceCard;

    public CardBanner recommendBanner;

    /**
     * Empty until a code 1009 message arrives. Until then the custom menu item asks for the URL
     * again instead of opening a page.
     */
    public String customActionUrl;

    /**
     * Filled in from the traffic card info query started by queryInstructionUrl. It stays null
     * until that callback runs, and openInstructionPage does nothing while it is empty.
     */
    public String instructionUrl;

    /**
     * True when the intent asks for the plastic-card reading flow. It selects the read-success
     * layout, the history menu, the rule links and the behaviour of the back key.
     */
    public boolean readEntityBusCard;

    public HwTextView reasonNameText;

    public HwTextView reasonDescText;

    public HwTextView analyzeNameText;

    public HwTextView analyzeDescText;

    public HwTextView solutionNameText;

    public HwTextView solutionDescText;

    public HwTextView suggestionsNameText;

    public HwTextView suggestionsDescText;

    public HwTextView hintsNameText;

    public HwTextView hintsDescText;

    public LinearLayout readBusCardSuccessLayout;

    public LinearLayout notSupportContainer;

    public LinearLayout nfcWebviewTipsLayout;

    public TextView addSuccessTipText;

    /**
     * Text last put in the add-success tip. It is set only on the paths that do not build the span
     * tip.
     */
    public String successDesc;

    public DialogClickCallback dialogCallback;

    /**
     * Mirrors the default-card checkbox once its listener from setDefaultCardListener is attached.
     * When true, OK on a success page and the back key enable intelligent switching instead of
     * setting a default card.
     */
    public boolean intelligentSwitchRequested;

    /**
     * Set by setCardAsDefault when a shortcut card is in use and the convenient-card mode is off.
     * onSetDefault shows the set-default-once dialog in that case and then clears the flag.
     */
    public boolean defaultCardPending = false;

    public ImageView awardsIconImage;

    /**
     * Filled in by QueryDicsItemCallbackImpl after the read-card rule query. When it is empty the
     * rule texts stay hidden and reportResultButtonClick reports that there is no rule.
     */
    public String ruleUrl;

    public HwButton noRemainAddButton;

    public RelativeLayout readCardContentExLayout;

    public TextView readCardTitleText;

    public TextView readCardContentText;

    public HwButton readCardGoNextButton;

    public HwButton cancelReadButton;

    public CheckBox defaultCardCheckBox;

    /**
     * Service number string loaded in initButtonsAndTexts. It is both the keyword made clickable
     * in solution texts and the value ClickSpan compares against to start a call.
     */
    public String virtualCardServiceNum;

    /**
     * Text behind the phone line on the result page. It is rebuilt in setResultView and replaced
     * by a solution text when that text holds the service number or the recovery keyword.
     */
    public String notSupportText;

    /**
     * Keyword for the one-key recovery link. ClickSpan compares the clicked text with it to start
     * the recovery action.
     */
    public String recoveryText;

    public CheckBox addCardModeRemindCheckBox;

    public LinearLayout addCardModeLinkLayout;

    public ResultButtonManager resultButtonManager;

    /**
     * Never null after initParamsBusCard, which puts "11" in place of an empty extra. That lets
     * setupOpenCardSuccessView call equals on it directly.
     */
    public String applyVirtualType;

    public TextView ruleText;

    public TextView readCardRuleText;

    /**
     * Set when the awards icon message has been handled. It is only read together with awardsInfo,
     * for a log line.
     */
    public boolean awardsLoaded;

    public LogUploadOpenCardSuccAwardsInfo awardsInfo;

    public CommonMarketingViewManager marketingManager;

    public boolean entityBusCardType;

    public View allowView;

    public View virtualNotView;

    public RelativeLayout virtualCardContentLayout;

    public TextView cardTypeText;

    public TextView virtualBalanceText;

    public TextView ridesNumberText;

    public HwButton virtualCardCancelButton;

    public HwButton virtualNoRemainAddButton;

    public TextView virtualContentText;

    public TextView cardTypeSuccessText;

    public TextView virtualBalanceSuccessText;

    public TextView ridesNumberSuccessText;

    public LinearLayout resultButtonsLayout;

    public HwColumnLinearLayout cancelButtonsLayout;

    public HwButton cancelButton;

    public HwButton okButton;

    /**
     * Action of the transport home page. Used by both success exits to go back home before this
     * activity finishes.
     */
    public static final String transMainAction = "com.huawei.wallet.trans.MAIN";

    /**
     * Reports the OK click. Without trafficErrorInfo the detail is "5" and the error id is -1. A
     * button type of "-1" is also reported as "5", with the real error code. Any other button type
     * is sent as it is.
     */
    private void reportResultButtonClick() {
        String errorDetail = "5";
        int errorId = -1;

        if (trafficErrorInfo == null) {
            LogC.info(logTag3, "reportResultButtonClick mTrafficErrorInfo is null");
        } else if ("-1".equals(trafficErrorInfo.getButtonType())) {
            errorDetail = "5";
            errorId = trafficErrorInfo.getErrorCode();
        } else {
            errorDetail = trafficErrorInfo.getButtonType();
            errorId = trafficErrorInfo.getErrorCode();
        }

        // The manager is normally created by refreshErrorViews. It is created here with the same
        // arguments when no error refresh has happened yet.
        if (resultButtonManager == null) {
            resultButtonManager = new ResultButtonManager(ShowVirtualResultActivity.this, okButton,
                issuerId, 5, false);
        }
        // The rule flag is false only when a plastic card is being read and a rule URL has
        // arrived.
        boolean isNoRule = !readEntityBusCard || TextUtils.isEmpty(ruleUrl);
        resultButtonManager.reportClickedEvent(errorDetail, errorId, isNoRule);
    }

    private void reportHianalytics(String tagClick) {
        LinkedHashMap<String, String> stringHashMap = new LinkedHashMap<String, String>();
        // Adds the cached card name for busCardNum to the common event fields, so each read-card
        // event carries the card that was read.
        stringHashMap.put("cardName", PlasticCardInfoReaderUtil.getCachedCardData(context, busCardNum));
        NfcHianalyticsUtil.reportEventWithCommonFields(context, tagClick, "", stringHashMap);
    }

    /**
     * setChecked is called before this listener is attached in initFirstCardCheck, so
     * intelligentSwitchRequested only changes when the user toggles the box.
     */
    private void setDefaultCardListener() {
        defaultCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                intelligentSwitchRequested = isChecked;
                // The tip is hidden only when intelligent switching is off, not requested, and the
                // card count is not exactly one. addSuccessTipText is bound by setAddSuccessTip,
                // which runs after this listener is attached but before any user toggle can fire
                // it.
                boolean isHideAddCardSuccessTip = !IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)
                    && !intelligentSwitchRequested && !hasSingleTrafficCard();
                addSuccessTipText.setVisibility(isHideAddCardSuccessTip ? View.GONE : View.VISIBLE);
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
    }

    /**
     * The callback is stored before any default-card call, because onSetDefault runs
     * dialogCallback.onClickOk when that call finishes. That is what finally returns to the home
     * page.
     */
    private void confirmDialogAndFinish() {
        dialogCallback = new DialogClickCallback() {

            @Override
            public void onClickOk() {
                Intent intent = new Intent(transMainAction);
                ActivityUtil.setIntentPackage(intent, getPackageName());
                SafeStartTransActivityUtil.startActivity(ShowVirtualResultActivity.this, intent);
                ShowVirtualResultActivity.this.finish();
            }

            @Override
            public void onClickCancel() {
                // not implemented
            }
        };
        // A visible, checked default-card box defers leaving the page until onSetDefault. Any
        // other state leaves at once.
        if (defaultCardCheckBox.getVisibility() == View.VISIBLE && defaultCardCheckBox
            .isChecked()) {
            LogC.info(logTag3, "go to change defaultCard");
            setCardAsDefault();
        } else {
            dialogCallback.onClickOk();
        }
    }

    /**
     * Turns on intelligent card switching, then returns home. Each failed precondition (already
     * on, no eligible cards, activation call not returning 0, status call failing) cancels the
     * progress and leaves the user on this page. Only the full path navigates away.
     */
    private void setIntelligentSwitch2() {
        LogC.infoWithFlag(logTag3, "[WhiteCard]setIntelligentSwitch----begin", false);
        showProgress(getString(R.string.nfc_open_swipe_setting));
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            cancelProgress();
            return;
        }
        List<TACardInfo> aidCards = IntelligentSwitchCardUtil.getIntelligentCardList(context);
        if (aidCards == null || aidCards.isEmpty()) {
            cancelProgress();
            return;
        }
        // Any non-zero return from the auto-activate call counts as failure.
        if (IntelligentSwitchCardUtil.setCanBeAutoActivateAids(context, 1) != 0) {
            cancelProgress();
            return;
        }

        boolean isSetIntelligentSwitch = IntelligentSwitchCardUtil.setIntelligentSwitchStatus(
            context, 1);
        if (!isSetIntelligentSwitch) {
            LogC.errorWithFlagRaw(logTag3,
                "setIntelligentSwitch, setIntelligentSwitchStatus return fail", false);

            cancelProgress();
            return;
        }

        // When the auto-NFC view applies, NFC is set to always on and the choice is reported to
        // both analytics channels with the same description text.
        if (AutoNfcOpenUtil.isAutoOpenNfcView()) {
            AutoNfcOpenUtil.setAutoEnableNfc(true);
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            String info = "The selected autoNFC mode is alwaysOn,from ShowBindBusResultActivity setIntelligentSwitch()";
            BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2, info);
            LinkedHashMap<String, String> autoNfcLinkedHashMap = new LinkedHashMap<String, String>();
            autoNfcLinkedHashMap.put("result_info", info);
            WalletReportUtil.reportBIEvent("auto_nfc_mode", autoNfcLinkedHashMap);
        }
        IntelligentSwitchCardUtil.setCfgParaToNfcService(context);
        // Switches the power-button double-click setting on only if it is currently off.
        boolean isDoubleClickBtnOn = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context);
        if (!isDoubleClickBtnOn) {
            DoubleClickPowerBtnUtil.setUiSwitch(this, true);
        }
        // go back to the transport home page
        Intent intent = new Intent(transMainAction);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        SafeStartTransActivityUtil.startActivity(this, new SafeIntent(intent));
        ShowVirtualResultActivity.this.finish();
    }

    /**
     * Uses an award cached for virtualIssueId only if it was created in the last 30 seconds. For
     * example, created at T and read at T+31000 ms, T+30000 is less than now, so it is stale and
     * ignored. The award is posted to messageHandler instead of being handled inline, so it is
     * processed on the handler thread after onCreate finishes.
     */
    private void tryToGetAwardsInfo() {
        LogUploadOpenCardSuccAwardsInfo awardsInfo = LogUploadResponseManager.getOpenCardSuccAwardsInfo(virtualIssueId);

        if (awardsInfo == null) {
            LogC.info(logTag3, "ShowVirtualResultActivity tryToGetAwardsInfo, no awards info yet");
            return;
        }

        long curTimeInMillis = System.currentTimeMillis();
        if (awardsInfo.getCreateTime() + 30 * 1000 < curTimeInMillis) {
            LogC.info(logTag3, "ShowVirtualResultActivity tryToGetAwardsInfo, timestamp is invalid.");
            return;
        } else {
            LogC.info(logTag3, "ShowVirtualResultActivity tryToGetAwardsInfo, get awards info success.");
        }
        // send this to self thru message
        Message msg = new Message();
        msg.what = 1896;
        msg.obj = awardsInfo;
        messageHandler.sendMessage(msg);
    }

    /**
     * Applies safe-side margins to the default-card checkbox. With a 16dp dimension of 48 px and a
     * safe distance of 0, the margins become left 48, right 0, bottom 48. Padding of the read-card
     * content and the not-support block is reset through the safe-side helper. Older ROMs skip all
     * of this.
     */
    private void adjustFailLayoutMargins() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(logTag3, "EMUI Lower Than Need SDK");
            return;
        }
        int sysMargin = getResources().getDimensionPixelOffset(
            com.huawei.wallet.transportationcard.R.dimen.commen_margin_16dp);
        int safeMargin = UiUtil.getSafeSideDistance();
        View readCardContent = findViewById(com.huawei.wallet.transportationcard.R.id.read_card_content);
        UiUtil.setPaddingWithSafeSide(readCardContent, 0, 0, 0, 0);

        CheckBox settingDefaultCheckBox = (CheckBox) findViewById(
            com.huawei.wallet.transportationcard.R.id.setting_default_card);
        ViewGroup.LayoutParams layParam = settingDefaultCheckBox.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // The checkbox keeps its own MarginLayoutParams when it has them. Otherwise a
        // margin-capable copy of its params is made, so setMargins has an effect.
        if (layParam instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layParam;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layParam);
        }
        marginLayoutParams.setMargins(sysMargin + safeMargin, 0, safeMargin, sysMargin);
        settingDefaultCheckBox.setLayoutParams(marginLayoutParams);
        View notSupport = findViewById(com.huawei.wallet.transportationcard.R.id.not_support);
        UiUtil.setPaddingWithSafeSide(notSupport, 0, 0, 0, 0);
    }

    /**
     * With the cloud switch on, only initFirstCardCheck decides the checkbox. Otherwise the box is
     * always shown, and whether the user may change it depends on the current default and
     * convenient-card state.
     */
    private void setupDefaultCardCheck() {
        if (IntelligentSwitchCardUtil.isCloudSwitchOn(context)) {
            initFirstCardCheck();
        } else {
            defaultCardCheckBox.setVisibility(View.VISIBLE);
            boolean defaultCardSet = DefaultCardUtil.isDefaultCardSet(ShowVirtualResultActivity.this);
            boolean isCardInPlungeeArea = false;
            boolean isSupportTrafficOrAccess = ConvenientCardManager.getInstance().isSupportTrafficOrAccess();
            if (isSupportTrafficOrAccess
                && !ConvenientCardUtils.isOffScreenConvenientCardEmpty()) {
                isCardInPlungeeArea = true;
            }
            LogC.debugWithFlag(logTag3, "default card is " + defaultCardSet, false);
            BaseCardInfo defaultCardInfo = DefaultCardUtil.getDefaultCard(ShowVirtualResultActivity.this);

            // The box is editable and unchecked only when no off-screen convenient card is set and
            // either convenient cards are supported, or another card (different aid) is already
            // the default. For example, with no convenient-card support and no default set, the
            // box is disabled and checked, so OK always sets this card as default.
            boolean isSwitchOn = !isCardInPlungeeArea
                && (isSupportTrafficOrAccess || (defaultCardSet
                && defaultCardInfo != null && !TextUtils.equals(defaultCardInfo.getAid(), cardAid)));
            if (isSwitchOn) {
                defaultCardCheckBox.setEnabled(true);
                defaultCardCheckBox.setChecked(false);
            } else {
                defaultCardCheckBox.setEnabled(false);
                defaultCardCheckBox.setChecked(true);
            }
        }
        // The label is chosen on every path. With neither convenient-card support nor fast pay,
        // the layout's text is left unchanged.
        boolean isSupportTrafficOrAccess = ConvenientCardManager.getInstance().isSupportTrafficOrAccess();
        if (isSupportTrafficOrAccess) {
            defaultCardCheckBox.setText(ResourceUtil
                .getStringId(BaseCommonContext.getContext(), "ac_add_check_desc_global"));
        } else if (PhoneFeatureUtil.isFastPaySupported()) {
            defaultCardCheckBox.setText(
                getString(com.huawei.wallet.transportationcard.R.string.transportation_nfc_set_fast_default_card_tips));
        }
    }

    /**
     * Chooses between the two-stage layout, the flat traffic error layout and the errorInfo
     * layout. When both error sources are present it also stores them for the issuer.
     */
    private void refreshErrorViews() {
        if (trafficErrorInfo != null) {
            if (trafficErrorInfo.isTwoStage()) {
                reasonDescText.setVisibility(View.GONE);
                analyzeDescText.setVisibility(View.GONE);
                solutionDescText.setVisibility(View.GONE);
                reasonNameText.setVisibility(View.GONE);
                analyzeNameText.setVisibility(View.GONE);
                solutionNameText.setVisibility(View.GONE);

                // Two-stage errors hide the six reason, analyze and solution views. TwoStageUtil
                // then fills the suggestion and hint views that initView hid.
                new TwoStageUtil(suggestionsNameText, suggestionsDescText, hintsNameText,
                    hintsDescText).setTwoStageView(trafficErrorInfo, ShowVirtualResultActivity.this);
            } else {
                setTrafficErrorViews();
            }

            // A new manager is built on each refresh so the OK button follows the latest error. It
            // replaces any manager made earlier in reportResultButtonClick.
            resultButtonManager = new ResultButtonManager(ShowVirtualResultActivity.this, okButton,
                issuerId, 5, false);
            resultButtonManager.setTrafficButton(trafficErrorInfo);
        } else {
            setErrorViewsFromErrorInfo();
        }

        if (errorInfo != null && trafficErrorInfo != null) {
            saveFailInfoToDb(errorInfo, trafficErrorInfo);
        }
    }

    @Override
    public void onUnfinishedOrderHandled(int result, int resultType, int subCode,
        OrderHandleResultInfo orderHandleResult, ErrorInfo error) {
        // Result 29 returns without dismissing the progress dialog or changing the page.
        if (result == 29) {
            return;
        }
        LogC.info(logTag3, "ShowVirtualResultActivity queryAndHandleUnfinishedOrderCallback, resultCode="
            + result + " resultType=" + resultType);
        // Any other non-zero result switches to the open-card failure page with a message from
        // getOpenCardErrorMessage and the error passed in. The OK button then retries again
        // through handleResultAction.
        if (result != 0) {
            dismissProgressDialog(progressDialog);
            this.resultType = "show_virtual_result_open_card_faile";
            errorInfo = error;
            resultContent = getOpenCardErrorMessage(result);
            initData();
            return;
        }
        if (orderHandleResult != null) {
            LogC.info(logTag3,
                "queryAndHandleUnfinishedOrderCallback total cnt : " + orderHandleResult.toString());
        }
        handleUnfinishedOrderResult(resultType, orderHandleResult);
    }

    /**
     * Only 10002 with at least one issue-card order counts as success. 10002 without orders, 1201
     * and 10000 all end on the failure page with their own text. Other types reach the failure
     * page keeping the previous resultContent.
     */
    private void handleUnfinishedOrderResult(int resultType,
        OrderHandleResultInfo orderHandleResult) {
        switch (resultType) {
            case 1201:
                dismissProgressDialog(progressDialog);
                resultContent = getString(com.huawei.wallet.transportationcard.R.string.nfc_balance_reach_limit);
                break;
            case 10000:
                dismissProgressDialog(progressDialog);
                resultContent = getString(com.huawei.wallet.transportationcard.R.string.nfc_invocate_card_fail_new);
                break;
            case 10002:
                dismissProgressDialog(progressDialog);
                if (orderHandleResult != null && orderHandleResult.getIssueCardOrderCount() > 0) {
                    resultContent = getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.nfc_virtual_abandon_content);
                    this.resultType = "show_virtual_result_open_card_success";
                    initData();
                    // Notifies about the records using the number of issue-card orders, then
                    // refreshes the transportation card list, so other screens can pick up the new
                    // card.
                    BusCardNotificationUtil.queryRecordsAndNotify(ShowVirtualResultActivity.this,
                        virtualIssueId, orderHandleResult.getIssueCardOrderCount());
                    CardInfoManagerApi cardInfoManagerApi = LogicApiFactory
                        .createCardInfoManagerApi(ShowVirtualResultActivity.this.getApplicationContext());
                    cardInfoManagerApi.refreshCardList("transportationCard");
                    // This early return skips the shared failure tail below, which would otherwise
                    // overwrite the success resultType and render the failure page.
                    return;
                }
                resultContent = getString(
                    com.huawei.wallet.transportationcard.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                break;
            default:
                dismissProgressDialog(progressDialog);
                break;
        }
        this.resultType = "show_virtual_result_open_card_faile";
        initData();
    }

    /**
     * Builds the list of cards from the TA store, keeping only those whose issuer row has status
     * 0. The last enabled card is moved to index 0. For example, with [A, B(enabled), C] the
     * result is [B, A, C]. When no card is enabled, defaultCard stays null, contains returns false
     * and the order is kept.
     */
    private List<TrafficCardListItem> queryTrafficCardList() {
        HomeModel model = new HomeModel();
        List<TrafficCardListItem> trafficCardLists = model.toShareCardItems(
            WalletTaManager.getOrInitInstance(context).getCardList());
        List<TrafficCardListItem> result = new ArrayList<TrafficCardListItem>();
        TrafficCardListItem defaultCard = null;
        for (TrafficCardListItem item : trafficCardLists) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(
                item.getIssueId());
            if ((issuerInfoItem != null && issuerInfoItem.getStatus() == 0)) {
                result.add(item);
                if (item.isEnabled()) {
                    defaultCard = item;
                }
            }
        }

        if (result.contains(defaultCard)) {
            result.remove(defaultCard);
            result.add(0, defaultCard);
        }
        return result;
    }

    /**
     * Asks TwoStageUtil for the online custom URL and hands it messageHandler, so any reply can
     * come back through the handler.
     */
    private void loadTwoStageInfo() {
        new TwoStageUtil(this).requestOnlineCustomUrlDefault(messageHandler);
    }

    /**
     * Page dispatcher. It runs again after the awards icon message, retry results and new intents,
     * so each branch sets the visibility of the views it depends on instead of trusting earlier
     * state.
     */
    private void initData() {
        if ("show_virtual_result_support".equals(resultType)) {
            setupSupportView();
        } else if ("show_virtual_result_open_card_success".equals(resultType)) {
            setupOpenCardSuccessView();
        } else if ("show_virtual_result_fallback_success".equals(resultType)) {
            // Fallback success reuses setResultView with the success icon. Here errorInfoLayout is
            // hidden and the description line is shown without the phone line.
            errorInfoLayout.setVisibility(View.GONE);
            setTitle(com.huawei.wallet.transportationcard.R.string.nfc_virtual_btn_recovery);
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_successful_normal,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_bind_success),
                View.VISIBLE);
            notSupportAddDescText.setVisibility(View.VISIBLE);
            notSupportAddDescPhoneText.setVisibility(View.GONE);
        } else {
            // Failure, timeout and any unrecognised type go to setupResultByType. An unrecognised
            // type there only changes the OK label and the rule text.
            setupResultByType();
        }
    }

    /**
     * Must run after initView, because every view here is bound there. The two rule texts get this
     * listener in initButtonsAndTexts instead.
     */
    private void initListener() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        readCardGoNextButton.setOnClickListener(this);
        cancelReadButton.setOnClickListener(this);
        noRemainAddButton.setOnClickListener(this);
        awardsIconImage.setOnClickListener(this);
        tradeRecordsLayout.setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);

        virtualNoRemainAddButton.setOnClickListener(this);
        virtualCardCancelButton.setOnClickListener(this);
    }

    /**
     * Calls the base init first, then binds views. LogUploadResponseManager gets messageHandler
     * here and it is released in onDestroy. initButtonsAndTexts runs last because it needs the
     * error layouts bound above for its margin and elder-mode adjustments.
     */
    private void initView() {
        init();
        notSupportLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rl_not_suport);
        allowView = findViewById(com.huawei.wallet.transportationcard.R.id.allow);
        addCardModeLinkLayout = (LinearLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.ll_add_card_mode_link);
        readCardTitleText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_read_card_title);
        readCardContentExLayout = (RelativeLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.ll_read_card_content_ex);
        readCardContentText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.read_card_content);
        readCardGoNextButton = (HwButton) findViewById(
            com.huawei.wallet.transportationcard.R.id.read_card_go_next_link);
        adjustButtonMinWidth(readCardGoNextButton);
        noRemainAddButton = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.read_card_noremain_add);
        adjustButtonMinWidth(noRemainAddButton);
        cancelReadButton = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.read_card_cancel);
        adjustButtonMinWidth(cancelReadButton);

        notSupportImage = (ImageView) findViewById(com.huawei.wallet.transportationcard.R.id.iv_not_support_inhale);
        notSupportAddText = (HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_card_not_support_add);
        notSupportAddDescText = (HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_card_not_support_add_desc);
        notSupportAddDescPhoneText = (HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_card_not_support_add_desc_phone);
        ImageView cardFaceIv = (ImageView) findViewById(com.huawei.wallet.transportationcard.R.id.cardFaceIv);
        // imageOptions must already exist, which is why onCreate calls initRequestOptions before
        // initView. It supplies the bus card drawable as placeholder, fallback and error image.
        WalletImageLoader.loadImage(new WalletImageRequest(false, "ShowVirtualResultActivity_initView_cardFaceIv", context, cardFaceIv)
                .setUrl(TrafficCardCloudRes.yctVirtualResultImageUrl)
                .setRequestOptions(imageOptions));

        errorInfoLayout = (LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.ll_errorInfo);

        reasonNameText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_reason_name));
        reasonDescText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_reason_desc));
        analyzeNameText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_analyze_name));
        analyzeDescText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_analyze_desc));
        solutionNameText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_solution_name));
        solutionDescText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_solution_desc));
        suggestionsNameText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_suggestions_name));
        suggestionsDescText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_suggestions_desc));
        hintsNameText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_hints_name));
        hintsDescText = ((HwTextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_hints_desc));

        // The suggestion and hint views start hidden. Only the two-stage path in refreshErrorViews
        // shows them.
        suggestionsNameText.setVisibility(View.GONE);
        suggestionsDescText.setVisibility(View.GONE);
        hintsNameText.setVisibility(View.GONE);
        hintsDescText.setVisibility(View.GONE);

        notSupportContainer = ((LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.not_support));
        nfcWebviewTipsLayout = ((LinearLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.nfc_webview_tips_layout));
        awardsIconImage = (ImageView) findViewById(
            com.huawei.wallet.transportationcard.R.id.image_nfc_bind_card_succ_awards_icon);
        LogUploadResponseManager.registerHandler(messageHandler);
        marketingManager = new CommonMarketingViewManager(ShowVirtualResultActivity.this, null,
            com.huawei.wallet.transportationcard.R.id.bind_success_marketing);
        marketingManager.initView();

        virtualNotView = findViewById(com.huawei.wallet.transportationcard.R.id.virtual_not);
        virtualCardContentLayout = (RelativeLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.rl_virtual_card_content);
        cardTypeText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvCardType);
        virtualBalanceText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvVirtualBalance);
        ridesNumberText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvRidesNumber);
        virtualNoRemainAddButton = (HwButton) findViewById(
            com.huawei.wallet.transportationcard.R.id.virtual_card_noremain_add);
        adjustButtonMinWidth(virtualNoRemainAddButton);
        virtualCardCancelButton = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.virtual_card_cancel);
        adjustButtonMinWidth(virtualCardCancelButton);
        virtualContentText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_virtual_content);

        cardTypeSuccessText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvCardTypeSuccess);
        virtualBalanceSuccessText = (TextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tvVirtualBalanceSuccess);
        ridesNumberSuccessText = (TextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tvRidesNumberSuccess);
        initButtonsAndTexts();
    }

    /**
     * Sets the button's minimum width to a share of the screen width: a third in landscape and
     * half otherwise. For example, on a 1080 px wide portrait screen the minimum is 540 px.
     */
    public void adjustButtonMinWidth(HwButton btn) {
        if (btn == null) {
            return;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btn.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(ShowVirtualResultActivity.this) / 3);
        } else {
            btn.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(ShowVirtualResultActivity.this) / 2);
        }
    }

    private void openWebView(String title, String url) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        WalletWebViewActivity.launchWalletWebView(ShowVirtualResultActivity.this,
            walletWebViewIntentData);
    }

    /**
     * Starts the coin award dialog activity with the coin details from awardsInfo, the URL from
     * the handler message, issuerId, and the award name as promotion id. awardsInfo must already
     * be set by the award message.
     */
    private void openHuaweiCoinPage(String webViewUrl) {
        Intent activityIntent = new Intent(ShowVirtualResultActivity.this,
            BindCardSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        HuaweiCoinInfo huaweiCoinInfo = awardsInfo.getCoinInfo();

        bundle.putString("huawei_coin_award_id", huaweiCoinInfo.getAwardId());
        bundle.putString("huawei_coin_award_name", huaweiCoinInfo.getAwardName());
        bundle.putString("huawei_coin_awards_type", huaweiCoinInfo.getAwardType());
        bundle.putString("huawei_coin_awards_obtain_link", huaweiCoinInfo.getAwardObtainLink());
        bundle.putString("huawei_coin_award_cost", huaweiCoinInfo.getAwardCost());
        bundle.putString("huawei_coin_collect_info_type", huaweiCoinInfo.getCollectInfoType());
        bundle.putString("huawei_coin_awards_url", webViewUrl);
        bundle.putString("huawei_coin_issuer_id", issuerId);
        bundle.putString("huawei_coin_promotion_id", awardsInfo.getAwardName());
        activityIntent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(ShowVirtualResultActivity.this, activityIntent);
    }

    /**
     * Opens the default card settings screen by explicit class name, with request code 20001.
     */
    private void startDefaultCardSettings() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
            "com.huawei.wallet.ui.setting.SetDefaultCardActivity");
        SafeStartTransActivityUtil.startActivityForResult(this, intent, 20001);
    }

    /**
     * Action of the OK button for the current resultType. A failed open retries pending orders, a
     * success enables switching or sets the default, the other failures close the page, and a
     * timeout reads the card again. Other types do nothing.
     */
    public final void handleResultAction() {
        switch (resultType) {
            case "show_virtual_result_open_card_faile":
                // The progress dialog stays up until onUnfinishedOrderHandled dismisses it.
                showProgressDialog(progressDialog,
                    getString(com.huawei.wallet.transportationcard.R.string.nfc_bind_bus_opening_card), false, null);
                String flag = "Use queryAndHandleUnfinfishedOrders, because virtual card then open card failed, start to retry open card ,VirtualResultType is "
                    + resultType + ", card issue is " + virtualIssueId + ", from ShowVirtualResultActivity";
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(virtualIssueId, 0,
                    true, ShowVirtualResultActivity.this, flag);
                break;
            case "show_virtual_result_open_card_success":
            case "show_virtual_result_fallback_success":
                // Intelligent switching takes priority over the default-card path, matching
                // onBackPressed.
                if (intelligentSwitchRequested) {
                    setIntelligentSwitch2();
                } else {
                    confirmDialogAndFinish();
                }
                break;
            case "show_virtual_result_fallback_faile":
            case "show_virtual_result_check_failed":
            case "show_virtual_result_notsupport":
                closeActivity();
                break;
            case "read_plastic_card_result_timeout":
                startReadEntityCard();
                break;
            default:
                break;
        }
    }

    /**
     * The third argument is a visibility value for the result button row, not a view id. The
     * method fills the shared title, icon and description views. When an errorInfo has a non-empty
     * code, it asks for error details in the background instead of showing them inline.
     */
    public final void setResultView(int imgResId, String text, int id) {
        notSupportLayout.setVisibility(View.VISIBLE);
        allowView.setVisibility(View.GONE);

        notSupportImage.setImageResource(imgResId);
        notSupportAddText.setText(resultTitle);
        // Rebuilt on each call: the notice text followed by the service number, so the phone line
        // always ends with a clickable number.
        notSupportText = getResources().getString(
            com.huawei.wallet.transportationcard.R.string.not_support_notice_phone) + virtualCardServiceNum;
        notSupportAddDescText.setText(resultContent);
        notSupportAddDescPhoneText.setText(createClickableLink(
            notSupportText, virtualCardServiceNum));
        notSupportAddDescPhoneText.setMovementMethod(LinkMovementMethod.getInstance());

        okButton.setText(text);
        if (errorInfo != null) {
            String code = errorInfo.getErrorCode();
            String errorcode = code;
            LogC.info(logTag3, "setDataView errorStr: " + errorcode);
            // With no error code, the reason, analyze and solution rows come straight from
            // errorInfo, and empty parts are hidden together with their titles. With a code,
            // QueryErrorUtil is given messageHandler to deliver the details later.
            if (StringUtil.isEmpty(errorcode, true)) {
                reasonDescText.setVisibility(StringUtil.isEmpty(errorInfo.getReason(),
                    true) ? View.GONE : View.VISIBLE);
                analyzeDescText.setVisibility(StringUtil.isEmpty(errorInfo.getAnalyze(),
                    true) ? View.GONE : View.VISIBLE);
                solutionDescText.setVisibility(StringUtil.isEmpty(errorInfo.getSolution(),
                    true) ? View.GONE : View.VISIBLE);

                reasonNameText.setVisibility(StringUtil.isEmpty(errorInfo.getReason(),
                    true) ? View.GONE : View.VISIBLE);
                analyzeNameText.setVisibility(StringUtil.isEmpty(errorInfo.getAnalyze(),
                    true) ? View.GONE : View.VISIBLE);
                solutionNameText.setVisibility(StringUtil.isEmpty(errorInfo.getSolution(),
                    true) ? View.GONE : View.VISIBLE);

                reasonDescText.setText(StringUtil.isEmpty(errorInfo.getReason(), true)
                    ? "" : errorInfo.getReason());
                analyzeDescText.setText(StringUtil.isEmpty(errorInfo.getAnalyze(), true)
                    ? "" : errorInfo.getAnalyze());
                String descText = StringUtil.isEmpty(errorInfo.getSolution(), true)
                    ? "" : errorInfo.getSolution();
                // The service number is checked first. A solution containing both keywords gets
                // only the phone link.
                if (descText.contains(virtualCardServiceNum)) {
                    notSupportText = descText;
                    solutionDescText.setText(
                        createClickableLink(descText, virtualCardServiceNum));
                    solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (descText.contains(recoveryText)) {
                    notSupportText = descText;
                    solutionDescText.setText(createClickableLink(descText, recoveryText));
                    solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    solutionDescText.setText(descText);
                }
            } else {
                // An unparseable code is passed as -1.
                QueryErrorUtil.queryErrorInfoInBackground(this, StringUtil.parseInt(code, -1), messageHandler, false, null, null, null);
            }
        } else {
            // Without errorInfo, resultContent is shown as the reason and the phone notice as the
            // solution.
            analyzeDescText.setVisibility(View.GONE);
            analyzeNameText.setVisibility(View.GONE);

            reasonDescText.setText(resultContent);
            analyzeDescText.setText("");
            solutionDescText.setText(createClickableLink(notSupportText, virtualCardServiceNum));
            solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The cancel row is always hidden here. Only the OK row's visibility is driven by the
        // argument.
        cancelButtonsLayout.setVisibility(View.GONE);
        resultButtonsLayout.setVisibility(id);
    }

    /**
     * Runs only while intelligent switching is off. It shows a pre-checked box when the device
     * supports intelligent defaults, or when the card count is not exactly one. Otherwise the box
     * is hidden. When switching is already on, the box keeps the hidden state set by
     * initButtonsAndTexts.
     */
    public final void initFirstCardCheck() {
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            if (IntelligentSwitchCardUtil.isIntelligentDefaultSupported(this)) {
                defaultCardCheckBox.setVisibility(View.VISIBLE);
                defaultCardCheckBox.setChecked(true);
                defaultCardCheckBox.setText(
                    getString(com.huawei.wallet.transportationcard.R.string.transportation_first_card_add_success_des_by_checkbox));
                setDefaultCardListener();
            } else {
                if (!hasSingleTrafficCard()) {
                    defaultCardCheckBox.setVisibility(View.VISIBLE);
                    defaultCardCheckBox.setChecked(true);
                    defaultCardCheckBox.setText(
                        getString(com.huawei.wallet.transportationcard.R.string.transportation_first_card_add_success_des_by_checkbox));
                    setDefaultCardListener();
                } else {
                    defaultCardCheckBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the full filtered card list on each call, reading the TA card list and the issuer
     * table every time.
     */
    private boolean hasSingleTrafficCard() {
        return queryTrafficCardList().size() == 1;
    }

    /**
     * Builds the add-success tip with the settings phrase inserted as a format argument. It then
     * finds that phrase in the result and makes it coloured, bold and clickable to open the
     * default card settings. The span range is [start, start + phrase length). If the formatted
     * tip holds the phrase more than once, only the first occurrence gets it.
     */
    public final void showDefaultCardSpanTip() {
        String successTip = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_read_setting,
            getString(com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_setting));
        String defaultSetting = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_setting);
        SpannableStringBuilder builder = new SpannableStringBuilder(successTip);
        int foregroundStart = successTip.indexOf(defaultSetting);
        int foregroundEnd = foregroundStart + defaultSetting.length();
        builder.setSpan(new ForegroundColorSpan(
                getResources().getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color)),
            foregroundStart, foregroundEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), foregroundStart, foregroundEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                startDefaultCardSettings();
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(
                    com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                // The theme colour is set again in updateDrawState, and the underline removed,
                // because ClickableSpan's default drawing would override the ForegroundColorSpan
                // with link styling.
                textPaint.setUnderlineText(false);
            }
        }, foregroundStart, foregroundEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addSuccessTipText.setMovementMethod(LinkMovementMethod.getInstance());
        addSuccessTipText.setText(builder);
        addSuccessTipText.setContentDescription(builder);
    }

    /**
     * Adds " " plus the rule label to ruleText and styles only the added part. For example, text
     * "Failed" and label "Rule" give "Failed Rule", styled from 6 to 11. The endsWith check makes
     * repeated calls from initData leave the text unchanged.
     */
    public final void appendRuleStyle() {
        String ruleSuffix = " " + getString(
            com.huawei.wallet.transportationcard.R.string.transportation_nfc_read_bus_card_rule);
        if (ruleText.getText().toString().endsWith(ruleSuffix)) {
            return;
        }
        String strRule = ruleText.getText() + ruleSuffix;
        SpannableString spannableString = new SpannableString(strRule);
        spannableString.setSpan(new TextAppearanceSpan(ShowVirtualResultActivity.this,
            com.huawei.wallet.transportationcard.R.style.plastic_car_read_card_rule_style),
            TextUtils.isEmpty(ruleText.getText()) ? 0 : ruleText.getText().length(),
            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleText.setText(spannableString);
    }

    /**
     * Sets title, icon and OK label for the failure and timeout types. Open-card failure and
     * timeout get a retry label, the rest get "got it". The rule link is shown only for
     * plastic-card reading with a known rule URL.
     */
    public final void setupResultByType() {
        if (readEntityBusCard && !TextUtils.isEmpty(ruleUrl)) {
            appendRuleStyle();
            ruleText.setVisibility(View.VISIBLE);
        }
        okButton.setText(com.huawei.wallet.transportationcard.R.string.nfc_cvv_code_introduction_ok);

        if ("show_virtual_result_open_card_faile".equals(resultType)) {
            showFailureHeader();
            setTitle(com.huawei.wallet.transportationcard.R.string.nfc_virtual_add_card);
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_retry),
                View.VISIBLE);
        } else if ("show_virtual_result_fallback_faile".equals(resultType)) {
            showFailureHeader();
            setTitle(com.huawei.wallet.transportationcard.R.string.nfc_virtual_btn_recovery);
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.gotit),
                View.VISIBLE);
        } else if ("show_virtual_result_notsupport".equals(resultType)) {
            showFailureHeader();
            setTitle(com.huawei.wallet.transportationcard.R.string.read_card);
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.gotit),
                View.VISIBLE);
        } else if ("show_virtual_result_check_failed".equals(resultType)) {
            showFailureHeader();
            setTitle(com.huawei.wallet.transportationcard.R.string.read_card);
            // The check-failed and timeout pages hide the title line when no title was passed,
            // instead of showing an empty line.
            if (StringUtil.isEmpty(resultTitle, true)) {
                notSupportAddText.setVisibility(View.GONE);
            } else {
                notSupportAddText.setVisibility(View.VISIBLE);
            }
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.gotit),
                View.VISIBLE);
        } else if ("read_plastic_card_result_timeout".equals(resultType)) {
            showFailureHeader();
            setTitle(com.huawei.wallet.transportationcard.R.string.read_card);
            if (StringUtil.isEmpty(resultTitle, true)) {
                notSupportAddText.setVisibility(View.GONE);
            } else {
                notSupportAddText.setVisibility(View.VISIBLE);
            }
            setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new,
                getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_retry),
                View.VISIBLE);
        }
    }

    /**
     * Converts the card corner radius from pixels to dp for the banner, which also gets the fixed
     * sizes 312 and 125. It then lets TransportServiceCard load the recommendation for
     * recommendIssuerId.
     */
    public final void initCardBanner() {
        float dimension = getResources().getDimension(
            com.huawei.wallet.transportationcard.R.dimen.wallet_corner_radius_card);
        float roundCorner = UiUtil.pxToDp(ShowVirtualResultActivity.this, dimension);
        recommendBanner.setCornerImgWidthAndHeight(roundCorner, 312, 125);
        serviceCard = new TransportServiceCard(ShowVirtualResultActivity.this, recommendBanner,
            recommendIssuerId, guideOpenCardKey);
        serviceCard.loadData();
    }

    /**
     * Plastic-card reading shows cached balance and name for busCardNum, and the banner when an
     * issuer is recommended. Otherwise it shows the add-mode layout with resultContent and lets
     * setupReadCardView choose the buttons. The shared result layout is hidden either way.
     */
    public final void setupSupportView() {
        if (readEntityBusCard) {
            setTitle(com.huawei.wallet.transportationcard.R.string.transportation_nfc_read_virtual_bus_card);

            // HuaweiAnalytics report
            reportHianalytics("TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_SUCCESS");

            if (!TextUtils.isEmpty(ruleUrl)) {
                readCardRuleText.setVisibility(View.VISIBLE);
            }
            readBusCardSuccessLayout.setVisibility(View.VISIBLE);
            allowView.setVisibility(View.GONE);

            // Balance and name come from the reader cache keyed by card number. Nothing is read
            // from the card here.
            String cardBalance = PlasticCardInfoReaderUtil.getCachedBalance(context, busCardNum);
            Object[] cardBalances = {cardBalance};
            String cardName = PlasticCardInfoReaderUtil.getCachedCardData(context, busCardNum);
            CharSequence balance = getResources()
                .getString(com.huawei.wallet.transportationcard.R.string.transportation_nfc_read_virtual_bus_card_balance_money,
                    cardBalances);
            cardBalanceText.setText(balance);
            cardNameText.setText(cardName);
            if (!TextUtils.isEmpty(recommendIssuerId)) {
                initCardBanner();
            }
        } else {
            setTitle(com.huawei.wallet.transportationcard.R.string.read_card);
            readBusCardSuccessLayout.setVisibility(View.GONE);
            allowView.setVisibility(View.VISIBLE);
            addCardModeLinkLayout.setVisibility(View.VISIBLE);
            readCardContentText.setText(resultContent);
            setupReadCardView();
        }
        notSupportLayout.setVisibility(View.GONE);
    }

    /**
     * Renders the open-card success page. It sets up the default-card box, the success header, the
     * add-success tip and the card summary (name, balance and ride count from cutoverInfo).
     */
    public final void setupOpenCardSuccessView() {
        errorInfoLayout.setVisibility(View.GONE);
        setTitle(com.huawei.wallet.transportationcard.R.string.nfc_bind_sucess);

        // Runs before setAddSuccessTip, which binds addSuccessTipText. The checkbox listener
        // attached here only reads that view on a later user toggle.
        setupDefaultCardCheck();

        // errorInfo is cleared so setResultView takes its no-error branch and does not start a
        // background error query on a success page. This also makes the options menu use the
        // no-error branch.
        errorInfo = null;
        setResultView(com.huawei.wallet.transportationcard.R.drawable.ic_successful_normal, getResources().getString(
            com.huawei.wallet.transportationcard.R.string.nfc_bind_success), View.VISIBLE);
        notSupportAddDescText.setVisibility(View.VISIBLE);
        notSupportAddDescPhoneText.setVisibility(View.GONE);

        if (awardsInfo != null && awardsLoaded) {
            LogC.info(logTag3, "VirtualReadCardActivity updateView, show imgOpenCardSuccAwards.");
        }
        // The awards icon is hidden on this page whether or not an award is loaded. The check
        // above only logs.
        awardsIconImage.setVisibility(View.GONE);
        notSupportContainer.setVisibility(View.GONE);
        nfcWebviewTipsLayout.setVisibility(View.VISIBLE);
        setAddSuccessTip();
        cardTypeSuccessText.setText(StringUtil.isEmpty(cutoverInfo.getCardName(),
            true) ? "" : cutoverInfo.getCardName());
        if (applyVirtualType.equals("11")) {
            // For type "11" the balance line is built from two amounts: the link balance from
            // formatLinkBalance and the amount for mode "10".
            Object[] voidedBalances = {formatLinkBalance(),
                    formatBalance("10")};
            virtualBalanceSuccessText.setText(getString(
                com.huawei.wallet.transportationcard.R.string.transportation_virtual_card_show_balance_desc,
                voidedBalances));
        } else {
            virtualBalanceSuccessText.setText(formatBalanceText());
        }
        // The ride count comes from cutoverInfo.getCardStatus. The same number picks the plural
        // form and is formatted for the current locale.
        Object[] rideCountBalances = {NumberFormat.getInstance().format(TransportNumberUtil
                .toInt(cutoverInfo.getCardStatus()))
        };
        int count = TransportNumberUtil.toInt(cutoverInfo.getCardStatus());
        String rides = getResources().getQuantityString(
            com.huawei.wallet.transportationcard.R.plurals.nfc_bus_card_ride_times_name, count, rideCountBalances);
        ridesNumberSuccessText.setText(rides);

    }

    /**
     * Puts a space before each "[" in the analyze text. For example, "a[b[c" splits into a, b, c
     * and becomes "a [b [c". A text starting with "[" gives " [..." because the first part is
     * empty. Text without "[" is returned unchanged. Callers check that the analyze text is
     * non-empty first.
     */
    public final String formatErrorAnalyze() {
        StringBuffer analyze = new StringBuffer();
        if (errorInfo.getAnalyze().contains("[")) {
            String[] stepanalyze = errorInfo.getAnalyze().split("\\[");
            analyze.append(stepanalyze[0]);
            for (int i = 1; i < stepanalyze.length; i++) {
                analyze.append(" [" + stepanalyze[i]);
            }
            return analyze.toString();
        }
        return errorInfo.getAnalyze();
    }

    /**
     * Starts the card reader with mode "10", the tag and card data, and the last three characters
     * of the card id. For example, card id "12345678" gives "678". This page then finishes.
     */
    public final void startVirtualReadCard() {
        final Intent intent = new Intent(ShowVirtualResultActivity.this, VirtualReadCardActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("virtual_issueid", virtualIssueId);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("virtual_add_mode", "10");
        intent.putExtra("card_no", cutoverInfo.getCardId());
        intent.putExtra("traffic_card_name", cutoverInfo.getCardName());
        intent.putExtra("card_nfc_tag", tag);
        intent.putExtra("card_aid", cardAid);
        intent.putExtra("applyVirtualType", "10");
        intent.putExtra("traffic_card_request_id", 0);
        intent.putExtra("Jump_to_key", 1);
        intent.putExtra("card_num_three", cutoverInfo.getCardId().substring(
            cutoverInfo.getCardId().length() - 3));
        intent.putExtra("CutoverInfo", cutoverInfo);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * isAgainAdd keeps the current applyVirtualType as the add mode, while false forces mode "10".
     * This page finishes after starting the input screen.
     */
    public final void startVirtualInputCard(boolean isAgainAdd) {
        Intent intent = new Intent(ShowVirtualResultActivity.this, VirtualInputCardActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("virtual_issueid", virtualIssueId);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("virtual_add_mode", isAgainAdd ? applyVirtualType : "10");
        intent.putExtra("card_no", cutoverInfo.getCardId());
        intent.putExtra("traffic_card_name", cutoverInfo.getCardName());
        intent.putExtra("card_nfc_tag", tag);
        intent.putExtra("card_aid", cardAid);
        intent.putExtra("traffic_card_request_id", 0);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * The issuer, validity date and card number go in a bundle under "bus_card_data". The
     * plastic-card flag goes in the intent itself.
     */
    public final void startCardInfo() {
        // HuaweiAnalytics report
        reportHianalytics("TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_CARDINFO");
        Bundle bundle = new Bundle();
        Intent actIntent = new Intent();
        ActivityUtil.setIntentPackage(actIntent, getPackageName());
        actIntent.setClass(ShowVirtualResultActivity.this, BuscardInfolActivity.class);
        actIntent.putExtra("read_entity_bus_card", readEntityBusCard);
        bundle.putString("bus_card_issuer_id", virtualIssueId);
        bundle.putString("bus_card_validate_date", validityDate);
        bundle.putString("bus_card_id", busCardNum);
        actIntent.putExtra("bus_card_data", bundle);

        SafeStartTransActivityUtil.startActivity(this, actIntent);
    }

    /**
     * Opens the plastic card trade records for busCardNum under virtualIssueId, with the entity
     * card type flag.
     */
    public final void startTradeRecords() {
        // HuaweiAnalytics report
        reportHianalytics("TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_RECORDS");
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClass(ShowVirtualResultActivity.this, PlasticCardTradeRecordActivity.class);
        intent.putExtra("traffic_card_issuerId", virtualIssueId);
        intent.putExtra("read_entity_bus_card_num", busCardNum);
        intent.putExtra("entity_bus_card_type", entityBusCardType);

        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    public final void startReadBusCardHistory() {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClass(ShowVirtualResultActivity.this, ShowReadBusCardHistoryActivity.class);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * Returns oldAmount minus newAmount, computed with BigDecimal. For example, 1500 and 500 give
     * 1000. A negative result is returned as it is.
     */
    public final long subtractAmounts(long oldAmount, long newAmount) {
        BigDecimal oldBigDecimal = new BigDecimal(oldAmount);
        BigDecimal recoverAmount = oldBigDecimal.subtract(new BigDecimal(newAmount));
        return recoverAmount.longValue();
    }

    /**
     * Maps the traffic error's reason, detail and suggestion onto the reason, analyze and solution
     * rows. Empty parts hide both the text and its title. Callers run it only when
     * trafficErrorInfo is non-null.
     */
    public final void setTrafficErrorViews() {
        reasonDescText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorReason(), true)
            ? View.GONE : View.VISIBLE);
        analyzeDescText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorDetail(), true)
            ? View.GONE : View.VISIBLE);
        solutionDescText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorSuggest(), true)
            ? View.GONE : View.VISIBLE);

        reasonNameText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorReason(), true)
            ? View.GONE : View.VISIBLE);
        analyzeNameText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorDetail(), true)
            ? View.GONE : View.VISIBLE);
        solutionNameText.setVisibility(StringUtil.isEmpty(trafficErrorInfo.getErrorSuggest(), true)
            ? View.GONE : View.VISIBLE);

        reasonDescText.setText(
            StringUtil.isEmpty(trafficErrorInfo.getErrorReason(), true) ? "" : trafficErrorInfo
                .getErrorReason());
        analyzeDescText.setText(
            StringUtil.isEmpty(trafficErrorInfo.getErrorDetail(), true) ? "" : trafficErrorInfo
                .getErrorDetail());
        String descText = StringUtil.isEmpty(trafficErrorInfo.getErrorSuggest(), true) ? ""
            : trafficErrorInfo.getErrorSuggest();
        // The same keyword order as setResultView: the service number link wins over the recovery
        // link.
        if (descText.contains(virtualCardServiceNum)) {
            notSupportText = descText;
            solutionDescText.setText(createClickableLink(descText, virtualCardServiceNum));
            solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (descText.contains(recoveryText)) {
            notSupportText = descText;
            solutionDescText.setText(createClickableLink(descText, recoveryText));
            solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            solutionDescText.setText(descText);
        }
    }

    /**
     * Sets fixed dip sizes on the read-success texts and the rule link. It needs
     * readBusCardSuccessLayout, tradeRecordsLayout, cardInfoLayout and readCardRuleText to be
     * bound, which is why initButtonsAndTexts calls it after finding them.
     */
    public final void adjustElderModeTextSize() {
        if (!ElderModeUtil.isElderModeActive()) {
            // If elder mode is not active, we don't have to
            // adjust the font size.
            return;
        }

        ((TextView) readBusCardSuccessLayout.findViewById(com.huawei.wallet.transportationcard.R.id.tvCardTitle))
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        ((TextView) readBusCardSuccessLayout.findViewById(com.huawei.wallet.transportationcard.R.id.tvCardBalance))
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        ((TextView) readBusCardSuccessLayout.findViewById(com.huawei.wallet.transportationcard.R.id.tvCardName))
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        ((TextView) tradeRecordsLayout.findViewById(com.huawei.wallet.transportationcard.R.id.tvNfcTradeRecord))
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        ((TextView) cardInfoLayout.findViewById(com.huawei.wallet.transportationcard.R.id.tvCardInfo))
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        readCardRuleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
    }

    /**
     * Stores the failure details for virtualIssueId through a content resolver. Fields from
     * errorInfo and trafficErrorInfo are copied only when present. Nothing is written without an
     * issuer id, or when both errors are null.
     */
    public final void saveFailInfoToDb(ErrorInfo errorInfo, TrafficErrorInfo trafficErrorInfo) {
        if (StringUtil.isEmpty(virtualIssueId, true)) {
            LogC.info(logTag3, "updateFailInfoDB mVirtualIssueId is empty");
            return;
        }
        if (errorInfo == null && trafficErrorInfo == null) {
            LogC.info(logTag3, "updateFailInfoDB no error can update");
            return;
        }
        TrafficCardOperateFailItem failItem = new TrafficCardOperateFailItem();
        failItem.setIssuerId(virtualIssueId);
        if (errorInfo != null) {
            failItem.setReason(errorInfo.getReason());
            failItem.setAnalyzeDesc(errorInfo.getAnalyze());
            failItem.setSolution(errorInfo.getSolution());
        }

        if (trafficErrorInfo != null) {
            failItem.setSuggestNew(trafficErrorInfo.getSuggestNew());
            failItem.setTips(trafficErrorInfo.getTips());
            failItem.setAddress(trafficErrorInfo.getAddress());
            failItem.setButtonType(trafficErrorInfo.getButtonType());
            failItem.setTwoStage(trafficErrorInfo.isTwoStage());
        }

        ContentResolver conRes = context.getContentResolver();
        if (conRes != null) {
            TrafficCardOperaFailOperator ffoOperator = new TrafficCardOperaFailOperator(
                conRes);
            ffoOperator.insertOrUpdate(failItem);
        }
    }

    /**
     * Does nothing until the instruction URL query has returned a URL, or when the title is empty.
     */
    public final void openInstructionPage(String title) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(instructionUrl)) {
            openWebView(title, instructionUrl);
        }
    }

    /**
     * Binds addSuccessTipText and fills it. With the cloud switch on, the text depends on whether
     * intelligent switching is already on. Otherwise a fixed success description is used.
     */
    public final void setAddSuccessTip() {
        addSuccessTipText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.add_bus_card_success_tip);
        if (IntelligentSwitchCardUtil.isCloudSwitchOn(context)) {
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
                setAddSuccessText(getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_intelligent_global));
            } else {
                setAddSuccessText(getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_first_card_add_success_des_by_intelligent_global));
            }
        } else {
            successDesc = getString(
                com.huawei.wallet.transportationcard.R.string.transportation_virtual_card_show_success_desc);
            addSuccessTipText.setText(successDesc);
        }
    }

    /**
     * Shows progress and asks the card API to make cardAid the default. Convenient-card mode uses
     * the off-screen convenient card call, and other devices use setCardDefault. Both get this
     * activity as the callback, so the outcome arrives in onSetDefault, which runs dialogCallback.
     */
    public final void setCardAsDefault() {
        showProgress(getString(R.string.nfc_open_swipe_setting));
        // The once-dialog is shown in onSetDefault only when a shortcut card is in use and
        // convenient-card mode is off.
        if (DefaultCardUtil.isUsedShortcutCard(ShowVirtualResultActivity.this) && !ConvenientCardManager
            .getInstance().isSupportTrafficOrAccess()) {
            defaultCardPending = true;
        }
        // The API is created on first use and reused for later default-card requests.
        if (cardInfoManagerApi == null) {
            cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(ShowVirtualResultActivity.this);
        }
        if (ConvenientCardManager.getInstance().isSupportTrafficOrAccess()) {
            cardInfoManagerApi.setOffScreenConvenientCard(cardAid, true, 2,
                ShowVirtualResultActivity.this);
        } else {
            cardInfoManagerApi.setCardDefault(cardAid, true, ShowVirtualResultActivity.this, 2);
        }
    }

    /**
     * On devices without intelligent default support and a card count other than one, the span tip
     * with the settings link replaces the given text, and successDesc is not updated.
     */
    public final void setAddSuccessText(String hintText) {
        if (IntelligentSwitchCardUtil.isIntelligentDefaultSupported(this)) {
            successDesc = hintText;
        } else {
            if (!hasSingleTrafficCard()) {
                showDefaultCardSpanTip();
                return;
            } else {
                successDesc = hintText;
            }
        }
        addSuccessTipText.setText(successDesc);
    }

    /**
     * Shows reason, analyze and solution from errorInfo, hiding empty rows with their titles. The
     * analyze text goes through formatErrorAnalyze. Without errorInfo all six views are hidden.
     */
    public final void setErrorViewsFromErrorInfo() {
        if (errorInfo != null) {
            reasonDescText.setVisibility(StringUtil.isEmpty(errorInfo.getReason(),
                true) ? View.GONE : View.VISIBLE);
            analyzeDescText.setVisibility(StringUtil.isEmpty(errorInfo.getAnalyze(),
                true) ? View.GONE : View.VISIBLE);
            solutionDescText.setVisibility(StringUtil.isEmpty(errorInfo.getSolution(),
                true) ? View.GONE : View.VISIBLE);

            reasonNameText.setVisibility(StringUtil.isEmpty(errorInfo.getReason(),
                true) ? View.GONE : View.VISIBLE);
            analyzeNameText.setVisibility(StringUtil.isEmpty(errorInfo.getAnalyze(),
                true) ? View.GONE : View.VISIBLE);
            solutionNameText.setVisibility(StringUtil.isEmpty(errorInfo.getSolution(),
                true) ? View.GONE : View.VISIBLE);

            reasonDescText.setText(StringUtil.isEmpty(errorInfo.getReason(), true)
                ? "" : errorInfo.getReason());
            analyzeDescText.setText(StringUtil.isEmpty(errorInfo.getAnalyze(), true)
                ? "" : formatErrorAnalyze());

            String descText = StringUtil.isEmpty(errorInfo.getSolution(), true)
                ? "" : errorInfo.getSolution();
            if (descText.contains(virtualCardServiceNum)) {
                notSupportText = descText;
                solutionDescText.setText(createClickableLink(descText, virtualCardServiceNum));
                solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (descText.contains(recoveryText)) {
                notSupportText = descText;
                solutionDescText.setText(createClickableLink(descText, recoveryText));
                solutionDescText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                solutionDescText.setText(descText);
            }
        } else {
            reasonDescText.setVisibility(View.GONE);
            analyzeDescText.setVisibility(View.GONE);
            solutionDescText.setVisibility(View.GONE);

            reasonNameText.setVisibility(View.GONE);
            analyzeNameText.setVisibility(View.GONE);
            solutionNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error block at its orientation width and hides the plain description and phone
     * lines, which the success pages use instead.
     */
    public final void showFailureHeader() {
        errorInfoLayout.setVisibility(View.VISIBLE);
        adjustInfoLayoutWidth();
        notSupportAddDescText.setVisibility(View.GONE);
        notSupportAddDescPhoneText.setVisibility(View.GONE);
    }

    /**
     * Converts cutoverInfo.getIssuerId() through MoneyUtil.convertFenToYuan and formats it with at
     * least two decimals. The integer part picks the plural form. For example, a converted "12.5"
     * shows as 12.50 in the current locale with count 12. Unparseable text leaves 0 and count 0.
     */
    public final String formatBalanceText() {
        String strBalance = MoneyUtil.convertFenToYuan(cutoverInfo
            .getIssuerId());
        double currNum = 0f;
        int count = 0;
        try {
            currNum = Double.parseDouble(strBalance);
            count = Integer.parseInt(strBalance.split("\\.")[0]);
        } catch (NumberFormatException e) {
            LogC.info(logTag3, "getBalanceFormat NumberFormatException");
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        Object[] rideBalances = {
            numberFormat.format(currNum)
        };
        String rides = getResources().getQuantityString(
            com.huawei.wallet.transportationcard.R.plurals.readed_card_success_content_yuan, count, rideBalances);
        return rides;
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Matches the OK path on success pages. A requested switch enables it first, plastic-card
     * reading just reports and closes, and everything else goes through the default-card check
     * before returning home.
     */
    @Override
    public void onBackPressed() {
        if (intelligentSwitchRequested) {
            setIntelligentSwitch2();
        } else if (readEntityBusCard) {
            reportHianalytics("TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_RETURN");
            finish();
        } else {
            confirmDialogAndFinish();
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Repeated clicks on the same view id are dropped, but still reported to instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.info(logTag3, "view is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (com.huawei.wallet.transportationcard.R.id.btn_ok == id) {
            LogC.info(logTag3, logTag3 + ": Click on btn_ok");
            // The click is reported before the action runs, because handleResultAction may finish
            // the activity.
            reportResultButtonClick();
            handleResultAction();
        } else if (com.huawei.wallet.transportationcard.R.id.btn_cancel == id) {
            LogC.info(logTag3, logTag3 + ": Click on btn_cancel");
            // Cancel only retries pending orders on the open-card failure page, sending the
            // outcome to onUnfinishedOrderHandled. On other pages it does nothing.
            if ("show_virtual_result_open_card_faile".equals(resultType)) {
                String flag = "Use queryAndHandleUnfinfishedOrders, because click cancel after virtual card , VirtualResultType is "
                    + resultType + ", card issue is " + virtualIssueId + ", from ShowVirtualResultActivity";
                showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(virtualIssueId, 0,
                    true, ShowVirtualResultActivity.this, flag);
            }
        }

        // Runs for every click. The OK and cancel ids match none of its branches, so each click is
        // handled once.
        handleButtonClick(id);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles the read-card, awards, records, info, rule, cancel and add buttons by view id. Ids
     * that match no branch are ignored.
     */
    public final void handleButtonClick(int id) {
        if (com.huawei.wallet.transportationcard.R.id.read_card_go_next_link == id) {
            LogC.info(logTag3, logTag3 + ": Click on read_card_go_next_link");
            startVirtualInputCard(true);
        } else if (com.huawei.wallet.transportationcard.R.id.image_nfc_bind_card_succ_awards_icon == id) {
            LogC.info(logTag3, logTag3 + ": Click on imgOpenCardSuccAwards");
            // The awards click needs an upload config path, so the awards page is not opened
            // without one.
            if (awardsInfo.getUploadConfigPath() == null) {
                LogC.error(logTag3, "ShowBindBusResultActivity onCreate: awardsInfo.uploadConfigPath is null");
                return;
            }
            // The awards page opens from this callback once onSetDefault runs it, which happens
            // after the default-card request below.
            dialogCallback = new DialogClickCallback() {

                @Override
                public void onClickOk() {
                    openAwardsPage(awardsInfo.getAwardName(), awardsInfo.getDisplayText(),
                        awardsInfo.getUploadConfigPath());
                    cancelProgress();
                }

                @Override
                public void onClickCancel() {
                    // show nothing
                }
            };
            setCardAsDefault();
        } else if (com.huawei.wallet.transportationcard.R.id.rlTransRecords == id) {
            startTradeRecords();
        } else if (com.huawei.wallet.transportationcard.R.id.rlCardInfo == id) {
            startCardInfo();
        } else if (com.huawei.wallet.transportationcard.R.id.check_read_card_rule_tv == id
            || com.huawei.wallet.transportationcard.R.id.read_card_rule_tv == id) {
            TransportJumpUtil.openWebViewPage(ShowVirtualResultActivity.this, ruleUrl, "");
        } else if (com.huawei.wallet.transportationcard.R.id.read_card_cancel == id
            || com.huawei.wallet.transportationcard.R.id.virtual_card_cancel == id) {
            LogC.info(logTag3, logTag3 + ": Click on read_card_cancel");
            finish();
        } else if (com.huawei.wallet.transportationcard.R.id.read_card_noremain_add == id) {
            LogC.info(logTag3, logTag3 + ": Click on read_card_noremain_add");
            startVirtualInputCard(false);
        } else if (com.huawei.wallet.transportationcard.R.id.virtual_card_noremain_add == id) {
            LogC.info(logTag3, logTag3 + ": new Click on virtual_card_noremain_add");
            startVirtualReadCard();
        }
    }

    /**
     * The order matters. The intent must be parsed before the instruction URL query, which uses
     * virtualIssueId. The views must exist before the awards message, listeners and initData touch
     * them. The two-stage URL request runs last so its reply finds a fully built page.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.huawei.wallet.transportationcard.R.layout.nfc_activity_show_result);
        context = this;
        initRequestOptions();
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing result type ends the activity before any view is bound.
        if (!initParams(intent)) {
            LogC.error(logTag3, "ShowVirtualResultActivity, initParams failed");
            finish();
            return;
        }
        queryInstructionUrl();
        initView();
        tryToGetAwardsInfo();
        initListener();
        initData();
        loadTwoStageInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An error code of "0" counts as no error. Those pages get the read-history menu, and only
        // when reading a plastic card.
        if (errorInfo == null || "0".equals(errorInfo.getErrorCode())) {
            if (readEntityBusCard) {
                getMenuInflater().inflate(com.huawei.wallet.transportationcard.R.menu.read_plastic_card_history_menu, menu);
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    MenuItem reference = menu.findItem(com.huawei.wallet.transportationcard.R.id.menu_history);
                    Drawable drawable = getResources().getDrawable(
                        com.huawei.wallet.transportationcard.R.drawable.ic_plastic_card_read_history);
                    int textColor = getResources().getColor(com.huawei.base.R.color.wallet_color_primary);
                    // In dark theme the menu icon is tinted with the primary colour, using
                    // SRC_ATOP so only the icon's own pixels change.
                    drawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
                    reference.setIcon(drawable);
                }
            } else {
                LogC.info(logTag3, "onCreateOptionsMenu no need menu");
            }
        } else {
            // Error pages show the custom-service menu only when the China service check passes.
            if (WalletCardInfoManagerUtil.isChinaService(context)) {
                getMenuInflater().inflate(com.huawei.wallet.transportationcard.R.menu.buscard_result_menu, menu);
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    MenuItem reference = menu.findItem(com.huawei.wallet.transportationcard.R.id.action_custom);
                    Drawable drawable = getResources().getDrawable(
                        com.huawei.wallet.transportationcard.R.drawable.custom);
                    int textColor = getResources().getColor(com.huawei.base.R.color.wallet_color_primary);
                    drawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
                    reference.setIcon(drawable);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the handler registered in initView, so the logging manager stops posting
        // messages to this destroyed page.
        LogUploadResponseManager.unRegisterHandler();
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * The new intent replaces the stored one and its extras are parsed again. Views bound in
     * onCreate are reused and only initData runs, so list and marketing setup are not repeated.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!initParams(intent)) {
            LogC.error(logTag3, "onNewIntent, initParams failed");
            finish();
            return;
        }
        initData();
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (WalletDoubleClickUtil.isRepeatIntClick(item.getItemId())) {
            LogC.info(logTag3, "item is DoubleClick, return");
            ViewClickInstrumentation.clickOnMenuItem(ShowVirtualResultActivity.this, item);
            return false;
        }
        if (item.getItemId() == com.huawei.wallet.transportationcard.R.id.menu_history) {
            startReadBusCardHistory();
        } else if (item.getItemId() == com.huawei.wallet.transportationcard.R.id.action_custom) {
            // Without a stored URL, the request is repeated with no handler, so this call cannot
            // deliver a URL to messageHandler. The click itself opens nothing.
            if (StringUtil.isEmpty(customActionUrl, false)) {
                new TwoStageUtil(this).requestOnlineCustomUrlDefault(null);
                boolean result = super.onOptionsItemSelected(item);
                ViewClickInstrumentation.clickOnMenuItem(ShowVirtualResultActivity.this, item);
                return result;
            } else {
                openQaPage(customActionUrl);
            }
        }
        boolean result = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(ShowVirtualResultActivity.this, item);
        return result;
    }

    /**
     * Restarts the plastic card reading screen and closes this page. The OK button uses it on the
     * timeout page.
     */
    public final void startReadEntityCard() {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClass(ShowVirtualResultActivity.this, VirtualReadCardActivity.class);
        intent.putExtra("read_entity_bus_card", true);
        SafeStartTransActivityUtil.startActivity(this, intent);
        ShowVirtualResultActivity.this.finish();
    }

    /**
     * The same default bus card drawable is used while loading, for a null URL, and on load
     * errors.
     */
    public final void initRequestOptions() {
        imageOptions = new RequestOptions()
                .placeholder(com.huawei.wallet.transportationcard.R.drawable.bus_card_default)
                .fallback(com.huawei.wallet.transportationcard.R.drawable.bus_card_default)
                .error(com.huawei.wallet.transportationcard.R.drawable.bus_card_default);
    }

    /**
     * Tag discoveries are ignored while this page is shown.
     */
    @Override
    public void onCardTagDiscovered() {
    }

    @Override
    public int getReaderFlags() {
        return baseReaderFlags;
    }

    /**
     * For type "11" compares two amounts from cutoverInfo. When the getIssuerId amount is below
     * the link amount (status code, or bank name when the status code is empty), it shows the
     * low-balance layout with a fee row. For example, 300 against 500 takes that path. Other
     * types, equal or higher amounts, and unparseable values (both left at 0) take the default
     * layout.
     */
    public final void setupReadCardView() {
        if ("11".equals(applyVirtualType)) {
            virtualNotView.setVisibility(View.VISIBLE);
            allowView.setVisibility(View.GONE);
            addCardModeLinkLayout.setVisibility(View.GONE);

            String linkBalance = cutoverInfo.getBankName();
            String cardLinkBalance = cutoverInfo.getStatusCode();
            if (!StringUtil.isEmpty(cardLinkBalance, true)) {
                linkBalance = cardLinkBalance;
            }

            long recoverAmountNum = 0;
            long inhaleAmountNum = 0;
            try {
                recoverAmountNum = Long.parseLong(linkBalance);
                inhaleAmountNum = Long.parseLong(cutoverInfo.getIssuerId());
            } catch (NumberFormatException e) {
                LogC.info(logTag3, "initLinkInfo NumberFormatException");
            }
            boolean linkBalanceFlag = inhaleAmountNum >= recoverAmountNum;
            View feeItemView = null;
            if (!linkBalanceFlag) {
                LayoutInflater inflater = LayoutInflater.from(this);
                feeItemView = inflater.inflate(
                    com.huawei.wallet.transportationcard.R.layout.layout_virtual_reserved_desc, null);

                // The fee text adds the issuer's fee to the converted "0" amount.
                Object[] voidedFeeBalances = {MoneyUtil.addAmount(
                        MoneyUtil.convertFenToYuan("0"),
                        IssuerInfoUtils.getIssuerInfo(this, this.issuerId).getFee())};

                String voidedFeeText = getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_wallet_vritual_add_card_fee,
                        voidedFeeBalances);
                HwTextView voidedFeeTextView = (HwTextView) feeItemView.findViewById(
                    com.huawei.wallet.transportationcard.R.id.tv_voided_fee);
                voidedFeeTextView.setText(voidedFeeText);

                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The fee row is added to virtualCardContentLayout, replacing any row added by an
                // earlier pass through this branch.
                View oldFeeItemView = virtualCardContentLayout.findViewWithTag("voided_fee_item");
                if (oldFeeItemView != null) {
                    virtualCardContentLayout.removeView(oldFeeItemView);
                }
                feeItemView.setTag("voided_fee_item");
                virtualCardContentLayout.addView(feeItemView, itemParams);

            }
            // The low-balance path hides the read-card buttons and extra layout, fills the
            // low-balance texts, ride count and card summary, and returns before the default
            // button setup below.
            if (!linkBalanceFlag) {
                readCardGoNextButton.setVisibility(View.GONE);
                cancelReadButton.setVisibility(View.GONE);
                noRemainAddButton.setVisibility(View.GONE);
                noRemainAddButton.setText(
                    com.huawei.wallet.transportationcard.R.string.transportation_wallet_vritual_voided_add);
                readCardContentExLayout.setVisibility(View.GONE);
                readCardTitleText.setText(
                    com.huawei.wallet.transportationcard.R.string.transportation_wallet_vritual_balance_low);
                readCardContentText.setText(getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_wallet_vritual_balance_descnew,
                    formatBalanceText()));
                virtualNoRemainAddButton.setText(
                    com.huawei.wallet.transportationcard.R.string.transportation_wallet_vritual_voided_add);
                cardTypeText.setText(cutoverInfo.getCardName());
                virtualBalanceText.setText(formatBalanceText());
                Object[] rideCountBalances = {NumberFormat.getInstance().format(TransportNumberUtil
                        .toInt(cutoverInfo.getCardStatus()))
                };
                int count = TransportNumberUtil.toInt(cutoverInfo.getCardStatus());
                String rides = getResources().getQuantityString(
                    com.huawei.wallet.transportationcard.R.plurals.nfc_bus_card_ride_times_name, count,
                    rideCountBalances);
                ridesNumberText.setText(rides);
                virtualContentText.setText(getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_virtual_card_show_result_desc,
                    "10"));
                setupRemindCheckBox();
                return;
            }
        }
        // Default path: only the go-next button is visible, and the remind checkbox controls it.
        readCardGoNextButton.setVisibility(View.VISIBLE);
        cancelReadButton.setVisibility(View.GONE);
        noRemainAddButton.setVisibility(View.GONE);
        readCardContentExLayout.setVisibility(View.GONE);
        setupRemindCheckBox();
    }

    /**
     * The remind box starts checked. The listener enables and recolours whichever button is
     * visible: the no-remain add button if shown, otherwise the go-next button. The agreement link
     * text is set each time this runs.
     */
    public final void setupRemindCheckBox() {
        addCardModeRemindCheckBox = (CheckBox) findViewById(com.huawei.wallet.transportationcard.R.id.add_card_mode_remind);
        addCardModeRemindCheckBox.setChecked(true);
        // The enabled colour is taken from the go-next button when this method runs, so both
        // buttons are restored to that colour when the box is checked again.
        final int enabledColor = readCardGoNextButton.getCurrentTextColor();
        final int disabledColor = getResources().getColor(
            com.huawei.wallet.transportationcard.R.color.nfc_virtual_colorccc);
        addCardModeRemindCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @HAInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (noRemainAddButton.getVisibility() == View.VISIBLE) {
                            noRemainAddButton.setEnabled(isChecked);
                            noRemainAddButton.setTextColor(isChecked ? enabledColor : disabledColor);
                        } else {
                            readCardGoNextButton.setEnabled(isChecked);
                            readCardGoNextButton.setTextColor(isChecked ? enabledColor : disabledColor);
                        }
                        ViewClickInstrumentation.clickOnView(buttonView);
                    }
                });
        TextView linkMore = (TextView) findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_add_card_mode_remind_link);
        linkMore.setText(createAgreementText());
        linkMore.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts the protocol name into the agreement format with Locale.ROOT and makes the first
     * occurrence of that name clickable. A click then opens the instruction page through
     * ClickSpanLink.
     */
    public final SpannableString createAgreementText() {
        String transportProtocol = getResources().getString(
            com.huawei.wallet.transportationcard.R.string.nfc_virtual_agree);
        String transportProtocolName = getResources().getString(
            com.huawei.wallet.transportationcard.R.string.nfc_virtual_yct_protocol);
        String description = String.format(Locale.ROOT, transportProtocol,
            transportProtocolName);
        SpannableString descriptionSpan = new SpannableString(description);
        if (transportProtocolName != null) {
            int transportProtocolIndex = descriptionSpan.toString().indexOf(
                transportProtocolName);
            descriptionSpan.setSpan(new ClickSpanLink(this, transportProtocolName),
                transportProtocolIndex,
                transportProtocolIndex + transportProtocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return descriptionSpan;
    }

    /**
     * Makes the first occurrence of keyword in content clickable with a ClickSpan. A null keyword
     * returns the text without a span.
     */
    public final SpannableString createClickableLink(String content, String keyword) {
        SpannableString spannableString = new SpannableString(content);
        if (keyword != null) {
            int startPos = spannableString.toString().indexOf(keyword);
            spannableString.setSpan(new ClickSpan(this, keyword), startPos,
                startPos + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Link span for solution texts. The clicked text decides the action: the service number starts
     * a call, the recovery keyword opens one-key recovery, and any other text only logs and
     * reports the click.
     */
    public static final class ClickSpan extends ClickableSpan {
        public final ShowVirtualResultActivity activity;

        public final String linkText;

        private ClickSpan(ShowVirtualResultActivity activity, String linkText) {
            this.activity = activity;
            this.linkText = linkText;
        }

        @HAInstrumented
        @Override
        public void onClick(View widget) {
            LogC.info(logTag3, logTag3 + ": Click on ClickSpan");
            if (linkText.equals(activity.virtualCardServiceNum)) {
                TransportJumpUtil.callHotLineNumber(activity, linkText);
            } else if (linkText.equals(activity.recoveryText)) {
                TransportJumpUtil.openOneKeyRecovery(activity,
                    "com.huawei.bus.intent.action.RCOVER_HOME");
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getColor(R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Receives the read-card rule URL. An empty description leaves ruleUrl unchanged. A value is
     * stored and both rule texts are shown on the UI thread, because views may only be changed
     * there.
     */
    public class QueryDicsItemCallbackImpl implements QueryDicsItemCallback {

        private QueryDicsItemCallbackImpl() {
        }

        @Override
        public void onResult(int result, String desc) {
            if (TextUtils.isEmpty(desc)) {
                LogC.info(logTag3,
                    "QueryDicsItemCallbackImpl query rule url failed, resultCode is " + result);
                return;
            }
            ruleUrl = desc;
            runOnUiThread(() -> showRuleLinks());
        }

        public final void showRuleLinks() {
            if (ruleText != null) {
                ruleText.setVisibility(View.VISIBLE);
            }
            if (readCardRuleText != null) {
                readCardRuleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Link span for the agreement text. A click opens the instruction web page with the link text
     * as title, once instructionUrl is known.
     */
    public static final class ClickSpanLink extends ClickableSpan {
        public final ShowVirtualResultActivity activity;

        public final String linkText;

        private ClickSpanLink(ShowVirtualResultActivity activity, String linkText) {
            this.activity = activity;
            this.linkText = linkText;
        }

        @HAInstrumented
        @Override
        public void onClick(View widget) {
            LogC.info(logTag3, "onClick ClickSpanLink");
            activity.openInstructionPage(linkText);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Outcome of setCardAsDefault. A failure shows a toast and still runs the callback, so the
     * user leaves the page or reaches the awards page anyway. A success with a pending once-dialog
     * passes the callback to that dialog instead of running it directly.
     */
    @Override
    public void onSetDefault(int result) {
        if (result != 0) {
            ToastManager.showToast(this, com.huawei.wallet.transportationcard.R.string.nfc_set_default_card_fail);
            if (dialogCallback != null) {
                dialogCallback.onClickOk();
            }
        } else {
            if (defaultCardPending) {
                DefaultCardUtil.showSetDefaultOnceDialog(this, dialogCallback);
            } else {
                if (dialogCallback != null) {
                    dialogCallback.onClickOk();
                }
            }
        }
        // Cleared on every result, so the once-dialog is not shown for a later request unless
        // setCardAsDefault sets it again.
        defaultCardPending = false;
    }

    /**
     * CutoverInfo is replaced only when the extra holds that type, so a new intent without it
     * keeps the previous card data. The string extras and the tag are always overwritten, with
     * null when absent.
     */
    private void initParamsCard(SafeIntent safeIntent) {
        Serializable obj = safeIntent.getSerializableExtra("CutoverInfo");
        if (obj instanceof CutoverInfo) {
            cutoverInfo = (CutoverInfo) obj;
        }
        virtualIssueId = safeIntent.getStringExtra("virtual_issueid");
        issuerId = safeIntent.getStringExtra("issuerId");
        cardAid = safeIntent.getStringExtra("card_aid");
        tag = (Tag) SecureCommonUtil.getParcelableExtra(safeIntent, "card_nfc_tag");
    }

    /**
     * Starts the rule URL query only for plastic-card reading. The result arrives in
     * QueryDicsItemCallbackImpl. An empty applyVirtualType becomes "11".
     */
    private void initParamsBusCard(SafeIntent safeIntent) {
        readEntityBusCard = safeIntent.getBooleanExtra("read_entity_bus_card",
                false);
        if (readEntityBusCard) {
            PlasticCardInfoReaderUtil.getReadCardRuleUrl(this, new QueryDicsItemCallbackImpl());
        }
        validityDate = safeIntent.getStringExtra("read_entity_bus_card_validity_date");
        busCardNum = safeIntent.getStringExtra("read_entity_bus_card_num");
        recommendIssuerId =
            safeIntent.getStringExtra("read_entity_bus_card_recommandIssuerId");
        entityBusCardType = safeIntent.getBooleanExtra("entity_bus_card_type", false);
        applyVirtualType = safeIntent.getStringExtra("applyVirtualType");
        if (StringUtil.isEmpty(applyVirtualType, true)) {
            applyVirtualType = "11";
        }
    }

    /**
     * Parses all extras before checking the result type, so the fields are updated even when false
     * is returned. errorInfo keeps its previous value when the extra is missing or of another
     * type.
     */
    public final boolean initParams(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        resultType = safeIntent.getStringExtra("show_virtual_result_type");
        resultContent = safeIntent.getStringExtra("show_virtual_result_content");
        resultTitle = safeIntent.getStringExtra("show_virtual_result_title");
        Serializable obj = safeIntent.getSerializableExtra("show_virtual_result_failed_errorinfo");
        if (obj instanceof ErrorInfo) {
            errorInfo = (ErrorInfo) obj;
        }
        initParamsCard(safeIntent);
        initParamsBusCard(safeIntent);
        if (StringUtil.isEmpty(resultType, true)) {
            LogC.error(logTag3, "initParams, illegal params");
            return false;
        }
        return true;
    }

    /**
     * Looks up the traffic card info for virtualIssueId and keeps its licence URL as
     * instructionUrl. A null result only logs, leaving the URL unset.
     */
    public final void queryInstructionUrl() {
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory
            .createCardInfoManagerApi(getApplicationContext());
        cardInfoManagerApi
            .queryTrafficCardInfo(virtualIssueId, 0, new QueryTrafficCardInfoCallback() {
                @Override
                public void onTrafficCardInfo(int status, TrafficCardInfo trafficCardInfo) {
                    if (trafficCardInfo != null) {
                        instructionUrl = trafficCardInfo.getLicUrl();
                    } else {
                        LogC.error(logTag3,
                            "queryTrafficCardInfoCallback mInstructionUrl error");
                    }
                }
            });
    }

    /**
     * Binds the button rows, default-card box and read-success views, and loads the service number
     * and recovery keywords. It hides cancel and the checkbox until a page shows them, then
     * applies elder-mode sizes and safe-side margins, which need those views.
     */
    public final void initButtonsAndTexts() {
        resultButtonsLayout = (LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.hw_lryt_btn_ok);
        okButton = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.btn_ok);
        okButton.setText(com.huawei.wallet.transportationcard.R.string.nfc_bind_success);
        setHwButtonWidth(okButton);

        cancelButtonsLayout = (HwColumnLinearLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.hw_lryt_btn_cancel);
        cancelButton = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        defaultCardCheckBox = (CheckBox) findViewById(com.huawei.wallet.transportationcard.R.id.setting_default_card);
        defaultCardCheckBox.setChecked(false);
        defaultCardCheckBox.setVisibility(View.GONE);
        virtualCardServiceNum = getResources().getString(
            com.huawei.wallet.transportationcard.R.string.nfc_virtual_card_service_num);
        recoveryText = getResources().getString(
            com.huawei.wallet.transportationcard.R.string.nfc_onekey_recovery);

        readBusCardSuccessLayout = (LinearLayout) findViewById(
            com.huawei.wallet.transportationcard.R.id.nfc_read_bus_card_success);
        cardBalanceText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvCardBalance);
        cardNameText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tvCardName);
        tradeRecordsLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rlTransRecords);
        cardInfoLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rlCardInfo);

        cardInfoLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rlCardInfo);
        recommendBanner = (CardBanner) findViewById(com.huawei.wallet.transportationcard.R.id.recommandBanner);
        ruleText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.check_read_card_rule_tv);
        ruleText.setOnClickListener(this);

        readCardRuleText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.read_card_rule_tv);
        readCardRuleText.setOnClickListener(this);
        adjustElderModeTextSize();
        adjustFailLayoutMargins();
    }

    /**
     * In portrait the error block wraps its content with a padding of one eighth of the screen
     * width on each side, for example 135 px on a 1080 px screen. In landscape it spans the full
     * screen width with no padding. Params that are not LinearLayout params are left unchanged.
     */
    public final void adjustInfoLayoutWidth() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        if (errorInfoLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorInfoLayout
                .getLayoutParams();
            if (com.huawei.pay.ui.util.UiUtil.getScreenOrientation(ShowVirtualResultActivity.this)
                == Configuration.ORIENTATION_PORTRAIT) {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                errorInfoLayout.setPadding(screenWidth / 8, 0, screenWidth / 8, 0);
            } else {
                params.width = screenWidth;
                errorInfoLayout.setPadding(0, 0, 0, 0);
            }
            errorInfoLayout.setLayoutParams(params);
        }
    }

    /**
     * Uses the shared mapping from result code to open-card message, and falls back to the generic
     * retry-without-payment text when the code has no mapping.
     */
    public String getOpenCardErrorMessage(int resultCode) {
        CommonErrorMessageDistinctUtil util = CommonErrorMessageDistinctUtil.getInstance();
        String retMsgString = util.getOpenCardErrorMessage(context, resultCode);
        if (retMsgString == null) {
            retMsgString = getString(
                com.huawei.wallet.transportationcard.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        }
        return retMsgString;
    }

    /**
     * Returns the getIssuerId amount minus the link amount (status code, or bank name when it is
     * empty), converted and put into the plural yuan text. For example, 1500 and 500 give 1000
     * before conversion. If the conversion gives "10.00", the plural count is 10. A parse failure
     * keeps "0.00" and count 0.
     */
    public final String formatLinkBalance() {
        String recoverAmount = cutoverInfo.getBankName();
        String cardLinkBalance = cutoverInfo.getStatusCode();
        if (!StringUtil.isEmpty(cardLinkBalance, true)) {
            recoverAmount = cardLinkBalance;
        }

        long recoverAmountNum = 0;
        long inhaleAmountNum = 0;
        String recoverAmountStr = "0.00";
        int count = 0;
        try {
            recoverAmountNum = Long.parseLong(recoverAmount);
            inhaleAmountNum = Long.parseLong(cutoverInfo.getIssuerId());

            recoverAmountStr = MoneyUtil
                .convertFenToYuan(String.valueOf(subtractAmounts(inhaleAmountNum, recoverAmountNum)));
            count = Integer.parseInt(recoverAmountStr.split("\\.")[0]);
        } catch (NumberFormatException e) {
            LogC.info(logTag3, "initLinkInfo NumberFormatException");
        }

        Object[] orderAmountBalances = {
            recoverAmountStr
        };
        String orderAmountStr = getResources().getQuantityString(
            com.huawei.wallet.transportationcard.R.plurals.readed_card_success_content_yuan, count,
            orderAmountBalances);
        return orderAmountStr;
    }

    /**
     * Formats the amount TransportMoneyUtil gives for the add mode. Its integer part picks the
     * plural form, for example "20.00" gives count 20. A non-numeric integer part keeps count 0
     * but still shows the original text.
     */
    public final String formatBalance(String virtualAddMode) {
        String strBalance = TransportMoneyUtil.getInstance().getAmountByMode(virtualAddMode);
        int count = 0;
        try {
            count = Integer.parseInt(strBalance.split("\\.")[0]);
        } catch (NumberFormatException e) {
            LogC.info(logTag3, "getBalanceFormat NumberFormatException");
        }
        Object[] cardBalances = {
            strBalance
        };
        String balance = getResources().getQuantityString(
            com.huawei.wallet.transportationcard.R.plurals.readed_card_success_content_yuan, count, cardBalances);
        return balance;
    }
}
