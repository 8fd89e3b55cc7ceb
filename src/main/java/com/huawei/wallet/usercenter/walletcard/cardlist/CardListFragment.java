/*
 * Fragment that shows the user's bank cards when entranceType is 17; other entrance types load
 * nothing here. onCreateView inflates the holder layout and keeps the empty-state and loading
 * views, then onActivityCreated runs initView, which adds a hidden list layout under the root, and
 * initCardData, which starts a BankCardDataManager wired to cardHolderCallBack. The callback
 * converts returned cards into CardBean items, copies them into bankCardInfoList and goes through
 * onCardLoaded to the success, fail or no-network view, or shows the empty view for an empty list.
 * Clicks drive retry, network settings and adding a card, and onDestroy unregisters the listener
 * and releases cached bitmaps.
 */
package com.huawei.wallet.usercenter.walletcard.cardlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardlistview.CardListView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.bank.data.BankCardDataAdapter;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardDataManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片列表界面
 *
 */
public class CardListFragment extends BaseLifeCycleReportAppFragment implements View.OnClickListener, ICardListLayout
{
    /**
     * Set by initView from cardListLayout when rootView exists; initCardListLayout gives it
     * bankCardInfoList as its data and its item click handler.
     */
    protected CardListView cardListView;

    /**
     * Message line above the list: shown by the success view, hidden by the fail and no-network
     * views, and its text is set for entrance type 17.
     */
    protected TextView mCardListMessage;

    /**
     * Card count from the last non-empty refresh; an empty refresh leaves the old count in place.
     */
    protected int cardAccount = 0;

    /**
     * The same list instance is handed to cardListView, so updateCardList clears and refills it
     * instead of replacing it, and item clicks index into it.
     */
    public List<CardBean> bankCardInfoList = new ArrayList<CardBean>();

    private ViewGroup rootView;

    private View loadingView;

    private View cardListLayout;

    private View cardHolderError;

    private TextView errorAlert;

    private TextView settingNet;

    private View dangerousLayout;

    /**
     * Chooses the view in onCardLoaded; onClickErrorRetry resets it to 0 before reloading.
     */
    private int errorCode;

    /**
     * Loaded on the first no-network view and reused afterwards.
     */
    private Drawable errorDrawable;

    private View emptyCardView;

    private ImageView emptyCardIcon;

    private TextView emptyCardName;

    private TextView emptyCardContent;

    private TextView addCardContent;

    /**
     * Created on the first retry and reused; onCardLoaded dismisses it when results arrive.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * Only value 17 makes loading, listing, item clicks and adding cards do anything.
     */
    public int entranceType;

    private View fragmentView;

    private BankCardDataManager bankCardDataManager;

    /**
     * Receives card lists from bankCardDataManager and ignores null lists and entrance types other
     * than 17.
     */
    private CardHolderViewCallBack cardHolderCallBack = new CardHolderViewCallBack()
    {
        @Override
        public void onCardListRefreshed(List<IWalletCardBaseInfo> iWalletCardBaseInfos)
        {
            if ((iWalletCardBaseInfos == null) || (entranceType != 17))
            {
                return;
            }
            // This local list shadows the field; updateCardList copies its items into the field.
            List<CardBean> bankCardInfoList =
                BankCardDataAdapter.changeBeanToBankCardBean(iWalletCardBaseInfos, getActivity());
            // With 3 cards, cardAccount becomes 3 and the three beans replace the field's
            // contents; with 0 cards the empty view is shown instead.
            if (iWalletCardBaseInfos.size() > 0)
            {
                cardAccount = iWalletCardBaseInfos.size();
                updateCardList(bankCardInfoList);
            }
            else
            {
                showEmptyView();
            }
        }

        @Override
        public void onCardRefreshed(IWalletCardBaseInfo iWalletCardBaseInfo)
        {

        }
    };

