/*
 * Groups constant namespaces as nested interfaces, and only BankCardLock declares members.
 * EMPTY_BYTES is one shared zero-length array.
 */
package com.huawei.wallet.business.bankcardcommon.api.constant;

public final class BankCardCommonConstant {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public interface ApplayCreditCard {
    }

    public interface BankCardDic {
    }

    public interface BankCardLock {
        /**
         * Each new byte[0] is a separate object, so the three are never the same reference even
         * though their contents are equal, and synchronizing on one does not block the others.
         */
        byte[] LOCK_ONE = new byte[0];
        byte[] LOCK_TWO = new byte[0];
        byte[] LOCK_THREE = new byte[0];
    }

    public interface BankCardStatus {
    }

    public interface BankCardStatusFlag {
    }

    public interface CardDetailBundleKey {
    }

    public interface CreditCardRepayment {
    }

    public interface CreditCardRepaymentBundleKey {
    }

    public interface FenveTixKey {
    }

    public interface LoanCompanyType {
    }

    public interface OpenCardCvm {
    }

    public interface OpenCardModel {
    }

    public interface QrCodeAppley {
    }

    public interface TransactionDetailsMapKey {
    }

    public interface UnTransRecordKey {
    }

    public interface UmpsInAppResult {
    }

    public interface VISAEventId {
    }

    public interface VISANhppResult {
    }

    public interface VisaOperateService {
    }
}
