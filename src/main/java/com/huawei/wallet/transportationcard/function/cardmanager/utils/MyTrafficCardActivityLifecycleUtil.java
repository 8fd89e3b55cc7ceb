package com.huawei.wallet.transportationcard.function.cardmanager.utils;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a process-wide stack of open page types shared by every instance, with the newest at index
 * 0.
 */
public class MyTrafficCardActivityLifecycleUtil {

    private static List<String> pageTypeStack = null;

    /**
     * push current page type to stack
     *
     * @param pageType the type of this page
     */
    public static void pushPageType(String pageType) {
        if (pageTypeStack == null) {
            pageTypeStack = new ArrayList<>();
        }
        // Inserting at the front keeps index 0 as the most recently opened page.
        pageTypeStack.add(0, pageType);
    }

    /**
     * remove closed page type
     *
     * @param pageType the type of closed page
     */
    public static void removePageType(String pageType) {
        if (ListUtils.isEmpty(pageTypeStack) || TextUtils.isEmpty(pageType)) {
            return;
        }
        Iterator<String> iter = pageTypeStack.iterator();
        while (iter.hasNext()) {
            String record = iter.next();
            if (TextUtils.equals(record, pageType)) {
                // Removes only the newest entry equal to the type.
                iter.remove();
                break;
            }
        }
    }

    /**
     * get current page type. if stack is empty, return "".
     *
     * @return current type
     */
    public static String getCurrentPageType() {
        if (ListUtils.isEmpty(pageTypeStack)) {
            return "";
        }
        return pageTypeStack.get(0);
    }


    public static String getCachePageType() {
        return getCurrentPageType();
    }
}
