/*
 * Shows one message in detail. initBundleData builds the MessageInfo from the launch bundle, and
 * onCreate binds the layout and asks MessageLogic to query that message's bodies, passing handler.
 * setMessageBody turns each MessageBody into a view chosen by its type and places it in the upper
 * or bottom container. showMessages switches between the scroll view, the no-content layout and a
 * no-network stub that is inflated on first use. The static helpers take the activity as an
 * explicit parameter, and the same handler instance is given to every body view.
 */
package com.huawei.oto.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.data.message.MessageBody;
import com.huawei.oto.data.message.MessageInfo;
import com.huawei.oto.logic.message.MessageLogic;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.ui.message.body.MessageBodyView;
import com.huawei.oto.ui.message.body.Type1BodyView;
import com.huawei.oto.ui.message.body.Type2BodyView;
import com.huawei.oto.ui.message.body.Type3BodyView;
import com.huawei.oto.ui.message.body.Type4BodyView;
import com.huawei.oto.ui.message.body.Type5BodyView;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.HwLog;
import com.huawei.oto.util.net.NetWorkUtil;

import java.util.ArrayList;

public class OTOMessageDetailActivity extends OTOBaseActivity {

    // message info
    MessageInfo message = null;

    int messageCount = 0;
    // layout
    LinearLayout upperView;
    LinearLayout bottomView;
    TextView titleView = null;
    private View noContentLayout;
    View messageScrollView;
    View progressBar;

    /**
     * Stays null until showMessages first finds no network; after inflation it also marks that the
     * refresh button already has its listener.
     */
    ViewStub noNetworkStub;

    // notify
    Handler handler = new DetailHandler(this);

    static void showProgress(OTOMessageDetailActivity activity, String text) {
        activity.showProgress(text, false);
    }

    // 设置标题并按位置添加消息体视图
    static void setMessageBody(OTOMessageDetailActivity activity, ArrayList<MessageBody> bodies) {
        // An empty title leaves titleView at the visibility set by the layout; only a non-empty
        // title is written and made visible.
        if (StringUtils2.isEmpty(activity.message.title)) {
            HwLog.info("HwOTO", "message title is Empty", false);
        } else {
            activity.titleView.setText(activity.message.title);
            activity.titleView.setVisibility(View.VISIBLE);
        }

        // Holds the body from the previous iteration, even one whose type produced no view,
        // because type 2 views are built with their predecessor; for the first body it is null.
        MessageBody previousBody = null;
        for (MessageBody body : bodies) {
            Handler handler = activity.handler;
            MessageBodyView bodyView;
            // Types 1 to 5 each map to their own view class; any other type gives null, which is
            // logged below instead of added.
            switch (body.type) {
                case 1:
                    bodyView = new Type1BodyView(activity, body, handler);
                    break;
                case 2:
                    bodyView = new Type2BodyView(activity, previousBody, body, handler);
                    break;
                case 3:
                    bodyView = new Type3BodyView(activity, body, handler);
                    break;
                case 4:
                    bodyView = new Type4BodyView(activity, body, handler);
                    break;
                case 5:
                    bodyView = new Type5BodyView(activity, body, handler);
                    break;
                default:
                    bodyView = null;
                    break;
            }

            if (bodyView != null) {
                // Only a position equal to "upper" goes to upperView; anything else, including
                // null, lands in bottomView.
                if ("upper".equals(bodyView.getPosition())) {
                    activity.upperView.addView(bodyView.getView());
                } else {
                    activity.bottomView.addView(bodyView.getView());
                }
            } else {
                HwLog.error("HwOTO", "setMessageBody : message view is null ! messageId is" + body.messageId, false);
            }
            previousBody = body;
        }

        // Hides the bottom container when nothing was placed in it, for example when every body
        // reported "upper".
        if (activity.bottomView.getChildCount() == 0) {
            activity.bottomView.setVisibility(View.GONE);
        }
    }

