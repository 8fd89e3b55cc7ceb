/*
 * Carries tracking data for a card flow between screens as a Parcelable: a request id, entrance
 * type, start timestamp, a capped jump trail, process prefix, channel and extension text. The
 * static getCardBiInfo overloads turn an Intent into its extras Bundle, read a stored instance
 * under one key, rebuild one from separate older keys when that fails, and always return a new
 * object. Parcel reading and writing must keep the same field order. The getters for trail, prefix
 * and channel log their values on every read.
 */
package com.huawei.wallet.base.bi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardBiInfo implements Parcelable {

    /**
     * Cap on the jump trail length; setJumpScr applies the same limit as the literal 512.
     */
    private static final int MAX_JUMP_SCR_LEN = 512;

    private static final String TAG = "CardBiInfo";
    public static final Creator<CardBiInfo> CREATOR = new Creator<CardBiInfo>() {

        @Override
        public final CardBiInfo createFromParcel(Parcel parcel) {
            return new CardBiInfo(parcel);
        }

        @Override
        public final CardBiInfo[] newArray(int i) {
            return new CardBiInfo[i];
        }
    };
    /**
     * Kept as text; the int constructor fills it from the same clock read as mCardRequestId.
     */
    private String bindCardStartTimestamp = "";
    private int entranceType;
    private String extensionInfo;
    /**
     * Pipe-separated trail; it stays empty until setJumpScr first stores a value.
     */
    private String jumpScr = "";
    private long mCardRequestId;
    private String processPrefix = "";
    private String thirdInvokeChannel;

    @NonNull
    public static CardBiInfo getCardBiInfo(@Nullable Intent intent) {
        return getCardBiInfo(intent, 0);
    }

    public CardBiInfo() {
        this(0);
    }

    /**
     * Request id and start timestamp come from one clock read, so a read of 5000 gives 5000 and
     * "5000". The channel gets a fixed default here, unlike the copy constructor.
     */
    public CardBiInfo(int i) {
        this.entranceType = i;
        long currentTimeMillis = System.currentTimeMillis();
        this.mCardRequestId = currentTimeMillis;
        this.bindCardStartTimestamp = String.valueOf(currentTimeMillis);
        this.thirdInvokeChannel = "HUAWEI_PAY";
    }

    @NonNull
    public static CardBiInfo getCardBiInfo(@Nullable Intent intent, int i) {
        // A SafeIntent is used as is, and any other non-null intent is wrapped in one before its
        // extras are read. A null intent gets a fresh instance with entrance type i.
        if (intent instanceof SafeIntent) {
            return getCardBiInfo(((SafeIntent) intent).getExtras(), i);
        }
        if (intent != null) {
            return getCardBiInfo(new SafeIntent(intent).getExtras(), i);
        }
        return new CardBiInfo(i);
    }

    public static CardBiInfo getCardBiInfo(@Nullable Bundle bundle) {
        return getCardBiInfo(bundle, 0);
    }

    @NonNull
    public static CardBiInfo getCardBiInfo(@Nullable Bundle bundle, int i) {
        if (bundle != null) {
            CardBiInfo cardBiInfo = null;
            try {
                // The class loader must be set so the Bundle can rebuild a CardBiInfo stored under
                // key_bi_info. A bad entry throws RuntimeException, which is logged and then
                // handled like a missing entry.
                bundle.setClassLoader(CardBiInfo.class.getClassLoader());
                cardBiInfo = (CardBiInfo) bundle.getParcelable("key_bi_info");
            } catch (RuntimeException unused) {
                LogC.error(TAG, "getCarBiInfo RuntimeException");
            }
            // Fallback for callers that put separate extras. Each key defaults to i or to the
            // current time, so an empty Bundle gives the same values as new CardBiInfo(i).
            if (cardBiInfo == null) {
                cardBiInfo = new CardBiInfo(i);
                cardBiInfo.setEntranceType(bundle.getInt("key_enterance", i));
                long currentTimeMillis = System.currentTimeMillis();
                cardBiInfo.setCardRequestId(bundle.getLong("card_request_id", currentTimeMillis));
                cardBiInfo.setBindCardStartTimestamp(bundle.getString("wallet_process_start_timestamp", String.valueOf(currentTimeMillis)));
                LogC.info(TAG, "getCarBiInfo compatible");
            }
            // Returns a new object rather than the one taken from the Bundle, so setters on the
            // result do not change that instance.
            return new CardBiInfo(cardBiInfo);
        }
        return new CardBiInfo(i);
    }

    /**
     * With null, the numeric fields stay 0, the timestamp, trail and prefix stay empty, and
     * channel and extension info stay null; there is no clock read here. Three fields are copied
     * through the logging getters.
     */
    public CardBiInfo(CardBiInfo cardBiInfo) {
        if (cardBiInfo != null) {
            this.mCardRequestId = cardBiInfo.getCardRequestId();
            this.entranceType = cardBiInfo.getEntranceType();
            this.bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
            this.jumpScr = cardBiInfo.getJumpScr();
            this.processPrefix = cardBiInfo.getProcessPrefix();
            this.thirdInvokeChannel = cardBiInfo.getThirdInvokeChannel();
            this.extensionInfo = cardBiInfo.extensionInfo;
        }
    }

    /**
     * Reads in the order writeToParcel writes: long, int, then five strings. A string written as
     * null comes back as null and replaces the empty default.
     */
    public CardBiInfo(Parcel parcel) {
        this.mCardRequestId = parcel.readLong();
        this.entranceType = parcel.readInt();
        this.bindCardStartTimestamp = parcel.readString();
        this.jumpScr = parcel.readString();
        this.processPrefix = parcel.readString();
        this.thirdInvokeChannel = parcel.readString();
        this.extensionInfo = parcel.readString();
    }

    public long getCardRequestId() {
        return this.mCardRequestId;
    }

    public int getEntranceType() {
        return this.entranceType;
    }

    public String getBindCardStartTimestamp() {
        return this.bindCardStartTimestamp;
    }

    public String getJumpScr() {
        LogC.info(TAG, "getJumpScr: " + this.jumpScr);
        return this.jumpScr;
    }

    public String getProcessPrefix() {
        LogC.info(TAG, "getProcessPrefix: " + this.processPrefix);
        return this.processPrefix;
    }

    public String getThirdInvokeChannel() {
        LogC.info(TAG, "getChannel: " + this.thirdInvokeChannel);
        return this.thirdInvokeChannel;
    }

    public String getExtensionInfo() {
        return this.extensionInfo;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public CardBiInfo setCardRequestId(long j) {
        this.mCardRequestId = j;
        return this;
    }

    public CardBiInfo setEntranceType(int i) {
        this.entranceType = i;
        return this;
    }

    public CardBiInfo setBindCardStartTimestamp(String str) {
        this.bindCardStartTimestamp = str;
        return this;
    }

    public CardBiInfo setJumpScr(String str) {
        // Null or empty input leaves the trail unchanged. The first value is stored as given,
        // without the length cap. Later values are joined with a single pipe, so "a" then "b"
        // gives "a|b", and "a|" then "b" also gives "a|b".
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(this.jumpScr)) {
                this.jumpScr = str;
            } else {
                if (!this.jumpScr.endsWith("|")) {
                    this.jumpScr += "|";
                }
                this.jumpScr += str;
                // When the joined trail is longer than 512 characters, only the last 512 are kept
                // and the oldest text is dropped first; a 520-character result loses its first 8
                // characters.
                if (this.jumpScr.length() > 512) {
                    String str2 = this.jumpScr;
                    this.jumpScr = str2.substring(str2.length() - 512);
                }
            }
        }
        return this;
    }

    public CardBiInfo setProcessPrefix(String str) {
        this.processPrefix = str;
        return this;
    }

    public CardBiInfo setThirdInvokeChannel(String str) {
        this.thirdInvokeChannel = str;
        return this;
    }

    public CardBiInfo setExtensionInfo(String str) {
        this.extensionInfo = str;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor. Changing one without the other shifts
        // every later field.
        parcel.writeLong(this.mCardRequestId);
        parcel.writeInt(this.entranceType);
        parcel.writeString(this.bindCardStartTimestamp);
        parcel.writeString(this.jumpScr);
        parcel.writeString(this.processPrefix);
        parcel.writeString(this.thirdInvokeChannel);
        parcel.writeString(this.extensionInfo);
    }
}
