/*
 * Runs seven support checks in parallel on a thread pool and reports their results together: eid,
 * OCR, driver, driving, HK/Macao, other and ID card. queryForShowView first builds a
 * MultiCondition with mask 254, the OR of all seven flag bits, then starts the checks. Each
 * check's callback stores its boolean field and completes its own bit. The done action saves the
 * flags to the preload cache, then sends code 41 to the handler with an eight-element Object[].
 * The flag fields are plain fields written on pool threads and read inside that action.
 */
package com.huawei.wallet.usercenter.cards.idcard;

import android.content.Context;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.driver.logic.QuerySupportedDriverCallback;
import com.huawei.wallet.driver.logic.QuerySupportedDriverRunnable;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingCallback;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRCallback;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRRunnable;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoCallback;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.pass.logic.QuerySupportedIDCardRunnable;
import com.huawei.wallet.other.logic.QuerySupportedOtherCallback;
import com.huawei.wallet.other.logic.QuerySupportedOtherRunnable;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.MultiCondition;

public class EidCardViewQueryManager {
    /**
     * Value 2. querySupportEid completes it with the literal 2, as the OCR, driver and driving
     * checks do with 4, 8 and 16, so a changed constant must be matched there.
     */
    public static final int FLAG_EID = 1 << 1;  //是否支持查看eid
    public static final int FLAG_OCR = 1 << 2;  //是否支持ocr

    public static final int FLAG_DRIVER = 1 << 3;  //是否支持查看驾照
    public static final int FLAG_DRIVING = 1 << 4; //是否支持查看行驶证
    /**
     * 1 << 5 is 32.
     */
    public static final int FLAG_HK_MACAO = 1 << 5; //是否支持查看港澳通行证
    public static final int FLAG_OTHER = 1 << 6; //是否支持其他证件
    /**
     * 1 << 7 is 128.
     */
    public static final int FLAG_ID_CARD = 1 << 7; //是否支持查看身份证

    public static final String TAG = "EidCardViewQueryManager";
    /**
     * A null context stops queryForShowView, and an invalid one stops the done action from saving
     * or sending.
     */
    public Context context;
    /**
     * Null until initMultiCondition runs. Callbacks that arrive while it is null skip completing
     * their bit.
     */
    public MultiCondition multiCondition;
    public EidCardViewHandler handler;
    /**
     * No check here sets this field. It is sent and saved with its current value, false by
     * default.
     */
    public boolean supportCtid = false;
    public boolean supportEid = false;
    public boolean supportOcr = false;

    public boolean supportDriver = false;
    public boolean supportDriving = false;
    public boolean supportOther = false;
    public boolean supportHkAndMacao = false;  //港澳通行证
    public boolean supportIdCard = false;

    public EidCardViewQueryManager(Context context, EidCardViewHandler eidCardViewHandler) {
        this.context = context;
        this.handler = eidCardViewHandler;
    }

    public final void initMultiCondition() {
        LogC.infoWithFlag(TAG, "multiCondition begin", false);
        // 254 is 2 + 4 + 8 + 16 + 32 + 64 + 128.
        this.multiCondition = new MultiCondition(
                254,
                () -> {
                    LogC.infoWithFlag(TAG, "multiCondition done", false);
                    // If the context is no longer valid, neither the cache update nor the message
                    // happens.
                    if (ProjectComonUtils.isContextValid(context)) {
                        Message message = new Message();
                        // The receiver reads the flags by position: index 0 is ctid, then eid,
                        // OCR, driver, driving, HK/Macao, other, and ID card at index 7.
                        Object[] isSupport = new Object[]{supportCtid, supportEid, supportOcr, supportDriver, supportDriving,
                                supportHkAndMacao, supportOther, supportIdCard};
                        // The flags are saved before the message is sent.
                        saveSupportFlags();
                        message.obj = isSupport;
                        // 41 is the code EidCardViewHandler forwards together with the message.
                        message.what = 41;
                        handler.sendMessage(message);
                    }
                });
    }

    public void queryForShowView() {
        if (this.context == null) {
            LogC.errorWithFlagRaw(TAG, "queryForShowView mContext is null.", false);
            return;
        }
        // Must run before any query starts. Otherwise a callback that finishes early would find a
        // null condition and its bit would never complete.
        initMultiCondition();
        querySupportEid();
        querySupportOcr();
        querySupportDriver();
        querySupportDriving();
        querySupportHkAndMacao();
        querySupportOther();
        querySupportIdCard();
    }

    public final void saveSupportFlags() {
        // Each flag is stored as the string "1" or "0" under its own key.
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_ctid", this.supportCtid ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_eid", this.supportEid ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_ocr", this.supportOcr ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_driver", this.supportDriver ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_driving", this.supportDriving ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_hkandmacao", this.supportHkAndMacao ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_other", this.supportOther ? "1" : "0");
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_support_idcard", this.supportIdCard ? "1" : "0");
        // Runs once, after all eight keys have been updated.
        PreLoadLocalDataManager.getInstance().asyncLoadWalletCache();
    }

