/*
 * Clears local pass data and service cards. It also offers a shared boolean preference, a
 * dictionary lookup, third-party app launching and personal-info recording through
 * ClearPassAndServiceCardManagerApi. clearPassData resets pass data on the calling thread and then
 * queues the service-card reset and an analytics event on a thread pool, so the method returns
 * before service cards are cleared. The flag methods all use the preference key from
 * SettingUtil.a() in the UserCenterPreferences instance for BaseCommonContext.a().
 */
package com.huawei.wallet.pass.cleardata;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SettingUtil;

public class ClearPassAndServiceCardManager implements ClearPassAndServiceCardManagerApi {
    public static final String TAG = "ClearPassAndServiceCardManager";
    public Context context;

    public ClearPassAndServiceCardManager(Context context) {
        this.context = context;
    }

    /**
     * Task that clearPassData runs on the pool; its private constructor means only this class
     * creates it. It resets the component registered as ServiceCard and then logs the analytics
     * event, so the event is recorded after the reset returns.
     */
    public static class PassWalletRunnabel implements WalletRunnable {
        private PassWalletRunnabel() {
        }

        @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
        public void run() {
            LogC.m(ClearPassAndServiceCardManager.TAG, "clearServiceCard begin", false);
            ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).reset();
            LogC.m(ClearPassAndServiceCardManager.TAG, "clearServiceCard end", false);
            BaseHianalyticsUtil.h("Wallet_CommonBase_01", "clearPassAndServiceCard");
        }
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public void clearPassData() {
        LogC.m(TAG, "clearPassAndServiceCard begin", false);
        LogC.m(TAG, "clearPass begin", false);
        PassOperateUtil.resetPassData(this.context);
        // Pass data is reset before the stored operation records are cleared, and both finish
        // before the background task is queued.
        PassOperateManager.getInstance(this.context).clearOperate();
        LogC.m(TAG, "clearPass end", false);
        ThreadPoolFactory.executeByType(10010, TAG, "clearPassAndServiceCard", new PassWalletRunnabel());
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public boolean hasPassData() {
        // Reads the same key that setPassFlag writes, but through b() rather than getBoolean.
        return UserCenterPreferences.getInstance(BaseCommonContext.a()).b(SettingUtil.a());
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public void jumpThirdApp(Context context, Intent intent, SafeStartActivityUtil.JumpThirdAppNotifyCallback mCallback) {
        ActivityUtil.thirdAppNotify(context, intent, mCallback);
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public void setPassFlag(boolean flag) {
        UserCenterPreferences.getInstance(BaseCommonContext.a()).putBoolean(SettingUtil.a(), flag);
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public String getPassInfo(String path, String key) {
        return GetDicUtil.getDicData(path, key);
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public boolean isPassAvailable() {
        // Returns false when the flag has never been written.
        return UserCenterPreferences.getInstance(BaseCommonContext.a()).getBoolean(SettingUtil.a(), false);
    }

    @Override // com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi
    public void collectPersonalInfo(CollectedPersonalInfoBean personalInfoBean) {
        CollectedPersonalInfoOperator.getInstance().insertData(personalInfoBean);
    }
}
