/*
 * Shows the user's frequent top-up contacts in a RecyclerView. setContacts copies the given list
 * and redraws every row. Each row shows the phone number and a display name that gains province
 * and carrier in full-width parentheses when a carrier is known. Rows flagged as the account
 * number only report the click to analytics. Other rows show a detail arrow and, when the network
 * is available, open FrequentContactManagerActivity in edit mode.
 */
package com.huawei.wallet.usercenter.recharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.FrequentContactManagerActivity;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人adapter
 */
public class FrequentContactAdapter extends RecyclerView.Adapter<FrequentContactAdapter.FrequentContactViewHolder> {
    /**
     * The adapter keeps its own copy; changing the list passed to setContacts later does not
     * change what is shown until setContacts is called again.
     */
    public final List<FrequentContact> contactList = new ArrayList<>();

    @NonNull
    @Override
    public FrequentContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequent_contact_list, parent, false);
        return new FrequentContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrequentContactViewHolder holder, int position) {
        holder.bind(contactList.get(position));
    }

    /**
     * 数据源
     *
     * @param contactList 展示的常用联系人数据
     */
    public void setContacts(List<FrequentContact> contactList) {
        // Clearing then adding replaces the whole list; passing null makes ArrayList.addAll throw
        // NullPointerException after the list was already cleared.
        this.contactList.clear();
        this.contactList.addAll(contactList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    public static class FrequentContactViewHolder extends RecyclerView.ViewHolder {
        public final HwTextView phoneNumberView;

        public final HwTextView remarkNameView;

        public final HwImageView detailButton;

        public FrequentContactViewHolder(@NonNull View itemView) {
            super(itemView);
            phoneNumberView = itemView.findViewById(R.id.phone_number);
            remarkNameView = itemView.findViewById(R.id.remark_name);
            detailButton = itemView.findViewById(R.id.detail_button);
            // Hidden at creation; bindClickListener decides on each bind whether the arrow is
            // shown.
            detailButton.setVisibility(View.GONE);
        }

        public void bind(FrequentContact contact) {
            phoneNumberView.setText(contact.getPhoneNumber());
            String displayName = contact.getDisplayName();
            // For example a name "Alex", province "Guangdong" and carrier "Mobile" give
            // "Alex（GuangdongMobile）"; with an empty carrier the plain name is shown.
            if (!StringUtil.isEmpty(contact.getCarrier())) {
                // 名称 + （省 + 运营商）
                displayName = displayName + "\uFF08" + contact.getProvince() + contact.getCarrier() + "\uFF09";
            }
            remarkNameView.setText(displayName);
            this.bindClickListener(contact);
            // Uses the context from BaseCommonContext rather than the item view's context for the
            // theme check and colours.
            Context context = BaseCommonContext.getContext();
            // Only the dark theme replaces the arrow with a tinted copy; in the light theme the
            // layout's drawable is kept.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                Drawable arrowRight = ImageUtil.getTintedDrawable(context, R.drawable.icon_recharge_right_grey, ContextCompat.getColor(context, R.color.wallet_black));
                detailButton.setImageDrawable(arrowRight);
            }
        }

        @HAInstrumented
        public static void onAccountNumberClick(View view) {
            // 账号不可点击，仅触发 HA 事件用
            ViewClickInstrumentation.clickOnView(view);
        }

        @HAInstrumented
        public static void onContactClick(FrequentContact contact, View view) {
            // When offline, a toast is shown and the click is still reported, but no screen is
            // opened.
            if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                ToastManager.showToast(view.getContext(), R.string.error_no_network_failed);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            Intent intent = new Intent();
            // The manager screen gets the EDIT action together with the contact's name and number
            // to prefill.
            intent.putExtra("action", "EDIT");
            intent.putExtra("remarkName", contact.getDisplayName());
            intent.putExtra("phoneNumber", contact.getPhoneNumber());
            intent.setClass(view.getContext(), FrequentContactManagerActivity.class);
            SafeStartActivityUtil.startActivity(view.getContext(), intent);
            ViewClickInstrumentation.clickOnView(view);
        }

        public final void bindClickListener(FrequentContact contact) {
            // Both branches set the listener and arrow visibility, so a recycled holder never
            // keeps the previous contact's behaviour.
            if (contact.isAccountNumber()) {
                itemView.setOnClickListener(FrequentContactViewHolder::onAccountNumberClick);
                detailButton.setVisibility(View.GONE);
            } else {
                itemView.setOnClickListener(v -> FrequentContactViewHolder.onContactClick(contact, v));
                detailButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
