/*
 * Decides whether the cash instalment menu entry stays and what tip it carries, and opens
 * LoanActivity when it is tapped. filterInfo queries the bank's qualifications and keeps the
 * products that allow instalment. If any remain, it sets a localized tip for the product sorted
 * first. If none remain, it still keeps the entry when some product has an instalment record.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.LoanActivity;
import com.huawei.wallet.business.huaweicard.function.repay.model.CashInstallmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.CashQualificationQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 现金分期处理器
 *
 */
public class MenuLoanHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "MenuLoanHandler";
    /**
     * Maps product type codes to the key suffixes used in the loan_amount dictionary JSON. A type
     * missing from this map gets an empty tip.
     */
    public static final Map<String, String> PRODUCT_NAMES = new HashMap<>();

    static {
        PRODUCT_NAMES.put("1", "WonderfulLoan");
        PRODUCT_NAMES.put("2", "IntelligenceFund");
        PRODUCT_NAMES.put("4", "CITICFund");
    }

    public MenuLoanHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.LOAN.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        SafeIntent intent = newIntent();
        // info must be non-null here. Its function name reaches LoanActivity under function_name.
        intent.putExtra("function_name", info.getFunctionName());
        intent.setClass(fragment, LoanActivity.class);
        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }

    @Override
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo info) {
        List<CashInstallmentInfo> list = queryQualifications();
        // A null result, from a null response or a nonzero return code, drops the entry, and so
        // does an empty list.
        if (ListUtils.isEmpty(list)) {
            LogHuaweiCard.debug(TAG, "query qualifications failed...", false);
            return null;
        }

        // 过滤出允许申请分期的产品
        List<CashInstallmentInfo> usableQualifications = list.stream()
            .filter(cashInstallmentInfo -> isInstalmentAllowed(cashInstallmentInfo))
            .collect(Collectors.toList());

        // 没有允许申请分期的产品时判断是否有分期申请记录
        if (ListUtils.isEmpty(usableQualifications)) {
            LogHuaweiCard.warn(TAG, "there is no qualifications allowed installment...", false);
            // With no allowed product, the entry survives only if some product reports an
            // instalment record. It keeps its existing tips, because setTips is not called on this
            // path.
            boolean isAny = list.stream()
                .anyMatch(cashInstallmentInfo -> hasInstalmentRecord(cashInstallmentInfo));
            if (!isAny) {
                return null;
            }
            LogHuaweiCard.warn(TAG, "at least one installment record exists...", false);
        } else {
            // 找出优先级最高的产品，生成Tips
            Collections.sort(usableQualifications,
                (o1, o2) -> compareProductType(o1, o2));

            // Tips are written on the passed info itself, and that same object is returned. This
            // override never calls super.filterInfo.
            info.setTips(buildTips(usableQualifications.get(0)));
        }

        return info;
    }

    public final List<CashInstallmentInfo> queryQualifications() {
        CashInstallmentQualificationRequset requset = new CashInstallmentQualificationRequset(bankId);
        CashQualificationQueryModel queryModel = CashQualificationQueryModel.getInstance();
        CashInstallmentQualificationResponse response = queryModel.queryCashQualification(requset);

        if (response == null) {
            LogHuaweiCard.debug(TAG, "response of qualification is null...", false);
            return null;
        }
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.debug(TAG,
                "response of qualification is error... | code = " + response.getReturnCode(), false);
            return null;
        }

        // The list is returned as the response holds it. The response comes back from the call
        // itself, with no callback.
        return response.getCashInstalmentInfo();
    }

    public static boolean isInstalmentAllowed(CashInstallmentInfo info) {
        // TextUtils.equals is null-safe, so a missing flag counts as not allowed.
        return TextUtils.equals(info.getIsAllowInstalment(), "1");
    }

    public static boolean hasInstalmentRecord(CashInstallmentInfo info) {
        return TextUtils.equals(info.getInstalmentRecord(), "1");
    }

    /**
     * When the first product has type "1" it is placed ahead; when the second does, it is placed
     * ahead; otherwise plain string order applies. For types "4", "2" and "1" the sort gives "1",
     * "2", "4", so buildTips looks up WonderfulLoan.
     */
    public static int compareProductType(CashInstallmentInfo o1, CashInstallmentInfo o2) {
        if (TextUtils.equals(o1.getProductType(), "1")) {
            return Integer.MIN_VALUE;
        }
        if (TextUtils.equals(o2.getProductType(), "1")) {
            return Integer.MAX_VALUE;
        }
        return o1.getProductType().compareTo(o2.getProductType());
    }

    public final String buildTips(CashInstallmentInfo info) {
        String key = PRODUCT_NAMES.get(info.getProductType());
        if (TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn(TAG, "the key of tips is null...", false);
            return "";
        }

        // An empty dictionary result returns an empty tip, as an unknown product type does above.
        String json = GetDicUtil.getDicDataSync("huaweicard.dic", "loan_amount");
        if (TextUtils.isEmpty(json)) {
            LogHuaweiCard.debug(TAG, "json is null...", false);
            return "";
        }

        String language = Locale.getDefault().getLanguage();
        // The JSON key is the language code followed by the product key. With a Chinese default
        // locale and type "1", the lookup is zhWonderfulLoan. If that is empty, enWonderfulLoan is
        // tried, and its result is returned whatever it is.
        String value = JsonUtil.parseOptString(json, language + key);

        if (TextUtils.isEmpty(value)) {
            language = Locale.US.getLanguage();
            value = JsonUtil.parseOptString(json, language + key);
        }
        return value;
    }
}
