package com.huawei.cp3.widget.custom.dialog;

/**
 *  HwDialogInitInfo
 *
 */
public class HwDialogInitInfo {
    /**
     * Boxed so that null can mean "not yet determined"; it starts null and only setPhoneIsPad
     * changes it. The other flags are fixed at construction.
     */
    private Boolean phoneIsPad;

    private boolean isContentCanScroll;

    private boolean isBasicService;

    private boolean isLicenseDialog;

    private boolean isElderState;

    /**
     * HwDialogInitInfo
     *
     * @param isContentCanScroll isContentCanScroll
     * @param isBasicService isBasicService
     * @param isLicenseDialog isLicenseDialog
     * @param isElderState isElderState
     */
    public HwDialogInitInfo(boolean isContentCanScroll, boolean isBasicService,
                            boolean isLicenseDialog, boolean isElderState) {
        phoneIsPad = null;
        this.isContentCanScroll = isContentCanScroll;
        this.isBasicService = isBasicService;
        this.isLicenseDialog = isLicenseDialog;
        this.isElderState = isElderState;
    }

    /**
     * getPhoneIsPad
     *
     * @return Boolean
     */
    public Boolean getPhoneIsPad() {
        // May return null; unboxing the result straight into a boolean throws
        // NullPointerException.
        return phoneIsPad;
    }

    /**
     * isBasicService
     *
     * @return boolean
     */
    public boolean isBasicService() {
        return isBasicService;
    }

    /**
     * isContentCanScroll
     *
     * @return boolean
     */
    public boolean isContentCanScroll() {
        return isContentCanScroll;
    }

    /**
     * isElderState
     *
     * @return boolean
     */
    public boolean isElderState() {
        return isElderState;
    }

    /**
     * isLicenseDialog
     *
     * @return boolean
     */
    public boolean isLicenseDialog() {
        return isLicenseDialog;
    }

    /**
     * 设置phoneIsPad
     *
     * @param phoneIsPad 设备是否为pad
     */
    public void setPhoneIsPad(Boolean phoneIsPad) {
        // Passing null resets the value to undetermined.
        this.phoneIsPad = phoneIsPad;
    }
}
