/*
 * Shows a success page after a pass is added, with a preview of the card, a button that closes the
 * wallet's activities and a button that opens where the pass is listed. onCreate reads the pass
 * from the "passdata" extra and finishes at once if it is missing. initView then binds the views
 * and picks a card preview by pass type or group, which also sets the page tone in lightType. A
 * pool thread then queries marketing activities using the banner view, the pass and that tone.
 * Tapping the open button may instead show an extended-service dialog when the service is off for
 * the pass's group.
 */
package com.huawei.wallet.passcommon.business.passui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.commonview.ticket.TicketPassView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.passui.manager.PassAddSuccessMarketingActivitiesManager;
import com.huawei.wallet.passcommon.business.passui.manager.PassCardAddManager;
import com.huawei.wallet.passcommon.business.passui.ticket.TicketPassViewController;
import com.huawei.wallet.passcommon.business.passui.view.MemberCenterTicketImage;
import com.huawei.wallet.passcommon.business.passui.view.MembershipHotelImage;
import com.huawei.wallet.passcommon.business.passui.view.PassCardImage;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PassAddSuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PassAddSuccessActivity";

    public static final int REQUEST_CODE = 14;

    public TextView knowButton;

    public TextView openButton;

    public RelativeLayout cardContainer;

    public View cardView;

    /**
     * Set only in onCreate. Every later method reads it without a null check, because onCreate
     * finishes before initView when it is missing.
     */
    public PassDBInfo passData;
    // 页面背景view
    public View background;

    public RoundCornersImageView bannerImage;

    // 传给营销活动管理的界面色调：no_light 或 light
    public String lightType = "no_light";

    /**
     * A wrapper that the background Runnable in onCreate calls, so the query runs off the main
     * thread.
     */
    private void runMarketingQuery() {
        queryMarketActivities();
    }

    private void showCardCover() {
        // All branches share these params, but only the default PassCardImage branch adds the
        // 50-pixel margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(14);
        String typeId = this.passData.getPassTypeIdentifier();
        String passGroupId = PassUtil.getPassTypeGroup(mContext, typeId);
        LogC.info(TAG, "showCardCover type # group : " + typeId + " # " + passGroupId);

        // The two exact type-identifier checks run before the group check. For example, type
        // "hwpass.huawei.membercenter.pass.ticket" gets MemberCenterTicketImage, the ticket
        // background colour and lightType "light", whatever its group.
        if (!TextUtils.isEmpty(this.passData.getPassTypeIdentifier())
                && "hwpass.kaiyuan.centuryclub.pass.card".equals(this.passData.getPassTypeIdentifier())) {
            this.cardView = new MembershipHotelImage(this, this.passData);
        } else if (!TextUtils.isEmpty(this.passData.getPassTypeIdentifier())
                && "hwpass.huawei.membercenter.pass.ticket".equals(this.passData.getPassTypeIdentifier())) {
            this.cardView = new MemberCenterTicketImage(this, this.passData);
            // Needs background to be bound already, which initView does before calling
            // showCardCover.
            background.setBackgroundColor(getResources().getColor(R.color.wb_pass_card_add_ticket));
            this.lightType = "light";
        } else if ("ticket_scenicspot".equals(passGroupId)) {
            TicketPassView ticketPassView = new TicketPassView(this);
            this.cardView = ticketPassView;
            TicketPassViewController ticketController = new TicketPassViewController(this.passData,
                    ticketPassView);
            // The ticket view is filled from the pass data before it is added to the container.
            ticketController.bindViewInfo();
            this.lightType = "no_light";
        } else {
            this.cardView = new PassCardImage(this, this.passData);
            new PassCardAddManager(mContext).setDetailImage((PassCardImage) this.cardView);
            this.lightType = "no_light";
            params.setMargins(50, 50, 50, 50);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.cardView.setLayoutParams(params);
        cardContainer.addView(this.cardView);
    }

    /**
     * The views must be found before showCardCover runs, because it writes to background and adds
     * to cardContainer. Listeners are attached afterwards.
     */
    public void initView() {
        this.background = findViewById(R.id.pass_add_bg);
        this.knowButton = (TextView) findViewById(R.id.pass_card_know_buttom);
        this.openButton = (TextView) findViewById(R.id.pass_card_success_open);
        this.cardContainer = (RelativeLayout) findViewById(R.id.pass_movie_card_rel);
        this.bannerImage = (RoundCornersImageView) findViewById(R.id.banner_imageview);
        showCardCover();
        this.knowButton.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.pass_card_know_buttom) {
            LogC.info(TAG, "onClick click know & finish All");
            // The know button closes all activities tracked by WalletActivityManager, not just
            // this one.
            WalletActivityManager.finishAllActivities();
        } else if (view.getId() == R.id.pass_card_success_open) {
            String typeId = this.passData.getPassTypeIdentifier();
            String passGroupId = PassUtil.getPassTypeGroup(mContext, typeId);
            LogC.info(TAG, "onClick click jump & type # group : " + typeId + " # " + passGroupId);
            // When the dialog is shown, the page stays open and no navigation happens, but the
            // click is still recorded before returning.
            if (needShowExtendServiceOpenDialog(passGroupId)) {
                LogC.info(TAG, "needShowExtendServiceOpenDialog=true");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Exhibition and scenic-spot tickets open the ticket list activity by explicit class
            // with newCardPackageToList = 1. Every other group opens the wallet main screen by
            // action. Both start in a new task, and this page then finishes.
            if ("ticket_exhibition".equals(passGroupId) || "ticket_scenicspot".equals(passGroupId)) {
                LogC.info(TAG, "onClick click jump & to TicketCardListActivity");
                Intent intent = new Intent();
                intent.setClassName("com.huawei.wallet", "com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity");
                intent.putExtra("newCardPackageToList", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startContextActivity(mContext, intent);
            } else {
                LogC.info(TAG, "onClick click jump & to MainActivity");
                Intent intent = new Intent();
                intent.setPackage("com.huawei.wallet");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
            finish();
        }
        // Records the click for every view id, including ids that match neither button.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.print(TAG, "begin to onCreate()", false);
        setContentView(R.layout.activity_pass_add_success);
        // The extra is accepted only if it is a PassDBInfo. Any other type leaves passData null,
        // and the page closes below.
        Intent intent = new SafeIntent(getIntent());
        Serializable serializableExtra = intent.getSerializableExtra("passdata");
        if (serializableExtra != null && (serializableExtra instanceof PassDBInfo)) {
            this.passData = (PassDBInfo) serializableExtra;
        }
        if (this.passData == null) {
            LogC.print(TAG, "begin to onCreate() : passDBInfo == null", false);
            finish();
            return;
        }
        initView();
        // Submitted after initView, so bannerImage is bound and lightType is already chosen by the
        // time the background query reads them.
        ThreadPoolFactory.executeByType(10010, "PassAddSuccessActivity", "onCreate", new Runnable() {
                    @Override
                    public void run() {
                        PassAddSuccessActivity.this.runMarketingQuery();
                    }
                });
    }

    /**
     * Shows the dialog as a side effect and returns true only when the extended service is off and
     * the group is non-empty and in the set. For example, "coupon_reduction" with the service off
     * shows the dialog and returns true, and with the service on returns false. The set is rebuilt
     * on each call.
     */
    public final boolean needShowExtendServiceOpenDialog(String passGroupId) {
        boolean isOpen = ExtendServiceUtil.getInstance(this).isServiceOpen();
        Set<String> featureSet = new HashSet<String>();
        featureSet.add("card_membership");
        featureSet.add("ticket_exhibition");
        featureSet.add("ticket_scenicspot");
        featureSet.add("card_scan_membership");
        featureSet.add("card_beaconMembership");
        featureSet.add("coupon_reduction");
        featureSet.add("hwpass.com.huawei.wallet.pass.invoice");
        if (!isOpen && !TextUtils.isEmpty(passGroupId) && featureSet.contains(passGroupId)) {
            BasicServiceEnableControlUtil.getInstance().showOpenServiceDialog(this,
                    "basic_service_pass_add_success");
            return true;
        }
        return false;
    }

    /**
     * Runs on a pool thread. The group comes from FetchPassTypeIdManager's lookup rather than the
     * PassUtil call used elsewhere. The manager is asked to query and then to fetch, in that
     * order.
     */
    public final void queryMarketActivities() {
        LogC.print(TAG, "begin to query market activities", false);

        String passGroupId = (new FetchPassTypeIdManager(this))
                .queryPassTypeIdInfo(this.passData.getPassTypeIdentifier()).getPassTypeGroup();
        PassAddSuccessMarketingActivitiesManager marketingActivitiesManager = new PassAddSuccessMarketingActivitiesManager(
                this, passGroupId, REQUEST_CODE, this.bannerImage, this.passData, this.lightType);
        marketingActivitiesManager.queryMarketingActivities();
        marketingActivitiesManager.fetchMarketingActivities();
    }
}
