/*
 * Acts as a short-lived bridge that checks whether a card can be added and then hands off to the
 * terms screen. It creates an AddCardPresenter and asks it to check the open-card conditions. The
 * presenter drives a loading indicator through showLoading and hideLoading, and showLicense
 * forwards the license URL, type and encrypted card number to BancomatInstructionActivity. When
 * relaunched from recent apps, it finishes before creating the presenter.
 */
package com.huawei.wallet.business.bancomat.inapp.view;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.bancomat.inapp.inter.AddCardContract;
import com.huawei.wallet.business.bancomat.inapp.presenter.AddCardPresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class InAppMiddleActivity extends BaseActivity implements AddCardContract.AddCardView {
    public static final String TAG = "InAppMiddleActivity";

    private void startProgress(final String stringExtra) {
        showProgress(stringExtra);
    }

    @Override
    public void showLicense(String licenseUrl, String licenseType, String icsCardNum) {
        Intent intent = new Intent(getApplicationContext(), BancomatInstructionActivity.class);
        intent.putExtra("licenseUrl", licenseUrl);
        intent.putExtra("licenseType", licenseType);
        intent.putExtra("icsCardNum", icsCardNum);
        intent.putExtra("isInAppProvisioning", true);
        // The cancel is posted to the UI thread, while the next screen is started and this one
        // finished right away.
        runOnUiThread(this::cancelProgress);
        SafeStartActivityUtil.startContextActivity(getApplicationContext(), intent);
        finish();
    }

    @Override
    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startProgress(msg);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        // The window feature is requested before super.onCreate, since features must be set before
        // any content is added.
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        int flag = launchIntent.getFlags();
        if ((flag & 1048576) == 1048576) { // 1048576 means FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            LogC.print(TAG, "Launched from recent");
            finish();
            return;
        }
        AddCardContract.AddCardPresenter presenter = new AddCardPresenter(this);
        LogC.print(TAG, "start InAppMiddleActivity");
        // Every later step of this screen is started by the presenter's callbacks.
        presenter.checkOpenCardCondition(this);
    }
}
