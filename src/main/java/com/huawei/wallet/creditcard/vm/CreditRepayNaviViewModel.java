/*
 * Prepares the credit-repay navigation page and publishes its results through two LiveData
 * streams: an authorization status and the page URL. queryUnionPayAuth asks BankCardCupUtil
 * whether the service is supported. It combines that answer with UnionPayQuickPassAuthUtil's
 * authorization state into one of three statuses. loadNaviUrl builds the URL on a pool thread from
 * CreditRepayNaviService's config and the given params. It posts about:blank when the params or
 * config are unusable.
 */
package com.huawei.wallet.creditcard.vm;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.creditcard.model.CreditRepayConstant;
import com.huawei.wallet.creditcard.model.CreditRepayNaviParams;
import com.huawei.wallet.creditcard.model.CreditRepayUnionPayUrlConfig;
import com.huawei.wallet.creditcard.service.CreditRepayNaviService;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;

public class CreditRepayNaviViewModel extends ViewModel {
    public static final String logTag = "CreditRepayNaviViewModel";
    public final MutableLiveData<CreditRepayConstant.CreditRepaySvcAuthStatus> authStatus;
    public final MutableLiveData<String> naviUrl;

    public CreditRepayNaviViewModel() {
        super();
        this.authStatus = new MutableLiveData<CreditRepayConstant.CreditRepaySvcAuthStatus>();
        this.naviUrl = new MutableLiveData<String>();
    }

    public LiveData<CreditRepayConstant.CreditRepaySvcAuthStatus> getAuthStatus() {
        return this.authStatus;
    }

    public LiveData<String> getNaviUrl() {
        return this.naviUrl;
    }

    /**
     * Params are valid only with both a non-empty issuer id and a non-empty card number; for
     * example, an issuer id with an empty cardNo is invalid.
     */
    public final boolean isInvalidParams(@Nullable CreditRepayNaviParams params) {
        if(params == null) {
            LogC.warn("CreditRepayNaviViewModel", "params is null...", false);
            return true;
        }
        if(TextUtils.isEmpty(params.getIssuerId())) {
            LogC.warn("CreditRepayNaviViewModel", "issuerId is null...", false);
            return true;
        }
        if(!TextUtils.isEmpty(params.getCardNo())) {
            return false;
        }

        LogC.warn("CreditRepayNaviViewModel", "cardNo is null...", false);
        return true;
    }

    @AnyThread
    public void queryUnionPayAuth() {
        BankCardCupUtil.checkUnionPaySupport(supported -> this.onUnionPaySupportResult(supported));
    }

    /**
     * Unsupported gives NOT_SUPPORT whatever the authorization state; when supported, isAuthorized
     * picks UNION_PAY_AUTH or UNION_PAY_UNAUTH, and postValue lets this callback run on any
     * thread.
     */
    public final void onUnionPaySupportResult(Boolean supported) {
        if(supported.booleanValue()) {
            if(UnionPayQuickPassAuthUtil.isAuthorized()) {
                this.authStatus.postValue(CreditRepayConstant.CreditRepaySvcAuthStatus.UNION_PAY_AUTH);
                return;
            }

            this.authStatus.postValue(CreditRepayConstant.CreditRepaySvcAuthStatus.UNION_PAY_UNAUTH);
            return;
        }

        this.authStatus.postValue(CreditRepayConstant.CreditRepaySvcAuthStatus.NOT_SUPPORT);
    }

    public final void buildNaviUrl(CreditRepayNaviParams params) {
        if(this.isInvalidParams(params)) {
            LogC.warn("CreditRepayNaviViewModel", "navi params is illegal...", false);
            // Posting about:blank instead of nothing means observers always receive a loadable
            // URL.
            this.naviUrl.postValue("about:blank");
            return;
        }

        CreditRepayUnionPayUrlConfig config = CreditRepayNaviService.getInstance().loadUnionPayUrlConfig();
        if(config == null) {
            LogC.warn("CreditRepayNaviViewModel", "failed to get config...", false);
            this.naviUrl.postValue("about:blank");
            return;
        }

        String url = CreditRepayNaviService.getInstance().buildUnionPayUrl(config, params);
        LogC.debug("CreditRepayNaviViewModel", "build url done...|url: " + url, false);
        this.naviUrl.postValue(url);
    }

    @AnyThread
    public void loadNaviUrl(@Nullable CreditRepayNaviParams params) {
        // buildNaviUrl reads the config on a pool thread, so the caller never blocks; the URL
        // arrives through naviUrl.
        ThreadPoolFactory.submit(10010, CreditRepayNaviViewModel.logTag, "queryCreditRepayUnionPayUrl", () -> this.buildNaviUrl(params));
    }
}
