package com.huawei.wallet.base.hicloud.hianalytics;

/**
 * Values passed to HicloudHiAnalyticsManager: event ids, result texts, result codes, entrance
 * channels and internal error codes.
 */
public class HicloudHianalyticsConstant {

    /**
     * Event ids passed as eventId to buildEvent. reportEventInfo appends ResultCode.FAIL to an id
     * from here to form a failure result, so each id should stay distinct.
     */
    public static class EventID {
        /** hicloud event update server stuct data end */
        public static final String HICLOUD_ENENT_UPDATE_STRUCT_DATA_END = "Wallet_088000";

        /** hicloud event update server stuct data */
        public static final String HICLOUD_ENENT_UPDATE_STRUCT_DATA = "Wallet_088001";

        /** hicloud event delete data */
        public static final String HICLOUD_ENENT_DELETE_DATA = "Wallet_088002";

        /** hicloud event query localId */
        public static final String HICLOUD_ENENT_QUERY_LOCALID = "Wallet_088003";

        /** hicloud event query data by id */
        public static final String HICLOUD_ENENT_DATA_QUERYBY_ID = "Wallet_088004";

        /** hicloud event start update sync result */
        public static final String HICLOUD_ENENT_UPDATE_SYNC_RESULT = "Wallet_088005";

        /** hicloud event sync end */
        public static final String HICLOUD_ENENT_SYNC_END = "Wallet_088006";

        /** hicloud event sync retry max count */
        public static final String HICLOUD_ENENT_SYNC_RETRY_MAX = "Wallet_088007";

        /** hicloud event sync low version */
        public static final String HICLOUD_ENENT_SYNC_LOW_VERSION = "Wallet_088008";

        /** hicloud event restore key factor */
        public static final String HICLOUD_ENENT_RESOTRE_KEY_FACTOR = "Wallet_088009";

        /** hicloud event change secret key */
        public static final String HICLOUD_ENENT_CHANGE_SECRET_KEY = "Wallet_088010";

        /** hicloud event restore write cards */
        public static final String HICLOUD_ENENT_RESTORE_WRITE_CRAD = "Wallet_088011";

        /** hicloud event restore write dncrypt fail */
        public static final String HICLOUD_ENENT_RESTORE_WRITE_DNCRYPT_FAIL = "Wallet_088012";

        /** hicloud event restore write aid fail */
        public static final String HICLOUD_ENENT_RESTORE_WRITE_AID_FAIL = "Wallet_088013";

        /** hicloud event sync recriver start */
        public static final String HICLOUD_ENENT_SYNC_RECRIVER_START = "Wallet_088014";

        /** hicloud event sync recriver stop */
        public static final String HICLOUD_ENENT_SYNC_RECRIVER_STOP = "Wallet_088015";

        /** hicloud event content provider unzip fail */
        public static final String HICLOUD_ENENT_CONTENT_PROVIDER_UNZIP_FAIL = "Wallet_088016";

        /** hicloud event content provider  delete */
        public static final String HICLOUD_ENENT_CONTENT_PROVIDER_DELETE = "Wallet_088017";

        /** hicloud event show state dialog */
        public static final String HICLOUD_ENENT_SHOW_STATE_DIALOG = "Wallet_088018";

        /** hicloud event check open switch off */
        public static final String HICLOUD_ENENT_SYNC_CHECK_OPEN_SWITCH_OFF = "Wallet_088019";

        /** hicloud event check version low */
        public static final String HICLOUD_ENENT_SYNC_VERSION_LOW = "Wallet_088020";

        /** hicloud event change secret key state */
        public static final String HICLOUD_ENENT_CHANGE_SCRECT_KEY_STATE = "Wallet_088021";

        /** hicloud event sync fail by TA or imei */
        public static final String HICLOUD_ENENT_SYNC_FAIL_BY_TA_OR_IMEI = "Wallet_088022";
    }

    /**
     * Texts passed as eventResultDes to reportEventInfo. Most EventID entries have a match here,
     * under the same name with DES in place of ENENT.
     */
    public static class EventResultDes {
        /** hicloud event update server stuct data end */
        public static final String HICLOUD_DES_UPDATE_STRUCT_DATA_END = "hicloud des update struct data end";

        /** hicloud event update server stuct data */
        public static final String HICLOUD_DES_UPDATE_STRUCT_DATA = "hicloud des update struct data";

        /** hicloud event delete data */
        public static final String HICLOUD_DES_DELETE_DATA = "hicloud des delete data";

        /** hicloud event query localId */
        public static final String HICLOUD_DES_QUERY_LOCALID = "hicloud des query localId";

        /** hicloud event query data by id */
        public static final String HICLOUD_DES_DATA_QUERYBY_ID = "hicloud des data query by id";

        /** hicloud event start update sync result */
        public static final String HICLOUD_DES_UPDATE_SYNC_RESULT = "hicloud des update sunc result";

