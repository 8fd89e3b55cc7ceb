/*
 * Immutable holder for a protocol's name, version and URL that travels between Android components
 * as a Parcelable. Each getter turns a null field into an empty string, so callers never receive
 * null.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * store card binding agreement information
 *
 *
 */
@KeepNotProguard
public final class CoinBindCardProtocol implements android.os.Parcelable {
    /**
     * Android finds this static field to rebuild instances; it delegates to the private Parcel
     * constructor.
     */
    public static final Creator<CoinBindCardProtocol> CREATOR =
        new Creator<CoinBindCardProtocol>() {
            @Override
            public CoinBindCardProtocol createFromParcel(Parcel in) {
                return new CoinBindCardProtocol(in);
            }

            @Override
            public CoinBindCardProtocol[] newArray(int size) {
                return new CoinBindCardProtocol[size];
            }
        };

    private final String protocolName;

    private final String protocolVersion;

    private final String protocolUrl;

    /**
     * Reads name, version and url in the same order writeToParcel writes them; a field written as
     * null reads back as null, which the getters then show as "".
     */
    private CoinBindCardProtocol(Parcel in) {
        protocolName = in.readString();
        protocolVersion = in.readString();
        protocolUrl = in.readString();
    }

    public CoinBindCardProtocol(String protocolName, String protocolVersion, String protocolUrl) {
        this.protocolName = protocolName;
        this.protocolVersion = protocolVersion;
        this.protocolUrl = protocolUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProtocolName() {
        return protocolName == null ? "" : protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl == null ? "" : protocolUrl;
    }

    public String getProtocolVersion() {
        return protocolVersion == null ? "" : protocolVersion;
    }

    /**
     * The write order must stay in step with the private constructor's read order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(protocolName);
        dest.writeString(protocolVersion);
        dest.writeString(protocolUrl);
    }
}
