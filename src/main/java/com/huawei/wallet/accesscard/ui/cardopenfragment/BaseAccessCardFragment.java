/*
 * Base for the fragments hosted by OperationCardActivity. It declares the callbacks the host
 * drives (NFC tag, status, result, error, card info, cancel, close) and keeps a reference to the
 * host activity. It also saves whether the fragment was hidden and re-applies that visibility when
 * the fragment is recreated.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppFragment;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;

public abstract class BaseAccessCardFragment extends BaseLifeCycleReportAppFragment {
    public static final String STATE_IS_HIDDEN_KEY = "fragment_state_save_is_hidden";

    /**
     * Host activity. It is set in onAttach only when the host is an OperationCardActivity and
     * stays null otherwise.
     */
    public OperationCardActivity activity;

    public abstract void closeCard();

    public abstract void onCancel();

    public abstract void onErrorCode(int errorCode);

    public abstract void onInitData();

    public abstract void onNfcTagDiscovered(Tag tag);

    public abstract void onRefresh();

    public abstract void onResultReceived(String result, boolean needClose);

    public abstract void onSetupComplete();

    public abstract void onStatusChanged(String status);

    public abstract void updateCardInfo(String imageUrl, String issuerName, String serialNum, String cardType,
        String customMsg);

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Activity rootActivity = getActivity();
        if (rootActivity != null && (rootActivity instanceof OperationCardActivity)) {
            this.activity = (OperationCardActivity) rootActivity;
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation, this commits a transaction that restores the hidden or shown state
        // written by onSaveInstanceState.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_IS_HIDDEN_KEY);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nfc_operationcard_activity_layout, container, false);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Records visibility under STATE_IS_HIDDEN_KEY for onCreate to read back.
        savedInstanceState.putBoolean(STATE_IS_HIDDEN_KEY, isHidden());
    }
}
