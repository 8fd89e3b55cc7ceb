/*
 * Builds a compound card holder: a header with an icon, type text, count text, add, list and shop
 * buttons and a red dot, above a ViewPager of cards. On construction, style attributes fill a
 * CardHolderBean and a placeholder default card. The layout is then inflated and bound, the pager
 * adapter is created, and setCardData(null) shows the placeholder list. Selecting a page records
 * the position and refreshes the header count. setConfig swaps in a new bean and default card and
 * reapplies the header. The header buttons and cards pass their clicks to listeners that callers
 * set through the setters.
 */
package com.huawei.wallet.customview.cardholdmultipager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardViewPager;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardHolderBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;

import java.util.ArrayList;
import java.util.List;

public class CardHolderView extends CardViewBase {
    public static final String TAG = "CardHolderView";

    public TextView cardTypeText;

    public ImageView cardIconView;

    public ImageView addButton;

    public ImageView listButton;

    public ImageView shopButton;

    public ImageView reddotView;

    public TextView cardCountText;

    public CardViewPager viewPager;

    public LinearLayout cardMoreLayout;
    public LinearLayout bankCardMoreLayout;
    public TextView cardMoreText;

    public CardHolderPagerAdapter pagerAdapter;

    public View.OnClickListener listListener;

    public View.OnClickListener addListener;

    public View.OnClickListener shopListener;

    public CardHolderBean holderBean;

    public View.OnClickListener moreListener;

    /**
     * Index of the last selected page; setCardData selects it again after new data is loaded.
     */
    public int currentPosition = 0;

    /**
     * Placeholder card shown when no card data is given; it is built from style attributes, or
     * replaced through setConfig.
     */
    public CardBean defaultCard;

    /**
     * -1 means the header shows the adapter's page count instead of a custom number.
     */
    public int customCardCount = -1;

    public static final String COUNTRY_CODE_CN = "CN";

    public CardHolderView(Context context) {
        this(context, null);
    }

    public CardHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * Order matters: holderBean must exist before the attributes fill it, bindViews creates the
     * adapter, and setCardData needs that adapter.
     */
    public final void initView(AttributeSet attrs, int defStyleAttr) {
        holderBean = new CardHolderBean();
        this.readStyleAttributes(attrs, defStyleAttr);
        View view = View.inflate(getContext(), R.layout.cardholdmultipager_main_layout, null);
        bindViews(view);
        addView(view);
        // A null list falls back to the default placeholder list.
        setCardData(null);
    }

    /**
     * The same dimension serves as the gap between pages and as the span term in
     * getViewPagerOffsetPX.
     */
    private int getViewPagerCardSpan() {
        return this.getContext().getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
    }

    public final void bindViews(View view) {
        cardIconView = view.findViewById(R.id.chmp_card_icon);
        cardTypeText = view.findViewById(R.id.chmp_card_type);
        cardCountText = view.findViewById(R.id.chmp_card_counts);
        addButton = view.findViewById(R.id.chmp_add_card);
        listButton = view.findViewById(R.id.chmp_card_list);
        reddotView = view.findViewById(R.id.chmp_card_list_reddot);
        viewPager = view.findViewById(R.id.chmp_card_view_pager);

        cardMoreText = view.findViewById(R.id.chmp_card_more);
        cardMoreLayout = view.findViewById(R.id.card_more_layout);
        bankCardMoreLayout = view.findViewById(R.id.bank_card_more_layout);
        shopButton = view.findViewById(R.id.chmp_card_shop);

        // The adapter is created only after setupViews runs, and updateHeaderText comes last
        // because it reads the adapter's count.
        setupViews();
        setupViewPager();
        updateHeaderText();
    }

