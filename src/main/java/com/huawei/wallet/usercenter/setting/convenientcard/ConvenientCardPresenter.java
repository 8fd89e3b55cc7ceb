/*
 * Drives the convenient-card settings screen. loadData first reads device and business support
 * settings, then asks the card manager for payable cards. That query's callback splits the cards
 * into an off-screen list and a double-click-power list and pushes folded versions to the view.
 * The two lists and the support booleans and flags are shared state: the queries fill them, and
 * view refreshes and card selection read them. A MultiCondition built with the count 3 is told of
 * task 1 when the config query ends and task 2 when the card query ends or fails, and its callback
 * reports onQueryDone to a still-attached view.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

public class ConvenientCardPresenter implements QueryPayableCardCallback {
    public static final String TAG = ("CCard_" + ConvenientCardPresenter.class.getSimpleName());
    /**
     * Card-type codes for refreshCardList and setConvenientCard, which compare against the
     * literals 1 and 2 rather than these names.
     */
    public static final int CARD_TYPE_OFF_SCREEN = 1;
    public static final int CARD_TYPE_DUAL_CLICK_POWER = 2;
    public static final int FLAG_ACCESS_CARD = 1;
    public static final int FLAG_OVERSEAS_TRAFFIC = 2;
    /**
     * itemCount value that makes foldCardList return every card plus a collapse item; any other
     * value truncates long lists.
     */
    public static final int FOLD_SHOW_ALL = 4;
    /**
     * Task ids passed to condition.completeTask and the count given to the MultiCondition
     * constructor.
     */
    public static final int CONDITION_QUERY_CONFIG = 1;
    public static final int CONDITION_QUERY_PAYABLE = 2;
    public static final int CONDITION_REQUIRED_COUNT = 3;
    public CardInfoManagerApi cardInfoManager;
    public MultiCondition condition;
    public Context context;
    /**
     * Filled only by queryPayableCardCallback, which clears it first, and indexed by resId in
     * setConvenientCard.
     */
    public List<CardListItem> offScreenCardList = new ArrayList();
    public List<CardListItem> dualClickPowerCardList = new ArrayList();
    public boolean supportOffScreenCard = true;
    // bit flags: FLAG_ACCESS_CARD and FLAG_OVERSEAS_TRAFFIC
    public int supportFlags = 0;
    public boolean supportDcpCard = true;
    public boolean supportDualClickPower = true;
    public ConvenientCardSettingView view;

    public ConvenientCardPresenter(Context context, ConvenientCardSettingView view) {
        this.context = context;
        this.view = view;
        // The callback skips onQueryDone when detachView has already cleared the view.
        this.condition = new MultiCondition(3, () -> updateViewIfAttached());
    }

    private void updateViewIfAttached() {
        if (!isViewDestroyed()) {
            this.view.onQueryDone();
        }
    }

    /**
     * The card manager is fetched lazily and kept, because setConvenientCard later uses the same
     * field and so depends on this having run. The process prefix is set around the query and
     * reset afterwards.
     */
    private void queryPayCards() {
        if (this.cardInfoManager == null) {
            this.cardInfoManager = Router.getCardInfoManager(this.context);
        }
        String tag = TAG;
        LogC.infoWithFlag(tag, "queryPayCardList", false);
        this.cardInfoManager.setProcessPrefix(tag, null);
        this.cardInfoManager.queryPayableCards(this);
        this.cardInfoManager.resetProcessPrefix();
    }

    /**
     * Re-folds an already loaded list. For example, itemCount 4 expands a five-card off-screen
     * list to all five cards plus a collapse item.
     */
    public void refreshCardList(int cardType, int itemCount) {
        if (cardType == 1) {
            List<CardListItem> offScreenCardList = this.offScreenCardList;
            this.view.showOffScreenCardList(foldCardList(itemCount, offScreenCardList));
        } else if (cardType == 2) {
            this.view.showDualClickPowerCardList(foldCardList(itemCount, this.dualClickPowerCardList));
        } else {
            String str = TAG;
            LogC.errorWithFlagRaw(str, "flodList, error cardType", false);
        }
    }

    /**
     * Lists of three or fewer come back as the same instance, unfolded. Longer lists are copied.
     * With five cards and itemCount 0, the result is the first three cards plus a fold item marked
     * true, four entries in all. With itemCount 4, it is all five plus a fold item marked false,
     * six entries.
     */
    public final List<CardListItem> foldCardList(int itemCount, List<CardListItem> origCards) {
        String str;
        if (origCards.size() <= 3) {
            str = TAG;
            LogC.infoWithFlag(str, "getFlodCardList, no need fold", false);
            return origCards;
        }
        List<CardListItem> cards = new ArrayList();
        if (itemCount == 4) {
            cards.addAll(origCards);
            cards.add(createFoldItem(false));
        } else {
            cards.addAll(origCards.subList(0, 3));
            cards.add(createFoldItem(true));
        }
        str = TAG;
        LogC.infoWithFlag(str, "getFlodCardList,itemCount: " + itemCount + ",list size:" + cards.size(), false);
        return cards;
    }

    /**
     * Both checks test single bits of supportFlags, so either can be true independently; a value
     * of 3 makes both true.
     */
    public boolean isAccessCardSupported() {
        return (this.supportFlags & 1) == 1;
    }

    public boolean isOverseasTrafficSupported() {
        return (this.supportFlags & 2) == 2;
    }

    /**
     * A null view means detachView ran, so callers drop their UI update.
     */
    public final boolean isViewDestroyed() {
        if (this.view != null) {
            return false;
        }
        LogC.error(TAG, "isViewDestory");
        return true;
    }

    /**
     * Receives results from the asynchronous convenient-card setter and forwards them to an
     * attached view.
     */
    public final void notifyCardSetResult(int cardType, int resId, int resultCode) {
        LogC.infoWithFlag(TAG, "setConvenientCard resultCode: " + resultCode, false);
        if (isViewDestroyed()) {
            return;
        }
        this.view.selectDefaultCard(resultCode, cardType, resId);
    }

    // placeholder item (card group -103) that toggles folding of the list
    public final CardListItem createFoldItem(boolean isShowAll) {
        // extendObj holds the show-all flag: true when the list was cut to three cards, false when
        // it is fully expanded.
        CardListItem cardItem = new CardListItem();
        cardItem.setCardGroup(-103);
        cardItem.setExtendObj(Boolean.valueOf(isShowAll));
        return cardItem;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Must run with the view attached, since updateUi is called without a null check. supportFlags
     * is rebuilt from zero: a true result for "Overseas_Traffic_Card" sets bit 2 and a true result
     * for "Access_Card_New" adds bit 1. Both true gives 3.
     */
    public void querySupportConfig() {
        this.supportDualClickPower = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(this.context);
        this.supportOffScreenCard = ConvenientCardManager.getInstance().isSupportTrafficOrAccess();
        this.supportDcpCard = ConvenientCardManager.getInstance().isSupportDoubleClickExpress();
        SupportBusinessUtil businessUtil = SupportBusinessUtil.getInstance(this.context);
        boolean disableOverseas = businessUtil.checkSupportBusiness("Overseas_Traffic_Card");
        boolean disableAccess = businessUtil.checkSupportBusiness("Access_Card_New");
        this.supportFlags = 0;
        if (disableOverseas) {
            this.supportFlags = 2;
        }
        if (disableAccess) {
            this.supportFlags |= 1;
        }
        String str = TAG;
        LogC.info(str, "queryBussinessSupport isSupportDualClickPower:" + this.supportDualClickPower + ", isSupportOffScreenCard:" + this.supportOffScreenCard + ", isSupportDCPCard:" + this.supportDcpCard);
        this.view.updateUi(this.supportOffScreenCard, this.supportDcpCard, this.supportDualClickPower);
        this.condition.completeTask(1);
    }

    /**
     * resId is an index into the chosen list, so an out-of-range value throws from List.get. An
     * unknown cardType or an item without an aid reports result -1 to the view.
     */
    public void setConvenientCard(int resId, int cardType) {
        CardListItem item = null;
        if (cardType == 1) {
            item = this.offScreenCardList.get(resId);
        } else if (cardType == 2) {
            item = this.dualClickPowerCardList.get(resId);
        } else {
            String str = TAG;
            LogC.errorWithFlagRaw(str, "error cardType", false);
        }
        if (item == null) {
            this.view.selectDefaultCard(-1, cardType, resId);
            return;
        }
        String aid = item.getAid();
        int cardGroupType = item.getCardGroup();
        String tag = TAG;
        String str2 = "setConvenientCard---cardType: ";
        String str3 = "---cardGroup: ";
        LogC.infoWithFlag(tag, str2 + cardType + str3 + cardGroupType + "---aid: " + aid, false);
        if (TextUtils.isEmpty(aid)) {
            LogC.errorWithFlagRaw(TAG, "setConvenientCard aid is null", false);
            this.view.selectDefaultCard(-1, cardType, resId);
            return;
        }
        // Off-screen cards go through the card manager's setCardDefault, while double-click-power
        // cards go through ConvenientCardUtils; both report back with the same cardType and resId.
        if (cardType == 1) {
            this.cardInfoManager.setCardDefault(aid, true, 2, new SetCardDefaultCallback() {
                @Override
                public void onSetDefault(int resultCode) {
                    LogC.infoWithFlag(ConvenientCardPresenter.TAG, "setConvenientCard active card, result: " + resultCode, false);
                    if (ConvenientCardPresenter.this.isViewDestroyed()) {
                        return;
                    }
                    ConvenientCardPresenter.this.view.selectDefaultCard(resultCode, cardType, resId);
                }
            });
        } else {
            ConvenientCardUtils.setConvenientCardItemAsync(item, aid,
                    resultCode -> ConvenientCardPresenter.this.notifyCardSetResult(cardType, resId, resultCode));
        }
    }

    /**
     * Nothing changes unless the system switch write succeeds. Turning the feature off also
     * records the guide as done and stores the no-card switch marker, both as "1". On failure,
     * only an error is logged and the view keeps its state.
     */
    public void setDoubleClickPowerEnabled(boolean enabled) {
        if (DoubleClickPowerBtnUtil.setUiSwitch(this.context, enabled)) {
            if (!enabled) {
                IntelligentCardGuideUtil.saveGuideOperation(this.context, "dcpb_guide_done", "1");
                IntelligentCardGuideUtil.saveSwitchOperation(this.context, "no_card_open_double_click_btn", "1");
            }
            this.supportDualClickPower = enabled;
            this.view.updateUi(this.supportOffScreenCard, this.supportDcpCard, enabled);
            return;
        }
        String str2 = TAG;
        StringBuilder append = new StringBuilder().append(enabled ? "open" : "close").append(" double click power button fail");
        LogC.errorWithFlagRaw(str2, append.toString(), false);
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> payableCardList) {
        LogC.infoWithFlag(TAG, "queryPayableCardCallback", false);
        this.offScreenCardList.clear();
        this.dualClickPowerCardList.clear();
        for (CardListItem cardItem : payableCardList) {
            if (ConvenientCardUtils.isOffScreenCardGroup(cardItem)) {
                this.offScreenCardList.add(cardItem);
            } else if (ConvenientCardUtils.isDualClickCardGroup(cardItem)) {
                this.dualClickPowerCardList.add(cardItem);
            }
        }
        String str = TAG;
        LogC.infoWithFlag(str, "queryPayableCardCallback OffScreenCardList size:" + this.offScreenCardList.size() + ", DualClickPowerCardList size:" + this.dualClickPowerCardList.size(), false);
        if (!isViewDestroyed()) {
            if (this.supportOffScreenCard) {
                this.view.showOffScreenCardList(foldCardList(0, this.offScreenCardList));
            }
            if (this.supportDcpCard) {
                this.view.showDualClickPowerCardList(foldCardList(0, this.dualClickPowerCardList));
            }
            this.condition.completeTask(2);
        }
    }

    @Override
    public void queryPayableError(int errorCode) {
        LogC.infoWithFlag(TAG, "queryPayableError：" + errorCode, false);
        this.condition.completeTask(2);
    }

    /**
     * The config query runs first, so the support booleans that queryPayableCardCallback reads are
     * set even when the card manager answers synchronously.
     */
    public void loadData() {
        querySupportConfig();
        queryPayCards();
    }
}
