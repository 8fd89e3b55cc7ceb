/*
 * Collects a six-digit payment password from a custom keypad and hands it to the hosting
 * OnlinePayOverSeaActivity. Each digit pressed is passed through
 * CommonAegisAESManager.encryptAegisPersistentString, and only that result is stored in inputList,
 * while one of six indicator views is enabled per stored entry. When the sixth entry arrives, the
 * network is checked: without it the entries are cleared and a toast is shown, otherwise the list
 * goes to onPasswordComplete. HwSecureScreen.setSecure is called with true while the view is shown
 * and with false when it is hidden or destroyed.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlinePayPasswordFragment extends BaseLifeCycleReportV4Fragment {
    public static final String TAG = "OnlinePayPasswordFragment";

    public static final int PASSWORD_LENGTH = 6;

    public LinearLayout editLayout;

    public HwPayKeyBoardView keyboardView;

    /**
     * Six indicators; in the key handlers, index i is enabled exactly when inputList holds more
     * than i entries.
     */
    public TextView[] passwordViews;

    /**
     * Processed digits in entry order, at most six; they are never plain digits.
     */
    public List<String> inputList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onCreateView");
        HwSecureScreen.getInstance();
        // getActivity() must be non-null here, as in onDestroyView and onHiddenChanged.
        HwSecureScreen.setSecure(getActivity().getWindow(), true);
        View view = inflater.inflate(R.layout.fragment_onlinepay_password_layout, container, false);
        // initView must run before setupListeners, since the listeners dereference editLayout and
        // keyboardView.
        initView(view);
        setupListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getActivity().getWindow(), false);
        LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onHiddenChanged hidden is " + hidden);
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getActivity().getWindow(), !hidden);
        if (hidden) {
            // The list is replaced rather than cleared, so a list object already passed to
            // onPasswordComplete keeps its entries while this fragment starts empty.
            this.inputList = new ArrayList<>();
            if (this.passwordViews != null) {
                int i = 0;
                // Disables all six indicators to match the empty list, then returns.
                while (true) {
                    TextView[] textViewArr = this.passwordViews;
                    if (i < textViewArr.length) {
                        textViewArr[i].setEnabled(false);
                        i++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    private void setupListeners() {
        this.editLayout.setOnClickListener(v -> onEditLayoutClick(v));
        this.keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int num) {
                LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onNumKeyClick");
                // Presses are ignored once six entries exist; for example, a seventh press does
                // nothing until a delete or clearAll frees a slot.
                if (OnlinePayPasswordFragment.this.inputList.size() < 6) {
                    OnlinePayPasswordFragment.this.inputList.add(CommonAegisAESManager.getInstance().encryptAegisPersistentString(num + ""));
                    // After the add, size minus one is the index of the new entry, so the fifth
                    // digit enables passwordViews[4].
                    OnlinePayPasswordFragment.this.passwordViews[OnlinePayPasswordFragment.this.inputList.size() - 1].setEnabled(true);
                    if (OnlinePayPasswordFragment.this.inputList.size() == 6) {
                        if (!Util.isNetworkAvailable(OnlinePayPasswordFragment.this.getContext())) {
                            OnlinePayPasswordFragment.this.clearAll();
                            SecureKeyboardUtil.showToast(OnlinePayPasswordFragment.this.getActivity(), R.string.no_network);
                            return;
                        }
                        ((OnlinePayOverSeaActivity) OnlinePayPasswordFragment.this.getActivity()).onPasswordComplete(OnlinePayPasswordFragment.this.inputList);
                    }
                }
            }

            @Override
            public void onDelKeyClick() {
                LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onDelKeyClick");
                // A delete on an empty entry is a no-op.
                if (OnlinePayPasswordFragment.this.inputList.size() > 0) {
                    // The indicator is disabled before removal, while size minus one still points
                    // at the last entry.
                    OnlinePayPasswordFragment.this.passwordViews[OnlinePayPasswordFragment.this.inputList.size() - 1].setEnabled(false);
                    OnlinePayPasswordFragment.this.inputList.remove(OnlinePayPasswordFragment.this.inputList.size() - 1);
                }
            }

            @Override
            public void onDelKeyLongClick() {
            }

            @Override
            public void onHideKeyClick() {
                LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "onHideKeyClick");
                // Hiding is undone only by tapping editLayout, which makes the keyboard visible
                // again.
                OnlinePayPasswordFragment.this.keyboardView.setVisibility(View.GONE);
            }
        });
    }

    @HAInstrumented
    private void onEditLayoutClick(View v) {
        this.keyboardView.setVisibility(View.VISIBLE);
        ViewClickInstrumentation.clickOnView(v);
    }

    private void initView(View view) {
        this.passwordViews = new TextView[6];
        this.passwordViews[0] = (TextView) view.findViewById(R.id.password_n1);
        this.passwordViews[1] = (TextView) view.findViewById(R.id.password_n2);
        this.passwordViews[2] = (TextView) view.findViewById(R.id.password_n3);
        this.passwordViews[3] = (TextView) view.findViewById(R.id.password_n4);
        this.passwordViews[4] = (TextView) view.findViewById(R.id.password_n5);
        this.passwordViews[5] = (TextView) view.findViewById(R.id.password_n6);
        this.keyboardView = (HwPayKeyBoardView) view.findViewById(R.id.fopl_keyboard);
        this.editLayout = (LinearLayout) view.findViewById(R.id.pwd_edit_layout);
    }

    public final void clearAll() {
        LogOnlinePay.logVerbose("OnlinePayPasswordFragment", "clearAll");
        // The length is captured first because the list shrinks inside the loop; with four
        // entries, indicators 0 to 3 are disabled and four items are removed from the end.
        int length = this.inputList.size();
        int i = 0;
        while (i < length) {
            this.passwordViews[i].setEnabled(false);
            this.inputList.remove(this.inputList.size() - 1);
            i++;
        }
    }
}
