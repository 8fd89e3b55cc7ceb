/*
 * Builds one card entry of a multi-card pager from a CardBean: it inflates a one- or two-item
 * layout, fills the card image, texts, button and brand views, and wires click handlers. bind is
 * the entry point and sets cardBean first, then picks the default image, inflates the views with
 * initViews, sets the brand views, and finishes in updateViews. The view fields stay null until
 * initViews runs, so the listener setters and style methods only work after bind. Click handlers
 * read cardBean when the click happens, not when they are set.
 */
package com.huawei.wallet.customview.cardholdmultipager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CardView extends FrameLayout {
    public static final int TYPE_TWO_ITEM = 2;
    public static final String TAG = "CardView";

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_ONE_ITEM = 1;

    public static final int TYPE_FOUR_ITEM = 4;

    /**
     * Compared only against 0 in this class; it stays 0 when the one-argument constructor is used,
     * and 0 together with position 0 or 1 selects the one-item layout.
     */
    public int viewType;

    public RelativeLayout cardImageLayout;

    public CardImage cardImage;
    public TextView mainInfo;
    public TextView minorInfo;

    /**
     * Defaults to the TAG string and is handed to CardImage inside initViews, so setmImageSizeType
     * only has an effect if it is called before bind.
     */
    public String imageSizeType = TAG;
    public TextView viewDiscount;
    public Button rightButton;

    public ImageView mainInfoLogo;

    /**
     * Resource id chosen by setDefaultImageRes and passed to CardImage.setCardDefaultImage at the
     * end of loadCardImage.
     */
    public int defaultImage;

    public TextView overseasBrandText;

    public ImageView overseasBrandIcon;

    public TextView expanseInfo2;

    public CardBean cardBean;

    public TextView expanseInfo1;
    public LinearLayout cardBriefLayout;
    public View cardForeground;
    public LinearLayout cardLayout;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, int type) {
        super(context);
        this.viewType = type;
    }

    public static int getUmpsDefaultCardPicResId() {
        if (PhoneDeviceUtil.isSupportPay()) {
            return R.drawable.bankcard_umps_card_face;
        }
        return R.drawable.bankcard_umps_card_face_for_nopay;
    }

    public void setmImageSizeType(String imageSizeType) {
        this.imageSizeType = imageSizeType;
    }

    /**
     * The click listener can recover the card from the view's tag; this must run after bind,
     * because cardImageLayout and cardBean are only set there.
     */
    public void setImageListener(View.OnClickListener listener) {
        this.cardImageLayout.setTag(this.cardBean);
        this.cardImageLayout.setOnClickListener(listener);
    }

    public void setButtonListener(View.OnClickListener listener) {
        this.rightButton.setTag(this.cardBean);
        this.rightButton.setOnClickListener(listener);
    }

    public void setDiscountListener(View.OnClickListener listener) {
        this.viewDiscount.setTag(this.cardBean);
        this.viewDiscount.setOnClickListener(listener);
    }

    /**
     * The type argument is used as the position in initViews and updateViews; a null bean is
     * logged and nothing is inflated.
     */
    public void bind(int type, @NonNull CardBean bean) {
        this.cardBean = bean;
        if (this.cardBean == null) {
            LogC.error(TAG, "init bean == null", false);
            return;
        }
        setDefaultImageRes(this.cardBean);
        initViews(type, this.cardBean);
        // A true isShowbrand hides both brand views; otherwise the brand name and brand icon come
        // from the bean.
        if (this.cardBean.isShowbrand()) {
            this.overseasBrandIcon.setVisibility(View.GONE);
            this.overseasBrandText.setVisibility(View.GONE);
        } else {
            this.overseasBrandIcon.setVisibility(View.VISIBLE);
            this.overseasBrandText.setVisibility(View.VISIBLE);
            this.overseasBrandText.setText(this.cardBean.getCardBrandName());
            this.overseasBrandIcon.setBackgroundResource(this.cardBean.getCardBrandID());
        }
        updateViews(type, bean);
    }

    public void setDefaultImage(int resId) {
        this.defaultImage = resId;
    }

    public int getDefaultImage() {
        return this.defaultImage;
    }

    /**
     * Later steps override earlier ones, so the last match wins: a bus or non-pay or bank default
     * first, then a nonzero getDefaultCardId, then the Visa or UMPS picture for UniCardInfo data;
     * for example, type 2 with defaultCardId set still ends on the Visa picture if the card is
     * Visa.
     */
    private void setDefaultImageRes(CardBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCardType() == 2) {
            setDefaultImage(R.drawable.bus_card_default);
        } else if (bean.getCardTypeInfo() != null) {
            setDefaultImage(R.drawable.ic_non_pay_default_card);
        } else {
            setDefaultImage(R.drawable.bank_card_default_pic);
        }
        int resId = bean.getDefaultCardId();
        if (resId != 0) {
            setDefaultImage(resId);
        }
        if (bean.getOrgData() instanceof UniCardInfo) {
            UniCardInfo card = (UniCardInfo) bean.getOrgData();
            if (card != null && card.getVisaCard()) {
                setDefaultImage(R.drawable.bank_card_visa_default_pic);
            } else if (card == null || !card.isUmps()) {
                LogC.debug(TAG, "other type card");
            } else {
                setDefaultImage(getUmpsDefaultCardPicResId());
            }
        }
    }

    /**
     * Text comes from the resource id when it is positive, otherwise from the content string; the
     * measuring is deferred to the button's next layout pass, because the button has no measured
     * width before that.
     */
    private void setTextSize(CardTextInfo txtInfo) {
        if (txtInfo == null) {
            LogC.error(TAG, "setTextSize Failed setTextView for txtInfo is null", false);
            return;
        }
        String text = txtInfo.getContent();
        if (txtInfo.getContentId() > 0) {
            text = getContext().getString(txtInfo.getContentId());
        }
        LogC.info(TAG, " setTextSize textView = " + this.rightButton.getTextSize(), false);
        final String buttonText = text;
        this.rightButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself first makes the fit check run once, even though the layout
                // changes below trigger more layout passes.
                CardView.this.rightButton.removeOnLayoutChangeListener(this);
                int width = CardView.this.rightButton.getMeasuredWidth();
                LogC.info(CardView.TAG, "width = " + width + " onLayoutChange", false);
                // Shrink the button text until it fits; while it does not, stack the card brief vertically.
                for (int i = 12; i >= 9; i--) {
                    CardView.this.rightButton.setTextSize((float) i);
                    float textWidth = CardView.this.rightButton.getPaint().measureText(buttonText);
                    LogC.info(CardView.TAG, "i = " + i + " textWidth = " + textWidth, false);
                    // Example: with a width of 100 and the text measuring 120 at size 12, 105 at
                    // 11 and 95 at 10, the layout is switched twice and the loop returns at size
                    // 10; if the text never fits, it ends at size 9 with the vertical,
                    // wrap-content layout.
                    if (textWidth >= ((float) width)) {
                        CardView.this.cardBriefLayout.setOrientation(1);
                        CardView.this.cardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        CardView.this.rightButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Each call inflates the chosen layout, adds it as a child and re-points every view field at
     * the new views; the image view receives cardBean, so cardBean must already be set.
     */
    public final void initViews(int position, @NonNull CardBean bean) {
        int layoutId;
        if (this.viewType == 0 && position <= 1) {
            layoutId = R.layout.cardholdmultipager_one_item_layout;
        } else {
            layoutId = R.layout.cardholdmultipager_two_item_layout;
        }
        View view = View.inflate(getContext(), layoutId, null);
        addView(view);
        this.cardForeground = view.findViewById(R.id.chmp_card_foreground);
        this.cardImageLayout = (RelativeLayout) view.findViewById(R.id.fl_card_img);
        this.cardImage = (CardImage) view.findViewById(R.id.chmp_card_image);
        this.cardImage.setImageSizeType(this.imageSizeType);
        this.cardImage.setCardBean(this.cardBean);
        this.expanseInfo1 = (TextView) view.findViewById(R.id.tv_expanse_info_1);
        this.expanseInfo2 = (TextView) view.findViewById(R.id.tv_expanse_info_2);
        this.overseasBrandIcon = (ImageView) view.findViewById(R.id.iv_overseas_brand_icon);
        this.overseasBrandText = (TextView) view.findViewById(R.id.txt_overseas_brand);
        this.viewDiscount = (TextView) view.findViewById(R.id.tv_view_discount);
        // The logo view is looked up only for position 1 in the normal type, so in other layouts
        // mainInfoLogo keeps its earlier value, which is null if it was never set.
        if (this.viewType == 0 && position == 1) {
            this.mainInfoLogo = (ImageView) view.findViewById(R.id.chmp_main_info_logo);
            if (bean.getMainLogoId() != 0) {
                this.mainInfoLogo.setVisibility(View.VISIBLE);
                this.mainInfoLogo.setImageResource(bean.getMainLogoId());
            } else {
                this.mainInfoLogo.setVisibility(View.GONE);
            }
        }
        this.mainInfo = (TextView) view.findViewById(R.id.chmp_main_info);
        this.minorInfo = (TextView) view.findViewById(R.id.chmp_minor_info);
        Configuration conf = getContext().getResources().getConfiguration();
        // Main info is limited to two ellipsized lines for domestic accounts or when the system
        // font scale is above 1.2; at normal scale overseas it keeps the layout's own line
        // settings.
        if (AccountComonUtil.isDomestic()) {
            this.mainInfo.setMaxLines(2);
            this.mainInfo.setEllipsize(TextUtils.TruncateAt.END);
        } else if (conf.fontScale > 1.2f) {
            this.mainInfo.setMaxLines(2);
            this.mainInfo.setEllipsize(TextUtils.TruncateAt.END);
            LogC.info(TAG, "show main info with ellipsis for overseas country, fontScale is " + conf.fontScale, false);
        } else {
            LogC.info(TAG, "show complete main info without ellipsis for overseas country,fontScale is " + conf.fontScale, false);
        }
        // Line limits apply only when minor content is non-empty at inflation time: four lines in
        // the one-item layout, two otherwise.
        if (bean.getMinorInfo() != null && !TextUtils.isEmpty(bean.getMinorInfo().getContent())) {
            this.minorInfo.setMaxLines(2);
            if (this.viewType == 0 && position <= 1) {
                this.minorInfo.setMaxLines(4);
            }
            this.minorInfo.setEllipsize(TextUtils.TruncateAt.END);
        }
        this.rightButton = (Button) view.findViewById(R.id.chmp_right_button);
        this.cardBriefLayout = (LinearLayout) view.findViewById(R.id.chmp_card_brief);
        this.cardLayout = (LinearLayout) view.findViewById(R.id.chmp_card);
    }

    /**
     * Whatever path the click takes, it reaches ViewClickInstrumentation.clickOnView; the bean's
     * own listener runs only when main info and its listener exist, with the view tagged with the
     * card first.
     */
    public final void setMainListener() {
        this.mainInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.info(CardView.TAG, "setMainListener click", false);
                if (CardView.this.cardBean.getMainInfo() == null) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (CardView.this.cardBean.getMainInfo().getClickListener() != null) {
                    CardView.this.mainInfo.setTag(CardView.this.cardBean);
                    CardView.this.cardBean.getMainInfo().getClickListener().onClick(v);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Works like setMainListener, but for the minor text and the bean's minor info, and it also
     * logs an error when the minor info is missing.
     */
    public final void setMinorListener() {
        LogC.info(TAG, "setMinorListener", false);
        this.minorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.info(CardView.TAG, "setMinorListener onclick", false);
                if (CardView.this.cardBean.getMinorInfo() == null) {
                    LogC.error(CardView.TAG, "setMinorListener cardBean.getMinorInfo() == null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (CardView.this.cardBean.getMinorInfo().getClickListener() != null) {
                    CardView.this.minorInfo.setTag(CardView.this.cardBean);
                    CardView.this.cardBean.getMinorInfo().getClickListener().onClick(v);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * The bold text and link-style background are added only when the minor info has a click
     * listener; otherwise the style set by setTextView stays unchanged.
     */
    public final void updateMinorInfoStyle() {
        if (this.cardBean.getMinorInfo() != null && this.cardBean.getMinorInfo().getClickListener() != null) {
            this.minorInfo.getPaint().setFakeBoldText(true);
            this.minorInfo.setBackgroundResource(com.huawei.cp3.R.drawable.text_click_link_selector);
        }
    }

    /**
     * Works like setMainListener for the right button; it replaces any listener set earlier
     * through setButtonListener.
     */
    public final void setRightButtonListener() {
        LogC.info(TAG, "setRightButtonListener", false);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.info(CardView.TAG, "setRightButtonListener onclick", false);
                if (CardView.this.cardBean.getRightButton() == null) {
                    LogC.error(CardView.TAG, "CardView setRightButtonListener rightButton is null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (CardView.this.cardBean.getRightButton().getClickListener() != null) {
                    CardView.this.rightButton.setTag(CardView.this.cardBean);
                    CardView.this.cardBean.getRightButton().getClickListener().onClick(v);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * A null view is only logged, and null info hides the view; a positive resource id takes
     * priority over the content string and is never hidden.
     */
    public final void setTextView(TextView textView, CardTextInfo txtInfo, boolean hideIfEmpty) {
        if (textView == null) {
            LogC.error(TAG, "setTextView Failed setTextView for view is null", false);
        } else if (txtInfo == null) {
            LogC.error(TAG, "setTextView Failed setTextView for txtInfo is null", false);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (txtInfo.getContentId() > 0) {
                textView.setText(txtInfo.getContentId());
            } else {
                // Empty content hides the view only when hideIfEmpty is set, so the button and
                // both expanse texts, bound with false, stay visible with empty text; the text is
                // still assigned in both cases.
                if (TextUtils.isEmpty(txtInfo.getContent()) && hideIfEmpty) {
                    textView.setVisibility(View.GONE);
                }
                textView.setText(txtInfo.getContent());
            }
            // Buttons skip the extra styling from UiUtil.applyTextInfo and get only their text.
            if (!(textView instanceof Button)) {
                UiUtil.applyTextInfo(txtInfo, textView, this);
            }
        }
    }

    /**
     * The image source is picked in this order: a non-empty remote URL, then the resource id when
     * there is no local path, then the local path.
     */
    public final void loadCardImage(CardBean bean) {
        this.cardImage.setCornerSize(6);
        this.cardImage.setScaleByWidth(160);
        if (!TextUtils.isEmpty(bean.getImageResUrl())) {
            this.cardImage.loadRemoteCardImage(getContext(), bean.getImageResUrl(), bean.isDefault());
        } else if (TextUtils.isEmpty(bean.getImagePath())) {
            this.cardImage.showResourceImage(getContext(), bean.getImageResId(), bean.isDefault());
        } else {
            this.cardImage.loadLocalCardImage(getContext(), bean.getImagePath(), bean.isDefault());
        }
        // setCardDefaultImage is a static call on CardImage, so it is not tied to this view's
        // cardImage instance.
        CardImage.setCardDefaultImage(getDefaultImage());
    }

    /**
     * Acts only on UniCardInfo data for non-domestic accounts; every other case leaves the
     * foreground and the minor text untouched.
     */
    public final void updateOverseaCardImage() {
        LogC.info(TAG, "initOverSeaNotAvailableCardImage ", false);
        CardBeanCon bean = this.cardBean;
        if (bean != null && bean.getOrgData() instanceof UniCardInfo) {
            LogC.info(TAG, "initOverSeaNotAvailableCardImage view gone", false);
            if (!AccountComonUtil.isDomestic()) {
                LogC.info(TAG, "initOverSeaNotAvailableCardImage oversea", false);
                UniCardInfo uniCardInfo = (UniCardInfo) this.cardBean.getOrgData();
                CardTextInfo minorInfo2 = this.cardBean.getMinorInfo();
                // The minor content is cleared through setContent on the bean's minor info before
                // the status check, so unless it is restored below it stays empty, and
                // setTextView, with hideIfEmpty set, then hides minorInfo.
                String minorContent = "";
                if (minorInfo2 != null) {
                    minorContent = this.cardBean.getMinorInfo().getContent();
                    this.cardBean.getMinorInfo().setContent("");
                }
                // Unavailable cards show the foreground mask; the minor text is kept only in the button-less layout.
                if (uniCardInfo.getCardGroup() == 1 && uniCardInfo.getCardStatus() != 0 && uniCardInfo.getCardStatus() != 10000) {
                    LogC.info(TAG, "initOverSeaNotAvailableCardImage view visible", false);
                    if (this.cardBean.getRightButton() == null && this.cardBean.getMainInfo() != null && this.cardBean.getMinorInfo() != null) {
                        this.cardBean.getMinorInfo().setContent(minorContent);
                    } else {
                        LogC.info(TAG, "initOverSeaNotAvailableCardImage unnormal status card no minorInfo", false);
                    }
                    this.cardForeground.setVisibility(View.VISIBLE);
                } else {
                    this.cardForeground.setVisibility(View.GONE);
                }
                this.cardImage.setShowCardNum(true);
            }
        }
    }

    /**
     * updateOverseaCardImage runs before the texts are bound, so setTextView already sees the
     * cleared or restored minor content.
     */
    public final void updateViews(int position, CardBean bean) {
        updateOverseaCardImage();
        loadCardImage(bean);
        setTextView(this.mainInfo, bean.getMainInfo(), true);
        setTextView(this.minorInfo, bean.getMinorInfo(), true);
        setTextView(this.rightButton, bean.getRightButton(), false);
        setTextView(this.expanseInfo1, bean.getIvInfo1(), false);
        setTextView(this.expanseInfo2, bean.getIvInfo2(), false);
        // The button text is fitted only in the one-item layout, matching the branch initViews
        // used to pick that layout.
        if (this.viewType == 0 && position <= 1) {
            setTextSize(bean.getRightButton());
        }
        // An empty discount string leaves viewDiscount with whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(this.cardBean.getViewDiscount())) {
            this.viewDiscount.setText(this.cardBean.getViewDiscount());
            this.viewDiscount.setVisibility(View.VISIBLE);
            this.viewDiscount.getPaint().setFakeBoldText(true);
        }
        setMainListener();
        setMinorListener();
        setRightButtonListener();
        updateMinorInfoStyle();
    }
}
