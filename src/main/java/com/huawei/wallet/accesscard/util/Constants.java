/*
 * Gathers the literal values shared by the access card code: extra and bundle keys, pass type
 * identifiers, keys for help pages and remote settings, single-bit flags, request and result
 * codes, hex strings used with card commands, and Android package names. It also keeps a few
 * process-wide switches with static getters and setters: open and close, smart life, first boot,
 * and card opening. Every member is static, so callers read and write the same values without an
 * instance. Each switch keeps its last value until a setter runs again.
 */
package com.huawei.wallet.accesscard.util;

/**
 * Every static final primitive or String field here is set from a constant expression, so javac
 * copies the value into each class that reads it. Changing a value therefore only reaches those
 * callers once they are recompiled. The non-final boolean fields are read at run time instead.
 */
public class Constants {
    /**
     * Several names share one value: FLAG_ONE, INT_ONE, VALUE_ONE_INT and BYTE_ONE all hold 1.
     * Code that compares only the value cannot tell which name a caller used.
     */
    public static final int FLAG_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int COUNT_FOUR = 4;

    public static final int COUNT_FIVE = 5;

    public static final int COUNT_EIGHT = 8;

    public static final int COUNT_SIXTEEN = 16;

    public static final int MAX_CARD_COUNT = 15;

    /**
     * These strings name extras and stored entries, so a writer and a reader have to use the same
     * text. Renaming the Java field is harmless, but changing the string means a value written
     * under the old text is no longer found under the new one.
     */
    public static final String PASS_ID_KEY = "passId";

    public static final String ISSUE_REQUEST_ID_KEY = "access_card_issue_request_id";

    public static final String SUB_PASS_ID_KEY = "subPassId";

    public static final String REMOVE_NO_ACTIVE_ONE_CARD_KEY = "isRemoveNoActiveOneCard";

    public static final String PASS_TYPE_ID_KEY = "passTypeId";

    public static final String ISSUER_ID_KEY = "issuer_id";

    public static final String AID_KEY = "AID";

    /**
     * AIDs are held as upper-case hex text. String.equals is case-sensitive, so the same digits in
     * lower case would not match these constants.
     */
    public static final String TRANSIT_AID_A2 = "A00000000386980701";

    public static final String TAISHAN_AID = "A0000003965453000000010180000001";

    public static final String SHARE_TOKEN_KEY = "shareToken";

    public static final String FROM_OPEN_ACCESS_KEY = "isFromOpenAccess";

    public static final String FROM_OPEN_SUPER_ACCESS_KEY = "isFromOpenSuperAccess";

    public static final String SUPER_ACCESS_CARD_NAME = "super_accesscard";

    public static final String TARGET_SUPER_ACCESS_AID_KEY = "target_super_access_card_aid";

    public static final String SUPER_ACCESS_READ_AGAIN_KEY = "super_access_read_again";

    public static final String FROM_SUPER_ACCESS_DETAIL_KEY = "from_super_access_detail";

    public static final String FROM_SUPER_ACCESS_OPEN_CARD_KEY = "from_super_access_open_card";

    public static final String CLONE_INDEX_KEY = "clone_index";

    /**
     * HotelCardUtils.getCardKeyType returns ORGANIZATION_KEY for every pass type except amber, and
     * it is one of the two groups that HotelCardUtils.isOrganizationOrParkKey accepts.
     */
    public static final String ORGANIZATION_KEY = "key_organization";

    public static final String DEVICE_KEY = "key_device";

    public static final String HOUSEHOLD_KEY = "key_household";

    /**
     * Pass type identifiers are dotted strings. SUPER_ACCESS_SRC_PASS_ID is SUPER_ACCESS_PASS_ID
     * followed by ".src", so a startsWith test on the shorter one also matches the longer one; use
     * equals to tell them apart.
     */
    public static final String SMARTLUGGAGE_PASS_TYPE = "hwpass.devicekey.smartluggage";

    public static final String LLLW_LOCAL_PASS_TYPE = "hwpass.lllw.local";

    public static final String SUPER_ACCESS_PASS_ID = "hwpass.pass.superaccesscard";

    public static final String SUPER_ACCESS_SRC_PASS_ID = "hwpass.pass.superaccesscard.src";

    public static final String STDCARKEY_PASS_TYPE = "hwpass.stdcarkey.std";

    public static final String CARD_TYPE_KEY = "cardType";

    public static final String ACTIVE_CARD_TYPE_KEY = "activeCardType";

