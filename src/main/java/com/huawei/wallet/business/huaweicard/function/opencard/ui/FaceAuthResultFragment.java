/*
 * Shows the face-authentication result screen, whose single button hands control back to the host
 * activity. onAttach stores the host, onCreateView inflates the layout and wires the button, and a
 * click calls the host's onNextStep when the host implements IActiveStep. The other lifecycle
 * callbacks only log or defer to the superclass.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class FaceAuthResultFragment extends Fragment {

    /**
     * Bound in initActiveButton, so it stays null until onCreateView has run.
     */
    private HwButton activeButton;

    /**
     * Set only when the fragment is attached to an Activity context, and null otherwise.
     */
    private BaseMvpActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is an Activity must also be a BaseMvpActivity, or this cast throws.
        if (context instanceof Activity) {
            activity = (BaseMvpActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info("FaceAuthResultFragment", "create", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogHuaweiCard.info("FaceAuthResultFragment", "create view", false);
        View rootView = inflater.inflate(R.layout.fragment_face_auth_result, container, false);
        initActiveButton(rootView);
        return rootView;
    }

    private void initActiveButton(View rootView) {
        activeButton = rootView.findViewById(R.id.btn_active);
        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof is false for null, so a click does nothing if the host was never
                // stored or does not implement IActiveStep.
                if (activity instanceof IActiveStep) {
                    ((IActiveStep) activity).onNextStep();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        LogHuaweiCard.info("FaceAuthResultFragment", "destroy view", false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
