/*
 * Shows the outcome of a special card-deletion request and lets the user start deleting the cards
 * that allow it. onCreate reads the device, token, entrance, issuer, card list and JSON-encoded
 * B2cInfo from the intent. initCardList then splits the cards into supported and unsupported lists
 * by their supportDelete flag. The RecyclerView contents, title and bottom buttons are all derived
 * from those two lists, so initCardList must run before them. A delete click passes the token,
 * B2cInfo and joined supported card names to SpecialDeleteAppManager, first through a countdown
 * confirmation dialog when both lists hold cards.
 */
package com.huawei.nfc.carrera.ui.bus.specialdeletecard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.ui.bus.adapter.DeleteCardApplyRecyclerViewAdapter;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.B2cInfo;
import com.huawei.wallet.transportationcard.base.model.SpecialDeleteCardInfo;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseMvvmActivity;
import com.huawei.wallet.transportationcard.base.ui.widget.CountdownDialog;
import com.huawei.wallet.transportationcard.databinding.NfcDeleteCardApplySuccessActivityBinding;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteAppManager;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteCardViewBiReportUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 公交卡删除申请成功页面
 *
 */
public class DeleteCardApplySuccessActivity extends
        TransportBaseMvvmActivity<NfcDeleteCardApplySuccessActivityBinding> implements View.OnClickListener {
    public static final String TAG = "DeleteCardApplySuccessActivity";

    public String deviceName;

    public String tokenId;

    public String entrance;

    public String issuerId;

    /**
     * Stays null when the b2cInfo extra is empty; it is passed unchanged to applyDeleteCard.
     */
    public B2cInfo b2cInfo;

    /**
     * Raw list from the intent; initCardList turns it into the two lists below.
     */
    public ArrayList<SpecialDeleteCardInfo> specialDeleteCardList;

    /**
     * 支持删除的卡
     */
    public final ArrayList<SupportedTrafficCardListItem> supportCardList = new ArrayList<>();

    /**
     * 不支持删除的卡
     */
    public final ArrayList<SupportedTrafficCardListItem> notSupportCardList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initCardList fills the lists that initRecyclerView, initTitle and initBottomBtn read, so
        // it must come before them.
        super.onCreate(savedInstanceState);
        initIntentData();
        initCardList();
        initRecyclerView();
        initTitle();
        initBottomBtn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_delete_card_apply_success_activity;
    }

    @Override
    public void initViewModel() {
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        deviceName = safeIntent.getStringExtra("deviceName");
        tokenId = safeIntent.getStringExtra("tokenId");
        entrance = safeIntent.getStringExtra("entrance");
        issuerId = safeIntent.getStringExtra("issuerId");
        // Null when the extra is absent; initCardList then logs an error and leaves both lists
        // empty.
        specialDeleteCardList = safeIntent.getParcelableArrayListExtra("specialDeleteCardList");
        String strListJson = safeIntent.getStringExtra("b2cInfo");
        if (!TextUtils.isEmpty(strListJson)) {
            b2cInfo = GsonUtils.fromJson(strListJson, B2cInfo.class);
        }
    }

    private void initTitle() {
        // Without any supported card the note title is used; this also happens when the intent
        // carried no card list.
        if (ListUtils.isEmpty(supportCardList)) {
            setTitle(R.string.transportation_note);
        } else {
            setTitle(R.string.transportation_device_broken_delete_card_title);
        }
    }

    /**
     * 构建展示列表数据,包含支持和不支持
     */
    public final ArrayList<SupportedTrafficCardListItem> buildDisplayCardList() {
        // Output order is device header, then unsupported cards, then supported cards. Only the
        // first item of each list gets a group type, and these are the same objects held in the
        // lists, so their types change in place. Example: supported A, B with unsupported C give
        // [header(1, deviceName), C(2), A(4), B(5)]. Unsupported C, D alone give [C(6), D(3)].
        // Supported A, B alone give [header(1), A(5), B(5)].
        ArrayList<SupportedTrafficCardListItem> displayCardList = new ArrayList<>();
        // 处理该手表删卡分组名称
        if (!supportCardList.isEmpty()) {
            SupportedTrafficCardListItem deviceItem = new SupportedTrafficCardListItem();
            deviceItem.setType(1);
            deviceItem.setCardName(deviceName);
            displayCardList.add(deviceItem);
        }
        // 处理不支持删除公交卡,分组名称和卡名称
        if (!notSupportCardList.isEmpty()) {
            SupportedTrafficCardListItem notSupportGroupItem = notSupportCardList.get(0);
            // 如果支持删除的卡为空,说明都是不支持删除的卡
            if (supportCardList.isEmpty()) {
                notSupportGroupItem.setType(6);
            } else {
                // 分组名称展示为 其他不支持删除公交卡
                notSupportGroupItem.setType(2);
            }

            // 添加分组名称,添加卡名称
            displayCardList.addAll(notSupportCardList);
        }

        // 处理支持删除公交卡,分组名称和卡名称
        if (!supportCardList.isEmpty()) {
            // 如果包含不支持删除的卡片，分组名称为 其他支持删除公交卡
            if (!notSupportCardList.isEmpty()) {
                SupportedTrafficCardListItem supportGroupItem = supportCardList.get(0);
                supportGroupItem.setType(4);
            }
            // 添加卡名称
            displayCardList.addAll(supportCardList);
        }
        return displayCardList;
    }

    /**
     * 上报参数
     */
    @Override
    public void setReportData(Map<String, String> reportMap) {
        super.setReportData(reportMap);
        // Counts are sent as decimal strings, so an empty list reports "0".
        String notSupportCount = "";
        if (notSupportCardList != null) {
            notSupportCount = String.valueOf(notSupportCardList.size());
        }
        reportMap.put("notSupportCardCount", notSupportCount);

        String supportCount = "";
        if (supportCardList != null) {
            supportCount = String.valueOf(supportCardList.size());
        }
        reportMap.put("supportCardCount", supportCount);
    }

    public final void initBottomBtn() {
        // There are three layouts. With no supported card, only the footer with the return-home
        // button shows. Otherwise the footer is hidden, and elder mode shows the middle section
        // with reapply and feedback buttons while normal mode shows the header with details and
        // delete buttons.
        if (ListUtils.isEmpty(supportCardList)) {
            // 只有不支持删除的卡
            LogC.info(TAG, "initBottomBtn only not support delete card");
            binding.btnReturnHome.setOnClickListener(this);
            binding.deleteCardApplySuccessFooter.setVisibility(View.VISIBLE);
            binding.deleteCardApplySuccessHeader.setVisibility(View.GONE);
            binding.deleteCardApplySuccessMiddle.setVisibility(View.GONE);
        } else {
            binding.deleteCardApplySuccessFooter.setVisibility(View.GONE);
            // 长辈模式
            if (ElderModeUtil.isElderMode()) {
                binding.btnCardReapply.setOnClickListener(this);
                binding.btnFeedback.setOnClickListener(this);
                binding.deleteCardApplySuccessMiddle.setVisibility(View.VISIBLE);
                binding.deleteCardApplySuccessHeader.setVisibility(View.GONE);
            } else {
                binding.btnCardDetails.setOnClickListener(this);
                binding.btnDeleteCard.setOnClickListener(this);
                binding.deleteCardApplySuccessMiddle.setVisibility(View.GONE);
                binding.deleteCardApplySuccessHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initCardList() {
        // A missing intent list leaves both lists empty, which gives the note title, the footer
        // layout and an empty display list.
        if (specialDeleteCardList == null) {
            LogC.e(TAG, "initCardList cardList is null");
            return;
        }
        // Clearing first keeps a repeated call from duplicating entries.
        notSupportCardList.clear();
        supportCardList.clear();
        for (SpecialDeleteCardInfo item : specialDeleteCardList) {
            if (item == null) {
                continue;
            }
            // Issuer details come from the local card database; an unknown issuer still gets a
            // blank item carrying the card's balance and contact number.
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this)
                    .queryIssuerInfo(item.getIssuerId());
            SupportedTrafficCardListItem trafficCardListItem;
            if (issuerInfo == null) {
                trafficCardListItem = new SupportedTrafficCardListItem();
            } else {
                // The issuer id fills both id arguments, and the AID comes from the first app
                // info, or is null when there is none.
                trafficCardListItem = SupportedTrafficCardListItem.build(null,
                        issuerInfo.getIssuerName(),
                        0,
                        issuerInfo.getIssuerId(),
                        issuerInfo.getIssuerId(),
                        issuerInfo.getProductId(),
                        String.valueOf(issuerInfo.getCardType()),
                        issuerInfo.getIconUrl(),
                        issuerInfo.getCardMode(),
                        issuerInfo.getSupportType(),
                        ListUtils.isEmpty(issuerInfo.getAppInfoList()) ?
                        null : issuerInfo.getAppInfoList().get(0).getAid(),
                        issuerInfo.getServiceTel(),
                        issuerInfo.getServiceUrl(),
                        issuerInfo.getCardBgUrl());
            }

            trafficCardListItem.setBalance(item.getBalance());
            trafficCardListItem.setContactNumber(item.getContactNumber());
            // Only 0 marks a card as not deletable; any other value puts it in the supported list.
            // Types 3 and 5 are per-card defaults that buildDisplayCardList may overwrite on the
            // first item of each list.
            if (item.getSupportDelete() == 0) {
                trafficCardListItem.setType(3);
                notSupportCardList.add(trafficCardListItem);
            } else {
                trafficCardListItem.setType(5);
                supportCardList.add(trafficCardListItem);
            }
        }

    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Only these ids and the two delete ids act; any other view reaches only the analytics
        // call at the end.
        if (viewId == R.id.btn_cancel
                || viewId == R.id.btn_cancel_elder
                || viewId == R.id.btn_ok) {
            LogC.info(TAG, "click cancel");
            // Cancel reports -26314009 with the issuer and entrance before closing the screen.
            SpecialDeleteCardViewBiReportUtil.reportClickEvent(issuerId, 1, entrance, "",
                    -26314009, "user cancels.");
            finish();
        } else if (viewId == R.id.btn_confirm_delete
                || viewId == R.id.btn_confirm_delete_elder) {
            LogC.info(TAG, "click delete card");
            SpecialDeleteCardViewBiReportUtil.reportClickEvent(issuerId, 1, entrance, "",
                    -26314010, "Count the number of deleted cards.");

            //如果同时存在不支持删除和支持删除的卡,点击按钮弹框询问
            if (!ListUtils.isEmpty(notSupportCardList) && !ListUtils.isEmpty(supportCardList)) {
                showConfirmDialog();
            } else {
                new SpecialDeleteAppManager(new WeakReference<>(this))
                        .applyDeleteCard(tokenId, b2cInfo, entrance, issuerId,
                                buildSupportCardNames());
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds the confirmation shown when some cards cannot be deleted. The positive button sends
     * the same request as a direct delete click and then dismisses the dialog, while the negative
     * button only dismisses it.
     */
    private void showConfirmDialog() {
        CountdownDialog countdownDialog = new CountdownDialog(this);
        // 添加确定按钮
        countdownDialog.setPositiveButton(
                ResourceUtil.getString(R.string.transportation_continue_withdraw_card, ""),
                (di, i) -> {
                    LogC.info(TAG, "showDialog, click delete card");
                    new SpecialDeleteAppManager(new WeakReference<>(this))
                            .applyDeleteCard(tokenId, b2cInfo, entrance, issuerId,
                                    buildSupportCardNames());
                    if (di != null) {
                        di.dismiss();
                    }
                    ViewClickInstrumentation.clickOnDialog(di, i);
                });

        // 添加取消按钮
        countdownDialog.setNegativeButton(ResourceUtil.getString(R.string.cancel, ""),
                new HwDialogUtil.DialogDismiss());

        // 构建内容
        countdownDialog.setMessage(ResourceUtil.getString
                (R.string.transportation_bad_dialog_missing_balance, ""));
        // The dialog can be cancelled without sending the request.
        countdownDialog.dialog.setCancelable(true);

        countdownDialog.setButtonStyle(DialogInterface.BUTTON_POSITIVE, 5);
        countdownDialog.show();
    }

    /**
     * Joins the supported card names in list order with "、" and no trailing separator; for
     * example, A, B, C give "A、B、C". An empty list gives "", and a null name is appended by
     * StringBuilder as the text null.
     */
    public final String buildSupportCardNames() {
        if (ListUtils.isEmpty(supportCardList)) {
            return "";
        }
        StringBuilder placeSb = new StringBuilder();
        int cardSize = supportCardList.size();
        for (int index = 0; index < cardSize; index++) {
            placeSb.append(supportCardList.get(index).getCardName());
            if (index < cardSize - 1) {
                placeSb.append("、");
            }
        }
        return placeSb.toString();
    }

    public void initRecyclerView() {
        // Built from the lists filled by initCardList, so an empty raw list gives an empty view;
        // items are laid out top to bottom.
        ArrayList<SupportedTrafficCardListItem> displayCardList = buildDisplayCardList();
        DeleteCardApplyRecyclerViewAdapter adapter =
                new DeleteCardApplyRecyclerViewAdapter(this);
        adapter.setItems(displayCardList);
        binding.deleteCardApplySuccessContainer.setAdapter(adapter);
        binding.deleteCardApplySuccessContainer.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
