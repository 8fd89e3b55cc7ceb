/*
 * Shows a loading screen while a service card for the launch extra's pass type is fetched, then
 * opens that card's redirect target and closes. A pool worker first asks the service card
 * component for card JSON strings, and a card whose passTypeIdentifier matches goes to
 * NFCDirectUtil.handleServiceCardObject. With no strings or no match, the handler waits three
 * seconds and tries the local card database once. A hit there goes to
 * NFCDirectUtil.handleServiceCardBean; a miss shows a parse-failure toast and finishes. Every
 * delayed step goes through the handler, so it must exist before any lookup starts.
 */
package com.huawei.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.ServiceCardJsonBean;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadingNFCDirectDataActivity extends BaseReportActivity {
    /**
     * Message codes for NFCDirectHanlder.handleMessage, which switches on the literal values 1 and
     * 2 and posts them as literals, so these constants must stay equal to those cases.
     */
    public static final int MSG_PARSE_FAILED = 2;
    public static final int MSG_RETRY = 1;
    /**
     * Delay before the single fall-back to the local database, used both when the component
     * returns nothing and when nothing matches passType.
     */
    public static final long RETRY_DELAY_MS = 3000L;
    public static final String TAG = "LoadingNFCDirectDataActivity";
    public NFCDirectHanlder handler;
    /**
     * Read from the "passType" launch extra; if it is absent this is null, and no server card can
     * match because equals(null) is false.
     */
    public String passType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.pay.R.layout.huawei_querying);
        this.passType = new SafeIntent(getIntent()).getStringExtra("passType");
        // Created on the thread running onCreate, so its messages are handled on that thread's
        // looper even though the lookups post them from pool workers.
        this.handler = new NFCDirectHanlder(this);
        syncServiceCardFromServer();
    }

    public final void syncServiceCardFromServer() {
        LogC.infoWithFlag(TAG, "syncServiceCardFromServer", false);
        ThreadPoolFactory.executeByType(10010, TAG, "syncServiceCardFromServer", new WalletRunnable() {
            @Override
            public void run() {
                // Each returned string is parsed below as one card's JSON; a null or empty list
                // leads straight to the delayed local lookup.
                List<String> passDescs = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).queryServiceCardNames(LoadingNFCDirectDataActivity.this, "HuaweiDirectNFCTag", null);
                if (passDescs == null || passDescs.isEmpty()) {
                    LoadingNFCDirectDataActivity.this.handler.sendEmptyMessageDelayed(1, LoadingNFCDirectDataActivity.RETRY_DELAY_MS);
                } else {
                    LoadingNFCDirectDataActivity.this.dealDataSuccess(passDescs);
                }
            }
        });
    }

    /**
     * Runs on the same worker as the query. Each string is parsed on its own, so one malformed
     * entry does not discard the rest; failures become null entries that the match loop skips. For
     * example, with passType "p1" and entries [card p1, malformed, card p1], two cards match and
     * the third entry is used.
     */
    public final void dealDataSuccess(List<String> passDescs) {
        LogC.infoWithFlag(TAG, "dealDataSuccess", false);
        if (passDescs != null && !passDescs.isEmpty()) {
            List<ServiceCardJsonObject> jsonObjList = new ArrayList<>();
            Gson gson = new Gson();
            for (String passDesc : passDescs) {
                ServiceCardJsonObject serviceCardJsonObj;
                try {
                    serviceCardJsonObj = gson.fromJson(passDesc, ServiceCardJsonObject.class);
                } catch (JsonSyntaxException e) {
                    serviceCardJsonObj = null;
                }
                jsonObjList.add(serviceCardJsonObj);
            }
            List<ServiceCardJsonObject> matchedJsonObjList = new ArrayList<>();
            // Holds the identifier of the most recent non-null card; the match test re-checks
            // serviceCard for null, so a null entry never matches on a leftover value.
            String passTypeIdentifier = "";
            for (ServiceCardJsonObject serviceCard : jsonObjList) {
                if (serviceCard != null) {
                    passTypeIdentifier = serviceCard.getPassTypeIdentifier();
                    LogC.infoWithFlag(TAG, "find servicecard passTypeIdentifier is " + passTypeIdentifier, true);
                }
                if (serviceCard != null && !TextUtils.isEmpty(passTypeIdentifier) && passTypeIdentifier.equals(this.passType)) {
                    LogC.infoWithFlag(TAG, "find servicecard", false);
                    matchedJsonObjList.add(serviceCard);
                }
            }
            int count = matchedJsonObjList.size();
            if (count > 0) {
                // When several cards share the pass type, only the last in list order is handed
                // off, and the screen closes right after, whether or not a redirect was found.
                NFCDirectUtil.handleServiceCardObject(matchedJsonObjList.get(count - 1), this);
                finish();
                return;
            }
            // No match: the local database is tried after the same delay; the component is not
            // queried again.
            this.handler.sendEmptyMessageDelayed(1, RETRY_DELAY_MS);
        }
    }

    /**
     * Local fall-back run for message 1. A stored row always ends in finish even if its JSON fails
     * to parse, because handleServiceCardBean accepts a null bean and only logs; only a missing
     * row posts message 2.
     */
    public final void getServiceCardFromLocal() {
        ThreadPoolFactory.executeByType(10010, TAG, "getServiceCardFromLocal", new WalletRunnable() {
            @Override
            public void run() {
                ServiceCardJsonBean serviceCardJsonBean = null;
                ServiceCardDBInfo dbInfo = ServiceCardAllDBManager.getInstance().queryServiceCardByPassType(LoadingNFCDirectDataActivity.this.passType);
                if (dbInfo != null) {
                    Gson gson = new Gson();
                    try {
                        serviceCardJsonBean = gson.fromJson(dbInfo.getServiceCard(), ServiceCardJsonBean.class);
                    } catch (JsonSyntaxException e) {
                    }
                    NFCDirectUtil.handleServiceCardBean(serviceCardJsonBean, LoadingNFCDirectDataActivity.this);
                    LoadingNFCDirectDataActivity.this.finish();
                    return;
                }
                LoadingNFCDirectDataActivity.this.handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets a closed
     * activity be collected while delayed messages are still queued.
     */
    public static final class NFCDirectHanlder extends Handler {
        public WeakReference<LoadingNFCDirectDataActivity> activityRef;

        public NFCDirectHanlder(LoadingNFCDirectDataActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingNFCDirectDataActivity activity = this.activityRef.get();
            // Once the activity is gone, every pending message and callback on this handler is
            // dropped, so no later step runs against a screen that no longer exists.
            if (activity == null) {
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.getServiceCardFromLocal();
                    return;
                case 2:
                    // Message 2 means neither source produced a card, so the user is told the tag
                    // could not be parsed and the screen closes.
                    Toast.makeText(activity, com.huawei.wallet.walletmain.R.string.hw_nfc_tag_parsing_failure, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                default:
                    return;
            }
        }
    }
}
