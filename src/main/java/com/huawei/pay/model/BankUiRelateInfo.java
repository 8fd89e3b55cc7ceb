/*
 * Builds a fixed catalogue of banks for the UI. Each bank gets a code, a display name and a logo
 * file name, plus a set of id strings that identify it. A static initializer creates the info
 * objects first, then the per-bank id sets and a map from code to primary id, and last a map from
 * each info object to its id set, which reads all the others. Lookups go through that last map: by
 * code, ignoring case, to get an info object or its id set, or by id or logo name to get the info
 * object. Every table is built once at class load and shared by all callers.
 */
package com.huawei.pay.model;

import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Instances only hold three public, mutable fields; the shared ones are created in the static
 * block, each as an anonymous subclass. Because equals and hashCode are not overridden, map keys
 * compare by identity, so only these exact instances find entries in bankInfoToIds.
 */
public class BankUiRelateInfo {
    /**
     * Each bank has the same group of constants: a code, one or more id strings, a logo file name,
     * an info object and an id set. The id set holds the ids and the logo name together.
     */
    public static final String abcCode = "ABC";

    /**
     * getBankIdByCode("ABC") returns this value through bankCodeToId.
     */
    public static final String abcId = "1030";

    /**
     * Assigned in the static block; its bankName is read from a string resource there.
     */
    public static final BankUiRelateInfo abcInfo;

    /**
     * Logo names are also added to the bank's id set, so getBankInfoByBankId("abc.png") returns
     * abcInfo just as "1030" does.
     */
    public static final String abcLogo = "abc.png";

    /**
     * Holds exactly "1030" and "abc.png"; getAbcIds hands out this same set.
     */
    public static final HashSet<String> abcIds;

    public static final String bccbCode = "BCCB";

    public static final String bccbId = "6403";

    /**
     * Second id for the same bank: both ids are in bccbIds, but bankCodeToId maps "BCCB" only to
     * bccbId.
     */
    public static final String bccbId2 = "4031";

    public static final BankUiRelateInfo bccbInfo;

    public static final String bccbLogo = "bccb.png";

    public static final HashSet<String> bccbIds;

    public static final String bjrcbCode = "BJRCB";

    /**
     * Single id, so bjrcbIds holds just this value and "bjrcb.png".
     */
    public static final String bjrcbId = "1418";

    public static final BankUiRelateInfo bjrcbInfo;

    public static final String bjrcbLogo = "bjrcb.png";

    public static final HashSet<String> bjrcbIds;

    public static final String bocCode = "BOC";

    public static final String bocId = "1040";

    /**
     * Alternate id: getBankInfoByBankId("4798") finds bocInfo, while getBankIdByCode("BOC") still
     * gives "1040".
     */
    public static final String bocIdAlt = "4798";

    public static final BankUiRelateInfo bocInfo;

    public static final String bocLogo = "boc.png";

    public static final HashSet<String> bocIds;

    /**
     * BOCO has no entry in bankCodeToId, so getBankIdByCode("BOCO") returns null even though
     * getBankInfoByBankCode("BOCO") and getIdsByBankCode("BOCO") find its data.
     */
    public static final String bocoCode = "BOCO";

    public static final String bocoId = "3010";

    public static final BankUiRelateInfo bocoInfo;

    public static final String bocoLogo = "boco.png";

    public static final HashSet<String> bocoIds;

    public static final String bsbCode = "BSB";

    public static final String bsbId = "4791";

    public static final BankUiRelateInfo bsbInfo;

    public static final String bsbLogo = "bsb.png";

    public static final HashSet<String> bsbIds;

    public static final String cbhbCode = "CBHB";

    public static final String cbhbId = "3170";

    public static final BankUiRelateInfo cbhbInfo;

    public static final String cbhbLogo = "cbhb.png";

    public static final HashSet<String> cbhbIds;

    public static final String ccbCode = "CCB";

    /**
     * Primary id returned for "CCB"; the three alternates below are in ccbIds too, so each of them
     * also resolves to ccbInfo.
     */
    public static final String ccbId = "2527";

    public static final String ccbIdAlt = "2507";

    public static final String ccbIdAlt2 = "1059";

    public static final String ccbIdAlt3 = "1050";

    public static final BankUiRelateInfo ccbInfo;

    public static final String ccbLogo = "ccb.png";

    public static final HashSet<String> ccbIds;

    public static final String cdrcbCode = "CDRCB";

    public static final String cdrcbId = "1422";

    /**
     * Both cdrcb ids are in cdrcbIds; only cdrcbId is reachable from the code "CDRCB" through
     * bankCodeToId.
     */
    public static final String cdrcbId2 = "6522";

    public static final BankUiRelateInfo cdrcbInfo;

    public static final String cdrcbLogo = "cdrcb.png";

    public static final HashSet<String> cdrcbIds;

    public static final String cebCode = "CEB";

    public static final String cebId = "6303";

    public static final String cebIdAlt = "3030";

    public static final BankUiRelateInfo cebInfo;

    public static final String cebLogo = "ceb.png";

    public static final HashSet<String> cebIds;

    public static final String cibCode = "CIB";

    public static final String cibId = "3090";

    /**
     * Second id, accepted by getBankInfoByBankId but never returned by getBankIdByCode.
     */
    public static final String cibId2 = "3330";

    public static final BankUiRelateInfo cibInfo;

    public static final String cibLogo = "cib.png";

    public static final HashSet<String> cibIds;

