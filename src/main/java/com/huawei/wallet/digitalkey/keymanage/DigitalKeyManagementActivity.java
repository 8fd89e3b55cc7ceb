/*
 * Shows the management screen for one digital key card. onCreate resolves the card from the
 * intent's AID through the wallet TA manager, and only when that lookup succeeds does it inflate
 * the layout, fill the name and subtitle fields and load the card picture. The pass type id from
 * the TA record and the PASSID extra key every WhiteCardUtils field lookup, so initParams must run
 * before initView. A fence-switch enter call in onCreate is matched by a leave call in onDestroy.
 */
package com.huawei.wallet.digitalkey.keymanage;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.digitalkey.R;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class DigitalKeyManagementActivity extends BaseActivity {
    /**
     * Wallet id read from the AID extra; it is the key for the TA card lookup in initParams.
     */
    public String mAid = null;

    public static final String TAG = "DigitalKeyManagementActivity";

    public CardImage mCardPic;

    public String mCardId;

    public String mPassId;

    /**
     * TA record found for mAid; its pass type id becomes mCardId.
     */
    public TACardInfo mTaCardInfo;

    private void initView() {
        setTitle(getResources().getString(R.string.ccc_key_management));
        mCardPic = findViewById(R.id.iv_card_pic);
        HwTextView tv = findViewById(R.id.tv_item_card_name);
        // The pass field text[0] supplies the card name, shown both in the list item and in the
        // header name view; text[1] fills the subtitle.
        String commonFieldValueByPassType =
                WhiteCardUtils.getCommonFieldValueByPassType(mCardId, mPassId, "text[0]");
        tv.setText(commonFieldValueByPassType);
        ((TextView) findViewById(R.id.tv_card_name)).setText(commonFieldValueByPassType);
        ((HwTextView) findViewById(R.id.tv_item_sub_title)).setText(
                WhiteCardUtils.getCommonFieldValueByPassType(mCardId, mPassId, "text[1]"));
        // Runs after mCardPic is bound above, since initPicture uses it.
        initPicture();
    }

    /**
     * Returns false, leaving mCardId and mPassId unset, when the TA manager finds no card for the
     * AID.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mAid = safeIntent.getStringExtra("AID");
        mTaCardInfo = WalletTaManager.getOrInitInstance(this).queryCardByWalletId(mAid);
        if (mTaCardInfo == null) {
            LogC.infoWithFlag(TAG, "currentTaCardInfo is null, return", false);
            return false;
        }
        // mCardId comes from the TA record and not from the intent, so the caller only supplies
        // AID and PASSID.
        mCardId = mTaCardInfo.getPassTypeId();
        mPassId = safeIntent.getStringExtra("PASSID");
        return true;
    }

    /**
     * Loads the card art into the rounded CardImage, preferring the EMUI10PicUrl field and falling
     * back to picUrl[0]. The default access-card drawable serves as both placeholder and error
     * image. If both fields are empty, no request is made and the view keeps its layout content.
     */
    private void initPicture() {
        mCardPic.setCornerSize(16.0f);
        String commonFieldValueByPassType =
                WhiteCardUtils.getCommonFieldValueByPassType(mCardId, mPassId, "EMUI10PicUrl");
        String commonFieldValueByPassType2 =
                WhiteCardUtils.getCommonFieldValueByPassType(mCardId, mPassId, "picUrl[0]");
        int i = R.drawable.accesscard_default_pic;
        RequestOptions requestOptionsError =
                new RequestOptions().placeholder(i).error(i);
        if (!StringUtil.isEmpty(commonFieldValueByPassType, true)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, TAG + "_initPicture_" + "iv_card_pic", mContext,
                            mCardPic).setUrl(commonFieldValueByPassType)
                            .setRequestOptions(requestOptionsError));
        } else if (!StringUtil.isEmpty(commonFieldValueByPassType2, true)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, TAG + "_initPicture_" + "iv_card_pic", mContext,
                            mCardPic).setUrl(commonFieldValueByPassType2)
                            .setRequestOptions(requestOptionsError));
        } else {
            LogC.info(TAG, "loadImage other");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.debugWithFlag(TAG, "onConfigurationChanged screen size", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate: begin---");
        super.onCreate(bundle);
        // Entered before the params check; on the early finish below, onDestroy still runs and
        // calls the matching leave.
        IntelligentSwitchCardUtil.onEnterFenceSwitch(mContext);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, locking this screen to portrait.
        setRequestedOrientation(1);
        // On a failed lookup the activity finishes before setContentView, so initView, which needs
        // the layout and the ids, never runs.
        if (!initParams()) {
            LogC.info(TAG, "initParams fail");
            finish();
            return;
        }
        setContentView(R.layout.activity_digital_key_management);
        initView();
        // Reports the view event only once the screen is built, with the card and pass ids
        // resolved above.
        NfcHianalyticsUtil.reportCardIssueProcess(this, 0L, "view_id_digitalkey_edit_management",
                "onCreate", "", "", mCardId, mPassId, 6);
    }

    @Override
    public void onDestroy() {
        IntelligentSwitchCardUtil.onLeaveFenceSwitch(mContext);
        LogC.infoWithFlag(TAG, "onDestroy()", false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "onResume()", false);
    }
}
