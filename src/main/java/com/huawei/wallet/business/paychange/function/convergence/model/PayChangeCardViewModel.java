/*
 * Builds and drives a horizontal pager of bank-account card faces, one inflated card view per
 * account, and tracks which card is selected. bindViews must run first because it supplies the
 * activity and pager that every other method uses. buildCardView then inflates a view per account,
 * carries the image URLs of a previous "CGB" card over into its new view, installs the adapter and
 * selects a clamped start index. The selected index is held in currentIndex and published through
 * selectedIndexLiveData, both by buildCardView and by the page-change listener. A click opens the
 * bank info page only when the clicked card is the selected one, and updateCardFace swaps the
 * "CGB" card's image URLs in place.
 */
package com.huawei.wallet.business.paychange.function.convergence.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.business.financialcommon.api.widget.OneByOneViewPagerNoIntercept;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.function.convergence.ui.adapter.PayChangeConvCardViewAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账户卡面视图模型
 */
public class PayChangeCardViewModel extends ViewModel {
    public static final String TAG = "PayChangeCardViewModel";

    /**
     * Adapter kept across rebuilds; each buildCardView hands it the new view list and sets it on
     * the pager again.
     */
    public PayChangeConvCardViewAdapter adapter = new PayChangeConvCardViewAdapter();

    public Activity activity;

    public OneByOneViewPagerNoIntercept viewPager;

    /**
     * Written with postValue, so observers receive the index on the main thread some time after
     * the write, not immediately.
     */
    public MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();

    /**
     * cardViews and bankIds run in parallel with accountInfoList: entry i of each belongs to the
     * same account and pager page i. Both lists are cleared and refilled together in
     * buildCardView.
     */
    public List<View> cardViews = new ArrayList<>();

    public List<MultiBankAccountInfo> accountInfoList;

    /**
     * Page index currently shown; 0 until the first build, then set by buildCardView and by
     * onPageSelected.
     */
    public int currentIndex = 0;

    /**
     * Width left for a card inside the pager: measured width minus left and right padding, never
     * below 0.
     */
    public int cardWidth;

    public List<String> bankIds = new ArrayList<>();

