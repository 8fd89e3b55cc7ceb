/*
 * Wraps the activity's HwSearchView for transaction search. Submits, the search button and text
 * clearing all go to one SearchClickListener, and focus changes go to an optional
 * OnFocusChangeListener. When the query becomes blank, onTextCleared is called and, if the
 * keyboard is hidden, a keyboard toggle is scheduled 300 ms later on a java.util.Timer. The timer
 * is shared state: cancelTimer stops it and drops it, scheduleHideKeyboard creates a new one when
 * needed, and dismissSearch and destroy cancel any pending toggle.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletKeyBoardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TransSearchView {
    public static final String TAG = "TransSearchView";

    public BaseActivity activity;

    public SearchClickListener searchClickListener;

    public View.OnFocusChangeListener focusChangeListener;

    public HwSearchView searchView;

    public View searchLayout;

    /**
     * Set to null once cancelled, because a cancelled Timer cannot accept new tasks.
     */
    public Timer timer = new Timer();

    public interface SearchClickListener {
        void onSearch(String str);

        void onTextCleared();
    }

    /**
     * These static accessors are used by the anonymous listeners in initViews.
     */
    public static HwSearchView getSearchView(TransSearchView transSearchView) {
        return transSearchView.searchView;
    }

    public static SearchClickListener getSearchClickListener(TransSearchView transSearchView) {
        return transSearchView.searchClickListener;
    }

    public static BaseActivity getActivity(TransSearchView transSearchView) {
        return transSearchView.activity;
    }

    public TransSearchView(BaseActivity baseActivity) {
        activity = baseActivity;
        initViews();
    }

    public void clearFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    public void dismissSearch() {
        cancelTimer();
        // Hides the soft keyboard using the window token of the activity's decor view, and this
        // step is skipped when there is no search view.
        if (!(searchView == null || activity == null)) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            // Cancelling discards any keyboard toggle that is still pending.
            timer.cancel();
            timer = null;
        }
    }

    public final void initViews() {
        searchLayout = activity.findViewById(R.id.trans_search_view_layout);
        searchView = (HwSearchView) activity.findViewById(R.id.trans_search_view);
        // The button may be missing from the layout, so it is set up only when found, whereas
        // searchView is used without a null check.
        HwButton hwButton = (HwButton) activity.findViewById(R.id.hwsearchview_search_text_button);
        if (hwButton != null) {
            hwButton.setText(R.string.bankcard_transaction_search_btn);
            hwButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransSearchView.this.onSearchButtonClick(view);
                }
            });
        }
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                TransSearchView.this.onFocusChanged(view, z);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                // The submitted text is passed untrimmed, while the button path trims it.
                if (TransSearchView.getSearchClickListener(TransSearchView.this) != null) {
                    TransSearchView.getSearchClickListener(TransSearchView.this).onSearch(str);
                }
                // Returning false leaves SearchView to carry out its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // The view's current query is trimmed before the check, so a query made only of
                // spaces also counts as cleared.
                if (StringUtil.isEmpty(TransSearchView.getSearchView(TransSearchView.this).getQuery().toString().trim()) && TransSearchView.getSearchClickListener(TransSearchView.this) != null) {
                    TransSearchView.getSearchClickListener(TransSearchView.this).onTextCleared();
                    TransSearchView.this.scheduleHideKeyboard();
                }
                return false;
            }
        });
    }

    @HAInstrumented
    public final void onSearchButtonClick(View view) {
        if (searchClickListener != null) {
            // The query is trimmed, so "  card " is searched as "card".
            searchClickListener.onSearch(searchView.getQuery().toString().trim());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onFocusChanged(View view, boolean z) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, z);
        }
        // The analytics hook runs after the listener, whether or not a listener is set.
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    public void destroy() {
        cancelTimer();
    }

    public void scheduleHideKeyboard() {
        // The toggle is scheduled only when the keyboard is not already shown.
        if (searchView != null && activity != null && !WalletKeyBoardUtils.isKeyboardShown(activity)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, not on the UI thread.
                    WalletKeyBoardUtils.toggleKeyboardSafely(TransSearchView.getActivity(TransSearchView.this));
                }
            };
            // Creates a new timer after cancelTimer, so scheduling works again after dismissSearch
            // or destroy.
            if (timer == null) {
                timer = new Timer();
            }
            // Runs the keyboard toggle after a short delay.
            timer.schedule(task, 300L);
        }
    }

    public void requestSearchFocus() {
        if (searchView != null) {
            // Logs whether requestFocus succeeded.
            LogC.error(TAG, "requestFocus: " + searchView.requestFocus());
        }
    }

    public void setSearchClickListener(SearchClickListener listener) {
        searchClickListener = listener;
    }

    public void setSearchText(String str) {
        if (searchView == null) {
            LogC.error(TAG, "setSearchText searchET is null");
        } else {
            // Passing false sets the text without submitting it.
            searchView.setQuery(str, false);
        }
    }

    public void setSearchVisibility(int i) {
        if (searchLayout != null) {
            searchLayout.setVisibility(i);
        }
    }

    public void setFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }
}
