/*
 * Feeds a list of banks to an AdapterView, showing each bank's name, an optional icon, and a
 * divider that is hidden under the last row. The adapter keeps its own list, which setBankInfos
 * fills from the constructor, and getCount, getItem and getView all read it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectBankAdapter extends BaseAdapter
{
    public static final String TAG = SelectBankAdapter.class.getSimpleName();

    public final Context context;

    /**
     * Owned by the adapter: setBankInfos copies entries into it, so later changes to the caller's
     * list do not reach the rows.
     */
    public final List<BankInfo> bankInfos = new ArrayList<>();

    public SelectBankAdapter(Context context, List<BankInfo> bankInfos)
    {
        this.context = context;
        setBankInfos(bankInfos);
    }

    @Override
    public int getCount()
    {
        return bankInfos.size();
    }

    @Override
    public BankInfo getItem(int i)
    {
        return bankInfos.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A recycled view is reused as is; a new one is inflated only when none is passed in.
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner_bank_new, viewGroup, false);
        }

        TextView textView = view.findViewById(R.id.item_tv_bankname);
        RoundedImageView imageView = view.findViewById(R.id.item_iv_bankicon);
        View lineView = view.findViewById(R.id.item_spinner_line);

        BankInfo bankInfo = bankInfos.get(i);
        // A null entry leaves the name and icon as the reused view had them.
        if(bankInfo != null)
        {
            textView.setText(bankInfo.getBankName());
            // Only a null URL hides the icon; an empty string still makes it visible and is passed
            // to the loader.
            if(bankInfo.getIconUrl() == null)
            {
                imageView.setVisibility(View.GONE);
            }else
            {
                imageView.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage(new WalletImageRequest(TAG, context, imageView)
                        .setUrl(bankInfo.getIconUrl()));
            }
        }

        // Hide the divider under the last item
        if (!bankInfos.isEmpty() && i == bankInfos.size() - 1) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Clears first, so a list that ListUtils.isEmpty rejects leaves the adapter with no rows
     * rather than the old ones.
     */
    public void setBankInfos(List<BankInfo> list)
    {
        bankInfos.clear();
        if(!ListUtils.isEmpty(list))
        {
            bankInfos.addAll(list);
        }
    }
}
