/*
 * Contract for looking up an open-card guide for an AID, reporting through a MultiCondition task
 * and a text callback.
 */
package com.huawei.wallet.swipe.opencard.guide;

import com.huawei.wallet.utils.MultiCondition;

public interface SwipeOpenCardGuideApi {
    void queryOpenCardGuide(String aid, MultiCondition multiCondition, OpenCardTextCallback openCardTextCallback);
}
