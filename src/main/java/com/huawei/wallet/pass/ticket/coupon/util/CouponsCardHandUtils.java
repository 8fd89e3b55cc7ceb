/*
 * Turns service-card data into list items for a card-package layout and marks each item as added
 * or not, based on the passes held for its pass type. buildGroupCardList walks the groups, skips
 * empty ones and can put a title item before each group's cards. It hands each group's cards to
 * buildCardList, which caps how many are shown and calls setAddStatus for every item it builds.
 * setAddStatus asks the pass manager for passes of the card's type and keeps only converted card
 * beans whose pass state is 1. It then records STATE_ADDED together with the first remaining bean,
 * or STATE_DEFAULT. Everything is static and keeps no state between calls.
 */
package com.huawei.wallet.pass.ticket.coupon.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponsCardHandUtils
{
    public static final String TAG = "CouponsCardHandUtils";

    /**
     * setAddStatus writes STATE_DEFAULT or STATE_ADDED into the service card bean, and
     * CouponsCardJumpUtils compares against the value 1 to choose the detail route.
     */
    public static final int STATE_DEFAULT = 0;

    public static final int STATE_ADDED = 1;

    public static final int STATE_UNAVAILABLE = 2;

    /**
     * Wraps the first size beans in items. size must not exceed dataBeanResult.size(), or get(i)
     * throws IndexOutOfBoundsException; buildCardList always derives size from the same list, so
     * it fits. A null list gives an empty list, never null.
     */
    public static List<CardViewBeanEx> createCardViewBeans(List<BaseServiceCardBean> dataBeanResult, int size) {
        List<CardViewBeanEx> cardViewBeans = new ArrayList<>();
        if (dataBeanResult == null) {
            return cardViewBeans;
        }
        for (int i = 0; i < size; i++) {
            CardViewBeanEx cardViewBean = new CardViewBeanEx();
            // 自定义Bean 标识为coupons card
            cardViewBean.setCardType(30);
            cardViewBean.setStyle(14);
            cardViewBean.setServiceCardBean(dataBeanResult.get(i));
            cardViewBeans.add(cardViewBean);
        }
        return cardViewBeans;
    }

    /**
     * serviceCardGroupBeans must be non-null, because the for-each loop dereferences it. Passing
     * !isShowGroupTitle as isCouponsPage means that with titles on, each group shows at most 2
     * cards, and with titles off, all of them. Example with titles on: groups of 5 and 0 cards
     * give [title, card, card]; the empty group gets no title either.
     */
    public static List<CardViewBeanEx> buildGroupCardList(List<ServiceCardGroupBean> serviceCardGroupBeans,
                                                          Activity hostActivity,
                                                          boolean isShowGroupTitle, IPassManager passManager) {
        List<CardViewBeanEx> cardViewBeans = new ArrayList<>();
        for (ServiceCardGroupBean bean : serviceCardGroupBeans) {
            List<BaseServiceCardBean> serviceCardBeanList = bean.getServiceCardBeanList();
            if (ListUtils.isEmpty(serviceCardBeanList)) {
                continue;
            }

            if (isShowGroupTitle) {
                CardViewBeanEx groupTitleCardViewBeanEx = new CardViewBeanEx();
                // 自定义Bean 标识为coupons group title
                groupTitleCardViewBeanEx.setCardType(31);
                groupTitleCardViewBeanEx.setStyle(14);
                groupTitleCardViewBeanEx.setGroupName(bean.getName());
                // Uses the localized title unless it is null or empty, and falls back to the plain
                // title in that case.
                String title = TextUtils.isEmpty(bean.getLocalizedTitle()) ? bean.getTitle() : bean.getLocalizedTitle();
                groupTitleCardViewBeanEx.setGroupTitle(title);
                groupTitleCardViewBeanEx.setColumnType(1);
                cardViewBeans.add(groupTitleCardViewBeanEx);
            }
            cardViewBeans.addAll(buildCardList(serviceCardBeanList, hostActivity, !isShowGroupTitle, passManager));
        }
        return cardViewBeans;
    }

    /**
     * The list must be non-null, since size() is called before any check. On the coupons page
     * every card is kept, otherwise min(size, 2): 5 cards give 2 items and 1 card gives 1. Each
     * built item then gets its add status.
     */
    public static List<CardViewBeanEx> buildCardList(List<BaseServiceCardBean> serviceCardGroupBeans,Activity hostActivity, boolean isCouponsPage, IPassManager passManager) {
        LogC.info(TAG, "handData dataBeanResult size= " + serviceCardGroupBeans.size(), false);
        int size = isCouponsPage ? serviceCardGroupBeans.size() : Math.min(serviceCardGroupBeans.size(), 2);
        List<CardViewBeanEx> cardViewBeans = createCardViewBeans(serviceCardGroupBeans, size);
        for (int i = 0; i < size; i++) {
            setAddStatus(cardViewBeans.get(i), passManager,hostActivity);
        }
        return cardViewBeans;
    }

    public static void setAddStatus(CardViewBeanEx cardViewBeanEx,
                                     IPassManager passManager,Activity hostActivity) {
        BaseServiceCardBean serviceCardBean = cardViewBeanEx.getServiceCardBean();
        LogC.info(TAG, "setAddStatus enter", false);
        if (serviceCardBean == null) {
            LogC.warn(TAG, "setAddStatus serviceCardBean is empty", false);
            return;
        }
        String passTypeIds = serviceCardBean.getPassTypeIdentifier();
        List<IPassData> passDataList = null;
        // The lookup runs only when passManager is an IPassManagerImpl; for a null or any other
        // manager, passDataList stays null and the status becomes STATE_DEFAULT. Local data is
        // tried first, and getPassDataByPassType is used only when the local result is null or
        // empty.
        if (passManager instanceof IPassManagerImpl) {
            passDataList = ((IPassManagerImpl) passManager).queryLocalPassData(passTypeIds);
            if (passDataList == null || passDataList.size() == 0) {
                passDataList = passManager.getPassDataByPassType(passTypeIds);
            }
        }
        if (!ListUtils.isEmpty(passDataList)) {
            List<CardViewBean> cardViewBeanList = TicketPassDataAdapter.convertToCardBeans(passDataList,
                hostActivity);
            // Removing through the iterator drops null entries and entries whose pass state is not
            // 1 without a ConcurrentModificationException.
            Iterator<CardViewBean> it = cardViewBeanList.iterator();
            while (it.hasNext()) {
                CardViewBean item = it.next();
                if (item == null) {
                    it.remove();
                } else if (item.getPassState() != 1) {
                    it.remove();
                }
            }
            // Only the first surviving bean is attached; CouponsCardJumpUtils opens it as the pass
            // detail when the status is STATE_ADDED.
            if (!ListUtils.isEmpty(cardViewBeanList)) {
                serviceCardBean.setIsAddByPassType(STATE_ADDED);
                cardViewBeanEx.setPassCardViewBean(cardViewBeanList.get(0));
            } else {
                serviceCardBean.setIsAddByPassType(STATE_DEFAULT);
            }
        } else {
            serviceCardBean.setIsAddByPassType(STATE_DEFAULT);
        }
        // Stores the bean, now carrying its updated add status, back on the item.
        cardViewBeanEx.setServiceCardBean(serviceCardBean);
    }
}
