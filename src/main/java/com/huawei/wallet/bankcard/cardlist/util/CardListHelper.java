/*
 * Decides whether a listed card can be opened. canOpenCardAt takes the view bean at a list
 * position and passes it to canOpenCard. canOpenCard accepts only card types mapped to category 0,
 * and for those it returns the answer of the bank card manager obtained from Router.
 */
package com.huawei.wallet.bankcard.cardlist.util;

import android.app.Activity;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.HashMap;
import java.util.List;

/**
 * 卡片列表工具类
 *
 */
public class CardListHelper {
    // 关联常量
    public static final int RESULT_CODE_1020 = 1020;

    public static final int RESULT_CODE_1000 = 1000;

    public static final int RESULT_CODE_1002 = 1002;

    public static final int RESULT_CODE_1003 = 1003;

    public static final int RESULT_CODE_1004 = 1004;

    public static final int RESULT_CODE_1005 = 1005;

    public static final int VALUE_0 = 0;

    public static final int VALUE_1 = 1;

    public static final int VALUE_2 = 2;

    public static final int VALUE_3 = 3;

    public static final String TAG = "CardListHelper";

    // card type -> category
    public static final HashMap<Integer, Integer> cardTypeCategories = new HashMap<Integer, Integer>() {
        {
            // Types 1 to 4 are the only entries in category 0, the category canOpenCard accepts.
            put(1, VALUE_0);
            put(2, VALUE_0);
            put(3, VALUE_0);
            put(4, VALUE_0);
            put(11, VALUE_1);
            put(13, VALUE_2);
            put(14, VALUE_2);
            put(17, VALUE_2);
            put(12, VALUE_3);
        }
    };

    /**
     * 卡片是否可开通
     *
     * @param activity
     *            Activity
     * @param bean
     *            卡片
     * @return boolean
     */
    public static boolean canOpenCard(Activity activity, CardViewBean bean) {
        if (bean == null) {
            return false;
        }

        // For example, type 3 maps to 0, so the manager decides. Type 11 maps to 1 and type 5 is
        // absent (default -1), so both give false.
        if (cardTypeCategories.containsKey(bean.getCardType())
                && cardTypeCategories.getOrDefault(bean.getCardType(), -1) == 0) {
            return Router.getBaseBankCardManager(activity).isCardOpenAllowed();
        }

        return false;
    }

    /**
     * 卡片是否可开通
     *
     * @param activity
     *            Activity
     * @param dataList
     *            列表数据
     * @param index
     *            索引
     * @return boolean
     */
    public static boolean canOpenCardAt(Activity activity, List<CardViewBeanEx> dataList, int index) {
        // A null or empty list gives false, but the index must lie between 0 and size minus 1, as
        // List.get requires.
        if (dataList == null || dataList.size() == 0 || dataList.get(index) == null) {
            return false;
        }

        return canOpenCard(activity, dataList.get(index).getViewBean());
    }
}