    /**
     * One listener instance is attached to every CardGlView built by initCardFaceView.
     */
    public View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // A rapid repeat click is still reported to the click instrumentation but does not
            // navigate.
            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (view instanceof CardGlView) {
                String tempBankId = ((CardGlView) view).getCardSettings().getBankId();
                // Bank id of the selected page, or "" when currentIndex is outside bankIds. Before
                // any build bankIds is empty, so bankId is "" and cannot match a non-empty
                // tempBankId, which means no jump.
                String bankId = currentIndex >= 0 && currentIndex < bankIds.size() ? bankIds.get(currentIndex) : "";
                // The stored status is looked up by the selected page's bank id, with "" when
                // nothing is stored.
                String openLiteStatus = MutilPayChangeSPUtil.getInstance(activity).getDecryptedString(bankId,
                        "paychange_open_lite_status", "");
                // 银行id有效且非引导位且当前点击位置与当前卡面位置一致,仅跳转满足条件的银行,否则不跳转任何界面
                if (TextUtils.isEmpty(tempBankId) || TextUtils.equals(tempBankId,
                        "BANK_GUIDE") || !TextUtils.equals(bankId, tempBankId)) {
                    LogC.infoWithFlag(TAG, "tempBankId is empty or not current card, tempBankId = "
                            + TextUtils.isEmpty(tempBankId), false);
                } else if (TextUtils.isEmpty(openLiteStatus) || TextUtils.equals(openLiteStatus, "3")
                        || TextUtils.equals(openLiteStatus, "0")) {
                    // Reached only for a matching, non-guide card whose status is empty, "3" or
                    // "0"; any other status leaves the click without navigation.
                    PaychangeJumpPageUtil.getInstance().jumpToConvergenceBankInfo(activity, tempBankId);
                }
            }
            // Every click not cut off as a double click is reported here exactly once, whether or
            // not it navigated.
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * buildCardView
     *
     * @param mainPageAccountInfoList params
     * @param curIndex                参数
     * @param forceMeasureWidth       forceMeasureWidth
     **/
    public void buildCardView(List<MultiBankAccountInfo> mainPageAccountInfoList, int curIndex,
        boolean forceMeasureWidth) {
        LogC.debugWithFlag(TAG, "buildCardView, start", false);
        // Snapshot of the previous views, taken before cardViews is cleared, so initCardFaceView
        // can copy image URLs from the old card of the same bank.
        List<View> oldCardViews = new ArrayList<>(cardViews);
        cardViews.clear();
        bankIds.clear();
        accountInfoList = mainPageAccountInfoList;
        // On a null or empty list the method stops after clearing cardViews and bankIds: the pager
        // is not touched again and no index is posted.
        if (ListUtils.isEmpty(accountInfoList)) {
            LogC.errorWithFlag(TAG, "buildCardView, mMainPageAccountInfoList is empty", false);
            return;
        }
        // measureWidth(false) only remeasures when the pager has not been measured yet (measured
        // width 0).
        if (forceMeasureWidth) {
            measureWidth(false);
        }
        for (MultiBankAccountInfo accountInfo : accountInfoList) {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.paychange_convergence_card_face, null);
            initCardFaceView(cardView, accountInfo, oldCardViews);
            bankIds.add(accountInfo.getBankId());
            cardViews.add(cardView);
        }
        adapter.setViews(cardViews);
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen: 4 cards give a limit of 3. A single card keeps the
        // pager's default.
        if (cardViews.size() > 1) {
            viewPager.setOffscreenPageLimit(cardViews.size() - 1);
        }
        int newIndex = curIndex;
        // Clamps a bad start index to the first page: with 3 cards, curIndex 5 or -1 both become
        // 0.
        if (newIndex < 0 || newIndex >= cardViews.size()) {
            newIndex = 0;
        }
        viewPager.setCurrentItem(newIndex);
        // currentIndex is assigned here and posted even when it equals the old value, so observers
        // always get the index after a rebuild.
        currentIndex = newIndex;
        selectedIndexLiveData.postValue(currentIndex);
    }

    public MutableLiveData<Integer> getSelectedIndexData() {
        return selectedIndexLiveData;
    }

    /**
     * Maps each view to its CardGlView's settings and returns the first whose bank id equals
     * bankId, or null when none matches, for example when the list is empty on the first build.
     */
    public final CardSettings findCardSettingsByBank(String bankId, List<View> cardViewList) {
        return cardViewList.stream()
                .map(cardView -> {
                    CardGlView cardGlView = findCardGlView(cardView);
                    return cardGlView.getCardSettings();
                })
                .filter(settings -> isSameBank(bankId, settings))
                .findFirst()
                .orElse(null);
    }

    public static CardGlView findCardGlView(View cardView) {
        return cardView.findViewById(R.id.paychange_convergence_card_gl);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null bankId matches settings with a null
     * bank id.
     */
    public static boolean isSameBank(String bankId, CardSettings settings) {
        return TextUtils.equals(bankId, settings.getBankId());
    }

    /**
     * Builds fresh CardSettings from the account (bank id, masked name, icon URL, router) and
     * applies them to the card's GL view together with the corner radius and the shared click
     * listener.
     */
    public final void initCardFaceView(View view, MultiBankAccountInfo multiBankAccountInfo,
        List<View> oldCardViews) {
        if (view == null || multiBankAccountInfo == null) {
            LogC.errorWithFlagRaw(TAG, "initCardFaceView, params are invalid!", false);
            return;
        }
        // Corner radius falls back to 0 when the resource string is not a valid float.
        float corner = 0f;
        try {
            corner = Float.parseFloat(activity.getResources().getString(R.string.paychange_corner_radius));
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "NumberFormatException, string is invalid!", false);
        }
        CardGlView cardGlView = view.findViewById(R.id.paychange_convergence_card_gl);
        CardRounter cardRouter = new CardRounter();
        cardRouter.setSource("2");
        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(multiBankAccountInfo.getBankId());
        // The "BANK_GUIDE" entry gets no name; other cards show "**** " followed by the account
        // tail from StringUtil.getAccountTail.
        if (!TextUtils.equals(multiBankAccountInfo.getBankId(), "BANK_GUIDE")) {
            cardSettings.setName("**** " + StringUtil.getAccountTail(multiBankAccountInfo
                    .getMainPageAccountInfo().getAccountNo()));
        }
        cardSettings.setCardImageUrl(multiBankAccountInfo.getMainPageAccountInfo().getIconUrl());
        cardSettings.setRounter(cardRouter);
        CardSettings oldCardSettings = findCardSettingsByBank(multiBankAccountInfo.getBankId(), oldCardViews);
        // For "CGB", when the old views held a card of that bank, its image and card URLs replace
        // the icon URL, so a face set earlier by updateCardFace survives a rebuild.
        if (TextUtils.equals(multiBankAccountInfo.getBankId(), "CGB") && oldCardSettings != null) {
            cardSettings.setCardImageUrl(oldCardSettings.getCardImageUrl());
            cardSettings.setCardUrl(oldCardSettings.getCardUrl());
        }

        cardGlView.setCornerRadius(corner);
        cardGlView.setCardSettingsWithSingleUrl(cardSettings);
        cardGlView.setOnClickListener(cardClickListener);
        PaychangeUiUtil.clearUpperRightTips(activity, cardGlView, multiBankAccountInfo.getBankId());
    }

    /**
     * bindViews
     *
     * @param mActivity     activity
     * @param mViewPager    viewpager
     **/
    public void bindViews(Activity mActivity, OneByOneViewPagerNoIntercept mViewPager) {
        // Null arguments leave activity and viewPager as they were; the other methods read both
        // fields without checking.
        if (mActivity == null || mViewPager == null) {
            return;
        }
        activity = mActivity;
        viewPager = mViewPager;
        if (WalletPhoneStateUtil.isLargeScreen()) {
            viewPager.setClipToPadding(false);
        }
        // Gap of 30 pixels between neighbouring pages.
        viewPager.setPageMargin(30);
        // The listener keeps currentIndex and selectedIndexLiveData in step with swipes and with
        // setCurrentItem calls.
        viewPager.addOnPageChangeListener(new OnPageChangeListener());
    }

    public final void measureWidth(boolean isConfigurationChanged) {
        try {
            // measure(0, 0) passes zero specs, which decode as UNSPECIFIED with size 0. An
            // IllegalStateException is only logged, and the width below then uses whatever
            // measured width the pager already has.
            if (isConfigurationChanged || viewPager.getMeasuredWidth() == 0) {
                viewPager.measure(0, 0);
            }
        } catch (IllegalStateException e) {
            LogC.errorWithFlagRaw(TAG, "initWidget IllegalStateException", false);
        }
        // Example: measured width 1080 with padding 48 on each side gives 984; a negative result
        // is clamped to 0.
        cardWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        cardWidth = Math.max(0, cardWidth);
        LogC.infoWithFlag(TAG, "initWidget mWidth = " + cardWidth, false);
    }

    /**
     * 选中多账户对应bankId
     *
     * @param bankId 参数
     * @return 选中是否成功
     **/
    public boolean selectCardByBankId(String bankId) {
        // The page switch does not set currentIndex here; that happens in onPageSelected when the
        // pager reports the new page.
        if (TextUtils.isEmpty(bankId)) {
            LogC.errorWithFlag(TAG, "selectCardByBankId, bankId is empty", false);
            return false;
        }
        if (ListUtils.isEmpty(accountInfoList)) {
            LogC.errorWithFlag(TAG, "selectCardByBankId, mMainPageAccountInfoList is empty", false);
            return false;
        }
        // Index i in accountInfoList is also page i, because buildCardView adds one view per entry
        // in the same order; the first matching bank wins.
        for (int i = 0; i < accountInfoList.size(); i++) {
            if (TextUtils.equals(accountInfoList.get(i).getBankId(), bankId)) {
                viewPager.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * updateCardFace
     *
     * @param settings 参数
     **/
    public void updateCardFace(CardSettings settings) {
        // 只更新CGB卡面
        int cardViewIndex = accountInfoList.stream()
                .filter(multiBankAccountInfo -> isCgbBank(multiBankAccountInfo))
                .map(multiBankAccountInfo -> accountInfoList.indexOf(multiBankAccountInfo))
                .findFirst()
                .orElse(-1);
        // cardViewIndex is -1 when no account is "CGB"; the size check also rejects an index that
        // has no view in cardViews.
        if (cardViewIndex < 0 || cardViewIndex >= cardViews.size()) {
            LogC.errorWithFlag(TAG + "|updateCardFaceOfCardView", "can't find cardView...", false);
            return;
        }

        View cardView = cardViews.get(cardViewIndex);
        CardGlView cardGlView = cardView.findViewById(R.id.paychange_convergence_card_gl);
        if (cardGlView == null) {
            LogC.errorWithFlag(TAG + "|updateCardFaceOfCardView", "can't find cardGlView in cardView...", false);
            return;
        }

        CardSettings cardSetting = cardGlView.getCardSettings();
        if (cardSetting == null) {
            LogC.errorWithFlag(TAG + "|updateCardFaceOfCardView", "can't find cardSettings of cardGlView...", false);
            return;
        }

        // The existing settings object is changed in place, then refreshCardSettings redraws the
        // view and notifyDataSetChanged refreshes the pager.
        cardSetting.setCardImageUrl(settings.getCardImageUrl());
        cardSetting.setCardUrl(settings.getCardUrl());
        cardGlView.refreshCardSettings();
        adapter.notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive match; a null bank id gives false.
     */
    public static boolean isCgbBank(MultiBankAccountInfo multiBankAccountInfo) {
        return "CGB".equals(multiBankAccountInfo.getBankId());
    }

    /**
     * 银行卡切换监听处理
     *
     **/
    public class OnPageChangeListener implements HwViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int newIndex) {
            // Re-selecting the page already shown posts nothing, which avoids a duplicate value
            // for observers.
            if (currentIndex == newIndex) {
                LogC.debugWithFlag(TAG, "onPageSelected, old index = " + currentIndex
                    + " is same with new index = " + newIndex, false);
                return;
            }
            LogC.debugWithFlag(TAG, "onPageSelected, old index = " + currentIndex
                + ", new index = " + newIndex, false);
            currentIndex = newIndex;
            selectedIndexLiveData.postValue(currentIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
