/*
 * Defines only string constants and holds no state or behaviour. Most of them are codes of the
 * form HuaweiCard_ plus a three-digit group number, kept in one nested holder per group. Each
 * holder except CardUsageBiReport opens with the bare group code and follows it with sub-codes
 * that add digits to it, for example HuaweiCard_019 and HuaweiCard_019001. Group numbers 001 to
 * 033 each have a holder, and 011 is shared by Equity and BenefitChange. Every field is a constant
 * initialised from a literal, so Java copies its value into the classes that read it, and those
 * classes must be rebuilt after a value here changes.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

/**
 * DevOps相关事件
 */
public class DevOpsConstant {
    /**
     * Results as decimal strings from -2 to 2. Because they are Strings they must be compared with
     * equals, and an int result must be turned into text first: String.valueOf(-1) equals
     * resultNegativeOne.
     */
    public static final String resultNegativeOne = "-1";
    public static final String resultZero = "0";
    public static final String resultOne = "1";
    public static final String resultTwo = "2";
    public static final String resultNegativeTwo = "-2";

    /**
     * Statuses as decimal strings from -3 to 2. Five of them share their text with a result
     * constant of the same number, so a received "0" or "-1" does not show which set it came from.
     * statusNegativeThree has no result counterpart.
     */
    public static final String statusZero = "0";
    public static final String statusNegativeOne = "-1";
    public static final String statusNegativeTwo = "-2";
    public static final String statusNegativeThree = "-3";
    public static final String statusOne = "1";
    public static final String statusTwo = "2";
    /**
     * Has the same text as CardUsageBiReport.successResult, so a comparison against either
     * constant accepts the same value.
     */
    public static final String resultSuccess = "success";

    /**
     * Uses group number 000, which no nested holder has, so this fallback never equals any feature
     * code below.
     */
    public static final String errorCodeDefault = "HuaweiCard_000";

    /**
     * These two carry no HuaweiCard_ prefix. An equals test against them never matches a feature
     * code, and a test against a feature code never matches them.
     */
    public static final String errorCodeUnknown999 = "999";
    public static final String errorCodeUnknown998 = "998";

    /**
     * Crash上报tag
     */
    public static final String crashReportTag = "crash_on_hwc_business";

    /**
     * Group 001, with three-digit sub-codes 001001 to 001011 and three sets of longer codes.
     * Declaring 001008 and 001009 before 001003 changes nothing, because each constant stands
     * alone.
     */
    public static class OpenHuaweiCard {
        public static final String openHuaweiCardCode001 = "HuaweiCard_001";
        public static final String openHuaweiCardCode001001 = "HuaweiCard_001001";
        public static final String openHuaweiCardCode001002 = "HuaweiCard_001002";
        public static final String openHuaweiCardCode001008 = "HuaweiCard_001008";
        public static final String openHuaweiCardCode001009 = "HuaweiCard_001009";
        public static final String openHuaweiCardCode001003 = "HuaweiCard_001003";
        public static final String openHuaweiCardCode001004 = "HuaweiCard_001004";
        public static final String openHuaweiCardCode001005 = "HuaweiCard_001005";
        public static final String openHuaweiCardCode001006 = "HuaweiCard_001006";
        public static final String openHuaweiCardCode001011 = "HuaweiCard_001011";
        public static final String openHuaweiCardCode001007 = "HuaweiCard_001007";
        public static final String openHuaweiCardCode001010 = "HuaweiCard_001010";

        /**
         * Four digits follow the group number here. HuaweiCard_0010001 and HuaweiCard_001001
         * differ by one extra zero and are separate strings.
         */
        public static final String openHuaweiCardCode0010000 = "HuaweiCard_0010000";
        public static final String openHuaweiCardCode0010001 = "HuaweiCard_0010001";
        public static final String openHuaweiCardCode0010002 = "HuaweiCard_0010002";
        public static final String openHuaweiCardCode0010003 = "HuaweiCard_0010003";

        public static final String openHuaweiCardCode0010010 = "HuaweiCard_0010010";
        public static final String openHuaweiCardCode0010011 = "HuaweiCard_0010011";

