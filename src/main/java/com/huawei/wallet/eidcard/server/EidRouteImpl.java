/*
 * Implements the eID routing interface that other modules reach through the router. signEid and
 * checkValidity pass straight to EidApi, and readPaper hands its callback to the ReadPaperHelper
 * singleton. createeID launches the add-eID screen and blocks on the shared ADD_EID_STATUS lock
 * until another party marks verification done. eidAvailable runs an issuer query whose callback
 * writes the instance field availableFlag, then checks the current account's stored data and card
 * status to pick the returned code.
 */
package com.huawei.wallet.eidcard.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.Eid.EidRouteApi;
import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.eidcard.server.logic.QueryEidCardCallback;
import com.huawei.wallet.eidcard.server.logic.QueryEidCardRunnable;
import com.huawei.wallet.eidcard.service.AccountManagerSync;
import com.huawei.wallet.eidcard.service.EIDService;
import com.huawei.wallet.eidcard.service.VerifyResult;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.ReadPaperHelper;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.SupportEidCardInfo;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Collection;
import java.util.Map;

public class EidRouteImpl implements EidRouteApi {
    public static final String TAG = "IDCard:EidRouteImpl";

    public Context context;

    /**
     * Starts at 4 and is reset to 4 when the query reports no support; only 0 lets eidAvailable go
     * on to the account checks.
     */
    public int availableFlag = 4;
    /**
     * 构造参数
     *
     * @param context android上下文
     */
    public EidRouteImpl(Context context) {
        this.context = context;
    }

    /**
     * 初始化dic中的数据
     *
     * @param context 上下文对象
     */
    @Override
    public void init(Context context) {
        // Loads the dictionary entry for the given keys; the result is not used here.
        DataDictionaryUtil.queryDataDictionary(context, "sysinfor", "eid", "eid_configuration", null);
    }

    /**
     * 添加EID应用
     *
     * @param context      上下文对象
     * @param idCardNum    证件号
     * @param activateCode 激活码
     * @return 是否添加EID应用
     */
    @Override
    public boolean signEid(Context context, final String idCardNum, final String activateCode) {
        // Returns whatever EidApi.handleEidCardLost gives for the same arguments.
        return EidApi.handleEidCardLost(context, idCardNum, activateCode);
    }

    /**
     * 申领纸质证件
     *
     * @param eidcard         证件号
     * @param readPaperNotify 回调
     */
    @Override
    public void readPaper(String eidcard, final ReadPaperCallback readPaperNotify) {
        LogC.infoWithFlag(TAG, "readPaper begin", false);
        ReadPaperHelper readPaperHelper = ReadPaperHelper.getInstance();
        // The callback is registered before setPaperAndNotify, so it is already in place if that
        // call sends a notification.
        readPaperHelper.addCallback(readPaperNotify);
        readPaperHelper.setPaperAndNotify(eidcard);
    }

    /**
     * Resets the shared status under its lock, starts the add-eID activity and waits; wait
     * releases the lock so the other side can set verifying and notify, and the stored return code
     * is then returned. If nothing ever sets verifying, this call never returns.
     */
    @Override
    public int createeID() {
        synchronized (EIDService.ADD_EID_STATUS.getLock()) {
            // Reset before launching, so a true left over from an earlier run does not end the
            // wait at once.
            EIDService.ADD_EID_STATUS.setVerifying(false);
            EIDService.ADD_EID_STATUS.setVerifyResult(new VerifyResult());
            Intent intent = new Intent();
            intent.setAction("com.huawei.wallet.intent.action.ADDEID");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
            // The loop re-checks the flag after every wake-up, and an interruption is only logged
            // before waiting again.
            while (!EIDService.ADD_EID_STATUS.isVerifying()) {
                try {
                    EIDService.ADD_EID_STATUS.getLock().wait();
                } catch (InterruptedException e) {
                    LogC.error(TAG, "createeID exception");
                }
            }
            return EIDService.ADD_EID_STATUS.getVerifyResult().getReturnCode();
        }
    }

    /**
     * 检测eId是否有效
     *
     * @param paramContext android上下文
     * @param paramLong    检测的时间
     * @return true false
     */
    @Override
    public boolean checkValidity(Context paramContext, long paramLong) {
        return EidApi.isEidCheckTimeExpired(paramContext, paramLong);
    }

    /**
     * EID是否可申请添加
     *
     * @return 可用状态
     */
    @Override
    public int eidAvailable() {
        final int EId_SUPPORT = 0;
        QueryEidCardRunnable queryEidCardRunnable = new QueryEidCardRunnable(context,
                new QueryEidCardCallback() {
                    @Override
                    public void onQueryResult(boolean isSupport, Map<String, SupportEidCardInfo> supportInfoMap) {
                        if (isSupport) {
                            applyIssuerSupport(supportInfoMap);
                            LogC.infoWithFlag(TAG, "isSupportEid, it is support for eid", false);
                        } else {
                            availableFlag = 4;
                            LogC.errorWithFlagRaw(TAG, "isSupportEid, it is not support for eid", false);
                        }
                    }
                });
        // availableFlag is read right after start(), so it holds whatever the callback has written
        // by then, or else the previous value.
        queryEidCardRunnable.start();

        // Any non-zero flag, such as the default 4, is returned as is.
        if(availableFlag != EId_SUPPORT){
            return availableFlag;
        }

        // With no current account, the supported value 0 is returned.
        String currentAccount = AccountManagerSync.getAccountId(context);
        if(currentAccount == null){
            return availableFlag;
        }
        // Stored account data makes the result -1.
        if (CtidTaManager.getInstance(context).hasAccountData(currentAccount)) {
            return RestAvailableEid;
        }

        // verifyResult is read right after start(), as above; info "2" gives -1, and anything else
        // falls through to 0.
        VerifyResult verifyResult = new VerifyResult();
        (new QueryCardStatusRunnable(context, new EIDService.EIDQueryCardStatusCallback(verifyResult))).start();
        if ("2".equals(verifyResult.getInfo())) {
            return RestAvailableEid;
        }
        return availableFlag;
    }

    /**
     * Each non-empty numeric flag overwrites availableFlag, so the last one in map iteration order
     * wins; for example, flags "3", "" and "0" in that order leave 0. Empty flags are skipped,
     * unparseable ones are logged, and an all-empty map keeps the previous value.
     */
    public final void applyIssuerSupport(Map<String, SupportEidCardInfo> stringSupportEidCardInfoMap) {
        Collection<SupportEidCardInfo> supportEidCardInfos = stringSupportEidCardInfoMap.values();

        for(SupportEidCardInfo supportEidCardInfo :supportEidCardInfos){
            String flag = supportEidCardInfo.getFlag();
            if(!TextUtils.isEmpty(flag)){
                try{
                    availableFlag = Integer.parseInt(flag);
                }catch (NumberFormatException ne){
                    LogC.infoWithFlag(TAG,
                            "setEidAvailbleAccordingIssuersAndFlag NumberFormatException",
                            false);
                }
            }
        }
    }

    /**
     * Returned by eidAvailable when the account already has stored data or the card status info is
     * "2".
     */
    private static final int RestAvailableEid = -1;
}
