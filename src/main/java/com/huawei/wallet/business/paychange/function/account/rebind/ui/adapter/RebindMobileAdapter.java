/*
 * Feeds a list view with one row for each mobile number that has bound cards, leaving out the
 * current mobile, plus a footer row that opens the add-card flow. The constructor and updateData
 * both regroup the cards through buildMobileGroups. That method fills the ordered mobiles list and
 * the mobile-to-cards map, which getCount, getView and the selection getters then read. The two
 * collections must stay in step, because each row indexes into mobiles and then fetches its cards
 * from the map.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups bound cards by mobile number, leaving out the current mobile.
 */
public class RebindMobileAdapter extends BaseAdapter {
    private List<BindCardInfo> bindCardInfos;
    private Context context;
    /**
     * Row order: each mobile appears once, in the order its first card occurs in the input.
     */
    private List<String> mobiles;
    /**
     * Cards for each mobile in input order; the keys are exactly the entries of mobiles.
     */
    private Map<String, List<BindCardInfo>> mobileCardInfoMap;
    private String currentMobile;

    public RebindMobileAdapter(Context context, List<BindCardInfo> bindCardInfos, String currentMobile) {
        this.context = context;
        this.bindCardInfos = bindCardInfos;
        this.currentMobile = currentMobile;
        buildMobileGroups(bindCardInfos);
    }

    /**
     * Rebuilds both collections from scratch and returns whether at least one other mobile
     * remains. Cards whose number equals currentMobile are skipped, so cards A(m1), B(m2), C(m1)
     * with current m2 give mobiles [m1], map m1 -> [A, C], and true. Every card needs a non-null
     * mobile number, since equals is called on it.
     */
    private boolean buildMobileGroups(List<BindCardInfo> bindCardInfos) {
        if (null == mobileCardInfoMap) {
            mobileCardInfoMap = new HashMap<>();
        }
        if (null == mobiles) {
            mobiles = new ArrayList<>();
        }
        // Cleared rather than replaced, so repeated updates reuse the same instances.
        mobileCardInfoMap.clear();
        mobiles.clear();
        for (BindCardInfo cardInfo : bindCardInfos) {
            String mobile = cardInfo.getMobileNo();
            List<BindCardInfo> cardInfoList = mobileCardInfoMap.get(mobile);
            if (null == cardInfoList) {
                cardInfoList = new ArrayList<>();
            }
            if(mobile.equals(currentMobile)){
                continue;
            }
            cardInfoList.add(cardInfo);
            mobileCardInfoMap.put(mobile, cardInfoList);
            if (!mobiles.contains(mobile)) {
                mobiles.add(mobile);
                LogPayChange.info("RebindMobileAdapter", "add ,count-->" + mobiles.size(), false);
            }
        }
        return mobiles.size() >= 1;
    }

    /**
     * Replaces the source list, regroups and redraws. Returns the flag from buildMobileGroups, so
     * false means only the current mobile's cards, or no cards, were given.
     */
    public boolean updateData(List<BindCardInfo> bindCardInfos) {
        this.bindCardInfos = bindCardInfos;
        boolean result = buildMobileGroups(bindCardInfos);
        notifyDataSetChanged();
        return result;
    }

    public String getSelectedMobile(int position) {
        return mobiles.get(position);
    }

    /**
     * Returns the first card grouped under that row's mobile, or null for an empty mobile or an
     * empty group. position must be below mobiles.size(), so the footer index is out of range
     * here.
     */
    public BindCardInfo getSelectedBindCardInfo(int position) {
        String selectMobile = mobiles.get(position);
        if(TextUtils.isEmpty(selectMobile)){
            return null;
        }
        List<BindCardInfo> bindCardInfoList = mobileCardInfoMap.get(selectMobile);
        if(bindCardInfoList.isEmpty()){
            return null;
        }
        return bindCardInfoList.get(0);
    }

    @Override
    public int getCount() {
        // The extra row is the add-card footer, so an empty grouping still reports a count of 1.
        return mobiles.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The footer position yields null.
        return i < mobiles.size() ? mobiles.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Rows below mobiles.size() show a masked mobile and its cards, and the row at mobiles.size()
     * is the footer. Each call inflates a new view and only logs convertView, so a card row can
     * never be handed a recycled footer view or the reverse.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        FootHolder footHolder = null;
        View itemView;
        if (null == mobiles) {
            mobiles = new ArrayList<>();
        }
        if (i < mobiles.size()) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.include_rebind_mobile_item, null);
            viewHolder.mobileText = itemView.findViewById(R.id.tv_mobile);
            viewHolder.cardLayout = itemView.findViewById(R.id.layout_bankcard);
        } else {
            footHolder = new FootHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.include_add_new_mobile_card, null);
            footHolder.addNewCardLayout = itemView.findViewById(R.id.layout_add_new_card);
        }
        // viewHolder is set only for card rows, so this branch never reads the footer index from
        // mobiles.
        if (null != mobiles && !mobiles.isEmpty() && null != viewHolder) {
            String mobile = mobiles.get(i);
            List<BindCardInfo> bindCardInfo = mobileCardInfoMap.get(mobile);
            if (bindCardInfo != null) {
                fillCardViews(mobile, bindCardInfo, viewHolder);
            } else {
                LogPayChange.info("RebindMobileAdapter", "getView,bindCardInfo is null.", false);
            }
        }
        if (null != footHolder) {
            // Clicks reach onValidClick through DoubleClickListener, and the footer then opens the
            // add-card page.
            footHolder.addNewCardLayout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    jumpToAddCard();
                }
            });
        }

        if (null == convertView) {
            LogPayChange.info("RebindMobileAdapter", "convert view is null!", false);
        }
        return itemView;
    }

    /**
     * context is cast here, so the adapter must be built with an Activity. The card alias and
     * number come from the account manager's bank id and account name.
     */
    private void jumpToAddCard() {
        PayChangeAddCardBean entry = new PayChangeAddCardBean();
        entry.setActivity((Activity) context);
        entry.setCardAlias(PayChangeAccountManage.getInstance().getAccountBankId());
        entry.setCardNumber(PayChangeAccountManage.getInstance().getAccountName());
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(entry);
    }

    /**
     * Shows the masked mobile, falling back to the raw number when masking returns empty. It then
     * replaces the card list with one 14sp text per card, formatted as issuer and last digits,
     * e.g. IssuerName(1234).
     */
    private void fillCardViews(String mobile, List<BindCardInfo> bindCardInfo, ViewHolder viewHolder) {
        if (!TextUtils.isEmpty(mobile)) {
            String strHide = PayChangeCommonUtil.getInstance().anonymousPhoneNum(mobile);
            if (TextUtils.isEmpty(strHide)) {
                viewHolder.mobileText.setText(mobile);
            } else {
                viewHolder.mobileText.setText(strHide);
            }
        }
        viewHolder.cardLayout.removeAllViews();
        for (BindCardInfo cardInfo : bindCardInfo) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(14.0f);
            textView.setText(cardInfo.getIssuerName() + "(" + cardInfo.getLastDigits() + ")");
            textView.setTextColor(context.getResources().getColor(R.color.emui_color_gray_8));
            viewHolder.cardLayout.addView(textView);
        }
    }

    /**
     * Views of a card row; FootHolder holds the footer's clickable layout.
     */
    static class ViewHolder {

        private TextView mobileText;

        private LinearLayout cardLayout;

        private ViewHolder() {}
    }

    static class FootHolder {

        private LinearLayout addNewCardLayout;

        private FootHolder() {}
    }
}