        /**
         * HuaweiCard_00100100 and HuaweiCard_00100101 both begin with HuaweiCard_001001, the value
         * of openHuaweiCardCode001001. Only an exact equals comparison tells them apart; a
         * startsWith test would lump them together.
         */
        public static final String openHuaweiCardCode00100100 = "HuaweiCard_00100100";
        public static final String openHuaweiCardCode00100101 = "HuaweiCard_00100101";
        public static final String openHuaweiCardCode00100111 = "HuaweiCard_00100111";
    }

    /**
     * Group 002 with the unbroken run 002001 to 002013. HuaweiCard_002 plus any three-digit index
     * from 001 to 013 equals one constant here.
     */
    public static class AccountInformation {
        public static final String accountInformationCode002 = "HuaweiCard_002";
        public static final String accountInformationCode002001 = "HuaweiCard_002001";
        public static final String accountInformationCode002002 = "HuaweiCard_002002";
        public static final String accountInformationCode002003 = "HuaweiCard_002003";
        public static final String accountInformationCode002004 = "HuaweiCard_002004";
        public static final String accountInformationCode002005 = "HuaweiCard_002005";
        public static final String accountInformationCode002006 = "HuaweiCard_002006";
        public static final String accountInformationCode002007 = "HuaweiCard_002007";
        public static final String accountInformationCode002008 = "HuaweiCard_002008";
        public static final String accountInformationCode002009 = "HuaweiCard_002009";
        public static final String accountInformationCode002010 = "HuaweiCard_002010";
        public static final String accountInformationCode002011 = "HuaweiCard_002011";
        public static final String accountInformationCode002012 = "HuaweiCard_002012";
        public static final String accountInformationCode002013 = "HuaweiCard_002013";
    }

    /**
     * Group 019. The run skips 019003 and 019004, so HuaweiCard_019003 equals no constant in this
     * holder.
     */
    public static class AddHuaweiPay {
        public static final String addHuaweiPayCode019 = "HuaweiCard_019";
        public static final String addHuaweiPayCode019001 = "HuaweiCard_019001";
        public static final String addHuaweiPayCode019002 = "HuaweiCard_019002";
        public static final String addHuaweiPayCode019005 = "HuaweiCard_019005";
        public static final String addHuaweiPayCode019006 = "HuaweiCard_019006";
        public static final String addHuaweiPayCode019007 = "HuaweiCard_019007";
        public static final String addHuaweiPayCode019008 = "HuaweiCard_019008";
    }

    /**
     * Group 003, with sub-codes 003001 to 003007 and no gaps.
     */
    public static class ActiveHuaweiCard {
        public static final String activeHuaweiCardCode003 = "HuaweiCard_003";
        public static final String activeHuaweiCardCode003001 = "HuaweiCard_003001";
        public static final String activeHuaweiCardCode003002 = "HuaweiCard_003002";
        public static final String activeHuaweiCardCode003003 = "HuaweiCard_003003";
        public static final String activeHuaweiCardCode003004 = "HuaweiCard_003004";
        public static final String activeHuaweiCardCode003005 = "HuaweiCard_003005";
        public static final String activeHuaweiCardCode003006 = "HuaweiCard_003006";
        public static final String activeHuaweiCardCode003007 = "HuaweiCard_003007";
    }

    /**
     * Group 005, with sub-codes 005001 to 005006. It is declared before Consumption (004), but
     * only the string values carry meaning, not their place in the file.
     */
    public static class EntityCard {
        public static final String entityCardCode005 = "HuaweiCard_005";
        public static final String entityCardCode005001 = "HuaweiCard_005001";
        public static final String entityCardCode005002 = "HuaweiCard_005002";
        public static final String entityCardCode005003 = "HuaweiCard_005003";
        public static final String entityCardCode005004 = "HuaweiCard_005004";
        public static final String entityCardCode005005 = "HuaweiCard_005005";
        public static final String entityCardCode005006 = "HuaweiCard_005006";
    }

