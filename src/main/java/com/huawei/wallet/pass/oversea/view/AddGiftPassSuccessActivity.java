/*
 * Shows the confirmation screen after a gift-type pass has been received. The card is drawn from a
 * RebatePassDetailBean taken from the launching intent. Views are bound in initView, and initData
 * then loads the card image, sizes the card to the screen and fills the text fields; the bound
 * views must exist before that step. The primary button opens the gift card detail screen for this
 * pass and closes this one. The secondary button only closes this screen.
 */
package com.huawei.wallet.pass.oversea.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.BasePassByJwtActivity;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Reuses the JWT preview activity's shared layout (title, subtitle, buttons) and plugs in its own
 * card view through setCardView.
 */
public class AddGiftPassSuccessActivity extends BasePassByJwtActivity implements View.OnClickListener {
    private static final String TAG = AddGiftPassSuccessActivity.class.getSimpleName();

    /**
     * CARD_WIDTH and CARD_HEIGHT are not pixel sizes. They are a 312:195 aspect ratio that
     * setPassCardCommonSize uses to derive the card height from its width.
     */
    public static final int CARD_WIDTH = 312;

    public static final int CARD_HEIGHT = 195;

    private View cardView;

    private TextView nameView;

    private TextView cardNoView;

    private ImageView cardImage;

    private TextView titleView;

    private Drawable placeholderDrawable;

    private RelativeLayout headLayout;

    private RoundCornersImageView logoImage;

    private RebatePassDetailBean passDetail;

    /**
     * Click gate; onClick ignores any click this check rejects, so quick repeat taps cannot start
     * two actions.
     */
    private ShakeCheck clickCheck = new ShakeCheck(300L);
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the views initData writes to (cardImage, headLayout,
        // the text views) are already bound.
        initData();
    }

    @Override
    public void initData() {
        LogC.i(TAG, "initData() begin", false);
        // Reads the extra through SafeIntent. With no bean present the screen keeps its default
        // layout, and the card image and texts stay empty.
        passDetail = new SafeIntent(getIntent()).getParcelableExtra("rebatePassDetailBean");
        if (passDetail == null) {
            return;
        }
        // Image loading and sizing come first; the text fields are filled afterwards.
        checkCanAddPass();
        checkDeviceAndAddPass();
    }

    @Override
    public View setCardView() {
        // Inflated without a parent. The base activity owns where the returned view is placed.
        cardView = LayoutInflater.from(this).inflate(R.layout.view_common_gift_card_detail_image, null);
        return cardView;
    }

    @Override
    public void showCard(PassDataInfo passDataInfo) {
    }

    @Override
    public void initView(View view) {
        LogC.i(TAG, "initViews() begin", false);
        // Changes the shared base layout for the success state: fixed title and description,
        // hidden subtitle, and a visible secondary button coloured with the accent colour.
        mTvTitle.setText(getResources().getString(R.string.ps_title_rebate_pass_card));
        mTvAddPassDesc.setText(getResources().getString(R.string.ps_title_rebate_pass_save_card));
        mTvSubTitle.setVisibility(View.GONE);
        btn2.setVisibility(View.VISIBLE);
        btn2.setTextColor(getResources().getColor(R.color.emui_accent));
        btn2.setOnClickListener(this);
        mBtnSavePass.setText(getResources().getString(R.string.pass_mine_receipt_check_detail));
        mBtnSavePass.setOnClickListener(this);

        titleView = view.findViewById(com.huawei.base.R.id.tv_card_title);
        nameView = view.findViewById(com.huawei.base.R.id.tv_card_name);
        cardNoView = view.findViewById(com.huawei.base.R.id.tv_card_no);
        cardImage = view.findViewById(com.huawei.base.R.id.iv_gift_image);
        // This default drawable serves as the placeholder, fallback and error image for the card
        // picture in checkCanAddPass.
        placeholderDrawable = getResources().getDrawable(com.huawei.base.R.drawable.membership_card_default_new);
        headLayout = view.findViewById(R.id.rl_giftcard_head);
        logoImage = view.findViewById(R.id.iv_card_logo);

        // Looked up on the activity rather than the card view. It is set INVISIBLE, so it still
        // takes up its space in the layout.
        TextView detailView = findViewById(R.id.tv_detail_status);
        detailView.setVisibility(View.INVISIBLE);
    }

