/*
 * Groups string keys and int limits into five nested interfaces: control keys, card element keys,
 * length limits, dialog part numbers and keys for passing card data. All are compile-time
 * constants, inlined into each class that reads them.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public final class InputCardNumConstant {

    public interface GetControlKey {
        public static final String CONFIRM_NUMBER = "confirmNumber";
        public static final String NEXT_STEP_TEXT_VIEW = "nextStepTextView";
        public static final String VISA_LAYOUT = "visaLayout";
        public static final String VISA_MORE = "visaMore";
        public static final String VISA_PAN = "visaPan";
    }

    public interface GetKeyElement {
        public static final String ADDRESS1 = "address1";
        public static final String ADDRESS2 = "address2";
        public static final String CITY = "city";
        public static final String COUNTRY = "country";
        public static final String CVV2 = "cvv2";
        public static final String HOLDER_NAME = "holderName";
        /**
         * KEY_COUNT is 9, the number of String keys declared in this interface. It is a separate
         * literal, so adding or removing a key leaves it at 9 unless it is edited too.
         */
        public static final int KEY_COUNT = 9;
        public static final String PROVINCE = "province";
        public static final String VALID_DATE = "validDate";
        public static final String ZIP_CODE = "zipCode";
    }

    public interface GetLengthLimit {
        public static final int LIMIT_100 = 100;
        public static final int LIMIT_140 = 140;
        public static final int LIMIT_16 = 16;
        public static final int LIMIT_2 = 2;
        public static final int LIMIT_24 = 24;
        public static final int LIMIT_3 = 3;
        /**
         * LIMIT_3_B holds the same 3 as LIMIT_3. Because they are separate fields, either one can
         * be changed without affecting the other.
         */
        public static final int LIMIT_3_B = 3;
    }

    public interface GetPartDialog {
        public static final int PART_1 = 1;
        public static final int PART_2 = 2;
    }

    public interface GetPassKey {
        public static final String CARD_INFO_LIST = "cardInfoList";
        public static final String CARD_KEY_LIST = "cardKeyList";
        /**
         * Same text as BankCardCommonConstant.CreditCardRepaymentBundleKey.CARD_NUM, so both
         * fields name one key.
         */
        public static final String CARD_NUM = "cardNum";
        public static final String CARD_TYPE = "cardType";
        public static final String ERROR_TIP_LAYOUT_LIST = "errorTipLayoutList";
        public static final String ISSUER_ID = "issuerId";
        public static final String LENGTH_ID = "lengthId";
        public static final String SPI_MODE = "spiMode";
    }
}
