/*
 * Routes a click on a transportation card tile to the right detail screen. onViewClick reads the
 * card data from the view's tag, which is a CardBean or a CardViewBean, and stores its UniCardInfo
 * in the cardInfo field. It then opens one of three screens: the traffic activity screen for
 * activity cards, the cloud card detail for cloud cards, or the generic NFC card detail for any
 * other card. performClickOnCard runs the same flow for a bean without a real tap. cardInfo is not
 * reset between clicks, so a tag without UniCardInfo leaves the card from an earlier click in
 * place.
 */
package com.huawei.wallet.usercenter.cards.transportation.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class TransportationCardDetailClickListener extends WalletClickListener {
    public static final String logTag = "TransportationCardDetailClickListener";
    /**
     * Last card taken from a click tag. openCloudCardDetail reads it directly, so it must be set
     * before that call.
     */
    public UniCardInfo cardInfo;

    public TransportationCardDetailClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag(logTag, "onClickItem", false);
        if (view != null && view.getTag() != null) {
            // Taps that WalletDoubleClickUtil flags as repeats for this view id return before any
            // tag data is read.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogC.info(logTag, "is DoubleClick, return");
                return;
            }
            Object tag = view.getTag();
            boolean isCardBean = tag instanceof CardBean;
            // Defaults to an empty string when no bean supplies text. openCardDetail receives it
            // as the "balance" extra.
            String content = "";
            if (isCardBean) {
                CardBean cardBean = (CardBean) view.getTag();
                if (cardBean.getOrgData() instanceof UniCardInfo) {
                    this.cardInfo = (UniCardInfo) cardBean.getOrgData();
                } else {
                    Class<?> dataClass = null;
                    if (cardBean.getOrgData() != null) {
                        dataClass = cardBean.getOrgData().getClass();
                    }
                    LogC.error(logTag, "onClickItem, CardBean.getOrgData type is not UniCardInfo:" + dataClass);
                }
                // For a CardBean the text comes from its minor info. Null minor info keeps the
                // empty default.
                if (cardBean.getMinorInfo() != null) {
                    content = cardBean.getMinorInfo().getContent();
                }
            }
            // This check is separate from the CardBean branch, not an else-if. It runs after that
            // branch and may overwrite both cardInfo and content.
            if (tag instanceof CardViewBean) {
                CardViewBean cardViewBean = (CardViewBean) tag;
                if (cardViewBean.getOrgData() instanceof UniCardInfo) {
                    this.cardInfo = (UniCardInfo) cardViewBean.getOrgData();
                } else {
                    Class<?> viewDataClass = null;
                    if (cardViewBean.getOrgData() != null) {
                        viewDataClass = cardViewBean.getOrgData().getClass();
                    }
                    LogC.error(logTag, "onClickItem, CardViewBean.getOrgData type is not UniCardInfo:" + viewDataClass);
                }
                // Activity cards are checked before cloud cards. Both paths return early, so
                // content is not used for them and openCardDetail is skipped.
                if (cardViewBean.isTrafficActivityCard()) {
                    openTrafficActivityCard(cardViewBean);
                    return;
                } else if (cardViewBean.isTrafficCloudCard()) {
                    openCloudCardDetail();
                    return;
                } else {
                    content = cardViewBean.getCardSubName();
                    // The new-open mark is cleared in two places: in storage, keyed by the bus
                    // card number found for the issuer, and on the bean, so the same bean does not
                    // repeat this step on a later click.
                    if (cardViewBean.isNewOpenTrafficActivityCard()) {
                        ActivitiesCardUtil.removeNewOpenCardMark(this.context, getBusCardNumByIssuerId(cardViewBean.getIssuerId()));
                        cardViewBean.setNewOpenTrafficActivityCard(false);
                    }
                }
            }
            // A null value here means neither tag type gave a UniCardInfo and no earlier click set
            // one.
            UniCardInfo uniCardInfo = this.cardInfo;
            if (uniCardInfo == null) {
                LogC.errorWithFlagRaw(logTag, "onclick item is null", false);
                return;
            } else {
                openCardDetail(uniCardInfo, content);
                return;
            }
        }
        // Reached only when the view or its tag is null. A tag of any other type still reaches the
        // cardInfo check above.
        LogC.errorWithFlagRaw(logTag, "view==null||view.getTag()==null", false);
    }

    @Override
    public String getTag() {
        return "TransportationCardDetailClickListener";
    }

    /**
     * Opens the traffic activity screen for the bean's issuer. If the bean or its data is null, it
     * only logs. If the data is not a UniCardInfo, the issuer becomes empty and nothing is opened.
     */
    public void openTrafficActivityCard(final CardViewBean cardViewBean) {
        String issuerId;
        if (cardViewBean != null && cardViewBean.getOrgData() != null) {
            if (cardViewBean.getOrgData() instanceof UniCardInfo) {
                issuerId = ((UniCardInfo) cardViewBean.getOrgData()).getBankIssuerID();
            } else {
                Class<?> dataClass = null;
                if (cardViewBean.getOrgData() != null) {
                    dataClass = cardViewBean.getOrgData().getClass();
                }
                LogC.error(logTag, "trafficCardDetail, CardViewBean.getOrgData type is not UniCardInfo:" + dataClass);
                issuerId = "";
            }
            if (TextUtils.isEmpty(issuerId)) {
                LogC.error(logTag, "trafficCardDetail,the clicked card issuerId is null.");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", issuerId);
            // The screen starts with request code 1002 only from an Activity context. The
            // preference flag and analytics below run even when no screen was started.
            if (this.context != null && (this.context instanceof Activity)) {
                SafeIntent safeIntent = new SafeIntent(new Intent(this.context, TrafficMainActivity.class));
                safeIntent.putExtras(bundle);
                Activity activity = (Activity) this.context;
                safeIntent.setPackage(activity.getPackageName());
                SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 1002);
            }
            // Both detail paths set this same flag after a card is opened.
            CardPackageSharedPreferences.getInstance(this.context).putBoolean("hasReloadBankTrafficData", true);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.context, "Transportation_Function_Bind_Card_Card_Traffic_Cover", issuerId);
            // The user-action report depends on a system property that counts as enabled when it
            // is not set.
            if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
                NfcHianalyticsUtil.reportUserAction(this.context, "click_to_card_detail");
                return;
            }
            return;
        }
        LogC.errorWithFlagRaw(logTag, "trafficCardDetail,the clicked card info is null.", false);
    }

    /**
     * Looks up the issuer in the local card database and returns an empty string when the issuer
     * is unknown or its code is empty. Otherwise the number comes from BusCardNumUtil with the
     * issuer code and type 2.
     */
    public final String getBusCardNumByIssuerId(String issuerId) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(issuerId);
        if (issuerInfo == null) {
            return "";
        }
        String issuerCode = issuerInfo.getIssuerCode();
        if (StringUtil.isEmpty(issuerCode, true)) {
            return "";
        }
        return BusCardNumUtil.getCardNum(this.context, issuerCode, 2);
    }

    /**
     * Builds the same extras as the guide path of TransportationCardMoreClickListener: cardGroup
     * fixed at 2 and that class named as the jump source. The issuer comes from the cardInfo
     * field.
     */
    public final void openCloudCardDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", this.cardInfo.getBankIssuerID());
        bundle.putInt("cardGroup", 2);
        bundle.putString("jumpSrc", "TransportationCardMoreClickListener");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL");
        safeIntent.putExtra("CARD_INFO", bundle);
        // startContextActivity takes a plain Context, and Android requires FLAG_ACTIVITY_NEW_TASK
        // when an activity is started from a non-Activity context.
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.setPackage(this.context.getPackageName());
        SafeStartActivityUtil.startContextActivity(this.context, safeIntent);
    }

    /**
     * Wraps the bean in a new View as its tag so that onViewClick runs its usual routing,
     * including the repeat-click check on that view's id.
     */
    public void performClickOnCard(CardViewBean cardViewBean) {
        View view = new View(this.context);
        view.setTag(cardViewBean);
        onViewClick(view);
    }

    /**
     * Requires a card with a non-empty aid, or it only logs. The balance argument is forwarded
     * unchanged into the extras.
     */
    public void openCardDetail(UniCardInfo uniCardInfo, String balance) {
        if (uniCardInfo != null && !StringUtil.isEmpty(uniCardInfo.getAid(), true)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cardGroup", uniCardInfo.getCardGroup());
            bundle.putString("traffic_card_issuerId", uniCardInfo.getBankIssuerID());
            bundle.putString("traffic_card_productId", uniCardInfo.getBankProductID());
            bundle.putString("referenceId", uniCardInfo.getReferenceId());
            bundle.putString("balance", balance);
            bundle.putInt("cardStatus", uniCardInfo.getCardStatus());
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL");
            intent.putExtra("CARD_INFO", bundle);
            intent.setFlags(67239936);
            // The detail screen is launched with request code 1 only from an Activity context. The
            // flag and analytics that follow run either way.
            if (this.context != null && (this.context instanceof Activity)) {
                Activity activity = (Activity) this.context;
                ActivityUtil.setIntentPackage(intent, activity.getPackageName());
                activity.startActivityForResult(intent, 1);
            }
            CardPackageSharedPreferences.getInstance(this.context).putBoolean("hasReloadBankTrafficData", true);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.context, "Transportation_Function_Bind_Card_Card_Traffic_Cover", uniCardInfo.getBankIssuerID());
            return;
        }
        LogC.errorWithFlagRaw(logTag, "trafficCardDetail,the clicked card info is illegal.", false);
    }
}
