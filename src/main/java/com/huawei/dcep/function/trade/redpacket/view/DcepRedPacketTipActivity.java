/*
 * Shows a single red packet passed in the launching intent and lets the user claim it. onCreate
 * reads the record, fills the preview layout, then builds a DcepRedpacketGetPresenter. Its
 * callback object switches this screen to the done layout on success or closes it on failure. The
 * record field is shared by the preview and done views, so initParam must set it before either
 * reads it. The claim button hands the same record to the presenter.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepMvpBaseActivity;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.presenter.DcepRedpacketGetPresenter;

/**
 * 数字红包拨开提示页面
 */
public class DcepRedPacketTipActivity extends DcepMvpBaseActivity {
    private static final String TAG = "DcepRedPacketTipActivity";

    private DcepRedpacketGetPresenter presenter;

    /**
     * Red packet read from the intent extra dcep_red_packet; both the preview and the done view
     * read its amount and activity name.
     */
    private ServerRedpacketRecord record;

    @Override
    public int titleId() {
        // Both the title id and the layout id are 0, because onCreate sets its layout directly
        // with setContentView.
        return 0;
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcep_red_packet_receive_tip_layout);
        initParam();
        initPreView();
        // The callback object holds this activity and calls back into cancelProgress,
        // setContentView and initDoneView once the claim finishes.
        presenter = new DcepRedpacketGetPresenter(this, new DcepRedPacketTipActivity$1(this));
    }

    private void initParam() {
        Intent intent = getIntent();
        record = (ServerRedpacketRecord) intent.getSerializableExtra("dcep_red_packet");
    }

    /**
     * 初始化页面
     */
    private void initPreView() {
        TextView amount = findViewById(R.id.dcep_redpacket_pre_amount_tv);
        TextView tipTv = findViewById(R.id.dcep_redpacket_pre_tip_tv);
        Button getBtn = findViewById(R.id.dcep_redpacket_pre_button);
        ImageView img = (ImageView) findViewById(R.id.dcep_red_packet_receive_tip_img);
        Glide.with(this).load(DcepPicCloudRes.DCEP_RED_RECEIVE_TIP).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        // Every CNY text is stripped from the amount, so a value such as 8.88CNY shows as 8.88.
        amount.setText(record.getAmount().replaceAll("CNY", ""));
        tipTv.setText(record.getActivityName());
        getBtn.setOnClickListener(v -> preGetClick(v));
        findViewById(R.id.dcep_redpacket_pre_close_button).setOnClickListener(v -> preCloseClick(v));
    }

    private void preGetClick(View v) {
        // The progress dialog stays up until one of the presenter callbacks dismisses it.
        showProgress(getResources().getString(R.string.dcep_redpacket_getting_tip));
        presenter.getRedpacket(record);
    }

    private void preCloseClick(View v) {
        // Any progress dialog is dismissed before finishing, in case close is tapped while a claim
        // is still running.
        cancelProgress();
        finish();
    }

    /**
     * 初始化展开页面
     */
    final void initDoneView() {
        // This method is package-private so the claim callback can call it, and it assumes the
        // done layout is already set.
        TextView amount = findViewById(R.id.dcep_redpacket_done_amount_tv);
        TextView tipTv = findViewById(R.id.dcep_redpacket_done_tip_tv);
        Button finishBtn = findViewById(R.id.dcep_redpacket_done_button);
        ImageView img = (ImageView) findViewById(R.id.dcep_red_packet_receive_done_img);
        Glide.with(this).load(DcepPicCloudRes.DCEP_RED_RECEIVE_DONE).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        // The stripped amount fills the placeholder in the dcep_redpacket_get_done_tip string.
        amount.setText(getResources().getString(R.string.dcep_redpacket_get_done_tip,
                record.getAmount().replaceAll("CNY", "")));
        tipTv.setText(record.getActivityName());
        // Both buttons on the done layout only finish the activity.
        finishBtn.setOnClickListener(v -> doneCloseClick(v));
        findViewById(R.id.dcep_redpacket_done_close_button).setOnClickListener(v -> doneFinishClick(v));
    }

    private void doneCloseClick(View v) {
        finish();
    }

    private void doneFinishClick(View v) {
        finish();
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }
}
