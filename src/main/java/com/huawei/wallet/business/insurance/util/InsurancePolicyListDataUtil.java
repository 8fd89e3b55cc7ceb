/*
 * Fetches the user's insurance policies from the server and turns a policy list into counts,
 * filtered lists and a display order. loadPolicyList checks connectivity. When online it hands off
 * to fetchPolicyFromServer, which builds the request inside a ThreadPoolFactory task and passes
 * the return code and list to the PolicyListCallBack. When offline it reports -1 with a null list
 * straight away. The task stores each response in the shared policyResponse field before calling
 * back. The counting, sorting and filtering helpers use neither context nor callback, so they also
 * work on an instance built with the no-argument constructor; status "0" marks a policy in effect
 * and "1" an expired one.
 */
package com.huawei.wallet.business.insurance.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.http.impl.PolicyListCallBack;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyResponse;
import com.huawei.wallet.business.insurance.server.impl.InsuranceServer;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class InsurancePolicyListDataUtil {
    public static final String TAG = InsurancePolicyListDataUtil.class.getSimpleName();

    /**
     * Used for the connectivity check, the client version code and the server call; it stays null
     * when the no-argument constructor is used.
     */
    public Context context;

    /**
     * Receives each load result: -1 with a null list when offline, otherwise the server return
     * code, with the list passed only on code 0.
     */
    public PolicyListCallBack callBack;

    /**
     * Overwritten by each fetch task, so after a callback it holds the response of the latest
     * completed fetch.
     */
    public QueryInsurancePolicyResponse policyResponse;

    public InsurancePolicyListDataUtil(Context context, PolicyListCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public InsurancePolicyListDataUtil() {
    }

    /**
     * 统计生效中的保单
     *
     * @param policyList 保单列表
     * @return 生效保单数量
     */
    public int countEffectPolicy(ArrayList<InsurancePolicyEntity> policyList) {
        int effectPolicyNum = 0;
        // Null or empty input returns 0 without logging.
        if (policyList == null || policyList.size() == 0) {
            return effectPolicyNum;
        }
        for (InsurancePolicyEntity insurancePolicyEntity : policyList) {
            // 保单状态 "0" 为生效
            if (TextUtils.equals(insurancePolicyEntity.getStatus(), "0")) {
                ++effectPolicyNum;
            }
        }
        LogInsurance.logInfo(TAG, "countEffectPolicy, policyNum = " + policyList.size()
                + ", effectPolicyNum = " + effectPolicyNum, null, false);
        return effectPolicyNum;
    }

    /**
     * 加载保单列表
     */
    public void loadPolicyList() {
        // When offline no request is built, and the callback gets -1 so the caller can tell a
        // connectivity failure from a server return code.
        if (NetworkUtil.isNetworkConnected(this.context)) {
            LogInsurance.logInfo(TAG, "getPolicyFromServer", null, false);
            fetchPolicyFromServer();
        } else {
            if (this.callBack == null) {
                LogInsurance.logError(TAG, "getInsurancePolicyEntityList, mCallback is null", null, false);
                return;
            }
            this.callBack.onPolicyListLoaded(-1, null);
            LogInsurance.logInfo(TAG, "getInsurancePolicyEntityList, NetWorkConnect Fail", null, false);
        }
    }

    /**
     * The request, the server call and the callback all run inside the task submitted to
     * ThreadPoolFactory, so callers should not assume the callback runs on their own thread.
     */
    public final void fetchPolicyFromServer() {
        Runnable task =
                new Runnable() {
                    @Override
                    public void run() {
                        LogInsurance.logInfo(TAG, "getPolicyFromServer START ", null, false);
                        QueryInsurancePolicyRequest request = new QueryInsurancePolicyRequest();
                        // The request needs service-token authentication and sends the app's
                        // version code, as a string, as the client version.
                        request.setIsNeedServiceTokenAuth(true);
                        request.setClientVersion(
                                String.valueOf(PackageUtil.getVersionCode(context)));
                        policyResponse = new InsuranceServer(context).queryInsurancePolicyList(request);
                        // Only return code 0 passes the policy list on; any other code reaches the
                        // callback with a null list.
                        if (policyResponse.returnCode == 0) {
                            LogInsurance.logInfo(TAG, "getPolicyFromServer SUCCESS, returnCode = "
                                    + policyResponse.returnCode, null, false);

                            callBack.onPolicyListLoaded(policyResponse.returnCode,
                                    policyResponse.getInsurancePolicyList());
                        } else {
                            callBack.onPolicyListLoaded(policyResponse.returnCode, null);
                            LogInsurance.logInfo(TAG, "getPolicyFromServer FAIL, returnCode = "
                                    + policyResponse.returnCode, null, false);
                        }
                    }
                };
        ThreadPoolFactory.execute(10010, TAG, "getPolicyFromServer", task);
    }

    /**
     * 按照保险生效日倒序排列：最新的排最前面
     *
     * @param insurancePolicyList 保单列表
     * @return 按照保险生效日保单
     */
    public List<InsurancePolicyEntity> sortPolicyList(List<InsurancePolicyEntity> insurancePolicyList) {
        LogInsurance.logInfo(TAG, "sortInsurancePolicyList start", null, false);

        // Returns a new list and leaves the input untouched; null or empty input yields an empty
        // list, not null.
        if (insurancePolicyList == null || insurancePolicyList.isEmpty()) {
            return new ArrayList<>();
        }

        // 生效保单
        List<InsurancePolicyEntity> validInsurancePolicyList = new ArrayList<>();

        // 历史保单
        List<InsurancePolicyEntity> expiredInsurancePolicyList = new ArrayList<>();

        // Splits by status: "0" goes to the in-effect list, "1" to the expired list, and any other
        // status, including null, is dropped from the result. Example: statuses 1, 0, 2, 0 give
        // the two "0" policies followed by the "1" policy, and the "2" policy is left out.
        for (InsurancePolicyEntity insurancePolicyEntity : insurancePolicyList) {
            if (TextUtils.equals(insurancePolicyEntity.getStatus(), "0")) {
                validInsurancePolicyList.add(insurancePolicyEntity);
                continue;
            }
            if (TextUtils.equals(insurancePolicyEntity.getStatus(), "1")) {
                expiredInsurancePolicyList.add(insurancePolicyEntity);
                continue;
            }
            LogInsurance.logInfo(TAG, "do nothind", null, false);
        }

        // 对有效保单排序，最新的排最前面
        if (!validInsurancePolicyList.isEmpty()) {
            // Collections.sort is stable, so policies that compare as 0 keep their input order.
            Collections.sort(validInsurancePolicyList, new InsurancePolicyComparator());
        }

        // 对过期保单排序，最新的排最前面
        if (!expiredInsurancePolicyList.isEmpty()) {
            Collections.sort(expiredInsurancePolicyList, new InsurancePolicyComparator());
        }

        // In-effect policies come first, then expired ones, and each group is ordered newest
        // effect date first.
        validInsurancePolicyList.addAll(expiredInsurancePolicyList);
        LogInsurance.logInfo(TAG, "sortInsurancePolicyList end", null, false);
        return validInsurancePolicyList;
    }

    /**
     * Keeps entries whose status exactly equals the given one, in input order; TextUtils.equals
     * also matches a null status against entries whose status is null.
     */
    public List<InsurancePolicyEntity> filterByStatus(List<InsurancePolicyEntity> insurancePolicyList, String status) {
        List<InsurancePolicyEntity> subList = new ArrayList<>();
        for (InsurancePolicyEntity insurancePolicyEntity : insurancePolicyList) {
            if (TextUtils.equals(insurancePolicyEntity.getStatus(), status)) {
                subList.add(insurancePolicyEntity);
            }
        }

        return subList;
    }

    /**
     * Orders policies by effect date, latest first, parsing each date as yyyy-MM-dd; the
     * constructor is private, so only code inside this class creates it.
     */
    public static class InsurancePolicyComparator implements Comparator, Serializable {

        private static final long serialVersionUID = 5291383007031968187L;

        private InsurancePolicyComparator() {
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            try {
                InsurancePolicyEntity policy1 =
                        obj1 instanceof InsurancePolicyEntity
                                ? (InsurancePolicyEntity) obj1
                                : null;
                InsurancePolicyEntity policy2 =
                        obj2 instanceof InsurancePolicyEntity
                                ? (InsurancePolicyEntity) obj2
                                : null;
                // A fresh SimpleDateFormat is made per comparison because that class keeps mutable
                // parsing state and is not safe to share across threads.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Date expiryDate1 = policy1 != null ? simpleDateFormat.parse(policy1.getEffectDate()) : null;
                Date expiryDate2 = policy2 != null ? simpleDateFormat.parse(policy2.getEffectDate()) : null;
                // The operands are swapped relative to ascending order: when policy2 takes effect
                // later the result is positive, so policy2 sorts ahead of policy1. A null second
                // policy compares as equal.
                return expiryDate2 != null ? expiryDate2.compareTo(expiryDate1) : 0;

            } catch (ParseException e) {
                LogInsurance.logError(TAG, "sortInsurancePolicyList ParseException: date format uncorrect.", null, false);
                // An unparseable date makes the pair compare as equal, so the sort carries on
                // instead of throwing.
                return 0;
            }
        }
    }
}
