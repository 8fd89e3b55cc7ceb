/*
 * Shows a screen with one tappable image. When a network is available, the image is loaded from
 * ServerConstant.getServerUrl() plus HEALTH_CODE_IMAGE_PATH; otherwise a bundled no-network
 * picture is pinned to the bottom. Tapping the image starts the epidemic-prevention card adding
 * flow through AddCardOperationUtil. When a result arrives with request code 7234, the activity
 * opens the swipe screen and closes itself.
 */
package com.huawei.wallet.usercenter.epidemic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class EpObtainingHealthCodeActivity extends BaseActivity {
    /**
     * Appended directly to ServerConstant.getServerUrl() with no separator added, so the leading
     * slash is part of the resulting URL.
     */
    public static final String HEALTH_CODE_IMAGE_PATH = "/WalletMain/cloudRes/ep_obtaining_health_code.png";

    public static final String TAG = "EpObtainingHealthCodeActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_obtaining_health_code);
        // In the translucent action-bar style, the window background is replaced with the
        // translucent bottom-sheet color; otherwise the theme background is kept.
        if (BaseActionBarUtil.isTranslucentStyle(this)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    com.huawei.base.R.color.emui_bottomsheet_bg_translucent)));
        }
        ImageView obtainingHealthCodeImage = findViewById(R.id.obtaining_health_code_image);
        // The network state is checked only once, here, so the image is not reloaded if
        // connectivity changes while the screen is open.
        if (NetworkUtil.isNetworkAvailable(BaseCommonContext.getAppContext())) {
            // The same gray shape is used as the placeholder while loading, on a load error and
            // when the URL is null, so all three cases show the same gray block.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.shape_default_gray_bg)
                    .error(R.drawable.shape_default_gray_bg)
                    .fallback(R.drawable.shape_default_gray_bg);
            WalletImageLoader.loadImage(new WalletImageRequest("EpObtainingHealthCodeActivity_onCreate_obtaining_health_code_image",
                    mContext, obtainingHealthCodeImage)
                    .setUrl(ServerConstant.getServerUrl() + HEALTH_CODE_IMAGE_PATH)
                    .setRequestOptions(requestOptions));
        } else {
            obtainingHealthCodeImage.setImageResource(R.drawable.ep_obtaining_health_code_no_network);
            // New params replace those from the layout file. The offline picture keeps its own
            // size and sits centered horizontally at the bottom of its RelativeLayout, with an 80
            // dp bottom margin converted to pixels by UiUtil.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, UiUtil.dpToPx(this, 80.0F));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            obtainingHealthCodeImage.setLayoutParams(layoutParams);
        }
        obtainingHealthCodeImage.setOnClickListener(this::onObtainingHealthCodeClick);
    }

    @HAInstrumented
    private void onObtainingHealthCodeClick(View view) {
        // A repeated tap on the same view id returns early without starting the flow; both paths
        // still pass the view to clickOnView.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "onClick obtainingHealthCode double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        AddCardOperationUtil.addEpidemicPreventionCardFrom(this, "FAEntrance", null);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.logInfo(TAG, "OnActivityResult, request is " + requestCode + ", result is " + resultCode, false);
        // request code 7234 opens the swipe page with the health code card selected
        if (requestCode == 7234) {
            SafeIntent intent = new SafeIntent(new Intent());
            // The target is named by package and class strings rather than a class reference, and
            // the card AID extra tells the swipe page which card to select.
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            intent.putExtra("jump_src", "healthCode");
            intent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.safeStartActivityFromContext(mContext, intent);
            // Because this screen is finished after the launch, going back from the swipe page
            // does not return here.
            finish();
        }
    }
}