    public static final String START_ACTIVITY_FROM_KEY = "start_activity_from";

    /**
     * These hold dotted key names rather than addresses: "accesscard.url.hq.help" is not itself a
     * URL, and the address has to be obtained from whatever the key is looked up in.
     */
    public static final String HQ_HELP_URL = "accesscard.url.hq.help";

    public static final String CAR_HELP_URL = "accesscard.url.car.help";

    public static final String STDCAR_HELP_URL = "accesscard.url.stdcar.help";

    public static final String CAMPUS_HELP_URL = "accesscard.url.campus_synjones.help";

    public static final String COPY_PARTIAL_HINT_URL = "accesscard.url.copy.partial.hint";

    public static final String PARKCARD_HELP_URL = "accesscard.url.parkcard.help";

    public static final String BACKUP_RECOVERY_HELP_URL = "accesscard.url.backuprecovery.help";

    public static final String OPTIMIZATION_HELP_URL = "accesscard.url.optimization.help";

    public static final String ONECARD_HELP_URL = "accesscard.url.onecard.help";

    public static final String WHITECARD_HELP_URL = "accesscard.url.whitecard.help";

    public static final String CARKEY_WISHLIST_URL = "carkey.url.wishlist";

    public static final String LUGGAGE_HELP_URL = "accesscard.url.device.luggage.help";

    public static final String KALAY_HELP_URL = "accesscard.url.device.kalay.help";

    public static final String ACCESSCARD_HELP_URL_EMUI11 = "accesscard.url.accesscard.help.emui11";

    /**
     * HUAWEI_MJK_TYPE is a prefix of both the blank and the M1 variants, so a startsWith test on
     * it matches all three strings, while equals matches exactly one.
     */
    public static final String HUAWEI_MJK_TYPE = "t_huawei_mjk";

    public static final String HUAWEI_MJK_BLANK_TYPE = "t_huawei_mjk_blank";

    public static final String HUAWEI_MJK_M1_TYPE = "t_huawei_mjk_m1";

    public static final String IS_SUPPORT_CARKEY_KEY = "is_support_carkey";

    public static final String ALL_POWERFUL_FLAG_KEY = "card_allpowerful";

    public static final String M1_CARD_FLAG_KEY = "access_m1card_flag";

    public static final String SUPPORT_CARD_TYPE_URL_KEY = "accesscard.url.support.card.type";

    /**
     * Each FLAG_*_LONG is a single distinct bit, running from bit 0 (1) to bit 43 (0x80000000000),
     * 44 in all. They are combined with | and tested with &. For example, FLAG_ONE_LONG |
     * FLAG_FOUR_LONG is 5; (5 & FLAG_FOUR_LONG) != 0 is true and (5 & FLAG_TWO_LONG) is 0.
     */
    public static final long FLAG_ONE_LONG = 0x00000001;

    public static final long FLAG_TWO_LONG = 0x00000002;

    public static final long FLAG_FOUR_LONG = 0x00000004;

    public static final long FLAG_EIGHT_LONG = 0x00000008;

    public static final long FLAG_SIXTEEN_LONG = 0x00000010;

    public static final long FLAG_32_LONG = 0x00000020;

    public static final long FLAG_64_LONG = 0x00000040;

    public static final long FLAG_128_LONG = 0x00000080;

    public static final long FLAG_256_LONG = 0x00000100;

    public static final long FLAG_512_LONG = 0x00000200;

    public static final long FLAG_1024_LONG = 0x00000400;

    public static final long FLAG_2048_LONG = 0x00000800;

    public static final long FLAG_4096_LONG = 0x00001000;

    public static final long FLAG_8192_LONG = 0x00002000;

    public static final long FLAG_16384_LONG = 0x00004000;

    public static final long FLAG_32768_LONG = 0x00008000;

    public static final long FLAG_65536_LONG = 0x00010000;

    public static final long FLAG_131072_LONG = 0x00020000;

    public static final long FLAG_262144_LONG = 0x00040000;

    public static final long FLAG_524288_LONG = 0x00080000;

    public static final long FLAG_1048576_LONG = 0x00100000;

    public static final long FLAG_2097152_LONG = 0x00200000;

    public static final long FLAG_4194304_LONG = 0x00400000;

    public static final long FLAG_8388608_LONG = 0x00800000;

    public static final long FLAG_16777216_LONG = 0x01000000;

    public static final long FLAG_33554432_LONG = 0x02000000;

    public static final long FLAG_67108864_LONG = 0x04000000;

