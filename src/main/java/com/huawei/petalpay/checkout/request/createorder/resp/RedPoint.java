/*
 * Holds two time strings, enableTimeFrom and enableTimeEnd, exactly as given. Nothing here parses
 * or compares them.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import androidx.annotation.NonNull;

import com.huawei.petalpay.StringBuilderUtil;

public class RedPoint {
    private String enableTimeFrom;
    private String enableTimeEnd;

    public String getEnableTimeEnd() {
        return enableTimeEnd;
    }

    public String getEnableTimeFrom() {
        return enableTimeFrom;
    }

    public void setEnableTimeEnd(String enableTimeEnd) {
        this.enableTimeEnd = enableTimeEnd;
    }

    public void setEnableTimeFrom(String enableTimeFrom) {
        this.enableTimeFrom = enableTimeFrom;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders as "enableTimeFrom:<from>, enableTimeEnd:<end>", which SwitchLabel.toString
        // embeds for each entry.
        return StringBuilderUtil.newBuilder("enableTimeFrom:").append(enableTimeFrom).append(", enableTimeEnd:").append(enableTimeEnd).toString();
    }
}
