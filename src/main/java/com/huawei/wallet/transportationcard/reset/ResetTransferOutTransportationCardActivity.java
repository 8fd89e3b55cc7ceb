/*
 * Shows the outcome of resetting and transferring out transit cards as a list with a success
 * section and a failure section, and sets what the single button says. onCreate applies the theme,
 * wires the list and button, and builds the rows once from ResetTransportationCardService's
 * record. It then calls release on WalletApi's active management with that service's name and sets
 * a validity timestamp ten minutes ahead. Rows come from filtering the record by result code; each
 * non-empty section gets a header, its card rows and, for three or more cards, a show-all row.
 * Leaving by the button or through onStop saves a skip time when any card failed, and onDestroy
 * moves the timestamp to fifteen seconds ahead.
 */
package com.huawei.wallet.transportationcard.reset;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.logout.ResetTransferOutResult;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.openapi.transit.ResetTransportationCardService;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.base.WalletApi;
import com.huawei.wallet.transportationcard.reset.data.HeaderData;
import com.huawei.wallet.transportationcard.reset.data.ItemData;
import com.huawei.wallet.transportationcard.reset.data.ShowAllData;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResetTransferOutUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Activity for reset transfer-out transportation card flow.
 * Loads results, binds the adapter, and handles the back action.
 */
public class ResetTransferOutTransportationCardActivity extends FragmentActivity {
    public static final int DEFAULT_VISIBLE_COUNT = 2;

    public static final float FONT_SCALE = 1.45f;

    public static final String LOG_TAG = "ResetTransferOutTransportationCardActivity";

