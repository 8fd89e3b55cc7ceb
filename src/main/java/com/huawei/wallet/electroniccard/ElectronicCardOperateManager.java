/*
 * Refreshes the electronic-card list and sends the result to registered listeners. A refresh runs
 * on a pool thread. It queries the passes through ElectronicCardOperateImpl and starts backup
 * recovery for the raw result as a separate pool task. It then de-duplicates passport, driver and
 * driving passes that share a card field, deleting the losing copy from trusteeship and local
 * storage, and hands the remaining list to every callback held by the shared
 * ElectronicCardRefresher. registerListener and unregisterListener change that callback set, so a
 * listener only hears refreshes that finish while it is registered.
 */
package com.huawei.wallet.electroniccard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子卡操作管理
 */
public class ElectronicCardOperateManager {

    public static final String TAG = "IDCard:ElectronicCardOperateManager";

    public static final byte[] LOCK = new byte[0];

    public static volatile ElectronicCardOperateManager instance;

    public Context context;

    public ElectronicCardRefresher refresher;

    public static ElectronicCardOperateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The stored context is taken from PayCommonContext in the constructor, not
                    // from this argument.
                    if (context instanceof Activity) {
                        context = context.getApplicationContext();
                    }
                    instance = new ElectronicCardOperateManager(context);
                }
            }
        }
        return instance;
    }

    public ElectronicCardOperateManager(Context context) {
        this.context = PayCommonContext.getInstance().getContext();
        refresher = new ElectronicCardRefresher();

    }

    public void refreshElectronicCardList() {
        LogC.info(TAG, "refreshElectronicCardList ", false);
        // Everything below runs off the calling thread; listeners are called from whichever thread
        // the pass loader uses for onPassDataLoaded.
        ThreadPoolFactory.executeByType(10010, TAG, "refreshElectronicCardList", new WalletRunnable() {
            @Override
            public void run() {
                ElectronicCardOperateImpl.getInstance(context).queryElectronicCard(new IPassDataCallback() {
                    @Override
                    public void onPassDataLoaded(List<IPassData> list) {
                        if (list != null) {
                            LogC.info(TAG, "refreshElectronicCardList list.size : "
                                    + list.size(), false);
                        } else {
                            LogC.error(TAG, "refreshElectronicCardList list == null ",
                                    false);
                        }

                        // Recovery gets the list as received, null included, and runs as its own
                        // pool task, so it may still be running when the listeners are notified.
                        checkBackupRecover(list);
                        List<IPassData> passDataList;
                        // Copying means removeDuplicatePasses never alters the loader's list, and
                        // a null or empty result becomes an empty list, so listeners always get a
                        // non-null list.
                        if (ListUtils.isEmpty(list)) {
                            passDataList = new ArrayList<>();
                        } else {
                            passDataList = new ArrayList<>(list);
                        }

                        List<IPassData> passList = removeDuplicatePasses(passDataList);
                        refresher.notifyCallbacks(passList);
                    }
                });
            }
        });
    }

    // Other names callers outside this part use for the refresh. The list is read from the pass
    // store each time, so a removed eID drops out of it.

    public void refreshCardList() {
        refreshElectronicCardList();
    }

    public void refresh() {
        refreshElectronicCardList();
    }

    public void notifyCardChanged() {
        refreshElectronicCardList();
    }

    public void clearCache() {
        refreshElectronicCardList();
    }

    public void clearEidCards() {
        refreshElectronicCardList();
    }

    public final void checkBackupRecover(List<IPassData> passes) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "checkBackupRecover", () -> recoverBackup(passes));
    }

    public final void deletePassCard(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.error(TAG, "deletePassCard passDataInfo == null", false);
            return;
        }

        IPassManagerImpl impl = new IPassManagerImpl();
        String passType = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // Trusteeship is removed first; only when that succeeds is the local pass deleted,
        // otherwise -1 is logged as the count.
        boolean deleteResult = BackupRecoveryUtil.deleteTrusteeship(context, passType, organizationPassId, "1");
        LogC.verbose(TAG, "deletePassCard deleteTrusteeship passType: " + passType);
        int deleteNum = deleteResult ? impl.deletePassWithScene(passType, organizationPassId, userId, "NO_REPORT_TYPE", false) : -1;
        LogC.info(TAG, "deletePassCard success = " + deleteNum, false);
    }

    /**
     * Returns non-de-duplicated passes first in input order, then one pass per common field value
     * in HashMap order; entries that are not IPassDataImpl are left out entirely.
     */
    public final List<IPassData> removeDuplicatePasses(List<IPassData> passDataList) {
        List<IPassData> newPassList = new ArrayList<>();
        if (passDataList == null) {
            LogC.error(TAG, "deleteTheSamePass passDataList is null", false);
            return newPassList;
        }

        LogC.info(TAG, "deleteTheSamePass passDataList size = " + passDataList.size(), false);
        Map<String, IPassData> map = new HashMap<>();
        for (IPassData iPassData : passDataList) {
            if (!(iPassData instanceof IPassDataImpl)) {
                LogC.error(TAG, "deleteTheSamePass: iPassData not instanceof IPassDataImpl", false);
                continue;
            }

            IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
            if(!isNeedDeduplication(iPassDataImpl)) {
                newPassList.add(iPassData);
                continue;
            }

            PassDataInfo passDataInfo = PassUtil.jsonToObject(iPassDataImpl.getPassData(), PassDataInfo.class);
            LogC.info(TAG, "deleteTheSamePass instanceof passport or driver or driving", false);
            String infoKey = getDeduplicationKey(passDataInfo);
            String commonField = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, infoKey);
            // Example: two passports share id value A. The stored one has organization id X and
            // the new one has encryptPassportId(A), so the new one replaces it and the stored one
            // is deleted. Had the new one carried X, it would be deleted and the stored one kept.
            if (map.containsKey(commonField)) {
                // Keep the pass whose id matches the current id format and delete the other one
                if (isHighVersionPassId(commonField, passDataInfo)) {
                    IPassData oldPass = map.get(commonField);
                    // Map entries all passed the IPassDataImpl check above, so this branch is
                    // taken whenever a duplicate is in the current id format.
                    if (oldPass instanceof IPassDataImpl) {
                        PassDataInfo oldPassDataInfo = PassUtil.jsonToObject(((IPassDataImpl) oldPass).getPassData(), PassDataInfo.class);
                        map.put(commonField, iPassData);
                        deletePassCard(oldPassDataInfo);
                    }
                } else {
                    deletePassCard(passDataInfo);
                }
            } else {
                // The first pass seen for a field value is kept until a current-format duplicate
                // displaces it. With an empty field value isHighVersionPassId is false, so later
                // passes with that value are deleted.
                map.put(commonField, iPassData);
            }
        }

        newPassList.addAll(map.values());
        LogC.info(TAG, "deleteTheSamePass newPassList size = " + newPassList.size(), false);
        return newPassList;
    }

    /**
     * The key is chosen from the style identifier, while isNeedDeduplication checks the pass type;
     * any other style gives an empty key.
     */
    public final String getDeduplicationKey(PassDataInfo passDataInfo) {
        String passStyleIdentifier = passDataInfo.getPassStyleIdentifier();
        if (passStyleIdentifier.equals("hwpass.com.huawei.pass.passport")
                || passStyleIdentifier.equals("hwpass.com.huawei.pass.driver")) {
            return "id";
        } else if (passStyleIdentifier.equals("hwpass.com.huawei.pass.driving")) {
            return "plateNO";
        } else {
            return "";
        }
    }

    public final boolean isHighVersionPassId(String cardNum, PassDataInfo passDataInfo) {
        if (TextUtils.isEmpty(cardNum)) {
            LogC.error(TAG, "isHighVersionPassId cardNum is null", false);
            return false;
        }

        if (passDataInfo == null) {
            LogC.error(TAG, "isHighVersionPassId passDataInfo is null", false);
            return false;
        }

        // A pass id is in the current format when it equals the encrypted form of the card field;
        // an empty card field or missing info counts as not current.
        return TextUtils.equals(PassportPassUtil.encryptPassportId(cardNum),
                passDataInfo.getOrganizationPassId());
    }

    public final boolean isNeedDeduplication(IPassDataImpl iPassData){
        if (iPassData == null) {
            LogC.error(TAG, "isNeedDeduplication iPassData is null", false);
            return false;
        }

        String passType = iPassData.getPassType();
        return "hwpass.com.huawei.pass.passport".equals(passType)
                || "hwpass.com.huawei.pass.driver".equals(passType)
                || "hwpass.com.huawei.pass.driving".equals(passType);
    }

    public final void recoverBackup(List<IPassData> passes) {
        ElectCardBackRecoverUtil.updatePassAndTrust(context, passes);
    }

    public void registerListener(IPassDataCallback callback) {
        LogC.info(TAG, "registerElectronicCardListListener ", false);
        // Listeners are held by the refresher, so they stay across refreshes until
        // unregisterListener removes them.
        this.refresher.addCallback(callback);
    }

    public void unregisterListener(IPassDataCallback callback) {
        LogC.info(TAG, "unRegisterElectronicCardListListener ", false);
        this.refresher.removeCallback(callback);
    }

}
