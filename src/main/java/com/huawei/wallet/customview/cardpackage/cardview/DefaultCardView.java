/*
 * Generic card list item for bank cards and one-card style cards, showing artwork, a card number,
 * and invalid or pending-activation status badges. After setData stores the bean and request
 * options, callers pick a path. setBankCardData fills the number or minor text, applies or clears
 * the color filter, and loads artwork through loadImg. setOneCardStatus shows a badge chosen from
 * the numeric status and loads artwork through loadOneCardImg. Both paths read requestOptions and
 * cardViewBean, so setData must come first.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class DefaultCardView extends CardItemView{

    public static final String TAG="DefaultCardView";

    /**
     * Compared against CardViewBean.getStatus in setOneCardStatus: 1 shows the invalid badge, 0
     * and 3 show the pending-activation badge, and 2 or any other value shows neither.
     */
    public static final int STATUS_INVALID=1;

    public static final int STATUS_NOT_ACTIVATED=0;

    public static final int STATUS_ACTIVATING=3;

    public static final int STATUS_NORMAL=2;

    public TextView invalidStatusTv;

    public TextView pendingActivationTv;

    public TextView cardNumberTv;

    public TextView statusTv;

    public DefaultCardView(Context context){
        this(context,null);
    }

    public DefaultCardView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public DefaultCardView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        setLayout(R.layout.default_card_listview_item);
    }

    @Override
    public void initViews(){
        cardImageRl=(RelativeLayout)findViewById(R.id.card_image_rl);
        cardImage=(ImageView)findViewById(R.id.default_card_image);
        cardShapeImage=(ImageView)findViewById(R.id.default_card_image_shape);
        angleDefaultImage=(ImageView)findViewById(R.id.angle_default_image);
        shadowView=(ShadowEngineView)findViewById(R.id.shadow_view);
        invalidStatusTv=(TextView)findViewById(R.id.invalid_status_tv);
        cardNumberTv=(TextView)findViewById(R.id.default_card_number);
        statusTv=(TextView)findViewById(R.id.txtStatus);
        pendingActivationTv=(TextView)findViewById(R.id.pending_activation_card);
    }

    @Override
    public void setData(CardViewBean cardViewBean,Drawable defaultImage){
        super.setData(cardViewBean,defaultImage);
    }

    /**
     * Tries sources in order: the card image URL when it names an existing file, then the picture
     * URL of a UniCardInfo stored as original data. Otherwise it sets the default drawable from
     * setData directly, without Glide.
     */
    public final void loadImg(){
        if(FileUtil.isFileExist(cardViewBean.getCardImageUrl())){
            WalletImageRequest imageRequest=
                    new WalletImageRequest(
                            false,
                            "DefaultCardView_loadImg_card_image",
                            context,
                            cardImage)
                            .setUrl(cardViewBean.getCardImageUrl())
                            .setRequestOptions(requestOptions);
            WalletImageLoader.load(imageRequest);
            return;
        }
        UniCardInfo uniCardInfo=null;
        if(cardViewBean.getOrgData()!=null&&
                (cardViewBean.getOrgData() instanceof UniCardInfo)){
            uniCardInfo=(UniCardInfo)cardViewBean.getOrgData();
        }
        if(uniCardInfo!=null&&uniCardInfo.getPictureUrl()!=null){
            WalletImageRequest imageRequest=
                    new WalletImageRequest(
                            false,
                            "DefaultCardView_loadImg_card_image",
                            context,
                            cardImage)
                            .setUrl(uniCardInfo.getPictureUrl())
                            .setRequestOptions(requestOptions);
            WalletImageLoader.load(imageRequest);
        }else{
            cardImage.setImageDrawable(defaultImage);
        }
    }

    public void setBankCardData(){
        // Either filters the artwork through ImageUtil.removeColor or clears any earlier filter,
        // so a recycled view does not keep the previous card's filter.
        if (cardViewBean.getShouldRemoveColor()){
            ImageUtil.removeColor(cardImage);
        }else{
            cardImage.clearColorFilter();
        }

        if(cardViewBean instanceof BankCardViewBean){
            BankCardViewBean bankCardViewBean=(BankCardViewBean)cardViewBean;
            if(cardViewBean.getOrgData() instanceof UniCardInfo){
                cardNumberTv.setText(cardViewBean.getCardNumber());
                cardNumberTv.setVisibility(VISIBLE);
            }

            // For bank beans the minor info then overwrites the number text when its content is
            // non-empty. Passing true keeps the view's own color and size instead of those in
            // CardTextInfo.
            cardNumberTv.setVisibility(VISIBLE);
            setTextView(cardNumberTv,bankCardViewBean.getMinorInfo(),true);
        }else{
            cardNumberTv.setText(cardViewBean.getCardNumber());
            cardNumberTv.setVisibility(VISIBLE);
        }
        loadImg();
        if (null!=statusTv){
            // Shown only for traffic activity cards.
            statusTv.setVisibility(true==cardViewBean.isTrafficActivityCard()?VISIBLE:GONE);
        }else{
            LogC.error(TAG,"Failed to setVisibility for txtStatus is null",false);
        }
    }

    /**
     * Unlike loadImg, always requests the bean's image URL, with no local-file check and no
     * default fallback branch.
     */
    public final void loadOneCardImg(){
        WalletImageRequest imageRequest=new WalletImageRequest(
                false,"DefaultCardView_loadOneCardImg",context,cardImage)
                .setUrl(cardViewBean.getCardImageUrl())
                .setRequestOptions(requestOptions);
        WalletImageLoader.load(imageRequest);
        if(cardImage instanceof RoundCornersImageView){
            ((RoundCornersImageView)cardImage).setShowRoundBound(true);
        }else{
            // The 2px padding (raw pixels, not dp) leaves the background drawable visible as a rim
            // around the image.
            cardImage.setBackgroundResource(R.drawable.item_onecard_bg);
            cardImage.setPadding(2,2,2,2);
        }
    }

    /**
     * Moves the badge from the parent's right edge onto the artwork's top-end corner with no
     * margins. It is padded by dim_margin_8 horizontally and dim_margin_2 vertically.
     */
    private void setOneCardStatusViewTop(View statusView){
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)statusView.getLayoutParams();
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0,0,0,0);
        params.addRule(ALIGN_END,R.id.default_card_image);
        params.addRule(ALIGN_TOP,R.id.default_card_image);
        statusView.setLayoutParams(params);
        int horizontalPadding=context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        int verticalPadding=context.getResources().getDimensionPixelSize(R.dimen.dim_margin_2);
        statusView.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);
    }

    /**
     * Starts with pending hidden and invalid shown, then branches on status. Example: status 3
     * hides the invalid badge and shows the pending one with the status text and an RTL-aware
     * background. Status 2 hides the invalid badge and leaves pending hidden. The artwork is
     * loaded last.
     */
    public void setOneCardStatus(){
        cardNumberTv.setText(cardViewBean.getCardNumber());
        int status=cardViewBean.getStatus();
        pendingActivationTv.setVisibility(GONE);
        invalidStatusTv.setVisibility(VISIBLE);
        invalidStatusTv.setText(cardViewBean.getCardStatus());
        if(STATUS_INVALID==status){
            invalidStatusTv.setTextColor(Color.WHITE);
            int backgroundId=UiUtil.isRtl()?R.drawable.shape_disabled_bg_rtl:R.drawable.shape_disabled_bg;
            invalidStatusTv.setBackgroundResource(backgroundId);
            setOneCardStatusViewTop(invalidStatusTv);
        }else if(STATUS_NOT_ACTIVATED==status||STATUS_ACTIVATING==status){
            invalidStatusTv.setVisibility(GONE);
            pendingActivationTv.setText(cardViewBean.getCardStatus());
            pendingActivationTv.setVisibility(VISIBLE);
            int backgroundDrawableId=UiUtil.isRtl()?R.drawable.shape_activate_bg_rtl:R.drawable.shape_activate_bg;
            pendingActivationTv.setBackgroundResource(backgroundDrawableId);
            // Layout direction follows UiUtil.isRtl so the badge text matches the RTL background
            // chosen above.
            pendingActivationTv.setLayoutDirection(
                    UiUtil.isRtl()?View.LAYOUT_DIRECTION_RTL:View.LAYOUT_DIRECTION_LTR);
            int horizontalPadding=context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
            int verticalPadding=context.getResources().getDimensionPixelSize(R.dimen.dim_margin_2);
            pendingActivationTv.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding);
        }else{
            invalidStatusTv.setVisibility(GONE);
        }
        cardNumberTv.setText(cardViewBean.getCardNumber());

        loadOneCardImg();
    }

    /**
     * Returns with the view unchanged when the view, the info or its content is missing.
     * cardNumberStatus true skips the info's color and size, and a text size of 0 also keeps the
     * current size. The size goes through setTextSize(float), which Android treats as sp.
     */
    public final void setTextView(TextView minorTextView,CardTextInfo cardTextInfo,boolean cardNumberStatus){
        if(null==minorTextView){
            LogC.error(TAG,"Failed to setTextView for view is null",false);
            return;
        }
        if(null==cardTextInfo){
            LogC.error(TAG,"Failed to setTextView for cardTextInfo is null",false);
            return;
        }
        if(TextUtils.isEmpty(cardTextInfo.getContent())){
            LogC.error(TAG,"Failed to setTextView for text is null",false);
            return;
        }

        if(null!=cardTextInfo.getTextColor()&&!cardNumberStatus){
            minorTextView.setTextColor(cardTextInfo.getTextColor());
        }

        if(0!=cardTextInfo.getTextSize()&&!cardNumberStatus){
            minorTextView.setTextSize(cardTextInfo.getTextSize());
        }
        minorTextView.setText(cardTextInfo.getContent());
        minorTextView.setVisibility(VISIBLE);
    }
}