    /**
     * Group 004, with sub-codes 004001 to 004011 and no gaps.
     */
    public static class Consumption {
        public static final String consumptionCode004 = "HuaweiCard_004";
        public static final String consumptionCode004001 = "HuaweiCard_004001";
        public static final String consumptionCode004002 = "HuaweiCard_004002";
        public static final String consumptionCode004003 = "HuaweiCard_004003";
        public static final String consumptionCode004004 = "HuaweiCard_004004";
        public static final String consumptionCode004005 = "HuaweiCard_004005";
        public static final String consumptionCode004006 = "HuaweiCard_004006";
        public static final String consumptionCode004007 = "HuaweiCard_004007";
        public static final String consumptionCode004008 = "HuaweiCard_004008";
        public static final String consumptionCode004009 = "HuaweiCard_004009";
        public static final String consumptionCode004010 = "HuaweiCard_004010";
        public static final String consumptionCode004011 = "HuaweiCard_004011";
    }

    /**
     * Group 007, with sub-codes 007001 to 007003.
     */
    public static class CardLifeCycle {
        public static final String cardLifeCycleCode007 = "HuaweiCard_007";
        public static final String cardLifeCycleCode007001 = "HuaweiCard_007001";
        public static final String cardLifeCycleCode007002 = "HuaweiCard_007002";
        public static final String cardLifeCycleCode007003 = "HuaweiCard_007003";
    }

    /**
     * Group 008, with sub-codes 008001 to 008007.
     */
    public static class Bill {
        public static final String billCode008 = "HuaweiCard_008";
        public static final String billCode008001 = "HuaweiCard_008001";
        public static final String billCode008002 = "HuaweiCard_008002";
        public static final String billCode008003 = "HuaweiCard_008003";
        public static final String billCode008004 = "HuaweiCard_008004";
        public static final String billCode008005 = "HuaweiCard_008005";
        public static final String billCode008006 = "HuaweiCard_008006";
        public static final String billCode008007 = "HuaweiCard_008007";
    }

    /**
     * Group 009, with sub-codes 009001 to 009010. The tenth code is HuaweiCard_009010, because
     * every index in this holder is padded to three digits.
     */
    public static class CashBack {
        public static final String cashBackCode009 = "HuaweiCard_009";
        public static final String cashBackCode009001 = "HuaweiCard_009001";
        public static final String cashBackCode009002 = "HuaweiCard_009002";
        public static final String cashBackCode009003 = "HuaweiCard_009003";
        public static final String cashBackCode009004 = "HuaweiCard_009004";
        public static final String cashBackCode009005 = "HuaweiCard_009005";
        public static final String cashBackCode009006 = "HuaweiCard_009006";
        public static final String cashBackCode009007 = "HuaweiCard_009007";
        public static final String cashBackCode009008 = "HuaweiCard_009008";
        public static final String cashBackCode009009 = "HuaweiCard_009009";
        public static final String cashBackCode009010 = "HuaweiCard_009010";
    }

    /**
     * Group 010, with sub-codes 010001 to 010004.
     */
    public static class Qrcode {
        public static final String qrcodeCode010 = "HuaweiCard_010";
        public static final String qrcodeCode010001 = "HuaweiCard_010001";
        public static final String qrcodeCode010002 = "HuaweiCard_010002";
        public static final String qrcodeCode010003 = "HuaweiCard_010003";
        public static final String qrcodeCode010004 = "HuaweiCard_010004";
    }

    /**
     * Group 011, with sub-codes 011001 to 011010. BenefitChange holds the same bare code and
     * continues from 011011, so the two holders never repeat a sub-code.
     */
    public static class Equity {
        public static final String equityCode011 = "HuaweiCard_011";
        public static final String equityCode011001 = "HuaweiCard_011001";
        public static final String equityCode011002 = "HuaweiCard_011002";
        public static final String equityCode011003 = "HuaweiCard_011003";
        public static final String equityCode011004 = "HuaweiCard_011004";
        public static final String equityCode011005 = "HuaweiCard_011005";
        public static final String equityCode011006 = "HuaweiCard_011006";
        public static final String equityCode011007 = "HuaweiCard_011007";
        public static final String equityCode011008 = "HuaweiCard_011008";
        public static final String equityCode011009 = "HuaweiCard_011009";
        public static final String equityCode011010 = "HuaweiCard_011010";
    }

