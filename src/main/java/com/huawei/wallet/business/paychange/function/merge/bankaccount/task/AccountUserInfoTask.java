/*
 * Builds an account user-info response by running three loads in parallel on the thread pool: the
 * server query, an address tree and an occupation catalogue read from an asset file. run creates a
 * CountDownLatch of three, starts the loads, and waits up to five seconds for each load to count
 * down. It then fills the user's job name and province, city and district from the local data
 * before passing the response to the callback. The workers share state with run only through the
 * latch, userInfoResponse, provinces and occupationData fields.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.OccupationBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.SubCategoryBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.TopCategoryBean;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.callback.AddressDataCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.task.QueryAdressDataTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * queryAccountUserInfo
 */
public class AccountUserInfoTask implements WalletRunnable {
    public static final String logTag = AccountUserInfoTask.class.getSimpleName();

    public static final String OCCUPATION_FILE_NAME = "occupation.json";

    public Context context;

    public PayChangeRequest request;

    /**
     * Created in run with one count per load. Each worker counts down only when it is non-null, so
     * it must exist before the loads are started.
     */
    public CountDownLatch latch;

    /**
     * Stays null until queryAccountUserInfo finishes. When the service returns nothing, it is
     * replaced by a placeholder with return code -99.
     */
    public CoinAccountUserInfoQueryResponse userInfoResponse;

    public ResultCall<CoinAccountUserInfoQueryResponse> callback;

    /**
     * Stays null when the asset JSON fails to parse. getOccupationName then returns an empty name.
     */
    public OccupationBean occupationData;

    /**
     * Tree of provinces, each holding cities that hold districts, as delivered by the address
     * task's callback.
     */
    public List<LoanProvince> provinces;

    public AccountUserInfoTask(Context context, PayChangeRequest request, ResultCall<CoinAccountUserInfoQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPayChange.logWarn(logTag, "AccountUserInfoTask start", false);
        // The count of 3 must match the three loads started below. If one more load were added
        // without raising it, run could stop waiting before that load finishes.
        latch = new CountDownLatch(3);
        queryUserInfoFromServe();
        queryAddressInfo();
        queryOccupationInfo();
        try {
            // A timeout does not abort the task. run carries on with whatever has arrived. For
            // example, if the address load is late, provinces is still null, and
            // applyAddressByCode leaves the address untouched.
            if (!latch.await(5, TimeUnit.SECONDS)) {
                LogPayChange.logWarn(logTag, "latch await time out.", false);
            }
        } catch (InterruptedException e) {
            LogPayChange.logDebug(logTag, "AccountUserInfoTask InterruptedException", false);
        }
        // Only a successful reply is enriched. The -99 placeholder and any other error code go to
        // the callback unchanged.
        if (userInfoResponse != null && userInfoResponse.returnCode == 0) {
            LogPayChange.logWarn(logTag, "queryAccountUserInfo success. ", false);
            if (userInfoResponse.getUserInfo() != null) {
                if (!TextUtils.isEmpty(userInfoResponse.getUserInfo().getJob())) {
                    // Yields an empty string when the occupation data is missing or no
                    // sub-category id matches the job.
                    String jobName = getOccupationName(userInfoResponse.getUserInfo().getJob());
                    //职业的展示，根据job字段获取
                    userInfoResponse.getUserInfo().setJobName(jobName);
                }
                if (!TextUtils.isEmpty(userInfoResponse.getUserInfo().getDistrictCode())) {
                    // The stored district code is compared against labels at all three address
                    // levels, not only districts.
                    applyAddressByCode(userInfoResponse.getUserInfo().getDistrictCode());
                }
            }
        }
        LogPayChange.logWarn(logTag, "AccountUserInfoTask end", false);
        // After a timeout, userInfoResponse may still be null, and that null is what the callback
        // receives.
        if (callback != null) {
            callback.onResult(userInfoResponse);
        }
    }

    private void queryAddressInfo() {
        LogPayChange.logWarn(logTag, "queryAddressInfo ", false);
        // The address file used depends on the bank id of the request.
        String path = PayChangeSelectAddressUtil.getCgbAddressPath(request.getBankId());
        // The callback both stores the list and releases one latch count. This makes the address
        // tree visible to run once it stops waiting.
        QueryAdressDataTask queryAdressDataTask = new QueryAdressDataTask(context, "", "",new AddressDataCallBack() {
            @Override
            public void onDataCallBack(List<LoanProvince> list) {
                provinces = list;
                if (latch != null) {
                    latch.countDown();
                }
            }
        }, path);
        ThreadPoolFactory.executeByType(10010, logTag, "queryAddressInfo", queryAdressDataTask);
    }

    public final void queryUserInfoFromServe() {
        LogPayChange.logWarn(logTag, "queryUserInfoFromServe", false);
        // The blocking server call runs on a pool thread so that the three loads can overlap.
        ThreadPoolFactory.executeByType(10010, logTag, "queryUserInfoFromServe", this::queryAccountUserInfo);
    }

    public final void queryOccupationInfo() {
        LogPayChange.logWarn(logTag, "queryUserInfoFromServe", false);
        ThreadPoolFactory.executeByType(10010, logTag, "queryOccupationInfo", this::loadOccupationData);
    }

