/*
 * Renders one pinned message card. It inflates a fixed layout into this view and looks up its
 * child views once. When the elder-mode preference is on and the system font scale is large, it
 * enlarges the text. setViewValue stores the message and the click callback, then bindData copies
 * fields from the message's content bean into a title line, up to two buttons with marks, and a
 * sign-plus-amount line. Clicks on the buttons or on the message area are de-duplicated, tagged
 * with the matching bean and passed to the shared callback, while the logo opens the ignore popup.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class TopStrongReminderView extends TopMessageBaseView implements View.OnClickListener {

    public static final String TAG = "TopStrongReminderView";

    /**
     * Upper bound on the length of the whole amount string, sign included; a longer amount shrinks
     * only when both button layouts are visible.
     */
    public static final int MAX_AMOUNT_LENGTH = 8;

    public HwTextView serviceName;

    public HwTextView majorMsgTitle;

    public LinearLayout stickMsgContent;

    public HwTextView stickMsgAmountSign;

    public HwTextView stickMsgAmount;

    public HwTextView stickMsgText;

    public Button msgButton;

    public Button msgButton2;

    public HwTextView markOne;

    public HwTextView markTwo;

    public RelativeLayout msgButtonLayoutOne;

    public RelativeLayout msgButtonLayoutTwo;

    public LinearLayout messageLayout;

    public HwTextView majorMsgBelow;

    public HwImageView operationLogo;

    /**
     * Set by bindData from the current message and read by onClick to tag clicked views, so every
     * click carries the content of the last bind.
     */
    public MsgContentBean contentBean;

    /**
     * Text size of the amount in pixels, taken right after inflation and any elder-mode resize; it
     * is used to undo the 20sp shrink when a later bind no longer needs it.
     */
    private float defaultAmountTextSize;

    /**
     * Minimum system font scale for elder mode; for example, a scale of 2.0 qualifies and 1.45
     * does not.
     */
    public static final float ELDER_FONT_SCALE = 1.75f;

    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    public TopStrongReminderView(@NonNull Context view) {
        this(view, null);
    }

    public TopStrongReminderView(@NonNull Context view, @Nullable AttributeSet attrs) {
        this(view, attrs, 0);
    }

    public TopStrongReminderView(@NonNull Context view, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(view, attrs, defStyleAttr);
        // The context must be stored before inflateView runs, because inflation and resource
        // lookups go through it.
        this.context = view;
        // The layout is inflated without a parent, so its root gets layout params from this
        // addView call, not from its own XML layout attributes.
        addView(inflateView());
    }

    /**
     * Inflates the card, caches each child view in a field, applies elder mode, records the
     * default amount size, and wires the button, long-click and logo handlers; the constructor
     * adds the returned root.
     */
    private View inflateView() {
        View view = LayoutInflater.from(this.context)
                                  .inflate(R.layout.top_strong_reminder_view, null);
        messageLayout = view.findViewById(R.id.message_ll);
        serviceName = view.findViewById(R.id.service_name);
        majorMsgTitle = view.findViewById(R.id.major_msg_title);
        operationLogo = (HwImageView) view.findViewById(R.id.iv_strong_remind_operation_logo);
        stickMsgContent = view.findViewById(R.id.stick_msg_content);
        stickMsgAmountSign = view.findViewById(R.id.stick_msg_amount_sign);
        stickMsgAmount = view.findViewById(R.id.stick_msg_amount);
        stickMsgText = view.findViewById(R.id.stick_msg_text);
        majorMsgBelow = view.findViewById(R.id.hw_major_msg_below);
        msgButton = view.findViewById(R.id.msg_button);
        msgButton2 = view.findViewById(R.id.msg_button2);
        markOne = view.findViewById(R.id.mark1);
        markTwo = view.findViewById(R.id.mark2);
        msgButtonLayoutOne = view.findViewById(R.id.msg_button_rl_one);
        msgButtonLayoutTwo = view.findViewById(R.id.msg_button_rl_two);
        // Must run before the next line so the recorded default amount size already includes the
        // elder 24sp size; otherwise, rebinding a short amount would fall back to the smaller
        // layout size.
        applyElderMode(view);
        defaultAmountTextSize = stickMsgAmount.getTextSize();
        msgButton.setOnClickListener(this);
        msgButton2.setOnClickListener(this);
        view.setOnLongClickListener(longClickListener);
        operationLogo.setContentDescription(this.context.getResources().getString(R.string.wc_message_list_ignore_global));
        if (ThemeUtil.isDarkMode(this.context)) {
            // In dark mode the logo gets a fixed color filter; in light mode its drawable is left
            // as it is.
            operationLogo.setColorFilter(Color.parseColor("#66ffffff"));
        }
        // A tap on the logo opens the ignore popup anchored on the logo, then reports the click to
        // the analytics instrumentation.
        operationLogo.setOnClickListener((clickedView) -> {
            LogC.info(TAG, "createView onclick", false);
            showIgnorePop(operationLogo, true);
            ViewClickInstrumentation.clickOnView(clickedView);
        });
        return view;
    }

    /**
     * Does nothing unless isElderModeEnabled is true. It sets fixed sp sizes on each text, makes
     * both buttons wrap their content (-2 is WRAP_CONTENT), turns the message row vertical
     * (orientation 1) and sizes the text block to its content.
     */
    private void applyElderMode(View view) {
        if (!isElderModeEnabled()) {
            return;
        }
        serviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        majorMsgTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        stickMsgAmountSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        stickMsgAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        stickMsgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        majorMsgBelow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        msgButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgButton.getLayoutParams();
        params.height = -2;
        params.width = -2;
        msgButton.setLayoutParams(params);
        msgButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) msgButton2.getLayoutParams();
        param.height = -2;
        param.width = -2;
        msgButton2.setLayoutParams(param);
        LinearLayout messageContentLayout = view.findViewById(R.id.msg_layout);
        messageContentLayout.setOrientation(1);
        LinearLayout messageTextLayout = view.findViewById(R.id.msg_text_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageTextLayout.setLayoutParams(layoutParams);
    }

    /**
     * Elder mode is always off on third-party phones. Otherwise it needs both the stored
     * preference flag and a font scale of at least ELDER_FONT_SCALE, which is read from
     * BaseCommonContext's context, not from this view's.
     */
    private boolean isElderModeEnabled() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        boolean isElderModeOn = UserCenterCommonBasePreferences.getInstance(this.context)
                                                               .getBoolean(ELDER_MODE_KEY, true);
        boolean isBiggerFont = BaseCommonContext.getContext()
                                                .getResources()
                                                .getConfiguration().fontScale >= ELDER_FONT_SCALE;
        return isElderModeOn && isBiggerFont;
    }

    /**
     * The message area passes taps to onClick only when the background info has a non-empty link
     * URL. In every other case the listener is cleared, so a view rebound with a link-less message
     * stops handling taps set up by an earlier bind.
     */
    private void setMsgLlClickListener(MessageCommonInfo commonInfo) {
        if (commonInfo == null) {
            LogC.info(TAG, "setMsgLlClickListener commonInfo is null", false);
            messageLayout.setOnClickListener(null);
            return;
        }
        if (TextUtils.isEmpty(commonInfo.getLinkUrl())) {
            LogC.info(TAG, "setMsgLlClickListener linkUrl is null", false);
            messageLayout.setOnClickListener(null);
        } else {
            messageLayout.setOnClickListener(this);
        }
    }

    /**
     * A null or empty name leaves whatever text the view already shows.
     */
    private void setServiceName(String content) {
        if (!TextUtils.isEmpty(content)) {
            serviceName.setText(content);
        }
    }

    /**
     * Splits the amount string into its first character, shown as the sign, and the rest, shown as
     * the number; for example, "+1234.567" gives "+" and "1234.567". A missing amount hides the
     * whole amount row, and missing text hides only the text line.
     */
    private void bindStickMajorInfo() {
        LogC.info(TAG, "MessageInfo start.", false);
        String amountInfo = contentBean.getStickMajorInfoAmount();
        String textInfo = contentBean.getStickMajorInfoText();
        if (!TextUtils.isEmpty(amountInfo)) {
            LogC.info(TAG, "MessageInfo amountInfo.", false);
            stickMsgContent.setVisibility(View.VISIBLE);
            String amountSign = amountInfo.substring(0, 1);
            String amountMsg = amountInfo.substring(1, amountInfo.length());
            stickMsgAmountSign.setText(amountSign);
            stickMsgAmount.setText(amountMsg);
            // The length counts the sign: "+1234.567" is 9 characters, over 8, so with both button
            // layouts visible it drops to 20sp. Otherwise the recorded size is restored in pixels,
            // the unit getTextSize returned.
            if (amountInfo.length() > MAX_AMOUNT_LENGTH && msgButtonLayoutOne.getVisibility() == VISIBLE
                && msgButtonLayoutTwo.getVisibility() == VISIBLE) {
                stickMsgAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                stickMsgAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultAmountTextSize);
            }
        } else {
            stickMsgContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(textInfo)) {
            LogC.info(TAG, "MessageInfo textInfo.", false);
            stickMsgText.setVisibility(View.VISIBLE);
            stickMsgText.setText(textInfo);
        } else {
            stickMsgText.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped, but they are still reported to the instrumentation before
        // returning.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (R.id.msg_button == id) {
            LogC.info(TAG, "message button", false);
            // The tag carries the bean for the tapped part so the shared callback can tell the
            // targets apart: the first button's bean, the second button's bean, or the whole
            // content bean for the message area.
            view.setTag(contentBean.getStickRightButton());
            if (msgClickCallBack != null) {
                msgClickCallBack.click(view);
            }
        } else if (R.id.msg_button2 == id) {
            LogC.info(TAG, "message button2", false);
            view.setTag(contentBean.getStickRightButton2());
            if (msgClickCallBack != null) {
                msgClickCallBack.click(view);
            }
        } else if (R.id.message_ll == id) {
            LogC.info(TAG, "message_ll", false);
            view.setTag(contentBean);
            if (msgClickCallBack != null) {
                msgClickCallBack.click(view);
            }
        } else {
            LogC.info(TAG, "onClick", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows the container with the given button label, or hides the whole container when the label
     * is null or empty.
     */
    public final void setButtonLayout(RelativeLayout rl, Button msgbtn, String content) {
        if (!TextUtils.isEmpty(content)) {
            rl.setVisibility(VISIBLE);
            msgbtn.setText(content);
        } else {
            rl.setVisibility(GONE);
        }
    }

    public final void setMarkText(HwTextView mark, String content) {
        if (!TextUtils.isEmpty(content)) {
            mark.setVisibility(VISIBLE);
            mark.setText(content);
        } else {
            mark.setVisibility(GONE);
        }
    }

    /**
     * At most one of the two lines is shown, and the upper one takes priority. With both strings
     * non-empty, only majorMsgTitle appears; the lower line shows only when the upper string is
     * empty.
     */
    public final void setMajorMsg(String msgAbve, String msgBelow) {
        if (!TextUtils.isEmpty(msgAbve)) {
            majorMsgTitle.setText(msgAbve);
            majorMsgTitle.setVisibility(View.VISIBLE);
            majorMsgBelow.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(msgBelow)) {
            majorMsgBelow.setText(msgBelow);
            majorMsgTitle.setVisibility(GONE);
            majorMsgBelow.setVisibility(View.VISIBLE);
        } else {
            majorMsgTitle.setVisibility(GONE);
            majorMsgBelow.setVisibility(GONE);
        }
    }

    /**
     * Needs messageBean to be set first, as setViewValue does. A null content bean stops binding
     * and leaves the previous values on screen. A null button bean hides its layout but leaves its
     * mark text unchanged.
     */
    public final void bindData() {
        LogC.info(TAG, "setData", false);
        contentBean = messageBean.getMsgContentBean();
        if (contentBean == null) {
            LogC.warn(TAG, "setData msgContentBean is null", false);
            return;
        }
        setServiceName(contentBean.getMerchantName());
        setMajorMsg(contentBean.getStickMinorInfoAbove(), contentBean.getStickMinorInfoBelow());
        setMsgLlClickListener(contentBean.getMsgBackground());
        if (contentBean.getStickRightButton() == null) {
            LogC.warn(TAG, "setData stickRightButton null", false);
            msgButtonLayoutOne.setVisibility(GONE);
        } else {
            setButtonLayout(msgButtonLayoutOne, msgButton, contentBean.getStickRightButton()
                                                                      .getValue());
            setMarkText(markOne, contentBean.getStickRightButton()
                                             .getMark());
        }
        if (contentBean.getStickRightButton2() == null) {
            LogC.warn(TAG, "setData stickRightButton2 null", false);
            msgButtonLayoutTwo.setVisibility(GONE);
        } else {
            setButtonLayout(msgButtonLayoutTwo, msgButton2, contentBean.getStickRightButton2()
                                                                        .getValue());
            setMarkText(markTwo, contentBean.getStickRightButton2()
                                             .getMark());
        }
        // Runs last because the amount sizing reads the button layout visibility set just above.
        bindStickMajorInfo();
    }

    /**
     * Sets the message to show and the click callback, then binds the data.
     *
     * @param messageBean message to show; nothing happens when null
     * @param msgClickCallBack click callback; kept unchanged when null
     */
    public void setViewValue(MessageBean messageBean, MsgClickCallBack msgClickCallBack) {
        LogC.info(TAG, "setViewValue start.", false);
        if (messageBean == null) {
            LogC.warn(TAG, "setViewValue is null.", false);
            return;
        }
        if (msgClickCallBack != null) {
            this.msgClickCallBack = msgClickCallBack;
        }
        // Must be assigned before bindData, which reads it.
        this.messageBean = messageBean;
        bindData();
    }
}
