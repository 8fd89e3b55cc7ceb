/*
 * Shared constants for the coin and bind card flows: a numeric result code, string keys collected
 * in PassKeys, and three enums that map outside strings to constants. Each enum's formString
 * returns UNKNOWN for an empty input or for a string that no constant's value matches, and logs
 * the unmatched value. SupportedProtocol's mapping is what BindCardInfo uses to restore its
 * protocol lists from a Parcel.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * coin constants
 *
 *
 */
public final class CoinConstants {

    public static final int resultCode = 102000;

    /**
     * pass key
     */
    public static final class PassKeys {

        /**
         * Casing differs between keys, for example IssuerID, MessageID and codeIdentity, so each
         * string has to be used exactly as written.
         */
        public static final String transactionIdentity = "TransactionIdentity";

        public static final String mobileNumber = "MobileNumber";

        public static final String bankIdentity = "BankIdentity";

        public static final String issuerId = "IssuerID";

        public static final String cardNumber = "CardNumber";

        /**
         * cash amount
         */
        public static final String cashAmount = "CashAmount";

        /**
         * name
         */
        public static final String fullName = "FullName";

        public static final String oneTimePasswordType = "OneTimePasswordType";

        public static final String codeIdentity = "codeIdentity";

        public static final String oneTimePasswordSendDate = "OneTimePasswordSendDate";

        public static final String certificateIdentity = "certificateIdentity";

        public static final String certificateImageIdentity = "certificateImageIdentity";

        /**
         * cretificate start date
         */
        public static final String certificateStartDate = "certificateStartDate";

        /**
         * cretificate endDate
         */
        public static final String certificateEndDate = "certificateEndDate";

        /**
         * certificate gender
         */
        public static final String certificateGender = "certificateGender";

        public static final String accountAddress = "AccountAddress";

        public static final String accountJob = "AccountJob";

        public static final String accountProvince = "AccountProvince";

        public static final String accountCity = "AccountCity";

        public static final String accountDistrict = "AccountDistrict";

        public static final String accountCompanyName = "AccountCompanyName";

        public static final String accountCompanyAddress = "AccountCompanyAddress";

        public static final String keyExtend = "KeyExtend";

        public static final String keyReserved = "KeyReserved";

        public static final String theComingSource = "TheComingSource";

        public static final String messageId = "MessageID";
    }

    @KeepNotProguard
    public enum OtpType {
        /**
         * Each constant carries its outside string in value. UNFREEZE_ACCOUNT and
         * UNFREEZE_ACCOUNT_HW have different strings, resumeAccount and accountResume, so they
         * stay separate on lookup.
         */
        CREATE_ACCOUNT("createAccount"),
        UPGRADE_ACCOUNT("upgradeAccount"),
        CANCEL_ACCOUNT("cancelAccount"),
        UNFREEZE_ACCOUNT("resumeAccount"),
        UNFREEZE_ACCOUNT_HW("accountResume"),
        LINK_CARD("bindcard"),
        RECHARGE("recharge"),
        WITHDRAW_CASH("withdrawCash"),
        TRANSFER("transfer"),
        SIGN_BIND_CARD("signBindCard"),
        LOAN_APPLY("loanApply"),
        LOAN_SIGN("signLoan"),
        VERIFY_CLIENT_PASS("verifyClientPass"),
        IDENTITY_VALIDATION("identityValidation"),
        NEW_UPOD("newSignUPOD"),
        NEW_CUPS("newSignCUPS"),
        NEW_UPBC("newSignUPBC"),
        UPDATE_UPOD("updateSignUPOD"),
        UPDATE_CUPS("updateSignCUPS"),
        UPDATE_UPBC("updateSignUPBC"),
        /**
         * UNKNOWN holds the empty value and is the fallback of formString; because empty input
         * returns early, the loop never selects it by a match.
         */
        UNKNOWN("");

        public final String value;

        OtpType(String value) {
            this.value = value;
        }

        /**
         * get OtpType from value
         *
         * @param value OtpType value
         * @return OtpType
         */
        public static OtpType formString(String value) {
            // Empty input goes straight to UNKNOWN, without logging.
            if (StringUtil.isEmpty(value)) {
                return UNKNOWN;
            }
            // Linear scan in declaration order that returns the first constant whose value
            // StringUtil.isEqual reports equal to the input.
            for (OtpType type : OtpType.values()) {
                if (StringUtil.isEqual(type.value, value)) {
                    return type;
                }
            }

            // The lookup logs the raw input and falls back to UNKNOWN instead of throwing, so
            // callers have to handle UNKNOWN.
            LogC.e(OtpType.class.getSimpleName(), "Can not cast " + value + " to enum");
            return UNKNOWN;
        }
    }

    /**
     * Same lookup pattern as OtpType, over three named sources plus the UNKNOWN fallback.
     */
    public enum SignSource {
        LOAN("LOAN"),
        COIN("COIN"),
        LITE("LITE"),
        UNKNOWN("");

        public final String value;

        SignSource(String value) {
            this.value = value;
        }

        /**
         * get SignSource from value
         *
         * @param value SignSource value
         * @return SignSource
         */
        public static SignSource formString(String value) {
            if (StringUtil.isEmpty(value)) {
                return UNKNOWN;
            }
            for (SignSource sign : values()) {
                // Only the enum's value is upper-cased before comparison, and the input is passed
                // unchanged; every value here is already upper case, so the conversion leaves it
                // as it is.
                if (StringUtil.isEqual(sign.value.toUpperCase(Locale.ROOT), value)) {
                    return sign;
                }
            }
            LogC.e(SignSource.class.getSimpleName(), "Can not cast " + value + " to enum");
            return UNKNOWN;
        }
    }

    @KeepNotProguard
    public enum SupportedProtocol {
        /**
         * These value strings are what BindCardInfo writes to a Parcel and reads back through
         * formString, so changing one changes both sides of that round trip.
         */
        UPOD("UPOD"),
        UPBC("UPBC"),
        CUPS("CUPS"),
        OLD_UPOD("OLD_UPOD"),
        UNKNOWN("");

        public final String value;

        SupportedProtocol(String value) {
            this.value = value;
        }

        /**
         * get SupportedProtocol from value
         *
         * @param value SupportedProtocol value
         * @return SupportedProtocol
         */
        public static SupportedProtocol formString(String value) {
            // Empty input, including the "" that UNKNOWN writes to a parcel, maps back to UNKNOWN.
            if (StringUtil.isEmpty(value)) {
                return UNKNOWN;
            }
            for (SupportedProtocol protocol : SupportedProtocol.values()) {
                if (StringUtil.isEqual(protocol.value, value)) {
                    return protocol;
                }
            }

            // An unrecognized protocol string becomes UNKNOWN here and is still added to
            // BindCardInfo's list as that constant.
            LogC.e(SupportedProtocol.class.getSimpleName(), "Can not cast " + value + " to enum");
            return UNKNOWN;
        }
    }
}
