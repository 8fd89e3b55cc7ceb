/*
 * Wraps the reward-package replacement calls and the priority platinum upgrade as requests to the
 * card server. Every method follows one pattern: look up a server address with the command key and
 * "HuaweiCard", build an HCardRestClientRequest from the caller's request, that same key and the
 * inherited mContext, then parse the reply into the method's response class. Each method writes an
 * info log before and after the call. Log lines start with the per-instance logPrefix, so a prefix
 * set once applies to all later calls on this object. Only confirmHwReward replaces a null reply,
 * and only queryPackageReplace edits the request before sending.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardCancelRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardPackageReplaceQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RewardReplaceServiceImpl
        extends CommonCardServer
        implements RewardReplaceService {

    public static final String logTag = "LadderMktgServiceImpl";

    /**
     * Raw prefix from the last setProcessPrefix call; empty until then and again after
     * resetProcessPrefix.
     */
    public String processPrefix = "";

    /**
     * Text put in front of every log message; empty by default, so messages log bare until
     * setProcessPrefix is called.
     */
    public String logPrefix = "";

    public RewardReplaceServiceImpl(Context context) {
        super(context);
    }

    @Override
    public ChangeBenefitResultQueryResponse queryChangeBenefitResult(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query change benefit start.", false);
        // The address lookup key and the command name below are the same string; keep them in step
        // when changing either.
        String id = getServerAddress("hcard.reward.package.replace.result.query", "HuaweiCard");
        ChangeBenefitResultQueryResponse response = new HCardRestClientRequest(request,
                "hcard.reward.package.replace.result.query",
                mContext, id)
                .doRestClientRequest(ChangeBenefitResultQueryResponse.class);
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query change benefit end.", false);
        return response;
    }

    @Override
    public RewardPackageReplaceQueryResponse queryPackageReplace(RewardPackageReplaceQueryRequest request) {
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query equity change start.", false);
        String id = getServerAddress("hcard.reward.package.replace.query", "HuaweiCard");
        // Fills subTerminal only when the caller left it empty, first with the hardware model on
        // Huawei devices. For example, an empty subTerminal on a non-Huawei phone skips this step
        // and ends up as Build.MODEL, while a value the caller set is sent unchanged. This writes
        // into the caller's request object, and request must be non-null.
        if (StringUtil.isEmpty(request.getSubTerminal())
                && PhoneDeviceUtil.isHuawei()) {
            request.setSubTerminal(PhoneDeviceUtil.getHardwareModel());
        }
        // Runs after the Huawei step, so it also covers a Huawei device whose hardware model came
        // back empty.
        if (StringUtil.isEmpty(request.getSubTerminal())) {
            request.setSubTerminal(android.os.Build.MODEL);
        }
        RewardPackageReplaceQueryResponse response = new HCardRestClientRequest(request,
                "hcard.reward.package.replace.query",
                mContext, id)
                .doRestClientRequest(RewardPackageReplaceQueryResponse.class);
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query equity change end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String prefix, String processName) {
        processPrefix = prefix;
        logPrefix = processPrefix + "LadderMktgServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public HwRewardConfirmResponse confirmHwReward(HwRewardConfirmRequest request) {
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "confirm reward replace start.", false);
        String id = getServerAddress("hcard.reward.package.replace.confirm", "HuaweiCard");
        HwRewardConfirmResponse response = new HCardRestClientRequest(request,
                "hcard.reward.package.replace.confirm",
                mContext, id)
                .doRestClientRequest(HwRewardConfirmResponse.class);
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "confirm reward replace end.", false);
        if (response == null) {
            // No response from the server: report a failure result instead of null
            LogHuaweiCard.error("LadderMktgServiceImpl", logPrefix + "confirm reward replace error, no response", false);
            response = new HwRewardConfirmResponse();
            response.setReturnCode(-99);
        }
        // Runs on both paths, so the returned response, including the substitute with code -99,
        // carries the request's srcTransactionID; request must be non-null here.
        response.setSrcTransactionID(request.getSrcTransactionID());
        return response;
    }

    @Override
    public HuaweiCardBaseResponse cancelHwReward(HwRewardCancelRequest request) {
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "reward replace cancel start.", false);
        String id = getServerAddress("hcard.reward.package.replace.cancel", "HuaweiCard");
        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
                "hcard.reward.package.replace.cancel",
                mContext, id)
                .doRestClientRequest(HuaweiCardBaseResponse.class);
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "reward replace cancel end.", false);
        // Returned as received: unlike confirmHwReward, there is no substitution, so a null from
        // doRestClientRequest reaches the caller as null.
        return response;
    }

    @Override
    public PriorityPlatinumUpgradeResponse upgradePriorityPlatinum(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query platinum upgrade start.", false);
        String id = getServerAddress("hcard.priority.platinum.upgrade", "HuaweiCard");
        PriorityPlatinumUpgradeResponse response = new HCardRestClientRequest(request,
                "hcard.priority.platinum.upgrade",
                mContext, id).doRestClientRequest(PriorityPlatinumUpgradeResponse.class);
        LogHuaweiCard.info("LadderMktgServiceImpl", logPrefix + "query platinum upgrade end.", false);
        return response;
    }
}
