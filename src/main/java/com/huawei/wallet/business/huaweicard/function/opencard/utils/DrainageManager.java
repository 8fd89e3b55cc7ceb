/*
 * Routes the user to the next card-application page after an identity status query.
 * dispatchIdentify reads the status and personal fields from the first-step response and saves or
 * clears the stored phone number. It then builds an IdentifyInfo from either the user's filled
 * page or the response. Finally it hands off to the H5 apply flow, or by status to the identify or
 * non-identity page. One shared instance is created lazily through getInstance.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.impl.activity.model.IdentifyJumpInfo;
import com.huawei.wallet.utils.StringUtil;

/**
 * 卡状态处理
 *
 */

public class DrainageManager {
    public static final String TAG = DrainageManager.class.getSimpleName();
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];
    public static volatile DrainageManager instance;

    public static DrainageManager getInstance() {
        // Double-checked locking: the volatile instance plus the second check under LOCK keep two
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DrainageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询卡状态后响应处理
     *
     * @param identifyJumpInfo
     * @param activity
     * @param hasHistoryCard 是否有历史申卡
     * @param buildCode build code
     * @param sourceFrom 进入该页面的渠道
     */
    public void dispatchIdentify(IdentifyJumpInfo identifyJumpInfo, Activity activity,
                                 boolean hasHistoryCard, String buildCode, String sourceFrom) {
        // identifyJumpInfo must not be null. Response fields failing the StringUtil.isEmpty check become
        // null (status, name, ID) or an empty string (serial number, phone).
        String status = null;
        String name = null;
        String certifId = null;
        String bankSerialNo = "";
        String phone = "";
        HCardApplyStep1Response step1Response = identifyJumpInfo.getResponse();
        if (step1Response != null) {
            status = StringUtil.isEmpty(step1Response.getIdentityStatus()) ? null : step1Response
                .getIdentityStatus();
            name = StringUtil.isEmpty(step1Response.getName()) ? null : step1Response.getName();
            certifId = StringUtil.isEmpty(step1Response.getCertifId()) ? null : step1Response
                .getCertifId();
            bankSerialNo = StringUtil.isEmpty(step1Response.getTransactionId()) ? "" : step1Response
                .getTransactionId();
            phone = StringUtil.isEmpty(step1Response.getMobileNo()) ? "" : step1Response.getMobileNo();

        }
        // A null response or an empty status ends here, with no storage change and no navigation.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        // 保存手机号码
        if (identifyJumpInfo.getResponse() != null
            && !TextUtils.isEmpty(identifyJumpInfo.getResponse().getMobileNo())) {
            // The response's mobile number is saved encrypted under this key; without one, the key
            // is removed through removeMultiBank for buildCode.
            HuaweiCardSPUtil.getInstance(activity)
                .putEncryptedString("huaweicard_step1_phone",
                        identifyJumpInfo.getResponse().getMobileNo());

        } else {
            HuaweiCardSPUtil.getInstance(activity)
                .removeMultiBank("huaweicard_step1_phone", buildCode);
        }
        IdentifyInfo identifyInfo = new IdentifyInfo();
        identifyInfo.setIdentityStatus(status);
        identifyInfo.setChannel(identifyJumpInfo.getChannel());
        identifyInfo.setChannelExt(identifyJumpInfo.getChannelExt());
        identifyInfo.setExtendInfo(identifyJumpInfo.getExtend());
        identifyInfo.setReapprovalNo(identifyJumpInfo.getReapprovalNo());
        // 填信息得到的返回结果
        if (identifyJumpInfo.getIdentifyPageInfo() != null) {

            // 有填写过就保存
            if (!TextUtils.isEmpty(identifyJumpInfo.getIdentifyPageInfo().getPhoneNum())) {
                // Only non-empty page values are copied, so a blank page field leaves the matching
                // IdentifyInfo field unset instead of falling back to the response value.
                identifyInfo.setPhoneNum(identifyJumpInfo.getIdentifyPageInfo().getPhoneNum());
            }
            if (!TextUtils.isEmpty(identifyJumpInfo.getIdentifyPageInfo().getCertIdLast4())) {
                identifyInfo.setCertIdLast4(identifyJumpInfo.getIdentifyPageInfo()
                    .getCertIdLast4());
            }
            if (!TextUtils.isEmpty(identifyJumpInfo.getIdentifyPageInfo().getName())) {
                identifyInfo.setName(identifyJumpInfo.getIdentifyPageInfo().getName());
            }
            if (!TextUtils.isEmpty(identifyJumpInfo.getIdentifyPageInfo().getCertifId())) {
                identifyInfo.setCertifId(identifyJumpInfo.getIdentifyPageInfo().getCertifId());
            }
            identifyInfo.setUserFilled(identifyJumpInfo.getIdentifyPageInfo().isUserFilled());
        } else { // 点击按钮得到的返回结果
            // 信息从step1中保存
            identifyInfo.setName(name);
            // Phone falls back to an empty string, not null, when the response lacks it, while
            // name and certificate ID may be null.
            identifyInfo.setPhoneNum(phone);
            identifyInfo.setCertifId(certifId);

            // Storing this IdentifyInfo back as the page info means a later dispatch with the same
            // identifyJumpInfo takes the copy branch above.
            identifyJumpInfo.setIdentifyPageInfo(identifyInfo);
            identifyInfo.setUserFilled(false);
        }
        // 获取选中的奖励包
        RewardPackage rewardPackageSelect = identifyJumpInfo.getRewardPackageSelect();

        // 判断跳转
        if (BankFunctionsetUtil.getInstance(activity)
            .hasBankFunction("1049", buildCode)
            && TextUtils.isEmpty(identifyJumpInfo.getReapprovalNo())) {
            // The H5 flow is chosen when bank function 1049 is enabled for buildCode and no
            // reapproval number is set. It takes precedence over every status value, and
            // bankSerialNo is not passed to it.
            LogHuaweiCard.info(TAG, "go to apply bank H5", false);
            H5ApplyCardDealer.handleIdentifyJump(identifyJumpInfo, activity, rewardPackageSelect, hasHistoryCard,
                    buildCode, sourceFrom, false);

        } else if ("1".equals(status)) { // 申卡中
            // Status 1 passes identifyInfo unchanged, so page-filled values are kept.
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToNonIdentity(activity, identifyInfo, rewardPackageSelect, hasHistoryCard,
                        bankSerialNo);
        } else if ("3".equals(status)) { // 失败
            // Status 3 overwrites the name with the response's name, which may be null, even when
            // the user filled one in.
            identifyInfo.setName(name);
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToNonIdentity(activity, identifyInfo, rewardPackageSelect, hasHistoryCard,
                        bankSerialNo);
        } else if ("2".equals(status)) { // 未申卡
            // Status 2 overwrites both the name and the certificate ID from the response before
            // opening the identify page.
            identifyInfo.setName(name);
            identifyInfo.setCertifId(certifId);
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToIdentify(activity, identifyInfo, rewardPackageSelect, hasHistoryCard, bankSerialNo);
        } else { // 此情况release 版本不会出现
            // Any other non-empty status only logs and navigates nowhere.
            LogHuaweiCard.info(TAG, "this case should not run on release", false);
        }
    }
}
