/*
 * Keeps one process-wide holder of the signed-in user's account details and forwards each get and
 * set to it. The single instance is created lazily by getInstance. The values live in a
 * PetalPayAccountStorage object, which clearAccountInfo replaces as a whole rather than resetting
 * field by field. All callers share this one mutable state: a value written by one caller is what
 * every other caller reads until it is overwritten or cleared.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.account.petal;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.Map;

public final class PetalPayAccountManage {
    private static final String TAG = "PetalPayAccountManage";

    private static final String SINGLE_CHARTER = "*";

    /**
     * A zero-length array used only as the monitor while the instance is created; it holds no
     * data.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Volatile so that a replacement made by clearAccountInfo is seen by other threads; the fields
     * inside the storage object are plain and unsynchronized.
     */
    private volatile PetalPayAccountStorage accountInfo;

    private static volatile PetalPayAccountManage instance = null;

    private PetalPayAccountManage() {
        accountInfo = new PetalPayAccountStorage();
    }

    public static PetalPayAccountManage getInstance() {
        // Double-checked locking: the outer null test skips the lock once the instance exists, and
        // the inner test stops two threads that both saw null from each building one. The volatile
        // field lets other threads see the fully built object.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PetalPayAccountManage();
                }
            }
        }
        return instance;
    }

    public String getAccountIdCard() {
        return accountInfo.getIdNumber();
    }

    public String getAccountMobile() {
        return accountInfo.getMobileNo();
    }

    public String getAccountName() {
        return accountInfo.getName();
    }

    public String getAccountStatus() {
        return accountInfo.getAccountStatus();
    }

    public Map<String, String> getExtraFrozenDescMap() {
        // Hands back the stored map object itself, so changes made through it alter the held
        // state.
        return accountInfo.getExtraFrozenDescMap();
    }

    public String getFrozenDesc() {
        return accountInfo.getmFrozenDesc();
    }

    public String getIdImageApproveMsg() {
        return accountInfo.getApproveMsg();
    }

    public int getIdImageApproveStatus() {
        return accountInfo.getApproveStatus();
    }

    public int getIdImageStatus() {
        return accountInfo.getIdImageStatus();
    }

    public String getStatusReason() {
        return accountInfo.getStatusReason();
    }

    public String getThirdLevelBizType() {
        return accountInfo.getThirdLevelBizType();
    }

    public boolean isBackGroundProcessingFlag() {
        return accountInfo.isBackGroundProcessingFlag();
    }

    /**
     * 清空用户账户信息
     */
    public void clearAccountInfo() {
        LogPetalPay.error(TAG, "clearAccountInfo start", false);
        // Swaps in a new storage object. Afterwards every getter returns its default: null for the
        // strings and the map, 0 for the int statuses and false for the flag. A setter that
        // fetched the old reference just before the swap writes to the discarded object.
        accountInfo = new PetalPayAccountStorage();
        LogPetalPay.error(TAG, "clearAccountInfo end", false);
    }

    public String queryAccountStatusForDetail() {
        // Goes through the singleton rather than this; the constructor is private, so this is the
        // same object that getInstance returns.
        return getInstance().getAccountStatus();
    }

    public void setAccountIdCard(String idNumber) {
        accountInfo.setIdNumber(idNumber);
    }

    public void setAccountMobile(String mobile) {
        accountInfo.setMobileNo(mobile);
    }

    public void setAccountName(String name) {
        accountInfo.setName(name);
    }

    public void setAccountStatus(String status) {
        accountInfo.setAccountStatus(status);
    }

    public void setBackGroundProcessingFlag(boolean flag) {
        accountInfo.setBackGroundProcessingFlag(flag);
    }

    public void setExtraFrozenDescMap(Map<String, String> map) {
        // The map is stored by reference, not copied, so later edits by the caller show through
        // getExtraFrozenDescMap.
        accountInfo.setExtraFrozenDescMap(map);
    }

    public void setFrozenDesc(String desc) {
        accountInfo.setmFrozenDesc(desc);
    }

    public void setIdImageApproveMsg(String msg) {
        accountInfo.setApproveMsg(msg);
    }

    public void setIdImageApproveStatus(int status) {
        accountInfo.setApproveStatus(status);
    }

    public void setIdImageStatus(int status) {
        accountInfo.setIdImageStatus(status);
    }

    public void setStatusReason(String statusReason) {
        accountInfo.setStatusReason(statusReason);
    }

    public void setThirdLevelBizType(String thirdLevelBizType) {
        accountInfo.setThirdLevelBizType(thirdLevelBizType);
    }
}