    public static final long FLAG_134217728_LONG = 0x08000000;

    public static final long FLAG_268435456_LONG = 0x10000000;

    public static final long FLAG_536870912_LONG = 0x20000000;

    public static final long FLAG_1073741824_LONG = 0x40000000;

    /**
     * The L suffix matters here. Without it, 0x80000000 is an int literal equal to -2147483648,
     * which widens to a long with all of its upper 32 bits set, not bit 31 alone.
     */
    public static final long FLAG_2147483648_LONG = 0x80000000L;

    /**
     * From bit 32 on (0x100000000L is 4294967296), a value no longer fits in an int, so each of
     * these literals needs the L suffix to compile. A mask holding these bits must be a long, and
     * casting it to int drops them.
     */
    public static final long FLAG_4294967296_LONG = 0x100000000L;

    public static final long FLAG_8589934592_LONG = 0x200000000L;

    public static final long FLAG_17179869184_LONG = 0x400000000L;

    public static final long FLAG_34359738368_LONG = 0x800000000L;

    public static final long FLAG_68719476736_LONG = 0x1000000000L;

    public static final long FLAG_137438953472_LONG = 0x2000000000L;

    public static final long FLAG_274877906944_LONG = 0x4000000000L;

    public static final long FLAG_549755813888_LONG = 0x8000000000L;

    public static final long FLAG_1099511627776_LONG = 0x10000000000L;

    public static final long FLAG_2199023255552_LONG = 0x20000000000L;

    public static final long FLAG_4398046511104_LONG = 0x40000000000L;

    public static final long FLAG_8796093022208_LONG = 0x80000000000L;

    /**
     * Named after their values. LIMIT_14 equals INT_FOURTEEN and CODE_14, so any of the three
     * compares the same.
     */
    public static final int LIMIT_40 = 40;

    public static final int LIMIT_60 = 60;

    public static final int LIMIT_14 = 14;

    public static final int LIMIT_2000 = 2000;

    public static final int LIMIT_3000 = 3000;

    public static final int LIMIT_4000 = 4000;

    public static final int LIMIT_5000 = 5000;

    public static final int LIMIT_5001 = 5001;

    public static final int LIMIT_6000 = 6000;

    public static final int LIMIT_7000 = 7000;

    /**
     * Each INT_* name spells out its own value, from 1 up to 23, so the names add nothing beyond
     * the number.
     */
    public static final int INT_ONE = 1;

    public static final int INT_TWO = 2;

    public static final int INT_THREE = 3;

    public static final int INT_FOUR = 4;

    public static final int INT_FIVE = 5;

    public static final int INT_SIX = 6;

    public static final int INT_SEVEN = 7;

    public static final int INT_EIGHT = 8;

    public static final int INT_NINE = 9;

    public static final int INT_TEN = 10;

    public static final int INT_ELEVEN = 11;

    public static final int INT_TWELVE = 12;

    public static final int INT_THIRTEEN = 13;

    public static final int INT_FOURTEEN = 14;

    public static final int INT_FIFTEEN = 15;

    public static final int INT_SEVENTEEN = 17;

    public static final int INT_TWENTY = 20;

    public static final int INT_TWENTY_ONE = 21;

    public static final int INT_TWENTY_TWO = 22;

    public static final int INT_TWENTY_THREE = 23;

    /**
     * FLAG_ONE_INT and its _B to _E variants are all 0x01, VALUE_TWO_INT and its _B to _D variants
     * are all 2, and VALUE_THREE_INT equals VALUE_THREE_INT_B. Within each group the constants are
     * interchangeable wherever only the value is compared.
     */
    public static final int FLAG_ONE_INT = 0x01;

    public static final int ZERO_INT = 0;

    public static final int VALUE_ZERO_INT = 0;

    public static final int VALUE_ONE_INT = 1;

    public static final int FLAG_ONE_INT_B = 0x01;

    public static final int VALUE_TWO_INT = 2;

    public static final int VALUE_TWO_INT_B = 2;

    public static final int FLAG_ONE_INT_C = 0x01;

    public static final int VALUE_TWO_INT_C = 2;

    public static final int VALUE_THREE_INT_B = 3;

    public static final int FLAG_ONE_INT_D = 0x01;

    public static final int VALUE_TWO_INT_D = 2;

    public static final int FLAG_ONE_INT_E = 0x01;

    public static final int VALUE_THREE_INT = 3;

    public static final int VALUE_EIGHT_INT = 8;

    public static final int VALUE_MINUS_ONE_INT = -1;

