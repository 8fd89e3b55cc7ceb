/*
 * Holds one decoded event log record, with a last-transaction record nested inside it, as plain
 * mutable fields and accessors. Values arrive by two separate routes. Numbered setters such as
 * setFirstValue fill the numbered fields. Setters named after bitmap positions, such as
 * setBit19Value, fill a second block of bit-named fields declared near the end of the class. The
 * two blocks share no storage, so a value stored through one kind of setter is not seen by the
 * getters of the other. The nested class works the other way round: its named setters write into
 * its own numbered fields.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

/**
 * Every field is public and boxed. A field reads null until something stores into it. Writing a
 * field directly skips the array copy that the numbered byte-array setters make.
 */
public class BeanEventLog
{
    /**
     * Nothing in this class gives the numbered fields a meaning. They are filled only by their own
     * setters or by direct writes. None of the bit-named setters further down touches them.
     */
    public Integer firstValue;

    public Integer secondValue;

    public Integer thirdValue;

    public Integer fourthValue;

    public Integer fifthValue;

    public Integer sixthValue;

    public Integer seventhValue;

    public Integer eighthValue;

    /**
     * The numbered byte arrays are copied when set but returned as-is by their getters. Editing an
     * array returned by getFirstBytes therefore edits this record's stored copy.
     */
    public byte[] firstBytes;

    public Integer ninthValue;

    public byte[] secondBytes;

    public Integer tenthValue;

    public Integer eleventhValue;

    public byte[] thirdBytes;

    public Integer twelfthValue;

    public Integer thirteenthValue;

    public Integer fourteenthValue;

    /**
     * This is the only Long in the numbered block. Its setter and getter pass the boxed value
     * through untouched, with no narrowing to int.
     */
    public Long longValue;

    public Integer fifteenthValue;

    public Integer sixteenthValue;

    public Integer seventeenthValue;

    public Integer eighteenthValue;

    public Integer nineteenthValue;

    public Integer twentiethValue;

    /**
     * Held by reference. setLastTransactionEventData stores the caller's object rather than a
     * copy, so later changes to that object show up through getLastTransactionEventData.
     */
    public BeanLastTransactionEventData lastTransactionEventData;

    public Integer twentyFirstValue;

    public Integer twentySecondValue;

    public Integer twentyThirdValue;

    public Integer twentyFourthValue;

    public Integer twentyFifthValue;

    public Integer twentySixthValue;

    public Integer twentySeventhValue;

    public Integer twentyEighthValue;

    public Integer twentyNinthValue;

    public Integer thirtiethValue;

    public Integer thirtyFirstValue;

    public Integer thirtySecondValue;

    public Integer thirtyThirdValue;

    public Integer thirtyFourthValue;

    public Integer thirtyFifthValue;

    public Integer thirtySixthValue;

    public Integer thirtySeventhValue;

    public Integer thirtyEighthValue;

    public Integer thirtyNinthValue;

    public Integer fortiethValue;

    public Integer fortyFirstValue;

    public Integer fortySecondValue;

    public Integer fortyThirdValue;

    public Integer fortyFourthValue;

    public byte[] fourthBytes;

    public Integer fortyFifthValue;

    public Integer fortySixthValue;

    public byte[] fifthBytes;

    public Integer getFourteenthValue()
    {
        return this.fourteenthValue;
    }

    public void setEleventhValue(Integer eleventhValue)
    {
        this.eleventhValue = eleventhValue;
    }

    public Integer getNineteenthValue()
    {
        return this.nineteenthValue;
    }

    public void setFourteenthValue(Integer fourteenthValue)
    {
        this.fourteenthValue = fourteenthValue;
    }

    public Integer getThirteenthValue()
    {
        return this.thirteenthValue;
    }

    public void setThirteenthValue(Integer thirteenthValue)
    {
        this.thirteenthValue = thirteenthValue;
    }

