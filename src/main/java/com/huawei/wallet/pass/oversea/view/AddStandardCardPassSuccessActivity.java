/*
 * Shows the confirmation screen after a standard/access-style pass has been received. Its primary
 * button then opens that card's detail view. initData fills the texts first, then loads the card
 * image and brand logo and sizes the card. The detail step runs asynchronously: a tap shows a
 * progress dialog and asks AccessCardsDataManager to load all access cards. That manager calls
 * back into onCardsLoaded with this activity as the callback. The callback finds the card whose
 * pass ID matches this pass's serial number, hands it to AccessCardDetailClickListener and
 * finishes this screen.
 */
package com.huawei.wallet.pass.oversea.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.pass.oversea.view.preview.BasePassByJwtActivity;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.ui.ShakeCheck;

import java.util.List;

/**
 * Implements AccessCardsCallBack so it can receive the card list it requested in loadAccessCards.
 */
public class AddStandardCardPassSuccessActivity extends BasePassByJwtActivity implements View.OnClickListener, AccessCardsCallBack {
    private static final String TAG = AddStandardCardPassSuccessActivity.class.getSimpleName();

    /**
     * These form a 312:195 aspect ratio, not pixel sizes; setCardSize derives the card height from
     * them.
     */
    public static final int CARD_WIDTH = 312;

    public static final int CARD_HEIGHT = 195;

    private View cardView;

    private TextView nameView;

    private TextView cardNoView;

    private ImageView cardImage;

    private TextView titleView;

    private Drawable defaultDrawable;

    private Drawable brandLogoDrawable;

    private RelativeLayout headLayout;

    private RoundCornersImageView logoImage;

    private RebatePassDetailBean passDetail;

