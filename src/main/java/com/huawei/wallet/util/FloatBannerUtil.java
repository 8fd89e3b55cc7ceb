/*
 * Chooses which floating service card the home screen shows from a list of card beans, by numeric
 * priority; getFloatBean is an alias.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.view.HomeFloatServiceCardBean;

import java.util.List;

public class FloatBannerUtil {
    public static final String TAG = "FloatBannerUtil";
    public static HomeFloatServiceCardBean getBeanByPriority(List<?> homeDynCardList) {
        HomeFloatServiceCardBean bean = new HomeFloatServiceCardBean();
        // An empty list, or one whose first element is not a card bean, yields a new empty bean;
        // the list itself must not be null because size() is called on it first.
        if (homeDynCardList.size() <= 0 || !(homeDynCardList.get(0) instanceof HomeFloatServiceCardBean)) {
            LogC.warn(TAG, "getBeanByPriority list.size = 0 or bean type not match", false);
            return bean;
        }
        // Picks the bean with the smallest non-negative priority value.
        int maxPriority = -1;
        // The first element is the fallback, returned when no element has a usable priority;
        // maxPriority holds the lowest accepted value so far, with -1 meaning none yet.
        HomeFloatServiceCardBean maxPriorityBean = (HomeFloatServiceCardBean) homeDynCardList.get(0);
        int i = 0;
        while (i < homeDynCardList.size()) {
            if (!(homeDynCardList.get(i) instanceof HomeFloatServiceCardBean)) {
                LogC.warn(TAG, "getBeanByPriority bean type not match", false);
                // A foreign element stops the scan and returns the best bean seen before it.
                return maxPriorityBean;
            }
            HomeFloatServiceCardBean tempBean = (HomeFloatServiceCardBean) homeDynCardList.get(i);
            try {
                int priority = Integer.parseInt(tempBean.getPriority());
                // Equal priorities keep the earlier bean. For priorities "3", "x", "1", "-1", "1"
                // the third element wins, while the unparsable and negative values are skipped.
                if ((maxPriority == -1 && priority > -1) || (priority > -1 && priority < maxPriority)) {
                    maxPriority = priority;
                    maxPriorityBean = tempBean;
                }
            } catch (NumberFormatException e) {
                LogC.warn(TAG, "getBeanByPriority NumberFormatException", false);
            }
            i++;
        }
        return maxPriorityBean;
    }

    public static HomeFloatServiceCardBean getFloatBean(List<?> serviceCardBeans) { return getBeanByPriority(serviceCardBeans); }
}
