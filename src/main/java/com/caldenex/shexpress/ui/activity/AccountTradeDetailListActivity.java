/*
 * Shows a paged list of account trade records. setupLayout, run once from BaseActivity.onCreate,
 * finds the list view and the empty-state views and attaches a LoadMoreListener built from this
 * activity and the list. It then hands ShNetListView everything it needs: a request with method
 * dbk.account.queryTradeDetail and dateFlag 1, the QueryTradeDetail response type, the getter name
 * for its list and a BalanceListAdapter to draw rows. The empty-state views are passed in as well,
 * so the list view can use them itself. onDestroy dismisses the shared LoadingDialog so it does
 * not outlive the screen.
 */
package com.caldenex.shexpress.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.shexpress.bean.QueryTradeDetail;
import com.caldenex.shexpress.ui.view.EmptyView;
import com.caldenex.shexpress.ui.view.adapter.BalanceListAdapter;
import com.caldenex.shexpress.ui.widget.ShNetListView;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;

public class AccountTradeDetailListActivity extends BaseActivity {

    /**
     * Looked up before initialize and passed in with emptyView; the activity does nothing else
     * with these views.
     */
    TextView emptyTextView;
    ImageView emptyImageView;
    EmptyView emptyView;

    @Override
    protected final void setupLayout() {
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_account_balance"));
        emptyTextView = (TextView) findViewById(resourceHelper.getResourceId("id", "sh_empty_view_text_view"));
        emptyImageView = (ImageView) findViewById(resourceHelper.getResourceId("id", "sh_empty_view_image_view"));
        setActionBarTitle(getString("sh_init_action_bar"));
        ShNetListView listView = (ShNetListView)
                findViewById(resourceHelper.getResourceId("id", "sh_activity_account_balance_lv_balance_list"));
        listView.setLoadMoreAbleListener(new LoadMoreListener(this, listView));

        emptyView = (EmptyView) findViewById(resourceHelper.getResourceId("id", "sh_empty_view"));

        BalanceListAdapter adapter = new BalanceListAdapter(this);

        // 创建默认的请求参数
        RequestParams params = new RequestParams();
        // dateFlag starts at 1, and the same key is named again below as the search field.
        params.put("dateFlag", "1");
        params.put("method", "dbk.account.queryTradeDetail");

        // 初始化数据
        listView.initialize(
                params,                         // 创建默认的请求参数
                QueryTradeDetail.class,         // 创建响应的model
                "getTradeList",                 // model中list属性的名称
                adapter,                        // list中元素的适配器
                "dateFlag",                     // 搜索类型
                emptyView,                      // 空白提示页面
                emptyImageView,                 // 空的图标
                emptyTextView,                  // 文字
                null
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }
}
