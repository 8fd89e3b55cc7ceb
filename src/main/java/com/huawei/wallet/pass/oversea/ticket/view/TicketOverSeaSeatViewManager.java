/*
 * Fills three label/value pairs of a ticket card (gate, seat and row), taking them either from an
 * EventTicketBean or from the fields of a PassDataInfo, and hides whatever has no data. initView
 * binds the views once from the given root. Each show method then sets or hides the label and
 * value text separately, and hides the whole pair layout when either text is empty. The
 * no-argument setSeatInfoView reads the bean passed to the first constructor, while the
 * PassDataInfo overload takes its data on each call, so the second constructor pairs with that
 * overload.
 */
package com.huawei.wallet.pass.oversea.ticket.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;

public class TicketOverSeaSeatViewManager {
    private static final String TAG = TicketOverSeaSeatViewManager.class.getSimpleName();

    /**
     * Only logged in initView; no view lookup uses it.
     */
    private Context context;

    private LinearLayout gateLayout;

    private TextView gateLabelView;

    private TextView gateValueView;

    private LinearLayout rowLayout;

    private TextView rowLabelView;

    private TextView rowValueView;

    private LinearLayout seatLayout;

    private TextView seatLabelView;

    private TextView seatValueView;

    private EventTicketBean ticketBean;

    /**
     * view must be a root that contains the tv_ticket_info and ll_ticket_info ids, for example the
     * card view itself.
     */
    public TicketOverSeaSeatViewManager(Context context, EventTicketBean bean, View view) {
        this.context = context;
        this.ticketBean = bean;
        initView(view);
    }

    public TicketOverSeaSeatViewManager(Context context, View view) {
        this.context = context;
        initView(view);
    }

    private void initView(View view) {
        LogC.i(TAG, "initView start context == null ? " + (this.context == null), false);
        // The numbered ids map f1 to gate, f2 to seat and f3 to row; keep this mapping in step
        // with the layout when fields change.
        this.gateLabelView = (TextView) view.findViewById(R.id.tv_ticket_info_f1_label);
        this.seatLabelView = (TextView) view.findViewById(R.id.tv_ticket_info_f2_label);
        this.rowLabelView = (TextView) view.findViewById(R.id.tv_ticket_info_f3_label);
        this.gateValueView = (TextView) view.findViewById(R.id.tv_ticket_info_f1_value);
        this.seatValueView = (TextView) view.findViewById(R.id.tv_ticket_info_f2_value);
        this.rowValueView = (TextView) view.findViewById(R.id.tv_ticket_info_f3_value);
        this.gateLayout = (LinearLayout) view.findViewById(R.id.ll_ticket_info_f1);
        this.seatLayout = (LinearLayout) view.findViewById(R.id.ll_ticket_info_f2);
        this.rowLayout = (LinearLayout) view.findViewById(R.id.ll_ticket_info_f3);
    }

    /**
     * Gate, row and seat are filled independently, so the call order only affects the order of the
     * log lines.
     */
    public void setSeatInfoView() {
        showGateInfoFromBean(this.ticketBean);
        showRowInfoFromBean(this.ticketBean);
        showSeatInfoFromBean(this.ticketBean);
    }

    public void setSeatInfoView(PassDataInfo passInfo) {
        showGateInfoFromPassInfo(passInfo);
        showRowInfoFromPassInfo(passInfo);
        showSeatInfoFromPassInfo(passInfo);
    }

    private void showGateInfoFromBean(EventTicketBean bean) {
        setTextOrHide(this.gateLabelView, bean.getGateLabel());
        setTextOrHide(this.gateValueView, bean.getGate());
        String gateLabel = bean.getGateLabel();
        String gateValue = bean.getGate();
        LogC.d(TAG, "showGateInfoFullView from bean : " + gateLabel + " # " + gateValue, false);
        // Both texts must be present to keep the pair. With label "Gate" and an empty value, the
        // value view and the whole gate layout go GONE, although the label text is still set on
        // the hidden view. Nothing here sets the layout back to VISIBLE, so a reused view keeps an
        // earlier hide.
        if (TextUtils.isEmpty(gateLabel) || TextUtils.isEmpty(gateValue)) {
            this.gateLayout.setVisibility(View.GONE);
        }
    }

