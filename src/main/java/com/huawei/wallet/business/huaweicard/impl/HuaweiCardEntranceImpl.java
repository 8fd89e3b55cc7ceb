/*
 * Implements the card module's entrance interface as an injectable singleton that other wallet
 * modules call to query card data, handle pushes and NFC intents, and open card pages. Most
 * queries read a per-bank encrypted preference store first and fall back to the user-info,
 * bank-list, reward, cash-back or banner services, delivering results through the caller's
 * callback, sometimes on a pool thread or re-posted to the UI thread. Several open methods first
 * normalize and persist the current bank id, and the parameterless query methods later read that
 * stored id back. Adding a card to payment runs through the NFC token service, whose progress
 * steps come back to the nested callback class.
 */
package com.huawei.wallet.business.huaweicard.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.protocol.HuaweiCardStatusCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.bean.HcardLiteReward;
import com.huawei.wallet.business.financialcommon.api.bean.HcardRewardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoNotifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardEntrance;
import com.huawei.wallet.business.huaweicard.api.route.HuaweiCardMangerProviderRegister;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.HcardViewSelectChangeEvent;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HcardDeeplinkInnerService;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HcardDeeplinkService;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfBillHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfCashBackOldHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfEquityGoalHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfEquityHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfFaqHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfRepaymentHandler;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillInfoViewUtils;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.service.NfcTokenApplyServiceImpl;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HcardBillNoticeFragment;
import com.huawei.wallet.business.huaweicard.function.detail.model.TerminalSetQueryModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.BannerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardSecurityActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.nfc.HCardEntityNfcActiveStatusCheck;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.NFCHuaweiCardReaderUtils;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.HCardRewardQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardOverviewInfo;
import com.huawei.wallet.business.huaweicard.function.equity.service.InstalmentPayManager;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.function.linkpay.ui.dialog.HuaweiCardLinkPayDialogInterface;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiCardPayStorageUtil;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.PetalPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.litecard.fragment.OpenLiteCardResultFragment;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBanksSupportedServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.ActiveResultActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardSubNaviNewActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardAdapter;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardLiteOpenQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardOpenQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.thirdphone.ThirdPhoneHuaWeiCardFragment;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceFragment;
import com.huawei.wallet.business.huaweicard.impl.router.GeneralRouter;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardNotifyImpl;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * huawei card entrance implementation.
 */
@Singleton
@ApiDefine(uri = IHuaweiCardEntrance.class)
public class HuaweiCardEntranceImpl implements IHuaweiCardEntrance {
    public static final String TAG = "HuaweiCardEntranceImpl";
    /**
     * Only a bill push whose event equals this key refreshes bills in handleBillPush; any other
     * event is logged and dropped.
     */
    public static final String REPAY_NOTIFY_KEY = "RepayNotify";
    /**
     * Error code sent with the fixed dev-ops event that prepare reports.
     */
    public static final String NFC_REMOTE_EXCEPTION = "E010215900";
    /**
     * Six hours in milliseconds (6 × 60 × 60 × 1000 = 21,600,000); getCardCountry refetches the
     * banner data once the cached header timestamp is older than this.
     */
    public static final long UPDATE_CACHE_TIME_MILLS = 21600000L;
    /**
     * Intent extra key under which the resolved bank id is passed to card pages.
     */
    public static final String BANK_ID = "bankId";