    /**
     * Code lookups compare whole strings, so "CMBC" never matches "CMBCHINA" or the reverse; they
     * are separate entries.
     */
    public static final String cmbchinaCode = "CMBCHINA";

    public static final String cmbchinaId = "3080";

    public static final BankUiRelateInfo cmbchinaInfo;

    public static final String cmbchinaLogo = "cmbchina.png";

    public static final HashSet<String> cmbchinaIds;

    public static final String cmbcCode = "CMBC";

    public static final String cmbcId = "3050";

    public static final BankUiRelateInfo cmbcInfo;

    public static final String cmbcLogo = "cmbc.png";

    public static final HashSet<String> cmbcIds;

    /**
     * Maps a bank code to its primary bank id.
     */
    public static final HashMap<String, String> bankCodeToId;

    /**
     * Fallback entry whose bankCode is empty. Both code lookups return early on empty input, so
     * this entry is found only by getBankInfoByBankId with defaultBankLogo, the single string in
     * defaultIds.
     */
    public static final BankUiRelateInfo defaultBankInfo;

    /**
     * Contains only defaultBankLogo, which is what ties defaultBankInfo into id lookups.
     */
    public static final HashSet<String> defaultIds;

    public static final String defaultBankLogo = "bank_default_logo.png";

    /**
     * Used as is for defaultBankInfo, whereas every other bank name is read from a string
     * resource.
     */
    public static final String defaultBankName = "\u94f6\u884c";

    public static final String dlcbCode = "DLCB";

    public static final String dlcbId = "4202";

    public static final BankUiRelateInfo dlcbInfo;

    public static final String dlcbLogo = "dlcb.png";

    public static final HashSet<String> dlcbIds;

    public static final String eciticCode = "ECITIC";

    public static final String eciticId = "6310";

    public static final String eciticIdA = "3020";

    public static final String eciticId2 = "2516";

    public static final BankUiRelateInfo eciticInfo;

    public static final String eciticLogo = "ecitic.png";

    public static final HashSet<String> eciticIds;

    public static final String ercbCode = "ERCB";

    public static final String ercbId = "5342";

    public static final BankUiRelateInfo ercbInfo;

    public static final String ercbLogo = "ercb.png";

    public static final HashSet<String> ercbIds;

    public static final String gdbCode = "GDB";

    public static final String gdbId = "3060";

    public static final BankUiRelateInfo gdbInfo;

    public static final String gdbLogo = "gdb.png";

    public static final HashSet<String> gdbIds;

    public static final String gdnyCode = "GDNY";

    public static final String gdnyId = "4895";

    /**
     * Alternate id; it and gdnyId both resolve to gdnyInfo.
     */
    public static final String gdnyId2 = "6489";

    public static final BankUiRelateInfo gdnyInfo;

    public static final String gdnyLogo = "gdny.png";

    public static final HashSet<String> gdnyIds;

    public static final String hrbCode = "HRB";

    public static final String hrbId = "4422";

    /**
     * Alternate id; it and hrbId both resolve to hrbInfo.
     */
    public static final String hrbId2 = "6442";

    public static final BankUiRelateInfo hrbInfo;

    public static final String hrbLogo = "hrb.png";

    public static final HashSet<String> hrbIds;

    /**
     * The code is "HX" while the logo file is "hxb.png", so logo names can't be derived from the
     * code.
     */
    public static final String hxCode = "HX";

    public static final String hxId = "6304";

    public static final String hxIdAlt = "3040";

    public static final BankUiRelateInfo hxInfo;

    public static final String hxLogo = "hxb.png";

    public static final HashSet<String> hxIds;

    public static final String hzccbCode = "HZCCB";

    public static final String hzccbId = "6475";

    /**
     * Alternate id placed in hzccbIds next to hzccbId.
     */
    public static final String hzccbId2 = "4753";

    public static final BankUiRelateInfo hzccbInfo;

    public static final String hzccbLogo = "hzccb.png";

    public static final HashSet<String> hzccbIds;

    /**
     * Maps each bank's UI info to the bank ids and logo file name that belong to that bank.
     */
    public static final HashMap<BankUiRelateInfo, HashSet<String>> bankInfoToIds;

    public static final String icbcCode = "ICBC";

    public static final String icbcId = "1020";

    public static final BankUiRelateInfo icbcInfo;

    public static final String icbcLogo = "icbc.png";

    public static final HashSet<String> icbcIds;

    public static final String logTag;

    public static final String logoPrefix = "logo";

    public static final String jsbcCode = "JSBC";

    public static final String jsbcId = "5083";

    /**
     * Second id; getBankInfoByBankId("5213") and ("5083") both give jsbcInfo.
     */
    public static final String jsbcId2 = "5213";

    public static final BankUiRelateInfo jsbcInfo;

    public static final String jsbcLogo = "jsbc.png";

    public static final HashSet<String> jsbcIds;

    public static final String nbcbCode = "NBCB";

    public static final String nbcbId = "4083";

    /**
     * Second id; getBankInfoByBankId("6408") gives nbcbInfo.
     */
    public static final String nbcbId2 = "6408";

    public static final BankUiRelateInfo nbcbInfo;

    public static final String nbcbLogo = "nbcb.png";

    public static final HashSet<String> nbcbIds;

    public static final String ncbCode = "NCB";

    /**
     * Primary id for "NCB"; ncbId2 and ncbId3 also map back to ncbInfo through ncbIds.
     */
    public static final String ncbId = "2520";

    public static final String ncbId2 = "3320";

    public static final String ncbId3 = "6332";

