/*
 * Builds one list row for a CardBean. A group-title bean gets only a header layout showing its
 * main text. Any other bean gets the full card layout: initViews looks up its views, then the
 * image, texts, brand area, divider lines, status button handler and overseas card details are
 * filled in. bindView must run before setButtonListener, since that method uses the status button
 * and bean that bindView stores. The image is taken from the first available source among raw
 * bytes, a URL, a resource id and a local path, after a fallback default image has been set
 * through CardImage.
 */
package com.huawei.wallet.customview.cardlistview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.CardView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

class CardViewItem extends FrameLayout {
    public static final String TAG = "CardViewItem";
    public static final String VISA_PREFIX = "Visa ";
    public CardBean cardBean;
    public CardImage cardImage;
    public ImageView brandIcon;
    public Button statusButton;
    public String imageSizeType = "";
    public TextView nameText;
    public TextView numberText;
    public TextView groupTitleText;
    public TextView terminalText;
    public TextView overseasBrandText;
    public View bottomLine;
    public View titleLine;
    public View foregroundView;
    public TextView overseaCardNumText;

    public CardViewItem(Context context) {
        super(context);
    }

    public CardViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the bean at position and also looks at its neighbour and at the list length to decide
     * the divider lines; a null bean leaves the row empty.
     */
    public void bindView(int resid, List<CardBean> beans, int position) {
        this.cardBean = beans.get(position);
        if (this.cardBean != null) {
            if (this.cardBean.isGroupTitle()) {
                // A header row inflates only its title layout and returns before initViews, so the
                // card-layout fields stay null for such a row.
                View view = inflate(getContext(), R.layout.card_list_item_group_title, null);
                this.groupTitleText = (TextView) view.findViewById(R.id.group_title);
                setTextView(this.groupTitleText, this.cardBean.getMainInfo(), false);
                addView(view);
                return;
            }
            View view2 = inflate(getContext(), resid, null);
            addView(view2);
            initViews(view2);
            int nextPosition = position + 1;
            // When the next bean is a group title, the normal bottom divider is swapped for the
            // title divider, so the group boundary is drawn by one line.
            if (nextPosition < beans.size() && beans.get(nextPosition) != null && beans.get(nextPosition).isGroupTitle() && !beans.get(position).isGroupTitle()) {
                this.bottomLine.setVisibility(View.GONE);
                this.titleLine.setVisibility(View.VISIBLE);
            }
            if (this.cardBean.isShowbrand()) {
                this.brandIcon.setVisibility(View.GONE);
                this.overseasBrandText.setVisibility(View.GONE);
            } else {
                this.brandIcon.setVisibility(View.VISIBLE);
                this.overseasBrandText.setVisibility(View.VISIBLE);
                this.overseasBrandText.setText(this.cardBean.getCardBrandName());
                this.brandIcon.setBackgroundResource(this.cardBean.getCardBrandID());
            }
            // The fallback default is set before refreshImage starts loading, so the card image
            // already has it if the real image is absent.
            setDefaultCardImage(this.cardBean);
            refreshImage();
            // Only the name view is hidden when its content is empty; the other texts stay visible
            // when their content is empty.
            setTextView(this.nameText, this.cardBean.getMainInfo(), Boolean.valueOf(true));
            setTextView(this.numberText, this.cardBean.getMinorInfo(), false);
            setTextView(this.statusButton, this.cardBean.getRightButton(), false);
            setTextView(this.terminalText, this.cardBean.getTerminalInfo(), false);
            setRightButtonListener();
            // Hides the divider under the final row: with 5 beans, only position 4 gives 5 - 4 ==
            // 1.
            if (beans.size() > 0 && beans.size() - position == 1) {
                this.bottomLine.setVisibility(View.GONE);
            }
            updateOverseaCardInfo();
        }
    }

