/*
 * Personalises a campus card applet for direct-link cards. It parses the personalisation fields
 * from the data, builds a key JSON and appends extra fields to it, then runs a "create" applet
 * command. Only after create succeeds does it run "update" with the personalisation JSON. Every
 * outcome is written back into the given response as a status code plus a message carried in the
 * cardId field.
 */
package com.huawei.wallet.passcommon.business.stardardcard;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPersonalizeFields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园卡直连写数据类
 */
public class StandardCardCampusWriteDataOperator extends StandardCardWriteDataOperator {
    public StandardCardCampusWriteDataOperator(Context context, LinkDevicePass linkDevicePass, String passId,
        String passTypeId) {
        super(context, linkDevicePass, passId, passTypeId);
    }

    @Override
    public String getOperatorName() {
        return "StdCardCampusWriteData";
    }

    @Override
    public boolean isHexField(String fileName) {
        // Only these two data file names are treated as hex; every other field name is not.
        return "Data_File_0011".equals(fileName)
                || "Data_File_0014".equals(fileName);
    }

    @Override
    public void personalizeApplet(String data, PassAccessResponseInfo linkDevicePassResp) {
        printLog("personalizeApplet campus enter.");
        Gson gson = new Gson();
        AppletPersonalizeFields fields = gson.fromJson(data, AppletPersonalizeFields.class);
        // Gson returns null for empty input, so that case fails with AES_PARSE_FAIL before any
        // applet command runs.
        if (fields == null) {
            printLog("personalizeApplet campus, personalize fields empty.");
            linkDevicePassResp.setStatusCode(AES_PARSE_FAIL);
            linkDevicePassResp.setCardId("personalizeApplet campus personalize fields empty.");
            return;
        }
        JSONObject keyJson = new JSONObject();
        try {
            keyJson.put("AppMaintenanceKey_WhiteCardKey_01", fields.getCardKey());
            // The temp key fills two of the key entries and the card key fills two others, so each
            // source value appears twice in the create payload.
            keyJson.put("AppMaintenanceKey_WhiteCardKey_02", fields.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_TempKey", fields.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_InternalKey", fields.getCardInternalKey());
            keyJson.put("AppMaintenanceKey_Std_CardKey", fields.getCardKey());
            keyJson.put("Data_File_EF0E", fields.getTempIv());
        } catch (JSONException e) {
            printLog("personalizeApplet campus, keyJson invalid");
        }
        appendExtraFields(data, keyJson);
        boolean createCmdSucc = executeAppletCommand(this.aid, this.passId, this.adfName, "create",
            keyJson.toString());
        if (createCmdSucc) {
            // Update runs only after create succeeds, because it writes data into the applet that
            // create set up.
            JSONObject personalizeData = buildPersonalizeJson(fields, null);
            if (executeAppletCommand(this.aid, this.passId, this.adfName, "update",
                personalizeData.toString())) {
                linkDevicePassResp.setStatusCode(0);
                linkDevicePassResp.setCardId("personalizeApplet campus success");
                return;
            }
        }
        String msg;
        if (createCmdSucc) {
            msg = "personalizeApplet campus update cmd fail";
        } else {
            msg = "personalizeApplet campus create cmd fail";
        }
        printLog(msg);
        // Status 106 means create failed; 107 means create succeeded but update failed.
        linkDevicePassResp.setStatusCode(createCmdSucc ? 107 : 106);
        linkDevicePassResp.setCardId(msg);
    }
}
