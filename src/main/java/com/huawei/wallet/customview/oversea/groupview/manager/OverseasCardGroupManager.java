/*
 * Orders and spaces card beans before display. groupCards buckets beans by srcPassIdentifier and
 * then flattens the buckets through flattenGroups, while arrangeCards keeps the given order and
 * only sets spacing through applyDivideHeights. Both paths set each bean's divide height from its
 * card type and the last bean's to 0, changing the passed beans in place. The two public entry
 * points are synchronized on this manager; the helpers they call are not.
 */
package com.huawei.wallet.customview.oversea.groupview.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardSpaceUtil;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 海外卡片分组管理
 */
public class OverseasCardGroupManager {
    public static final String TAG = "OverseasCardGroupManager";

    public Context context;

    /**
     * 卡片分组管理
     *
     * @param context 上下文
     */
    public OverseasCardGroupManager(Context context) {
        this.context = context;
    }

    /**
     * 根据srcPassIdentifier字段分组
     *
     * @param cardList 原始卡数据
     * @return 分组后的数据
     */
    public final List<CardViewBean> groupByIdentifier(List<CardViewBean> cardList) {
        // Null or empty input is returned as is, so null comes back as null. Otherwise beans with
        // an empty or null srcPassIdentifier are left out of the result, and order within one
        // identifier follows the input.
        List<CardViewBean> resultList = cardList;
        // 进行分组
        if (cardList != null && cardList.size() != 0) {
            // Keys are the identifiers and each value is that identifier's beans in input order.
            // Because this is a HashMap, groups come out of flattenGroups in hash order, not in
            // the order each identifier first appears.
            HashMap<String, List<CardViewBean>> bankMap = new HashMap(0);
            for (int i = 0; i < cardList.size(); i++) {
                CardViewBean cardViewBean = cardList.get(i);
                if (!TextUtils.isEmpty(cardViewBean.getSrcPassIdentifier())) {
                    if (bankMap.containsKey(cardViewBean.getSrcPassIdentifier())) {
                        if (bankMap.get(cardViewBean.getSrcPassIdentifier()) == null) {
                            bankMap.put(cardViewBean.getSrcPassIdentifier(), new ArrayList());
                            bankMap.get(cardViewBean.getSrcPassIdentifier()).add(cardViewBean);
                        } else {
                            bankMap.get(cardViewBean.getSrcPassIdentifier()).add(cardViewBean);
                        }
                    } else {
                        bankMap.put(cardViewBean.getSrcPassIdentifier(), new ArrayList());
                        bankMap.get(cardViewBean.getSrcPassIdentifier()).add(cardViewBean);
                    }
                }
            }
            // 变成带格式的分组列表List<CardViewBean>
            resultList = flattenGroups(bankMap);
        }
        return resultList;
    }

    /**
     * 卡片按srcPassIdentifier分组排列
     *
     * @param cardList 原始卡数据
     * @return List<CardViewBean>
     */
    public synchronized List<CardViewBean> groupCards(List<CardViewBean> cardList) {
        // Synchronized on the manager, so two threads cannot group or arrange through the same
        // instance at once.
        return groupByIdentifier(cardList);
    }

    /**
     * 卡片排列，并设置卡片分割线高度
     *
     * @param cardList 原始卡数据
     * @return List<CardViewBean>
     */
    public synchronized List<CardViewBean> arrangeCards(List<CardViewBean> cardList) {
        // Keeps input order; the beans passed in are modified, and a new list holding them is
        // returned.
        return applyDivideHeights(cardList);
    }

    /**
     * 将分组后的卡片打散成一个列表，并且处理分割线高度
     *
     * @param bankMap 分组后的卡片map
     * @return 打散成的卡片列表
     */
    public final List<CardViewBean> flattenGroups(HashMap<String, List<CardViewBean>> bankMap) {
        // Example: groups {A: [a1, a2], B: [b1]} give a1, a2, b1 (or b1 first, depending on hash
        // order). Each gets a divide height from CardSpaceUtil for its type, then the last one is
        // reset to 0 so no gap follows the final card.
        List<CardViewBean> orderList = new ArrayList();
        // 获取分组数组
        Set<String> set = bankMap.keySet();
        // An empty map yields an empty list, and the zero-height step below is never reached.
        if (set == null || set.size() == 0) {
            LogC.info(TAG, "group bank is not exist");
            return orderList;
        }
        for (Object bankKey : set) {
            String bankName = "";
            if (bankKey instanceof String) {
                bankName = (String) bankKey;
            }
            List<CardViewBean> bankCardList = null;
            // Finds the key's list by walking the entries, which yields the same list a direct get
            // would.
            Iterator iterator = bankMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (bankName.equals(entry.getKey())) {
                    bankCardList = (List<CardViewBean>) entry.getValue();
                    break;
                }
            }
            if (bankCardList != null && bankCardList.size() > 0) {
                for (int cardListLoop = 0; cardListLoop < bankCardList.size(); cardListLoop++) {
                    CardViewBean cardViewBean = bankCardList.get(cardListLoop);
                    cardViewBean
                        .setDivideHeight(CardSpaceUtil.getCardWidthOrZero(this.context, cardViewBean.getCardType()));
                    orderList.add(cardViewBean);
                }
            }
        }
        // Only the final card overall loses its gap; cards that end earlier groups keep theirs.
        if (orderList.size() > 0) {
            orderList.get(orderList.size() - 1).setDivideHeight(0);
        }
        return orderList;
    }

    /**
     * 处理各个卡片分割线高度
     *
     * @param cardViewBeans 卡片列表
     * @return 处理后的卡片列表
     */
    public final List<CardViewBean> applyDivideHeights(List<CardViewBean> cardViewBeans) {
        // Null or empty input gives an empty list, not null. Example: three beans whose types give
        // heights 30, 30 and 20 end as 30, 30, 0.
        List<CardViewBean> resultList = new ArrayList();
        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            for (int i = 0; i < cardViewBeans.size(); i++) {
                cardViewBeans.get(i)
                    .setDivideHeight(CardSpaceUtil.getCardWidthOrZero(this.context, cardViewBeans.get(i).getCardType()));
                resultList.add(cardViewBeans.get(i));
            }
        }
        if (resultList.size() > 0) {
            resultList.get(resultList.size() - 1).setDivideHeight(0);
        }
        return resultList;
    }
}
