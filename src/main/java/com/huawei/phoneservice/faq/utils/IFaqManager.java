/*
 * Interface for FAQ actions that an implementation runs from a caller-supplied Activity; none of
 * the methods returns a value.
 */
package com.huawei.phoneservice.faq.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.faq.base.network.FaqRequestManager;
import com.huawei.phoneservice.faq.common.webapi.response.FaqLanguageCodeBean;

public interface IFaqManager {

    void goToFaqCateActivity(@NonNull Activity activity);

    void gotoFaqDispath(@NonNull Activity activity, @NonNull Class cls, @NonNull Bundle bundle);

    /**
     * The language lookup hands its FaqLanguageCodeBean back through the FaqRequestManager
     * callback instead of a return value.
     */
    void getISOLanguage(@NonNull Activity activity, @NonNull FaqRequestManager.Callback<FaqLanguageCodeBean> callback);

    void faqErr();

}
