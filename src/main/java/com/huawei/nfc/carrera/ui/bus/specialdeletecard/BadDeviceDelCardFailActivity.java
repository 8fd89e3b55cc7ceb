/*
 * Shows the screen for removing a card whose host device cannot be reached, and sends the user
 * either to a deletion path or to a help page. onCreate reads the operate type and card entity
 * from the launching intent, then fills the texts with the device name. It also wires a radio
 * group that switches between a network-available section with a help link and a no-network
 * section listing scenes. onSceneClick receives the clicked view: the help id fetches a dictionary
 * value asynchronously and opens it in a web page, and each scene id opens a deletion view
 * operator and reports the chosen scene.
 */
package com.huawei.nfc.carrera.ui.bus.specialdeletecard;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.DeviceBrokenDeleteCardViewOperator;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.DeviceLoseDeleteCardViewOperator;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteAppManager;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteCardViewBiReportUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 手表无法连接页面
 *
 */
public class BadDeviceDelCardFailActivity extends BusBaseActivity {
    public static final String TAG = "BadDeviceDelCardFailActivity";

    public static final String OPERATE_TYPE_SPECIAL_DELETE = "special_delete";
    /**
     * Intent extra keys read by initParam; the entity extra is read as a serializable
     * NFCCardsInfoEntity.
     */
    public static final String EXTRA_OPERATE_TYPE = "operate_type";
    public static final String EXTRA_NFC_CARDS_INFO_ENTITY = "nfc_cards_info_entity";

