package com.huawei.wallet.transportationcard.function.nol.model;

/**
 * Plain holder with no logic or validation. Every field is a boxed type or array, so each starts
 * as null and stays null until set.
 */
public class BeanEventLog
{
    /**
     * Boxed Integer rather than int, so null can mean "not set". Unboxing a null value, for
     * example into an int or through arithmetic, throws NullPointerException.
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
     * Byte-array fields are filled by setters that copy the input. A null input is stored as null,
     * not as an empty array.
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
     * The only Long field in this class. Unboxing it while null throws NullPointerException, the
     * same as with the Integer fields.
     */
    public Long longValue;

    public Integer fifteenthValue;

    public Integer sixteenthValue;

    public Integer seventeenthValue;

    public Integer eighteenthValue;

    public Integer nineteenthValue;

    public Integer twentiethValue;

    /**
     * Nested record. Its setter stores the given reference with no copy, so the caller and this
     * object share one instance.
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

    /**
     * Stores the reference as given. Later changes made through the caller's reference show up
     * here.
     */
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
     * Stores a copy, so later writes to the caller's array do not change this object. An empty
     * array is copied as an empty array.
     */
    public void setFirstBytes(byte[] firstBytes)
    {
        // clone() on a null reference would throw NullPointerException. The branch lets null clear
        // the field instead.
        if (firstBytes != null) {
            this.firstBytes = firstBytes.clone();
        } else {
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
     * Same copy-on-set rule as setFirstBytes. Null clears the field.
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
     * Copies the input array, so the caller keeps sole ownership of its own array. Null clears the
     * field.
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
     * Copies the input array. Null clears the field rather than throwing.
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
     * Copies the input array. Null clears the field rather than throwing.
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
     * Static nested class, so instances can be created without an enclosing BeanEventLog. It
     * follows the same null-until-set and copy-on-set rules as the outer class.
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
         * Boxed Long. Null until set.
         */
        public Long longValue;

        public Integer eleventhValue;

        public Integer twelfthValue;

        /**
         * The only array field in this nested class.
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
         * A copy is stored, so changes to the caller's array after this call do not reach
         * dataBytes. Null is kept as null.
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
    }
}
