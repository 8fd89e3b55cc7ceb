/*
 * Declares the ways a presenter fetches a URL: from a prepared UrlFetchRequest, from card fields
 * or from raw parameters, each naming a paramName, while getCardUrl returns a string for a given
 * paramName.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface IHCardGetUrlPresenter extends IBasePresenter<IBaseView> {
    void fetchUrl(@NonNull UrlFetchRequest fetchRequest, String paramName);

    void fetchUrlByCard(String categoryCode, String urlType, String bankCardNumber, String bankCode, int entry, String paramName);

    void fetchUrlByParams(String paramName, String paramType, String categoryCode, String urlType, String bankCardNumber, String bankCode);

    /**
     * Same arguments as fetchUrl plus an extra int code.
     */
    void fetchUrlForResult(@NonNull UrlFetchRequest fetchRequest, String paramName, int code);

    String getCardUrl(String paramName);
}