    private void checkCanAddPass() {
        // The same drawable covers all three Glide states: while loading, when the URL is null,
        // and when the load fails.
        RequestOptions options = new RequestOptions().placeholder(placeholderDrawable).fallback(placeholderDrawable).error(placeholderDrawable);
        Glide.with(this).load(passDetail.getImgUrl()).apply(options).into(cardImage);
        // The card is inset by 24dp on each side of the screen width.
        setPassCardCommonSize(this, headLayout, cardImage, R.dimen.common_24dp);
        // brand logo for this particular pass type
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passDetail.getPassType())){
            // Only one exact pass-type string gets a bundled logo. For every other type logoImage
            // keeps whatever the layout gives it.
            Glide.with(this).load(R.drawable.ic_walmart_logo).into(logoImage);
        }

    }

    private void checkDeviceAndAddPass() {
        if (passDetail != null) {
            // Each null field becomes an empty string, so a missing value clears the view instead
            // of showing stale text.
            mTvSubTitle.setText(passDetail.getLeaveMessage() == null ? "" : passDetail.getLeaveMessage());
            titleView.setText(passDetail.getTitle() == null ? "" : passDetail.getTitle());
            nameView.setText(passDetail.getName() == null ? "" : passDetail.getName());
            cardNoView.setText(passDetail.getCardNo() == null ? "" : passDetail.getCardNo());
        }
    }

    /**
     * Makes the card image fill the screen width minus a margin on each side, at a 312:195 ratio.
     * The header layout gets the same size so the two overlap exactly. Example: 1080px screen,
     * 24dp at density 3 = 72px margin, width = 1080 - 144 = 936, height = 936 * 195 / 312 = 585.
     */
    public static void setPassCardCommonSize(Context context, RelativeLayout headLayout, ImageView cardImage, int resId) {
        RelativeLayout.LayoutParams cardImageParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        int margin = (int) context.getResources().getDimension(resId);
        // getDimension returns a float that is truncated to whole pixels before it is doubled.
        cardImageParams.width = context.getResources().getDisplayMetrics().widthPixels - margin * 2;
        cardImageParams.height = scaleValue(cardImageParams.width, CARD_WIDTH, CARD_HEIGHT);
        cardImage.setLayoutParams(cardImageParams);

        // This cast assumes headLayout's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        headParams.width = cardImageParams.width;
        headParams.height = cardImageParams.height;
        headLayout.setLayoutParams(headParams);
    }

    /**
     * Multiplies before dividing so integer division loses less, and the result is truncated
     * toward zero. The product overflows int only for widths above about eleven million pixels.
     */
    private static int scaleValue(int measure, int storeMeasure, int updateMeasure) {
        return measure * updateMeasure / storeMeasure;
    }

    @Override
    public Class getDetailActivity() {
        // Reports the main gift card detail screen. The save button in onClick opens
        // GiftCardDetailActivity instead.
        return GiftCardMainDetailActivity.class;
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through this gate, the close button included.
        if (!clickCheck.whetherResponseClick()) {
            return;
        }

        // With no network, every button only shows a toast, so even the close button does nothing
        // while offline.
        if (!Util.isNetworkAvailable(this)) {
            ToastManager.show(this, R.string.no_network);
            return;
        }

        // Without a bean this button does nothing and the screen stays open.
        if (v.getId() == R.id.btn_save_pass) {
            if (passDetail != null) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("PassId", passDetail.getSerialNumber());
                intent.putExtra("PassType", passDetail.getPassType());
                // The "AttachPassType" key carries the bean's attach pass ID.
                intent.putExtra("AttachPassType", passDetail.getAttachPassID());
                intent.setClass(this, GiftCardDetailActivity.class);
                SafeStartActivityUtil.startActivity(this, intent);
                // Finishes after starting the detail screen, so pressing back skips this
                // confirmation.
                finish();
            }
        } else if (v.getId() == R.id.btn_2) {
            finish();
        }
    }
}