    /**
     * Set once by initParam and read later by the click handlers and the report calls.
     */
    public String operateType;
    public NFCCardsInfoEntity nfcCardsInfoEntity;
    public String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initParam must run before
        // initView because the texts are formatted with deviceName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bad_device_del_card_fail);
        initParam();
        initView();
        initData();
    }

    public final void initParam() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        operateType = safeIntent.getStringExtra(EXTRA_OPERATE_TYPE);
        setTitle(SpecialDeleteAppManager.getTitle(operateType));
        nfcCardsInfoEntity = safeIntent.getSerializableExtra(EXTRA_NFC_CARDS_INFO_ENTITY, NFCCardsInfoEntity.class);
        // A null entity is logged and replaced with an empty one, so onSceneClick and the report
        // calls can read it without their own null checks.
        if (nfcCardsInfoEntity == null) {
            LogTransUtil.error(TAG, "initParam, intent param nfc_cards_info_entity error!");
            nfcCardsInfoEntity = new NFCCardsInfoEntity();
        }
        // Falls back to an empty string when there is no host device, so the formatted texts get
        // an empty name instead of failing on a null host.
        deviceName =
                nfcCardsInfoEntity.getHostDevice() == null ? "" : nfcCardsInfoEntity.getHostDevice().getDeviceName();
    }

    private void initView() {
        TextView deleteFailureTitle = findViewById(R.id.ac_bad_device_del_card_fail_title);
        deleteFailureTitle.setText(ResourceUtil.getString(R.string.transportation_bad_failure_desc, "", deviceName));
        TextView scene1Desc1 = findViewById(R.id.ac_bad_device_del_card_fail_sel_can_net_desc1);
        TextView scene1Desc2 = findViewById(R.id.ac_bad_device_del_card_fail_sel_can_net_desc2);
        TextView scene1Desc3 = findViewById(R.id.ac_bad_device_del_card_fail_sel_can_net_desc3);

        scene1Desc1.setText(ResourceUtil.getString(R.string.transportation_bad_device_network_desc, ""));
        scene1Desc2.setText(
                ResourceUtil.getString(R.string.transportation_bad_device_network_desc2, "", "1", deviceName));
        scene1Desc3.setText(
                ResourceUtil.getString(R.string.transportation_bad_device_network_desc3, "", "2", deviceName));
        TextView checkMore = findViewById(R.id.ac_bad_device_del_card_fail_help);
        View scene2And3And4Parent = findViewById(R.id.ac_bad_device_del_card_fail_sel_can_not_net_child);
        TextView scene2And3And4Desc = findViewById(R.id.ac_bad_device_del_card_fail_sel_can_not_net_desc);
        scene2And3And4Desc.setText(
                ResourceUtil.getString(R.string.transportation_bad_device_not_network_desc, "", deviceName));

        RadioGroup scenesGroup = findViewById(R.id.ac_bad_device_del_card_fail_sel_group);
        // Only a change of selection fires this, so the layout decides what is visible before the
        // first pick. The network option shows its three descriptions and the help link and hides
        // the no-network group; every other id, including -1 when the group is cleared, does the
        // reverse.
        scenesGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.ac_bad_device_del_card_fail_sel_can_net) {
                scene1Desc1.setVisibility(View.VISIBLE);
                scene1Desc2.setVisibility(View.VISIBLE);
                scene1Desc3.setVisibility(View.VISIBLE);
                checkMore.setVisibility(View.VISIBLE);
                scene2And3And4Parent.setVisibility(View.GONE);
            } else {
                scene1Desc1.setVisibility(View.GONE);
                scene1Desc2.setVisibility(View.GONE);
                scene1Desc3.setVisibility(View.GONE);
                checkMore.setVisibility(View.GONE);
                scene2And3And4Parent.setVisibility(View.VISIBLE);
            }
            // Passes the selection change on to the analytics click collector after the visibility
            // swap.
            ViewClickInstrumentation.clickOnRadioGroup(radioGroup, checkedId);
        });
    }

    private void initData() {
    }

    public void onSceneClick(View view) {
        int componentId = view.getId();
        // Repeated clicks on the same view id are dropped, so a scene operator or the help page is
        // not opened twice.
        if (WalletDoubleClickUtil.isDoubleClick(componentId)) {
            LogTransUtil.warn(TAG, "click check reason twice");
            return;
        }

        // 大卡ID
        String issuerId = nfcCardsInfoEntity.getIssuerId();

        if (componentId == R.id.ac_bad_device_del_card_fail_help) {
            // The lookup is asynchronous: issuerId is captured now, and the callback hands the
            // value to openCommonCausePage, which ignores empty values.
            GetDicUtil.queryDicValue("sysinfor", "cardCommonCause",
                    cardCommonCause -> this.openCommonCausePage(issuerId, cardCommonCause));
        } else {
            LogTransUtil.info(TAG, "Select special delete card scene: " + view.getTag());
            // Stays -1 when the id matches no scene, and that -1 is still reported below.
            int scene = -1;
            // Scene codes do not follow the view id suffixes. scene1 maps to 1 with the
            // broken-device operator, while scene2, scene3 and scene4 map to 3, 4 and 2 with the
            // lost-device operator given that code.
            if (componentId == R.id.ac_bad_device_del_card_fail_sel_can_not_net_scene1) {
                scene = 1;
                new DeviceBrokenDeleteCardViewOperator(this, operateType, issuerId).
                        setCardsInfoEntity(nfcCardsInfoEntity).show();
            } else if (componentId == R.id.ac_bad_device_del_card_fail_sel_can_not_net_scene2) {
                scene = 3;
                new DeviceLoseDeleteCardViewOperator(this, operateType, issuerId,
                        3).setCardsInfoEntity(nfcCardsInfoEntity).show();
            } else if (componentId == R.id.ac_bad_device_del_card_fail_sel_can_not_net_scene3) {
                scene = 4;
                new DeviceLoseDeleteCardViewOperator(this, operateType, issuerId,
                        4).setCardsInfoEntity(nfcCardsInfoEntity).show();
            } else if (componentId == R.id.ac_bad_device_del_card_fail_sel_can_not_net_scene4) {
                scene = 2;
                new DeviceLoseDeleteCardViewOperator(this, operateType, issuerId,
                        2).setCardsInfoEntity(nfcCardsInfoEntity).show();
            }
            // Runs for every non-help click that passed the double-click check, after the
            // operator's show call.
            SpecialDeleteCardViewBiReportUtil.reportSceneSelected(nfcCardsInfoEntity.getIssuerId(), scene, operateType,
                    deviceName);
        }
    }

    /**
     * 获取常见原因链接后打开链接页面
     *
     * @param issuerId 大卡ID
     * @param cardCommonCause 常见原因配置
     */
    public final void openCommonCausePage(String issuerId, String cardCommonCause) {
        // Without a configured value nothing is reported or opened; only an error is logged.
        if (StringUtil.isEmpty(cardCommonCause, true)) {
            LogTransUtil.error(TAG, "cardCommonCause is empty.");
            return;
        }
        // The help path reports scene -1, the same code an unmatched scene click reports.
        SpecialDeleteCardViewBiReportUtil.reportSceneSelected(issuerId, -1, this.operateType, this.deviceName);
        String commonCauseUrl = TransportCommonUtil.buildUrl(cardCommonCause);
        jumpToWebActivity(commonCauseUrl,
                ResourceUtil.getString(R.string.transportation_bad_device_help, ""));
    }


    /**
     * 打开链接页面
     *
     * @param url 链接
     * @param title 标题
     */
    public static void jumpToWebActivity(String url, String title) {
        // Static and uses the context from BaseCommonContext instead of an activity, so it needs
        // no instance of this screen. Back navigation is enabled and sharing is disabled.
        LogTransUtil.info(TAG, "jumpToWebActivity begin");
        WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
        mWalletWebViewIntentData.setUrl(url);
        mWalletWebViewIntentData.setTitle(title);
        mWalletWebViewIntentData.setCanGoBack(true);
        mWalletWebViewIntentData.setShareEnable(false);
        WalletWebViewActivity.startWebViewActivity(BaseCommonContext.getContext(), mWalletWebViewIntentData);
    }
}
