/*
 * Shows the face live-detection step of adding an eID card. onCreateView inflates the layout,
 * shows the step image in the host activity and wires the confirm button. A tap sends an analytics
 * record and a heartbeat report, then hands control back through detailCallback.onInfoSaved. The
 * analytics record is created once per view, so its timestamp marks when the view was built, not
 * when the user taps.
 */
package com.huawei.wallet.eidcard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * <活体检测功能>
 */
public class EIDFaceLiveDetectionFragment extends CtidAddDetailBaseFragment {

    public static final String TAG = "IDCard:EIDDetect";

    @NonNull
    public static EIDFaceLiveDetectionFragment newInstance() {
        return new EIDFaceLiveDetectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示步骤指示图，并设置点击确定按钮
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eid_face_live_detection,container,false);
        //调整提示文字的顶部内边距
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.dim_margin_4);
        PaddingUtil.adapterRingPadding(view.findViewById(R.id.eid_face_live_detection_tips), 0, paddingTop, 0, 0);
        // The click listener reads this object, so it is final. Card type 12 and the eID issuer
        // match the values that reportHeartResult sends.
        final CtidBIDataForAdd bidData = new CtidBIDataForAdd(System.currentTimeMillis());
        bidData.setActivityName(EIDFaceLiveDetectionFragment.this.getClass().getName());
        bidData.setCardType(12);
        bidData.setIssureID(Constant.ISSUER_ID_EID);
        //点击确定按钮
        Button submit = view.findViewById(R.id.eid_face_live_detection_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback attached, the tap is ignored and nothing is reported.
                if (detailCallback == null) {
                    LogC.w(TAG, "click submit, but detailCallback is null", false);
                    return;
                }
                bidData.setErrorCode(0);
                bidData.setResult("eID face live detection，user confirm upload face");
                // Both reports go out before onInfoSaved, so they are sent even if the listener
                // replaces this fragment.
                EidHiAnalyticsUtil.reportSubmitFaceInfo(
                        BaseCommonContext.getInstance().getApplicationContext(), bidData);
                reportHeartResult(0, "eID face live detection，verify password success");
                detailCallback.onInfoSaved(2, 0L);
            }
        });
        //显示步骤指示图
        showStepImage();
        return view;
    }

    //显示指示图
    private void showStepImage() {
        // The step indicator belongs to the host activity's layout, not to this fragment's view,
        // so it is looked up through getActivity. If that layout has no such view, the image is
        // left unchanged.
        ImageView stepView = getActivity().findViewById(R.id.eid_add_step);
        if (stepView != null) {
            stepView.setImageResource(R.drawable.ctid_add_step02);
            stepView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a heartbeat tagged eID_verify_pay_password with card type 12 and the eID issuer. The
     * result code and card type are sent as strings.
     */
    private void reportHeartResult(int returnCode, String returnDesc) {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setCurrentActivity(getClass().getName());
        walletHeartReportBean.setCardType(String.valueOf(12));
        walletHeartReportBean.setIssuerId(Constant.ISSUER_ID_EID);
        walletHeartReportBean.setResultCode(String.valueOf(returnCode));
        walletHeartReportBean.setResultDesc(returnDesc);
        NfcHianalyticsUtil.reportHeartBeat(getActivity(), walletHeartReportBean, "eID_verify_pay_password");
    }
}
