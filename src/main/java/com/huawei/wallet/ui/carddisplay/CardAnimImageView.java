/*
 * Draws a card face as an ImageView. The constructors and loadCardViewDataInThread choose how to
 * load the picture from an integer card type and a load level: a local file, an LRU cache, a
 * remote URL through WalletImageLoader, or a bundled default drawable. onDraw then clips rounded
 * corners, draws the image, and paints overlays on top: access-card titles, card number, ride-code
 * logo and name, sub text, an in/out status badge, a card-info band and an optional dark overlay.
 * Loader calls are posted to the UI thread, and one local decode runs on a thread pool. The fields
 * set by constructors and setters are read later by the draw methods. onLayout must run before
 * onDraw, because it creates clipPath and clipRect. The status and ride-code paints exist only
 * after initPaint runs for types 2 and 9. The nested handler puts a Bitmap, delivered in a message
 * whose what is 10, onto a weakly held view.
 */
package com.huawei.wallet.ui.carddisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.base.utils.CarKeyConstantUtil;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.CardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CheckBitmapCorruptUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapCache;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class CardAnimImageView extends ImageView {
    public static final String SANS_MEDIUM_FONT = "sans-serif-medium";

    public static final String HW_CHINESE_MEDIUM_FONT = "HwChinese-mediu";

    /**
     * Alpha of 102 out of 255 (40%), used both for the status badge background and for the
     * full-card dark overlay drawn when showShadow is set.
     */
    public static final int OVERLAY_ALPHA = 102;

    /**
     * Alpha of 76 out of 255 for the black fill behind the card-info text band built in
     * drawCardInfo.
     */
    public static final int SHADOW_ALPHA = 76;

    public static final String TAG = "CardAnimImageView";

    public static final int SHADOW_RADIUS = 10;

    /**
     * Fraction of the canvas height used as both the x and y offset of the access-card icon in
     * drawAccessCard and drawAcPassCard; for a 600 px tall card that is 57 px.
     */
    public static final float LOGO_SCALE_RATIO = 0.095f;

    /**
     * Fraction of the canvas height passed to getSubTitleY as the starting offset of the second
     * text line on access cards.
     */
    public static final float SUBTITLE_RATIO = 0.17f;

    /**
     * Fraction of the canvas height at which the access-card title line starts, before half the
     * title text size is added.
     */
    public static final float TITLE_RATIO = 0.125f;

    public static final float SCALE_HALF_X = 0.5f;

    public static final float SCALE_HALF_Y = 0.5f;

    public static final int ICON_SIZE = 32;

    /**
     * Upper bound, exclusive, for cardTypeString in drawAccessCard, so only values 0, 1 and 2 take
     * the legacy title position.
     */
    public static final int MIN_STYLE_TYPE = 3;

    public static final int MAX_STYLE_VALUE = 92;

    /**
     * Alpha of 153 out of 255 (60%); the loadLevel access constructor applies the same literal
     * value to cardTypePaint.
     */
    public static final int SECONDARY_TEXT_ALPHA = 153;

    /**
     * Holds the same text that the code compares against bankIssuerId in several places to pick
     * out the issuer with a fixed remote image and no title.
     */
    public static final String ALL_POWERFUL_CARD_ID = "card_allpowerful";

    /**
     * Relative path that emptyBitmap and emptyBitmapWithCache append to the content-center base
     * URL, which they read again on each call.
     */
    public static String EID_SWIPE_IMAGE_PATH = "/WalletBase/cloudRes/img_eid_swipe.webp";

    /**
     * Built once when the class loads, from the content-center URL as it is at that moment, and
     * used when an issuer-matched type 6 card has no local image path.
     */
    public static String ONE_CARD_IMAGE_URL = CfgUrlUtil.getContentCenterUrl() + "/AccessCard/cloudRes/img_access_onecard.webp";

    /**
     * X position of the access-card titles, recomputed at each draw in drawCardContent from the
     * view width and the two width proportions.
     */
    public float titleX;

    /**
     * Text for the status badge; drawTransInOutStatus skips it when it is blank or is two em
     * dashes separated by a space.
     */
    public String transInOutStatus;

    /**
     * Background bounds of the status badge, reset on each draw that shows the badge and exposed
     * through getTransInOutStatusRectF; it stays null until initPaint runs for type 2.
     */
    public RectF transInOutStatusRect;

    /**
     * Created once in onLayout and reset on every clipRoundCorner call, so one Path object is
     * reused across frames.
     */
    public Path clipPath;

    public RectF clipRect;

    public Paint statusBgPaint;

    public TextPaint statusTextPaint;

    public float statusMarginStart;

    public float statusMarginVertical;

    public int statusPaddingHorizontal;

    public int statusPaddingVertical;

    public TextPaint textPaint;

    public Path roundPath;

    public Paint shadowPaint;

    public int viewWidth;

    public int viewHeight;

    /**
     * Optional badge drawn at the top-right in drawCardContent; setting it does not invalidate, so
     * the caller must trigger a redraw.
     */
    public Bitmap cardStateBitmap;

    public Bitmap cardIconBitmap;

    /**
     * The only bitmap this view allocates for itself (from loadLocalBitmap); onDetachedFromWindow
     * recycles it when recycleOnDetached is true.
     */
    public Bitmap recycledBitmap;

    public Bitmap rideCodeBitmap;

    /**
     * Obtained once per view, the first time a local GIF exists, and kept for later loads; a null
     * value makes loadLocalTrafficGif load the GIF without the logo transformation.
     */
    public TrafficGifLogoProvider trafficGifLogoProvider;

    public TrafficGifIconTransformation trafficGifIconTransformation;

    /**
     * Created by initPaint for type 9; drawRideCode rebuilds its scale and translation on each
     * frame.
     */
    public Matrix rideMatrix;

    public String cardInfoString;

    public String accessCardString;

    /**
     * An integer despite its name; values 0 to 2 with a null cardTypeTag select the legacy
     * access-card icon, spacing and title layout.
     */
    public int cardTypeString = 0;

    /**
     * Parsed as an integer at each use, with default 0 (or -1 in one constructor). The value
     * ranges 3 to 8, 3 to 14 and 15 or more select different icons, colors and layouts.
     */
    public String cardTypeTag = null;

    /**
     * When true, drawCardContent ends by filling the canvas with black at OVERLAY_ALPHA; the card
     * info text drawn afterwards in onDraw stays undimmed.
     */
    public boolean showShadow = false;

    /**
     * Together with mWidthProp, sets titleX as a fraction of the view width; both come from
     * integer resources in initAccessSpace and stay 0 otherwise.
     */
    public int mWidthLeftProp = 0;

    public int mWidthProp = 0;

    /**
     * Copied from UniCardInfo only on the type 1, 9 and 36 paths; -1 means no status was supplied.
     */
    public int cardStatus = -1;

    /**
     * Fifteen icons indexed by loadAccessCardBitmap. Indices 0 to 2 come from cardTypeString, 3 to
     * 14 directly from a tag of 3 to 14, and a personalized tag of 3 to 8 adds 6, so it reaches
     * indices 9 to 14.
     */
    public int[] accessIconIds = new int[] {
        R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img, R.drawable.accesss_edit_select_big1,
        R.drawable.accesss_edit_select_big2, R.drawable.accesss_edit_select_big3, R.drawable.accesss_edit_select_big4, R.drawable.accesss_edit_select_big5,
        R.drawable.accesss_edit_select_big6, R.drawable.accesss_edit_new_big1, R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3,
        R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6
    };

    /**
     * Six logos indexed by tag minus 3, so tags 3 to 8 map to indices 0 to 5 when the personalized
     * style applies.
     */
    public int[] accessLogoIds = new int[] {
        R.drawable.brand_logo_personalized_accesscard1, R.drawable.brand_logo_personalized_accesscard2, R.drawable.brand_logo_accesscard,
        R.drawable.brand_logo_personalized_accesscard4, R.drawable.brand_logo_personalized_accesscard5, R.drawable.brand_logo_personalized_accesscard6
    };

    /**
     * Six color resources indexed by tag minus 3, used for both the name paint and the type paint
     * when the personalized style is active.
     */
    public int[] cardNameColors = new int[] {
        R.color.card_name_color1, R.color.card_name_color2, R.color.card_name_color3,
        R.color.card_name_color4, R.color.card_name_color5, R.color.card_name_color6
    };

    /**
     * Set by the access constructors for a type 4 card that has a picture URL and an issuer other
     * than key_parkcard. It routes drawCardContent to drawAcPassCard instead of drawAccessCard.
     */
    public boolean parkingCard = false;

    /**
     * Passed as the first argument of the loader request in loadBitmapWithCacheFlag, read when the
     * posted load runs, so setUseCache must be called before that load.
     */
    public boolean useCache = false;

    /**
     * Volatile because it is written during construction and read in a lambda posted to the UI
     * thread; it is set when the card info type is 40.
     */
    public volatile boolean epidemicCard = false;

    /**
     * Lets an owner that shares the view's bitmap turn off recycling on detach.
     */
    public boolean recycleOnDetached = true;

    public Context context;

    /**
     * Integer card type that drives loading and drawing. drawRideCode needs 9,
     * drawTransInOutStatus needs 2, and loadImageWithUrl reads it for placeholder options.
     */
    public int cardGroup;

    public float numberTextSize;

    /**
     * Left inset of the card number and card info text; constructors and initAccessSpace fill it
     * from different dimension resources, and it stays 0 when none applies.
     */
    public float leftSpace;

    public float bottomSpace;

    /**
     * Corner radius for clipRoundCorner; 0 gives square corners through addRoundRect, or a path
     * with no curvature in the smooth-corner branch.
     */
    public int roundCornerRadius;

    public String cardDescription;

    public String bankIssuerId;

    public String aid;

    public String cardImageUrl;

    public String cardPictureUrl;

    public String cardNumber;

    public Paint numberPaint;

    public Paint cardTypePaint;

    public String cardProductId;

    /**
     * Drawn right-aligned near the top only when subPaint exists, which requires non-empty text
     * and a card type other than 11.
     */
    public String subText;

    public Paint subPaint;

    /**
     * Set from the card info name, but drawRideCode overwrites it on each draw with the first
     * entry of the ride_name string array.
     */
    public String rideName;

    /**
     * Inflation constructor; it sets no card fields, paints or dimensions, so only code paths that
     * check for null or zero values work until other setup runs.
     */
    public CardAnimImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Stores only the group and the text spacing dimensions, without loading an image or creating
     * paints; loadCardViewDataInThread is the call that later fills in the picture and initPaint.
     */
    public CardAnimImageView(Context context, int cardGroup) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardGroup = cardGroup;
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.leftSpace = context.getResources().getDimension(R.dimen.card_num_left_space);
        this.bottomSpace = context.getResources().getDimension(R.dimen.card_num_bottom_space);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
    }

    /**
     * Loads the image before the remaining fields are set, so loadBitmap sees a null aid and a
     * null cardProductId during this call.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, int cardType, String fontColor) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        loadBitmap(context, this, cardImageUrl, cardType, null);
        this.cardNumber = cardNumber;
        this.cardImageUrl = cardImageUrl;
        this.cardPictureUrl = null;
        this.cardGroup = cardType;
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.leftSpace = context.getResources().getDimension(R.dimen.card_num_left_space);
        this.bottomSpace = context.getResources().getDimension(R.dimen.card_num_bottom_space);
        this.bottomSpace = context.getResources().getDimension(R.dimen.card_num_bottom_space);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG; the parsed font color applies to the card number
        // text.
        this.numberPaint = new Paint(1);
        this.numberPaint.setTextSize(this.numberTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        this.numberPaint.setColor(fontColorValue);
    }

    /**
     * Delegates with an empty sub text, so no sub-text paint is created.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, int cardType, String fontColor, String productId) {
        this(context, cardNumber, cardImageUrl, cardType, fontColor, productId, "");
    }

    /**
     * Sets cardProductId before loading because the fallback paths read it through
     * getEmptyDefaultImage and getBankCardDefaultResId to choose the default bank image.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, int cardType, String fontColor, String productId, String subText) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardProductId = productId;
        loadBitmap(context, this, cardImageUrl, cardType, null);
        this.cardNumber = cardNumber;
        this.cardImageUrl = cardImageUrl;
        this.cardPictureUrl = null;
        this.cardGroup = cardType;
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.leftSpace = context.getResources().getDimension(R.dimen.card_num_left_space);
        this.bottomSpace = context.getResources().getDimension(R.dimen.card_num_bottom_space);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        this.numberPaint = new Paint(1);
        this.numberPaint.setTextSize(this.numberTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        this.numberPaint.setColor(fontColorValue);
        // Sub text is kept only when it is non-empty and the card type is not 11; otherwise
        // subPaint stays null and drawSubText draws nothing.
        if (!TextUtils.isEmpty(subText) && 11 != cardType) {
            this.subText = subText;
            this.subPaint = new Paint(1);
            this.subPaint.setTextSize(this.numberTextSize);
            this.subPaint.setColor(fontColorValue);
        }
    }

    /**
     * Delegates with an empty sub text to the nine-argument constructor without a load level.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, String pictureUrl, int cardType, String fontColor, String productId, UniCardInfo cardInfo) {
        this(context, cardNumber, cardImageUrl, pictureUrl, cardType, fontColor, productId, "", cardInfo);
    }

    /**
     * Delegates with an empty sub text to the constructor that takes a load level.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, String pictureUrl, int cardType, String fontColor, String productId, UniCardInfo cardInfo, int loadLevel) {
        this(context, cardNumber, cardImageUrl, pictureUrl, cardType, fontColor, productId, "", cardInfo, loadLevel);
    }

    /**
     * Stores the URLs, group and product id first because the loaders chosen below read these
     * fields on the UI thread.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, String pictureUrl, int cardType, String fontColor, String productId, String subText, UniCardInfo cardInfo) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardProductId = productId;
        this.cardPictureUrl = pictureUrl;
        this.cardImageUrl = cardImageUrl;
        this.cardGroup = cardType;
        // A type 2 card whose path ends in gif gets the logo-overlay GIF loader. Types 1, 9 and 36
        // go through loadBitmap and also record the card status, and every other type goes through
        // showBitmap.
        if (cardType == 2 && isGifFile(cardImageUrl)) {
            loadTrafficGifCardWithLogo(context, this, cardImageUrl, cardInfo, pictureUrl);
        } else if (cardType != 1 && cardType != 9 && cardType != 36) {
            showBitmap(context, cardImageUrl, pictureUrl, cardType, cardInfo);
        } else {
            loadBitmap(context, this, cardImageUrl, cardType, pictureUrl);
            if (cardInfo != null) {
                this.cardStatus = cardInfo.getCardStatus();
            }
        }
        this.cardNumber = cardNumber;
        if (cardInfo != null) {
            this.rideName = cardInfo.getName();
        }
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        // This constructor uses the corner-radius dimension as the left inset and a 16dp margin as
        // the bottom inset, unlike the other number-drawing constructors.
        this.leftSpace = context.getResources().getDimension(R.dimen.card_round_corner_radius_24);
        this.bottomSpace = context.getResources().getDimension(R.dimen.common_margin_16dp);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        this.numberPaint = new Paint(1);
        this.numberPaint.setFilterBitmap(true);
        this.numberPaint.setTextSize(this.numberTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        this.numberPaint.setColor(fontColorValue);
        Typeface typefaceMedium = Typeface.create("sans-serif-medium", 0);
        this.numberPaint.setTypeface(typefaceMedium);
        int color = this.context.getResources().getColor(R.color.divider_liner_color_ticket);
        int shadowOffsetY = UiUtil.convertDpToPx(this.context, 1.0f);
        // The shadow has a 10 px blur, no x offset and a 1dp y offset, in the divider color,
        // behind each number glyph.
        this.numberPaint.setShadowLayer(10.0f, 0.0f, shadowOffsetY, color);
        if (!TextUtils.isEmpty(subText) && 11 != cardType) {
            this.subText = subText;
            this.subPaint = new Paint(1);
            this.subPaint.setTextSize(this.numberTextSize);
            this.subPaint.setColor(fontColorValue);
        }
        // Runs after numberPaint exists, so for type 9 initPaint keeps this paint but overrides
        // its color and typeface.
        initPaint(cardType);
    }

    /**
     * Same as the nine-argument form, but a loadLevel below 3 selects the cached loaders. Type 36
     * goes to setPromoCardInfo, and types 1 and 9 mark the epidemic flag when the card info type
     * is 40.
     */
    public CardAnimImageView(Context context, String cardNumber, String cardImageUrl, String pictureUrl, int cardType, String fontColor, String productId, String subText, UniCardInfo cardInfo, int loadLevel) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardProductId = productId;
        this.cardPictureUrl = pictureUrl;
        this.cardImageUrl = cardImageUrl;
        this.cardGroup = cardType;
        if (cardType == 2 && isGifFile(cardImageUrl)) {
            loadTrafficGifCardWithLogo(context, this, cardImageUrl, cardInfo, pictureUrl);
        } else if (cardType == 36) {
            setPromoCardInfo(cardInfo);
        } else if (cardType != 1 && cardType != 9) {
            if (loadLevel < 3) {
                showBitmapWithCache(context, cardImageUrl, pictureUrl, cardType, cardInfo);
            } else {
                showBitmap(context, cardImageUrl, pictureUrl, cardType, cardInfo);
            }
        } else {
            // The epidemic flag is set here, before any loader is posted, although only the
            // setPromoCardInfo path reads it to pick a placeholder.
            if (cardInfo != null && cardInfo.getType() == 40) {
                this.epidemicCard = true;
            }
            if (loadLevel < 3) {
                loadBitmapWithCache(context, this, cardImageUrl, cardType, pictureUrl);
            } else {
                loadBitmap(context, this, cardImageUrl, cardType, pictureUrl);
            }
            if (cardInfo != null) {
                this.cardStatus = cardInfo.getCardStatus();
            }
        }
        this.cardNumber = cardNumber;
        if (cardInfo != null) {
            this.rideName = cardInfo.getName();
        }
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.leftSpace = context.getResources().getDimension(R.dimen.card_num_left_space);
        this.bottomSpace = context.getResources().getDimension(R.dimen.card_num_bottom_space);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        this.numberPaint = new Paint(1);
        this.numberPaint.setFilterBitmap(true);
        this.numberPaint.setTextSize(this.numberTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        this.numberPaint.setColor(fontColorValue);
        if (!TextUtils.isEmpty(subText) && 11 != cardType) {
            this.subText = subText;
            this.subPaint = new Paint(1);
            this.subPaint.setTextSize(this.numberTextSize);
            this.subPaint.setColor(fontColorValue);
        }
        // Creates the ride-code or status paints for types 9 and 2; other types get none, so their
        // status and ride-code draws are skipped.
        initPaint(cardType);
    }

    /**
     * Loads one image URL with a placeholder and full disk caching. Only the corner radius is
     * configured, so onDraw just clips the image and draws nothing over it, since all text fields
     * stay null.
     */
    public CardAnimImageView(Context context, int placeholderResId, String imageUrl, boolean roundCorner) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL);
        WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_constructor_this", this.context, this).setImageUrl(imageUrl)
            .setRequestOptions(requestOptions));
        // A false roundCorner gives radius 0, so the clip is a plain rectangle.
        if (roundCorner) {
            this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        } else {
            this.roundCornerRadius = 0;
        }
    }

    /**
     * Access-card constructor; cardInfo must be non-null because its description, issuer id and
     * aid are read immediately.
     */
    public CardAnimImageView(Context context, String accessCardString, int cardTypeString, String cardImageUrl, int cardType, String fontColor, String cardTypeTag, String pictureUrl, UniCardInfo cardInfo) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardTypeString = cardTypeString;
        this.cardTypeTag = cardTypeTag;
        this.cardDescription = cardInfo.getDescription();
        this.bankIssuerId = cardInfo.getBankIssuerID();
        // A non-blank picture URL on a type 4 card with an issuer other than key_parkcard selects
        // the pass-style drawing in drawCardContent.
        if (cardType == 4 && !StringUtil.isBlankString(pictureUrl, true) && !TextUtils.equals(this.bankIssuerId, "key_parkcard")) {
            this.parkingCard = true;
        }
        this.aid = cardInfo.getAid();
        this.cardGroup = cardType;
        this.cardImageUrl = cardImageUrl;
        this.cardPictureUrl = pictureUrl;
        boolean personalizedStyle;
        // Personalized styling needs all three: a type 4 card that is not key_parkcard, a TA card
        // state equal to 2 (a missing TA record counts as "0"), and a tag in the range 3 to 8.
        if (cardType == 4 && !TextUtils.equals(this.bankIssuerId, "key_parkcard")) {
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(getContext()).queryCardByAid(this.aid);
            String cardState;
            if (taCardInfo != null) {
                cardState = String.valueOf(taCardInfo.getCardState());
            } else {
                cardState = "0";
            }
            int styleIndex = -1;
            if (this.cardTypeTag != null) {
                // An unparsable tag becomes -1. Any value outside 3 to 8 is also forced to -1, so
                // tag "9" or "2" disables personalization.
                styleIndex = StringUtil.parseIntOrDefault(this.cardTypeTag, -1);
                if (styleIndex <= 2 || styleIndex >= 9) {
                    styleIndex = -1;
                }
            }
            if (!StringUtil.isBlankString(cardState, true) && StringUtil.parseIntOrDefault(cardState, 0) == 2 && styleIndex != -1) {
                personalizedStyle = true;
            } else {
                personalizedStyle = false;
            }
        } else {
            personalizedStyle = false;
        }
        // cardTypeString and cardTypeTag must already be stored, because initTypeAccess reads the
        // fields rather than its parameter.
        initTypeAccess(context, accessCardString, cardType, cardTypeTag, personalizedStyle);
        loadBitmap(context, this, cardImageUrl, cardType, pictureUrl);
        // A null card number means drawCardContent skips the StaticLayout number block; this view
        // shows the access title instead.
        this.cardNumber = null;
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        initAccessSpace(context, cardTypeString);
        this.numberPaint = new Paint(1);
        // Name text is 20dp here, converted to pixels with the display density.
        float nameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics());
        this.numberPaint.setTextSize(nameTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        Typeface typefaceMedium = Typeface.create("sans-serif-medium", 0);
        this.numberPaint.setTypeface(typefaceMedium);
        if (personalizedStyle) {
            // With tag "5" the index is 5 - 3 = 2, the third name color; the personalized check
            // above keeps the tag within 3 to 8, so the index stays within 0 to 5.
            int colorResId = this.cardNameColors[StringUtil.parseIntOrDefault(this.cardTypeTag, 0) - 3];
            this.numberPaint.setColor(getResources().getColor(colorResId));
        } else {
            this.numberPaint.setColor(fontColorValue);
        }
        this.cardTypePaint = new Paint(1);
        float typeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, context.getResources().getDisplayMetrics());
        this.cardTypePaint.setTextSize(typeTextSize);
        Typeface typefaceRegular = Typeface.create("sans-serif-regular", 0);
        this.cardTypePaint.setTypeface(typefaceRegular);
        int parseFontColor = UniCardInfo.parseFontColor(fontColor);
        if (personalizedStyle) {
            int colorResId = this.cardNameColors[StringUtil.parseIntOrDefault(this.cardTypeTag, 0) - 3];
            this.cardTypePaint.setColor(getResources().getColor(colorResId));
        } else {
            this.cardTypePaint.setColor(parseFontColor);
        }
    }

    /**
     * Same decision logic as the nine-argument access constructor, written as one combined
     * condition. It adds cache-aware loading for a loadLevel below 3, uses smaller text (16dp
     * name, 12dp type), and sets a 60% alpha on the type line.
     */
    public CardAnimImageView(Context context, String accessCardString, int cardTypeString, String cardImageUrl, int cardType, String fontColor, String cardTypeTag, String pictureUrl, UniCardInfo cardInfo, int loadLevel) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.context = context;
        this.cardTypeString = cardTypeString;
        this.cardTypeTag = cardTypeTag;
        this.cardDescription = cardInfo.getDescription();
        this.bankIssuerId = cardInfo.getBankIssuerID();
        if (cardType == 4 && !StringUtil.isBlankString(pictureUrl, true) && !TextUtils.equals(this.bankIssuerId, "key_parkcard")) {
            this.parkingCard = true;
        }
        this.aid = cardInfo.getAid();
        this.cardGroup = cardType;
        this.cardImageUrl = cardImageUrl;
        this.cardPictureUrl = pictureUrl;
        boolean personalizedStyle;
        if (cardType == 4 && !TextUtils.equals(this.bankIssuerId, "key_parkcard")) {
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(getContext()).queryCardByAid(this.aid);
            String cardState;
            if (taCardInfo != null) {
                cardState = String.valueOf(taCardInfo.getCardState());
            } else {
                cardState = "0";
            }
            // Tag "4" with TA state 2 gives true. Tag "9", a non-numeric tag (parsed as 0) or
            // state 1 gives false.
            if (this.cardTypeTag != null && !StringUtil.isBlankString(cardState, true) && StringUtil.parseIntOrDefault(cardState, 0) == 2
                    && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2 && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) < 9) {
                personalizedStyle = true;
            } else {
                personalizedStyle = false;
            }
        } else {
            personalizedStyle = false;
        }
        initTypeAccess(context, accessCardString, cardType, cardTypeTag, personalizedStyle);
        if (loadLevel < 3) {
            loadBitmapWithCache(context, this, cardImageUrl, cardType, pictureUrl);
        } else {
            loadBitmap(context, this, cardImageUrl, cardType, pictureUrl);
        }
        this.cardNumber = null;
        this.numberTextSize = context.getResources().getDimension(R.dimen.swipe_card_num_size);
        this.roundCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_24);
        initAccessSpace(context, cardTypeString);
        this.numberPaint = new Paint(1);
        float nameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, context.getResources().getDisplayMetrics());
        this.numberPaint.setTextSize(nameTextSize);
        int fontColorValue = UniCardInfo.parseFontColor(fontColor);
        Typeface typefaceMedium = Typeface.create("sans-serif-medium", 0);
        this.numberPaint.setTypeface(typefaceMedium);
        if (personalizedStyle) {
            int colorResId = this.cardNameColors[StringUtil.parseIntOrDefault(this.cardTypeTag, 0) - 3];
            this.numberPaint.setColor(getResources().getColor(colorResId));
        } else {
            this.numberPaint.setColor(fontColorValue);
        }
        this.cardTypePaint = new Paint(1);
        float typeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, context.getResources().getDisplayMetrics());
        this.cardTypePaint.setTextSize(typeTextSize);
        Typeface typefaceRegular = Typeface.create("sans-serif-regular", 0);
        this.cardTypePaint.setTypeface(typefaceRegular);
        int parseFontColor = UniCardInfo.parseFontColor(fontColor);
        if (personalizedStyle) {
            int colorResId = this.cardNameColors[StringUtil.parseIntOrDefault(this.cardTypeTag, 0) - 3];
            this.cardTypePaint.setColor(getResources().getColor(colorResId));
        } else {
            this.cardTypePaint.setColor(parseFontColor);
        }
        // Applied after the color is set, so it overrides the alpha of whichever color was chosen,
        // personalized or parsed.
        this.cardTypePaint.setAlpha(153);
    }

    /**
     * Static helper used by lambdas posted to the UI thread, so the bitmap is decoded on the
     * calling thread and set on the UI thread.
     */
    public static void setBitmapOnView(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Lets the static nested handler build a drawable with this view's resources and smoothing
     * flags.
     */
    public static BitmapDrawable toDrawable(CardAnimImageView cardAnimImageView, Bitmap bitmap) {
        return cardAnimImageView.createDrawable(bitmap);
    }

    /**
     * Picks the placeholder before posting, so the lambda captures a fully configured options
     * object. cardPictureUrl must already be set, because loadPictureUrl reads the field when it
     * runs.
     */
    private void setPromoCardInfo(UniCardInfo cardInfo) {
        if (cardInfo != null && cardInfo.getType() == 40) {
            this.epidemicCard = true;
        }
        RequestOptions requestOptions = new RequestOptions();
        int promoPlaceHolder;
        if (this.epidemicCard) {
            promoPlaceHolder = R.drawable.img_swipe_default_epidemic;
        } else {
            promoPlaceHolder = R.drawable.bus_card_default;
        }
        requestOptions.placeholder(promoPlaceHolder);
        // The loader is posted to the UI thread; the card status below is recorded right away,
        // without waiting for the image.
        UIUtil.runOnUiThread(() -> loadPictureUrl(requestOptions));
        if (cardInfo != null) {
            this.cardStatus = cardInfo.getCardStatus();
        }
    }

    /**
     * Fallback chooser used when the local image cannot be used; it picks a source by card type,
     * and the cardInfo argument does not affect the choice.
     */
    public final void emptyBitmap(Context context, ImageView imageView, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        // Type 4 takes the bundled access drawables and never consults either URL.
        if (cardType == 4) {
            loadAccessCardBitmap(context, imageView, cardImagePath, cardType);
        } else {
            if (cardType == 6) {
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView type=" + cardType, false);
                // A blank path on the issuer matching the one-card id uses the fixed remote image.
                // Otherwise, a path CheckBitmapCorruptUtil accepts goes to PassPictureManager,
                // then the picture URL is tried, and last the bundled default.
                if (StringUtil.isBlankString(cardImagePath, true) && TextUtils.equals(this.bankIssuerId, "card_allpowerful")) {
                    LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView onecard emptyBitmap", false);
                    WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmap_this", context, imageView).setImageUrl(ONE_CARD_IMAGE_URL)
                        .setRequestOptions(getRequestOptions(this.context, cardType)));
                } else if (!CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
                    // The handler holds the image view weakly, so a pending result cannot keep a
                    // discarded view alive.
                    RereshHandler handler = new RereshHandler(imageView);
                    PassPictureManager.getInstance().loadPassPicture(context, handler, imageView, cardImagePath, false);
                } else if (!StringUtil.isBlankString(pictureUrl, true)) {
                    WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmap_this", context, imageView).setImageUrl(pictureUrl)
                        .setRequestOptions(getRequestOptions(this.context, cardType)));
                } else {
                    // Reached only when the path is rejected and the picture URL is blank.
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.accesscard_default_pic));
                }
            } else if (cardType == 3) {
                // When the content-center URL is blank, the method only logs and leaves the
                // current drawable in place.
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView eid", false);
                String contentCenterUrl = CfgUrlUtil.getContentCenterUrl();
                if (StringUtil.isBlankString(contentCenterUrl, true)) {
                    LogC.infoWithFlag(TAG, "emptyBitmap,eidSwipeUrl is null.", false);
                } else {
                    final String eidSwipeUrl = contentCenterUrl + EID_SWIPE_IMAGE_PATH;
                    UIUtil.runOnUiThread(() -> loadEidSwipeImage(context, imageView, eidSwipeUrl, cardType));
                }
            } else if (cardType == 2) {
                // Same order as type 6: the local path first, then the bundled default when there
                // is no picture URL, and the picture URL otherwise.
                if (!CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
                    UIUtil.runOnUiThread(() -> loadBusCardImage(context, imageView, cardImagePath, cardType));
                } else if (StringUtil.isBlankString(pictureUrl, true)) {
                    UIUtil.runOnUiThread(() -> showBusCardDefault(imageView));
                } else {
                    postLoadImageWithUrl(pictureUrl, imageView);
                }
            } else if (cardType == 9) {
                // Type 9 always gets the bundled default, whatever path or URL is passed.
                loadRideCodeDefault(imageView);
            } else {
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView others", false);
                // All remaining types go through loadOthersImage, which picks a default by type
                // and product id.
                UIUtil.runOnUiThread(() -> loadOthersImage(cardType, cardImagePath, imageView, context));
            }
        }
    }

    /**
     * Cache-aware fallback chooser. It differs from emptyBitmap in two places: type 6 skips the
     * path check and goes straight to PassPictureManager, and type 2 tries the picture URL before
     * the local file.
     */
    public final void emptyBitmapWithCache(Context context, ImageView imageView, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        if (cardType == 4) {
            loadAccessCardBitmap(context, imageView, cardImagePath, cardType);
        } else {
            if (cardType == 6) {
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView type=" + cardType, false);
                RereshHandler handler = new RereshHandler(imageView);
                // The handler is created even when the one-card URL branch is taken and the
                // handler goes unused.
                if (StringUtil.isBlankString(cardImagePath, true) && TextUtils.equals(this.bankIssuerId, "card_allpowerful")) {
                    LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView onecard emptyBitmap", false);
                    WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmapWithCache_this", context, imageView).setImageUrl(ONE_CARD_IMAGE_URL)
                        .setRequestOptions(getRequestOptions(this.context, cardType)));
                } else {
                    PassPictureManager.getInstance().loadPassPicture(context, handler, imageView, cardImagePath, false);
                }
            } else if (cardType == 3) {
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView eid", false);
                String contentCenterUrl = CfgUrlUtil.getContentCenterUrl();
                if (StringUtil.isBlankString(contentCenterUrl, true)) {
                    LogC.infoWithFlag(TAG, "emptyBitmapWithCache,eidSwipeUrl is null.", false);
                } else {
                    final String eidSwipeUrl = contentCenterUrl + EID_SWIPE_IMAGE_PATH;
                    UIUtil.runOnUiThread(() -> loadEidSwipeImageWithCache(context, imageView, eidSwipeUrl, cardType));
                }
            } else if (cardType == 2) {
                // A non-blank picture URL wins for type 2; otherwise loadBusCardImageWithCache
                // checks whether the file exists before loading.
                if (!StringUtil.isBlankString(pictureUrl, true)) {
                    postLoadImageWithUrl(pictureUrl, imageView);
                } else {
                    UIUtil.runOnUiThread(() -> loadBusCardImageWithCache(cardImagePath, imageView, context, cardType));
                }
            } else if (cardType == 9) {
                loadRideCodeDefault(imageView);
            } else {
                LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView others", false);
                UIUtil.runOnUiThread(() -> loadOthersImageWithCache(cardType, cardImagePath, imageView, context));
            }
        }
    }

    /**
     * Chooses a bundled icon from TA card state, cardTypeTag and cardTypeString. The TA lookup
     * runs on the calling thread, and the icon is decoded and set directly on the view.
     */
    public final void loadAccessCardBitmap(Context context, ImageView imageView, String cardImagePath, int cardType) {
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(getContext()).queryCardByAid(this.aid);
        String cardState = "0";
        if (cardInfo != null) {
            cardState = String.valueOf(cardInfo.getCardState());
        }

        LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView type=" + cardType, false);
        // This condition is the negation of personalized styling (state 2 with a tag from 3 to 8),
        // so this branch covers every other combination.
        if (this.cardTypeTag == null || StringUtil.isBlankString(cardState, true) || StringUtil.parseIntOrDefault(cardState, 0) != 2 || StringUtil.parseIntOrDefault(this.cardTypeTag, 0) <= 2 || StringUtil.parseIntOrDefault(this.cardTypeTag, 0) >= 9) {
            // A tag from 3 to 14 indexes the array directly, for example tag "4" gives index 4; a
            // non-numeric tag parses to 0 and falls to the log branch.
            if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2 && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) < 15) {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), this.accessIconIds[StringUtil.parseIntOrDefault(this.cardTypeTag, 0)])));
            } else if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) >= 15) {
                // Tags of 15 or more share index 3.
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), this.accessIconIds[3])));
            } else {
                // Without a tag, cardTypeString 0, 1 or 2 is used as the index.
                if (this.cardTypeTag == null && this.cardTypeString >= 0 && this.cardTypeString < 3) {
                    imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), this.accessIconIds[this.cardTypeString])));
                } else {
                    LogC.infoWithFlag(TAG, "loadBitmap cardAnimImageView type dismatch", false);
                }
            }

        } else {
            // A personalized tag from 3 to 8 is shifted by 6, so tag "4" with state 2 picks index
            // 10.
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), this.accessIconIds[StringUtil.parseIntOrDefault(this.cardTypeTag, 0) + 6])));
        }
    }

    /**
     * The "curvecard" product id is checked first, then the UMPS check, then Visa, then device
     * support; the database lookup runs even when the curve-card branch returns.
     */
    public final int getBankCardDefaultResId(String productId) {
        BaseCardInfo bankCardInfo = DBBankCardInfo.queryCardInfo(productId);
        if ("curvecard".equals(productId)) {
            return ResourceUtil.getDrawableId(this.context, "default_curve_card");
        }
        if (BankCardTypeUtil.isUmpsCard(bankCardInfo)) {
            return CardView.getUmpsDefaultCardPicResId();
        }
        if (DBBankCardInfo.isVisaCardInfo(bankCardInfo)) {
            return R.drawable.bank_card_visa_default_pic;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            return R.drawable.bank_card_default_pic;
        }
        return R.drawable.ic_non_pay_default_card;
    }

    /**
     * Types 2, 9 and 3 have fixed defaults; every other type falls back to the product-based bank
     * default.
     */
    public final int getEmptyDefaultImage(int cardType, String productId) {
        if (2 == cardType) {
            return R.drawable.bus_card_default;
        }
        if (9 == cardType) {
            return R.drawable.ride_code_default_pic;
        }
        if (3 == cardType) {
            return R.drawable.img_eid_swipe;
        }
        return getBankCardDefaultResId(productId);
    }

    /**
     * Types 1, 2 and 9 get a 24dp rounded-corner transform plus a decoded placeholder. Any other
     * type replaces the options with a plain object that has only the access-card placeholder and
     * no rounding.
     */
    public final RequestOptions getRequestOptions(Context context, int cardType) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(this.context, 24.0f)));
        // The bank placeholder depends on this.cardProductId, not on an argument, so that field
        // must be set first.
        if (cardType == 1) {
            requestOptions.placeholder(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), getBankCardDefaultResId(this.cardProductId))));
        } else if (cardType == 2) {
            requestOptions.placeholder(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), R.drawable.bus_card_default)));
        } else if (cardType == 9) {
            requestOptions.placeholder(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), R.drawable.ride_code_default_pic)));
        } else {
            // A new object is assigned here, dropping the rounded transform built above.
            requestOptions = new RequestOptions();
            requestOptions.placeholder(new BitmapDrawable(context.getResources(), BpDecodeUtil.decodeResource(context.getResources(), R.drawable.accesscard_default_pic)));
        }
        return requestOptions;
    }

    /**
     * Adds half the access title text size and a fixed gap to the given offset. With offset 102
     * (0.17 × 600), size 40 and gap 10, the result is 102 + 20 + 10 = 132.
     */
    public final float getSubTitleY(float subTitleSpace) {
        float subTitleWhiteCard = getResources().getDimension(R.dimen.accesscard_num_size);
        float space = subTitleSpace + subTitleWhiteCard * 0.5f;
        float subTitleWhiteCardSpace = getResources().getDimension(R.dimen.empty_card_descrp_size_space);
        return space + subTitleWhiteCardSpace;
    }

    /**
     * Reads the two width proportions that give titleX, then picks the text insets by card kind;
     * when no case matches, leftSpace and bottomSpace keep their earlier values.
     */
    public final void initAccessSpace(Context context, int cardTypeString) {
        this.mWidthLeftProp = context.getResources().getInteger(R.integer.ac_card_width_left_prop);
        this.mWidthProp = context.getResources().getInteger(R.integer.ac_card_width_prop);
        // Type 6 cards whose issuer is not the one-card id use the white-card insets, as do cards
        // with a tag above 2.
        if (this.cardGroup == 6 && !TextUtils.equals(this.bankIssuerId, "card_allpowerful")) {
            this.leftSpace = context.getResources().getDimension(R.dimen.whitecard_num_left_space);
            this.bottomSpace = context.getResources().getDimension(R.dimen.whitecard_num_bottom_space);
        } else if (this.cardTypeTag == null && cardTypeString >= 0 && cardTypeString < 3) {
            this.leftSpace = context.getResources().getDimension(R.dimen.accesscard_num_left_space);
            this.bottomSpace = context.getResources().getDimension(R.dimen.accesscard_num_bottom_space);
        } else if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2) {
            this.leftSpace = context.getResources().getDimension(R.dimen.whitecard_num_left_space);
            this.bottomSpace = context.getResources().getDimension(R.dimen.whitecard_num_bottom_space);
        } else {
            LogC.infoWithFlag(TAG, "CardAnimImageView|initAccessSpace", false);
        }
    }

    /**
     * Allocates the paints the draw methods need for type 9 (ride code) or type 2 (status badge
     * and info band); other types get nothing, and each call replaces the previous objects.
     */
    public final void initPaint(int cardType) {
        LogC.info(TAG, "initPaint start");
        // numberPaint is created here only when no constructor made it, using the current
        // numberTextSize.
        if (cardType == 9) {
            if (this.numberPaint == null) {
                this.numberPaint = new Paint(1);
                this.numberPaint.setFilterBitmap(true);
                this.numberPaint.setTextSize(this.numberTextSize);
            }
            // The matrix and logo bitmap make drawRideCode possible; it checks only rideCodeBitmap
            // and numberPaint, so both must come from this branch.
            this.rideMatrix = new Matrix();
            this.numberPaint.setColor(getResources().getColor(R.color.white));
            Typeface typeface = Typeface.create("sans-serif-medium", 0);
            this.numberPaint.setTypeface(typeface);
            this.rideCodeBitmap = BpDecodeUtil.decodeResource(getResources(), R.drawable.ic_empty_default_ridecode_logo);
        } else if (cardType == 2) {
            // The badge background uses the list text color at 40% alpha.
            this.statusBgPaint = new Paint(1);
            int statusBgColor = this.context.getResources().getColor(R.color.emui_listitem_text_color);
            this.statusBgPaint.setColor(statusBgColor);
            this.statusBgPaint.setAlpha(OVERLAY_ALPHA);
            float statusTextSize = this.context.getResources().getDimension(R.dimen.wallet_text_size_caption);
            int statusTextColor = this.context.getResources().getColor(R.color.wallet_primary_inverse);
            Paint tempStatusTextPaint = new Paint(1);
            tempStatusTextPaint.setFilterBitmap(true);
            tempStatusTextPaint.setTextSize(statusTextSize);
            tempStatusTextPaint.setColor(statusTextColor);
            tempStatusTextPaint.setTypeface(Typeface.create("HwChinese-mediu", 0));
            // The TextPaint copies the temporary paint so that StaticLayout receives a TextPaint
            // with the caption size, inverse color and medium typeface.
            this.statusTextPaint = new TextPaint();
            this.statusTextPaint.setDither(true);
            this.statusTextPaint.setFilterBitmap(true);
            this.statusTextPaint.set(tempStatusTextPaint);
            this.statusTextPaint.setAntiAlias(true);
            // Badge geometry is read from dimensions once here; drawTransInOutStatus only
            // recomputes positions from them.
            this.transInOutStatusRect = new RectF();
            this.statusMarginStart = this.context.getResources().getDimension(R.dimen.common_margin_20dp);
            this.statusMarginVertical = this.context.getResources().getDimension(R.dimen.nfc_card_margin_common);
            this.statusPaddingHorizontal = this.context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_4dp);
            this.statusPaddingVertical = this.context.getResources().getDimensionPixelSize(R.dimen.nfc_card_margin_top_or_bottom);
            this.textPaint = new TextPaint();
            this.textPaint.setDither(true);
            this.textPaint.setFilterBitmap(true);
            Paint tempTextPaint = new Paint(1);
            tempTextPaint.setTextSize(this.numberTextSize);
            tempTextPaint.setColor(getResources().getColor(R.color.white));
            this.textPaint.set(tempTextPaint);
            // Together with roundPath, used by drawCardInfo; its guard checks only textPaint,
            // which is created in this same branch.
            this.shadowPaint = new Paint();
            this.shadowPaint.setARGB(SHADOW_ALPHA, 0, 0, 0);
            this.shadowPaint.setStyle(Paint.Style.FILL);
            this.roundPath = new Path();
        }
        LogC.info(TAG, "initPaint end");
    }

    /**
     * Sets the access title text and chooses an icon. The decisions read this.cardTypeTag and
     * this.cardTypeString, so the constructors store those fields before calling.
     */
    public final void initTypeAccess(Context context, String accessCardString, int cardType, String cardTypeTag, boolean personalizedStyle) {
        // Type 6, and type 4 with issuer key_parkcard, get no icon. The one-card issuer also gets
        // no title, so drawAccessCard draws no text for it.
        if (cardType == 6 || (cardType == 4 && TextUtils.equals(this.bankIssuerId, "key_parkcard"))) {
            if (TextUtils.equals(this.bankIssuerId, "card_allpowerful")) {
                this.accessCardString = null;
                this.cardIconBitmap = null;
            } else {
                this.accessCardString = accessCardString;
                this.cardIconBitmap = null;
            }
        } else {
            // The remaining types pick the legacy icon for an untagged cardTypeString of 0 to 2,
            // the brand logo for tags 3 to 8, or a personalized logo at index tag minus 3.
            if (this.cardTypeTag == null && this.cardTypeString >= 0 && this.cardTypeString < 3) {
                this.cardIconBitmap = BpDecodeUtil.decodeResource(context.getResources(), R.drawable.ic_public_mys);
            } else if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2 && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) < 9 && !personalizedStyle) {
                this.cardIconBitmap = BpDecodeUtil.decodeResource(context.getResources(), R.drawable.brand_logo_accesscard);
            } else if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2 && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) < 9 && personalizedStyle) {
                // Tag "6" with personalization selects accessLogoIds[3].
                int multiCode = StringUtil.parseIntOrDefault(this.cardTypeTag, 0);
                this.cardIconBitmap = BpDecodeUtil.decodeResource(context.getResources(), this.accessLogoIds[multiCode - 3]);
            } else {
                LogC.infoWithFlag(TAG, "CardAnimImageView|initTypeAccess", false);
            }
            this.accessCardString = accessCardString;
        }
        // The card icon is always cleared, so no access card logo is drawn.
        this.cardIconBitmap = null;
    }

    /**
     * Compares the last three characters case-insensitively, so "card.GIF" counts. A null, empty
     * or two-character path returns false.
     */
    public final boolean isGifFile(String path) {
        String fileFormat = "";
        // Guarded because substring needs at least three characters.
        if (!TextUtils.isEmpty(path) && path.length() > 2) {
            fileFormat = path.substring(path.length() - 3);
        }
        if (!TextUtils.isEmpty(fileFormat) && "gif".equals(fileFormat.toLowerCase(Locale.ROOT))) {
            return true;
        }
        return false;
    }

    /**
     * Empty or null counts as missing, so the caller uses the default without a file lookup.
     */
    public final boolean isLocalFileMissing(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return !new File(path).exists();
    }

    /**
     * Only type 6 qualifies, and only when the issuer is not the one-card id.
     */
    public final boolean isWhiteCardType(int cardType, String bankIssuerId) {
        return cardType == 6 && !TextUtils.equals(bankIssuerId, "card_allpowerful");
    }

    public final void showBusCardDefault(ImageView iv) {
        iv.setImageDrawable(getResources().getDrawable(R.drawable.bus_card_default));
    }

    /**
     * A missing file shows the default resource at once. Otherwise the loader gets the same
     * default as placeholder, error and fallback image, so a failed or null load still shows it.
     */
    public final void loadOthersImage(int cardType, String cardImagePath, ImageView iv, Context context) {
        int emptyDefaultImage = getEmptyDefaultImage(cardType, this.cardProductId);
        if (isLocalFileMissing(cardImagePath)) {
            iv.setImageResource(emptyDefaultImage);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(emptyDefaultImage).error(emptyDefaultImage).fallback(emptyDefaultImage);
        WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmap_others", context, iv).setImageUrl(cardImagePath)
            .setRequestOptions(requestOptions));
    }

    public final void loadEidSwipeImage(Context context, ImageView iv, String eidSwipeUrl, int cardType) {
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardAnimImageView_emptyBitmap_this", context, iv).setImageUrl(eidSwipeUrl)
            .setRequestOptions(getRequestOptions(context, cardType)));
    }

    public final void loadBusCardImage(Context context, ImageView iv, String cardImagePath, int cardType) {
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardAnimImageView_emptyBitmap_this", context, iv).setImageUrl(cardImagePath)
            .setRequestOptions(getRequestOptions(context, cardType)));
    }

    public final void loadEidSwipeImageWithCache(Context context, ImageView iv, String eidSwipeUrl, int cardType) {
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardAnimImageView_emptyBitmap_this", context, iv).setImageUrl(eidSwipeUrl)
            .setRequestOptions(getRequestOptions(context, cardType)));
    }

    /**
     * Checks file existence through FileUtil and shows the bus default when the file is absent,
     * instead of passing a dead path to the loader.
     */
    public final void loadBusCardImageWithCache(String busPassURL, ImageView iv, Context context, int cardType) {
        if (!FileUtil.isFileExist(busPassURL)) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.bus_card_default));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmapWithCache_this", context, iv).setImageUrl(busPassURL)
                .setRequestOptions(getRequestOptions(this.context, cardType)));
        }
    }

    /**
     * Same logic as loadOthersImage, with a different request tag.
     */
    public final void loadOthersImageWithCache(int cardType, String cardImagePath, ImageView iv, Context context) {
        int emptyBitmapImage = getEmptyDefaultImage(cardType, this.cardProductId);
        if (isLocalFileMissing(cardImagePath)) {
            iv.setImageResource(emptyBitmapImage);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(emptyBitmapImage).error(emptyBitmapImage).fallback(emptyBitmapImage);
        WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_emptyBitmapWithCache_others", context, iv).setImageUrl(cardImagePath)
            .setRequestOptions(requestOptions));
    }

    /**
     * The placeholder comes from this.cardGroup rather than from a passed type, so the group must
     * be set before this runs.
     */
    public final void loadImageWithUrl(ImageView imageView, String busPassURL) {
        WalletImageLoader.loadImage(new WalletImageRequest(true, "CardAnimImageView_loadImageWithUrl_this", this.context, imageView).setImageUrl(busPassURL)
            .setRequestOptions(getRequestOptions(this.context, this.cardGroup)));
    }

    /**
     * Runs on the UI thread. With a logo provider, it combines the type 2 options with a logo
     * transformation and loads into this view. Without one, it loads the GIF with full disk
     * caching into the given view.
     */
    public final void loadLocalTrafficGif(Context context, String cardImagePath, ImageView imageView) {
        TrafficGifLogoProvider logoProvider = this.trafficGifLogoProvider;
        if (logoProvider != null) {
            // The transformation is created once and reused for later loads on this view.
            if (this.trafficGifIconTransformation == null) {
                this.trafficGifIconTransformation = new TrafficGifIconTransformation(this.context, logoProvider);
            }
            // apply copies the rounded-corner type 2 options first, then transform adds the logo
            // step on top.
            RequestOptions options = new RequestOptions().apply(getRequestOptions(context, 2)).transform(this.trafficGifIconTransformation);
            WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_loadTrafficGifCardWithLogo_this", context, this)
                .setImageUrl(cardImagePath).setRequestOptions(options));
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_loadTrafficGifCardWithLogo_this", context, imageView).setImageUrl(cardImagePath)
            .setRequestOptions(options));
    }

    /**
     * Placeholder options follow this.cardGroup, which for the GIF path is 2.
     */
    public final void loadTrafficGifUrl(Context context, ImageView iv, String pictureUrl) {
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CardAnimImageView_loadTrafficGifCardWithLogo_this", context, iv).setImageUrl(pictureUrl)
            .setRequestOptions(getRequestOptions(context, this.cardGroup)));
    }

    /**
     * Loads cardPictureUrl into this view with the caller's options; the field is read when the
     * posted call runs.
     */
    public final void loadPictureUrl(RequestOptions requestOptions) {
        WalletImageLoader.loadImage(new WalletImageRequest(true, "CardAnimImageView_this", this.context, this).setImageUrl(this.cardPictureUrl)
            .setRequestOptions(requestOptions));
    }

    /**
     * Loads a local path into this view with the type-based rounded placeholder.
     */
    public final void loadBitmapWithOptions(Context context, String cardImagePath, int cardType) {
        WalletImageLoader.loadImage(new WalletImageRequest("CardAnimImageView_showBitmapWithCache", context, this).setImageUrl(cardImagePath)
            .setRequestOptions(getRequestOptions(context, cardType)));
    }

    /**
     * Sends no request options, so this load has no placeholder and no rounding transform from
     * getRequestOptions.
     */
    public final void loadBitmapWithCacheFlag(Context context, String cardImagePath) {
        WalletImageLoader.loadImage(new WalletImageRequest(this.useCache, "CardAnimImageView_showBitmapWithCache", context, this).setImageUrl(cardImagePath));
    }

    public final void applyBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Runs on a thread pool worker. An OutOfMemoryError or an undecodable file leaves the bitmap
     * null and falls back to the cache-aware chooser, even when the caller came through
     * showBitmap.
     */
    public final void decodeLocalFile(String cardImagePath, Context context, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(cardImagePath);
        } catch (OutOfMemoryError e) {
            // Catching the error keeps one oversized image from ending the worker; the null bitmap
            // then takes the fallback path.
            LogC.error(TAG, "showBitmapWithLocalFile, out of memory error!");
            bitmap = null;
        }
        // BitmapFactory.decodeFile returns null for a file it cannot read or decode.
        if (bitmap == null) {
            emptyBitmapWithCache(context, this, cardImagePath, pictureUrl, cardType, cardInfo);
            return;
        }
        // Copied into an effectively final local so the lambda can capture it; the view is updated
        // only on the UI thread.
        Bitmap decodedBitmap = bitmap;
        UIUtil.runOnUiThread(() -> applyBitmap(decodedBitmap));
    }

    /**
     * Used by constructors for access cards and types 1, 9 and 36. A rejected local path falls
     * back to the picture URL, then the local LRU cache, then emptyBitmap. A usable path goes to a
     * decoded copy for car keys and type 1, and to BitmapCache for everything else.
     */
    public void loadBitmap(Context context, ImageView imageView, String cardImagePath, int cardType, String pictureUrl) {
        String tag2 = TAG;
        LogC.infoWithFlag(
                tag2,
                "loadBitmap CardAnimImageView loadBitmap type is "
                + cardType
                + " pictureUrl empty "
                + TextUtils.isEmpty(pictureUrl),
                false);
        // With a non-blank URL, the cache entry for the path is never consulted.
        if (CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
            if (!StringUtil.isBlankString(pictureUrl, true)) {
                LogC.info(tag2, "loadBitmap: pictureUrl");
                postLoadImageWithUrl(pictureUrl, imageView);
            } else {
                // The cache is keyed by the local path even though that path was rejected, so an
                // earlier decode of it can still be shown.
                Bitmap cardBitmap = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(cardImagePath);
                if (cardBitmap == null) {
                    emptyBitmap(context, imageView, cardImagePath, pictureUrl, cardType, null);
                } else {
                    imageView.setImageDrawable(createDrawable(cardBitmap));
                    LogC.infoWithFlag(
                            tag2,
                            "loadBitmap CardAnimImageView loadBitmap getBitmapFromCache is not null and setImageBitmap",
                            false);
                }
            }
        } else if (CarKeyConstantUtil.isCarKeyAid(this.aid) || cardType == 1) {
            // Car-key aids and type 1 get a private bitmap through loadLocalBitmap, which the view
            // can recycle on detach.
            LogC.info(tag2, "loadBitmap: need jump to SwipeResultActivity.");
            loadLocalBitmap(imageView, cardImagePath);
        } else {
            // Other types hand the path to BitmapCache, which sets the image itself.
            BitmapCache.loadImageWithCache(this.context, cardImagePath, imageView);
        }
    }

    /**
     * Either decodes the file or copies the cached bitmap, then keeps the result in recycledBitmap
     * so onDetachedFromWindow can free it.
     */
    public final void loadLocalBitmap(ImageView imageView, String cardImagePath) {
        Bitmap cacheBitmap = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(cardImagePath);
        // A recycled cache entry is treated like a miss, because drawing it would fail.
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            LogC.info(TAG, "loadBitmap: decode local path.");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // inJustDecodeBounds false means a full pixel decode, not just a size probe.
            recycledBitmap = BitMapUtils.decodeFile(cardImagePath, options);
        } else {
            LogC.info(TAG, "loadBitmap: copy from cache.");
            // A mutable copy is made so that recycling this view's bitmap on detach leaves the
            // shared cache entry intact.
            recycledBitmap = cacheBitmap.copy(cacheBitmap.getConfig(), true);
        }
        // Sets the drawable from the calling thread, with no posting to the UI thread.
        imageView.setImageDrawable(createDrawable(recycledBitmap));
    }

    /**
     * Same order as loadBitmap, except that only type 1 takes the private-copy path; car-key aids
     * go to BitmapCache here.
     */
    public final void loadBitmapWithCache(Context context, ImageView imageView, String cardImagePath, int cardType, String pictureUrl) {
        String tag2 = TAG;
        LogC.infoWithFlag(
                tag2,
                "loadBitmapWithCache CardAnimImageView loadBitmap type is "
                + cardType
                + " pictureUrl empty "
                + TextUtils.isEmpty(pictureUrl),
                false);
        if (CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
            if (!StringUtil.isBlankString(pictureUrl, true)) {
                postLoadImageWithUrl(pictureUrl, imageView);
            } else {
                Bitmap cardBitmap = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(cardImagePath);
                if (cardBitmap == null) {
                    emptyBitmap(context, imageView, cardImagePath, pictureUrl, cardType, null);
                } else {
                    imageView.setImageDrawable(createDrawable(cardBitmap));
                    LogC.infoWithFlag(
                            tag2,
                            "loadBitmapWithCache CardAnimImageView loadBitmap getBitmapFromCache is not null and setImageBitmap",
                            false);
                }
            }
        } else if (cardType == 1) {
            loadLocalBitmap(imageView, cardImagePath);
        } else {
            BitmapCache.loadImageWithCache(this.context, cardImagePath, imageView);
        }
    }

    /**
     * Reconfigures a view, usually one built with the two-argument constructor, for new card data.
     * cardInfo must be non-null. The fields are stored and the paints rebuilt before loading,
     * because the loaders and draw methods read them.
     */
    public void loadCardViewDataInThread(String cardImagePath, String pictureUrl, UniCardInfo cardInfo, int loadLevel) {
        LogC.info(TAG, "loadCardViewDataInThread start");
        // Assigns the group to the field and to a local in one statement; everything below uses
        // the new group.
        int group = this.cardGroup = cardInfo.getCardGroup();
        this.cardPictureUrl = pictureUrl;
        this.cardImageUrl = cardImagePath;
        // Rebuilds the paints for the new group, so a view reused for a different type gets the
        // status or ride-code paints it needs.
        initPaint(group);
        if (this.cardGroup == 2 && isGifFile(cardImagePath)) {
            loadTrafficGifCardWithLogo(getContext(), this, cardImagePath, cardInfo, pictureUrl);
        } else if (this.cardGroup == 9) {
            // Type 9 shows only the bundled default, so the given path and URL are ignored.
            loadRideCodeDefault(this);
        } else if (loadLevel < 3) {
            // A loadLevel below 3 takes the cache-aware path, which uses the emptyBitmapWithCache
            // fallbacks.
            showBitmapWithCache(getContext(), cardImagePath, pictureUrl, this.cardGroup, cardInfo);
        } else {
            showBitmap(getContext(), cardImagePath, pictureUrl, this.cardGroup, cardInfo);
        }
        LogC.info(TAG, "loadCardViewDataInThread end type: " + this.cardGroup);
    }

    public String getAccessCardString() {
        return this.accessCardString;
    }

    public String getCardInfoString() {
        return this.cardInfoString;
    }

    public String getCardNumberString() {
        return this.cardNumber;
    }

    public String getCardTypeName() {
        return this.cardDescription;
    }

    public int getCardTypeString() {
        return this.cardTypeString;
    }

    /**
     * Returns the badge rectangle from the last draw that showed the badge; it is null if
     * initPaint never ran for type 2.
     */
    public RectF getTransInOutStatusRectF() {
        return this.transInOutStatusRect;
    }

    /**
     * Decodes on the calling thread and posts only the setImageBitmap call to the UI thread.
     */
    public final void loadRideCodeDefault(ImageView imageView) {
        Bitmap bitmapImage = BpDecodeUtil.decodeResource(getResources(), R.drawable.ride_code_default_pic);
        UIUtil.runOnUiThread(() -> setBitmapOnView(imageView, bitmapImage));
    }

    /**
     * Posts the URL load so that callers on worker threads can use it.
     */
    public final void postLoadImageWithUrl(String cardImagePath, ImageView imageView) {
        UIUtil.runOnUiThread(() -> loadImageWithUrl(imageView, cardImagePath));
    }

    /**
     * A null context returns at once. An existing local file gets the logo-overlay load, with a
     * provider fetched once per view. Otherwise the picture URL is used, and with neither source
     * the type 2 default chooser is used.
     */
    public final void loadTrafficGifCardWithLogo(Context context, ImageView imageView, String cardImagePath, UniCardInfo cardInfo, String pictureUrl) {
        String tag2 = TAG;
        LogC.infoWithFlag(
                tag2,
                "loadTrafficGifCardWithLogo  type is " + this.cardGroup + " pictureUrl empty " + TextUtils.isEmpty(pictureUrl),
                false);
        if (context == null) {
            LogC.info(tag2, "loadBitmap: context==null");
            return;
        }
        // The File is built before the emptiness check below, so cardImagePath must not be null
        // here.
        boolean fileExist = new File(cardImagePath).exists();
        if (!(TextUtils.isEmpty(cardImagePath) || !fileExist)) {
            LogC.info(tag2, "loadBitmap: localPath");
            // On this branch cardInfo must be non-null, because its product id selects the logo
            // provider.
            if (this.trafficGifLogoProvider == null) {
                this.trafficGifLogoProvider = Router.getBusCardCoverServer(this.context)
                        .getTrafficGifLogoProvider(this.context, cardInfo.getBankProductID());
            }
            // The provider field is set before posting, so loadLocalTrafficGif sees it when it
            // runs.
            UIUtil.runOnUiThread(() -> loadLocalTrafficGif(context, cardImagePath, imageView));
        } else if (!StringUtil.isBlankString(pictureUrl, true)) {
            // A URL-only GIF gets the type-based placeholder but no logo transformation.
            LogC.info(tag2, "loadBitmap: pictureUrl");
            UIUtil.runOnUiThread(() -> loadTrafficGifUrl(context, imageView, pictureUrl));
        } else {
            // Type 2 is passed explicitly, so emptyBitmap tries the local path, then the picture
            // URL, then the bus default.
            emptyBitmap(context, imageView, cardImagePath, pictureUrl, 2, null);
        }
    }

    /**
     * Anti-aliasing and filtering smooth the image when FIT_XY stretches it to the view size.
     */
    public final BitmapDrawable createDrawable(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(this.context.getResources(), bitmap);
        bd.setAntiAlias(true);
        bd.setFilterBitmap(true);
        return bd;
    }

    /**
     * Delegates unchanged to showBitmap.
     */
    public void l0(Context context, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        showBitmap(context, cardImagePath, pictureUrl, cardType, cardInfo);
    }

    /**
     * A rejected path uses the non-cached fallback chooser. Type 2 decodes the file on a pool
     * thread, and other types are posted to the loader with rounded-corner options.
     */
    public void showBitmap(Context context, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        LogC.infoWithFlag(
                TAG,
                "showBitmap CardAnimImageView loadBitmap type is " + cardType + " pictureUrl empty " + TextUtils.isEmpty(pictureUrl),
                false);
        if (CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
            emptyBitmap(context, this, cardImagePath, pictureUrl, cardType, cardInfo);
        } else if (2 == cardType) {
            // Type 2 decodes directly, so a decode failure can still fall back to the URL or the
            // default.
            showBitmapWithLocalFile(context, cardImagePath, pictureUrl, cardType, cardInfo);
        } else {
            UIUtil.runOnUiThread(() -> loadBitmapWithOptions(context, cardImagePath, cardType));
        }
    }

    /**
     * Unlike showBitmap, type 2 gets no special case here; every usable path goes straight to the
     * loader with the useCache flag.
     */
    public void showBitmapWithCache(Context context, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        LogC.infoWithFlag(
                TAG,
                "showBitmapWithCache CardAnimImageView loadBitmap type is "
                + cardType
                + " pictureUrl empty "
                + TextUtils.isEmpty(pictureUrl),
                false);
        if (CheckBitmapCorruptUtil.isBitmapCorrupt(cardImagePath)) {
            emptyBitmapWithCache(context, this, cardImagePath, pictureUrl, cardType, cardInfo);
        } else {
            // The useCache value is read when the posted lambda runs, not when it is posted.
            UIUtil.runOnUiThread(() -> loadBitmapWithCacheFlag(context, cardImagePath));
        }
    }

    /**
     * The decode runs on the thread pool selected by type 10010, off the calling thread;
     * decodeLocalFile handles both the result and the failure.
     */
    public final void showBitmapWithLocalFile(Context context, String cardImagePath, String pictureUrl, int cardType, UniCardInfo cardInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "showBitmapWithLocalFile", () -> decodeLocalFile(cardImagePath, context, pictureUrl, cardType, cardInfo));
    }

    // Texts longer than 10 characters are shortened to 10 and end with "...".
    public final String ellipsizeText(String passText, int length, Paint paint, boolean isRtl) {
        // For a text longer than 10 characters, each call cuts one character and recurses with the
        // flag set to true. A 12-character text goes to 11, then to 10, and gets "..." added. A
        // text of 10 characters or fewer returns unchanged when the flag is false.
        Rect minWidth = new Rect();
        if (TextUtils.isEmpty(passText)) {
            return "";
        }
        // Cuts the text to the requested length; callers pass the full length, so the first call
        // changes nothing.
        if (passText.length() >= length) {
            passText = passText.substring(0, length);
        }
        paint.getTextBounds(passText, 0, passText.length(), minWidth);
        if (passText.length() > 10) {
            return ellipsizeText(passText, passText.length() - 1, paint, true);
        }
        // The final flag decides whether "..." is added; the recursion sets it to true so the
        // suffix appears only after cutting.
        return isRtl ? passText + "..." : passText;
    }

    /**
     * Calls super first, then frees the privately allocated bitmap; a cached bitmap set through
     * other paths is never recycled here.
     */
    @Override
    public void onDetachedFromWindow() {
        LogC.info(TAG, "onDetachedFromWindow isRecycleOnDetached " + this.recycleOnDetached);
        super.onDetachedFromWindow();
        // When the view is attached again after recycling, drawing the recycled bitmap throws, and
        // the catch block in onDraw logs it.
        if (this.recycleOnDetached
                && this.recycledBitmap != null
                && !this.recycledBitmap.isRecycled()) {
            this.recycledBitmap.recycle();
        }
    }

    /**
     * The order matters: clipping first makes the image and every overlay share the rounded
     * corners, and drawCardInfo comes last so the dark overlay does not cover the info text.
     */
    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        // Any exception while drawing, including a recycled bitmap or a field that was never set,
        // is logged and cuts this frame short instead of crashing.
        try {
            // Needs clipPath and clipRect, which onLayout creates, so a draw before layout ends up
            // in the catch block.
            clipRoundCorner(canvas);
            super.onDraw(canvas);
            drawCardContent(canvas);
            drawCardInfo(canvas);
        } catch (Exception e) {
            LogC.errorWithFlag(TAG, "canvas trying to use a recycled bitmap", true);
        }
    }

    /**
     * Keeps the cached size in step with the view and creates clipPath once; clipRoundCorner and
     * several draw methods use viewWidth and viewHeight rather than the canvas size.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // clipRect is rebuilt when the width or the height changes.
        if (this.viewWidth != getWidth() || this.viewHeight != getHeight()) {
            this.clipRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        }
        // These are updated after the comparison above so a size change can still be detected.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }
    }

    /**
     * Same as setCardImageInfo; kept as a separate entry point.
     */
    public void setCardPicture(int cardGroup, String cardImageUrl, String pictureUrl) {
        setCardImageInfo(cardGroup, cardImageUrl, pictureUrl);
    }

    /**
     * Only stores the values; no image load or redraw starts, so a later load call must read them.
     */
    public void setCardImageInfo(int cardGroup, String cardImageUrl, String pictureUrl) {
        this.cardGroup = cardGroup;
        this.cardImageUrl = cardImageUrl;
        this.cardPictureUrl = pictureUrl;
    }

    /**
     * Draws the pass-style access card. It queries the TA card and the pass field "text[1]" on
     * every frame, and returns early without drawing text when either source is missing.
     */
    public final void drawAcPassCard(Canvas canvas) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(getContext()).queryCardByAid(this.aid);
        if (taCardInfo == null) {
            LogC.infoWithFlag(TAG, "drawAcPassCard taCardInfo is null", false);
            return;
        }
        String passTypeId = taCardInfo.getPassTypeId();
        String passId = taCardInfo.getPassId();
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(this.context);
        if (passCommonRouteApi == null) {
            LogC.infoWithFlag(TAG, "drawAcPassCard passCommonRouteApi is null", false);
            return;
        }
        // The second line is the pass field value, drawn only when it is non-empty.
        String passText = passCommonRouteApi.queryPassFieldValue(passId, passTypeId, "text[1]");
        // Half the title text size is added so the title's baseline sits below the 12.5% line. On
        // a 600 px card with a 40 px size, the baseline is at 75 + 20 = 95.
        float titleGap = getResources().getDimension(R.dimen.accesscard_num_size) * 0.5f;
        canvas.drawText(this.accessCardString, this.titleX, canvas.getHeight() * 0.125f + titleGap, this.numberPaint);
        if (!TextUtils.isEmpty(passText)) {
            canvas.drawText(passText, this.titleX, getSubTitleY(canvas.getHeight() * 0.17f), this.cardTypePaint);
        }
        Bitmap iconBitmap = this.cardIconBitmap;
        if (iconBitmap != null) {
            // The icon sits at 9.5% of the height on both axes; whether it appears depends on
            // cardIconBitmap.
            canvas.drawBitmap(iconBitmap, canvas.getHeight() * 0.095f, canvas.getHeight() * 0.095f, null);
        }
    }

    public void setAccessCardString(String accessCardString) {
        this.accessCardString = accessCardString;
    }

    public void setCardInfoString(String cardInfoString) {
        this.cardInfoString = cardInfoString;
    }

    public void setCardNumberString(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Does not invalidate; the caller must request a redraw.
     */
    public void setCardStateBitmap(Bitmap bitmap) {
        this.cardStateBitmap = bitmap;
    }

    public void setCardTypeName(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public void setCardTypeString(int cardTypeString) {
        this.cardTypeString = cardTypeString;
    }

    /**
     * Set this to false when the bitmap is shared with another owner that must keep using it after
     * this view detaches.
     */
    public void setRecycleOnDetached(boolean recycle) {
        LogC.info(TAG, "setRecycleOnDetached " + recycle);
        this.recycleOnDetached = recycle;
    }

    /**
     * The only setter that triggers a redraw; the text setters wait for the next invalidate.
     */
    public void setShowShadow(boolean z) {
        this.showShadow = z;
        invalidate();
    }

    /**
     * The badge shows up only for group 2 after initPaint(2) has run, and only on the next draw.
     */
    public void setTransInOutStatus(String transInOutStatus) {
        this.transInOutStatus = transInOutStatus;
    }

    /**
     * Takes effect for loads started after this call through showBitmapWithCache.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Draws the access-card icon and titles. There are three layouts: white card (type 6 with
     * another issuer), tag above 2 with the fixed access-card subtitle, and untagged
     * cardTypeString 0 to 2 with one title at the legacy position.
     */
    public final void drawAccessCard(Canvas canvas) {
        // Untagged legacy icons are inset by bottomSpace; tagged icons use the 9.5% height offset.
        if (this.cardIconBitmap != null) {
            if (this.cardTypeTag == null && this.cardTypeString >= 0 && this.cardTypeString < 3) {
                canvas.drawBitmap(this.cardIconBitmap, this.bottomSpace, this.bottomSpace, null);
            } else if (this.cardTypeTag != null && StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2) {
                canvas.drawBitmap(this.cardIconBitmap, canvas.getHeight() * 0.095f, canvas.getHeight() * 0.095f, null);
            } else {
                LogC.infoWithFlag(TAG, "CardAnimImageView|drawAccessCard|dismatch", false);
            }
        }

        if (this.accessCardString != null) {
            // White cards draw the shortened title plus the card description as the subtitle.
            if (isWhiteCardType(this.cardGroup, this.bankIssuerId)) {
                float hotProtectedTitleY = getResources().getDimension(R.dimen.accesscard_num_size) * 0.5F;
                String accessCardNumber = ellipsizeText(this.accessCardString, this.accessCardString.length(), this.numberPaint, false);
                float powerfulCardNumberY = canvas.getHeight() * 0.125F;
                canvas.drawText(accessCardNumber, this.titleX, powerfulCardNumberY + hotProtectedTitleY, this.numberPaint);
                String powerfulCardName = this.cardDescription;
                // In an RTL context the description is wrapped with RTL direction marks so
                // mixed-direction text renders in order.
                if (BidiFormatter.getInstance().isRtlContext()) {
                    powerfulCardName = BidiFormatter.getInstance().unicodeWrap(this.cardDescription, TextDirectionHeuristicsCompat.RTL);
                }

                // The available width is the space right of titleX minus a fixed 16 px end margin.
                float powerfulMeasureWidth = getWidth() - this.titleX - 16.0F;
                float powerfulCardNameWidth = this.cardTypePaint.measureText(powerfulCardName);
                if (powerfulCardNameWidth >= powerfulMeasureWidth) {
                    int cardNameLength = powerfulCardName.length();
                    // Estimates how many characters to drop from the average glyph width. A
                    // 20-character name 400 px wide with 300 px available averages 20 px per
                    // character, so 100 / 20 = 5 characters are cut and an ellipsis is added.
                    int cardNameLengthDelta = (int) ((powerfulCardNameWidth - powerfulMeasureWidth) / (powerfulCardNameWidth / cardNameLength));
                    powerfulCardName = powerfulCardName.substring(0, powerfulCardName.length() - cardNameLengthDelta) + "\u2026";
                }

                // The subtitle baseline starts at 17% of the height and goes through getSubTitleY.
                float powerfulCardNumberYWithGap = getSubTitleY(canvas.getHeight() * 0.17F);
                canvas.drawText(powerfulCardName, this.titleX, powerfulCardNumberYWithGap, this.cardTypePaint);
            } else if ((this.cardTypeTag != null) && (StringUtil.parseIntOrDefault(this.cardTypeTag, 0) > 2)) {
                float powerfulCardNumberTitleGap = getResources().getDimension(R.dimen.accesscard_num_size) * 0.5F;
                String pass = ellipsizeText(this.accessCardString, this.accessCardString.length(), this.numberPaint, false);
                float powerfulCardNumberYGap = canvas.getHeight() * TITLE_RATIO;
                canvas.drawText(pass, this.titleX, powerfulCardNumberYGap + powerfulCardNumberTitleGap, this.numberPaint);

                // Tagged cards always use the fixed access-card string as subtitle instead of the
                // description.
                String cardName = getContext().getResources().getString(R.string.base_access_card);
                float powerfulCardNameY = getSubTitleY(canvas.getHeight() * SUBTITLE_RATIO);
                canvas.drawText(cardName, this.titleX, powerfulCardNameY, this.cardTypePaint);
            } else {
                // Untagged legacy cards draw only the title, at leftSpace with a baseline of twice
                // the number text size.
                if ((this.cardTypeTag == null) && (this.cardTypeString >= 0) && (this.cardTypeString < MIN_STYLE_TYPE)) {
                    String passText = ellipsizeText(this.accessCardString, this.accessCardString.length(), this.numberPaint, false);
                    canvas.drawText(passText, this.leftSpace, this.numberTextSize * 2.0f, this.numberPaint);
                } else {
                    LogC.infoWithFlag(TAG, "CardAnimImageView|drawAccessCard", false);
                }
            }
        }
    }

    /**
     * Places the sub text with a right margin equal to numberTextSize. With size 40 and bounds of
     * 100×30, x is width − 140 and the baseline is at 70.
     */
    public final void drawSubText(Canvas canvas) {
        if (this.subPaint != null) {
            Rect textBounds = new Rect();
            this.subPaint.getTextBounds(this.subText, 0, this.subText.length(), textBounds);
            int baselineY = (int) (this.numberTextSize + textBounds.height());
            int offsetX = (int) (this.numberTextSize + textBounds.width());
            canvas.drawText(this.subText, canvas.getWidth() - offsetX, baselineY, this.subPaint);
        }
    }

    /**
     * Draws the card info text in a StaticLayout above a dark band with rounded bottom corners. It
     * runs only when textPaint exists, which means initPaint(2) also created roundPath and
     * shadowPaint.
     */
    public final void drawCardInfo(Canvas canvas) {
        if (!TextUtils.isEmpty(this.cardInfoString) && this.textPaint != null) {
            // Integer division happens first: width 1000 gives 333 × 2 = 666, minus leftSpace, as
            // the wrap width.
            int maxWidth = (int) (getWidth() / 3 * 2 - this.leftSpace);
            Layout.Alignment layoutAlignment = RtlUtil.isRtlLanguage() ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            StaticLayout staticLayout = new StaticLayout(this.cardInfoString, this.textPaint, maxWidth, layoutAlignment, 1.0f, 0.0f, true);
            float staticLayoutX = this.leftSpace;
            float staticLayoutY = (canvas.getHeight() - this.bottomSpace) - staticLayout.getHeight();
            // The band starts one bottomSpace above the text's top, so its top edge leaves a
            // margin above the text while its bottom fills the card edge.
            float shadowPathTopOffset = (canvas.getHeight() - this.bottomSpace * 2.0f) - staticLayout.getHeight();
            this.roundPath.reset();
            this.roundPath.moveTo(0.0f, shadowPathTopOffset);
            this.roundPath.lineTo(this.viewWidth, shadowPathTopOffset);
            // The bottom corners are curved with this radius using quadratic curves through the
            // view's corners, following the rounded clip.
            int padding = getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius_l);
            this.roundPath.lineTo(this.viewWidth, this.viewHeight - padding);
            this.roundPath.quadTo(this.viewWidth, this.viewHeight, this.viewWidth - padding, this.viewHeight);
            this.roundPath.lineTo(padding, this.viewHeight);
            this.roundPath.quadTo(0.0f, this.viewHeight, 0.0f, this.viewHeight - padding);
            this.roundPath.lineTo(0.0f, shadowPathTopOffset);
            this.roundPath.close();
            // The band is drawn before the text so the text stays on top.
            canvas.drawPath(this.roundPath, this.shadowPaint);

            // Save, translate and restore keep the offset local to the layout draw, because
            // StaticLayout draws at the origin.
            canvas.save();
            canvas.translate(staticLayoutX, staticLayoutY);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws the card overlays in stacking order: state badge, access or pass titles, ride code,
     * optional sub text, status badge, card number, and finally the dark overlay over all of them.
     */
    public final void drawCardContent(Canvas canvas) {
        Bitmap stateBitmap = this.cardStateBitmap;
        if (stateBitmap != null) {
            // The state badge is right-aligned at the top edge of the card.
            canvas.drawBitmap(stateBitmap, canvas.getWidth() - this.cardStateBitmap.getWidth(), 0, null);
        }
        // With a 1000 px view and example proportions of 1 and 10, titleX is 100 px; multiplying
        // by 1.0f first keeps the division in floating point.
        this.titleX = this.viewWidth * 1.0f * this.mWidthLeftProp / this.mWidthProp;
        // Parking cards get the pass-style layout; every other card goes through drawAccessCard,
        // which draws nothing when the title and icon are null.
        if (this.parkingCard) {
            drawAcPassCard(canvas);
        } else {
            drawAccessCard(canvas);
        }
        // Each of these draws checks its own group and paints, so calling them for every card type
        // is harmless.
        drawRideCode(canvas);
        if (AccountComonUtil.isSubTextVisible()) {
            drawSubText(canvas);
        }
        drawTransInOutStatus(canvas);
        // The number wraps within two thirds of the width minus the left inset and sits with its
        // bottom at height − bottomSpace.
        if (!TextUtils.isEmpty(this.cardNumber)) {
            TextPaint numberTextPaint = new TextPaint();
            numberTextPaint.setDither(true);
            numberTextPaint.setFilterBitmap(true);
            // A TextPaint copy is made on every frame because StaticLayout needs a TextPaint and
            // numberPaint is a plain Paint.
            numberTextPaint.set(this.numberPaint);
            int maxWidth = (int) (getWidth() / 3 * 2 - this.leftSpace);
            StaticLayout staticLayout = new StaticLayout(this.cardNumber, numberTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            float cardNumberX = this.leftSpace;
            float cardNumberY = (canvas.getHeight() - this.bottomSpace) - staticLayout.getHeight();
            canvas.save();
            canvas.translate(cardNumberX, cardNumberY);
            staticLayout.draw(canvas);
            canvas.restore();
        }
        // Drawn last inside this method, so it darkens the image and every overlay above.
        if (this.showShadow) {
            canvas.drawARGB(OVERLAY_ALPHA, 0, 0, 0);
        }
    }

    /**
     * Draws the ride-code logo and name for group 9. rideMatrix must come from initPaint(9), which
     * also creates the bitmap that this guard checks.
     */
    public final void drawRideCode(Canvas canvas) {
        if (this.cardGroup == 9 && this.rideCodeBitmap != null && this.numberPaint != null) {
            float rideCodeLeftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_l);
            float rideCodeTopMargin = getContext().getResources().getDimensionPixelSize(R.dimen.minddle_swipe_card_num_size);
            float rideCodeSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);
            // Scales the logo to a fixed size: a 90 px target with a 180 px wide bitmap gives a
            // scale of 0.5.
            float scale = 1.0f * rideCodeSize / this.rideCodeBitmap.getWidth();
            this.rideMatrix.setScale(scale, scale);
            // postTranslate comes after setScale so that the offset is not scaled along with the
            // bitmap.
            this.rideMatrix.postTranslate(rideCodeLeftMargin, rideCodeTopMargin);
            canvas.drawBitmap(this.rideCodeBitmap, this.rideMatrix, this.numberPaint);
            float rideNameLeftMargin = rideCodeLeftMargin + rideCodeSize + getContext().getResources().getDimensionPixelSize(R.dimen.wallet_dimens_default_end);
            Paint.FontMetrics fontMetrics = this.numberPaint.getFontMetrics();
            float textBaseY = fontMetrics.bottom;
            // Centers the text vertically on the logo: the logo midpoint plus half the glyph
            // height minus the descent gives the baseline.
            float textY = rideCodeTopMargin + rideCodeSize / 2.0f + ((textBaseY - fontMetrics.top) / 2.0f - textBaseY);
            String[] rideCodeNameList = this.context.getResources().getStringArray(R.array.ride_name);
            // Replaces any name taken from the card info with the first entry of the string array
            // on every draw.
            this.rideName = rideCodeNameList[0];
            canvas.drawText(this.rideName, rideNameLeftMargin, textY, this.numberPaint);
        }
    }

    /**
     * Rebuilds the clip path on each frame from the cached view size and radius, so a radius or
     * size change applies at the next draw.
     */
    public final void clipRoundCorner(Canvas canvas) {
        this.clipPath.reset();
        // The smooth-corner path uses quadratic curves with each view corner as the control point,
        // which gives a softer curve than a circular arc of the same radius.
        if (AccountComonUtil.useSmoothCorner(this.context)) {
            this.clipPath.moveTo(this.roundCornerRadius, 0.0f);
            this.clipPath.lineTo(this.viewWidth - this.roundCornerRadius, 0.0f);
            this.clipPath.quadTo(this.viewWidth, 0.0f, this.viewWidth, this.roundCornerRadius);
            this.clipPath.lineTo(this.viewWidth, this.viewHeight - this.roundCornerRadius);
            this.clipPath.quadTo(this.viewWidth, this.viewHeight, this.viewWidth - this.roundCornerRadius, this.viewHeight);
            this.clipPath.lineTo(this.roundCornerRadius, this.viewHeight);
            this.clipPath.quadTo(0.0f, this.viewHeight, 0.0f, this.viewHeight - this.roundCornerRadius);
            this.clipPath.lineTo(0.0f, this.roundCornerRadius);
            this.clipPath.quadTo(0.0f, 0.0f, this.roundCornerRadius, 0.0f);
        } else {
            // Uses clipRect from onLayout, so after a size change the rectangle follows the latest
            // layout.
            this.clipPath.addRoundRect(this.clipRect, this.roundCornerRadius, this.roundCornerRadius, Path.Direction.CW);
        }
        // Everything drawn afterwards in this frame, including super.onDraw, is limited to the
        // rounded shape.
        canvas.clipPath(this.clipPath);
    }

    /**
     * Draws the status text on a rounded translucent background near the bottom-left and updates
     * transInOutStatusRect to match.
     */
    public final void drawTransInOutStatus(Canvas canvas) {
        // Requires group 2, a non-blank status other than the two-dash text, and the paints from
        // initPaint(2).
        if (this.cardGroup == 2 && !StringUtil.isBlankString(this.transInOutStatus, true) && !"\u2014 \u2014".equals(this.transInOutStatus) && this.statusTextPaint != null) {
            // Integer arithmetic again: viewWidth 1000 gives 666 minus the start margin as the
            // wrap width.
            int maxWidth = (int) (this.viewWidth / 3 * 2 - this.statusMarginStart);
            Layout.Alignment align = RtlUtil.isRtlLanguage() ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            StaticLayout statusLayout = new StaticLayout(this.transInOutStatus, this.statusTextPaint,
                maxWidth, align, 1.0f, 0.0f, true);

            // Half the layout height is integer-divided, so odd heights round down by half a
            // pixel.
            int statusLayoutHeight = statusLayout.getHeight() / 2;
            float statusTopMargin = this.statusMarginVertical / 2.0f;
            float statusFromBottom = canvas.getHeight() - this.statusMarginStart;
            // The text top sits half a layout height plus half the vertical margin above the
            // bottom line, which puts it roughly in the middle of the background.
            float transInOutStatusY = statusFromBottom - statusLayoutHeight - statusTopMargin;
            // The background runs from one full vertical margin above the bottom line down to that
            // line.
            float transInOutBgY = statusFromBottom - this.statusMarginVertical;
            float transInOutStatusX = this.statusMarginStart;

            int textWidth = (int) this.statusTextPaint.measureText(this.transInOutStatus);
            // Horizontal padding is added on both sides of the measured text width, starting at
            // the same start margin used for the text.
            this.transInOutStatusRect.set(this.statusMarginStart - this.statusPaddingHorizontal, transInOutBgY,
                    this.statusMarginStart + textWidth + this.statusPaddingHorizontal, canvas.getHeight() - this.statusMarginStart);

            // Shifting right by one halves the vertical padding, so a padding of 8 gives a corner
            // radius of 4.
            float cornerRadius = this.statusPaddingVertical >> 1;
            canvas.drawRoundRect(this.transInOutStatusRect, cornerRadius, cornerRadius, this.statusBgPaint);
            // The background is drawn before the translated layout, so the text appears on top of
            // it.
            canvas.save();
            canvas.translate(transInOutStatusX, transInOutStatusY);
            statusLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Created without a Looper argument, so it takes the Looper of the thread that constructs it;
     * messages are handled on that thread.
     */
    public static class RereshHandler extends Handler {

        /**
         * A weak reference, so the view can be collected while a result is still pending.
         */
        public WeakReference<ImageView> viewRef;

        public RereshHandler(ImageView iv) {
            viewRef = new WeakReference<>(iv);
        }

        /**
         * Handles only messages whose what is 10 and whose payload is a Bitmap; other messages are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (10 == msg.what) {
                WeakReference<ImageView> reference = this.viewRef;
                if (reference == null) {
                    String tag = CardAnimImageView.getLogTag();
                    LogC.infoWithFlag(tag, "CardAnimImageView the cardImageView is null", false);
                } else {
                    Object obj = msg.obj;
                    // The payload type is checked before casting, so a message without a Bitmap
                    // leaves the view unchanged.
                    if (obj instanceof Bitmap) {
                        ImageView iv = reference.get();
                        // Only CardAnimImageView targets are updated, through toDrawable for the
                        // same smoothing flags; a plain ImageView or a collected view is skipped.
                        if (iv != null && iv instanceof CardAnimImageView) {
                            CardAnimImageView iv2 = (CardAnimImageView) iv;
                            String tag2 = CardAnimImageView.getLogTag();
                            LogC.infoWithFlag(tag2, "CardAnimImageView iv is not null and setbitmap", false);
                            iv2.setImageDrawable(CardAnimImageView.toDrawable(iv2, (Bitmap) obj));
                        }
                    }
                }
            }
        }
    }
}
