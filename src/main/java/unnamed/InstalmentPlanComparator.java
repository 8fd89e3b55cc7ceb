package unnamed;

import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.ui.layout.InstalmentPlanGridLayout;

import java.util.Comparator;

/**
 * Orders instalment plans: best plans first, then by ascending period.
 */
public final class InstalmentPlanComparator implements Comparator<RepayInstalmentInfo> {
    public static final InstalmentPlanComparator INSTANCE = new InstalmentPlanComparator();

    @Override
    public int compare(RepayInstalmentInfo left, RepayInstalmentInfo right) {
        return InstalmentPlanGridLayout.compare(left, right);
    }
}
