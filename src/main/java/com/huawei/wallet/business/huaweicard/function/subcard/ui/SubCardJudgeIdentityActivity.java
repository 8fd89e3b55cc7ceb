/*
 * Decides which bind-card page a user opening a supplementary card should see, by chaining three
 * server queries driven by presenter callbacks. init reads bankId and asks for the supported
 * banks; onBanksSupported stores that list and queries the user's card status;
 * handleUserQueryResponse either jumps home, when the user already has card details, or starts a
 * takeover query. onTransferQuerySuccess sets identityStatus, userName, certifId and mobileNo from
 * the result, and routeByIdentityStatus then opens the identified or non-identified bind page. The
 * presenters must exist before init runs, because each step checks for them and skips its query if
 * they are null.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SubCardJudgeIdentityActivity extends BaseMvpActivity implements RelationCard.TransferQuery, BanksSupported.BanksSupportedView {

    public static final String TAG = "SubCardJudgeIdentityActivity";

    public LinearLayout mProgressBarLayout;

    public TransferQueryPresenter mTransferQueryPresenter;

    public BanksSupportedQueryPresenter mBanksSupportedPresenter;

    public String bankId;

    /**
     * Starts empty so routing works before any server reply; onBanksSupported replaces it with the
     * server list, which may be null, so routeByIdentityStatus null-checks it before copying.
     */
    public List<BankInfo> mSupportedBanks = new ArrayList<>();

    public String certifId;

    // "2": name and certificate id are known, "1": they are not
    public String identityStatus;

    /**
     * userName, certifId and mobileNo are written only in the identity-known branch of
     * onTransferQuerySuccess and are read only in the "2" route.
     */
    public String userName;

    public String mobileNo;

    @Override
    public void onTransferQuerySuccess(final TakeoverQueryResponse queryResponse) {
        LogHuaweiCard.info(TAG, "transferQuerySuccess", false);
        // A null response returns here before the progress layout is hidden, so the spinner stays
        // and no route is taken.
        if (queryResponse == null) {
            LogHuaweiCard.info(TAG, "transferQuery response is null ", false);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String queriedUserName;
                String queriedCertifId;
                String queriedMobileNo;
                // 8 is View.GONE, which hides the loading layout once a result is available.
                SubCardJudgeIdentityActivity.this.mProgressBarLayout.setVisibility(8);
                if (queryResponse != null) {
                    queriedUserName = queryResponse.getName();
                    queriedCertifId = queryResponse.getCertifId();
                    queriedMobileNo = queryResponse.getMobileNo();
                    // Both fields must be non-empty to count as identified. For example, name "A"
                    // with an empty certifId gives "1", and the non-identity page opens.
                    if (TextUtils.isEmpty(queriedUserName) || TextUtils.isEmpty(queriedCertifId)) {
                        SubCardJudgeIdentityActivity.this.identityStatus = "1";
                    } else {
                        SubCardJudgeIdentityActivity.this.identityStatus = "2";
                        SubCardJudgeIdentityActivity.this.userName = queriedUserName;
                        SubCardJudgeIdentityActivity.this.certifId = queriedCertifId;
                        // An empty mobile number does not overwrite mobileNo, so it keeps its
                        // earlier value, which is null on first use.
                        if (!TextUtils.isEmpty(queriedMobileNo)) {
                            SubCardJudgeIdentityActivity.this.mobileNo = queriedMobileNo;
                        }
                    }
                    SubCardJudgeIdentityActivity.this.routeByIdentityStatus();
                }
            }
        });
    }

    /**
     * The takeover query is keyed only by bankId, with the apply serial number set to an empty
     * string.
     */
    public final TakeoverQueryRequest buildTakeoverQueryRequest() {
        TakeoverQueryRequest transferQueryRequest = new TakeoverQueryRequest(this.bankId);
        transferQueryRequest.setApplySerialNo("");
        return transferQueryRequest;
    }

    /**
     * Reads identityStatus, set by onTransferQuerySuccess, and launches the matching bind page.
     * Any other value only logs and stays on this screen.
     */
    public final void routeByIdentityStatus() {
        if (TextUtils.equals("1", this.identityStatus)) {
            LogHuaweiCard.info(TAG, "NonIdentity satuation", false);
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setClass(this, NonIdentityBindCardActivity.class);
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The relation bank extra is the fixed literal "CITIC", not the bankId read from the
            // intent.
            safeIntent.putExtra("key_relation_bankid", "CITIC");
            safeIntent.putExtra("key_reward_package_value", "");
            safeIntent.putExtra("key_receive_sub_card", "SubCard");
            // putParcelableArrayListExtra needs an ArrayList, so the list is copied. A null list
            // gives an empty extra instead of a missing one.
            ArrayList<BankInfo> bankInfoList = new ArrayList<>();
            List<BankInfo> list = this.mSupportedBanks;
            if (list != null) {
                bankInfoList.addAll(list);
            }
            safeIntent.putParcelableArrayListExtra("key_supportbanklist", bankInfoList);
            startActivity(safeIntent);
            // Finishing removes this interim page, so Back from the bind page does not return to a
            // spinner.
            finish();
        } else if (TextUtils.equals("2", this.identityStatus)) {
            LogHuaweiCard.info(TAG, "Identify satuation", false);
            SafeIntent safeIntent2 = new SafeIntent(null);
            safeIntent2.setClass(this, IdentifyBindCardActivity.class);
            safeIntent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Name, certificate id and mobile are each passed through the persistent AES helper
            // before going into the extras, so they are not stored as plain text in the intent.
            safeIntent2.putExtra("key_name", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
            safeIntent2.putExtra("key_certifId", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.certifId));
            safeIntent2.putExtra("key_mobile", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.mobileNo));
            safeIntent2.putExtra("key_relation_bankid", "CITIC");
            safeIntent2.putExtra("key_reward_package_value", "");
            safeIntent2.putExtra("key_receive_sub_card", "SubCard");
            ArrayList<BankInfo> bankInfoList2 = new ArrayList<>();
            List<BankInfo> list2 = this.mSupportedBanks;
            if (list2 != null) {
                bankInfoList2.addAll(list2);
            }
            safeIntent2.putParcelableArrayListExtra("key_supportbanklist", bankInfoList2);
            startActivity(safeIntent2);
            finish();
        } else {
            LogHuaweiCard.info(TAG, "other satuation", false);
        }
        // The BI event is reported on every path, including the unknown-status one, and carries
        // the raw identityStatus value.
        LinkedHashMap<String, String> needExtraInfo = new LinkedHashMap<>();
        needExtraInfo.put("bindCardIdentityStatus", this.identityStatus);
        BusinessBiUtil.reportBiWithExtras(this, "action_accountbind_click", getIntentBankId(), needExtraInfo);
    }

    public final void handleUserQueryResponse(HCardUserQueryResponse hCardUserQueryResponse) {
        // A null response or a non-zero return code stops the chain here, and no takeover query is
        // sent.
        if (hCardUserQueryResponse == null || hCardUserQueryResponse.getReturnCode() != 0) {
            LogHuaweiCard.info(TAG, "queryAccountStatus the status from server fail", false);
            return;
        }
        LogHuaweiCard.info(TAG, "queryAccountStatus the status from server", false);
        // A non-empty basic-details list means the user already holds a card, so they go to the
        // home entrance instead of binding.
        if (hCardUserQueryResponse.getHcardBasicDetails() != null && hCardUserQueryResponse.getHcardBasicDetails().size() > 0) {
            EntranceJump.jumpToHomeWithIntent(this, new SafeIntent(new Intent()));
        } else if (this.mTransferQueryPresenter != null) {
            TakeoverQueryRequest transferQueryRequest = buildTakeoverQueryRequest();
            this.mTransferQueryPresenter.executeTransferQuery(transferQueryRequest);
        }
    }

    public void queryUserAccountStatus() {
        HCardUserQueryRequest request = new HCardUserQueryRequest(this.bankId);
        // The response arrives through the lambda, which continues the chain in
        // handleUserQueryResponse.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(this.mContext, response -> handleUserQueryResponse(response), request);
    }

    @Override
    public void addPresenters() {
        if (this.mTransferQueryPresenter == null) {
            // The transfer presenter gets this activity both as context and as its TransferQuery
            // view, which is how onTransferQuerySuccess and onTransferQueryFail are reached.
            this.mTransferQueryPresenter = new TransferQueryPresenter(this, this);
        }
        addPresenter(this.mTransferQueryPresenter);
        if (this.mBanksSupportedPresenter == null) {
            this.mBanksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(this.mBanksSupportedPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_judge_identity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
        // The bankId extra keys all three queries. If the extra is absent it is null and is passed
        // on as is.
        this.bankId = new SafeIntent(getIntent()).getStringExtra("bankId");
        BanksSupportedQueryPresenter banksSupportedQueryPresenter = this.mBanksSupportedPresenter;
        if (banksSupportedQueryPresenter != null) {
            banksSupportedQueryPresenter.queryBanksForCard(this.bankId);
        }
    }

    public void initView() {
        this.mProgressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
    }

    @Override
    public void onBanksSupported(String bankId, BanksSupportedResponse response) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        // A null response keeps the previous list, but the user-status query still runs.
        if (response != null) {
            this.mSupportedBanks = response.getBankInfos();
        }
        queryUserAccountStatus();
    }

    @Override
    public void onBanksSupportedError(String bankId, String errorMsg) {
        LogHuaweiCard.error(TAG, "banksSupportedQueryFail", false);
    }

    @Override
    public void onTransferQueryFail(final String errorMsg) {
        LogHuaweiCard.info(TAG, "transferQueryFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubCardJudgeIdentityActivity.this.mProgressBarLayout.setVisibility(8);
                // The server-error toast appears only when StringUtil reports errorMsg as
                // non-empty. Otherwise the spinner is hidden with no message.
                if (!StringUtil.isEmpty(errorMsg, true)) {
                    SubCardJudgeIdentityActivity.this.showToast(R.string.bankcard_pos_server_error);
                }
            }
        });
    }
}
