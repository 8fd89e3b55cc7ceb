/*
 * Holds one channel message (an int code, a text payload, a reserve string and a list of file
 * descriptors) and converts it to and from an Android Bundle. fromBundle and toBundle use the same
 * four key constants, so a message survives a round trip.
 */
package com.huawei.fastapp.messagechannel.channel;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ChannelMessage {
    public static final String TAG = "ChannelMessage";

    public static final String KEY_CODE = "code";

    public static final String KEY_DATA = "data";

    public static final String KEY_RESERVE = "reserve";

    public static final String KEY_STREAMS = "streams";

    public int code;

    public String data;

    public String reserve;

    public List<ParcelFileDescriptor> streams;

    /**
     * Returns null for a null bundle. Missing keys fall back to Bundle defaults: 0 for code and
     * null for the other fields.
     */
    public static ChannelMessage fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        final ChannelMessage message = new ChannelMessage();
        message.code = bundle.getInt(KEY_CODE);
        message.data = bundle.getString(KEY_DATA);
        message.reserve = bundle.getString(KEY_RESERVE);
        message.streams = bundle.getParcelableArrayList(KEY_STREAMS);
        return message;
    }

    /**
     * Counts UTF-16 chars of data, so "héllo" gives 5. A null data gives 0.
     */
    public int getDataLength() {
        final String data = this.data;
        if (data == null) {
            return 0;
        }
        return data.length();
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getReserve() {
        return reserve;
    }

    public List<ParcelFileDescriptor> getStreams() {
        return streams;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_CODE, this.code);
        // A null data is sent as null, so the receiver's getDataLength returns 0.
        bundle.putString(KEY_DATA, this.data);
        bundle.putString(KEY_RESERVE, this.reserve);
        // A null streams leaves the key out, so fromBundle on the receiving side reads null. The
        // list is copied because putParcelableArrayList takes an ArrayList.
        if (this.streams != null) {
            bundle.putParcelableArrayList(KEY_STREAMS, new ArrayList<>(this.streams));
        } else {
            LogC.debugWithFlag(TAG, "no streams", false);
        }
        return bundle;
    }
}
