/*
 * Connects a backup presenter to a screen. It implements the presenter's view interface by turning
 * presenter calls into dialogs, progress and toasts on a weakly held activity, and it passes data
 * and lifecycle events on to a BackupPackageInterface callback. Callers drive the flow with
 * initCup, copyCard, jumpToBackup and onDialogResult, each of which calls the presenter. Dialog
 * ids 316 and 317 link the two directions: showIdentifyResult and setLoading show them, and
 * onDialogResult sends the user's answer back to onIdentifyResult or startBackup. UI work is
 * posted with runOnUiThread and is skipped when the activity has already been released.
 */
package com.huawei.wallet.bankcard.cardpackage.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterImp;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterInterface;
import com.huawei.wallet.bankcard.backup.ui.BackupViewInterface;
import com.huawei.wallet.bankcard.cardpackage.callback.BackupPackageInterface;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class BackupPackageManager implements BackupViewInterface {
    public static final String TAG = "BackupPackageManager";

    /**
     * Each use checks this for null, so after clearCallback the presenter's later data and
     * lifecycle events are dropped.
     */
    public BackupPackageInterface mCallback;

    /**
     * The application context, taken in the constructor, so keeping it does not keep the activity
     * alive.
     */
    public Context mContext;

    public boolean mEnabled = false;

    public boolean mIncludeUnbound = false;

    /**
     * 0 means no operation has been chosen; copyCard then falls back to 500009.
     */
    public int mOperation;

    /**
     * Held weakly so this manager does not keep the screen from being collected; getViewActivity
     * may return null after that.
     */
    public WeakReference<Activity> mActivityRef;

    public BackupPresenterInterface mPresenter;

    /**
     * Saved by showIdentifyResult and read later when dialog 316 is confirmed or
     * goToLinkNonPayCard is called.
     */
    public IdentifyCardResult identifyResult;

    public BackupPackageManager(Activity activity, BackupPackageInterface backupPackageInterface) {
        mCallback = backupPackageInterface;
        mContext = activity.getApplicationContext();
        mActivityRef = new WeakReference<>(activity);
        // The presenter gets this manager as its view, so its callbacks come back to the overrides
        // below.
        mPresenter = new BackupPresenterImp(this);
    }

    @Override
    public void hideLoading() {
        // The presenter's hide-loading signal is treated as the start of the backup. By default
        // that runs the callback's startVerifyPayPassword.
        if (mCallback != null) {
            mCallback.onBackupStarted();
        }
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }

    @Override
    public int getDefaultMode() {
        // With no callback the mode is 0, which also matches the interface's default
        // getBackupState.
        if (mCallback == null) {
            return 0;
        }
        return mCallback.getBackupState();
    }

    @Override
    public void showIdentifyResult(IdentifyCardResult identifyCardResult) {
        // The result is stored before the activity check, so goToLinkNonPayCard can still use it
        // when the dialog cannot be shown.
        identifyResult = identifyCardResult;
        if (getViewActivity() == null) {
            LogC.warn(TAG, "activity is null");
            return;
        }
        getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showDialogTip exists only on BasePayActivity, so any other activity shows
                // nothing.
                if (getViewActivity() instanceof BasePayActivity) {
                    ((BasePayActivity) getViewActivity()).showDialogTip(316, "",
                            getViewContext().getResources().getString(R.string.bankcard_nopay_not_support_qrcode_tip),
                            getViewContext().getResources().getString(R.string.bankcard_bind_continue),
                            getViewContext().getResources().getString(R.string.nfc_cancel), false);
                }
            }
        });
    }

    @Override
    public void setLoading(final boolean isRetry) {
        if (getViewActivity() == null) {
            LogC.warn(TAG, "activity is null");
            return;
        }
        String remove_all_bankcard_tip;
        // A retry shows the retry text, otherwise the remove-all text. Confirming dialog 317
        // reaches startBackup through onDialogResult.
        if (isRetry) {
            remove_all_bankcard_tip = getViewContext().getResources().getString(R.string.nfc_retry_clean);
        } else {
            remove_all_bankcard_tip = getViewContext().getResources().getString(R.string.nfc_remove_all_bankcard_tip);
        }
        getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getViewActivity() instanceof BasePayActivity) {
                    ((BasePayActivity) getViewActivity()).showDialogTip(317, "", remove_all_bankcard_tip,
                            getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_sure),
                            getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel), false);
                }
            }
        });
    }

    @Override
    public void showError(final String message) {
        if (getViewActivity() == null) {
            LogC.warn(TAG, "activity is null");
            return;
        }
        getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is shown as a progress indicator, and showEmpty later cancels it.
                if (getViewActivity() instanceof BasePayActivity) {
                    ((BasePayActivity) getViewActivity()).showProgress(message);
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        if (getViewActivity() == null) {
            LogC.warn(TAG, "activity is null");
        } else {
            getViewActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getViewActivity() instanceof BasePayActivity) {
                        ((BasePayActivity) getViewActivity()).cancelProgress();
                    }
                }
            });
        }
    }

    @Override
    public void showMessage(final String message) {
        if (getViewActivity() == null) {
            LogC.warn(TAG, "activity is null");
        } else {
            getViewActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the dialog methods, the toast works on any activity type.
                    new FakeToastHelper(getViewActivity()).show(message);
                }
            });
        }
    }

    /**
     * Normalizes the card's digits, makes sure an operation is set, reports the status, and then
     * asks the presenter to bind the card with the given extra and type.
     */
    public void copyCard(BackupBindCardInfo backupBindCardInfo, String extra, int type) {
        if (mPresenter == null || backupBindCardInfo == null) {
            LogC.warn(TAG, "copyCard presenter or cardInfo is null");
            return;
        }
        String lastDigits = backupBindCardInfo.getLastDigits();
        // masked card numbers keep only their last four digits
        if (!TextUtils.isEmpty(lastDigits) && lastDigits.contains("*")) {
            backupBindCardInfo.setLastDigits(lastDigits.substring(lastDigits.length() - 4, lastDigits.length()));
        }
        // setOperation already notifies the presenter, and the call after this block reports the
        // status again before bindCard.
        if (mOperation == 0) {
            setOperation(500009);
        }
        mPresenter.onStatusChanged(mOperation);
        mPresenter.bindCard(backupBindCardInfo, extra, type);
    }

    public void goToLinkNonPayCard() {
        if (identifyResult == null || mPresenter == null) {
            LogC.warn(TAG, "goToLinkNonPayCardActivity identifyResult or presenter is null");
        } else {
            mPresenter.onIdentifyResult(identifyResult);
        }
    }

    public void initCup() {
        if (mPresenter == null) {
            LogC.warn(TAG, "initCup presenter is null");
        } else {
            mPresenter.startBackup();
        }
    }

    /**
     * Both checks are independent and any other id does nothing. For 316 the stored identifyResult
     * is passed as it is.
     */
    public void onDialogResult(int what) {
        LogC.info(TAG, "jumpNoPayOrInitCup what: " + what, false);
        if (mPresenter == null) {
            LogC.warn(TAG, "jumpNoPayActivity presenter is null");
            return;
        }
        if (what == 316) {
            mPresenter.onIdentifyResult(identifyResult);
        }
        if (what == 317) {
            mPresenter.startBackup();
        }
    }

    @Override
    public void onPause() {
        // The presenter's pause is reported to the callback as the end of the backup.
        if (mCallback != null) {
            mCallback.onBackupFinished();
        }
    }

    public void jumpToBackup(BackupBindCardInfo backupBindCardInfo) {
        if (backupBindCardInfo == null || mPresenter == null) {
            LogC.info(TAG, "jumpToBackup info or presenter is null", false);
            return;
        }
        // Despite its name, this method only asks the presenter to remove the given card.
        mPresenter.removeCard(backupBindCardInfo);
    }

    @Deprecated
    public void queryUnAddedCards() {
        // The query runs asynchronously with the current mIncludeUnbound. mCallback is checked
        // when the result arrives, because clearCallback may have cleared it in the meantime.
        UnAddedCardManager.queryBackupCardsAsync(mIncludeUnbound, false, new UnAddedCardManager.QueryCardsCallBack() {

            @Override
            public void onCardsLoaded(List<CardViewBeanEx> list) {
                if (mCallback == null) {
                    LogC.info(TAG, "onGetDataSuccess backupPackageInterface is null", false);
                    return;
                }
                mCallback.onDataLoaded(list);
            }

            @Override
            public void onQueryError(int code, String msg) {
                if (mCallback == null) {
                    LogC.info(TAG, "onGetDataFail backupPackageInterface is null", false);
                    return;
                }
                mCallback.onDataFailed(code, msg);
            }
        });
    }

    @Override
    public Activity getViewActivity() {
        // Returns null when no reference exists or the activity has already been collected.
        WeakReference<Activity> activityRef = mActivityRef;
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    @Deprecated
    public void queryCards(boolean includeUnbound) {
        // The flag is stored first because queryUnAddedCards reads it from the field.
        mIncludeUnbound = includeUnbound;
        queryUnAddedCards();
    }

    public void clearCallback() {
        if (mCallback != null) {
            mCallback = null;
        }
    }

    public void setOperation(int operation) {
        // Stores the value and tells the presenter at once.
        mOperation = operation;
        mPresenter.onStatusChanged(operation);
    }


    public void setEnabled(boolean flag) {
        mEnabled = flag;
    }

    @Override
    public void refreshData(final List<BackupBindCardInfo> list) {
        if (mCallback != null) {
            // Converts the presenter's backup cards into display beans (flag false) and delivers
            // them through the same onDataLoaded path as queryUnAddedCards.
            mCallback.onDataLoaded(CardpackageCommonUtils.changeBackupToCardViewBeanExList(mContext, false, list));
        }
    }
}