    /**
     * Group 012, with sub-codes 012001 to 012009.
     */
    public static class Limit {
        public static final String limitCode012 = "HuaweiCard_012";
        public static final String limitCode012001 = "HuaweiCard_012001";
        public static final String limitCode012002 = "HuaweiCard_012002";
        public static final String limitCode012003 = "HuaweiCard_012003";
        public static final String limitCode012004 = "HuaweiCard_012004";
        public static final String limitCode012005 = "HuaweiCard_012005";
        public static final String limitCode012006 = "HuaweiCard_012006";
        public static final String limitCode012007 = "HuaweiCard_012007";
        public static final String limitCode012008 = "HuaweiCard_012008";
        public static final String limitCode012009 = "HuaweiCard_012009";
    }

    /**
     * Group 013, with sub-codes 013001 to 013006.
     */
    public static class Relation {
        public static final String relationCode013 = "HuaweiCard_013";
        public static final String relationCode013001 = "HuaweiCard_013001";
        public static final String relationCode013002 = "HuaweiCard_013002";
        public static final String relationCode013003 = "HuaweiCard_013003";
        public static final String relationCode013004 = "HuaweiCard_013004";
        public static final String relationCode013005 = "HuaweiCard_013005";
        public static final String relationCode013006 = "HuaweiCard_013006";
    }

    /**
     * Group 027. Its three-digit sub-codes 027001 to 027016 are declared in two runs, with three
     * longer codes between them.
     */
    public static class LiteCard {
        public static final String liteCardCode027 = "HuaweiCard_027";
        public static final String liteCardCode027001 = "HuaweiCard_027001";
        public static final String liteCardCode027002 = "HuaweiCard_027002";
        public static final String liteCardCode027003 = "HuaweiCard_027003";
        public static final String liteCardCode027004 = "HuaweiCard_027004";
        public static final String liteCardCode027005 = "HuaweiCard_027005";
        public static final String liteCardCode027006 = "HuaweiCard_027006";
        public static final String liteCardCode027007 = "HuaweiCard_027007";
        public static final String liteCardCode027008 = "HuaweiCard_027008";
        public static final String liteCardCode027009 = "HuaweiCard_027009";
        public static final String liteCardCode027010 = "HuaweiCard_027010";
        /**
         * These codes are seven digits long. HuaweiCard_0270022 begins with HuaweiCard_027002, the
         * value of liteCardCode027002, so only equals separates the two.
         */
        public static final String liteCardCode0270022 = "HuaweiCard_0270022";
        public static final String liteCardCode0270023 = "HuaweiCard_0270023";
        public static final String liteCardCode0320024 = "HuaweiCard_0320024";

        /**
         * The second run, 027011 to 027016, continues from 027010 above.
         */
        public static final String liteCardCode027011 = "HuaweiCard_027011";
        public static final String liteCardCode027012 = "HuaweiCard_027012";
        public static final String liteCardCode027013 = "HuaweiCard_027013";
        public static final String liteCardCode027014 = "HuaweiCard_027014";
        public static final String liteCardCode027015 = "HuaweiCard_027015";
        public static final String liteCardCode027016 = "HuaweiCard_027016";
    }

    /**
     * Group 028, with sub-codes 028001 to 028008.
     */
    public static class SubCard {
        public static final String subCardCode028 = "HuaweiCard_028";
        public static final String subCardCode028001 = "HuaweiCard_028001";
        public static final String subCardCode028002 = "HuaweiCard_028002";
        public static final String subCardCode028003 = "HuaweiCard_028003";
        public static final String subCardCode028004 = "HuaweiCard_028004";
        public static final String subCardCode028005 = "HuaweiCard_028005";
        public static final String subCardCode028006 = "HuaweiCard_028006";
        public static final String subCardCode028007 = "HuaweiCard_028007";
        public static final String subCardCode028008 = "HuaweiCard_028008";
    }

