/*
 * Wraps an int as a Glide Key for use as a request signature. Equal values give equal keys and the
 * same disk cache digest, so a different value makes Glide treat the image as a separate cache
 * entry.
 */
package com.huawei.wallet.customview.competence.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class IntKey implements Key {
    public int value;

    public IntKey(int value) {
        this.value = value;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The int is written in ByteBuffer's default big-endian order and fed into the digest.
        messageDigest.update(ByteBuffer.allocate(32).putInt(this.value).array());
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof IntKey) && ((IntKey) obj).value == this.value;

    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