    /**
     * REQUEST_CODE_* values run from 1001 to 1008 and RESULT_CODE_* from 500 to 502, so the two
     * sets do not overlap. Keeping new codes inside these separate ranges preserves that.
     */
    public static final int REQUEST_CODE_1001 = 1001;

    public static final int RESULT_CODE_500 = 500;

    public static final int REQUEST_CODE_1002 = 1002;

    public static final int RESULT_CODE_501 = 501;

    public static final int REQUEST_CODE_1003 = 1003;

    public static final int RESULT_CODE_502 = 502;

    public static final int REQUEST_CODE_1004 = 1004;

    public static final int REQUEST_CODE_1005 = 1005;

    public static final int REQUEST_CODE_1006 = 1006;

    public static final int REQUEST_CODE_1007 = 1007;

    public static final int REQUEST_CODE_1008 = 1008;

    /**
     * These are listed out of numeric order. CODE_MINUS_ONE equals VALUE_MINUS_ONE_INT, and
     * CODE_17 equals INT_SEVENTEEN.
     */
    public static final int CODE_205 = 205;

    public static final int CODE_15 = 15;

    public static final int CODE_14 = 14;

    public static final int CODE_16 = 16;

    public static final int CODE_13 = 13;

    public static final int CODE_11 = 11;

    public static final int CODE_17 = 17;

    public static final int CODE_10528 = 10528;

    public static final int CODE_MINUS_ONE = -1;

    public static final int CODE_999 = 999;

    public static final int CODE_21 = 21;

    public static final int CODE_12289 = 12289;

    public static final int CODE_22 = 22;

    public static final int CODE_12290 = 12290;

    public static final int CODE_99 = 99;

    public static final int CODE_1099 = 1099;

    public static final int CODE_204 = 204;

    public static final int CODE_207 = 207;

    /**
     * Java bytes are signed (-128 to 127). Every byte constant here lies between 0 and 17, so each
     * literal fits without a cast; a value above 127 would need an explicit (byte) cast and would
     * turn negative.
     */
    public static final byte BYTE_ZERO = 0;

    public static final byte BYTE_ONE = 1;

    public static final byte BYTE_TWO = 2;

    public static final byte BYTE_THREE = 3;

    public static final byte BYTE_FOUR = 4;

    public static final byte BYTE_SIX = 6;

    public static final byte BYTE_SEVEN = 7;

    public static final byte BYTE_EIGHT = 8;

    public static final byte BYTE_NINE = 9;

    public static final byte BYTE_TEN = 10;

    public static final byte BYTE_ELEVEN = 11;

    public static final byte BYTE_TWELVE = 12;

    public static final byte BYTE_THIRTEEN = 13;

    public static final byte BYTE_FOURTEEN = 14;

    public static final byte BYTE_FIFTEEN = 15;

    public static final byte BYTE_SIXTEEN = 16;

    public static final byte BYTE_SEVENTEEN = 17;

    /**
     * BYTE_FLAG_ONE, BYTE_ONE_E and BYTE_ONE_D equal BYTE_ONE, and the _B, _C and _D variants of
     * zero, two and three equal their plain forms.
     */
    public static final byte BYTE_FLAG_ONE = 0x01;

    public static final byte BYTE_ZERO_B = 0x00;

    public static final byte BYTE_ZERO_C =  0x00;

    public static final byte BYTE_ONE_E = 0x01;

    public static final byte BYTE_TWO_B = 2;

    public static final byte BYTE_THREE_B = 3;

    public static final byte BYTE_TWO_C = 2;

    public static final byte BYTE_ZERO_D = 0x00;

    public static final byte BYTE_ONE_D = 0x01;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000; the lower-case l suffix means the same as L. Because the
     * constant is long, days * ONE_DAY_MILLIS is computed in long. The same product in int
     * arithmetic would pass the int maximum of 2,147,483,647 from 25 days on.
     */
    public static final long ONE_DAY_MILLIS = 86400000l;

    /**
     * TIMEOUT_800_LONG and TIMEOUT_60000_LONG are long, while TIMEOUT_30000 and TIMEOUT_3000 are
     * int. The int ones widen automatically where a long is expected, but not the other way round.
     */
    public static final long TIMEOUT_800_LONG = 800L;

    public static final int TIMEOUT_30000 = 30000;

    public static final int TIMEOUT_3000 = 3000;

    public static final long TIMEOUT_60000_LONG = 60000L;

