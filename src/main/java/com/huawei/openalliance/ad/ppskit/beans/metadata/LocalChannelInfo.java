package com.huawei.openalliance.ad.ppskit.beans.metadata;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The channel an app was installed through, kept on the device: the channel the ad named, its
 * type and the installer's channel, signed with a SHA-256 over its fields so that a changed entry
 * is seen as invalid. resultCode tells a reader how the lookup went (0 found) and is not stored.
 */
public class LocalChannelInfo {
    /** Version of entries written now; older entries may lack a unique id. */
    private static final int CURRENT_VERSION = 101;

    private String channelInfo;

    private int channelType;

    private String installerChannel;

    private String uniqueId;

    private long timestamp;

    private int version;

    private String sign;

    private transient int resultCode;

    public LocalChannelInfo() {
    }

    public LocalChannelInfo(String channelInfo, int channelType, String installerChannel) {
        this.channelInfo = channelInfo;
        this.channelType = channelType;
        this.installerChannel = installerChannel;
        this.uniqueId = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        prepareForSave();
    }

    private String digest() {
        String text = channelInfo + "|" + channelType + "|" + installerChannel + "|" + uniqueId + "|"
                + timestamp + "|" + version;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Brings the entry to the current version and signs it. */
    public void prepareForSave() {
        version = CURRENT_VERSION;
        sign = digest();
    }

    /** Whether the stored sign still matches the fields. */
    public boolean isValid() {
        return sign != null && sign.equals(digest());
    }

    public int getVersion() {
        return version;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
