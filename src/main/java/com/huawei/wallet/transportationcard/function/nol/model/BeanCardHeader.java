/*
 * Mutable holder for a card header record: issuer, type and version codes, a directory array, the
 * issue time, balance limits, counters and status, all null until set. Each field can be filled
 * through its named setter or through a second family of positional setters, whose names describe
 * a slot rather than the field they write. Both families write the same fields, so a value from
 * one can be overwritten by the other.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;

public class BeanCardHeader {
    public Integer issuerCode;

    public Integer cardType;

    public Integer cardVersion;

    /**
     * setDirectories stores a copy, but getDirectories returns the stored array itself and the
     * field is public, so outside code can still change its slots.
     */
    public BeanDirectory[] directories;

    /**
     * Unlike the other fields this is a String; setIssueDateTime builds it from a Long.
     */
    public String issueDateTime;

    public Integer balance;

    public Integer maxBalance;

    public Integer deposit;

    public Integer tripCount;

    public Integer autoloadFlag;

    public Integer lastTopUp;

    public Integer lastTripTime;

    public Integer expiryDate;

    public Integer validityDays;

    public Integer counter;

    public Integer minBalance;

    public Integer sequenceNumber;

    public Integer checksum;

    public Integer status;

    public void setValidityDays(Integer validityDays) {
        this.validityDays = validityDays;
    }

    public void setMinBalance(Integer minBalance) {
        this.minBalance = minBalance;
    }

    public void setChecksum(Integer checksum) {
        this.checksum = checksum;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    /**
     * Stores whatever String NolUtil.toTenDigitString returns for the given Long.
     */
    public void setIssueDateTime(Long issueDateTime) {
        this.issueDateTime = NolUtil.toTenDigitString(issueDateTime);
    }

    public void setMaxBalance(Integer maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setIssuerCode(Integer issuerCode) {
        this.issuerCode = issuerCode;
    }

    /**
     * The clone is shallow: the array is new, but its BeanDirectory elements are shared with the
     * caller, so a change to an element shows through both. Passing null clears the field.
     */
    public void setDirectories(BeanDirectory[] directories) {
        if (null != directories) {
            this.directories = directories.clone();
        } else {
            this.directories = null;
        }
    }

    public void setCardVersion(Integer cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public void setTripCount(Integer tripCount) {
        this.tripCount = tripCount;
    }

    public Integer getLastTopUp() {
        return lastTopUp;
    }

    public Integer getExpiryDate() {
        return expiryDate;
    }

    public Integer getCounter() {
        return counter;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getAutoloadFlag() {
        return autoloadFlag;
    }

    public Integer getLastTripTime() {
        return lastTripTime;
    }

    public Integer getValidityDays() {
        return validityDays;
    }

    public Integer getMinBalance() {
        return minBalance;
    }

    public Integer getChecksum() {
        return checksum;
    }

    public Integer getBalance() {
        return balance;
    }

    public String getIssueDateTime() {
        return this.issueDateTime;
    }

    public Integer getMaxBalance() {
        return maxBalance;
    }

    public Integer getIssuerCode() {
        return issuerCode;
    }

    public BeanDirectory[] getDirectories() {
        return directories;
    }

    public Integer getCardVersion() {
        return cardVersion;
    }

    public Integer getCardType() {
        return cardType;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public Integer getTripCount() {
        return tripCount;
    }

    public void setLastTopUp(Integer lastTopUp) {
        this.lastTopUp = lastTopUp;
    }

    public void setExpiryDate(Integer expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAutoloadFlag(Integer autoloadFlag) {
        this.autoloadFlag = autoloadFlag;
    }

    public void setLastTripTime(Integer lastTripTime) {
        this.lastTripTime = lastTripTime;
    }

    /**
     * One directory entry. Its positional setters fill id, type and count, while directoryStatus
     * can be set only through its named setter or directly.
     */
    public static class BeanDirectory {
        public Integer directoryId;

        public Integer directoryType;

        public Integer directoryCount;

        public Integer directoryStatus;

        public Integer getDirectoryId() {
            return directoryId;
        }

        public Integer getDirectoryCount() {
            return directoryCount;
        }

        public Integer getDirectoryType() {
            return directoryType;
        }

        public Integer getDirectoryStatus() {
            return directoryStatus;
        }

        public void setDirectoryId(Integer directoryId) {
            this.directoryId = directoryId;
        }

        public void setDirectoryCount(Integer directoryCount) {
            this.directoryCount = directoryCount;
        }

        public void setDirectoryType(Integer directoryType) {
            this.directoryType = directoryType;
        }

        public void setDirectoryStatus(Integer directoryStatus) {
            this.directoryStatus = directoryStatus;
        }

        /**
         * set20BitValue writes directoryId, setFirst4BitValue writes directoryType, and
         * setSecond4BitValue writes directoryCount.
         */
        public void set20BitValue(int value) {
            this.directoryId = value;
        }

        public void setFirst4BitValue(int value) {
            this.directoryType = value;
        }

        public void setSecond4BitValue(int value) {
            this.directoryCount = value;
        }
    }

    /**
     * The positional setters start here: setValueAt0 writes issuerCode and setValueAt10 writes
     * cardType.
     */
    public void setValueAt0(int value) {
        this.issuerCode = value;
    }

    public void setValueAt10(int value) {
        this.cardType = value;
    }

    /**
     * Writes cardVersion; it touches neither the directories array nor any BeanDirectory.
     */
    public void setDirectoryCount(int value) {
        this.cardVersion = value;
    }

    /**
     * The long is boxed to a Long and passed to setIssueDateTime, so the issue time is stored as
     * the converted String.
     */
    public void setTrailerLongValue(long value) {
        setIssueDateTime(value);
    }

    /**
     * setTrailer8BitValue writes balance and setTrailer14BitValue writes maxBalance; the first and
     * second 20-bit setters below write deposit and tripCount.
     */
    public void setTrailer8BitValue(int value) {
        this.balance = value;
    }

    public void setTrailer14BitValue(int value) {
        this.maxBalance = value;
    }

    public void setFirstTrailer20BitValue(int value) {
        this.deposit = value;
    }

    public void setSecondTrailer20BitValue(int value) {
        this.tripCount = value;
    }

    /**
     * From here on, each Present setter and its partner write two adjacent fields:
     * CountryCodeOptnPresent writes autoloadFlag and CountryCode writes lastTopUp,
     * CardApplicationPresent writes lastTripTime and CardApplication writes expiryDate, and so on
     * through FifthOptionPresent to checksum and FifthOption to status.
     */
    public void setCountryCodeOptnPresent(int value) {
        this.autoloadFlag = value;
    }

    public void setCountryCode(int value) {
        this.lastTopUp = value;
    }

    public void setCardApplicationPresent(int value) {
        this.lastTripTime = value;
    }

    public void setCardApplication(int value) {
        this.expiryDate = value;
    }

    public void setThirdOptionPresent(int value) {
        this.validityDays = value;
    }

    public void setThirdOption(int value) {
        this.counter = value;
    }

    public void setFourthOptionPresent(int value) {
        this.minBalance = value;
    }

    public void setFourthOption(int value) {
        this.sequenceNumber = value;
    }

    public void setFifthOptionPresent(int value) {
        this.checksum = value;
    }

    public void setFifthOption(int value) {
        this.status = value;
    }
}
