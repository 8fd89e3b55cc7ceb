/*
 * Shows the success screen after a standard card pass is added, filling a card preview from a
 * RebatePassDetailBean taken from the launching intent. After super.onCreate, initData reads the
 * bean and, if it is present, bindPassInfo sets the texts and setCardImg loads the gift image and
 * logo, sizing the image box to a 312:195 share of the screen width. Clicks must pass a debounce
 * and then a network check. The view with id btn_2 finishes, while btn_save_pass shows progress
 * and loads access cards. onCardsLoaded then tags saveButton with the matching card, opens it
 * through AccessCardDetailClickListener and finishes.
 */
package com.huawei.wallet.pass.common.ui;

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
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.ui.ShakeCheck;

import java.util.List;

/**
 * Acts as its own click listener for both buttons and as the AccessCardsCallBack that receives
 * loaded cards. passDetailBean is set in initData and read by bindPassInfo, setCardImg and
 * onCardsLoaded.
 */
public class AddStandardCardPassSuccessActivity extends BasePassByJwtActivity implements View.OnClickListener, AccessCardsCallBack {
    public static final String TAG = "AddStandardCardPassSuccessActivity";
    /**
     * ASPECT_WIDTH and ASPECT_HEIGHT form the 312:195 width-to-height ratio that resize applies to
     * the gift image and its header.
     */
    public static final int ASPECT_WIDTH = 312;
    public static final int ASPECT_HEIGHT = 195;
    public View contentView3;
    public RelativeLayout headlayout;
    public ImageView giftIMG;
    public RoundCornersImageView cardLogoImg;
    public RebatePassDetailBean passDetailBean;
    public Drawable defaultPicDrawable;
    public Drawable brandLogoDrawable;
    /**
     * Every click goes through allowTrigger first; a click it rejects does nothing at all, not
     * even the network check.
     */
    public ShakeCheck shakeCheck = new ShakeCheck(300L);
    public TextView cardTitle;
    public TextView cardNameView;
    public TextView cardNO;

    @Override
    public View createCardContent() {
        // Inflated with a null parent, so the returned view has no parent layout params until the
        // caller attaches it.
        contentView3 = LayoutInflater.from(this).inflate(R.layout
                .view_common_gift_card_detail_image, null);
        return contentView3;
    }

    @Override
    public void setupCardView(View contentView) {
        // Sets texts and visibility on inherited header and button views, then looks up the
        // preview views that bindPassInfo and setCardImg write to later; those fields stay null
        // until this method runs.
        LogC.infoWithFlag(TAG, "initViews() begin", false);
        titleView.setText(getResources().getString(R.string.ps_title_rebate_pass_save_card));
        subtitleView.setText(getResources().getString(R.string.ps_title_rebate_pass_card));
        addPassDescView.setVisibility(View.VISIBLE);
        saveButton.setText(getResources().getString(R.string.pass_mine_receipt_check_detail));
        saveButton.setOnClickListener(this);
        secondButton.setVisibility(View.VISIBLE);
        // The cast holds only while saveButton sits in a LinearLayout. The margins are changed on
        // the existing params object: 24dp above and 16dp below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saveButton
                .getLayoutParams();
        int margin24 = getResources().getDimensionPixelSize(R.dimen.comm_margin_24dp);
        int margin16 = getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
        params.setMargins(0, margin24, 0, margin16);
        secondButton.setOnClickListener(this);

        cardTitle = contentView.findViewById(com.huawei.base.R.id.tv_card_title);
        cardNameView = contentView.findViewById(com.huawei.base.R.id.tv_card_name);
        cardNO = contentView.findViewById(R.id.tv_card_no);
        giftIMG = contentView.findViewById(R.id.iv_gift_image);
        cardLogoImg = contentView.findViewById(R.id.iv_card_logo);
        headlayout = contentView.findViewById(R.id.rl_giftcard_head);
        // Found through the activity, which searches the whole window, unlike the lookups above
        // that search only contentView.
        View detailStatus = findViewById(R.id.tv_detail_status);
        detailStatus.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The order is debounce, then network. With no network a toast shows and neither the
        // finish nor the load happens, even for btn_2.
        if (shakeCheck.allowTrigger()) {
            if (!Util.isNetworkAvailable(this)) {
                ToastManager.showToast(this, R.string.no_network);
            } else {
                if (v.getId() == R.id.btn_2) {
                    finish();
                } else if (v.getId() == R.id.btn_save_pass) {
                    LogC.infoWithFlag(TAG, "load access cards", false);
                    // The progress stays up until onCardsLoaded cancels it on the UI thread.
                    showProgress(getResources().getString(R.string.nfc_loading));
                    preloadAccessData();
                }
            }
        }

    }

    @Override
    public void initData() {
        LogC.infoWithFlag(TAG, "initData() begin", false);
        // If the rebatePassDetailBean extra is missing, nothing is bound and no images are loaded,
        // so the views keep what the layout gave them.
        Intent intent = new SafeIntent(getIntent());
        passDetailBean = intent.getParcelableExtra("rebatePassDetailBean");
        if (passDetailBean == null) {
            return;
        }
        bindPassInfo();
        setCardImg();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(TAG, "onCreate begin", false);
        super.onCreate(bundle);
        // Runs after super.onCreate. bindPassInfo and setCardImg dereference the view fields
        // assigned in setupCardView, so those fields must be set by then.
        initData();
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
    }

