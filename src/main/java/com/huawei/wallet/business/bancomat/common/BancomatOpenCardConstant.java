/*
 * Holds string keys, fixed values and enums for Bancomat card provisioning and card management. It
 * has no logic apart from two enums whose toString returns a stored string instead of the constant
 * name.
 */
package com.huawei.wallet.business.bancomat.common;

import androidx.annotation.NonNull;

public class BancomatOpenCardConstant {
    /**
     * These are compile-time constant Strings, so they are inlined into the classes that use them;
     * changing a value means recompiling those classes.
     */
    public static final String ACTION_KEY = "action";
    public static final String APP_INFO_KEY = "bancomatAppInfo";
    public static final String AUTHORIZATION_CODE_KEY = "authorizationCode";
    public static final String BANCOMAT_URL_KEY = "bancomatUrl";
    public static final String BANNER_INFO_KEY = "bancomatBannerInfo";
    public static final String CALLBACK_URL_KEY = "callbackUrl";
    public static final String CARD_INFO_KEY = "bancomatCardInfo";
    public static final String CARD_REFERENCE_ID_KEY = "cardReferenceId";
    public static final String CONVERSATION_ID_KEY = "conversationId";
    public static final String CPS_TYPE = "CPS";
    public static final String CRYPTO_OTP_KEY = "cryptoOTP";
    public static final String DICS_KEY = "bancomatDics";
    public static final String DIGITAL_CARD_ID_KEY = "digitalCardId";
    public static final String ENCRYPTED_CARD_INFO_KEY = "encryptedCardInfo";
    /**
     * String.equals is case-sensitive, so "green" does not match.
     */
    public static final String GREEN_COLOR = "Green";
    public static final String HAS_CONFIRMED_KEY = "hasConfirmed";
    public static final String HUAWEI_SIM_ID = "HUAWEI0SIM";
    public static final String ICS_CARD_NUM_KEY = "icsCardNum";
    /**
     * The prefix ends in an underscore, so appending "X" gives "Bancomat_In_App_Process_X".
     */
    public static final String IN_APP_PROCESS_PREFIX = "Bancomat_In_App_Process_";
    public static final String IS_BACK_UP_KEY = "isBackUp";
    public static final String IS_IN_APP_PROVISIONING_KEY = "isInAppProvisioning";
    public static final String ISSUER_ID_KEY = "issuerId";
    public static final String LICENSE_TYPE_KEY = "licenseType";
    public static final String LICENSE_URL_KEY = "licenseUrl";
    public static final String MSG_ID_KEY = "msgID";
    public static final String MSG_TYPE_KEY = "msgType";
    public static final String NEW_SIGN_TYPE = "HUAWEI_WALLET_NEWSIGN";
    public static final String OLD_SIGN_TYPE = "HUAWEI_WALLET_OLDSIGN";
    public static final String PROVISION_REQUEST_KEY = "provisionRequest";
    public static final String RESP_CODE_KEY = "respCode";
    public static final String RESP_MSG_KEY = "respMsg";
    public static final String SENDER_KEY = "sender";
    /**
     * A two-character string: "0" does not equal it, and neither does an int 0.
     */
    public static final String SUCCESS_CODE = "00";
    public static final String TARGET_CARD_REF_ID_KEY = "targetCardRefId";
    public static final String TNS_NAME = "TNS";
    public static final String VALID_DATE_KEY = "validDate";
    public static final String VERIFY_RESULT_KEY = "verifyResult";
    public static final String YELLOW_COLOR = "Yellow";

    /**
     * For these enums, name() and toString() both return the constant name. ordinal() follows
     * declaration order, so reordering or inserting constants changes any stored ordinal.
     */
    public enum BancomatPushMsg {
        DIGITIZE_CARD,
        DELETE_CARD,
        SUSPEND_CARD,
        RESUME_CARD,
        ACTIVE_CARD,
        UPDATE_TOKEN,
        REPLENISH_KEY,
        TRANSACTION_RECORD
    }

    public enum CardStatus {
        CARD_AVAILABLE,
        CARD_WAITING_FOR_DIGITIZE,
        CARD_DIGITIZED,
        CARD_SUSPEND,
        CARD_DENIED,
        CARD_WAITING_FOR_ACTIVE,
        CARD_NULLIFIED
    }

    public enum DeviceType {
        MOBILE,
        TABLET,
        WATCH,
        KIOSK
    }

    /**
     * toString returns the stored string, e.g. ON_FILE gives "on-file" and READER_MODE gives
     * "readermode". valueOf still expects "ON_FILE", so turning "on-file" back into a constant
     * needs a scan over values().
     */
    public enum InputMethod {
        BANK_APP("bankApp"),
        ON_FILE("on-file"),
        OCR("ocr"),
        READER_MODE("readermode"),
        MANUAL("manual");
        
        /**
         * Set once by the constructor and read only by toString.
         */
        private String inputMethod;

        private InputMethod(String inputMethod) {
            this.inputMethod = inputMethod;
        }

        @Override
        @NonNull
        public String toString() {
            return this.inputMethod;
        }
    }

    /**
     * PLAIN and HTML yield the MIME strings "text/plain" and "text/html", while PNG, PDF and SVG
     * yield strings equal to their constant names.
     */
    public enum ResourceType {
        PNG("PNG"),
        PDF("PDF"),
        PLAIN("text/plain"),
        HTML("text/html"),
        SVG("SVG");
        
        private String type;

        /**
         * Enum constructors are implicitly private, so only the constants above create instances.
         */
        private ResourceType(String type) {
            this.type = type;
        }

        @Override
        @NonNull
        public String toString() {
            return this.type;
        }
    }

    /**
     * SDK_IS_WORKING is separate from the success and failure outcomes, so a check for
     * SDK_OPERATOR_FAILED alone misses it and SDK_OPERATOR_UNSUPPORTED_PUSH_CONTENT.
     */
    public enum SdkOperatorResult {
        SDK_IS_WORKING,
        SDK_OPERATOR_SUCCESS,
        SDK_OPERATOR_FAILED,
        SDK_OPERATOR_UNSUPPORTED_PUSH_CONTENT
    }

    /**
     * Like the other plain enums, these compare by identity, so == and switch work without equals.
     */
    public enum StorageType {
        DEVICE_MEMORY,
        DEVICE_MEMORY_PROTECTED_TPM,
        TEE,
        SE
    }
}