    private ShakeCheck clickCheck = new ShakeCheck(300L);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        LogC.i(TAG, "initData() begin", false);
        // Reads the extra straight from getIntent, without the SafeIntent wrapper that the gift
        // variant uses.
        passDetail = getIntent().getParcelableExtra("rebatePassDetailBean");
        if (passDetail == null) {
            return;
        }
        // Unlike the gift variant, texts are filled before image loading here. Both steps need the
        // views bound in initView.
        checkCanAddPass();
        checkDeviceAndAddPass();
    }

    @Override
    public void initView(View view) {
        LogC.i(TAG, "initViews() begin", false);
        mTvAddPassDesc.setText(getResources().getString(R.string.ps_title_rebate_pass_save_card));
        mTvTitle.setText(getResources().getString(R.string.ps_title_rebate_pass_card));
        // The subtitle stays visible on this screen, so the leave message set in checkCanAddPass
        // is shown.
        mTvSubTitle.setVisibility(View.VISIBLE);
        mBtnSavePass.setText(getResources().getString(R.string.pass_mine_receipt_check_detail));
        mBtnSavePass.setOnClickListener(this);
        btn2.setVisibility(View.VISIBLE);
        // Changes the primary button's existing margins in place: 24dp above and 16dp below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnSavePass.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.comm_margin_24dp),
                0, getResources().getDimensionPixelSize(R.dimen.common_margin_16dp));
        btn2.setOnClickListener(this);

        titleView = view.findViewById(com.huawei.base.R.id.tv_card_title);
        nameView = view.findViewById(com.huawei.base.R.id.tv_card_name);
        cardNoView = view.findViewById(com.huawei.base.R.id.tv_card_no);
        cardImage = view.findViewById(com.huawei.base.R.id.iv_gift_image);
        logoImage = view.findViewById(R.id.iv_card_logo);
        headLayout = view.findViewById(R.id.rl_giftcard_head);

        // GONE here, so the status view takes no space, where the gift variant uses INVISIBLE.
        TextView detailView = findViewById(R.id.tv_detail_status);
        detailView.setVisibility(View.GONE);
    }

    @Override
    public View setCardView() {
        cardView = LayoutInflater.from(this).inflate(R.layout.view_common_gift_card_detail_image, null);
        return cardView;
    }

    @Override
    public void showCard(PassDataInfo passDataInfo) {

    }

    private void checkDeviceAndAddPass() {
        // Both default drawables are fetched here because initView does not load them.
        defaultDrawable = getResources().getDrawable(com.huawei.base.R.drawable.accesscard_default_pic);
        brandLogoDrawable = getResources().getDrawable(com.huawei.base.R.drawable.brand_logo_accesscard);
        RequestOptions options = new RequestOptions().placeholder(defaultDrawable).fallback(defaultDrawable).error(defaultDrawable);
        Glide.with(this).load(passDetail.getImgUrl()).apply(options).into(cardImage);
        // Uses a 48dp margin per side, against 24dp in the gift variant, so the card is narrower.
        setCardSize(this, headLayout, cardImage, com.huawei.base.R.dimen.commen_margin_48dp);
        RequestOptions brandOptions = new RequestOptions().placeholder(brandLogoDrawable).fallback(brandLogoDrawable).error(brandLogoDrawable);
        // The brand logo comes from the bean's icon image. A null or failed load shows
        // brandLogoDrawable.
        Glide.with(this).load(passDetail.getIconImage()).apply(brandOptions).into(logoImage);
    }

    private void checkCanAddPass() {
        // Each null field becomes an empty string, so the view is cleared instead of keeping
        // layout text.
        mTvSubTitle.setText(passDetail.getLeaveMessage() == null ? "" : passDetail.getLeaveMessage());
        titleView.setText(passDetail.getTitle() == null ? "" : passDetail.getTitle());
        nameView.setText(passDetail.getName() == null ? "" : passDetail.getName());
        // The card number is hidden entirely rather than filled in.
        cardNoView.setVisibility(View.GONE);
    }

    private void setCardSize(Context context, RelativeLayout headLayout, ImageView cardImage, int resId) {
        // Despite its name, this object holds the card image's layout params. Its width is the
        // screen width minus twice the margin. Example: 1080px screen, 48dp at density 3 = 144px
        // margin, width = 792, height = 792 * 195 / 312 = 495.
        RelativeLayout.LayoutParams headLayoutLayoutParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        int margin = (int) context.getResources().getDimension(resId);
        headLayoutLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels - margin * 2;
        headLayoutLayoutParams.height = scaleValue(headLayoutLayoutParams.width, CARD_WIDTH, CARD_HEIGHT);
        cardImage.setLayoutParams(headLayoutLayoutParams);

        // These are the header's params; the header gets the image's exact size so the two
        // overlap.
        RelativeLayout.LayoutParams cardImageLayoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        cardImageLayoutParams.width = headLayoutLayoutParams.width;
        cardImageLayoutParams.height = headLayoutLayoutParams.height;
        headLayout.setLayoutParams(cardImageLayoutParams);
    }

    /**
     * Multiplies before dividing, and the result is truncated toward zero.
     */
    private static int scaleValue(int measure, int storeMeasure, int updateMeasure) {
        return measure * updateMeasure / storeMeasure;
    }

    @Override
    public void onClick(View v) {
        if (!clickCheck.whetherResponseClick()) {
            return;
        }

        // Offline, both buttons only show a toast.
        if (!Util.isNetworkAvailable(this)) {
            ToastManager.show(this, R.string.no_network);
            return;
        }

        // Falls through to the next check without returning. The IDs differ, so only one branch
        // acts on any one click.
        if (v.getId() == R.id.btn_2) {
            finish();
        }

        // A progress dialog stays up until onCardsLoaded cancels it on the UI thread.
        if (v.getId() == R.id.btn_save_pass) {
            LogC.i(TAG, "load access cards", false);
            showProgress(getResources().getString(R.string.nfc_loading));
            // load access cards
            loadAccessCards();
        }
    }

    @Override
    public Class getDetailActivity() {
        return GiftCardMainDetailActivity.class;
    }

    /**
     * Makes a new manager on each tap, with this activity as both context and callback; the result
     * arrives later in onCardsLoaded.
     */
    private void loadAccessCards() {
        LogC.i(TAG, "preloadAccessData start", false);
        AccessCardsDataManager mDataManager = new AccessCardsDataManager(this, this);
        mDataManager.loadAllCards();
    }

    @Override
    public void onCardsLoaded(final List<CardViewBean> beans) {
        // The log prints null instead of a size when the list is null.
        LogC.i(TAG," call beans.size = " + (beans != null ?  beans.size() : null));
        // Converts the list before switching threads. The converted list is passed to the detail
        // listener, while the original beans are used for matching.
        final List accessCards = Router.getAccessCardHandleApi(mContext).changeCardViewBeanToCardBean(beans);
        // UI work (dialog, button tag, starting the detail flow) is posted to the main thread, so
        // this callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                // Each bean's original data must be an IPassData for this cast. When several beans
                // match, the last one becomes the button's tag.
                for (CardViewBean viewBean : beans) {
                    IPassData passData = (IPassData) viewBean.getOrgData();
                    // Calls equals on this pass's serial number, so that number must be non-null.
                    // If no bean matches, the button's tag is left unchanged.
                    if (passDetail.getSerialNumber().equals(passData.getPassId())) {
                        mBtnSavePass.setTag(viewBean);
                    }
                }
                // Handing the listener the button passes on the tag set just above, along with the
                // converted card list.
                AccessCardDetailClickListener accessCardDetailClickListener = new AccessCardDetailClickListener(AddStandardCardPassSuccessActivity.this, accessCards);
                accessCardDetailClickListener.onClick(mBtnSavePass);
                LogC.i(TAG, " finishing", false);
                // Finishes whether or not a matching card was found.
                AddStandardCardPassSuccessActivity.this.finish();

            }
        });
    }
}
