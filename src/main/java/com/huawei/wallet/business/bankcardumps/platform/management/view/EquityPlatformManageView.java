/*
 * Callbacks the management presenter drives: open the auth or annul screen for an industry code,
 * or render the entry list, plus base progress and activity access.
 */
package com.huawei.wallet.business.bankcardumps.platform.management.view;

import com.huawei.wallet.business.bankcardumps.platform.base.model.bean.EquityPlatformInfo;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseView;

import java.util.List;

public interface EquityPlatformManageView extends EquityPlatformBaseView {

    void startAuthActivity(String industryCode);

    void startAnnulActivity(String industryCode);

    void showEquityList(List<EquityPlatformInfo> equityList);

}
