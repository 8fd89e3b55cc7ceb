/*
 * A screen where the user picks one of six deduction categories before the capture screen opens.
 * onCreate inflates the layout and registers this activity as the click listener of the six
 * category rows. onClick maps the clicked row to a numeric passId from 100 to 600.
 * requestCameraAndStart makes sure the camera permission is granted before startCaptureActivity
 * passes that id on and finishes this screen.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 描述：个税添加页面
 */

public class TaxDeductionAddActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("IDCard:TaxDeductionAddActivity", "Enter onCreate", false);
        setContentView(R.layout.activity_add_tax_deduction);
        showHead(R.string.id_tax_deduction_title);
        // Must run after setContentView, because findViewById only finds rows in the inflated
        // layout.
        bindClickListeners();
    }

    private void bindClickListeners() {
        RelativeLayout mChildEducation = (RelativeLayout) findViewById(R.id.children_education);
        RelativeLayout mContinuingEducation = (RelativeLayout) findViewById(R.id.continuing_education);
        RelativeLayout mMedical = (RelativeLayout) findViewById(R.id.medical);
        RelativeLayout mHouseLoan = (RelativeLayout) findViewById(R.id.house_loan);
        RelativeLayout mHouseRent = (RelativeLayout) findViewById(R.id.house_rent);
        RelativeLayout mSupportElderly = (RelativeLayout) findViewById(R.id.support_elderly);
        mChildEducation.setOnClickListener(this);
        mContinuingEducation.setOnClickListener(this);
        mMedical.setOnClickListener(this);
        mHouseLoan.setOnClickListener(this);
        mHouseRent.setOnClickListener(this);
        mSupportElderly.setOnClickListener(this);
    }

    /**
     * 申请相机权限并启动取景界面
     * @param passId
     */
    private void requestCameraAndStart(final int passId) {
        // Runtime permission checks only exist from API 23; on older versions the permission comes
        // with installation and the capture screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                LogC.i("IDCard:TaxDeductionAddActivity", "Start to request camera permission.", false);
                // The request is asynchronous, so the method returns right after it. The capture
                // screen starts from the callback only when the first result is
                // PERMISSION_GRANTED; a denial or an empty result only logs and leaves the user on
                // this screen.
                PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] ints) {
                        LogC.i("IDCard:TaxDeductionAddActivity","onRequestPermissionsResult ",false);
                        if (null != ints && ints.length > 0 && PackageManager.PERMISSION_GRANTED == ints[0]) {
                            LogC.i("IDCard:TaxDeductionAddActivity", "Request camera permission successfully.", false);
                            startCaptureActivity(passId);
                        } else {
                            LogC.i("IDCard:TaxDeductionAddActivity", "Request camera permission failed.", false);
                        }
                    }
                }, this, Manifest.permission.CAMERA);
                return;
            }
        }
        startCaptureActivity(passId);
    }

    private void startCaptureActivity(int passId) {
        Intent intent = new Intent(TaxDeductionAddActivity.this,TaxDeductionCaptureActivity.class);
        // The id travels as an int extra under the key passId, so the receiver has to read it as
        // an int.
        intent.putExtra("passId",passId);
        SafeStartActivityUtil.startActivity(TaxDeductionAddActivity.this, intent);
        // Finishing removes this screen from the back stack, so going back from the capture screen
        // does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but at most one matches because a view has a single id; an
        // id not listed here does nothing. Example: tapping the medical row sends passId 300.
        if (v.getId() == R.id.children_education) {
            requestCameraAndStart(100);
        }

        if (v.getId() == R.id.continuing_education) {
            requestCameraAndStart(200);
        }

        if (v.getId() == R.id.medical) {
            requestCameraAndStart(300);
        }

        if (v.getId() == R.id.house_loan) {
            requestCameraAndStart(400);
        }

        if (v.getId() == R.id.house_rent) {
            requestCameraAndStart(500);
        }

        if (v.getId() == R.id.support_elderly) {
            requestCameraAndStart(600);
        }
    }
}
