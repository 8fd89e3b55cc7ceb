/*
 * Placeholder for a card group with no cards: a header with a help or more link and a red dot, a
 * dangerous-hint line, main and sub titles, and artwork that is tapped to add a card. The
 * constructor inflates the layout, binds the child views, sizes the titles from screen width, and
 * then fills texts and image from styled attributes. updateImages derives two artwork URLs from
 * CardGroupView.cloudResHead and the type, then shows either one image or a layered background and
 * foreground, depending on orientation and device. Each main-title update posts a handler message
 * that shrinks the font, then allows more lines, until the title is not ellipsized.
 */
package com.huawei.wallet.customview.cardpackage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * card empty view
 */

public class CardEmptyView extends LinearLayout {
    public static final String TAG = "CardEmptyView";

    /**
     * RATIO_WIDTH/RATIO_BASE scales title widths in scaleToDesign; RATIO_HEIGHT/RATIO_BASE derives
     * the single image's height from its width in applyLayoutMode.
     */
    public static final int RATIO_WIDTH = 140;

    public static final int RATIO_HEIGHT = 90;

    public static final int RATIO_BASE = 312;

    /**
     * What code for the message that asks the handler to re-check the main title for ellipsis; the
     * message's obj must be the TextView to check.
     */
    public static final int MSG_SET_TEXT_SIZE = 1000;

    public TextView headTitleView;

    public ImageView titleRedPoint;

    public LinearLayout helpLayout;

    public TextView helpText;

    public LinearLayout moreLayout;

    public TextView moreText;

    public TextView mainTitleView;

    public TextView subTitleView;

    public TextView dangerousTextView;

    public RoundCornersImageView imageView;

    public RoundCornersImageView backgroundView;

    public ImageView foregroundView;

    /**
     * Resource ids kept from the styled attributes so that updateTexts can reapply them; the
     * setters that take a resource id do not change these fields.
     */
    public int headTitleRes;

    public int mainTitleRes;

    public int subTitleRes;

    public int topRightTitleRes;

    public Context context;

    /**
     * Last configuration passed to onConfigChanged; it stays null until then and is handed to
     * UiUtil for every screen width and orientation lookup.
     */
    public Configuration configuration = null;

    public View.OnClickListener helpListener;

    public View.OnClickListener addListener;

    /**
     * Set by setType; it chooses the artwork file names and is read only when updateImages runs,
     * so it must be set first.
     */
    public int type;

    public String imageUrl;

    public String landForegroundUrl;

    public String landBackgroundUrl;

    /**
     * Number of shrink steps already taken on the main title, from 0 to 5; no method here lowers
     * it, so later checks continue from the last step reached.
     */
    public int textSizeStep = 0;