    /**
     * These are hex-digit strings compared as text. TYPE_0401010100 and TYPE_0401010200 both begin
     * with TYPE_040101, so a prefix test on TYPE_040101 matches either of them.
     */
    public static final String TYPE_A004 = "A004";

    public static final String TYPE_48 = "48";

    public static final String TYPE_0040 = "0040";

    public static final String TYPE_3000 = "3000";

    public static final String TYPE_1A00 = "1A00";

    public static final String TYPE_60 = "60";

    public static final String TYPE_040101 = "040101";

    public static final String TYPE_0401010100 = "0401010100";

    public static final String TYPE_01BCD6 = "01BCD6";

    public static final String TYPE_E080 = "E080";

    public static final String TYPE_0401010200 = "0401010200";

    /**
     * Because this is a float, dividing an int by it avoids integer division. For example, 36 /
     * TWENTY_FOUR_FLOAT is 1.5f, where 36 / 24 is 1.
     */
    public static final float TWENTY_FOUR_FLOAT = 24.0f;

    /**
     * Tags are held as upper-case hex text, so they match only input of the same case and length.
     * TAG_08 to TAG_0D carry the same text as CardType.CARD_TYPE_08 to CARD_TYPE_0D.
     */
    public static final String TAG_00 = "00";

    public static final String TAG_08 = "08";

    public static final String TAG_09 = "09";

    public static final String TAG_0A = "0A";

    public static final String TAG_0B = "0B";

    public static final String TAG_0C = "0C";

    public static final String TAG_0D = "0D";

    public static final String TAG_0E = "0E";

    public static final String TAG_9156000014 = "9156000014";

    public static final String TAG_0F = "0F";

    public static final String TAG_000404 = "000404";

    public static final String TAG_0591AF = "0591AF";

    /**
     * TAG_180591AF is "18" followed by TAG_0591AF, which itself ends with TAG_91AF, so a contains
     * test on the shorter tag also hits the longer ones.
     */
    public static final String TAG_180591AF = "180591AF";

    public static final String TAG_AF = "AF";

    /**
     * Some long tags are built from shorter ones. TAG_C1052F2F01BCD6 is TAG_C105 + "2F2F" +
     * TYPE_01BCD6, TAG_C10521300077C1 is TAG_C105 + "2130" + TAG_0077C1, and TAG_C1052F2F0035C7 is
     * TAG_C105 + "2F2F" + TAG_0035C7. Editing a short tag does not update the long ones.
     */
    public static final String TAG_C1052F2F01BCD6 = "C1052F2F01BCD6";

    public static final String TAG_C105 = "C105";

    /**
     * TAG_C105_C and TAG_C105_ALT hold the same text as TAG_C105, and TAG_91AF_ALT holds the same
     * text as TAG_91AF.
     */
    public static final String TAG_C105_C = "C105";

    public static final String TAG_0077C1 = "0077C1";

    public static final String TAG_C10521300077C1 = "C10521300077C1";

    public static final String TAG_C105_ALT = "C105";

    public static final String TAG_C1052F2F0035C7 = "C1052F2F0035C7";

    public static final String TAG_0035C7 = "0035C7";

    public static final String TAG_9F0C = "9F0C";

    public static final String TAG_EF = "EF";

    public static final String TAG_91AF = "91AF";

    public static final String TAG_91AF_ALT = "91AF";

    public static final String TAG_A8 = "A8";

    public static final String TAG_A7 = "A7";

    public static final String TAG_A9 = "A9";

    public static final String TAG_C2 = "C2";

    public static final String TAG_80 = "80";

    public static final String TAG_81 = "81";

    public static final String TAG_82 = "82";

    public static final String TAG_83 = "83";

    public static final String TAG_84 = "84";

    public static final String TAG_85 = "85";

    public static final String TAG_86 = "86";

    /**
     * A "1" or "0" produced by parsing or input is a different String object from these literals,
     * so compare with equals rather than ==. VALUE_ONE_STR_D holds the same "1" as VALUE_ONE_STR.
     */
    public static final String VALUE_ONE_STR = "1";

    public static final String VALUE_ZERO_STR = "0";

    /**
     * These are Android application package names. Matching with equals is exact and
     * case-sensitive, and some entries contain upper-case letters, so a lowercased package name
     * would fail to match them.
     */
    public static final String CHERY_ICAR_PACKAGE = "com.chery.icar";

    public static final String CHERY_EXEED_PACKAGE = "com.chery.exeed";

    public static final String CHERY_ICAR_PROD_PACKAGE = "com.chery.iCarProdAndroid";

