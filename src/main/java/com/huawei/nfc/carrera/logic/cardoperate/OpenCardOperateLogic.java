/*
 * Decides whether a transit card may be opened on this device and reports the outcome through
 * CheckCardCanOpenCallBack as an allow flag, a message, a result code and an optional issuer id.
 * checkCardCanOpen branches on the server result code. Where a card-count limit applies,
 * checkCardNumAndConflict compares it with the cards found in the WalletTaManager store, then
 * looks for union-group conflicts, and for some issuers hands off to checkNolCardConflict. On
 * devices matched by BusCardUtils.isKntOrFrdDevice with no limit configured, checkNxpTerminalOpen
 * totals occupied slots and checkJointCarLimit applies a six-slot budget. The helpers re-read the
 * TA card list on every call, so each verdict reflects the store at that moment.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.api.OpenCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardCanOpenCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class OpenCardOperateLogic implements OpenCardOperateLogicApi
{
    public static final String TAG = "OpenCardOperateLogic";
    
    /**
     * Result codes passed as the third callback argument; checkCardCanOpen also forwards a raw 503
     * from the server, which lies outside this set.
     */
    public static final int RESULT_OPEN_ALLOWED = 300;
    
    public static final int RESULT_LIMIT_REACHED = 301;
    
    public static final int RESULT_CARD_CONFLICT = 302;
    
    public static final int RESULT_ONE_LESS_LIMIT = 303;
    
    public static final int RESULT_ONE_UNION_CARD = 304;
    
    public static final int RESULT_LESS_SPACE = 305;
    
    public static final int RESULT_NXP_SPACE_FULL = 306;
    
    public static final int RESULT_JOINT_CAR_LIMIT = 307;
    
    public static final int RESULT_NETWORK_UNCONNECTED = 308;

    public static final int RESULT_NOL_CARD_CONFLICT = 309;
    
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];
    
    /**
     * Boxed value compared with equals() against group and issuer types; the same value 2 also
     * appears as a bare literal in the issuer-type checks of getCardTypeCode and getCardAppId.
     */
    public static final Integer GROUP_TYPE_UNION = 2;
    
    /**
     * volatile so the unsynchronized first null check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    public static volatile OpenCardOperateLogic sInstance;
    
    public final Context mContext;

    /**
     * An Activity is swapped for its application context so that the long-lived singleton does not
     * keep an Activity reachable; any other Context is stored as given.
     */
    public OpenCardOperateLogic(Context context)
    {
        mContext = context instanceof Activity ? context.getApplicationContext() : context;
    }

    /**
     * Double-checked locking: only the context from the first successful call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static OpenCardOperateLogic getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (LOCK)
            {
                if (sInstance == null)
                {
                    sInstance = new OpenCardOperateLogic(context);
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Returns the issuer id of the first TA card whose issuer, looked up in the Router cache, has
     * type 2, or "" when there is none. Unlike getCardAppId, it does not skip status-38 cards and
     * it reads the cache rather than WalletCardInfoDBManager. checkCardNumAndConflict reports this
     * id as the conflicting card.
     */
    @Override
    public String getCardTypeCode()
    {
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        if (null == taCards || taCards.size() == 0)
        {
            return "";
        }
        for (TACardInfo taCardInfo : taCards)
        {
            IssuerInfoItem card = Router.getCardAndIssuerInfoCache(mContext)
                                        .getIssuerInfoById(taCardInfo.getBankIssuerId());
            if (null != card)
            {
                if (card.getIssuerType().intValue() == 2)
                {
                    return card.getIssuerId();
                }
            }
        }
        return "";
    }
    
    /**
     * Counts cards already on the device rather than reading a configured maximum: a card counts
     * if it has type 11, its status is neither 0 nor 38, and its issuer id is non-empty. For
     * example, three type-11 cards with statuses 1, 0 and 38 give 1. A null list gives 0.
     */
    @Override
    public int getMaxCardCount()
    {
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        int cardNum = 0;
        if (null != taCards)
        {
            for (TACardInfo taCardInfo : taCards)
            {
                if (11 == taCardInfo.getCardType()
                    && 0 != taCardInfo.getCardStatus() && 38 != taCardInfo.getCardStatus()
                    && !TextUtils.isEmpty(taCardInfo.getBankIssuerId()))
                {
                    cardNum++;
                }
            }
        }
        return cardNum;
    }
    
    /**
     * The parameter is treated as an issuer id. An unknown issuer, or a cardCount that
     * StringUtil.parseInt cannot parse, yields 0.
     */
    @Override
    public int getCardLimit(String mSelectedCardId)
    {
        IssuerInfoItem issuerInfoById = Router.getCardAndIssuerInfoCache(mContext).getIssuerInfoById(mSelectedCardId);
        int cardLimit = 0;
        if (null != issuerInfoById)
        {
            cardLimit = StringUtil.parseInt(issuerInfoById.getCardCount(), 0);
        }
        LogC.i(TAG, "getCardSize : " + cardLimit, false);
        return cardLimit;
    }

    /**
     * Only the allow flag of the CanAddCardResponse is consulted. The issuer's card limit is
     * passed in, and a refusal maps to RESULT_NXP_SPACE_FULL. The context parameter, not mContext,
     * is the one handed to OpenCardUtil.
     */
    @Override
    public int checkCardSupport(Context context,SupportedTrafficCardListItem supportedTrafficCardListItem)
    {
        CanAddCardResponse response = OpenCardUtil.canOpenCard(context, getCardLimit(supportedTrafficCardListItem.getIssuerId()));
        if (!response.getAllowOpenCard())
        {
            LogC.i(TAG, "openCardWithNXPSpace : " + response.getAllowOpenCard(), false);
            return RESULT_NXP_SPACE_FULL;
        }
        return RESULT_OPEN_ALLOWED;
    }
    
    /**
     * Returns the AID of the first TA card that is not in status 38 and whose issuer type is 2, or
     * "" if there is none. checkCardNumAndConflict uses only whether this result is empty to
     * choose between the conflict branch and the first-union-card branch.
     */
    @Override
    public String getCardAppId()
    {
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        if (null == taCards || taCards.size() == 0)
        {
            return "";
        }
        for (TACardInfo taCardInfo : taCards)
        {
            if (taCardInfo.getCardStatus() == 38)
            {
                continue;
            }
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(mContext)
                                                                   .getIssuerInfo(taCardInfo.getBankIssuerId());
            if (null != issuerInfoItem)
            {
                if (issuerInfoItem.getIssuerType().intValue() == 2)
                {
                    return issuerInfoItem.getAid();
                }
            }
        }
        return "";
    }

    /**
     * Uses the same scan as getCardAppId but returns the card name, which fills the conflict
     * message for union cards.
     */
    private String getUnionCardName()
    {
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        if (null == taCards)
        {
            return "";
        }
        for (TACardInfo taCardInfo : taCards)
        {
            if (taCardInfo.getCardStatus() == 38)
            {
                continue;
            }
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(mContext)
                                                                   .getIssuerInfo(taCardInfo.getBankIssuerId());
            if (null != issuerInfoItem && issuerInfoItem.getIssuerType().intValue() == 2)
            {
                return issuerInfoItem.getCardName();
            }
        }
        return "";
    }

    /**
     * Server code 0 applies the configured limit, and a negative limit means none is configured.
     * -92 also runs the count check, using cardLimitInfo's number. -90 refuses with the
     * reach-limit text. 503 is forwarded unchanged. Any other code is treated as a network
     * failure.
     */
    @Override
    public void checkCardCanOpen(int serverResultCode,
        CardLimitInfo cardLimitInfo, CheckCardCanOpenCallBack checkCardCanOpenCallBack,ArrayList<SupportedTrafficCardListItem> mOpenedCardList,
            SupportedTrafficCardListItem supportedTrafficCardListItem)
    {
        // Computed before branching, so the TA store is read even on paths that never use the
        // count.
        int mBusCardNum = getMaxCardCount();
        if (serverResultCode == 0)
        {
            int mTrafficCardNum = cardLimitInfo.getTrafficCardNum();
            if (mTrafficCardNum < 0)
            {
                String strDeviceType = PhoneDeviceUtil.getDefaultPhoneModel();
                LogC.i(TAG, "no card num limit configuration. card num limit is:"
                        + cardLimitInfo.getTrafficCardNum() + " deviceType = " + strDeviceType, false);
                // On matching devices the slot-based check replaces the plain allow; the return
                // keeps the allow callback below from also firing.
                if (BusCardUtils.isKntOrFrdDevice())
                {
                    checkNxpTerminalOpen(supportedTrafficCardListItem,mOpenedCardList,checkCardCanOpenCallBack);
                    return;
                }
                else
                {
                    checkCardCanOpenCallBack.onCheckCardCanOpen(true,"",RESULT_OPEN_ALLOWED,"");
                }
            }
            else
            {
                // Example: a limit of 5 with 4 cards on the device passes the limit test and,
                // barring conflicts, ends in RESULT_ONE_LESS_LIMIT.
                checkCardNumAndConflict(checkCardCanOpenCallBack, mOpenedCardList, supportedTrafficCardListItem,
                        mTrafficCardNum, mBusCardNum);
            }
        }
        else if (-92 == serverResultCode)
        {
            LogC.i(TAG, "useTraditionalLogicOpenCard: traffic card num unsatisfied", false);
            checkCardNumAndConflict(checkCardCanOpenCallBack, mOpenedCardList, supportedTrafficCardListItem,
                    cardLimitInfo.getTrafficCardNum(), mBusCardNum);
        }
        else if (-90 == serverResultCode)
        {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,
                    mContext.getResources().getString(R.string.nfc_add_bank_card_reach_limit), RESULT_LIMIT_REACHED, "");
        }
        else if (503 == serverResultCode)
        {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,"",503,"");
        }
        else
        {
            LogC.i(TAG, "useTraditionalLogicOpenCard: network unconnected", false);
            String mNetworkUnconnectedTips = mContext.getResources().getString(R.string.unconnect_server);
            // The user sees a toast immediately, and the same text also goes to the callback with
            // RESULT_NETWORK_UNCONNECTED.
            ToastManager.showToast(mContext.getApplicationContext(), R.string.unconnect_server);
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mNetworkUnconnectedTips,RESULT_NETWORK_UNCONNECTED,"");
        }
    }
    


    /**
     * True when the list holds a non-null card with status other than 0 whose group differs from
     * the selected card's in being union or not. Example: a union selection plus an opened
     * non-union card gives true; if every listed card shares the selected card's kind, the result
     * is false.
     */
    public final boolean hasOtherGroupCardOpened(SupportedTrafficCardListItem selectedCard,
                                            ArrayList<SupportedTrafficCardListItem> cardList) {
        if (!selectedCard.getGroupType().equals(GROUP_TYPE_UNION)) {
            for (SupportedTrafficCardListItem card : cardList) {
                if (card == null || card.getStatus() == 0) { continue; }
                if (card.getGroupType().equals(GROUP_TYPE_UNION)) {
                    return true;
                }
            }
        } else {
            for (SupportedTrafficCardListItem card : cardList) {
                if (card == null || card.getStatus() == 0) { continue; }
                if (!card.getGroupType().equals(GROUP_TYPE_UNION)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks run in a fixed order and the first match reports: limit reached, ministry conflict,
     * union card while a union app exists, first union card, one below the limit, low space, then
     * the AID clash check for type-five issuers, and otherwise a plain allow. Each call reaches
     * exactly one callback.
     */
    public final void checkCardNumAndConflict(CheckCardCanOpenCallBack checkCardCanOpenCallBack,
        ArrayList<SupportedTrafficCardListItem> mOpenedCardList,
            SupportedTrafficCardListItem currentCard, int mTrafficCardNum, int mBusCardNum)
    {
        // Example: a limit of 3 with 3 cards on the device refuses, and the limit is used both as
        // the plural quantity and as the format argument.
        if (mBusCardNum >= mTrafficCardNum)
        {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.transportation_bind_bus_card_limit_max_with_notice_transfer, mTrafficCardNum, mTrafficCardNum)
                    ,RESULT_LIMIT_REACHED,"");
            return;
        }
        // Non-null only when the selected card is union. The issuer id of the conflicting card
        // goes back through the callback.
        SupportedTrafficCardListItem conflictItem = findMinistryConflictCard(mOpenedCardList, currentCard);
        if (conflictItem != null)
        {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getString(R.string.nfc_buscard_traffic_card_conflict_tips, conflictItem.getCardName())
                    ,RESULT_CARD_CONFLICT,conflictItem.getIssuerId());
            return;
        }
        // getCardAppId may run twice here, and each run re-reads the TA list and the database.
        if (currentCard.getGroupType().intValue() == GROUP_TYPE_UNION && !TextUtils.isEmpty(getCardAppId()))
        {
            LogC.i(TAG, "OpenCardOperateLogic conflictItem + CONFLICT_ITEM", false);
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_buscard_traffic_card_conflict_tips, getUnionCardName()),RESULT_CARD_CONFLICT,getCardTypeCode());
        }
        else if (currentCard.getGroupType().intValue() == GROUP_TYPE_UNION && TextUtils.isEmpty(getCardAppId()))
        {
            LogC.i(TAG, "OpenCardOperateLogic conflictItem + ONE_UNION_CARD", false);
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_dialog_traffic_joint_car_one),RESULT_ONE_UNION_CARD,"");
        }
        else if (mBusCardNum == mTrafficCardNum - 1)
        {
            LogC.i(TAG, "OpenCardOperateLogic conflictItem + ONE_LESS_LIMIT", false);
            String maxCardLimit = mContext.getResources().getQuantityString(
                    R.plurals.nfc_bind_bus_card_limit_support_card, mTrafficCardNum,
                    mTrafficCardNum);
            String currentCardNum = mContext.getResources().getQuantityString(
                    R.plurals.nfc_bind_bus_card_limit_transportation_card, mBusCardNum, mBusCardNum);
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,mContext.getResources().getString(R.string.nfc_bind_bus_card_limit,currentCardNum, maxCardLimit),RESULT_ONE_LESS_LIMIT,"");
        }
        else if (hasOtherGroupCardOpened(currentCard,mOpenedCardList)
                && BusCardUtils.isSpecialRegionDevice()
                && NFCPreferences.getInstance(mContext).getBoolean("nfc_less_space_remind", true))
        {
            LogC.i(TAG, "OpenCardOperateLogic conflictItem + LESS_SPACE", false);
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,"",RESULT_LESS_SPACE,"");
        }
        else if (IssuerInfoUtils.isCardTypeFiveById(mContext, currentCard.getIssuerId()))
        {
            checkNolCardConflict(currentCard.getIssuerId(), currentCard.getAid(), checkCardCanOpenCallBack);
        }
        else
        {
            LogC.i(TAG, "OpenCardOperateLogic conflictItem + GO_OPEN_CARD", false);
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,"",RESULT_OPEN_ALLOWED,"");
        }
    }
    
    /**
     * Sorts TA cards into three counts. Group 1 counts as bank cards. Group 2 counts as union when
     * the cached issuer type equals 2, and as an ordinary bus card otherwise, which includes
     * issuers missing from the cache. Cards in other groups are not counted.
     */
    public final void checkNxpTerminalOpen(SupportedTrafficCardListItem currentCard, ArrayList<SupportedTrafficCardListItem> mOpenedCardList, CheckCardCanOpenCallBack checkCardCanOpenCallBack)
    {
        String mCardAid = currentCard.getAid();
        LogC.i(TAG, "checkToOpenForNxpTerminal:mCardAid = " + mCardAid , false);
        int openedBusCardCount = 0;
        int openedTrafficBusCardCount = 0;
        int openedBankCardCount = 0;
        ArrayList<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        if (null != taCardList && taCardList.size() > 0)
        {
            for(BaseCardInfo cardInfo:taCardList)
            {
                if (cardInfo.getCardGroup() == 1)
                {
                    openedBankCardCount++;
                }
                else if (cardInfo.getCardGroup() == 2)
                {
                    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(mContext).getIssuerInfoById(cardInfo.getBankIssuerId());
                    if (issuerInfoItem != null && GROUP_TYPE_UNION.equals(issuerInfoItem.getIssuerType()))
                    {
                        openedTrafficBusCardCount++;
                    }
                    else
                    {
                        openedBusCardCount++;
                    }
                }
            }
        }

        LogC.i(TAG, "BindBusCardSwitchActivity checkToOpenForNxpTerminal: openedBusCardCount = "
            + openedBusCardCount + ", openedTrafficBusCardCount = " + openedTrafficBusCardCount + ", openedBankCardCount = " + openedBankCardCount, false);
        
        // Union traffic cards take two slots each; bank cards take two slots in total.
        int cardSpaceCount = 0;
        // Example: 2 ordinary bus cards, 1 union card and 3 bank cards give 2 + 1*2 + 2 = 6
        // occupied slots.
        cardSpaceCount = cardSpaceCount + openedBusCardCount + openedTrafficBusCardCount * 2;
        if (openedBankCardCount > 0)
        {
            cardSpaceCount += 2;
        }

        // Taken from the caller's list, not from the TA store; it is null when the selected card
        // is not union or when no opened union card is listed.
        String unionOpenedCardName = getOpenedCardName(currentCard,mOpenedCardList);
        checkJointCarLimit(mOpenedCardList,currentCard,cardSpaceCount,unionOpenedCardName,openedTrafficBusCardCount,openedBankCardCount,checkCardCanOpenCallBack);
    }

    /**
     * Looks up a TA card by the selected card's AID. If that AID belongs to a different issuer,
     * opening is still allowed but is reported as RESULT_NOL_CARD_CONFLICT with the issuer that
     * holds it. If no card has that AID, or the same issuer holds it, the result is a plain allow.
     */
    public final void checkNolCardConflict(String issuerId, String aid,CheckCardCanOpenCallBack checkCardCanOpenCallBack) {
        BaseCardInfo tacardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (tacardInfo != null &&
                !TextUtils.equals(issuerId, tacardInfo.getBankIssuerId())) {
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,
                    mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_open_nol_card_conflict_tip),RESULT_NOL_CARD_CONFLICT,tacardInfo.getBankIssuerId());
        } else {
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,"",RESULT_OPEN_ALLOWED,"");
        }
    }
    
    /**
     * Budget of 6 slots: the selected card needs 2 if union and 1 otherwise. Branches are tested
     * in order, so a budget overrun refuses before the existing-union check. Example: 5 slots used
     * plus a union card gives 7 and is refused, while 4 used plus a union card gives exactly 6 and
     * is allowed with a warning, unless a union card is already opened.
     */
    public final void checkJointCarLimit(ArrayList<SupportedTrafficCardListItem> cardList, SupportedTrafficCardListItem selectedCard,
                                           int cardSpaceCount, String unionOpenedCardName, int openedTrafficBusCardCount, int openedBankCardCount, CheckCardCanOpenCallBack checkCardCanOpenCallBack)
    {
        int selectedCardRequestCount = selectedCard.getGroupType().equals(GROUP_TYPE_UNION) ? 2 : 1;
        if (cardSpaceCount + selectedCardRequestCount > 6) {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_dialog_traffic_joint_car_five),RESULT_JOINT_CAR_LIMIT,"");
        } else if (openedTrafficBusCardCount >= 1 && selectedCard.getGroupType().equals(GROUP_TYPE_UNION)) {
            checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_buscard_traffic_card_conflict_tips, unionOpenedCardName),RESULT_JOINT_CAR_LIMIT,"");
        } else if (cardSpaceCount + selectedCardRequestCount == 6) {
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_dialog_traffic_joint_car_three),RESULT_JOINT_CAR_LIMIT,"");
        } else if (cardSpaceCount + selectedCardRequestCount == 5 && openedBankCardCount == 0) {
            checkCardCanOpenCallBack.onCheckCardCanOpen(true,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_dialog_traffic_joint_car_four),RESULT_JOINT_CAR_LIMIT,"");
        } else {
            // A non-union card within the budget is allowed with no message.
            if (!selectedCard.getGroupType().equals(GROUP_TYPE_UNION)) {
                checkCardCanOpenCallBack.onCheckCardCanOpen(true,"",RESULT_OPEN_ALLOWED,"");
                return;
            }
            // For union cards, PreOpenCardConditionCheckUtil decides. Both outcomes report
            // RESULT_JOINT_CAR_LIMIT and differ only in the allow flag and the message.
            if (PreOpenCardConditionCheckUtil.checkCardConflict(mContext,cardList, selectedCard, false)) {
                checkCardCanOpenCallBack.onCheckCardCanOpen(false,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_bind_bus_card_fail_conflict),RESULT_JOINT_CAR_LIMIT,"");
            } else {
                checkCardCanOpenCallBack.onCheckCardCanOpen(true,mContext.getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_card_list_dialog_title),RESULT_JOINT_CAR_LIMIT,"");
            }
        }
    }
    
    /**
     * Applies only to union selections. The first listed union card that is non-null and not in
     * status 0 or 38 is returned as the conflict. Ids of listed cards skipped for status are
     * gathered so that the fallback search of the TA store does not report those cards.
     */
    public final SupportedTrafficCardListItem findMinistryConflictCard(ArrayList<SupportedTrafficCardListItem> cardList,
        SupportedTrafficCardListItem selectedCard)
    {
        if (!selectedCard.getGroupType().equals(GROUP_TYPE_UNION))
        {
            LogC.i(TAG,
                    "BindBusCardSwitchActivity isMinistryTransportConflict,  no conflict,  opening card issuerId : "
                    + selectedCard.getIssuerId(), false);
            return null;
        }
        
        // Builds ids joined with a trailing comma, for example "A,B,", which is the format
        // findBusCardExcluding expects.
        StringBuilder builder = new StringBuilder();
        for (SupportedTrafficCardListItem card : cardList)
        {
            if (card == null || card.getStatus() == 0 || card.getStatus() == 38)
            {
                if (card != null && card.getIssuerId() != null)
                {
                    builder.append(card.getIssuerId());
                    builder.append(",");
                }
                continue;
            }

            if (card.getGroupType().equals(GROUP_TYPE_UNION))
            {
                LogC.e(TAG,
                                "BindBusCardSwitchActivity isMinistryTransportConflict,  conflict!!!  opening card issuerId : "
                                + selectedCard.getIssuerId() + ", opened card name=" + card.getCardName(),
                        false);
                return card;
            }
        }
        return findBusCardExcluding(builder.toString());
    }
    
    /**
     * Returns the first TA card that has type 11, is not excluded, has a union issuer type in
     * WalletCardInfoDBManager, and has status other than 0 or 38. Otherwise it returns null. For
     * the exclusion, "A,B," becomes ",A,B,", which contains ",B," but not ",AB,", so only exact
     * ids are skipped. An empty string excludes nothing.
     */
    public final SupportedTrafficCardListItem findBusCardExcluding(String exceptCardId)
    {
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getAllCards();
        if (null != taCards)
        {
            for (TACardInfo taCardInfo : taCards)
            {
                // The exclusion test matches a whole comma-delimited id in that joined list.
                if (11 == taCardInfo.getCardType() && !("," + exceptCardId).contains("," + taCardInfo.getBankIssuerId() + ","))
                {
                    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(mContext).getIssuerInfo(taCardInfo.getBankIssuerId());
                    if (issuerInfoItem != null && GROUP_TYPE_UNION.equals(issuerInfoItem.getIssuerType())
                            && 0 != taCardInfo.getCardStatus() && 38 != taCardInfo.getCardStatus())
                    {
                        // Builds the conflict item from stored issuer data plus the TA card's
                        // status. An unparsable building standard becomes 0.
                        return SupportedTrafficCardListItem.build(null, issuerInfoItem.getAid(), taCardInfo.getCardStatus(), issuerInfoItem.getIssuerId(), taCardInfo.getBankIssuerId(),
                                issuerInfoItem.getCardName(), issuerInfoItem.getCardArt(), StringUtil.parseInt(issuerInfoItem.getBuildingStandard(), 0), issuerInfoItem.getCardNickname(), issuerInfoItem.getStationList(),
                                null, issuerInfoItem.getIssuerExtras(), issuerInfoItem.getComponents(), issuerInfoItem.getIssuerType());
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the name of the first listed union card that is non-null and not in status 0, and
     * only when the selected card is itself union. A null or empty list gives null.
     */
    public final String getOpenedCardName(SupportedTrafficCardListItem selectedCard, ArrayList<SupportedTrafficCardListItem> cardList)
    {
        if (!selectedCard.getGroupType().equals(GROUP_TYPE_UNION))
        {
            return null;
        }
        else if (cardList == null || cardList.isEmpty())
        {
            return null;
        }
        for (SupportedTrafficCardListItem card : cardList)
        {
            if (card == null || card.getStatus() == 0)
            {
                continue;
            }
            if (card.getGroupType().equals(GROUP_TYPE_UNION))
            {
                return card.getCardName();
            }
        }
        return null;
    }

}