    public Integer getEighteenthValue()
    {
        return this.eighteenthValue;
    }

    public void setNineteenthValue(Integer nineteenthValue)
    {
        this.nineteenthValue = nineteenthValue;
    }

    public Integer getTwentiethValue()
    {
        return this.twentiethValue;
    }

    public void setEighteenthValue(Integer eighteenthValue)
    {
        this.eighteenthValue = eighteenthValue;
    }

    public Long getLongValue()
    {
        return this.longValue;
    }

    public void setTwentiethValue(Integer twentiethValue)
    {
        this.twentiethValue = twentiethValue;
    }

    public Integer getFifthValue()
    {
        return this.fifthValue;
    }

    public void setLongValue(Long longValue)
    {
        this.longValue = longValue;
    }

    public Integer getTwentyFirstValue()
    {
        return this.twentyFirstValue;
    }

    public void setFifthValue(Integer fifthValue)
    {
        this.fifthValue = fifthValue;
    }

    public Integer getSixthValue()
    {
        return this.sixthValue;
    }

    public void setTwentyFirstValue(Integer twentyFirstValue)
    {
        this.twentyFirstValue = twentyFirstValue;
    }

    public Integer getThirtiethValue()
    {
        return this.thirtiethValue;
    }

    public void setSixthValue(Integer sixthValue)
    {
        this.sixthValue = sixthValue;
    }

    public Integer getThirtyEighthValue()
    {
        return this.thirtyEighthValue;
    }

    public void setThirtiethValue(Integer thirtiethValue)
    {
        this.thirtiethValue = thirtiethValue;
    }

    public Integer getFifteenthValue()
    {
        return this.fifteenthValue;
    }

    public void setThirtyEighthValue(Integer thirtyEighthValue)
    {
        this.thirtyEighthValue = thirtyEighthValue;
    }

    public Integer getSixteenthValue()
    {
        return this.sixteenthValue;
    }

    public void setFifteenthValue(Integer fifteenthValue)
    {
        this.fifteenthValue = fifteenthValue;
    }

    public Integer getSeventeenthValue()
    {
        return this.seventeenthValue;
    }

    public void setSixteenthValue(Integer sixteenthValue)
    {
        this.sixteenthValue = sixteenthValue;
    }

    public Integer getThirtyNinthValue()
    {
        return this.thirtyNinthValue;
    }

    public void setSeventeenthValue(Integer seventeenthValue)
    {
        this.seventeenthValue = seventeenthValue;
    }

    public Integer getThirtyThirdValue()
    {
        return this.thirtyThirdValue;
    }

    public void setThirtyNinthValue(Integer thirtyNinthValue)
    {
        this.thirtyNinthValue = thirtyNinthValue;
    }

    public Integer getThirtyFirstValue()
    {
        return this.thirtyFirstValue;
    }

    public void setThirtyThirdValue(Integer thirtyThirdValue)
    {
        this.thirtyThirdValue = thirtyThirdValue;
    }

    public Integer getThirdValue()
    {
        return this.thirdValue;
    }

    public void setThirtyFirstValue(Integer thirtyFirstValue)
    {
        this.thirtyFirstValue = thirtyFirstValue;
    }

    public Integer getTwentyFifthValue()
    {
        return this.twentyFifthValue;
    }

    public void setThirdValue(Integer thirdValue)
    {
        this.thirdValue = thirdValue;
    }

    public Integer getFortySecondValue()
    {
        return this.fortySecondValue;
    }

    public void setTwentyFifthValue(Integer twentyFifthValue)
    {
        this.twentyFifthValue = twentyFifthValue;
    }

    public Integer getFortyFirstValue()
    {
        return this.fortyFirstValue;
    }

    public void setFortySecondValue(Integer fortySecondValue)
    {
        this.fortySecondValue = fortySecondValue;
    }

    public BeanLastTransactionEventData getLastTransactionEventData()
    {
        return this.lastTransactionEventData;
    }

