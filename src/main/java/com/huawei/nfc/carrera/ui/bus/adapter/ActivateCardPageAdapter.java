/*
 * Pager adapter showing one page per traffic card, each holding an H5 activation web page and an
 * optional agreement checkbox. instantiateItem inflates a page, registers JS interfaces and queues
 * loadActivateCardView on a thread pool. That method resolves the page URL from the issuer's
 * stored "activateCardUrl" extra or from commonUrl, checks zero-open-card support, and then posts
 * showActivateCardView to the UI thread. That step loads the page and sets the agreement row and
 * bottom margin from indexType. Checkbox changes are written back into the shared cardList and
 * reported through AgreementCheckBoxCallBack.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivateCardPageAdapter extends HwPagerAdapter {
    public static final String TAG = "ActivateCardPageAdapter";

    public static final int INDEX_NOT_FOUND = -1;

    /**
     * May be null. When set, it receives every checkbox state change.
     */
    public AgreementCheckBoxCallBack checkBoxCallBack;

    /**
     * Fallback base URL, used only when the issuer has no stored activation URL. If both are
     * empty, the page never loads.
     */
    public String commonUrl = "";

    /**
     * The caller's list itself, not a copy. setListData and checkbox changes modify it in place,
     * so the caller sees those edits.
     */
    public List<TrafficCardListItem> cardList;

    /**
     * 0 keeps the layout's own bottom margin for the web view. Any other value makes
     * showActivateCardView set dp24 or dp8. The setters pass a View visibility, where VISIBLE is
     * 0.
     */
    public int indexType;

    public Activity activity;

    /**
     * instantiateItem returns this holder as the page key, and isViewFromObject matches it through
     * root.
     */
    public static class ActivateCardViewHolder {
        public RelativeLayout agreementLayout;

        public TextView agreementText;

        public CheckBox agreementCheckBox;

        public H5ContainerView h5ContainerView;

        public View root;

        public ActivateCardViewHolder(View view) {
            this.root = view;
        }
    }

    /**
     * Runs on the UI thread with a non-empty URL. For example, with indexType 8 and no
     * zero-open-card support, the margin becomes dp24 and the agreement row is hidden. With
     * support, the margin becomes dp8 and the row is shown with its linked text.
     */
    public final void showActivateCardView(ActivateCardViewHolder activateCardViewHolder, String url,
            boolean isSupportZeroOpenCard, TrafficCardListItem trafficCardListItem) {
        activateCardViewHolder.h5ContainerView.setUrl(url);
        activateCardViewHolder.h5ContainerView.load();
        // The cast assumes the container's parent is a RelativeLayout. The params are set back at
        // the end so the margin change takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activateCardViewHolder.h5ContainerView.getLayoutParams();
        if (!isSupportZeroOpenCard) {
            if (this.indexType != 0) {
                layoutParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.dp24);
            }
            activateCardViewHolder.agreementLayout.setVisibility(View.GONE);
        } else {
            if (this.indexType != 0) {
                layoutParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.dp8);
            }
            activateCardViewHolder.agreementLayout.setVisibility(View.VISIBLE);
            initAgreementText(trafficCardListItem, activateCardViewHolder);
        }
        activateCardViewHolder.h5ContainerView.setLayoutParams(layoutParams);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        // Accepts both a bare View and the holder that instantiateItem returns, removing the
        // holder's root.
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        } else if (obj instanceof ActivateCardViewHolder) {
            viewGroup.removeView(((ActivateCardViewHolder) obj).root);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (ListUtils.isEmpty(this.cardList)) {
            return 0;
        }
        return this.cardList.size();
    }

    // POSITION_NONE: pages are recreated whenever the data set changes.
    @Override
    public int getItemPosition(@NonNull Object obj) {
        return -2;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        // A fresh page is inflated every time, with no reuse. It is inflated without a parent and
        // added to the pager below.
        ActivateCardViewHolder activateCardViewHolder = new ActivateCardViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_activate_card_viewpager, (ViewGroup) null));
        activateCardViewHolder.h5ContainerView = (H5ContainerView) activateCardViewHolder.root.findViewById(R.id.h5_activate_card_view);
        activateCardViewHolder.agreementCheckBox = (CheckBox) activateCardViewHolder.root.findViewById(R.id.agreement_cb);
        activateCardViewHolder.agreementText = (TextView) activateCardViewHolder.root.findViewById(R.id.tv_agreement);
        activateCardViewHolder.agreementLayout = (RelativeLayout) activateCardViewHolder.root.findViewById(R.id.rl_bus_agreement);
        // The JS objects are registered before the asynchronous load can reach setUrl and load.
        activateCardViewHolder.h5ContainerView.setJsObjMap(createJsObjMap(activateCardViewHolder));
        TrafficCardListItem trafficCardListItem = this.cardList.get(i);
        startLoadActivateCardView(trafficCardListItem, activateCardViewHolder);
        // The listener captures this position and item. After notifyDataSetChanged, pages are
        // rebuilt because getItemPosition returns POSITION_NONE, so the captured values stay
        // current.
        bindCheckedChangeListener(activateCardViewHolder, i, trafficCardListItem);
        viewGroup.addView(activateCardViewHolder.root);
        return activateCardViewHolder;
    }

    @HAInstrumented
    public final void onAgreementCheckedChanged(ActivateCardViewHolder activateCardViewHolder,
            TrafficCardListItem trafficCardListItem, int position, CompoundButton compoundButton, boolean z) {
        // The box is already in state z, so this setChecked call does not fire the listener again.
        activateCardViewHolder.agreementCheckBox.setChecked(z);
        trafficCardListItem.setShowCard(z);
        // Stores the updated item back at its captured position in the shared list.
        this.cardList.set(position, trafficCardListItem);
        if (this.checkBoxCallBack != null) {
            this.checkBoxCallBack.setChecked(z);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    public final void bindCheckedChangeListener(ActivateCardViewHolder activateCardViewHolder, int position,
            TrafficCardListItem trafficCardListItem) {
        activateCardViewHolder.agreementCheckBox.setOnCheckedChangeListener(
                (compoundButton, z) -> onAgreementCheckedChanged(activateCardViewHolder, trafficCardListItem, position, compoundButton, z));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Safe to cast because every object this adapter hands out is an ActivateCardViewHolder.
        return view == ((ActivateCardViewHolder) obj).root;
    }

    public void setCheckBoxCallBack(AgreementCheckBoxCallBack callBack) {
        this.checkBoxCallBack = callBack;
    }

    public void setCommonUrl(String commonUrl) {
        this.commonUrl = commonUrl;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    /** The indicator dots' visibility sets the bottom margin (see showActivateCardView). */
    public void setIndicatorVisibility(int visibility) {
        setIndexType(visibility);
    }

    /**
     * Same effect as setIndicatorVisibility: the value becomes indexType.
     */
    public void setBottomMarginType(int visibility) {
        setIndexType(visibility);
    }

    /**
     * Filters rather than replaces. It keeps the current items that equal some item in list, in
     * the current order, and never adds new ones. For example, current [A, B, C] with list [C, A,
     * D] becomes [A, C]. An item equal to two entries in list is kept twice.
     */
    public void setListData(List<TrafficCardListItem> list) {
        ArrayList arrayList = new ArrayList();
        for (TrafficCardListItem next : this.cardList) {
            for (TrafficCardListItem item : list) {
                if (next.equals(item)) {
                    arrayList.add(next);
                }
            }
        }
        // The result is built fully before clearing, because it is read from cardList itself.
        this.cardList.clear();
        this.cardList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Loading runs on a pool thread because it reads the card database.
     */
    public final void startLoadActivateCardView(TrafficCardListItem trafficCardListItem, ActivateCardViewHolder activateCardViewHolder) {
        ThreadPoolFactory.executeByType(10010, "ActivateCardPageAdapter", "loadActivateCardView",
                () -> loadActivateCardView(trafficCardListItem, activateCardViewHolder));
    }

    public final void loadActivateCardView(TrafficCardListItem trafficCardListItem, ActivateCardViewHolder activateCardViewHolder) {
        String issueId = trafficCardListItem.getIssueId();
        // With no issuer ID, nothing is posted and the page stays blank.
        if (TextUtils.isEmpty(issueId)) {
            LogC.info(TAG, "loadActivateCardView, issuerId is empty.");
            return;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerExtraList(issueId, "activateCardUrl");
        // Only the first stored extra's value is used. An empty list or an empty value falls
        // through to the commonUrl path.
        String url = (ListUtils.isEmpty(issuerExtraList) || TextUtils.isEmpty(issuerExtraList.get(0).getValue())) ? "" : issuerExtraList.get(0).getValue();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(this.commonUrl)) {
                LogC.info(TAG, "loadActivateCardView, commonUrl is empty.");
                return;
            }
            // The expiry query is added only when activity info with a non-empty expireTime
            // exists. For example, issuer "123" with no expiry gives commonUrl + "?issuerId=123".
            // With an expiry, the time parsed from "yyyy-MM-dd HH:mm:ss" is appended as
            // "&expireTime=" plus its milliseconds. Because "?" is appended directly, commonUrl
            // must carry no query of its own.
            ActivityCardInfo activityCardInfo = trafficCardListItem.getActivityCardInfo();
            if (activityCardInfo == null) {
                url = this.commonUrl + "?issuerId=" + issueId;
            } else if (TextUtils.isEmpty(activityCardInfo.getExpireTime())) {
                url = this.commonUrl + "?issuerId=" + issueId;
            } else {
                long parseTimeMillis = TimeUtil.parseTimeMillis(activityCardInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
                url = this.commonUrl + "?issuerId=" + issueId + "&expireTime=" + parseTimeMillis;
            }
        }
        Context context = BaseCommonContext.getContext();
        // Zero-open-card support decides whether the agreement row appears, and is judged from the
        // issuer info stored for this issuer.
        boolean isSupportZeroOpenCard = CheckVersionAndModelUtil.isSupportZeroOpenCard(context, WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issueId));
        final String finalUrl = url;
        // The view update is posted back through the adapter's activity, because the holder's
        // views must only be touched on the UI thread.
        UIUtil.runOnUiThreadIfAlive(this.activity,
                () -> showActivateCardView(activateCardViewHolder, finalUrl, isSupportZeroOpenCard, trafficCardListItem));
    }

    /**
     * Besides building the map, this also styles the web view: scrollbars off and a background
     * matched to the dark or light theme. Each interface is keyed by its own JS name.
     */
    public final Map<String, Object> createJsObjMap(ActivateCardViewHolder activateCardViewHolder) {
        Map<String, Object> hashMap = new HashMap<>();
        SafeWebView webView = activateCardViewHolder.h5ContainerView.getWebView();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            webView.setBackgroundColor(this.activity.getResources().getColor(R.color.wallet_color_gray_4));
        } else {
            webView.setBackgroundColor(this.activity.getResources().getColor(R.color.emui_card_panel_bg));
        }
        WalletTokenInfoJsInterface walletTokenInfoJsInterface = new WalletTokenInfoJsInterface(this.activity, webView);
        WalletAccountInfoJsInterface walletAccountInfoJsInterface = new WalletAccountInfoJsInterface(this.activity, webView);
        hashMap.put(walletTokenInfoJsInterface.getJSInterfaceName(), walletTokenInfoJsInterface);
        hashMap.put(walletAccountInfoJsInterface.getJSInterfaceName(), walletAccountInfoJsInterface);
        return hashMap;
    }

    /**
     * Keeps the given list reference. See cardList.
     */
    public ActivateCardPageAdapter(Activity activity, List<TrafficCardListItem> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    /**
     * Colors and links the agreement name inside the formatted sentence. For example, name length
     * 5 found at index 12 spans 12 to 17. If the name is not found, the whole sentence is spanned
     * instead.
     */
    public final void initAgreementText(TrafficCardListItem trafficCardListItem, ActivateCardViewHolder activateCardViewHolder) {
        String string = this.activity.getString(R.string.transportation_card_agreement_read_global, new Object[]{this.activity.getString(R.string.transportation_card_agreement_global)});
        String string2 = this.activity.getString(R.string.transportation_card_agreement_global);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        int indexOf = string.indexOf(string2);
        int length = string2.length() + indexOf;
        if (indexOf == -1) {
            length = string.length();
            indexOf = 0;
        }
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.wallet_revision_theme_color)), indexOf, length, 33);
        // The tap opens the issuer's web page for this card's issuer ID.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                TransportJumpUtil.openIssuerWebView(ActivateCardPageAdapter.this.activity, trafficCardListItem.getIssueId(), ActivateCardPageAdapter.this.activity.getString(R.string.nfc_open_buscard_instruction));
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ActivateCardPageAdapter.this.activity.getResources().getColor(R.color.wallet_revision_theme_color));
                textPaint.setUnderlineText(false);
                textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
            }
        }, indexOf, length, 33);
        // Needed for the ClickableSpan to receive taps.
        activateCardViewHolder.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        activateCardViewHolder.agreementText.setText(spannableStringBuilder);
    }

    /**
     * Receives the new checked state of whichever page's checkbox changed.
     */
    public interface AgreementCheckBoxCallBack {
        void setChecked(boolean z);
    }
}
