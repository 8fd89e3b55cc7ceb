/*
 * Shows a campus card in the card package list: the card artwork, plus the student's name,
 * education, number, photo and status texts laid over it. The constructor inflates the campus
 * layout through setLayout, which calls initViews to bind the child views, so the views exist
 * before any data arrives. setData then picks an artwork source in setLocalImage: a bundled
 * resource id, a locally cached file, the preview drawable when there is no URL, or a network
 * load. The student views stay hidden until imageLoaded is set or an image callback runs
 * updateStudentView. Corner size and default-card state are passed to CardImage last.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusUiUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.BitmapCache;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class CampusCardView extends CardItemView{

    public static final int STUDENT_TEXT_SIZE=14;

    /**
     * Becomes true only after an artwork bitmap is in place. setData clears it before choosing a
     * source and reads it straight after, so it is already true there only when the local-cache
     * path in loadLocalCardImage finished synchronously.
     */
    public boolean imageLoaded=false;

    /**
     * Radius passed to CardImage.setCornerSize at the end of each setData, so a change through
     * setCornerSize takes effect on the next bind.
     */
    public float cornerSize=24.0F;

    public RelativeLayout studentLayout;

    public ImageView userPhotoView;

    public TextView educationView;

    public TextView nameView;

    public TextView numberView;

    public TextView statusView;

    public TextView rightStatusView;

    public CampusCardView(Context context){
        this(context,null);
    }

    public CampusCardView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public CampusCardView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        // Runs after super has stored context, which setLayout needs in order to inflate;
        // initViews is invoked from inside setLayout.
        setLayout(R.layout.card_campuscard_left_listview_item);
    }

    @Override
    public void initViews(){
        // No children means the layout was not inflated, so every findViewById below would return
        // null; bail out and leave the fields null.
        if(getChildCount()==0){
            LogC.error("CardItemView","CardItemView not call super method setLayout(resId)",false);
            return ;
        }
        cardImageRl=(RelativeLayout)findViewById(R.id.card_image_rl);
        cardImage=(ImageView)findViewById(R.id.card_image);
        cardShapeImage=(ImageView)findViewById(R.id.card_image_shape);
        angleDefaultImage=(ImageView)findViewById(R.id.upper_left_angle_default_image);
        userPhotoView=(ImageView)findViewById(R.id.card_user_photo);
        educationView=(TextView)findViewById(R.id.item_student_education);
        nameView=(TextView)findViewById(R.id.item_student_name);
        numberView=(TextView)findViewById(R.id.item_student_number);
        statusView=(TextView)findViewById(R.id.item_card_status);
        rightStatusView=(TextView)findViewById(R.id.item_card_right_status);
        shadowView=(ShadowEngineView)findViewById(R.id.shadow_view);
        studentLayout=(RelativeLayout)findViewById(R.id.campus_student_layout);
    }

    /**
     * Chooses the artwork source in priority order: a nonzero local resource id, then a cached
     * local file for the card URL, then the preview drawable when the URL is empty, otherwise a
     * network load. Only the cached-file path sets imageLoaded synchronously; the resource-id and
     * empty-URL paths do not set it at all.
     */
    private void setLocalImage(){
        try{
            int imageId=cardViewBean.getLocalImageId();
            if(imageId!=0){
                Glide.with(context).load(imageId).into(cardImage);
            }else{
                // The cache lookup is keyed by the remote URL and resolves to a local file path; a
                // null path falls through to the URL checks below.
                if (BitmapCache.hasLocalCache(context, cardViewBean.getCardImageUrl())){
                    String localImagePath=BitmapCache.getLocalPath(context,cardViewBean.getCardImageUrl());
                    if(localImagePath!=null){
                        LogC.info("CardItemView","[WhiteCard]setLocalImg has local image",false);
                        loadLocalCardImage(localImagePath);
                        return;
                    }
                }
                if(TextUtils.isEmpty(cardViewBean.getCardImageUrl())){
                    // Uses the requestOptions built by super.setData, so setData must have run
                    // first.
                    WalletImageRequest imageRequest=
                            new WalletImageRequest(false,
                                    "CampusCardView_setLocalImg_card_image",
                                    context,cardImage)
                                    .setResId(R.drawable.ps_campus_preview)
                                    .setRequestOptions(requestOptions);
                    WalletImageLoader.load(imageRequest);
                    LogC.info("CardItemView","[WhiteCard]setLocalImg url is empty",false);
                }else{
                    LogC.info("CardItemView","[WhiteCard]setLocalImg from url",false);
                    loadCardImageFromUrl();
                }
            }
        }catch(Resources.NotFoundException e){
            LogC.error("CardItemView","CardItemView Resources.NotFoundException",false);
        }
    }

    /**
     * Takes a local file path despite the parameter name. It serves the bitmap from the in-memory
     * LRU cache when present. Otherwise it decodes the whole file and caches the result under the
     * same path, so a repeat bind of the same card skips the disk read. Either way it sets
     * imageLoaded and reveals the student views; an OutOfMemoryError while decoding is logged and
     * leaves them as they were.
     */
    public final void loadLocalCardImage(String cardImageUrl){
        try{
            Bitmap bitPhoto=BitmapLruCacheForLocal.getInstance().getBitmapFromCache(cardImageUrl);
            if(bitPhoto==null){
                BitmapFactory.Options options=new BitmapFactory.Options();
                // false means the full bitmap is decoded, not just its dimensions, and no sampling
                // is applied.
                options.inJustDecodeBounds=false;
                Bitmap tempBitmap=BitmapFactory.decodeFile(cardImageUrl,options);
                cardImage.setImageDrawable(createBitmapDrawable(tempBitmap));
                BitmapLruCacheForLocal.getInstance().addBitmapToCache(tempBitmap,cardImageUrl);
                LogC.info("CardItemView","setLocalImg loadBitmap getBitmapFromCache is null and setImageBitmap",false);
            }else{
                cardImage.setImageDrawable(createBitmapDrawable(bitPhoto));
                LogC.info("CardItemView",
                        "setLocalImg loadBitmap getBitmapFromCache is not null and setImageBitmap",false);
            }
            imageLoaded=true;
            updateStudentView();
        }catch(Resources.NotFoundException e){
            LogC.error("CardItemView","CardItemView loadCardImgFromLocalCache Resources.NotFoundException",false);
        }catch(OutOfMemoryError e){
            LogC.error("CardItemView","CardItemView loadCardImgFromLocalCache Resources.OutOfMemoryError",false);
        }
    }

    /**
     * Replaces the defaultImage handed to setData with the campus preview drawable and uses it as
     * the placeholder, fallback and error image. The listener reveals the student views on both
     * success and failure, but only success sets imageLoaded.
     */
    public final void loadCardImageFromUrl(){
        try{
            defaultImage=new BitmapDrawable(context.getResources(),
                    BpDecodeUtil.decodeResource(context.getResources(),R.drawable.ps_campus_preview));
            RequestOptions options=new RequestOptions()
                    .placeholder(defaultImage)
                    .fallback(defaultImage)
                    .error(defaultImage);
            RequestListener<Drawable> listener=new RequestListener<Drawable>(){
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                        Object model,Target<Drawable> target,boolean isFirstResource){
                    LogC.info("CardItemView","[WhiteCard]loadCardImgFromUrl fail",false);
                    updateStudentView();
                    // Returning false lets Glide go on to place the error drawable into cardImage
                    // as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource,Object model,Target<Drawable> target,
                        DataSource dataSource,boolean isFirstResource){
                    LogC.info("CardItemView","[WhiteCard]loadCardImgFromUrl loadLocalImage success",false);
                    imageLoaded=true;
                    updateStudentView();
                    // false again, so Glide still sets the loaded drawable on the target.
                    return false;
                }
            };
            WalletImageRequest imageRequest=
                    new WalletImageRequest(
                            false,
                            "CampusCardView_loadCardImgFromUrl_card_image",
                            context,
                            cardImage)
                            .setUrl(cardViewBean.getCardImageUrl())
                            .setRequestOptions(options)
                            .setUseListener(true)
                            .setRequestListener(listener);

            WalletImageLoader.load(imageRequest);
            // Runs right after the load is queued, not in the callback; on later binds
            // setLocalImage checks this cache first through BitmapCache.hasLocalCache.
            BitmapCache.cacheImage(context, cardViewBean.getCardImageUrl());
        }catch(Resources.NotFoundException e){
            LogC.error("CardItemView","CardItemView loadCardImgFromUrl Resources.NotFoundException",false);
        }
    }

    /**
     * Anti-aliasing and bitmap filtering smooth the image when it is scaled to the view's bounds.
     */
    public final BitmapDrawable createBitmapDrawable(Bitmap tempBitmap){
        BitmapDrawable scaledDrawable=new BitmapDrawable(context.getResources(),tempBitmap);
        scaledDrawable.setAntiAlias(true);
        scaledDrawable.setFilterBitmap(true);
        return scaledDrawable;
    }

    /**
     * Called from Glide callbacks as well as from the local path, so each view is null-checked. It
     * only reveals views and never hides them, leaving setData to hide them at the start of a
     * bind.
     */
    public final void updateStudentView(){
        LogC.info("CardItemView","[WhiteCard]setLocalImg updateStudentView",false);
        if(nameView!=null){
            nameView.setVisibility(VISIBLE);
        }
        if(educationView!=null){
            educationView.setVisibility(VISIBLE);
        }
        if(numberView!=null){
            numberView.setVisibility(VISIBLE);
        }
        if(userPhotoView!=null){
            userPhotoView.setVisibility(VISIBLE);
        }
    }

    public void clearShadowPadding(){
        shadowView.setPadding(0,0,0,0);
    }

    /**
     * Stored only; setData applies it to the CardImage, so call this before setData.
     */
    public void setCornerSize(float cornerSize){
        this.cornerSize=cornerSize;
    }

    @Override
    public void setData(CardViewBean bean,Drawable drawable){
        super.setData(bean,drawable);
        // super.setData keeps the previous bean when given null, so this stops only when no bean
        // has ever been stored.
        if(cardViewBean==null){
            return;
        }

        // Reset before choosing a source so the check below reflects only this bind; the
        // asynchronous paths reveal the views later through updateStudentView.
        imageLoaded=false;
        setLocalImage();

        statusView.setText(cardViewBean.getCardStatus());

        // Example: a bean whose artwork is already in the local cache arrives here with
        // imageLoaded true and shows the student views at once. A network URL arrives here false,
        // so the views are hidden until the Glide listener shows them when the load ends.
        if (imageLoaded){
            nameView.setVisibility(VISIBLE);
            educationView.setVisibility(VISIBLE);
            numberView.setVisibility(VISIBLE);
            userPhotoView.setVisibility(VISIBLE);
        } else{
            nameView.setVisibility(GONE);
            educationView.setVisibility(GONE);
            numberView.setVisibility(GONE);
            userPhotoView.setVisibility(GONE);
        }

        // Passes the Base64 student photo, not a URL. A non-empty photo gives the student block a
        // 100dp right margin; an empty one removes it.
        adjustStudentLayout(cardViewBean.getStudentPhoto());

        try{
            if(!TextUtils.isEmpty(cardViewBean.getStudentPhoto())){
                // Uses NO_WRAP decoding. Malformed Base64 throws IllegalArgumentException, which
                // is caught below, and a decode that yields zero bytes leaves the previous photo
                // on the view.
                byte[] pictureData=Base64.decode(cardViewBean.getStudentPhoto(),Base64.NO_WRAP);
                if(0!=pictureData.length){
                    userPhotoView.setImageBitmap(BitmapFactory.decodeByteArray(pictureData,0,pictureData.length));
                }
            }else{
                // Clears the photo from a previous bind, since this view can be rebound with
                // another bean.
                userPhotoView.setImageDrawable(null);
            }
        }catch(IllegalArgumentException e){
            LogC.info("CardItemView","setViewValue IllegalArgumentException when Base64.decode",false);
        }catch(OutOfMemoryError e){
            LogC.info("CardItemView","setViewValue OutOfMemoryError when decodeByteArray",false);
        }

        // Only ever switches to black. When the theme does not call for it, the colors already on
        // the views are left unchanged, including black set by an earlier bind.
        if(ThemeUtil.shouldUseBlackText(context)){
            nameView.setTextColor(Color.BLACK);
            educationView.setTextColor(Color.BLACK);
            numberView.setTextColor(Color.BLACK);
        }

        LogC.info("CardItemView","----------------PassType:"+cardViewBean.getCardPassType(),false);
        // Fills the name, education and number texts according to the card's pass type.
        CampusUiUtil.setStudentInfo(cardViewBean.getCardPassType(),cardViewBean,nameView,educationView,numberView);

        if(!StringUtil.isEmpty(cardViewBean.getCardRightStatus(),true)){
            rightStatusView.setVisibility(VISIBLE);
            rightStatusView.setText(cardViewBean.getCardRightStatus());
        }else{
            rightStatusView.setVisibility(GONE);
        }

        // Campus cards never show the corner badge that super.setData may have made visible. The
        // default state is drawn by CardImage instead, using the same condition: a default card
        // with intelligent swipe off.
        angleDefaultImage.setVisibility(GONE);

        boolean shouldShownDefultOval =
                (cardViewBean.isDefault()) && (!IntelligentSwipeUtil.isIntelligentSwipeEnabled());

        if(cardImage instanceof CardImage){
            ((CardImage)cardImage).setCardStateBitmap(context,shouldShownDefultOval);
            ((CardImage)cardImage).setCornerSize(cornerSize);
        }
    }

    /**
     * The parameter receives the student photo string from setData, and only its emptiness
     * matters. studentLayout must carry LinearLayout params, otherwise the cast throws
     * ClassCastException.
     */
    public final void adjustStudentLayout(String cardImageUrl){
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)studentLayout.getLayoutParams();
        if(TextUtils.isEmpty(cardImageUrl)){
            params.setMargins(0,0,0,0);
        }else{
            params.setMargins(0,0,UiUtil.dp2px(context,100),0);
        }
        studentLayout.setLayoutParams(params);
    }
}
