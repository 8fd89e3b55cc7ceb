/*
 * Holds a contract lock flag and a list of NoPrePayLock entries whose identity is their lockType
 * alone.
 */
package com.huawei.wallet.transportationcard.base.model;

import androidx.annotation.Nullable;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

@KeepNotProguard
public class NoPrepayLockBean {
    private boolean contractLockMark;

    private List<NoPrePayLock> noPrePayLocks;


    public List<NoPrePayLock> getNoPrePayLocks() {
        return noPrePayLocks;
    }

    public boolean isContractLockMark() {
        return contractLockMark;
    }

    public void setContractLockMark(boolean contractLockMark) {
        this.contractLockMark = contractLockMark;
    }

    public void setNoPrePayLocks(List<NoPrePayLock> noPrePayLocks) {
        this.noPrePayLocks = noPrePayLocks;
    }

    @KeepNotProguard
    public static class NoPrePayLock {
        private String lockType;

        public String getLockType() {
            return lockType;
        }

        /**
         * Two locks are equal when StringUtil.isEqual matches their lockType strings, and any
         * object that is not a NoPrePayLock, null included, is unequal. hashCode is also built
         * only from lockType (0 for null), so list contains and remove and hash sets treat two
         * entries of the same type as duplicates.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof NoPrePayLock)) {
                return false;
            }
            return StringUtil.isEqual(lockType, ((NoPrePayLock) obj).lockType);
        }

        @Override
        public int hashCode() {
            return lockType == null ? 0 : lockType.hashCode();
        }

        public void setLockType(String lockType) {
            this.lockType = lockType;
        }
    }
}