    public void setFortyFirstValue(Integer fortyFirstValue)
    {
        this.fortyFirstValue = fortyFirstValue;
    }

    public Integer getTenthValue()
    {
        return this.tenthValue;
    }

    public void setLastTransactionEventData(BeanLastTransactionEventData lastTransactionEventData)
    {
        this.lastTransactionEventData = lastTransactionEventData;
    }

    public Integer getTwentyEighthValue()
    {
        return this.twentyEighthValue;
    }

    public void setTenthValue(Integer tenthValue)
    {
        this.tenthValue = tenthValue;
    }

    public Integer getTwentyNinthValue()
    {
        return this.twentyNinthValue;
    }

    public void setTwentyEighthValue(Integer twentyEighthValue)
    {
        this.twentyEighthValue = twentyEighthValue;
    }

    public Integer getTwentySecondValue()
    {
        return this.twentySecondValue;
    }

    public void setTwentyNinthValue(Integer twentyNinthValue)
    {
        this.twentyNinthValue = twentyNinthValue;
    }

    /**
     * Returns the stored array itself, not a copy. The other numbered byte-array getters do the
     * same.
     */
    public byte[] getFirstBytes()
    {
        return this.firstBytes;
    }

    public Integer getTwentyThirdValue()
    {
        return this.twentyThirdValue;
    }

    public void setTwentySecondValue(Integer twentySecondValue)
    {
        this.twentySecondValue = twentySecondValue;
    }

    public Integer getEighthValue()
    {
        return this.eighthValue;
    }

    public void setTwentyThirdValue(Integer twentyThirdValue)
    {
        this.twentyThirdValue = twentyThirdValue;
    }

    /**
     * Copies on the way in, so later edits to the caller's array do not reach this record.
     */
    public void setFirstBytes(byte[] firstBytes)
    {
        if (firstBytes != null) {
            // clone() on a byte array copies every element, so the stored array is fully
            // independent of the argument.
            this.firstBytes = firstBytes.clone();
        } else {
            // null is accepted and stored as null rather than rejected, so the matching getter
            // then returns null.
            this.firstBytes = null;
        }
    }

    public Integer getSeventhValue()
    {
        return this.seventhValue;
    }

    public void setEighthValue(Integer eighthValue)
    {
        this.eighthValue = eighthValue;
    }

    public byte[] getSecondBytes()
    {
        return this.secondBytes;
    }

    public void setSeventhValue(Integer seventhValue)
    {
        this.seventhValue = seventhValue;
    }

    public Integer getNinthValue()
    {
        return this.ninthValue;
    }

    /**
     * Uses the same copy-or-null rule as setFirstBytes.
     */
    public void setSecondBytes(byte[] secondBytes)
    {
        if (secondBytes != null) {
            this.secondBytes = secondBytes.clone();
        } else {
            this.secondBytes = null;
        }
    }

    public void setNinthValue(Integer ninthValue)
    {
        this.ninthValue = ninthValue;
    }

    public Integer getTwentyFourthValue()
    {
        return this.twentyFourthValue;
    }

    public void setTwentyFourthValue(Integer twentyFourthValue)
    {
        this.twentyFourthValue = twentyFourthValue;
    }

    public Integer getThirtyFourthValue()
    {
        return this.thirtyFourthValue;
    }

    public void setThirtyFourthValue(Integer thirtyFourthValue)
    {
        this.thirtyFourthValue = thirtyFourthValue;
    }

    public Integer getThirtySeventhValue()
    {
        return this.thirtySeventhValue;
    }

    public void setThirtySeventhValue(Integer thirtySeventhValue)
    {
        this.thirtySeventhValue = thirtySeventhValue;
    }

    public Integer getTwentySixthValue()
    {
        return this.twentySixthValue;
    }

    public void setTwentySixthValue(Integer twentySixthValue)
    {
        this.twentySixthValue = twentySixthValue;
    }

