/*
 * Renders a single card entry in the card package. The constructor inflates the item layout and
 * caches its child views in a ViewHolder, and setViewValue then fills them from a CardViewBeanEx.
 * setViewValue sets the status badge, then either fills the student fields for campus cards or
 * swaps in a local background for other cards. It then picks a strip height from screenStatus and
 * the bean's card count or type, and last loads the background image through WalletImageLoader.
 * Call setScreenStatus before setViewValue, because the sizing step reads it, and call
 * setOnItemClickListener after setViewValue so the click tag is the bound bean rather than null.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * A LinearLayout holding one inflated item; its sizing and binding state lives in the public
 * fields below and in viewHolder.
 */
public class OneCardView extends LinearLayout {
    /**
     * Radius in dp for the rounded-corner transform applied to every loaded card background.
     */
    public static final int CORNER_RADIUS_DP = 24;

    /**
     * Threshold used by setWidthByCardCount: counts up to this value take the 88 dp strip.
     */
    public static final int MAX_CARD_COUNT = 2;

    public static final String TAG = "CARD_PACKAGE_" + OneCardView.class.getSimpleName();

    public Context context;

    /**
     * 卡片的宽度
     */
    public int cardWidth;

    /**
     * 卡片的高度
     */
    public int cardHeight;

    /**
     * 页面状态
     */
    public int screenStatus = 0;

    /**
     * Filled once by initViews; every binding method dereferences its views.
     */
    public ViewHolder viewHolder;

    /**
     * cardViewBean
     */
    public CardViewBeanEx cardViewBeanEx;

    public OneCardView(Context traceContext) {
        this(traceContext, null);
    }

    public OneCardView(Context traceContext, @Nullable AttributeSet traceAttrs) {
        this(traceContext, traceAttrs, 0);
    }

    /**
     * All constructors end here; the item layout is inflated immediately, so viewHolder is ready
     * before any setter runs.
     */
    public OneCardView(Context traceContext, @Nullable AttributeSet traceAttrs, int defStyleAttr) {
        super(traceContext, traceAttrs, defStyleAttr);
        context = traceContext;
        initViews(R.layout.default_card_listview_item);
    }

