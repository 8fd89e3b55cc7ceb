/*
 * Shows a pinned message card with a service name, an amount line, a title or sub-line, a hero
 * picture or card view, and a right-hand button. The constructor inflates and caches the child
 * views and applies elder-mode text sizes once. setViewValue stores the bean and callback and runs
 * bindMessageData, which fills every section from the message's content bean. Button and
 * background clicks pass through onClick to the shared MsgClickCallBack, each view tagged with the
 * data it stands for. A long press or a tap on the operation logo opens the ignore popup from
 * TopMessageBaseView.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class TopDynamicView extends TopMessageBaseView implements View.OnClickListener {
    public static final String TAG = "TopDynamicView";

    /**
     * Compared with the system fontScale in isElderMode: a scale of 2.0 qualifies, 1.5 does not.
     */
    public static final float ELDER_FONT_SCALE = 1.75f;

    /**
     * Preferences key read with a default of true, so an unset key counts as elder mode enabled.
     */
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    public LinearLayout messageLayout;

    public HwTextView serviceNameView;

    public RoundCornersImageView mainPicView;

    public CardGlView mainHCardView;

    public HwTextView mainTitleView;

    public HwImageView buttonPicView;

    public AppCompatButton msgButtonView;

    public HwImageView operationLogoView;

    public LinearLayout stickContentLayout;

    public HwTextView stickAmountSignView;

    public HwTextView stickAmountView;

    public HwTextView stickTextView;

    public HwTextView belowTextView;

    /**
     * Content of the currently bound message, set by bindMessageData and read later by onClick and
     * loadPic.
     */
    public MsgContentBean msgContentBean;

    public TopDynamicView(Context context) {
        this(context, null);
    }

    public TopDynamicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The base constructor does not assign context, so it has to be stored before createView runs,
     * because createView and isElderMode both read it.
     */
    public TopDynamicView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addView(createView());
    }

    /**
     * The background is clickable only when the common info carries a non-empty link URL.
     * Otherwise the listener is cleared, so a view rebound to a message without a link drops the
     * listener left by an earlier message.
     */
    private void setMsgLlClickListener(MessageCommonInfo commonInfo) {
        if (commonInfo == null) {
            LogC.infoWithFlag(TAG, "setMsgLlClickListener commonInfo is null", false);
            messageLayout.setOnClickListener(null);
            return;
        }
        if (TextUtils.isEmpty(commonInfo.getLinkUrl())) {
            LogC.infoWithFlag(TAG, "setMsgLlClickListener linkUrl is null", false);
            messageLayout.setOnClickListener(null);
            return;
        }
        messageLayout.setOnClickListener(this);
    }

    /**
     * Applies a translucent white filter on a dark theme and a translucent black filter otherwise,
     * so the icon gets a tint in both themes.
     */
    private void setPicDarkTheme(HwImageView imageView) {
        if (ThemeUtil.isDarkTheme(context)) {
            imageView.setColorFilter(Color.parseColor("#66ffffff"));
        } else {
            imageView.setColorFilter(Color.parseColor("#66000000"));
        }
    }

    /**
     * An empty or null name leaves whatever text the view already shows.
     */
    private void setServiceName(String serviceName) {
        if (!TextUtils.isEmpty(serviceName)) {
            serviceNameView.setText(serviceName);
        }
    }

    /**
     * Works only in elder mode and sets fixed sp sizes. It reads msgButtonView and belowTextView
     * from their fields, so it must run after createView has assigned them. The cast assumes the
     * button's parent is a LinearLayout. Wrap-content sizing lets the button grow with its larger
     * text.
     */
    public final void applyElderTextSizes(View topView) {
        if (!isElderMode()) {
            return;
        }
        HwTextView serviceNameHwTxt = topView.findViewById(R.id.service_name);
        serviceNameHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HwTextView dynamicMsgHwTxt = topView.findViewById(R.id.main_msg_title);
        dynamicMsgHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HwTextView stickAmountSignHwTxt = topView.findViewById(R.id.stick_msg_amount_sign);
        stickAmountSignHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        HwTextView stickAmountHwTxt = topView.findViewById(R.id.stick_msg_amount);
        stickAmountHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        HwTextView stickTxtHwTxt = topView.findViewById(R.id.stick_msg_text);
        stickTxtHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) msgButtonView.getLayoutParams();
        buttonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        msgButtonView.setLayoutParams(buttonParams);
        belowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeated click that comes too fast is dropped but still reported to the click
        // instrumentation.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        // The icon and text forms of the button share one branch. The tag is the right-button
        // bean, while a background click carries the whole content bean, so the callback can tell
        // the two apart by tag.
        if (viewId == R.id.button_pic || viewId == R.id.msg_button) {
            LogC.infoWithFlag(TAG, "button_pic", false);
            v.setTag(msgContentBean.getStickRightButton());
            if (msgClickCallBack != null) {
                msgClickCallBack.click(v);
            }
        } else if (viewId == R.id.message_ll) {
            LogC.infoWithFlag(TAG, "message_ll ", false);
            v.setTag(msgContentBean);
            if (msgClickCallBack != null) {
                msgClickCallBack.click(v);
            }
        } else {
            LogC.infoWithFlag(TAG, "onClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Inflates with a null parent and hands the root to the constructor's addView. The message_ll
     * listener is not set here; setMsgLlClickListener sets it at bind time, depending on the link
     * URL.
     */
    public final View createView() {
        View topView = LayoutInflater.from(context).inflate(R.layout.top_dynamic_view, null);
        messageLayout = topView.findViewById(R.id.message_ll);
        serviceNameView = topView.findViewById(R.id.service_name);
        mainPicView = topView.findViewById(R.id.main_msg_pic);
        mainHCardView = topView.findViewById(R.id.main_msg_pic_hcard);
        mainTitleView = topView.findViewById(R.id.main_msg_title);
        operationLogoView = topView.findViewById(R.id.iv_dynamic_operation_logo);
        stickContentLayout = topView.findViewById(R.id.stick_msg_content);
        stickAmountSignView = topView.findViewById(R.id.stick_msg_amount_sign);
        stickAmountView = topView.findViewById(R.id.stick_msg_amount);
        stickTextView = topView.findViewById(R.id.stick_msg_text);
        belowTextView = topView.findViewById(R.id.hw_main_msg_below);
        buttonPicView = topView.findViewById(R.id.button_pic);
        msgButtonView = topView.findViewById(R.id.msg_button);
        applyElderTextSizes(topView);
        buttonPicView.setOnClickListener(this);
        msgButtonView.setOnClickListener(this);
        topView.setOnLongClickListener(longClickListener);
        operationLogoView.setContentDescription(context.getResources().getString(R.string.wc_message_list_ignore_global));
        if (ThemeUtil.isDarkTheme(context)) {
            operationLogoView.setColorFilter(Color.parseColor("#66ffffff"));
        }
        // The logo opens the base class ignore popup anchored on the logo itself.
        operationLogoView.setOnClickListener(v -> {
            LogC.infoWithFlag(TAG, "createView onclick", false);
            showIgnorePop(operationLogoView, true);
            ViewClickInstrumentation.clickOnView(v);
        });
        return topView;
    }

    // Elder layout only on own phones with elder mode enabled and a large font scale
    public final boolean isElderMode() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        UserCenterCommonBasePreferences basePreferences = UserCenterCommonBasePreferences.getInstance(context);
        // Because the default is true, the font scale alone decides when the key was never
        // written.
        boolean isElderUser = basePreferences.getBoolean(ELDER_MODE_KEY, true);
        // The scale comes from the global application context's configuration, not from this
        // view's context. For example, a scale of 1.8 with the key unset returns true, and 1.3
        // returns false.
        final boolean isModeOpen = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE;
        return isElderUser && isModeOpen;
    }

    /**
     * The amount row and the text row are shown or hidden independently, each according to whether
     * its own string is empty.
     */
    public final void bindStickMajorInfo() {
        LogC.infoWithFlag(TAG, "MessageInfo start", false);
        String stickAmount = msgContentBean.getStickMajorInfoAmount();
        String stickText = msgContentBean.getStickMajorInfoText();
        if (!TextUtils.isEmpty(stickAmount)) {
            LogC.infoWithFlag(TAG, "MessageInfo amountInfo", false);
            stickContentLayout.setVisibility(View.VISIBLE);
            // first character is shown separately as the amount sign
            String amountSign = stickAmount.substring(0, 1);
            // For example, "+12.30" gives the sign "+" and the amount "12.30". A one-character
            // amount leaves the amount text empty.
            String amountText = stickAmount.substring(1, stickAmount.length());
            stickAmountSignView.setText(amountSign);
            stickAmountView.setText(amountText);
        } else {
            stickContentLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(stickText)) {
            LogC.infoWithFlag(TAG, "MessageInfo textInfo", false);
            stickTextView.setVisibility(View.VISIBLE);
            stickTextView.setText(stickText);
        } else {
            stickTextView.setVisibility(View.GONE);
        }
    }

    public void setPictureGone() {
        mainPicView.setVisibility(View.GONE);
        buttonPicView.setVisibility(View.GONE);
        mainHCardView.setVisibility(View.GONE);
        msgButtonView.setVisibility(View.GONE);
    }

    /**
     * A null bean is ignored and the old content stays on screen. A null callback keeps the one
     * set earlier, so this method cannot clear a callback.
     */
    public void setViewValue(MessageBean messageBean, MsgClickCallBack callBack) {
        LogC.infoWithFlag(TAG, "setViewValue", false);
        if (messageBean == null) {
            LogC.errorWithFlagRaw(TAG, "setViewValue is null", false);
            return;
        }
        if (callBack != null) {
            this.msgClickCallBack = callBack;
        }
        this.messageBean = messageBean;
        bindMessageData();
    }

    /**
     * Binds in a fixed order: name, minor lines, major lines, background click, picture, button.
     * The missing-button return is last so that every earlier section is filled first.
     */
    public final void bindMessageData() {
        LogC.infoWithFlag(TAG, "setMessageData", false);
        msgContentBean = messageBean.getMsgContentBean();
        if (msgContentBean == null) {
            LogC.errorWithFlagRaw(TAG, "setMessageData msgContentBean is null", false);
            return;
        }
        setServiceName(msgContentBean.getMerchantName());
        bindStickMinorInfo(msgContentBean.getStickMinorInfoAbove(), msgContentBean.getStickMinorInfoBelow());
        bindStickMajorInfo();
        setMsgLlClickListener(msgContentBean.getMsgBackground());
        // An HCard parameter wins over the hero image: the card view is shown and the picture
        // hidden. Without one, the hero image loads only when its URL is non-empty.
        if (messageBean.getHCardParam() != null) {
            mainHCardView.setVisibility(View.VISIBLE);
            mainPicView.setVisibility(View.GONE);
            mainHCardView.setCardSettings(messageBean.getHCardParam());
        } else {
            mainHCardView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(msgContentBean.getStickHeroImage())) {
                loadPic(mainPicView, msgContentBean.getStickHeroImage());
            }
        }
        if (msgContentBean.getStickRightButton() == null) {
            LogC.errorWithFlagRaw(TAG, "setMessageData StickRightButton is null", false);
            msgButtonView.setVisibility(View.GONE);
            return;
        }
        // loadPic shows the icon when its URL is non-empty and hides it otherwise. Text is set
        // only when the icon URL is empty, so the icon takes priority over the text button.
        setPicDarkTheme(buttonPicView);
        loadPic(buttonPicView, msgContentBean.getStickRightButton().getButtonIcon());
        if (TextUtils.isEmpty(msgContentBean.getStickRightButton().getButtonIcon())) {
            setButtonText(msgButtonView, msgContentBean.getStickRightButton().getValue());
        }
    }

    /**
     * Empty text hides the button. Otherwise the content description matches the visible text for
     * accessibility.
     */
    public final void setButtonText(Button button, String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            button.setContentDescription(buttonText);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL or a null context hides the view instead of loading it. Every loaded picture,
     * the button icon included, gets the stick major text as its content description.
     */
    public final void loadPic(HwImageView hwImageView, String url) {
        LogC.info(TAG, "setPic ");
        if (TextUtils.isEmpty(url) || context == null) {
            hwImageView.setVisibility(View.GONE);
            return;
        }
        hwImageView.setVisibility(View.VISIBLE);
        WalletImageRequest imageRequest = new WalletImageRequest(false, "TopDynamicView_setPic", context, hwImageView).setUrl(url);
        WalletImageLoader.loadImage(imageRequest);
        hwImageView.setContentDescription(msgContentBean.getStickMajorInfoText());
    }

    /**
     * Exactly one of the two lines is visible, and the above text wins. For example, above "" and
     * below "Due today" shows the below line. If both are empty, the below line is still shown
     * with empty text.
     */
    public final void bindStickMinorInfo(String above, String below) {
        if (!TextUtils.isEmpty(above)) {
            mainTitleView.setText(above);
            mainTitleView.setVisibility(View.VISIBLE);
            belowTextView.setVisibility(View.GONE);
        } else {
            belowTextView.setText(below);
            mainTitleView.setVisibility(View.GONE);
            belowTextView.setVisibility(View.VISIBLE);
        }
    }
}