    public byte[] getFourthBytes()
    {
        return this.fourthBytes;
    }

    /**
     * Uses the same copy-or-null rule as setFirstBytes.
     */
    public void setFourthBytes(byte[] fourthBytes)
    {
        if (fourthBytes != null) {
            this.fourthBytes = fourthBytes.clone();
        } else {
            this.fourthBytes = null;
        }
    }

    public Integer getFortyFourthValue()
    {
        return this.fortyFourthValue;
    }

    public void setFortyFourthValue(Integer fortyFourthValue)
    {
        this.fortyFourthValue = fortyFourthValue;
    }

    public Integer getFourthValue()
    {
        return this.fourthValue;
    }

    public void setFourthValue(Integer fourthValue)
    {
        this.fourthValue = fourthValue;
    }

    public Integer getFirstValue()
    {
        return this.firstValue;
    }

    public void setFirstValue(Integer firstValue)
    {
        this.firstValue = firstValue;
    }

    public Integer getThirtyFifthValue()
    {
        return this.thirtyFifthValue;
    }

    public void setThirtyFifthValue(Integer thirtyFifthValue)
    {
        this.thirtyFifthValue = thirtyFifthValue;
    }

    public Integer getFortiethValue()
    {
        return this.fortiethValue;
    }

    public void setFortiethValue(Integer fortiethValue)
    {
        this.fortiethValue = fortiethValue;
    }

    public Integer getThirtySixthValue()
    {
        return this.thirtySixthValue;
    }

    public void setThirtySixthValue(Integer thirtySixthValue)
    {
        this.thirtySixthValue = thirtySixthValue;
    }

    public byte[] getFifthBytes()
    {
        return this.fifthBytes;
    }

    /**
     * Uses the same copy-or-null rule as setFirstBytes.
     */
    public void setFifthBytes(byte[] fifthBytes)
    {
        if (fifthBytes != null) {
            this.fifthBytes = fifthBytes.clone();
        } else {
            this.fifthBytes = null;
        }
    }

    public Integer getFortySixthValue()
    {
        return this.fortySixthValue;
    }

    public void setFortySixthValue(Integer fortySixthValue)
    {
        this.fortySixthValue = fortySixthValue;
    }

    public Integer getFortyFifthValue()
    {
        return this.fortyFifthValue;
    }

    public void setFortyFifthValue(Integer fortyFifthValue)
    {
        this.fortyFifthValue = fortyFifthValue;
    }

    public Integer getFortyThirdValue()
    {
        return this.fortyThirdValue;
    }

    public void setFortyThirdValue(Integer fortyThirdValue)
    {
        this.fortyThirdValue = fortyThirdValue;
    }

    public Integer getTwentySeventhValue()
    {
        return this.twentySeventhValue;
    }

    public void setTwentySeventhValue(Integer twentySeventhValue)
    {
        this.twentySeventhValue = twentySeventhValue;
    }

    public Integer getThirtySecondValue()
    {
        return this.thirtySecondValue;
    }

    public void setThirtySecondValue(Integer thirtySecondValue)
    {
        this.thirtySecondValue = thirtySecondValue;
    }

    public Integer getSecondValue()
    {
        return this.secondValue;
    }

    public void setSecondValue(Integer secondValue)
    {
        this.secondValue = secondValue;
    }

    public Integer getTwelfthValue()
    {
        return this.twelfthValue;
    }

    public void setTwelfthValue(Integer twelfthValue)
    {
        this.twelfthValue = twelfthValue;
    }

    public byte[] getThirdBytes()
    {
        return this.thirdBytes;
    }

    /**
     * Uses the same copy-or-null rule as setFirstBytes.
     */
    public void setThirdBytes(byte[] thirdBytes)
    {
        if (thirdBytes != null) {
            this.thirdBytes = thirdBytes.clone();
        } else {
            this.thirdBytes = null;
        }
    }

