/*
 * Displays one overseas transit-card refund order that arrives as a serialized QueryOrder in the
 * launching intent. onCreate inflates the layout, initView binds the text fields and
 * loadRefundOrder reads the order and fills those fields, with showRefundMoney formatting the
 * amount line. showMoneyPop opens a tip bubble under a given view. In left-to-right layouts it
 * uses isBubbleOutOfScreen to choose where the bubble and its arrow sit.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.RefundRecordsUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaRefundDetailActivity extends BusBaseActivity {

    /**
     * Intent extra key under which the caller must put a serializable QueryOrder; without it the
     * screen closes.
     */
    public static final String REFUND_ORDER_EXTRA = "refund_order";

    private static final String TAG = "OverSeaRefundDetailActivity";

    private static final String CNY_STR = "CNY";

    public HwTextView refundMoneyText;

    public HwTextView refundTypeText;

    public HwTextView cardNameText;

    public HwTextView cardNumText;

    public HwTextView refIdText;

    public HwTextView channelText;

    public HwTextView createTimeText;

    public HwTextView noticeText;

    public HwTextView statusText;

    /**
     * Must run after setContentView, because every lookup here searches the inflated
     * nol_refund_detail layout.
     */
    private void initView() {
        super.init();
        showHead(R.string.transportation_refund_detail_title);
        cardNameText = findViewById(R.id.oversea_refund_detail_card_name);
        refundMoneyText = findViewById(R.id.oversea_refund_detail_refund_money);
        refundTypeText = findViewById(R.id.oversea_refund_detail_refund_type);
        cardNumText = findViewById(R.id.oversea_refund_detail_card_num);
        refIdText = findViewById(R.id.oversea_refund_detail_refid);
        channelText = findViewById(R.id.oversea_refund_detail_channel);
        statusText = findViewById(R.id.oversea_refund_detail_status);
        createTimeText = findViewById(R.id.oversea_refund_detail_create_time);
        noticeText = findViewById(R.id.oversea_refund_detail_notice);
    }

    /**
     * Fields are reused from QueryOrder. The remark is shown as the card number, the merchant id
     * as the reference id, the transaction id is parsed as JSON and the start time serves as the
     * currency unit.
     */
    private void loadRefundOrder() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        QueryOrder order = safeIntent.getSerializableExtra(REFUND_ORDER_EXTRA, QueryOrder.class);
        // A missing or unreadable extra finishes the activity and returns before any field is
        // touched.
        if (order == null) {
            LogC.error(TAG, "params is error");
            finish();
            return;
        }
        showRefundMoney(order);
        IssuerInfoItem issuerInfoItem =
            WalletCardInfoDBManager.getInstance(this).getIssuerInfo(order.getIssuerId());
        String cardTitle = issuerInfoItem.getTitle();
        cardNameText.setText(issuerInfoItem.getTitle());
        String refundTitle = RefundRecordsUtil.getRefundRecordTitle(this, order);
        // The refund line reads "cardTitle-refundTitle" inside the transportation_refund template.
        // When the amount field equals "5", the next statement replaces it with the bare
        // "cardTitle-refundTitle" text.
        refundTypeText.setText(getString(R.string.transportation_refund, cardTitle.concat("-").concat(refundTitle)));
        if ("5".equals(order.getAmount())) {
            refundTypeText.setText(cardTitle.concat("-").concat(refundTitle));
        }
        // A blank remark (the true flag also counts whitespace-only input) hides the whole
        // card-number row instead of leaving it empty.
        if (StringUtil.isEmpty(order.getRemark(), true)) {
            findViewById(R.id.nol_refund_tag_view).setVisibility(View.GONE);
        } else {
            cardNumText.setText(order.getRemark());
        }
        if (StringUtil.isEmpty(order.getMerchantId(), true)) {
            findViewById(R.id.nol_refund_refid_view).setVisibility(View.GONE);
        } else {
            refIdText.setText(order.getMerchantId());
        }
        try {
            // For the "5" case, an empty transaction id or a JSON object without
            // transferCardNumber falls back to the cash text. A present number is inserted into
            // the transfer text. Any other amount value shows the original-method text.
            if ("5".equals(order.getAmount())) {
                String description = order.getTransactionId();
                if (TextUtils.isEmpty(description)) {
                    channelText.setText(R.string.transportation_dubai_refund_to_cash_global);
                } else {
                    String oldCardNo = JsonUtil.getStringValue(new JSONObject(description), "transferCardNumber");
                    if (TextUtils.isEmpty(oldCardNo)) {
                        channelText.setText(R.string.transportation_dubai_refund_to_cash_global);
                    } else {
                        channelText.setText(getString(R.string.transportation_dubai_refund_to_rta_global, oldCardNo));
                    }
                }
            } else {
                channelText.setText(R.string.transportation_dubai_refund_method_origin_global);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "get card number failed");
        }
        statusText.setText(R.string.transportation_dubai_refund_submit_global);
        TextView oversaRefundSatus = findViewById(R.id.oversea_refund_status);
        oversaRefundSatus.setText(getString(ResourceUtil.getStringId(this,"ps_oversea_transit_ticket_status")));
        createTimeText.setText(TimeUtil.formatDateForLocale(order.getEndTime(), this));
        noticeText.setText(
            String.format(Locale.ROOT, getString(R.string.transportation_dubai_refund_success_desc_global), "555 0100"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initView binds views, and the fields must be
        // bound before loadRefundOrder writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nol_refund_detail);
        initView();
        loadRefundOrder();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final boolean isBubbleOutOfScreen(int textWidth, int srcStartXInScreen) {
        return textWidth + UiUtil.dpToPx(this, 44f) + srcStartXInScreen > ScreenUtil.getScreenWidth(this);
    }

    public final void showRefundMoney(QueryOrder order) {
        // A negative parsed amount is clamped to 0 so no negative refund is shown.
        double moneyDouble = TransportNumberUtil.parseDouble(order.getRefundAmount());
        if (moneyDouble < 0) {
            moneyDouble = 0;
        }
        // Uses "¥" when the start-time field is empty or exactly "CNY". Otherwise that field is
        // the prefix, so "AED" with amount 12.5 yields "AED " followed by formatMoney(12.5).
        String unit = "¥";
        String orderUnit = order.getStartTime();
        if (!TextUtils.isEmpty(orderUnit) && !CNY_STR.equals(orderUnit)) {
            unit = orderUnit;
        }
        refundMoneyText.setText(unit + " " + MoneyUtil.formatMoney(moneyDouble));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showMoneyPop(View view) {
        // The tip's action button is hidden, and the bubble neither takes focus nor dismisses
        // itself; only an outside touch closes it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_bubble, null);
        contentView.findViewById(R.id.btn_bubble_tip).setVisibility(View.GONE);
        HwTextView textView = contentView.findViewById(R.id.tv_bubble_tip);
        textView.setText(R.string.transportation_dubai_refund_money_desc_global);
        HwBubbleLayout hwBubbleLayout = contentView.findViewById(R.id.ble_layout_pop);
        hwBubbleLayout.setArrowStartLocation(1);
        CustomBubble customBubble =
            new CustomBubble.Builder(this).setCustomView(contentView).setFocusable2(false).setOutsideTouchable(true)
                .setAutoDismiss(false).build();
        // space taken by the rounded bubble corner before the arrow can start
        int marginPx = (int) ((2d - Math.sqrt(2)) * 2 * hwBubbleLayout.getBubbleRadius());
        // These offsets shift the bubble from its anchor. Only the left-to-right branch where the
        // text fits changes relativeX; all other cases move the arrow instead.
        int relativeX = 0;
        int relativeY = 0;
        // Receives the view's on-screen x and y; only x is used below.
        int[] leftToscreen2 = new int[2];
        view.getLocationOnScreen(leftToscreen2);
        int textWidth = TransportUIUtil.measureTextSize(this, textView)[0];
        if (UiUtil.isRtlLayoutDefault()) {
            // In right-to-left layouts the arrow offset runs from the screen's right edge to the
            // view's horizontal center, minus the 17dp inset and the corner margin.
            int startX = ScreenUtil.getScreenWidth(this)
                - UiUtil.dpToPx(this, 17f)
                - marginPx
                - leftToscreen2[0]
                - view.getWidth() / 2;
            hwBubbleLayout.setArrowPosition(startX);
        } else {
            if (!isBubbleOutOfScreen(textWidth, leftToscreen2[0])) {
                // When the bubble fits, the arrow stays at the bubble's start. The bubble itself
                // shifts right so the arrow lands near the view's center: half the width minus the
                // corner margin and 17dp.
                relativeX = view.getWidth() / 2 - marginPx - UiUtil.dpToPx(this, 17f);
                hwBubbleLayout.setArrowPosition(0);
            } else {
                // When the bubble would overflow, the bubble is not shifted. The arrow moves to
                // the view's center x minus 40dp, 17dp and the corner margin.
                int startX = leftToscreen2[0]
                    + view.getWidth() / 2
                    - (UiUtil.dpToPx(this, 40f)
                    + UiUtil.dpToPx(this, 17f)
                    + marginPx);
                hwBubbleLayout.setArrowPosition(startX);
            }
        }
        customBubble.showAsDropDown(view, relativeX, relativeY, Gravity.BOTTOM);
    }
}
