/*
 * Turns wallet card records into traffic card view beans for the card holder list.
 * buildCardViewList is the entry point: for each record it may filter the card out in
 * channel-hosted mode, may upgrade its status through a TA activation attempt, then fills name,
 * image, status, view type and texts through the helper methods and puts status-1 cards at the
 * front. The helpers cast each record's getObject() to UniCardInfo, and several of them read the
 * record's own status rather than the refreshed one. In hosted mode two static flags are written
 * that callers read back through getHiddenCardFlag and getAttentionCardFlag after a build.
 */
package com.huawei.wallet.usercenter.cards.transportation.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * 将钱包卡片数据转换为卡包视图所需要的数据
 */
public class TransportationCardDataAdapter {
    // 托管模式下存在被隐藏的卡片
    public static boolean hiddenCardFlag = false;

    // 托管模式下存在需要关注状态的卡片
    public static boolean attentionCardFlag = false;

    public static final String TAG = "TransportationCardDataAdapter";

    /**
     * Returns a new list, empty for null or empty input. Each status-1 card is inserted at index 0
     * and every other card is appended, so input statuses [2, 1a, 1b] come out as [1b, 1a, 2]: the
     * status-1 cards end up in reverse input order ahead of the rest.
     */
    public static List<CardViewBean> buildCardViewList(List<IWalletCardBaseInfo> list, Activity context, boolean isChannelHosted) {
        int status;
        List<CardViewBean> receiveCardlist = new ArrayList<CardViewBean>();
        // An empty or null input clears attentionCardFlag but leaves hiddenCardFlag as it was.
        if (list != null && list.size() > 0) {
            // Read once per build, so the child-account filter below uses the same value for every
            // card.
            boolean isChildAccount = AccountComonUtil.isChildAccount();
            boolean attentionFlag = false;
            for (IWalletCardBaseInfo baseInfo : list) {
                status = baseInfo.getStatus();
                if (isChannelHosted) {
                    // In hosted mode status 27 cards are dropped before any flag is touched, so
                    // they count neither as hidden nor as needing attention.
                    if (status == 27) {
                        continue;
                    }
                    // This makes attentionFlag sticky. Once any earlier card had an attention
                    // status it stays true for the rest of the loop, the same as OR-ing
                    // isAttentionStatus into it.
                    if (!(attentionFlag || isAttentionStatus(status))) {
                        attentionFlag = false;
                    } else {
                        attentionFlag = true;
                    }
                    if (isAttentionStatus(status)) {
                        LogC.i(TAG, "card status = " + status, false);
                    }
                    // Hidden cards skip the status refresh below, so no activation is attempted
                    // for them. They only set hiddenCardFlag, which this class never sets back to
                    // false.
                    if (isActivitiesCard(context, baseInfo) || status == 20 || status == 26 || status == 25) {
                        hiddenCardFlag = true;
                        continue;
                    }
                }
                // The cast assumes getObject() is a UniCardInfo or null. Any other type throws
                // ClassCastException here.
                UniCardInfo mUniCardInfo = (UniCardInfo) baseInfo.getObject();
                if (mUniCardInfo != null) {
                    // This may turn status 1 into 2 through refreshCardStatus. The refreshed value
                    // drives the child-account filter, the bean's status, its view type and its
                    // ordering, but fillCardSubName and getMinorCardText read baseInfo.getStatus()
                    // instead.
                    status = refreshCardStatus(status, mUniCardInfo, mUniCardInfo.getBankIssuerID());
                }
                // For child accounts only cards whose refreshed status is 2 get a bean; all others
                // are logged and left out.
                if (!isChildAccount || status == 2) {
                    boolean item = true;
                    TrafficCardViewBean trafficCardViewBean = new TrafficCardViewBean();
                    // This must run first because it stores productId and issuerId on the bean,
                    // and the gif-logo lookup and getTrafficViewType below read them back through
                    // the bean's getters.
                    fillCardName(trafficCardViewBean, context, baseInfo);
                    trafficCardViewBean.setCardImageUrl(getCardImageUrl(context, baseInfo));
                    trafficCardViewBean.setDefault(baseInfo.isDefault());
                    trafficCardViewBean.setNewOpenTrafficActivityCard(isNewOpenTrafficActivityCard(context, baseInfo));
                    trafficCardViewBean.setOrgData(baseInfo.getObject());
                    trafficCardViewBean.setTrafficGifLogoProvider(Router.getBusCardCoverServer(context).getTrafficGifLogoProvider(context, trafficCardViewBean.getProductId()));
                    // The card number is set only outside hosted mode, so hosted beans keep
                    // whatever default the bean has.
                    if (!isChannelHosted) {
                        trafficCardViewBean.setCardNumber(nullToEmpty(baseInfo.getNum()));
                    }
                    trafficCardViewBean.setStatus(status);
                    trafficCardViewBean.setTrafficViewType(getTrafficViewType(status, trafficCardViewBean.getIssuerId()));
                    fillCardSubName(context, trafficCardViewBean, baseInfo, isChannelHosted);
                    // Since only status 1 keeps item true, only those beans go to the front of the
                    // list.
                    if (status != 1) {
                        item = false;
                    }
                    if (item) {
                        receiveCardlist.add(0, trafficCardViewBean);
                    } else {
                        receiveCardlist.add(trafficCardViewBean);
                    }
                } else {
                    LogC.i(TAG, "isChildAccount = true card status = " + status, false);
                }
            }
            // In non-hosted mode a non-empty list leaves attentionCardFlag at its previous value.
            if (isChannelHosted) {
                attentionCardFlag = attentionFlag;
            }
        } else {
            attentionCardFlag = false;
        }
        return receiveCardlist;
    }

