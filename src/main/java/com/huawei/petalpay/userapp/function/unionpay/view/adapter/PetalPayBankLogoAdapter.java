/*
 * Shows bank logos in a RecyclerView from a private copy of the bank list made in the constructor.
 * Each bind loads the bank's logo URL through PetalPayGlideUtil and falls back to a drawable that
 * ViewPack picks from the bank code. When bank info is missing, the generic default logo is shown
 * instead.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank Logo Adapter
 */
public class PetalPayBankLogoAdapter extends RecyclerView.Adapter<PetalPayBankLogoAdapter.ViewHolder> {
    /**
     * 银行Bean信息
     */
    List<PetalUnionPaySupportBank> bankList;

    /**
     * When null, onBindViewHolder returns without touching the logo view.
     */
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private HwImageView logoView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.bankitem_bank_logo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so it does not depend on the stored context field.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.petal_list_item_bank_logo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions past the end of the list are ignored, which leaves a recycled holder's
        // previous logo in place.
        if (bankList == null || bankList.size() <= position) {
            return;
        }
        PetalUnionPaySupportBank supportBankItem = bankList.get(position);
        if (supportBankItem == null || context == null) {
            return;
        }
        SupportBankBean supportBank = supportBankItem.getBankInfo();
        // Missing bank info falls back to the generic default logo, because there is no bank code
        // to choose a specific one.
        if (supportBank == null) {
            LogPetalPay.error("PetalPayBankLogoAdapter", "bankInfo is null.", false);
            holder.logoView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.bank_default_logo));
            return;
        }
        String logoUrl = supportBank.getLogoUrl();
        // An empty URL shows the bank-code drawable directly; otherwise that drawable is only the
        // loader's fallback.
        if (TextUtils.isEmpty(logoUrl)) {
            holder.logoView.setImageDrawable(context.getResources().getDrawable(
                    ViewPack.getBankLogo(context, supportBank.getBankCode())));
            LogPetalPay.info("PetalPayBankLogoAdapter", "logoUrl is empty.", false);
        } else {
            PetalPayGlideUtil.loadImage(context, logoUrl, holder.logoView,
                    ViewPack.getBankLogo(context, supportBank.getBankCode()));
        }
    }

    /**
     * logo adapter
     */
    public PetalPayBankLogoAdapter(Context context, List<PetalUnionPaySupportBank> bankList) {
        // The elements are copied into a new list, so later changes to the caller's list are not
        // seen; a null argument gives an empty adapter.
        this.bankList = new ArrayList<>();
        this.context = context;
        if (bankList != null) {
            this.bankList.addAll(bankList);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor always sets a list, so the null check here only matters if the
        // package-visible field is replaced with null.
        return (bankList == null) ? 0 : bankList.size();
    }
}
