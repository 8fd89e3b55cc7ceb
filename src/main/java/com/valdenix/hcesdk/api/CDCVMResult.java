package com.valdenix.hcesdk.api;

public class CDCVMResult {

    private CVMType cvmType;
    private CVMVerifyingEntity cvmVerifyingEntity;
    private boolean verified;

    public CDCVMResult(boolean verified, CVMType cvmType, CVMVerifyingEntity cvmVerifyingEntity) {
        this.verified = verified;
        this.cvmType = cvmType;
        this.cvmVerifyingEntity = cvmVerifyingEntity;
    }

    public CVMType getCvmType() {
        return cvmType;
    }

    public CVMVerifyingEntity getCvmVerifyingEntity() {
        return cvmVerifyingEntity;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setCvmType(CVMType cvmType) {
        this.cvmType = cvmType;
    }

    public void setCvmVerifyingEntity(CVMVerifyingEntity cvmVerifyingEntity) {
        this.cvmVerifyingEntity = cvmVerifyingEntity;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