    public static final String LYNKCO_PACKAGE = "com.lynkco.customer";

    public static final String SAICMOTOR_MG_PACKAGE = "com.saicmotor.mg";

    public static final String SAICMOTOR_TOCAPP_PACKAGE = "com.saicmotor.tocapp";

    public static final String ARCFOX_PACKAGE = "com.bjev.arcfox";

    public static final String VOYAH_PACKAGE = "com.voyah.fassistant";

    public static final String BYD_CARANYWHERE_PACKAGE = "com.byd.aeri.caranywhere";

    public static final String BYD_SEA_PACKAGE = "com.byd.sea";

    public static final String BYD_DENZA_PACKAGE = "com.byd.denzadilink";

    public static final String BYD_REVOLUTION_PACKAGE = "com.byd.revolution";

    public static final String BYD_SF_PACKAGE = "com.byd.sf";

    public static final String DEEPAL_PACKAGE = "deepal.com.cn.app";

    public static final String CHEHEJIA_PACKAGE = "com.chehejia.oc.m01";

    public static final String SERES_PACKAGE = "intl.seres.app.blue_e";

    public static final String TAI_APPLET_NAME = "TaiApplet";

    public static final String TAI_CAP_FILE_NAME = "TaiCapFile";

    public static final String TAI_LOAD_FILE_NAME = "51C_load_TAI_1.0.txt";

    public static final String M4M_LOAD_FILE_NAME = "51C_load_M4M_3.1.3.1JxU_1.0.txt";

    public static final String HUAWEI_BROWSER_PACKAGE = "com.huawei.browser";

    public static final String DFSK_PACKAGE = "com.dfsk.fengon";

    public static final String JETOUR_PACKAGE = "com.jetour.traveller";

    public static final String AVATAR_BUYER_PACKAGE = "com.avatar.buyer.client";

    public static final String CHEVY_PACKAGE = "com.shanghaigm.mychevy";

    public static final String CADILLAC_PACKAGE = "com.shanghaigm.android.mycadillac";

    public static final String ANDROID_BROWSER_PACKAGE = "com.android.browser";

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static final String SUNAO_PACKAGE = "com.sunao.qm.qm_android";

    public static final String VMALL_PACKAGE = "com.vmall.client";

    public static final String BUICK_PACKAGE = "com.buick";

    public static final String IMMOTORS_PACKAGE = "com.immotors.lapp";

    public static final String HUAWEI_AUTO_PACKAGE = "app.huawei.auto";

    public static final String HUAWEI_MOTOR_PACKAGE = "app.huawei.motor";

    public static final String SN110U_MODEL = "sn110u";

    public static final String TAG_A6 = "A6";

    /**
     * A long run of zeros followed by the same 32 hex characters as MIFARE_DEFAULT_KEY.
     * BLANK_KEY_DATA has the same ending after a shorter zero run. These are separate literals, so
     * changing the key constant does not change these strings.
     */
    public static final String ZERO_PADDING_DATA = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF";

    public static final String BLANK_KEY_DATA = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF";

    public static final String ZERO_KEY_32 = "00000000000000000000000000000000";

    /**
     * Each key string is 32 hex characters, which is 16 bytes. MIFARE_KEY_A is the same text as
     * MIFARE_DEFAULT_KEY. MIFARE_KEY_B shares its last twelve F characters with them and differs
     * earlier in the string.
     */
    public static final String MIFARE_DEFAULT_KEY = "FFFFFFFFFFFFFF078069FFFFFFFFFFFF";

    public static final String MIFARE_KEY_A = "FFFFFFFFFFFFFF078069FFFFFFFFFFFF";

    public static final String MIFARE_KEY_B = "FFFFFFFFFFFF07878F69FFFFFFFFFFFF";

    public static final String ZERO_BYTES_HEX = "00";

    public static final String SECTOR_LAYOUT = "010F090A8000800180028003800480058006800780088009";

    public static final String PREFIX_9060 = "9060000000";

    public static final String CONFIG_0600 = "0600FFFF0100";

    public static final String CONFIG_0100 = "0100";

    public static final String CONFIG_780000 = "780000B5596700";

    public static final String VALUE_ONE_STR_D = "1";

    public static final String ONECARD_RULE_DETAIL_KEY = "onecard_rule_pass_detail";

    public static final String QINGKE_RULE_DETAIL_KEY = "qingke_rule_pass_detail";

    public static final String COMMUNITY_TIP_WORD_KEY = "community_tip_word_config";

