/*
 * View callbacks that receive either a fetched FAQ URL with its ID or an error message.
 */
package com.huawei.petalpay.userapp.base.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IFaqUrlGetView extends IBaseView {

    void showFaqUrl(String faqUrl, String faqId);

    void showFaqUrlError(final String errorMsg);
}
