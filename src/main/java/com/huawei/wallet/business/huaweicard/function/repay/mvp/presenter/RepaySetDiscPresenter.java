/*
 * Fetches the daily interest rate and the repayment protocol URL for the repayment-settings view.
 * queryInterestRate requests dictionary entries in the "dailyrate" category. The first entry's
 * display value, with "%" appended, is stored encrypted for the bank and shown on the view.
 * loadProtocolUrl resolves the URL on a pool thread into businessUrl, and getProtocolUrl returns
 * an empty string until that lookup finishes.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.DiscServiceModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingDiscView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

public class RepaySetDiscPresenter extends BasePresenter<RepaySettingDiscView> {
    public static final String CATEGORY_DAILY_RATE = "dailyrate";
    public static final String PERCENT_SIGN = "%";
    public static final String TAG = "RepaySetDiscPresenter";
    /**
     * Written on a pool thread by updateProtocolUrl and read by getProtocolUrl.
     */
    public String businessUrl = "";

    @Override
    public void onAttached() {
    }

    public void queryInterestRate(Context context, String str) {
        GetDicsRequest getDicsRequest = new GetDicsRequest(str);
        getDicsRequest.setCategory(CATEGORY_DAILY_RATE);
        // str builds the request and is reused in the callback as the per-bank storage key.
        DiscServiceModel.getInstance().getDiscs(getContext(), getDicsResponse -> handleDicsResult(str, getDicsResponse), getDicsRequest);
    }

    public String getProtocolUrl() {
        return this.businessUrl;
    }

    public final void handleDicsResult(String str, GetDicsResponse getDicsResponse) {
        // Failures, null responses and results that arrive after detachment are all ignored
        // without notifying the view.
        if (isDetached() || getView() == null || getDicsResponse == null || getDicsResponse.getReturnCode() != 0) {
            return;
        }
        List<DicInfo> dicInfos = getDicsResponse.getDicInfos();
        // Only the first entry is used; a display value of "0.05" becomes "0.05%".
        if (dicInfos != null && dicInfos.size() > 0) {
            String str2 = dicInfos.get(0).getDisplayValue() + "%";
            // The stored copy is encrypted, while the view receives the plain text.
            HuaweiCardSPUtil.getInstance(getView().getContext()).putStringMultiBank("huawei_card_repay_interest", CommonAegisAESManager.getInstance().encrypt(str2), str);
            getView().showDiscMessage(str2);
        }
    }

    public final void updateProtocolUrl(String str) {
        String str2;
        // Only "CGB" selects its own protocol key; any other bank string, or null, uses the
        // default key.
        if (TextUtils.equals(str, "CGB")) {
            str2 = "repayment_protocol_cgb";
        } else {
            str2 = "repayment_protocol";
        }
        this.businessUrl = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "business_url", str2);
    }

    public void loadProtocolUrl(String str) {
        ThreadPoolFactory.executeByType(10010, TAG, "loadProtocolUrl", () -> updateProtocolUrl(str));
    }
}