    public Integer getEleventhValue()
    {
        return this.eleventhValue;
    }

    /**
     * Static nested, so an instance stands alone without an enclosing BeanEventLog and is attached
     * to one only through setLastTransactionEventData. Its named setters write into its numbered
     * fields, so for example getFirstValue returns what setEventBitmap stored.
     */
    public static class BeanLastTransactionEventData
    {
        public Integer firstValue;

        public Integer secondValue;

        public Integer thirdValue;

        public Integer fourthValue;

        public Integer fifthValue;

        public Integer sixthValue;

        public Integer seventhValue;

        public Integer eighthValue;

        public Integer ninthValue;

        public Integer tenthValue;

        /**
         * This is the only Long in the nested record. It is written by setLongValue or by
         * setBit7Value(long), so it can hold values beyond the int range. Every other named setter
         * here takes an int.
         */
        public Long longValue;

        public Integer eleventhValue;

        public Integer twelfthValue;

        /**
         * Written by two setters with different rules. setDataBytes stores a clone and
         * setBit4Values stores the caller's array, and whichever runs last decides what
         * getDataBytes returns.
         */
        public byte[] dataBytes;

        public Integer thirteenthValue;

        public Integer fourteenthValue;

        public Integer fifteenthValue;

        public Integer sixteenthValue;

        public void setFifteenthValue(Integer fifteenthValue)
        {
            this.fifteenthValue = fifteenthValue;
        }

        public void setSixthValue(Integer sixthValue)
        {
            this.sixthValue = sixthValue;
        }

        public void setFifthValue(Integer fifthValue)
        {
            this.fifthValue = fifthValue;
        }

        public void setLongValue(Long longValue)
        {
            this.longValue = longValue;
        }

        public void setFourteenthValue(Integer fourteenthValue)
        {
            this.fourteenthValue = fourteenthValue;
        }

        public void setSecondValue(Integer secondValue)
        {
            this.secondValue = secondValue;
        }

        public void setNinthValue(Integer ninthValue)
        {
            this.ninthValue = ninthValue;
        }

        public void setThirteenthValue(Integer thirteenthValue)
        {
            this.thirteenthValue = thirteenthValue;
        }

        public void setThirdValue(Integer thirdValue)
        {
            this.thirdValue = thirdValue;
        }

        public void setFourthValue(Integer fourthValue)
        {
            this.fourthValue = fourthValue;
        }

        public Integer getSixteenthValue()
        {
            return this.sixteenthValue;
        }

        public Integer getEleventhValue()
        {
            return this.eleventhValue;
        }

        public Integer getEighthValue()
        {
            return this.eighthValue;
        }

        public Integer getSeventhValue()
        {
            return this.seventhValue;
        }

        public Integer getTenthValue()
        {
            return this.tenthValue;
        }

        public Integer getTwelfthValue()
        {
            return this.twelfthValue;
        }

        /**
         * Returns the stored array itself. If it was set through setBit4Values, this is the very
         * array the caller passed in.
         */
        public byte[] getDataBytes()
        {
            return this.dataBytes;
        }

        public Integer getFirstValue()
        {
            return this.firstValue;
        }

        public Integer getFifteenthValue()
        {
            return this.fifteenthValue;
        }

        public Integer getSixthValue()
        {
            return this.sixthValue;
        }

        public Integer getFifthValue()
        {
            return this.fifthValue;
        }

        public Long getLongValue()
        {
            return this.longValue;
        }

        public Integer getFourteenthValue()
        {
            return this.fourteenthValue;
        }

        public Integer getSecondValue()
        {
            return this.secondValue;
        }

        public Integer getNinthValue()
        {
            return this.ninthValue;
        }

        public Integer getThirteenthValue()
        {
            return this.thirteenthValue;
        }

        public Integer getThirdValue()
        {
            return this.thirdValue;
        }

        public Integer getFourthValue()
        {
            return this.fourthValue;
        }

