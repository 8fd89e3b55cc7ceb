/*
 * Shows a train or flight itinerary card: the departure and arrival stations and times, the
 * departure date, the travel number, the ticket status and an optional list of link rows. The
 * constructor picks the elder or normal layout through shouldShowElderMode. initViews then puts
 * that layout in the base container and, in elder mode, resizes the base header texts. initView
 * fills the fields from contentBean afterwards. The times are parsed by MessageTimeUtil as
 * yyyy-MM-dd HH:mm:ss strings, so an unparseable time shows as empty text. When link infos exist,
 * a MessageAdapter shows them and is given clickCallBack, and the bottom spacer is hidden.
 * Otherwise the list is hidden and the spacer is shown.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.adapter.MessageAdapter;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.constant.MessageConstant;
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;

import java.util.List;

/**
 * Itinerary management
 */
public class ItineraryAssistantMessageView extends MessageBaseView {
    public static final String TAG = "ItineraryAssistantMessageView";

    public HwTextView departureStationView;

    public HwTextView departureTimeView;

    public HwTextView arrivalStationView;

    public HwTextView arrivalTimeView;

    public HwTextView departureDateView;

    public HwImageView transportIcon;

    public HwTextView travelNumberView;

    public MsgListView linkInfoList;

    public View bottomInterval;

    public ItineraryAssistantMessageView(Context context) {
        this(context, null);
    }

    public ItineraryAssistantMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryAssistantMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // adjustElderLayout runs the same check again. The layout choice and the text sizes match
        // as long as shouldShowElderMode gives the same answer both times.
        int layoutId = shouldShowElderMode()
                ? R.layout.itinerary_assistant_message_elder_view : R.layout.itinerary_assistant_message_view;
        initViews(LayoutInflater.from(context).inflate(layoutId, null));
    }

    private void initViews(View mView) {
        departureStationView = mView.findViewById(R.id.departure_station);
        departureTimeView = mView.findViewById(R.id.departure_time);
        arrivalStationView = mView.findViewById(R.id.arrival_station);
        arrivalTimeView = mView.findViewById(R.id.arrival_time);
        departureDateView = mView.findViewById(R.id.departure_date);
        transportIcon = mView.findViewById(R.id.transportation_icon);
        travelNumberView = mView.findViewById(R.id.travel_number);
        linkInfoList = mView.findViewById(R.id.link_info_list);
        bottomInterval = mView.findViewById(R.id.msg_bottom_interval);
        containerLayout.removeAllViews();
        containerLayout.addView(mView);
        // Runs after the container swap. It changes base-view texts (time, service name, travel
        // status), not views from this layout.
        adjustElderLayout();
    }

    @Override
    public void initView() {
        super.initView();
        departureStationView.setText(contentBean.getDepartureStation());
        // getHourMinute gives HH:mm and getMonthDay gives MM/dd. Both return an empty string for
        // null, empty or unparseable input.
        departureTimeView.setText(MessageTimeUtil.getHourMinute(contentBean.getDepartureTime()));
        arrivalStationView.setText(contentBean.getArrivalStation());
        arrivalTimeView.setText(MessageTimeUtil.getHourMinute(contentBean.getArrivalTime()));
        departureDateView.setText(MessageTimeUtil.getMonthDay(contentBean.getDepartureTime()));
        // A null or empty status sets the label to GONE, so it takes no space instead of leaving a
        // blank gap.
        if (TextUtils.isEmpty(contentBean.getTicketStatus())) {
            travelStatusText.setVisibility(View.GONE);
        } else {
            travelStatusText.setVisibility(View.VISIBLE);
            travelStatusText.setText(contentBean.getTicketStatus());
        }
        // equalsIgnoreCase returns false for null, so a missing travel type shows the flight icon.
        int iconId = MessageConstant.TRAIN.equalsIgnoreCase(contentBean.getTravelType())
                ? R.drawable.message_train : R.drawable.message_flight;
        transportIcon.setImageResource(iconId);
        travelNumberView.setText(contentBean.getTravelNumber());

        // The link list and the bottom spacer are never shown together: one is VISIBLE and the
        // other GONE.
        if (!ListUtils.isEmpty(contentBean.getLinkInfoList())) {
            linkInfoList.setVisibility(View.VISIBLE);
            bottomInterval.setVisibility(View.GONE);
            setMsgAdapter(linkInfoList, contentBean.getLinkInfoList());
            linkInfoList.setScrollEnable(false);
        } else {
            linkInfoList.setVisibility(View.GONE);
            bottomInterval.setVisibility(View.VISIBLE);
        }
    }

    public final void adjustElderLayout() {
        if (!shouldShowElderMode()) {
            return;
        }
        // Elder mode uses fixed sp sizes: 12sp for the time and the service name, and 9sp for the
        // status. The status height becomes WRAP_CONTENT so that it follows the text size.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        serviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        travelStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        ViewGroup.LayoutParams layoutParams = travelStatusText.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        travelStatusText.setLayoutParams(layoutParams);
    }

    /**
     * List bound to the Data Declaration
     *
     * @param listView list view to bind
     * @param infos link infos to display
     */
    public final void setMsgAdapter(ListView listView, List<MessageCommonInfo> infos) {
        LogC.log(TAG, "setMsgAdapter start", false);
        // A null list returns early and leaves the ListView's current adapter in place.
        if (infos == null) {
            LogC.warn(TAG, "infos is null", false);
            return;
        }

        // Builds a new adapter on every call instead of updating the existing one.
        MessageAdapter myMsgAdapter = new MessageAdapter(context, infos);
        if (clickCallBack != null) {
            myMsgAdapter.setCallBack(clickCallBack);
        }
        listView.setAdapter(myMsgAdapter);
    }
}
