/*
 * Shows the overseas variant of the virtual-card add page by extending VirtualAddActivity and
 * replacing its layout, four texts, header image and two button actions. The virtual-card button
 * forwards to Jump3rdAppIntroActivity with the issuer's first listed app. The open button first
 * shows the issuer's agreement in OneButtonWebViewActivity under request code 1. onActivityResult
 * catches that code and moves on to OverSeaOpenCardActivity with the card fields held by the
 * parent. Both forward paths finish this page after starting the next one.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.opencard.Jump3rdAppIntroActivity;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualAddActivity;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;

public class OverSeaVirtualAddActivity extends VirtualAddActivity {
    /**
     * Header image, sized and filled by adjustImageLayout.
     */
    private ImageView imageView;
    /**
     * Container around the header image. It must be assigned before adjustImageLayout runs,
     * because that method reads its layout params.
     */
    private FrameLayout fl;

    @Override
    public int getLayoutId() {
        // Overrides the parent's layout id with this page's layout.
        return R.layout.activity_oversea_virtual;
    }

    @Override
    public void initView() {
        // The parent's setup runs first, and the four setText calls after it then put this page's
        // texts on those view ids.
        super.initView();
        ((TextView) findViewById(R.id.add_yct_buscard_text)).setText(getString(R.string.transportation_octopus_add_title));
        ((TextView) findViewById(R.id.add_buscard_tip)).setText(getString(R.string.transportation_octopus_add_tip));
        ((TextView) findViewById(R.id.btn_open)).setText(getString(R.string.transportation_octopus_add_new_card));
        ((TextView) findViewById(R.id.free_add_title)).setText(getString(R.string.transportation_octopus_virtual_card));
        imageView = (ImageView) findViewById(R.id.img);
        fl = (FrameLayout) findViewById(R.id.fl_img_container);
        // Called only after both fields are assigned, since the method reads fl.
        adjustImageLayout(imageView);
    }

    /** The virtual-card button hands off to the issuer's own app through its intro page. */
    @Override
    protected void dealVirtualBtnClick() {
        jumpToIntro();
    }

    /** The open button shows the issuer's agreement first; its result opens the open-card page. */
    @Override
    protected void dealOpenBtnCLick() {
        showAgreement();
    }

    public void jumpToIntro() {
        // Does nothing unless both the deep link and the guide url pass the StringUtil.isEmpty check.
        if (!StringUtil.isEmpty(deeplink, true) && !StringUtil.isEmpty(guideUrl, true)) {
            // Without issuer info or at least one app entry, nothing happens and the page stays
            // open.
            IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this).getIssuerInfo(mIssueId);
            if (issuerInfoItem != null && issuerInfoItem.getAppInfos() != null && !issuerInfoItem.getAppInfos().isEmpty()) {
                // Only the first app entry is used; its package, market id and name are passed to
                // the intro page.
                AppInfo appInfo = issuerInfoItem.getAppInfos().get(0);
                Intent intent = new Intent(this, Jump3rdAppIntroActivity.class);
                intent.putExtra("issuerId", mIssueId);
                intent.putExtra("intent_bundle_url", guideUrl);
                intent.putExtra("title", getString(R.string.transportation_open_card_title));
                intent.putExtra("intent_bundle_issuer_app_pkg", appInfo.getPackageName());
                intent.putExtra("intent_bundle_issuer_app_marketid", appInfo.getMarketId());
                intent.putExtra("intent_bundle_issuer_app_name", appInfo.getAppName());
                intent.putExtra("jump_url", deeplink);
                startActivity(intent);
                // Finishing here removes this page, so going back from the intro page does not
                // return to it.
                finish();
            }
        }
    }

    public void showAgreement() {
        IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this).getIssuerInfo(mIssueId);
        // The agreement is shown only for issuers whose mode equals 3. For any other mode, or
        // missing issuer info, the open button does nothing.
        if (issuerInfoItem != null && issuerInfoItem.getMode() == 3) {
            Intent intent = new Intent(this, OneButtonWebViewActivity.class);
            intent.putExtra("issuerId", mIssueId);
            intent.putExtra("intent_bundle_url", issuerInfoItem.getAgreementUrl());
            intent.putExtra("title", getString(R.string.transportation_octopus_agreement_title));
            intent.putExtra("btn_string", getString(R.string.transportation_octopus_agreement_btn));
            intent.putExtra("start_from_wallet", true);
            // Request code 1 is the value onActivityResult checks before continuing to the
            // open-card page.
            startActivityForResult(intent, 1);
        }
    }

    private void adjustImageLayout(ImageView imageView2) {
        if (imageView2 != null) {
            ViewGroup.LayoutParams params = fl.getLayoutParams();
            // The container spans the screen width and is half the window width tall. For example,
            // a 1080-pixel window gives a 540-pixel container.
            params.height = UiUtil.getWindowWidth(this) / 2;
            params.width = UiUtil.getScreenWidth((Context) this);
            fl.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = imageView2.getLayoutParams();
            params1.width = UiUtil.getScreenWidth((Context) this);
            // The image keeps a 1440 by 1186 proportion of the screen width. For example, 1080
            // gives 1080 * 1186 / 1440 = 889 after integer division, which is taller than the 540
            // container.
            params1.height = UiUtil.getScreenWidth((Context) this) * 1186 / 1440;
            imageView2.setLayoutParams(params1);
            // Glide loads the image asynchronously, and the callback posts the drawable to the UI
            // thread before setting it on the view.
            Glide.with(this).asBitmap().load(TrafficCardCloudRes.OVERSEA_VIRTUAL_CARD_IMAGE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    final BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    OverSeaVirtualAddActivity.this.runOnUiThread(() -> imageView2.setImageDrawable(bitmapDrawable));
                }
            });
        }
    }

    private void openOpenCardPage() {
        // Reports the open-card event with the issuer id before leaving this page.
        NfcHianalyticsUtil.reportEvent(this, "Transportation_Function_Bind_Card_lnt_OpenCard", mIssueId);
        Intent intent = new Intent(this, OverSeaOpenCardActivity.class);
        // Forwards the issuer, request id, entrance, conflict flag and card name held by the
        // parent activity.
        intent.putExtra("traffic_card_issuerId", mIssueId);
        intent.putExtra("traffic_card_request_id", mCardRequestId);
        intent.putExtra("key_enterance", entranceType);
        intent.putExtra("traffic_card_conflict", mIsConflict);
        intent.putExtra("traffic_card_name", mCardName);
        intent.putExtra("start_from_wallet", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the request code is compared. The result code and data are not checked, so any
        // return from the agreement page opens the open-card page.
        if (i == 1) {
            openOpenCardPage();
        }
    }
}
