/*
 * Campus card variant of the open-card preview screen. isStageReady accepts only a campus bind
 * stage and keeps it in campusBindStage. onCardInfoReady replaces the generic preview with the
 * campus title, description and image, and when the pass already exists it opens the wallet main
 * screen and finishes. handleOtherMessage cancels the progress and shows a toast for two message
 * codes.
 */
package com.huawei.wallet.standardcard.opencard.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.manager.QueryPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.standardcard.R;
import com.huawei.wallet.standardcard.opencard.StandardCardOpenCampusCardBindcardStage;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardBindcardStage;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class StandcardOpenCampusCardPreviewActivity extends StandcardOpencardPreviewActivity {
    
    public static final String TAG = "StandcardOpenCampusCardPreviewActivity";

    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";
    
    public static final String MAIN_ACTIVITY_CLASS = "com.huawei.wallet.view.MainActivity";

    /**
     * Assigned only when isStageReady finds a campus bind stage.
     */
    public StandardCardOpenCampusCardBindcardStage campusBindStage;

    /**
     * Starts the wallet main activity by explicit package and class name, then finishes this
     * preview.
     */
    private void jumpToMainActivity() {
        LogC.infoWithFlag(TAG, "jumpToMainActivity begin", false);
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE_NAME,MAIN_ACTIVITY_CLASS);
        SafeStartActivityUtil.startActivityPlain(this,intent);
        finish();
    }

    @Override
    public void handleOtherMessage(Message msg) {
        LogC.info(TAG, "handleMessage at campus previewactivity");
        // Code 1 shows the unsupported-multiple-cards hint and 256 the child-account hint; any
        // other code is only logged by the line above.
        if (msg.what == 1) {
            cancelProgress();
            ToastManager.showToastText(mContext, getString(R.string.unsupport_open_multiple_cards_hint));
        } else if (msg.what == 256) {
            cancelProgress();
            ToastManager.showToastText(mContext, ResourceUtil.getString("wallet_child_account_not_support"));
        }
    }

    @Override
    public boolean isStageReady() {
        // The finish event is posted before the type check, so it is sent even when the stage is
        // not a campus stage.
        WalletWebViewActivity.postFinishEvent("onecard_campuscard");
        if (bindcardStage instanceof StandardCardOpenCampusCardBindcardStage) {
            campusBindStage = (StandardCardOpenCampusCardBindcardStage) bindcardStage;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCardInfoReady(PassDataInfo passInfo) {
        LogC.infoWithFlag(TAG, "CampusCard_showCustContent begin", false);
        // Without fields, nothing is customized and no existence check is made.
        if (passInfo.getFields() == null) {
            return;
        }
        TextView title = (TextView) findViewById(R.id.opencard_preveiw_maintitle);
        title.setText(ResourceUtil.getStringId(mContext,"ps_campus_preview_add_wallet"));
        
        ImageView logoImageView = findViewById(R.id.preview_cardface_logo);
        logoImageView.setVisibility(View.GONE);
        
        TextView maindesc = (TextView) findViewById(R.id.opencard_preview_maindesc);
        maindesc.setText(ResourceUtil.getStringId(mContext, "ps_campus_preview_description"));
        
        ImageView imageView = findViewById(R.id.preview_cardface_mainimg);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ps_campus_preview));

        String passTypeId = passInfo.getPassTypeIdentifier();
        String passSerialNum = passInfo.getOrganizationPassId();
        // 卡已存在时跳转至钱包首页
        if (QueryPassManager.getInstance().checkPassExist(passTypeId, passSerialNum)) {
            LogC.infoWithFlag(TAG, "Pass exist", false);
            jumpToMainActivity();
        }
    }

}