    /**
     * Group 029, with two sub-codes, 029001 and 029002.
     */
    public static class NewDeviceLogin {
        // 新设备登录
        public static final String newDeviceLoginCode029 = "HuaweiCard_029";
        public static final String newDeviceLoginCode029001 = "HuaweiCard_029001";
        public static final String newDeviceLoginCode029002 = "HuaweiCard_029002";
    }

    /**
     * Group 030, with a single sub-code, 030001.
     */
    public static class EventNotify {
        // 事件通知
        public static final String eventNotifyCode030 = "HuaweiCard_030";
        public static final String eventNotifyCode030001 = "HuaweiCard_030001";
    }

    /**
     * Group 031, with the unbroken run 031001 to 031015 and one seven-digit code.
     */
    public static class ZeroQuotaCard {
        // 零额度卡
        public static final String zeroQuotaCardCode031 = "HuaweiCard_031";
        public static final String zeroQuotaCardCode031001 = "HuaweiCard_031001";
        public static final String zeroQuotaCardCode031002 = "HuaweiCard_031002";
        public static final String zeroQuotaCardCode031003 = "HuaweiCard_031003";
        /**
         * HuaweiCard_0310040 begins with HuaweiCard_031004, the value of the next constant. A
         * prefix test would confuse the two.
         */
        public static final String zeroQuotaCardCode0310040 = "HuaweiCard_0310040";
        public static final String zeroQuotaCardCode031004 = "HuaweiCard_031004";
        public static final String zeroQuotaCardCode031005 = "HuaweiCard_031005";
        public static final String zeroQuotaCardCode031006 = "HuaweiCard_031006";
        public static final String zeroQuotaCardCode031007 = "HuaweiCard_031007";
        public static final String zeroQuotaCardCode031008 = "HuaweiCard_031008";

        /**
         * From 031009 the run continues to 031015. Together with the block above, this covers
         * every index from 001 to 015.
         */
        public static final String zeroQuotaCardCode031009 = "HuaweiCard_031009";
        public static final String zeroQuotaCardCode031010 = "HuaweiCard_031010";
        public static final String zeroQuotaCardCode031011 = "HuaweiCard_031011";
        public static final String zeroQuotaCardCode031012 = "HuaweiCard_031012";
        public static final String zeroQuotaCardCode031013 = "HuaweiCard_031013";
        public static final String zeroQuotaCardCode031014 = "HuaweiCard_031014";
        public static final String zeroQuotaCardCode031015 = "HuaweiCard_031015";
    }

    /**
     * Group 032, with sub-codes 032001 to 032004.
     */
    public static class LiteCardUse {
        public static final String liteCardUseCode032 = "HuaweiCard_032";
        public static final String liteCardUseCode032001 = "HuaweiCard_032001";
        public static final String liteCardUseCode032002 = "HuaweiCard_032002";
        public static final String liteCardUseCode032003 = "HuaweiCard_032003";
        public static final String liteCardUseCode032004 = "HuaweiCard_032004";
    }

    /**
     * Group 033, the highest group number in this file, with sub-codes 033001 to 033003.
     */
    public static class BenefitOffline {
        public static final String benefitOfflineCode033 = "HuaweiCard_033";
        public static final String benefitOfflineCode033001 = "HuaweiCard_033001";
        public static final String benefitOfflineCode033002 = "HuaweiCard_033002";
        public static final String benefitOfflineCode033003 = "HuaweiCard_033003";
    }

