package com.huawei.wallet.business.bankcardeuob.account.model.view.inter;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;

import java.util.List;

/**
 * View interface of EUOB select bank
 */
public interface IEuobSelectBankView {

    /**
     * show error
     *
     * @param errorCode identifies the request that failed
     */
    void showError(int errorCode);

    /**
     * show loading progress
     */
    void showLoading();

    /**
     * hide loading progress
     */
    void hideLoading();

    /**
     * show network unavailable view
     */
    void showNetworkUnavailable();

    /**
     * show normal view
     */
    void showNormalView();

    /**
     * show country list view
     */
    void showCountryList(List<TppCountry> countryList);

    /**
     * show bank list view
     */
    void showBankList(List<TppBank> bankList);

}
