package com.huawei.nfc.carrera.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The outer class is final and carries only static members, so it works as a namespace: callers
 * write DataModel.SomeColumns.field. Each nested class is loaded and initialized on its own, so
 * touching one table's URI does not parse the URIs of the other tables.
 */
public final class DataModel {
    /**
     * Authority text shared by the content URIs. Only RFConfInfoColumns builds its URI from this
     * field; every other class that parses a URI repeats the same authority text literally, so
     * changing this value alone moves only that one URI. Inside nested classes that declare their
     * own field named packageName, the simple name means that column string, not this field.
     */
    public static final String packageName = "com.huawei.wallet.nfc.carrera";

    /**
     * Column keys for one transaction-list table. This is the only nested class that also declares
     * an upper-case TABLE_NAME. Like every String field here, its values are compile-time
     * constants that the Java compiler copies into calling classes, so a changed value reaches
     * callers only when they are recompiled as well.
     */
    public static final class BancomatTransactionInfoColumns implements BaseColumns {
        public static final String amount = "amount";
        /**
         * Uri.parse runs when this nested class is initialized. Reading a String constant such as
         * tableName does not trigger that step, because the compiler inlines the value. The first
         * read of contentUri does trigger it, and later reads return the same Uri object.
         */
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_bancomat_transaction_list");
        public static final String currencyCode = "currencyCode";
        public static final String digitalCardId = "digitalCardId";
        public static final String displayAmount = "displayAmount";
        public static final String hasReported = "hasReported";
        public static final String merchantName = "merchantName";
        public static final String merchantPostalCode = "merchantPostalCode";
        public static final String merchantType = "merchantType";
        public static final String tableName = "t_bancomat_transaction_list";
        /**
         * Second name for tableName with the same text. Code written against either spelling
         * reaches the same table, so a rename only needs the one literal above.
         */
        public static final String TABLE_NAME = tableName;
        public static final String transactionDate = "transactionDate";
        public static final String transactionId = "transactionId";
        public static final String transactionStatus = "transactionStatus";
        public static final String transactionType = "transactionType";
    }

    /**
     * Column keys for the issuer table behind this URI. Several stored strings differ in letter
     * case from their Java names: the ones for advertisementId and issuerId end in a lower-case
     * "id", and the one for componentSn ends in upper-case "SN". Any hand-written query text must
     * therefore copy the string values, not the field names.
     */
    public static final class BusCardDetaiInfoColumns implements BaseColumns {
        public static final String advertisementId = "advertisementid";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_nfc_issuerinfo");
        public static final String componentFlag = "componentFlag";
        public static final String componentSn = "componentSN";
        public static final String componentType = "componentType";
        public static final String functionName = "functionName";
        public static final String issuerId = "issuerid";
        public static final String name = "name";
        public static final String pictureUrl = "pictureURL";
        public static final String tableName = "t_nfc_issuerinfo";
        public static final String themePictureUrl = "themePictureURL";
        public static final String timestamp = "timestamp";
    }

    /**
     * Column keys for a function-configuration table. The class declares its own "id" column next
     * to BaseColumns._ID ("_id"). These are two different names, so code that reads the row key
     * must pick the one the table actually fills. displaySeq is stored as "displaySEQ", with an
     * upper-case suffix.
     */
    public static final class BusCardFunctionConfigColumns implements BaseColumns {
        public static final String acctId = "acctId";
        public static final String action = "action";
        public static final String category = "category";
        public static final String classId = "classId";
        public static final String className = "className";
        public static final String clientVersion = "clientVersion";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_function_config");
        public static final String defaultSetting = "defaultSetting";
        public static final String displaySeq = "displaySEQ";
        public static final String emuiVersion = "emuiVersion";
        public static final String extAttr = "extAttr";
        public static final String icon = "icon";
        /**
         * A plain "id" column, separate from the inherited _ID; the two are not interchangeable in
         * a projection or a selection.
         */
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String itemId = "itemId";
        public static final String lastModified = "lastModified";
        public static final String remark = "remark";
        public static final String supportType = "supportType";
        public static final String tableName = "t_trans_function_config";
        public static final String title = "title";
        public static final String tips = "tips";
        public static final String url = "url";
    }

