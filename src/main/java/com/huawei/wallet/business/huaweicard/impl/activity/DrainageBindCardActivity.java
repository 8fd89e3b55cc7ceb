/*
 * Acts as a screen with no layout of its own that turns a bind-card entry request into navigation.
 * It reads launch extras, asks BanksSupportedQueryPresenter for the supported banks, then, unless
 * the first bank carries control info, asks TransferQueryPresenter for the user's identity details
 * keyed by bankId. A successful answer sets bindStatus, the identity fields and relationBankId,
 * which checkCacheTimesAndFinish and routeToBindCard then use to open the non-identity or the
 * identity bind-card screen. Any failure goes through jumpToNaviOnFailure to the open-card
 * navigation page. Every exit finishes the activity, and onDestroy announces it with a
 * DrainageFinishEvent.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DrainageBindCardActivity
    extends BaseMvpActivity
    implements BanksSupported.BanksSupportedView, RelationCard.TransferQuery {
    public static final String TAG = DrainageBindCardActivity.class.getSimpleName();

    /**
     * channel
     */
    public String channel = "99";

    /**
     * extend
     */
    public String extend = "";

    /**
     * channelExt
     */
    public String channelExt = "";

    /**
     * rewardPackageValue
     */
    public String rewardPackageValue = "";

    /**
     * bindStatus
     */
    public String bindStatus;

    /**
     * userName
     */
    public String userName;

    /**
     * certifId
     */
    public String certifId;

    /**
     * mobileNo
     */
    public String mobileNo;

    /**
     * relationBankId
     */
    public String relationBankId;

    /**
     * bankId
     */
    public String bankId = "";

    /**
     * bankInfoList
     */
    public List<BankInfo> bankInfoList = new ArrayList<>();

    /**
     * transferQuery
     */
    public TransferQueryPresenter transferQuery;

    /**
     * bankListQueryPresenter
     */
    public BanksSupportedQueryPresenter bankListQueryPresenter;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        UIUtil.setStatusBarColor(this, getResources().getColor(
            com.huawei.wallet.business.huaweicard.R.color.transparent));
        initData();
        // relationBankId is only assigned after the identity query succeeds, so this loading event
        // carries its initial value.
        BusinessBiUtil.reportEvent(this, "action_accountbind_loading", relationBankId, null);
    }

    @Override
    public void addPresenters() {
        // The null checks mirror the one in initData, so a single presenter instance is kept
        // whichever of the two methods creates it first.
        if (this.bankListQueryPresenter == null) {
            this.bankListQueryPresenter = new BanksSupportedQueryPresenter();
        }
        if (this.transferQuery == null) {
            this.transferQuery = new TransferQueryPresenter(this, this);
        }
        addPresenter(transferQuery);
        addPresenter(bankListQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void initData() {
        // Each optional extra replaces its field's initial empty string only when it is non-empty,
        // so missing extras leave the defaults in place. Channel is the exception and is taken
        // from the intent unconditionally.
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        if (getIntent() != null) {
            channel = safeIntent.getStringExtra("channel");

            if (!TextUtils.isEmpty(safeIntent.getStringExtra("extend"))) {
                extend = safeIntent.getStringExtra("extend");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("channel_ext"))) {
                channelExt = safeIntent.getStringExtra("channel_ext");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("rewardPackageValue"))) {
                rewardPackageValue = safeIntent.getStringExtra("rewardPackageValue");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("bankId"))) {
                bankId = safeIntent.getStringExtra("bankId");
            }
        }

        if (bankListQueryPresenter == null) {
            bankListQueryPresenter = new BanksSupportedQueryPresenter();
        }

        // Starts the flow; the result arrives in onBanksSupported or onBanksSupportedError.
        this.bankListQueryPresenter.queryBanksWithOptions("", channel, bankId, rewardPackageValue);
    }

    @Override
    public void onBanksSupported(String returnCode, BanksSupportedResponse banksSupportedResponse) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess ", false);
        List<BankInfo> bankInfosTemp = banksSupportedResponse.getBankInfos();

        // Banks matched by removeCards for the single value LITE are dropped before anything else
        // reads the list, and the check skips the filtering for a null or empty result.
        if (bankInfosTemp != null && !bankInfosTemp.isEmpty()) {
            List<String> tempList = new ArrayList<>();
            tempList.add("LITE");
            HuaweiCardCommonUtil.removeCards(bankInfosTemp, tempList);
            // 带有bankid且与首个银行一致时只保留该银行
            BankInfo bankInfo = bankInfosTemp.isEmpty() ? null : bankInfosTemp.get(0);
            // For example, with bankId "A" and banks [A, B] the list becomes [A]; with bankId "C"
            // it stays [A, B].
            if (bankInfo != null && !TextUtils.isEmpty(bankId) && TextUtils.equals(bankId, bankInfo.getBankId())) {
                bankInfosTemp.clear();
                bankInfosTemp.add(bankInfo);
            }
        }
        bankInfoList = bankInfosTemp;
        AccountControlInfo controlInfo = null;
        // Only the first bank decides the outcome: if it carries control info, binding is
        // abandoned and the navigation page opens instead of the identity query.
        if (bankInfosTemp != null && !bankInfosTemp.isEmpty()) {
            BankInfo bankInfo = bankInfosTemp.get(0);
            if (bankInfo.getControlInfo() != null) {
                controlInfo = bankInfo.getControlInfo();
            }
        }
        if (controlInfo != null) {
            LogHuaweiCard.info(TAG, "controlInfo not null , jump to main page ", false);
            jumpToNaviOnFailure("controlInfo not null ");
            return;
        }
        // The identity query uses the same bankId, and its answer comes back through
        // onTransferQuerySuccess or onTransferQueryFail.
        this.transferQuery.executeTransferQuery(buildTakeoverQueryRequest());

    }

    @Override
    public void onBanksSupportedError(String returnCode, String errorMessage) {
        LogHuaweiCard.info(TAG, "banksSupportedQueryFail", false);
        jumpToNaviOnFailure("query bank list failed");
    }

    @Override
    public void onTransferQuerySuccess(final TakeoverQueryResponse takeoverQueryResponse) {
        // The work is posted with runOnUiThread so the progress dialog and the fields are touched
        // on the UI thread. A null response only dismisses progress and leaves the activity open.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (takeoverQueryResponse != null) {
                    String userName = takeoverQueryResponse.getName();
                    String certifId = takeoverQueryResponse.getCertifId();
                    String mobileNo = takeoverQueryResponse.getMobileNo();
                    // If either identity field is missing, the status is "1" even when the other
                    // field is present, and the stored name, id and mobile fields keep their
                    // previous values.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(certifId)) {
                        bindStatus = "1";
                    }
                    else {
                        /**设置绑定状态2，身份信息已认证*/
                        bindStatus = "2";
                        DrainageBindCardActivity.this.userName = userName;
                        DrainageBindCardActivity.this.certifId = certifId;
                        if (!TextUtils.isEmpty(mobileNo)) {
                            DrainageBindCardActivity.this.mobileNo = mobileNo;
                        }
                    }
                    // The status is persisted because routeToBindCard requires both this stored
                    // value and bindStatus before it opens a screen.
                    HuaweiCardSPUtil.getInstance(DrainageBindCardActivity.this)
                        .putString("huawei_card_account_queryresult", bindStatus);

                    if (!TextUtils.isEmpty(bankId)) {
                        relationBankId = bankId;
                    }
                    checkCacheTimesAndFinish();
                }
            }
        });
    }

    @Override
    public void onTransferQueryFail(String string) {
        LogHuaweiCard.info(TAG, "transfer query fail ", false);
        cancelProgress();
        jumpToNaviOnFailure(string);
    }

    /**
     * checkCacheTimesAndFinish
     */
    public final void checkCacheTimesAndFinish() {
        int count = HuaweiCardSPUtil.getInstance(this).getInt("huawei_card_apply_cache_times", 0);
        // A persisted counter limits routing to five times across launches. Stored values 0 to 4
        // route and then store the incremented value, so a stored 4 routes and becomes 5, and from
        // then on only the toast shows. The activity finishes either way.
        if (count < 5) {
            routeToBindCard();
            count += 1;
            HuaweiCardSPUtil.getInstance(this).putInt("huawei_card_apply_cache_times", count);
        }else {
            showToast(getString(R.string.huaweicard_opencard_bind_tips));
        }
        finish();
    }

    /**
     * buildTakeoverQueryRequest
     *
     * @return TakeoverQueryRequest
     */
    private TakeoverQueryRequest buildTakeoverQueryRequest() {
        TakeoverQueryRequest request = new TakeoverQueryRequest(bankId);
        request.setApplySerialNo("");
        return request;
    }

    private void routeToBindCard() {
        String queryResult = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_account_queryresult",
            "");
        // Without a status in memory or in preferences, the identity query is reissued under a
        // progress dialog instead of opening a screen.
        if (TextUtils.isEmpty(bindStatus) || TextUtils.isEmpty(queryResult)) {
            if (transferQuery != null) {
                transferQuery.executeTransferQuery(buildTakeoverQueryRequest());
                showProgress(getString(R.string.loading));
            }
        }
        else {
            SafeIntent intent;
            if (TextUtils.equals("1", bindStatus)) {
                LogHuaweiCard.info(TAG, "NonIdentity satuation", false);
                intent = new SafeIntent(null);
                intent.setClass(this, NonIdentityBindCardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("key_relation_bankid", relationBankId);
                intent.putExtra("key_reward_package_value", rewardPackageValue);
                // Both branches copy bankInfoList into an ArrayList because
                // putParcelableArrayListExtra takes that type; a null list is sent as an empty
                // one.
                ArrayList<BankInfo> list = new ArrayList<>();
                if (bankInfoList != null) {
                    list.addAll(bankInfoList);
                }
                intent.putParcelableArrayListExtra("key_supportbanklist", list);
                startActivity(intent);
            }
            else if (TextUtils.equals("2", bindStatus)) {
                LogHuaweiCard.info(TAG, "Identify satuation", false);
                intent = new SafeIntent(null);
                intent.setClass(this, IdentifyBindCardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Identity values travel encrypted by CommonAegisAESManager. mobileNo may still be
                // unset if the query returned none.
                intent.putExtra("key_name", CommonAegisAESManager.getInstance().encrypt(userName));
                intent.putExtra("key_certifId", CommonAegisAESManager.getInstance().encrypt(certifId));
                intent.putExtra("key_mobile", CommonAegisAESManager.getInstance().encrypt(mobileNo));

                intent.putExtra("key_relation_bankid", relationBankId);
                intent.putExtra("key_reward_package_value", rewardPackageValue);
                ArrayList<BankInfo> list = new ArrayList<>();
                if (bankInfoList != null) {
                    list.addAll(bankInfoList);
                }
                intent.putParcelableArrayListExtra("key_supportbanklist", list);
                startActivity(intent);
            }
            else {
                LogHuaweiCard.info(TAG, "other satuation", false);
            }
            // The BI event is sent for every stored status, including one that matched neither
            // branch and opened nothing.
            final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("bindCardIdentityStatus", bindStatus);
            BusinessBiUtil.reportEvent(DrainageBindCardActivity.this, "action_accountbind_from_third",
                relationBankId, linkedHashMap);
        }
    }

    /**
     * jumpToNaviOnFailure
     *
     * @param error 报错信息
     */
    public final void jumpToNaviOnFailure(String error) {
        // Reports the failure reason with the event, then reopens OpenCardNaviActivity with
        // CLEAR_TOP. It forwards the launch extras, passes bankId as diversionBankId, and
        // finishes.
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("error", error);
        BusinessBiUtil.reportEvent(DrainageBindCardActivity.this, "action_accountbind_from_third_failed",
            relationBankId, linkedHashMap);

        SafeIntent safeIntent = new SafeIntent(new Intent(this, OpenCardNaviActivity.class));
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safeIntent.putExtra("channel", channel);
        safeIntent.putExtra("extend", extend);
        safeIntent.putExtra("channel_ext", channelExt);
        safeIntent.putExtra("rewardPackageValue", rewardPackageValue);
        safeIntent.putExtra("diversionBankId", bankId);
        SafeStartActivityUtil.safeStartActivity(this, safeIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after the base teardown, so listeners learn this flow is over whichever exit path
        // led here.
        EventBus.getDefault().post(new DrainageFinishEvent());
    }

}
