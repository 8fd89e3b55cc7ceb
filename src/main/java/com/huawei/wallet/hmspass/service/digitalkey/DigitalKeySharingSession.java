/*
 * Holds a digital key sharing session as a session id, status, accepted key id, sharing password
 * and sharing URI, and can be rebuilt from a Parcel. The only constructor takes a Parcel, so new
 * instances come from CREATOR or from a caller that already holds a parcel; after that the setters
 * change fields in place.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

public class DigitalKeySharingSession implements Parcelable {

    private String sessionId;

    private String status;

    private String acceptedDigitalKeyId;

    private String sharingPassword;

    private URI sharingURL;

    public static final Creator<DigitalKeySharingSession> CREATOR = new Creator<DigitalKeySharingSession>() {
        @Override
        public DigitalKeySharingSession createFromParcel(Parcel parcel) {
            return new DigitalKeySharingSession(parcel);
        }

        @Override
        public DigitalKeySharingSession[] newArray(int size) {
            return new DigitalKeySharingSession[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getAcceptedDigitalKeyId() {
        return this.acceptedDigitalKeyId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSharingPassword() {
        return this.sharingPassword;
    }

    public URI getSharingURL() {
        return this.sharingURL;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAcceptedDigitalKeyId(String keyid) {
        this.acceptedDigitalKeyId = keyid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSharingPassword(String password) {
        this.sharingPassword = password;
    }

    public void setSharingURL(URI sharingURL) {
        this.sharingURL = sharingURL;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The order written here (session id, status, accepted key id, password) is the order in which
     * the Parcel constructor reads the fields back.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sessionId);
        parcel.writeString(status);
        parcel.writeString(acceptedDigitalKeyId);
        parcel.writeString(sharingPassword);
    }

    /**
     * Requires a non-null parcel, because the fields are read with no check.
     */
    public DigitalKeySharingSession(Parcel parcel) {
        sessionId = parcel.readString();
        status = parcel.readString();
        acceptedDigitalKeyId = parcel.readString();
        sharingPassword = parcel.readString();
    }
}