    public final void setupViews() {

        // On the first call, from bindViews, the adapter does not exist yet, so this only takes
        // effect when called again via setConfig. The current view type is pushed to the adapter.
        if(pagerAdapter != null){
            pagerAdapter.setCardViewType(holderBean.getShowCardViewType());
        }

        // View type 0 shows the bank-card "more" layout; any other type shows the generic one.
        if(holderBean.getShowCardViewType() == 0){
            bankCardMoreLayout.setVisibility(VISIBLE);
            cardMoreLayout.setVisibility(GONE);
        }else{
            cardMoreLayout.setVisibility(VISIBLE);
            bankCardMoreLayout.setVisibility(GONE);
        }

        cardIconView.setImageResource(holderBean.getCardIcon());
        updateCardTypeText();
        updateCardMoreText();

        addButton.setImageResource(holderBean.getCardAddIcon());
        listButton.setImageResource(holderBean.getCardListIcon());
        shopButton.setImageResource(holderBean.getCardShopIcon());

        // Each click runs performAction with the listener field as it is at click time, so a
        // listener set later still takes effect.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                performAction(view, holderBean.getAddAction(), addListener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        listButton.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                performAction(view, holderBean.getListAction(), listListener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        shopButton.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                performAction(view, holderBean.getShopAction(), shopListener);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        LogC.d("CardHolderView", "widthSize = " + widthSize + ", heightSize= " + heightSize, false);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds a new adapter using the view type held in holderBean at this moment.
     */
    public final void setupViewPager() {
        pagerAdapter = new CardHolderPagerAdapter(getContext(), holderBean.getShowCardViewType());
        viewPager.setPageMargin(getViewPagerCardSpan());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Stored so that a later setCardData can restore the selection.
                currentPosition = position;
                updateHeaderText();
            }
        });
    }

    public final void readStyleAttributes(AttributeSet attrs, int defStyleAttr) {
        // The TypedArray is recycled in the finally block even if reading an attribute throws.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CardHolderView, defStyleAttr, 0);
        try {
            // Each getResourceId falls back to a bundled default when the attribute is not set.
            holderBean.setCardType(array.getResourceId(R.styleable.CardHolderView_cardHolderCardType, R.string.card_type));
            holderBean.setCardIcon(array.getResourceId(R.styleable.CardHolderView_cardHolderCardIcon, R.drawable.ic_homepage_card));
            holderBean.setCardAddIcon(array.getResourceId(R.styleable.CardHolderView_cardHolderAddIcon, R.drawable.ic_homepage_add));
            holderBean.setCardListIcon(array.getResourceId(R.styleable.CardHolderView_cardHolderListIcon, R.drawable.ic_homepage_list));
            holderBean.setCardShopIcon(array.getResourceId(R.styleable.CardHolderView_cardHolderShopIcon, R.drawable.ic_homepage_shop));

            // getString yields null for an action attribute that is not set.
            holderBean.setAddAction(array.getString(R.styleable.CardHolderView_cardHolderAddAction));
            holderBean.setListAction(array.getString(R.styleable.CardHolderView_cardHolderListAction));
            holderBean.setShopAction(array.getString(R.styleable.CardHolderView_cardHolderShopAction));

            holderBean.setCardUnit(array.getResourceId(R.styleable.CardHolderView_cardHolderCardUnit, R.string.card_unit));

            // An empty or CN service country code gives the domestic default image; any other
            // country gives the overseas image. Either one is replaced when the default-image
            // attribute is set.
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            if(TextUtils.isEmpty(serviceCountryCode)) {
                defaultCard = new CardBean(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultCardImagePath, R.drawable.img_nocank_bank_nfc));
            } else {
                if(COUNTRY_CODE_CN.equals(serviceCountryCode)) {
                    defaultCard = new CardBean(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultCardImagePath, R.drawable.img_nocank_bank_nfc));
                } else{
                    defaultCard = new CardBean(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultCardImagePath, R.drawable.img_nocank_bank_oversea));
                }
            }

            // 0 when no logo attribute is given.
            defaultCard.setMainLogoId(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultMainInfoLogoId, 0));

            CardTextInfo mainInfo = new CardTextInfo(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultCardMainText, R.string.card_main_info));
            float mainSize = array.getDimension(R.styleable.CardHolderView_cardHolderDefaultCardMainTextSize, getResources().getDimension(R.dimen.titile));
            float density = getResources().getDisplayMetrics().density;

            // getDimension returns pixels, so dividing by density converts the size to
            // density-independent units. For example, 48 px at density 3.0 gives 16.
            mainInfo.setTextSize(mainSize / density);

            mainInfo.setTextColor(array.getColor(R.styleable.CardHolderView_cardHolderDefaultCardMainTextColor, Color.BLACK));
            defaultCard.setMainInfo(mainInfo);

            CardTextInfo minorInfo = new CardTextInfo(array.getResourceId(R.styleable.CardHolderView_cardHolderDefaultCardMinorText, R.string.card_minor_info));
            minorInfo.setTextSize(array.getDimension(R.styleable.CardHolderView_cardHolderDefaultCardMinorTextSize, getResources().getDimension(R.dimen.content)) / density);

            // Below the checked ROM level, the minor text is always blue; otherwise it uses the
            // attribute colour, defaulting to black.
            if (!RomVersionUtil.isRomAboveApi11()) {
                minorInfo.setTextColor(Color.BLUE);
            } else {
                minorInfo.setTextColor(array.getColor(R.styleable.CardHolderView_cardHolderDefaultCardMinorTextColor, Color.BLACK));
            }

            defaultCard.setMinorInfo(minorInfo);

            // The stored data list is null unless the view type is 0, as getDefaultBeans decides.
            holderBean.setDataList(getDefaultBeans());
        } finally {
            array.recycle();
        }
    }

    public final void updateHeaderText() {
        // A custom count replaces the page count. A value above 0 is shown with the unit (bare when
        // the unit is 0), and any other value except -1 clears the text. With noCountFlags set, the
        // text is left as it was.
        if (customCardCount != -1) {
            if(!holderBean.isNoCountFlags()) {
                // For example, a custom count of 5 with unit 0 shows "(5)"; with a unit string
                // resource, the count is formatted into that string.
                if (customCardCount > 0 && holderBean.getCardUnit() == 0) {
                    cardCountText.setText("("+customCardCount+")");
                } else if (customCardCount > 0) {
                    cardCountText.setText("("+getContext().getString(holderBean.getCardUnit(), customCardCount)+")");
                } else {
                    cardCountText.setText("");
                }
            }
        } else {
            // Without a custom count, a count appears only with two or more pages. For example, 3
            // pages with unit 0 show "(3)", and a single page shows nothing.
            if (pagerAdapter.getCount() > 1 && !holderBean.isNoCountFlags()) {
                if (holderBean.getCardUnit() == 0) {
                    cardCountText.setText("("+pagerAdapter.getCount()+")");
                }else {
                    cardCountText.setText("("+getContext().getString(holderBean.getCardUnit(), pagerAdapter.getCount())+")");
                }
            } else {
                cardCountText.setText("");
            }
        }

        // As in updateCardTypeText, type info with null content falls back to the card type.
        if(holderBean.getCardTypeInfo() != null && holderBean.getCardTypeInfo().getContent() != null){
            cardTypeText.setText(holderBean.getCardTypeInfo().getContent());
        }else{
            cardTypeText.setText(holderBean.getCardType());
        }
    }

    /**
     * Unlike updateHeaderText, this also applies the type info's colour and size. A null colour or
     * a size of 0 leaves the current value.
     */
    public final void updateCardTypeText() {
        if(holderBean.getCardTypeInfo() != null) {
            if(holderBean.getCardTypeInfo().getContent() != null) {
                cardTypeText.setText(holderBean.getCardTypeInfo().getContent());
            }else {
                cardTypeText.setText(holderBean.getCardType());
            }

            if(holderBean.getCardTypeInfo().getTextColor() != null) {
                cardTypeText.setTextColor(holderBean.getCardTypeInfo().getTextColor());
            }

            if(holderBean.getCardTypeInfo().getTextSize() != 0) {
                cardTypeText.setTextSize(holderBean.getCardTypeInfo().getTextSize());
            }
        }else {
            cardTypeText.setText(holderBean.getCardType());
        }

    }

    /**
     * Each property is applied only when set. Empty content, size 0 or colour 0 keep what the
     * layout already has, so a colour of 0 cannot be applied this way.
     */
    public final void updateCardMoreText() {
        if(holderBean.getCardMoreInfo() != null){
            if (!TextUtils.isEmpty(holderBean.getCardMoreInfo().getContent())) {
                cardMoreText.setText(holderBean.getCardMoreInfo().getContent());
            }

            if(holderBean.getCardMoreInfo().getTextSize() != 0){
                cardMoreText.setTextSize(holderBean.getCardMoreInfo().getTextSize());
            }

            if(holderBean.getCardMoreInfo().getTextColor() != 0){
                cardMoreText.setTextColor(holderBean.getCardMoreInfo().getTextColor());
            }
        }
    }

    /**
     * Calls the given listener with the clicked view, or only logs when no listener is set.
     */
    public final void performAction(View view, String action, View.OnClickListener clickListener) {
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            LogC.i("CardHolderView", "setOnClick onClickListener is null ", false);
        }
    }

    /**
     * View type 0 gets a one-element list holding defaultCard. Other types get null, which leaves
     * the pager empty.
     */
    private List<CardBean> getDefaultBeans() {
        if (holderBean.getShowCardViewType() == 0) {
            List<CardBean> cardBeans = new ArrayList<>(1);
            cardBeans.add(defaultCard);
            return cardBeans;
        }

        return null;
    }

    /**
     * Because the adapter reports every page as gone, this rebuilds all pages.
     */
    @Override
    public void refreshView() {
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Only refreshes the header text from the current count and type info.
        updateHeaderText();
    }

    @Override
    public void setCardAddListener(View.OnClickListener addListener) {
        LogC.i(TAG, "setCardAddListener", false);
        this.addListener = addListener;
    }

    @Override
    public void setCardData(List<CardBean> beans) {
        // An empty or null list falls back to the defaults, which may still be null for non-zero
        // view types.
        if (beans == null || beans.size() == 0) {
            beans = getDefaultBeans();
        }

        LogC.i(TAG, "setCardData beans size is " + (beans == null ? 0 : beans.size()), false);
        pagerAdapter.setCardBeans(beans);
        // One offscreen page per card, up to 4. For example, 2 cards give 2 and 10 cards give 4.
        viewPager.setOffscreenPageLimit(Math.min((beans == null ? 0 : beans.size()), 4));
        // Selects the previously selected page again after the data swap.
        viewPager.setCurrentItem(currentPosition);
        pagerAdapter.notifyDataSetChanged();
        updateHeaderText();
    }

    @Override
    public void setCardImageListener(View.OnClickListener listener) {
        LogC.i(TAG, "setCardImageListener", false);
        // The listener goes to the adapter and reaches only cards created after this call.
        pagerAdapter.setImageListener(listener);
    }

    @Override
    public void setCardListListener(View.OnClickListener listListener) {
        LogC.i(TAG, "setCardListListener", false);
        this.listListener = listListener;
    }

    @Override
    public void setMinorInfoListener(View.OnClickListener minorClickListener) {
        LogC.i(TAG, "setMinorInfoListener", false);
        // Attaches the listener to the placeholder card's minor text only, not to cards passed to
        // setCardData.
        defaultCard.getMinorInfo().setClickListener(minorClickListener);
    }

    @Override
    public void setCardMoreListener(View.OnClickListener carMoreListener){
        LogC.i(TAG, "setCardMoreListener", false);
        this.moreListener = carMoreListener;
        LogC.i(TAG, "cardMoreListener == null ? " + (moreListener == null), false);
    }

    @Override
    public void setViewDiscountListener(View.OnClickListener viewDiscountListener){
        LogC.i(TAG, "setViewDiscountListener", false);
        pagerAdapter.setViewDiscountListener(viewDiscountListener);
    }

    /**
     * Returns 0 without a context; otherwise the context must be an Activity because of the cast
     * below.
     */
    public int getViewPagerOffsetPX(){
        Context context = getContext();
        if(context == null){
            return 0;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int oversizePX = outMetrics.widthPixels;
        Resources res = getContext().getResources();
        int cardViewMargin = res.getDimensionPixelSize(R.dimen.dim_margin_16);
        int cardMargin = res.getDimensionPixelSize(R.dimen.dim_card_img_width);
        int cardViewPagerSpan = res.getDimensionPixelSize(R.dimen.dim_margin_8);
        int cardImgMargin = res.getDimensionPixelSize(R.dimen.dim_margin_12);

        // The negative of the screen width left over after the card image, page gap and two
        // margins. For example, 1080 - (300 + 24 + 48 + 36) gives -672.
        int apliedPX = cardMargin + cardViewPagerSpan + cardViewMargin + cardImgMargin;
        return -(oversizePX - apliedPX);
    }

    /**
     * Replaces the bean and default card and stores a fresh default list in the new bean. It then
     * reapplies the header views and pushes the view type to the adapter. The adapter's card list
     * is unchanged until setCardData is called.
     */
    public void setConfig(CardHolderBean cardHolderBean, CardBean cardBean){
        this.holderBean = cardHolderBean;
        this.defaultCard = cardBean;
        List<CardBean> cardBeans = getDefaultBeans();
        cardHolderBean.setDataList(cardBeans);

        setupViews();
    }

    public void setAddVisibility(int visibility){
        addButton.setVisibility(visibility);
    }
    public void setListVisibility(int visibility){
        listButton.setVisibility(visibility);
    }
    public void setReddotVisibility(int visibility){
        reddotView.setVisibility(visibility);
    }

    public void setShopVisibility(int visibility){
        shopButton.setVisibility(visibility);
    }

    /**
     * Passing -1 brings back the page-count display; 0 or a negative value other than -1 clears
     * the count text.
     */
    public void setCustomizationCardCount(int count){
        customCardCount = count;
        updateHeaderText();
    }

    public void setCardShopListener(View.OnClickListener shopClickListener){
        LogC.i(TAG, "setShopListListener", false);
        this.shopListener = shopClickListener;
    }

    public void setCardButtonListener(View.OnClickListener buttonClickListener){
        LogC.i(TAG, "setCardButtonListener", false);
        // Goes to the adapter, so only cards built afterwards receive it.
        pagerAdapter.setButtonListener(buttonClickListener);
    }

    public List<CardBean> getCardData(){
        // Returns the list stored in holderBean, which setCardData does not update.
        return holderBean.getDataList();
    }
}
