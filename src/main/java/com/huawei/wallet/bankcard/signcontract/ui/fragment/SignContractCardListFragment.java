/*
 * Lets the user pick which withholding contract to re-sign from a checked list, hosted by
 * SignContractReSignActivity, which it calls back for every action. The host pushes contracts in
 * through showCardList. That method checks the row at selectedPosition, fills the adapter, and
 * shows the add button only if some eligible wallet bank card has no contract yet. Tapping a row
 * moves the check mark and hands that contract to the host. The add button asks the host to open
 * contract input, and cancel hands the host null. The cancel button is kept at half the screen
 * width.
 */
package com.huawei.wallet.bankcard.signcontract.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignContractReSignActivity;
import com.huawei.wallet.bankcard.signcontract.ui.adapter.SignContractCardListAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class SignContractCardListFragment extends BaseLifeCycleReportV4Fragment {
    public static final String TAG = "SignContractCardListFragment";

    /**
     * Created in initData and read by the item listener and showCardList, so those need
     * onCreateView to have run.
     */
    public SignContractCardListAdapter adapter;

    /**
     * The host is cast to SignContractReSignActivity, so attaching this fragment to any other
     * activity throws ClassCastException.
     */
    public SignContractReSignActivity activity;

    public RecyclerView recyclerView;

    public TextView addButton;

    public HwButton cancelButton;

    /**
     * Index of the checked row. It starts at 0, so showCardList checks the first contract until
     * the user taps another.
     */
    public int selectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SignContractReSignActivity) getActivity();
        LogC.info(TAG, "onAttach");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged");
        // The button exists only after onCreateView, so a configuration change arriving earlier
        // skips the resize.
        if (cancelButton != null) {
            // Half the screen width, for example 540 on a 1080 wide screen, recomputed because
            // rotation changes the width.
            int cancelWidth = ScreenUtil.getScreenWidth(getActivity()) / 2;
            cancelButton.getLayoutParams().width = cancelWidth;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_sign_contract_card_list_layout, container, false);
        // initView must run first because initData sets the adapter on recyclerView, and
        // setListeners needs the adapter from initData.
        initView(view);
        initData();
        setListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.info(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogC.info(TAG, "onDetach");
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.fsccll_rcy_list);
        addButton = view.findViewById(R.id.fsccll_tv_add);
        cancelButton = view.findViewById(R.id.fsccll_bt_cancel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int cancelWidth = ScreenUtil.getScreenWidth(getActivity()) / 2;
        cancelButton.getLayoutParams().width = cancelWidth;
    }

    private void initData() {
        adapter = new SignContractCardListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // The host is fetched again here, so the field is set even if onAttach's value was lost.
        activity = (SignContractReSignActivity) getActivity();
        adapter.setItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                LogC.info(TAG, "position is " + position);
                // Tapping the already selected row skips the re-check but still forwards the
                // contract below. For example, with selectedPosition 0, a tap on row 2 unchecks
                // row 0, checks row 2 and sets selectedPosition to 2.
                if (position != selectedPosition) {
                    adapter.getContractAt(selectedPosition).setCheck(false);
                    adapter.getContractAt(position).setCheck(true);
                    selectedPosition = position;
                    // A full refresh redraws both the old and new check marks.
                    adapter.notifyDataSetChanged();
                }
                // Every tap, changed or not, passes the tapped contract to the host to show the
                // re-sign screen.
                activity.showResignFragment((WithholdContract) obj);
            }
        });
        addButton.setOnClickListener(this::onAddClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @HAInstrumented
    private void onAddClick(View v) {
        // A second tap within 1000 ms is dropped, though the click is still reported to analytics.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.fsccll_tv_add, 1000L)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        activity.jumpSignContractInputActivity();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onCancelClick(View v) {
        // Null tells the host to show the re-sign screen with no new contract picked.
        activity.showResignFragment(null);
        ViewClickInstrumentation.clickOnView(v);
    }

    public void showCardList(List<WithholdContract> contractList) {
        LogC.info(TAG, "showCardList");
        // The list must hold an element at selectedPosition, or this throws
        // IndexOutOfBoundsException. The flag is set before the list reaches the adapter so the
        // first draw shows it checked.
        contractList.get(selectedPosition).setCheck(true);
        adapter.setItems(contractList);
        List<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getCardList(getContext());
        // Show the add button as soon as an eligible card has no contract yet
        for (int i = 0; i < cardInfoList.size(); i++) {
            BaseCardInfo card = cardInfoList.get(i);
            // The required card status is 0 normally and 2 on an unsupported device.
            int status = 0;
            if (CommonUtil.isDeviceUnsupported()) {
                status = 2;
            }
            // The key matched against each contract's card reference id is the reference id on
            // unsupported devices, and otherwise getCardNo2 after a cast to DBBankCardInfo.
            String cardNo;
            if (CommonUtil.isDeviceUnsupported()) {
                cardNo = card.getReferenceId();
            } else {
                cardNo = ((DBBankCardInfo) card).getCardNo2();
            }
            // A card counts only in group 1 and with the required status. A status of 1 is also
            // accepted when isNeedAddCardBeforePay returns false.
            if (card.getCardGroup() == 1 && (card.getCardStatus() == status
                    || (!UPApkInstallOrUpdateUtil.isNeedAddCardBeforePay(getContext())
                    && card.getCardStatus() == 1))) {
                boolean isExist = false;
                for (WithholdContract withholdContract : contractList) {
                    if (TextUtils.equals(withholdContract.getCardRefId(), cardNo)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    LogC.info(TAG, "showCardList isExist false");
                    addButton.setVisibility(View.VISIBLE);
                    // One uncovered card is enough. Otherwise the button is hidden after the
                    // loop.
                    return;
                }
            }
        }
        // Reached when there are no cards, no eligible card, or every eligible card already has a
        // contract.
        addButton.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.info(TAG, "onHiddenChanged hidden is " + hidden);
    }
}
