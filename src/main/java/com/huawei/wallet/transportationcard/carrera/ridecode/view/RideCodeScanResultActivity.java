/*
 * Shows a ride-code scan result screen. onCreate sets the layout, checks its start parameters,
 * finishing at once if they fail, and then binds the status, bus line, time, banner and finish
 * views. The finish button closes the screen, and repeated taps are dropped.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;

import huawei.widget.HwButton;

public class RideCodeScanResultActivity extends NFCBaseActivity  implements View.OnClickListener {

    private final static String TAG = RideCodeScanResultActivity.class.getSimpleName();

    private TextView statusText;
    private TextView busLineText;
    private TextView scanTimeText;
    private CardBanner scanResultBanner;
    private HwButton finishButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_scan_result_activity);
        // Returning after finish keeps initViews from running for a screen that is closing.
        if(!checkInitParams()) {
            LogC.i(TAG, "initParams is null");
            finish();
            return;
        }

        initViews();
    }

    private void initViews(){
        statusText = (TextView)findViewById(R.id.status_tv);
        busLineText = (TextView)findViewById(R.id.bus_line_tv);
        scanTimeText = (TextView)findViewById(R.id.scan_time_tv);
        scanResultBanner = (CardBanner)findViewById(R.id.scan_result_banner);
        finishButton = (HwButton)findViewById(R.id.finish_btn);
        // This activity listens for the finish button; onClick checks the view id.
        finishButton.setOnClickListener(this);

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        // Repeated taps on the same view id are ignored before any action.
        if(WalletDoubleClickUtil.isDoubleClick(id)){
            LogC.i(TAG,"double click");
            return;
        }

        if(id == R.id.finish_btn){
            finish();
        }
    }

    private boolean checkInitParams(){
        return true;
    }
}
