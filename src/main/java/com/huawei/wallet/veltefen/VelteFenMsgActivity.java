/*
 * Shows the message screen with its layout and header title.
 */
package com.huawei.wallet.veltefen;

import android.os.Bundle;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;

public class VelteFenMsgActivity extends CtidBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veltefen_msg);
        showHead(R.string.eid_link_msg_header_title);
    }
}