    public final void updateOverseaCardInfo() {
        // Both overseas views start hidden on every call, so only a bean that passes every check
        // below shows them.
        this.overseaCardNumText.setVisibility(View.GONE);
        this.foregroundView.setVisibility(View.GONE);
        if (this.cardBean instanceof CardBeanCon) {
            Object infoObject = this.cardBean.getOrgData();
            if (infoObject instanceof UniCardInfo) {
                UniCardInfo uniCardInfo = (UniCardInfo) infoObject;
                // Applies only when isChina2 is false, to card group 1, with a status other than 0
                // or 10000. The number text is shown only when getVisaCard is set, prefixed with
                // VISA_PREFIX; the foreground overlay is shown in either case.
                if (!AccountComonUtil.isChina2() && uniCardInfo.getCardGroup() == 1 && uniCardInfo.getCardStatus() != 0 && uniCardInfo.getCardStatus() != 10000) {
                    if (uniCardInfo.getVisaCard()) {
                        this.overseaCardNumText.setVisibility(View.VISIBLE);
                        this.overseaCardNumText.setText(VISA_PREFIX + uniCardInfo.getCardNum());
                    }
                    this.foregroundView.setVisibility(View.VISIBLE);
                    // Match the foreground overlay height to the card image once it has been measured
                    this.cardImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first callback, so the height is
                            // copied once per bound row rather than on every layout pass.
                            CardViewItem.this.cardImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            CardViewItem.this.foregroundView.getLayoutParams().height = CardViewItem.this.cardImage.getMeasuredHeight();
                            CardViewItem.this.foregroundView.requestLayout();
                        }
                    });
                }
            }
        }
        // When the name, number and overseas number are all shown, each is forced onto one line
        // ending in an ellipsis, so none of the three stacked texts wraps.
        if (!AccountComonUtil.isChina2() && this.overseaCardNumText.getVisibility() == View.VISIBLE && this.numberText.getVisibility() == View.VISIBLE && this.nameText.getVisibility() == View.VISIBLE) {
            this.nameText.setSingleLine(true);
            this.nameText.setEllipsize(TextUtils.TruncateAt.END);
            this.overseaCardNumText.setSingleLine(true);
            this.overseaCardNumText.setEllipsize(TextUtils.TruncateAt.END);
            this.numberText.setSingleLine(true);
            this.numberText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Expects the full card layout. The image view receives the size type and bean here, so
     * setImageSizeType must be called before bindView for the type to reach it.
     */
    public final void initViews(View view) {
        this.cardImage = (CardImage) view.findViewById(R.id.item_card_image);
        this.cardImage.setImageSizeType(this.imageSizeType);
        this.cardImage.setCardBean(this.cardBean);
        this.nameText = (TextView) view.findViewById(R.id.item_card_name);
        this.numberText = (TextView) view.findViewById(R.id.item_card_number);
        this.statusButton = (Button) view.findViewById(R.id.item_btn_status);
        this.brandIcon = (ImageView) view.findViewById(R.id.iv_overseas_brand_icon);
        this.overseasBrandText = (TextView) view.findViewById(R.id.txt_overseas_brand);
        this.bottomLine = view.findViewById(R.id.bankcard_item_line);
        this.titleLine = view.findViewById(R.id.bankcard_item_title_line);
        this.terminalText = (TextView) view.findViewById(R.id.item_card_terminal);
        this.foregroundView = view.findViewById(R.id.chmp_card_foreground);
        this.overseaCardNumText = (TextView) view.findViewById(R.id.item_card_oversea_card_num);
    }

    public final void refreshImage() {
        this.cardImage.setCornerSize(6.0f);
        this.cardImage.setScaleByWidth(95);
        // Sources are tried in a fixed order: raw bytes, then an image URL, then the resource id
        // when no local path is set, otherwise the local path.
        if (this.cardBean.getImageBitmap() != null) {
            byte[] array = this.cardBean.getImageBitmap();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image bounds, which lets calculateInSampleSize pick
            // a downscale factor before the second pass decodes the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(array, 0, array.length, options);
            options.inSampleSize = UiUtil.calculateInSampleSize(getContext(), options);
            options.inJustDecodeBounds = false;
            this.cardImage.setImageBitmap(BitmapFactory.decodeByteArray(array, 0, array.length, options));
        } else if (!TextUtils.isEmpty(this.cardBean.getImageResUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "CardViewItem_refreshImage", getContext(), this.cardImage).setUrl(this.cardBean.getImageResUrl()));
        } else if (TextUtils.isEmpty(this.cardBean.getImagePath())) {
            this.cardImage.setImageResource(this.cardBean.getImageResId());
        } else {
            this.cardImage.loadLocalCardImage(getContext(), this.cardBean.getImagePath(), this.cardBean.isDefault());
        }
    }

    public final void setDefaultCardImage(CardBean bean) {
        if (bean != null) {
            // For beans carrying UniCardInfo, cards with getVisaCard set get
            // bank_card_visa_default_pic, cards with isUmps set get CardView's default, and other
            // cards only log and leave the default unchanged.
            if (bean.getOrgData() instanceof UniCardInfo) {
                UniCardInfo uniCardInfo = (UniCardInfo) bean.getOrgData();
                if (uniCardInfo == null || !uniCardInfo.getVisaCard()) {
                    if (uniCardInfo == null || !uniCardInfo.isUmps()) {
                        LogC.info(TAG, "other type card");
                    } else {
                        CardImage.setCardDefaultImage(CardView.getUmpsDefaultCardPicResId());
                    }
                } else {
                    CardImage.setCardDefaultImage(R.drawable.bank_card_visa_default_pic);
                }
                return;
            }
            // Otherwise the first match wins: a non-zero getDefaultCardId, then the bus default
            // for card type 2, then the non-pay default when getCardTypeInfo is non-null,
            // otherwise the bank default.
            CardImage.setCardDefaultImage(bean.getDefaultCardId() != 0 ? bean.getDefaultCardId() : bean.getCardType() == 2 ? R.drawable.bus_card_default : bean.getCardTypeInfo() != null ? R.drawable.ic_non_pay_default_card : R.drawable.bank_card_default_pic);
        }
    }

    public void setImageSizeType(String tag) {
        this.imageSizeType = tag;
    }

    public final void setRightButtonListener() {
        LogC.infoWithFlag(TAG, "setRightButtonListener", false);
        // The handler tags the button with the current bean before delegating, so the right
        // button's own listener can read the tapped card through getTag. If the bean has no right
        // button, the handler only logs.
        this.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.infoWithFlag(CardViewItem.TAG, "setRightButtonListener rightButton onclick", false);
                if (CardViewItem.this.cardBean.getRightButton() == null) {
                    LogC.errorWithFlagRaw(CardViewItem.TAG, "CardViewItem setRightButtonListener rightButton is null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (CardViewItem.this.cardBean.getRightButton().getClickListener() != null) {
                    CardViewItem.this.statusButton.setTag(CardViewItem.this.cardBean);
                    CardViewItem.this.cardBean.getRightButton().getClickListener().onClick(v);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * A null text info hides the view. Empty content keeps the view's previous text and hides the
     * view only when hideViewIfTxtInfoInvalid is true.
     */
    public final void setTextView(TextView textView, CardTextInfo txtInfo, Boolean hideViewIfTxtInfoInvalid) {
        if (textView == null) {
            LogC.errorWithFlagRaw(TAG, "Failed to setTextView for view is null", false);
            return;
        }
        if (txtInfo == null) {
            LogC.errorWithFlagRaw(TAG, "Failed to setTextView for txtInfo is null", false);
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(txtInfo.getContent())) {
            textView.setText(txtInfo.getContent());
        } else if (hideViewIfTxtInfoInvalid.booleanValue()) {
            textView.setVisibility(View.GONE);
        }
        // The Button branch is reached only for statusButton with its right-button info, which was
        // checked non-null above. A background color of -1 clears the background to transparent;
        // views that are not buttons get their styling from applyTextInfo instead.
        if (textView instanceof Button) {
            if (this.cardBean.getRightButton().getBackgroundColor() != null && this.cardBean.getRightButton().getBackgroundColor().intValue() == -1) {
                textView.setBackground(null);
                textView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        } else {
            UiUtil.applyTextInfo(txtInfo, textView, this);
        }
    }

    public void setButtonListener(View.OnClickListener listener) {
        // Replaces the handler installed by setRightButtonListener. The bean is tagged on the
        // button so the shared listener can tell which card's button was pressed.
        this.statusButton.setTag(this.cardBean);
        this.statusButton.setOnClickListener(listener);
    }
}
