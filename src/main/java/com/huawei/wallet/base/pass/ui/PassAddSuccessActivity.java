/*
 * Shows the pass that was just added, lets the user dismiss it or open it, and loads a marketing
 * banner under it. onCreate reads the PassDBInfo from the "passdata" extra and builds a card view
 * whose class depends on the pass type identifier and the type group. It then starts a background
 * task that passes the banner view and the chosen background type to
 * PassAddSuccessMarketingActivitiesManager. A click either calls WalletActivityManager.finishAll
 * or routes to a list or main screen by type group and then finishes this activity.
 */
package com.huawei.wallet.base.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.ticket.TicketPassViewController;
import com.huawei.wallet.base.pass.ui.manager.PassCardAddManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.view.MemberCenterTicketImage;
import com.huawei.wallet.base.pass.view.MembershipHotelImage;
import com.huawei.wallet.base.pass.view.MovieCardImage;
import com.huawei.wallet.base.pass.view.PassCardImage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.commonview.ticket.TicketPassView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

public class PassAddSuccessActivity extends BaseActivity implements View.OnClickListener {
    private View backgroundView;
    private RoundCornersImageView bannerImageView;
    /**
     * Set by showCardCover before the background task is submitted, and read by the marketing
     * manager to pick the banner placeholder; "light" is chosen only in the branch that builds
     * MemberCenterTicketImage.
     */
    private String backgroundType = "no_light";
    private View cardView;
    private RelativeLayout cardContainer;
    private TextView knowButton;
    private TextView openButton;
    /**
     * Required by the whole screen; onCreate finishes early without it, so the views and handlers
     * set up afterwards can assume it is non-null.
     */
    private PassDBInfo passDBInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.i("PassAddSuccessActivity", "begin to onCreate()", false);
        setContentView(R.layout.activity_pass_add_success);
        // Only a Serializable that really is a PassDBInfo is accepted; a missing extra or one of
        // another type leaves passDBInfo null, and the activity closes.
        Serializable serializableExtra = new SafeIntent(getIntent()).getSerializableExtra("passdata");
        if (serializableExtra != null && (serializableExtra instanceof PassDBInfo)) {
            this.passDBInfo = (PassDBInfo) serializableExtra;
        }
        if (this.passDBInfo == null) {
            LogC.i("PassAddSuccessActivity", "begin to onCreate() : passDBInfo == null", false);
            finish();
            return;
        }
        // initView runs before the task is queued, so bannerImageView and backgroundType are
        // already set when loadMarketingActivities reads them on the pool thread.
        initView();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PassAddSuccessActivity.this.loadMarketingActivities();
            }
        });
    }

    private void loadMarketingActivities() {
        LogC.i("PassAddSuccessActivity", "begin to query market activities", false);
        // Runs on a pool thread; the pass type group from FetchPassTypeIdManager becomes the
        // manager's issuer id argument, and the fixed card type 14 is non-zero, so the open-card
        // report is not skipped because of the card type.
        String passTypeGroup = new FetchPassTypeIdManager(this).getPassTypeIdInfo(this.passDBInfo.getPassTypeIdentifier()).getPassTypeGroup();
        PassAddSuccessMarketingActivitiesManager passAddSuccessMarketingActivitiesManager = new PassAddSuccessMarketingActivitiesManager(this, passTypeGroup, 14, this.bannerImageView, this.passDBInfo, this.backgroundType);
        // The open-card report is sent before the awards request, and the answer to that request
        // is what shows the banner through the manager's callback.
        passAddSuccessMarketingActivitiesManager.queryMarketingActivities();
        passAddSuccessMarketingActivitiesManager.getMarketingActivities();
    }

    public void initView() {
        this.backgroundView = findViewById(R.id.pass_add_bg);
        this.knowButton = (TextView) findViewById(R.id.pass_card_know_buttom);
        this.openButton = (TextView) findViewById(R.id.pass_card_success_open);
        this.cardContainer = (RelativeLayout) findViewById(R.id.pass_movie_card_rel);
        this.bannerImageView = (RoundCornersImageView) findViewById(R.id.banner_imageview);
        showCardCover();
        this.knowButton.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
    }

    /**
     * Chooses the card view by identifier first and by type group second: two identifiers get
     * their own image classes, a third gets MemberCenterTicketImage on a tinted background, and
     * every other pass becomes a TicketPassView when its group is "ticket_scenicspot" or a
     * PassCardImage otherwise.
     */
    private void showCardCover() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        String passTypeIdentifier = this.passDBInfo.getPassTypeIdentifier();
        String passTypeGroup = PassUtil.getPassTypeGroup(this.mContext, passTypeIdentifier);
        LogC.i("PassAddSuccessActivity", "showCardCover type # group : " + passTypeIdentifier + " # " + passTypeGroup);
        if (!TextUtils.isEmpty(this.passDBInfo.getPassTypeIdentifier()) && "hwpass.mtime.app.pass.eticket".equals(this.passDBInfo.getPassTypeIdentifier())) {
            this.cardView = new MovieCardImage(this, this.passDBInfo);
            this.backgroundType = "no_light";
        } else if (!TextUtils.isEmpty(this.passDBInfo.getPassTypeIdentifier()) && "hwpass.kaiyuan.centuryclub.pass.card".equals(this.passDBInfo.getPassTypeIdentifier())) {
            // This branch does not assign backgroundType, so it keeps its default "no_light".
            this.cardView = new MembershipHotelImage(this, this.passDBInfo);
        } else if (TextUtils.isEmpty(this.passDBInfo.getPassTypeIdentifier()) || !"hwpass.huawei.membercenter.pass.ticket".equals(this.passDBInfo.getPassTypeIdentifier())) {
            String str = "ticket_scenicspot";
            if (str.equals(passTypeGroup)) {
                this.cardView = new TicketPassView(this);
                new TicketPassViewController(this.passDBInfo, (TicketPassView) this.cardView).setViewInfo();
                this.backgroundType = "no_light";
            } else {
                this.cardView = new PassCardImage(this, this.passDBInfo);
                new PassCardAddManager(this.mContext).setDetailImg((PassCardImage) this.cardView);
                this.backgroundType = "no_light";
                // Only the generic PassCardImage gets 50-pixel margins on every side; the other
                // card views keep the full-width parameters without margins.
                layoutParams.setMargins(50, 50, 50, 50);
            }
        } else {
            this.cardView = new MemberCenterTicketImage(this, this.passDBInfo);
            this.backgroundView.setBackgroundColor(getResources().getColor(R.color.wb_pass_card_add_ticket));
            this.backgroundType = PassAddSuccessMarketingActivitiesManager.TYPE_BG_COLOR_LIGHT;
        }
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        this.cardView.setLayoutParams(layoutParams);
        this.cardContainer.addView(this.cardView);
    }

    @Override
    public void onClick(View view) {
        // The know button only hands off to WalletActivityManager.finishAll and does not call
        // finish here itself.
        if (view.getId() == R.id.pass_card_know_buttom) {
            LogC.i("PassAddSuccessActivity", "onClick click know & finish All");
            WalletActivityManager.finishAll();
        } else if (view.getId() == R.id.pass_card_success_open) {
            String passTypeIdentifier = this.passDBInfo.getPassTypeIdentifier();
            String passTypeGroup = PassUtil.getPassTypeGroup(this.mContext, passTypeIdentifier);
            LogC.i("PassAddSuccessActivity", "onClick click jump & type # group : " + passTypeIdentifier + " # " + passTypeGroup);
            // Cinema and exhibition groups, like the scenic spot group below, open the ticket list
            // activity by explicit class name in a new task; any other group, including an empty
            // one, uses the main activity action limited to the wallet package.
            if (!TextUtils.isEmpty(passTypeGroup) && ("ticket_cinema".equals(passTypeGroup) || "ticket_exhibition".equals(passTypeGroup))) {
                LogC.i("PassAddSuccessActivity", "onClick click jump & to TicketCardListActivity");
                Intent intent = new Intent();
                intent.setClassName("com.huawei.wallet", "com.huawei.wallet.pass.movie.ui.list.TicketCardListActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(this.mContext, intent);
            } else if ("ticket_scenicspot".equals(passTypeGroup)) {
                LogC.i("PassAddSuccessActivity", "onClick click jump & to TicketCardListActivity");
                Intent intent2 = new Intent();
                intent2.setClassName("com.huawei.wallet", "com.huawei.wallet.pass.movie.ui.list.TicketCardListActivity");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(this.mContext, intent2);
            } else {
                LogC.i("PassAddSuccessActivity", "onClick click jump & to MainActivity");
                Intent intent3 = new Intent();
                intent3.setPackage("com.huawei.wallet");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
                SafeStartActivityUtil.startActivity(this, intent3);
            }
            // This activity finishes after each of the three routes, but only when the open button
            // was clicked.
            finish();
        }
    }
}
