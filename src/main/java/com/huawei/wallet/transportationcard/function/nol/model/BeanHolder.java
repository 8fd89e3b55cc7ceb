package com.huawei.wallet.transportationcard.function.nol.model;

/**
 * Plain holder. Its Integer and byte-array fields are null until set, and it also holds an array
 * of nested profile records.
 */
public class BeanHolder
{
    public Integer firstValue;

    public Integer secondValue;

    /**
     * Byte-array setters store a copy of the input. Null is stored as null.
     */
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
     * Array of nested records. Entries may be null, and an empty array stays an empty array when
     * set.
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

    /**
     * clone() copies the array but not its elements. Replacing an entry in the caller's array does
     * not affect this object, but changing a field of a shared BeanHolderProfile does.
     */
    public void setProfiles(BeanHolderProfile[] profiles)
    {
        // A null input clears the field rather than calling clone() on null.
        if (profiles != null) {
            this.profiles = ((BeanHolderProfile[])profiles.clone());
        } else {
            this.profiles = null;
        }
    }

    public void setEighthValue(Integer eighthValue)
    {
        this.eighthValue = eighthValue;
    }

    /**
     * Copies the input array, so later writes by the caller do not change this object. Null clears
     * the field.
     */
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
     * Static nested record with four boxed Integer fields, all null until set. Instances are
     * shared, not copied, when an array of them is set on BeanHolder.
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
    }
}
