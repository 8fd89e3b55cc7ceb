/*
 * Lists the red packets stored on the device and offers one more packet fetched from the server.
 * initView must run before initParam: it binds the list, sorted newest first by RedpacketUtil, and
 * looks up the server panel views that the query callback later fills. initParam then wires a
 * query presenter and a get presenter to the two callback objects and starts the query. The
 * package-private fields are shared with those callbacks, which read and replace them.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.function.trade.redpacket.model.LocalRedPacketRecord;
import com.huawei.dcep.function.trade.redpacket.presenter.DcepRedpacketGetPresenter;
import com.huawei.dcep.function.trade.redpacket.presenter.DcepRedpacketQueryPresenter;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;

import java.util.List;

/**
 * 数字红包列表页面
 */
public class DcepRedpacketListActivity extends DcepBaseActivity {
    static final String TAG = DcepRedpacketListActivity.class.getSimpleName();

    ListView listView;

    LinearLayout emptyRdepacketLayout;

    /**
     * This adapter is replaced wholesale by the claim callback after a successful claim.
     */
    DcepRedpacketAdapter adapter;

    /**
     * Panel for a packet from the server; the query callback shows it and a successful claim hides
     * it again.
     */
    LinearLayout redpacketLayout;

    TextView tipTv;

    TextView amount;

    Button button;

    /**
     * Used by the panel's button and assigned in initParam before the query starts, so it exists
     * before any query result arrives.
     */
    DcepRedpacketGetPresenter getPresenter;

    @Override
    public int titleId() {
        return R.string.dcep_redpacket_activity_title;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_redpacket_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();
    }

    private void initView() {
        listView = findViewById(R.id.dcep_redpacket_listview);
        emptyRdepacketLayout = findViewById(R.id.dcep_redpacket_empty_layout);
        List<LocalRedPacketRecord> list = RedpacketUtil.getLocalRedpacket();
        RedpacketUtil.sortRedpacketListtByTimeDes(list);
        // A null or empty list shows the empty placeholder, and the adapter still receives the
        // list as it is.
        if (list != null && list.size() > 0) {
            emptyRdepacketLayout.setVisibility(View.GONE);
        } else {
            emptyRdepacketLayout.setVisibility(View.VISIBLE);
        }
        adapter = new DcepRedpacketAdapter(this, list);
        listView.setAdapter(adapter);
        redpacketLayout = (LinearLayout) findViewById(R.id.dcep_server_redpacket_layout);
        tipTv = (TextView) findViewById(R.id.dcep_redpacket_tip);
        amount = (TextView) findViewById(R.id.dcep_redpacket_amount);
        button = (Button) findViewById(R.id.dcep_redpacket_item_btn);
    }

    private void initParam() {
        DcepRedpacketQueryPresenter qPresenter = new DcepRedpacketQueryPresenter(this,
                new DcepRedpacketListActivity$1(this));
        getPresenter = new DcepRedpacketGetPresenter(this, new DcepRedpacketListActivity$2(this));
        // The query starts last, after getPresenter is assigned, because a query result wires a
        // button that uses it.
        qPresenter.queryRedpacket();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
