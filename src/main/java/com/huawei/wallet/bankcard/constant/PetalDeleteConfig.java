/*
 * Defines the key names in a card delete result (card hash, card info and its signature, channel
 * type, error fields, unbind flag and result data), a channel type value for union cards, two
 * state numbers, and SignInfo, a mutable pair of an info string and its signature.
 */
package com.huawei.wallet.bankcard.constant;

public class PetalDeleteConfig {
    public static final String CARDHASHKEY = "cardHash";
    public static final String CARDINFOKEY = "cardInfo";
    public static final String CARDINFOSIGNKEY = "cardInfoSign";
    public static final String CHANNELTYPEKEY = "channelType";
    public static final String ERRORCODEKEY = "errorCode";
    public static final String ERRORINFOKEY = "errorInfo";
    public static final String ERRORMSGKEY = "errorMsg";
    public static final int STATE_ONE = 1;
    public static final int STATE_ZERO = 0;
    public static final String UNBINDFLAGKEY = "unBindFlag";
    public static final String UNIONCARDTYPE = "WALLET_UNION_CARD";
    public static final String RESULTDATAKEY = "resultData";

    /**
     * Keeps info and sign exactly as given with no check, so either may be null; the fields are
     * public and can also be changed directly.
     */
    public static class SignInfo {
        public String info;
        public String sign;

        public SignInfo(String info, String sign) {
            this.info = info;
            this.sign = sign;
        }

        public String getInfo() {
            return this.info;
        }

        public String getSign() {
            return this.sign;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
