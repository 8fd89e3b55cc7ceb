/*
 * Holds one decoded holder record: a bitmap, count-and-array pairs, single values and an array of
 * nested profile records. Bit-named setters such as setBit6Count and setBit6Values write into the
 * numbered fields, so each count and its array sit in matching slots (bit6Count in fourthValue,
 * bit6Values in fourthBytes). The named getters read those same slots back. Numbered byte-array
 * setters and setProfiles copy their argument, while bit-named array setters keep the caller's
 * array. Nothing here ties a count to the length of its array, including profileCount against
 * profiles.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanHolder
{
    public Integer firstValue;

    public Integer secondValue;

    public byte[] firstBytes;

    public Integer thirdValue;

    public byte[] secondBytes;

    public byte[] thirdBytes;

    public Integer fourthValue;

    public byte[] fourthBytes;

    public Integer fifthValue;

    public byte[] fifthBytes;

    public Integer sixthValue;

    public byte[] sixthBytes;

    public byte[] seventhBytes;

    public Integer seventhValue;

    public Integer eighthValue;

    /**
     * Written only by setProfiles or by direct field access. No bit-named setter writes it.
     */
    public BeanHolderProfile[] profiles;

    public Integer ninthValue;

    public byte[] eighthBytes;

    public Integer tenthValue;

    public Integer eleventhValue;

    public void setSeventhValue(Integer seventhValue)
    {
        this.seventhValue = seventhValue;
    }

    /**
     * A non-null array is cloned and null is stored as null. The other numbered byte-array setters
     * here follow the same rule.
     */
    public void setSeventhBytes(byte[] seventhBytes)
    {
        if (seventhBytes != null) {
            this.seventhBytes = seventhBytes.clone();
        } else {
            this.seventhBytes = null;
        }
    }

    public void setEighthBytes(byte[] eighthBytes)
    {
        if (eighthBytes != null) {
            this.eighthBytes = eighthBytes.clone();
        } else {
            this.eighthBytes = null;
        }
    }

    public void setNinthValue(Integer ninthValue)
    {
        this.ninthValue = ninthValue;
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

    public void setSixthBytes(byte[] sixthBytes)
    {
        if (sixthBytes != null) {
            this.sixthBytes = sixthBytes.clone();
        } else {
            this.sixthBytes = null;
        }
    }

    public void setSixthValue(Integer sixthValue)
    {
        this.sixthValue = sixthValue;
    }

    public void setEleventhValue(Integer eleventhValue)
    {
        this.eleventhValue = eleventhValue;
    }

    public void setProfiles(BeanHolderProfile[] profiles)
    {
        if (profiles != null) {
            // clone() makes a new array of the same profile references. Replacing an element in
            // the caller's array afterwards does not affect this record, but changing a
            // BeanHolderProfile object does, because the objects are shared.
            this.profiles = profiles.clone();
        } else {
            this.profiles = null;
        }
    }

    public void setEighthValue(Integer eighthValue)
    {
        this.eighthValue = eighthValue;
    }

    public void setFirstBytes(byte[] firstBytes)
    {
        if (firstBytes != null) {
            this.firstBytes = firstBytes.clone();
        } else {
            this.firstBytes = null;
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

    public Integer getTenthValue()
    {
        return this.tenthValue;
    }

    public byte[] getThirdBytes()
    {
        return this.thirdBytes;
    }

    public byte[] getFifthBytes()
    {
        return this.fifthBytes;
    }

    public Integer getFifthValue()
    {
        return this.fifthValue;
    }

    public byte[] getFourthBytes()
    {
        return this.fourthBytes;
    }

    public Integer getFourthValue()
    {
        return this.fourthValue;
    }

    public Integer getSeventhValue()
    {
        return this.seventhValue;
    }

    public byte[] getSeventhBytes()
    {
        return this.seventhBytes;
    }

    public byte[] getEighthBytes()
    {
        return this.eighthBytes;
    }

    public Integer getNinthValue()
    {
        return this.ninthValue;
    }

    public byte[] getSecondBytes()
    {
        return this.secondBytes;
    }

    public Integer getThirdValue()
    {
        return this.thirdValue;
    }

    public byte[] getSixthBytes()
    {
        return this.sixthBytes;
    }

    public Integer getSixthValue()
    {
        return this.sixthValue;
    }

    public Integer getEleventhValue()
    {
        return this.eleventhValue;
    }

    public BeanHolderProfile[] getProfiles()
    {
        return this.profiles;
    }

    public Integer getEighthValue()
    {
        return this.eighthValue;
    }

    public byte[] getFirstBytes()
    {
        return this.firstBytes;
    }

    public Integer getSecondValue()
    {
        return this.secondValue;
    }

    public Integer getFirstValue()
    {
        return this.firstValue;
    }

    public void setFourthValue(Integer fourthValue)
    {
        this.fourthValue = fourthValue;
    }

    public void setTenthValue(Integer tenthValue)
    {
        this.tenthValue = tenthValue;
    }

    public void setFifthValue(Integer fifthValue)
    {
        this.fifthValue = fifthValue;
    }

    public void setFifthBytes(byte[] fifthBytes)
    {
        if (fifthBytes != null) {
            this.fifthBytes = fifthBytes.clone();
        } else {
            this.fifthBytes = null;
        }
    }

    public void setFourthBytes(byte[] fourthBytes)
    {
        if (fourthBytes != null) {
            this.fourthBytes = fourthBytes.clone();
        } else {
            this.fourthBytes = null;
        }
    }

    public void setThirdBytes(byte[] thirdBytes)
    {
        if (thirdBytes != null) {
            this.thirdBytes = thirdBytes.clone();
        } else {
            this.thirdBytes = null;
        }
    }

    /**
     * Four Integers written in order by setProfileBitmap (firstValue), setBit2Value (secondValue),
     * setBit1Value (thirdValue) and setBit0Value (fourthValue). The numbered setters write the
     * same fields.
     */
    public static class BeanHolderProfile
    {
        public Integer firstValue;

        public Integer secondValue;

        public Integer thirdValue;

        public Integer fourthValue;

        public Integer getSecondValue()
        {
            return this.secondValue;
        }

        public Integer getFourthValue()
        {
            return this.fourthValue;
        }

        public Integer getThirdValue()
        {
            return this.thirdValue;
        }

        public Integer getFirstValue()
        {
            return this.firstValue;
        }

        public void setSecondValue(Integer secondValue)
        {
            this.secondValue = secondValue;
        }

        public void setFourthValue(Integer fourthValue)
        {
            this.fourthValue = fourthValue;
        }

        public void setThirdValue(Integer thirdValue)
        {
            this.thirdValue = thirdValue;
        }

        public void setFirstValue(Integer firstValue)
        {
            this.firstValue = firstValue;
        }

        public void setProfileBitmap(int profileBitmap) {
            this.firstValue = profileBitmap;
        }

        public void setBit2Value(int bit2Value) {
            this.secondValue = bit2Value;
        }

        public void setBit1Value(int bit1Value) {
            this.thirdValue = bit1Value;
        }

        public void setBit0Value(int bit0Value) {
            this.fourthValue = bit0Value;
        }

        /**
         * Returns thirdValue, which is whatever setBit1Value or setThirdValue last stored.
         */
        public Integer getProfileNumber() {
            return this.thirdValue;
        }
    }

    /**
     * Writes firstValue, the same field as setFirstValue.
     */
    public void setHolderBitmap(int holderBitmap) {
        this.firstValue = holderBitmap;
    }

    /**
     * bit7 has two count-and-array pairs. The first uses secondValue with firstBytes, and the
     * second uses thirdValue with secondBytes.
     */
    public void setBit7FirstCount(int bit7FirstCount) {
        this.secondValue = bit7FirstCount;
    }

    /**
     * Stores the reference, unlike setFirstBytes, which clones.
     */
    public void setBit7FirstValues(byte[] bit7FirstValues) {
        this.firstBytes = bit7FirstValues;
    }

    public void setBit7SecondCount(int bit7SecondCount) {
        this.thirdValue = bit7SecondCount;
    }

    public void setBit7SecondValues(byte[] bit7SecondValues) {
        this.secondBytes = bit7SecondValues;
    }

    /**
     * thirdBytes has no count field beside it. It is read through getThirdBytes.
     */
    public void setBit6FixedValues(byte[] bit6FixedValues) {
        this.thirdBytes = bit6FixedValues;
    }

    public void setBit6Count(int bit6Count) {
        this.fourthValue = bit6Count;
    }

    public void setBit6Values(byte[] bit6Values) {
        this.fourthBytes = bit6Values;
    }

    public void setBit5Count(int bit5Count) {
        this.fifthValue = bit5Count;
    }

    public void setBit5Values(byte[] bit5Values) {
        this.fifthBytes = bit5Values;
    }

    public void setBit4Count(int bit4Count) {
        this.sixthValue = bit4Count;
    }

    public void setBit4Values(byte[] bit4Values) {
        this.sixthBytes = bit4Values;
    }

    /**
     * seventhBytes also has no count beside it, and this setter does not clone.
     */
    public void setBit3Values(byte[] bit3Values) {
        this.seventhBytes = bit3Values;
    }

    /**
     * Writes seventhValue, which getIdentity reads. This is the holder's own field, separate from
     * BeanHolderProfile.setBit2Value, which writes a profile's secondValue.
     */
    public void setBit2Value(int bit2Value) {
        this.seventhValue = bit2Value;
    }

    /**
     * Stored in eighthValue independently of profiles. setProfiles does not update it.
     */
    public void setProfileCount(int profileCount) {
        this.eighthValue = profileCount;
    }

    /**
     * bit0Count goes to ninthValue, but its array goes to eighthBytes, so the numbering of the two
     * slots differs by one.
     */
    public void setBit0Count(int bit0Count) {
        this.ninthValue = bit0Count;
    }

    public void setBit0Values(byte[] bit0Values) {
        this.eighthBytes = bit0Values;
    }

    /**
     * Writes tenthValue, which getHolderType returns.
     */
    public void setFixed3BitValue(int fixed3BitValue) {
        this.tenthValue = fixed3BitValue;
    }

    /**
     * Writes eleventhValue, which getStatus returns.
     */
    public void setFixed2BitValue(int fixed2BitValue) {
        this.eleventhValue = fixed2BitValue;
    }

    public Integer getStatus() {
        return this.eleventhValue;
    }

    public Integer getBit7FirstCount() {
        return this.secondValue;
    }

    public Integer getBit7SecondCount() {
        return this.thirdValue;
    }

    public Integer getBit6Count() {
        return this.fourthValue;
    }

    public Integer getBit5Count() {
        return this.fifthValue;
    }

    public Integer getBit4Count() {
        return this.sixthValue;
    }

    public Integer getProfileCount() {
        return this.eighthValue;
    }

    public Integer getBit0Count() {
        return this.ninthValue;
    }

    /**
     * Returns seventhValue, which is whatever setBit2Value or setSeventhValue last stored.
     */
    public Integer getIdentity() {
        return this.seventhValue;
    }

    public Integer getHolderType() {
        return this.tenthValue;
    }
}
