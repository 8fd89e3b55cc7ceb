/*
 * Declares the callbacks through which a view receives loaded notices, flagged as cached or fresh,
 * or an error message.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view;

import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.ArrayList;

public interface NoticeDisplayView extends IBaseView {
    void showNotices(ArrayList<NotificationVo> arrayList, boolean isFromCache);

    void showError(String str);
}