    public static final String ACTIVE_STATE_IN_ADDRESS_KEY = "activeStateInAddress";

    /**
     * SELECT_PPSE_DATA and SELECT_PSE_DATA are both 28 hex characters (14 bytes) and differ only
     * in their first two characters.
     */
    public static final String SELECT_PPSE_DATA = "325041592E5359532E4444463031";

    public static final String SELECT_PSE_DATA = "315041592E5359532E4444463031";

    public static final String SELECT_FILE_APDU = "00A40000026002";

    public static final String SHOW_TIMEOUT_TIPS_KEY = "showTimeoutTips";

    public static final String AID_WHITE_DIC_KEY = "aid_white_dic";

    public static final String AID_WHITE_ITEM_NAME_KEY = "aid_white_item_name";

    public static final String HELP_URL_SUFFIX = ".helpUrl";

    /**
     * The Java literal is a backslash followed by a bar; in a regex the backslash makes the bar
     * literal. So "a|b".split(PIPE_REGEX) gives ["a", "b"], whereas an unescaped "|" matches the
     * empty string and splits the text into single characters.
     */
    public static final String PIPE_REGEX = "\\|";

    /**
     * With String.matches, this accepts one or more ASCII digits and nothing else. "0042" matches,
     * while "", "-1", "4 2" and "1.5" do not.
     */
    public static final String DIGITS_REGEX = "^[0-9]+$";

    // ideographic (full-width) space
    public static final String FULL_WIDTH_SPACE = "\u3000";

    public static final String COMMUNITY_ACCESS_KEY = "community_access_key";

    public static final String JUMP_ACCESS_DETAIL_KEY = "jump_access_detail_key";

    public static final String FROM_FLAG_KEY = "fromFlag";

    public static final String EXIST_PASS_ID_KEY = "existPassId";

    public static final String FROM_SEARCH_COMMUNITY_LOCATION_KEY = "is_from_search_community_location";

    public static final String CROSS_DEVICE_TASK_KEY = "is_cross_device_task";

    public static final String MOVE_TO_WEAR_DEVICE_KEY = "moveToWearDevice";

    public static final String SUPER_ACCESS_SHARE_CONFIG_KEY = "superaccesscard_share_config";

    public static final String THIRD_PARTNER_SHARE_CONFIG_KEY = "accesscard_share_thirdpartners_config";

    public static final String CARKEY_ABOUT_URL = "carkey.url.about";

    public static final String DETAIL_HELP_URL_EMUI11 = "accesscard.url.detail.help.emui11";

    public static final String HOUSEHOLD_HELP_URL_EMUI11 = "accesscard.url.household.help.emui11";

    public static final String HW_HOUSEHOLD_HELP_URL = "accesscard.url.hw.household.help";

    public static final String ACCESS_SEARCH_HISTORY_KEY = "access_search_history";

    public static final String SECTOR_CONTENT_TYPE_KEY = "sectorContentType";

    public static final String SRC_PASS_TYPE_KEY = "srcPassType";

    public static final String BIKE_CARD_FROM_ADD_KEY = "is_bike_card_from_add";

    public static final String BLANKCARD_FROM_ADD_KEY = "is_blankcard_from_add";

    public static final String AUTO_ENTRANCE_TYPE_KEY = "auto_entrance_type";

    public static final String AUTO_ENTRANCE_SCAN_QRCODE_KEY = "auto_entrance_type_scan_qrcode";

    public static final String OPENING_WHITE_LIST_KEY = "opening_entrance_white_list";

    public static final String IGNORE_CHECK_NFC_KEY = "ignore_check_nfc";

    public static final String SUPPORT_USER_INTERACTIVE_KEY = "is_support_access_user_interactive";

    public static final String USER_INTERACTIVE_KEY = "access_user_interactive";

    /**
     * Holds the same text as the support library's key for fragment state inside a saved
     * instance-state Bundle, so it addresses that entry in such a Bundle.
     */
    public static final String SUPPORT_FRAGMENTS_STATE_KEY = "android:support:fragments";

    public static final String SAVE_UNI_CARD_INFO_KEY = "saveInstanceState_uniCardInfo";

    public static final String IMPROVE_SWIPE_ACTIVITY_NAME = "ImproveSwipeExperienceActivity";

    public static final String AID_NDEF_DATA = "D2760000850101";

    public static final String COMMUNITY_INFO_KEY = "community_info_key";

    public static final String COMMUNITY_INFO_REPORT_KEY = "community_info_report_key";

