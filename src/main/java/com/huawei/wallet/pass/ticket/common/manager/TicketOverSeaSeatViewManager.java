/*
 * Fills up to three label and value rows of a ticket detail view and hides whatever has no text.
 * The constructors find all views once from the given detail view. Rows are then bound either
 * through bindTicket, from the EventTicketBean given to the first constructor, or through
 * bindDetails, from label and value maps. A row's layout is hidden when its label or value is
 * empty, and setTextOrHide hides each empty text view on its own. Nothing here sets a row layout
 * visible again, so repeated binding can only hide more rows.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.Map;

public class TicketOverSeaSeatViewManager {
    private static final String logTag = TicketOverSeaSeatViewManager.class.getSimpleName();
    private TextView f1Label;
    private TextView f1Value;
    private LinearLayout f1Layout;
    private TextView f2Label;
    private TextView f2Value;
    private LinearLayout f2Layout;
    private TextView f3Label;
    private TextView f3Value;
    private LinearLayout f3Layout;
    /**
     * Holds the parent of the view with id oversea_seatinfo_complete, not that view itself;
     * bindDetails hides it when all three rows are gone.
     */
    private LinearLayout completeLayout;
    private View dotLine;
    private Context context;
    /**
     * Stays null when the second constructor is used, so bindTicket needs the first constructor.
     */
    private EventTicketBean eventTicket;

    public TicketOverSeaSeatViewManager(Context context, EventTicketBean eventTicket, View detailView) {
        this.context = context;
        this.eventTicket = eventTicket;
        initView(detailView);
    }

    public TicketOverSeaSeatViewManager(Context context, View detailView) {
        this.context = context;
        initView(detailView);
    }

    private void initView(View detailView) {
        LogC.infoWithFlag(logTag, "initView start context == null ? " + (this.context == null), false);
        this.f1Label = (TextView) detailView.findViewById(R.id.tv_ticket_info_f1_label);
        this.f2Label = (TextView) detailView.findViewById(R.id.tv_ticket_info_f2_label);
        this.f3Label = (TextView) detailView.findViewById(R.id.tv_ticket_info_f3_label);
        this.f1Value = (TextView) detailView.findViewById(R.id.tv_ticket_info_f1_value);
        this.f2Value = (TextView) detailView.findViewById(R.id.tv_ticket_info_f2_value);
        this.f3Value = (TextView) detailView.findViewById(R.id.tv_ticket_info_f3_value);
        this.f1Layout = (LinearLayout) detailView.findViewById(R.id.ll_ticket_info_f1);
        this.f2Layout = (LinearLayout) detailView.findViewById(R.id.ll_ticket_info_f2);
        this.f3Layout = (LinearLayout) detailView.findViewById(R.id.ll_ticket_info_f3);
        // The child view must exist in detailView and its parent must be a LinearLayout for this
        // cast to succeed.
        this.completeLayout = (LinearLayout) detailView.findViewById(R.id.oversea_seatinfo_complete).getParent();
        this.dotLine = detailView.findViewById(R.id.ticket_dot_line2);
    }

    /**
     * Row 3 is bound before row 2, but each row touches only its own views, so the order does not
     * change the result.
     */
    public void bindTicket() {
        bindFirstRow(this.eventTicket);
        bindThirdRow(this.eventTicket);
        bindSecondRow(this.eventTicket);
    }

    /**
     * Rows map gate to f1, row to f3 and seat to f2. Example: if only gate has both a label and a
     * value, f1 stays showing and the block is kept. If gate, row and seat are all missing, all
     * three layouts become GONE, and the block and the dotted line are hidden too.
     */
    public void bindDetails(PassDataInfo targetPassDataInfo, Map<String, String> valueMap, Map<String, String> labelMap) {
        bindGateRow(targetPassDataInfo, valueMap, labelMap);
        bindRowInfo(targetPassDataInfo, valueMap, labelMap);
        bindSeatRow(targetPassDataInfo, valueMap, labelMap);
        if (this.f1Layout.getVisibility() == View.GONE && this.f2Layout.getVisibility() == View.GONE && this.f3Layout.getVisibility() == View.GONE) {
            this.completeLayout.setVisibility(View.GONE);
            // The dotted line may be absent from the layout, hence the null check.
            if (this.dotLine != null) {
                this.dotLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row 1 shows the issuer as label and the expiry as value; the row disappears if either is
     * empty, even though the other text view was filled.
     */
    private void bindFirstRow(EventTicketBean eventTicketBean) {
        setTextOrHide(this.f1Label, eventTicketBean.getIssuer());
        setTextOrHide(this.f1Value, eventTicketBean.getExpiry());
        String f1l = eventTicketBean.getIssuer();
        String f1v = eventTicketBean.getExpiry();
        if (TextUtils.isEmpty(f1l) || TextUtils.isEmpty(f1v)) {
            this.f1Layout.setVisibility(View.GONE);
        }
    }

    private void bindSecondRow(EventTicketBean eventTicketBean) {
        // Row 2 shows the background URL text as label and the logo URL text as value.
        setTextOrHide(this.f2Label, eventTicketBean.getBackgroundUrl());
        setTextOrHide(this.f2Value, eventTicketBean.getLogoUrl());
        String f2l = eventTicketBean.getBackgroundUrl();
        String f2v = eventTicketBean.getLogoUrl();
        if (TextUtils.isEmpty(f2l) || TextUtils.isEmpty(f2v)) {
            this.f2Layout.setVisibility(View.GONE);
        }
    }

    private void bindThirdRow(EventTicketBean eventTicketBean) {
        // Row 3 takes the footer text as label and the header text as value.
        setTextOrHide(this.f3Label, eventTicketBean.getFooterText());
        setTextOrHide(this.f3Value, eventTicketBean.getHeaderText());
        String f3l = eventTicketBean.getFooterText();
        String f3v = eventTicketBean.getHeaderText();
        if (TextUtils.isEmpty(f3l) || TextUtils.isEmpty(f3v)) {
            this.f3Layout.setVisibility(View.GONE);
        }
    }

    private void bindGateRow(PassDataInfo passDataInfo, Map<String, String> valueMap, Map<String, String> labelMap) {
        // A missing key gives null from the map, which is treated like empty text.
        String gate = labelMap.get("gate");
        String gateValue = valueMap.get("gate");
        setTextOrHide(this.f1Label, gate);
        setTextOrHide(this.f1Value, gateValue);
        if (TextUtils.isEmpty(gate) || TextUtils.isEmpty(gateValue)) {
            this.f1Layout.setVisibility(View.GONE);
        }
    }

    private void bindSeatRow(PassDataInfo passDataInfo, Map<String, String> valueMap, Map<String, String> labelMap) {
        String seat = labelMap.get("seat");
        String seatValue = valueMap.get("seat");
        setTextOrHide(this.f2Label, seat);
        setTextOrHide(this.f2Value, seatValue);
        if (TextUtils.isEmpty(seat) || TextUtils.isEmpty(seatValue)) {
            this.f2Layout.setVisibility(View.GONE);
        }
    }

    private void bindRowInfo(PassDataInfo passDataInfo, Map<String, String> valueMap, Map<String, String> labelMap) {
        String row = labelMap.get("row");
        String rowValue = valueMap.get("row");
        setTextOrHide(this.f3Label, row);
        setTextOrHide(this.f3Value, rowValue);
        if (TextUtils.isEmpty(row) || TextUtils.isEmpty(rowValue)) {
            this.f3Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the view. Otherwise the text is set and the view is made visible,
     * which can leave a visible text view inside a row layout that its caller then hides.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }
}