        public void setSixteenthValue(Integer sixteenthValue)
        {
            this.sixteenthValue = sixteenthValue;
        }

        public void setEleventhValue(Integer eleventhValue)
        {
            this.eleventhValue = eleventhValue;
        }

        public void setEighthValue(Integer eighthValue)
        {
            this.eighthValue = eighthValue;
        }

        public void setSeventhValue(Integer seventhValue)
        {
            this.seventhValue = seventhValue;
        }

        public void setTenthValue(Integer tenthValue)
        {
            this.tenthValue = tenthValue;
        }

        public void setTwelfthValue(Integer twelfthValue)
        {
            this.twelfthValue = twelfthValue;
        }

        /**
         * Uses the same copy-or-null rule as the outer class's byte-array setters.
         */
        public void setDataBytes(byte[] dataBytes)
        {
            if (dataBytes != null) {
                this.dataBytes = dataBytes.clone();
            } else {
                this.dataBytes = null;
            }
        }

        public void setFirstValue(Integer firstValue)
        {
            this.firstValue = firstValue;
        }

        /**
         * The named setters from here down fill the numbered fields in order. setEventBitmap
         * writes firstValue and setFixed7BitValue writes secondValue. setBit14Value and
         * setBit14Flag write thirdValue and fourthValue. setBit13Value through setBit8Value write
         * fifthValue through tenthValue, and setBit6Value and setBit5Value write eleventhValue and
         * twelfthValue. setBit3Value through setBit0Value write thirteenthValue through
         * sixteenthValue. setBit7Value writes longValue, and setBit4Values writes dataBytes. So
         * getSixteenthValue returns what setBit0Value stored.
         */
        public void setEventBitmap(int eventBitmap) {
            this.firstValue = eventBitmap;
        }

        public void setFixed7BitValue(int fixed7BitValue) {
            this.secondValue = fixed7BitValue;
        }

        public void setBit14Value(int bit14Value) {
            this.thirdValue = bit14Value;
        }

        public void setBit14Flag(int bit14Flag) {
            this.fourthValue = bit14Flag;
        }

        public void setBit13Value(int bit13Value) {
            this.fifthValue = bit13Value;
        }

        public void setBit12Value(int bit12Value) {
            this.sixthValue = bit12Value;
        }

        public void setBit11Value(int bit11Value) {
            this.seventhValue = bit11Value;
        }

        public void setBit10Value(int bit10Value) {
            this.eighthValue = bit10Value;
        }

        public void setBit9Value(int bit9Value) {
            this.ninthValue = bit9Value;
        }

        public void setBit8Value(int bit8Value) {
            this.tenthValue = bit8Value;
        }

        /**
         * Takes a long to match longValue. Passing an int widens without loss.
         */
        public void setBit7Value(long bit7Value) {
            this.longValue = bit7Value;
        }

        public void setBit6Value(int bit6Value) {
            this.eleventhValue = bit6Value;
        }

        public void setBit5Value(int bit5Value) {
            this.twelfthValue = bit5Value;
        }

        /**
         * Assigns the reference without cloning, unlike setDataBytes. Later writes to the caller's
         * buffer are therefore visible through getDataBytes.
         */
        public void setBit4Values(byte[] bit4Values) {
            this.dataBytes = bit4Values;
        }

        public void setBit3Value(int bit3Value) {
            this.thirteenthValue = bit3Value;
        }

        public void setBit2Value(int bit2Value) {
            this.fourteenthValue = bit2Value;
        }

        public void setBit1Value(int bit1Value) {
            this.fifteenthValue = bit1Value;
        }

        public void setBit0Value(int bit0Value) {
            this.sixteenthValue = bit0Value;
        }
    }

