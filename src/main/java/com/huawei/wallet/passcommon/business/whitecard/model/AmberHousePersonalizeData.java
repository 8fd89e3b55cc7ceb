/*
 * Holds four hex data files, EF02, EF03, A0F5 and EF06, for personalization and serializes them to
 * JSON through ObjectToJson. getPersonalizeData first pads each stored value with zeros to the
 * length of the matching file read from the applet; getEmptyData blanks all four and serializes
 * without reading the applet.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

import android.content.Context;

import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;

public class AmberHousePersonalizeData {
    private String a0F5;
    private String ef02;
    private String ef03;
    private String ef06;

    /**
     * Pads data to the applet file's length: if the file read for key is 8 characters and data is
     * "AB", six zeros are appended, giving "AB000000".
     */
    private String processData(Context context, String aid, String key, String data) {
        StringBuffer stringBuffer = new StringBuffer(data);
        int length = PassCardApduUtils.readFileData(context, aid, 0, 0, key).length() - data.length();
        stringBuffer.append(OverseaWhiteCardUtils.repeatString(length, "0"));
        return stringBuffer.toString();
    }

    public String getEmptyData() {
        this.ef02 = "";
        this.ef03 = "";
        this.a0F5 = "";
        this.ef06 = "";
        return ObjectToJson.toJsonValue(this);
    }

    public String getA0F5() {
        return this.a0F5;
    }

    public String getEf02() {
        return this.ef02;
    }

    public String getEf03() {
        return this.ef03;
    }

    public String getEf06() {
        return this.ef06;
    }

    public void setA0F5(String a0F5) {
        this.a0F5 = a0F5;
    }

    public void setEf02(String ef02) {
        this.ef02 = ef02;
    }

    public void setEf03(String ef03) {
        this.ef03 = ef03;
    }

    public void setEf06(String ef06) {
        this.ef06 = ef06;
    }

    /**
     * Overwrites the four fields with their padded forms, so the object keeps applet-length values
     * after the call.
     */
    public String getPersonalizeData(Context context, String aid) {
        this.ef02 = processData(context, aid, "EF02", this.ef02);
        this.ef03 = processData(context, aid, "EF03", this.ef03);
        this.a0F5 = processData(context, aid, "A0F5", this.a0F5);
        this.ef06 = processData(context, aid, "EF06", this.ef06);
        // Each quoted EF02, EF03, A0F5 and EF06 name in the JSON text gets the Data_File_
        // prefix. EF03 is replaced first; either order works since no name contains another.
        return ObjectToJson.toJsonValue(this).replace("\"EF03\"", "\"Data_File_EF03\"").replace("\"EF02\"", "\"Data_File_EF02\"").replace("\"A0F5\"", "\"Data_File_A0F5\"").replace("\"EF06\"", "\"Data_File_EF06\"");
    }
}
