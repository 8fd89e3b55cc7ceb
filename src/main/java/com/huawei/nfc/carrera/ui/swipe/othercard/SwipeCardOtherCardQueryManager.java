/*
 * Loads the user's "other" passes on a background thread and keeps only those whose source pass
 * type is the fixed other-pass identifier and whose pass data marks existDevicePass as "true". The
 * kept passes are converted to card view beans, and the result of getUnusedTickets replaces the
 * stored cardViewBeans. Each bean is then wrapped in a CardListItem and the list is handed to the
 * registered callback. Call query before results arrive, because the callback field is read only
 * when loading finishes; cancel nulls it so later results are stored but not delivered.
 */
package com.huawei.nfc.carrera.ui.swipe.othercard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardOtherCardQueryManager {

    public static final String TAG = "SwipeCardOtherCardQueryManager";

    /**
     * Set by startQuery and cleared by releaseCallBack; while null, loaded beans are still stored
     * but nobody is notified.
     */
    public SwipeCardOtherQueryCallBack callBack;

    public IPassManagerImpl passManager = new IPassManagerImpl();

    /**
     * Shared result store, cleared and refilled on every load, so a null or empty load leaves it
     * empty instead of keeping stale cards.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList();

    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            // A null or empty pass list takes this branch, so the callback below receives an empty
            // list rather than nothing.
            if (list == null || list.size() == 0) {
                LogC.errorWithFlagRaw(SwipeCardOtherCardQueryManager.TAG, "notifyResult: iPassDataCallback : list == null", false);
                SwipeCardOtherCardQueryManager.this.cardViewBeans.clear();
            } else {
                LogC.debugWithFlag(SwipeCardOtherCardQueryManager.TAG, "notifyResult: list.size = " + list.size(), false);
                Context mContext = PayCommonContext.getInstance().getContext();
                // Filtering runs before conversion, so the size log below compares filtered passes
                // with the beans produced from them.
                List<IPassData> otherTicketList = SwipeCardOtherCardQueryManager.this.filterOtherPasses(list);
                List<CardViewBean> otherCardBeanList = new ArrayList(MembershipPassUtils.changeBeanToLoyaltyCardList(mContext, otherTicketList));
                LogC.debugWithFlag(SwipeCardOtherCardQueryManager.TAG, "iPassDataCallback : notifyResult size before # after : " + otherTicketList.size() + " # " + otherCardBeanList.size(), false);
                SwipeCardOtherCardQueryManager.this.cardViewBeans.clear();
                // Only the beans returned by getUnusedTickets are kept from the converted list.
                SwipeCardOtherCardQueryManager.this.cardViewBeans.addAll(TicketPassDataAdapter.getUnusedTickets(otherCardBeanList));
            }
            // Results are delivered even when empty, letting the caller clear its display.
            if (SwipeCardOtherCardQueryManager.this.callBack != null) {
                SwipeCardOtherCardQueryManager.this.callBack.onCardsLoaded(SwipeCardOtherCardQueryManager.this.toCardListItems(SwipeCardOtherCardQueryManager.this.cardViewBeans));
            }
            SwipeCardOtherCardQueryManager.this.passManager.loadPassList(SwipeCardOtherCardQueryManager.this.passDataCallback);
        }
    };

    public void startQuery(SwipeCardOtherQueryCallBack aCallBack) {
        this.callBack = aCallBack;
        // Loading is queued on the thread pool, so query returns before any passes are requested.
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeCard_walletKit_noNFC", () -> loadOtherCards());
    }
    public void releaseCallBack() {
        if (this.callBack != null) {
            this.callBack = null;
        }
    }
    public void unregisterPassDataCallback() {
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null && this.passDataCallback != null) {
            iPassManagerImpl.loadPassList(this.passDataCallback);
        }
    }
    /**
     * Produces a fresh list with one item per bean in input order; an empty input yields an empty
     * list.
     */
    public final List<CardListItem> toCardListItems(List<CardViewBean> otherCards) {
        LogC.info(TAG, "mOthersCardList size " + otherCards.size());
        List<CardListItem> cards = new ArrayList<CardListItem>();
        if (otherCards.size() > 0) {
            for (CardViewBean pt : otherCards) {
                cards.add(toCardListItem(pt));
            }
        }
        return cards;
    }
    /**
     * Identifying fields are filled with empty strings or false, so consumers must read the pass
     * from extendObj instead.
     */
    public final CardListItem toCardListItem(CardViewBean cardViewBean) {
        CardListItem cardListItem = new CardListItem();
        cardListItem.setAid("");
        cardListItem.setIssuerId("");
        cardListItem.setReferenceId("");
        cardListItem.setProductId("");
        cardListItem.setDefault(false);
        cardListItem.setCardIconLocalPath("");
        cardListItem.setCardIconObsPath("");
        cardListItem.setName("");
        cardListItem.setAddressType("");
        cardListItem.setWhitePassTypeID("");
        cardListItem.setCardCategory("");
        cardListItem.setNeedAuthWhiteCard(false);
        cardListItem.setExtendObj(cardViewBean);
        cardListItem.setCardGroup(41);
        return cardListItem;
    }
    public final List<IPassData> filterOtherPasses(List<IPassData> list) {
        // Null or empty input is returned as is, not as a new list; the callback checks for this
        // case before calling here.
        if (list == null || list.size() == 0) {
            LogC.info(TAG, "getVaccinationRecord : list empty ");
            return list;
        }
        List<IPassData> otherList = new ArrayList<>();
        for (IPassData vaccinationRecord : list) {
            // Both tests must pass: a pass of the matching type whose existDevicePass is "false"
            // is dropped.
            if (TextUtils.equals(getSrcPassType(vaccinationRecord), "hwpass.hksarg.evt.pass.other") && hasExistDevicePass(vaccinationRecord)) {
                otherList.add(vaccinationRecord);
            }
        }
        return otherList;
    }
    public final String getSrcPassType(IPassData passData) {
        // Any missing link in the chain yields an empty string, which never equals the other-pass
        // type, so such passes are filtered out.
        if (passData == null
                || passData.getPassDBInfo() == null
                || passData.getPassDBInfo().getPassInfo() == null) {
            return "";
        }
        String srcPassType = passData.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier();
        LogC.debug(TAG, "getVaccinationRecord : srcPassType : " + srcPassType);
        return srcPassType;
    }
    public final boolean hasExistDevicePass(IPassData passData) {
        // The raw pass data is parsed as JSON; a null parse result counts as having no device
        // pass.
        PassDataInfo passDataInfo = StringUtil.fromJson(
                passData.getPassData(), PassDataInfo.class);
        return passDataInfo != null &&
                TextUtils.equals(
                        WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "existDevicePass"), "true");
    }
    /**
     * Requests the single id "card_other"; results arrive through passDataCallback.
     */
    public final void loadOtherCards() {
        List<String> cardIdList = new ArrayList<>();
        cardIdList.add("card_other");
        LogC.info(TAG, "loadDataCallBack : load other cards start");
        this.passManager.loadPassDataByIds(cardIdList, this.passDataCallback);
    }

    public void query(SwipeCardOtherQueryCallBack callBack) {
        startQuery(callBack);
    }

    /**
     * Only drops the callback; a load already in progress still updates cardViewBeans.
     */
    public void cancel() {
        releaseCallBack();
    }

    public void release() {
        unregisterPassDataCallback();
    }
}
