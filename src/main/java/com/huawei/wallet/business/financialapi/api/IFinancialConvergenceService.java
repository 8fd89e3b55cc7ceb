/*
 * Declares the services behind the combined financial entry page. These cover whether the page is
 * supported for an activity (taking a callback and also returning a boolean), whether a fragment
 * name is one of its cards, building the page fragment, and turning card types into tab title
 * resources.
 */
package com.huawei.wallet.business.financialapi.api;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.huawei.wallet.business.financialapi.callback.ConvergenceSupportCallback;
import com.huawei.wallet.business.financialapi.callback.ItemOperatorListener;
import com.huawei.wallet.business.financialcommon.api.base.fragment.FinancialConvergenceBaseFragment;

public interface IFinancialConvergenceService {

    boolean isSupportConvergence(final Activity activity, final ConvergenceSupportCallback convergenceSupportCallback,
        boolean setOperationRedDot, String pageType);

    boolean isConvergenceCard(String fragmentName);

    FinancialConvergenceBaseFragment createConvergenceFragment(FragmentManager fragmentManager,
        ItemOperatorListener itemOperatorListener, String fragId);


    /**
     * The mapped type from here is what getTabTitleResId takes.
     */
    int mapCardType(int cardType);

    int getTabTitleResId(int mappedType);

    void initConvergence();

    /**
     * Integer keys from 0 to 4 naming resource kinds: title, icon, banner, color and label.
     */
    interface ResourceKey {
        /**
         * TITLE = 0
         */
        int TITLE = 0;
        /**
         * ICON = 1
         */
        int ICON = 1;
        /**
         * BANNER = 2
         */
        int BANNER = 2;
        /**
         * COLOR = 3
         */
        int COLOR = 3;
        /**
         * LABEL = 4
         */
        int LABEL = 4;
    }
}
