/*
 * Builds the shared frame of a message-center card. The constructor inflates the card layout and
 * caches its header widgets. setViewValue then stores the message and its content bean, and
 * initView fills in send time, merchant logo and merchant name. Subclasses put their own body into
 * containerLayout and extend initView. A long press on the card or a tap on the operation icon
 * opens a one-item popup anchored to that view; choosing the item tags the view with the current
 * message and passes it to the registered MsgClickCallBack. shouldShowElderMode lets subclasses
 * switch to larger text.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

/**
 * 消息卡片基类通用view
 *
 */
public class MessageBaseView extends LinearLayout {
    public static final String TAG = "MessageBaseView";

    /**
     * Preference key read by shouldShowElderMode; when nothing is stored under it, elder mode
     * counts as opened.
     */
    public static final String ELDER_MODE_OPENED_KEY = "IS_ELDER_MODE_OPENED";

    /**
     * Minimum system fontScale that, together with the preference, turns on elder mode: 1.5 stays
     * off, while 1.75 or more qualifies.
     */
    public static final float ELDER_FONT_SCALE = 1.75f;

    public HwTextView timeText;

    public HwImageView logoView;

    public HwTextView serviceNameText;

    public HwTextView travelStatusText;

    public HwImageView operationLogoView;

    public HwAdvancedCardView cardView;

    public LinearLayout headerLayout;

    public RelativeLayout containerLayout;

    public Context context;

    public MsgClickCallBack clickCallBack;

    public MessageBean messageBean;

    public MsgContentBean contentBean;

    /**
     * The card uses this listener, and NormalMessageView also hands it to each info list adapter,
     * so a long press on a row opens the same popup anchored to cardView with fromIcon false.
     * Returning true consumes the long press.
     */
    public OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LogC.info(TAG, "OnLongClickListener start");
            showDeletePopup(cardView, false);
            return true;
        }
    };

    public MessageBaseView(Context context) {
        this(context, null);
    }

    public MessageBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // createView runs here, before any subclass constructor body, so the header fields and
        // containerLayout already exist when a subclass binds its own layout into the container.
        addView(createView());
    }

    /**
     * An empty name leaves whatever text the view already holds; the view is not hidden.
     */
    private void setMsgServiceName(String dataIcon) {
        if (!TextUtils.isEmpty(dataIcon)) {
            serviceNameText.setText(dataIcon);
        }
    }

    /**
     * No URL or no context hides the logo. Otherwise the logo is made visible and handed to
     * WalletImageLoader, with logoView as the target.
     */
    private void setMsgLogo(String dataUrl) {
        if (TextUtils.isEmpty(dataUrl) || context == null) {
            logoView.setVisibility(GONE);
            return;
        }
        LogC.info(TAG, "setMessageIcon");
        logoView.setVisibility(VISIBLE);
        WalletImageLoader.loadImage(
            new WalletImageRequest(false, "MessageBaseView_setMsgLogo", context, logoView).setUrl(dataUrl));
    }

    /**
     * The raw send time is turned into display text by MessageTimeUtil; an empty value hides the
     * time view instead.
     */
    private void setMsgSendTime(String sendTime) {
        if (!TextUtils.isEmpty(sendTime)) {
            timeText.setText(MessageTimeUtil.getMessageCenterShowTime(context, sendTime));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
    }

    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so the layout's root layout params are not
        // applied; the constructor then adds it with this LinearLayout's defaults.
        View view = inflater.inflate(R.layout.message_center_card_view, null);
        timeText = view.findViewById(R.id.text_message_time);
        logoView = view.findViewById(R.id.message_logo);
        serviceNameText = view.findViewById(R.id.message_service_name);
        travelStatusText = view.findViewById(R.id.travel_status);
        operationLogoView = view.findViewById(R.id.message_operation_logo);
        headerLayout = view.findViewById(R.id.message_card_header);
        cardView = view.findViewById(R.id.msg_card_view);
        containerLayout = view.findViewById(R.id.message_container);
        return view;
    }

    /**
     * Requires messageBean and contentBean to be non-null. setViewValue checks both before calling
     * this, and direct callers must do the same.
     */
    public void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        setMsgSendTime(messageBean.getSendTime());
        setMsgLogo(contentBean.getMerchantLogo());
        setMsgServiceName(contentBean.getMerchantName());
        cardView.setOnLongClickListener(longClickListener);
        operationLogoView.setContentDescription(context.getResources().getString(R.string.wc_message_list_delete_global));
        // In dark theme the operation icon gets a translucent white colour filter; in light theme
        // no filter is set here.
        if (ThemeUtil.isDarkTheme(context)) {
            operationLogoView.setColorFilter(Color.parseColor("#99ffffff"));
        }
        operationLogoView.setOnClickListener(this::onDeleteIconClick);
    }

    /**
     * Elder mode needs all three conditions: the device is not a third-party phone, the preference
     * is on (true when unset), and the font scale is at least 1.75. For example, fontScale 2.0
     * with no stored preference returns true, while fontScale 1.3 returns false whatever the
     * preference holds.
     */
    public boolean shouldShowElderMode() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        boolean elderModeOpened = UserCenterCommonBasePreferences.getInstance(context)
            .getBoolean(ELDER_MODE_OPENED_KEY, true);
        // The font scale is read from the application-wide BaseCommonContext, not from this view's
        // context.
        boolean isLargeFontSize = BaseCommonContext.getContext().getResources().getConfiguration().fontScale
            >= ELDER_FONT_SCALE;
        return elderModeOpened && isLargeFontSize;
    }

    @HAInstrumented
    public final void onDeleteIconClick(View view) {
        // Anchors the popup to the icon and passes fromIcon true, whereas the long-press path
        // anchors to cardView with false.
        showDeletePopup(operationLogoView, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDeleteItemClick(View v) {
        LogC.infoWithFlag(TAG, "showDeletePop onClick", false);
        // The popup is closed first. The clicked view then carries messageBean in its tag, so the
        // callback can tell which message the operation applies to.
        ShowPopUtil.dismissPopupWindow();
        v.setTag(messageBean);
        if (clickCallBack != null) {
            LogC.info(TAG, "onLongClick");
            clickCallBack.onOperationClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The popup item calls back into this::onDeleteItemClick, so choosing it always acts on this
     * card's current messageBean.
     */
    public void showDeletePopup(View anchor, boolean fromIcon) {
        ShowPopUtil.showPopupWindow(
            context,
            anchor,
            context.getResources().getString(R.string.wc_message_list_delete_global),
            this::onDeleteItemClick,
            fromIcon);
    }

    /**
     * A null messageBean is logged and ignored, leaving the earlier state. A null listener keeps
     * any callback set before rather than clearing it. The bean is stored before the content
     * check, so with null content messageBean changes but initView is skipped and the widgets keep
     * their old values.
     */
    public void setViewValue(MessageBean messageBean, MsgClickCallBack listener) {
        LogC.infoWithFlag(TAG, "setViewValue start", false);
        if (messageBean == null) {
            LogC.errorWithFlagRaw(TAG, "setViewValue is null", false);
            return;
        }
        if (listener != null) {
            clickCallBack = listener;
        }
        this.messageBean = messageBean;
        this.contentBean = messageBean.getMsgContentBean();
        if (contentBean == null) {
            LogC.errorWithFlagRaw(TAG, "initView mMsgContentBean is null", false);
            return;
        }
        initView();
    }
}
