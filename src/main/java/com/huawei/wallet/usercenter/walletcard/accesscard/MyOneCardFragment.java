/*
 * Shows passes of one pass type as a tappable card list, or closes the host activity when there is
 * nothing to choose. Cards arrive in one of two ways: a serialized CardBean list in the fragment
 * arguments, handled once the activity is created, or the pass manager callback subscribed in
 * onResume on a pool thread. The callback stores its result in passDataList and posts message 1 to
 * a LocaHandler, which converts passes to CardBeans and feeds them to the same handleCardList
 * path. The subscription is removed in onDestroyView.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.ui.cardlist.BaseWhiteCardFragment;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.OneCardListAdapter;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyOneCardFragment extends BaseWhiteCardFragment implements View.OnClickListener {
    /**
     * Argument key under which a caller passes a serializable List of CardBean; it is read in
     * onCreateView.
     */
    public static final String ONE_CARD_LIST_BEAN = "list_bean";

    /**
     * Set in onAttach from the context, which must be an Activity or the cast throws; it is used
     * as the context for picture lookups.
     */
    private Activity mActivity;

    private List<CardBean> cardBeanList;

    private ListView listView;

    private View loadingView;

    private View rootView;

    private static final String TAG = "MyOneCardFragment";

    private IPassManager passManager;

    /**
     * Last result delivered by passDataCallback, never null once a callback has arrived; written
     * on the callback's thread and read when the handler processes message 1.
     */
    private List<IPassData> passDataList;

    // 通过handler更新UI
    private LocaHandler handler = new LocaHandler(this);

    // 注册接口监听结果，并将结果保存到列表中前台展示
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> iPassDataList) {
            // A null or empty result becomes a fresh empty list, so initListView never gets null,
            // and an empty result ends with showCardList finishing the activity.
            if(iPassDataList != null && iPassDataList.size() > 0) {
                passDataList = iPassDataList;
            }else {
                passDataList = new ArrayList<IPassData>();
            }
            // Message code 1 is the only code handleMessage2 acts on.
            handler.sendEmptyMessage(1);
        }
    };

    private OneCardListAdapter cardAdapter;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: 一卡通");
        // Built once per fragment instance; onResume, onDestroyView and the picture lookups all
        // use this same manager.
        passManager = new IPassManagerImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_my_onecard, container, false);
        initViews(rootView);

        // Arguments are optional; without them cardBeanList stays null until the callback fills
        // it, and onActivityCreated skips the early display.
        Bundle bundle = getArguments();
        if(bundle != null){
            cardBeanList = (List<CardBean>) bundle.getSerializable(ONE_CARD_LIST_BEAN);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only for a list taken from the arguments; handleCardList needs the views found in
        // onCreateView, which has already run by this point.
        if (cardBeanList != null) {
            handleCardList(cardBeanList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume: 一卡通");
        // Shows the spinner again on each resume, because every resume subscribes again and waits
        // for a fresh result.
        if(loadingView.getVisibility() == View.GONE){
            loadingView.setVisibility(View.VISIBLE);
        }
        // 注册监听
        registerPassListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: 一卡通");
        // 反注册监听
        if(passManager != null) {
            // Removes the callback subscribed in onResume so results no longer reach this fragment
            // after its views are gone.
            passManager.unsubscribePassData(passDataCallback);
        }
        if(loadingView != null && loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the one-entry filter of pass types that the subscription asks for.
     */
    private List<String> getPassTypeList() {
        List<String> passTypeList = new ArrayList<String>();
        passTypeList.add("card_allpowerful");
        return passTypeList;
    }

    /**
     * init the views
     * @param rootView the inflated fragment layout
     */
    private void initViews(View rootView) {
        listView = rootView.findViewById(R.id.card_listview);
        cardAdapter = new OneCardListAdapter(getContext());
        listView.setAdapter(cardAdapter);
        loadingView = rootView.findViewById(R.id.loading);
    }

    // 注册监听
    public void registerPassListener() {
        Log.i(TAG, "loadData: start");
        // Subscribes off the calling thread through the shared thread pool; results come back
        // through passDataCallback.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 注册监听接口
                passManager.subscribePassData(getPassTypeList(), passDataCallback);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    private void handleMessage2(Message msg) {
        // Only what == 1, sent by passDataCallback, is handled; any other code is ignored.
        switch (msg.what) {
            // 获取卡列表成功
            case 1:
                initListView(passDataList);
                break;
            default:
                break;
        }
    }

    /**
     * init the listView , use the pass data information for CardBean
     * @param list the pass data list
     */
    private void initListView(List<IPassData> list) {
        Log.i(TAG, "initListView: start");
        // Replaces any list taken from the arguments with the converted pass list.
        cardBeanList = changeBeanToCardBean(list);
        // list here is passDataList, which the callback never leaves null.
        LogC.i(TAG, "List<CardBean> begin, list = " + list.size());
        handleCardList(cardBeanList);
    }

    /**
     * change the pass data to CardBean
     * @param list the pass data list
     * @return the card beans
     */
    public List<CardBean> changeBeanToCardBean(List<IPassData> list) {
        List<CardBean> cardBeanList = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if(list != null && list.size() > 0) {
            for (IPassData data : list) {
                // Each card image is the local path of the pass's "detail.png", or null when the
                // manager has none; the pass itself is kept as orgData for the click handler.
                String picFileName = loadOnePassPicture(passManager, data.getPassType(), data.getPassId(), "detail.png");
                CardBean cardBean = new CardBean(picFileName);
                cardBean.setCardType(14);
                cardBean.setOrgData(data);
                cardBeanList.add(cardBean);
            }
        }
        return cardBeanList;
    }

    /**
     * Local file path of one picture of the pass, or null when the pass holds none.
     */
    private String loadOnePassPicture(IPassManager manager, String passType, String passId, String picName) {
        // Asks for exactly one picture name and picks it back out of the returned name-to-path
        // map; a null map gives null.
        Map<String, String> picPaths = manager.getPassPicList(mActivity, passType, passId,
                Collections.singletonList(picName));
        return picPaths == null ? null : picPaths.get(picName);
    }

    private void handleCardList(List<CardBean> list){
        // Exactly one card closes the activity without showing the list, and zero cards close it
        // in showCardList. Examples: 0 cards are finished there after the flag is cleared, 1 card
        // is finished here, and 3 cards are shown.
        if (list != null && list.size() == 1) {
            loadingView.setVisibility(View.GONE);
            getActivity().finish();
        } else {
            showCardList(list);
        }
    }

    /**
     * the number of card is 0 , should to finish the activity
     * @param cardInfoList the card list
     */
    private void showCardList(List<CardBean> cardInfoList) {
        if (cardInfoList != null) {
            if (cardInfoList.size() > 0) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                if (getActivity() != null) {
                    // On an empty list the "request_ykt_isShow" preference is set to false before
                    // the activity closes.
                    UserCenterPreferences.getInstance(getActivity()).setValue("request_ykt_isShow", false);
                    getActivity().finish();
                }
            }
        }
        // Binding happens for every list, including the empty one just before the activity closes.
        bindCardList(cardInfoList);
    }

    private void bindCardList(@NonNull final List<CardBean> cardInfoList) {
        // The adapter and the click listener get the same list, so item positions match; each bind
        // replaces both.
        this.cardAdapter.setDataList(cardInfoList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardBean cardBean = cardInfoList.get(position);
                // Cards built by changeBeanToCardBean hold an IPassData as orgData; lists passed
                // in the arguments must do the same, or this cast fails.
                IPassData cardInfo = (IPassData) cardBean.getOrgData();
                AccessCardClickManager clickManager = new AccessCardClickManager(getActivity());
                clickManager.toAccessCardDetail(
                        com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(cardInfo), 2);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both the add button and the add image open the same add-card page.
        if (viewId == R.id.accesscard_add_btn || viewId == R.id.add_access_img) {
            openAddCardTypePage();
        }
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment in
     * memory; if the fragment has been collected, the message is logged and dropped.
     */
    static class LocaHandler extends Handler {
        private final WeakReference<MyOneCardFragment> fragmentRef;

        public LocaHandler(MyOneCardFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyOneCardFragment oneCardFragment = this.fragmentRef.get();
            if (oneCardFragment == null) {
                LogC.e("MyOneCardFragment", "activity is null", false);
            } else {
                oneCardFragment.handleMessage2(msg);
            }
        }
    }
}
