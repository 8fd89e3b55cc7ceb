/*
 * Routes the second step of a card application onward. openCardDetailPage copies the applicant's
 * identity fields and the step-2 response fields into an intent, then hands it to the page-jump
 * utility, which picks the target page from the response's apply type. An optional reward package
 * is kept on the instance by setRewardPackage and read only inside openCardDetailPage, so the
 * setter must run first for the package to be sent. openComplianceFragment instead adds a
 * compliance fragment to the given activity without a view container, first removing any earlier
 * one under the same tag.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.vm.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.ComplianceRouterFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;

public class OpenCardDetailRouterSvc {
    public static final String logTag = "OpenCardDetailRouterSvc";
    /**
     * Optional reward data; while null, the detail page gets an empty reward value and no
     * parcelable package.
     */
    public RewardPackage rewardPackage;

    /**
     * Every argument is dereferenced directly, so a null activity-independent argument throws
     * before any jump happens.
     */
    public void openCardDetailPage(Activity activity, OpenCardIdentityInfo openCardIdentityInfo, HCardApplyStep2Response hCardApplyStep2Response) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("key_trono", hCardApplyStep2Response.getTransactionId());
        safeIntent.putExtra("key_name", openCardIdentityInfo.getName());
        safeIntent.putExtra("key_mobileno", openCardIdentityInfo.getMobileNo());
        safeIntent.putExtra("key_certifid", openCardIdentityInfo.getIdCardNumber());
        safeIntent.putExtra("key_licenses", hCardApplyStep2Response.getLicenses());
        // Shared empty fallback for both license URLs. The credit URL extra must be written before
        // str is reassigned below, because the bank URL reuses the same variable.
        String str = "";
        safeIntent.putExtra("key_creditinquirylicenseurl", TextUtils.isEmpty(hCardApplyStep2Response.getCreditInquiryLicenseUrl()) ? str : hCardApplyStep2Response.getCreditInquiryLicenseUrl());
        if (!TextUtils.isEmpty(hCardApplyStep2Response.getBankLicenseUrl())) {
            str = hCardApplyStep2Response.getBankLicenseUrl();
        }
        safeIntent.putExtra("key_banklicenseurl", str);
        safeIntent.putExtra("key_cardtype", hCardApplyStep2Response.getCardType());
        safeIntent.putExtra("key_creditlimit", hCardApplyStep2Response.getCreditLimit());
        // The face-verify flag is added only when non-empty, so otherwise the key is absent rather
        // than present and empty.
        if (!TextUtils.isEmpty(hCardApplyStep2Response.getNeedFaceVerify())) {
            safeIntent.putExtra("key_need_face_verify", hCardApplyStep2Response.getNeedFaceVerify());
        }
        // Reads the field into a local so the null check and every later use see the same
        // reference.
        RewardPackage rewardPackage2 = this.rewardPackage;
        if (rewardPackage2 != null) {
            LogHuaweiCard.info(logTag, "set reward param...", false);
            // The package travels as a Parcelable inside a Bundle, and its package value also goes
            // as a separate extra.
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_reward_package", rewardPackage2);
            safeIntent.putExtras(bundle);
            safeIntent.putExtra("key_reward_package_value", rewardPackage2.getPackageValue());
        } else {
            // The value key is still set when there is no package, so readers find it in both
            // cases.
            safeIntent.putExtra("key_reward_package_value", "");
        }
        // The response's apply type decides which open-card page the utility launches.
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardByApplyType(activity, safeIntent, hCardApplyStep2Response.getApplyType());
        LogHuaweiCard.info(logTag, "open local open_card_detail page done...", false);
    }

    /**
     * i is passed unchanged to the fragment factory together with the response.
     */
    public void openComplianceFragment(FragmentActivity fragmentActivity, int i, HCardApplyStep2Response hCardApplyStep2Response) {
        FragmentTransaction beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // Removing any fragment already under this tag in the same transaction keeps at most one
        // compliance fragment attached.
        Fragment findFragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag("ComplianceRouterFragment");
        if (findFragmentByTag != null) {
            beginTransaction.remove(findFragmentByTag);
        }
        ComplianceRouterFragment newInstance = ComplianceRouterFragment.newInstance(i, hCardApplyStep2Response);
        // The transaction is still committed when the factory returns null, so the old fragment's
        // removal takes effect even though nothing new is added.
        if (newInstance == null) {
            beginTransaction.commitAllowingStateLoss();
            LogHuaweiCard.error(logTag, "open compliance fragment failed...", false);
            return;
        }
        beginTransaction.add(newInstance, "ComplianceRouterFragment");
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change may not be restored.
        beginTransaction.commitAllowingStateLoss();
        LogHuaweiCard.info(logTag, "open compliance fragment done...", false);
    }

    public void setRewardPackage(RewardPackage rewardPackage2) {
        this.rewardPackage = rewardPackage2;
    }

    public RewardPackage getRewardPackage() {
        return this.rewardPackage;
    }
}
