/*
 * Loads one insurance policy's details on a pool thread and hands the outcome to the view supplied
 * at construction. queryPolicyDetail builds a token-authenticated request from a channel, a policy
 * number and the app's version code, sends it through a new InsuranceServer, and branches on the
 * string return code.
 */
package com.huawei.wallet.business.insurance.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.insurance.entity.InsurancePolicyDetailEntity;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyDetailRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;
import com.huawei.wallet.business.insurance.presenter.inter.InsurancePolicyDetailPresenterInterface;
import com.huawei.wallet.business.insurance.server.impl.InsuranceServer;
import com.huawei.wallet.business.insurance.ui.InsurancePolicyDetailViewInterface;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class InsurancePolisyDetailPresenterImp implements InsurancePolicyDetailPresenterInterface {
    public static final String tag;

    public Context context;

    public InsurancePolicyDetailViewInterface view;

    static {
        tag = "InsurancePolisyDetailPresenterImp";
    }

    public InsurancePolisyDetailPresenterImp(Context context2, InsurancePolicyDetailViewInterface insurancePolicyDetailViewInterface) {
        this.view = insurancePolicyDetailViewInterface;
        this.context = context2;
    }

    @Override
    public void queryPolicyDetail(final String str, final String str2) {
        // The whole request runs inside this runnable, so the caller returns at once and the view
        // methods are invoked from the pool thread.
        ThreadPoolFactory.executeByType(10010, tag, "queryInsurancePolisyDetail", new Runnable() {
            @Override
            public void run() {
                LogInsurance.logVerbose(InsurancePolisyDetailPresenterImp.tag, "queryInsurancePolisyDetail start", false);
                QueryInsurancePolicyDetailRequest queryInsurancePolicyDetailRequest = new QueryInsurancePolicyDetailRequest();
                queryInsurancePolicyDetailRequest.setChannel(str);
                queryInsurancePolicyDetailRequest.setPolicyNo(str2);
                queryInsurancePolicyDetailRequest.setIsNeedServiceTokenAuth(true);
                // The numeric version code of the stored context's package is sent as a string.
                queryInsurancePolicyDetailRequest.setClientVersion(String.valueOf(PackageUtil.getVersionCode(InsurancePolisyDetailPresenterImp.this.context)));
                QueryInsurancePolicyDetailResponse queryInsurancePolicyDetail = new InsuranceServer(InsurancePolisyDetailPresenterImp.this.context).queryInsurancePolicyDetail(queryInsurancePolicyDetailRequest);
                // The return code is compared with the string "0". Any other value, including
                // null, takes the failure branch.
                if (String.valueOf(0).equals(queryInsurancePolicyDetail.getReturnCode())) {
                    InsurancePolicyDetailEntity insurancePolicyDetailEntity = queryInsurancePolicyDetail.getInsurancePolicyDetailEntity();
                    // A missing entity is replaced with an empty one, so showPolicyDetail always
                    // receives an object.
                    if (insurancePolicyDetailEntity == null) {
                        insurancePolicyDetailEntity = new InsurancePolicyDetailEntity();
                    }
                    InsurancePolicyDetailViewInterface detailView = InsurancePolisyDetailPresenterImp.this.view;
                    detailView.showPolicyDetail(insurancePolicyDetailEntity);
                } else {
                    LogInsurance.logVerbose(InsurancePolisyDetailPresenterImp.tag, "queryInsurancePolisies end, error is " + queryInsurancePolicyDetail.getReturnCode(), false);
                    // On failure the full response goes to showQueryResult, but only while the
                    // view still has a context. Otherwise the method logs and returns before the
                    // end log.
                    if (InsurancePolisyDetailPresenterImp.this.view.getViewContext() == null) {
                        LogInsurance.logVerbose(InsurancePolisyDetailPresenterImp.tag, "getViewContext is null", false);
                        return;
                    }
                    InsurancePolisyDetailPresenterImp.this.view.showQueryResult(queryInsurancePolicyDetail);
                }
                LogInsurance.logVerbose(InsurancePolisyDetailPresenterImp.tag, "queryInsurancePolisyDetail end", false);
            }
        });
    }
}