    /**
     * Group 024, with sub-codes 024001 to 024010. It is separate from Repayment, which uses 006,
     * so no code of one equals a code of the other.
     */
    public static class FinancialRepayment {
        public static final String financialRepaymentCode024 = "HuaweiCard_024";
        public static final String financialRepaymentCode024001 = "HuaweiCard_024001";
        public static final String financialRepaymentCode024002 = "HuaweiCard_024002";
        public static final String financialRepaymentCode024003 = "HuaweiCard_024003";
        public static final String financialRepaymentCode024004 = "HuaweiCard_024004";
        public static final String financialRepaymentCode024005 = "HuaweiCard_024005";
        public static final String financialRepaymentCode024006 = "HuaweiCard_024006";
        public static final String financialRepaymentCode024007 = "HuaweiCard_024007";
        public static final String financialRepaymentCode024008 = "HuaweiCard_024008";
        public static final String financialRepaymentCode024009 = "HuaweiCard_024009";
        public static final String financialRepaymentCode024010 = "HuaweiCard_024010";
    }

    /**
     * Group 023, with sub-codes 023001 and 023002.
     */
    public static class AddressValidFlagUpdate {
        public static final String addressValidFlagUpdateCode023 = "HuaweiCard_023";
        public static final String addressValidFlagUpdateCode023001 = "HuaweiCard_023001";
        public static final String addressValidFlagUpdateCode023002 = "HuaweiCard_023002";
    }

    /**
     * Group 022, with sub-codes 022001 to 022003.
     */
    public static class Entrance {
        public static final String entranceCode022 = "HuaweiCard_022";
        public static final String entranceCode022001 = "HuaweiCard_022001";
        public static final String entranceCode022002 = "HuaweiCard_022002";
        public static final String entranceCode022003 = "HuaweiCard_022003";
    }

    /**
     * Group 021, with a single sub-code, 021001.
     */
    public static class BankFunctionSet {
        public static final String bankFunctionSetCode021 = "HuaweiCard_021";
        public static final String bankFunctionSetCode021001 = "HuaweiCard_021001";
    }

    /**
     * Group 020, with sub-codes 020001 to 020003.
     */
    public static class MerchantList {
        public static final String merchantListCode020 = "HuaweiCard_020";
        public static final String merchantListCode020001 = "HuaweiCard_020001";
        public static final String merchantListCode020002 = "HuaweiCard_020002";
        public static final String merchantListCode020003 = "HuaweiCard_020003";
    }

    /**
     * Group 018, with sub-codes 018001 to 018014 and no gaps.
     */
    public static class CardCustomization {
        public static final String cardCustomizationCode018 = "HuaweiCard_018";
        public static final String cardCustomizationCode018001 = "HuaweiCard_018001";
        public static final String cardCustomizationCode018002 = "HuaweiCard_018002";
        public static final String cardCustomizationCode018003 = "HuaweiCard_018003";
        public static final String cardCustomizationCode018004 = "HuaweiCard_018004";
        public static final String cardCustomizationCode018005 = "HuaweiCard_018005";
        public static final String cardCustomizationCode018006 = "HuaweiCard_018006";
        public static final String cardCustomizationCode018007 = "HuaweiCard_018007";
        public static final String cardCustomizationCode018008 = "HuaweiCard_018008";
        public static final String cardCustomizationCode018009 = "HuaweiCard_018009";
        public static final String cardCustomizationCode018010 = "HuaweiCard_018010";
        public static final String cardCustomizationCode018011 = "HuaweiCard_018011";
        public static final String cardCustomizationCode018012 = "HuaweiCard_018012";
        public static final String cardCustomizationCode018013 = "HuaweiCard_018013";
        public static final String cardCustomizationCode018014 = "HuaweiCard_018014";
    }

    /**
     * Group 017, with sub-codes 017001 to 017005.
     */
    public static class PaySetting {
        // 支付设置
        public static final String paySettingCode017 = "HuaweiCard_017";
        public static final String paySettingCode017001 = "HuaweiCard_017001";
        public static final String paySettingCode017002 = "HuaweiCard_017002";
        public static final String paySettingCode017003 = "HuaweiCard_017003";
        public static final String paySettingCode017004 = "HuaweiCard_017004";
        public static final String paySettingCode017005 = "HuaweiCard_017005";
    }

