/*
 * Picks a card face item ordering from the InvokeParamsManager list mode: mode 1 gets a new
 * ZeroLastComparator, and any other mode gets null, which callers must handle.
 */
package com.huawei.wallet.cardart.model.factory;

import com.huawei.wallet.cardart.model.comparator.ZeroLastComparator;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;

import java.util.Comparator;

public class CardFaceItemComparatorFactory {
    public static Comparator createComparator() {
        if (InvokeParamsManager.getInstance().getListMode() == 1){
            return new ZeroLastComparator();
        }
        return null;
    }
}
