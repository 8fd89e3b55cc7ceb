/*
 * Shows bank product cards with no selection state. Each row's key selects both its background
 * image, from the static bankUrlMap, and its click handler. Fund rows open a URL read from the
 * dictionary. Loan rows branch on bank id and the sign status in adapterProductBean. Pre-charge
 * rows go through the zero-buy flow. The constructor fills bankUrlMap and starts loading the fund
 * and loan URLs on a pool thread. Until that load finishes, those URLs are empty, and fund or
 * "CMBC" loan clicks only log a warning and show an error toast.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.convergence.bean.AdapterProductBean;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍的商品走马灯适配器（无复选框选择的商品展示）
 *
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BankProductNoCheckAdapter extends RecyclerView.Adapter<BankProductNoCheckAdapter.ViewHolder> {
    public static final String TAG = BankProductNoCheckAdapter.class.getCanonicalName();

    public List<BankFlagInfo> bankFlagInfos = new ArrayList<>();

    /**
     * Static, so it is shared by every instance; each constructor writes the same four keys again
     * from PayChangeCloudRes.
     */
    public static Map<String, String> bankUrlMap = new HashMap<>();

    /**
     * Volatile because loadDicUrls writes these on a pool thread while click handlers read them on
     * the main thread.
     */
    public volatile String fundUrl;

    public volatile String loanUrl;

    /**
     * Appended to the fund URL, compared against "CMBC" in jumpToLoan, and used as the key for the
     * zero-buy sign flag and the jump pages.
     */
    public String bankId;

    /**
     * Null until setAdapterProductBean is called. While null, the non-"CMBC" loan path and the
     * unsigned zero-buy path return after a debug log.
     */
    public AdapterProductBean adapterProductBean;

    public Activity activity;

    public BankProductNoCheckAdapter(Activity activity, String bankId) {
        this.activity = activity;
        this.bankId = bankId;
        initBankUrls();
    }

    /**
     * The intent carries only a data URI, with no action or component, so the system resolves the
     * target from the URL.
     */
    private void openFundPage() {
        if (!TextUtils.isEmpty(fundUrl)) {
            Uri uri = Uri.parse(fundUrl);
            Intent intent = new Intent();
            intent.setData(uri);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } else {
            LogPayChange.logWarn(TAG, "fundUrl is null", false);
            ToastManager.showToastText(activity, activity.getResources()
                .getString(R.string.bankcard_pos_server_error));
        }
    }

    /**
     * Keys are the same BankFlagInfo keys that onBindViewHolder passes to loadBackground. The URL
     * load is started last, after the map is filled.
     */
    private void initBankUrls() {
        bankUrlMap.put("isSupportLoan", PayChangeCloudRes.borrowIcon);
        bankUrlMap.put("isSupportPrecharge", PayChangeCloudRes.useBeforeIcon);
        bankUrlMap.put("isSupportBankFund", PayChangeCloudRes.fundIcon);
        bankUrlMap.put("isSupportCardLite", PayChangeCloudRes.defaultCardbgBankCgb);
        loadDicUrlsAsync();
    }

    public final void loadBackground(@NonNull ViewHolder holder, String bankUrlKey) {
        // A key missing from the map yields "", so no image request is made and only a warning is
        // logged.
        String bgBankUrl = bankUrlMap.getOrDefault(bankUrlKey, "");
        if (!TextUtils.isEmpty(bgBankUrl)) {
            WalletImageLoader.loadImage(
                new WalletImageRequest(TAG, activity, holder.productBackgroundPic).setUrl(bgBankUrl));
        } else {
            LogPayChange.logWarn(TAG, "bgBankUrl is empty", false);
        }
    }

    @Override
    public int getItemCount() {
        return bankFlagInfos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void jumpToLoan() {
        // For "CMBC" the loan flow opens the dictionary URL. Every other bank dispatches on
        // productType, read as a sign status.
        if (TextUtils.equals(bankId, "CMBC")) {
            if (!TextUtils.isEmpty(loanUrl)) {
                Uri uri = Uri.parse(loanUrl);
                Intent intent = new Intent();
                intent.setData(uri);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            } else {
                LogPayChange.logWarn(TAG, "loanUrl is null", false);
                ToastManager.showToastText(activity, activity.getResources()
                    .getString(R.string.bankcard_pos_server_error));
            }
        } else {
            if (adapterProductBean == null) {
                LogPayChange.logDebug(TAG, "adapterProductBean is null", false);
                return;
            }
            String title = activity.getResources()
                .getString(R.string.paychange_loan_sign_signconfirm_title);
            String signStatus = adapterProductBean.getProductType();
            LogPayChange.logWarn(TAG, "signStatus is" + signStatus, false);
            // 申请中，弹出申请受理中页面
            if ("1".equals(signStatus)) {
                String detailTitle = activity.getResources()
                    .getString(R.string.paychange_loan_sign_sign_applying);
                String desc = activity.getResources()
                    .getString(R.string.paychange_loan_sign_sign_applying_desc_new, 10);
                PayChangeCommonUtil.startResultPageWithState(activity, true, title, detailTitle, desc);
            } else if ("2".equals(signStatus)) {
                PaychangeJumpPageUtil.getInstance()
                    .jumpToLoanBorrow(activity, bankId, adapterProductBean.getLoanRepayNextPlan());
            } //拒绝
            else if ("3".equals(signStatus)) {
                // Example: if the cache returns 3 days, the failure page is shown with 3 formatted
                // into its description. At 0 or below, the introduction page opens so the user can
                // sign again.
                int days = MultiLoanCacheManager.getNextSignDays(activity, bankId);
                if (days <= 0) {
                    PaychangeJumpPageUtil.getInstance()
                        .jumpToLoanSignIntroduceWithInfo(activity, bankId);
                } else {
                    String detailTitle = activity.getResources()
                        .getString(R.string.paychange_loan_sign_sign_apply_fail);
                    String desc = activity.getResources()
                        .getString(R.string.paychange_loan_sign_sign_apply_fail_desc, days);
                    PayChangeCommonUtil.startResultPageWithState(activity, false, title, detailTitle, desc);
                }
            } else if ("4".equals(signStatus)
                || "5".equals(signStatus)) {
                PaychangeJumpPageUtil.getInstance()
                    .jumpToLoanBorrow(activity, bankId, adapterProductBean.getLoanRepayNextPlan());
            } //其他情况直接走介绍页
            else {
                PaychangeJumpPageUtil.getInstance()
                    .jumpToLoanSignIntroduceWithInfo(activity, bankId);
            }
        }
    }

    public final void jumpToZeroBuy() {
        // The sign flag is stored per bank and defaults to false, so a bank with no stored flag
        // goes to the operation page path.
        boolean isSignZeroBuy = MutilPayChangeSPUtil.getInstance(activity)
            .getBoolean(bankId, "paychange_zerobuy_sign_status_sp", false);
        if (isSignZeroBuy) {
            // Signed users go straight to the bond list for this bank, passed as the "bankId"
            // extra.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("bankId", bankId);
            intent.setClass(activity, ZeroMyBondListActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } else {
            if (adapterProductBean == null) {
                LogPayChange.logDebug(TAG, "adapterProductBean is null", false);
                return;
            }
            // The product code from the bean is passed as the operation page's address; an empty
            // code shows the error toast instead.
            if (!TextUtils.isEmpty(adapterProductBean.getProductCode())) {
                PaychangeJumpPageUtil.getInstance()
                    .openOperationWebPage(activity, activity.getResources()
                        .getString(R.string.paychange_zero_buy), adapterProductBean.getProductCode());
            } else {
                LogPayChange.logWarn(TAG, "zeroUrl is null", false);
                ToastManager.showToastText(activity, activity.getResources()
                    .getString(R.string.bankcard_pos_server_error));
            }
        }
    }

    /**
     * Performs synchronous dictionary reads, which is why it is run through loadDicUrlsAsync
     * rather than on the main thread.
     */
    public final void loadDicUrls() {
        String rawFundUrl = GetDicUtil.getDicDataSync("paychange.dic", "open_fund");
        loanUrl = GetDicUtil.getDicDataSync("paychange.dic", "open_loan");
        // A non-empty raw value R becomes R + "&bankId=" + bankId. An empty value is kept as is,
        // so openFundPage still sees it as empty and shows the toast.
        if (!TextUtils.isEmpty(rawFundUrl)) {
            fundUrl = rawFundUrl + "&bankId=" + bankId;
        } else {
            fundUrl = rawFundUrl;
            LogPayChange.logWarn(TAG, "fundUrl is empty", false);
        }
    }

    @HAInstrumented
    public final void onFundClick(View view) {
        // A true result means the click is dropped, per the log text. Both paths still report the
        // click to the analytics instrumentation.
        if (PayChangeCommonUtil.checkNetworkAndClick(activity, view.getId())) {
            LogPayChange.logWarn(TAG, "click too fast or not network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openFundPage();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onLoanClick(View view) {
        if (PayChangeCommonUtil.checkNetworkAndClick(activity, view.getId())) {
            LogPayChange.logWarn(TAG, "click too fast or not network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        jumpToLoan();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onZeroClick(View view) {
        if (PayChangeCommonUtil.checkNetworkAndClick(activity, view.getId())) {
            LogPayChange.logWarn(TAG, "click too fast or not network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        jumpToZeroBuy();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (position > bankFlagInfos.size()) {
            LogPayChange.logWarn(TAG, "select position is wrong", false);
        }
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getTitle())) {
            viewHolder.productTitle.setText(bankFlagInfos.get(position)
                .getTitle());
        } else {
            viewHolder.productTitle.setText("");
        }
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getSecondTitle())) {
            viewHolder.productSecondTitle.setText(bankFlagInfos.get(position)
                .getSecondTitle());
        } else {
            viewHolder.productSecondTitle.setText("");
        }

        // Size and color are reset before the key check so a holder recycled from a pre-charge row
        // does not keep the small red style.
        viewHolder.productDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultDescriptionSize);
        viewHolder.productDescription.setTextColor(viewHolder.defaultDescriptionColors);
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getDescription())) {
            if (TextUtils.equals(bankFlagInfos.get(position)
                    .getKey(), "isSupportPrecharge")) {
                // setTextSize(float) uses scaled pixels, whereas the reset above uses raw pixels
                // from getTextSize.
                viewHolder.productDescription.setTextSize(10.0F);
                viewHolder.productDescription.setTextColor(activity.getResources()
                        .getColor(R.color.paychange_financial_red));
            }
            viewHolder.productDescription.setText(bankFlagInfos.get(position)
                    .getDescription());
        } else {
            viewHolder.productDescription.setText("");
        }
        // The row key drives both the background image and the click handler chosen in
        // bindClickListener.
        loadBackground(viewHolder, bankFlagInfos.get(position)
            .getKey());
        bindClickListener(viewHolder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paychange_convergence_product_no_check, parent, false);
        return new ViewHolder(itemView);
    }

    public final void loadDicUrlsAsync() {
        // Until this task runs, fundUrl and loanUrl are null, and the click paths that use them
        // show the error toast.
        ThreadPoolFactory.executeByType(10010,
            TAG,
            "openFund",
            (WalletRunnable) () -> loadDicUrls());
    }

    public void setBankFlagInfos(List<BankFlagInfo> bankFlagInfos) {
        this.bankFlagInfos.clear();
        // A null list leaves the adapter empty instead of failing.
        if (bankFlagInfos != null) {
            this.bankFlagInfos.addAll(bankFlagInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Fund, loan and pre-charge rows get their own click handlers. For any other key the listener
     * is cleared and a warning is logged.
     */
    public final void bindClickListener(@NonNull ViewHolder viewHolder, int position) {
        String flagInfoKey = bankFlagInfos.get(position)
                .getKey();
        // Pre-charge rows are routed to the zero-buy flow.
        if (TextUtils.equals(flagInfoKey, "isSupportBankFund")) {
            viewHolder.productBackground.setOnClickListener(this::onFundClick);
        } else if (TextUtils.equals(flagInfoKey, "isSupportLoan")) {
            viewHolder.productBackground.setOnClickListener(this::onLoanClick);
        } else if (TextUtils.equals(flagInfoKey, "isSupportPrecharge")) {
            viewHolder.productBackground.setOnClickListener(this::onZeroClick);
        } else {
            // Clearing the listener keeps a recycled holder from firing the previous row's
            // handler.
            viewHolder.productBackground.setOnClickListener(null);
            LogPayChange.logWarn(TAG, "viewHolder click other", false);
        }
    }

    public void setAdapterProductBean(AdapterProductBean adapterProductBean) {
        // Click handlers read the bean at click time, so the new value takes effect on the next
        // tap.
        this.adapterProductBean = adapterProductBean;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout productBackground;
        public ImageView productBackgroundPic;
        public TextView productTitle;
        public TextView productSecondTitle;
        public TextView productDescription;
        /**
         * Layout defaults captured at creation, so onBindViewHolder can undo the pre-charge style
         * on recycled holders.
         */
        private final float defaultDescriptionSize;
        private final ColorStateList defaultDescriptionColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productBackground = itemView.findViewById(R.id.product_background_no_check);
            productBackgroundPic = itemView.findViewById(R.id.product_background_no_check_pic);
            productTitle = itemView.findViewById(R.id.product_title_no_check);
            productSecondTitle = itemView.findViewById(R.id.product_second_title_no_check);
            productDescription = itemView.findViewById(R.id.product_description_no_check);
            defaultDescriptionSize = productDescription.getTextSize();
            defaultDescriptionColors = productDescription.getTextColors();
        }
    }
}
