/*
 * Lists protocol entries as clickable names in a RecyclerView. Clicking a name opens the matching
 * agreement page through AgreementJumpUtil and then calls the registered item listener. The
 * activity is held only weakly, so a click after it has gone does nothing.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.financialcommon.api.util.AgreementJumpUtil;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.Protocol;

import java.lang.ref.WeakReference;
import java.util.List;

public class FlowerProtocolAdapter extends RecyclerView.Adapter<FlowerProtocolAdapter.ViewHolder> {
    private static final String TAG = "FlowerProtocolAdapter";
    /**
     * Weak so the adapter does not keep the activity alive; each click reads it again and gives up
     * on null.
     */
    private final WeakReference<Activity> activityRef;
    private OnItemClickListener itemClickListener;
    /**
     * Used as given and never replaced; the row count and binding read it directly.
     */
    private final List<Protocol> protocols;

    public FlowerProtocolAdapter(Activity activity, List<Protocol> protocols) {
        this.activityRef = new WeakReference<>(activity);
        this.protocols = protocols;
    }


    private void fireItemClick() {
        if (itemClickListener != null) {
            itemClickListener.onClick();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Protocol protocol = this.protocols.get(position);
        holder.nameView.setText(protocol.getName());
        // A new listener is attached on every bind, replacing the one from the row's previous
        // position, so a click acts on the protocol captured for the current position.
        holder.nameView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                //获取当前选择协议的key值
                int key = protocol.getKey();
                // Keys 0 and 1 each open the agreement with that same number; any other key is
                // only logged, and the item listener is not called.
                if (key == 0) {
                    int url = 0;
                    AgreementJumpUtil.openAgreement(activity, "PetalPay", url);
                    fireItemClick();
                } else if (key == 1) {
                    int url = 1;
                    AgreementJumpUtil.openAgreement(activity, "PetalPay", url);
                    fireItemClick();
                } else {
                    LogHuaweiCard.info(TAG, "key is other", false);
                }

            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attach set to false, so RecyclerView adds the row
        // itself while the layout params still come from the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.layout_lite_card_protocol_popup_option, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.protocols.size();
    }

    /**
     * Optional; when no listener is set, fireItemClick skips the callback.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 点击事件
     *
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         */
        void onClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_lite_card_protocol_popup_option);
        }
    }




}
