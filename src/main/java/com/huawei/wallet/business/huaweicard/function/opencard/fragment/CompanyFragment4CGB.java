/*
 * Supplies the CGB rules for the shared company-details form in BaseCompanyFragment. These rules
 * cover which job codes count as special, how a cascader selection becomes the industry, job and
 * position fields plus a slash-joined label, and that annual income must be filled before the user
 * info is completed. The base class calls these overrides and reads the fields they set: industry,
 * job, position, positionValue and annualIncome. setupFieldRules shows the income block and caps
 * text lengths, while setupSubclassListeners keeps taCardInfo and the submit state in step with
 * the income field. Company name and address code both get one keyword read from configuration.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.TaFriendTextWatcher;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyFragment4CGB extends BaseCompanyFragment {
    public static final String LOG_TAG = "CompanyFragment4CGB";

    /**
     * Position code written by attachUserInfo when the company info carries an empty position
     * string.
     */
    public static final String DEFAULT_POSITION_CODE = "5";

    /**
     * 判断该职业是否需要特殊处理
     *
     * @return 是否特殊职业
     */
    @Override
    public boolean isSpecialJob(String job) {
        // Only banks with function "1041" enabled in BankFunctionsetUtil get special-job handling;
        // otherwise every job is ordinary, and with it enabled only job code "80500" returns true.
        if (!BankFunctionsetUtil.getInstance(context).hasBankFunction("1041", bankId)) {
            return false;
        }
        if (TextUtils.equals("80500", job)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isIndustryValid() {
        // Valid as soon as the annual income field holds non-blank text; a field of only spaces
        // counts as empty because of trim().
        if (!TextUtils.isEmpty(annualIncomeEt.getText().toString().trim())) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isRetirementJob(String position) {
        return false;
    }

    @Override
    public boolean validateExtraFields(boolean needShowTip) {
        // Both the visible text and the annualIncome field must be non-empty; if either is empty
        // the tip is set on annualIncomeLayout, shown only as needShowTip allows, and the form is
        // reported invalid.
        if (TextUtils.isEmpty(annualIncomeEt.getText().toString().trim()) || TextUtils.isEmpty(annualIncome)) {
            setErrorTip(annualIncomeLayout, needShowTip, getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        return true;
    }

    @Override
    public String formatIndustry(List<ICascaderOption> selectedDataList) {
        // The last selected option is cast to DicInfo because its category decides whether the
        // chain ends in a position level; the list needs at least two entries since index 1 is
        // read below.
        DicInfo lastIndustry = (DicInfo) selectedDataList.get(selectedDataList.size() - 1);

        industry = selectedDataList.get(0).getCascaderValue();
        String industryValue = selectedDataList.get(0).getCascaderText().toString();
        String jobValue;

        // Example: selections A, B, C, D where D has category "position" give position D and job
        // C; selections A, B, C whose last category differs clear the position and make C the job.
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

        // Index 1 is the work field and is added only when its text is non-empty, so A, B, C, D
        // yields "A/B/C/D" and, with no position, A, B, C yields "A/B/C".
        String workFeildValue = selectedDataList.get(1).getCascaderText().toString();
        List<String> list = new ArrayList<>();
        list.add(industryValue);
        if (!TextUtils.isEmpty(workFeildValue)) {
            list.add(workFeildValue);
        }

        list.add(jobValue);
        if (!TextUtils.isEmpty(positionValue)) {
            list.add(positionValue);
        }
        return TextUtils.join("/", list);
    }

    @Override
    public UserInfo attachUserInfo(UserInfo userInfo) {
        CompanyInfo companyInfo;
        // Returns the input untouched when the user, its company info or the position is null;
        // only an empty, non-null position is replaced by the default code.
        if (userInfo == null || userInfo.getCompanyInfo() == null
                || userInfo.getCompanyInfo().getPosition() == null) {
            return userInfo;
        }

        companyInfo = userInfo.getCompanyInfo();
        if (TextUtils.isEmpty(userInfo.getCompanyInfo().getPosition())) {
            companyInfo.setPosition(DEFAULT_POSITION_CODE);
        }
        // A missing PersonInfo is created and attached so the annual income has somewhere to be
        // stored.
        PersonInfo personInfo = userInfo.getPersonInfo();
        if (personInfo == null) {
            personInfo = new PersonInfo();
            userInfo.setPersonInfo(personInfo);
        }
        // 保存填写的年收入金额
        personInfo.setAnnualIncome(annualIncome);
        userInfo.setPersonInfo(personInfo);
        return userInfo;

    }

    @Override
    public boolean usesPositionCode() {
        return true;
    }

    @Override
    public String getIndustryCategory() {
        return "industry";
    }

    @Override
    public void queryCompanyRecommend() {
        LogHuaweiCard.info(LOG_TAG, "cgb not has this feature", false);
    }

    @Override
    public String getPositionValue() {
        return "position";
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public CompanyInfo fillExtraCompanyInfo(CompanyInfo info) {
        // The same config keyword is written as both address code and company name; the caller's
        // CompanyInfo is changed in place and returned.
        String companyType = getCompanyType();
        info.setCompanyAddressCode(companyType);
        info.setCompanyName(companyType);
        return info;
    }

    @Override
    public void setupSubclassListeners() {
        // Each formatted change clears the income error once the text is non-blank, copies the new
        // value into taCardInfo, then refreshes completeness and the submit button state.
        TaFriendTextWatcher annualIncomeTextWatcher = new TaFriendTextWatcher(annualIncomeEt) {
            @Override
            public void onFormattedTextChanged(Editable s, String newValue) {
                if (!TextUtils.isEmpty(annualIncomeEt.getText().toString().trim())) {
                    annualIncomeLayout.setError(null);
                }
                taCardInfo.setAnnualincomeEt(newValue);
                refreshCompleteState();
                updateSubmitState();
            }
        };
        annualIncomeEt.addTextChangedListener(annualIncomeTextWatcher);
    }

    @Override
    public String getCompanyType() {
        // Reads the "cgb_home_only_key_word" entry through AssetsReadUtil.readHcConfigProp.
        return AssetsReadUtil.readHcConfigProp(context, "cgb_home_only_key_word");
    }

    @Override
    public void setupFieldRules() {
        // Income is shown for this bank; the company name input is capped at 14 characters and the
        // area input at 28.
        incomeContent.setVisibility(View.VISIBLE);
        EdithTextFilterUtil.setMaxLength(workNameEt, 14);
        EdithTextFilterUtil.setMaxLength(workAreaEt, 28);
    }
}
