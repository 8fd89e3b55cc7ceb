/*
 * Shows a movie ticket pass and lets the user delete it once it is overdue. initData gets a
 * MovieBean from the "MovieBean" extra, or rebuilds one from stored pass data named by a
 * "PassDBInfo" extra, and only then creates the MovieCardDetailManager that handles content and
 * configuration changes. onPrepareOptionsMenu saves the menu and checkOptionMenu shows or hides
 * its items from the ticket's end time. Remove opens a confirm dialog, confirming requests storage
 * permission, and startDelete then removes the backup copy and then the pass on a pool thread.
 * Each outcome is reported to analytics and posted to the UI thread to finish the screen or show a
 * toast.
 */
package com.huawei.wallet.pass.movie.ui.detail;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.ActionBarHeaderBaseActivity;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsManager;
import com.huawei.wallet.pass.movie.MovieBean;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;

import java.io.Serializable;

public class MovieCardDetailActivity extends ActionBarHeaderBaseActivity {
    /**
     * Created only when initData finds a MovieBean, so it stays null otherwise, which is why
     * onConfigurationChanged checks it.
     */
    private MovieCardDetailManager detailManager;
    /**
     * The last menu passed to onPrepareOptionsMenu; checkOptionMenu edits this field and changes
     * nothing while it is null.
     */
    private Menu menu;
    /**
     * Null when neither extra yields a bean; then checkOptionMenu returns early and startDelete
     * goes straight to the failure path.
     */
    private MovieBean movieBean;
    /**
     * Replaced by each analytics event that is built, so it only ever holds the latest one.
     */
    private HianalyticsSceneInfo sceneInfo;

    @Override
    @TargetApi(11)
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("MovieCardDetailActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_detail_movie);
        setTitleText(R.string.ps_movie_detail);
        setHeaderBackgroundColor(Color.parseColor("#FF1C2635"));
        initData();
    }