    /**
     * Runs on a pool thread and counts down the latch even when the service fails.
     */
    public final void queryAccountUserInfo() {
        OpenAccountServiceImp openAccountServiceImp = new OpenAccountServiceImp(context);
        userInfoResponse = openAccountServiceImp.queryAccountUserInfo(request);
        if (userInfoResponse == null) {
            LogPayChange.logDebug(logTag, "queryAccountUserInfo response is null.", false);
            // The -99 code marks "no reply" so that run's success check skips enrichment while
            // still passing a non-null object on.
            userInfoResponse = new CoinAccountUserInfoQueryResponse();
            userInfoResponse.returnCode = -99;
        }
        if (latch != null) {
            latch.countDown();
        }
    }


    /**
     * Returns an empty string rather than null when nothing is found, because the result is stored
     * straight into the user info.
     */
    public final String getOccupationName(String job) {
        LogPayChange.logWarn(logTag, "getOccupationInfo start", false);
        String name = "";
        if (occupationData != null) {
            if (!Util.isListEmpty(occupationData.getTopCategory())) {
                name = findSubCategoryName(occupationData.getTopCategory(), job);
            }
        } else {
            LogPayChange.logWarn(logTag, "occupationData is null!", false);
        }
        LogPayChange.logWarn(logTag, "getOccupationInfo end", false);
        return name;
    }

    /**
     * 查询子类职业
     *
     * @param topCategory topCategory
     * @param job         job
     * @return sub category name
     */
    public final String findSubCategoryName(List<TopCategoryBean> topCategory, String job) {
        // Top categories and their sub-categories are searched in order, and the first
        // sub-category whose id equals job wins. For example, with a sub-category of id "11" named
        // "Teacher" and job "11", "Teacher" is returned.
        LogPayChange.logWarn(logTag, "getSubCategoryBean start", false);
        String name = "";
        for (TopCategoryBean tc : topCategory) {
            if (!Util.isListEmpty(tc.getSubCategory())) {
                for (SubCategoryBean sc : tc.getSubCategory()) {
                    // Null entries are skipped. TextUtils.equals also treats two nulls as equal,
                    // so a sub-category with no id would match a null job.
                    if (sc != null && TextUtils.equals(sc.getSubCategoryId(), job)) {
                        LogPayChange.logWarn(logTag, "getSubCategoryBean success end", false);
                        return sc.getSubCategoryName();
                    }
                }
            }
        }
        LogPayChange.logWarn(logTag, "getSubCategoryBean fail end", false);
        return name;
    }


    public final void loadOccupationData() {
        // The asset is read through the application-wide context from BaseCommonContext, not the
        // context given to this task.
        String occupation = AssetsReadUtil.readAssetFile(BaseCommonContext.getContext(), OCCUPATION_FILE_NAME);
        try {
            // A JsonSyntaxException leaves occupationData null. The catch lets the method still
            // reach the countdown below.
            occupationData = new Gson().fromJson(occupation, new TypeToken<OccupationBean>() {
            }.getType());
        } catch (JsonSyntaxException jsonError) {
            LogPayChange.logDebug(logTag, "JsonSyntaxException is error", false);
        }
        // Counting down even after a parse failure keeps run from waiting the full five seconds
        // for this load.
        if (latch != null) {
            latch.countDown();
        }

    }

    /**
     * The search is depth-first: for each province, its own label is checked, then each city and
     * that city's districts, before moving on to the next province. The first match fills every
     * level down to the matched one. For example, a code equal to a city label sets province and
     * city but leaves the district fields as they were.
     */
    public final void applyAddressByCode(String code) {
        LogPayChange.logWarn(logTag, "getAddressInfoByCode", false);
        if (!Util.isListEmpty(provinces)) {
            //先在省循环匹配
            for (LoanProvince loanProvince : provinces) {
                if (TextUtils.equals(loanProvince.getLabel(), code)) {
                    setAddress(loanProvince, null, null);
                    return;
                }
                //市循环匹配
                for (LoanCity loanCity : loanProvince.getChildren()) {
                    if (TextUtils.equals(loanCity.getLabel(), code)) {
                        setAddress(loanProvince, loanCity, null);
                        return;
                    }
                    for (LoanDistrict loanDistrict : loanCity.getChildren()) {
                        if (TextUtils.equals(loanDistrict.getLabel(), code)) {
                            setAddress(loanProvince, loanCity, loanDistrict);
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * A null level leaves its existing fields unchanged. For each level that is given, value goes
     * to the name setter and label goes to the code setter, label being the field that
     * applyAddressByCode compared with the code.
     */
    public final void setAddress(LoanProvince loanProvince, LoanCity loanCity, LoanDistrict loanDistrict) {

        if (userInfoResponse != null && userInfoResponse.getUserInfo() != null) {
            LogPayChange.logWarn(logTag, "setAddress success", false);
            if (loanProvince != null) {
                userInfoResponse.getUserInfo().setProvince(loanProvince.getValue());
                userInfoResponse.getUserInfo().setProvinceCode(loanProvince.getLabel());
            }
            if (loanCity != null) {
                userInfoResponse.getUserInfo().setCity(loanCity.getValue());
                userInfoResponse.getUserInfo().setCityCode(loanCity.getLabel());
            }
            if (loanDistrict != null) {
                userInfoResponse.getUserInfo().setDistrict(loanDistrict.getValue());
                userInfoResponse.getUserInfo().setDistrictCode(loanDistrict.getLabel());
            }
        }
    }
}
