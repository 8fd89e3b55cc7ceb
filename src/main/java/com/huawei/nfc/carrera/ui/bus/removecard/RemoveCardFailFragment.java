/*
 * Shows the failure screen after a transport card could not be removed, and records that failure.
 * newInstance packs the issuer id, two result codes and an optional server ErrorInfo into the
 * arguments, and onCreate reads them back. onViewCreated binds the views, then
 * showFailureByResultCode maps the result code to an error. That error is either built locally or
 * taken from the server info or QueryErrorUtil. The result always reaches the screen through
 * mainHandler, whose onMessage stores it in trafficErrorInfo and calls refreshView. onAttach must
 * run before onCreate, because context2 is first used there.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

/**
 * The host activity receives retry clicks only if it implements RetryListener; otherwise the retry
 * button does nothing beyond the click instrumentation.
 */
public class RemoveCardFailFragment extends BusBaseV4Fragment implements View.OnClickListener {
    public static final String TAG = RemoveCardFailFragment.class.getSimpleName();

    public static final String KEY_ISSUER_ID = "issuerId";

    public static final String KEY_RESULT_CODE = "resultCode";

    public static final String KEY_NEW_RESULT_CODE = "newResultCode";

    public static final String KEY_ERROR_INFO = "errorInfo";

    public static final int STAGE_THREE = 3;

    public HwButton doneButton;

    public HwButton retryButton;

    public RemoveCardFailFragment.RetryListener retryListener;

    public int newResultCode;

    public String issuerId;

    public int resultCode;

    public boolean isVirtualServer;

    public ResultButtonManager resultButtonManager;

    public TextView resultCodeText;

    public TextView resultCodeText2;

    public TextView resultCodeText3;

    public TrafficErrorInfo trafficErrorInfo;

    public HwTextView suggestionsName;

    public HwTextView suggestionsDesc;

    public HwTextView hintsName;

    public HwTextView hintsDesc;

    public LinearLayout threeStageLayout;

    public LinearLayout twoStageLayout;

    public View rootView;

    public ErrorInfo serverErrorInfo;

    /**
     * Set in onAttach and used by onCreate, the layout margin, the card number lookup and the fail
     * record, so it is null only before attachment.
     */
    public Context context2;

    /**
     * Created in onCreate on the main looper, so every refreshView runs on the UI thread even when
     * the error info is queried elsewhere.
     */
    public Handler mainHandler;

    public static final int MSG_REMOVE_CARD_RESULT = 1007;

    /**
     * Instantiates a new Remove card fail fragment.
     */
    public RemoveCardFailFragment() {
    }