    /**
     * Reads the stored current bank id, then resolves name, type, last four digits and card art
     * either from the per-bank cache or from the first card of a user-info query, and always
     * reports through onSpellNameResult with a bank-specific logo. When the module is unsupported
     * it answers with empty strings at once, without a query. The server path encrypts the spell
     * name before handing it on, while the cached path passes the stored string as read.
     */
    @Override
    @Deprecated
    public void querySpellName(final Context context, final HuaweiCardSpellNameCallBack callBack) {
        final String bankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
        LogHuaweiCard.info(TAG, "getHuaweiCardSpellName...|bankId: " + bankId, false);
        // get spell name if has in sp
        String spellName = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_spell_name", "", bankId);
        String cardType = HuaweiCardSPUtil.getInstance(context)
                .getStringMultiBank("huawei_card_type", "", bankId);
        final String hasSwitched = HuaweiCardSPUtil.getInstance(context)
                .getStringMultiBank("huawei_card_has_switched", "0", bankId);
        //Get different logo by bankId.
        int logo;
        // The logo is picked from the stored bank id alone; an empty or unknown id, which is what
        // the empty default read gives, falls to the default logo.
        if (TextUtils.equals(bankId, "CGB")) {
            logo = R.drawable.huaweicard_gdb_logo;
        } else if (TextUtils.equals(bankId, "CITIC")) {
            logo = R.drawable.huaweicard_logo;
        } else {
            logo = R.drawable.huaweicard_logo_default;
        }
        // The lambdas and anonymous class below need an effectively final value, and logo is
        // assigned in several branches, so a final copy is taken.
        final int finalLogo = logo;
        // if un supported huawei card
        if (!HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            LogHuaweiCard.error(TAG, "getHuaweiCardSpellName not support huaweicard", false);
            callBack.onSpellNameResult("", "", "", "", logo);
            return;
        }

        // query from server if does not have spell name
        if (TextUtils.isEmpty(spellName) && TextUtils.isEmpty(cardType)) {
            HCardUserQueryRequest request = new HCardUserQueryRequest(bankId);
            HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context, new ResultCall<HCardUserQueryResponse>() {
                @Override
                public void onResult(HCardUserQueryResponse response) {
                    String skinId = "";
                    if (response != null && response.getReturnCode() == 0) {
                        if (response.getHcardBasicDetails() != null && response.getHcardBasicDetails().size() > 0) {
                            // get spellName from server
                            LogHuaweiCard.info(TAG, "getHuaweiCardSpellName from server", false);
                            String newSpellName = CommonAegisAESManager.getInstance()
                                    .encrypt(response.getHcardBasicDetails().get(0).getSpellName());
                            String cardTypeServer = response.getHcardBasicDetails().get(0).getCardType();
                            // The callback fires from inside the asynchronous card-art lookup,
                            // which uses the bank id from the server response rather than the
                            // locally stored one.
                            CardGlManger.getCardArtPath2(context, info -> {
                                String cardLast4 = "";
                                // The last four digits are only read when the cached switched flag
                                // is exactly "1"; its default is "0", so a card with no flag gets
                                // an empty suffix.
                                if ("1".equals(hasSwitched)) {
                                    cardLast4 = HuaweiCardUiUtil.getCardLast4(context, bankId);
                                }
                                callBack.onSpellNameResult(newSpellName,
                                        HuaweiCardCommonUtil.getInstance().getCardTypeName(context, cardTypeServer), cardLast4, info, finalLogo);
                            }, response.getHcardBasicDetails().get(0).getBankId(), false);
                        } else {
                            // skinId is never reassigned, so both failure branches report empty
                            // art along with the chosen logo.
                            callBack.onSpellNameResult("", "", "", skinId, finalLogo);
                        }
                    } else {
                        callBack.onSpellNameResult("", "", "", skinId, finalLogo);
                    }
                }
            }, request);
        } else {
            // get spellName from sharedPreference
            LogHuaweiCard.info(TAG, "the status is cached", false);
            CardGlManger.getCardArtPath2(context, icon -> {
                String cardLast4 = "";
                if ("1".equals(hasSwitched)) {
                    cardLast4 = HuaweiCardUiUtil.getCardLast4(context, bankId);
                }
                callBack.onSpellNameResult(spellName, HuaweiCardCommonUtil.getInstance().getCardTypeName(context, cardType),
                        cardLast4, icon, finalLogo);
            }, bankId, false);
        }
    }

    /**
     * Returns the card number for the stored bank id: unsupported module gives "", a cached value
     * is returned as stored, and otherwise the first card's account number from the user-info
     * query is encrypted before it is returned. Any failed or empty query gives "".
     */
    @Override
    @Deprecated
    public void onCardResult(final Context context, final HuaweiCardResultCallBack callBack) {
        final String bankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
        LogHuaweiCard.info(TAG, "getHuaweiCardNum...|bankId: " + bankId, false);
        // if un supported huawei card
        if (!HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            LogHuaweiCard.error(TAG, "getHuaweiCardNum not support huaweicard", false);
            callBack.onResult("");
            return;
        }

        // get card number if has in sp
        String cardNo = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_no", "", bankId);
        if (TextUtils.isEmpty(cardNo)) {
            // query from server if does not have cardNo
            HCardUserQueryRequest request = new HCardUserQueryRequest(bankId);
            HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context, new ResultCall<HCardUserQueryResponse>() {
                @Override
                public void onResult(HCardUserQueryResponse response) {
                    if (response != null && response.getReturnCode() == 0) {
                        if (response.getHcardBasicDetails() != null && response.getHcardBasicDetails().size() > 0) {
                            // get card number from server
                            LogHuaweiCard.info(TAG, "getHuaweiCardNum the status from server", false);
                            callBack.onResult(CommonAegisAESManager.getInstance()
                                    .encrypt(response.getHcardBasicDetails().get(0).getAccountNo()));
                        } else {
                            callBack.onResult("");
                        }
                    } else {
                        callBack.onResult("");
                    }
                }
            }, request);
        } else {
            // get card number from sharedPreference
            LogHuaweiCard.info(TAG, "the card status is cached", false);
            callBack.onResult(cardNo);
        }
    }

    /**
     * Same cache-then-query flow as onCardResult but for account status, and unlike the two
     * methods above it skips the module support check. An empty cached status triggers the query;
     * a failed or empty response yields "".
     */
    @Override
    @Deprecated
    public void queryCardStatus(final Context context, final HuaweiCardStatusCallBack callBack) {
        final String bankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
        LogHuaweiCard.info(TAG, "getHuaweiCardStatus...|bankId: " + bankId, false);
        // get card status if has in sp
        String cardStatus = HuaweiCardSPUtil.getInstance(context)
                .getStringMultiBank("huawei_card_account_status", "", bankId);
        if (TextUtils.isEmpty(cardStatus)) {
            // query from server if does not have card status
            HCardUserQueryRequest request = new HCardUserQueryRequest(bankId);
            HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context, new ResultCall<HCardUserQueryResponse>() {
                @Override
                public void onResult(HCardUserQueryResponse response) {
                    if (response != null && response.getReturnCode() == 0) {
                        if (response.getHcardBasicDetails() != null && response.getHcardBasicDetails().size() > 0) {
                            // get status from server
                            LogHuaweiCard.info(TAG, "getHuaweiCardStatus the status from server", false);
                            callBack.onCardStatus(response.getHcardBasicDetails().get(0).getStatus());
                        } else {
                            callBack.onCardStatus("");
                        }
                    } else {
                        callBack.onCardStatus("");
                    }
                }
            }, request);
        } else {
            // get card status from sharedPreference
            LogHuaweiCard.info(TAG, "getHuaweiCardStatus the card status is cached", false);
            callBack.onCardStatus(cardStatus);
        }
    }

    /**
     * Serves the reward package for one bank on a pool thread. A non-empty cached list is
     * delivered first; the server list is then fetched and written back to the cache, but passed
     * to the callback only if no cached list was delivered, so the callback fires at most once and
     * the fresh list is seen on the next call. With no cache and an empty or failed server result,
     * the callback never fires.
     */
    @Override
    public void queryCardBalance(final Context context, final CallBack callBack, final String bankId) {
        LogHuaweiCard.info(TAG, "getRewardPackage", false);
        if (callBack == null || context == null) {
            LogHuaweiCard.error(TAG, "callBack or content is null", false);
            return;
        }
        ThreadPoolFactory.execute(10010, "HuaweiCardEntranceImpl", "getRewardPackage", new WalletRunnable() {
            @Override
            public void run() {
                boolean isCacheReward = false;
                String rewardStr = HuaweiCardSPUtil.getInstance(context)
                        .getDecryptedStringMultiBank("huawei_card_info_reward", "", bankId);
                // Gson maps the cached JSON to the reward object; the checks that follow treat a
                // null result or a null or empty list as no cache.
                HcardLiteReward rewardObj = new Gson().fromJson(rewardStr, HcardLiteReward.class);
                if (rewardObj != null && rewardObj.getHcardRewardInfoList() != null && !rewardObj.getHcardRewardInfoList().isEmpty()) {
                    isCacheReward = true;
                    callBack.onData(rewardObj);
                }
                RewardPackageListRequest request = new RewardPackageListRequest(bankId);
                RewardPackageListResponse rewardResponse = HCardRewardQueryModel.getInstance().queryRewardPackageList(request);
                if (rewardResponse.getReturnCode() == 0) {
                    LogHuaweiCard.info(TAG, "getRewardPackage response success", false);
                    List<RewardInfo> features = rewardResponse.getProductFeatures();
                    HcardLiteReward hcardLiteReward = new HcardLiteReward();
                    List<HcardRewardInfo> infoList = new ArrayList<>();
                    // An empty feature list leaves the cache untouched, so an earlier cached list
                    // stays in place.
                    if (features != null && !features.isEmpty()) {
                        for (RewardInfo rewardInfo : features) {
                            HcardRewardInfo hcardRewardInfo = new HcardRewardInfo();
                            hcardRewardInfo.setName(rewardInfo.getName());
                            hcardRewardInfo.setIconUrl(rewardInfo.getIconUrl());
                            hcardRewardInfo.setSummary(rewardInfo.getSummary());
                            infoList.add(hcardRewardInfo);
                        }
                        // The card face URL comes from cloud resources rather than the server
                        // response.
                        hcardLiteReward.setCardUrl(HuaweiCardCloudRes.liteCardFaceImage);
                        hcardLiteReward.setHcardRewardInfoList(infoList);

                        // cache rewardList
                        HuaweiCardSPUtil.getInstance(context)
                                .putEncryptedStringMultiBank("huawei_card_info_reward",
                                        new Gson().toJson(hcardLiteReward), bankId);

                        if (!isCacheReward) {
                            callBack.onData(hcardLiteReward);
                        }
                    }
                } else {
                    LogHuaweiCard.error(TAG, "getRewardPackage response fail", false);
                }
            }
        });
    }

    /**
     * Routing of the query by its params object is left entirely to the general router.
     */
    @Override
    public void queryCardInfo(Context context, Object params, HuaweiCardInfoCallBack callBack) {
        GeneralRouter.getInstance().route(context, params, callBack);
    }

    /**
     * Reads the card number and expiry date from an NFC tag intent; only when both are present
     * does it start the account-status check for that physical card.
     */
    @Override
    public void handleCardIntent(Activity context, Intent intent) {
        String cardNumber = NFCHuaweiCardReaderUtils.readCardNumber(context, intent);
        String validDate = NFCHuaweiCardReaderUtils.readCardDate(intent);
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(validDate)) {
            return;
        }
        HCardEntityNfcActiveStatusCheck checker = new HCardEntityNfcActiveStatusCheck(context, cardNumber, validDate);
        checker.queryAccountStatus();
    }

    /**
     * Builds the bill click listener with no extra data for the given activity.
     */
    @Override
    @Deprecated
    public BillInfoViewOnClickListener getBillClickListener(final FragmentActivity activity) {
        return BillInfoViewUtils.buildClickListener(activity, null);
    }

    /**
     * Asks for the supported banks, keeps the ids of banks that carry no control info, and lets
     * the setting manager pick one CardSettings for the stored bank id from the caller's list. The
     * callback receives a one-element list; a null or failed response returns without calling it.
     */
    @Override
    public void loadCardSettings(final Context context, List<CardSettings> list,
            final HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        LogHuaweiCard.info(TAG, "get HuaweiCard Scene Info", false);
        final List<CardSettings> settings = list;
        final List<String> arrayList = new ArrayList<>();
        final List<CardSettings> settingList = new ArrayList<>();
        HCardBanksSupportedServiceModel.getInstance().queryBanks(context, "", "0", new ResultCall<BanksSupportedResponse>() {
            @Override
            public void onResult(BanksSupportedResponse response) {
                if (response == null || response.getReturnCode() != 0) {
                    return;
                }

                if (response.getBankInfos() != null && response.getBankInfos().size() > 0) {
                    for (BankInfo bankInfo : response.getBankInfos()) {
                        if (bankInfo.getControlInfo() == null) {
                            arrayList.add(bankInfo.getBankId());
                        }
                    }
                }
                final String bankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
                LogHuaweiCard.debug(TAG, "get huawei card scene info...|bankId: " + bankId, false);
                // Clearing first keeps the delivered list at exactly one entry even if this result
                // callback runs more than once for the same call.
                settingList.clear();
                settingList.add(CardSettingManager.getInstance().selectCardForScene(context, bankId, settings, arrayList));
                // 回调数据
                huaweiCardInfoCallBack.onCardInfoLoaded(settingList);
            }
        });
    }

    /**
     * Only String keys are recognised: the lite repay-notice key yields a bill-notice fragment for
     * the lite bank, the lite-active key a result fragment; null, non-String params or any other
     * key give null.
     */
    @Override
    public Fragment createCardFragment(Object params) {
        if (params == null) {
            return null;
        }

        String key = "";
        if (params instanceof String) {
            key = (String) params;
        } else {
            return null;
        }

        if (key.equals("get_fragment_key_lite_repay_notice")) {
            return HcardBillNoticeFragment.newInstance("LITE");
        } else if (key.equals("get_fragment_key_lite_active")) {
            return new OpenLiteCardResultFragment();
        } else {
            LogHuaweiCard.warn(TAG, "not support key | key = " + params, false);
        }
        return null;
    }

    /**
     * Type 0 opens the user agreement, 1 the privacy statement; any other value only logs.
     */
    @Override
    public void jumpToAgreement(Activity activity, int type) {
        if (type == 0) {
            HuaweiCardPageJumpUtil.openUserAgreementPage(activity);
        } else if (type == 1) {
            HuaweiCardPageJumpUtil.openPrivacyStatementPage(activity);
        } else {
            LogHuaweiCard.info(TAG, "startAgreementPage do nothing", false);
        }
    }

    /**
     * Sends one fixed dev-ops event carrying the NFC remote error code and result "2"; it does no
     * other setup.
     */
    @Override
    public void prepare() {
        LogHuaweiCard.info(TAG, "report the webRtc error bi", false);
        DevOpsBiUtil.reportEvent("HuaweiCard_003", "HuaweiCard_003005", String.valueOf(0), "the honer 8 webRtc not support error",
                NFC_REMOTE_EXCEPTION, "2", new BiExtendData(null, null));
    }

    @Override
    public void destroy() {

    }

    /**
     * Handles a bill push by re-querying the user info with the application context, so the flow
     * does not depend on the caller's context after the null check. Bills are refreshed only when
     * the first server card belongs to the pushed bank and the event is the repay-notify key.
     */
    @Override
    public void handleBillPush(Context context, PushBillHuaweiCardMessage msg) {
        //华为卡还款 push处理
        if (context == null || msg == null) {
            LogHuaweiCard.info(TAG, "refreshBillCache context or msg == null", false);
            return;
        }
        final String event = msg.getEvent();
        final String bankId = msg.getBankId();
        LogHuaweiCard.info(TAG, "refreshBillCache event: " + event + "  bankId: " + bankId, false);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(BaseCommonContext.getContext(), new ResultCall<HCardUserQueryResponse>() {
            @Override
            public void onResult(HCardUserQueryResponse data) {
                if (data == null || data.getReturnCode() != 0) {
                    return;
                }

                if (data.getHcardBasicDetails() == null || data.getHcardBasicDetails().isEmpty()) {
                    LogHuaweiCard.error(TAG, "refreshBillCache from server error", false);
                    return;
                }

                // The do-while(false) block lets the bank mismatch break out without refreshing;
                // for example a push for one bank while the server's first card is another bank
                // ends here silently.
                do {
                    String bankFromServer = data.getHcardBasicDetails().get(0).getBankId();
                    if (!TextUtils.equals(bankFromServer, bankId)) {
                        break;
                    }

                    if (!REPAY_NOTIFY_KEY.equals(event)) {
                        LogHuaweiCard.warn(TAG, "refreshBillCache event is not RepayNotify", false);
                        return;
                    }

                    // refresh bill
                    BillQueryParameter parameter = new BillQueryParameter();
                    parameter.setBankId(bankId);
                    parameter.setQueryType("1");
                    LogHuaweiCard.info(TAG, "refresh bills finish... | code = "
                            + HcBillInfoModel.getInstance().queryBillInfo(parameter).getReturnCode(), false);
                } while (false);
            }
        }, new HCardUserQueryRequest(bankId));
    }

    /**
     * Reacts to a card-status push by starting the add-to-payment flow in one of three cases,
     * checked in order, each with its own dev-ops event. A loss-status to active transition
     * re-adds the card regardless of the open-pay flag; a move into active from any other status
     * adds it only if the open-pay flag is false; otherwise the event name alone decides.
     */
    @Override
    public void handlePushOpenMessage(Context context, PushOpenHuaweiCardMessage msg) {
        if (context == null || msg == null) {
            LogHuaweiCard.info(TAG, "openHuaweiCardPay context or msg == null", false);
            return;
        }
        String oldStatus = msg.getOldStatus();
        String newStatus = msg.getNewStatus();
        String event = msg.getEvent();
        String bankId = msg.getBankId();

        boolean isOpenPay = HuaweiCardSPUtil.getInstance(context).getBooleanMultiBank("huawei_card_has_open_pay", Boolean.FALSE, bankId);
        LogHuaweiCard
                .info(TAG, "openHuaweiCardPay isOpenPay: " + isOpenPay + "  oldStatus: " + oldStatus + "  newStatus: " + newStatus + "  event: "
                        + event + " bankId: " + bankId, false);
        LinkedHashMap<String, String> eventParas = new LinkedHashMap<>();
        eventParas.put("event", event);
        eventParas.put("oldStatus", oldStatus);
        eventParas.put("newStatus", newStatus);
        eventParas.put("bankId", bankId);
        final OpenCardSettings setting = new OpenCardSettings(bankId);
        // This branch is tested first, so a loss-status to active push always re-adds the card and
        // returns before the second branch could see it.
        if (AccountStatus.LOSS_CARD_OLD_STAUTS.getValue().equals(oldStatus) && AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(newStatus)) {
            // 挂失新状态为正常 重新添加到pay
            HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("huawei_card_add_to_pay_show_dialog", Boolean.TRUE, bankId);
            DevOpsBiUtil.reportEvent("HuaweiCard_019", "HuaweiCard_019006", "0",
                    "loss card and reactivate huaweicard add to pay", "", "1", new BiExtendData(bankId, eventParas));
            // Both first-time branches mark the setting as first; the rebind branch below leaves
            // the setting's default.
            setting.setFirst(true);
            new NfcTokenApplyServiceImpl(null).openCard(context, new OpenCardCallback(context, bankId), setting);
            return;
        }
        // The open-pay flag keeps a repeated activation push from adding the card twice while it
        // is true.
        if (!AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(oldStatus) && AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(newStatus)
                && !isOpenPay) {
            // 开卡通知 绑定到pay
            HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("huawei_card_add_to_pay_show_dialog", Boolean.TRUE, bankId);
            DevOpsBiUtil.reportEvent("HuaweiCard_019", "HuaweiCard_019001", "0", "huaweicard add to pay", "", "0", new BiExtendData(bankId, eventParas));
            eventParas.put("applyType", HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_account_type", "",
                    bankId));
            BusinessBiUtil.reportAction(context, "action_active_success", bankId, eventParas);
            // The flag is set true before opening, but OpenCardCallback resets it to false for
            // this bank on whichever step it reports, so it guards only until the open flow
            // answers.
            HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("huawei_card_has_open_pay", Boolean.TRUE, bankId);
            setting.setFirst(true);
            new NfcTokenApplyServiceImpl(null).openCard(context, new OpenCardCallback(context, bankId), setting);
            // Posts an entrance event to EventBus after the open request is started, for
            // subscribers to react to the newly activated card.
            EventBus.getDefault().post(new EntranceEvent(true));
            return;
        }
        if ("RebindNonPayCard".equals(event)) {
            // 无pay模式下重新绑定卡片到pay
            DevOpsBiUtil.reportEvent("HuaweiCard_019", "HuaweiCard_019005", "0", "nonpay active physical huaweicard add to pay", "", "1",
                    new BiExtendData(bankId, eventParas));
            new NfcTokenApplyServiceImpl(null).openCard(context, new OpenCardCallback(context, bankId), setting);
        } else {
            LogHuaweiCard.info(TAG, "openHuaweiCardPay can not open pay", false);
        }
    }

    /**
     * Only normalizes the given value and stores it as the current bank id; nothing is reported.
     */
    @Override
    @Deprecated
    public void reportCardError(Context context, String bankname) {
        LogHuaweiCard.info(TAG, "setBankIdCache1|bankId: " + bankname, false);
        cacheBankId(context, bankname);
    }

    /**
     * Decides whether a locked card reached through a card-number entry can jump to the card home
     * page. Three fixed card numbers map to one of two bank ids; anything else answers false. The
     * user-info result is handled on the activity's UI thread; each failed check answers false,
     * while success answers nothing through the callback and instead opens the home page and posts
     * a sticky selection event for that bank id.
     */
    @Override
    public void checkCardState(Activity activity, String cardNo, final String accountSuffix, final CallBack<Boolean> callBack) {
        if (callBack == null) {
            LogHuaweiCard.error(TAG, "lossAndChangeCardStatus,callBack is null", false);
            return;
        }
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(accountSuffix)) {
            LogHuaweiCard.error(TAG, "lossAndChangeCardStatus,param is null", false);
            callBack.onData(false);
            return;
        }
        String bankId = null;
        if (TextUtils.equals("03060000", cardNo)) {
            bankId = "CGB";
        } else if (TextUtils.equals("03020000", cardNo) || TextUtils.equals("63020000", cardNo)) {
            // 中信卡号
            bankId = "CITIC";
        } else {
            LogHuaweiCard.info(TAG, "lossAndChangeCardStatus,param card is other type", false);
        }

        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.info(TAG, "lossAndChangeCardStatus,param card is other type", false);
            callBack.onData(false);
            return;
        }
        // query huaweicard account status
        final String cardType = bankId;
        final Activity finalActivity = activity;
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(BaseCommonContext.getContext(), new ResultCall<HCardUserQueryResponse>() {
            @Override
            public void onResult(final HCardUserQueryResponse response) {
                finalActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or failed response returns without answering the callback, unlike
                        // the checks below which answer false.
                        if (response == null || response.getReturnCode() != 0) {
                            return;
                        }
                        if (response.getHcardBasicDetails() == null || response.getHcardBasicDetails().isEmpty()) {
                            LogHuaweiCard.error(TAG, "lossAndChangeCardStatus from server error", false);
                            callBack.onData(false);
                            return;
                        }
                        final HCardBasicDetail basicDetail = response.getHcardBasicDetails().get(0);
                        if (basicDetail == null) {
                            LogHuaweiCard.error(TAG, "lossAndChangeCardStatus basicDetail is null", false);
                            callBack.onData(false);
                            return;
                        }
                        // Lite cards are rejected even when the account status would qualify.
                        if (TextUtils.equals("LITE", basicDetail.getBankId())) {
                            LogHuaweiCard.error(TAG, "lossAndChangeCardStatus bankid is lite", false);
                            callBack.onData(false);
                            return;
                        }
                        // Only an account in the locked status continues; any other status answers
                        // false.
                        if (!TextUtils.equals(AccountStatus.ACCOUNT_STATUS_LOCKED.getValue(), basicDetail.getStatus())) {
                            LogHuaweiCard.info(TAG, "lossAndChangeCardStatus card is un locked", false);
                            callBack.onData(false);
                            return;
                        }
                        if (TextUtils.isEmpty(basicDetail.getNewAccountNo()) || TextUtils.isEmpty(basicDetail.getAccountNo())) {
                            LogHuaweiCard.info(TAG, "lossAndChangeCardStatus getNewAccountNo is null", false);
                            callBack.onData(false);
                            return;
                        }
                        // The suffix check rejects only when both numbers are longer than four
                        // digits and neither ends with accountSuffix. Example: old "6225001234",
                        // new "6225005678", suffix "5678" passes on the new number; if either
                        // number has four or fewer digits the check is skipped and the flow
                        // continues.
                        if (basicDetail.getAccountNo().length() > 4 && basicDetail.getNewAccountNo().length() > 4
                                && !TextUtils.equals(basicDetail.getAccountNo().substring(basicDetail.getAccountNo().length() - 4),
                                accountSuffix) && !TextUtils.equals(
                                basicDetail.getNewAccountNo().substring(basicDetail.getNewAccountNo().length() - 4), accountSuffix)) {
                            LogHuaweiCard.info(TAG, "lossAndChangeCardStatus card num is error", false);
                            callBack.onData(false);
                            return;
                        }
                        // 成功尾号界面进入华为卡主界面
                        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(finalActivity);

                        // Sticky posting keeps the event available to a subscriber that registers
                        // after the home page starts.
                        HcardViewSelectChangeEvent event = new HcardViewSelectChangeEvent(cardType, true);
                        EventBus.getDefault().postSticky(event);
                    }
                });
            }
        }, new HCardUserQueryRequest(bankId));
    }

    /**
     * The QR code info is passed in the bank-id position, so queryCardPayInfo runs it through the
     * product-id normalization; no clone id is passed and the callback has no bank id, so no
     * open-pay flag is touched.
     */
    @Override
    public void saveCardInfo(Context context, String qrCodeInfo, String source) {
        LogHuaweiCard.info(TAG, "openHuaweiCardPay source is " + source, false);
        queryCardPayInfo(context, qrCodeInfo, source, null, new OpenCardCallback(context));
    }

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        return new HcardDeeplinkService().interceptDeeplink(activity, request);
    }

    /**
     * On account removal, blanks four per-bank preference strings for every id in the stored bank
     * list, then resets the card info held by the TA manager and clears the usage-agreement cache.
     * A missing or empty bank list skips only the per-bank step.
     */
    @Override
    public void onAccountRemove(Context context, Intent intent) {
        LogHuaweiCard.info(TAG, "accountRemove", false);
        if (context == null) {
            return;
        }

        List<String> bankIdList = HuaweiCardSPUtil.getInstance(context).getEncryptedList("huawei_card_bank_list");
        if (bankIdList != null && bankIdList.size() != 0) {
            for (String bankId : bankIdList) {
                HuaweiCardSPUtil.getInstance(context)
                        .putStringMultiBank("huawei_card_get_cvv_need_password", "", bankId);
                HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_save_password_time", "", bankId);
                HuaweiCardSPUtil.getInstance(context)
                        .putStringMultiBank("huawei_card_agree_msg_to_union", "", bankId);
                HuaweiCardSPUtil.getInstance(context)
                        .putStringMultiBank("repay_reminder_dialog_query_date", "", bankId);
            }
        }

        // clear huawei card info and card view
        try {
            // A TA system error is only logged, so the agreement cache is still cleared
            // afterwards.
            WalletTaManager.getInstance(context).setHuaweiCardInfo("accountRemove");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.info(TAG, "clear huaweiCardInfo exception", false);
        }
        // Clear information on the user agreement.
        CardUsageAgreementManager.getInstance().clearCache();
    }

    @Override
    public void refreshCards(Activity activity) {
        // Sends the change notification with null as its second argument.
        new HuaweiCardNotifyImpl().sendEventNotify(activity, null);
    }

    /**
     * Converts a product id into its bank type and stores it encrypted as the current bank id that
     * querySpellName, onCardResult and the banner query later read. A null or empty id, or a null
     * context, stores nothing and returns the input unchanged.
     */
    public final String cacheBankId(Context context, String bankId) {
        if (!TextUtils.isEmpty(bankId) && context != null) {
            bankId = HuaweiCardCommonUtil.getBankTypeByProductId(bankId);
            HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_bank", bankId);
        }
        return bankId;
    }

    /**
     * Maps a product id pair to one of two bank ids by substring or fixed-number match; for
     * example virtualProductId "03060000" gives the first id whatever productId is. The first
     * bank's test runs first, so a pair matching both gives the first. Either value empty, or no
     * match, gives "".
     */
    @Override
    public String getCardDisplayName(String productId, String virtualProductId) {
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(virtualProductId)) {
            String bankId = "CGB";
            if (productId.contains("CGB") || productId.equals("030600003") || virtualProductId.equals("03060000")) {
                return bankId;
            } else {
                // 中信卡号
                bankId = "CITIC";
                if (productId.contains("CITIC") || productId.equals("030200003") || virtualProductId.equals("03020000")
                        || virtualProductId.equals("63020000")) {
                    return bankId;
                }
            }
        }
        return "";
    }

    @Override
    public boolean dealWithThirdInvoke(Context context, String hostName, Map<String, String> parameterMap) {
        // Declines every third-party invoke.
        return false;
    }

    /**
     * Runs the support query and, only when it answers "0" and the caller has a card, preloads
     * link-dialog configs and, if no payment link is recorded, refreshes the link status of both
     * payment-link utilities for each listed card. The support string is returned unchanged in
     * every case.
     */
    @Override
    public String checkCardSupport(Activity activity, String tokenId, HuaweiCardSupportCallBack huaweiCardSupportCallBack,
            boolean hasCard) {
        String isSupport = HuaweiCardSupportImpl.querySupport(activity, huaweiCardSupportCallBack, tokenId, hasCard);
        LogHuaweiCard.info(TAG, "isSupport HuaweiCard:" + isSupport, false);
        if (StringUtil.isEquals("0", isSupport) && hasCard) {
            HuaweiCardLinkPayDialogInterface.preloadDialogConfigs();
            if (HuaweiCardPayStorageUtil.isNoPayLinked()) {
                HuaweiCardPayStorageUtil.queryCardList(list -> {
                    // An empty card list means there is nothing to refresh.
                    if (ListUtils.isEmpty(list)) {
                        LogHuaweiCard.info(TAG, "Start query link status: None", false);
                        return;
                    }
                    LogHuaweiCard.info(TAG, "Start query link status: " + list.size(), false);
                    HuaweiPayLinkUtils.refreshLinkStatus(true, list);
                    PetalPayLinkUtils.refreshLinkStatus(true, list);
                });
            }
        }
        return isSupport;
    }

    /**
     * Normalizes and stores the bank id before building the page intent, so the repayment page and
     * later parameterless queries see the same converted id.
     */
    @Override
    public void openCardAction(Activity activity, int bizType, String bankId) {
        LogHuaweiCard.info(TAG, "openFinancialRepaymentActivity", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openFinancialRepayment activity is null", false);
            return;
        }

        LogHuaweiCard.info(TAG, "openFinancialRepaymentActivity|oriBankId: " + bankId, false);
        final String fixedBankId = cacheBankId(activity, bankId);
        LogHuaweiCard.info(TAG, "openFinancialRepaymentActivity|fixedBankId: " + fixedBankId, false);
        HuaweiCardPageJumpUtil.getInstance().startFinancialRepayment(activity, BasicRouteUtil.createIntentFromParams(fixedBankId, null), bizType, fixedBankId, null);
    }

    /**
     * Sends "0" as the bank id the open-card page receives if the user has no card yet.
     */
    @Override
    @Deprecated
    public void openHomePage(Activity activity) {
        queryAccountStatus("0", activity);
    }

    /**
     * Opens the equity page through its handler.
     */
    @Override
    public void openCardPayment(Activity activity, String bankId) {
        new ActionOfEquityHandler().openEquityActivity(activity, bankId);
    }

    @Override
    public void openCardBill(Activity activity, String bankId) {
        new ActionOfBillHandler().openBillActivity(activity, bankId);
    }

    @Override
    public void openCardPage(Activity activity, String bankId) {
        // Opens the repayment page through its handler.
        new ActionOfRepaymentHandler().openRepaymentActivity(activity, bankId);
    }

    /**
     * Normalizes and stores the bank id, then opens the card information page with that converted
     * id in both the route intent and the bank-id extra; SINGLE_TOP reuses an instance already on
     * top.
     */
    @Override
    public void openCardRecharge(Activity activity, String oriBankId) {
        LogHuaweiCard.info(TAG, "openCardInformationActivity|before handle bankId|bankId: " + oriBankId, false);
        final String fixedBankId = cacheBankId(activity, oriBankId);
        LogHuaweiCard.info(TAG, "openCardInformationActivity|after handle bankId|bankId: " + fixedBankId, false);
        final Intent intent = BasicRouteUtil.createIntentFromParams(fixedBankId, null);
        intent.setClass(activity, HuaweiCardInfoActivity.class);
        intent.putExtra(BANK_ID, fixedBankId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Stores the converted bank id but discards the returned value, so the bill page intent
     * carries the id as passed in. The page is started for result with request code 1001, and
     * CLEAR_TOP drops pages above an existing instance.
     */
    @Override
    public void openCardManage(Activity activity, String bankId) {
        LogHuaweiCard.info(TAG, "startRepayActivity...|bankId: " + bankId, false);
        cacheBankId(activity, bankId);
        final Intent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        intent.setClass(activity, BillOptimizedActivity.class);
        intent.putExtra(BANK_ID, bankId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void openCardGuide(Activity activity, String bankId) {
        // Opens the FAQ page through its handler.
        new ActionOfFaqHandler().openFaqActivity(activity, bankId);
    }

    @Override
    public void launchCardPage(Activity activity, String bankId) {
        new ActionOfCashBackOldHandler().openCashBackActivity(activity, bankId);
    }

    /**
     * Opens the per-bank cached promotion URL in a web page when one is stored, then reports the
     * click to the analytics instrumentation whether or not a page opened.
     */
    @HAInstrumented
    public static void onPromotionLinkClick(final FragmentActivity activity, String bankId, View v) {
        // The h5 web url address.
        final String url = HuaweiCardSPUtil.getInstance(activity).getStringMultiBank("huawei_card_account_promurl", "",
                bankId);
        if (!TextUtils.isEmpty(url)) {
            LogHuaweiCard.info("HuaweiCardEntranceImpl", "url is not null", false);
            HuaweiCardPageJumpUtil.getInstance().openWebPage(activity, "", url, bankId);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Stores the converted bank id for later reads, but passes the original id on to the cash-back
     * query.
     */
    @Override
    public void queryCashback(Context context, HuaweiCardCashbackCallBack callBack, String bankId) {
        LogHuaweiCard.info(TAG, "getHuaweiCardCashBack|bankId: " + bankId, false);
        cacheBankId(context, bankId);
        queryTotalCashBack(context, callBack, bankId);
    }

    /**
     * Queries the total cash-back on a pool thread and always answers with two formatted amounts
     * plus whether the bank supports the cash-back function. The lite bank id returns at once
     * without calling the callback.
     */
    public final void queryTotalCashBack(final Context context, final HuaweiCardCashbackCallBack callBack, final String bankId) {
        // lite cards skip the cash back query
        if (TextUtils.equals(bankId, "LITE")) {
            return;
        }
        ThreadPoolFactory.execute(10010, "HuaweiCardEntranceImpl", "getTotalCashBack", () -> {
            CashBackTotalQueryRequest request = new CashBackTotalQueryRequest(bankId);
            // query cash back from server
            CashBackTotalQueryResponse response = new CashBackServiceImpl(context).queryTotalCashBack(request);
            // A null response becomes a synthetic one with return code -99, so it takes the
            // cached-value failure path below instead of failing.
            if (response == null) {
                LogHuaweiCard.error(TAG, "queryTotalCashBack response is null.", false);
                response = new CashBackTotalQueryResponse();
                response.returnCode = -99;
            }

            // whether support cash back functions
            boolean isSupportCashBack = BankFunctionsetUtil.getInstance(context).isFunctionSupported("1028", bankId);

            // Decrypt cached cash back amount.
            String cacheCashBack = CommonAegisAESManager.getInstance().decrypt(
                    HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_total_cash_back", "0", bankId));

            String errorCode = "" + response.getReturnCode();
            // query failed, get cached data
            if (response.returnCode != 0) {
                callBack.onCashback(HuaweiCardMoneyUtil.getInstance().formatAmount(cacheCashBack),
                        HuaweiCardMoneyUtil.getInstance().formatAmount(cacheCashBack), isSupportCashBack);
                DevOpsBiUtil.reportEvent("HuaweiCard_002", "HuaweiCard_002006", errorCode, response.getErrorCodeMsg(""), response.getErrorCode(),
                        "2", new BiExtendData(null, null));
                return;
            }

            // query succeed, get server data.
            Long totalCashBackLong = response.getTotalCashBack();
            if (totalCashBackLong == null) {
                totalCashBackLong = 0L;
            }
            String totalCashBackStr = HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(totalCashBackLong));
            String cashbackComparedRetsult = HuaweiCardMoneyUtil.getInstance().formatAmount(cacheCashBack);
            // The second amount is the previous cached total, letting the caller compare: cache
            // 500 and server 800 gives (formatted 800, formatted 500), after which 800 is
            // encrypted and cached.
            callBack.onCashback(totalCashBackStr, cashbackComparedRetsult, isSupportCashBack);
            // Encrypt cash back and cache it.
            String encryCashbackResult = CommonAegisAESManager.getInstance().encrypt(String.valueOf(totalCashBackLong));
            HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_total_cash_back", encryCashbackResult,
                    bankId);
            DevOpsBiUtil.reportEvent("HuaweiCard_002", "HuaweiCard_002006", errorCode, response.getErrorCodeMsg(""), response.getErrorCode(),
                    "1", new BiExtendData(null, null));
        });
    }

    /**
     * Shows the apply dialog by adding a fragment tagged "silent" with a state-loss-tolerant
     * commit; it must run on the UI thread, which showSilentDialogOnUiThread ensures. Either
     * button dismisses the dialog and records the silent state for the bank; the positive button
     * also opens the sub-navigation apply page with the limit and description.
     */
    public final void showSilentDialog(final FragmentActivity activity, final String highestLimit, final String maxExpectedIncome,
            final List<RewardOverviewInfo> rewardInfos, final String bankId) {
        CommonAlertDialogListener listener = new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface dialog, CommonBaseDialogFragment dialogFragment) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_silent, null);
                HuaweiCardEntranceImpl.this.initSilentDialogView(activity, dialogView, highestLimit, maxExpectedIncome, rewardInfos, bankId);
                // Touches outside the dialog do not cancel it, so it is left through its buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCustomContentView(dialogView);
                dialog.setPositiveButton(R.string.huaweicard_opencard_open_card_text,
                        (dialogInterface, which) -> onPositiveButtonClick(dialogFragment, activity, bankId, highestLimit,
                                maxExpectedIncome, dialogInterface, which));
                dialog.setNegativeButton(R.string.cancel,
                        (dialogInterface, which) -> onNegativeButtonClick(dialogFragment, activity, bankId, dialogInterface, which));
            }

            @HAInstrumented
            public final void onPositiveButtonClick(CommonBaseDialogFragment fragment, FragmentActivity fragmentActivity,
                    String cardBankId, String limit, String desc, DialogInterface dialogInterface, int which) {
                // A null fragment skips the dismissal and state save, but the click is still
                // reported.
                if (fragment != null) {
                    LogHuaweiCard.info(TAG, "cilck PositiveButton", false);
                    fragment.dismissAllowingStateLoss();
                    HuaweiCardEntranceImpl.this.saveSilentOpenState(fragmentActivity, cardBankId);
                    HuaweiCardEntranceImpl.this.startOpenCardSubNaviPage(fragmentActivity, limit, desc);
                }
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }

            @HAInstrumented
            public final void onNegativeButtonClick(CommonBaseDialogFragment fragment, FragmentActivity fragmentActivity,
                    String cardBankId, DialogInterface dialogInterface, int which) {
                if (fragment != null) {
                    LogHuaweiCard.info(TAG, "cilck NegativeButton", false);
                    fragment.dismissAllowingStateLoss();
                    HuaweiCardEntranceImpl.this.saveSilentOpenState(fragmentActivity, cardBankId);
                }
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        };
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment(listener);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "silent").commitAllowingStateLoss();
    }

    /**
     * Prepares the apply dialog: reads bank, limit and description from the map, fetches the
     * reward overview with a request that returns directly, so it must run off the UI thread, and
     * then posts the dialog to the UI thread. A null activity or map returns early.
     */
    public final void prepareSilentDialog(FragmentActivity activity, Map<String, String> bundleMap) {
        if (activity == null) {
            return;
        }
        if (bundleMap == null) {
            return;
        }
        String bankId = bundleMap.get("bankId");
        String preLimit = bundleMap.get("preLimit");
        String preDesc = bundleMap.get("preDesc");
        LogHuaweiCard.info(TAG, "show silent dialog...|bankId: " + bankId, false);
        HuaweiCardBaseRequest request = new HuaweiCardBaseRequest(bankId);
        RewardOverviewResponse response = new RewardListServiceImpl(activity).queryOverview(request);
        List<RewardOverviewInfo> rewardInfos;
        // A response with null data gives an empty list, whereas a null response passes null on to
        // the dialog's reward adapter.
        if (response != null) {
            List<RewardOverviewInfo> data = response.getData();
            rewardInfos = data == null ? new ArrayList<>() : data;
        } else {
            rewardInfos = null;
        }
        showSilentDialogOnUiThread(activity, preLimit, preDesc, rewardInfos, bankId);
        BusinessBiUtil.reportAction(activity, "action_applycard_silent_dialog", bankId, null);
    }

    /**
     * Re-posts showSilentDialog onto the activity's UI thread; a null activity shows nothing.
     */
    public final void showSilentDialogOnUiThread(final FragmentActivity activity, final String highestLimit,
            final String maxExpectedIncome, final List<RewardOverviewInfo> rewardInfos, final String bankId) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showSilentDialog(activity, highestLimit, maxExpectedIncome, rewardInfos, bankId));
    }

    /**
     * Fills the dialog layout: sizes the card area, draws the card with a fixed product id, and
     * shows the limit and description rows only when their strings are non-empty. The promotion
     * link uses the static click handler, and the reward grid is fed from rewardInfos.
     */
    public final void initSilentDialogView(final FragmentActivity activity, final View dialogView, final String highestLimit,
            final String maxExpectedIncome, List<RewardOverviewInfo> rewardInfos, final String bankId) {
        LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.dlg_sublayout);
        HuaweiCardUiUtil.setCardSize(activity, ll);

        CardSettings setting = new CardSettings();
        setting.setProductId("HuaweiCard_03");
        setting.setName("");
        CardGlView glView = (CardGlView) dialogView.findViewById(R.id.dlg_subcardview);
        glView.setCardSettings(setting);
        glView.setContentDescription(activity.getString(R.string.huaweicard_title)
                + activity.getString(R.string.huaweicard_card_other_image_read));

        LinearLayout creditLayout = (LinearLayout) dialogView.findViewById(R.id.dlg_creditlayout);
        creditLayout.setVisibility(TextUtils.isEmpty(highestLimit) ? View.GONE : View.VISIBLE);
        TextView tvLimit = (TextView) dialogView.findViewById(R.id.tv_dlg_limit);
        // The limit text is formatted even when empty, though its row is hidden then.
        String highestLimitText = HuaweiCardMoneyUtil.getInstance().formatAmount(highestLimit);
        tvLimit.setText(highestLimitText);

        LinearLayout descLayout = (LinearLayout) dialogView.findViewById(R.id.dlg_descLayout);
        descLayout.setVisibility(TextUtils.isEmpty(maxExpectedIncome) ? View.GONE : View.VISIBLE);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_dlg_desc);
        tvDesc.setText(TextUtils.isEmpty(maxExpectedIncome) ? "" : maxExpectedIncome);

        // H5 customer URL of promotion.
        TextView tvh5 = (TextView) dialogView.findViewById(R.id.tv_dlg_h5);
        tvh5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuaweiCardEntranceImpl.onPromotionLinkClick(activity, bankId, v);
            }
        });

        ApplyRewardAdapter adapter = new ApplyRewardAdapter(activity, rewardInfos, true);
        FunGridView grid = (FunGridView) dialogView.findViewById(R.id.grid_dlg_menu);
        grid.setAdapter(adapter);
    }

    /**
     * Records for the bank that the dialog was answered and the app version code at that moment.
     */
    public final void saveSilentOpenState(FragmentActivity activity, String bankId) {
        HuaweiCardSPUtil.getInstance(activity).putBooleanMultiBank("sp_silent_save", Boolean.TRUE, bankId);
        HuaweiCardSPUtil.getInstance(activity).putIntegerMultiBank("sp_silent_code",
                WalletPackageUtil.getInstance().getVersionCode(activity), bankId);

    }

    /**
     * Stores only the extend info from the fresh response, stamped with the current time and
     * return code 0; getCardCountry compares this timestamp against the six-hour limit.
     */
    public final void saveFaCardData(final BannerQueryResponse responseNew, final Context ctx) {
        HeaderInfo header = new HeaderInfo();
        long currentTs = System.currentTimeMillis();
        header.setTs(currentTs);
        BannerQueryResponse toServer = new BannerQueryResponse();
        toServer.setHeaderInfo(header);
        toServer.setReturnCode(0);
        toServer.setExtendInfo(responseNew.getExtendInfo());
        HuaweiCardSPUtil.getInstance(ctx).putEncryptedString("huawei_card_fa_data", new Gson().toJson(toServer));
    }

    /**
     * Fetches banner data of the FA category for the stored bank id. On success it caches and
     * returns the new extend info; a null response is treated as code -99, and any failure returns
     * the older cached response's extend info, or "" when none was given.
     */
    public final String queryFaCardDataFromServer(final Context context, final BannerQueryResponse spResponse) {
        String oriBankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
        LogHuaweiCard.info(TAG, "get fa card data from server...|bankId: " + oriBankId, false);
        BannerQueryRequest request = new BannerQueryRequest(oriBankId);
        request.setCategory(BannerQueryRequest.CATEGORY.HUAWEICARD_FA.getValue());
        BannerQueryResponse responseNew = new CardDetailQueryServiceImpl(context).queryBanner(request);
        if (responseNew == null) {
            LogHuaweiCard.error(TAG, "query fa card data failed...", false);
            responseNew = new BannerQueryResponse();
            responseNew.setReturnCode(-99);
        }
        if (responseNew.returnCode == 0) {
            // 更新 fa 配置缓存
            saveFaCardData(responseNew, context);
            return responseNew.getExtendInfo();
        } else {
            // 请求异常 使用本地配置
            LogHuaweiCard.error(TAG, "query faCardDataFromServer failed ,return sp data", false);
            return spResponse != null ? spResponse.getExtendInfo() : "";
        }
    }

    @Override
    public QueryIconInfoCallback getIconInfoCallback() {
        // Returns a new terminal-set query model on each call.
        return new TerminalSetQueryModel();
    }

    /**
     * Queries the account with a null bank id and, on the UI thread, opens the main card page with
     * the whole response as JSON when a card exists, or the open-card page for the given bank id
     * when none does. A failed query or a null activity leaves the user where they are.
     */
    public final void queryAccountStatus(final String bankId, final Activity activity) {
        // query huaweicard account status
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(activity, new ResultCall<HCardUserQueryResponse>() {
                    @Override
                    public void onResult(final HCardUserQueryResponse response) {
                        if (response == null || response.getReturnCode() != 0) {
                            LogHuaweiCard.error(TAG, "query account status error Account Status Error", false);
                            return;
                        }
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getHcardBasicDetails() != null && response.getHcardBasicDetails().size() > 0) {
                                    LogHuaweiCard.info(TAG, "queryCardStatus success enter main", false);
                                    SafeIntent intent = new SafeIntent(new Intent(activity, HuaweiCardMainActivity.class));
                                    intent.putExtra("hcard_detail_infos", new Gson().toJson(response));
                                    SafeStartActivityUtil.startActivity(activity, intent);
                                } else {
                                    LogHuaweiCard.info(TAG, "queryCardStatus success jumpToOpenCardNaviPage", false);
                                    // jump to open card navi page.
                                    HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(activity, bankId);
                                }
                            }
                        });
                    }
                }, new HCardUserQueryRequest(null));
    }

    /**
     * Starts the sub-navigation apply page with empty source and channel extras, carrying only the
     * description and limit.
     */
    public final void startOpenCardSubNaviPage(final FragmentActivity activity, final String highestLimit, final String maxExpectedIncome) {
        SafeIntent intent = new SafeIntent(new Intent(activity, OpenCardSubNaviNewActivity.class));
        intent.putExtra("sourceid", "");
        intent.putExtra("channel", "");
        intent.putExtra("subChannel", "");
        intent.putExtra("preDesc", maxExpectedIncome);
        intent.putExtra("key_limit", highestLimit);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Unlike loadCardSettings, this always answers: a failed or empty bank query gives an empty
     * list, otherwise the ids of banks without control info.
     */
    @Override
    public void queryBindCards(Context context, CallBack callBack) {
        LogHuaweiCard.info(TAG, "getBanksSupportedList begin", false);
        HCardBanksSupportedServiceModel.getInstance().queryBanksSupportedList(context, "", "0", null, new ResultCall<BanksSupportedResponse>() {
            @Override
            public void onResult(BanksSupportedResponse response) {
                List<String> bankIdList = new ArrayList<>();
                if (response != null && response.getReturnCode() == 0 && response.getBankInfos() != null && response.getBankInfos().size() > 0) {
                    for (BankInfo bankInfo : response.getBankInfos()) {
                        if (bankInfo.getControlInfo() == null) {
                            bankIdList.add(bankInfo.getBankId());
                        }
                    }
                }

                callBack.onData(bankIdList);
            }
        });
    }

    /**
     * Returns the FA banner extend info from the encrypted cache while it is younger than six
     * hours, and otherwise from the server. An empty, unparseable or null cache refetches with no
     * fallback; a missing header or expired entry refetches with the cached response as fallback,
     * so a failed refetch still returns stale data.
     */
    @Override
    public String getCardCountry(final Context context) {
        // 从本地 sp 中获取fa配置
        LogHuaweiCard.info(TAG, "getHuaweiCardFaData", false);
        String curJson = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_fa_data", "");
        if (TextUtils.isEmpty(curJson)) {
            LogHuaweiCard.error(TAG, "query fa card data from sp failed", false);
            // The banner query returns its response directly, so this call blocks the calling
            // thread until the request completes.
            return queryFaCardDataFromServer(context, null);
        }
        // 解析数据
        BannerQueryResponse spResponse;
        try {
            spResponse = new Gson().fromJson(curJson, BannerQueryResponse.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "curJson JsonSyntaxException", false);
            return queryFaCardDataFromServer(context, null);
        }
        if (spResponse == null) {
            LogHuaweiCard.error(TAG, "spResponse is null", false);
            return queryFaCardDataFromServer(context, null);
        }

        HeaderInfo header = spResponse.getHeaderInfo();
        if (header == null) {
            LogHuaweiCard.error(TAG, "headerInfo is null", false);
            return queryFaCardDataFromServer(context, spResponse);
        }
        long currentTs = System.currentTimeMillis();
        // 超时更新配置
        if ((currentTs - header.getTs()) > UPDATE_CACHE_TIME_MILLS) {
            LogHuaweiCard.info(TAG, "the fa card response in sp is timeout", false);
            return queryFaCardDataFromServer(context, spResponse);
        }
        LogHuaweiCard.info(TAG, "return sp data", false);
        return spResponse.getExtendInfo();
    }

    @Override
    public boolean isCardValid(String productId) {
        // Validity is decided by the product-id check alone.
        return HuaweiCardCommonUtil.isHuaweiCardProductId(productId);
    }

    @Override
    public void openCardWithParams(Activity activity, Map<String, String> bundleMap) {
        // Hands the map-based deeplink to the inner deeplink service.
        HcardDeeplinkInnerService.getInstance().handleDeeplink(activity, bundleMap);
    }

    @Override
    public void openCardPageWithParams(final FragmentActivity activity, final Map<String, String> bundleMap) {
        // Runs on a pool thread because prepareSilentDialog makes a request that returns directly
        // before posting the dialog to the UI thread.
        ThreadPoolFactory.execute(10010, "HuaweiCardEntranceImpl", "showSilentDialog", () -> prepareSilentDialog(activity, bundleMap));
    }

    @Override
    public NavigationBaseFragment getNavigationFragment() {
        // The third-party entrance is used only on a third-party phone where the card is
        // supported; every other device gets the standard entrance fragment.
        if (!PhoneDeviceUtil.isThirdPartyPhone() || !PhoneDeviceUtil.isThirdPhoneHuaweiCardSupported()) {
            return new EntranceFragment();
        } else {
            return new ThirdPhoneHuaWeiCardFragment();
        }
    }

    @Override
    public void clearCache() {
        // Clears nothing itself; it re-registers the manager providers.
        HuaweiCardMangerProviderRegister registerManger = new HuaweiCardMangerProviderRegister();
        registerManger.registerProviders();
    }

    @Override
    public boolean dealWithPushMsg(String msgType, String msgDetail) {
        // Declines every push message, leaving it unhandled.
        return false;
    }

    @Override
    public String getSupportStatus(Activity activity, HuaweiCardSupportCallBack huaweiCardSupportCallBack) {
        // Runs the support query with an empty token id and the account login state as the
        // has-card flag.
        return HuaweiCardSupportImpl.querySupport(activity, huaweiCardSupportCallBack, "",
                AccountManager.getInstance().isAccountLogin(activity));
    }

    @Override
    public void openCardMerchant(Activity activity, String bankId, String actionName) {
        // Opens the equity page aimed at the given action name.
        new ActionOfEquityGoalHandler().openEquityWithGoal(activity, bankId, actionName);
    }

    /**
     * Stores the converted bank id, then starts one of three pages by action name and closes both
     * web-view pages in each case. An unknown action starts nothing, though the bank id has
     * already been stored.
     */
    @Override
    public void openCardWithNames(Activity activity, String actionName, String oriBankId) {
        LogHuaweiCard.info(TAG, "openHuaweiCardPage|before handle bankId|bankId: " + oriBankId, false);
        final String bankId = cacheBankId(activity, oriBankId);
        LogHuaweiCard.info(TAG, "openHuaweiCardPage|after handle bankId|bankId: " + bankId, false);
        final Intent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        //跳到华为卡开卡激活结果页面
        if (TextUtils.equals("com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD_RESULT", actionName)) {
            intent.setClass(activity, ActiveResultActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            finishWebViewActivities();
        } else if (TextUtils.equals("com.huawei.huaweicard.intent.action.SECURITY_HUAWEICARD_RESULT", actionName)) {
            // 跳转到华为卡的安全设置页
            intent.setClass(activity, HuaweiCardSecurityActivity.class);
            // The security page clears any pages stacked above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(activity, intent);
            finishWebViewActivities();
        } else if (TextUtils.equals("com.huawei.huaweicard.intent.action.INFORMATION_HUAWEICARD_RESULT", actionName)) {
            // start card info activity.
            intent.setClass(activity, HuaweiCardInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(BANK_ID, bankId);
            SafeStartActivityUtil.startActivity(activity, intent);
            finishWebViewActivities();
        } else {
            LogHuaweiCard.info(TAG, "more action conversation", false);
        }
    }

    /**
     * Finishes the two web-view activities by class name.
     */
    public final void finishWebViewActivities() {
        WalletActivityManager.finishActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
    }

    @Override
    public String getCardTypeName(String bankId) {
        // Applies the same product-id conversion as cacheBankId without storing the result.
        return HuaweiCardCommonUtil.getBankTypeByProductId(bankId);
    }

    @Override
    public QueryBillInfoCallback getBillInfoCallback() {
        // Returns a callback that reports bills as unsupported, has no bill info and ignores all
        // notifications; as a Parcelable it writes nothing.
        return new QueryBillInfoCallback() {
            @Override
            public boolean isBillSupported(String bankId) {
                return false;
            }

            @Override
            public BillInfo getBillInfo(String signedDay, String usdExchangeRate) {
                return null;
            }

            @Override
            public void queryBills(BillQueryParameter parameter, QueryBillInfoNotifyCallback notifyCallback) {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            @Override
            public void notifyBillError(String currency) {
            }

            @Override
            public void onBillsLoaded(List<BillInfo> billInfoList, String currency) {
            }

            @Override
            public void fetchBillAmount(BillInfo billInfo, String amountType,
                    CommOneCallback<Double> commOneCallback) {
            }
        };
    }

    @Override
    public boolean isCardSupported(String bankId) {
        // Delegates the support decision to the instalment manager.
        return InstalmentPayManager.getInstance().isCardSupported(bankId);
    }

    @Override
    public void showBindCardDialog(Activity activity, String bankId, String path, BindCardInfo bindCardInfo) {
        // Opens the bind-card page with the given path and card info.
        HuaweiCardPageJumpUtil.getInstance().openBindCardPage(activity, bankId, path, bindCardInfo);
    }

    @Override
    public void removeCard(Context context, String bankId) {
        // Delegates removal to the instalment manager.
        InstalmentPayManager.getInstance().removeCard(context, bankId);
    }

    /**
     * The callback keeps the source, so a "clone" source sends step results to the clone callback
     * instead of the default step handling; no clone bind id is passed.
     */
    @Override
    public void cloneBindCard(Context context, String bankId, String source, CloneBindCardCallBack callBack) {
        LogHuaweiCard.info(TAG, "openHuaweiCardPay source is " + source, false);
        queryCardPayInfo(context, bankId, source, null, new OpenCardCallback(context, source, callBack));
    }

    /**
     * Prepares the open-card settings from the source and converted bank id, then starts the NFC
     * token flow. When the CommonUtil version check returns false, a backup source or the lite
     * bank opens a QR activity instead and returns. When it returns true, "clone" puts the setting
     * into clone mode as not first, and any other source marks it as backup; both carry
     * cloneBindCardId.
     */
    @Override
    public void queryCardPayInfo(Context context, String bankId, String source, String cloneBindCardId,
            final CommonCallBack<String, String> commonCallBack) {
        final String oriBankId = HuaweiCardCommonUtil.getBankTypeByProductId(bankId);
        LogHuaweiCard.info(TAG, "openHuaweiCardPay source is " + source + "...|bankId: " + oriBankId, false);
        final OpenCardSettings setting = new OpenCardSettings(oriBankId);
        if (!CommonUtil.isHmsVersion()) {
            if ("backupForHuaWeiCard".equals(source)
                    || TextUtils.equals(oriBankId, "LITE")) {
                final Intent intent = BasicRouteUtil.createIntentFromParams(oriBankId, null);
                // For the lite bank the callback is told step 7 at once, before the QR page
                // starts.
                if (TextUtils.equals(oriBankId, "LITE")) {
                    intent.setClass(context, HuaweiCardLiteOpenQrcodeActivity.class);
                    if (commonCallBack != null) {
                        commonCallBack.onResult3(7, "", "");
                    }
                } else {
                    intent.setClass(context, HuaweiCardOpenQrcodeActivity.class);
                }
                intent.putExtra("source", source);
                intent.putExtra(BANK_ID, oriBankId);
                SafeStartActivityUtil.startActivityFromContext(context, intent);
                return;
            }
            // Only this source records the migrate id on this branch; other sources open the card
            // with default settings.
            if ("NopayCardForHuaWeiCard".equals(source)) {
                setting.setMigrateId(cloneBindCardId);
            } else {
                LogHuaweiCard.info(TAG, "other no konw souce", false);
            }
        } else if ("clone".equals(source)) {
            //源手机需要删卡，进入克隆模式
            setting.setFirst(false);
            setting.setIsBackupOrClone("clone");
            setting.setMigrateId(cloneBindCardId);
        } else {
            setting.setBackup(true);
            setting.setMigrateId(cloneBindCardId);
        }

        // create nfc token apply service
        final NfcTokenApplyServiceImpl nfcTokenApplyService = new NfcTokenApplyServiceImpl(context);
        // open huaweicard
        nfcTokenApplyService.openCard(context, commonCallBack, setting);
    }

    /**
     * Receives the step results of an open-card flow, resets the open-pay flag for its bank, and
     * reports each result. Clone results go to the clone callback; otherwise step 4 clears the
     * bank card cache and step 1 starts a new open-card run.
     */
    public static class OpenCardCallback implements CommonCallBack<String, String> {

        // declare as weak reference.
        public final WeakReference<Context> contextRef;

        /**
         * Empty for the one- and two-argument constructors; "clone" routes results to
         * cloneCallBack.
         */
        public final String source;

        /**
         * Left unset except by the two-argument constructor, so the flag reset and the restarted
         * open run only see a bank id in that case.
         */
        public String bankId;

        /**
         * Only the three-argument constructor supplies it; the others set null.
         */
        public final CloneBindCardCallBack cloneCallBack;

        public OpenCardCallback(Context context) {
            this(context, "", null);
        }

        public OpenCardCallback(Context context, String bankId) {
            this(context, "", null);
            // Assigned after the delegating constructor call, which is why the field cannot be
            // final.
            this.bankId = bankId;
        }

        public OpenCardCallback(Context context, String source, CloneBindCardCallBack cloneCallBack) {
            // create weak reference.
            this.contextRef = new WeakReference<Context>(context);
            this.source = source;
            this.cloneCallBack = cloneCallBack;
        }

        @Override
        public void onResult3(int step, String currentTaId, String textForSpeedInformation) {
            final Context context = contextRef.get();
            if (context == null) {
                LogHuaweiCard.info(TAG, "OpenCardCallback context == null", false);
                return;
            }
            // update pay status
            if (!TextUtils.isEmpty(bankId)) {
                HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("huawei_card_has_open_pay", Boolean.FALSE, bankId);
            }
            String message = "  step :" + step + ",return " + currentTaId + ",decs =" + textForSpeedInformation + " ,bankId =" + bankId;
            LogHuaweiCard.info(TAG, message, false);
            DevOpsBiUtil.reportEvent("HuaweiCard_019", "HuaweiCard_019002", "0", "HuaweiCardEntranceImpl" + "add HuaweiPay result: " + message, "", "1",
                    new BiExtendData(bankId, null));

            // Clone results skip the step handling below, and are dropped if no clone callback was
            // supplied.
            if (source.equals("clone")) {
                if (cloneCallBack != null) {
                    cloneCallBack.onCloneBindResult(step, currentTaId);
                }
                return;
            }

            // Step 4 clears the bank card manager's cache.
            if (step == 4) {
                LogHuaweiCard.info(TAG, "add to huaweipay start clear card no feeling", false);
                FinancialRouter.getBankCardManager(context).clearCache();
            } else if (step == 1) {
                LogHuaweiCard.info(TAG, "wipe device success", false);
                // Step 1 starts another open-card run for the same bank with a default setting and
                // no callback, so its own results are not reported here.
                OpenCardSettings setting = new OpenCardSettings(bankId);
                NfcTokenApplyServiceImpl nfcTokenApplyService = new NfcTokenApplyServiceImpl(null);
                nfcTokenApplyService.openCard(context, null, setting);
            } else {
                LogHuaweiCard.info(TAG, "OpenCardCallback other", false);
            }
        }
    }

}