    public final void preloadAccessData() {
        LogC.infoWithFlag(TAG, "preloadAccessData start", false);
        // The activity is passed twice, as context and as the AccessCardsCallBack, so the results
        // arrive in onCardsLoaded.
        AccessCardsDataManager asyncLoader = new AccessCardsDataManager(this, this);
        asyncLoader.loadAllCards();
    }

    public final void setCardImg() {
        // One drawable serves as placeholder, fallback and error, so the view shows the default
        // picture while loading, for a null URL and on failure.
        defaultPicDrawable = getResources().getDrawable(com.huawei.base.R.drawable.accesscard_default_pic);
        Drawable drawable = defaultPicDrawable;
        RequestOptions options = new RequestOptions()
                .placeholder(drawable)
                .fallback(drawable)
                .error(drawable);
        // The gift image URL is taken from getShareText(). resize then fixes the image and header
        // size regardless of the picture that loads.
        WalletImageLoader.loadImage(new WalletImageRequest("AddStandardCardPassSuccessActivity_setCardImg_iv_gift_image", this, giftIMG).setUrl(passDetailBean.getShareText()).setRequestOptions(options));
        resize(this, headlayout, giftIMG, com.huawei.base.R.dimen.commen_margin_48dp);

        brandLogoDrawable = getResources().getDrawable(com.huawei.base.R.drawable.brand_logo_accesscard);
        Drawable drawable1 = brandLogoDrawable;
        RequestOptions options1 = new RequestOptions()
                .placeholder(drawable1)
                .fallback(drawable1)
                .error(drawable1);
        // The logo URL comes from getPassType(), with the brand logo drawable as the default in
        // all three states.
        WalletImageLoader.loadImage(new WalletImageRequest("AddStandardCardPassSuccessActivity_setCardImg_iv_card_logo", this, cardLogoImg).setUrl(passDetailBean.getPassType()).setRequestOptions(options1));
    }

    private static int computeScaledHeight(int targetWidth, int aspectWidth, int aspectHeight) {
        // Multiplies before dividing so the integer result is truncated only once; a width of 624
        // gives 624*195/312 = 390.
        return (targetWidth * aspectHeight) / aspectWidth;
    }

    private void resize(
            Context paramContext,
            RelativeLayout layout,
            ImageView imageView,
            int defaultMarginDim
    ) {
        RelativeLayout.LayoutParams cardFrontStyle;
        // The cast requires imageView's parent to be a RelativeLayout.
        cardFrontStyle = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // getDimension returns a float pixel value, and the int cast truncates it.
        int margin = (int) paramContext.getResources().getDimension(defaultMarginDim);
        // The width is the screen width minus the margin on both sides. For example, a 1080 px
        // screen and a 144 px margin give 792, and computeScaledHeight gives 792*195/312 = 495.
        cardFrontStyle.width = paramContext.getResources().getDisplayMetrics().widthPixels - margin * 2;
        cardFrontStyle.height = computeScaledHeight(cardFrontStyle.width, ASPECT_WIDTH, ASPECT_HEIGHT);
        imageView.setLayoutParams(cardFrontStyle);

        ViewGroup.LayoutParams linearP = layout.getLayoutParams();
        // The header is sized to exactly the image's box, so its own parent must also be a
        // RelativeLayout for this cast.
        RelativeLayout.LayoutParams linear = (RelativeLayout.LayoutParams) linearP;
        linear.width = cardFrontStyle.width;
        linear.height = cardFrontStyle.height;
        layout.setLayoutParams(linear);
    }

    public final void bindPassInfo() {
        // Null strings become empty text, so no null is passed to setText. The card number view is
        // hidden on this screen.
        addPassDescView.setText(passDetailBean.getEventContent() == null ? "" : passDetailBean.getEventContent());
        cardTitle.setText(passDetailBean.getDetailId() == null ? "" : passDetailBean.getDetailId());
        cardNameView.setText(passDetailBean.getPassName() != null ? passDetailBean.getPassName() : "");
        cardNO.setVisibility(View.GONE);
    }

    @Override
    public Class getDetailActivityClass() {
        return GiftCardMainDetailActivity.class;
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> beans) {
        // Card conversion runs on whichever thread calls back; the progress cancel, all view
        // changes and finish are posted to the UI thread.
        LogC.info(TAG, " call beans.size = " + (beans != null ? beans.size() : null));

        // accessCards, the converted list, goes to AccessCardDetailClickListener, while the raw
        // beans are still used for matching below.
        final List accessCards = PassCommonRouter.getAccessCardHandleApi(mContext).toCardBeans(beans);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                // The last bean whose pass id equals passDetailBean's serial number becomes
                // saveButton's tag. If none match, the tag is left as it was.
                for (CardViewBean mCardViewBean : beans) {
                    IPassData mIPassData = (IPassData) mCardViewBean.getOrgData();
                    // Each getOrgData result must be an IPassData for the cast, and
                    // getSerialNumber must be non-null, since equals is called on it.
                    if (passDetailBean.getSerialNumber().equals(mIPassData.getPassId())) {
                        saveButton.setTag(mCardViewBean);
                    }
                }
                // The click is fired on saveButton so the listener receives the button carrying the
                // tag just set. The activity then finishes in every case.
                new AccessCardDetailClickListener(AddStandardCardPassSuccessActivity.this, accessCards).onClick(saveButton);
                LogC.infoWithFlag(TAG, " finishing", false);
                AddStandardCardPassSuccessActivity.this.finish();
            }
        });

    }
}
