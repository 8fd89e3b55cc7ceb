/*
 * Runs the preparation stage of opening a standard card on a worker thread: onStageStart calls
 * runPrepareAsync, which executes prepareCard off the caller's thread. prepareCard performs ten
 * ordered steps (authentication, eSE init, AID lookup, existence check, cleanup, applet install,
 * personalization, certificate signing, TA card creation and reporting) and stops at the first
 * failure. Every exit goes through sendResult, which wraps a code (0 for success, 2001 to 2009 for
 * the failing step) together with the aid, uid and token fields into a Message passed to endStage.
 * activateAuth, queryAid and getPassType are the points that subclasses override to change how
 * credentials, the AID and the pass type are obtained.
 */
package com.huawei.wallet.standardcard.opencard.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.business.applet.AppletCertSigner;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.StandcardBaseStage;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;

/**
 * 开卡准备阶段：获取激活认证、初始化ESE、获取AID、安装并个人化applet、证书签名并创建TA卡信息
 */
public class StandardCardOpenPrepareStage extends StandcardBaseStage {

    public static final String PREPARE_THREAD_NAME = "StandardCardOpenPrepare";

    public static final String PREPARE_STAGE_NAME = "PrepareStage";

    /**
     * Set in step 3 and read by the later steps and by sendResult. On a failure before the AID
     * lookup it still carries whatever it held before, which is null on a fresh instance.
     */
    public String aid;

    /**
     * uid and token start empty and are filled only by a successful activateAuth. Both are sent
     * with every result, and uid is also passed to the applet download in step 6.
     */
    public String uid = "";

    public String token = "";

    public StandardCardOpenPrepareStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override
    public String getStageDescription() {
        return "Wallet_301002";
    }

    @Override
    public String getStageTag() {
        return PREPARE_STAGE_NAME;
    }

    @Override
    public boolean checkParams(Intent intent) {
        // The card type group looked up from the pass type ID is needed by the later cleanup,
        // install, personalization and TA calls, so an empty group rejects the stage parameters.
        cardType = PassCardInfoUtil.getPassTypeGroup(context, passDataInfo.getPassTypeIdentifier());
        if (TextUtils.isEmpty(cardType)) {
            return false;
        }
        return true;
    }

    @Override
    public void onStageStart(Intent intent) {
        runPrepareAsync();
    }

    @Override
    public void onStageEnd() {

    }

    @Override
    public void releaseResources() {

    }

    public boolean activateAuth() {
        // Reset first so that a failed request leaves empty credentials for sendResult.
        uid = "";
        token = "";
        GetActivateAuthResponse activateAuthResponse = WhiteCardCredentialUtils.getActivateAuth(context, passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getOrganizationPassId());
        // Any non-zero return code counts as failure; the code and description are logged, and
        // prepareCard reports 2001.
        if (activateAuthResponse.getReturnCode() != 0) {
            logStage("getActivateAuth failed " + activateAuthResponse.getReturnCode() + " returnDesc = " + activateAuthResponse.getReturnDesc(),
                    -1);
            return false;
        }
        uid = activateAuthResponse.getAuthId();
        token = activateAuthResponse.getAuthToken();
        return true;
    }

    public String queryAid() {
        return PassAppletTaManager.getInstance().getWhiteCardAid(context, passDataInfo.getPassTypeIdentifier());
    }

    public String getPassType() {
        return passDataInfo.getPassTypeIdentifier();
    }

    public final void prepareCard() {
        // 1.获取认证信息
        if (!activateAuth()) {
            sendResult(2001, "getActivateAuth failed");
            return;
        }
        logStage("getActivateAuth success", 0);

        // 2.初始化ESE
        if (!PassAppletTaManager.getInstance().initEse()) {
            sendResult(2002, "initEse failed");
            return;
        }
        logStage("initEse success", 0);

        // 3.获取aid
        aid = queryAid();
        if (TextUtils.isEmpty(aid)) {
            sendResult(2003, "getCardAid fail");
            return;
        }
        logStage("getCardAid success as aid = " + aid, 0);

        // 4.查询卡是否已存在于applet
        boolean isCardExist = PassAppletTaManager.getInstance().checkAflFile(aid, passDataInfo.getPassTypeIdentifier());
        if (isCardExist) {
            sendResult(2004, "card exist in applet");
            return;
        }
        logStage("pass isCardExistInApplet check ", 0);

        // 5.清理applet与TA中的卡信息
        if (!PassAppletTaManager.getInstance().deleteAppletAndCard(cardType, aid)) {
            sendResult(2005, "clearAppletAndTAResult fail");
            return;
        }
        logStage("clearAppletAndTA before active success ", 0);
        
        // 6.下载并安装安全域
        BaseResponse baseResponse = PassAppletTaManager.getInstance().downloadAndInstallAppletWithRetry(cardType, aid, true, uid);
        // Any non-zero result code is reported as 2006, with the code and description in the
        // result text.
        if (baseResponse.getResultCode() != 0) {
            sendResult(2006,
                    "downloadAndInstallApplet fail as result code is " + baseResponse.getResultCode() + " resultDesc=" + baseResponse.getResultDesc());
            return;
        }
        logStage("downloadAndInstallApplet success ", 0);

        // 7.个人化信息
        PersonalizeAppletResponse preResponse = PassAppletTaManager.getInstance().personalizeAppletWithRetry(cardType, aid, getPassType(), true, true);
        if (preResponse.getResultCode() != 0) {
            sendResult(2007,
                    "prepersonalize fail as result code is " + preResponse.getResultCode() + " resultDesc=" + preResponse.getResultDesc());
            return;
        }
        logStage("prepersonalize success ", 0);

        // 8.证书签名
        AppletCertSigner signer = new AppletCertSigner(context, passDataInfo.getPassTypeIdentifier(), aid, preResponse.getPersonalizeData());
        if (!signer.signAppletPublicKey()) {
            sendResult(2008, "AppletCertSigner sign fail");
            return;
        }
        logStage("AppletCert sign success ", 0);

        // 9.添加TA卡信息，失败时清理
        if (!PassAppletTaManager.getInstance().addTaCard(cardType, getPassType(), passDataInfo.getOrganizationPassId(), aid)) {
            // Rolls back the installed applet and card data when the TA record cannot be created;
            // the result of this cleanup is ignored, and 2009 is reported either way.
            PassAppletTaManager.getInstance().deleteAppletAndCard(cardType, aid);
            sendResult(2009, "addTAInfo fail");
            return;
        }
        logStage("create TA info success, status is CARD_STATUS_NOT_OPENED", 0);

        // 10.上报
        logStage("reportByPass start", 0);
        PassReportManager reportManager = new PassReportManager(context);
        reportManager.reportByPass(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), 1, 0);
        // Success is sent only after the report call has returned.
        sendResult(0, "Prepare stage success");
    }

    public final void runPrepareAsync() {
        // Runs on a pool thread so that the server and secure-element steps do not execute on the
        // thread that called onStageStart.
        ThreadPoolFactory.executeByType(10010, PREPARE_THREAD_NAME, "OpenPrepareStage", new Runnable() {
            @Override
            public void run() {
                prepareCard();
            }
        });
    }

    public final void sendResult(int stageResultCode, String stageResultDesc) {
        // what holds the stage result code and obj the description, while the bundle carries aid,
        // UID and token under those exact keys.
        Message msg = Message.obtain();
        msg.what = stageResultCode;
        msg.obj = stageResultDesc;
        Bundle data = new Bundle();
        data.putString("aid", aid);
        data.putString("UID", uid);
        data.putString("token", token);
        msg.setData(data);
        endStage(msg);
    }

}