    /**
     * Must be called before onActivityCreated, because initCardData reads entranceType only at
     * that point.
     */
    public void setEntranceType(int entranceType)
    {
        this.entranceType = entranceType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化卡片数据显示
     */
    protected void initCardData()
    {
        if (entranceType == 17)
        {
            // Non-owners get the empty view and no manager, so later loadData calls do nothing for
            // them.
            if (!ProductConfigUtil.isOwner())
            {
                LogC.i("CardListFragment", "!ProductConfigUtil.isOwner()", false);
                showEmptyView();
                return;
            }
            // The manager reports back through cardHolderCallBack; onDestroy unregisters its
            // listener.
            bankCardDataManager = new BankCardDataManager(cardHolderCallBack, getActivity());
            bankCardDataManager.loadCardInfo();
        }
    }

    /**
     * Hides loading and list and shows the empty-card panel. Its icon and texts are set only when
     * all four empty-state views were found, and for entrance type 17 the add-card text is hidden.
     */
    private void showEmptyView()
    {
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
        if (cardListLayout != null)
        {
            cardListLayout.setVisibility(View.GONE);
        }
        if (emptyCardView != null)
        {
            emptyCardView.setVisibility(View.VISIBLE);
        }
        if (emptyCardIcon != null && emptyCardName != null && emptyCardContent != null && addCardContent != null)
        {
            if (entranceType == 17)
            {
                emptyCardIcon.setImageResource(R.drawable.ic_nobankcard);
                emptyCardName.setText(getActivity().getResources().getString(R.string.no_bank_card));
                emptyCardContent.setText(getActivity().getResources().getString(
                    R.string.bankcard_list_message));
                addCardContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; initView later adds the list layout under
        // rootView.
        fragmentView = inflater.inflate(R.layout.frag_card_holder, container, false);
        rootView = (ViewGroup)fragmentView.findViewById(R.id.root);
        emptyCardView = fragmentView.findViewById(R.id.empty_card);
        emptyCardIcon = (ImageView)fragmentView.findViewById(R.id.iv_empty_card);
        emptyCardName = (TextView)fragmentView.findViewById(R.id.tv_empty_card_name);
        emptyCardContent = (TextView)fragmentView.findViewById(R.id.tv_empty_card_content);
        addCardContent = (TextView)fragmentView.findViewById(R.id.tv_accesscard_add_content);
        loadingView = fragmentView.findViewById(R.id.loading);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        LogC.i("CardListFragment", "onActivityCreated executed begin", false);
        // initView runs before initCardData so cardListLayout and the error views exist before any
        // load result is shown.
        super.onActivityCreated(savedInstanceState);
        initView();
        initCardData();
        LogC.i("CardListFragment", "onActivityCreated executed end", false);
    }

    /**
     * 进行卡片列表UI显示
     */
    protected void initView()
    {
        Activity activity = getActivity();
        LogC.i("CardListFragment", "showSucessView start, Activity is " + activity, false);
        if (activity != null)
        {
            // The list layout is inflated and attached once per fragment instance; later calls
            // only hide it again.
            if (cardListLayout == null)
            {
                LayoutInflater cardListInflater = LayoutInflater.from(activity);
                cardListLayout = cardListInflater.inflate(R.layout.wallet_card_list_fragment, null);
                View headerView =
                    cardListInflater.inflate(R.layout.wallet_accesscard_list_foot, null);
                headerView.setBackground(null);

                if (rootView != null)
                {
                    rootView.addView(cardListLayout);
                    initErrorViews(cardListLayout);
                    cardListView = (CardListView)cardListLayout.findViewById(R.id.card_listview);
                }
            }
            // Stays hidden until onCardLoaded or showEmptyView decides what to show.
            cardListLayout.setVisibility(View.GONE);
        }
        else
        {
            LogC.i("CardListFragment", "showSucessView end, Activity is null", false);
        }
    }

    /**
     * Also registers this fragment as the click listener for the retry and settings texts, handled
     * in onClick.
     */
    private void initErrorViews(View parentView)
    {
        cardHolderError = parentView.findViewById(R.id.card_holder_error);
        errorAlert = (TextView)parentView.findViewById(R.id.error_alert);
        settingNet = (TextView)parentView.findViewById(R.id.setting_net);
        settingNet.setOnClickListener(this);
        errorAlert.setOnClickListener(this);
        dangerousLayout = parentView.findViewById(R.id.root_dangerous_layout);
        mCardListMessage = (TextView)parentView.findViewById(R.id.card_list_message);
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * Reloads through the existing manager with results arriving in cardHolderCallBack; before
     * initCardData created it, or for non-owners, nothing happens.
     */
    public void loadData()
    {
        if (17 == entranceType)
        {
            if (bankCardDataManager != null)
            {
                bankCardDataManager.loadCardInfo();
            }
        }
    }

    /**
     * Clears and refills rather than reassigning so the reference held by cardListView stays
     * valid.
     */
    private void updateCardList(List<CardBean> cardList)
    {
        if (17 == entranceType)
        {
            if ((bankCardInfoList != null) && (bankCardInfoList.size() > 0))
            {
                bankCardInfoList.clear();
            }
            if (bankCardInfoList != null)
            {
                bankCardInfoList.addAll(cardList);
            }

            onCardLoaded();
        }
    }

    private void onCardLoaded()
    {
        LogC.i("CardListFragment", "onCardLoaded begin, errorCode = " + errorCode, false);
        // -4: no network, -3: server request failed
        if (errorCode == -4)
        {
            LogC.i("CardListFragment", "onCardLoaded showNetErrorView", false);
            showNetErrorView();
        }
        else if (errorCode == -3)
        {
            LogC.i("CardListFragment", "onCardLoaded showFailView", false);
            showFailView();
        }
        else
        {
            LogC.i("CardListFragment", "onCardLoaded showSuccessView", false);
            showSuccessView();
        }
        // The retry progress dialog is dismissed whichever view was chosen.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        LogC.i("CardListFragment", "onCardLoaded end", false);
    }

    /**
     * Shows the list and message, hides loading, error and empty panels, and shows the warning
     * layout on rooted devices. Then sets up the layout by device type: initCardListLayout on
     * pay-capable phones, noPayInitCardListLayout otherwise.
     */
    private void showSuccessView()
    {
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
        if (cardHolderError != null)
        {
            cardHolderError.setVisibility(View.GONE);
        }
        if (cardListLayout != null)
        {
            cardListLayout.setVisibility(View.VISIBLE);
        }
        if (emptyCardView != null)
        {
            emptyCardView.setVisibility(View.GONE);
        }
        // The warning layout is only made visible here and is hidden only by the fail and
        // no-network views.
        if (ProductConfigUtil.isRooted())
        {
            dangerousLayout.setVisibility(View.VISIBLE);
        }
        if (mCardListMessage != null)
        {
            mCardListMessage.setVisibility(View.VISIBLE);
        }
        if (!CommonUtil.isHuaweiPayPhone())
        {
            noPayInitCardListLayout();
        }
        else
        {
            initCardListLayout();
        }
    }

    /**
     * 显示获取服务器卡数据失败时的UI
     */
    private void showFailView()
    {
        // Skipped when detached. Clears any icon left by the no-network view and hides the
        // settings link and warning layout.
        Activity mActivity = this.getActivity();
        if (mActivity != null)
        {
            cardHolderError.setVisibility(View.VISIBLE);
            errorAlert.setText(mActivity.getResources().getString(R.string.unconnect_server));
            errorAlert.setCompoundDrawables(null, null, null, null);
            settingNet.setVisibility(View.GONE);
            dangerousLayout.setVisibility(View.GONE);
            mCardListMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络情况下的UI
     */
    private void showNetErrorView()
    {
        Activity mActivity = this.getActivity();
        if (mActivity != null)
        {
            if (errorDrawable == null)
            {
                errorDrawable = mActivity.getResources().getDrawable(R.drawable.ic_hint_red);
            }
            // setCompoundDrawables draws only within the bounds set on the drawable, so they are
            // set to its minimum size each time.
            errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());

            errorAlert.setCompoundDrawables(errorDrawable, null, null, null);
            cardHolderError.setVisibility(View.VISIBLE);
            errorAlert.setText(mActivity.getResources().getString(R.string.huaweipay_net_error_click_refresh));
            mCardListMessage.setVisibility(View.GONE);
            dangerousLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化卡片布局
     */
    @Override
    public void initCardListLayout()
    {
        // Binds bankCardInfoList and installs a click listener that opens bank card details for
        // the tapped position, which must match the data given to the view.
        if (entranceType == 17)
        {
            mCardListMessage.setText(getActivity().getResources().getString(R.string.bankcard_list_message));
            cardListView.setCardData(bankCardInfoList);

        }
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (entranceType == 17)
                {
                    // Assumes each bean's original data is a UniCardInfo; any other type makes
                    // this cast throw.
                    UniCardInfo unicardInfo =
                        (UniCardInfo)(bankCardInfoList.get(position).getOrgData());
                    new BankCardDetailClickListener(getActivity()).startCardDetail(unicardInfo);
                }
            }
        });
    }

    /**
     * Empty here; a subclass can override it for devices without pay support.
     */
    @Override
    public void noPayInitCardListLayout()
    {
    }

    @Override
    public void onClick(View arg0)
    {
        // setting_net opens system settings and error_alert retries; other views are ignored.
        int id = arg0.getId();
        if (id == R.id.setting_net)
        {
            BaseLibUtil.jumpToSettings(getActivity());
        }
        else if (id == R.id.error_alert)
        {
            onClickErrorRetry();

        }
    }

    /**
     * 用户点击"轻触重试"
     */
    protected void onClickErrorRetry()
    {
        // Without network nothing happens. Otherwise errorCode is reset so the next onCardLoaded
        // shows the success view, data reloads, and a non-cancelable progress dialog stays up
        // until onCardLoaded dismisses it.
        if (Util.isNetworkAvailable(getActivity()))
        {
            Activity mActivity = getActivity();
            if (mActivity != null)
            {
                errorCode = 0;
                loadData();

                if (progressDialog == null)
                {
                    progressDialog = WidgetBuilder.createProgressDialog(getActivity());
                }
                progressDialog.setMessage(mActivity.getString(R.string.wallet_main_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * 用户点击空卡片
     */
    public void onClickAdd()
    {
        // Pay-capable phones check the bank card limit before adding; other devices open the
        // non-pay add-card screen by its intent action.
        if (entranceType == 17)
        {
            if (CommonUtil.isHuaweiPayPhone())
            {
                checkCardLimitThenAdd();
            }
            else
            {
                SafeIntent intent = new SafeIntent(new Intent("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD"));

                SafeStartActivityUtil.startActivity(getActivity(), intent);
            }

        }
    }

    private void addNfcCard(int cardType)
    {
        LogC.i("CardListFragment", "addNfcCard ,type = " + cardType, false);

        // Without network a long toast is shown and no screen opens.
        if (!Util.isNetworkAvailable(getActivity()))
        {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent;
        // The intent action depends on the device type, and the card type goes in the
        // key_nfc_add_card_type extra.
        if (CommonUtil.isHuaweiPayPhone())
        {
            intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        }
        else
        {
            intent = new Intent("com.huawei.nfc.intent.action.NON_PAY_ADD_CARD");
        }
        intent.putExtra("key_nfc_add_card_type", cardType);
        SafeStartActivityUtil.startActivity(getActivity(), intent);
    }

    /**
     * Asks the card manager to check the limit for type 2 before adding a type 1 card; without a
     * manager the card is added directly.
     */
    private void checkCardLimitThenAdd()
    {
        CardInfoManagerApi cardInfoManager = LogicApiFactory.createCardManager(getActivity());
        if (cardInfoManager == null)
        {
            // can't get cardManagerApi
            addNfcCard(1);
            return;
        }
        cardInfoManager.checkCardLimitInfo(2,
            new CheckCardLimitInfoCallback()
            {
                @Override
                public void onCardLimitInfo(int resultCode, CardLimitInfo cardLimitInfo)
                {
                    // Result 0 adds the card, -90 and -91 both show the reach-limit dialog, and
                    // any other code shows the server-unreachable toast.
                    if (resultCode == 0)
                    {
                        addNfcCard(1);
                    }
                    else if (-90 == resultCode)
                    {
                        showErrorDialog(R.string.nfc_add_bank_card_reach_limit);
                    }
                    else if (-91 == resultCode)
                    {
                        showErrorDialog(R.string.nfc_add_bank_card_reach_limit);
                    }
                    else
                    {
                        ToastManager.show(getActivity(), R.string.unconnect_server);
                    }
                }
            });
    }

    /**
     * Skipped when detached; the non-cancelable dialog has one positive button with no listener
     * attached.
     */
    private void showErrorDialog(int msgId)
    {
        Activity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        dialog.setMessage(activity.getResources().getString(msgId));
        dialog.show();
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the manager's card listener, then releases the bitmaps the list adapter
        // holds in the local LRU cache by their paths and size type.
        if (bankCardDataManager != null)
        {
            bankCardDataManager.unregisterCardListener();
        }

        BitmapLruCacheForLocal.getInstance().releaseBitmapList(cardListView.getAdapter().getImagePaths(),
                cardListView.getAdapter().getImageSizeType());
        super.onDestroy();
    }

}
