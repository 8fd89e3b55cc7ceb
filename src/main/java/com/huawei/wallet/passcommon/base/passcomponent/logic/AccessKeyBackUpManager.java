/*
 * Holds one shared set of backup and restore flags for house keys and device keys, plus a list of
 * listeners for restore status. Callers set per-kind pending flags and a restore bitmask. Turning
 * backup off calls updateWaitingOperators, which queries the server for all trusteeship records,
 * caches them and gives them to a recovery operator for each pending kind. Status codes reach
 * listeners only through notifyListeners. The instance is created lazily under a lock; the other
 * fields are read and written without one.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BaseBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DeviceKeyBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.HouseKeyBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccessKeyBackUpManager
{
    /**
     * Bit values in the restoreFlags mask: house is 1 and device is 2, so both together make 3.
     */
    public static final int DEVICE_KEY_FLAG = 2;

    public static final int HOUSE_KEY_FLAG = 1;

    /**
     * Monitor used only while creating the shared instance in getInstance.
     */
    public static final Object lock = new Object();
    
    public static final String logTag = AccessKeyBackUpManager.class.getSimpleName();
    
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile AccessKeyBackUpManager instance;
    
    public static final String triggeringBackUpKey = "is_triggering_access_back_up";

    
    public boolean backUpEnabled = false;
    
    /**
     * Cleared together with the other pending flags when the trusteeship query in
     * updateWaitingOperators fails.
     */
    public boolean backUpPending = false;

    // Set while pushed passes are being applied, so a backup query result arriving meanwhile is skipped.
    public volatile boolean pushBackUp = false;
    
    public boolean deviceKeyPending = false;
    
    public boolean houseKeyPending = false;

    
    /**
     * addListener keeps entries unique; notifyListeners walks a copy of this list.
     */
    public List<AccessRestoreStatusListener> listeners = new ArrayList<AccessRestoreStatusListener>();
    
    public boolean recoverable = false;
    
    public boolean restoring = false;
    
    /**
     * Bitmask of HOUSE_KEY_FLAG and DEVICE_KEY_FLAG; addRestoreFlags sets bits and resetBackup
     * clears them.
     */
    public int restoreFlags = 0;
    
    public static AccessKeyBackUpManager getInstance() {
        // The first check skips the lock once the instance exists; the second check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new AccessKeyBackUpManager();
                }
            }
        }
        return instance;
    }
    
    public void addListener(AccessRestoreStatusListener listener)
    {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
    
    public boolean addRestoreFlags(int flag)
    {
        this.restoreFlags = (this.restoreFlags | flag);
        // True only when both kinds are set. Example: from 0, adding 1 gives 1 (false), then
        // adding 2 gives 3 (true). Adding the same flag again leaves the mask unchanged.
        return this.restoreFlags == 3;
    }

    public boolean getRecoverable()
    {
        return this.recoverable;
    }
    
    public boolean getBackUpEnabled()
    {
        return this.backUpEnabled;
    }
    
    public boolean getRestoring()
    {
        return this.restoring;
    }
    
    public void notifyListeners(int paramInt) {
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without breaking the loop.
        Iterator<AccessRestoreStatusListener> iterator =
            new ArrayList<>(this.listeners).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            AccessRestoreStatusListener listener = iterator.next();
            if (listener == null) {
                continue;
            }
            listener.onRestoreStatusChanged(paramInt);
        }
    }
    
    public void removeListener(AccessRestoreStatusListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
    
    public void setBackUpPending(boolean backUpPending) {
        this.backUpPending = backUpPending;
    }
    
    public void setDeviceKeyPending(boolean deviceKeyPending) {
        this.deviceKeyPending = deviceKeyPending;
    }
    
    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }
    
    public void setHouseKeyPending(boolean paramBoolean) {
        this.houseKeyPending = paramBoolean;
    }
    
    public void setBackUpEnabled(boolean paramBoolean) {
        this.backUpEnabled = paramBoolean;
        // Only disabling backup triggers the query. Enabling it just stores the flag.
        if (!paramBoolean) {
            updateWaitingOperators();
        }
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public boolean isPushBackUp() {
        return this.pushBackUp;
    }

    public void setPushBackUp(boolean pushBackUp) {
        this.pushBackUp = pushBackUp;
    }
    
    public void setRestoreFlags(int flags) {
        this.restoreFlags = flags;
    }
    
    public void updateWaitingOperators() {
        List<BaseBackupRecoverOperator> backupRecoverOperatorList = new ArrayList<>();
        final Context context = BaseCommonContext.getContext();
        // Builds one operator per pending kind, in order: house first, then device.
        if (this.houseKeyPending) {
            backupRecoverOperatorList.add(new HouseKeyBackupRecoverOperator(context));
        }
        if (this.deviceKeyPending) {
            backupRecoverOperatorList.add(new DeviceKeyBackupRecoverOperator(context));
        }
        // With nothing pending, returns before making any server call.
        if (backupRecoverOperatorList.size() <= 0) {
            return;
        }
        // Runs the server query on the calling thread and asks for every record with the "all"
        // argument.
        QueryPassTrusteeshipResponse response = new PassTaskServer(context).queryPassTrusteeship(null, "all");
        // A missing or failed response drops every pending flag and marks nothing recoverable, so
        // waiting operators are abandoned rather than retried.
        if ((null == response) || (response.getReturnCode() != 0)) {
            this.recoverable = false;
            this.houseKeyPending = false;
            this.deviceKeyPending = false;
            this.backUpPending = false;
            LogC.infoWithFlag(logTag,"updateWaitingBackUpOperator null == response || response is fail", false);
            return;
        }
        LogC.infoWithFlag(logTag,"updateWaitingBackUpOperator backupRecoverOperatorList.size = " + backupRecoverOperatorList.size(), false);
        List<PassTrusteeshipInfo> trusteeshipInfos = response.getPassTrusteeshipInfos();
        // The cache is refreshed before any operator receives the list.
        BackupRecoveryUtil.cacheTrusteeshipList(trusteeshipInfos);
        for (BaseBackupRecoverOperator operator : backupRecoverOperatorList) {
            operator.onQueryResult(trusteeshipInfos);
        }
    }

    public interface AccessRestoreStatusListener
    {
        void onRestoreStatusChanged(int paramInt);
    }

    public void addRestoreStatusListener(AccessRestoreStatusListener listener) { addListener(listener); }
    public void removeRestoreStatusListener(AccessRestoreStatusListener listener) { removeListener(listener); }
    public boolean isRestoring() { return getRestoring(); }

    /**
     * Clears the pending state of one key kind (HOUSE_KEY_FLAG or DEVICE_KEY_FLAG) and takes its
     * bit out of the restore mask.
     */
    public void resetBackup(int flag) {
        if (flag == HOUSE_KEY_FLAG) {
            this.houseKeyPending = false;
        } else if (flag == DEVICE_KEY_FLAG) {
            this.deviceKeyPending = false;
        }
        // Clears only the given bits. Example: a mask of 3 reset with flag 1 gives 3 & ~1 = 2, so
        // the device bit stays set.
        this.restoreFlags = this.restoreFlags & ~flag;
    }
}
