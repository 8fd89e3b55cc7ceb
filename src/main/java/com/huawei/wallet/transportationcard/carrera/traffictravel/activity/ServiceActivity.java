/*
 * Shows the list of transport-card services from a map cached in TempSaveDataUtil. onCreate binds
 * ServiceView and has it load the map asynchronously, passing the handler and MSG_LOAD_SERVICES.
 * When that message arrives, the handler attaches the view to this activity. onDestroy clears the
 * cache and drops pending messages.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.runnable.WeakRefHandler;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TempSaveDataUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.ServiceView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ServiceActivity extends BusBaseActivity {
    public static final String TAG = "ServiceActivity";

    public static final int MSG_LOAD_SERVICES = 101;

    /**
     * The callback runs inside a WeakRefHandler. Message codes other than MSG_LOAD_SERVICES are
     * ignored but still reported as handled by returning true.
     */
    public final WeakRefHandler handler = new WeakRefHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull @NotNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SERVICES:
                    // serviceView is bound in initView before loading starts, so it is set when
                    // this message arrives.
                    serviceView.attachActivity(ServiceActivity.this);
                    break;
            }
            return true;
        }
    });

    public ServiceView serviceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_list);
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.transportation_traffic_service_tab_service);
        serviceView = findViewById(R.id.service_list);
    }

    private void initData() {
        HashMap<String, ArrayList<TrafficCardFuncConfigItem>> serviceMap = TempSaveDataUtil.getCachedItems();
        // Without a map nothing is loaded and MSG_LOAD_SERVICES never arrives; the page is
        // finished.
        if (serviceMap == null) {
            LogC.e(TAG, "mDataMap is null, finish page");
            finish();
            return;
        }
        // The handler and message code let ServiceView signal, when loading ends, that the attach
        // step may run.
        serviceView.loadDataAsync(handler, MSG_LOAD_SERVICES, false, serviceMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached map is cleared once this page is destroyed.
        TempSaveDataUtil.clearCachedItems();
        // Passing null removes every pending message, so MSG_LOAD_SERVICES cannot reach
        // serviceView after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