    /**
     * set CampusCard View
     *
     * @param cardViewBean CardViewBean
     */
    private void setCampusCardView(CardViewBean cardViewBean) {
        // A Base64 error is caught below and only logged, leaving the photo view as it was; the
        // name, education and number lines are still filled afterwards.
        try {
            if (cardViewBean.getStudentPhoto() != null) {
                byte[] bitmapArray = Base64.decode(cardViewBean.getStudentPhoto(), Base64.NO_WRAP);
                // An empty decode result is skipped; if BitmapFactory cannot parse the bytes it
                // returns null and the photo is cleared.
                if (bitmapArray.length != 0) {
                    viewHolder.studentPhoto.setImageBitmap(
                            BitmapFactory
                                    .decodeByteArray(bitmapArray, 0, bitmapArray.length));
                }
            }
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "setCampusCardView IllegalArgumentException when Base64.decode",
                    false);
        } catch (OutOfMemoryError e) {
            // A very large photo can exhaust memory while decoding; this is logged so binding
            // continues with the text fields.
            LogC.infoWithFlag(TAG,
                    "setCampusCardView OutOfMemoryError when decodeByteArray", false);
        }
        // Each line is the localized prefix followed by the raw value; a null value leaves
        // whatever text the view already had.
        if (cardViewBean.getStudentName() != null) {
            viewHolder.studentName.setText(getResources().getString(R.string.campus_card_student_name)
                    + cardViewBean.getStudentName());
        }
        if (cardViewBean.getStudentEducation() != null) {
            viewHolder.studentEducation.setText(getResources().getString(R.string.campus_card_student_education)
                    + cardViewBean.getStudentEducation());
        }
        if (cardViewBean.getStudentNumber() != null) {
            viewHolder.studentNumber.setText(getResources().getString(R.string.campus_card_student_number)
                    + cardViewBean.getStudentNumber());
        }
        // In dark theme the three student text lines are set to black; otherwise their layout
        // colors are kept.
        if (ThemeUtil.isDarkTheme(context)) {
            viewHolder.studentName.setTextColor(Color.BLACK);
            viewHolder.studentEducation.setTextColor(Color.BLACK);
            viewHolder.studentNumber.setTextColor(Color.BLACK);
        }
    }

    /**
     * Chooses the background source. A non-empty URL is loaded, except for a campus card whose
     * status is not 2, which gets the bundled campus preview instead. With no URL, campus cards
     * get the preview and other cards get the local resource id, or nothing when that id is 0.
     * Every load uses the rounded transform with the bean's default image as the fallback and
     * error image.
     */
    private void setImageBg(CardViewBean cardViewBean) {
        RoundedCorners roundedCorners = new RoundedCorners(
                UiUtil.dpToPx(context, CORNER_RADIUS_DP));
        RequestOptions options = new RequestOptions()
                .placeholder(cardViewBean.getDefaultImageId());
        RequestOptions optionsRounded = RequestOptions.bitmapTransform(roundedCorners)
                .fallback(cardViewBean.getDefaultImageId())
                .error(cardViewBean.getDefaultImageId());
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            if (CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
                // Campus cards use their remote image only in status 2; any other status shows the
                // preview drawable with the default-card accessibility text.
                if (cardViewBean.getStatus() != 2) {
                    WalletImageLoader.loadImage(
                            new WalletImageRequest(false, "OneCardView_setImageBg_default_card_image", context, viewHolder.cardImage)
                                    .setResId(R.drawable.ps_campus_preview)
                                    .setRequestOptions(optionsRounded));
                    viewHolder.cardImage.setContentDescription(ResourceUtil.getString17("wt_default_card_tips_onecard"));
                } else {
                    WalletImageLoader.loadImage(
                            new WalletImageRequest(false, "OneCardView_setImageBg_default_card_image", context, viewHolder.cardImage)
                                    .setUrl(cardViewBean.getCardImageUrl())
                                    .setRequestOptions(optionsRounded));
                }
            } else {
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "OneCardView_setImageBg_default_card_image", context, viewHolder.cardImage)
                                .setUrl(cardViewBean.getCardImageUrl())
                                .setRequestOptions(optionsRounded));
            }
        } else if (CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "OneCardView_setImageBg_default_card_image", context, viewHolder.cardImage)
                            .setResId(R.drawable.ps_campus_preview)
                            .setRequestOptions(optionsRounded));
            viewHolder.cardImage.setContentDescription(ResourceUtil.getString17("wt_default_card_tips_onecard"));
        } else {
            // Non-campus beans arrive with the local id set by setViewValue, so this normally
            // loads ic_one_card_bg; an id of 0 leaves the image as the layout shows it.
            if (cardViewBean.getLocalImageId() != 0) {
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "OneCardView_setImageBg_default_card_image", context, viewHolder.cardImage)
                                .setResId(cardViewBean.getLocalImageId())
                                .setRequestOptions(optionsRounded));
            } else {
                LogC.info(TAG, "setViewParams : show cardImg from default");
            }
        }
    }

    /**
     * Moves a status badge to the top-end corner of the card image. The right-parent rule and
     * margins from the layout are cleared first so they do not conflict with the new ALIGN_END and
     * ALIGN_TOP rules. It has an effect only when the badge sits in a RelativeLayout.
     */
    private void setOneCardStatusViewTop(View statusView) {
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeParams.setMargins(0,0,0,0);
            relativeParams.addRule(RelativeLayout.ALIGN_END, R.id.default_card_image);
            relativeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.default_card_image);
            statusView.setLayoutParams(relativeParams);
            // 10 dp horizontal and 4 dp vertical padding, converted to pixels for the current
            // density.
            int paddingHorizontal = UiUtil.dpToPx(context, 10);
            int paddingVertical = UiUtil.dpToPx(context, 4);
            statusView.setPadding(paddingHorizontal, paddingVertical,
                    paddingHorizontal, paddingVertical);
        }
    }

    /**
     * Resets both badges first so a reused view does not keep an old one: invalidStatus is shown
     * with the status text and pendingActivation is hidden. The status code then decides the final
     * state.
     */
    private void setStatusActivationView(final CardViewBean cardViewBean) {
        int status = cardViewBean.getStatus();
        viewHolder.invalidStatus.setVisibility(View.VISIBLE);
        viewHolder.invalidStatus.setText(cardViewBean.getCardStatus());
        viewHolder.pendingActivation.setVisibility(View.GONE);
        // Status 1 keeps invalidStatus visible in white on the disabled background (a mirrored
        // drawable for RTL) and pins it to the card's top-end corner.
        if (status == 1) {
            viewHolder.invalidStatus.setTextColor(Color.WHITE);
            viewHolder.invalidStatus.setBackgroundResource(UiUtil.isRtlLayout() ? R.drawable.shape_disabled_bg_rtl : R.drawable.shape_disabled_bg);
            setOneCardStatusViewTop(viewHolder.invalidStatus);
        } else if (status == 0 || status == 3) {
            viewHolder.invalidStatus.setVisibility(View.GONE);
            if (cardViewBean.getCardStatus() != null && !cardViewBean.getCardStatus().isEmpty()) {
                viewHolder.pendingActivation.setText(cardViewBean.getCardStatus());
            }
            viewHolder.pendingActivation.setVisibility(View.VISIBLE);
            viewHolder.pendingActivation.setBackgroundResource(UiUtil.isRtlLayout() ? R.drawable.bg_activate_shape_rtl : R.drawable.bg_activate_shape);
            viewHolder.pendingActivation.setLayoutDirection(UiUtil.isRtlLayout() ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
            int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_12);
            int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_3);
            viewHolder.pendingActivation.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            // Any other status shows neither badge.
            viewHolder.invalidStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the constructor, so it may rely only on context, which is assigned just before it.
     * Inflates layoutId with no parent, adds it as a child and caches each child view. A second
     * call would add another child and rebind viewHolder to it.
     */
    public final void initViews(int layoutId) {
        View view = View.inflate(context, layoutId, null);
        addView(view);
        viewHolder = new ViewHolder();
        viewHolder.cardImage = view.findViewById(R.id.default_card_image);
        viewHolder.cardImageShape = view.findViewById(R.id.default_card_image_shape);
        viewHolder.angleImage = view.findViewById(R.id.angle_default_image);
        viewHolder.cardNumber = view.findViewById(R.id.default_card_number);
        viewHolder.invalidStatus = view.findViewById(R.id.invalid_status_tv);
        viewHolder.pendingActivation = view.findViewById(R.id.pending_activation_card);
        viewHolder.studentName = view.findViewById(R.id.item_student_name);
        viewHolder.studentEducation = view.findViewById(R.id.item_student_education);
        viewHolder.studentNumber = view.findViewById(R.id.item_student_number);
        viewHolder.studentPhoto = view.findViewById(R.id.card_student_photo);
        viewHolder.bottomLayout = view.findViewById(R.id.viewBottom);
        viewHolder.shadowView = view.findViewById(R.id.shadow_view);
    }

    public final void bindCardImage(CardViewBean cardViewBean, ImageView imageView) {
        // The corner image is hidden while off-screen convenient-card mode is active; otherwise
        // UiUtil.setCardAngleImage configures it from the bean.
        if (OffScreenConvenientCardUtil.getInstance().isOffScreen()) {
            imageView.setVisibility(GONE);
        } else {
            UiUtil.setCardAngleImage(cardViewBean, imageView);
        }
    }

    /**
     * 根据卡片数量取宽度
     */
    public final void setWidthByCardCount() {
        // Used when screenStatus is 1. Counts up to 2, and counts above 3, get an 88 dp strip.
        // Exactly 3 defers to setWidthByType, so a count of 3 with card type 1 gets 176 dp.
        if (cardViewBeanEx.getCardCount() <= MAX_CARD_COUNT) {
            setViewWidthHeight(88);
        } else if (cardViewBeanEx.getCardCount() == 3) {
            setWidthByType(cardViewBeanEx.getCardType());
        } else {
            setViewWidthHeight(88);
        }
    }

    public final void setDefaultWidth() {
        // Used when screenStatus is 2: always the 88 dp strip.
        setViewWidthHeight(88);
    }

    /**
     * 根据卡片类型取宽度
     */
    public final void setWidthByCardType() {
        // Used when screenStatus is 0. Every branch, whatever the type and count, resolves to an
        // 88 dp strip.
        int type = cardViewBeanEx.getCardType();
        if (type == 0) {
            if (cardViewBeanEx.getCardCount() == 1) {
                setViewWidthHeight(88);
            } else {
                setViewWidthHeight(88);
            }
        } else if (type == 1) {
            if (cardViewBeanEx.getCardCount() == 2) {
                setViewWidthHeight(88);
            } else {
                setViewWidthHeight(88);
            }
        } else {
            setViewWidthHeight(88);
        }
    }

    /**
     * 根据cardType 设置布局的宽度
     *
     * @param type card type
     */
    public final void setWidthByType(int type) {
        // Type 1 doubles the strip to 176 dp; type 0 and any other type use 88 dp.
        if (type == 0) {
            setViewWidthHeight(88);
        } else if (type == 1) {
            setViewWidthHeight(176);
        } else {
            setViewWidthHeight(88);
        }
    }

    /**
     * 调整阴影view和卡片背景图的宽高
     */
    private void setViewWidthHeight(int height) {
        // The height argument is in dp and sizes only the shadow strip; the card image keeps the
        // full card size and is offset with a negative bottom margin. Shadow padding is cleared
        // and the edge shade is hidden before sizing.
        viewHolder.shadowView.setPadding(0, 0, 0, 0);
        viewHolder.cardImageShape.setVisibility(GONE);
        // Width comes from screenStatus and height is derived from that width, so both follow
        // whatever status was set before this call.
        cardWidth = CardPackageCommonUtils.getCardWidth(context, screenStatus);
        cardHeight = CardPackageCommonUtils.getCardHeight(cardWidth);
        ViewGroup.LayoutParams shadowViewParams = viewHolder.shadowView.getLayoutParams();
        if (shadowViewParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) shadowViewParams;
            relativeParams.width = cardWidth;
            relativeParams.height = UiUtil.dpToPx(context, height);
            viewHolder.shadowView.setLayoutParams(relativeParams);
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.cardImage.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.width = cardWidth;
            relativeParams.height = cardHeight;
            // The negative margin equals the part of the image taller than the strip. Example:
            // cardHeight 600 px with 88 dp = 264 px at density 3 gives a bottomMargin of -336 px.
            relativeParams.bottomMargin = -(cardHeight - UiUtil.dpToPx(context, height));
            viewHolder.cardImage.setLayoutParams(relativeParams);
        }
    }

    /**
     * set On ItemClick Listener
     *
     * @param onClickListener OnClickListener
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached. The bound bean is
        // stored as the image's tag for the listener to read.
        if (onClickListener != null) {
            LogC.infoWithFlag(TAG, "setOnItemClickListener onClickListener", false);
            viewHolder.cardImage.setTag(cardViewBeanEx);
            viewHolder.cardImage.setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * setViewValue
     *
     * @param traceCardViewBeanEx cardViewBeanEx
     */
    public void setViewValue(CardViewBeanEx traceCardViewBeanEx) {
        // A null wrapper or a null inner CardViewBean leaves the view untouched apart from a log
        // line.
        if (traceCardViewBeanEx == null || traceCardViewBeanEx.getCardViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
        } else {
            // Stored before binding so the sizing helpers and the click tag see it.
            cardViewBeanEx = traceCardViewBeanEx;
            final CardViewBean cardViewBean = traceCardViewBeanEx.getCardViewBean();
            setStatusActivationView(cardViewBean);
            if (CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
                setCampusCardView(cardViewBean);
            } else {
                // The passed bean itself is modified: clearing its URL and setting the local id
                // makes setImageBg below load the bundled one-card background.
                cardViewBean.setCardImageUrl("");
                cardViewBean.setLocalImageId(R.drawable.ic_one_card_bg);
            }
            viewHolder.cardNumber.setText(cardViewBean.getCardNumber());
            // Overseas accounts get a separate default corner image; bindCardImage may then hide
            // or reconfigure it.
            if (!AccountComonUtil.isDomesticAccount()) {
                viewHolder.angleImage.setImageResource(R.drawable.ic_overseas_default_angel);
            } else {
                viewHolder.angleImage.setImageResource(R.drawable.img_angle_default);
            }
            bindCardImage(cardViewBean, viewHolder.angleImage);
            // The bottom layout is always hidden for this item.
            viewHolder.bottomLayout.setVisibility(GONE);
            if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
                viewHolder.cardImage.setContentDescription(cardViewBean.getCardName());
            }
            // screenStatus selects the sizing rule: 2 uses the default, 0 sizes by card type, 1
            // sizes by card count. Any other value skips sizing and keeps the previous layout
            // params.
            if (screenStatus == 2) {
                setDefaultWidth();
            } else if (screenStatus == 0) {
                setWidthByCardType();
            } else if (screenStatus == 1) {
                setWidthByCardCount();
            } else {
                LogC.infoWithFlag(TAG, "getViewWidth width other devices", false);
            }
            // Runs last so the image request sees the URL and local id adjusted above.
            setImageBg(cardViewBean);
        }
    }

    /**
     * Plain holder of the item's child views, filled only by initViews.
     */
    public static class ViewHolder {
        //卡片背景
        public ImageView cardImage;

        //卡边黑影
        public ImageView cardImageShape;

        //卡片背景不及的角落图片
        public ImageView angleImage;

        //卡片号码
        public TextView cardNumber;

        //大学生交通卡学生姓名
        public TextView studentName;

        //大学生交通卡学生教育方式
        public TextView studentEducation;

        //大学生交通卡学生卡号
        public TextView studentNumber;

        //大学生交通卡学生头像
        public ImageView studentPhoto;

        //EXPIRED状态
        public TextView invalidStatus;

        //背景阴影用
        public RelativeLayout bottomLayout;

        //阴影下边框
        public ShadowEngineView shadowView;

        //ACTIVATION状态
        public TextView pendingActivation;
    }
}
