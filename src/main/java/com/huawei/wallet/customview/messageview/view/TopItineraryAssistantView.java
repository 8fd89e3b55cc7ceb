/*
 * Shows a pinned travel itinerary card: service name, ticket status, departure and arrival
 * stations and times, date, travel number and a train or flight icon. The constructor picks the
 * elder or regular layout once, based on elder mode, and caches its views. setViewValue stores the
 * bean and callback, then bindMessageData fills the name, the ticket details and the background
 * click. A background click goes to MsgClickCallBack tagged with the content bean. A long press or
 * a logo tap opens the inherited ignore popup.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class TopItineraryAssistantView extends TopMessageBaseView implements View.OnClickListener {
    public static final String TAG = "TopItineraryAssistantView";

    private static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    /**
     * Any font scale of 1.749 or higher counts as elder mode here.
     */
    private static final float ELDER_FONT_SCALE = 1.749f;

    public LinearLayout messageLayout;

    public HwTextView serviceNameView;

    public HwTextView travelStatusView;

    public HwImageView operationLogoView;

    public HwTextView departureStationView;

    public HwTextView departureTimeView;

    public HwTextView arrivalStationView;

    public HwTextView arrivalTimeView;

    public HwTextView travelNumberView;

    public HwTextView departureDateView;

    public HwImageView transportationIconView;

    public MsgContentBean msgContentBean;

    public TopItineraryAssistantView(@NonNull Context context) {
        this(context, null);
    }

    public TopItineraryAssistantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before createView, since the base constructor leaves it unset and
     * createView reads it.
     */
    public TopItineraryAssistantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = createView();
        addView(view);
    }

    /**
     * Works on the fields createView has already cached, shrinking the status text to 9sp and
     * letting its height wrap the text.
     */
    private void applyElderTextSizes(View rootView) {
        if (!isElderMode()) {
            return;
        }
        HwTextView dynamicHwTxt = serviceNameView;
        dynamicHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HwTextView travelStatusHwTxt = travelStatusView;
        travelStatusHwTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        ViewGroup.LayoutParams statusParams = travelStatusHwTxt.getLayoutParams();
        statusParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        travelStatusHwTxt.setLayoutParams(statusParams);
    }

    private View createView() {
        // The layout choice is fixed for the life of the view. Both layouts are read with the same
        // ids, and the later setText calls expect each view to be found.
        int layoutId = isElderMode() ? R.layout.top_itinerary_assistant_elder_view : R.layout.top_itinerary_assistant_view;
        View topView = LayoutInflater.from(context).inflate(layoutId, null);
        messageLayout = topView.findViewById(R.id.message_ll);
        serviceNameView = topView.findViewById(R.id.service_name);
        travelStatusView = topView.findViewById(R.id.travel_status);
        operationLogoView = topView.findViewById(R.id.iv_dynamic_operation_logo);
        departureStationView = topView.findViewById(R.id.departure_station);
        departureTimeView = topView.findViewById(R.id.departure_time);
        arrivalStationView = topView.findViewById(R.id.arrival_station);
        arrivalTimeView = topView.findViewById(R.id.arrival_time);
        departureDateView = topView.findViewById(R.id.departure_date);
        transportationIconView = topView.findViewById(R.id.transportation_icon);
        travelNumberView = topView.findViewById(R.id.travel_number);
        // Elder mode is checked again inside, so the elder layout also receives these size
        // overrides.
        applyElderTextSizes(topView);
        topView.setOnLongClickListener(longClickListener);
        operationLogoView.setContentDescription(context.getResources().getString(R.string.wc_message_list_ignore_global));
        if (ThemeUtil.isDarkTheme(context)) {
            operationLogoView.setColorFilter(Color.parseColor("#66ffffff"));
        }
        operationLogoView.setOnClickListener(this::onLogoClick);
        return topView;
    }

    // Elder layout only on own phones with elder mode enabled and a large font scale
    private boolean isElderMode() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        UserCenterCommonBasePreferences basePreferences = UserCenterCommonBasePreferences.getInstance(context);
        // A default of true means an unset key leaves the decision to the font scale alone.
        boolean isElderUser = basePreferences.getBoolean(ELDER_MODE_KEY, true);
        final boolean isModeOpen = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE;
        return isElderUser && isModeOpen;
    }

    @HAInstrumented
    private void onLogoClick(View view) {
        LogC.infoWithFlag(TAG, "createView onclick", false);
        showIgnorePop(operationLogoView, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The background is clickable only when a non-empty link URL exists. Otherwise any earlier
     * listener is removed.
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

    private void setServiceName(String serviceName) {
        if (!TextUtils.isEmpty(serviceName)) {
            serviceNameView.setText(serviceName);
        }
    }

    /**
     * This card has no picture or button, so binding is just the name, the ticket details and the
     * background click.
     */
    private void bindMessageData() {
        LogC.infoWithFlag(TAG, "setMessageData", false);
        msgContentBean = messageBean.getMsgContentBean();
        if (msgContentBean == null) {
            LogC.errorWithFlagRaw(TAG, "setMessageData msgContentBean is null", false);
            return;
        }
        setServiceName(msgContentBean.getMerchantName());
        bindTicketInfo();
        setMsgLlClickListener(msgContentBean.getMsgBackground());
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Only the background is routed to the callback, tagged with the content bean so the
        // receiver can read the message.
        if (v.getId() == R.id.message_ll) {
            LogC.infoWithFlag(TAG, "message_ll", false);
            v.setTag(msgContentBean);
            if (msgClickCallBack != null) {
                msgClickCallBack.click(v);
            }
        } else {
            LogC.infoWithFlag(TAG, "onClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindTicketInfo() {
        // The status chip is hidden when the status is empty, so no empty badge shows.
        if (TextUtils.isEmpty(msgContentBean.getTicketStatus())) {
            travelStatusView.setVisibility(View.GONE);
        } else {
            travelStatusView.setVisibility(View.VISIBLE);
            travelStatusView.setText(msgContentBean.getTicketStatus());
        }
        departureStationView.setText(msgContentBean.getDepartureStation());
        // Both the time and the date shown for departure are formatted from the same departure
        // value, as hour-minute and month-day.
        departureTimeView.setText(MessageTimeUtil.getHourMinute(msgContentBean.getDepartureTime()));
        arrivalStationView.setText(msgContentBean.getArrivalStation());
        arrivalTimeView.setText(MessageTimeUtil.getHourMinute(msgContentBean.getArrivalTime()));
        departureDateView.setText(MessageTimeUtil.getMonthDay(msgContentBean.getDepartureTime()));
        // "train" is matched ignoring case, so "TRAIN" also gets the train icon. Any other value,
        // null included, gets the flight icon.
        int resId = "train".equalsIgnoreCase(msgContentBean.getTravelType()) ?
            R.drawable.message_train :
            R.drawable.message_flight;
        transportationIconView.setImageResource(resId);
        travelNumberView.setText(msgContentBean.getTravelNumber());
    }

    /**
     * A null bean is ignored. A null callback keeps the earlier one rather than clearing it.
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
}
