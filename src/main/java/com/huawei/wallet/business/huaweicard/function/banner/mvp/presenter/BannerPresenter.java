/*
 * Creates an invite relationship from data cached in DrainageCacheManger.
 * createRelationshipIfNeeded skips the two MGM entry actions. createRelationship builds the
 * request and may first query the user's real name. submitRelationship fills the invitee's name
 * and phone from the account and sends the request asynchronously. onRelationshipResult reports
 * the outcome and shows any error.
 */
package com.huawei.wallet.business.huaweicard.function.banner.mvp.presenter;

import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.model.BannerModel;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.view.BannerView;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerRelationshipRequest;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerPresenter extends BasePresenter<BannerView> {

    public static final String TAG = "BannerPresenter";
    public static final String INVITE_CONTENT_CODE_KEY = "inviteContentCode";
    public static final String INVITER_CHANNEL_KEY = "inviterChannel";
    public static final String NO_VALUE = "-1";
    public static final String SEPARATOR = "@";

    @Override
    public void onAttached() {

    }

    /**
     * Runs as the callback of BannerModel.createRelationship. Any non-null response is reported to
     * BI, whether it succeeded or not. A null response reports nothing and shows no message, and
     * only a nonzero return code produces an error message.
     */
    public final void onRelationshipResult(BannerRelationshipRequest request, HuaweiCardBaseResponse response) {
        String errorMsg = null;
        if (response != null) {
            if (response.getReturnCode() != 0) {
                errorMsg = response.getErrorCodeMsg("");
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_026",
                "HuaweiCard_026001",
                response.getReturnCode() + "", response.getErrorCodeMsg(""),
                response.getErrorCode(), "", new BiExtendData(request.getBankId(), null));
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            // Under either MGM action the error goes to a toast through the context, which does
            // not depend on the view. Otherwise the error reaches the view only while it is
            // attached.
            if ("com.huawei.huaweicard.intent.action.OPEN_MGM".equals(DrainageCacheManger.getInstance().getAction())
                || "com.huawei.huaweicard.intent.action.OPEN_CAR_MGM".equals(DrainageCacheManger.getInstance().getAction())) {
                ToastManager.showToastText(getContext(), errorMsg);
            } else if (!isDetached() && getView() != null) {
                getView().showMessage(errorMsg);
            }
        }
    }

    public final void onRealNameVerified(BannerRelationshipRequest request,
        int rtnCode, String realName, String docType, String docNo) {
        submitRelationship(request);
    }

    public final void submitRelationship(BannerRelationshipRequest request) {
        // The nickname prefers the real name and falls back to the nickname. The phone prefers the
        // security phone unless it is empty or "-1", and then uses the account name. Example: a
        // security phone of "-1" and an account name of "a@b" end as "" through the check below.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            String username = accountInfo.getRealName();
            if (TextUtils.isEmpty(username)) {
                username = accountInfo.getNickName();
            }
            request.setInviteeNickName(username);
            String securityPhone;
            if (TextUtils.isEmpty(accountInfo.getSecurityPhone())
                || TextUtils.equals(NO_VALUE, accountInfo.getSecurityPhone())) {
                securityPhone = accountInfo.getAccountName();
            } else {
                securityPhone = accountInfo.getSecurityPhone();
            }
            // An account name containing "@" is an e-mail address, not a phone number
            if (TextUtils.isEmpty(securityPhone) || securityPhone.contains(SEPARATOR)) {
                securityPhone = "";
            }
            request.setInviteePhoneNo(securityPhone);
        } else {
            request.setInviteeNickName("");
            request.setInviteePhoneNo("");
        }
        BannerModel.getInstance().createRelationship(getContext(),
            response -> onRelationshipResult(request, response), request);
    }

    public void createRelationshipIfNeeded(final String bankId) {
        // Under either MGM action this presenter sends no request and only logs.
        if ("com.huawei.huaweicard.intent.action.OPEN_MGM".equals(DrainageCacheManger.getInstance().getAction())
            || "com.huawei.huaweicard.intent.action.OPEN_CAR_MGM".equals(DrainageCacheManger.getInstance().getAction())) {
            LogHuaweiCard.info(TAG, "relationship is created", false);
        } else {
            createRelationship(bankId);
        }
    }

    public void createRelationship(String bankId) {
        BannerRelationshipRequest request = new BannerRelationshipRequest(bankId);
        request.setActivityCode(DrainageCacheManger.getInstance().getActivityCode());
        String extend = DrainageCacheManger.getInstance().getExtend();
        // The key test is a substring match, so extend is parsed as JSON whenever the text appears
        // anywhere in it. A key missing from the parsed object yields "" through optString. A
        // parse failure leaves both fields unset, so the empty-code check below decides.
        if (!TextUtils.isEmpty(extend) && extend.contains(INVITE_CONTENT_CODE_KEY)) {
            try {
                JSONObject jsonObject = new JSONObject(extend);
                request.setInviteContentCode(jsonObject.optString(INVITE_CONTENT_CODE_KEY, ""));
                request.setInviterChannel(jsonObject.optString(INVITER_CHANNEL_KEY, ""));
            } catch (JSONException e) {
                LogHuaweiCard.error(TAG, "relationship JSONException", false);
            }
        } else {
            request.setInviterChannel(DrainageCacheManger.getInstance().getChannel());
            request.setInviteContentCode(DrainageCacheManger.getInstance().getInviteContentCode());
        }
        // Without an invite content code the method returns before any request, so
        // onRelationshipResult is never called.
        if (TextUtils.isEmpty(request.getInviteContentCode())) {
            LogHuaweiCard.error(TAG, "relationship inviteContentCode is null", false);
            return;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // Only an account that is present but lacks a real name triggers the real-name query, and
        // onRealNameVerified then submits the same request. A null account goes straight to
        // submitRelationship with empty invitee fields.
        if (accountInfo != null && TextUtils.isEmpty(accountInfo.getRealName())) {
            RealNameManager.queryRealName(getContext(),
                (rtnCode, realName, docType, docNo) -> onRealNameVerified(request, rtnCode, realName, docType, docNo));
        } else {
            submitRelationship(request);
        }
    }
}
