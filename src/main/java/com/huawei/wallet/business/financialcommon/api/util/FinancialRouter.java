package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.BankCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.PayChangeManagerApi;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.logic.walletupgrade.ThirdInvokeBizVersionManager;

import java.util.List;
import java.util.function.Consumer;

/**
 * hpay中API，获取到后调用相应的接口
 */
public class FinancialRouter {
    public static BankCardManagerApi getBankCardManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("BankCardManagerProvider")
            .setAction("BankCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.BankCardManagerProviderRegister");

        // The cast throws ClassCastException if the object under this key is not a
        // BankCardManagerApi.
        return (BankCardManagerApi) LocalRouter.getInstance().route(routerRequest, null).getObject("BankCardManager");
    }

    public static HuaweiCardManagerApi getHuaweiCardManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("HuaweiCardManagerProvider")
            .setAction("HuaweiCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.business.huaweicard.api.route.HuaweiCardMangerProviderRegister");

        return (HuaweiCardManagerApi) LocalRouter.getInstance().route(routerRequest, null)
            .getObject("HuaweiCardManager");
    }

    public static PayChangeManagerApi getPayChangeManager(Context context) {
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.nfc")
            .setProvider("PayChangeManagerProvider")
            .setAction("PayChangeManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.PayChangeMangerProviderRegister");

        return (PayChangeManagerApi) LocalRouter.getInstance().route(routerRequest, null).getObject("PayChangeManager");
    }

    public static BankCardManagerApi getBankCardApi(Context context) {
        return getBankCardManager(context);
    }

    public static BankCardManagerApi getBankCardManagerApi(Context context) {
        return getBankCardManager(context);
    }

    public static HuaweiCardManagerApi getHuaweiCardApi(Context context) {
        return getHuaweiCardManager(context);
    }

    public static HuaweiCardManagerApi getHuaweiCardManagerApi(Context context) {
        return getHuaweiCardManager(context);
    }

    public static PayChangeManagerApi getPayChangeApi(Context context) {
        return getPayChangeManager(context);
    }

    public static PayChangeManagerApi getPayChangeManagerApi(Context context) {
        return getPayChangeManager(context);
    }

    /**
     * Issuer lookups (getIssuerInfo by issuer id) come from the NFC card and issuer cache.
     */
    public static CardAndIssuerInfoCacheApi getIssuerApi(Context context) {
        return Router.getCardAndIssuerInfoCache(context);
    }

    /**
     * The Huawei card manager, which also draws card faces (loadCardView).
     */
    public static HuaweiCardManagerApi getCardManager(Context context) {
        return getHuaweiCardManager(context);
    }

    /**
     * The Huawei card manager, which opens Huawei cards (openHuaweiCard).
     */
    public static HuaweiCardManagerApi getOpenCardApi(Context context) {
        return getHuaweiCardManager(context);
    }

    /**
     * The bank card manager under the name the pay change pages use for their card actions
     * (deleteCard of a bank's cards).
     */
    public static BankCardManagerApi getCardApi(Context context) {
        return getBankCardManager(context);
    }

    /**
     * The router itself carries the card-center pages the card detail opens (startCardInfoDetail).
     */
    public static FinancialRouter getFinancialApi(Context context) {
        return getInstance(context);
    }

    public static FinancialRouter with(Context context) {
        return getInstance(context);
    }

    private Context context;

    public static FinancialRouter getInstance(Context context) {
        FinancialRouter router = new FinancialRouter();
        router.context = context;
        return router;
    }

    /**
     * The pay change account (bank) of an issuer's cards, as the pay change manager gives it
     * (PayChangeManagerApi.getAccountInfo).
     */
    public CoinBankInfo getAccountInfo(String issuerId) {
        return getPayChangeManager(context).getAccountInfo(issuerId);
    }

    /**
     * Whether the user has hidden balances and bill amounts (the merged balance eye is closed).
     */
    public boolean getHiddenStatus(Context context) {
        return MergeBalanceEyeUtil.isMergeBalanceHide(context);
    }

    /**
     * Huawei card fragment for a "get_fragment_key_*" key.
     */
    public Fragment getFragment(String key) {
        return getHuaweiCardManager(context).getCardFragment(key);
    }

    /**
     * Card last used for the type (0 CUP, 1 pay change, 2 any, 3 default AID, 4 CUP debit).
     */
    public String getSelectedCardId(Context context, int type) {
        return getBankCardManager(context).getLastTransactionCard(context, type);
    }

    public String getPayCardCode(Context context, int type) {
        return getSelectedCardId(context, type);
    }

    public String getDefaultCardRefId(Context context, int type) {
        return getSelectedCardId(context, type);
    }

    public void saveSelectedCardId(Context context, int type, String refId) {
        getBankCardManager(context).setLastTransactionCard(context, type, refId);
    }

    public void setCurrentCardInfo(Context context, int type, String refId) {
        saveSelectedCardId(context, type, refId);
    }

    public void saveDefaultCardRefId(Context context, int type, String refId) {
        saveSelectedCardId(context, type, refId);
    }

    /**
     * Opens the bank card help (FAQ) page: loads the feature, signs in, then starts the FAQ.
     */
    public void toHelp(Activity activity) {
        HelpPageUtil.loadHelpPage(activity);
    }

    /**
     * Opens the pay change add-card page; args carry bankId, source and the encrypted eidName.
     */
    public void jumpToAddCard(Activity activity, Bundle args) {
        ModuleUtil.getModuleApi("PayChange", IPayChangeEntrance.class).openPayChangeAddCardPage(activity, args);
    }

    /**
     * A pay change page of the bank for an action (such as "account_cancel_account") from a source.
     */
    public void openPage(Activity activity, String bankId, String from, String action) {
        ModuleUtil.getModuleApi("PayChange", IPayChangeEntrance.class).openPayChangePage(activity, bankId, from, action);
    }

    /**
     * Opens the pay change QR code with the SMS verify code for the bank; results come through the
     * callback (PayChangeManagerApi.scanQrCode).
     */
    public void openPayChangeQrCode(Activity activity, String verifyCode, String bankId, QRCodeBaseCallBack callBack) {
        getPayChangeManager(activity).scanQrCode(activity, verifyCode, bankId, callBack);
    }

    /**
     * The pay change risk assessment page; the result comes back under requestCode.
     */
    public void openPayChangeRiskPage(Activity activity, int requestCode, Bundle args) {
        ModuleUtil.getModuleApi("PayChange", IPayChangeEntrance.class).openPayChangeRiskPage(activity, requestCode, args);
    }

    /**
     * The icon query the common icon page runs (the Huawei card manager's icon callback).
     */
    public QueryIconInfoCallback getIconPageParams() {
        return getHuaweiCardManager(context).getIconInfoCallback();
    }

    /**
     * Keeps the bank the Huawei card tab opens on, under the key its entrance reads.
     */
    public void saveBankId(Activity activity, String bankId) {
        HuaweiCardSPUtil.getInstance(activity).putEncryptedString("huawei_card_bank", bankId);
    }

    /**
     * Draws the card face of the view's CardRounter (issuer, product, type) on the view.
     */
    public void loadCardFace(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        getHuaweiCardManager(context).queryCardInfo(context, cardView, callBack);
    }

    public void loadCardView(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        loadCardFace(context, cardView, callBack);
    }

    /**
     * Matches the card settings to the Huawei cards among the beans; the callback gets the settings.
     */
    public void loadHuaweiCardInfo(Context context, List<CardViewBean> cardViewBeans, HuaweiCardInfoCallBack callBack) {
        getHuaweiCardManager(context).queryCardInfo(context, cardViewBeans, callBack);
    }

    /**
     * The card settings of a product id; an empty id gives all of the user's settings.
     */
    public void queryCardSettings(Context context, String productId, HuaweiCardInfoCallBack callBack) {
        getHuaweiCardManager(context).queryCardSettings(context, productId, callBack);
    }

    public void queryCardSettingsList(Context context, String productId, HuaweiCardInfoCallBack callBack) {
        queryCardSettings(context, productId, callBack);
    }
    /**
     * Opens the Huawei card of the product from a source; the callback gets the open steps.
     */
    public void openHuaweiCard(Activity activity, String productId, String source, String cloneBindCardId,
            CommonCallBack<String, String> callBack) {
        getHuaweiCardManager(activity).openHuaweiCard(activity, productId, source, cloneBindCardId, callBack);
    }

    /**
     * The same open for a phone without pay (source "NopayCardForHuaWeiCard").
     */
    public void openNopayCard(Activity activity, String productId, String source, String cloneBindCardId,
            CommonCallBack<String, String> callBack) {
        openHuaweiCard(activity, productId, source, cloneBindCardId, callBack);
    }

    /**
     * Opens the card detail page of the card with this reference id (issuer and reference id, as
     * the other card detail entries pass them); the result comes back under requestCode.
     */
    public void startCardDetail(Activity activity, int requestCode, String referenceId) {
        Intent intent = new Intent();
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(activity, referenceId);
        if (cardInfo != null) {
            intent.putExtra("issuerId", cardInfo.getBankIssuerId());
        }
        intent.putExtra("referenceId", referenceId);
        intent.setClass(activity, JumpCardDetailUtil.getCardDetailClass());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Huawei card detail of a card product: the Huawei card information page of the product's
     * bank (HuaweiCardManagerApi.openCardPage).
     */
    public void startCardInfoDetail(Activity activity, CardProductInfoItem productInfo) {
        if (activity == null || productInfo == null) {
            return;
        }
        getHuaweiCardManager(activity).openCardPage(activity, productInfo.getIssuerId());
    }

    /**
     * The Huawei card information page of a bank (the page the card manage entry opens for other
     * cards, here reached through openCardPage with the bank). The page takes no entry source, so
     * from is not handed on.
     */
    public void openCardInfoPage(Activity activity, String bankId, String from) {
        getHuaweiCardManager(activity).openCardPage(activity, bankId);
    }

    /**
     * A card that turned usable (a transaction came for it) is shown anew: the bank card list is
     * refreshed, as the activation screen does. An unknown reference id refreshes nothing.
     */
    public void refreshCard(String refId) {
        if (WalletCardInfoManagerUtil.getCardInfoByRefId(context, refId) == null) {
            return;
        }
        Router.getInstance(context).refreshCardList("bankCard");
    }

    /**
     * Whether the bank card (issuer and last digits) is already on this device, matched the way
     * HuaweiCardAddPayUtils.checkHuaweiCardAdded matches a card; the answer goes to the callback.
     */
    public void checkCardCompliance(Activity activity, String issuerId, String lastDigits, Consumer<Boolean> callback) {
        boolean isAdded = false;
        for (BaseCardInfo cardInfo : WalletCardInfoManagerUtil.getCardList(activity)) {
            if (cardInfo != null && TextUtils.equals(issuerId, cardInfo.getBankIssuerId())
                    && TextUtils.equals(lastDigits, cardInfo.getCardDesc())) {
                isAdded = true;
                break;
            }
        }
        callback.accept(isAdded);
    }

    /**
     * The account needs a newer wallet: runs the manual version check, which guides the upgrade
     * when a newer version is known.
     */
    public void upgradeApp(Activity activity) {
        ThirdInvokeBizVersionManager.getInstance().checkUpgradeInfo(activity, null);
    }
}