    /**
     * Group 016, with sub-codes 016001 to 016005.
     */
    public static class ServiceNotification {
        // 服务通知
        public static final String serviceNotificationCode016 = "HuaweiCard_016";
        public static final String serviceNotificationCode016001 = "HuaweiCard_016001";
        public static final String serviceNotificationCode016002 = "HuaweiCard_016002";
        public static final String serviceNotificationCode016003 = "HuaweiCard_016003";
        public static final String serviceNotificationCode016004 = "HuaweiCard_016004";
        public static final String serviceNotificationCode016005 = "HuaweiCard_016005";
    }

    /**
     * Group 015, with seven constants counting the bare code.
     */
    public static class InstalmentPay {
        public static final String instalmentPayCode015 = "HuaweiCard_015";
        public static final String instalmentPayCode015001 = "HuaweiCard_015001";
        public static final String instalmentPayCode015002 = "HuaweiCard_015002";
        public static final String instalmentPayCode015003 = "HuaweiCard_015003";
        public static final String instalmentPayCode015004 = "HuaweiCard_015004";
        public static final String instalmentPayCode01505 = "HuaweiCard_01505";
        public static final String instalmentPayCode015006 = "HuaweiCard_015006";
    }

    /**
     * Group 014, with sub-codes 014001 to 014007.
     */
    public static class CardLost {
        public static final String cardLostCode014 = "HuaweiCard_014";
        public static final String cardLostCode014001 = "HuaweiCard_014001";
        public static final String cardLostCode014002 = "HuaweiCard_014002";
        public static final String cardLostCode014003 = "HuaweiCard_014003";
        public static final String cardLostCode014004 = "HuaweiCard_014004";
        public static final String cardLostCode014005 = "HuaweiCard_014005";
        public static final String cardLostCode014006 = "HuaweiCard_014006";
        public static final String cardLostCode014007 = "HuaweiCard_014007";
    }

    /**
     * Group 006, the largest holder. Its sub-codes fall into blocks by the first digit after 006:
     * 006001 to 006006, 006101 to 006115 plus 006199, 006201 to 006204, and 006301 to 006305.
     */
    public static class Repayment {
        public static final String repaymentCode006 = "HuaweiCard_006";
        public static final String repaymentCode006001 = "HuaweiCard_006001";
        public static final String repaymentCode006002 = "HuaweiCard_006002";
        public static final String repaymentCode006003 = "HuaweiCard_006003";
        public static final String repaymentCode006004 = "HuaweiCard_006004";
        public static final String repaymentCode006005 = "HuaweiCard_006005";
        public static final String repaymentCode006006 = "HuaweiCard_006006";
        /**
         * The 0061xx block jumps from 006115 to 006199, so 006116 through 006198 match nothing
         * here.
         */
        public static final String repaymentCode006101 = "HuaweiCard_006101";
        public static final String repaymentCode006102 = "HuaweiCard_006102";
        public static final String repaymentCode006103 = "HuaweiCard_006103";
        public static final String repaymentCode006104 = "HuaweiCard_006104";
        public static final String repaymentCode006105 = "HuaweiCard_006105";
        public static final String repaymentCode006106 = "HuaweiCard_006106";
        /**
         * 006107 appears only with an underscore suffix (_00, _01, _02 or _99). No constant holds
         * a plain HuaweiCard_006107, so HuaweiCard_006107_01 equals none of the six-digit codes.
         */
        public static final String repaymentCode006107Suffix00 = "HuaweiCard_006107_00";
        public static final String repaymentCode006107Suffix01 = "HuaweiCard_006107_01";
        public static final String repaymentCode006107Suffix02 = "HuaweiCard_006107_02";
        public static final String repaymentCode006107Suffix99 = "HuaweiCard_006107_99";
        public static final String repaymentCode006108 = "HuaweiCard_006108";
        public static final String repaymentCode006109 = "HuaweiCard_006109";
        public static final String repaymentCode006110 = "HuaweiCard_006110";
        public static final String repaymentCode006111 = "HuaweiCard_006111";
        public static final String repaymentCode006112 = "HuaweiCard_006112";
        public static final String repaymentCode006113 = "HuaweiCard_006113";
        public static final String repaymentCode006114 = "HuaweiCard_006114";
        public static final String repaymentCode006115 = "HuaweiCard_006115";
        public static final String repaymentCode006199 = "HuaweiCard_006199";
        /**
         * The 0062xx block has four codes, 006201 to 006204.
         */
        public static final String repaymentCode006201 = "HuaweiCard_006201";
        public static final String repaymentCode006202 = "HuaweiCard_006202";
        public static final String repaymentCode006203 = "HuaweiCard_006203";
        public static final String repaymentCode006204 = "HuaweiCard_006204";
        /**
         * The 0063xx block has five codes, 006301 to 006305.
         */
        public static final String repaymentCode006301 = "HuaweiCard_006301";
        public static final String repaymentCode006302 = "HuaweiCard_006302";
        public static final String repaymentCode006303 = "HuaweiCard_006303";
        public static final String repaymentCode006304 = "HuaweiCard_006304";
        public static final String repaymentCode006305 = "HuaweiCard_006305";
    }

