/*
 * Loads the banks that support UnionPay through UnionAllSupportBankManager and trims the list with
 * BindCardHelper using displayCount and the bindBtn flag. It then hands either the list or the
 * error to the IMoreBankView stored by init, and results are dropped when no view was stored.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.callback.UnionBankCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionAllSupportBankManager;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IMoreBankView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * QueryMoreUnionBankPresenterImp
 */
public class QueryMoreUnionBankPresenterImp extends BasePresenter<IBaseView> {
    private static final String TAG = "QueryMoreUnionBankPresenterImp";
    private IMoreBankView bankView;
    /**
     * Passed as the count argument to filterUnionBanksByMode; it stays 3 unless setDisplayCount
     * runs before a query result arrives.
     */
    private int displayCount = 3;

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * query the supported union banks from service
     *
     * @param context context
     * @param signBtn flag passed to the bank query
     * @param bindBtn flag passed to the bank filter
     */
    public void queryMoreUnionBankFromService(Context context, boolean signBtn, boolean bindBtn) {
        LogPetalPay.info(TAG, "queryMoreUnionBankFromService start.", false);

        // signBtn goes into the bank query itself, while bindBtn is used only when filtering the
        // loaded list.
        UnionAllSupportBankManager.getInstance().getAllSupportedBanks(context, signBtn,
                new UnionBankCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogPetalPay.error(TAG, "query union bank error : " + errorCode, false);
                        if (null != bankView) {
                            bankView.showMoreBankError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onBankListLoaded(List<PetalUnionPaySupportBank> banks) {
                        LogPetalPay.info(TAG, "query union bank success.", false);
                        // displayCount is read here, when the list arrives, not when the query
                        // starts.
                        List<PetalUnionPaySupportBank> bankList = BindCardHelper
                                .filterUnionBanksByMode(banks, displayCount, bindBtn);
                        if (null != bankView) {
                            bankView.showSupportBanks(bankList);
                        }
                    }
                });
    }

    @Override
    public void init() {
        if (null != getView()) {
            // The cast has no type check, so the attached view must implement IMoreBankView or a
            // ClassCastException is thrown.
            bankView = (IMoreBankView) getView();
        }
    }
}
