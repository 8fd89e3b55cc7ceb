/*
 * Holder for a contract list: a version Integer and an array of units. Each unit has four Integer
 * fields that can be written through named or positional setters and read through named or alias
 * getters.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanContractList {
    public Integer contractListVersion;

    public BeanContractListUnit[] units;

    public Integer getContractListVersion() {
        return contractListVersion;
    }

    public BeanContractListUnit[] getUnits() {
        return units;
    }

    /**
     * Stores a shallow copy, so later changes to the caller's array do not reach this one, though
     * the unit objects are shared. Passing null clears the field.
     */
    public void setUnits(BeanContractListUnit[] units) {
        if (null != units) {
            this.units = units.clone();
        }
        else {
            this.units = null;
        }
    }

    public void setContractListVersion(Integer contractListVersion) {
        this.contractListVersion = contractListVersion;
    }

    public static class BeanContractListUnit {
        public Integer unitType;

        public Integer unitCode;

        public Integer unitAmount;

        public Integer unitId;

        public Integer getUnitType() {
            return unitType;
        }

        public Integer getUnitCode() {
            return unitCode;
        }

        public Integer getUnitAmount() {
            return unitAmount;
        }

        public Integer getUnitId() {
            return unitId;
        }

        public void setUnitType(Integer unitType) {
            this.unitType = unitType;
        }

        public void setUnitCode(Integer unitCode) {
            this.unitCode = unitCode;
        }

        public void setUnitAmount(Integer unitAmount) {
            this.unitAmount = unitAmount;
        }

        public void setUnitId(Integer unitId) {
            this.unitId = unitId;
        }

        /**
         * set17BitValue writes unitType, setFlag writes unitCode, set2BitValue writes unitAmount,
         * and set4BitValue writes unitId.
         */
        public void set17BitValue(int value) {
            this.unitType = value;
        }

        public void setFlag(int flag) {
            this.unitCode = flag;
        }

        public void set2BitValue(int value) {
            this.unitAmount = value;
        }

        public void set4BitValue(int value) {
            this.unitId = value;
        }

        /**
         * getIsUsed returns unitCode, getTariff returns unitAmount and getIndex returns unitId, so
         * values set through setFlag, set2BitValue and set4BitValue come back through these
         * aliases.
         */
        public Integer getIsUsed() {
            return this.unitCode;
        }

        public Integer getTariff() {
            return this.unitAmount;
        }

        public Integer getIndex() {
            return this.unitId;
        }
    }

    /**
     * Writes contractListVersion; it neither creates nor resizes the units array.
     */
    public void setUnitCount(int unitCount) {
        this.contractListVersion = unitCount;
    }
}