    private void showGateInfoFromPassInfo(PassDataInfo passInfo) {
        // Label and value are read separately for the "gate" key under "appendField" from the same
        // field list, so either one can be empty on its own.
        String gateLabel = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "gate", "appendField", "label");
        String gateValue = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "gate", "appendField", "value");
        LogC.d(TAG, "showGateInfoFullView from passInfo : " + gateLabel + " # " + gateValue, false);
        setTextOrHide(this.gateLabelView, gateLabel);
        setTextOrHide(this.gateValueView, gateValue);
        if (TextUtils.isEmpty(gateLabel) || TextUtils.isEmpty(gateValue)) {
            this.gateLayout.setVisibility(View.GONE);
        }
    }

    private void showSeatInfoFromBean(EventTicketBean bean) {
        setTextOrHide(this.seatLabelView, bean.getSeatLabel());
        setTextOrHide(this.seatValueView, bean.getSeat());
        String seatLabelInfo = bean.getSeatLabel();
        String seatInfo = bean.getSeat();
        LogC.d(TAG, "showSeatInfoFullView from bean : " + seatLabelInfo + " # " + seatInfo, false);
        // The gate rule applies here too: the seat layout hides when either the label or the value
        // is empty.
        if (TextUtils.isEmpty(seatLabelInfo) || TextUtils.isEmpty(seatInfo)) {
            this.seatLayout.setVisibility(View.GONE);
        }
    }

    private void showSeatInfoFromPassInfo(PassDataInfo passInfo) {
        String seatLabelInfo = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "seat", "appendField", "label");
        String seatInfo = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "seat", "appendField", "value");
        LogC.d(TAG, "showSeatInfoFullView from passInfo : " + seatLabelInfo + " # " + seatInfo, false);
        setTextOrHide(this.seatLabelView, seatLabelInfo);
        setTextOrHide(this.seatValueView, seatInfo);
        if (TextUtils.isEmpty(seatLabelInfo) || TextUtils.isEmpty(seatInfo)) {
            this.seatLayout.setVisibility(View.GONE);
        }
    }

    private void showRowInfoFromBean(EventTicketBean bean) {
        setTextOrHide(this.rowLabelView, bean.getRowLabel());
        setTextOrHide(this.rowValueView, bean.getRow());
        String rowLabelInfo = bean.getRowLabel();
        String rowInfo = bean.getRow();
        LogC.d(TAG, "showRowInfoFullView from bean : " + rowLabelInfo + " # " + rowInfo, false);
        if (TextUtils.isEmpty(rowLabelInfo) || TextUtils.isEmpty(rowInfo)) {
            this.rowLayout.setVisibility(View.GONE);
        }
    }

    private void showRowInfoFromPassInfo(PassDataInfo passInfo) {
        // The lookup is the same as for gate and seat, with the "row" key.
        String rowLabelInfo = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "row", "appendField", "label");
        String rowInfo = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(), "row", "appendField", "value");
        LogC.d(TAG, "showRowInfoFullView from passInfo : " + rowLabelInfo + " # " + rowInfo, false);
        setTextOrHide(this.rowLabelView, rowLabelInfo);
        setTextOrHide(this.rowValueView, rowInfo);
        if (TextUtils.isEmpty(rowLabelInfo) || TextUtils.isEmpty(rowInfo)) {
            this.rowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null text hides the view with GONE so it takes no space. Non-empty text is set and
     * also forces VISIBLE, which undoes an earlier hide of this view only, not of its parent
     * layout.
     */
    private void setTextOrHide(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }
}
