/*
 * Holds the raw bytes of a pass package's parts: a JSON document, a manifest, a signature and four
 * images. Each setter stores a clone of the array, so later changes to the caller's array do not
 * reach this object. A null argument is ignored rather than clearing the field. Each getter
 * returns the stored array itself, not a copy, so a caller that edits a returned array edits this
 * object's data.
 */
package com.huawei.wallet.base.pass.model;

public class PassPackageInfo {
    private byte[] detailPng;
    private byte[] detailPng2x;
    private byte[] homePng;
    private byte[] homePng2x;
    private byte[] hwpassJson;
    private byte[] manifest;

    /**
     * Unlike the other fields, signature is public. Code can assign it directly, skipping the
     * clone and null check in setSignature.
     */
    public byte[] signature;

    public byte[] getHomePng2x() {
        return this.homePng2x;
    }

    public byte[] getHomePng() {
        return this.homePng;
    }

    public void setHomePng(byte[] homePng) {
        // Because of this guard, setHomePng(null) leaves any earlier image in place. The same
        // holds for every setter in this class.
        if (homePng != null) {
            this.homePng = homePng.clone();
        }
    }

    public void setHomePng2x(byte[] homePng2x) {
        if (homePng2x != null) {
            this.homePng2x = homePng2x.clone();
        }
    }

    public void setDetailPng(byte[] detailPng) {
        if (detailPng != null) {
            this.detailPng = detailPng.clone();
        }
    }

    public byte[] getDetailPng() {
        return this.detailPng;
    }

    public byte[] getDetailPng2x() {
        return this.detailPng2x;
    }

    public byte[] getHwpassJson() {
        return this.hwpassJson;
    }

    public void setDetailPng2x(byte[] detailPng2x) {
        if (detailPng2x != null) {
            this.detailPng2x = detailPng2x.clone();
        }
    }

    public void setHwpassJson(byte[] hwpassJson) {
        if (hwpassJson != null) {
            this.hwpassJson = hwpassJson.clone();
        }
    }

    public byte[] getManifest() {
        return this.manifest;
    }

    public void setManifest(byte[] manifest) {
        if (manifest != null) {
            this.manifest = manifest.clone();
        }
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public void setSignature(byte[] signature) {
        if (signature != null) {
            this.signature = signature.clone();
        }
    }
}