    /**
     * This second block is separate from the numbered fields above. setEventBitmap, setBit19Value
     * and the other bit-named setters store here, and getFirstValue, getNinthValue and the other
     * numbered getters never see these values. Each setter takes a primitive int that is boxed on
     * assignment, so a field here stays null only until its setter is first called.
     */
    public Integer eventBitmap;
    public Integer fixed14BitValue;
    public Integer fixed11BitValue;
    public Integer bit27Value;
    public Integer bit26Value;
    public Integer bit25FirstValue;
    public Integer bit25SecondValue;
    public Integer bit24Value;
    public Integer bit23Value;
    public Integer bit22Value;
    public Integer bit21Value;
    public Integer bit20Value;
    public Integer bit19Value;
    public Integer bit18Value;
    public Integer bit17Value;
    public Integer bit16Value;
    public Integer bit15Value;
    public Integer bit14Value;
    public Integer bit13Value;
    public Integer bit12Value;
    public Integer bit11Value;
    /**
     * The count is stored beside bit10Values. Nothing in this class checks it against that array's
     * length.
     */
    public Integer bit10Count;
    /**
     * bit10Values, bit9Values, bit1Values and bit0Data are stored as the caller's own arrays, with
     * no clone. This differs from the numbered byte-array setters above, so edits to the caller's
     * buffer afterwards show through here.
     */
    public byte[] bit10Values;
    /**
     * bit9 has two ints and an array. getBit9Count reports bit9SecondValue as the count, and
     * bit9FirstValue has no named reader.
     */
    public Integer bit9FirstValue;
    public Integer bit9SecondValue;
    public byte[] bit9Values;
    public Integer bit8Value;
    public Integer bit7Value;
    public Integer bit6Value;
    public Integer bit5Value;
    public Integer bit4Value;
    public Integer bit3Value;
    public Integer bit2Value;
    /**
     * Like bit10Count, these counts are held independently of their arrays' lengths.
     */
    public Integer bit1Count;
    public byte[] bit1Values;
    public Integer bit0Count;
    public byte[] bit0Data;
    /**
     * Read back only by getAmountHigh, which divides it by 0x10000.
     */
    public Integer scaledValue;
    /**
     * Read back unchanged by getPurseVariation.
     */
    public Integer offsetValue;

    /**
     * The int parameter means none of these setters can store null. To clear a field, the public
     * field must be assigned directly.
     */
    public void setEventBitmap(int value) {
        this.eventBitmap = value;
    }

    public void setFixed14BitValue(int value) {
        this.fixed14BitValue = value;
    }

    public void setFixed11BitValue(int value) {
        this.fixed11BitValue = value;
    }

    public void setBit27Value(int value) {
        this.bit27Value = value;
    }

    public void setBit26Value(int value) {
        this.bit26Value = value;
    }

    public void setBit25FirstValue(int value) {
        this.bit25FirstValue = value;
    }

    public void setBit25SecondValue(int value) {
        this.bit25SecondValue = value;
    }

    public void setBit24Value(int value) {
        this.bit24Value = value;
    }

    public void setBit23Value(int value) {
        this.bit23Value = value;
    }

    public void setBit22Value(int value) {
        this.bit22Value = value;
    }

    public void setBit21Value(int value) {
        this.bit21Value = value;
    }

