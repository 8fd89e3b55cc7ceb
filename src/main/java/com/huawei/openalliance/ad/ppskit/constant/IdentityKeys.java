package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 设备身份标识符相关键名常量
 */
public interface IdentityKeys {

    /** UDID键名：udid */
    String UDID_KEY = "udid";

    /** OAID键名：oaidKey */
    String OAID_KEY = "oaidKey";

    /** 键名：dirOaid */
    String DIR_OAID_KEY = "dirOaid";

    /** DS关系评分键名：dsRelationScore */
    String DS_RELATION_SCORE_KEY = "dsRelationScore";

    /** 键名：qryInt */
    String QRY_INT_KEY = "qryInt";

    /** 键名：qryCaSnp */
    String QRY_CA_SNP_KEY = "qryCaSnp";

    /** ADID键名：adid */
    String ADID_KEY = "adid";
}
