/*
 * Opens the traffic main screen when the ride-code group's "more" entry is tapped, then clears the
 * group's red-point badge and writes a value to the NFC preferences.
 */
package com.huawei.wallet.usercenter.cards.ridecode.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeMoreClickListener implements View.OnClickListener {
    private Activity activity;

    private CardGroupView cardGroupView;

    public RideCodeMoreClickListener(Activity activity, CardGroupView cardGroupView) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        // The intent is limited to this app's own package and names the traffic activity class
        // explicitly; the launch goes through the shared start helper rather than directly through
        // the activity.
        intent.setPackage(this.activity.getPackageName());
        intent.setClass(this.activity, TrafficMainActivity.class);

        SafeStartActivityUtil.startActivity(this.activity, intent);

        // The badge is cleared, and the fixed value 8 is written under the guide-tips key, right
        // after the launch call without checking its outcome.
        cardGroupView.updateRedPoint(false);
        NFCPreferences preferences = NFCPreferences.getInstance(activity);
        preferences.putInt("HuaweiPay_Other_Device_Card_Guide_Tips_Show_Again", 8);
    }
}
