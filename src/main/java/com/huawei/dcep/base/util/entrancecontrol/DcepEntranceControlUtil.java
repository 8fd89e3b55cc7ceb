/*
 * Decides whether an entry item pointing at DcepMainActivity should be offered, and caches that
 * decision in shared preferences. A query runs at once on a thread pool, using the city the
 * location manager already holds. When both location permissions are granted and GPS is on, a
 * location request also starts, and its handler runs the same query again, so the query can run
 * twice. Each query sends the chip type and city to the server, then stores or deletes a
 * serialized FunIconConfigItem under one key, which getDcepEntranceControlFromSp reads back.
 */
package com.huawei.dcep.base.util.entrancecontrol;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.dcep.R;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.bean.IssuerFlag;
import com.huawei.dcep.base.server.bean.RuleQueryInfo;
import com.huawei.dcep.base.server.request.DcepEntranceControlQueryRequest;
import com.huawei.dcep.base.server.response.DcepEntranceControlQueryResponse;
import com.huawei.dcep.base.util.nfc.NfcUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class DcepEntranceControlUtil {
    private static final String TAG = DcepEntranceControlUtil.class.getSimpleName();

    public static void getLocationAndQueryDcepEntranceControl(Context context) {
        LogC.i(TAG, "getLocationAndQueryDcepEntranceControl", false);
        // Runs before the location check, so whatever city is already cached is used first; an
        // empty city makes this first pass do nothing.
        queryDcepEntranceControl(context);
        if (PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (WalletLocationManager.isGpsLocationOpened(context)) {
                LogC.i(TAG, "start getLocation");
                // The handler is built on the calling thread, so that thread's Looper receives the
                // location result; 5000 and true are passed through as given.
                WalletLocationManager.getInstance().dealWithLocation(context,
                        new LocationHandler(context), 5000, true);
            }
        }
    }

    private static void queryDcepEntranceControl(Context context) {
        Runnable serverTask = new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "start queryDcepEntranceControl");
                // If the city or the chip type is empty, nothing is sent and the cached entry is
                // left untouched.
                String city = WalletLocationManager.getInstance().getmCity();
                if (TextUtils.isEmpty(city)) {
                    LogC.i(TAG, "queryDcepEntranceControl, city is empty");
                    return;
                }

                String cplcType = NfcUtil.getCplcType();
                if (TextUtils.isEmpty(cplcType)) {
                    LogC.i(TAG, "queryDcepEntranceControl, cplcType is empty");
                    return;
                }

                LogC.i(TAG, "queryDcepEntranceControl, start dcepEntranceControlQuery from server");
                RuleQueryInfo ruleQueryInfo = new RuleQueryInfo();
                ruleQueryInfo.setChipType(cplcType);
                ruleQueryInfo.setRegional(city);

                DcepEntranceControlQueryRequest request = new DcepEntranceControlQueryRequest();
                request.setRuleQueryInfo(ruleQueryInfo);

                DcepServer server = new DcepServer(context);
                // The call returns its response directly, so it blocks this pool thread rather
                // than the caller's thread.
                DcepEntranceControlQueryResponse response = server.dcepEntranceControlQuery(request);
                // On a non-zero return code the previously cached entry is kept as it was.
                if (response.getReturnCode() != 0) {
                    LogC.i(TAG, "queryDcepEntranceControl error, server response returnCode is: "
                            + response.getReturnCode());
                    return;
                }

                LogC.i(TAG, "queryDcepEntranceControl success");
                FunIconConfigItem dcepItem = null;
                List<IssuerFlag> issuerFlagList = response.getIssuerFlags();
                // Only the first flag with this issuer id and a flag of 0 produces an item, which
                // opens the main activity by class name; later matches are ignored.
                for (IssuerFlag issuerFlag : issuerFlagList) {
                    if ("cn.gov.pbc.dcep".equals(issuerFlag.getIssuerId())
                            && issuerFlag.getFlag() == 0) {
                        dcepItem = new FunIconConfigItem();
                        dcepItem.setTitle(context.getString(R.string.dcep_name));
                        JsonObject jsonObj = new JsonObject();
                        jsonObj.addProperty("class", "com.huawei.dcep.function.account.main.view.DcepMainActivity");
                        dcepItem.setUrl(jsonObj.toString());
                        dcepItem.setAction("2");
                        dcepItem.setIcon("ic_dcep");
                        dcepItem.setClassId(1);
                        break;
                    }
                }

                // A successful reply with no matching flag clears the key, so
                // getDcepEntranceControlFromSp then returns null.
                if (dcepItem != null) {
                    LogC.i(TAG, "queryDcepEntranceControl success, dcepItem is not null, restore to SP");
                    String dcepItemStr = new Gson().toJson(dcepItem);
                    DcepSpUtil.getInstance(context).putString("dcep_entrance_control_key", dcepItemStr);
                } else {
                    LogC.i(TAG, "queryDcepEntranceControl success, dcepItem is null, delete SP");
                    DcepSpUtil.getInstance(context).remove("dcep_entrance_control_key");
                }
            }
        };

        ThreadPoolManager.getInstance().execute(serverTask);
    }

    public static FunIconConfigItem getDcepEntranceControlFromSp(Context context) {
        LogC.i(TAG, "getDcepEntranceControlFromSp");
        String dcepItemStr = DcepSpUtil.getInstance(context)
                .getString("dcep_entrance_control_key", "");
        // An empty or missing value yields null; otherwise Gson rebuilds the item that the query
        // stored.
        if (!TextUtils.isEmpty(dcepItemStr)) {
            LogC.i(TAG, "getDcepEntranceControlFromSp, spString is not empty");
            return new Gson().fromJson(dcepItemStr, FunIconConfigItem.class);
        } else {
            LogC.i(TAG, "getDcepEntranceControlFromSp, spString is empty");
            return null;
        }
    }

    static class LocationHandler extends Handler {
        /**
         * A weak reference, so a pending location result does not keep the context alive; if the
         * context has been collected, the query is skipped.
         */
        private WeakReference<Context> mWeakReference;

        private LocationHandler(Context context) {
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, triggers a new query, provided the context is
            // still alive.
            super.handleMessage(msg);
            LogC.i(TAG, "queryDcepEntranceControl, handleMessage");
            Context context = mWeakReference.get();
            if (context == null) {
                LogC.e(TAG, "queryDcepEntranceControl context is null", false);
                return;
            }
            queryDcepEntranceControl(context);
        }
    }
}
