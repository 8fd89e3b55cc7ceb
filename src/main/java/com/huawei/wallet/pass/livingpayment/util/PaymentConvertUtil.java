/*
 * Flattens living-payment cards into one display list in which each group name becomes a title
 * row, followed by that group's cards as item rows. The group order comes from the list saved
 * under "MinePayGroup" through SharePreferenceUtil. When no list is saved, it is built from the
 * cards, saved, and handed to WalletCommonCheckAuthManager. Each card row then gets its name and
 * icon from fillPaymentItemBean, based on its payment type.
 */
package com.huawei.wallet.pass.livingpayment.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.LivingPaymentCardBean;
import com.huawei.wallet.pass.livingpayment.bean.MinePaymentItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentConvertUtil {
    private static String logTag = "PaymentConvertUtil";

    public static List<MinePaymentItemBean> convertToItemBean(Context context,
        List<LivingPaymentCardBean> livingPaymentCardBeans) {
        List<MinePaymentItemBean> livePaymentList = new ArrayList<>();
        List<String> groupList = SharePreferenceUtil.getInstance(context).getGroupList("MinePayGroup");
        // A saved group list takes precedence; this rebuild happens only when it is empty. Saved
        // groups that have no cards still yield a bare title row.
        if (groupList.size() == 0) {
            // With no saved groups and no cards there is nothing to build, so an empty list is
            // returned and nothing is persisted.
            if (livingPaymentCardBeans == null || livingPaymentCardBeans.size() <= 0) {
                LogC.e(logTag, "livingPaymentCardBeans is null", false);
                return livePaymentList;
            }
            groupList = new ArrayList();
            Iterator it = livingPaymentCardBeans.iterator();
            while (it.hasNext()) {
                LivingPaymentCardBean bean = (LivingPaymentCardBean) it.next();
                // Null cards are skipped, and the contains check keeps first-seen order without
                // duplicates; for example, cards in groups A, B, A give the groups [A, B].
                if (bean != null && !groupList.contains(bean.getPaymentGroup())) {
                    groupList.add(bean.getPaymentGroup());
                }
            }
            // setGroupList ignores an empty list, so if every card was null nothing is saved and
            // the next call rebuilds again.
            SharePreferenceUtil.getInstance(context).setGroupList("MinePayGroup", groupList);
            WalletCommonCheckAuthManager.getInstance(context).seUtilityExpensesGroup(true, "MinePayGroup", groupList);
        }
        // For groups [A, B] and cards A:water, B:gas, A:gas, the output is Title A, water, gas,
        // Title B, gas. A card whose group is not in the list never appears.
        for (String groupName : groupList) {
            MinePaymentItemBean minePaymentItemBean = new MinePaymentItemBean();
            minePaymentItemBean.setIsTitle(true);
            minePaymentItemBean.setTitle(groupName);
            livePaymentList.add(minePaymentItemBean);
            // Each group rescans the whole card list, so the cost grows with groups times cards.
            if (livingPaymentCardBeans != null) {
                for (LivingPaymentCardBean livingPaymentCardBean : livingPaymentCardBeans) {
                    if (livingPaymentCardBean == null) {
                        LogC.e(logTag, "livingPaymentCardBean is null", false);
                    } else if (TextUtils.equals(livingPaymentCardBean.getPaymentGroup(), groupName)) {
                        MinePaymentItemBean paymentItemBean = new MinePaymentItemBean();
                        paymentItemBean.setNumber(livingPaymentCardBean.getPaymentCode());
                        livePaymentList.add(fillPaymentItemBean(context, livingPaymentCardBean.getPaymentType(), paymentItemBean));
                    }
                }
            }
        }
        return livePaymentList;
    }

    /**
     * Type "0" maps to water, "1" to electricity and "2" to gas, each with its string and
     * drawable. Any other type is only logged, and the item is still returned with its name and
     * icon unset.
     */
    private static MinePaymentItemBean fillPaymentItemBean(Context context, String paymentType, MinePaymentItemBean paymentItemBean) {
        if (paymentItemBean != null) {
            if (TextUtils.equals(paymentType, "0")) {
                paymentItemBean.setPaymentName(context.getString(R.string.ps_payment_water_fee));
                paymentItemBean.setResId(R.drawable.ic_water_fee);
            } else if (TextUtils.equals(paymentType, "1")) {
                paymentItemBean.setPaymentName(context.getString(R.string.ps_payment_electricity_fee));
                paymentItemBean.setResId(R.drawable.ic_eletricity_fee);
            } else if (TextUtils.equals(paymentType, "2")) {
                paymentItemBean.setPaymentName(context.getString(R.string.ps_payment_gas_fee));
                paymentItemBean.setResId(R.drawable.ic_gas_fee);
            } else {
                LogC.e(logTag, "getPaymentItemBean else", false);
            }
        }
        return paymentItemBean;
    }
}