    public final void querySupportEid() {
        LogC.infoWithFlag(TAG, " isSupportEid is begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportEid", new QuerySupportedEidCardRunnable(this.context, new QuerySupportedEidCardCallback() {

            @Override // com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback
            public void onQueryResult(boolean result) {
                // The eid result is also written to EidCache, separately from the batched flags.
                EidCache.getInstance().setEnabled(result);
                EidCardViewQueryManager.this.supportEid = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "isSupportEid = " + EidCardViewQueryManager.this.supportEid, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // The literal 2 equals FLAG_EID.
                    EidCardViewQueryManager.this.multiCondition.completeTask(2);
                }
            }
        }));
    }

    public final void querySupportOcr() {
        LogC.infoWithFlag(TAG, " isSupportOCR is begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportOCR", new QuerySupportedOCRRunnable(this.context, new QuerySupportedOCRCallback() {

            @Override // com.huawei.wallet.electroniccard.logic.QuerySupportedOCRCallback
            public void onQueryResult(boolean result) {
                EidCardViewQueryManager.this.supportOcr = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "isSupportOCR = " + EidCardViewQueryManager.this.supportOcr, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // The literal 4 equals FLAG_OCR.
                    EidCardViewQueryManager.this.multiCondition.completeTask(4);
                }
            }
        }));
    }

    public final void querySupportDriver() {
        LogC.infoWithFlag(TAG, "isSupportDriver is begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportDriver", new QuerySupportedDriverRunnable(this.context, new QuerySupportedDriverCallback() {

            @Override // com.huawei.wallet.driver.logic.QuerySupportedDriverCallback
            public void onSupportedResult(boolean result) {
                EidCardViewQueryManager.this.supportDriver = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "isSupportDriver = " + EidCardViewQueryManager.this.supportDriver, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // The literal 8 equals FLAG_DRIVER.
                    EidCardViewQueryManager.this.multiCondition.completeTask(8);
                }
            }
        }));
    }

    public final void querySupportDriving() {
        LogC.infoWithFlag(TAG, "isSupportDriving is begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportDriving", new QuerySupportedDrivingRunnable(this.context, new QuerySupportedDrivingCallback() {

            @Override // com.huawei.wallet.driving.logic.QuerySupportedDrivingCallback
            public void onSupportResult(boolean result) {
                EidCardViewQueryManager.this.supportDriving = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "it is support for Driving = " + EidCardViewQueryManager.this.supportDriving, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // The literal 16 equals FLAG_DRIVING.
                    EidCardViewQueryManager.this.multiCondition.completeTask(16);
                }
            }
        }));
    }

    public final void querySupportOther() {
        LogC.infoWithFlag(TAG, "isSupportDriving is begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportOther", new QuerySupportedOtherRunnable(this.context, new QuerySupportedOtherCallback() {

            @Override // com.huawei.wallet.other.logic.QuerySupportedOtherCallback
            public void onResult(boolean result) {
                EidCardViewQueryManager.this.supportOther = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "it is other isSupportOther = " + EidCardViewQueryManager.this.supportOther, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // Uses the constant, which is 64.
                    EidCardViewQueryManager.this.multiCondition.completeTask(EidCardViewQueryManager.FLAG_OTHER);
                }
            }
        }));
    }

    public final void querySupportHkAndMacao() {
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportHKAndMacao", new QuerySupportedHKAndMacaoRunnable(this.context, new QuerySupportedHKAndMacaoCallback() {

            @Override // com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoCallback
            public void onSupportResult(boolean result) {
                EidCardViewQueryManager.this.supportHkAndMacao = result;
                LogC.infoWithFlag(EidCardViewQueryManager.TAG, "isSupportHKAndMacao = " + EidCardViewQueryManager.this.supportHkAndMacao, false);
                if (EidCardViewQueryManager.this.multiCondition != null) {
                    // Uses the constant, which is 32.
                    EidCardViewQueryManager.this.multiCondition.completeTask(EidCardViewQueryManager.FLAG_HK_MACAO);
                }
            }
        }));
    }

    public final void querySupportIdCard() {
        // The lambda routes the result to onIdCardSupported, which sets the flag and completes bit
        // 128.
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportIDCard", new QuerySupportedIDCardRunnable(this.context, (boolean supported) -> onIdCardSupported(supported)));
    }

    public final void onIdCardSupported(boolean supported) {
        this.supportIdCard = supported;
        LogC.infoWithFlag(TAG, "it is idcard isSupportIDCard = " + this.supportIdCard, false);
        // The null check matches the other callbacks, so a result that arrives without a condition
        // updates only the field.
        if (this.multiCondition != null) {
            this.multiCondition.completeTask(FLAG_ID_CARD);
        }
    }
}
