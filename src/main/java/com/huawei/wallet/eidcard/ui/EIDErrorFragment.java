/*
 * Shows one error screen in the eID add flow, chosen by an integer type and a detail text passed
 * as fragment arguments. newInstance stores both in the arguments bundle and onCreate reads them
 * back. onCreateView inflates the layout and dispatches to one show method, which fills the title
 * and detail, decides which of the three buttons are visible and wires their clicks. Every click
 * goes to the inherited detailCallback when it is set, either ending the flow through
 * onSaveFinished or asking for another page through onPageSwitched. The click is then reported to
 * the analytics instrumentation.
 */
package com.huawei.wallet.eidcard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.ui.CtidAddDetailInterface;
import com.huawei.wallet.utils.StringUtil;

public class EIDErrorFragment extends CtidAddDetailBaseFragment {
    public static final String TAG = "IDCard:EIDError";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DETAIL = "detail";
    /**
     * DEFAULT_TYPE and errorType's initial value are both 1, the read-card failure screen, which
     * is used when no arguments are supplied.
     */
    public static final int DEFAULT_TYPE = 1;
    /**
     * Detail text from the arguments. It may be null, which the download-retry screen turns into
     * an empty string.
     */
    public String errorDetail;
    public TextView infoText;
    public TextView detailText;
    public HwButton knowButton;
    public HwButton cancelButton;
    public HwButton retryButton;
    public int errorType = 1;

    /**
     * Static accessors that all return the same inherited detailCallback. Each click handler calls
     * one of them to null-check the callback and another to invoke it, so the callback is read
     * twice per click.
     */
    public static CtidAddDetailInterface verifyFailCheckCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface verifyFailCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadKnowCheckCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadKnowCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadCancelCheckCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadCancelCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadRetryCheckCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface downloadRetryCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    /**
     * Looks up the views in the freshly inflated root. Every show method calls it, directly or
     * through showCommonError, before touching a field, and onCreateView relies on this when it
     * sets the accessibility text afterwards.
     */
    private void initView(View v) {
        this.infoText = (TextView) v.findViewById(R.id.eid_error_info);
        this.detailText = (TextView) v.findViewById(R.id.eid_error_detail);
        this.knowButton = (HwButton) v.findViewById(R.id.eid_error_know);
        this.cancelButton = (HwButton) v.findViewById(R.id.eid_error_cancel);
        this.retryButton = (HwButton) v.findViewById(R.id.eid_error_retry);
    }

