/*
 * Drives the linked-apps page from a root view. The constructor finds the views, makes the asset
 * and message rows open their activities, fills the message list, sizes the banner to the screen
 * width and scrolls the page, so baseView must already contain every id used. loadData, called
 * separately, asks the ServiceCard module for the apps cards and the banner cards. Each reply goes
 * through IServiceCardCallBackImpl, which switches to the UI thread and hands the parsed cards to
 * the card group or the banner. setAccountIcon and setAccountName fill the header.
 */
package com.huawei.wallet.veltefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.util.ImageUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.linkapps.LinkAppsBanner;
import com.huawei.wallet.customview.servicecard.linkapps.LinkAppsCardJsonAdapter;
import com.huawei.wallet.customview.servicecardgroup.linkappsgroup.LinkAppsCardGroupView;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.ui.widget.MainScrollView;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkAppsViewManager {
    public static final int BANNER_RATIO_HEIGHT = 150;
    public static final int BANNER_RATIO_WIDTH = 360;
    public static final String TAG = "LinkAppsViewManager";
    public Activity activity;
    public TextView accountName;
    public ImageView accountIcon;
    public LinkAppsBanner banner;
    public ListView msgList;
    public LinkAppsCardGroupView cardGroupView;
    /**
     * Set in loadData before any request is sent, so the reply callbacks find it.
     */
    public LinkAppsCardJsonAdapter cardJsonAdapter;

    public LinkAppsViewManager(Activity activity, View baseView) {
        this.activity = activity;
        initViews(baseView);
    }

    public final void initMsgList() {
        List<String> file = new ArrayList();
        // Three empty entries make the adapter show three rows; what each row displays is decided
        // by VelteFenMsgAdapter.
        file.add("");
        file.add("");
        file.add("");
        this.msgList.setAdapter(new VelteFenMsgAdapter(this.activity, file));
    }

    public final void initViews(View baseView) {
        this.cardGroupView = (LinkAppsCardGroupView) baseView.findViewById(R.id.link_apps_group_card);
        this.accountName = (TextView) baseView.findViewById(R.id.tv_account_name);
        this.accountIcon = (ImageView) baseView.findViewById(R.id.iv_account_icon);

        LinearLayout linkAsset = (LinearLayout) baseView.findViewById(R.id.ll_link_asset);
        LinearLayout linkMsg = (LinearLayout) baseView.findViewById(R.id.ll_link_msg);
        this.banner = (LinkAppsBanner) baseView.findViewById(R.id.link_apps_banner);
        this.msgList = (ListView) baseView.findViewById(R.id.lv_msg);
        MainScrollView mBaseScrollView = (MainScrollView) baseView.findViewById(R.id.main_scroll_view);
        linkAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                SafeStartActivityUtil.startActivity(LinkAppsViewManager.this.activity, new Intent(LinkAppsViewManager.this.activity, VelteFenAssetActivity.class));
                // The click is reported to analytics auto-collection after the activity start is
                // requested.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        linkMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                SafeStartActivityUtil.startActivity(LinkAppsViewManager.this.activity, new Intent(LinkAppsViewManager.this.activity, VelteFenMsgActivity.class));
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // These calls need msgList and banner, so they must stay after the lookups above.
        initMsgList();
        adjustBannerHeight();
        // Scrolls the page 20 pixels down once the views are set up.
        mBaseScrollView.smoothScrollTo(0, 20);
    }

    public void loadData() {
        LogC.debug(TAG, "loadData begin", false);
        com.huawei.hmf.services.Module module = ComponentRepository.getRepository().lookup("ServiceCard");
        // Without the ServiceCard module nothing is requested, and this class never fills the card
        // group or the banner.
        if (module == null) {
            LogC.error(TAG, "loadData module is null", false);
            return;
        }
        IServiceCard iLinkAppsCard = module.create(IServiceCard.class);
        this.cardJsonAdapter = new LinkAppsCardJsonAdapter();
        // Each request has its own callback tagged with the card type, which callSuccess uses to
        // pick the target view.
        iLinkAppsCard.requestServiceCard(this.activity, "eid_link_apps", null, new IServiceCardCallBackImpl("eid_link_apps"));
        iLinkAppsCard.requestServiceCard(this.activity, "eid_link_banner", null, new IServiceCardCallBackImpl("eid_link_banner"));
    }

    public void setAccountIcon(Bitmap icon) {
        this.accountIcon.setImageBitmap(ImageUtil.compressBitmap(icon));
    }

    public void setAccountName(String nameStr) {
        this.accountName.setText(nameStr);
    }

    public final void adjustBannerHeight() {
        int displayWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = this.banner.getLayoutParams();
        // Integer math keeps the 150:360 ratio: a 1080-pixel-wide display gives 150 × 1080 / 360 =
        // 450 pixels, and multiplying first keeps the division from dropping the fraction early.
        params.height = (BANNER_RATIO_HEIGHT * displayWidth) / BANNER_RATIO_WIDTH;
        this.banner.setLayoutParams(params);
    }

    public class IServiceCardCallBackImpl implements IServiceCardCallBack {
        public String cardType;

        public IServiceCardCallBackImpl(String cardType) {
            this.cardType = cardType;
        }

        @Override
        public void callError(String message) {
            // Only the card type is logged, not the message.
            LogC.error(TAG, cardType + "callError", false);
        }

        @Override
        public void callSuccess(Object result) {
            // Views are touched only inside runOnUiThread, so the result may be delivered on any
            // thread.
            LinkAppsViewManager.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cardType.equals("eid_link_banner")) {
                        // The result is cast to a raw List; a result of another type throws
                        // ClassCastException on the UI thread.
                        banner.setCards(cardJsonAdapter.getDataFromJson((List) result));
                    } else if (cardType.equals("eid_link_apps")) {
                        cardGroupView.setServiceCardGroupData(cardJsonAdapter.getDataFromJson((List) result));
                    } else {
                        LogC.error(TAG, "callSuccess error", false);
                    }
                }
            });
        }
    }
}