    private void initData() {
        LogC.i("MovieCardDetailActivity", "initData", false);
        this.movieBean = getMovieBeanFromIntent(new SafeIntent(getIntent()));
        // With no bean the method reports an analytics event and returns before the manager is
        // built, leaving only the layout and title from onCreate.
        if (this.movieBean == null) {
            LogC.e("MovieCardDetailActivity", "initData movieBean is null", false);
            this.sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072007", null, 10);
            MovieHiAnalyticsManager.startStamp(this.sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(this.sceneInfo, "001", 4005, null, "get intent movieBean is null", "-1");
            return;
        }
        this.detailManager = new MovieCardDetailManager(this.movieBean, this);
    }

    private MovieBean getMovieBeanFromIntent(SafeIntent safeIntent) {
        Serializable seri = safeIntent.getSerializableExtra("MovieBean");
        // The "MovieBean" extra takes priority, and "PassDBInfo" is consulted only when it is
        // absent.
        if (seri != null) {
            return (MovieBean) seri;
        }
        Serializable serializableExtra = safeIntent.getSerializableExtra("PassDBInfo");
        if (serializableExtra != null) {
            return getMovieBeanFromPassDbInfo(serializableExtra);
        }
        return null;
    }

    private MovieBean getMovieBeanFromPassDbInfo(Serializable serializableExtra) {
        PassDBInfo passDBInfo = (PassDBInfo) serializableExtra;
        // Looks up the stored pass by type identifier and organization pass id; a null result
        // makes this method return null.
        IPassData iPassData = new IPassManagerImpl().getPassData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        if (iPassData != null) {
            LogC.i("MovieCardDetailActivity", "initData isBeanFromMtimAppSpecialScene");
            return (MovieBean) TicketPassDataAdapter.setDetailData(iPassData, this.mContext);
        }
        return null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        // Runs each time the menu is prepared, so item visibility follows the ticket's overdue
        // state at that moment.
        checkOptionMenu(this.movieBean);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.movie_delete_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A remove tap in the header popup opens the dialog here. onMenuItemSelected opens it itself
     * and does not pass the remove item on, so each tap shows one dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelectRemove = item.getItemId() == R.id.movie_card_remove;
        LogC.i("MovieCardDetailActivity", "onOptionsItemSelected isSelectRemove : " + isSelectRemove, false);
        if (isSelectRemove) {
            showDeleteCardDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomOptionsItemSelected(MenuItem item) {
        // The header popup has already passed the item to onOptionsItemSelected.
        LogC.i("MovieCardDetailActivity", "onCustomOptionsItemSelected", false);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean isSelectRemove = item.getItemId() == R.id.movie_card_remove;
        LogC.i("MovieCardDetailActivity", "onMenuItemSelected isSelectRemove : " + isSelectRemove, false);
        if (isSelectRemove) {
            showDeleteCardDialog();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void showDeleteCardDialog() {
        LogC.i("MovieCardDetailActivity", "showDeleteCardDialog start", false);
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(this);
        hwDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        hwDialog.setMessage(getResources().getString(R.string.ps_dialog_ticket_sure_delete));
        hwDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        hwDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new DeletePositiveDialogInterface());
        // Not cancelable: only the cancel or confirm buttons close the dialog.
        hwDialog.setCancelable(false);
        if (!hwDialog.isShowing()) {
            hwDialog.show();
        }
    }

    private void checkDeletePermission() {
        // Deletion starts only in the success callback; on failure the code just logs, and since
        // no progress has been shown yet nothing is left spinning.
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i("MovieCardDetailActivity", "deleteCardCheckPermission  Sucess", false);
                MovieCardDetailActivity.this.startDelete();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i("MovieCardDetailActivity", "deleteCardCheckPermission  Fail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] permissions) {
            }
        }, null);
    }

    private void startDelete() {
        LogC.e("MovieCardDetailActivity", "delete start ", false);
        // Shown before any branch; both onDeleteSuccess and onDeleteFail cancel it.
        showProgress(getResources().getString(R.string.ps_removing));
        if (this.movieBean != null) {
            executeDelete(this.movieBean.getPassData());
            return;
        }
        LogC.e("MovieCardDetailActivity", "delete passData == null ", false);
        onDeleteFail();
    }

    private void executeDelete(IPassData iPassData) {
        // A null pass data reports its own Wallet_072013 event and then onDeleteFail reports
        // Wallet_072009, so this case yields two failure events.
        if (iPassData == null) {
            LogC.e("MovieCardDetailActivity", "excuteDelete iPassData == null ", false);
            this.sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072013", null, 10);
            MovieHiAnalyticsManager.startStamp(this.sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(this.sceneInfo, "001", 4010, null, "iPassData is null", "-1");
            onDeleteFail();
            return;
        }
        // Read into finals on the calling thread so the pool runnable captures plain strings.
        final String passType = iPassData.getPassType();
        final String passId = iPassData.getPassId();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogC.i("MovieCardDetailActivity", "excuteDelete run ", false);
                // The backup copy is removed first; if that returns false, deletePass is never
                // called and the pass stays stored while the failure path runs.
                boolean executeTrusteeship = BackupRecoveryUtil.deleteTrusteeshipSuccess(MovieCardDetailActivity.this.mContext, passType, passId, "1");
                if (executeTrusteeship) {
                    int resultCode = new IPassManagerImpl().deletePass(passType, passId, "NO_REPORT_TYPE");
                    LogC.i("MovieCardDetailActivity", "excuteDelete resultCode : " + resultCode, false);
                    // Example: 0 finishes the screen via onDeleteSuccess, and any other code, such
                    // as 1, shows the error toast via onDeleteFail.
                    if (resultCode == 0) {
                        MovieCardDetailActivity.this.onDeleteSuccess();
                        return;
                    } else {
                        MovieCardDetailActivity.this.onDeleteFail();
                        return;
                    }
                }
                LogC.i("MovieCardDetailActivity", "deleteTrusteeship failed", false);
                MovieCardDetailActivity.this.onDeleteFail();
            }
        });
    }

