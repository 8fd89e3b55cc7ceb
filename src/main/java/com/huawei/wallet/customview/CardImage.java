/*
 * Shows a card picture with rounded corners and draws overlays on it: a state badge in a top
 * corner and text lines taken from a CardBean. onDraw clips the canvas to a rounded rectangle,
 * lets the image view draw the picture, then drawCardLayers adds the badge and drawInnerInfo the
 * text. loadCardImage picks the picture source: a URL goes to Glide; otherwise a cached bitmap is
 * looked up by image key and size type, and on a miss the default card picture is shown at once
 * while LoadRunnable decodes the stored bitmap on a pool thread and posts it to a
 * CardImageRereshHandler bound to this view. The setScaleBy methods fix cardWidth and cardHeight
 * and register them with the cache under imageSizeType, so setImageSizeType must come before them.
 */
package com.huawei.wallet.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.base.WalletBaseImageView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.customview.util.BankCardDefaultImageUtil;
import com.huawei.wallet.customview.util.CardImageRereshHandler;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class CardImage extends WalletBaseImageView {
    public static final String logTag = "CardImage";

    /**
     * These reference sizes act only as ratios: setScaleByWidthNew and
     * setScaleByWidthForAdapterBigScreen multiply the width by 810/1312, setScaleByVertical takes
     * the width as height times 610/928, and setScaleByWidth takes the height as width times
     * 608/984.
     */
    public static final float referenceWidthNew = 810.0F;
    public static final float referenceHeightNew = 1312.0F;
    public static final float referenceWidthVertical = 610.0F;
    public static final float referenceHeightVertical = 928.0F;
    public static final float referenceWidthDefault = 984.0F;
    public static final float referenceHeightDefault = 608.0F;
    /**
     * Divisors of the view height: the title baseline sits at height/5.5, and the main message
     * line sits height/7.5 below it.
     */
    public static final float innerTitleTopRatio = 5.5f;
    public static final float innerMsgOffsetRatio = 7.5f;

    /**
     * Set as arg1 on the message LoadRunnable sends once it holds a bitmap.
     */
    public static final int loadDoneArg = 11;

    /**
     * Used both as the message what and as the code handed to the refresh handler.
     */
    public static final int loadRequestWhat = 10;

    /**
     * 卡片的状态角标
     */
    public Bitmap stateBitmap;

    /**
     * 绘制文字的画笔
     */
    public Paint paint;

    /**
     * 卡片数据
     */
    public CardBean cardBean;

    /**
     * 卡片圆角
     */
    public float cornerSize;

    /**
     * 图片剪切尺寸类型,宽*高
     */
    public String imageSizeType;

    /**
     * 是否需要显示卡号
     */
    public boolean showCardNum;

    /**
     * 图片剪切 宽度
     */
    public int cardWidth;

    /**
     * cardWidth and cardHeight start at 0 and are set by the setScaleBy methods; on a cache miss
     * the default picture is decoded at this size.
     */
    public int cardHeight;

    /**
     * Kept for the dp conversion in clipRoundRect and for the screen and orientation lookups.
     */
    public Context context;

    /**
     * 普通卡片默认图片
     */
    public static int defaultCardImageRes = R.drawable.bank_card_default_pic;

    public CardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageSizeType = "";
        this.showCardNum = false;
        this.paint = new Paint();
        this.cardWidth = 0;
        this.cardHeight = 0;
        this.context = context;
    }

    /**
     * 设置卡片默认图
     */
    public static void setCardDefaultImage(int imageRes) {
        // The default picture is static, so this changes it for every CardImage on its next load.
        defaultCardImageRes = imageRes;
    }

    /**
     * 将画布裁剪为圆角矩形
     *
     * @param canvas 画布
     * @param width 宽度
     * @param height 高度
     */
    public final void clipRoundRect(Canvas canvas, int width, int height) {
        // cornerSize is in dp and is converted to pixels for both corner radii; the clip then
        // applies to everything drawn afterward on this canvas.
        Path path = new Path();
        RectF f = new RectF(0, 0, width, height);
        path.addRoundRect(f, UiUtil.dipToPx(context, cornerSize),
            UiUtil.dipToPx(context,
                cornerSize),
            Path.Direction.CW);
        canvas.clipPath(path);
    }

    /**
     * 卡片内容描绘
     */
    public final void drawInnerInfo(Canvas canvas) {
        if (cardBean == null) {
            return;
        }
        // 设置画笔
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // 设置主题字体
        int textSize = getWidth() / 16;
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // 设置主题开始的 X Y 坐标
        int bottomInnerPadding = getWidth() / 7;
        // For a 240 px tall card the baselines come out at 43 for the title, 43+32=75 for the main
        // message and 75+26=101 for the small messages.
        int topInnerPadding = (int) (getHeight() / innerTitleTopRatio);

        // 主标题 title
        CardTextInfo titleTextInfo = cardBean.getInnerMainTitle();
        if (titleTextInfo != null && titleTextInfo.getContent() != null) {
            // 文字长度过长缩减字体
            if (!TextUtils.isEmpty(titleTextInfo.getContent())) {
                float textLength = paint.measureText(titleTextInfo.getContent());
                // The title may span at most 16/25 of the width; each pass raises the divisor by
                // one, e.g. on a 400 px card the size goes 25, 23, 22 and so on until it fits. The
                // loop ends at the latest when integer division drives the size to 0.
                float maxLength = 16f * getWidth() / 25f;
                int divisor = 16;
                while (textLength > maxLength) {
                    textSize = getWidth() / (++divisor);
                    paint.setTextSize(textSize);
                    textLength = paint.measureText(titleTextInfo.getContent());
                }
            }
            // 设置颜色
            paint.setColor(titleTextInfo.getTextColor());
            // 写文字
            canvas.drawText(titleTextInfo.getContent() + "", bottomInnerPadding, topInnerPadding, paint);
        }

        // 设置副主题字体和主标题的offset
        textSize = getWidth() / 19;
        // The main message goes back to width/19 whatever the title shrank to, and its baseline
        // moves down by height/7.5.
        paint.setTextSize(textSize);
        topInnerPadding += getHeight() / innerMsgOffsetRatio;
        // 副标题 Main Msg
        CardTextInfo mainMsg = cardBean.getInnerMainMsg();
        if (mainMsg != null && mainMsg.getContent() != null) {
            paint.setColor(mainMsg.getTextColor());
            canvas.drawText(mainMsg.getContent() + "", bottomInnerPadding, topInnerPadding, paint);
        }

        // 设置卡片类型字体
        textSize = getWidth() / 18;
        paint.setTextSize(textSize);
        int cardTypeTop = getHeight() / 5;
        CardTextInfo cardTypeTextInfo = cardBean.getCardTypeInfo();
        // 卡片右上角类型
        if (cardTypeTextInfo != null && AccountComonUtil.shouldShowCardType()) {
            // The card type is drawn near the right edge, at 4/5 of the width and 1/5 of the
            // height, and only when the account-level check allows it.
            paint.setColor(cardTypeTextInfo.getTextColor());
            canvas.drawText(cardTypeTextInfo.getContent() + "", getWidth() - getWidth() / 5, cardTypeTop,
                paint);
        }

        // 设置小信息字体
        textSize = getWidth() / 19;
        paint.setTextSize(textSize);
        // The small messages switch to the regular typeface; the next draw sets the medium one
        // again at the top of this method.
        paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // 副标题offset
        int textSizeHeightRatio = 9;
        topInnerPadding += getHeight() / textSizeHeightRatio;
        // 小Message信息介绍1
        CardTextInfo miniMsgOne = cardBean.getInnerMiniMsg1();
        CardTextInfo miniMsgTwo = cardBean.getInnerMiniMsg2();
        // offset holds the first small message's width so the second starts right after it; it
        // stays 0 when the first is empty, and the second then starts at the left inset.
        int offset = 0;
        try {
            if (miniMsgOne != null) {
                if (!TextUtils.isEmpty(miniMsgOne.getContent())) {
                    paint.setColor(miniMsgOne.getTextColor());
                    // 画第一个文字标签
                    String firstContent = miniMsgOne.getContent();
                    canvas.drawText(firstContent, bottomInnerPadding, topInnerPadding, paint);
                    // measureTextWidth uses tight glyph bounds, not the advance width, and the
                    // second text starts with its own leading space.
                    offset = measureTextWidth(paint, firstContent);
                }
            }

            if (miniMsgTwo != null) {
                if (!TextUtils.isEmpty(miniMsgTwo.getContent())) {
                    paint.setColor(miniMsgTwo.getTextColor());
                    canvas.drawText(" " + miniMsgTwo.getContent(),
                        bottomInnerPadding + offset, topInnerPadding, paint);
                }
            }
        } catch (RuntimeException e) {
            // A failure in either small-message draw is logged and the remaining drawing is
            // skipped; whatever was already drawn stays on the canvas.
            LogC.warn(logTag, "drawInnerInfo drawText RuntimeException ", false);
        } catch (Exception e) {
            LogC.warn(logTag, "drawInnerInfo drawText Exception ", false);
        }
    }

    /**
     * 批量描绘图层信息包括文字和图片
     */
    public final void drawCardLayers(Canvas canvas) {
        int startX;
        int startY;
        // 描绘角标
        if (stateBitmap != null) {
            // 角标的坐标位置,默认为从右侧开始描绘
            startX = UiUtil.isRtlLayout() ? 0 : getWidth() - stateBitmap.getWidth();
            startY = 0;
            canvas.drawBitmap(stateBitmap, startX, startY, null);
        }
        // Text is drawn after the badge, so it lands on top wherever the two overlap.
        drawInnerInfo(canvas);
    }

    /**
     * 计算文本宽度
     */
    public final int measureTextWidth(Paint paint, String str) {
        int width;
        Rect rect = new Rect();
        // For an empty string the bounds are empty and the width is 0.
        paint.getTextBounds(str, 0, str.length(), rect);
        width = rect.width();
        return width;
    }

    /**
     * 判断服务国家是否为中国
     */
    public final boolean isDomesticCountry() {
        // The account's service country is tried first and a second lookup only when it is empty;
        // only "CN" counts as domestic, and an empty result from both is treated as not domestic.
        String svrCountry = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(svrCountry)) {
            LogC.warn(logTag, "AccountManager svrCountry  is null ", false);
            svrCountry = FetchCountryCodeHelp.getCountryCodeFromGrs();
        }

        if (TextUtils.isEmpty(svrCountry)) {
            LogC.warn(logTag, "getCountryCodeFromRom svrCountry  is null ", false);
            return false;
        }

        if ("CN".equals(svrCountry)) {
            LogC.info(logTag, "CodeStandardUtil is Internal ", false);
            return true;
        }

        return false;
    }

    /**
     * 加载指定图片
     */
    public void showResourceImage(Context context, int resourceId, boolean isExternal) {
        // The badge is chosen before the resource is set, so both are in place for the next
        // redraw.
        setCardStateBitmap(context, isExternal);
        setImageResource(resourceId);
    }

    /**
     * 设置Image
     */
    public void loadCardImage(Context context, String imageBody, String imgUrl, boolean isExternal) {
        setCardStateBitmap(context, isExternal);
        // A non-empty URL takes priority, and the image key is then ignored.
        if (!TextUtils.isEmpty(imgUrl)) {
            // 如果有imageUrl优先使用Glide
            loadGlideImage(context, imgUrl, this);
            return;
        }
        // The cache lookup combines the image key with the size type set earlier.
        Bitmap cardBitmap = BitmapLruCacheForLocal.getInstance().getBitmapFromCacheWithType(imageBody,
            imageSizeType);
        if (cardBitmap == null) {
            Resources res = context.getResources();
            // On a miss the default picture, decoded at the card size, is shown at once so the
            // view has a picture while the stored image loads.
            Bitmap origBitmap = BpDecodeUtil.decodeResourceWithSize(res, defaultCardImageRes, cardWidth, cardHeight);
            if (showCardNum) {
                origBitmap = BankCardDefaultImageUtil.addCardNumberWatermark(origBitmap, cardBean);
            }
            setImageBitmap(origBitmap);

            // The handler holds this view and receives the decoded bitmap from LoadRunnable;
            // nothing is posted if the decode fails, so the default picture stays.
            CardImageRereshHandler handler = new CardImageRereshHandler(this, loadRequestWhat);
            // The runnable captures the current cardBean, showCardNum and imageSizeType at this
            // moment, so later setter calls don't affect this load.
            ThreadPoolFactory.executeByType(10010, logTag, "loadBitmap",
                new LoadRunnable(handler, imageBody, cardBean, showCardNum, imageSizeType));
        } else {
            if (showCardNum) {
                // The card-number watermark is applied at display time whenever showCardNum is
                // set, on cache hits as well as on misses.
                cardBitmap = BankCardDefaultImageUtil.addCardNumberWatermark(cardBitmap, cardBean);
                setImageBitmap(cardBitmap);
            } else {
                setImageBitmap(cardBitmap);
            }
        }
    }

    /**
     * 设置本地Cache -- Type
     */
    public void loadLocalCardImage(Context context, String imageBody, boolean isExternal) {
        loadCardImage(context, imageBody, null, isExternal);
    }

    /**
     * 加载远程图片
     */
    public final void loadGlideImage(Context context, String url, CardImage cardImageView) {
        // Activity已销毁时不加载图片
        if (context instanceof Activity) {
            // A destroyed activity ends the load early with a log line and leaves the current
            // image in place.
            if (((Activity) context).isDestroyed()) {
                LogC.warn(logTag, "initCardImage mActivity.isDestroyed ", false);
                return;
            }
        }

        String replaceUrl = WalletGlideImageLoader.replaceUrl(url);

        try {
            // Glide loads the rewritten URL into this view; any exception is logged and swallowed,
            // so the current image stays.
            Glide.with(context).load(replaceUrl).into(this);
        } catch (IllegalArgumentException e) {
            LogC.warn(logTag, "initCardImage IllegalArgumentException ", false);
        } catch (Exception e) {
            LogC.warn(logTag, "initCardImage Exception ", false);
        }
    }

    public void loadRemoteCardImage(Context context, String imgUrl, boolean isExternal) {
        loadCardImage(context, null, imgUrl, isExternal);
    }

    // Other names callers use for the loaders above.
    public void newLoadBitmap(Context context, String imgUrl, boolean isExternal) {
        loadRemoteCardImage(context, imgUrl, isExternal);
    }

    public void loadImage(Context context, String imgUrl, boolean isExternal) {
        loadRemoteCardImage(context, imgUrl, isExternal);
    }

    public void loadBitmap(Context context, int resourceId, boolean isExternal) {
        showResourceImage(context, resourceId, isExternal);
    }

    public void loadBitmap(Context context, String imageBody, boolean isExternal) {
        loadLocalCardImage(context, imageBody, isExternal);
    }

    public void loadBitmap(Context context, String imageBody, String imgUrl, boolean isExternal) {
        loadCardImage(context, imageBody, imgUrl, isExternal);
    }

    public void displayImage(Context context, String imageBody, String imgUrl, boolean isExternal) {
        loadCardImage(context, imageBody, imgUrl, isExternal);
    }

    /**
     * 重绘
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Clipping comes first so the picture and the overlays are all cut to the rounded corners;
        // the overlays follow super.onDraw so they sit on top of the picture.
        clipRoundRect(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        drawCardLayers(canvas);
    }

    /**
     * 设置卡片数据，需要时将图片置灰
     */
    public void setCardBean(CardBean cardBean) {
        // cardBean must not be null here, since its grayscale flag is read at once; drawInnerInfo
        // reads the stored bean on each draw.
        this.cardBean = cardBean;

        if (cardBean.getShouldRemoveColor()) {
            ImageUtil.setGrayscale(this);
        }
    }

    /**
     * 设置卡片的State图
     */
    public void setCardStateBitmap(Context context, boolean isExternal) {
        // 是否已经是锁屏刷卡场景
        boolean isOffScreenSwipe = OffScreenConvenientCardUtil.getInstance().getOffScreen();
        // A badge appears only for external cards while intelligent swipe is off and outside the
        // off-screen swipe case; in every other case any earlier badge is cleared.
        if (isExternal && !IntelligentSwipeUtil.isEnabled() && !isOffScreenSwipe) {
            // Non-domestic accounts get the overseas badge, domestic ones the default badge.
            if (!isDomesticCountry()) {
                int offshoreIdbg = R.drawable.ic_overseas_default_angel;
                stateBitmap = BpDecodeUtil.decodeResource(context.getResources(), offshoreIdbg);
            } else {
                stateBitmap = BpDecodeUtil.decodeResource(context.getResources(), R.drawable.img_angle_default_detail);
            }
        } else {
            stateBitmap = null;
        }
    }

    /**
     * 设置图片圆角大小
     */
    public void setCornerSize(float size) {
        cornerSize = size;
    }

    /**
     * 设置imageSizeType
     */
    public void setImageSizeType(String imageSizeType) {
        this.imageSizeType = imageSizeType;
    }

    /**
     * 设置缩放 -- 通过高度
     */
    public void setScaleByVertical(int baseHeight) {
        // The height comes from dp and the width follows the 610:928 ratio, e.g. a 928 px height
        // gives a 610 px width; both go into the layout params, which must already exist.
        cardHeight = UiUtil.dipToPx(getContext(), baseHeight);
        cardWidth = (int) (cardHeight * referenceWidthVertical / referenceHeightVertical);
        getLayoutParams().height = cardHeight;
        getLayoutParams().width = cardWidth;

        BitmapLruCacheForLocal.getInstance().putImageSize(imageSizeType, cardWidth, cardHeight);
    }

    /**
     * 设置缩放 -- 通过宽度
     */
    public void setScaleByWidth(int baseWidth) {
        cardWidth = UiUtil.dipToPx(getContext(), baseWidth);
        // Only the height is written to the layout params; e.g. a 984 px width gives a 608 px
        // height.
        cardHeight = (int) (cardWidth * referenceHeightDefault / referenceWidthDefault);
        getLayoutParams().height = cardHeight;
        BitmapLruCacheForLocal.getInstance().putImageSize(imageSizeType, cardWidth, cardHeight);
    }

    /**
     * 设置缩放 -- 通过宽度，竖屏时按屏幕宽度的一半计算
     */
    public void setScaleByWidthForAdapterBigScreen(int baseWidth) {
        // In landscape the width comes from dp; otherwise it is half of the screen width minus the
        // margin dimension, e.g. (1080-48)/2 = 516 px, which gives a height of 516*810/1312 = 318
        // px.
        if (UiUtil.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            cardWidth = UiUtil.dipToPx(getContext(), baseWidth);
        } else {
            cardWidth = (ScreenUtil.getScreenWidth(context)
                - context.getResources().getDimensionPixelOffset(
                R.dimen.commen_margin_16dp)) / 2;
        }
        cardHeight = (int) (cardWidth * referenceWidthNew / referenceHeightNew);
        getLayoutParams().height = cardHeight;
        BitmapLruCacheForLocal.getInstance().putImageSize(imageSizeType, cardWidth, cardHeight);
    }

    /**
     * 根据参考比例设置缩放尺寸
     */
    public void setScaleByWidthNew(int baseWidth) {
        cardWidth = UiUtil.dipToPx(getContext(), baseWidth);
        // The height is the width times 810/1312, truncated; e.g. a 1312 px width gives 810 px.
        cardHeight = (int) (cardWidth * referenceWidthNew / referenceHeightNew);
        getLayoutParams().height = cardHeight;
        // The size is registered under the current imageSizeType only, so a type set afterward has
        // no size recorded from this call.
        BitmapLruCacheForLocal.getInstance().putImageSize(imageSizeType, cardWidth, cardHeight);
    }

    /**
     * 设置显示卡号
     */
    public void setShowCardNum(boolean shouldShow) {
        // Read on each load, so it affects only loads started after this call.
        showCardNum = shouldShow;
    }

    /**
     * 后台加载Bitmap Runnable
     */
    public static class LoadRunnable implements WalletRunnable {
        public Handler handler;

        public String imageKey;

        public CardBean cardBean;

        public boolean showCardNum;

        public String imageSizeType;

        /**
         * @param handler 接收加载结果的handler
         * @param key 图片key
         * @param cardBean 卡片数据
         * @param showCardNum 是否显示卡号
         * @param imageSizeType 图片尺寸类型
         */
        public LoadRunnable(Handler handler, String key, CardBean cardBean,
            boolean showCardNum, String imageSizeType) {
            this.imageKey = key;
            this.handler = handler;
            this.cardBean = cardBean;
            this.showCardNum = showCardNum;
            this.imageSizeType = imageSizeType;
        }

        @Override
        public void run() {
            // Runs on a pool thread and decodes the stored bitmap for this key and size type.
            Bitmap bitmap = BitmapLruCacheForLocal.getInstance().decodeBitmapFromSDCard(imageKey,
                imageSizeType);
            Message msg = Message.obtain(handler, loadRequestWhat);

            // After a failed decode nothing is sent, so the view keeps the default picture.
            if (bitmap == null) {
                return;
            } else {
                if (showCardNum) {
                    // The watermark is added here, off the main thread, before the bitmap is
                    // handed over.
                    bitmap = BankCardDefaultImageUtil.addCardNumberWatermark(bitmap, cardBean);
                }

                msg.arg1 = loadDoneArg;
                msg.obj = bitmap;
                // sendToTarget delivers arg1 and the bitmap to the handler on its own thread.
                msg.sendToTarget();
            }
        }
    }
}
