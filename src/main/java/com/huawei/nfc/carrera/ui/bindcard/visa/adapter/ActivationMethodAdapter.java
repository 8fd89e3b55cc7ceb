/*
 * Shows a list of activation methods in which the user can choose one. Each row comes from one
 * entry of methodItems and is matched against stepUpRequests by method type. getView reuses rows
 * through ViewHolder, then bindMethodItem picks the layout from the entry's value: OTPSMS and
 * OTPEMAIL go to bindMultipleRequests, "later" gets a request made on the spot, and any other type
 * binds the first request with that method. Every radio button the adapter creates is kept in
 * radioButtons, so that when one is checked the listener from bindSelection can uncheck all the
 * others, record selectedRequest and post the request to the handler passed to setHandler.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivationMethodAdapter extends BaseAdapter {
    /**
     * Keys under which a row's views are passed between getView, bindMethodItem,
     * bindMultipleRequests and ViewHolder.
     */
    public static final String CONTENT_LAYOUT_FLAG = "CONTENT_LAYOUT_FLAG";
    public static final String LINEAR_LIST_FLAG = "LINEAR_LIST";
    public static final String RADIOBUTTON_FLAG = "RADIOBUTTON";
    /**
     * Message.what used when a choice is posted to the handler; the message's obj is the chosen
     * VISAStepUpRequest.
     */
    public static final int HANDLE_CHANGE_LISTENER = 30000;
    public static final String IMAGEDOWNUP_FLAG = "IMAGEDOWNUP";
    public static final String VALIDATE_TYPE_NOT_SUPPORTED = "0";
    public static final String VALIDATE_TYPE_ACTIVATION_CODE = "1";
    public static final String VALIDATE_TYPE_APP = "2";
    public static final String VALIDATE_TYPE_OUTBOUND_CALL = "3";
    public static final String VALIDATE_TYPE_CUSTOMER_SERVICE = "4";
    private Context context;
    /**
     * One map per row. Only the first entry its iterator yields is used: its key is the row's
     * title and its value is the method type.
     */
    private List<Map<String, String>> methodItems;
    private Handler handler;
    private List<VISAStepUpRequest> stepUpRequests = new ArrayList<VISAStepUpRequest>();
    /**
     * Every radio button made by getView or bindMultipleRequests, kept for the adapter's lifetime.
     * The check listener walks this list so that only one choice stays checked across the whole
     * list, sub-rows included.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    /**
     * The request the user checked last. isSelected compares against it, so a recycled row gets
     * back the right check state when it is bound again.
     */
    private VISAStepUpRequest selectedRequest;

    public ActivationMethodAdapter(Context context, List<Map<String, String>> methodList,
            List<VISAStepUpRequest> stepUpRequests) {
        this.context = context;
        this.methodItems = methodList;
        this.stepUpRequests = stepUpRequests;
    }

    @Override
    public int getCount() {
        return methodItems != null ? methodItems.size() : 0;
    }

    @Override
    public Map<String, String> getItem(int position) {
        return methodItems != null ? methodItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position >= methodItems.size()) {
            return null;
        }

        ViewHolder holer;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activation_layout, null);
            RelativeLayout layout2 = convertView.findViewById(R.id.ll_content_layout);
            TextView flag1 = convertView.findViewById(R.id.ial_tv_type);
            LinearLayout layout3 = convertView.findViewById(R.id.linear_layout);
            TextView flag3 = convertView.findViewById(R.id.ial_tv_content);
            RadioButton flag5 = convertView.findViewById(R.id.item_activiation_select_rb);
            ImageView flag6 = convertView.findViewById(R.id.image_next_step);
            View bottomLine = convertView.findViewById(R.id.ill_botttom_line);
            Map<String, View> flags = new HashMap<>();
            flags.put(CONTENT_LAYOUT_FLAG, layout2);
            flags.put(LINEAR_LIST_FLAG, layout3);
            flags.put(RADIOBUTTON_FLAG, flag5);
            flags.put(IMAGEDOWNUP_FLAG, flag6);
            holer = new ViewHolder(flags, flag1, flag3, bottomLine);

            convertView.setTag(holer);
            // Only freshly inflated rows add their button, so scrolling through recycled rows does
            // not grow the list.
            radioButtons.add(flag5);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        // The title is the key of the map's first entry; bindMethodItem reads that entry's value
        // as the type.
        Map<String, String> tempMap = methodItems.get(position);
        if (null != tempMap) {
            Iterator it = tempMap.entrySet().iterator();
            String typeTemp = null;
            if (it.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                typeTemp = entry.getKey();
            }
            if (null != typeTemp) {
                holer.typeText.setText(typeTemp);
            }
        }

        // The holder's views are packed into a flag map again because bindMethodItem and
        // bindMultipleRequests look up their views by these keys.
        Map<String, View> flags = new HashMap<>();
        flags.put(CONTENT_LAYOUT_FLAG, holer.contentLayout);
        flags.put(LINEAR_LIST_FLAG, holer.listLayout);
        flags.put(RADIOBUTTON_FLAG, holer.radioButton);
        flags.put(IMAGEDOWNUP_FLAG, holer.arrowImage);
        bindMethodItem(flags, position, holer.contentText);
        // The separator is set both ways because a recycled view may have been hidden when it was
        // the last row; only the last position hides it.
        if (position == methodItems.size() - 1) {
            holer.bottomLine.setVisibility(View.GONE);
        } else {
            holer.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private void bindMethodItem(Map<String, View> flags, final int position, TextView contentText) {
        RelativeLayout contentLayout = (RelativeLayout) flags.get(CONTENT_LAYOUT_FLAG);
        LinearLayout listLayout = (LinearLayout) flags.get(LINEAR_LIST_FLAG);
        final RadioButton radioButton = (RadioButton) flags.get(RADIOBUTTON_FLAG);
        ImageView arrowImage = (ImageView) flags.get(IMAGEDOWNUP_FLAG);

        Map<String, String> tempMap = methodItems.get(position);
        if (tempMap != null) {
            Set set = tempMap.entrySet();
            Iterator iterator = set.iterator();
            String type = "";
            if (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                type = entry.getValue();
            }

            switch (type) {
                case "OTPSMS":
                case "OTPEMAIL":
                    bindMultipleRequests(flags, type, contentText);
                    break;
                case "later":
                    radioButton.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                    // A new request is made on each bind, so isSelected recognises a chosen
                    // "later" row by its method name rather than by identity.
                    VISAStepUpRequest laterStepUpRequest = new VISAStepUpRequest();
                    laterStepUpRequest.setMethod("later");
                    bindSelection(contentLayout, radioButton, laterStepUpRequest);
                    break;
                default:
                    // Listeners and check state are cleared first because the row may be recycled.
                    // If no request matches the type, the row stays unchecked with no click
                    // handling, and contentText keeps its earlier text.
                    radioButton.setOnCheckedChangeListener(null);
                    radioButton.setChecked(false);
                    contentLayout.setOnClickListener(null);
                    // Only the first request whose method equals the type is bound.
                    for (final VISAStepUpRequest selectStepUpRequest : stepUpRequests) {
                        if (TextUtils.equals(selectStepUpRequest.getMethod(), type)) {
                            contentText.setText(selectStepUpRequest.getValue());
                            bindSelection(contentLayout, radioButton, selectStepUpRequest);
                            break;
                        }
                    }
                    radioButton.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * A click anywhere on the row checks its button. The button's state is restored from
     * isSelected while its listener is detached, so rebinding a row posts no message.
     */
    private void bindSelection(View view, RadioButton radioButton, final VISAStepUpRequest stepUpRequest) {
        view.setOnClickListener(new FunctionListener(radioButton));

        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(isSelected(stepUpRequest));
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing here. A button is cleared only when another one is
                // checked and the loop below unchecks it; that fires its listener with false,
                // which returns at once.
                if (isChecked) {
                    for (RadioButton rb : radioButtons) {
                        if (radioButton != rb) {
                            rb.setChecked(false);
                        }
                    }
                    // The button is already checked, so this call does not fire the listener a
                    // second time.
                    radioButton.setChecked(true);
                    radioButton.setTag(stepUpRequest);
                    selectedRequest = stepUpRequest;
                    // setHandler must have been called before the user can pick a row, since this
                    // message is sent through that handler.
                    Message msg = new Message();
                    msg.obj = stepUpRequest;
                    msg.what = HANDLE_CHANGE_LISTENER;

                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Identity decides for every method except "later". For example, a "later" row bound twice
     * gets two different request objects, and the method-name check still marks the second one as
     * chosen.
     */
    private boolean isSelected(VISAStepUpRequest stepUpRequest) {
        if (selectedRequest == null) {
            return false;
        }
        if (selectedRequest == stepUpRequest) {
            return true;
        }
        return TextUtils.equals("later", selectedRequest.getMethod())
                && TextUtils.equals("later", stepUpRequest.getMethod());
    }

    /**
     * Shows one OTP type as a plain choice or as an expandable group. For example, two OTPSMS
     * requests with values A and B give size 2, so the row becomes a header whose list holds a
     * radio row for A and one for B. A single OTPSMS request is shown directly, like the default
     * case.
     */
    private void bindMultipleRequests(Map<String, View> flags, final String type, TextView contentText) {
        RelativeLayout contentLayout = (RelativeLayout) flags.get(CONTENT_LAYOUT_FLAG);
        LinearLayout listLayout = (LinearLayout) flags.get(LINEAR_LIST_FLAG);
        RadioButton radioButton = (RadioButton) flags.get(RADIOBUTTON_FLAG);
        ImageView arrowImage = (ImageView) flags.get(IMAGEDOWNUP_FLAG);

        VISAStepUpRequest selectStepUpRequest = null;
        int size = 0;
        // After the loop, selectStepUpRequest holds the last matching request, and size counts the
        // matches.
        for (VISAStepUpRequest stepUpRequest : stepUpRequests) {
            if (TextUtils.equals(stepUpRequest.getMethod(), type)) {
                selectStepUpRequest = stepUpRequest;
                size++;
            }
        }
        // With no matching request, the row's views keep whatever state they had before.
        if (null == selectStepUpRequest) {
            LogC.w("ActivationMethodAdapter",
                    "onCreateView() type = " + type + ",but selectStepUpRequest is null", false);
            return;
        }
        if (size <= 1) {
            bindSelection(contentLayout, radioButton, selectStepUpRequest);
            radioButton.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            contentText.setText(selectStepUpRequest.getValue());
            return;
        }

        // INVISIBLE keeps the header button's space in the layout while the sub-rows carry the
        // choice.
        radioButton.setVisibility(View.INVISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        // The existing sub-rows are not rebuilt for this type, but the header's click handler is
        // set again on every bind.
        contentLayout.setOnClickListener(new ContentClickListener(listLayout, arrowImage));
        // Each list layout carries its type as its tag, so a type's sub-items are added to it only
        // once.
        if (type.equals(listLayout.getTag())) {
            return;
        }
        // The list is cleared and given a new tag when it is new or last held another type's
        // sub-rows. It starts collapsed, and ContentClickListener opens it.
        listLayout.removeAllViews();
        listLayout.setTag(type);
        listLayout.setVisibility(View.GONE);
        for (final VISAStepUpRequest stepUpRequest : stepUpRequests) {
            if (!TextUtils.equals(stepUpRequest.getMethod(), type)) {
                continue;
            }
            View layout = LayoutInflater.from(context).inflate(R.layout.bankcard_listview_select_data, null, false);
            TextView select_listview_tv = (TextView) layout.findViewById(R.id.bank_card_visa_content_tv);
            RadioButton select_listview_rb = (RadioButton) layout.findViewById(R.id.bank_card_visa_select_rb);
            select_listview_tv.setText(stepUpRequest.getValue());
            // Sub-row buttons join radioButtons so that checking one clears every other button in
            // the adapter.
            radioButtons.add(select_listview_rb);
            bindSelection(layout, select_listview_rb, stepUpRequest);
            listLayout.addView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Row click listener that checks the given button. If the button was unchecked, this fires the
     * check listener set up in bindSelection.
     */
    static class FunctionListener implements View.OnClickListener {
        private RadioButton radioButton;

        public FunctionListener(RadioButton radioButton) {
            this.radioButton = radioButton;
        }

        @Override
        public void onClick(View v) {
            radioButton.setChecked(true);
        }
    }

    /**
     * Opens or closes a group's sub-row list on each click of its header. The arrow shows the up
     * icon while the list is closed and the down icon while it is open.
     */
    static class ContentClickListener implements View.OnClickListener {
        private View expandView;

        private ImageView arrowImage;

        public ContentClickListener(View expandView, ImageView arrowImage) {
            this.expandView = expandView;
            this.arrowImage = arrowImage;
        }

        @Override
        public void onClick(View v) {
            if (expandView.getVisibility() == View.VISIBLE) {
                expandView.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.ic_public_up);
            } else {
                expandView.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.ic_public_down);
            }
        }
    }

    /**
     * Views of one inflated row, stored as the row's tag so getView can rebind a recycled row
     * without looking its views up again.
     */
    static class ViewHolder {
        private TextView typeText;

        private ImageView arrowImage;
        private RadioButton radioButton;
        private RelativeLayout contentLayout;
        private LinearLayout listLayout;
        private TextView contentText;
        private View bottomLine;

        ViewHolder(Map<String, View> flags, TextView typeText, TextView contentText, View bottomLine) {
            this.contentLayout = (RelativeLayout) flags.get(CONTENT_LAYOUT_FLAG);
            this.listLayout = (LinearLayout) flags.get(LINEAR_LIST_FLAG);
            this.radioButton = (RadioButton) flags.get(RADIOBUTTON_FLAG);
            this.arrowImage = (ImageView) flags.get(IMAGEDOWNUP_FLAG);
            this.typeText = typeText;
            this.contentText = contentText;
            this.bottomLine = bottomLine;
        }
    }
}