    public void setBit20Value(int value) {
        this.bit20Value = value;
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

    public void setBit14Value(int value) {
        this.bit14Value = value;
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

    public void setBit10Count(int value) {
        this.bit10Count = value;
    }

    /**
     * Keeps the reference it is given. Contrast setFirstBytes, which copies.
     */
    public void setBit10Values(byte[] value) {
        this.bit10Values = value;
    }

    public void setBit9FirstValue(int value) {
        this.bit9FirstValue = value;
    }

    public void setBit9SecondValue(int value) {
        this.bit9SecondValue = value;
    }

    public void setBit9Values(byte[] value) {
        this.bit9Values = value;
    }

    public void setBit8Value(int value) {
        this.bit8Value = value;
    }

    public void setBit7Value(int value) {
        this.bit7Value = value;
    }

    public void setBit6Value(int value) {
        this.bit6Value = value;
    }

    public void setBit5Value(int value) {
        this.bit5Value = value;
    }

    public void setBit4Value(int value) {
        this.bit4Value = value;
    }

    public void setBit3Value(int value) {
        this.bit3Value = value;
    }

    public void setBit2Value(int value) {
        this.bit2Value = value;
    }

    public void setBit1Count(int value) {
        this.bit1Count = value;
    }

    public void setBit1Values(byte[] value) {
        this.bit1Values = value;
    }

    public void setBit0Count(int value) {
        this.bit0Count = value;
    }

    /**
     * Keeps the reference, so getBit0Data and getAmountExtension both return the caller's original
     * array.
     */
    public void setBit0Data(byte[] value) {
        this.bit0Data = value;
    }

    public void setScaledValue(int value) {
        this.scaledValue = value;
    }

    public void setOffsetValue(int value) {
        this.offsetValue = value;
    }

    /**
     * Each count getter returns null when its setter was never called, which is distinct from a
     * stored 0.
     */
    public Integer getBit10Count() {
        return this.bit10Count;
    }

    public Integer getBit1Count() {
        return this.bit1Count;
    }

    public Integer getBit0Count() {
        return this.bit0Count;
    }

    public byte[] getBit0Data() {
        return this.bit0Data;
    }

    /**
     * Returns fixed14BitValue exactly as setFixed14BitValue stored it, with no conversion, or null
     * if it was never set.
     */
    public Integer getDate() {
        return this.fixed14BitValue;
    }

    /**
     * Returns fixed11BitValue exactly as setFixed11BitValue stored it, with no conversion, or null
     * if it was never set.
     */
    public Integer getTime() {
        return this.fixed11BitValue;
    }

    /**
     * The count for bit9 is the second of its two ints, not the first.
     */
    public Integer getBit9Count() {
        return this.bit9SecondValue;
    }

    // The optional fields follow the EN 1545 event layout, bitmap bit 27 first: 25 is the event
    // code (transport mode, then event type), 23 the service provider, 19 the location, 4 the
    // price amount and 0 the extension, whose payload parseEventLogBits1To0 decodes.

    /** Event type of the event code (1 check-in, 6 interchange); null when the log has none. */
    public Integer getEventCode() {
        // Reads bit25SecondValue. bit25FirstValue is stored alongside it but has no named reader.
        return this.bit25SecondValue;
    }

    public Integer getServiceProvider() {
        // Returns bit23Value unchanged, or null if setBit23Value never ran.
        return this.bit23Value;
    }

    public Integer getStationId() {
        // Returns bit19Value unchanged, or null if setBit19Value never ran.
        return this.bit19Value;
    }

    public Integer getAmountLow() {
        // Returns bit4Value with no scaling. The high part for getAmountHigh comes from
        // scaledValue instead, so the two halves are filled by different setters and either can be
        // null alone.
        return this.bit4Value;
    }

    /** The extension's high amount byte (scaledValue holds it multiplied by 0x10000). */
    public Integer getAmountHigh() {
        // Integer division truncates toward zero and drops the low 16 bits. A scaledValue of
        // 0x2A0000 gives 0x2A, and 0x2AFFFF also gives 0x2A. -0x10000 gives -1, but -1 gives 0.
        // The null check returns null instead of throwing on unboxing.
        return this.scaledValue == null ? null : this.scaledValue / 0x10000;
    }

    /** The extension payload; null when the log has no extension. */
    public byte[] getAmountExtension() {
        // Returns bit0Data itself, the same array given to setBit0Data, since neither side copies.
        // Its count is held separately in bit0Count.
        return this.bit0Data;
    }

    /** Purse change on travel, read from a type-3 extension. */
    public Integer getPurseVariation() {
        // Returns offsetValue exactly as setOffsetValue stored it, or null if it was never set.
        return this.offsetValue;
    }
}
