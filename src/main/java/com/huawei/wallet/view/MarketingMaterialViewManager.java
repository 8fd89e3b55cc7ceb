/*
 * Shows a promotion pop-up over the page. setMarketingMaterial wires the close button and the
 * image found in the activity's layout, loads the image from the promotion's material name, and
 * makes a tap on the image open the promotion web page and send click reports. setMarketingVisible
 * shows or hides the container, and while the container is shown its touch listener decides
 * whether touches stop there. The views are looked up on the activity, not on the container, so
 * the activity's content must already contain them before setMarketingMaterial runs.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.marketing.MktPromotionInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.walletmain.R;

public class MarketingMaterialViewManager
    implements View.OnTouchListener
{
    /**
     * The activity is used to find the views, size them, load the image and launch the web page.
     */
    public Activity mActivity;

    /**
     * The root view whose visibility is toggled; it also receives this object as its touch
     * listener.
     */
    public View container;

    public MarketingMaterialViewManager(Activity activity1, View view)
    {
        this.mActivity = activity1;
        this.container = view;
    }

    /**
     * A static entry point that lets the anonymous click listener start the page through this
     * instance.
     */
    public static void launchPromotion(MarketingMaterialViewManager marketingMaterialViewManager, MktPromotionInfo mktPromotionInfo)
    {
        marketingMaterialViewManager.openPromotionPage(mktPromotionInfo);
    }

    public final boolean isActivityInvalid(Activity activity1)
    {
        // A null, finishing or destroyed activity counts as invalid, so no image load starts for a
        // page that is going away.
        return null == activity1 || activity1.isFinishing() || activity1.isDestroyed();
    }

    public final void openPromotionPage(MktPromotionInfo mktPromotionInfo)
    {
        // Opens the promotion's configured path in the wallet web view, titled with the promotion
        // ID, with back navigation enabled and returning to the wallet main page.
        WalletWebViewIntentData wwv = new WalletWebViewIntentData();
        wwv.setGoBackWalletMainActivity(true);
        wwv.setTitle(mktPromotionInfo.getPromotionId());
        wwv.setUrl(mktPromotionInfo.getUploadConfigPath());
        wwv.setCanGoBack(true);
        wwv.setDicName("awards");
        wwv.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));
        WalletWebViewActivity.launchWalletWebView(this.mActivity, wwv);
    }

    public void setMarketingMaterial(final MktPromotionInfo marketingMaterial)
    {
        // A null promotion leaves both views unbound and the visibility unchanged.
        if(null == marketingMaterial)
            return;
        final ImageView imageView = (ImageView)this.mActivity.findViewById(R.id.image_marketing_material);
        ImageView imageView1 = (ImageView)this.mActivity.findViewById(R.id.image_marketing_cancel);
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View view)
            {
                MarketingMaterialViewManager.this.setMarketingVisible(false);
                ViewClickInstrumentation.clickOnView(view);
            }

        });
        // The close button is made 24 dp square with a 30 dp top margin, and the image gets 40 dp
        // side margins; each value passes through Util.dipToPx with this activity.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView1.getLayoutParams();
        lp.width = Util.dipToPx(this.mActivity, 24.0F);
        lp.height = Util.dipToPx(this.mActivity, 24.0F);
        lp.topMargin = Util.dipToPx(this.mActivity, 30.0F);
        imageView1.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        lp.leftMargin = Util.dipToPx(this.mActivity, 40.0F);
        lp.rightMargin = Util.dipToPx(this.mActivity, 40.0F);
        imageView.setLayoutParams(lp);
        if(!isActivityInvalid(this.mActivity))
        {
            WalletImageRequest walletImageRequest;
            walletImageRequest = null;
            try
            {
                // The image URL is the promotion's material name; the first argument is the
                // request's tag.
                walletImageRequest = new WalletImageRequest("MarketingMaterialViewManager_setMarketingMaterial_image_marketing_material", this.mActivity, imageView).setUrl(marketingMaterial.getMaterialName());
                WalletImageLoader.loadImage(walletImageRequest);
            }
            catch(IllegalArgumentException exception)
            {
                // A bad argument to the loader is only logged; the image stays empty, but the
                // click listener below is still attached.
                LogC.info("MarketingMaterialViewManager", " setMarketingMaterial Glide IllegalArgumentException happen", false);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View view)
            {
                MarketingMaterialViewManager.launchPromotion(MarketingMaterialViewManager.this, marketingMaterial);
                // The pop-up is hidden right after the launch, so it is no longer shown over the
                // page.
                setMarketingVisible(false);
                String s = Build.MODEL;
                // The reported value is the current time in milliseconds, a vertical bar, then the
                // device model.
                WalletHiAnalytics.reportBaseEvent(0, "event_wallet_shouyetanping_click", System.currentTimeMillis() + "|" + s);
                LogC.info("MarketingMaterialViewManager ", " setMarketingMaterial: report marketing data BI on click", false);
                WalletBusinessActivityJumpUtil.reportJump("com.huawei.wallet.view.MarketingMaterialViewManager");
                ViewClickInstrumentation.clickOnView(view);
            }

        });
    }

    public void setMarketingVisible(boolean flag)
    {
        if(flag)
        {
            container.setVisibility(View.VISIBLE);
            // The touch listener is attached only when the container is shown; hiding leaves it in
            // place, but a view set to GONE receives no touches.
            container.setOnTouchListener(this);
        } else
        {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // The touch is consumed only when the touched view has the marketing_layout ID, so touches
        // on that view stop there; for any other view the event passes on.
        return R.id.marketing_layout == view.getId();
    }
}
