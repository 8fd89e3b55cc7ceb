/*
 * Serves as a routing activity for external channels, deciding between going straight to identity
 * verification and falling back to the open-card navigation page. init reads the intent extras and
 * silently fetches the supported banks. onBanksSupported narrows that bank list and, unless the
 * first bank carries control info, queries its reward packages. onRewardPackageLoaded picks the
 * package whose value matches the rewardPackageValue extra and starts the identity query.
 * showIdentityResult then dispatches through DrainageManager and finishes. Every other outcome
 * ends in jumpToMainPage, and onDestroy posts a DrainageFinishEvent on the default EventBus.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.DrainageManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.IdentifyJumpInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 引流页(外部渠道统一入口)
 */
public class DrainageActivity extends BaseMvpActivity
    implements BanksSupported.BanksSupportedView, IIdentity.IdentityView, RewardOver {
    public static final String logTag = DrainageActivity.class.getSimpleName();
    public BanksSupportedQueryPresenter banksSupportedPresenter;
    public IdentityQueryPresenter identityPresenter;
    public RewardOverPresenter rewardOverPresenter;
    /**
     * These fields hold the intent extras. Apart from channel, each keeps its default unless the
     * extra is non-empty, and all of them are forwarded to the next screen on both the success and
     * the fallback paths.
     */
    public String channel = "99";
    public String extend = "";
    public String channelExt = "";
    public String rewardPackageValue = "";
    public String bankId = "";
    /**
     * This stays null until onRewardPackageLoaded finds a package matching rewardPackageValue;
     * showIdentityResult then copies it into the jump info.
     */
    public RewardPackage rewardPackageSelect = null;

    @Override
    public void init() {
        UIUtil.setStatusBarAndBackgroundColor(this, getResources().getColor(R.color.transparent));
        initData();
        // Reports the loading event after initData, so the bank query is already under way when
        // this is sent.
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_openloading", getIntentBankId(), null);
    }

    @Override
    public void addPresenters() {
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        if (identityPresenter == null) {
            identityPresenter = new IdentityQueryPresenter();
        }
        if (rewardOverPresenter == null) {
            rewardOverPresenter = new RewardOverPresenter(PayCommonContext.getInstance().getContext(), this);
        }
        // Only the bank and identity presenters are registered with the base class;
        // rewardOverPresenter is created here but never passed to addPresenter.
        addPresenter(banksSupportedPresenter);
        addPresenter(identityPresenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy, whether the activity finished through the
        // identity path or the fallback path.
        EventBus.getDefault().post(new DrainageFinishEvent());
    }

    private void initData() {
        // The SafeIntent is built before the null check, and the extras are read only when
        // getIntent() returns non-null.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (getIntent() != null) {
            // channel is replaced without an emptiness check, so the default "99" survives only
            // when getIntent() returns null.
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

        // The null check covers the case where addPresenters has not yet created this presenter.
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        // The extras read above are used directly in this query, so initData must finish reading
        // them before the fetch starts.
        banksSupportedPresenter.fetchBanksSupportedSilently("", channel, bankId, rewardPackageValue);
    }

    @Override
    public void onBanksSupported(String str, BanksSupportedResponse banksSupportedResponse) {
        LogHuaweiCard.info(logTag, "banksSupportedQuerySuccess ", false);
        // A new reward presenter replaces the one built in addPresenters each time the bank list
        // arrives.
        rewardOverPresenter = new RewardOverPresenter(PayCommonContext.getInstance().getContext(), this);
        List<BankInfo> bankInfos = banksSupportedResponse.getBankInfos();
        if (bankInfos != null && !bankInfos.isEmpty()) {
            BankInfo temp = bankInfos.get(0);
            // If the requested bankId equals the first bank's id, the list is cut down to that
            // single bank.
            if (!TextUtils.isEmpty(bankId) && TextUtils.equals(bankId, temp.getBankId())) {
                bankInfos.clear();
                bankInfos.add(temp);
            } else if (!(!TextUtils.isEmpty(bankId) && (TextUtils.equals("CGB", bankId)
                || TextUtils.equals("CITIC", bankId)))) {
                // When bankId is neither "CGB" nor "CITIC" and a package value was requested, only
                // banks with existDiversionPackage "1" are kept. For example, with an empty
                // bankId, a value "X" and banks A("1") and B("0"), the list becomes [A]. If no
                // bank has "1", the full list is kept.
                if (!TextUtils.isEmpty(rewardPackageValue)) {
                    List<BankInfo> temp1 = new ArrayList<>();
                    for (BankInfo bankInfo : bankInfos) {
                        if (TextUtils.equals("1", bankInfo.getExistDiversionPackage())) {
                            temp1.add(bankInfo);
                        }
                    }
                    if (!temp1.isEmpty()) {
                        bankInfos.clear();
                        bankInfos.addAll(temp1);
                    }
                }
            }
        }

        AccountControlInfo controlInfo = null;
        BankInfo bankInfo = null;
        if (bankInfos != null && bankInfos.size() > 0) {
            // After filtering, only the first bank decides what happens next.
            bankInfo = bankInfos.get(0);
            if (bankInfo.getControlInfo() != null) {
                controlInfo = bankInfo.getControlInfo();
            }
        }
        // Control info on the first bank skips the reward and identity queries and goes straight
        // to the navigation page.
        if (controlInfo != null) {
            LogHuaweiCard.info(logTag, "controlInfo not null , jump to main page ", false);
            jumpToMainPage("controlInfo not null ");
        } else {
            if (bankInfo != null) {
                // An empty bank id is sent as "", and an empty channel as 0; otherwise the channel
                // goes through NumberUtils.parseInt, so "99" becomes 99.
                rewardOverPresenter
                    .queryRewardPackageList(TextUtils.isEmpty(bankInfo.getBankId())
                        ? "" : bankInfo.getBankId(), !TextUtils.isEmpty(channel)
                        ? NumberUtils.parseInt(channel) : 0, rewardPackageValue, "", "");
            } else {
                jumpToMainPage(" bankInfo is null");
            }
        }
    }

    @Override
    public void onBanksSupportedError(String str, String str2) {
        LogHuaweiCard.info(logTag, "banksSupportedQueryFail", false);
        jumpToMainPage("query bank list failed");
    }

    @Override
    public void showIdentityStep1(HCardApplyStep1Response hCardApplyStep1Response) {
        // This callback is treated purely as a failure and always leads to the navigation page.
        LogHuaweiCard.info(logTag, "query identity fail , jump to MainPage ", false);
        jumpToMainPage("apply step1 failed");
    }

    @Override
    public void showIdentityResult(HCardApplyStep1Response hCardApplyStep1Response) {
        IdentifyJumpInfo identifyJumpInfo = new IdentifyJumpInfo();
        identifyJumpInfo.setChannel(channel);
        identifyJumpInfo.setChannelExt(channelExt);
        identifyJumpInfo.setExtend(extend);
        identifyJumpInfo.setResponse(hCardApplyStep1Response);
        identifyJumpInfo.setRewardPackageSelect(rewardPackageSelect);
        identifyJumpInfo.setIdentifyPageInfo(null);
        identifyJumpInfo.setSubCard(false);
        // The final true argument and bankId go to DrainageManager, which takes over navigation;
        // this activity then finishes below.
        DrainageManager.getInstance().dispatchIdentify(identifyJumpInfo, this, true, bankId, logTag);
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_openidentify", getIntentBankId(), null);
        // The dev-op report is sent only when a response is present; a null response still gets
        // the dispatch and the first BI event.
        if (hCardApplyStep1Response != null) {
            LinkedHashMap<String, String> biInfo = new LinkedHashMap<>();
            biInfo.put("invokePage", getClass().getSimpleName());
            biInfo.put("resTransactionId", hCardApplyStep1Response.getTransactionId());
            identityPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001001",
                String.valueOf(hCardApplyStep1Response.getReturnCode()),
                hCardApplyStep1Response.getErrorCodeMsg(""),
                hCardApplyStep1Response.getErrorCode(), "0",
                getIntentBankId(), biInfo);

        }
        finish();
    }

    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.info(logTag, "queryRewardPackageSuccess ", false);
        // A null list and an empty list both fall back to the navigation page before the requested
        // value is checked.
        if (rewardPackageListResponse.getRewardPackages() == null || rewardPackageListResponse.getRewardPackages()
            .isEmpty()) {
            LogHuaweiCard.info(logTag, "rewardPackages is empty jump to MainPage ", false);
            jumpToMainPage("rewardPackages is empty");
            return;
        }
        List<RewardPackage> rewardPackages = rewardPackageListResponse.getRewardPackages();
        if (TextUtils.isEmpty(rewardPackageValue)) {
            LogHuaweiCard.info(logTag, "rewardPackageValue is empty jump to MainPage ", false);
            jumpToMainPage("rewardPackageValue is empty");
            return;
        }
        // The loop has no break, so the last match wins. With packages "A", "B", "A" and a
        // requested value "A", the third package is selected.
        for (RewardPackage rewardPackage : rewardPackages) {
            if (TextUtils.equals(rewardPackageValue, rewardPackage.getPackageValue())) {
                rewardPackageSelect = rewardPackage;
            }
        }
        if (rewardPackageSelect != null) {
            if (identityPresenter == null) {
                identityPresenter = new IdentityQueryPresenter();
            }
            // The selected package's id string goes into the identity query together with the
            // stored extras. The result returns through showIdentityResult or showIdentityStep1.
            identityPresenter
                .queryIdentity(bankId, channel, extend, channelExt,
                    rewardPackageSelect.getRewardPackageIdStr(), true);
            LinkedHashMap<String, String> keyAndValues = new LinkedHashMap<>();
            keyAndValues.put("type", "fromThird");
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_clickstep1",
                getIntentBankId(), keyAndValues);
        } else {
            LogHuaweiCard.info(logTag, "rewardPackageSelect is empty jump to MainPage ", false);
            jumpToMainPage("rewardPackageSelect is empty");
        }
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.info(logTag, "queryRewardPackageFailed ", false);
        jumpToMainPage("query rewardPackage failed");
    }

    /**
     * Nothing happens on overview results; this activity only reacts to the reward package list
     * callbacks.
     */
    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse rewardOverviewResponse) {

    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse rewardOverviewResponse) {

    }

    /**
     * This is the single fallback exit. It reports the error reason, then opens
     * OpenCardNaviActivity with every stored extra, sending bankId under the key diversionBankId.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing navigation page to the front instead of stacking
     * a second one.
     */
    public final void jumpToMainPage(String error) {
        LinkedHashMap<String, String> keyAndValues = new LinkedHashMap<>();
        keyAndValues.put("error", error);
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_opendrainage", getIntentBankId(), keyAndValues);
        SafeIntent intent = new SafeIntent(new Intent(this, OpenCardNaviActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("channel", channel);
        intent.putExtra("extend", extend);
        intent.putExtra("channel_ext", channelExt);
        intent.putExtra("rewardPackageValue", rewardPackageValue);
        intent.putExtra("diversionBankId", bankId);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        // Finishing removes this activity from the back stack and triggers the DrainageFinishEvent
        // in onDestroy.
        finish();
    }
}