    /**
     * Both null and "" map to "", and any other string is returned unchanged.
     */
    public static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * True only when the stored new-card mark is non-empty, the record carries a UniCardInfo, and
     * the mark is found among the cover product ids derived from that card's bank product id.
     */
    public static boolean isNewOpenTrafficActivityCard(Activity context, IWalletCardBaseInfo baseInfo) {
        String newCardMark = ActivitiesCardUtil.getNewCardMark(context);
        UniCardInfo mUniCardInfo = (UniCardInfo) baseInfo.getObject();
        if (mUniCardInfo != null && !TextUtils.isEmpty(newCardMark)) {
            return TransportCommonUtil.isValueInList(newCardMark, TrafficCoverProductsUtils.getCoverProductId(context, mUniCardInfo.getBankProductID()));
        }
        return false;
    }

    /**
     * Chooses the secondary text from the record's own status. Status 2 gives the balance line, 3
     * gives the type name in the warning colour, 20 gives the balance from the UniCardInfo's uni
     * balance, 25 and 26 give the device text with the terminal, and other warning statuses give a
     * coloured label. Any remaining status gets empty text.
     */
    public static CardTextInfo getMinorCardText(Activity context, IWalletCardBaseInfo baseInfo) {
        String balancStr;
        int status = baseInfo.getStatus();
        if (status == 2) {
            balancStr = getBalanceDisplayText(context, baseInfo);
            return new CardTextInfo(balancStr);
        } else if (status == 3) {
            balancStr = NFCOpenApiImpl.getInstance(context).getCardTypeName(status);
            CardTextInfo cardText = new CardTextInfo(balancStr);
            cardText.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
            return cardText;
        } else if (status == 20) {
            // This needs getObject() to be a non-null UniCardInfo, otherwise it throws.
            String balance = getBalanceText(context, ((UniCardInfo) baseInfo.getObject()).getUniBalance(), ((UniCardInfo) baseInfo.getObject()).getBankIssuerID());
            return new CardTextInfo(balance);
        } else if (status == 25 || status == 26) {
            UniCardInfo trafficCard = (UniCardInfo) baseInfo.getObject();
            String title2StatusTxt = BaseCommonContext.getContext().getResources().getString(R.string.transportation_the_card_of_the_device, new Object[]{trafficCard.getUniTerminal()});
            return new CardTextInfo(title2StatusTxt);
        } else if (!ProjectComonUtils.isWarningStatus(status)) {
            return new CardTextInfo("");
        } else {
            CardTextInfo cardTextInfo;
            // The virtual-delete text replaces the status name only when the refund flag is set
            // and its issuer id equals this card's bank issuer id. Otherwise the status's type
            // name is shown.
            if (!ApplyRefundSuccessToDeleteCardFlag.isFlagSet() || !((UniCardInfo) baseInfo.getObject()).getBankIssuerID().equals(ApplyRefundSuccessToDeleteCardFlag.getIssuerId())) {
                cardTextInfo = new CardTextInfo(NFCOpenApiImpl.getInstance(context).getCardTypeName(status));
            } else {
                cardTextInfo = new CardTextInfo(BaseCommonContext.getContext().getResources().getString(com.huawei.nfc.R.string.nfc_virtual_delete_card));
            }
            cardTextInfo.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
            return cardTextInfo;
        }
    }

