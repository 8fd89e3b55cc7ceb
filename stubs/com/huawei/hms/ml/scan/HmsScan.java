/*
 * Stand-in for the scan kit's code result. The structured content (event, contact, e-mail,
 * location, phone number, SMS, Wi-Fi) is parsed from the decoded text by ZXing's result parsers.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.Result;

public class HmsScan extends HmsScanBase implements Parcelable {
    public static final int OTHER_FORM = -1;
    public static final int PURE_TEXT_FORM = 0;
    public static final int URL_FORM = 1;
    public static final int EVENT_INFO_FORM = 2;
    public static final int CONTACT_DETAIL_FORM = 3;
    public static final int EMAIL_CONTENT_FORM = 4;
    public static final int LOCATION_COORDINATE_FORM = 5;
    public static final int TEL_PHONE_NUMBER_FORM = 6;
    public static final int SMS_FORM = 7;
    public static final int WIFI_CONNECT_INFO_FORM = 8;

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            HmsScan scan = new HmsScan(in.readString(), in.readInt(), in.readInt(), in.createTypedArray(Point.CREATOR));
            scan.fromPhoto = in.readInt() != 0;
            return scan;
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };

    /** Whether the code was decoded from a still photo rather than the preview. */
    public boolean fromPhoto;

    public HmsScan(String originalValue, int scanType, int scanTypeForm, Point[] cornerPoints) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.scanTypeForm = scanTypeForm;
        this.cornerPoints = cornerPoints;
    }

    private ParsedResult parsed() {
        return ResultParser.parseResult(new Result(originalValue, null, null, null));
    }

    private <T> T parsed(Class<T> type) {
        ParsedResult result = parsed();
        return type.isInstance(result) ? type.cast(result) : null;
    }

    public CalendarParsedResult getEventInfo() {
        return parsed(CalendarParsedResult.class);
    }

    public AddressBookParsedResult getContactDetail() {
        return parsed(AddressBookParsedResult.class);
    }

    public EmailAddressParsedResult getEmailContent() {
        return parsed(EmailAddressParsedResult.class);
    }

    public GeoParsedResult getLocationCoordinate() {
        return parsed(GeoParsedResult.class);
    }

    public TelParsedResult getTelPhoneNumber() {
        return parsed(TelParsedResult.class);
    }

    public SMSParsedResult getSmsContent() {
        return parsed(SMSParsedResult.class);
    }

    public WiFiConnectionInfo getWiFiConnectionInfo() {
        WifiParsedResult wifi = parsed(WifiParsedResult.class);
        return wifi == null ? null : new WiFiConnectionInfo(wifi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeInt(scanType);
        dest.writeInt(scanTypeForm);
        dest.writeTypedArray(cornerPoints, flags);
        dest.writeInt(fromPhoto ? 1 : 0);
    }

    public static class WiFiConnectionInfo {
        public static final int NO_PASSWORD_MODE_TYPE = 0;
        public static final int WEP_MODE_TYPE = 1;
        public static final int WPA_MODE_TYPE = 2;

        private final WifiParsedResult wifi;

        WiFiConnectionInfo(WifiParsedResult wifi) {
            this.wifi = wifi;
        }

        public String getSsidNumber() {
            return wifi.getSsid();
        }

        public String getPassword() {
            return wifi.getPassword();
        }

        public int getCipherMode() {
            String type = wifi.getNetworkEncryption();
            if ("WEP".equalsIgnoreCase(type)) {
                return WEP_MODE_TYPE;
            }
            return type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type) ? NO_PASSWORD_MODE_TYPE : WPA_MODE_TYPE;
        }
    }
}
