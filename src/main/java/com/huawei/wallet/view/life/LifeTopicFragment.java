/*
 * Shows the life section's topic cards in a RecyclerView, using one column or two depending on
 * screen status. Topic JSON comes from the "topic_data" argument list when it is present and
 * non-empty; otherwise it is queried asynchronously from the ServiceCard component. Either way the
 * parsed list is reversed into topicList, and message 100 goes to the handler. Message 100 passes
 * topicList and the handler to TopicManager, and message 200 pushes topicList into the adapter.
 * Resuming after a pause sends 100 again. The root view is registered at position 1 of the shared
 * WrapViewPager.
 */
package com.huawei.wallet.view.life;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.topic.TopicCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.topic.TopicCardViewAdapter;
import com.huawei.wallet.customview.widget.WrapViewPager;
import com.huawei.wallet.usercenter.main.life.recommend.LifeRecommendManager;
import com.huawei.wallet.usercenter.main.life.recommend.TopicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LifeTopicFragment extends Fragment {
    private IServiceCard serviceCard;

    private TopicCardViewAdapter adapter;

    private Activity activity;

    private RecyclerView recyclerView;

    /**
     * Stays null until setRecyclerLayout is first given a configuration; onCreateView passes
     * whatever is stored here.
     */
    private Configuration configuration = null;

    /**
     * Replaced wholesale on each load, never appended to; the adapter starts empty until message
     * 200 supplies this list.
     */
    private List<BaseServiceCardBean> topicList = new ArrayList<>();

    /**
     * Set on pause so the next resume requests the statistics again; it is false for the first
     * resume after creation.
     */
    private boolean isRefreshData = false;

    /**
     * Card type key sent with the ServiceCard query.
     */
    private String serviceCardType = "card_life_topic";

    private WrapViewPager viewPager;

    public LifeTopicFragment() {
    }

    public LifeTopicFragment(WrapViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_life_topic, container,
                false);
        LogC.i("LifeTopicFragment", "onCreateView");
        recyclerView = root.findViewById(R.id.life_recommend_rv);
        activity = getActivity();
        LogC.i("LifeTopicFragment", "onCreateView,mActivity=" + activity, false);
        // Called after recyclerView is bound; setRecyclerLayout dereferences it.
        setRecyclerLayout(configuration);
        // 解除嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TopicCardViewAdapter(activity, new ArrayList<BaseServiceCardBean>());
        adapter.setItemClickListener(new ServiceCardClickImpl(activity));
        recyclerView.setAdapter(adapter);

        // Turning off change animations makes items updated through setData redraw in place rather
        // than cross-fading.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            LogC.i("LifeTopicFragment", "onCreateView,recyclerView setSupportChangeAnimations,False");
        }
        ViewGroup.LayoutParams mlp = recyclerView.getLayoutParams();
        // Margins of 19 dp are applied only when the RecyclerView sits in a RelativeLayout; any
        // other parent keeps its layout margins.
        if (mlp instanceof RelativeLayout.LayoutParams) {
            LogC.i("LifeTopicFragment", "onCreateView,set margin", false);
            ((RelativeLayout.LayoutParams) mlp).leftMargin = UiUtil.dip2px(activity, 19.0f);
            ((RelativeLayout.LayoutParams) mlp).rightMargin = UiUtil.dip2px(activity, 19.0f);
            recyclerView.setLayoutParams(mlp);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> tempArrayList = bundle.getStringArrayList("topic_data");
            // An absent or empty argument list falls back to the asynchronous query, the same path
            // as when there are no arguments at all.
            if (null == tempArrayList || tempArrayList.size() <= 0) {
                loadLifeFeaturedServiceData();
            } else {
                topicList = new TopicCardJsonAdapter().getDataFromJson(tempArrayList);
                LogC.i("LifeTopicFragment", "onCreateView,topicListData.size=" + topicList.size(), false);
                // Both data paths reverse the parsed list, so cards are shown in the opposite
                // order to the JSON list.
                Collections.reverse(topicList);
                handler.sendEmptyMessage(100);
            }

        } else {
            loadLifeFeaturedServiceData();
        }

        if (viewPager == null) {
            LifeRecommendManager recommendManager = new LifeRecommendManager();
            viewPager = recommendManager.getViewpager();
        }
        viewPager.setObjectForPosition(root, 1);
        return root;
    }

    public void setRecyclerLayout(Configuration configuration) {
        this.configuration = configuration;
        LogC.i("LifeTopicFragment", "setRecyclerLayout enter");
        // Screen status 1 gives a two-column grid; any other value gives a single column.
        if (1 == UiUtil.getScreenStatusByConfig(activity,
                this.configuration)) {
            GridLayoutManager staggeredManager = new GridLayoutManager(
                    activity, 2);
            recyclerView.setLayoutManager(staggeredManager);
            LogC.i("LifeTopicFragment", "setRecyclerLayout OPEN_STATUS", false);
        } else {
            GridLayoutManager staggeredManager = new GridLayoutManager(
                    activity, 1);
            recyclerView.setLayoutManager(staggeredManager);
            LogC.i("LifeTopicFragment", "setRecyclerLayout close", false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i("LifeTopicFragment", "onConfigurationChanged occur");
        setRecyclerLayout(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause only raises the flag; onResume sends the message and clears it.
        isRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i("LifeTopicFragment", "onResume,mIsRefreshData=" + isRefreshData, false);
        if (handler != null && isRefreshData) {
            handler.sendEmptyMessage(100);
            isRefreshData = false;
        }
    }

    public void loadLifeFeaturedServiceData() {
        LogC.i("LifeTopicFragment", "loadLifeTopicService begin : "
                + serviceCardType, false);
        // The ServiceCard component is looked up anew on each load, and the result is kept in
        // serviceCard.
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class);
        serviceCard.asyncQueryServiceCardList(activity, serviceCardType, null,
                new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object obj) {
                        // The success payload is cast unchecked to a list of JSON strings.
                        handleTopicList((List<String>) obj);
                    }

                    public void handleTopicList(List<String> data) {
                        LogC.i("LifeTopicFragment", "loadLifeFeaturedServiceData call success", false);
                        // A null or empty result returns early, so topicList and the cards already
                        // shown stay as they were.
                        if (data == null || data.size() == 0) {
                            LogC.i("LifeTopicFragment", "lookupTopicData fail", false);
                            return;
                        }
                        LogC.i("LifeTopicFragment", "topicListData,obj:"
                                + data);
                        TopicCardJsonAdapter adapter = new TopicCardJsonAdapter();
                        topicList = adapter.getDataFromJson(data);
                        Collections.reverse(topicList);
                        LogC.i("LifeTopicFragment", "topicListData,topicListData.size=" + topicList.size(), false);
                        // Sending through the handler runs the statistics request on the handler's
                        // looper thread, not on the callback's thread.
                        handler.sendEmptyMessage(100);
                    }

                    @Override
                    public void callError(String msg) {
                        LogC.e("LifeTopicFragment",
                                "loadLifeFeaturedServiceData errorCode = "
                                        + msg, false);
                    }
                });
    }

    private void showServiceCard() {
        LogC.i("LifeTopicFragment", "showservicecard ing ", false);
        adapter.setData(topicList);
    }

    /**
     * Built with the constructing thread's looper; returning false in handleMessage lets the
     * message fall through to Handler's own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 200:
                    showServiceCard();
                    break;
                case 100:
                    LogC.i("LifeTopicFragment", "QUERY_TOPIC_STATISTICS,enter", false);
                    TopicManager topicManager = new TopicManager(activity);
                    // The handler is passed along with the list, so TopicManager has a way to post
                    // its results back here.
                    topicManager.getStatisticsInfo(topicList, handler);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
