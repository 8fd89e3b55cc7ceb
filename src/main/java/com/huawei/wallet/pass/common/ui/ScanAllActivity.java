/*
 * Scan screen extending ScanBaseActivity. onCreate sets up the view, then updates and prepares the
 * scan kit rule list, which onDestroy clears. initView repurposes the base layout, requests the
 * scan service card and, on a landscape pad, re-anchors the light group to the card frame. The
 * first successful service card response shows a hint and up to four icons on the UI thread, and
 * the icon container is widened to fit them. A gallery pick returned with request code 1 becomes
 * the frame background, is handed to the scan kit, and is recorded as collected personal info.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.base.R;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.util.ScanDataBean;
import com.huawei.wallet.pass.common.util.ScanServiceCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合扫
 *
 */
public class ScanAllActivity extends ScanBaseActivity {

    public static final String TAG = "ScanAllActivity";

    public static final int PAD_LANDSCAPE_FLAG = Configuration.ORIENTATION_LANDSCAPE;

    public LinearLayout iconContainer;

    public int spacerWidth;

    /**
     * The first onSuccess sets this false before parsing, so every later call returns early, even
     * when the first one yielded no ScanDataBean.
     */
    public boolean loadPending = true;

    public int iconSize;

    /**
     * Running pixel sum of the icons and spacers added so far; updateContainerWidth copies it into
     * the container width.
     */
    public int iconsTotalWidth = 0;

    private void submitBitmap(final Bitmap bitmap) {
        // A null bitmap is logged and never handed to the scan API.
        if (bitmap == null) {
            LogC.error(TAG, "HmsScanAnalyze failed.Bitmap is null");
            return;
        }

        ApiManager.getInstance(IScanKitApi.class).setBitmapData(bitmap);
    }

    private void initView() {
        showHead(R.string.qrcode_result_show_title);
        ImageView imageView = (ImageView) findViewById(com.huawei.wallet.customview.R.id.imageView3);
        // The cast requires imageView3's parent to be a ConstraintLayout. INVISIBLE keeps the
        // view's weighted space in the layout while hiding it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.verticalWeight = 2.0f;
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.INVISIBLE);

        titleView.setText(R.string.scan_common_title);
        takePhotoButton.setVisibility(View.INVISIBLE);
        toolbar.setContentDescription(getResources().getString(R.string.scan_common_title));
        findViewById(com.huawei.wallet.customview.R.id.common_scan_image).setVisibility(View.GONE);
        galleryButton.setVisibility(View.VISIBLE);
        iconContainer = findViewById(com.huawei.wallet.customview.R.id.common_scan_icon_layout);
        requestScanData();

        // 40dp spacers and 30dp icons, converted to pixels for addIconView.
        spacerWidth = UiUtil.dpToPx(getApplicationContext(), 40.0f);
        iconSize = UiUtil.dpToPx(getApplicationContext(), 30.0f);
        // Only on a pad in landscape, the light group's top and bottom constraints are cleared and
        // tied to card_frame_view's top and bottom, which centers it vertically on the frame.
        if (UiUtil.isPad(this) && getResources().getConfiguration().orientation == PAD_LANDSCAPE_FLAG) {

            ConstraintLayout scanContentLayout = findViewById(com.huawei.wallet.customview.R.id.common_scan_content_layout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(scanContentLayout);
            constraintSet.clear(com.huawei.wallet.customview.R.id.common_scan_light_group, ConstraintSet.BOTTOM);
            constraintSet.clear(com.huawei.wallet.customview.R.id.common_scan_light_group, ConstraintSet.TOP);
            constraintSet.connect(com.huawei.wallet.customview.R.id.common_scan_light_group, ConstraintSet.BOTTOM, com.huawei.wallet.customview.R.id.card_frame_view, ConstraintSet.BOTTOM, 0);
            constraintSet.connect(com.huawei.wallet.customview.R.id.common_scan_light_group, ConstraintSet.TOP, com.huawei.wallet.customview.R.id.card_frame_view, ConstraintSet.TOP, 0);
            constraintSet.applyTo(scanContentLayout);
        }

    }

    public final void addIconView(String uri) {
        // An empty or null uri, or no container yet, adds nothing and leaves iconsTotalWidth
        // unchanged.
        if (TextUtils.isEmpty(uri) || iconContainer == null) {
            LogC.info(TAG, "scan icon is null");
            return;
        }

        // A spacer goes before every icon but the first, so n icons take n*iconSize +
        // (n-1)*spacerWidth; at 30dp and 40dp, three icons total 90 + 80 = 170dp in pixels.
        if (iconContainer.getChildCount() > 0) {
            View spacer = new View(this);
            iconContainer.addView(spacer, new LinearLayout.LayoutParams(spacerWidth, iconSize));
            iconsTotalWidth += spacerWidth;
        }

        // Each icon gets a fixed iconSize square, whatever the size of the loaded image.
        ImageView bgImg = new ImageView(getApplicationContext());
        iconContainer.addView(bgImg, new LinearLayout.LayoutParams(iconSize, iconSize));
        iconsTotalWidth += iconSize;

        WalletImageLoader.loadImage(new WalletImageRequest("IconListView_setIconItem_iv_icon", getApplicationContext(), bgImg).setUrl(uri));
    }

