/*
 * Pager adapter that builds one page per account, showing bank logo, bank name, alias, a default
 * marker and a masked account number. setCardList swaps in a new list and notifies the pager.
 * getItemPosition returns -2, so every existing page is dropped and instantiateItem inflates fresh
 * views. destroyItem removes the same View that instantiateItem added, which isViewFromObject
 * relies on to match pages.
 */
package com.huawei.wallet.business.bankcardeuob.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.pay.util.Util;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CardNumUtil;

import java.util.ArrayList;
import java.util.List;

public class CardPageAdapter extends HwPagerAdapter {
    public static final String TAG = "CardPageAdapter";
    public Context context;
    public List<EuobDBAccountInfo> accountInfoList = new ArrayList<>();

    public CardPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up on the next notify.
     */
    public void setCardList(List<EuobDBAccountInfo> list) {
        this.accountInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        LogC.logInfo(TAG, "destroyItem");
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // A list that Util.isEmptyList reports as empty yields zero pages instead of calling
        // size().
        return Util.isEmptyList(this.accountInfoList) ? 0 : this.accountInfoList.size();
    }

    // Forces every page to be recreated when the data changes
    @Override
    public int getItemPosition(@NonNull Object obj) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        LogC.logInfo(TAG, "instantiateItem");
        // Inflated with no parent and added by hand below. The returned view is the key object
        // that isViewFromObject and destroyItem compare.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_card_page, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.euob_bank_name_tv);
        TextView textView2 = (TextView) inflate.findViewById(R.id.euob_account_alias);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.euob_default_ic);
        TextView textView3 = (TextView) inflate.findViewById(R.id.euob_account_id_tv);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.euob_bank_ic);
        EuobDBAccountInfo euobDBAccountInfo = this.accountInfoList.get(i);
        // A null entry still adds a page, left with the layout's default content.
        if (euobDBAccountInfo != null) {
            EUOBAccountUtil.loadLogo(this.context, this.context.getResources().getDrawable(R.drawable.icon_bank), imageView2, euobDBAccountInfo.getBankIcon());
            textView.setText(euobDBAccountInfo.getBankName());
            textView2.setText(euobDBAccountInfo.getAccountAlias());
            imageView.setVisibility(euobDBAccountInfo.isDefault() ? View.VISIBLE : View.GONE);
            // Shows four asterisks, a space, then what CardNumUtil.getLastDigits returns for the
            // last 4 digits.
            textView3.setText("**** " + CardNumUtil.getLastDigits(euobDBAccountInfo.getAccountNumber(), 4));
        }
        viewGroup.addView(inflate);
        return inflate;
    }
}
