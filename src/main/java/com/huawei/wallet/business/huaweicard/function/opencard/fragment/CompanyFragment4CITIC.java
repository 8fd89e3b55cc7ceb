/*
 * Supplies the CITIC rules for the shared company-details form in BaseCompanyFragment. Unlike the
 * CGB form, it hides the income block, adds no extra validation and leaves user info unchanged.
 * Its industry label is built from industry, job and an optional position only. When bank function
 * "1012" is enabled it can ask the server for company-name suggestions. It fills the company name,
 * address code and every address part with one keyword read from configuration.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyRecommendRequest;

import java.util.ArrayList;
import java.util.List;

public class CompanyFragment4CITIC extends BaseCompanyFragment {
    public static final String LOG_TAG = "CompanyFragment4CITIC";

    /**
     * Job codes 21, 17 and 12 are matched by isSpecialJob and code 18 by isRetirementJob, in both
     * cases only when bank function "1041" is on.
     */
    public static final String POSITION_CODE_21 = "21";

    public static final String POSITION_CODE_17 = "17";

    public static final String POSITION_CODE_12 = "12";

    public static final String POSITION_CODE_18 = "18";

    /**
     * 判断该职业是否需要特殊处理
     *
     * @return 是否特殊职业
     */
    @Override
    public boolean isSpecialJob(String job) {
        // Without function "1041" for this bank no job is special; with it, exactly the three
        // codes checked below return true.
        if (!BankFunctionsetUtil.getInstance(context).hasBankFunction("1041", bankId)) {
            return false;
        }

        if (TextUtils.equals(POSITION_CODE_21, job)) {
            return true;
        }
        if (TextUtils.equals(POSITION_CODE_17, job)) {
            return true;
        }
        if (TextUtils.equals(POSITION_CODE_12, job)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isIndustryValid() {
        return true;
    }

    @Override
    public boolean isRetirementJob(String position) {
        // Uses the same gate as isSpecialJob: the retirement check applies only when function
        // "1041" is enabled, and then only position code 18 matches.
        if (!BankFunctionsetUtil.getInstance(context).hasBankFunction("1041", bankId)) {
            return false;
        }
        if (TextUtils.equals(POSITION_CODE_18, position)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean validateExtraFields(boolean needShowTip) {
        return true;
    }

    @Override
    public String formatIndustry(List<ICascaderOption> selectedDataList) {
        // The last option is cast to DicInfo, so the final cascader option passed here must be a
        // DicInfo; its category is compared with "citicPosition".
        DicInfo lastIndustry = (DicInfo) selectedDataList.get(selectedDataList.size() - 1);

        industry = selectedDataList.get(0).getCascaderValue();
        String industryValue = selectedDataList.get(0).getCascaderText().toString();

        String jobValue;
        if (TextUtils.equals(getPositionValue(), lastIndustry.getCategory())) {
            position = selectedDataList.get(selectedDataList.size() - 1).getCascaderValue();
            positionValue = selectedDataList.get(selectedDataList.size() - 1).getCascaderText().toString();

            job = selectedDataList.get(selectedDataList.size() - 2).getCascaderValue();
            jobValue = selectedDataList.get(selectedDataList.size() - 2).getCascaderText().toString();
        } else {
            position = "";
            positionValue = "";
            job = selectedDataList.get(selectedDataList.size() - 1).getCascaderValue();
            jobValue = selectedDataList.get(selectedDataList.size() - 1).getCascaderText().toString();
        }

        // There is no work-field level here: A, B, C with C a position give "A/B/C", with job B
        // and position C, while A, B with B not a position give "A/B" and clear the position.
        List<String> list = new ArrayList<>();
        list.add(industryValue);
        list.add(jobValue);
        if (!TextUtils.isEmpty(positionValue)) {
            list.add(positionValue);
        }
        return TextUtils.join("/", list);
    }

    @Override
    public UserInfo attachUserInfo(UserInfo userInfo) {
        return userInfo;
    }

    @Override
    public boolean usesPositionCode() {
        return false;
    }

    @Override
    public String getIndustryCategory() {
        return "citicIndustry";
    }

    @Override
    public void queryCompanyRecommend() {
        // With function "1012" a CompanyRecommendRequest is built from the current company name
        // and sent to companyRecommendPresenter; without it any open suggestion popup is dismissed
        // instead.
        boolean isSupportAutoFillExpand
                = BankFunctionsetUtil.getInstance(context).hasBankFunction("1012", bankId);
        LogHuaweiCard.info(LOG_TAG, "is support auto fill company name:" + isSupportAutoFillExpand,
                false);
        if (isSupportAutoFillExpand) {
            LogHuaweiCard.info(LOG_TAG, "WorknameEtTextChanged", false);

            CompanyRecommendRequest request = buildCompanyRecommendRequest(getCompanyName());
            companyRecommendPresenter.requestCompanyData(request);
        } else {
            autoFillPopHelper.dismissPopup();
        }
    }

    @Override
    public String getPositionValue() {
        return "citicPosition";
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public CompanyInfo fillExtraCompanyInfo(CompanyInfo info) {
        // One config keyword fills the company name, the address code and a new AddressInfo whose
        // province, city, area and address all hold that same value; the passed CompanyInfo is
        // changed in place.
        String companyType = getCompanyType();
        info.setCompanyAddressCode(companyType);
        info.setCompanyName(companyType);

        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(companyType);
        addressInfo.setCity(companyType);
        addressInfo.setArea(companyType);
        addressInfo.setAddress(companyType);
        info.setCompanyAddress(addressInfo);

        return info;
    }

    @Override
    public void setupSubclassListeners() {
    }

    @Override
    public String getCompanyType() {
        return AssetsReadUtil.readHcConfigProp(context, "citic_home_only_key_word");
    }

    @Override
    public void setupFieldRules() {
        // The income block is removed from the layout with GONE, and the name and area inputs are
        // capped at 24 and 30 characters.
        incomeContent.setVisibility(View.GONE);
        EdithTextFilterUtil.setMaxLength(workNameEt, 24);
        EdithTextFilterUtil.setMaxLength(workAreaEt, 30);
    }
}