    /**
     * onCreate passes now + 600000 ms to ResetTransferOutUtil.setResetTransferOutValidTs. onDestroy replaces it with now +
     * EXIT_DELAY_MILLIS (15000 ms).
     */
    public static final long SKIP_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public static final long EXIT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);

    /**
     * Whether each section lists all its cards or only the first two. They are read only while
     * loadResetResults builds rows, so setting one changes nothing on screen until that runs
     * again.
     */
    public boolean successExpanded = false;
    public boolean failExpanded = false;

    public RecyclerView recyclerView;
    public Button backButton;

    /**
     * Built in the field initializer, before onCreate, and holds this activity only weakly.
     */
    public ResetTransferOutAdapter adapter = new ResetTransferOutAdapter(this);

    /**
     * Failed-result count from the last loadResetResults. Zero makes the button read back and
     * keeps saveSkipFlag from writing.
     */
    public int failCount;

    private static void clearWalletActivities() {
        WalletActivityManager.finishAllActivities();
    }

    private void applyWindowTheme() {
        // A positive id means the platform's no-title theme exists; otherwise the app's
        // translucent style is used. This runs before setContentView so the theme applies to the
        // inflated layout.
        int androidThemeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (androidThemeId > 0) {
            setTheme(androidThemeId);
        } else {
            setTheme(R.style.cp3_Theme_Emui_Translucent_NoTitle);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.color_introduction_bg));
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_introduction_bg));
    }

    private void initView() {
        this.recyclerView = findViewById(R.id.transfer_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.backButton = findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ResetTransferOutTransportationCardActivity.this.onBackClicked(view);
            }
        });
    }

    @HAInstrumented
    private void onBackClicked(View view) {
        // A repeated click on the same view id is ignored, but the analytics click is still
        // recorded before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.k(LOG_TAG, "back click");
        // onStop also calls saveSkipFlag, so with failures a second write can only move the stored
        // time forward.
        saveSkipFlag();
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void loadResetResults() {
        // The record is a ConcurrentHashMap, whose iteration order is not defined, so card order
        // within a section is not fixed.
        ConcurrentHashMap<String, ResetTransferOutResult> resultMap = ResetTransportationCardService.getResetTransferOutRecord();
        List<Object> itemsShow = new ArrayList<>();
        List<ResetTransferOutResult> successList = filterSuccessResults(resultMap);
        if (successList.size() != 0) {
            addSuccessSection(itemsShow, successList);
        }
        List<ResetTransferOutResult> failedList = filterFailedResults(resultMap);
        this.failCount = failedList.size();
        if (this.failCount != 0) {
            // The third argument adds a divider row between the sections only when a success
            // section is already above.
            addFailedSection(itemsShow, failedList, successList.size() != 0);
        }
        // Any failure makes the button read skip instead of back; both labels run the same
        // onBackClicked.
        if (this.failCount == 0) {
            this.backButton.setText(R.string.hw_back);
        } else {
            this.backButton.setText(R.string.skip);
        }
        this.adapter.setItems(itemsShow);
    }

    public void setFailExpanded(boolean failExpanded2) {
        this.failExpanded = failExpanded2;
    }

    public void setSuccessExpanded(boolean successExpanded2) {
        this.successExpanded = successExpanded2;
    }

    /**
     * Only when a card failed, passes the key skip_reset_transfer and the current time to t on the
     * UserCenterCommonBasePreferences instance. With no failures nothing is written and any
     * earlier value stays.
     */
    public final void saveSkipFlag() {
        LogC.k(LOG_TAG, "updateSkipFlag, failSize:" + this.failCount);
        if (this.failCount != 0) {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.a()).t("skip_reset_transfer", System.currentTimeMillis());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.k(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        applyWindowTheme();
        setContentView(R.layout.reset_transfer_out_transportation_card_layout);
        initView();
        // Must follow initView, because it sets text on backButton, which stays null until
        // initView finds it.
        loadResetResults();
        WalletApi.getActiveMgmt().release("ResetTransportationCardService");
        ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis() + SKIP_TIMEOUT_MILLIS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(LOG_TAG, "onDestroy");
        ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis() + EXIT_DELAY_MILLIS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishing the wallet activities is handed to a thread-pool task, so onResume does not
        // wait for it.
        ThreadPoolFactory.executeByType(10020, "ResetTransferOutTransportationCardActivity", "onResume", new Runnable() {
            @Override
            public final void run() {
                ResetTransferOutTransportationCardActivity.clearWalletActivities();
            }
        });
        // With a large font outside elder mode, the button text is fixed at 23.2 dp converted to
        // pixels and its padding is cleared.
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertDpToPx(BaseCommonContext.a(), 23.2f));
            this.backButton.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.k(LOG_TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.k(LOG_TAG, "onStop");
        // Any route that stops the screen saves the skip time and ends the activity, so it is
        // never resumed from the back stack.
        saveSkipFlag();
        finish();
    }

    /**
     * One or two cards mark the final card as last and add no show-all row. Three or more mark no
     * card last. Example: four failures below a success section with failExpanded false give a
     * divider, a header with count 4, card 0 with a divider, card 1 without, then a collapsed
     * show-all row. Expanded, all four cards are added, each but the last with a divider. An empty
     * list would reach get(0), so callers check the size first.
     */
    public final void addFailedSection(List<Object> itemsShow, List<ResetTransferOutResult> failedList, boolean hasSuccessSection) {
        if (hasSuccessSection) {
            // A plain Object, which the adapter shows as a divider row.
            itemsShow.add(new Object());
        }
        HeaderData failHeader = new HeaderData();
        failHeader.setSuccess(false);
        failHeader.setCount(failedList.size());
        itemsShow.add(failHeader);
        if (failedList.size() == 1) {
            itemsShow.add(buildItemData(failedList.get(0), true, false));
        } else if (failedList.size() == 2) {
            itemsShow.add(buildItemData(failedList.get(0), false, true));
            itemsShow.add(buildItemData(failedList.get(1), true, false));
        } else {
            if (!this.failExpanded) {
                itemsShow.add(buildItemData(failedList.get(0), false, true));
                itemsShow.add(buildItemData(failedList.get(1), false, false));
            } else {
                for (int i = 0; i < failedList.size() - 1; i++) {
                    itemsShow.add(buildItemData(failedList.get(i), false, true));
                }
                itemsShow.add(buildItemData(failedList.get(failedList.size() - 1), false, false));
            }
            ShowAllData showAllData = new ShowAllData();
            showAllData.setSuccess(false);
            showAllData.setExpanded(this.failExpanded);
            itemsShow.add(showAllData);
        }
    }

    /**
     * Same row rules as addFailedSection but without a leading divider. loadResetResults calls it
     * only for a non-empty list, since an empty one would reach get(0).
     */
    public final void addSuccessSection(List<Object> itemsShow, List<ResetTransferOutResult> successList) {
        HeaderData successHeader = new HeaderData();
        successHeader.setSuccess(true);
        successHeader.setCount(successList.size());
        itemsShow.add(successHeader);
        if (successList.size() == 1) {
            itemsShow.add(buildItemData(successList.get(0), true, false));
        } else if (successList.size() == 2) {
            itemsShow.add(buildItemData(successList.get(0), false, true));
            itemsShow.add(buildItemData(successList.get(1), true, false));
        } else {
            if (!this.successExpanded) {
                itemsShow.add(buildItemData(successList.get(0), false, true));
                itemsShow.add(buildItemData(successList.get(1), false, false));
            } else {
                for (int i = 0; i < successList.size() - 1; i++) {
                    itemsShow.add(buildItemData(successList.get(i), false, true));
                }
                itemsShow.add(buildItemData(successList.get(successList.size() - 1), false, false));
            }
            ShowAllData showAllData = new ShowAllData();
            showAllData.setSuccess(true);
            showAllData.setExpanded(this.successExpanded);
            itemsShow.add(showAllData);
        }
    }

    public final List<ResetTransferOutResult> filterFailedResults(ConcurrentHashMap<String, ResetTransferOutResult> resultList) {
        List<ResetTransferOutResult> failList = new ArrayList<>();
        for (Map.Entry<String, ResetTransferOutResult> itemEntry : resultList.entrySet()) {
            ResetTransferOutResult result = itemEntry.getValue();
            // Any non-zero code counts as a failure, while filterSuccessResults takes exactly code
            // 0, so each result lands in one section.
            if (result.getCode() != 0) {
                LogC.k(LOG_TAG, "fail list:" + result.getIssuerId());
                failList.add(result);
            }
        }
        return failList;
    }

    /**
     * isLast and isSeparator become the row's last and divider flags. The balance is passed
     * through MoneyUtil.fenToYuanString to make the shown string.
     */
    public final ItemData buildItemData(ResetTransferOutResult result, boolean isLast, boolean isSeparator) {
        ItemData itemData = new ItemData();
        itemData.setState(result.getCode());
        itemData.setImageUrl(result.getPicPath());
        itemData.setCardName(result.getCardName());
        itemData.setBalance(MoneyUtil.fenToYuanString(result.getBalance()));
        itemData.setLast(isLast);
        itemData.setHasDivider(isSeparator);
        itemData.setIssuerId(result.getIssuerId());
        return itemData;
    }

    public final List<ResetTransferOutResult> filterSuccessResults(ConcurrentHashMap<String, ResetTransferOutResult> resultList) {
        List<ResetTransferOutResult> successList = new ArrayList<>();
        for (Map.Entry<String, ResetTransferOutResult> itemEntry : resultList.entrySet()) {
            ResetTransferOutResult result = itemEntry.getValue();
            if (result.getCode() == 0) {
                LogC.k(LOG_TAG, "success list:" + result.getIssuerId());
                successList.add(result);
            }
        }
        return successList;
    }
}