    public static final BankUiRelateInfo ncbInfo;

    public static final String ncbLogo = "ncb.png";

    public static final HashSet<String> ncbIds;

    public static final String psbcCode = "PSBC";

    /**
     * getBankIdByCode("PSBC") returns this value; the other three psbc ids resolve only through
     * psbcIds.
     */
    public static final String psbcId = "1000";

    public static final String psbcId2 = "1004";

    public static final String psbcId3 = "1009";

    public static final String psbcId4 = "6100";

    public static final BankUiRelateInfo psbcInfo;

    /**
     * Another logo name that does not follow the code; always read logoFileName instead of
     * building it from bankCode.
     */
    public static final String psbcLogo = "post.png";

    public static final HashSet<String> psbcIds;

    public static final String scbCode = "SCB";

    public static final String scbId = "3220";

    /**
     * Second id; both scb ids resolve to scbInfo, and "SCB" maps to scbId.
     */
    public static final String scbId2 = "2528";

    public static final BankUiRelateInfo scbInfo;

    public static final String scbLogo = "scb.png";

    public static final HashSet<String> scbIds;

    public static final String sdbCode = "SDB";

    public static final BankUiRelateInfo sdbInfo;

    public static final String sdbLogo = "sdb.png";

    public static final String shbCode = "SHB";

    public static final String shbId = "4012";

    /**
     * Second id; both shb ids are in shbIds and "SHB" maps to shbId.
     */
    public static final String shbId2 = "4010";

    public static final BankUiRelateInfo shbInfo;

    public static final String shbLogo = "shb.png";

    public static final HashSet<String> shbIds;

    public static final String spdbCode = "SPDB";

    public static final String spdbId = "6302";

    public static final String spdbId2 = "3100";

    public static final BankUiRelateInfo spdbInfo;

    public static final String spdbLogo = "spdb.png";

    public static final HashSet<String> spdbIds;

    public static final String szpaCode = "SZPA";

    /**
     * Primary id for "SZPA"; szpaIds also holds the three other named ids and one literal id added
     * in the static block.
     */
    public static final String szpaId = "5105";

    public static final String szpaId2 = "6105";

    public static final String szpaId3 = "4105";

    public static final String szpaIdAlt = "3070";

    public static final BankUiRelateInfo szpaInfo;

    /**
     * Logo name differs from the code, as with hxLogo and psbcLogo.
     */
    public static final String szpaLogo = "payh.png";

    public static final HashSet<String> szpaIds;

    public static final String tjbCode = "TJB";

    public static final String tjbId = "3131";

    /**
     * Second id; both tjb ids resolve to tjbInfo.
     */
    public static final String tjbId2 = "4341";

    public static final BankUiRelateInfo tjbInfo;

    public static final String tjbLogo = "tjb.png";

    public static final HashSet<String> tjbIds;

    /**
     * Matched ignoring case by getBankInfoByBankCode and getIdsByBankCode; it is empty only for
     * defaultBankInfo.
     */
    public String bankCode;

    /**
     * Read from resources once, when the class is initialized, except for the fixed default name.
     */
    public String bankName;

    /**
     * The same string is also stored in the bank's id set.
     */
    public String logoFileName;

    /**
     * Leaves all three fields null; the shared entries set them in instance initializer blocks,
     * which run right after this constructor.
     */
    public BankUiRelateInfo() {

    }

    /**
     * Returns the primary id for an exact code, e.g. "CCB" gives "2527". The map lookup is
     * case-sensitive, so "ccb" gives null, as does any code missing from bankCodeToId. Null or
     * empty input is logged as a warning and also gives null, so callers must handle null for
     * every failed lookup.
     */
    public static String getBankIdByCode(String bankCode) {
        String bankId;
        if(TextUtils.isEmpty(bankCode)) {
            LogC.warn("BankUiRelateInfo", "getBankIdFromBankCodeString is null", false);
            bankId = null;
        }
        else {
            // Unlike the other code lookups, this one does not use equalsIgnoreCase.
            bankId = BankUiRelateInfo.bankCodeToId.get(bankCode);
        }

        return bankId;
    }

    /**
     * Returns the shared instance itself; setting its public fields changes what every lookup
     * returns for this bank.
     */
    public static BankUiRelateInfo getAbcInfo() {
        return BankUiRelateInfo.abcInfo;
    }

    /**
     * Raw HashSet type, so callers get no element type checks. The result is the same object
     * stored in bankInfoToIds, so adding or removing strings changes getBankInfoByBankId results
     * for everyone.
     */
    public static HashSet getAbcIds() {
        return BankUiRelateInfo.abcIds;
    }

