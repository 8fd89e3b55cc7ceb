/*
 * Identifies an ad by a code and a numeric type, and gives each instance a sequence number from a
 * shared atomic counter; isValid accepts a non-empty code with type 1 or 2.
 */
package com.huawei.wallet.customview.servicecard.homebanner;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AdId {

    public static final int TYPE_MIN = 1;

    public static final int TYPE_MAX = 2;

    public static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Runs before the constructor body, so the first AdId built gets 1 and the second 2; the
     * atomic add keeps the numbers distinct across threads.
     */
    public int sequence = idCounter.addAndGet(1);

    public String code;

    public int type;

    public AdId(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    // The ad id itself is the code.
    public String getAdId() {
        return code;
    }

    public String getId() {
        return code;
    }

    public String a() {
        return code;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Type 2 with code "ab" hashes as the string "2ab"; leaving out the sequence still agrees
        // with equals.
        return (type + code).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (!(other instanceof AdId)) {
            return false;
        }

        AdId otherId = (AdId) other;
        // Equality also needs the same sequence, so two ids made separately with one code and type
        // differ unless setSequence aligns them; a null code is never equal.
        return type == otherId.getType() && sequence == otherId.getSequence() && code != null && code.equals(otherId.code);
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        return type <= TYPE_MAX && type >= TYPE_MIN;
    }
}