    /**
     * Use this factory instead of the constructor, because onCreate reads the arguments bundle it
     * sets. A fragment made with the plain constructor falls back to type 1 with no detail.
     */
    public static EIDErrorFragment newInstance(int type, String detail) {
        EIDErrorFragment eIDErrorFragment = new EIDErrorFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_DETAIL, detail);
        eIDErrorFragment.setArguments(args);
        return eIDErrorFragment;
    }

    public static CtidAddDetailInterface commonKnowCheckCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public static CtidAddDetailInterface commonKnowCallback(EIDErrorFragment eIDErrorFragment) {
        return eIDErrorFragment.detailCallback;
    }

    public final void showAddEidFail(View v, String detail) {
        showCommonError(v, R.string.eid_add_eid_fail, detail);
    }

    /**
     * Download failure with Cancel and Retry buttons. A null or blank detail (whitespace only,
     * since StringUtil.isEmpty is called with true) is shown as empty text. Cancel ends the flow
     * through onSaveFinished, and Retry asks the callback to switch to page 5.
     */
    public final void showDownloadRetry(View v, String detail) {
        this.initView(v);
        this.infoText.setText(R.string.eid_download_fail);
        if (detail == null || StringUtil.isEmpty(detail, true)) {
            this.detailText.setText("");
        } else {
            this.detailText.setText(detail);
        }
        this.knowButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (EIDErrorFragment.downloadCancelCheckCallback(EIDErrorFragment.this) != null) {
                    EIDErrorFragment.downloadCancelCallback(EIDErrorFragment.this).onSaveFinished();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (EIDErrorFragment.downloadRetryCheckCallback(EIDErrorFragment.this) != null) {
                    EIDErrorFragment.downloadRetryCallback(EIDErrorFragment.this).onPageSwitched(5);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Download failure with only the acknowledge button, which ends the flow through
     * onSaveFinished. Unlike showDownloadRetry, it sets the detail exactly as given.
     */
    public final void showDownloadFail(View v, String detail) {
        this.initView(v);
        this.infoText.setText(R.string.eid_download_fail);
        this.detailText.setText(detail);
        this.knowButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        this.knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (EIDErrorFragment.downloadKnowCheckCallback(EIDErrorFragment.this) != null) {
                    EIDErrorFragment.downloadKnowCallback(EIDErrorFragment.this).onSaveFinished();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void showFaceDetectFail(View v, String detail) {
        showCommonError(v, R.string.eid_face_detections_fail, detail);
    }

    /**
     * Shared single-button layout used by the read-card, face-detection, verify and add failures.
     * It sets the title resource and detail, hides Cancel and Retry, and makes the acknowledge
     * button end the flow through onSaveFinished.
     */
    public final void showCommonError(View v, int string, String n) {
        this.initView(v);
        this.detailText.setText(n);
        this.infoText.setText(string);
        this.knowButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        this.knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (EIDErrorFragment.commonKnowCheckCallback(EIDErrorFragment.this) != null) {
                    EIDErrorFragment.commonKnowCallback(EIDErrorFragment.this).onSaveFinished();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Passes an empty detail, although onCreateView still sets the detail view's accessibility
     * description from errorDetail.
     */
    public final void showReadCardFail(View v) {
        showCommonError(v, R.string.eid_read_card_fail, "");
    }

    /**
     * Verify failure with only a Retry button, which asks the callback to switch to page 3. No
     * button on this screen ends the flow.
     */
    public final void showVerifyRetry(View v, String detail) {
        this.initView(v);
        this.infoText.setText(R.string.eid_verify_fail);
        this.detailText.setText(detail);
        this.retryButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.knowButton.setVisibility(View.GONE);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (EIDErrorFragment.verifyFailCheckCallback(EIDErrorFragment.this) != null) {
                    EIDErrorFragment.verifyFailCallback(EIDErrorFragment.this).onPageSwitched(3);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void showVerifyFail(View v, String detail) {
        showCommonError(v, R.string.eid_verify_fail, detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, errorType stays 1 and errorDetail stays null.
        if (getArguments() != null) {
            this.errorType = getArguments().getInt(KEY_TYPE, 1);
            this.errorDetail = getArguments().getString(KEY_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eid_error, container, false);
        // Maps types 1, 2, 3, 4, 5, 7 and 8 to screens. Any other value, including 6, is logged
        // and shown as the read-card failure.
        switch (this.errorType) {
            case 1:
                this.showReadCardFail(root);
                break;
            case 2:
                showFaceDetectFail(root, this.errorDetail);
                break;
            case 3:
                showVerifyFail(root, this.errorDetail);
                break;
            case 4:
                showVerifyRetry(root, this.errorDetail);
                break;
            case 5:
                showDownloadRetry(root, this.errorDetail);
                break;
            case 7:
                showAddEidFail(root, this.errorDetail);
                break;
            case 8:
                this.showDownloadFail(root, this.errorDetail);
                break;
            default:
                LogC.warn(TAG, "unsupported mType: " + this.errorType, false);
                showReadCardFail(root);
                break;
        }
        // Runs after the switch so that the title's description reflects the resource text just
        // set.
        AccessibilityUtil.setAccessibleDescription(this.detailText, this.errorDetail);
        AccessibilityUtil.setAccessibleDescription(this.infoText, this.infoText.getText().toString());
        return root;
    }
}
