/*
 * Picks one layout adjustment for a ScanHelpView when it is built, based on which UI flag the
 * view's context matches; all the work happens in the constructor and nothing is kept afterwards.
 */
package com.huawei.wallet.customview.commonview;

import android.view.View;

import com.huawei.wallet.customview.uiadapt.UIFlags;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

@KeepNotProguard
public class ScanHelpViewAdaptation {
    public ScanHelpViewAdaptation(ScanHelpView view) {
        // Actions keyed by UI flag; key 0 is the fallback when no other flag matches.
        Map<Integer, Consumer<View>> actionsForUIFlags = new HashMap();
        actionsForUIFlags.put(0, v -> view.calculateGuideRect());
        actionsForUIFlags.put(65536, v -> view.resetGuide());
        actionsForUIFlags.put(2, v -> view.adjustLayoutByDimen());
        actionsForUIFlags.put(68, v -> view.adjustLayout());
        // Key 0 is skipped here. The first other key that matches runs, and it runs alone. Which
        // key comes first follows HashMap iteration order, not the order of the put calls.
        for (Integer uiFlag : actionsForUIFlags.keySet()) {
            if (uiFlag != 0 && UIFlags.matchesFlags(view.getContext(), uiFlag)) {
                actionsForUIFlags.get(uiFlag).accept(view);
                return;
            }
        }
        if (actionsForUIFlags.get(0) != null) {
            actionsForUIFlags.get(0).accept(view);
        }
    }
}
