/*
 * Holds the string constants used by coin pay: result JSON keys, server API method names, pay-type
 * names, status values and error code/message pairs. resultCodeMap maps the integer codes 0 to 3
 * from CoinPayReturnCode to the strings "0", "-1", "-2" and "-3". getErrorCodeMap returns that
 * same shared map object, not a copy, so changes made through it are seen by every caller.
 */
package com.huawei.wallet.business.paychange.function.inapppay.common;

import java.util.LinkedHashMap;

public final class CoinPayConstant {
    /**
     * An anonymous LinkedHashMap subclass filled in an instance initializer. Insertion order is
     * kept, so iteration yields keys 0, 1, 2, 3 in that order.
     */
    public static final LinkedHashMap<Integer, String> resultCodeMap = new LinkedHashMap<Integer, String>() {
        // Declared because the anonymous subclass inherits Serializable from LinkedHashMap.
        private static final long serialVersionUID = -3684845300937989836L;

        {
            put(Integer.valueOf(CoinPayReturnCode.intCodeZero), "0");
            put(Integer.valueOf(CoinPayReturnCode.intCodeOne), "-1");
            put(Integer.valueOf(CoinPayReturnCode.intCodeTwo), "-2");
            put(Integer.valueOf(CoinPayReturnCode.intCodeThree), "-3");
        }
    };

    public static final String isSupportIapKey = "is_support_iap";

    public static final String eventName = "CoinPayEvent";

    public static final String resultCodeKey = "resultCode";

    public static final String resultStrKey = "resultStr";

    /**
     * These three keys shape the string built by CoinPayUtil.buildResultStr: an object with
     * errorCode and errorDesc, wrapped in an array stored under errors.
     */
    public static final String errorsKey = "errors";

    public static final String errorCodeKey = "errorCode";

    public static final String errorDescKey = "errorDesc";

    /**
     * Method names of the server APIs for creating, confirming and querying a payment and for
     * querying or setting the pay type.
     */
    public static final String createPayApi = "coin.trade.app.pay.create";

    public static final String queryPayTypeApi = "coin.trade.paytype.query";

    public static final String setPayTypeApi = "coin.trade.paytype.set";

    public static final String confirmPayApi = "coin.trade.app.pay.confirm";

    public static final String queryPayApi = "coin.trade.app.pay.query";

    /**
     * Compared with OrderPayInfo.getPayType in CoinPayUtil.filterMethods and in
     * CoinPayMethodsAdapter.
     */
    public static final String payTypeCoin = "COIN";

    public static final String payTypeBankcard = "BANKCARD";

    public static final String payTypeMfund = "MFUND";

    /**
     * filterMethods compares statusZero with extend5 and keeps a bank card only when the two are
     * equal.
     */
    public static final String statusZero = "0";

    public static final String statusOne = "1";

    public static final String statusTwo = "2";

    public static final String statusThree = "3";

    public static LinkedHashMap<Integer, String> getErrorCodeMap() {
        return resultCodeMap;
    }

    /**
     * Interface fields are implicitly public static final. Each error code is paired with the
     * message declared next to it: pay-flow failures use 21000 to 21011, user cancel 22001 and
     * query timeout 23001.
     */
    public interface CoinPayReturnCode {
        String abnormalAmountCode = "21011";

        String abnormalAmountMessage = "abnormal order payment amount";

        String userCancelCode = "22001";

        String userCancelMessage = "user cancel coin pay";

        String queryTimeoutCode = "23001";

        String queryTimeoutMessage = "cannot query pay result in limited time";

        int intCodeZero = 0;

        int intCodeOne = 1;

        int intCodeTwo = 2;

        int intCodeThree = 3;

        String payFailCode = "21000";

        String payFailMessage = "coin pay fail";

        String startIntentNullCode = "21001";

        String startIntentNullMessage = "start activity intent null";

        String noValidPayMethodCode = "21002";

        String noValidPayMethodMessage = "no valid pay method";

        String emptyPayMethodListCode = "21003";

        String emptyPayMethodListMessage = "pay method list is empty";

        String setPayTypeFailCode = "21004";

        String setPayTypeFailMessage = "set pay type fail";

        String securityInfoFailCode = "21005";

        String securityInfoFailMessage = "query security info fail";

        String verifyPasswordFailCode = "21006";

        String verifyPasswordFailMessage = "verify password fail";

        String confirmPayFailCode = "21007";

        String confirmPayFailMessage = "confirm pay request fail";

        String faceCancelCode = "21008";

        String faceCancelMessage = "user cancel coin pay face authentication";

        String faceFailCode = "21009";

        String faceFailMessage = "coin pay face authentication fail";

        String insufficientFundsCode = "21010";

        String insufficientFundsMessage = "coin pay insufficient funds";
    }

    /**
     * Order type and status strings kept separate from the outer class's statuses, although
     * statuses zero to three share the same values.
     */
    public static final class CoinPayOderStatus {
        public static final String typePay = "PAY";

        public static final String typeRefund = "REFUND";

        public static final String statusZero = "0";

        public static final String statusOne = "1";

        public static final String statusTwo = "2";

        public static final String statusThree = "3";

        public static final String statusFour = "4";

        public static final String statusFive = "5";
    }

}