    public final void updateContainerWidth() {
        ViewGroup.LayoutParams containerLayoutParams = iconContainer.getLayoutParams();
        // Must run after the icons are added; the width becomes the accumulated total, which is
        // never reset.
        containerLayoutParams.width = iconsTotalWidth;
        iconContainer.setLayoutParams(containerLayoutParams);
    }

    public final void requestScanData() {
        // Looks up the ServiceCard component and requests the main_page_common_scan card with this
        // anonymous callback.
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(mContext, "main_page_common_scan", null, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> value) {
                LogC.info(TAG, "requestWalletScanData callSuccess data is empty" + value.isEmpty());
                if (!loadPending) {
                    return;
                }
                loadPending = false;
                // Parsed beans that are not ScanDataBean are dropped, and only the first
                // ScanDataBean is shown.
                List<BaseServiceCardBean> scanDataList = new ScanServiceCardJsonAdapter().getDataFromJson(value);
                List<ScanDataBean> resultList = new ArrayList<>();

                for (BaseServiceCardBean dataBean : scanDataList) {
                    if (dataBean instanceof ScanDataBean) {
                        resultList.add((ScanDataBean) dataBean);
                    }
                }

                if (resultList.isEmpty()) {
                    return;
                }

                ScanDataBean scanDataBean = resultList.get(0);
                // Parsing happens on the callback thread; views change only inside runOnUiThread.
                runOnUiThread(() -> applyScanData(scanDataBean));
            }

            private void applyScanData(ScanDataBean scanDataBean) {
                // The hint text is set only when getRedirectName4 is non-null, passing key
                // searchHotWord and that name to getInternalValue.
                if (scanDataBean.getRedirectName4() != null) {
                    contentView.setText(scanDataBean.getInternalValue("searchHotWord", scanDataBean.getRedirectName4()));
                }

                // Up to four icons in picUrl order; addIconView skips empty URLs without leaving a
                // gap or spacer.
                addIconView(scanDataBean.getPicUrl0());
                addIconView(scanDataBean.getPicUrl1());
                addIconView(scanDataBean.getPicUrl2());
                addIconView(scanDataBean.getPicUrl3());

                updateContainerWidth();
            }

            @Override
            public void onError(String errorInfo) {
                // Errors are only logged; loadPending stays true, so a later success on this
                // callback would still apply.
                LogC.errorWithFlagRaw(TAG, "requestWalletScanData callError ", false);

            }
        });
    }

    public final void handleGalleryPic(Intent data) {
        // Both log lines measure from the same startTime, so the second covers decoding plus
        // display, submit and the record insert.
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = getBitmapFromIntent(data);
        LogC.info(TAG, "dealGalleryPic usetime is " + (System.currentTimeMillis() - startTime));
        if (bitmap != null) {
            // With a bitmap, the inherited inactive flag is set and IScanKitApi.onDestroy is
            // called before the picture is shown as the frame background and submitted.
            inactive = true;
            ApiManager.getInstance(IScanKitApi.class).onDestroy();
            FrameLayout cardFrame = findViewById(com.huawei.wallet.customview.R.id.card_frame_view);
            BitmapDrawable background = new BitmapDrawable(bitmap);
            cardFrame.setBackground(background);
            submitBitmap(bitmap);

            // A personal-info record of user-committed app data with content type 1 is stored only
            // when a bitmap was obtained.
            CollectedPersonalInfoOperator.getInstance()
                    .insertData(new CollectedPersonalInfoBean()
                            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                            .type(CollectedPersonalInfoConstant.Type.APP_USER_COMMIT_CONTENT.getValue())
                            .purpose("扫描二维码")
                            .scene("从图库选择图片扫描")
                            .content(new CollectedPersonalContent().contentType(1)));
        }
        LogC.info(TAG, "handleBitmapData usetime is  " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reaches handleGalleryPic; every other result goes
        // only to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            handleGalleryPic(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then initView, then the rule list is updated and prepared in
        // that order; onDestroy clears it.
        super.onCreate(savedInstanceState);
        initView();
        ApiManager.getInstance(IScanKitApi.class).updateCodeValueRules();
        ApiManager.getInstance(IScanKitApi.class).prepareRuleList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance(IScanKitApi.class).clearRuleList();
    }
}
