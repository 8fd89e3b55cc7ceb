/*
 * Shows the channels a bank card can be bound through, one row per channel, and hands a tapped
 * channel to BankCardBindServiceUtil. setChannelList drops channels with certain main-channel
 * names, sorts the rest and copies them into channelList, which drives the row count and binding.
 * Each bound row gets a click listener for its position. The click uses the weakly held activity
 * together with the bind mode and card info given at construction.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.util.BankCardBindServiceUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BankCardChannelListAdapter extends RecyclerView.Adapter<BankCardChannelListAdapter.ViewHolder> {
    public static final String TAG = "BankCardChannelListAdapter";
    /**
     * Held weakly so the adapter does not keep the activity alive; getActivity returns null once
     * it is gone.
     */
    public WeakReference<Activity> activityRef;
    public Context context;
    public List<BindChannel> channelList = new ArrayList<>();
    public UniCardInfo cardInfo;
    public boolean isBindMode = false;
    /**
     * Set to true by onChannelClick once a click passes the double-click check.
     */
    public boolean isClickHandled = false;

    public BankCardChannelListAdapter(Activity activity, boolean isBindMode, UniCardInfo uniCardInfo) {
        // The application context is used for inflating rows and loading logos, while clicks use
        // the activity itself.
        context = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
        this.isBindMode = isBindMode;
        this.cardInfo = uniCardInfo;
    }

    /**
     * Removes, from the caller's own list, every channel whose main channel is one of the six
     * names below; a null or empty list is left as it is. For a list with main channels petal,
     * coinAccount and one other value, only the last entry stays.
     */
    public void filterBindChannels(List<BindChannel> bindChannelList) {
        if (ListUtils.isEmpty(bindChannelList)) {
            LogC.info(TAG, "filtBindChannelList, list is empty");
            return;
        }
        Iterator<BindChannel> listIterator = bindChannelList.listIterator();
        while (listIterator.hasNext()) {
            BindChannel nextBindChannel = listIterator.next();
            String mainChannelMessage = nextBindChannel.getMainChannel();
            if (TextUtils.equals(mainChannelMessage, "coinAccount")
                    || TextUtils.equals(mainChannelMessage, "hcardAccount")
                    || TextUtils.equals(mainChannelMessage, "coinLite")) {
                listIterator.remove();
            } else if (TextUtils.equals(mainChannelMessage, "pay")
                    || TextUtils.equals(mainChannelMessage, "nopay")
                    || TextUtils.equals(mainChannelMessage, "petal")) {
                listIterator.remove();
            }
        }
    }

    public Activity getActivity() {
        if (this.activityRef == null) {
            return null;
        }
        return this.activityRef.get();
    }

    /**
     * The listener captures the position as bound; setChannelList calls notifyDataSetChanged,
     * which rebinds rows with their new positions.
     */
    public final void setItemClickListener(View view, final int position) {
        LogC.info(TAG, "initCLickListener");
        view.setOnClickListener(v -> onChannelClick(position, v));
    }

    public boolean isClickHandled() {
        return isClickHandled;
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bankcard_bind_channel_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position with no entry, or a null entry, is only logged and the row is left as it was.
        if (channelList != null && channelList.size() > position && channelList.get(position) != null) {
            BindChannel channel = channelList.get(position);
            // The title is the main channel name, plus "-" and the sub name when that is
            // non-empty: main "A" with sub "B" gives "A-B", and with an empty sub just "A".
            StringBuilder titleString = new StringBuilder().append(channel.getMainChannelName())
                    .append(TextUtils.isEmpty(channel.getSubChannelName()) ? ""
                            : "-" + channel.getSubChannelName());
            holder.titleText.setText(titleString.toString());
            String subtitleString = BankCardBindServiceUtil.getBindChannelSubtitle(channel.getMainChannel());
            // The text is cleared as well as hidden so a recycled row keeps no subtitle from an
            // earlier channel.
            if (!TextUtils.isEmpty(subtitleString)) {
                holder.subtitleText.setText(subtitleString);
                holder.subtitleText.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleText.setText("");
                holder.subtitleText.setVisibility(View.GONE);
            }
            // Only the last row hides its divider.
            if (position == channelList.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            WalletImageLoader.load(new WalletImageRequest("BankCardBindChannelActivity_channel_logo", context, holder.logoImage)
                    .setUrl(channel.getLogo()));
            setItemClickListener(holder.rootLayout, position);
        } else {
            LogC.error(TAG, "initViewHolder failed, mBindChannelList or mBindChannelList.get(mClickPosition) is empty");
        }
    }

    @HAInstrumented
    public final void onChannelClick(int clickPosition, View view) {
        // A repeated tap is still reported to the click instrumentation but goes no further.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        isClickHandled = true;
        BindChannel bindChannel = channelList.get(clickPosition);
        BankCardBindServiceUtil.handleChannelClick(getActivity(), bindChannel, isBindMode, cardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty or null list clears the rows. Otherwise the given list itself is filtered and
     * sorted by BindChannel's natural order before being copied, so the caller sees those changes
     * too.
     */
    public void setChannelList(List<BindChannel> channelList) {
        if (ListUtils.isEmpty(channelList)) {
            this.channelList.clear();
            notifyDataSetChanged();
            return;
        }
        filterBindChannels(channelList);
        Collections.sort(channelList);
        this.channelList.clear();
        this.channelList.addAll(channelList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View bottomLine;
        public RoundedImageView logoImage;
        public HwImageView moreIcon;
        public LinearLayout rootLayout;
        public TextView subtitleText;
        public TextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.bind_channel_item_root);
            logoImage = itemView.findViewById(R.id.bind_channel_logo);
            titleText = itemView.findViewById(R.id.main_title_tv);
            subtitleText = itemView.findViewById(R.id.sub_title_tv);
            moreIcon = itemView.findViewById(R.id.more_icon);
            bottomLine = itemView.findViewById(R.id.channel_bottom_line);
        }
    }
}