    /**
     * The cardId parameter is stored under KEY_ISSUER_ID; response becomes resultCode, which picks
     * the failure branch, and errorCode becomes newResultCode, the code shown or queried.
     */
    public static RemoveCardFailFragment newInstance(String cardId, int response, int errorCode,
                                                     ErrorInfo errorInfo) {
        RemoveCardFailFragment fragment = new RemoveCardFailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ISSUER_ID, cardId);
        bundle.putInt(KEY_RESULT_CODE, response);
        bundle.putInt(KEY_NEW_RESULT_CODE, errorCode);
        bundle.putSerializable(KEY_ERROR_INFO, errorInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        context2 = context;
        if (context instanceof RemoveCardFailFragment.RetryListener) {
            retryListener = (RemoveCardFailFragment.RetryListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeBundle extras = new SafeBundle(getArguments());
        issuerId = extras.getString(KEY_ISSUER_ID);
        resultCode = extras.getInt(KEY_RESULT_CODE);
        newResultCode = extras.getInt(KEY_NEW_RESULT_CODE);
        serverErrorInfo = (ErrorInfo) extras.getSerializable(KEY_ERROR_INFO);
        // Decides in applyErrorMessage which generic tip is used for result codes other than 12,
        // 2001 and 2003.
        isVirtualServer = IssuerInfoUtils.isCardTypeFiveById(context2, issuerId);
        mainHandler = new RemoveCardFailFragment.MainHandler(this, Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(com.huawei.wallet.transportationcard.R.layout.fragment_remove_card_fail,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        initView();
        showFailureByResultCode();
    }

    @Override
    public void initView() {
        doneButton = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.button_remove_bus_failed_done);
        doneButton.setOnClickListener(this);
        retryButton = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.button_remove_bus_card_failed_retry);
        retryButton.setOnClickListener(this);
        threeStageLayout =
                rootView.findViewById(com.huawei.wallet.transportationcard.R.id.remove_error_layout_three_stage);
        twoStageLayout = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.remove_error_layout_two_stage);
        resultCodeText = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code);
        resultCodeText2 = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code2);
        resultCodeText3 = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code3);
        suggestionsName = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_suggestions_name);
        suggestionsDesc = rootView.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_suggestions_desc);
        hintsName = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_hints_name);
        hintsDesc = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_hints_desc);
        adjustResultLayoutMargin();
    }

    private void adjustResultLayoutMargin() {
        LinearLayout resultLayout = rootView.
                findViewById(com.huawei.wallet.transportationcard.R.id.layout_remove_card_result_failed);
        // The result block is pushed down by 30% of screen height, e.g. a 2340 px screen gives a
        // top margin of (int)(2340 * 0.3) = 702 px; nothing changes if the parameters are not
        // MarginLayoutParams.
        int height = ScreenUtil.getScreenHeight(context2);
        ViewGroup.LayoutParams layoutParams = resultLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            // place the result block at 30% of the screen height
            marginLayoutParams.topMargin = (int) (height * 0.3);
            resultLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Takes one of two paths: failReason 2 builds the TrafficErrorInfo from local strings, and any
     * other value asks for it through queryErrorInfo. In both cases visible picks which one of
     * done or retry is shown before the error arrives.
     */
    private void showRemoveFailure(int failReason, String notice, boolean visible,
                                   int errorCode, ErrorInfo errorInfo, int response) {
        setRetryButtonVisible(visible);
        // Only this path uses notice and response; the else path gets all its text from the server
        // ErrorInfo or the query.
        if (2 == failReason) {
            String error;
            String withdrawTrafficCardFailureNotice =
                    getResources().getString(
                            com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_failure_notice);
            TrafficErrorInfo infoOfError = new TrafficErrorInfo(errorCode, 1);
            infoOfError.setErrorReason(
                    getResources().getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_fail));
            // Falls back to the generic withdraw failure notice when the caller's notice counts as
            // empty to StringUtil.isEmpty with its flag set to true.
            if (StringUtil.isEmpty(notice, true)) {
                error = withdrawTrafficCardFailureNotice;
            } else {
                error = notice;
            }

            infoOfError.setErrorDetail(error);
            infoOfError.setErrorSuggest(
                    getResources().getString(
                            com.huawei.wallet.transportationcard.R.string.transportation_error_transfer_tryagain));
            infoOfError.setSuggest(getResources().getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_error_transfer_tryagain));
            infoOfError.setErrorCode(errorCode);
            // Button type "-1" stops refreshView from forcing the retry button visible, so the
            // choice made by setRetryButtonVisible above stays in place there.
            infoOfError.setButtonType("-1");
            applyErrorMessage(infoOfError, response, notice);

            // The refresh is posted rather than called directly, so it runs after onViewCreated
            // returns and follows the same handler path as the queried errors.
            Message message = new Message();
            message.what = MSG_REMOVE_CARD_RESULT;
            message.obj = infoOfError;
            mainHandler.sendMessage(message);
        } else {
            queryErrorInfo(errorCode, errorInfo);
        }
    }

    private void queryErrorInfo(int errorCode, ErrorInfo serverErrorInfo) {
        // Without server details, the code is queried through QueryErrorUtil with mainHandler.
        // With them, the info is converted directly and marked two-stage when either the new
        // suggestion or the tips are non-empty, e.g. tips "retry later" with no suggestion still
        // gives twoStage = true.
        if (serverErrorInfo == null) {
            QueryErrorUtil.queryTrafficErrorInfo(context2, errorCode, mainHandler);
        } else {
            TrafficErrorInfo info = QueryErrorUtil.toTrafficErrorInfo(serverErrorInfo);
            info.setTwoStage(!StringUtil.isEmpty(info.getSuggestNew(), true)
                    || !StringUtil.isEmpty(info.getTips(), true));
            Message message = new Message();
            message.what = MSG_REMOVE_CARD_RESULT;
            message.obj = info;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Reads the encrypted card number stored for this issuer and returns it decrypted.
     */
    public final String getCardNumber() {
        IssuerInfoItem issuerInfo =
                WalletCardInfoDBManager.getInstance(context2).getIssuerInfo(issuerId);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getWalletId())) {
            return "";
        }
        WalletTaManager instance = WalletTaManager.getOrInitInstance(context2);
        String cardKey = instance.queryCardByWalletId(issuerInfo.getWalletId()).getCardKey();
        String traffic = NFCPreferences.getInstance(context2).getString(cardKey, "");
        String cardNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(traffic);
        return FunctionUtil.wrapInParentheses(cardNumber);
    }

    /**
     * The retry button is offered for codes 12, 11, 25 and the default branch, and the done button
     * for 10, 2003 and 2001. Every listed code takes the local path (failReason 2); any other code
     * takes the query path with failReason 3.
     */
    public final void showFailureByResultCode() {
        switch (resultCode) {
            case 12:
                showRemoveFailure(2, getResources().getString(R.string.nfc_nfc_not_open), true,
                        newResultCode, serverErrorInfo, resultCode);
                break;
            case 11:
                showRemoveFailure(2, getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_no_network_failed), true,
                        newResultCode, serverErrorInfo, resultCode);
                break;
            case 10:
                showRemoveFailure(2, getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.nfc_request_error), false,
                        newResultCode, serverErrorInfo, resultCode);
                break;
            case 2003:
                // Only code 2003 inserts the card number into its message, through the
                // transportation_account_not_delete format argument; it may be "" when no wallet
                // record exists.
                String accountNumber = getCardNumber();
                String error = getResources().getString(
                                    com.huawei.wallet.transportationcard.R.string.transportation_account_not_delete,
                                    accountNumber);
                showRemoveFailure(2, error, false, newResultCode, serverErrorInfo,
                                    resultCode);
                break;
            case 25:
                showRemoveFailure(2, getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_connection_failed), true,
                        newResultCode, serverErrorInfo, resultCode);
                break;
            case 2001:
                showRemoveFailure(2, getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.nfc_has_no_recharge_record), false, newResultCode,
                        serverErrorInfo, resultCode);
                break;
            default:
                showRemoveFailure(3, getResources().
                        getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_failure_notice),
                        true, newResultCode, serverErrorInfo, resultCode);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The done branch returns early after its own instrumentation call, so clickOnView runs
        // once per click on every path.
        int id = view.getId();
        if (id == com.huawei.wallet.transportationcard.R.id.button_remove_bus_failed_done) {
            requireActivity().finish();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (id == com.huawei.wallet.transportationcard.R.id.button_remove_bus_card_failed_retry) {
            if (null != retryListener) {
                retryListener.onRetry();
            }
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Keeps exactly one of the two buttons visible, and the visible one gets adjustButtonMinWidth.
     */
    public final void setRetryButtonVisible(boolean visible) {
        if (visible) {
            doneButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            adjustButtonMinWidth(retryButton);
        } else {
            doneButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            adjustButtonMinWidth(doneButton);
        }
    }

    /**
     * reason is the original result code. Codes 12, 2001 and 2003 keep their specific notice as
     * the tip. All other codes get the virtual-server message when isVirtualServer is true, or the
     * generic retry-later text otherwise. This means the local path always leaves tips set to some
     * string.
     */
    private void applyErrorMessage(TrafficErrorInfo error, int reason,
                                   String notice) {
        switch (reason) {
            case 12:
            case 2001:
            case 2003:
                error.setTips(notice);
                break;
            default:
                if (isVirtualServer) {
                    error.setTips(getResources().getString(
                            R.string.nfc_virtual_server_exception));
                } else {
                    error.setTips(getResources().getString(
                            com.huawei.wallet.transportationcard.R.string.transportation_unknown_error_later_retry1_global));
                }
                break;
        }
    }

    /**
     * Needs trafficErrorInfo set by MainHandler first. The two-stage layout is used when the info
     * is flagged two-stage or has non-empty tips; otherwise the three text lines show reason,
     * detail and suggestion. Either way, the fail record is saved afterwards.
     */
    private void refreshView() {
        LogC.info(TAG, "updateView, isTwoStage = "
                + trafficErrorInfo.isTwoStage());
        if ((trafficErrorInfo.isTwoStage()) || !StringUtil.isEmpty(
                trafficErrorInfo.getTips(), true)) {
            threeStageLayout.setVisibility(View.GONE);
            twoStageLayout.setVisibility(View.VISIBLE);
            final TwoStageUtil twoStage = new TwoStageUtil(
                    suggestionsName, suggestionsDesc, hintsName, hintsDesc);
            twoStage.setTwoStageView(trafficErrorInfo,
                    getActivity());
            // Any button type other than "-1", including null, switches to the retry button before
            // ResultButtonManager configures it from the error info.
            if (!"-1".equals(trafficErrorInfo.getButtonType())) {
                setRetryButtonVisible(true);
            }
            resultButtonManager = new ResultButtonManager(getActivity(),
                    retryButton, issuerId, 5, false);
            resultButtonManager.setTrafficButton(trafficErrorInfo);
        } else {
            threeStageLayout.setVisibility(View.VISIBLE);
            twoStageLayout.setVisibility(View.GONE);
            resultCodeText.setText(trafficErrorInfo.getErrorReason());
            resultCodeText2.setText(trafficErrorInfo.getErrorDetail());
            resultCodeText3.setText(trafficErrorInfo.getErrorSuggest());
        }
        saveOperateFailRecord(issuerId, trafficErrorInfo);
    }

    /**
     * Quietly does nothing for an empty card id, a null error or a null ContentResolver. Note that
     * the solution column takes getSuggest, not getErrorSuggest, which is the text shown in the
     * third line of the three-stage layout.
     */
    private void saveOperateFailRecord(final String cardId, final TrafficErrorInfo errorInfo) {
        if (TextUtils.isEmpty(cardId) || null == errorInfo) {
            return;
        }
        final ContentResolver cr = context2.getContentResolver();
        if (cr == null) {
            LogC.e(TAG, "contentResolver is null.");
            return;
        }
        TrafficCardOperateFailItem operateFailItem = new TrafficCardOperateFailItem();
        operateFailItem.setIssuerId(cardId);
        operateFailItem.setReason(errorInfo.getErrorReason());
        operateFailItem.setAnalyzeDesc(errorInfo.getErrorDetail());
        operateFailItem.setSolution(errorInfo.getSuggest());
        operateFailItem.setSuggestNew(errorInfo.getSuggestNew());
        operateFailItem.setTips(errorInfo.getTips());
        operateFailItem.setAddress(errorInfo.getAddress());
        operateFailItem.setButtonType(errorInfo.getButtonType());
        operateFailItem.setTwoStage(errorInfo.isTwoStage());

        TrafficCardOperaFailOperator cardOperaFailOperator =
                new TrafficCardOperaFailOperator(cr);
        // One record per failure is written through insertOrUpdate, using the issuer id set above.
        cardOperaFailOperator.insertOrUpdate(operateFailItem);
    }

    /**
     * The interface Retry listener.
     */
    public interface RetryListener {
        /**
         * On retry.
         */
        void onRetry();
    }

    /**
     * Delivers error results to the fragment on the main looper; onMessage receives the fragment
     * instance from WeakHandler.
     */
    public static class MainHandler extends WeakHandler<RemoveCardFailFragment> {
        public MainHandler(RemoveCardFailFragment removeCardPresenter, Looper looper) {
            super(removeCardPresenter, looper);
        }

        @Override
        public void onMessage(RemoveCardFailFragment removeCardPresenter,
                                 @NonNull Message msg) {
            int msgWhat = msg.what;
            // Both what values 1007 and 1005 are treated as a result; msg.obj must be a
            // TrafficErrorInfo, since it is cast without a check and refreshView dereferences it.
            if (msgWhat == MSG_REMOVE_CARD_RESULT || msgWhat == 1005) {
                removeCardPresenter.trafficErrorInfo = (TrafficErrorInfo) msg.obj;
                removeCardPresenter.refreshView();
            }
        }

    }
}
