/*
 * String keys for the wallet's servers and service classes. The *_TYPE values are service class
 * names that AddressNameMgr.mapServiceName turns into server names, such as BankCard into
 * BANKCARD, and server names like these are what AddressNameMgr.getGrsUrl looks up a url for.
 */
package com.huawei.wallet.commonbase.server.config;

public class AddressConstant {
    /**
     * AddressNameMgr declares its own BANK_CARD, TRANSPORTATION_CARD and WALLET server and type
     * constants with these same values and matches on its own copies, so a value changed here must
     * be changed there too.
     */
    public static final String BANK_CARD_SERVER = "BANKCARD";
    public static final String BANK_CARD_TYPE = "BankCard";
    public static final String CREDIT_CARD_SERVER = "CREDITCARD";

    public static final String EID_CARD_SERVER = "EIDCARD";
    /**
     * Type and server share one value, and mapServiceName maps this type to EID_CARD_SERVER.
     */
    public static final String EID_CARD_TYPE = "EIDCARD";

    public static final String HUAWEI_CARD_CREDIT_CARD_SERVER = "HUAWEICARDCREDITCARD";
    public static final String HUAWEI_CARD_CREDIT_CARD_TYPE = "HuaweiCardCreditCard";
    public static final String HUAWEI_CARD_SERVER = "HUAWEICARD";
    public static final String HUAWEI_CARD_TYPE = "HuaweiCard";

    public static final String INSURANCE_TYPE = "Insurance";

    public static final String PAY_CHANGE_SERVER = "PAYCHANGE";
    public static final String PAY_CHANGE_TYPE = "PayChange";

    public static final String SERVICE_HI_ANALYTIC = "HIANALYTIC";
    public static final String SERVICE_HT_ANALYTIC_NEW = "HTANALYTICNEW";
    public static final String SERVICE_INSURANCE = "INSURANCE";

    public static final String SERVICE_WALLET_LIFE = "WALLETLIFE";
    public static final String SERVICE_WALLET_MALL = "WALLETMALL";
    public static final String SERVICE_WALLET_PASS_AGENT = "WALLETPASSSPAGENT";

    public static final String TRANSPORTATION_CARD_SERVER = "TRANSPORTATIONCARD";
    public static final String TRANSPORTATION_CARD_TYPE = "TransportationCard";

    public static final String VIRTUAL_CARD_SERVER = "VIRTUALCARD";
    public static final String VIRTUAL_CARD_TYPE = "VirtualCard";

    public static final String WALLET_CA_SERVER = "WALLETCA";
    public static final String WALLET_GATEWAY_SERVER = "WALLETGATEWAY";
    public static final String WALLET_GATEWAY_TYPE = "WalletGateway";
    public static final String WALLET_MALL_TYPE = "WalletMall";
    public static final String WALLET_PASS_COMMON_SERVER = "WALLETPASSCOMMON";
    public static final String WALLET_PASS_TRUST_SERVER = "WALLETPASSTRUST";
    public static final String WALLET_PASS_TYPE = "WalletPass";
    public static final String WALLET_SERVER = "WALLET";
    /**
     * mapServiceName sends this type to WALLET_PASS_TRUST_SERVER, not to a server of a matching
     * name.
     */
    public static final String WALLET_TRUSTEESHIP_TYPE = "WalletTrusteeship";
    public static final String WALLET_TYPE = "Wallet";
}