    /**
     * Scans the keys of bankInfoToIds for a bankCode equal to the argument, ignoring case, so
     * "icbc" and "ICBC" both give icbcInfo. Returns null when nothing matches.
     */
    public static BankUiRelateInfo getBankInfoByBankCode(String bankCode) {
        // The early return on empty input also means defaultBankInfo, whose code is "", can never
        // be matched here.
        if(TextUtils.isEmpty(bankCode)) {
            LogC.info("BankUiRelateInfo", "getBankUiRelateInfoByIssuerID but issuerID is empty.", false);
            return null;
        }

        for(Map.Entry<BankUiRelateInfo, HashSet<String>> entry : BankUiRelateInfo.bankInfoToIds.entrySet()) {
            BankUiRelateInfo info = entry.getKey();
            // equalsIgnoreCase is called on the argument, which is known to be non-empty; a key
            // with a null bankCode would simply not match.
            if(info != null && bankCode.equalsIgnoreCase(info.bankCode)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Returns the info whose id set contains the argument, so numeric ids and logo names both
     * work: "4798" gives bocInfo and "payh.png" gives szpaInfo. There is no empty check. Null or
     * an unknown id finds no set and returns null, not defaultBankInfo.
     */
    public static BankUiRelateInfo getBankInfoByBankId(String bankId) {
        // The first match in HashMap iteration order wins, and that order is unspecified. If one
        // string were placed in two sets, the bank returned would depend on it.
        for(Map.Entry<BankUiRelateInfo, HashSet<String>> entry : BankUiRelateInfo.bankInfoToIds.entrySet()) {
            // getValue() is dereferenced without a check, so every value in bankInfoToIds must be
            // non-null. That holds because each id set is assigned before the map is built.
            if(entry.getValue().contains(bankId)) {
                return entry.getKey();
            }
        }

        return null;
    }

    public static BankUiRelateInfo getBccbInfo() {
        return BankUiRelateInfo.bccbInfo;
    }

    /**
     * Like every Ids getter, this returns the live static set, whose elements are id strings plus
     * one logo name.
     */
    public static HashSet getBccbIds() {
        return BankUiRelateInfo.bccbIds;
    }

    public static BankUiRelateInfo getBjrcbInfo() {
        return BankUiRelateInfo.bjrcbInfo;
    }

    public static HashSet getBjrcbIds() {
        return BankUiRelateInfo.bjrcbIds;
    }

    public static BankUiRelateInfo getBocInfo() {
        return BankUiRelateInfo.bocInfo;
    }

    public static HashSet getBocIds() {
        return BankUiRelateInfo.bocIds;
    }

    public static BankUiRelateInfo getBocoInfo() {
        return BankUiRelateInfo.bocoInfo;
    }

    public static HashSet getBocoIds() {
        return BankUiRelateInfo.bocoIds;
    }

    public static BankUiRelateInfo getBsbInfo() {
        return BankUiRelateInfo.bsbInfo;
    }

    public static HashSet getBsbIds() {
        return BankUiRelateInfo.bsbIds;
    }

    public static BankUiRelateInfo getCbhbInfo() {
        return BankUiRelateInfo.cbhbInfo;
    }

    public static HashSet getCbhbIds() {
        return BankUiRelateInfo.cbhbIds;
    }

    public static BankUiRelateInfo getCcbInfo() {
        return BankUiRelateInfo.ccbInfo;
    }

    public static HashSet getCcbIds() {
        return BankUiRelateInfo.ccbIds;
    }

    public static BankUiRelateInfo getCdrcbInfo() {
        return BankUiRelateInfo.cdrcbInfo;
    }

    public static HashSet getCdrcbIds() {
        return BankUiRelateInfo.cdrcbIds;
    }

    public static BankUiRelateInfo getCebInfo() {
        return BankUiRelateInfo.cebInfo;
    }

    public static HashSet getCebIds() {
        return BankUiRelateInfo.cebIds;
    }

    public static BankUiRelateInfo getCibInfo() {
        return BankUiRelateInfo.cibInfo;
    }

    public static HashSet getCibIds() {
        return BankUiRelateInfo.cibIds;
    }

    /**
     * The CMBCHINA and CMBC getters behave like the rest; only their order in the class differs.
     */
    public static HashSet getCmbchinaIds() {
        return BankUiRelateInfo.cmbchinaIds;
    }

    public static BankUiRelateInfo getCmbchinaInfo() {
        return BankUiRelateInfo.cmbchinaInfo;
    }

    public static HashSet getCmbcIds() {
        return BankUiRelateInfo.cmbcIds;
    }

    public static BankUiRelateInfo getCmbcInfo() {
        return BankUiRelateInfo.cmbcInfo;
    }

    /**
     * Exposes the one-element set holding defaultBankLogo.
     */
    public static HashSet getDefaultIds() {
        return BankUiRelateInfo.defaultIds;
    }

    public static BankUiRelateInfo getDlcbInfo() {
        return BankUiRelateInfo.dlcbInfo;
    }

    public static HashSet getDlcbIds() {
        return BankUiRelateInfo.dlcbIds;
    }

    public static BankUiRelateInfo getEciticInfo() {
        return BankUiRelateInfo.eciticInfo;
    }

    public static HashSet getEciticIds() {
        return BankUiRelateInfo.eciticIds;
    }

    public static BankUiRelateInfo getErcbInfo() {
        return BankUiRelateInfo.ercbInfo;
    }

    public static HashSet getErcbIds() {
        return BankUiRelateInfo.ercbIds;
    }

    public static BankUiRelateInfo getGdbInfo() {
        return BankUiRelateInfo.gdbInfo;
    }

    public static HashSet getGdbIds() {
        return BankUiRelateInfo.gdbIds;
    }

    public static BankUiRelateInfo getGdnyInfo() {
        return BankUiRelateInfo.gdnyInfo;
    }

    public static HashSet getGdnyIds() {
        return BankUiRelateInfo.gdnyIds;
    }

    public static BankUiRelateInfo getHrbInfo() {
        return BankUiRelateInfo.hrbInfo;
    }

    public static HashSet getHrbIds() {
        return BankUiRelateInfo.hrbIds;
    }

    public static BankUiRelateInfo getHxInfo() {
        return BankUiRelateInfo.hxInfo;
    }

    public static HashSet getHxIds() {
        return BankUiRelateInfo.hxIds;
    }

    /**
     * This getter and the others are also called from the bankInfoToIds initializer, so their
     * fields must already be set by then.
     */
    public static BankUiRelateInfo getHzccbInfo() {
        return BankUiRelateInfo.hzccbInfo;
    }

    public static HashSet getHzccbIds() {
        return BankUiRelateInfo.hzccbIds;
    }

    public static BankUiRelateInfo getIcbcInfo() {
        return BankUiRelateInfo.icbcInfo;
    }

    public static HashSet getIcbcIds() {
        return BankUiRelateInfo.icbcIds;
    }

    public static BankUiRelateInfo getJsbcInfo() {
        return BankUiRelateInfo.jsbcInfo;
    }

    public static HashSet getJsbcIds() {
        return BankUiRelateInfo.jsbcIds;
    }

    public static BankUiRelateInfo getNbcbInfo() {
        return BankUiRelateInfo.nbcbInfo;
    }

    public static HashSet getNbcbIds() {
        return BankUiRelateInfo.nbcbIds;
    }

    public static BankUiRelateInfo getNcbInfo() {
        return BankUiRelateInfo.ncbInfo;
    }

    public static HashSet getNcbIds() {
        return BankUiRelateInfo.ncbIds;
    }

    public static BankUiRelateInfo getPsbcInfo() {
        return BankUiRelateInfo.psbcInfo;
    }

    public static HashSet getPsbcIds() {
        return BankUiRelateInfo.psbcIds;
    }

    public static BankUiRelateInfo getScbInfo() {
        return BankUiRelateInfo.scbInfo;
    }

    public static HashSet getScbIds() {
        return BankUiRelateInfo.scbIds;
    }

    public static BankUiRelateInfo getShbInfo() {
        return BankUiRelateInfo.shbInfo;
    }

    public static HashSet getShbIds() {
        return BankUiRelateInfo.shbIds;
    }

    public static BankUiRelateInfo getSpdbInfo() {
        return BankUiRelateInfo.spdbInfo;
    }

    public static HashSet getSpdbIds() {
        return BankUiRelateInfo.spdbIds;
    }

    public static BankUiRelateInfo getSzpaInfo() {
        return BankUiRelateInfo.szpaInfo;
    }

    public static HashSet getSzpaIds() {
        return BankUiRelateInfo.szpaIds;
    }

    public static BankUiRelateInfo getTjbInfo() {
        return BankUiRelateInfo.tjbInfo;
    }

    public static HashSet getTjbIds() {
        return BankUiRelateInfo.tjbIds;
    }

    /**
     * Runs the same case-insensitive scan as getBankInfoByBankCode but returns the entry's id set,
     * e.g. "boc" gives the set of "1040", "4798" and "boc.png". The shared set is returned, logo
     * name included, so callers that want only numeric ids must filter it. Empty input or no match
     * gives null.
     */
    public static HashSet<String> getIdsByBankCode(String bankCode) {
        if(TextUtils.isEmpty(bankCode)) {
            LogC.info("BankUiRelateInfo", "getBankInfoByIssuerID but issuerID is empty.", false);
            return null;
        }

        for(Map.Entry<BankUiRelateInfo, HashSet<String>> entry : BankUiRelateInfo.bankInfoToIds.entrySet()) {
            BankUiRelateInfo info = entry.getKey();
            if(info != null && bankCode.equalsIgnoreCase(info.bankCode)) {
                // Returning the map value directly means callers hold the same set that
                // getBankInfoByBankId searches.
                return entry.getValue();
            }
        }

        return null;
    }

    static {
        logTag = "BankUiRelateInfo";
        // Double-brace initialization: each shared info is an anonymous subclass whose instance
        // block fills the fields, so each has its own runtime class.
        defaultBankInfo = new BankUiRelateInfo() {
            {
                this.bankName = BankUiRelateInfo.defaultBankName;
                this.logoFileName = BankUiRelateInfo.defaultBankLogo;
                // An empty code keeps this entry out of reach of both code lookups, since they
                // return early on empty input.
                this.bankCode = "";
            }
        };
        // Bank names are resolved through PayCommonContext while the class initializes. The first
        // access to this class therefore needs that context to be available, and the names keep
        // the language that was active then.
        icbcInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_icbc);
                // These literals repeat the logo and code constants; changing one without the
                // other would leave an info object out of step with its id set and bankCodeToId.
                this.logoFileName = "icbc.png";
                this.bankCode = "ICBC";
            }
        };
        abcInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_abc);
                this.logoFileName = "abc.png";
                this.bankCode = "ABC";
            }
        };
        bocInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_boc);
                this.logoFileName = "boc.png";
                this.bankCode = "BOC";
            }
        };
        cmbchinaInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_cmbchina);
                this.logoFileName = "cmbchina.png";
                this.bankCode = "CMBCHINA";
            }
        };
        hxInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_hx);
                this.logoFileName = "hxb.png";
                this.bankCode = "HX";
            }
        };
        cebInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_ceb);
                this.logoFileName = "ceb.png";
                this.bankCode = "CEB";
            }
        };
        spdbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_spdb);
                this.logoFileName = "spdb.png";
                this.bankCode = "SPDB";
            }
        };
        eciticInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_ecitic);
                this.logoFileName = "ecitic.png";
                this.bankCode = "ECITIC";
            }
        };
        cibInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_cib);
                this.logoFileName = "cib.png";
                this.bankCode = "CIB";
            }
        };
        szpaInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_szpa);
                this.logoFileName = "payh.png";
                this.bankCode = "SZPA";
            }
        };
        psbcInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_psbc);
                this.logoFileName = "post.png";
                this.bankCode = "PSBC";
            }
        };
        cmbcInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_cmbc);
                this.logoFileName = "cmbc.png";
                this.bankCode = "CMBC";
            }
        };
        gdbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_gdb);
                this.logoFileName = "gdb.png";
                this.bankCode = "GDB";
            }
        };
        sdbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_sdb);
                this.logoFileName = "sdb.png";
                this.bankCode = "SDB";
            }
        };
        bocoInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_boco);
                this.logoFileName = "boco.png";
                this.bankCode = "BOCO";
            }
        };
        bjrcbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_bjrcb);
                this.logoFileName = "bjrcb.png";
                this.bankCode = "BJRCB";
            }
        };
        bccbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_bccb);
                this.logoFileName = "bccb.png";
                this.bankCode = "BCCB";
            }
        };
        shbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_shb);
                this.logoFileName = "shb.png";
                this.bankCode = "SHB";
            }
        };
        ccbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_ccb);
                this.logoFileName = "ccb.png";
                this.bankCode = "CCB";
            }
        };
        cbhbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_cbhb);
                this.logoFileName = "cbhb.png";
                this.bankCode = "CBHB";
            }
        };
        hzccbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_hzccb);
                this.logoFileName = "hzccb.png";
                this.bankCode = "HZCCB";
            }
        };
        gdnyInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_gdny);
                this.logoFileName = "gdny.png";
                this.bankCode = "GDNY";
            }
        };
        hrbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_hrb);
                this.logoFileName = "hrb.png";
                this.bankCode = "HRB";
            }
        };
        nbcbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_nbcb);
                this.logoFileName = "nbcb.png";
                this.bankCode = "NBCB";
            }
        };
        dlcbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_dlcb);
                this.logoFileName = "dlcb.png";
                this.bankCode = "DLCB";
            }
        };
        jsbcInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_jsbc);
                this.logoFileName = "jsbc.png";
                this.bankCode = "JSBC";
            }
        };
        scbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_scb);
                this.logoFileName = "scb.png";
                this.bankCode = "SCB";
            }
        };
        ncbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_ncb);
                this.logoFileName = "ncb.png";
                this.bankCode = "NCB";
            }
        };
        ercbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_ercb);
                this.logoFileName = "ercb.png";
                this.bankCode = "ERCB";
            }
        };
        tjbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_tjb);
                this.logoFileName = "tjb.png";
                this.bankCode = "TJB";
            }
        };
        cdrcbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_cdrcb);
                this.logoFileName = "cdrcb.png";
                this.bankCode = "CDRCB";
            }
        };
        bsbInfo = new BankUiRelateInfo() {
            {
                this.bankName = PayCommonContext.getInstance().getContext().getString(R.string.bankcode_bsb);
                this.logoFileName = "bsb.png";
                this.bankCode = "BSB";
            }
        };
        // serialVersionUID is declared because the anonymous HashSet subclass inherits
        // Serializable. The instance block adds the id first and then the logo name.
        cmbchinaIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.cmbchinaId);
                add(BankUiRelateInfo.cmbchinaLogo);
            }
        };
        icbcIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.icbcId);
                add(BankUiRelateInfo.icbcLogo);
            }
        };
        abcIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.abcId);
                add(BankUiRelateInfo.abcLogo);
            }
        };

        // Three strings: both boc ids and the logo, so any of them resolves to bocInfo.
        bocIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.bocId);
                add(BankUiRelateInfo.bocIdAlt);
                add(BankUiRelateInfo.bocLogo);
            }
        };

        spdbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.eciticId);
                add(BankUiRelateInfo.spdbId2);
                add(BankUiRelateInfo.spdbLogo);
            }
        };

        eciticIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.spdbId);
                add(BankUiRelateInfo.eciticId2);
                add(BankUiRelateInfo.eciticIdA);
                add(BankUiRelateInfo.eciticLogo);
            }
        };

        // Holds five ids plus the logo, so six different strings resolve to szpaInfo.
        szpaIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.szpaId);
                add(BankUiRelateInfo.szpaId3);
                add(BankUiRelateInfo.szpaId2);
                add(BankUiRelateInfo.szpaIdAlt);
                // Literal id with no named constant, so searching the constants won't find it;
                // getBankInfoByBankId("4100") still returns szpaInfo.
                add("4100");
                add(BankUiRelateInfo.szpaLogo);
            }
        };

        // Four ids and the logo; the add order does not matter for a HashSet.
        psbcIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.psbcId);
                add(BankUiRelateInfo.psbcId2);
                add(BankUiRelateInfo.psbcId3);
                add(BankUiRelateInfo.psbcId4);
                add(BankUiRelateInfo.psbcLogo);
            }
        };
        cibIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                // Listing cibId2 before cibId has no effect; set membership is unordered.
                add(BankUiRelateInfo.cibId2);
                add(BankUiRelateInfo.cibId);
                add(BankUiRelateInfo.cibLogo);
            }
        };

        cmbcIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.cmbcId);
                add(BankUiRelateInfo.cmbcLogo);
            }
        };

        hxIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.hxId);
                add(BankUiRelateInfo.hxIdAlt);
                add(BankUiRelateInfo.hxLogo);
            }
        };

        cebIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.cebId);
                add(BankUiRelateInfo.cebIdAlt);
                add(BankUiRelateInfo.cebLogo);
            }
        };

        bccbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.bccbId);
                add(BankUiRelateInfo.bccbId2);
                add(BankUiRelateInfo.bccbLogo);
            }
        };

        shbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.shbId);
                add(BankUiRelateInfo.shbId2);
                add(BankUiRelateInfo.shbLogo);
            }
        };

        jsbcIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.jsbcId);
                add(BankUiRelateInfo.jsbcId2);
                add(BankUiRelateInfo.jsbcLogo);
            }
        };

        dlcbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.dlcbId);
                add(BankUiRelateInfo.dlcbLogo);
            }
        };

        nbcbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.nbcbId);
                add(BankUiRelateInfo.nbcbId2);
                add(BankUiRelateInfo.nbcbLogo);
            }
        };

        scbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.scbId);
                add(BankUiRelateInfo.scbId2);
                add(BankUiRelateInfo.scbLogo);
            }
        };

        ncbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.ncbId);
                add(BankUiRelateInfo.ncbId2);
                add(BankUiRelateInfo.ncbId3);
                add(BankUiRelateInfo.ncbLogo);
            }
        };
        // Single id plus logo, like abcIds and icbcIds.
        ercbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.ercbId);
                add(BankUiRelateInfo.ercbLogo);
            }
        };

        tjbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.tjbId2);
                add(BankUiRelateInfo.tjbId);
                add(BankUiRelateInfo.tjbLogo);
            }
        };

        cdrcbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.cdrcbId2);
                add(BankUiRelateInfo.cdrcbId);
                add(BankUiRelateInfo.cdrcbLogo);
            }
        };

        bsbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.bsbId);
                add(BankUiRelateInfo.bsbLogo);
            }
        };

        // Only a logo name, no numeric id, so no numeric id can reach defaultBankInfo.
        defaultIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.defaultBankLogo);
            }
        };

        // Holds one id per code, so alternate ids are reachable only through the id sets. BOCO and
        // SDB have no entry, and getBankIdByCode returns null for them.
        bankCodeToId = new HashMap<String, String>() {

            private static final long serialVersionUID = 1;

            {
                this.put(BankUiRelateInfo.icbcCode, BankUiRelateInfo.icbcId);
                // CCB maps to ccbId "2527", not to any of its three alternates.
                this.put(BankUiRelateInfo.ccbCode,BankUiRelateInfo.ccbId);
                this.put(BankUiRelateInfo.abcCode, BankUiRelateInfo.abcId);
                this.put(BankUiRelateInfo.bocCode, BankUiRelateInfo.bocId);
                this.put(BankUiRelateInfo.cmbchinaCode, BankUiRelateInfo.cmbchinaId);
                this.put(BankUiRelateInfo.cebCode,BankUiRelateInfo.cebId);
                this.put(BankUiRelateInfo.psbcCode,BankUiRelateInfo.psbcId);
                this.put(BankUiRelateInfo.gdbCode,BankUiRelateInfo.gdbId);
                this.put(BankUiRelateInfo.cibCode,BankUiRelateInfo.cibId);
                this.put(BankUiRelateInfo.spdbCode,BankUiRelateInfo.spdbId);
                this.put(BankUiRelateInfo.eciticCode,BankUiRelateInfo.eciticId);
                this.put(BankUiRelateInfo.cmbcCode,BankUiRelateInfo.cmbcId);
                // SZPA maps to szpaId "5105"; "3070", "4105", "6105" and "4100" are not returned
                // here.
                this.put(BankUiRelateInfo.szpaCode,BankUiRelateInfo.szpaId);
                this.put(BankUiRelateInfo.bccbCode,BankUiRelateInfo.bccbId);
                this.put(BankUiRelateInfo.hxCode,BankUiRelateInfo.hxId);
                this.put(BankUiRelateInfo.shbCode,BankUiRelateInfo.shbId);
                this.put(BankUiRelateInfo.bjrcbCode,BankUiRelateInfo.bjrcbId);
                this.put(BankUiRelateInfo.cbhbCode,BankUiRelateInfo.cbhbId);
                this.put(BankUiRelateInfo.hzccbCode,BankUiRelateInfo.hzccbId);
                this.put(BankUiRelateInfo.gdnyCode,BankUiRelateInfo.gdnyId);
                this.put(BankUiRelateInfo.hrbCode,BankUiRelateInfo.hrbId);
                this.put(BankUiRelateInfo.jsbcCode,BankUiRelateInfo.jsbcId);
                this.put(BankUiRelateInfo.dlcbCode,BankUiRelateInfo.dlcbId);
                this.put(BankUiRelateInfo.nbcbCode,BankUiRelateInfo.nbcbId);
                this.put(BankUiRelateInfo.scbCode,BankUiRelateInfo.scbId);
                this.put(BankUiRelateInfo.ncbCode,BankUiRelateInfo.ncbId);
                this.put(BankUiRelateInfo.ercbCode,BankUiRelateInfo.ercbId);
                this.put(BankUiRelateInfo.tjbCode,BankUiRelateInfo.tjbId);
                this.put(BankUiRelateInfo.cdrcbCode,BankUiRelateInfo.cdrcbId);
                this.put(BankUiRelateInfo.bsbCode,BankUiRelateInfo.bsbId);
            }
        };



        // Assigned after bankCodeToId but still before bankInfoToIds, which is the only order the
        // initializer relies on.
        bocoIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.bocoId);
                add(BankUiRelateInfo.bocoLogo);
            }
        };
        bjrcbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.bjrcbId);
                add(BankUiRelateInfo.bjrcbLogo);
            }
        };
        // Four ids: getBankInfoByBankId of "2527", "2507", "1059" or "1050" each gives ccbInfo, as
        // does "ccb.png".
        ccbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.ccbId);
                add(BankUiRelateInfo.ccbIdAlt);
                add(BankUiRelateInfo.ccbIdAlt3);
                add(BankUiRelateInfo.ccbIdAlt2);
                add(BankUiRelateInfo.ccbLogo);
            }
        };

        cbhbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.cbhbId);
                add(BankUiRelateInfo.cbhbLogo);
            }
        };
        hzccbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                // Adding hzccbId2 before hzccbId changes nothing, since the set is unordered.
                add(BankUiRelateInfo.hzccbId2);
                add(BankUiRelateInfo.hzccbId);
                add(BankUiRelateInfo.hzccbLogo);
            }
        };

        gdnyIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.gdnyId2);
                add(BankUiRelateInfo.gdnyId);
                add(BankUiRelateInfo.gdnyLogo);
            }
        };

        hrbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.hrbId2);
                add(BankUiRelateInfo.hrbId);
                add(BankUiRelateInfo.hrbLogo);
            }
        };

        // gdbIds is the last id set assigned; it must stay above bankInfoToIds, whose initializer
        // reads it through getGdbIds.
        gdbIds = new HashSet<String>() {

            private static final long serialVersionUID = 1;

            {
                add(BankUiRelateInfo.gdbId);
                add(BankUiRelateInfo.gdbLogo);
            }
        };

        // Built last because each put reads an info field and, through a getter, an id set. A
        // getter called before its field is assigned would return null, and getBankInfoByBankId
        // would then throw on that null set.
        bankInfoToIds = new HashMap<BankUiRelateInfo, HashSet<String>>() {

            private static final long serialVersionUID = 1;

            {
                // Keys hash by identity, and iteration over the finished map need not follow this
                // insertion order.
                this.put(BankUiRelateInfo.icbcInfo, BankUiRelateInfo.getIcbcIds());
                this.put(BankUiRelateInfo.cmbchinaInfo, BankUiRelateInfo.getCmbchinaIds());
                this.put(BankUiRelateInfo.cibInfo, BankUiRelateInfo.getCibIds());
                this.put(BankUiRelateInfo.szpaInfo, BankUiRelateInfo.getSzpaIds());
                this.put(BankUiRelateInfo.bccbInfo, BankUiRelateInfo.getBccbIds());
                this.put(BankUiRelateInfo.shbInfo, BankUiRelateInfo.getShbIds());
                this.put(BankUiRelateInfo.eciticInfo, BankUiRelateInfo.getEciticIds());
                this.put(BankUiRelateInfo.cebInfo, BankUiRelateInfo.getCebIds());
                this.put(BankUiRelateInfo.hxInfo, BankUiRelateInfo.getHxIds());
                this.put(BankUiRelateInfo.cmbcInfo, BankUiRelateInfo.getCmbcIds());
                this.put(BankUiRelateInfo.ccbInfo, BankUiRelateInfo.getCcbIds());
                this.put(BankUiRelateInfo.psbcInfo, BankUiRelateInfo.getPsbcIds());
                this.put(BankUiRelateInfo.spdbInfo, BankUiRelateInfo.getSpdbIds());
                this.put(BankUiRelateInfo.gdbInfo, BankUiRelateInfo.getGdbIds());
                this.put(BankUiRelateInfo.bocInfo, BankUiRelateInfo.getBocIds());
                this.put(BankUiRelateInfo.abcInfo, BankUiRelateInfo.getAbcIds());
                this.put(BankUiRelateInfo.bocoInfo, BankUiRelateInfo.getBocoIds());
                this.put(BankUiRelateInfo.bjrcbInfo, BankUiRelateInfo.getBjrcbIds());
                this.put(BankUiRelateInfo.cbhbInfo, BankUiRelateInfo.getCbhbIds());
                this.put(BankUiRelateInfo.hzccbInfo, BankUiRelateInfo.getHzccbIds());
                this.put(BankUiRelateInfo.gdnyInfo, BankUiRelateInfo.getGdnyIds());
                this.put(BankUiRelateInfo.hrbInfo, BankUiRelateInfo.getHrbIds());
                this.put(BankUiRelateInfo.jsbcInfo, BankUiRelateInfo.getJsbcIds());
                this.put(BankUiRelateInfo.dlcbInfo, BankUiRelateInfo.getDlcbIds());
                this.put(BankUiRelateInfo.nbcbInfo, BankUiRelateInfo.getNbcbIds());
                this.put(BankUiRelateInfo.scbInfo, BankUiRelateInfo.getScbIds());
                this.put(BankUiRelateInfo.ncbInfo, BankUiRelateInfo.getNcbIds());
                this.put(BankUiRelateInfo.ercbInfo, BankUiRelateInfo.getErcbIds());
                this.put(BankUiRelateInfo.tjbInfo, BankUiRelateInfo.getTjbIds());
                this.put(BankUiRelateInfo.cdrcbInfo, BankUiRelateInfo.getCdrcbIds());
                this.put(BankUiRelateInfo.bsbInfo, BankUiRelateInfo.getBsbIds());
                // defaultBankInfo is a key too, so an id lookup on defaultBankLogo finds it, while
                // code lookups never do.
                this.put(BankUiRelateInfo.defaultBankInfo, BankUiRelateInfo.getDefaultIds());
            }
        };
    }
}
