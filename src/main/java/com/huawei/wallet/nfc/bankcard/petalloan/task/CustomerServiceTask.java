/*
 * Acts on a service phone number sent by the loan page: it dials the number, copies it to the
 * clipboard, or saves it to contacts. execute reads phone_number and operationType and runs
 * operation 1 or 3 at once. Operation 2 first requests contact permissions, and runAction performs
 * the save.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服任务类
 */
public class CustomerServiceTask extends LoansBaseTask {
    public static final String TAG = "ActionCallTask";
    /**
     * Defaults to 0 when the request omits it, which falls to the default branch and only logs.
     */
    public int operationType;
    public String phoneNumber;

    public CustomerServiceTask(PetalLoansJsCallBack callBack, Activity activity) {
        super(callBack, activity);
    }

    @Override
    public void execute(String jsondata) {
        if (!checkParams(jsondata, new String[]{"phone_number", "operationType"})) {
            return;
        }
        // phone_number is read before operationType, so if operationType fails to parse, the
        // number is kept but the type stays 0 and nothing is done.
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject json = new JSONObject(jsondata);
                if (json.has("phone_number")) {
                    phoneNumber = json.getString("phone_number");
                }
                if (json.has("operationType")) {
                    operationType = json.getInt("operationType");
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "JSONException", false);
            }
        }
        switch (operationType) {
            case 1:
                callPhone();
                break;
            case 2:
                // Both write and read contact permissions are requested, because saving the number
                // needs contact access.
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_CONTACTS});
                break;
            case 3:
                copyPhoneToClipboard();
                break;
            default:
                LogC.infoWithFlag(TAG, "operationType exception", false);
        }
    }

    @Override
    public void runAction() throws JSONException {
        // Only operation 2 waits on a permission, so any other value only logs here.
        switch (operationType) {
            case 2:
                savePhoneToContacts();
                break;
            default:
                LogC.infoWithFlag(TAG, "operationType exception", false);
        }
    }

    /**
     * 拨打电话
     */
    public final void callPhone() {
        LogC.errorWithFlagRaw(TAG, "callPhone", false);
        BankCardUtil.dialPhone(activityRef.get(), phoneNumber);
    }

    /**
     * 拷贝到剪贴板
     */
    public final void copyPhoneToClipboard() {
        LogC.errorWithFlagRaw(TAG, "copyToClip", false);
        BankCardUtil.copyToClipboard(activityRef.get(), phoneNumber);
    }

    /**
     * 添加到通信录
     */
    public final void savePhoneToContacts() {
        LogC.errorWithFlagRaw(TAG, "savePhone", false);
        BankCardUtil.insertContact(activityRef.get(), phoneNumber);
    }
}
