/*
 * Turns a flat issuer list into ListView rows, one per bank, where issuers that share a bank name
 * or institution id form one group. refreshData rebuilds allBankGroups, copies the first
 * visibleCount groups into visibleRows and appends a synthetic Show More row when groups remain;
 * getView, getCount and getItem read only visibleRows. In the parameter object, tag is the
 * collapsed row count, position the expanded row count and count the number of small logos. The
 * first tap on the more row expands the list, a tap once expanded opens the full bind screen, and
 * a tap on a bank row hands its group to the callback.
 */
package com.huawei.wallet.oobe.presentation.main.fragment.bankcard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.oobe.data.bankcard.BankCardItemAdapterParam;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardItemListAdapter extends BaseAdapter {
    public static final String TAG = BankCardItemListAdapter.class.getSimpleName();

    /**
     * Reports under the fragment's name, so adapter and fragment events share one tag.
     */
    public static final String REPORT_TAG = "OOBE_" + AddBankCardFragment.class.getSimpleName();

    /**
     * Bank name that marks the synthetic more row. getView and bindNormalItem detect that row only
     * by this name, so an issuer with exactly this name would also render as the more row.
     */
    public static final String SHOW_MORE_TEXT = "Show More";

    public static final int INDEX_FIRST = 0;

    public static final int DEFAULT_MIN_COUNT = 3;

    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int DEFAULT_LOGO_COUNT = 5;

    /**
     * Holds what the ListView shows: the leading bank groups plus, when some are hidden, the
     * one-item more row.
     */
    public final List<List<QuickBindIssuerInfo>> visibleRows = new ArrayList<>();

    /**
     * Every bank group in first-seen order, rebuilt by refreshData.
     */
    public final List<List<QuickBindIssuerInfo>> allBankGroups = new ArrayList<>();

    public Activity activity;

    public BankCardItemAdapterParam<List<QuickBindIssuerInfo>, List<QuickBindIssuerInfo>> adapterParam;

    /**
     * Number of real groups in visibleRows; it is also the index of the first group shown as a
     * small logo.
     */
    public int visibleCount = 0;

    /**
     * Set by the first tap on the more row and never cleared here, so a new adapter is needed to
     * collapse the list again.
     */
    public boolean expanded = false;

    public BankCardItemListAdapter(Activity activity, List<QuickBindIssuerInfo> quickBindIssuerInfos,
            int minCountTag, CommonCallBack<List<QuickBindIssuerInfo>, String> callBack) {
        // Wraps the arguments: minCountTag goes into tag, the page size into position and the logo
        // count into count.
        this(activity,
                new BankCardItemAdapterParam<>(quickBindIssuerInfos,
                        minCountTag,
                        DEFAULT_PAGE_SIZE,
                        DEFAULT_LOGO_COUNT,
                        callBack));
    }

    public BankCardItemListAdapter(Activity activity,
            BankCardItemAdapterParam<List<QuickBindIssuerInfo>, List<QuickBindIssuerInfo>> adapterParam) {
        this.activity = activity;
        this.adapterParam = adapterParam;
        // Any non-positive setting falls back to its default; for example, a 0 from
        // calcMinDisplayNum becomes 3 collapsed rows.
        if (this.adapterParam.getTag() <= 0) {
            this.adapterParam.setTag(DEFAULT_MIN_COUNT);
        }
        if (this.adapterParam.getPosition() <= 0) {
            this.adapterParam.setPosition(DEFAULT_PAGE_SIZE);
        }
        if (this.adapterParam.getCount() <= 0) {
            this.adapterParam.setCount(DEFAULT_LOGO_COUNT);
        }
        refreshData();

    }

    // Shows logos of the banks that follow the visible rows, or hides them once expanded
    public final void setupSmallLogos(RecyclerView recyclerView, LinearLayout moreLayout) {
        if (this.expanded) {
            // When expanded, the more row shows only the view-all text on a transparent
            // background.
            recyclerView.setVisibility(View.GONE);
            moreLayout.setBackgroundColor(activity.getResources().getColor(R.color.transpaent));
        } else {
            // Logos start right after the last visible group. With 10 groups, visibleCount 3 and
            // count 5, groups 3 to 7 give five logos; with only 5 groups the end clips to 5. start
            // never exceeds the group count because refreshData caps visibleCount by it.
            int start = visibleCount;
            int end = Math.min(visibleCount + adapterParam.getCount(), allBankGroups.size());
            BankCardSmallLogoAdapter logAdapter = new BankCardSmallLogoAdapter(activity,
                    collectFirstIssuers(allBankGroups.subList(start, end)));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(logAdapter);
        }
    }

    /**
     * Builds a fresh single-item group whose only field set is the marker bank name.
     */
    public final List<QuickBindIssuerInfo> createShowMoreItem() {
        QuickBindIssuerInfo showMoreItem = new QuickBindIssuerInfo();
        showMoreItem.setBankName(SHOW_MORE_TEXT);
        List<QuickBindIssuerInfo> quickBindIssuerInfoList = new ArrayList<>();
        quickBindIssuerInfoList.add(showMoreItem);
        return quickBindIssuerInfoList;
    }

    /**
     * Returns the first group with any member whose bank name or institution id equals the given
     * one, else null. TextUtils.equals counts two nulls as equal, so issuers that lack the same
     * field join one group.
     */
    public final List<QuickBindIssuerInfo> findSameBankGroup(List<List<QuickBindIssuerInfo>> dataList, String bankName,
            String bankId) {
        if (ListUtils.isEmpty(dataList)) {
            return null;
        }
        for (List<QuickBindIssuerInfo> li : dataList) {
            if (ListUtils.isEmpty(li)) {
                continue;
            }
            for (QuickBindIssuerInfo ii : li) {
                if (TextUtils.equals(ii.getBankName(), bankName)
                        || TextUtils.equals(ii.getBankInsId(), bankId)) {
                    return li;
                }
            }
        }
        return null;
    }

    /**
     * Empty or null groups are skipped, so the result can be shorter than bankGroups.
     */
    public final List<QuickBindIssuerInfo> collectFirstIssuers(List<List<QuickBindIssuerInfo>> bankGroups) {
        List<QuickBindIssuerInfo> banks = new ArrayList<>();
        if (ListUtils.isEmpty(bankGroups)) {
            return banks;
        }
        for (List<QuickBindIssuerInfo> issuers : bankGroups) {
            if (ListUtils.isEmpty(issuers)) {
                continue;
            }
            banks.add(issuers.get(INDEX_FIRST));
        }
        return banks;
    }

    @Override
    public int getCount() {
        return visibleRows.size();
    }

    @Override
    public List<QuickBindIssuerInfo> getItem(int i) {
        // Out-of-range positions give null; bindNormalItem relies on this when it peeks one row
        // past the last.
        if (i >= 0 && i < visibleRows.size()) {
            return visibleRows.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LogC.info(TAG, "[getView] position (" + i + ").");
        ViewHolder holder;
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // reads it back.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.oobe_bank_card_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder == null) {
            LogC.error(TAG, "[getView] holder is null!");
            return view;
        }
        // Each guard below returns the view without binding it.
        if (i >= visibleRows.size()) {
            LogC.error(TAG,
                    "[getView] position (" + i + ") >= size(" + visibleRows.size() + "), out fo range!");
            return view;
        }

        List<QuickBindIssuerInfo> data = visibleRows.get(i);
        if (ListUtils.isEmpty(data)) {
            LogC.error(TAG, "[getView] bind issuers info are empty! Position (" + i + ")");
            return view;
        }

        QuickBindIssuerInfo issuerInfo = data.get(INDEX_FIRST);
        if (issuerInfo == null) {
            LogC.error(TAG, "[getView] bind issuer info is empty! Position (" + i + ")");
            return view;
        }

        // The row type is chosen only by the first issuer's bank name.
        if (SHOW_MORE_TEXT.equals(issuerInfo.getBankName())) {
            bindMoreItem(holder);
        } else {
            bindNormalItem(holder, issuerInfo, i);
        }
        return view;
    }

    public final void bindNormalItem(final ViewHolder holder, final QuickBindIssuerInfo bankInfo, final int position) {
        ViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
        ViewHolder.getMoreLayout(holder).setVisibility(View.GONE);
        // Peeks at the next row; getItem returns null past the end.
        List<QuickBindIssuerInfo> data = getItem(position + 1);
        // The divider is hidden on the last row and on the row right before the more row. With 3
        // groups and a more row, rows 0 and 1 show a divider and row 2 does not.
        if (position == getCount() - 1
                || (!ListUtils.isEmpty(data)
                && data.get(INDEX_FIRST) != null
                && SHOW_MORE_TEXT.equals(data.get(INDEX_FIRST).getBankName()))) {
            ViewHolder.getDividerView(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
        }
        bindBankInfo(holder, bankInfo);
        bindItemClick(holder, position);
    }

    public final void bindMoreItem(final ViewHolder holder) {
        ViewHolder.getMoreLayout(holder).setVisibility(View.VISIBLE);
        ViewHolder.getItemLayout(holder).setVisibility(View.GONE);
        // The text and the logo strip depend on expanded, so they are refreshed on every bind.
        updateMoreText(ViewHolder.getShowMoreHint(holder));
        setupSmallLogos(ViewHolder.getLogoRecyclerView(holder), ViewHolder.getMoreLayout(holder));
        ViewHolder.getMoreLayout(holder).setOnClickListener(this::onMoreClick);
        // Touches on the logo strip are passed to the more layout, so tapping a logo counts as a
        // tap on the more row instead of being taken by the RecyclerView.
        ViewHolder.getLogoRecyclerView(holder).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return ViewHolder.getMoreLayout(holder).onTouchEvent(motionEvent);
            }
        });
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        // Shares the TAG key with onItemClick, so a tap on the more row followed quickly by a tap
        // on a bank row also counts as a repeat. The instrumentation call runs on every exit path.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.error(TAG, "[moreOnClick] FastDoubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        toggleExpand();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onItemClick(int position, View view) {
        if (adapterParam.getCallBack() == null) {
            LogC.error(TAG, "[itemOnClick] onClick callback is empty!");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.error(TAG, "[itemOnClick] FastDoubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (visibleRows == null || visibleRows.isEmpty()) {
            LogC.error(TAG, "[itemOnClick] bank data list is empty!");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // position was captured when the row was bound; the whole group for that row goes to the
        // callback with code 0 and an empty message.
        adapterParam.getCallBack().onResult3(0, visibleRows.get(position), "");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Keeps first-appearance order and puts each issuer into the first matching group. For
     * example, [A id1, B id2, A id3, C id2] gives [[A, A], [B, C]]: the second A joins by name and
     * C joins by id.
     */
    public final List<List<QuickBindIssuerInfo>> groupSameBank(List<QuickBindIssuerInfo> src) {
        List<List<QuickBindIssuerInfo>> dstList = new ArrayList<>();
        if (ListUtils.isEmpty(src)) {
            LogC.error(TAG, "[mergeTheSameBankData] src data list are empty!");
            return dstList;
        }
        for (QuickBindIssuerInfo si : src) {
            List<QuickBindIssuerInfo> list =
                    findSameBankGroup(dstList, si.getBankName(), si.getBankInsId());
            if (list == null) {
                list = new ArrayList<>();
                dstList.add(list);
            }
            list.add(si);
        }
        return dstList;
    }

    public final void refreshData() {
        visibleRows.clear();
        allBankGroups.clear();
        allBankGroups.addAll(groupSameBank(adapterParam.getData()));
        // With 25 groups, the collapsed list shows 3 rows plus the more row and the expanded list
        // shows 20 plus the more row; with 15 groups, the expanded list shows all 15 and no more
        // row.
        int min = expanded ? adapterParam.getPosition() : adapterParam.getTag();
        visibleCount = Math.min(min, allBankGroups.size());
        visibleRows.addAll(allBankGroups.subList(0, visibleCount));
        if (visibleCount < allBankGroups.size()) {
            visibleRows.add(createShowMoreItem());
        }
        notifyDataSetChanged();
    }

    public final void reportEvent(final String info) {
        OOBEReportUtil.reportAddBankCard(REPORT_TAG, info, info);
    }

    public final void bindItemClick(ViewHolder holder, final int position) {
        ViewHolder.getItemLayout(holder).setOnClickListener(v -> onItemClick(position, v));
    }

    public final void bindBankInfo(ViewHolder holder, QuickBindIssuerInfo bankInfo) {
        WalletImageRequest request = new WalletImageRequest(TAG + "onBindViewHolder", activity,
                ViewHolder.getBankLogo(holder))
                .setUrl(bankInfo.getLogoUrl());
        WalletImageLoader.loadImage(
                request.setRequestOptions(
                        new RequestOptions()
                                .placeholder(R.drawable.carddetail_shape_gray_background)
                                .error(R.drawable.carddetail_shape_gray_background)
                                .fallback(R.drawable.carddetail_shape_gray_background)));

        ViewHolder.getBankNameView(holder).setText(bankInfo.getBankName());
    }

    /**
     * The first call expands the list in place. Once it is expanded, a further call leaves the
     * list as it is and passes the full ungrouped data to the bind screen.
     */
    public final void toggleExpand() {
        if (expanded) {
            LogC.info(TAG, "jump to all banks activity.");
            reportEvent("jump to all banks activity.");
            OOBEOpenCardHelper.startOneCardBind(activity, adapterParam.getData());
        } else {
            LogC.info(TAG, "show more bank list.");
            reportEvent("show more bank list.");
            expanded = true;
            refreshData();
        }
    }


    public final void updateMoreText(TextView moreView) {
        if (expanded) {
            moreView.setText(activity.getResources().getString(R.string.bankcard_view_all));
            moreView.setTextColor(
                    activity.getResources().getColor(R.color.hw_bg_assets_corner_mark_F34D4F));
            moreView.setCompoundDrawables(null, null, null, null);
        } else {
            moreView.setText(R.string.more);
            moreView.setTextColor(activity.getResources().getColor(R.color.black_99));

            Drawable drawableRight = ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.bank_loan_recommend_down, null);
            // The bounds are set by hand because setCompoundDrawables draws with the drawable's
            // own bounds, here 60 by 60 px.
            drawableRight.setBounds(0, 0, 60, 60);
            if (BaseActionBarUtil.isDarkTheme(activity)) {
                drawableRight.setTint(activity.getResources().getColor(R.color.hwpay_white));
            }
            // setCompoundDrawables takes absolute left and right slots, so the arrow goes on the
            // left in right-to-left layouts to stay at the end of the text.
            if (UiUtil.isRtlLayoutDefault()) {
                moreView.setCompoundDrawables(drawableRight, null, null, null);
            } else {
                moreView.setCompoundDrawables(null, null, drawableRight, null);
            }
        }
    }

    /**
     * Caches the row views, found once per inflated row. Each row holds both the bank layout and
     * the more layout, and the bind methods toggle which one is visible.
     */
    public static class ViewHolder {
        public LinearLayout itemLayout;

        public LinearLayout moreLayout;

        public HwTextView dividerView;

        public HwImageView bankLogo;

        public ViewGroup bankNameLayout;

        public HwTextView bankNameView;

        public HwTextView showMoreHint;

        public RecyclerView logoRecyclerView;

        public ViewHolder(@NonNull final View view) {
            itemLayout = view.findViewById(R.id.bank_card_item_layout);
            moreLayout = view.findViewById(R.id.bank_card_more_layout);
            bankLogo = view.findViewById(R.id.bank_logo);
            bankNameLayout = view.findViewById(R.id.bank_name_layout);
            bankNameView = view.findViewById(R.id.bank_name);
            dividerView = view.findViewById(R.id.bank_card_item_divider);
            showMoreHint = view.findViewById(R.id.show_more_hint);
            logoRecyclerView = view.findViewById(R.id.bank_logo_recycler_view);
        }

        public static LinearLayout getItemLayout(final ViewHolder holder) {
            return holder.itemLayout;
        }

        public static LinearLayout getMoreLayout(final ViewHolder holder) {
            return holder.moreLayout;
        }

        public static HwTextView getDividerView(final ViewHolder holder) {
            return holder.dividerView;
        }

        public static HwImageView getBankLogo(final ViewHolder holder) {
            return holder.bankLogo;
        }

        public static HwTextView getBankNameView(final ViewHolder holder) {
            return holder.bankNameView;
        }

        public static HwTextView getShowMoreHint(final ViewHolder holder) {
            return holder.showMoreHint;
        }

        public static RecyclerView getLogoRecyclerView(final ViewHolder holder) {
            return holder.logoRecyclerView;
        }
    }
}