    static void showToast(OTOMessageDetailActivity activity, String text) {
        ToastUtils.show(activity, text);
    }

    /**
     * A "message" entry takes priority over "messageId". With only an id, a new MessageInfo gets
     * that id and, if present, "messageTitle". The result is false when neither key is present or
     * the serialized entry is null.
     */
    @Override
    protected final boolean initBundleData(Bundle bundle) {
        if (bundle.containsKey("message")) {
            message = (MessageInfo) bundle.getSerializable("message");
        } else if (bundle.containsKey("messageId")) {
            if (null == message) {
                message = new MessageInfo();
            }
            message.messageId = bundle.getString("messageId");

            if (bundle.containsKey("messageTitle")) {
                message.title = bundle.getString("messageTitle");
            }
        } else {
            HwLog.info("HwOTO", "getDataFromBundle: bundle has contains message bundle and messageId!", false);
        }

        return message != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All layout and query setup is skipped when checkCurrentIntent fails.
        if (checkCurrentIntent()) {
            setContentViewForMode(R.layout.oto_message_detail, R.layout.net_oto_message_detail);

            setPageTitle(getString(R.string.oto_message_detail));

            messageScrollView = ((ScrollView) findViewById(R.id.message_scrollview));
            messageScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));

            // 定义布局
            upperView = (LinearLayout) findViewById(R.id.message_upper_view);
            bottomView = (LinearLayout) findViewById(R.id.message_bottom_view);
            titleView = (TextView) findViewById(R.id.message_title);
            View loadingView = findViewById(R.id.loading_nocontent);
            ((ImageView) loadingView.findViewById(R.id.no_content_img))
                    .setImageResource(R.drawable.emptypage_icons_message);
            noContentLayout = loadingView.findViewById(R.id.no_content_layout);
            progressBar = loadingView.findViewById(R.id.progressBar);
            TextView emptyText = (TextView) loadingView.findViewById(R.id.no_content_txt);
            emptyText.setText(R.string.oto_no_msg);
            // Alpha 65 out of 255 draws the empty-state text as a light, translucent black.
            emptyText.setTextColor(Color.argb(65, 0, 0, 0));

            // With a message, MessageLogic queries its bodies with handler passed in. Without one,
            // the page goes straight to the empty or no-network state.
            if (null != message) {
                MessageLogic.getInstance(getApplicationContext()).queryMessageBodies(handler, message.messageId);
            } else {
                HwLog.warn("HwOTO", "onCreate : messgae is null!", false);
                showMessages(null);
            }
        }
    }

    // 显示信息
    public final void showMessages(ArrayList<MessageBody> _messageBodies) {
        // A non-empty list hides the loading views and shows the scroll view. A null or empty list
        // hides the scroll view and shows either the no-network stub or the no-content layout,
        // depending on connectivity.
        if (_messageBodies != null && _messageBodies.size() > 0) {
            progressBar.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            findViewById(R.id.loading_nocontent).setVisibility(View.GONE);
            messageScrollView.setVisibility(View.VISIBLE);

        } else {
            progressBar.setVisibility(View.GONE);
            messageScrollView.setVisibility(View.GONE);

            if (!NetWorkUtil.isNetworkAvailable(this)) {
                // A ViewStub can be inflated only once, so the reference is kept. The refresh
                // button exists only after inflation, which is why its listener is attached here.
                if (noNetworkStub == null) {
                    noNetworkStub = (ViewStub) findViewById(R.id.viewstub_no_network);
                    noNetworkStub.inflate();
                    Button refresh = (Button) findViewById(R.id.oto_webview_refresh_btn);
                    refresh.setOnClickListener(new RefreshClickListener(this));

                }

                // Shows the stub again on later calls, after it was inflated on an earlier one.
                if (noNetworkStub != null) {
                    noNetworkStub.setVisibility(View.VISIBLE);
                }
                noContentLayout.setVisibility(View.GONE);

            } else {
                noContentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