    /**
     * Column keys for a group-configuration table. The stored strings for parentGroupId and
     * productGroupId end in a lower-case "id". The same "productGroupid" string is also declared
     * by CardProductInfoColumns.productGroupId, so both tables use one identical column name for
     * that key.
     */
    public static final class BusCardGroupColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_nfc_group_config");
        public static final String groupTag = "groupTag";
        public static final String parentGroupId = "parentGroupid";
        public static final String productGroupDesc = "productGroupDesc";
        public static final String productGroupId = "productGroupid";
        public static final String productGroupName = "productGroupName";
        public static final String productGroupType = "productGroupType";
        public static final String sn = "sn";
        public static final String subCardDescription = "subCardDescription";
        public static final String tableName = "t_nfc_group_config";
        public static final String timestamp = "timestamp";
        public static final String url = "url";
    }

    /**
     * Constants for an issuer-extra table. Its name lacks the "Columns" suffix that most siblings
     * carry, but it is used the same way: tableName and the column strings for SQL, and contentUri
     * for provider calls. It also declares a plain "id" column alongside the inherited _ID.
     */
    public static final class BusCardIssuerExtra implements BaseColumns {
        public static final String attrCode = "attrCode";
        public static final String attrValue = "attrValue";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_bus_card_issuer_extra");
        public static final String dataType = "dataType";
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String tableName = "t_bus_card_issuer_extra";
    }

    /**
     * Column keys for a table that holds operation-failure entries. It shares eight column strings
     * with BusCardRechargeFailColumns: address, buttonType, id, isTwoStage, issuerId, reason,
     * suggestNew and tips. Code that copies rows between the two tables can therefore reuse those
     * names, but analyzeDesc, isFreeCard and solution exist only here.
     */
    public static final class BusCardOperationFailColumns implements BaseColumns {
        public static final String address = "address";
        public static final String analyzeDesc = "analyzeDesc";
        public static final String buttonType = "buttonType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_operation_fail");
        public static final String id = "id";
        /**
         * Stored in all lower case as "isfreecard", unlike the camel-case Java name, so a raw
         * query must spell it that way.
         */
        public static final String isFreeCard = "isfreecard";
        public static final String isTwoStage = "isTwoStage";
        public static final String issuerId = "issuerId";
        public static final String reason = "reason";
        public static final String solution = "solution";
        public static final String suggestNew = "suggestNew";
        public static final String tableName = "t_trans_operation_fail";
        public static final String tips = "tips";
    }

    /**
     * Column keys for a recharge-failure table. Its layout mirrors BusCardOperationFailColumns in
     * the eight shared names. In place of that table's analyzeDesc, isfreecard and solution, it
     * has detail, orderNo and suggest, so a change to one layout does not carry over to the other
     * by itself.
     */
    public static final class BusCardRechargeFailColumns implements BaseColumns {
        public static final String address = "address";
        public static final String buttonType = "buttonType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_recharge_fail");
        public static final String detail = "detail";
        public static final String id = "id";
        public static final String isTwoStage = "isTwoStage";
        public static final String issuerId = "issuerId";
        public static final String orderNo = "orderNo";
        public static final String reason = "reason";
        public static final String suggest = "suggest";
        public static final String suggestNew = "suggestNew";
        public static final String tableName = "t_trans_recharge_fail";
        public static final String tips = "tips";
    }

    /**
     * Column keys for an order table whose name carries no "t_" prefix. Apart from the inherited
     * _ID and _COUNT, it exposes only a snake-case "reference_id" and a "timestamp" column.
     */
    public static final class CardOrderColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/card_order_info");
        public static final String referenceId = "reference_id";
        public static final String tableName = "card_order_info";
        public static final String timestamp = "timestamp";
    }

    /**
     * Column keys for a product table that mixes naming styles. Most columns are snake case
     * ("card_desc", "issuer_id", "product_id"), while groupProductId stays camel case and
     * productGroupId is stored as "productGroupid". It also has six numbered reserved columns,
     * reserved_1 through reserved_6, plus a separate "reserved_info".
     */
    public static final class CardProductInfoColumns implements BaseColumns {
        public static final String area = "area";
        public static final String cardDesc = "card_desc";
        public static final String cardType = "card_type";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/card_product_info");
        public static final String description = "description";
        public static final String fontColor = "font_color";
        public static final String groupProductId = "groupProductId";
        public static final String issuerId = "issuer_id";
        public static final String mktInfo = "mkt_info";
        public static final String name = "name";
        public static final String picUrl = "pic_url";
        public static final String productGroupId = "productGroupid";
        public static final String productId = "product_id";
        /**
         * First of six numbered reserved columns. Their strings follow the pattern "reserved_"
         * plus a digit, 1 to 6, and none of them is the same as the reservedInfo column below.
         */
        public static final String reserved1 = "reserved_1";
        public static final String reserved2 = "reserved_2";
        public static final String reserved3 = "reserved_3";
        public static final String reserved4 = "reserved_4";
        public static final String reserved5 = "reserved_5";
        public static final String reserved6 = "reserved_6";
        public static final String reservedInfo = "reserved_info";
        public static final String tableName = "card_product_info";
        public static final String timestamp = "timestamp";
        public static final String version = "version";
    }

    /**
     * Column keys for a card-service template table. Besides its own "id" column, it has a
     * cardType key and four service columns: butlerService, mainService, resultService and
     * swipeService.
     */
    public static final class CardServiceTemplateColumns implements BaseColumns {
        public static final String butlerService = "butlerService";
        public static final String cardType = "cardType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/card_service_template");
        public static final String id = "id";
        public static final String mainService = "mainService";
        public static final String resultService = "resultService";
        public static final String swipeService = "swipeService";
        public static final String tableName = "card_service_template";
    }

    /**
     * Column keys for a card table whose row identity is held in "keyId". It also keeps the
     * timestamp columns createTime and updateTime, and an iconHash.
     */
    public static final class ChinaGoBankCardColumns implements BaseColumns {
        public static final String cardUrl = "cardUrl";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_china_go_card_info");
        public static final String createTime = "createTime";
        public static final String iconHash = "iconHash";
        public static final String keyId = "keyId";
        public static final String openingStatus = "openingStatus";
        public static final String tableName = "t_china_go_card_info";
        public static final String updateTime = "updateTime";
    }

    /**
     * Column keys for a transaction-list table. It keeps amount and totalAmount as two separate
     * columns. The field refreId is stored as the identical string "refreId", so the name in code
     * and in the table match exactly.
     */
    public static final class ChinaTransactionInfoColumns implements BaseColumns {
        public static final String amount = "amount";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_chinatransaction_list");
        public static final String currencyCode = "currencyCode";
        public static final String merchantName = "merchantName";
        public static final String orderNo = "orderNo";
        public static final String refreId = "refreId";
        public static final String tableName = "t_chinatransaction_list";
        public static final String tokenId = "tokenId";
        public static final String totalAmount = "totalAmount";
        public static final String transDate = "transDate";
        public static final String transType = "transType";
    }

    /**
     * Column keys for a table of collected personal-information entries. It holds both a plain
     * "id" column and the inherited _ID. The alreadyUpload column sits next to contentHash,
     * timestamp and the usage fields.
     */
    public static final class CollectedPersonalInfoColumns implements BaseColumns {
        public static final String alreadyUpload = "alreadyUpload";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/collected_personal_info");
        public static final String contentHash = "contentHash";
        public static final String dataGroup = "dataGroup";
        public static final String dataType = "dataType";
        public static final String extra = "extra";
        public static final String id = "id";
        public static final String tableName = "collected_personal_info";
        public static final String timestamp = "timestamp";
        public static final String usageContent = "usageContent";
        public static final String usagePurpose = "usagePurpose";
        public static final String usageScene = "usageScene";
        public static final String userId = "userId";
    }

    /**
     * Column keys for a bank table. This class declares its own packageName, which hides
     * DataModel.packageName inside the class body. Any code added here that needs the authority
     * must write DataModel.packageName in full, or it will get the column string "packageName"
     * instead.
     */
    public static final class CreditCardBankInfoColumns implements BaseColumns {
        public static final String bankId = "bankid";
        public static final String brief = "brief";
        public static final String clientVersion = "clientVersion";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_ws_creditcard");
        public static final String logo = "logo";
        public static final String name = "name";
        public static final String order1 = "order1";
        /**
         * Column string that hides the outer authority constant within this class. Outside the
         * class, callers reach it as CreditCardBankInfoColumns.packageName.
         */
        public static final String packageName = "packageName";
        public static final String reservedInfo = "reserved_info";
        public static final String status = "status";
        public static final String tableName = "t_ws_creditcard";
        public static final String updateTime = "updateTime";
        public static final String url = "url";
    }

    /**
     * Column keys for the bank-card table. Most stored strings are snake case (card_status,
     * dpan_digest, fpan_four, issuer_id, product_id), while others such as appletVersion,
     * hceSdkTokenId and metaDataModTime stay camel case. provisionedTokenId is stored as
     * "provisionedTokenID" and termsAndConditionsId as "termsAndConditionsID", with an upper-case
     * suffix.
     */
    public static final class DBBankCardInfo implements BaseColumns {
        public static final String aid = "aid";
        public static final String appletVersion = "appletVersion";
        public static final String cardCategory = "cardCategory";
        public static final String cardStatus = "card_status";
        public static final String cardType = "card_type";
        public static final String cardGroupType = "card_group_type";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/bank_card_info");
        public static final String dpanDigest = "dpan_digest";
        public static final String dpanFour = "dpan_four";
        public static final String fpanDigest = "fpan_digest";
        public static final String fpanFour = "fpan_four";
        public static final String hceSdkTokenId = "hceSdkTokenId";
        public static final String idvMethodList = "idvMethodList";
        public static final String isDefaultCard = "is_default_card";
        public static final String isInAppCard = "isInAppCard";
        public static final String isNewApplet = "is_new_applet";
        public static final String isOpenQrCode = "isOpenQrCode";
        public static final String isUpdateToken = "isUpdateToken";
        public static final String issuerId = "issuer_id";
        public static final String metaDataModTime = "metaDataModTime";
        public static final String productId = "product_id";
        public static final String provisionedTokenId = "provisionedTokenID";
        public static final String statusUpdateTime = "status_update_time";
        public static final String tableName = "bank_card_info";
        public static final String termsAndConditionsId = "termsAndConditionsID";
        public static final String tsp = "tsp";
        public static final String zapperCardAlias = "zapperCardAlias";
        public static final String zapperCardSafeCode = "zapperCardSafeCode";
    }

    /**
     * Column keys for the combination bank-card table. Unlike DBBankCardInfo, every column string
     * here is camel case and matches its Java name exactly. For example, bankIssuerId maps to
     * "bankIssuerId", so the two card tables cannot share one naming rule.
     */
    public static final class DBCombinationBankCardInfo implements BaseColumns {
        public static final String bankIssuerId = "bankIssuerId";
        public static final String bankName = "bankName";
        public static final String bindChannelListJson = "bindChannelListJson";
        public static final String bindExtraCardInfoListJson = "bindExtraCardInfoListJson";
        public static final String bindType = "bindType";
        public static final String cardRefId = "cardRefId";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/combination_bank_card_info");
        public static final String deletingRefId = "deletingRefId";
        public static final String fullCardNumFlag = "fullCardNumFlag";
        public static final String hwMPanId = "hwMPanId";
        public static final String limitSingleTrans = "limitSingleTrans";
        public static final String limitSumDay = "limitSumDay";
        public static final String qrTokenId = "qrTokenId";
        public static final String source = "source";
        public static final String sourceBindId = "sourceBindId";
        public static final String tableName = "combination_bank_card_info";
        public static final String tokenTwoIssuerId = "tokenTwoIssuerId";
        public static final String walletCardId = "walletCardId";
        public static final String huaweiPayStatus = "huaweiPayStatus";
        public static final String petalPayStatus = "petalPayStatus";
    }

    /**
     * Column keys for an account-balance table. It offers the URI under two names. CONTENT_URI is
     * assigned from contentUri, so both fields point to one Uri object rather than to two separate
     * parses.
     */
    public static final class EuropeOpenBankAccountBalanceColumns implements BaseColumns {
        public static final String accountId = "account_id";
        public static final String amount = "amount";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_europe_bank_account_balance");
        /**
         * Holds the same reference as contentUri, so an identity check (==) or an equals check
         * between the two both succeed. Only one parse happens when the class initializes.
         */
        public static final Uri CONTENT_URI = contentUri;
        public static final String currency = "currency";
        public static final String id = "id";
        public static final String tableName = "t_europe_bank_account_balance";
        public static final String type = "type";
    }

    /**
     * Column keys for an account table, all in snake case (account_iban, bank_id, tpp_id and so
     * on). Like the balance table above, it exposes the URI both as contentUri and as an
     * upper-case alias that refers to the same object.
     */
    public static final class EuropeOpenBankAccountColumns implements BaseColumns {
        public static final String accessTokenId = "access_token_id";
        public static final String accountAliasName = "account_alias_name";
        public static final String accountBban = "account_bban";
        public static final String accountIban = "account_iban";
        public static final String accountId = "account_id";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_europe_bank_account");
        /**
         * Alias of contentUri, initialized after it because static fields are set in textual
         * order. Reading it therefore never sees null.
         */
        public static final Uri CONTENT_URI = contentUri;
        public static final String bankName = "bank_name";
        public static final String bankLogo = "bank_logo";
        public static final String bankId = "bank_id";
        public static final String currencyCode = "currency_code";
        public static final String isDefaultAccount = "is_default_account";
        public static final String sortCode = "sort_code";
        public static final String tableName = "t_europe_bank_account";
        public static final String tppId = "tpp_id";
    }

    /**
     * Column keys for an account-token table with only access_token and token_id beyond the
     * inherited columns. Unlike its two sibling account tables, it offers no upper-case
     * CONTENT_URI alias, so callers must use contentUri.
     */
    public static final class EuropeOpenBankAccountTokenColumns implements BaseColumns {
        public static final String accessToken = "access_token";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_europe_bank_account_token");
        public static final String tableName = "t_europe_bank_account_token";
        public static final String tokenId = "token_id";
    }

    /**
     * Column keys for an event table. commonInfo is stored in lower case as "commoninfo", while
     * clientId, clientVersion and curTime keep camel case. The snake-case "reserved_info" appears
     * here as in several other tables.
     */
    public static final class EventColumns implements BaseColumns {
        public static final String clientId = "clientId";
        public static final String clientVersion = "clientVersion";
        public static final String commonInfo = "commoninfo";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_server_event");
        public static final String curTime = "curTime";
        public static final String event = "event";
        public static final String reservedInfo = "reserved_info";
        public static final String tableName = "t_server_event";
        public static final String terminal = "terminal";
    }

    /**
     * Column keys for a search table with an id, a value and a timeStamp. The table string is used
     * as written both in tableName and in the URI path, so lookups must use these constants and
     * not a retyped name.
     */
    public static final class FusionSearchColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_funsion_search");
        public static final String id = "id";
        public static final String tableName = "t_trans_funsion_search";
        public static final String timeStamp = "timeStamp";
        public static final String value = "value";
    }

    /**
     * Column keys for a card-configuration table. The short fields adf1, adf2, adf3, fci and
     * cplc-like names are kept as written. The table also stores recommandIssuerId and a plural
     * "timeStamps" column, whose string differs from the singular "timeStamp" used by some other
     * tables.
     */
    public static final class GetPhysicalcardConfigColumns implements BaseColumns {
        public static final String adf1 = "adf1";
        public static final String adf2 = "adf2";
        public static final String adf3 = "adf3";
        public static final String cardArtUrl = "cardArtUrl";
        public static final String cardName = "cardName";
        public static final String cardType = "cardType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_get_physical_card_config");
        public static final String fci = "fci";
        public static final String historical = "historical";
        public static final String issuerId = "issuerId";
        public static final String operations = "operations";
        public static final String physicalCardId = "physicalCardId";
        public static final String recommandIssuerId = "recommandIssuerId";
        public static final String tableName = "t_get_physical_card_config";
        public static final String timeStamps = "timeStamps";
    }

    /**
     * Column keys for an HCI record table. JdRecordsColumns takes its CONTENT_URI straight from
     * contentUri here, so editing this URI also changes what that class exposes.
     */
    public static final class HciReportRecordsColumns implements BaseColumns {
        public static final String aid = "aid";
        public static final String cardNoHash = "cardNoHash";
        /**
         * Read by JdRecordsColumns during its own initialization. Referencing this field there
         * first initializes this class, so the value it copies is never null.
         */
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/hci_records");
        public static final String data = "data";
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String tableName = "hci_records";
    }

    /**
     * Column keys for a list table. Like CreditCardBankInfoColumns, it declares a packageName
     * column that hides DataModel.packageName within this class body. Code added here that needs
     * the authority must qualify it with the outer class name.
     */
    public static final class HwPayMallListInfoColumns implements BaseColumns {
        public static final String appHash = "appHash";
        public static final String appName = "appName";
        public static final String category = "category";
        public static final String clientVersion = "clientVersion";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_hwpaymall_list");
        public static final String displayIndex = "displayIndex";
        public static final String merId = "merId";
        public static final String merLogo = "merLogo";
        public static final String merName = "merName";
        /**
         * Column string "packageName"; within this class the simple name refers to it, not to the
         * authority constant.
         */
        public static final String packageName = "packageName";
        public static final String promotionDesc = "promotionDesc";
        public static final String redirectType = "redirectType";
        public static final String redirectUrl = "redirectUrl";
        public static final String tableName = "t_hwpaymall_list";
    }

    /**
     * Column keys for the issuer table, almost entirely in snake case. For example,
     * qrcodeNotSupportCardType is stored as "qrcode_not_support_cardtype" and debitCallcenterNum
     * as "debit_callcenter_num". These strings do not follow a single word-splitting rule, so each
     * must be copied exactly.
     */
    public static final class IssuerInfoColumns implements BaseColumns {
        public static final String appInfo = "app_info";
        public static final String cardSize = "card_size";
        public static final String cityCode = "city_code";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/issuer_info");
        public static final String contactNum = "contact_num";
        public static final String creditCallCenterNum = "credit_call_center_num";
        public static final String creditTcurl = "credit_tcurl";
        public static final String creditWebsiteUrl = "credit_website_url";
        public static final String debitCallcenterNum = "debit_callcenter_num";
        public static final String debitTcurl = "debit_tcurl";
        public static final String debitWebsiteUrl = "debit_website_url";
        public static final String description = "description";
        public static final String groupType = "group_type";
        public static final String inputFree = "input_free";
        public static final String issuerId = "issuer_id";
        public static final String issuerType = "issuer_type";
        public static final String logoUrl = "logo_url";
        public static final String mode = "mode";
        public static final String name = "name";
        public static final String payType = "pay_type";
        public static final String privacyPolicyUrl = "privacy_policy_url";
        /**
         * The stored string joins "cardtype" as one word, while supportCardType below is stored as
         * "support_card_type". A query that guesses the spelling from the Java name will miss this
         * column.
         */
        public static final String qrcodeNotSupportCardType = "qrcode_not_support_cardtype";
        public static final String reservedInfo = "reserved_info";
        public static final String sn = "sn";
        public static final String subCardDescription = "sub_card_description";
        public static final String subCardTags = "sub_card_tags";
        public static final String supportCardType = "support_card_type";
        public static final String tableName = "issuer_info";
        public static final String termsAndConditionsUrl = "terms_and_conditions_url";
        public static final String timestamp = "timestamp";
        public static final String walletVersion = "wallet_version";
    }

    /**
     * Column keys for a list table. It has numbered tag columns (briefTag1 to briefTag3,
     * promotionTag1 and promotionTag2), the snake-case "reserved_info", and an "order1" column
     * whose string is also used by CreditCardBankInfoColumns and QuickPayInfoColumns.
     */
    public static final class LoanListInfoColumns implements BaseColumns {
        public static final String actions = "actions";
        public static final String briefTag1 = "briefTag1";
        public static final String briefTag2 = "briefTag2";
        public static final String briefTag3 = "briefTag3";
        public static final String clientVersion = "clientVersion";
        public static final String companyId = "companyId";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_loan_list");
        public static final String jsApiScope = "jsApiScope";
        public static final String logo = "logo";
        public static final String maxAmount = "maxAmount";
        public static final String name = "name";
        public static final String order1 = "order1";
        public static final String promotionTag1 = "promotionTag1";
        public static final String promotionTag2 = "promotionTag2";
        public static final String quantity = "quantity";
        public static final String reservedInfo = "reserved_info";
        public static final String stars = "stars";
        public static final String status = "status";
        public static final String tableName = "t_loan_list";
        public static final String terminals = "terminals";
        public static final String updateTime = "updateTime";
        public static final String url = "url";
    }

    /**
     * Column keys for a table of language-specific content, keyed by its own "id" plus "language".
     * A "timestamp" column sits beside the content.
     */
    public static final class MultiLangContentsColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/multi_lang_contents");
        public static final String content = "content";
        public static final String id = "id";
        public static final String language = "language";
        public static final String tableName = "multi_lang_contents";
        public static final String timestamp = "timestamp";
    }

    /**
     * Column keys for a station table. This class and three others (ReceiveCodeColumns,
     * ReceiveCodeRecordsColumns and StationInfoColumns) are not declared final, so a subclass
     * would inherit these constants. Since they are static, the subclass would only add another
     * qualified name for the same values.
     */
    public static class MetroStationColumns implements BaseColumns {
        public static final String abbr = "abbr";
        public static final String beId = "beId";
        public static final String beName = "beName";
        public static final String beNameAbbre = "beNameAbbre";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_metro_station_info");
        public static final String language = "language";
        public static final String locationId = "locationId";
        public static final String name = "name";
        public static final String spCode = "spCode";
        public static final String tableName = "t_metro_station_info";
        public static final String uafcMember = "uafcMember";
    }

    /**
     * Column keys for a pass-card table. It holds passId, passType, srcPassType, readerId, status
     * and isDefault next to the aid column, all stored in the same spelling as their Java names.
     */
    public static final class NfcPassCardInfoColumns implements BaseColumns {
        public static final String aid = "aid";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/nfc_pass_card_info");
        public static final String isDefault = "isDefault";
        public static final String passId = "passId";
        public static final String passType = "passType";
        public static final String readerId = "readerId";
        public static final String srcPassType = "srcPassType";
        public static final String status = "status";
        public static final String tableName = "nfc_pass_card_info";
    }

    /**
     * Column keys for a ticket-record table with only issuerId and ticketInfo beyond the inherited
     * columns.
     */
    public static final class NolTicketRecordsColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/nol_ticket_records");
        public static final String issuerId = "issuerId";
        public static final String tableName = "nol_ticket_records";
        public static final String ticketInfo = "ticketInfo";
    }

    /**
     * Column keys for a table of read card data, keyed by cardNumHash. It also stores cardName,
     * cardData and a timestamp.
     */
    public static final class NfcReadBusCardInfoColumns implements BaseColumns {
        public static final String cardData = "cardData";
        public static final String cardName = "cardName";
        public static final String cardNumHash = "cardNumHash";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/nfc_read_buscard_info");
        public static final String tableName = "nfc_read_buscard_info";
        public static final String timestamp = "timestamp";
    }

    /**
     * Column keys for a balance-record table. Its aid, cardNoHash, id and issuerId strings are the
     * same as in HciReportRecordsColumns, so the two tables share those column names.
     */
    public static final class SwipeCardBalanceRecordsColumns implements BaseColumns {
        public static final String aid = "aid";
        public static final String balance = "balance";
        public static final String cardNoHash = "cardNoHash";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/swipe_card_records");
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String reserved = "reserved";
        public static final String tableName = "swipe_card_records";
    }

    /**
     * Column keys for a list table that mixes lower-case strings ("apphash_info", "appname",
     * "bankid", "versioncode") with camel-case ones (clientVersion, companyType, flushProductId).
     * It also declares its own packageName, which hides DataModel.packageName inside this class.
     */
    public static final class QuickPayInfoColumns implements BaseColumns {
        public static final String appHashInfo = "apphash_info";
        public static final String appName = "appname";
        public static final String bankId = "bankid";
        public static final String brief = "brief";
        public static final String clientVersion = "clientVersion";
        public static final String companyType = "companyType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_ws_quickpaycard");
        public static final String detailUrl = "detailUrl";
        public static final String issuerId = "issuerId";
        public static final String flushProductId = "flushProductId";
        public static final String logo = "logo";
        public static final String name = "name";
        public static final String order1 = "order1";
        /**
         * Column string "packageName"; inside this nested class it takes precedence over the outer
         * authority constant of the same simple name.
         */
        public static final String packageName = "packageName";
        public static final String productIds = "productIds";
        public static final String reservedInfo = "reserved_info";
        public static final String status = "status";
        public static final String tableName = "t_ws_quickpaycard";
        public static final String updateTime = "updateTime";
        public static final String url = "url";
        /**
         * Stored as "versioncode", all lower case, so hand-written SQL must not use the camel-case
         * Java name.
         */
        public static final String versionCode = "versioncode";
    }

    /**
     * Column keys for a recommendation table with five numbered issuer columns. Their stored
     * strings start with an upper-case "R" ("RecommendIssuer1" to "RecommendIssuer5"), while the
     * Java fields start in lower case, so raw query text must copy the strings.
     */
    public static final class RecommandIssuerColumns implements BaseColumns {
        public static final String cityCode = "cityCode";
        public static final String cityName = "cityName";
        public static final String cityPinyinName = "cityPinyinName";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_recommand_issuer");
        public static final String hasLocalCard = "hasLocalCard";
        public static final String id = "id";
        public static final String lastModified = "lastModified";
        public static final String recommendIssuer1 = "RecommendIssuer1";
        public static final String recommendIssuer2 = "RecommendIssuer2";
        public static final String recommendIssuer3 = "RecommendIssuer3";
        public static final String recommendIssuer4 = "RecommendIssuer4";
        public static final String recommendIssuer5 = "RecommendIssuer5";
        public static final String tableName = "t_trans_recommand_issuer";
    }

    /**
     * Column keys for a ride-code table. The class name ends in "Colums" and is used as written.
     * Besides its own "id", it stores city fields (cityCode, cityName, cityNamePinYin) that match
     * the strings in BusCodeCityInfoColums, and two separate version columns, walletVersion and
     * honorWalletVersion.
     */
    public static final class RideCodeInfoColums implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_buscode_info");
        public static final String id = "id";
        public static final String lastModified = "lastModified";
        public static final String needRegister = "needRegister";
        public static final String rideCodeType = "rideCodeType";
        public static final String cardName = "cardName";
        public static final String cardId = "cardId";
        public static final String tableName = "t_trans_buscode_info";
        public static final String reserved1 = "reserved1";
        public static final String description = "description";
        public static final String serviceSwitch = "serviceSwitch";
        public static final String cityCode = "cityCode";
        public static final String cityName = "cityName";
        public static final String cityNamePinYin = "cityNamePinYin";
        public static final String opId = "opId";
        public static final String honorWalletVersion = "honorWalletVersion";
        public static final String logo = "logo";
        public static final String walletVersion = "walletVersion";
        public static final String serviceId = "serviceId";
        public static final String serviceScope = "serviceScope";
        public static final String status = "status";
        public static final String pic = "pic";
        public static final String issuerId = "issuerId";
    }

    /**
     * Column keys for a city table that shares cityCode, cityName, cityNamePinYin, issuerId,
     * lastModified and status strings with RideCodeInfoColums. It adds createTime, issuerInfo and
     * productId.
     */
    public static final class BusCodeCityInfoColums implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_buscode_city_info");
        public static final String cityCode = "cityCode";
        public static final String cityName = "cityName";
        public static final String cityNamePinYin = "cityNamePinYin";
        public static final String createTime = "createTime";
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String issuerInfo = "issuerInfo";
        public static final String lastModified = "lastModified";
        public static final String productId = "productId";
        public static final String status = "status";
        public static final String tableName = "t_trans_buscode_city_info";
    }

    public static final class RFConfInfoColumns implements BaseColumns {

        //库表名称
        public static final String tableName = "rf_conf_info";

        //手机型号
        public static final String model = "model";

        //手机rom版本号
        public static final String romVersion = "rom_version";

        //运营商编号
        public static final String issuerId = "issuer_id";

        //rf配置下载地址
        public static final String rfConfUrl = "rf_conf_url";

        //数据更新时间
        public static final String timestamp = "timestamp";

        public static final Uri contentUri = Uri.parse("content://" + packageName + "/rf_conf_info");
    }

    /**
     * Column keys for a receive-code table. The class is not final, like MetroStationColumns. It
     * holds codeOrderNum, orderTime, cardRefId, cardNum, issuerName, validateTime and a single
     * "reserved" column.
     */
    public static class ReceiveCodeColumns implements BaseColumns {

        /**
         * Table name repeated as the last path segment of contentUri below; both must change
         * together.
         */
        public static final String tableName = "t_receive_code";
        public static final String codeOrderNum = "codeOrderNum";
        public static final String orderTime = "orderTime";
        public static final String cardRefId = "cardRefId";
        public static final String cardNum = "cardNum";
        public static final String issuerName = "issuerName";
        public static final String validateTime = "validateTime";
        public static final String reserved = "reserved";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_receive_code");
    }

    /**
     * Column keys for the receive-code record table. It repeats cardRefId, cardNum, issuerName,
     * codeOrderNum, orderTime and reserved from ReceiveCodeColumns with the same strings, and adds
     * transaction and payee columns.
     */
    public static class ReceiveCodeRecordsColumns implements BaseColumns {

        public static final String tableName = "t_receive_code_records";
        public static final String certificateNum = "certificateNum";
        public static final String cardRefId = "cardRefId";
        public static final String cardNum = "cardNum";
        public static final String issuerName = "issuerName";
        public static final String codeOrderNum = "codeOrderNum";
        public static final String orderTime = "orderTime";
        public static final String transactionTime = "transactionTime";
        /**
         * Separate from transactionTime: the stored string carries an "ST" suffix. transactionYear
         * and transactionMonth are further separate columns, so the table holds the transaction
         * time in several columns at once.
         */
        public static final String transactionTimeST = "transactionTimeST";
        public static final String transactionYear = "transactionYear";
        public static final String transactionMonth= "transactionMonth";
        public static final String amount = "amount";
        public static final String currencyCode = "currencyCode";
        public static final String orderAmount = "orderAmount";
        public static final String payeeName = "payeeName";
        public static final String payeeIssuer = "payeeIssuer";
        public static final String payeeCard = "payeeCard";
        public static final String payeeCardType = "payeeCardType";
        public static final String reserved = "reserved";
        public static final String payerComments = "payerComments";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_receive_code_records");
    }

    /**
     * Column keys for a report-status table. issuerId is stored as "issuserid" and dpanId as
     * "dpanid", both different from their Java names. Any literal query must use these strings
     * exactly.
     */
    public static final class ReportCardInfo implements BaseColumns {
        public static final String aid = "aid";
        public static final String cardName = "card_name";
        public static final String cardNumber = "card_number";
        public static final String cardType = "card_type";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/report_status_info");
        public static final String dpanId = "dpanid";
        public static final String extra = "extra";
        /**
         * Stored string is "issuserid", not the "issuer_id" or "issuerId" used in other tables. A
         * cross-table query must therefore name this column per table.
         */
        public static final String issuerId = "issuserid";
        public static final String source = "source";
        public static final String status = "status";
        public static final String tableName = "report_status_info";
        public static final String userId = "user_id";
    }

    /**
     * Column keys for a third-party app table, all in snake case. Its packageName field is the
     * column "package_name", which hides DataModel.packageName inside this class, so
     * authority-based code placed here must qualify the outer field.
     */
    public static final class ThirdAppInfoColumns implements BaseColumns {
        public static final String appId = "app_id";
        public static final String appKey = "app_key";
        public static final String appVersion = "app_version";
        public static final String bankId = "bank_id";
        public static final String bankLogo = "bank_logo";
        public static final String bankName = "bank_name";
        public static final String bankUrl = "bank_url";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/third_app_info");
        public static final String loadUrl = "load_url";
        public static final String mode = "mode";
        /**
         * Column string "package_name"; within this class the simple name packageName resolves to
         * this, not to the authority.
         */
        public static final String packageName = "package_name";
        public static final String tableName = "third_app_info";
        public static final String type = "type";
    }

    /**
     * Column keys for a record table with interceptResult, interceptTime and thirdAppPackageName
     * beyond the inherited columns.
     */
    public static final class ThirdAppJumpRecordColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/third_app_intercept_record");
        public static final String interceptResult = "interceptResult";
        public static final String interceptTime = "interceptTime";
        public static final String tableName = "third_app_intercept_record";
        public static final String thirdAppPackageName = "thirdAppPackageName";
    }

    /**
     * Column keys for a usage-record table. aid is stored in upper case as "AID", and several keys
     * are snake case (event_result, lock_id, log_time, random_id). A projection must therefore use
     * these strings, not the Java names.
     */
    public static final class UsageRecordColumns implements BaseColumns {
        public static final String aid = "AID";
        public static final String cardGroupType = "cardGroupType";
        public static final String cardName = "cardName";
        public static final String cardStatus = "cardStatus";
        public static final String cardType = "cardType";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_usage_record_info");
        public static final String eventResult = "event_result";
        public static final String eventResultDes = "event_result_des";
        public static final String id = "id";
        public static final String isNetwork = "isNetwork";
        public static final String issueId = "issue_id";
        public static final String lockId = "lock_id";
        public static final String lockName = "lock_name";
        public static final String logTime = "log_time";
        public static final String operationAction = "operation_action";
        public static final String passId = "passId";
        public static final String passTypeId = "passTypeId";
        public static final String randomId = "random_id";
        public static final String tableName = "t_usage_record_info";
    }

    /**
     * Column keys for a swipe-info table, the largest mix of naming styles here. Upper-case
     * strings ("AID", "NFCsignal", "POSID", "inSEState") sit beside snake case
     * ("field_detected_time", "swipe_delay") and camel case ("transAmount", "isWifiOn").
     */
    public static final class SwipeInfoColumns implements BaseColumns {
        public static final String fieldDetected = "field_detected";
        public static final String uid = "uid";
        public static final String aid = "AID";
        public static final String accelerometer = "accelerometer";
        public static final String aiTrainedTime = "aiTrainedTime";
        public static final String balance = "balance";
        public static final String cardEmulationOpenType = "card_emulation_open_type";
        public static final String cardEmulationOpenTime = "card_emulation_open_time";
        public static final String cardType = "cardType";
        public static final String cellId = "cellId";
        public static final String eventId = "event_id";
        public static final String eventResult = "event_result";
        public static final String eventResultDes = "event_result_des";
        public static final String fieldDetectedTime = "field_detected_time";
        public static final String hciReceiveTime = "hci_receive_time";
        public static final String id = "id";
        public static final String inSeState = "inSEState";
        public static final String inStationInfo = "inStationInfo";
        public static final String isAlreadyAiTrained = "isAlreadyAiTrained";
        public static final String isCardSimulation = "isCardSimulation";
        public static final String isNetwork = "isNetwork";
        public static final String isWifiOn = "isWifiOn";
        public static final String light = "light";
        public static final String latitude = "latitude";
        public static final String lockId = "lock_id";
        public static final String logTime = "log_time";
        /**
         * The Java field is longitude, but the stored string is "lontitude". Code must read the
         * column through this constant, because a name typed from the field would not match.
         */
        public static final String longitude = "lontitude";
        public static final String nfcSignal = "NFCsignal";
        public static final String outStationInfo = "outStationInfo";
        public static final String posId = "POSID";
        public static final String swipeActivityOpenTime = "swipe_activity_open_time";
        public static final String swipeDelay = "swipe_delay";
        public static final String swipeType = "swipe_type";
        public static final String tableName = "t_swipe_info";
        public static final String elapsedTimeSinceLastSuccessSwipe = "elapsed_time_since_last_success_swipe";
        public static final String transAmount = "transAmount";
        public static final String transDateAndTime = "transDateAndTime";
        public static final String transType = "transType";
        public static final String transactionDelay = "transaction_delay";
        public static final String issueId = "issue_id";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_swipe_info");
    }

    /**
     * Column keys for a card-face binding table. It offers the URI both as contentUri and as
     * CONTENT_URI, which is the same object. Its cardFaceId, cardFaceProductId and cardFaceType
     * strings match those in TrafficCardFaceColumns.
     */
    public static final class TrafficCardFaceBindingColumns implements BaseColumns {
        public static final String appId = "appId";
        public static final String beginDate = "beginDate";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_cardFace_binding_resource");
        /**
         * Same object as contentUri. Both names are set during this class's initialization,
         * contentUri first.
         */
        public static final Uri CONTENT_URI = contentUri;
        public static final String createDate = "createDate";
        public static final String id = "id";
        public static final String lastModified = "lastModified";
        public static final String status = "status";
        public static final String tableName = "t_trans_cardFace_binding_resource";
        public static final String userId = "userId";
        public static final String cardFaceId = "cardFaceId";
        public static final String cardFaceProductId = "cardFaceProductId";
        public static final String cardFaceType = "cardFaceType";
        public static final String endDate = "endDate";
        public static final String mainService = "mainService";
        public static final String upDateFlag = "upDateFlag";
    }

    /**
     * Column keys for a card-number binding table. cardFaceCategory is stored in snake case as
     * "card_face_category", the same string TrafficCardFaceColumns uses, while the other columns
     * stay camel case.
     */
    public static final class TrafficCardFaceCardNoBindColumns implements BaseColumns {
        public static final String cardFaceCategory = "card_face_category";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_u_trans_cardface_cardno_bind");
        public static final Uri CONTENT_URI = contentUri;
        public static final String id = "id";
        public static final String logicCardNo = "logicCardNo";
        public static final String oriLogicCardNo = "oriLogicCardNo";
        public static final String tableName = "t_u_trans_cardface_cardno_bind";
        public static final String userId = "userId";
        public static final String upDateFlag = "upDateFlag";
        public static final String cardFaceId = "cardFaceId";
        public static final String cardType = "cardType";
    }

    /**
     * Column keys for a card-list table. It keeps several status columns side by side
     * (appletStatus, capStatus, status, orderStatus, personalizedStatus, rechargeStatus), each
     * stored under its own camel-case string.
     */
    public static final class TrafficCardListColumns implements BaseColumns {
        public static final String appletStatus = "appletStatus";
        public static final String aid = "aid";
        public static final String balance = "balance";
        public static final String capStatus = "capStatus";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_card_list");
        public static final String country = "country";
        public static final String cplc = "cplc";
        public static final String flag = "flag";
        public static final String id = "id";
        public static final String issuerId = "issuerId";
        public static final String rideTimes = "rideTimes";
        public static final String status = "status";
        public static final String tableName = "t_trans_card_list";
        public static final String terminal = "terminal";
        public static final String userId = "userId";
        public static final String cardNumber = "cardNumber";
        public static final String cardName = "cardName";
        public static final String cardType = "cardType";
        public static final String lastModified = "lastModified";
        public static final String orderNo = "orderNo";
        public static final String orderStatus = "orderStatus";
        public static final String personalizedStatus = "personalizedStatus";
        public static final String recordId = "recordId";
        public static final String rechargeStatus = "rechargeStatus";
        public static final String source = "source";
    }

    /**
     * Column keys for a card-face table. Unlike most siblings, it declares only the upper-case
     * CONTENT_URI and no contentUri field, so callers must use the upper-case name. Strings mix
     * camel case with snake case such as "apply_time" and "card_face_stock".
     */
    public static final class TrafficCardFaceColumns implements BaseColumns {
        public static final String applyTime = "apply_time";
        public static final String author = "author";
        public static final String beginDate = "beginDate";
        public static final String cardFaceCallbackParam = "card_face_callback_param";
        public static final String cardFaceCategory = "card_face_category";
        public static final String cardFaceDesc = "cardFaceDesc";
        public static final String cardFaceGroup = "cardFaceGroup";
        public static final String cardFaceId = "cardFaceId";
        public static final String cardFaceImageId = "cardFaceImageId";
        public static final String cardFaceIntroduce = "cardFaceIntroduce";
        public static final String cardFaceJumpUrl = "card_face_jump_url";
        public static final String cardFaceLittleUrl = "cardFaceLittleUrl";
        public static final String cardFaceMaterial = "card_face_material";
        public static final String cardFaceName = "cardFaceName";
        public static final String cardFacePrice = "cardFacePrice";
        public static final String cardFaceProductId = "cardFaceProductId";
        public static final String cardFaceProductIdName = "cardFaceProductIdName";
        public static final String cardFaceSeq = "cardFaceSeq";
        public static final String cardFaceSign = "cardFaceSign";
        /**
         * The Java field is cardFaceStatus, but the stored string is "cardFaseStatus". Queries
         * must go through this constant for the names to match.
         */
        public static final String cardFaceStatus = "cardFaseStatus";
        public static final String cardFaceStock = "card_face_stock";
        public static final String cardFaceType = "cardFaceType";
        public static final String cardFaceUrl = "cardFaceUrl";
        public static final String createDate = "createDate";
        public static final String displayRule = "display_rule";
        public static final String endDate = "endDate";
        public static final String groupProductId = "groupProductId";
        public static final String lastModified = "lastModified";
        public static final String subCardFaceLittleUrl = "subCardFaceLittleUrl";
        public static final String subCardFaceUrl = "subCardFaceUrl";
        public static final String tableName = "t_trans_cardFace_resource";
        public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_cardFace_resource");
        public static final String logoColor = "logoColor";
        /**
         * Stored as "excludeProductid", with a lower-case "id", unlike the field name's "Id".
         */
        public static final String excludeProductId = "excludeProductid";
        public static final String cardProvider = "cardProvider";
        public static final String deadLine = "deadLine";
    }

    /**
     * Column keys for a transaction-list table. refID keeps upper-case "ID" in both the field and
     * the stored string, and trxCurrency and transmissionDate sit beside the amount fields.
     */
    public static final class ZaaperTransactionInfoColumns implements BaseColumns {
        public static final String discount = "discount";
        public static final String merchantName = "merchantName";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_zappertransaction_list");
        public static final String originalAmount = "originalAmount";
        public static final String refID = "refID";
        public static final String tableName = "t_zappertransaction_list";
        public static final String transmissionDate = "transmissionDate";
        public static final String trxCurrency = "trxCurrency";
    }

    /**
     * Column keys for an album table keyed by groupProductId, with a value and a timeStamp. This
     * layout mirrors FusionSearchColumns, except that groupProductId replaces id.
     */
    public static final class CardfaceAlbumColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_cardFace_album");
        public static final String groupProductId = "groupProductId";
        public static final String tableName = "t_trans_cardFace_album";
        public static final String timeStamp = "timeStamp";
        public static final String value = "value";
    }

    /**
     * Column keys for a QR-info table. Its cardId, cardName, cityCode, opId, pic, serviceId,
     * serviceScope and status strings match RideCodeInfoColums; this table adds refId and userId.
     */
    public static final class RideQRCodeInfoColumns implements BaseColumns {
        public static final String cardId = "cardId";
        public static final String cardName = "cardName";
        public static final String cityCode = "cityCode";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_trans_bus_code_qr_info");
        public static final String id = "id";
        public static final String opId = "opId";
        public static final String pic = "pic";
        public static final String refId = "refId";
        public static final String serviceId = "serviceId";
        public static final String serviceScope = "serviceScope";
        public static final String status = "status";
        public static final String tableName = "t_trans_bus_code_qr_info";
        public static final String userId = "userId";
    }

    /**
     * Column keys for a station table. The class is not final. productId is stored as "productID",
     * and the two name columns differ in case: "stationNameUS" starts in lower case, while
     * "StationNameZh" starts in upper case.
     */
    public static class StationInfoColumns implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_station_info");
        public static final String lineNum = "lineNum";
        public static final String productId = "productID";
        public static final String tableName = "t_station_info";
        public static final String stationNameUs = "stationNameUS";
        public static final String stationNameZh = "StationNameZh";
        public static final String stationNum = "stationNum";
    }

    /**
     * Column keys for an animation configuration table. It has a validity window (beginTime,
     * endTime), a supportVersion, and an activityCode column whose string matches
     * SwipeResultActivityCode.activityCode.
     */
    public static final class SwipeResultAnimCfgMain implements BaseColumns {
        public static final String activityCode = "activityCode";
        public static final String activityName = "activityName";
        public static final String attrs = "attrs";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/swipe_done_animation_main");
        public static final String countryCode = "countryCode";
        public static final String deType = "deType";
        public static final String id = "id";
        public static final String mainService = "mainService";
        public static final String profiles = "profiles";
        public static final String status = "status";
        public static final String supportVersion = "supportVersion";
        public static final String tableName = "swipe_done_animation_main";
        public static final String beginTime = "beginTime";
        public static final String endTime = "endTime";
    }

    /**
     * Column keys for an activity-code table with counters kept as separate columns:
     * currentDayCount, totalCount and lastTime.
     */
    public static final class SwipeResultActivityCode implements BaseColumns {
        public static final String activityCode = "activityCode";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/swipe_done_activity_code");
        public static final String currentDayCount = "currentDayCount";
        public static final String lastTime = "lastTime";
        public static final String tableName = "swipe_done_activity_code";
        public static final String totalCount = "totalCount";
    }

    /**
     * Constants for a result table with one cardInfo column beyond the inherited columns.
     */
    public static final class BackgroundCloneResult implements BaseColumns {
        public static final String cardInfo = "cardInfo";
        public static final Uri contentUri = Uri.parse("content://com.huawei.wallet.nfc.carrera/background_clone_result");
        public static final String tableName = "background_clone_result";
    }

    /** The card-issuer HCI records that the JD card writes; the same table as HciReportRecordsColumns. */
    public static final class JdRecordsColumns implements BaseColumns {
        /**
         * Copies the reference when this class initializes, which first initializes
         * HciReportRecordsColumns, so the value is never null. The class declares no tableName, so
         * direct database code must use HciReportRecordsColumns.tableName.
         */
        public static final Uri CONTENT_URI = HciReportRecordsColumns.contentUri;
    }

    /**
     * Only the table name and the upper-case CONTENT_URI are declared here; no column strings
     * appear besides the inherited _ID and _COUNT, so other column names must be written by the
     * caller.
     */
    public static final class UMPSTransactionInfoColumns implements BaseColumns {
        public static final String tableName = "t_umpstransaction_list";
        public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_umpstransaction_list");
    }

    /** Transactions of a token card (tokenId, transId, transName, transCount, transTime, ...). */
    public static final class TransactionInfoColumns implements BaseColumns {
        /**
         * Table name whose URI below ends with the same segment; the class has no lower-case
         * contentUri field.
         */
        public static final String tableName = "t_transaction_list";
        public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_transaction_list");
    }

    /** Product metadata (productId, displayProductId, productType, productParams). */
    public static final class ProductMetaDataColumns implements BaseColumns {
        /**
         * Table name; the URI below ends with this segment, and beyond _ID and _COUNT no column
         * strings are declared in this class.
         */
        public static final String tableName = "t_product_meta_data";
        public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.wallet.nfc.carrera/t_product_meta_data");
    }
}