    /**
     * Group 025, with sub-codes 025001 to 025003.
     */
    public static class EquityMtkg {
        public static final String equityMtkgCode025 = "HuaweiCard_025";
        public static final String equityMtkgCode025001 = "HuaweiCard_025001";
        public static final String equityMtkgCode025002 = "HuaweiCard_025002";
        public static final String equityMtkgCode025003 = "HuaweiCard_025003";
    }

    /**
     * Group 026, with a single sub-code, 026001.
     */
    public static class Banner {
        public static final String bannerCode026 = "HuaweiCard_026";
        public static final String bannerCode026001 = "HuaweiCard_026001";
    }

    /**
     * Unlike the other holders, it has no HuaweiCard_ codes. It keeps result words, the key
     * strings oldUid and newUid, and two event names. Being final, it cannot be subclassed.
     */
    public final static class CardUsageBiReport {
        /**
         * successResult has the same text as the outer resultSuccess. zeroResult has the same text
         * as resultZero and statusZero.
         */
        public final static String successResult = "success";
        public final static String failedResult = "failed";
        public final static String zeroResult = "0";

        public final static String oldUidKey = "oldUid";
        public final static String newUidKey = "newUid";

        public final static String cardUsageAuthorizationEvent = "cardUsageAuthorization";
        public final static String cardUsageSwitchedUserEvent = "cardUsageSwitchedUser";
    }

    /**
     * Declared as an interface, so each field is implicitly public static final. Its sub-codes
     * start at 011011, right after Equity's last, then jump to 011200 through 011216, leaving
     * 011014 to 011199 unused.
     */
    public interface BenefitChange {
        String benefitChangeCode011 = "HuaweiCard_011";
        String benefitChangeCode011011 = "HuaweiCard_011011";
        String benefitChangeCode011012 = "HuaweiCard_011012";
        String benefitChangeCode011013 = "HuaweiCard_011013";
        String benefitChangeCode011200 = "HuaweiCard_011200";
        String benefitChangeCode011201 = "HuaweiCard_011201";
        String benefitChangeCode011202 = "HuaweiCard_011202";
        String benefitChangeCode011203 = "HuaweiCard_011203";
        String benefitChangeCode011204 = "HuaweiCard_011204";
        String benefitChangeCode011205 = "HuaweiCard_011205";
        String benefitChangeCode011206 = "HuaweiCard_011206";
        String benefitChangeCode011207 = "HuaweiCard_011207";
        String benefitChangeCode011208 = "HuaweiCard_011208";
        String benefitChangeCode011209 = "HuaweiCard_011209";
        String benefitChangeCode011210 = "HuaweiCard_011210";
        String benefitChangeCode011211 = "HuaweiCard_011211";
        String benefitChangeCode011212 = "HuaweiCard_011212";
        String benefitChangeCode011213 = "HuaweiCard_011213";
        String benefitChangeCode011214 = "HuaweiCard_011214";
        String benefitChangeCode011215 = "HuaweiCard_011215";
        String benefitChangeCode011216 = "HuaweiCard_011216";
    }
}
