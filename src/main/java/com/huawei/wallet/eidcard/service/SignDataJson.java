package com.huawei.wallet.eidcard.service;

/**
 * Class SignDataJson
 *
 */
public class SignDataJson {
    /**
     * Sign result fomat version tag.
     */
    public static final String EID_FORMAT_VERSION = "formatVersion";
    /**
     * Eid authData.
     */
    public static final String EID_REQ_AUTH_DATA = "authData";

    /**
     * Eid result data.
     */
    public static final String EID_RES_DATA = "data";
    /**
     * Left index, result data fragment.
     */
    public static final String EID_LEFT_INDEX = "leftIndex";
    /**
     * Calling process id.
     */
    public static final String EID_CALLING_PID = "pid";

    /**
     * Only the exact value "2" enables slicing in supportSlice. Null or any other string means no
     * slicing.
     */
    private String formatVersion;

    /**
     * Defaults to 0 until set.
     */
    private int leftIndex;

    private String pid;

    /**
     * Get sign result format version.
     *
     * @return String
     */
    public String getFormatVersion() {
        return formatVersion;
    }

    /**
     * Get the left index of result data.
     *
     * @return int
     */
    public int getLeftIndex() {
        return leftIndex;
    }

    /**
     * Get calling process id.
     *
     * @return String
     */
    public String getPid() {
        return pid;
    }

    /**
     * Set sign result format version.
     *
     * @param formatVersion String
     */
    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    /**
     * Set sign result data left index.
     *
     * @param leftIndex int
     */
    public void setLeftIndex(int leftIndex) {
        this.leftIndex = leftIndex;
    }

    /**
     * Set calling process id.
     *
     * @param pid String
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Does sdk support slice.
     *
     * @return boolean
     */
    public boolean supportSlice() {
        // The null check comes first so a missing version returns false instead of throwing.
        // Values like "2.0" or " 2" also return false.
        return formatVersion != null && formatVersion.equals("2");
    }
}
