/*
 * Lists the screen callbacks that EntranceActivityPresenter makes after the support check, the
 * user query and the tips lookup.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface EntranceView extends IBaseView {
    void initLayout();

    void onSupportCheckFailed();

    void onSupportChecked(boolean isSupported);

    void showAccountNotReady();

    void showDefaultPage();

    void showDirectEntrance();

    void showEventPage(EntranceEvent entranceEvent, String status);

    /**
     * May receive null when the tips text is missing or fails to parse.
     */
    void showUnsupportTips(TipsInfo tipsInfo);
}