        /** hicloud event sync end */
        public static final String HICLOUD_DES_SYNC_END = "hicloud des sync end";

        /** hicloud event sync retry max count */
        public static final String HICLOUD_DES_SYNC_RETRY_MAX = "hicloud des sync retry max";

        /** hicloud event sync low version */
        public static final String HICLOUD_DES_SYNC_LOW_VERSION = "hicloud des sync low version";

        /** hicloud event restore key factor */
        public static final String HICLOUD_DES_RESTORE_KEY_FACTOR = "hicloud des restore key factor";

        /** hicloud event change secret key */
        public static final String HICLOUD_DES_CHANGE_SECRET_KEY = "hicloud des change secret key";

        /** hicloud event restore write cards */
        public static final String HICLOUD_DES_RESTORE_WRITE_CARD = "hicloud des restore write card";

        /** hicloud event restore write dncrypt fail */
        public static final String HICLOUD_DES_RESTORE_WRITE_CRAD_DNCRYPT_FAIL = "hicloud des restore write card dncrypt fail";

        /** hicloud event restore write aid fail */
        public static final String HICLOUD_DES_RESTORE_WRITE_CRAD_AID_FAIL = "hicloud des restore write card aid fail";

        /** hicloud event sync recriver start */
        public static final String HICLOUD_DES_SYNC_RECRIVER_START = "hicloud des sync recriver start";

        /** hicloud event sync recriver stop */
        public static final String HICLOUD_DES_SYNC_RECRIVER_STOP = "hicloud des sync recriver stop";

        /** hicloud event content provider unzip fail */
        public static final String HICLOUD_DES_CONTENT_PROVIDER_UNZIP_FAIL = "hicloud des content provider unzip fail";

        /** hicloud event content provider  delete */
        public static final String HICLOUD_DES_CONTENT_PROVIDER_DELETE = "hicloud des content provider delete";

        /** hicloud event show state dialog */
        public static final String HICLOUD_DES_SHOW_STATE_DIALOG = "hicloud des show state dialog";

        /** hicloud event check open switch off */
        public static final String HICLOUD_DES_SYNC_CHECK_OPEN_SWITCH_OFF = "hicloud des sync check open switch off";

        /** hicloud event check version low */
        public static final String HICLOUD_DES_SYNC_VERSION_LOW = "hicloud des sync check low version";

        /** hicloud event change secret key state */
        public static final String HICLOUD_DES_CHANGE_SCRECT_KEY_STATE = "hicloud des change screct key state";
    }

    /**
     * Values for the code and sceneResult arguments of reportEventInfo. "0", "001" and "002" are
     * event codes; "-1" and "-2" are scene results.
     */
    public static class ResultCode {
        /**
         * This is the only code for which reportEventInfo keeps the caller's sceneResult.
         */
        public static final String SUCCESS = "0";

        /**
         * This is the same suffix reportEventInfo appends to the event id when the code is empty
         * or sceneResult is "-1".
         */
        public static final String FAIL = "001";

        public static final String CANCEL = "002";

        /**
         * As a sceneResult, this forces the failure result even when the code is "0". Any code
         * other than "0" also sets the scene result to this value.
         */
        public static final String SCENE_FAIL = "-1";

        /**
         * reportEventInfo keeps this only when the code is "0". With any other code it becomes
         * "-1".
         */
        public static final String SCENE_CANCEL = "-2";
    }

    /**
     * Values for the entranceChannel argument of buildEvent, telling the two start points apart.
     */
    public static class EntranceChannel {
        public static final int FROM_MAINACTIVITY = 10;

        public static final int FROM_OPENAPI = 20;
    }

    /**
     * Values for the internalErrcode argument of reportEventInfo: 2000 for success and 8801 to
     * 8807 for the failure cases below.
     */
    public static class InternalCode {
        /**
         * This is reported with ResultCode.SUCCESS; the 88xx codes go with failure reports.
         */
        public static final int IN_SUCCESS = 2000;

        /** hicloud internal code restore key factor */
        public static final int HICLOUD_RESTORE_KEY_FACTOR = 8801;

        /** hicloud internal code restore write dncrypt fail */
        public static final int HICLOUD_RESTORE_WRITE_CRAD_DNCRYPT_FAIL = 8802;

        /** hicloud internal code restore write aid fail */
        public static final int HICLOUD_RESTORE_WRITE_CRAD_AID_FAIL = 8803;

        /** hicloud internal code content provider unzip fail */
        public static final int HICLOUD_RESTORE_CONTENT_PROVIDER_UNZIP_FAIL = 8804;

        /** hicloud internal code check open switch off */
        public static final int HICLOUD_RESTORE_SYNC_CHECK_OPEN_SWITCH_OFF = 8805;

        /** hicloud internal code check version low */
        public static final int HICLOUD_RESTORE_SYNC_VERSION_LOW = 8806;

        /** hicloud internal code change secret key state */
        public static final int HICLOUD_CHANGE_SCRECT_KEY_STATE = 8807;
    }
}
