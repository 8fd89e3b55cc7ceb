/*
 * Base list item for cards in the card package: a RelativeLayout that keeps the bound
 * CardViewBean, its default image and the Glide RequestOptions built from them, and sizes the card
 * artwork to a fixed 328:205 ratio. Subclasses call setLayout from their constructors; it inflates
 * their layout into this view and then runs their initViews to fill the shared view fields.
 * setData must be called before anything that reads cardViewBean or requestOptions.
 * getCardItemWidth supplies the width that the setImgParams methods turn into sizes.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;

import java.util.Locale;

public abstract class CardItemView extends RelativeLayout{

    public static final String TAG="CardItemView";

    public static final int PAD_LANDSCAPE_MARGIN_DP=46;

    public static final int CARD_BASE_WIDTH=328;

    public Context context;

    public RelativeLayout cardImageRl;

    public ImageView cardImage;

    public ImageView cardShapeImage;

    public ImageView angleDefaultImage;

    /**
     * Height in the base ratio against CARD_BASE_WIDTH; getCardHeight scales any width by
     * cardBaseHeight/CARD_BASE_WIDTH.
     */
    public int cardBaseHeight=205;

    public ShadowEngineView shadowView;

    public CardViewBean cardViewBean;

    public RequestOptions requestOptions;

    public Drawable defaultImage;

    public CardItemView(Context context){
        super(context);
        this.context=context;
    }

    public CardItemView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
    }

    public CardItemView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context=context;
    }

    /**
     * Inflates resId with this view as both parent and attached root, then binds views at once.
     * context must already be set, which the constructors do before subclasses call this.
     */
    public void setLayout(int resId){
        inflate(this.context,resId,this);
        initViews();
    }

    public abstract void initViews();

    // keeps the card's base width to height ratio
    public int getCardHeight(int width){
        // Multiplies before dividing so integer math keeps precision. For example, 656 gives
        // 656*205/328 = 410, while 100 gives 20500/328 = 62.5, truncated to 62.
        return width*cardBaseHeight/CARD_BASE_WIDTH;
    }

    /**
     * Sizes the artwork to item_width and the ratio height. The shadow gets the same width,
     * padding_l of extra height, and the given start and end margins. On a pad in landscape the
     * width first loses 46dp. The shape overlay reuses the artwork's LayoutParams object, so both
     * share one size.
     */
    public void setImgParams(int item_width,int space_item_left_right,int margin,boolean isShowShapeView){
        if(this.cardImage==null||this.cardShapeImage==null){
            LogC.error("CardItemView","CardItemView setImgParams invalid,cardImage or cardShapeImage is null",false);
            return;
        }
        RelativeLayout.LayoutParams imgLayoutParams=
                (RelativeLayout.LayoutParams)this.cardImage.getLayoutParams();
        if(null==imgLayoutParams){
            return;
        }
        boolean isPad=UiUtil.isPad(this.context);
        Configuration conf=getResources().getConfiguration();
        int orientation=conf.orientation;
        // Example: a 600px width on a pad in landscape at density 2 becomes 600-92 = 508px before
        // the height is computed.
        if(isPad&&orientation==Configuration.ORIENTATION_LANDSCAPE){
            item_width=item_width-UiUtil.dp2px(this.context,PAD_LANDSCAPE_MARGIN_DP);
        }
        imgLayoutParams.width=item_width;
        imgLayoutParams.height=getCardHeight(item_width);
        this.cardImage.setLayoutParams(imgLayoutParams);

        RelativeLayout.LayoutParams shadowLayoutParam=
                (RelativeLayout.LayoutParams)this.shadowView.getLayoutParams();
        shadowLayoutParam.width=item_width;
        int addHeight;
        addHeight=(int)(this.context.getResources().getDimension(R.dimen.padding_l));
        shadowLayoutParam.height=getCardHeight(item_width)+addHeight;
        shadowLayoutParam.setMarginEnd(margin);
        shadowLayoutParam.setMarginStart(space_item_left_right);
        this.shadowView.setLayoutParams(shadowLayoutParam);
        if(isShowShapeView){
            this.cardShapeImage.setLayoutParams(imgLayoutParams);
            this.cardShapeImage.setImageResource(R.drawable.card_package_item_bg);
            this.cardShapeImage.setVisibility(VISIBLE);
        }else{
            this.cardShapeImage.setVisibility(GONE);
        }
    }

    /**
     * Same sizing rule applied to an outer container: the ratio height of baseWidth plus
     * padding_l, with no pad-landscape reduction.
     */
    public void setImgParams(int baseWidth,int spaceItemLeftRight,int itemRightMargin,RelativeLayout masterContent){
        RelativeLayout.LayoutParams layoutParams=
                (RelativeLayout.LayoutParams)masterContent.getLayoutParams();
        if(layoutParams==null){
            return;
        }
        int addHeight;
        addHeight=(int)(getResources().getDimension(R.dimen.padding_l));
        layoutParams.height=getCardHeight(baseWidth)+addHeight;
        layoutParams.width=baseWidth;
        layoutParams.setMarginEnd(itemRightMargin);
        layoutParams.setMarginStart(spaceItemLeftRight);
        masterContent.setLayoutParams(layoutParams);
    }
    private void setOverseasDefaultImg(String language){
        if (null!=this.angleDefaultImage){
            this.angleDefaultImage.setImageResource(R.drawable.ic_overseas_default_angel);
        }
    }

    /**
     * Outside a Chinese environment the badge image is first swapped for the overseas variant. The
     * badge then shows only for the default card while intelligent swipe is off. It reads
     * cardViewBean without a null check, so it relies on setData having stored a bean.
     */
    public final void setAngleImageVisible(){
        String language=Locale.getDefault().getLanguage();
        boolean bChineseEnv=AccountComonUtil.isChineseEnvironment(this.context);
        if (!bChineseEnv){
            setOverseasDefaultImg(language);
        }

        if(null==this.angleDefaultImage){
            LogC.error("CardItemView","CardItemView setAngleImageVisible invalid,angleDefaultImage is null",false);
            return;
        }
        if(this.cardViewBean.isDefault()){
            if(IntelligentSwipeUtil.isIntelligentSwipeEnabled()){
                this.angleDefaultImage.setVisibility(GONE);
            }else{
                this.angleDefaultImage.setVisibility(VISIBLE);
            }
        }else{
            this.angleDefaultImage.setVisibility(GONE);
        }
    }

    /**
     * A null bean leaves every field from the previous bind untouched. The bean is set as the tag
     * of cardImageRl, so click listeners attached through setImageListener can read it from the
     * clicked view. defaultImage becomes the placeholder, fallback and error image for later image
     * loads.
     */
    public void setData(CardViewBean cardViewBean,Drawable defaultImage){
        if(cardViewBean==null){
            LogC.error("CardItemView","CardItemView setData invalid,cardViewBean is null",false);
            return;
        }
        this.cardViewBean=cardViewBean;
        this.defaultImage=defaultImage;
        if(cardImageRl!=null){
            this.cardImageRl.setTag(this.cardViewBean);
        }
        this.requestOptions=new RequestOptions()
                .placeholder(defaultImage)
                .fallback(defaultImage)
                .error(defaultImage);
        setAngleImageVisible();
    }

    public CardViewBean getBean(){
        return this.cardViewBean;
    }

    public void setImageListener(View.OnClickListener listener){
        if(null==this.cardImageRl){
            LogC.error("CardItemView","CardItemView setImageListener invalid,cardImageRl is null",false);
            return;
        }
        this.cardImageRl.setOnClickListener(listener);
    }

    /**
     * horizontal_margin holds the screen width. Large column systems span 5 columns and 4 gutters;
     * medium ones span 4 columns and 3 gutters. Screen mode 1 or a pad splits the width between
     * two cards: for example, 1080px with margin_l 48 and a 24px gap gives (1080-96-24)/2 = 480.
     * Otherwise one card takes the width less both side margins.
     */
    public int getCardItemWidth(){
        int horizontal_margin;
        int space_item_left_right;
        horizontal_margin=UiUtil.getScreenWidth(this.context,null);
        space_item_left_right=(int)(this.context.getResources().getDimension(R.dimen.common_margin_8dp));
        int margin_one_item=(int)(this.context.getResources().getDimension(R.dimen.margin_l));
        HwColumnSystem columnSystem=new HwColumnSystem(this.context,3);
        if(UiUtil.isLargeColumnSystem(columnSystem)){
            return UiUtil.getLargeColumnWidth(this.context)*5+UiUtil.getLargeGutterWidth(this.context)*4;
        }else if(UiUtil.isMediumColumnSystem(columnSystem)){
            return UiUtil.getMediumColumnWidth(this.context)*4+UiUtil.getMediumGutterWidth(this.context)*3;
        }else if((UiUtil.getScreenMode(this.context,null)==1)||(UiUtil.isPad(this.context))){
            return (horizontal_margin-margin_one_item*2-space_item_left_right)/2;
        }else{
            return horizontal_margin-margin_one_item*2;
        }
    }
}
