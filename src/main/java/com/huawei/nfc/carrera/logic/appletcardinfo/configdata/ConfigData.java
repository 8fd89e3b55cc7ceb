package com.huawei.nfc.carrera.logic.appletcardinfo.configdata;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciConfigInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.operation.Operation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The applet read config: per applet aid, APDU command lists under item keys ("status",
 * "cardInfo", "transRecords", "mac1", ...), and per product the HCI field operations. Form:
 * {"applets": {aid: {key: [{"apdu", "checker", "recordRange", "params": [name],
 * "ops": [[{"type", "param"}]]}]}} (one step list for each param), "hci": {productId: {"version", "fields": {name: [op]}}}}.
 * Every call hands out new command objects, as a run writes its responses into them.
 */
public class ConfigData {
    public static final String KEY_STATUS = "status";

    private JSONObject applets = new JSONObject();
    private final Map<String, HciConfigInfo> hciConfigs = new HashMap<>();

    protected synchronized void parse(JSONObject config) throws JSONException {
        applets = config.optJSONObject("applets") == null ? new JSONObject() : config.optJSONObject("applets");
        hciConfigs.clear();
        JSONObject hci = config.optJSONObject("hci");
        if (hci == null) {
            return;
        }
        for (Iterator<String> it = hci.keys(); it.hasNext(); ) {
            String productId = it.next();
            JSONObject product = hci.getJSONObject(productId);
            HciConfigInfo info = new HciConfigInfo();
            info.setAppletVersion(product.optString("version"));
            info.setStatusCode(0);
            JSONObject fields = product.optJSONObject("fields");
            if (fields != null) {
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    info.putOperations(name, parseOperations(fields.getJSONArray(name)));
                }
            }
            hciConfigs.put(productId, info);
        }
    }

    private static List<Operation> parseOperations(JSONArray array) throws JSONException {
        List<Operation> operations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject op = array.getJSONObject(i);
            operations.add(new Operation(op.getString("type"), op.optString("param")));
        }
        return operations;
    }

    /** The commands of one item of the applet, each a new object; throws when none are configured. */
    public synchronized List<ApduCommandInfo> getCommandInfos(String aid, String key) throws AppletCardException {
        JSONObject applet = aid == null ? null : applets.optJSONObject(aid);
        JSONArray commands = applet == null ? null : applet.optJSONArray(key);
        if (commands == null || commands.length() == 0) {
            throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, "no " + key + " commands for applet " + aid);
        }
        List<ApduCommandInfo> result = new ArrayList<>();
        try {
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.getJSONObject(i);
                List<String> params = new ArrayList<>();
                JSONArray paramArray = command.optJSONArray("params");
                for (int j = 0; paramArray != null && j < paramArray.length(); j++) {
                    params.add(paramArray.getString(j));
                }
                // one chained operation for each param: the field's steps in order
                List<Operation> operations = new ArrayList<>();
                JSONArray opArray = command.optJSONArray("ops");
                for (int j = 0; opArray != null && j < opArray.length(); j++) {
                    List<Operation> steps = parseOperations(opArray.getJSONArray(j));
                    for (int k = 1; k < steps.size(); k++) {
                        steps.get(k - 1).then(steps.get(k));
                    }
                    operations.add(steps.isEmpty() ? new Operation(Operation.TYPE_SUB, "0") : steps.get(0));
                }
                ApduCommandInfo info = new ApduCommandInfo(i, command.getString("apdu"), command.optString("checker", "9000"),
                    command.optString("data"), operations, params, command.optString("description"));
                info.setRecordRange(command.optString("recordRange"));
                result.add(info);
            }
        } catch (JSONException e) {
            throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, "bad " + key + " config for applet " + aid);
        }
        return result;
    }

    public List<ApduCommand> getApduList(String aid, String key) throws AppletCardException {
        return new ArrayList<>(getCommandInfos(aid, key));
    }

    /** The applet's status commands; an empty list when none are configured. */
    public List<ApduCommand> getApduCommands(String aid) {
        try {
            return getApduList(aid, KEY_STATUS);
        } catch (AppletCardException e) {
            return new ArrayList<>();
        }
    }

    public synchronized HciConfigInfo getHciConfig(String productId) throws AppletCardException {
        HciConfigInfo info = productId == null ? null : hciConfigs.get(productId);
        if (info == null) {
            throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, "no hci config for product " + productId);
        }
        return info;
    }
}