    /**
     * Returns null for every status except 20, 25 and 26. For 25 the text depends on whether the
     * card's terminal is a currently connected wearable: connected gives "cannot delete",
     * otherwise "can delete". Status 26 always gives "can transfer".
     */
    public static String getTerminalInfo(Activity context, IWalletCardBaseInfo baseInfo) {
        int status = baseInfo.getStatus();
        if (status == 20) {
            Resources resources = BaseCommonContext.getContext().getResources();
            int terminalResId = R.string.transportation_cloud_card_transfer_out_terminal;
            Object[] formatArgs = new Object[1];
            formatArgs[0] = ((UniCardInfo) baseInfo.getObject()).getUniTerminal();
            return resources.getString(terminalResId, formatArgs);
        }
        if ((status == 25) || (status == 26)) {
            if (status == 25) {
                String terminal = ((UniCardInfo) baseInfo.getObject()).getUniTerminal();
                if (WearableDeviceUtil.isConnectedDevice(context, terminal)) {
                    return BaseCommonContext.getContext().getString(com.huawei.wallet.transportationcard.R.string.transportation_cannot_delete);
                }
                return BaseCommonContext.getContext().getString(com.huawei.wallet.transportationcard.R.string.transportation_can_delete);
            }
            return BaseCommonContext.getContext().getString(com.huawei.wallet.transportationcard.R.string.transportation_can_transfer);
        }
        return null;
    }

