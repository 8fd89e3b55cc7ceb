/*
 * Holds process-wide state for one recharge flow: the card identifiers set by setCardInfo, the
 * phone number and product held between startSession and endSession, and the service card settings
 * read by loadConfig. loadConfig picks its config entry by serviceKey, so setCardInfo must run
 * first. The supported flag it computes gates the getters for package, ability, sp id and form
 * list, which return empty values while it is false.
 */
package com.huawei.wallet.usercenter.recharge.manager;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSession {
    public static final String TAG = "RechargeSession";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed session.
     */
    public static volatile RechargeSession instance;
    public String abilityName;
    public boolean active;
    public String category;
    public String cardName;
    public JSONArray formList;
    public String packageName;
    public String phoneNumber;
    public String productCode;
    public String serviceKey;
    public boolean supported;
    public String spId;
    public String subCategory;

    /**
     * Creates the session lazily; the second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static RechargeSession getInstance() {
        if (instance == null) {
            synchronized (RechargeSession.class) {
                if (instance == null) {
                    instance = new RechargeSession();
                }
            }
        }
        return instance;
    }

    public String getServiceKey() { return this.serviceKey; }

    public String getSubCategory() { return this.subCategory; }

    /**
     * While unsupported, callers get a fresh empty array instead of forms left over from an
     * earlier load, since formList itself is not cleared.
     */
    public JSONArray getFormList() { if (!this.supported) return new JSONArray();
        return this.formList; }

    public String getPhoneNumber() { return this.phoneNumber; }

    public String getCategory() { return this.category; }

    public String getProductCode() { return this.productCode; }

    /**
     * Plain concatenation: category "A" and subCategory "B" give "AB", and an unset part becomes
     * the text "null".
     */
    public String getCompositeKey() { return this.category + this.subCategory; }

    public String getSpId() { if (!this.supported) return "";
        return this.spId; }

    public String getAbilityName() { if (!this.supported) return "";
        return this.abilityName; }

    public String getPackageName() { if (!this.supported) return "";
        return this.packageName; }

    public boolean isActive() { return this.active; }

    public boolean isSupported() { return this.supported; }

    /**
     * Touches only the flow fields; card info and loaded config are kept, and endSession clears
     * just these same three fields.
     */
    public void startSession(String phoneNumber, String productCode) { this.active = true;
        this.phoneNumber = phoneNumber;
        this.productCode = productCode; }

    public void endSession() { this.active = false;
        this.phoneNumber = null;
        this.productCode = null; }

    // Reads the service card config for the current service key and copies package, ability and entry names into each form.
    public void loadConfig() {
        String config = RechargeUtil.queryRechargeConfig("recharge", "meta_service_card");
        if (TextUtils.isEmpty(config)) { this.supported = false;
            return; }
        try { JSONObject configJson = new JSONObject(config);
            if (!configJson.has(this.serviceKey)) { this.supported = false;
                return; }
            JSONObject serviceConfig = configJson.getJSONObject(this.serviceKey);
            String minVersion = serviceConfig.optString("min_version");
            // If min_version parses to 10 and the app version code is 12, supported becomes true;
            // an empty or missing min_version gives false, and the names below are read either
            // way.
            this.supported = !TextUtils.isEmpty(minVersion) && PackageUtil.getVersionCode(BaseCommonContext.getAppContext()) >= StringUtil.toInt(minVersion);
            // getString throws when a key is missing; the catch then clears supported, but fields
            // assigned before the failing key keep their new values.
            this.packageName = serviceConfig.getString("package_name");
            this.abilityName = serviceConfig.getString("ability_name");
            this.spId = serviceConfig.getString("sp_id");
            JSONArray formArray = serviceConfig.optJSONArray("form_list");
            // When form_list is absent, formList is set to an empty array.
            if (formArray == null) { this.formList = new JSONArray();
                return; }
            String entryName = serviceConfig.getString("entry_name");
            // Each form object is changed in place, so every form gets the same three names and
            // formList holds the objects parsed from the config.
            for (int i = 0; i < formArray.length(); i++) { JSONObject form = formArray.getJSONObject(i);
                form.put("package_name", this.packageName);
                form.put("ability_name", this.abilityName);
                form.put("entry_name", entryName); }
            this.formList = formArray; }
        catch (JSONException e) { LogC.e(TAG, "config error."); this.supported = false; } }

    @WorkerThread
    public void setCardInfo(String serviceKey, String subCategory, String category, String cardName) {
        // Must run before loadConfig because serviceKey selects the config entry; these are plain
        // field writes with no synchronization.
        this.serviceKey = serviceKey;
        this.subCategory = subCategory;
        this.category = category;
        this.cardName = cardName;
    }
}