    private void onDeleteSuccess() {
        LogC.i("MovieCardDetailActivity", "deleteSuccess ", false);
        // Runs on the pool thread here; the analytics report happens there and only the progress
        // and finish work is posted to the UI thread.
        this.sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072008", null, 10);
        MovieHiAnalyticsManager.startStamp(this.sceneInfo);
        MovieHiAnalyticsManager.reportEventInfo(this.sceneInfo, "0", 2000, null, "delete movieCard success", null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MovieCardDetailActivity.this.cancelProgress();
                MovieCardDetailActivity.this.finish();
            }
        });
    }

    private void onDeleteFail() {
        // Reached both from the UI thread in startDelete and executeDelete and from the pool
        // thread, and runOnUiThread handles both by running immediately when already on the UI
        // thread.
        LogC.e("MovieCardDetailActivity", "deleteFail ", false);
        this.sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072009", null, 10);
        MovieHiAnalyticsManager.startStamp(this.sceneInfo);
        MovieHiAnalyticsManager.reportEventInfo(this.sceneInfo, "001", 4006, null, "delete movieCard failed", "-1");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MovieCardDetailActivity.this.cancelProgress();
                MovieCardDetailActivity.this.showToast(R.string.ps_movie_delete_error);
            }
        });
    }

    public void checkOptionMenu(MovieBean movieBean) {
        if (movieBean == null) {
            LogC.e("MovieCardDetailActivity", "checkOptionMenu movieBean is null", false);
            return;
        }
        // Overdue is derived from the ticket's end time alone, and it decides every menu item
        // together.
        boolean isOverDue = MovieTimeUtil.isOverDue(movieBean.getMovieEndTime());
        LogC.i("MovieCardDetailActivity", "chedkOptionMenu overDue : " + isOverDue, false);
        LogC.i("MovieCardDetailActivity", "chedkOptionMenu mMenu == null ? " + (this.menu == null), false);
        if (this.menu != null) {
            int i;
            // Example: a past end time makes every item visible and enabled, and a future one
            // hides and disables them all, so remove is offered only for overdue tickets.
            if (isOverDue) {
                for (i = 0; i < this.menu.size(); i++) {
                    this.menu.getItem(i).setVisible(true);
                    this.menu.getItem(i).setEnabled(true);
                }
            } else {
                for (i = 0; i < this.menu.size(); i++) {
                    this.menu.getItem(i).setVisible(false);
                    this.menu.getItem(i).setEnabled(false);
                }
            }
            // Runs after the loops so it overrides the visible flag they set, keeping the edit
            // entry hidden in both cases.
            if (this.menu.findItem(R.id.overflow_edit_menus) != null) {
                this.menu.findItem(R.id.overflow_edit_menus).setVisible(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is settled before the change is forwarded to the detail manager.
        adjustOrientationForFoldable();
        if (this.detailManager != null) {
            this.detailManager.onConfigurationChanged(newConfig);
        }
    }

    private void adjustOrientationForFoldable() {
        if (UiUtil.getScreenIsFoldable()) {
            LogC.i("MovieCardDetailActivity", " dealTAHCloseOrientation is TAH");
            // A status of 2 requests orientation 1 (SCREEN_ORIENTATION_PORTRAIT), any other status
            // requests 2 (SCREEN_ORIENTATION_USER), and non-foldable screens are left unchanged.
            if (UiUtil.getScreenStatusNew(this) == 2) {
                LogC.i("MovieCardDetailActivity", " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.i("MovieCardDetailActivity", " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        }
    }

    static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Confirming goes through the storage permission check rather than straight to deletion.
     */
    class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MovieCardDetailActivity.this.checkDeletePermission();
        }
    }
}
