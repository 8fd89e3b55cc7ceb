/*
 * Pads four data-file values with zeros to the length of the matching data read from a card
 * applet, then serializes them as JSON with the keys renamed to Data_File_ names. The fields must
 * hold their starting values before getPersonalizeData is called, since that call overwrites each
 * one with its padded form. getEmptyData instead clears all four and serializes them as they are.
 */
package com.huawei.wallet.base.pass.server;

import android.content.Context;

import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.oversea.util.WhiteCardApduUtils;

public class AmberHousePersonalizeData {

    private String A0F5;
    private String EF02;
    private String EF03;
    private String EF06;

    public String getEF02() {
        return EF02;
    }

    public void setEF02(String EF02) {
        this.EF02 = EF02;
    }

    public String getEF03() {
        return EF03;
    }

    public void setEF03(String EF03) {
        this.EF03 = EF03;
    }

    public String getA0F5() {
        return A0F5;
    }

    public void setA0F5(String A0F5) {
        this.A0F5 = A0F5;
    }

    public String getEF06() {
        return EF06;
    }

    public void setEF06(String EF06) {
        this.EF06 = EF06;
    }

    /**
     * Keeps the current value and appends zeros for the difference between the length of the read
     * data and its own length; the read content itself is dropped. Example: value "12AB" and read
     * data of 8 characters give "12AB0000".
     */
    private String processData(Context paramContext, String paramString1, String paramString2, String paramString3) {
        // 查询APDU
        StringBuffer stringBuffer = new StringBuffer(paramString3);
        String str = WhiteCardApduUtils.read(paramContext, paramString1, 0, 0, paramString2);
        // 按TA中查询到的数据长度补0
        str = OverseaWhiteCardUtils.repeatString(str.length() - paramString3.length(), "0");
        stringBuffer.append(str);
        return stringBuffer.toString();
    }

    public String getPersonalizeData(Context context, String aid) {
        // Fields are processed in turn and replaced in place, so a repeated call starts from the
        // padded values.
        this.EF02 = processData(context, aid, "EF02", this.EF02);
        this.EF03 = processData(context, aid, "EF03", this.EF03);
        this.A0F5 = processData(context, aid, "A0F5", this.A0F5);
        this.EF06 = processData(context, aid, "EF06", this.EF06);
        String json = ObjectToJson.pojoToJson(this);
        // Only the quoted names are replaced, so a value containing one of them is kept.
        json = json.replace("\"EF03\"", "\"Data_File_EF03\"")
                   .replace("\"EF02\"", "\"Data_File_EF02\"")
                   .replace("\"A0F5\"", "\"Data_File_A0F5\"")
                   .replace("\"EF06\"", "\"Data_File_EF06\"");
        return json;
    }

    /**
     * Clears the fields on this object, so a later getPersonalizeData starts from empty strings
     * and yields strings of zeros only.
     */
    public String getEmptyData() {
        this.EF02 = "";
        this.EF03 = "";
        this.A0F5 = "";
        this.EF06 = "";
        return ObjectToJson.pojoToJson(this);
    }
}
