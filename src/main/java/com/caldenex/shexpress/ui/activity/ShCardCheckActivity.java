/*
 * Card check step of opening an e-account online. The user enters a bank card number, sees two
 * grids of bank icons and names, and can open three tip sections and two web pages listing
 * supported and unsupported cards. The first grid is built from eight fixed icons and names paired
 * by index, and the second from the shared bank list in ActivityHandler. Submitting goes through
 * CardCheckSubmitClickListener, and postCardCheckTask queues CardCheckPostTask. Going back logs
 * the user out first.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppConfig2;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.app.ActivityHandler;
import com.caldenex.shexpress.ui.view.BankIconNameView;
import com.caldenex.shexpress.ui.view.EditTexts.AcctNoViews;
import com.caldenex.shexpress.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShCardCheckActivity extends BaseActivity {

    /**
     * Read from EXTRA_MOBILE in setupLayout.
     */
    String mobile;
    AcctNoViews acctNoInput;
    /**
     * The tip contents are kept as fields, while their clickable header layouts stay local to
     * setupLayout.
     */
    TextView firstTipsText;
    LinearLayout secondTipsLayout;
    TextView thirdTipsText;

    static void postCardCheckTask(ShCardCheckActivity activity) {
        // A Handler created here binds to the calling thread's Looper, so the task runs on a later
        // pass of that loop instead of inline. The calling thread must have a Looper.
        new Handler().post(new CardCheckPostTask(activity));
    }

    @Override
    protected final void setupLayout() {
        setContentView(resourceHelper.getIdentifier("layout", "sh_activity_card_check"));
        mobile = getStringExtra("EXTRA_MOBILE");

        setActionBarTitle(resourceHelper.getString("sh_shexpress_open_eaccount_online"));
        acctNoInput = (AcctNoViews) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_edt_account"));
        acctNoInput.setHint(resourceHelper.getString("sh_input_card_number"));

        BankIconNameView bankIconNameView = new BankIconNameView(this);
        GridView bank1GridView = (GridView) findViewById(resourceHelper.getIdentifier("id", "gv_bank1"));
        GridView bank2GridView = (GridView) findViewById(resourceHelper.getIdentifier("id", "gv_bank2"));
        ActivityHandler hearder = ActivityHandler.getInstance();
        List<Map<String, Object>> bank1List = new ArrayList<Map<String, Object>>();

        // Icons and names are paired by position, so the two arrays must keep the same length and
        // order. The loop runs over bankName.length, so a name without a matching icon throws
        // ArrayIndexOutOfBoundsException.
        int bankBigIcon[] = new int[] {hearder.icbcIcon.getResourceId(), hearder.abcIcon.getResourceId(),
                hearder.bcIcon.getResourceId(), hearder.cbcIcon.getResourceId(), hearder.psbcIcon.getResourceId(),
                hearder.cncbIcon.getResourceId(), hearder.cebIcon.getResourceId(), hearder.cibIcon.getResourceId()};

        String bankName[] = new String[] {
                AppContext.getInstance().resources.getString("sh_banks_icbc_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_abc_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_bc_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_cbc_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_psbc_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_cncb_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_ceb_abbreviation"),
                AppContext.getInstance().resources.getString("sh_banks_cib_abbreviation")};

        for (int i = 0; i < bankName.length; i++) {
            // Each grid entry is a map that holds the icon resource id under image and the bank
            // name under name.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", bankBigIcon[i]);
            map.put("name", bankName[i]);
            bank1List.add(map);
        }
        bankIconNameView.bindGrid(bank1GridView, bank1List);

        // The second grid takes the shared list exactly as returned, with no copy or filtering
        // here.
        List<Map<String, Object>> bank2List = ActivityHandler.getInstance().getBankList();
        bankIconNameView.bindGrid(bank2GridView, bank2List);

        RelativeLayout firstTipsLayout = (RelativeLayout) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_rl_first_tips"));
        firstTipsText = (TextView) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_tv_first_tips_content"));

        RelativeLayout secondTipsLayout0 = (RelativeLayout) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_rl_second_tips"));
        secondTipsLayout = (LinearLayout) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_ll_second_tips_content"));

        RelativeLayout thirdTipsLayout0 = (RelativeLayout) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_rl_third_tips"));
        thirdTipsText = (TextView) findViewById(resourceHelper.getIdentifier("id",
                "sh_activity_card_check_tv_third_tips_content"));

        TextView tv0 = (TextView) findViewById(resourceHelper.getIdentifier("id", "sh_bank_icon_title_1"));
        // The text is parsed as HTML so that the font tag can color part of the sentence.
        tv0.setText(Html
                .fromHtml("目前支持<font color = \"#FFA500\">130多家</font>银行卡进行在线开户,示例理财中的资金只能转出至绑定银行卡"));
        TextView tv1 = (TextView) findViewById(resourceHelper.getIdentifier("id", "sh_bank_icon_title_2"));
        tv1.setText(Html
                .fromHtml("以下银行卡不支持在线支付，开户后<font color = \"#FFA500\">可使用任意一家银行的网银、手机银行等电子渠道向e账户转入资金</font>"));

        // Each header layout gets its own listener, which holds a reference to this activity.
        firstTipsLayout.setOnClickListener(new FirstTipsClickListener(this));
        secondTipsLayout0.setOnClickListener(new SecondTipsClickListener(this));
        thirdTipsLayout0.setOnClickListener(new ThirdTipsClickListener(this));

        View submitButton = findViewById(resourceHelper.getIdentifier("id", "sh_activity_card_check_btn_submit"));
        submitButton.setOnClickListener(new CardCheckSubmitClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Logout runs before the default back handling finishes the screen.
        logout();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }

    public void viewAllBanksCanBeOpenEAccount(@SuppressWarnings("unused") View view) {
        // Opens WebBrowserActivity on the configured base URL with the onlinepaybank method as its
        // query; the view argument is not read.
        startActivity(new Intent(context, WebBrowserActivity.class)
                .putExtra("EXTRA_WEBVIEW_TITLE", "可直接支付的银行卡")
                .putExtra(
                        "EXTRA_WEBVIEW_URL",
                        AppConfig2.getInstance().getBaseUrl()
                                + "?method=dbk.statical.onlinepaybank"));
    }

    public void viewAllBanksCanNotBeOpenEAccount(@SuppressWarnings("unused") View view) {
        // Works like the method above, but uses the nopaycard method and its own title.
        startActivity(new Intent(context, WebBrowserActivity.class)
                .putExtra("EXTRA_WEBVIEW_TITLE", "开户后需先转账汇款的银行卡")
                .putExtra(
                        "EXTRA_WEBVIEW_URL",
                        AppConfig2.getInstance().getBaseUrl()
                                + "?method=dbk.statical.nopaycard"));
    }

}
