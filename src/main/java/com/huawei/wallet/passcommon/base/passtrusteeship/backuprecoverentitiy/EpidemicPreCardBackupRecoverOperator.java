/*
 * Backs up and restores the epidemic-prevention card pass group "license_ep_card". Restore enters
 * through downloadPasses, which stops on a null list or a child account and otherwise calls
 * restoreEpCards. restoreEpCards restores the trusteeship entries, then takes the first local pass
 * of type "hwpass.license.epcard" and saves its id to the database and the TA card.
 * jumpToEpCardAdd renders a fast-app card before restoring: it initializes FastSDKEngine when
 * needed, and onSdkInitResult renders on code 0 or restores directly otherwise. renderFastAppCard
 * starts the render, blocks the calling thread for RENDER_WAIT_MS, then restores. Upload goes
 * straight to BackupRecoveryUtil after a null check.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.JsFileLoaderUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpidemicPreCardBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "EpidemicPreCardBackupRecoverOperator";

    /**
     * Pass group returned by getPassGroup for this operator.
     */
    public static final String PASS_TYPE = "license_ep_card";

    /**
     * renderFastAppCard sleeps this many milliseconds (3000) after starting the render and before
     * restoring; the restore does not wait on the render listener.
     */
    public static final int RENDER_WAIT_MS = 3000;

    /**
     * Set to true by the one-argument constructor and to the caller's value by the two-argument
     * one.
     */
    public boolean supportRestore;
    public EpidemicPreCardBackupRecoverOperator(Context context) {
        super(context);
        supportRestore = true;
    }

    public EpidemicPreCardBackupRecoverOperator(Context context,
            boolean supportRestore) {
        super(context);
        this.supportRestore = supportRestore;
    }

    /**
     * conditions judge isEligible
     *
     * @param passTrusteeshipInfo trusteeshipInfo
     * @return false or true.
     */
    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        // An entry qualifies only when it is non-null and carries envelope data; null or an empty
        // string, as TextUtils.isEmpty reports them, rejects it.
        return passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getEnvelopeData());
    }

    /**
     * loading passes from trusteeship pass.
     *
     * @param passTrusteeshipInfoList include envelop cert data
     */
    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        LogC.info(TAG, "restore epcard");
        if (passTrusteeshipInfoList == null) {
            LogC.errorWithFlag(TAG, "ep_card downLoadPassList needDownloadPassList == null", false);
            return;
        }

        // Child accounts get no restore at all; the method returns after logging, before
        // restoreEpCards is reached.
        if (AccountComonUtil.isChildAccount()) {
            LogC.infoWithFlag(TAG, "epcard downLoadPassList is childacct", false);
            return;
        }

        this.restoreEpCards(passTrusteeshipInfoList);
        return;
    }

    /**
     * Query control to enable the capability.
     *
     * @param passGroup passGroup.
     * @return true or false.
     */
    @Override
    public boolean isControlSupported(String passGroup) {
        LogC.info(TAG, "getControl for " + passGroup);
        // The passGroup argument is only logged; support depends solely on
        // EpHealthCodeUtils.isSupportEpCard for this operator's context.
        return EpHealthCodeUtils.isSupportEpCard(this.context);
    }

    /**
     * 获取防疫卡passGroup.
     *
     * @return passGroup.
     */
    @Override
    public String getPassGroup() {
        return PASS_TYPE;
    }

    /**
     * Query supported list to pass whitelist.
     *
     * @param context    context.
     * @param passGroup  passGroup
     * @return true means query supported list is success.
     */
    @Override
    public boolean isInWhitelist(Context context, String passGroup) {

    	// Huawei Pay support is checked against the field context, not the context argument, which
    	// only goes to the whitelist checks.
    	boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(this.context);
    	
        // Only when both the device-unsupported flag and Huawei Pay support hold does the base
        // whitelist decide; in every other case the result is
        // BackupRecoveryUtil.checkBackupControl with false as its last argument.
        if (CommonUtil.isDeviceUnsupported() && isSupportHuaweiPay) {
            LogC.info(TAG, "supportBackupRecovery checkBackupControl true");
        	return super.isInWhitelist(context, passGroup);
        } else {
        	boolean checkBackupControl = BackupRecoveryUtil.checkBackupControl(context, passGroup, false);
            LogC.info(TAG, "supportBackupRecovery checkBackupControl false: " + checkBackupControl);
            return checkBackupControl;        		
        }
    }
    
    

    /**
     * upload trusteeship pass message to server.
     *
     * @param needLoadTrustshipList list of needLoad message list.
     */
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // A null list is logged and dropped; an empty list is still passed to uploadPasses.
        if (needLoadTrustshipList == null) {
            LogC.errorWithFlag(TAG, "[ep_card] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[ep_card] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadPasses(needLoadTrustshipList, context);
    }

    // renders the fast app card when the SDK initialized, otherwise restores directly
    public final void onSdkInitResult(List<PassTrusteeshipInfo> downLoadPassList, int code) {
        LogC.info(TAG, "initialize sdk result = " + code);
        // A result code of 0 leads to rendering the card before restoring; any other code skips
        // the render and restores immediately, so the restore runs on both paths.
        if (code == 0) {
            renderFastAppCard(downLoadPassList);
        } else {
            restoreEpCards(downLoadPassList);
        }

    }

    public final void renderFastAppCard(List<PassTrusteeshipInfo> downLoadPassList) {
        // When the first download reports false it is attempted once more; the second result is
        // not checked, and the loader is built from getJsFilePath either way.
        if (!EpHealthCodeUtils.downloadJsFile()) {
            EpHealthCodeUtils.downloadJsFile();
        }
        JsFileLoaderUtil fileLoaderUtil = new JsFileLoaderUtil(EpHealthCodeUtils.getJsFilePath());
        FastAppCardMeassageImpl cardMessage = new FastAppCardMeassageImpl();
        CardRenderListener cardRenderListener = new CardRenderListener();
        FastViewInstance.FastViewInstanceBuilder fastViewInstanceBuilder = FastViewInstance.builder();

        // The builder wires the JS loader, the message handler and the render listener into one
        // instance before build; the listener writes the first-use preference on render success.
        fastViewInstanceBuilder.setContext(this.context).setJSBundleLoader(fileLoaderUtil)
                .registerCardMessage(cardMessage).setRenderListener(cardRenderListener);
        FastViewInstance fastViewInstance = fastViewInstanceBuilder.build();

        LogC.info(TAG, "notifyFastAppAcctChanged");
        try {
            JSONObject initCardJson = new JSONObject();
            // Entry parameters for the render: entryType 1, and clearUserToken passed as the
            // string "true" rather than a boolean.
            initCardJson.put("entryType", 1);
            initCardJson.put("clearUserToken", "true");
            FastView fastView = new FastView(this.context);
            fastView.render(fastViewInstance, initCardJson.toString());
            // Blocks the calling thread for RENDER_WAIT_MS; the restore starts after the wait
            // whether or not the render has finished.
            Thread.sleep(RENDER_WAIT_MS);
            this.restoreEpCards(downLoadPassList);
        } catch (JSONException | InterruptedException e) {
            LogC.error(TAG, "notifyFastAppAcctChanged JSONException");
        }
    }

    public final void restoreEpCards(List<PassTrusteeshipInfo> downLoadPassList) {
        LogC.infoWithFlag(TAG, "restoreEpCard downLoadPassList downLoadSize", false);
        // Only null stops here; an empty list still goes through restorePasses and the local
        // lookup.
        if (downLoadPassList == null) {
            LogC.infoWithFlag(TAG, "restoreEpCard downLoadPassList empty", false);
            return;
        }

        BackupRecoveryUtil.restorePasses(downLoadPassList, context, true);

        IPassManagerImpl passManager = new IPassManagerImpl();
        // After the restore, local passes of type "hwpass.license.epcard" are listed; when several
        // exist only the first one's id is saved and written to the TA card, and nothing is saved
        // when the list is empty.
        List<IPassData> iPassDataList = passManager
                .listPassDataByType("hwpass.license.epcard");
        if (!ListUtils.isEmpty(iPassDataList)) {
            LogC.infoWithFlag(TAG, "downLoadPassList iPassDataList:" + iPassDataList.size(), false);
            EpHealthCodeUtils
                    .saveEpCardToDb(iPassDataList.get(0).getPassId());
            EpHealthCodeUtils.updateTaCard(iPassDataList.get(0).getPassId());
        } else {
            LogC.infoWithFlag(TAG, "downLoadPassList iPassDataList is empty", false);
        }
    }

    /**
     * jump epcard add activity
     *
     * @param tsDowndLoadPassList passlist
     */
    public void jumpToEpCardAdd(List<PassTrusteeshipInfo> tsDowndLoadPassList) {
        LogC.info(TAG, "jumpEpCardAddActivity need notifyFastAppAcctChanged");
        EpHealthCodeUtils.recordEventWithDefaultCode("restoreCard", "Need NotifyFastAppAcctChanged");
        // If the engine is already initialized, the render runs at once on this thread; otherwise
        // it runs in the initialize callback through onSdkInitResult, which still restores when
        // initialization fails.
        if (FastSDKEngine.isInitialized()) {
            renderFastAppCard(tsDowndLoadPassList);
        } else {
            FastSDKEngine.initialize((Application) BaseCommonContext.getAppContext(),
                    code -> onSdkInitResult(tsDowndLoadPassList, code));
        }

    }

    /**
     * Render callbacks for renderFastAppCard; only success and view creation act, while the
     * refresh, exception and route callbacks do nothing. The private constructor means only this
     * operator creates it.
     */
    public static class CardRenderListener implements RenderListener {
        private CardRenderListener() {
        }

        @Override
        public void onRenderSuccess(FastViewInstance fastViewInstance) {
            LogC.info(TAG, "onRenderSuccess: fastViewInstance");
            // Writes false to the "acct_first_use_healthcode" preference once the card renders.
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean(
                    "acct_first_use_healthcode", false);
        }

        @Override
        public void onRefreshSuccess(FastViewInstance fastViewInstance) {
        }

        @Override
        public void onException(FastViewInstance fastViewInstance, String s, String s1) {
        }

        @Override
        public void onRoute(FastViewInstance fastViewInstance, String s) {
        }

        @Override
        public void onViewCreated(FastViewInstance fastViewInstance, View view) {
            LogC.debug(TAG, "onViewCreated: fastViewInstance = " + fastViewInstance + " view = "
                    + view);
        }
    }

    /**
     * Card message handler registered on the render instance; it records one event per message and
     * does not read the message text.
     */
    public static class FastAppCardMeassageImpl implements ICardMessage {
        private FastAppCardMeassageImpl() {

        }

        @Override
        public void onCardMessage(FastViewInstance fastViewInstance, String s) {
            EpHealthCodeUtils.recordEventWithDefaultCode("deal_card_message", "RecoverEpCard cardMessage received ****");
        }
    }

}
