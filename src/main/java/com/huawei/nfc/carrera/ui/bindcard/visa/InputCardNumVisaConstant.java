/*
 * Shared constants for card-info entry screens: array indexes, a CVV length, and keys for passing
 * data and views between components. The GetPartDialog values are the ones
 * InputCardNumVisaUtil.showInfoDialog accepts in its which argument.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

public abstract class InputCardNumVisaConstant {

    public interface GetKeyElement {
        public static final int INDEX_FIRST = 0;
        public static final int INDEX_LAST = 9;
        public static final int INDEX_SECOND = 1;
    }

    public interface GetLengthLimit {
        /**
         * Matches the three-digit pattern in BindCardInputFragmentUtil.isCvvFormatValid and the 3
         * passed into the CVV tip text in showInfoDialog.
         */
        public static final int CVV_LENGTH = 3;
    }

    public interface GetPassKey {
        public static final String CARD_INFO_LIST_KEY = "cardInfoList";
        public static final String CARD_KEY_LIST_KEY = "cardKeyList";
        public static final String CARD_NUM_KEY = "cardNum";
        public static final String CARD_TYPE_KEY = "cardType";
        public static final String ERROR_TIP_LAYOUT_LIST_KEY = "errorTipLayoutList";
        public static final String ISSUER_ID_KEY = "issuerId";
        public static final String LENGTH_ID_KEY = "lengthId";
        public static final String SPI_MODE_KEY = "spiMode";
    }

    public interface GetControlKey {
        public static final String CONFIRM_NUMBER_KEY = "confirmNumber";
        public static final String NEXT_STEP_KEY = "nextStepTextView";
        public static final String VISA_PAN_KEY = "visaPan";
    }

    public interface GetPartDialog {
        /**
         * A value of 1 makes showInfoDialog show the CVV tip and 2 the date tip; any other value
         * leaves the dialog without a title or body text.
         */
        public static final int DIALOG_CVV = 1;
        public static final int DIALOG_DATE = 2;
    }
}