    public static final String NFC_TYPE_KEY = "nfcType";

    public static final String ROM_RF_CONFIG_KEY = "accesscard_rom_rfconfig";

    public static final String READER_MODE_ROM_KEY = "accesscard_readermode_rom";

    public static final String KEY_ARRAYS_KEY = "accesscard_key_arrays";

    public static final String COMMON_CONFIG_KEY = "accesscard_common";

    public static final String BLANKCARD_SHARE_FEEDBACK_KEY = "blankcard_share_feedback_config";

    public static final String COMMUNITY_SHARE_FEEDBACK_KEY = "community_share_feedback_config";

    public static final String VERIFY_H5_KEY = "verify_h5";

    public static final String AD_TAG_CONFIG_KEY = "key_ad_tag_config";

    public static final String VIDEO_AD_TAG_CONFIG_KEY = "video_ad_tag_config";

    public static final String HW_AD_SWITCH_KEY = "switch_hw_ad_key";

    public static final String CAR_BYD_OPEN_KEY = "key_car_byd_open";

    public static final String MIFARE_ENCRYPT_CARD_KEY = "mifare_encrypt_card";

    public static final String AMBER_HOUSE_NAME = "amber_house";

    public static final String BIKE_SCAN_DEVICE_URL = "bike.url.scan.device";

    public static final String BIKE_USAGE_NOTICE_URL = "bike.url.usage.notice";

    public static final String SERIAL_NUMBER_KEY = "Serial_Number";

    public static final int CHECK_COUNT_THREE = 3;

    public static final String M1_TYPE = "M1";

    /**
     * These are public mutable statics, shared by every caller in the process and read or written
     * either directly or through the accessors below. Each keeps its last value until it is set
     * again.
     */
    public static boolean sOpenFlag = false;

    public static boolean sCloseFlag = false;

    public static boolean getOpenFlag() {
        return sOpenFlag;
    }

    public static boolean getCloseFlag() {
        return sCloseFlag;
    }

    /**
     * Takes a boxed Boolean that is unboxed when assigned to the primitive field, so passing null
     * throws NullPointerException. setCloseFlag takes a primitive and cannot receive null.
     */
    public static void setOpenFlag(Boolean isOpen) {
        sOpenFlag = isOpen;
    }

    public static void setCloseFlag(boolean isClose) {
        sCloseFlag = isClose;
    }

    /**
     * Fields in an interface are implicitly public static final, so these are plain string
     * constants grouped under one name. "10" and "0A" are distinct strings here even though they
     * name the same number in different bases.
     */
    public interface CardType {
        String CARD_TYPE_04 = "04";

        String CARD_TYPE_11 = "11";

        String CARD_TYPE_06 = "06";

        String CARD_TYPE_07 = "07";

        String CARD_TYPE_08 = "08";

        String CARD_TYPE_09 = "09";

        String CARD_TYPE_10 = "10";

        String CARD_TYPE_0A = "0A";

        String CARD_TYPE_0B = "0B";

        String CARD_TYPE_0C = "0C";

        String CARD_TYPE_0D = "0D";
    }

    /**
     * Interface fields, so these are implicitly public static final string constants.
     */
    public interface PassDataType {
        String LOCAL_DATA_TYPE = "local_data";

        String NOT_ACTIVATE_DATA_TYPE = "not_activate_data";
    }

    /** Whether the access card flow was started from the smart life app. */
    private static volatile boolean fromSmartLife;

    /** Whether the access card flow was started from the first-boot setup. */
    private static volatile boolean fromOobe;

    /**
     * The backing fields are volatile, so a value set on one thread is seen by a later read on any
     * other thread. A set followed by a read is still two separate steps, not an atomic
     * check-and-set.
     */
    public static void setFromSmartLife(boolean isFromSmartLife) {
        fromSmartLife = isFromSmartLife;
    }

    public static boolean isFromSmartLife() {
        return fromSmartLife;
    }

    /** Whether an automatic card opening (one with a result callback) is under way. */
    private static volatile boolean openingCard;

    /**
     * A volatile write, so the new value becomes visible to every thread that reads openingCard
     * afterwards.
     */
    public static void setOpeningCard(boolean isOpeningCard) {
        openingCard = isOpeningCard;
    }

    public static boolean isFromOobe() {
        return fromOobe;
    }

    /**
     * Paired with isFromOobe; the volatile field carries the value across threads.
     */
    public static void setFromOobe(boolean isFromOobe) {
        fromOobe = isFromOobe;
    }
}