    /**
     * The stored value is split on commas and only a result of exactly two parts is used, with its
     * first part compared to the card's bank issuer id. For example "X,Y" matches issuer "X",
     * while "X" or "X,Y,Z" never match.
     */
    public static boolean isActivitiesCard(Context context, IWalletCardBaseInfo info) {
        String activityCardInfo = ActivitiesCardUtil.getQuientBadOpenCard(context);
        if (!TextUtils.isEmpty(activityCardInfo)) {
            String quientBadOpnCaring = "";
            String[] carringArr = activityCardInfo.split(",");
            if (carringArr.length == 2) {
                quientBadOpnCaring = carringArr[0];
            }
            UniCardInfo uniCardInfo = (UniCardInfo) info.getObject();
            if (!(TextUtils.isEmpty(quientBadOpnCaring) || uniCardInfo == null || !TextUtils.equals(quientBadOpnCaring, uniCardInfo.getBankIssuerID()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for exactly the five codes 22, 16, 15, 115 and 122. isAttentionStatus includes all of
     * them.
     */
    public static boolean isProcessingStatus(int status) {
        if (status == 22) {
            return true;
        }
        if (status == 16) {
            return true;
        }
        if (status == 15) {
            return true;
        }
        if (status == 115) {
            return true;
        }
        if (status == 122) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the payload is not a UniCardInfo, which also covers a null payload. When the
     * transportation feature is off for the issuer, the balance template is filled with the "not
     * supported" text instead of an amount.
     */
    public static String getBalanceDisplayText(Activity context, IWalletCardBaseInfo cardinfo) {
        Object object = cardinfo.getObject();
        if (!(object instanceof UniCardInfo)) {
            return "";
        }
        String bankIssuerID = ((UniCardInfo) object).getBankIssuerID();
        if (TransportCommonUtil.isTransportationFeatureEnabled(BaseCommonContext.getContext(), bankIssuerID)) {
            return getBalanceText(context, cardinfo.getBalance(), bankIssuerID);
        }
        return context.getResources().getString(R.string.traffic_balance, new Object[]{context.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_station_status_not_suppprt_1)});
    }

    /**
     * An empty raw balance or a null context yields the "querying balance" text. Otherwise the raw
     * value is formatted by TransportMoneyUtil, then by MoneyUtils.formatAmount, and joined with
     * the issuer's currency.
     */
    public static String getBalanceText(Activity context, String rawBalance, String issuerID) {
        if (TextUtils.isEmpty(rawBalance) || context == null) {
            return BaseCommonContext.getContext().getResources().getString(R.string.querying_traffic_balance);
        }
        Object[] objArr = new Object[1];
        String weBalance = TransportMoneyUtil.getInstance().formatBalance(rawBalance);
        objArr[0] = MoneyUtil.formatWithCurrency(MoneyUtils.formatAmount(weBalance), TransportCommonUtil.getCurrencyBean(context, issuerID).getCurrency());
        // Locale.ROOT keeps String.format from applying locale-specific formatting to the
        // template; the amount string itself is already formatted.
        return String.format(Locale.ROOT, BaseCommonContext.getContext().getResources().getString(R.string.traffic_balance), objArr);
    }

    /**
     * With a UniCardInfo payload the URL comes from the card picture manager keyed by the bank
     * product id and its cover product id. Without one it falls back to getCardPictureUrl.
     */
    public static String getCardImageUrl(Activity activity, IWalletCardBaseInfo baseInfo) {
        UniCardInfo trafficCard = (UniCardInfo) baseInfo.getObject();
        if (trafficCard != null) {
            String bankProductID = trafficCard.getBankProductID();
            return CardPicRescManager.getInstance(activity).getCardPicUrl(bankProductID, TrafficCoverProductsUtils.getCoverProductId(activity, bankProductID));
        }
        return getCardPictureUrl(baseInfo);
    }

    /**
     * True for fourteen listed codes plus every processing status. buildCardViewList uses it to
     * compute attentionCardFlag in hosted mode.
     */
    public static boolean isAttentionStatus(int cardStatus) {
        if (cardStatus == 94) {
            return true;
        }
        if (cardStatus == 93) {
            return true;
        }
        if (cardStatus == 11) {
            return true;
        }
        if (cardStatus == 12) {
            return true;
        }
        if (cardStatus == 13) {
            return true;
        }
        if (cardStatus == 30) {
            return true;
        }
        if (cardStatus == 21) {
            return true;
        }
        if (cardStatus == 29) {
            return true;
        }
        if (cardStatus == 19) {
            return true;
        }
        if (cardStatus == 28) {
            return true;
        }
        if (cardStatus == 14) {
            return true;
        }
        if (cardStatus == 17) {
            return true;
        }
        if (cardStatus == 23) {
            return true;
        }
        if (cardStatus == 24) {
            return true;
        }
        if (isProcessingStatus(cardStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Status 1 maps to 1101 and 38 to 1105 before any lookup. Otherwise the result is 11 whenever
     * the status counts as available or the feature is off for the issuer, and 4 only when the
     * status is unavailable and the feature is on.
     */
    public static int getTrafficViewType(int status, String issuerId) {
        if (status == 1) {
            return 1101;
        }
        if (status == 38) {
            return 1105;
        }
        boolean transportationFeatureEnabledFlag = TransportCommonUtil.isTransportationFeatureEnabled(BaseCommonContext.getContext(), issuerId);
        boolean isAvlCard = CardControlUtil.isAvailableCard(status);
        boolean isToTransporationCard = TransportCommonUtil.isToTransportationCard(BaseCommonContext.getContext(), issuerId);
        if (isAvlCard && transportationFeatureEnabledFlag && isToTransporationCard) {
            return 11;
        }
        if (isAvlCard || !transportationFeatureEnabledFlag) {
            return 11;
        }
        return 4;
    }

    /**
     * The local path is used when it is non-empty and the file exists. Otherwise the remote URL is
     * used if non-null, and failing that the local path is returned as it is, which may be null or
     * "".
     */
    public static String getCardPictureUrl(IWalletCardBaseInfo cardinfo) {
        String pictueFilePath = cardinfo.getPictureLocalPath();
        if ((pictueFilePath == null || "".equals(pictueFilePath) || !new File(pictueFilePath).exists()) && cardinfo.getPictureUrl() != null) {
            return cardinfo.getPictureUrl();
        }
        return pictueFilePath;
    }

    // 非当前账号的未激活卡尝试激活，成功则视为可用状态
    public static int refreshCardStatus(int status, UniCardInfo mUniCardInfo, String issuerID) {
        // Only status 1 is ever changed; any other status passes through untouched.
        if (status != 1) {
            return status;
        }
        // The TA lookup is by the card's AID. A card missing from the TA, or one bound to the
        // current account, keeps status 1.
        BaseCardInfo mBaseCardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardByAid(mUniCardInfo.getAid());
        if (mBaseCardInfo == null || FunctionUtil.isCurrentAccount(mBaseCardInfo.getAccountId())) {
            return status;
        }
        LogC.d(TAG, "is no active quiet card and not current account, do active");
        // If the TA already reports status 2, this returns 2 without calling the activation.
        if (mBaseCardInfo.getCardStatus() == 2) {
            LogC.d(TAG, "card is available in ta");
            return 2;
        }
        // Activation is attempted by issuer id while the list is being built. Success reports 2,
        // and failure keeps the original 1.
        boolean isTerminalActive = PickUpCardUtil.activateCard(issuerID);
        LogC.d(TAG, "activeResult : " + isTerminalActive);
        if (isTerminalActive) {
            return 2;
        }
        return status;
    }

    /**
     * A null context or record leaves the bean untouched. A record with no UniCardInfo gets an
     * empty name, and the issuer name is used only when the issuer table has a non-empty name for
     * that issuer id.
     */
    public static void fillCardName(TrafficCardViewBean trafficCardViewBean, Activity context, IWalletCardBaseInfo baseInfo) {
        String cardName = "";
        if (!(context == null || baseInfo == null)) {
            UniCardInfo trafficCard = (UniCardInfo) baseInfo.getObject();
            if (trafficCard != null) {
                String issuerId = trafficCard.getBankIssuerID();
                trafficCardViewBean.setProductId(trafficCard.getBankProductID());
                trafficCardViewBean.setIssuerId(issuerId);
                IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
                if (item == null || TextUtils.isEmpty(item.getName())) {
                    cardName = "";
                } else {
                    cardName = IssuerInfoUtils.getIssuerName(context, issuerId);
                }
            }
            trafficCardViewBean.setCardName(cardName);
        }
    }

    /**
     * The right button is always cleared, and the terminal text may be null for most statuses.
     */
    public static void fillCardTexts(Activity context, TrafficCardViewBean viewBean, IWalletCardBaseInfo baseInfo) {
        viewBean.setMainInfo(baseInfo.getName());
        viewBean.setMinorInfo(getMinorCardText(context, baseInfo));
        viewBean.setTerminalInfo(getTerminalInfo(context, baseInfo));
        viewBean.setRightButton(null);
    }

    /**
     * Texts are filled first. Status 2 then sets a balance sub-name only outside hosted mode, and
     * status 27 marks the bean as a title and overwrites the name set by fillCardName.
     */
    public static void fillCardSubName(Activity context, TrafficCardViewBean viewBean, IWalletCardBaseInfo info, boolean isChannelHosted) {
        int status = info.getStatus();
        fillCardTexts(context, viewBean, info);
        if (status == 2) {
            if (!isChannelHosted) {
                // The balance is shown only when the transportation feature is enabled for the
                // issuer; otherwise the sub-name stays at the "querying balance" text.
                if (TransportCommonUtil.isTransportationFeatureEnabled(BaseCommonContext.getContext(), ((UniCardInfo) info.getObject()).getBankIssuerID())) {
                    viewBean.setCardSubName(getBalanceText(context, info.getBalance(), ((UniCardInfo) info.getObject()).getBankIssuerID()));
                } else {
                    viewBean.setCardSubName(BaseCommonContext.getContext().getResources().getString(R.string.querying_traffic_balance));
                }
            }
        } else if (status == 27) {
            UniCardInfo mUniCardInfo = (UniCardInfo) info.getObject();
            viewBean.setTitle(true);
            viewBean.setCardName(mUniCardInfo == null ? "" : mUniCardInfo.getName());
        }
    }

    /**
     * Returns 0 outside hosted mode and tolerates a null list or null entries. For statuses [25,
     * 2, 26, null] it returns 2.
     */
    public static int countUnavailableCards(boolean isChannelHosted, List<IWalletCardBaseInfo> receiveCardlist) {
        if (!isChannelHosted) {
            return 0;
        }
        int result = 0;
        int size = receiveCardlist == null ? 0 : receiveCardlist.size();
        for (int i = 0; i < size; i++) {
            IWalletCardBaseInfo baseInfo = receiveCardlist.get(i);
            if (baseInfo != null) {
                int status = baseInfo.getStatus();
                if (status == 26 || status == 25) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Both flags are static, so these getters return the values from the most recent build
     * anywhere in the process.
     */
    public static boolean getHiddenCardFlag() {
        return hiddenCardFlag;
    }

    public static boolean getAttentionCardFlag() {
        return attentionCardFlag;
    }
}
