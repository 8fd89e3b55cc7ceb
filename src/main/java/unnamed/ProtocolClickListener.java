package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.OldUesrOpenCardAcyivity;
import com.huawei.wallet.util.SpanUtil;

/**
 * The click on a license name in the agreement text of OldUesrOpenCardAcyivity.
 */
public class ProtocolClickListener implements SpanUtil.TextClickListener {
    private final OldUesrOpenCardAcyivity activity;

    private final String bankLicenseName;

    private final String creditInquiryLicenseName;

    public ProtocolClickListener(OldUesrOpenCardAcyivity activity, String bankLicenseName,
            String creditInquiryLicenseName) {
        this.activity = activity;
        this.bankLicenseName = bankLicenseName;
        this.creditInquiryLicenseName = creditInquiryLicenseName;
    }

    @Override
    public void onClick(String text) {
        OldUesrOpenCardAcyivity.dispatchProtocolClick(activity, bankLicenseName, creditInquiryLicenseName, text);
    }
}
