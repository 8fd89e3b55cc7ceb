/*
 * Holds one decoded record of six Integer fields and six byte tables. They are filled either by
 * numbered setters, which copy arrays, or by position-named setters such as setTableAt55 and
 * setFlagAt243, which write the same fields and keep the caller's array. The position-named
 * setters and the meaning-named getters are two views of one set of fields. setTableAt55,
 * setTableAt103, setTableAt151 and setTableAt239 feed getContractPointers, getCounterPointers,
 * getEventLogPointers and getTPurseLogPointers. setFlagAt243 through setFlagAt245 feed
 * getContractListIndex, getEnvIndex and getContextIndex.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanFat
{
    public Integer firstValue;

    public Integer secondValue;

    public Integer thirdValue;

    public byte[] firstBytes;

    public byte[] secondBytes;

    public byte[] thirdBytes;

    public byte[] fourthBytes;

    public byte[] fifthBytes;

    public byte[] sixthBytes;

    public Integer fourthValue;

    public Integer fifthValue;

    public Integer sixthValue;

    public Integer getSixthValue()
    {
        return this.sixthValue;
    }

    public byte[] getThirdBytes()
    {
        return this.thirdBytes;
    }

    public Integer getFourthValue()
    {
        return this.fourthValue;
    }

    public byte[] getSecondBytes()
    {
        return this.secondBytes;
    }

    public Integer getThirdValue()
    {
        return this.thirdValue;
    }

    public byte[] getFourthBytes()
    {
        return this.fourthBytes;
    }

    public byte[] getFirstBytes()
    {
        return this.firstBytes;
    }

    public byte[] getFifthBytes()
    {
        return this.fifthBytes;
    }

    public Integer getFifthValue()
    {
        return this.fifthValue;
    }

    public byte[] getSixthBytes()
    {
        return this.sixthBytes;
    }

    public Integer getSecondValue()
    {
        return this.secondValue;
    }

    public Integer getFirstValue()
    {
        return this.firstValue;
    }

    public void setSixthValue(Integer sixthValue)
    {
        this.sixthValue = sixthValue;
    }

    /**
     * A non-null argument is cloned so that later edits by the caller do not reach this record.
     * null clears the field.
     */
    public void setThirdBytes(byte[] thirdBytes)
    {
        if (thirdBytes != null) {
            this.thirdBytes = thirdBytes.clone();
        } else {
            this.thirdBytes = null;
        }
    }

    public void setFourthValue(Integer fourthValue)
    {
        this.fourthValue = fourthValue;
    }

    public void setSecondBytes(byte[] secondBytes)
    {
        if (secondBytes != null) {
            this.secondBytes = secondBytes.clone();
        } else {
            this.secondBytes = null;
        }
    }

    public void setThirdValue(Integer thirdValue)
    {
        this.thirdValue = thirdValue;
    }

    public void setFourthBytes(byte[] fourthBytes)
    {
        if (fourthBytes != null) {
            this.fourthBytes = fourthBytes.clone();
        } else {
            this.fourthBytes = null;
        }
    }

    public void setFirstBytes(byte[] firstBytes)
    {
        if (firstBytes != null) {
            this.firstBytes = firstBytes.clone();
        } else {
            this.firstBytes = null;
        }
    }

    public void setFifthBytes(byte[] fifthBytes)
    {
        if (fifthBytes != null) {
            this.fifthBytes = fifthBytes.clone();
        } else {
            this.fifthBytes = null;
        }
    }

    public void setFifthValue(Integer fifthValue)
    {
        this.fifthValue = fifthValue;
    }

    public void setSixthBytes(byte[] sixthBytes)
    {
        if (sixthBytes != null) {
            this.sixthBytes = sixthBytes.clone();
        } else {
            this.sixthBytes = null;
        }
    }

    public void setSecondValue(Integer secondValue)
    {
        this.secondValue = secondValue;
    }

    public void setFirstValue(Integer firstValue)
    {
        this.firstValue = firstValue;
    }

    /**
     * Writes firstValue, the same field as setFirstValue. The last write wins, and getFirstValue
     * returns it.
     */
    public void setValueAt0(int valueAt0) {
        this.firstValue = valueAt0;
    }

    public void setValueAt8(int valueAt8) {
        this.secondValue = valueAt8;
    }

    public void setFlagAt26(int flagAt26) {
        this.thirdValue = flagAt26;
    }

    /**
     * Stores the reference without cloning, unlike setFirstBytes. firstBytes has no meaning-named
     * getter, only getFirstBytes.
     */
    public void setTableAt27(byte[] tableAt27) {
        this.firstBytes = tableAt27;
    }

    public void setTableAt55(byte[] tableAt55) {
        this.secondBytes = tableAt55;
    }

    public void setTableAt103(byte[] tableAt103) {
        this.thirdBytes = tableAt103;
    }

    public void setTableAt151(byte[] tableAt151) {
        this.fourthBytes = tableAt151;
    }

    /**
     * fifthBytes, written here, is read back only through getFifthBytes.
     */
    public void setTableAt191(byte[] tableAt191) {
        this.fifthBytes = tableAt191;
    }

    public void setTableAt239(byte[] tableAt239) {
        this.sixthBytes = tableAt239;
    }

    public void setFlagAt243(int flagAt243) {
        this.fourthValue = flagAt243;
    }

    public void setFlagAt244(int flagAt244) {
        this.fifthValue = flagAt244;
    }

    public void setFlagAt245(int flagAt245) {
        this.sixthValue = flagAt245;
    }

    /**
     * Returns secondBytes itself. If it was set by setTableAt55, editing the result also edits the
     * array the caller originally passed in.
     */
    public byte[] getContractPointers() {
        return this.secondBytes;
    }

    public byte[] getCounterPointers() {
        return this.thirdBytes;
    }

    public byte[] getEventLogPointers() {
        return this.fourthBytes;
    }

    public byte[] getTPurseLogPointers() {
        return this.sixthBytes;
    }

    /**
     * Returns whatever setFlagAt243 or setFourthValue last stored, or null if neither ran.
     */
    public Integer getContractListIndex() {
        return this.fourthValue;
    }

    public Integer getEnvIndex() {
        return this.fifthValue;
    }

    public Integer getContextIndex() {
        return this.sixthValue;
    }
}
