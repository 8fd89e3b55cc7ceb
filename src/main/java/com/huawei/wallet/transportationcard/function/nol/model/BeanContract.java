/*
 * Mutable holder for one contract record, with two independent sets of public Integer fields. The
 * first set has descriptive names, each with a getter and a setter. The second set, declared after
 * those getters, has names built from bit and sub positions and int-only setters. No setter in
 * either set writes a field of the other, so filling one set leaves the other null, and readers
 * must use the set their parser filled.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanContract {
    /**
     * Every field starts as null; unboxing a getter result into an int, for example int a =
     * getContractAmount(), throws NullPointerException if that field was never set.
     */
    public Integer contractAmount;

    public Integer contractType;

    public Integer contractGroup;

    public Integer contractZone;

    public Integer contractProduct;

    public Integer contractPurchaseTime;

    /**
     * The class keeps no rule between fields; for example, nothing compares contractStartDate with
     * contractEndDate.
     */
    public Integer contractStartDate;

    public Integer contractEndDate;

    public Integer contractFare;

    public Integer contractOrder;

    public Integer contractRenewCount;

    public Integer contractSignature;

    public Integer contractStatus;

    public Integer contractDeposit;

    public Integer contractChannel;

    public Integer contractValidity;

    public Integer contractLimit;

    public Integer contractBalance;

    public Integer contractIssuer;

    public Integer contractSaleCode;

    public Integer contractPriority;

    public Integer contractTransferCount;

    public Integer contractCycle;

    public Integer contractExtraB;

    public Integer contractExtraC;

    public Integer contractExtraD;

    public Integer contractExtraE;

    public Integer contractExtraF;

    /**
     * The EnumNolTicketName lookups take an int, so a null here must be handled before this value
     * is passed to one of them.
     */
    public Integer contractTicketKey;

    public Integer contractVersion;

    public Integer contractId;

    public Integer contractFeeCode;

    public Integer contractLevel;

    public Integer contractDiscount;

    public Integer contractTerm;

    public Integer contractSlot;

    public Integer contractQuota;

    public Integer contractCharge;

    public Integer contractRegion;

    public Integer contractMode;

    public Integer contractRefund;

    public Integer contractCount;

    public Integer contractSubId;

    public Integer contractUnit;

    public Integer contractExpiry;

    public Integer contractMinimum;

    public Integer contractCredit;

    public Integer contractMaximum;

    public Integer contractSeal;

    public Integer contractBatch;

    public Integer contractAudit;

    public Integer contractTag;

    public Integer contractFlag;

    public Integer contractAuth;

    public Integer contractHash;

    public Integer contractMark;

    public Integer contractNumber;

    public Integer contractPeriod;

    /**
     * The getters and setters of the first set come in no particular order, and each reads or
     * writes only its own field, so reordering them changes no behavior.
     */
    public Integer getContractExtraD() {
        return contractExtraD;
    }

    /**
     * These setters store the given Integer as it is, including null, so they can reset a field,
     * unlike the int setters of the second set.
     */
    public void setContractRegion(Integer contractRegion) {
        this.contractRegion = contractRegion;
    }

    public Integer getContractSubId() {
        return contractSubId;
    }

    public void setContractMode(Integer contractMode) {
        this.contractMode = contractMode;
    }

    public Integer getContractFeeCode() {
        return contractFeeCode;
    }

    public void setContractEndDate(Integer contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public Integer getContractDiscount() {
        return contractDiscount;
    }

    public void setContractExtraB(Integer contractExtraB) {
        this.contractExtraB = contractExtraB;
    }

    public Integer getContractCharge() {
        return contractCharge;
    }

    public void setContractExtraC(Integer contractExtraC) {
        this.contractExtraC = contractExtraC;
    }

    public Integer getContractExtraF() {
        return contractExtraF;
    }

    public void setContractExtraE(Integer contractExtraE) {
        this.contractExtraE = contractExtraE;
    }

    public Integer getContractType() {
        return contractType;
    }

    public void setContractExtraD(Integer contractExtraD) {
        this.contractExtraD = contractExtraD;
    }

    public Integer getContractExpiry() {
        return contractExpiry;
    }

    public void setContractSubId(Integer contractSubId) {
        this.contractSubId = contractSubId;
    }

    public Integer getContractMaximum() {
        return contractMaximum;
    }

    public void setContractFeeCode(Integer contractFeeCode) {
        this.contractFeeCode = contractFeeCode;
    }

    public Integer getContractMinimum() {
        return contractMinimum;
    }

    public void setContractDiscount(Integer contractDiscount) {
        this.contractDiscount = contractDiscount;
    }

    public Integer getContractPeriod() {
        return contractPeriod;
    }

    public void setContractCharge(Integer contractCharge) {
        this.contractCharge = contractCharge;
    }

    public Integer getContractTransferCount() {
        return contractTransferCount;
    }

    public void setContractExtraF(Integer contractExtraF) {
        this.contractExtraF = contractExtraF;
    }

    public Integer getContractPriority() {
        return contractPriority;
    }

    public void setContractType(Integer contractType) {
        this.contractType = contractType;
    }

    public Integer getContractProduct() {
        return contractProduct;
    }

    public void setContractExpiry(Integer contractExpiry) {
        this.contractExpiry = contractExpiry;
    }

    public Integer getContractIssuer() {
        return contractIssuer;
    }

    public void setContractMinimum(Integer contractMinimum) {
        this.contractMinimum = contractMinimum;
    }

    public Integer getContractDeposit() {
        return contractDeposit;
    }

    public void setContractPeriod(Integer contractPeriod) {
        this.contractPeriod = contractPeriod;
    }

    public Integer getContractAmount() {
        return contractAmount;
    }

    public void setContractMaximum(Integer contractMaximum) {
        this.contractMaximum = contractMaximum;
    }

    public Integer getContractRenewCount() {
        return contractRenewCount;
    }

    public void setContractTransferCount(Integer contractTransferCount) {
        this.contractTransferCount = contractTransferCount;
    }

    public Integer getContractSignature() {
        return contractSignature;
    }

    public void setContractPriority(Integer contractPriority) {
        this.contractPriority = contractPriority;
    }

    public Integer getContractCount() {
        return contractCount;
    }

    public void setContractProduct(Integer contractProduct) {
        this.contractProduct = contractProduct;
    }

    public Integer getContractAuth() {
        return contractAuth;
    }

    public void setContractIssuer(Integer contractIssuer) {
        this.contractIssuer = contractIssuer;
    }

    public Integer getContractTag() {
        return contractTag;
    }

    public void setContractDeposit(Integer contractDeposit) {
        this.contractDeposit = contractDeposit;
    }

    public Integer getContractFlag() {
        return contractFlag;
    }

    public void setContractAmount(Integer contractAmount) {
        this.contractAmount = contractAmount;
    }

    public Integer getContractBatch() {
        return contractBatch;
    }

    public void setContractUnit(Integer contractUnit) {
        this.contractUnit = contractUnit;
    }

    public Integer getContractStartDate() {
        return contractStartDate;
    }

    public void setContractSignature(Integer contractSignature) {
        this.contractSignature = contractSignature;
    }

    public Integer getContractHash() {
        return contractHash;
    }

    public void setContractCount(Integer contractCount) {
        this.contractCount = contractCount;
    }

    public Integer getContractId() {
        return contractId;
    }

    public Integer getContractCredit() {
        return contractCredit;
    }

    public void setContractAuth(Integer contractAuth) {
        this.contractAuth = contractAuth;
    }

    public Integer getContractOrder() {
        return contractOrder;
    }

    public Integer getContractSeal() {
        return contractSeal;
    }

    public void setContractTag(Integer contractTag) {
        this.contractTag = contractTag;
    }

    public Integer getContractGroup() {
        return contractGroup;
    }

    public Integer getContractAudit() {
        return contractAudit;
    }

    public void setContractFlag(Integer contractFlag) {
        this.contractFlag = contractFlag;
    }

    public Integer getContractRefund() {
        return contractRefund;
    }

    public void setContractBatch(Integer contractBatch) {
        this.contractBatch = contractBatch;
    }

    public Integer getContractStatus() {
        return contractStatus;
    }

    public void setContractHash(Integer contractHash) {
        this.contractHash = contractHash;
    }

    public Integer getContractMark() {
        return contractMark;
    }

    public void setContractCredit(Integer contractCredit) {
        this.contractCredit = contractCredit;
    }

    public Integer getContractNumber() {
        return contractNumber;
    }

    public void setContractSeal(Integer contractSeal) {
        this.contractSeal = contractSeal;
    }

    public Integer getContractSlot() {
        return contractSlot;
    }

    public void setContractAudit(Integer contractAudit) {
        this.contractAudit = contractAudit;
    }

    public Integer getContractTicketKey() {
        return contractTicketKey;
    }

    public void setContractStatus(Integer contractStatus) {
        this.contractStatus = contractStatus;
    }

    public Integer getContractZone() {
        return contractZone;
    }

    public void setContractMark(Integer contractMark) {
        this.contractMark = contractMark;
    }

    public Integer getContractBalance() {
        return contractBalance;
    }

    public void setContractNumber(Integer contractNumber) {
        this.contractNumber = contractNumber;
    }

    public Integer getContractValidity() {
        return contractValidity;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public Integer getContractLimit() {
        return contractLimit;
    }

    public void setContractOrder(Integer contractOrder) {
        this.contractOrder = contractOrder;
    }

    public Integer getContractCycle() {
        return contractCycle;
    }

    public void setContractGroup(Integer contractGroup) {
        this.contractGroup = contractGroup;
    }

    public Integer getContractMode() {
        return contractMode;
    }

    public void setContractRefund(Integer contractRefund) {
        this.contractRefund = contractRefund;
    }

    public Integer getContractRegion() {
        return contractRegion;
    }

    public void setContractTicketKey(Integer contractTicketKey) {
        this.contractTicketKey = contractTicketKey;
    }

    public Integer getContractLevel() {
        return contractLevel;
    }

    public void setContractSlot(Integer contractSlot) {
        this.contractSlot = contractSlot;
    }

    public Integer getContractTerm() {
        return contractTerm;
    }

    public void setContractFare(Integer contractFare) {
        this.contractFare = contractFare;
    }

    public Integer getContractVersion() {
        return contractVersion;
    }

    public void setContractBalance(Integer contractBalance) {
        this.contractBalance = contractBalance;
    }

    public Integer getContractQuota() {
        return contractQuota;
    }

    public void setContractSaleCode(Integer contractSaleCode) {
        this.contractSaleCode = contractSaleCode;
    }

    public Integer getContractChannel() {
        return contractChannel;
    }

    public void setContractLimit(Integer contractLimit) {
        this.contractLimit = contractLimit;
    }

    public Integer getContractExtraB() {
        return contractExtraB;
    }

    public void setContractCycle(Integer contractCycle) {
        this.contractCycle = contractCycle;
    }

    public Integer getContractExtraC() {
        return contractExtraC;
    }

    public void setContractZone(Integer contractZone) {
        this.contractZone = contractZone;
    }

    public Integer getContractExtraE() {
        return contractExtraE;
    }

    public void setContractValidity(Integer contractValidity) {
        this.contractValidity = contractValidity;
    }

    public void setContractRenewCount(Integer contractRenewCount) {
        this.contractRenewCount = contractRenewCount;
    }

    public void setContractPurchaseTime(Integer contractPurchaseTime) {
        this.contractPurchaseTime = contractPurchaseTime;
    }

    public void setContractVersion(Integer contractVersion) {
        this.contractVersion = contractVersion;
    }

    public void setContractChannel(Integer contractChannel) {
        this.contractChannel = contractChannel;
    }

    public void setContractLevel(Integer contractLevel) {
        this.contractLevel = contractLevel;
    }

    public void setContractTerm(Integer contractTerm) {
        this.contractTerm = contractTerm;
    }

    public void setContractQuota(Integer contractQuota) {
        this.contractQuota = contractQuota;
    }

    public void setContractStartDate(Integer contractStartDate) {
        this.contractStartDate = contractStartDate;
    }

    public Integer getContractEndDate() {
        return contractEndDate;
    }

    public Integer getContractPurchaseTime() {
        return contractPurchaseTime;
    }

    public Integer getContractFare() {
        return contractFare;
    }

    public Integer getContractSaleCode() {
        return contractSaleCode;
    }

    public Integer getContractUnit() {
        return contractUnit;
    }

    /**
     * The second set of fields starts here. They are not aliases of the named fields above:
     * setBit9Value, for example, writes only bit9Value, and getContractFare still returns null
     * unless setContractFare was called.
     */
    public Integer contractDefinition;
    /**
     * bit19Value down to bit15Value are single values with no bitmap or sub fields of their own.
     */
    public Integer bit19Value;
    public Integer bit18Value;
    public Integer bit17Value;
    public Integer bit16Value;
    public Integer bit15Value;
    /**
     * bit14Bitmap sits beside bit14Sub1Value and bit14Sub0Value. Nothing in this class derives the
     * sub values from the bitmap or checks one against the other, so the code filling the record
     * decides which of them are set.
     */
    public Integer bit14Bitmap;
    public Integer bit14Sub1Value;
    public Integer bit14Sub0Value;
    public Integer bit13Value;
    public Integer bit12Value;
    public Integer bit11Value;
    public Integer bit10Value;
    public Integer bit9Value;
    public Integer bit8Value;
    public Integer bit7Value;
    /**
     * This is the largest group: bit6Bitmap with sub values 8 down to 0, where sub 2 has both a
     * count and a value. Only the count has a getter, getBit6Sub2Count; the value and every other
     * sub field are read through the public fields.
     */
    public Integer bit6Bitmap;
    public Integer bit6Sub8Value;
    public Integer bit6Sub7Value;
    public Integer bit6Sub6Value;
    public Integer bit6Sub5Value;
    public Integer bit6Sub4Value;
    public Integer bit6Sub3Value;
    public Integer bit6Sub2Count;
    public Integer bit6Sub2Value;
    public Integer bit6Sub1Value;
    public Integer bit6Sub0Value;
    /**
     * bit5Bitmap with sub values 7 down to 0, and bit4Bitmap below it with 3 down to 0, follow the
     * same layout as bit6 but have no count field.
     */
    public Integer bit5Bitmap;
    public Integer bit5Sub7Value;
    public Integer bit5Sub6Value;
    public Integer bit5Sub5Value;
    public Integer bit5Sub4Value;
    public Integer bit5Sub3Value;
    public Integer bit5Sub2Value;
    public Integer bit5Sub1Value;
    public Integer bit5Sub0Value;
    public Integer bit4Bitmap;
    public Integer bit4Sub3Value;
    public Integer bit4Sub2Value;
    public Integer bit4Sub1Value;
    public Integer bit4Sub0Value;
    public Integer bit3Value;
    public Integer bit2Value;
    public Integer bit1Value;
    /**
     * bit0Count and bit0Value form a pair like bit6Sub2Count and bit6Sub2Value, and getBit0Count
     * is the only getter for the pair.
     */
    public Integer bit0Count;
    public Integer bit0Value;
    /**
     * The trailer group holds a bitmap, two values for bit 7, one for bit 6, two for bit 5, and
     * one each for bits 4 and 3, with two fixed values placed between them. The declaration order
     * here matches the setter order below.
     */
    public Integer trailerBitmap;
    public Integer trailerBit7FirstValue;
    public Integer trailerBit7SecondValue;
    public Integer trailerBit6Value;
    public Integer trailerFirstFixedValue;
    public Integer trailerBit5FirstValue;
    public Integer trailerBit5SecondValue;
    public Integer trailerSecondFixedValue;
    public Integer trailerBit4Value;
    public Integer trailerBit3Value;

    /**
     * Every setter from here on takes a primitive int and so cannot store null; to reset one of
     * these fields to null, assign the public field directly.
     */
    public void setContractDefinition(int value) {
        this.contractDefinition = value;
    }

    public void setBit19Value(int value) {
        this.bit19Value = value;
    }

    public void setBit18Value(int value) {
        this.bit18Value = value;
    }

    public void setBit17Value(int value) {
        this.bit17Value = value;
    }

    public void setBit16Value(int value) {
        this.bit16Value = value;
    }

    public void setBit15Value(int value) {
        this.bit15Value = value;
    }

    /**
     * Setting a bitmap neither clears nor changes its sub values, so if the same instance is
     * reused, sub values from an earlier fill remain.
     */
    public void setBit14Bitmap(int value) {
        this.bit14Bitmap = value;
    }

    public void setBit14Sub1Value(int value) {
        this.bit14Sub1Value = value;
    }

    public void setBit14Sub0Value(int value) {
        this.bit14Sub0Value = value;
    }

    public void setBit13Value(int value) {
        this.bit13Value = value;
    }

    public void setBit12Value(int value) {
        this.bit12Value = value;
    }

    public void setBit11Value(int value) {
        this.bit11Value = value;
    }

    public void setBit10Value(int value) {
        this.bit10Value = value;
    }

    public void setBit9Value(int value) {
        this.bit9Value = value;
    }

    public void setBit8Value(int value) {
        this.bit8Value = value;
    }

    public void setBit7Value(int value) {
        this.bit7Value = value;
    }

    public void setBit6Bitmap(int value) {
        this.bit6Bitmap = value;
    }

    public void setBit6Sub8Value(int value) {
        this.bit6Sub8Value = value;
    }

    public void setBit6Sub7Value(int value) {
        this.bit6Sub7Value = value;
    }

    public void setBit6Sub6Value(int value) {
        this.bit6Sub6Value = value;
    }

    public void setBit6Sub5Value(int value) {
        this.bit6Sub5Value = value;
    }

    public void setBit6Sub4Value(int value) {
        this.bit6Sub4Value = value;
    }

    public void setBit6Sub3Value(int value) {
        this.bit6Sub3Value = value;
    }

    /**
     * The sub 2 count and value are stored separately; setting one leaves the other unchanged.
     */
    public void setBit6Sub2Count(int value) {
        this.bit6Sub2Count = value;
    }

    public void setBit6Sub2Value(int value) {
        this.bit6Sub2Value = value;
    }

    public void setBit6Sub1Value(int value) {
        this.bit6Sub1Value = value;
    }

    public void setBit6Sub0Value(int value) {
        this.bit6Sub0Value = value;
    }

    public void setBit5Bitmap(int value) {
        this.bit5Bitmap = value;
    }

    public void setBit5Sub7Value(int value) {
        this.bit5Sub7Value = value;
    }

    public void setBit5Sub6Value(int value) {
        this.bit5Sub6Value = value;
    }

    public void setBit5Sub5Value(int value) {
        this.bit5Sub5Value = value;
    }

    public void setBit5Sub4Value(int value) {
        this.bit5Sub4Value = value;
    }

    public void setBit5Sub3Value(int value) {
        this.bit5Sub3Value = value;
    }

    public void setBit5Sub2Value(int value) {
        this.bit5Sub2Value = value;
    }

    public void setBit5Sub1Value(int value) {
        this.bit5Sub1Value = value;
    }

    public void setBit5Sub0Value(int value) {
        this.bit5Sub0Value = value;
    }

    public void setBit4Bitmap(int value) {
        this.bit4Bitmap = value;
    }

    public void setBit4Sub3Value(int value) {
        this.bit4Sub3Value = value;
    }

    public void setBit4Sub2Value(int value) {
        this.bit4Sub2Value = value;
    }

    public void setBit4Sub1Value(int value) {
        this.bit4Sub1Value = value;
    }

    public void setBit4Sub0Value(int value) {
        this.bit4Sub0Value = value;
    }

    public void setBit3Value(int value) {
        this.bit3Value = value;
    }

    public void setBit2Value(int value) {
        this.bit2Value = value;
    }

    public void setBit1Value(int value) {
        this.bit1Value = value;
    }

    /**
     * bit0 has the same split: the count and the value are separate fields.
     */
    public void setBit0Count(int value) {
        this.bit0Count = value;
    }

    public void setBit0Value(int value) {
        this.bit0Value = value;
    }

    /**
     * Each trailer setter stores into the field with the matching name.
     */
    public void setTrailerBitmap(int value) {
        this.trailerBitmap = value;
    }

    public void setTrailerBit7FirstValue(int value) {
        this.trailerBit7FirstValue = value;
    }

    public void setTrailerBit7SecondValue(int value) {
        this.trailerBit7SecondValue = value;
    }

    public void setTrailerBit6Value(int value) {
        this.trailerBit6Value = value;
    }

    public void setTrailerFirstFixedValue(int value) {
        this.trailerFirstFixedValue = value;
    }

    public void setTrailerBit5FirstValue(int value) {
        this.trailerBit5FirstValue = value;
    }

    public void setTrailerBit5SecondValue(int value) {
        this.trailerBit5SecondValue = value;
    }

    public void setTrailerSecondFixedValue(int value) {
        this.trailerSecondFixedValue = value;
    }

    public void setTrailerBit4Value(int value) {
        this.trailerBit4Value = value;
    }

    public void setTrailerBit3Value(int value) {
        this.trailerBit3Value = value;
    }

    /**
     * These are the only two getters for the second set; every other field in it is read by direct
     * field access.
     */
    public Integer getBit6Sub2Count() {
        return this.bit6Sub2Count;
    }

    public Integer getBit0Count() {
        return this.bit0Count;
    }
}