    /**
     * Created on the thread that builds the view, so its messages run there; MSG_SET_TEXT_SIZE
     * messages whose obj is not a TextView are only logged, and other what codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SET_TEXT_SIZE) {
                Object obj = msg.obj;
                if (obj instanceof TextView) {
                    setTextSize((TextView) obj);
                } else {
                    LogC.infoWithFlag(TAG, "handleMessage object is not textView", false);
                }
            }
        }
    };

    public CardEmptyView(Context context) {
        this(context, null);
    }

    public CardEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before createView, which inflates the layout with this field.
        this.context = context;
        View view = createView();
        // Must follow createView, because it writes texts and the image into the views that
        // createView binds.
        readStyleAttrs(attrs, defStyleAttr);
        addView(view);
    }

    /**
     * Reads four text resource ids and shows them. If an attribute is absent, three of them
     * default to card_type and the help text defaults to wallet_custom_card_help. It then
     * schedules the first title fit check one second later, so the title normally has a Layout by
     * then; setTextSize does nothing without one. The TypedArray is recycled even if a view call
     * throws.
     */
    public final void readStyleAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CardGroupViewAttr, defStyleAttr, 0);
        try {
            headTitleRes = typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupHeadTitle, R.string.card_type);
            mainTitleRes = typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyMainTitle, R.string.card_type);
            subTitleRes = typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptySubTitle, R.string.card_type);
            topRightTitleRes =
                    typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyTopRightTitle, R.string.wallet_custom_card_help);

            headTitleView.setText(headTitleRes);
            mainTitleView.setText(mainTitleRes);
            subTitleView.setText(subTitleRes);
            helpText.setText(topRightTitleRes);
            // getDrawable returns null when the attribute is absent, which clears the image.
            imageView.setImageDrawable(typedArray.getDrawable(R.styleable.CardGroupViewAttr_cardGroupEmptyImage));
            Message message = new Message();
            message.obj = mainTitleView;
            message.what = MSG_SET_TEXT_SIZE;
            handler.sendMessageDelayed(message, 1000);
        } finally {
            typedArray.recycle();
        }
    }

    public final View createView() {
        View view = View.inflate(context, R.layout.card_group_empty_layout, null);
        headTitleView = view.findViewById(R.id.card_group_empty_title);
        titleRedPoint = view.findViewById(R.id.card_group_title_empty_red_point);
        helpLayout = view.findViewById(R.id.card_group_empty_help_layout);
        helpText = view.findViewById(R.id.card_group_empty_help_text);
        dangerousTextView = view.findViewById(R.id.root_empty_dangerous_tv);
        moreLayout = view.findViewById(R.id.card_group_empty_more_layout);
        moreText = view.findViewById(R.id.card_group_empty_more_text);
        mainTitleView = view.findViewById(R.id.card_empty_main_title);
        subTitleView = view.findViewById(R.id.card_empty_main_sub_title);
        imageView = view.findViewById(R.id.card_empty_image);
        backgroundView = view.findViewById(R.id.card_empty_bg);
        foregroundView = view.findViewById(R.id.card_empty_foreground);
        adjustLayoutWidths();
        return view;
    }

    /**
     * Multiplies before dividing so integer truncation happens only once: 1032 px gives 1032 * 140
     * / 312 = 463.
     */
    public final int scaleToDesign(int sizeInPixels) {
        return sizeInPixels * RATIO_WIDTH / RATIO_BASE;
    }

    /**
     * update images
     *
     * @param abnormalUrl url of the empty image
     */
    public void updateImages(String abnormalUrl) {
        // All three URLs are stored so that applyLayoutMode can choose between them; the land URLs
        // are null when cloudResHead is empty.
        imageUrl = abnormalUrl;
        landForegroundUrl = getLandUrl();
        landBackgroundUrl = getLandEmptyBg();
        applyLayoutMode();
    }

    /**
     * Returns whichever artwork view is on top in layered mode; in single-image mode both are
     * GONE, so backgroundView is returned even though imageView is the one showing.
     */
    public ImageView getEmpty() {
        return foregroundView.getVisibility() == View.VISIBLE ? foregroundView : backgroundView;
    }

    /**
     * A failed load falls back to card_empty_default_image; an empty or null URL starts no
     * request, so the view keeps whatever drawable it had.
     */
    public final void loadImage(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.card_empty_default_image);
        if (!TextUtils.isEmpty(url)) {
            WalletImageRequest imageRequest = new WalletImageRequest(false, "CardEmptyView_loadImg_card_empty_bg", context, imageView)
                    .setUrl(url).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(imageRequest);
        } else {
            LogC.infoWithFlag(TAG, "initView url is empty", false);
        }
    }

    /**
     * update texts
     */
    public void updateTexts() {
        // Reapplies the stored resource ids, undoing any text set through the id setters, and
        // re-runs the title fit check one second later.
        if (headTitleView != null) {
            headTitleView.setText(headTitleRes);
        }
        if (mainTitleView != null) {
            mainTitleView.setText(mainTitleRes);
            Message message = new Message();
            message.obj = mainTitleView;
            message.what = MSG_SET_TEXT_SIZE;
            handler.sendMessageDelayed(message, 1000);
        }
        if (subTitleView != null) {
            subTitleView.setText(subTitleRes);
        }
        if (helpText != null) {
            helpText.setText(topRightTitleRes);
        }

    }

    /**
     * on config changed
     *
     * @param newConfig new configuration
     */
    public void onConfigChanged(Configuration newConfig) {
        // Only stores the configuration and resizes the titles; the image mode does not switch
        // until applyLayoutMode runs again through updateImages.
        configuration = newConfig;
        adjustLayoutWidths();
    }

    /**
     * Runs from the handler and looks at the ellipsis count of the last line. If text was cut,
     * shrinkText takes the next step and re-posts the check. If not, and no step was taken, it
     * writes 18 dp on the paint directly rather than through setTextSize. With no Layout yet,
     * nothing happens and no retry is posted.
     */
    private void setTextSize(TextView emptyMainTitle) {
        if (emptyMainTitle == null) {
            LogC.infoWithFlag(TAG, "setTextSize emptyMainTitle is null ", false);
            return;
        }
        Layout layout = emptyMainTitle.getLayout();
        if (layout != null) {
            int ellipsisCount = layout.getEllipsisCount(emptyMainTitle.getLineCount() - 1);
            if (ellipsisCount > 0) {
                shrinkText(emptyMainTitle);
            } else {
                if (textSizeStep == 0) {
                    emptyMainTitle.getPaint().setTextSize(UiUtil.dpToPx(getContext(), 18));
                    LogC.infoWithFlag(TAG, " setTextSize , show complete no need change", false);
                } else {
                    LogC.infoWithFlag(TAG, " setTextSize , show complete ", false);
                }
            }
        }
    }

    /**
     * Takes one step per call, chosen by textSizeStep: 16, 15, then 14 dp, then three lines, then
     * four, and each step is followed by an immediate re-check. After the fifth step it only logs,
     * so a title that still does not fit stays ellipsized. For example, a title still cut at 16 dp
     * moves to step 1 and gets 15 dp.
     */
    public final void shrinkText(TextView emptyMainTitle) {
        Message message = new Message();
        switch (textSizeStep) {
            case 0:
                emptyMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dpToPx(getContext(), 16));
                textSizeStep++;
                message.obj = emptyMainTitle;
                message.what = MSG_SET_TEXT_SIZE;
                handler.sendMessage(message);
                break;
            case 1:
                emptyMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dpToPx(getContext(), 15));
                textSizeStep++;
                message.obj = emptyMainTitle;
                message.what = MSG_SET_TEXT_SIZE;
                handler.sendMessage(message);
                break;
            case 2:
                emptyMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dpToPx(getContext(), 14));
                textSizeStep++;
                message.obj = emptyMainTitle;
                message.what = MSG_SET_TEXT_SIZE;
                handler.sendMessage(message);
                break;
            case 3:
                emptyMainTitle.setMaxLines(3);
                textSizeStep++;
                message.obj = emptyMainTitle;
                message.what = MSG_SET_TEXT_SIZE;
                handler.sendMessage(message);
                break;
            case 4:
                emptyMainTitle.setMaxLines(4);
                textSizeStep++;
                message.obj = emptyMainTitle;
                message.what = MSG_SET_TEXT_SIZE;
                handler.sendMessage(message);
                break;
            default:
                LogC.infoWithFlag(TAG, " setTextSize , still can't show complete, now is " + textSizeStep + "turn", false);

        }
    }

    /**
     * Used by the image and help click wrappers, so a null listener is logged instead of throwing.
     */
    public final void dispatchClick(View view, View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(view);
        } else {
            LogC.infoWithFlag(TAG, "setOnClick onClickListener is null ", false);
        }
    }

    /**
     * Title width is the screen width minus two dim_margin_24 margins, scaled by scaleToDesign.
     * For example, with a 1080 px screen and 48 px margins, 1080 - 96 = 984, and 984 * 140 / 312 =
     * 441. The height is reset to wrap content, and both casts require the titles to have
     * LinearLayout params.
     */
    public final void adjustLayoutWidths() {
        int margin24 = getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
        int margin = margin24 + margin24;
        int screenWidth = UiUtil.getScreenWidthByConfig(context, configuration);
        int textViewWidth = screenWidth - margin;

        if (mainTitleView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mainTitleView.getLayoutParams();
            linearParams.width = scaleToDesign(textViewWidth);
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mainTitleView.setLayoutParams(linearParams);
        }
        if (subTitleView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
            linearParams.width = scaleToDesign(textViewWidth);
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            subTitleView.setLayoutParams(linearParams);
        }
    }

    /**
     * set dangerous visible
     *
     * @param isVisible whether the dangerous hint is shown
     */
    public void setDangerousVisible(boolean isVisible) {
        dangerousTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * set the visibility of card group red point
     *
     * @param visible the visibility
     */
    public void setRedPointVisible(boolean visible) {
        titleRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends a per-type file name to cloudResHead with no separator added; for example, type 6
     * gives the head plus ic_empty_traffic_fore.webp. Unlisted types fall back to the bank image,
     * and an empty head yields null.
     */
    private String getLandUrl() {
        if (TextUtils.isEmpty(CardGroupView.cloudResHead)) {
            return null;
        }

        String base = CardGroupView.cloudResHead;
        String theme;
        switch (type) {
            case 7:
                theme = "ic_empty_membership_fore.webp";
                break;
            case 5:
                theme = "ic_empty_access_fore.webp";
                break;
            case 6:
                theme = "ic_empty_traffic_fore.webp";
                break;
            case 1:
                theme = "ic_empty_identity_fore.webp";
                break;
            case 2:
                theme = "ic_empty_ticket_fore.webp";
                break;
            case 0:
                theme = "ic_empty_bank_fore.webp";
                break;
            case 10:
                theme = "ic_empty_gift_fore.webp";
                break;
            case 11:
                theme = "ic_empty_child_fore.png";
                break;
            default:
                theme = "ic_empty_bank_fore.webp";
                break;
        }
        String retUrl = base + theme;
        return retUrl;
    }

    /**
     * Same type mapping as getLandUrl but for the background images, with the same bank default
     * and the same null result for an empty head.
     */
    private String getLandEmptyBg() {
        if (TextUtils.isEmpty(CardGroupView.cloudResHead)) {
            return null;
        }
        String base = CardGroupView.cloudResHead;
        String theme;
        switch (type) {
            case 7:
                theme = "ic_empty_membership_bg.webp";
                break;
            case 5:
                theme = "ic_empty_access_bg.webp";
                break;
            case 6:
                theme = "ic_empty_traffic_bg.webp";
                break;
            case 1:
                theme = "ic_empty_identity_bg.webp";
                break;
            case 2:
                theme = "ic_empty_ticket_bg.webp";
                break;
            case 0:
                theme = "ic_empty_bank_bg.webp";
                break;
            case 10:
                theme = "ic_empty_gift_bg.webp";
                break;
            case 11:
                theme = "ic_empty_child_bg.png";
                break;
            default:
                theme = "ic_empty_bank_bg.webp";
                break;
        }
        String retUrl = base + theme;
        return retUrl;
    }

    /**
     * show help layout
     *
     * @param l click listener
     */
    public void showHelpLayout(View.OnClickListener l) {
        // Setting l here replaces the wrapper installed by setCardHelpListener, and a later
        // setCardHelpListener call replaces l in turn.
        helpLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        helpLayout.setOnClickListener(l);
    }

    /**
     * show more layout
     *
     * @param title title
     * @param l listener
     */
    public void showMoreLayout(String title, View.OnClickListener l) {
        // Mirror of showHelpLayout: only one of the two header links is visible at a time.
        helpLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
        moreText.setText(title);
        moreLayout.setOnClickListener(l);
    }

    /**
     * Portrait, or any tablet, uses the layered background and foreground views with the land
     * URLs. Otherwise the single imageView is sized to the screen width less two margin_l insets,
     * with a height of 90/312 of that width; for example, 1000 px gives 1000 * 90 / 312 = 288 px.
     * The cast requires imageView to have RelativeLayout params.
     */
    public final void applyLayoutMode() {
        int screenStatus = UiUtil.getScreenStatusByConfig2(context, configuration);
        if (screenStatus == Configuration.ORIENTATION_PORTRAIT || UiUtil.isPad(context)) {
            loadImage(backgroundView, landBackgroundUrl);
            loadImage(foregroundView, landForegroundUrl);
            imageView.setVisibility(GONE);
            backgroundView.setVisibility(VISIBLE);
            foregroundView.setVisibility(VISIBLE);
        } else {
            loadImage(imageView, imageUrl);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            int width = (int) this.getResources().getDimension(R.dimen.margin_l);
            int allWidth = UiUtil.getScreenWidthByConfig(context, configuration);

            params.width = allWidth - width - width;
            params.height = params.width * RATIO_HEIGHT / RATIO_BASE;
            imageView.setLayoutParams(params);
            imageView.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            foregroundView.setVisibility(GONE);
        }
    }

    /**
     * hide the help text
     */
    public void setHelpInvisible() {
        helpText.setVisibility(GONE);
    }

    /**
     * A null listener is ignored, leaving any earlier listener on the dangerous-hint view.
     */
    public void setAbnormalViewClick(View.OnClickListener listener) {
        if (listener != null) {
            dangerousTextView.setOnClickListener(listener);
        }
    }

    /**
     * set card add listener
     *
     * @param listener listener
     */
    public void setCardAddListener(View.OnClickListener listener) {
        LogC.infoWithFlag(TAG, "setCardAddListener", false);
        this.addListener = listener;
        // The same listener goes to all three artwork views, so a tap works in either image mode.
        // The wrappers capture the parameter, so addListener is only a record, and changing that
        // field later does not change what clicks call.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                dispatchClick(view, listener);
                // Reports the click to the analytics instrumentation after the listener has run.
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                dispatchClick(view, listener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        foregroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                dispatchClick(view, listener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        LogC.infoWithFlag(TAG, "setCardAddListener == null ? " + (addListener == null), false);
    }

    /**
     * set card help listener
     *
     * @param listener listener
     */
    public void setCardHelpListener(View.OnClickListener listener) {
        LogC.infoWithFlag(TAG, "setCardHelpListener", false);
        this.helpListener = listener;
        // Unlike setCardAddListener, this wrapper reads helpListener at click time, so a later
        // change to that field takes effect without registering again.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                dispatchClick(view, helpListener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        LogC.infoWithFlag(TAG, "setCardHelpListener == null ? " + (helpListener == null), false);
    }

    /**
     * set content description
     *
     * @param contentDescription contentDescription
     */
    public void setContentDescription(String contentDescription) {
        // Set on all three artwork views, so accessibility services describe whichever one is
        // visible.
        imageView.setContentDescription(contentDescription);
        backgroundView.setContentDescription(contentDescription);
        foregroundView.setContentDescription(contentDescription);
    }

    /**
     * set empty image
     *
     * @param drawable drawable
     */
    public void setEmptyImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * set empty main title
     *
     * @param res res id
     */
    public void setEmptyMainTitle(int res) {
        // mainTitleRes is not updated, so a later updateTexts restores the attribute title. The
        // fit check is rescheduled, but textSizeStep is not reset, so fitting continues from any
        // step already reached.
        mainTitleView.setText(res);
        Message message = new Message();
        message.obj = mainTitleView;
        message.what = MSG_SET_TEXT_SIZE;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * set empty main title color
     *
     * @param color text color
     */
    public void setEmptyMainTitleColor(int color) {
        mainTitleView.setTextColor(color);
    }

    /**
     * set empty sub title
     *
     * @param res res id
     */
    public void setEmptySubTitle(int res) {
        subTitleView.setText(res);
    }

    /**
     * set empty sub title color
     *
     * @param color text color
     */
    public void setEmptySubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    /**
     * set empty top right help title
     *
     * @param res res id
     */
    public void setEmptyTopRightTitle(int res) {
        helpText.setText(res);
    }

    /**
     * set empty top right help title color
     */
    public void setEmptyTopRightTitleColor(int color) {
        helpText.setTextColor(color);
    }

    /**
     * set head title
     *
     * @param res res id
     */
    public void setHeadTitle(int res) {
        headTitleView.setText(res);
    }

    /**
     * set card empty resource type
     *
     * @param type card type
     */
    public void setType(int type) {
        // Takes effect only on the next updateImages call, which derives the URLs from it.
        this.type = type;
    }

    /**
     * set the card empty help text
     *
     * @param text help text
     */
    public void setEmptyTopRightTitle(String text) {
        helpText.setText(text);
    }
}
