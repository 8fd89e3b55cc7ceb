/*
 * Builds the body of an auth-code request and obtains its signature. The setters fill the fields,
 * prepareSignStr joins them into an ordered key=value string, and getSignature sends that string
 * to ConnPassServer for signing. All fields, including queryInfo, must therefore be set before
 * getSignature is called, since the signed string is taken from their values at that moment.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;

/**
 * HmsSpServerCreateAuthCodeBody class
 *
 */
public class HmsSpServerCreateAuthCodeBody {
    /**
     * Transient so that serializers which skip transient fields leave it out of the body;
     * getSignature uses it only to construct ConnPassServer.
     */
    private transient Context context;

    private String apiKey;

    private String passTypeIdentifier;

    private String paymentType;

    private String qrCodeNumber;

    /**
     * Optional; when present its values are nested into the sign string under the single key
     * queryInfo.
     */
    private QueryInfo queryInfo;

    private String serialNumber;

    private String timestamp;

    private String transId;

    private String userDeviceId;

    public HmsSpServerCreateAuthCodeBody(Context context) {
        this.context = context;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public String getQrCodeNumber() {
        return this.qrCodeNumber;
    }

    public QueryInfo getQueryInfo() {
        return this.queryInfo;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Signs prepareSignStr() through ConnPassServer, keyed by the pass type identifier and serial
     * number. An empty or null result is only logged and then returned as is, so the caller must
     * check the value before using it.
     */
    public String getSignature() {
        String signStr = prepareSignStr();
        ConnPassServer connPassServer = new ConnPassServer(this.context);
        String sign = connPassServer.getSignFromWalletServer(getPassTypeIdentifier(), getSerialNumber(), signStr);
        if (TextUtils.isEmpty(sign)) {
            LogC.e("TAG", "[WhiteCard]getSignature\uff0c Sign what has got from WalletServer is empty");
        }
        return sign;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    /**
     * Keys are written in alphabetical order. apiKey, passTypeIdentifier, serialNumber, timestamp
     * and transId are always present (a null becomes "null"), while paymentType, qrCodeNumber,
     * queryInfo and userDeviceId are left out when empty. Example: apiKey k, type p, queryInfo
     * with cardBusinessType 1 and studentNo s, serial n, timestamp t, transId x and no device id
     * give
     * "apiKey=k&passTypeIdentifier=p&queryInfo=cardBusinessType=1&studentNo=s&serialNumber=n&timestamp=t&transId=x".
     */
    public String prepareSignStr() {
        StringBuilder builder = new StringBuilder();
        builder.append("apiKey");
        builder.append('=');
        builder.append(getApiKey());
        builder.append('&');
        builder.append("passTypeIdentifier");
        builder.append('=');
        builder.append(getPassTypeIdentifier());
        if (!TextUtils.isEmpty(getPaymentType())) {
            builder.append('&');
            builder.append("paymentType");
            builder.append('=');
            builder.append(getPaymentType());
        }
        if (!TextUtils.isEmpty(getQrCodeNumber())) {
            builder.append('&');
            builder.append("qrCodeNumber");
            builder.append('=');
            builder.append(getQrCodeNumber());
        }
        // The nested pairs are appended without escaping, so their '=' and '&' run into the outer
        // string. A QueryInfo whose two values are both empty still leaves "&queryInfo=" with
        // nothing after it.
        if (this.queryInfo != null) {
            builder.append('&');
            builder.append("queryInfo");
            builder.append('=');
            if (!TextUtils.isEmpty(this.queryInfo.getCardBusinessType())) {
                builder.append("cardBusinessType");
                builder.append('=');
                builder.append(this.queryInfo.getCardBusinessType());
                if (!TextUtils.isEmpty(this.queryInfo.getStudentNo())) {
                    builder.append('&');
                    builder.append("studentNo");
                    builder.append('=');
                    builder.append(this.queryInfo.getStudentNo());
                }
            } else if (!TextUtils.isEmpty(this.queryInfo.getStudentNo())) {
                builder.append("studentNo");
                builder.append('=');
                builder.append(this.queryInfo.getStudentNo());
            }
        }
        builder.append('&');
        builder.append("serialNumber");
        builder.append('=');
        builder.append(getSerialNumber());
        builder.append('&');
        builder.append("timestamp");
        builder.append('=');
        builder.append(getTimestamp());
        builder.append('&');
        builder.append("transId");
        builder.append('=');
        builder.append(getTransId());
        // Of the trailing keys, only this one is optional; when it is skipped, the string ends at
        // transId.
        if (!TextUtils.isEmpty(getUserDeviceId())) {
            builder.append('&');
            builder.append("userDeviceId");
            builder.append('=');
            builder.append(getUserDeviceId());
        }
        return builder.toString();
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setQrCodeNumber(String qrCodeNumber) {
        this.qrCodeNumber = qrCodeNumber;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }
}
