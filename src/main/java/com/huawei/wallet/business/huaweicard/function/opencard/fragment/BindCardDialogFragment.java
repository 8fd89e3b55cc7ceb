/*
 * Non-cancelable dialog that shows the cards passed in its arguments as swipeable pages and
 * reports the chosen page index to a BindCardDialogClick when the positive button is pressed.
 * onCreate reads the parcelable list, and onCreateDialog inflates the layout and calls bindViews,
 * which fills the pages through populateCards and then wires page changes in initPageListener.
 * Each page loads its card art asynchronously and applies the card settings on the view's UI
 * thread. currentPosition, the field shared by these steps, follows the selected page and is what
 * gets reported.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.BindCardPagerAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.BindCardTransformer;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.ArrayList;
import java.util.List;

public class BindCardDialogFragment extends BaseLifeCycleReportDialogFragment
        implements DialogInterface.OnClickListener {
    public static final String TAG = "BindCardDialogFragment";

    public static final String KEY_CARD_LIST = "key_list";

    public TextView tipsTextView;

    public TextView tips1TextView;

    public TextView bankNameTextView;

    public BindCardViewPager cardViewPager;

    public HwDotsPageIndicator pageIndicator;

    public ImageView closeImageView;

    public RelativeLayout pointLayout;

    /**
     * Index of the selected page; starts at 0, changes in onPageSelected and is passed to the
     * listener on confirm.
     */
    public int currentPosition;

    public BindCardDialogClick clickListener;

    public List<HCardBasicInfo> cardInfoList;

    /**
     * One inflated page per card, in list order; handed to the pager adapter.
     */
    public final List<View> cardViews = new ArrayList<>();

    /**
     * Static accessors for the fragment's fields; storeCurrentPosition returns the position it
     * stored.
     */
    public static int storeCurrentPosition(BindCardDialogFragment fragment, int position) {
        fragment.currentPosition = position;
        return position;
    }

    public static List getCardInfoList(BindCardDialogFragment fragment) {
        return fragment.cardInfoList;
    }

    public static TextView getBankNameTextView(BindCardDialogFragment fragment) {
        return fragment.bankNameTextView;
    }

    @Override
    public void onCreate(@Nullable Bundle args) {
        super.onCreate(args);

        Bundle bundle = getArguments();
        if (null != bundle) {
            LogHuaweiCard.info(TAG, "get bundle info", false);
            cardInfoList = bundle.getParcelableArrayList(KEY_CARD_LIST);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        HwDialogInterface hdi = WidgetBuilder.createDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bindcards, null);
        bindViews(dialogView);
        hdi.setCustomContentView(dialogView);
        hdi.setCancelable(false);
        hdi.setCanceledOnTouchOutside(false);
        hdi.setPositiveButton(getString(R.string.huaweicard_olduser_card_apply), this);
        return (Dialog) hdi;
    }

    public final void bindViews(View view) {
        tipsTextView = (TextView) view.findViewById(R.id.dialog_tv_tips);
        bankNameTextView = (TextView) view.findViewById(R.id.dialog_tv_bankname);
        cardViewPager = (BindCardViewPager) view.findViewById(R.id.dialog_vp_pager);
        pageIndicator = (HwDotsPageIndicator) view.findViewById(R.id.bindcard_pager_dots);
        tips1TextView = (TextView) view.findViewById(R.id.dialog_tv_tips1);
        closeImageView = (ImageView) view.findViewById(R.id.dialog_iv_close);
        pointLayout = (RelativeLayout) view.findViewById(R.id.dialog_rl_pointlayout);

        populateCards();
    }

    /**
     * Needs an activity and a non-empty list. The tip uses the card count both to pick the plural
     * form and as its format argument, and the bank name comes from the first card.
     */
    public final void populateCards() {
        if (getActivity() == null) {
            return;
        }
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            return;
        }
        tipsTextView.setText(getActivity()
                .getResources()
                .getQuantityString(R.plurals.huaweicard_bindcard_dialog_tips,
                        cardInfoList.size(), cardInfoList.size()));
        bankNameTextView.setText(
                HuaweiCardUiUtil.getBankName(getActivity(), cardInfoList.get(0).getBankId()));

        GlideUtils.tintImageDrawable(closeImageView, Color.GRAY);

        // One card hides the dots and the swipe tip; two or more show them.
        if (cardInfoList.size() == 1) {
            pointLayout.setVisibility(View.GONE);
            tips1TextView.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            tips1TextView.setVisibility(View.VISIBLE);
        }

        // A null entry still gets a page with a content description but no card settings.
        for (int i = 0; i < cardInfoList.size(); ++i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bindcard_cardview, null);
            final CardGlView cardGlView = (CardGlView) view.findViewById(R.id.layout_bindcard_card);
            HCardBasicInfo cardInfo = cardInfoList.get(i);
            if (cardInfo != null) {
                final String cardType = cardInfo.getCardType();
                final String bankId = cardInfo.getBankId();
                final String productId = HuaweiCardUiUtil.getProductId(cardType, bankId);
                final String cardName = cardInfo.getSpellName();
                // The card art path arrives through the callback, and bindCardView then fills this
                // page's CardGlView.
                CardGlManger.getCardArtPath2(getActivity(), url -> bindCardView(bankId, cardName, productId, cardGlView, url), bankId,
                        false);
            }
            cardGlView.setContentDescription(getActivity().getString(R.string.huaweicard_title)
                    + getActivity().getString(R.string.huaweicard_card_other_image_read));
            cardViews.add(view);
        }
        BindCardPagerAdapter adapter = new BindCardPagerAdapter(cardViews);
        cardViewPager.setAdapter(adapter);
        cardViewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive, with a 30-pixel gap between
        // pages.
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setPageTransformer(false, new BindCardTransformer());
        cardViewPager.setPageMargin(30);

        // Runs after the adapter is set because the dot indicator binds to the populated pager.
        initPageListener();
    }

    private void initPageListener() {
        pageIndicator.setViewPager(cardViewPager);

        cardViewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selection and shows the selected card's bank name, or an empty name
                // for a null entry.
                currentPosition = position;
                HCardBasicInfo cardInfo = cardInfoList.get(position);
                bankNameTextView
                        .setText(cardInfo == null ? "" : HuaweiCardUiUtil.getBankName(getActivity(), cardInfo.getBankId()));
            }
        });

        closeImageView.setOnClickListener(s -> {
            onCloseClick(s);
        });
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        LogHuaweiCard.info(TAG, "close this dialog", false);

        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty name becomes "", and an empty product id falls back to getCard02ProductId for the
     * bank. post queues the apply on the view's UI thread.
     */
    public static void bindCardView(String bankId, String name, String productId, CardGlView cardGlView,
                                     String cardArtPath) {
        final CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(bankId);
        cardSettings.setName(TextUtils.isEmpty(name) ? "" : name);
        cardSettings.setBankLogoRes(HuaweiCardUiUtil.getBankLogoRes(bankId));
        cardSettings.setProductId(TextUtils.isEmpty(productId) ? HuaweiCardUiUtil.getCard02ProductId(bankId) : productId);
        cardSettings.setCardImageUrl(cardArtPath);

        cardGlView.post(() -> applyCardSettings(cardGlView, cardSettings));
    }

    public static void applyCardSettings(CardGlView cardGlView, CardSettings cardSettings) {
        cardGlView.setCardSettings(cardSettings);
    }

    public void setClickListener(BindCardDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    @HAInstrumented
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.onBindCardSelected(currentPosition);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Callback that receives the selected page index.
     */
    public interface BindCardDialogClick {
        void onBindCardSelected(int option);
    }
}
