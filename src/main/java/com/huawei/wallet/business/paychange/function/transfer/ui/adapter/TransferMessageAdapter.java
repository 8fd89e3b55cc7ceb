/*
 * Shows incoming transfer records as rows with the payer, the amount, an optional remark, the
 * creation time, a countdown to expiry and the payer's avatar. Each bind calls formatDistanceTime,
 * which writes the shared field remainingMinutes; getView then reads that field to choose the
 * countdown colour and to hide rows whose expiry has passed. The countdown's "now" is a server
 * time string when it fits the date pattern, and otherwise the phone clock. Each row's receive
 * button gets a MyListener that opens the confirm detail screen or the home screen, depending on
 * detailEnabled.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.CoinConfirmDetailActivity;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransferMessageAdapter extends BaseAdapter {
    private List<TransferRecord> records;

    private Context context;

    /**
     * Server time as a "yyyy-MM-dd HH:mm:ss" string; it is used as the current time only when it
     * is non-empty and exactly 19 characters long.
     */
    private String systemTime;

    /**
     * Scratch state set by each formatDistanceTime call and read at once by the same getView call,
     * so it belongs to the row currently being bound.
     */
    private long remainingMinutes = 0;

    /**
     * Passed to every listener; true opens the transfer detail screen, false opens the home
     * screen.
     */
    private boolean detailEnabled = true;

    static class ViewHolder {
        private TextView from;

        private TextView amount;

        private TextView description;

        private TextView dateTime;

        private TextView expirationTime;

        private Button receiverButton;

        private RelativeLayout layout;

        private CircleImageView icon;

        private ViewHolder() {}
    }

    public TransferMessageAdapter(List<TransferRecord> list, Context context, String systemTime,
                                  boolean detailEnabled) {
        records = list;
        this.context = context;
        this.systemTime = systemTime;
        this.detailEnabled = detailEnabled;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public android.view.View getView(final int nPosition, android.view.View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder;
        if (pConvertView == null) {
            viewHolder = new ViewHolder();
            pConvertView = LayoutInflater.from(context).inflate(R.layout.transfer_message_item, null);
            viewHolder.from = pConvertView.findViewById(R.id.transfer_message_from);
            viewHolder.amount = pConvertView.findViewById(R.id.transfer_message_amount);
            viewHolder.description = pConvertView.findViewById(R.id.transfer_message_des);
            viewHolder.dateTime = pConvertView.findViewById(R.id.transfer_message_date_time);
            viewHolder.expirationTime = pConvertView.findViewById(R.id.transfer_expiration_time);
            viewHolder.receiverButton = pConvertView.findViewById(R.id.transfer_message_receiver);
            viewHolder.layout = pConvertView.findViewById(R.id.transfer_message_layout);
            viewHolder.icon = pConvertView.findViewById(R.id.transfer_message_icon);
            pConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }
        // Only the dark theme sets a background here; in the light theme the background defined by
        // the layout is left as it is.
        if (BaseActionBarUtil.getDarkTheme(context)) {
            viewHolder.layout.setBackgroundResource(R.drawable.cancel_check_dark_bkg);
        }
        // A new listener per bind captures this row's position, so a recycled view's button acts
        // on the record it shows now.
        MyListener lister = new MyListener(nPosition, context, records, detailEnabled);

        String from = records.get(nPosition).getPayerName();
        int amount = records.get(nPosition).getAmount();
        // Despite the variable's name, this holds the creation time, and it is shown in the date
        // field; the expiry used for the countdown is read separately below.
        String expireTime = records.get(nPosition).getCreateTime();
        String remark = records.get(nPosition).getRemark();
        if (TextUtils.isEmpty(remark)) {
            viewHolder.description.setVisibility(android.view.View.GONE);
        } else {
            viewHolder.description.setVisibility(android.view.View.VISIBLE);
            viewHolder.description
                .setText(context.getResources().getString(R.string.paychange_transfer_receiver_des, remark));
        }
        viewHolder.from.setText(context.getResources().getString(R.string.paychange_transfer_receiver_from, from));
        // amount is in cents
        BigDecimal amountBigDecimal
            = (BigDecimal.valueOf(Long.valueOf(amount))).divide(new BigDecimal(100));
        String amountString = amountBigDecimal.toString();
        // The plain decimal string is handed to the money utility, which produces the display
        // text.
        String amountFormat = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(amountString);
        viewHolder.amount.setText(amountFormat);
        viewHolder.dateTime.setText(expireTime);
        // This call also sets remainingMinutes, so it must run before the colour and visibility
        // checks that read it.
        String remainderTime = formatDistanceTime(records.get(nPosition).getExpireTime());
        viewHolder.expirationTime
            .setText(context.getResources().getString(R.string.paychange_transfer_expiration_return, remainderTime));
        // Rows with two hours or less left, 120 minutes included, get the highlight colour; the
        // rest are black.
        if (120L >= remainingMinutes) {
            viewHolder.expirationTime.setTextColor(context.getResources().getColor(R.color.virtual_input_color));
        } else {
            viewHolder.expirationTime.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A negative remainingMinutes means the expiry time has passed, and the row is hidden.
        if (remainingMinutes < 0) {
            pConvertView.setVisibility(android.view.View.GONE);
        } else {
            pConvertView.setVisibility(android.view.View.VISIBLE);
        }
        viewHolder.receiverButton.setOnClickListener(lister);
        // The avatar is looked up by the encrypted payer user id, with a bitmap from the app
        // package passed in as the fallback.
        CardPicRescManager mCardPicRescManager = CardPicRescManager.getInstance(context);
        String encryptUserId = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(records.get(nPosition).getPayerUserId());
        Bitmap icon = mCardPicRescManager.getContactIcon(encryptUserId, BitMapUtils.getBitmapFromApk(context));
        viewHolder.icon.setImageBitmap(icon);
        return pConvertView;
    }

    /**
     * Returns hours and minutes from now until the given time and stores their total in
     * remainingMinutes. Whole days are removed and not shown: 26h 30m reads as 2h 30m and sets
     * remainingMinutes to 150.
     */
    private String formatDistanceTime(String createTime) {
        // Both the device time and the expiry are parsed with this one pattern in the default time
        // zone, so the zone cancels out of the difference.
        final String formatString = "yyyy-MM-dd HH:mm:ss";
        String distanceTime = "";
        long days;
        long hours;
        long minutes;
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
        String nowDate;
        // The length check only guards the shape of the server string; a 19-character string that
        // still fails to parse ends up in the catch below.
        if (TextUtils.isEmpty(systemTime) || formatString.length() != systemTime.length()) {
            nowDate = simpleDateFormat.format(now);
            LogPayChange.info("TransferMessageAdapter", "use systemTime from phone", false);
        } else {
            nowDate = systemTime;
            LogPayChange.info("TransferMessageAdapter", "use systemTime from server", false);
        }
        try {
            Date do1 = simpleDateFormat.parse(createTime);
            Date do2 = simpleDateFormat.parse(nowDate);
            // The result is negative once the time has passed. Division truncates toward zero, so
            // -90 minutes gives hours -1, minutes -30 and remainingMinutes -90.
            long diff = do1.getTime() - do2.getTime();
            // 86400000 ms is one day; whole days are removed before hours (3600000 ms) and minutes
            // (60000 ms) are taken from what remains.
            days = diff / 86400000L;
            diff = diff - days * 86400000L;
            hours = diff / 3600000L;
            minutes = (diff - hours * 3600000L) / 60000L;
        } catch (ParseException ex) {
            LogPayChange.error("TransferMessageAdapter", "TransferMessageAdapter getDistanceTime ParseException", false);
            // On a parse failure an empty string is returned and remainingMinutes is set so the row
            // is shown without the highlight.
            remainingMinutes = Long.MAX_VALUE;
            return distanceTime;
        }
        // Hours and minutes are passed as strings into the resource template; negative values show
        // with their minus sign.
        distanceTime = context.getResources()
            .getString(R.string.paychange_transfer_hour_minute, "" + hours, "" + minutes);
        // Example: 2h 30m left gives 150, and 120 or less triggers the highlight in getView.
        remainingMinutes = hours * 60L + minutes;
        return distanceTime;
    }

    /**
     * Holds the position, the list and detailEnabled captured at bind time; onValidClick acts on
     * the record at that position.
     */
    static class MyListener extends DoubleClickListener {
        private List<TransferRecord> records;

        private int position;

        private Context context;

        public MyListener(int nPosition, Context context, List<TransferRecord> list, boolean isDetailEnabled) {
            this.position = nPosition;
            this.context = context;
            records = list;
            this.detailEnabled = isDetailEnabled;
        }

        private boolean detailEnabled;

        @Override
        public void onValidClick() {
            LogPayChange.info("TransferMessageAdapter", "TransferMessageAdapter click mPosition:" + position, false);
            if (detailEnabled) {
                // The detail screen gets the record id, the amount in cents encrypted as a string,
                // and the account's bank id and balance from the account manager.
                Bundle bundle = new Bundle();
                bundle.putString("payChangeBundleKeyTransactionId",
                    records.get(position).getRecordId());
                bundle.putString("payChangeBundleKeyAmount",
                    CommonAegisAESManager.getInstance()
                        .encryptAegisPersistent(String.valueOf(records.get(position).getAmount())));
                bundle.putString("accountCreateBankId",
                    PayChangeAccountManage.getInstance().getAccountBankId());
                bundle.putString("payChangeBundleKeyBalance",
                    PayChangeAccountManage.getInstance().getAccountBalance());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtras(bundle);
                intent.setClass(context, CoinConfirmDetailActivity.class);
                // NEW_TASK allows the start from a Context that is not an Activity, which is what
                // the adapter holds.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            } else {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(context, PayChangeHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            }
        }
    }
}
