/*
 * Confirmation screen for a saved rebate gift pass that reuses the base JWT pass activity's
 * layout. initData reads a RebatePassDetailBean from the intent extra "rebatePassDetailBean",
 * loads the card image from its shareText URL, and fills the card title, name and number.
 * bindPassData is left empty, so all shown data comes from that intent bean. setupCardView
 * relabels the base buttons so that one opens the gift card detail screen and the other closes
 * this one. Every click is throttled by ShakeCheck and needs a network connection.
 */
package com.huawei.wallet.pass.giftcard.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AddGiftPassSuccessActivity extends BasePassByJwtActivity implements View.OnClickListener{
    public static final String TAG = "AddGiftPassSuccessActivity";

    public RebatePassDetailBean rebateBean;
    public RoundCornersImageView logoView;
    public ImageView giftImageView;
    public TextView cardTitleView;
    public TextView cardNameView;
    public TextView cardNoView;
    /**
     * A single instance gates every click that reaches onClick, whichever button it came from.
     */
    public ShakeCheck shakeCheck = new ShakeCheck(300L);

    /**
     * 312:195 reduces to 8:5, so the card height is five eighths of its width.
     */
    public static final int ASPECT_WIDTH = 312;

    public static final int ASPECT_HEIGHT = 195;

    public RelativeLayout headLayout;

    public View contentView;

    /**
     * 礼品卡图片加载失败时显示的默认图片
     */
    public Drawable placeholderDrawable;

    @Override
    public void setupCardView(View cardRootView) {
        LogC.debug(TAG, "initViews() begin", false);
        // Replaces the base activity's texts and button roles: the save button becomes the
        // check-detail action, and the second button is shown. Both buttons send their clicks to
        // this activity's onClick.
        titleView.setText(getResources().getString(R.string.ps_title_rebate_pass_card));
        addPassDescView.setText(getResources().getString(R.string.ps_title_rebate_pass_save_card));
        subtitleView.setVisibility(View.GONE);
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        secondButton.setOnClickListener(this);
        saveButton.setText(getResources().getString(R.string.pass_mine_receipt_check_detail));
        saveButton.setOnClickListener(this);
        cardTitleView = (TextView) cardRootView.findViewById(com.huawei.base.R.id.tv_card_title);
        cardNameView = (TextView) cardRootView.findViewById(com.huawei.base.R.id.tv_card_name);
        cardNoView = (TextView) cardRootView.findViewById(R.id.tv_card_no);
        giftImageView = (ImageView) cardRootView.findViewById(R.id.iv_gift_image);
        placeholderDrawable = getResources().getDrawable(com.huawei.base.R.drawable.membership_card_default_new);
        headLayout = (RelativeLayout) cardRootView.findViewById(R.id.rl_giftcard_head);
        logoView = (RoundCornersImageView) cardRootView.findViewById(R.id.iv_card_logo);

        // Looked up from the activity, not from cardRootView, because the status title belongs to
        // the base layout.
        View detailTitle = findViewById(R.id.tv_detail_status);
        detailTitle.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.GONE);
        // The 24dp bottom margin is applied only when the second button sits in a LinearLayout;
        // other parent layouts leave it unchanged.
        ViewGroup.LayoutParams layoutParams = secondButton.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
            layoutParams2.bottomMargin = UiUtil.dpToPx(mContext, 24.0f);
            secondButton.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void initData() {
        LogC.debug(TAG, "initData() begin", false);
        rebateBean = (RebatePassDetailBean) new SafeIntent(getIntent()).getParcelableExtra("rebatePassDetailBean");
        if (rebateBean == null) {
            return;
        }
        loadGiftImage();
        bindDetail();
    }

    @Override
    public View createCardContent() {
        contentView =
                LayoutInflater.from(this).inflate(R.layout.view_common_gift_card_detail_image, null);
        return contentView;
    }

    private void bindDetail() {
        if (rebateBean != null) {
            // Null bean values are mapped to empty strings before display. The card title shows
            // the bean's detail id.
            subtitleView.setText(rebateBean.getEventContent() == null ? "" : rebateBean.getEventContent());
            cardTitleView.setText(rebateBean.getDetailId() == null ? "" : rebateBean.getDetailId());
            cardNameView.setText(rebateBean.getPassName() == null ? "" : rebateBean.getPassName());
            cardNoView.setText(rebateBean.getCardNumber() == null ? "" : rebateBean.getCardNumber());
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // When ShakeCheck rejects the click, nothing happens except the instrumentation call at
        // the end.
        boolean allowTrigger = shakeCheck.allowTrigger();
        if (allowTrigger) {
            // Without network, a toast is shown and the method returns early. clickOnView is
            // called on this path too, so each click is reported exactly once on every path.
            if (!Util.isNetworkAvailable(this)) {
                ToastManager.showToast(this, R.string.no_network);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Opens the detail screen keyed by serialNumber as PassId, passTypeIdentifier as
            // PassType and remark as AttachPassType, then finishes so that Back does not return
            // here. With a null bean the button does nothing.
            if (view.getId() == R.id.btn_save_pass) {
                if (rebateBean != null) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.putExtra("PassId", rebateBean.getSerialNumber());
                    intent.putExtra("PassType", rebateBean.getPassTypeIdentifier());
                    intent.putExtra("AttachPassType", rebateBean.getRemark());
                    intent.setClass(this, GiftCardDetailActivity.class);
                    SafeStartActivityUtil.startActivityPlain(this, intent);
                    finish();
                }
            } else if (view.getId() == R.id.btn_2) {
                // The second button only closes this screen.
                finish();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }


    @Override
    public void onCreate(Bundle bundle) {
        LogC.debug(TAG, "onCreate begin", false);
        super.onCreate(bundle);
        initData();
    }

    /**
     * Left empty because this screen takes its data from the intent bean in initData, not from
     * pass data.
     */
    @Override
    public void bindPassData(PassDataInfo passDataInfo){
        //EMPTY implement
    }

    @Override
    public Class<?> getDetailActivityClass() {
        return GiftCardMainDetailActivity.class;
    }

    /**
     * Same truncating formula as the preview screen, e.g. 936 gives 936 × 195 / 312 = 585.
     */
    private static int scaleHeight(int oriWidth, int passWidth, int passHeight) {
        return oriWidth * passHeight / passWidth;
    }

    public final void loadGiftImage() {
        // The bean's shareText is used as the image URL, and placeholderDrawable covers loading, a
        // null URL and failure. rebateBean must not be null, which initData ensures.
        WalletImageLoader.loadImage(new WalletImageRequest(
                "AddGiftPassSuccessActivity_setCardImgView_iv_gift_image", this, giftImageView)
                .setUrl(rebateBean.getShareText())
                .setRequestOptions(new RequestOptions()
                        .placeholder(placeholderDrawable)
                        .fallback(placeholderDrawable)
                        .error(placeholderDrawable)));
        adjustLayoutSize(this, headLayout, giftImageView, R.dimen.common_24dp);

        // A bundled logo is loaded only for one hard-coded pass type identifier; for every other
        // pass the logo view is left as inflated.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(rebateBean.getPassTypeIdentifier())) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "AddGiftPassSuccessActivity_setCardImgView_ic_walmart_logo", this, logoView)
                    .setResId(R.drawable.ic_walmart_logo));
        }
    }

    /**
     * 设置卡面图片大小
     */
    public static void adjustLayoutSize(Context context, RelativeLayout relativeLayout, ImageView imageView, int margin) {
        // The margin argument is a dimension resource id, and its pixel value is truncated to int.
        // Example: a 1080px screen with a 72px margin gives 936 × 585. No fold or pad halving is
        // applied here. Both casts need the image and the header to sit inside RelativeLayouts.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int marginPx = (int) context.getResources().getDimension(margin);
        int widthInPx = screenWidth - 2 * marginPx;
        params.width = widthInPx;
        params.height = scaleHeight(widthInPx, ASPECT_WIDTH, ASPECT_HEIGHT);
        imageView.setLayoutParams(params);

        // The header is given exactly the image's size so that its overlays line up with the card.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        relativeLayoutParams.width = params.width;
        relativeLayoutParams.height = params.height;
        relativeLayout.setLayoutParams(relativeLayoutParams);
    }
}
