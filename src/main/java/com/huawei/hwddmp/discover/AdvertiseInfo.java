/*
 * Holds the settings for one advertisement (interval, duration, connectable and scannable flags)
 * plus an advertise payload and a scan-response payload, and moves them across a Parcel or into
 * JSON. Each payload is a nested Data record of type, bytes, UUID and company id. writeData and
 * the Parcel constructor must keep the same field order. Data.create supplies defaults for missing
 * pieces. The Builder fills a fresh instance through the static setters at the bottom of the
 * class, which write the field and hand back the value.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseInfo implements Parcelable {
    public static final String TAG = "AdvertiseInfo";
    /**
     * Upper bound on the advertise payload byte count accepted when reading from a Parcel; a
     * larger or negative count stops reading.
     */
    public static final int MAX_ADVERTISE_BYTES_LENGTH = 24;
    /**
     * Same bound for the scan-response payload, which may be three bytes longer than the advertise
     * payload.
     */
    public static final int MAX_RESPONSE_BYTES_LENGTH = 27;
    public static final Parcelable.Creator<AdvertiseInfo> CREATOR =
            new Parcelable.Creator<AdvertiseInfo>() {
        @Override
        public AdvertiseInfo createFromParcel(Parcel in) {
            return new AdvertiseInfo(in);
        }

        @Override
        public AdvertiseInfo[] newArray(int size) {
            return new AdvertiseInfo[size];
        }
    };
    public boolean connectable;
    public int duration;
    public Data advertiseData;
    public Data responseData;
    public int interval;
    public boolean scannable;

    /**
     * Leaves both payloads null; toJson then omits them and writeToParcel writes placeholder slots
     * for them.
     */
    public AdvertiseInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four ints, then for each
     * payload the type ordinal, byte count, byte array, UUID string and company id. A byte count
     * outside its bound returns at once, leaving that payload and any later one null with the rest
     * of the Parcel unread.
     */
    public AdvertiseInfo(Parcel in) {
        this.interval = in.readInt();
        this.duration = in.readInt();
        // Flags travel as ints; only 1 reads as true, so any other value gives false.
        this.connectable = (in.readInt() == 1);
        this.scannable = (in.readInt() == 1);
        // An unknown ordinal becomes NOT_KNOWN rather than failing.
        Type type = Type.getType(in.readInt());
        int advertiseBytesLength = in.readInt();
        if (advertiseBytesLength < 0 || advertiseBytesLength > MAX_ADVERTISE_BYTES_LENGTH) {
            Log.e(TAG, "advertiseBytes is invalid");
            return;
        }
        // The explicit count sizes the buffer, and readByteArray checks it against the length that
        // writeByteArray stored itself, so the two counts must agree.
        byte[] advertiseBytes = new byte[advertiseBytesLength];
        in.readByteArray(advertiseBytes);
        String advertiseUuidStr = in.readString();
        int advertiseCompanyId = in.readInt();
        // writeData always writes a UUID string, the zero UUID for a missing payload, so
        // fromString gets a parseable value from that writer.
        this.advertiseData =
                Data.create(type, advertiseBytes, ParcelUuid.fromString(advertiseUuidStr), advertiseCompanyId);
        Type resType = Type.getType(in.readInt());
        int responseBytesLength = in.readInt();
        if (responseBytesLength < 0 || responseBytesLength > MAX_RESPONSE_BYTES_LENGTH) {
            Log.e(TAG, "responseBytes is invalid");
            return;
        }

        byte[] responseBytes = new byte[responseBytesLength];
        in.readByteArray(responseBytes);
        String responseUuidStr = in.readString();
        int responseCompanyId = in.readInt();
        this.responseData = Data.create(resType, responseBytes, ParcelUuid.fromString(responseUuidStr),
                responseCompanyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Data getAdvertiseData() {
        return this.advertiseData;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getInterval() {
        return this.interval;
    }

    public Data getResponseData() {
        return this.responseData;
    }

    public boolean isConnectable() {
        return this.connectable;
    }

    public boolean isScannable() {
        return this.scannable;
    }

    public void setAdvertiseData(Data advertiseData) {
        this.advertiseData = advertiseData;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    public void setScannable(boolean scannable) {
        this.scannable = scannable;
    }

    /**
     * Payloads that are null are left out rather than written as null; a JSONException is logged
     * and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("interval", this.interval);
            json.put("duration", this.duration);
            json.put("connectable", this.connectable);
            json.put("scannable", this.scannable);
            if (this.advertiseData != null) {
                json.put("advertiseData", Data.toJson(this.advertiseData));
            }
            if (this.responseData != null) {
                json.put("responseData", Data.toJson(this.responseData));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by the Parcel constructor; changing one side
        // without the other misaligns every later field.
        dest.writeInt(this.interval);
        dest.writeInt(this.duration);
        dest.writeInt(this.connectable ? 1 : 0);
        dest.writeInt(this.scannable ? 1 : 0);
        writeData(dest, this.advertiseData);
        writeData(dest, this.responseData);
    }

    /**
     * Writes one payload as type ordinal, byte count, byte array, UUID string and company id. A
     * null payload still writes all five slots, using NOT_KNOWN, zero bytes, the zero UUID and -1,
     * so the reader always consumes the same shape.
     */
    public final void writeData(Parcel dest, Data dataObject) {
        if (dataObject == null) {
            dest.writeInt(AdvertiseInfo.Type.NOT_KNOWN.ordinal());
            dest.writeInt(0);
            dest.writeByteArray(new byte[0]);
            dest.writeString("00000000-0000-0000-0000-000000000000");
            dest.writeInt(-1);
        } else {
            // Type, data and uuid must be non-null here, which Data.create guarantees.
            dest.writeInt(dataObject.getType2().ordinal());
            dest.writeInt(dataObject.getData().length);
            dest.writeByteArray(dataObject.getData());
            dest.writeString(dataObject.getUuid().toString());
            dest.writeInt(dataObject.getCompanyId());
        }
    }

    /**
     * Payload kind; ordinals are written to the Parcel, so SERVICE must stay at 0 and COMPANY at
     * 1.
     */
    public enum Type {
        SERVICE, COMPANY, NOT_KNOWN;

        /**
         * Maps a stored ordinal back: 0 gives SERVICE and 1 gives COMPANY. Anything else,
         * including NOT_KNOWN's own ordinal 2 or a negative number, gives NOT_KNOWN.
         */
        public static Type getType(int i) {
            switch (i) {
                case 0:
                    return SERVICE;
                case 1:
                    return COMPANY;
            }
            return NOT_KNOWN;
        }
    }

    /**
     * Chainable setters over one AdvertiseInfo created up front; build returns that same instance,
     * so setter calls after build still change it.
     */
    public static class Builder {
        public AdvertiseInfo advertiseInfo;

        public Builder() {
            this.advertiseInfo = new AdvertiseInfo();
        }

        public AdvertiseInfo build() {
            return this.advertiseInfo;
        }

        public Builder setAdvertiseData(AdvertiseInfo.Data advertiseData) {
            AdvertiseInfo.setAdvertiseData(this.advertiseInfo, advertiseData);
            return this;
        }

        public Builder setConnectable(boolean connectable) {
            AdvertiseInfo.setConnectable(this.advertiseInfo, connectable);
            return this;
        }

        public Builder setDuration(int duration) {
            AdvertiseInfo.setDuration(this.advertiseInfo, duration);
            return this;
        }

        public Builder setInterval(int interval) {
            AdvertiseInfo.setInterval(this.advertiseInfo, interval);
            return this;
        }

        public Builder setResponseData(AdvertiseInfo.Data responseData) {
            AdvertiseInfo.setResponseData(advertiseInfo, responseData);
            return this;
        }

        public Builder setScannable(boolean scannable) {
            AdvertiseInfo.setScannable(this.advertiseInfo, scannable);
            return this;
        }
    }

    /**
     * One advertisement payload; as toJsonObject shows, uuid belongs with SERVICE and companyId
     * with COMPANY.
     */
    public static class Data {
        /**
         * Equals the -1 that writeData writes as the company id of a missing payload.
         */
        public static final int INVALID_COMPANY_ID = -1;
        public static final String ZERO_UUID = "00000000-0000-0000-0000-000000000000";
        public int companyId;
        public byte[] data;
        public Type type;
        public ParcelUuid uuid;

        public static JSONObject toJson(Data data) {
            return data.toJsonObject();
        }

        /**
         * 数据转成16进制
         */
        public static String bytesToHex(byte[] bytes) {
            if (bytes == null || bytes.length <= 0) {
                return "";
            }
            // The capacity is only a starting size; the output takes two characters per byte and
            // the builder grows as needed.
            StringBuilder sBStr = new StringBuilder(bytes.length);
            int len = bytes.length;
            for (int i = 0; i < len; i++) {
                // Masking with 255 gives the unsigned value, so byte -1 becomes 255 and prints as
                // ff instead of a sign-extended ffffffff. Single digits get a leading 0, so {0x0A,
                // (byte) 0xFF} ends as 0AFF.
                String str = Integer.toHexString(bytes[i] & 255);
                if (str.length() < 2) {
                    sBStr.append(0);
                }
                sBStr.append(str);
            }
            return sBStr.toString().toUpperCase(Locale.ROOT);
        }

        /**
         * Stores the arguments, then replaces a null type, data or uuid with NOT_KNOWN, an empty
         * array or the zero UUID, logging each replacement; companyId is kept as given. writeData
         * and toJsonObject rely on these three being non-null.
         */
        public static Data create(Type type, byte[] data, ParcelUuid uuid, int companyId) {
            Data localData = new Data();
            localData.setType(type);
            localData.setData(data);
            localData.setUuid(uuid);
            localData.setCompanyId(companyId);
            if (type == null) {
                Log.e(AdvertiseInfo.TAG, "createData: type is null");
                localData.setType(AdvertiseInfo.Type.NOT_KNOWN);
            }
            if (data == null) {
                Log.e(AdvertiseInfo.TAG, "createData: data is null");
                localData.setData(new byte[0]);
            }
            if (uuid == null) {
                Log.e(AdvertiseInfo.TAG, "createData: uuid is null");
                localData.setUuid(ParcelUuid.fromString(ZERO_UUID));
            }
            return localData;
        }

        public int getCompanyId() {
            return this.companyId;
        }

        public byte[] getData() {
            return this.data;
        }

        public Type getType2() {
            return this.type;
        }

        public ParcelUuid getUuid() {
            return this.uuid;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setType(AdvertiseInfo.Type type) {
            this.type = type;
        }

        public void setUuid(ParcelUuid uuid) {
            this.uuid = uuid;
        }

        /**
         * Writes the type name and hex data, then one key chosen by ordinal: 0 (SERVICE) adds
         * uuid, 1 (COMPANY) adds companyId, and NOT_KNOWN adds neither.
         */
        public final JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", getType2().toString());
                jsonObject.put("data", bytesToHex(getData()));
                switch (getType2().ordinal()) {
                    case 0:
                        jsonObject.put("uuid", this.uuid);
                        break;
                    case 1:
                        jsonObject.put("companyId", this.companyId);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            return jsonObject;
        }
    }

    /**
     * The static setters assign the field and return the value passed in; the Builder calls them
     * and ignores the result.
     */
    public static int setDuration(AdvertiseInfo info, int duration) {
        info.duration = duration;
        return duration;
    }

    public static boolean setConnectable(AdvertiseInfo info, boolean connectable) {
        info.connectable = connectable;
        return connectable;
    }

    public static boolean setScannable(AdvertiseInfo info, boolean scannable) {
        info.scannable = scannable;
        return scannable;
    }

    public static com.huawei.hwddmp.discover.AdvertiseInfo.Data setAdvertiseData(
            AdvertiseInfo info, AdvertiseInfo.Data advertiseData) {
        info.advertiseData = advertiseData;
        return advertiseData;
    }

    public static com.huawei.hwddmp.discover.AdvertiseInfo.Data setResponseData(
            AdvertiseInfo info, AdvertiseInfo.Data responseData) {
        info.responseData = responseData;
        return responseData;
    }


    public static int setInterval(AdvertiseInfo info, int interval) {
        info.interval = interval;
        return interval;
    }

}
