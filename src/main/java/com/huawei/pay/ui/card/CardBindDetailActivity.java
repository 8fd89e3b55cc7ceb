/*
 * Shows the details of one bound bank card and lets the user unbind it, contact the bank, or open
 * or find the bank's app. onCreate reads the card from the init params and the card info from the
 * intent or saved state, then initViews fills the views and updateViewVisibility hides the
 * sections that have no data. Unbinding runs a password check first; on success
 * BankCardBaseManager is asked to unbind, and the result comes back as a message to LocalHandler.
 * If the bank app is missing and the app market is not installed, the market can be downloaded and
 * installed through AppDownManager. The same handler receives its progress and result messages,
 * which drive the progress dialogs and then open the bank app's market page.
 */
package com.huawei.pay.ui.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.BankCardBaseManager;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.bankcard.UnBindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.UnBindCardResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.setting.security.ForgotPayPassActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.AppBean;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.model.unicard.BankAppInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JumpToUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.log.LogErrorConstant;

import huawei.widget.HwTextView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Bank card details
 */
public class CardBindDetailActivity extends BasePayActivity
        implements View.OnClickListener, PayAlertDialogFragment.AlertDialogListener {
    /**
     * Dialog id of the prompt offering to download the app market; the alert-dialog callbacks
     * match on it to start the download or dismiss the prompt.
     */
    public static final int MARKET_DOWN_REMIND_DIALOG = 775;

    /**
     * Dialog shown when download cancelled
     */
    public static final int CANCEL_DOWN_REMIND_DIALOG = 773;

    /**
     * The current bank card information
     */
    private BankPayEntity bankPayEntity;

    /**
     * Card info taken from the intent extra on first start or from saved state after recreation;
     * its app info supplies the bank name, hotline, website, package and market id.
     */
    private UniCardInfo uniCardInfo;


    /**
     * Root layout of the detail page, used by adjustPadLayout to offset the page on devices that
     * support landscape.
     */
    private RelativeLayout cardDetailRootView;

    /**
     * Whether to unbind the card successfully
     */
    private boolean unbindSucceeded = false;

    /**
     * Time of the last accepted click in milliseconds, used by onClick to drop clicks that come
     * within 500 ms of it.
     */
    private long lastClickTime = 0;

    /**
     * One handler shared by the unbind request and the market download and install, so every async
     * result is dispatched through handleActivityMessage on this activity.
     */
    private LocalHandler localHandler = new LocalHandler(this);

    /**
     * Set when the password check passes; true means a non-password verify type was used, and then
     * handleUnbindResult skips the extra network-error toast.
     */
    private boolean payByFingerprint = false;

    private BankAppInfo bankAppInfo;

    /**
     * Bank contact and app data copied from bankAppInfo in initViews; website and hotline go
     * through splitHotLine, the package name and market id lose all spaces, and an empty value
     * hides the matching section.
     */
    private String bankWebsite;
    private String bankHotLine;
    private String bankAppDetailId;
    private String bankPackageName;


    /**
     * Button for unbinding the bank card
     */
    private Button unbindCardButton;

    /**
     * Clickable rows and the text that opens or looks up the bank app; all are wired to onClick in
     * initViews.
     */
    private LinearLayout bankHotlineLayout;
    private LinearLayout bankWebsiteLayout;
    private HwTextView lookupOrOpenBankTv;
    /**
     * Section holding the open-or-lookup entry; it is shown only when both the bank package name
     * and the market id are non-empty.
     */
    private RelativeLayout creditCardInfoLayout;
    private TextView bankServiceSubheaderTv;
    private View subheaderView;
    private View divideLine;

    /**
     * Download progress dialog, built anew for each market download and dismissed on the download
     * success or fail message.
     */
    private HwDialogInterface downloadProgressDialog;

    /**
     * Progress dialog box while market installing
     */
    private HwProgressDialogInterface installRemindProgressDialog;

    /**
     * Views inside the download progress dialog; they exist only after showDownloadProgressDialog,
     * and the progress and size messages write to them.
     */
    private TextView downloadProgressText;

    private ProgressBar downloadProgressBar;

    /**
     * Confirmation asked when the user presses back during the download; its positive button stops
     * the download.
     */
    private PayAlertDialogFragment cancelDownRemindDialog;

    private PayAlertDialogFragment marketDownRemindDialog;

    private TextView fileDownloadingSizeTv;

    /**
     * Finishes at once, before any layout is set, if the card entity, the card info or its app
     * info is missing, so the rest of the class can rely on all three being present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mInitParams) {
            bankPayEntity = mInitParams.getBankPayEntity();
        }

        if (null == bankPayEntity) {
            finish();
            return;
        }

        LogC.i(CardBindDetailActivity.class.getSimpleName(),
                "CardBindDetailActivity onCreate savedInstanceState: " + savedInstanceState, false);

        // On a fresh start the card info comes from the intent; after recreation it comes from the
        // key written in onSaveInstanceState.
        Serializable unicardSerial = null;
        if (null == savedInstanceState) {
            unicardSerial = new SafeIntent(getIntent()).getSerializableExtra("uniCardInfo");
        } else {
            unicardSerial = savedInstanceState.getSerializable("saveInstanceState_uniCardInfo");
        }

        if (null == unicardSerial) {
            LogC.e(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity serializable is null.", false);
            finish();
            return;
        }

        uniCardInfo = (UniCardInfo) unicardSerial;

        bankAppInfo = uniCardInfo.getAppInfo();
        if (null == bankAppInfo) {
            LogC.e(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity bankAppInfo is null.", 
            		907118001, LogErrorConstant.getLocalAndErrMap(CardBindDetailActivity.class.getSimpleName() + ".onCreate", "bank"), false);
            finish();
            return;
        }
        // Only logged; an empty market id is allowed and later just hides the open-or-lookup
        // section.
        if (null == savedInstanceState && TextUtils.isEmpty(bankAppInfo.getAppID())) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity bankDetailId is null.", false);
        }
        // Theme and title are applied before initLayout sets the content view.
        UiUtil.setThemeByGray(this, false);
        showHead(R.string.hwpay_card_detail);
        initLayout();
    }

    /**
     * Keeps the card info across recreation under the key onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != uniCardInfo) {
            outState.putSerializable("saveInstanceState_uniCardInfo", uniCardInfo);
        }
    }

    /**
     * The offline delete item from the shared menu is hidden; only the online delete item acts
     * here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.card_detail_menu, menu);
        menu.findItem(R.id.offline_card_delete).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The menu delete item starts the same password-then-unbind flow as the unbind button.
        if (item.getItemId() == R.id.online_card_delete) {
            verifyPayPassForUnbind();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * The detail layout is inflated without a parent, so match-parent params are set explicitly
     * before it becomes the content view.
     */
    private void initLayout() {
        View cardDetailView = LayoutInflater.from(this).inflate(R.layout.item_credit_card_detail, null);
        cardDetailView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(cardDetailView);
        initViews();
    }

    /**
     * Fills the header texts, contact data, masked card number and bank logo, then decides which
     * sections are visible.
     */
    private void initViews() {
        View subHeaderView = findViewById(R.id.bank_service_subheader);
        subheaderView = subHeaderView.findViewById(R.id.subheader_view);
        bankServiceSubheaderTv = (TextView) subHeaderView.findViewById(R.id.subheader_tv);
        bankServiceSubheaderTv.setText(R.string.hwpay_bank_service);

        // The same local variable is reused for the second subheader, the card info one, which
        // keeps its own title.
        subHeaderView = findViewById(R.id.bank_cardinfo_subheader);
        TextView textView = (TextView) subHeaderView.findViewById(R.id.subheader_tv);
        textView.setText(R.string.hwpay_card_info);

        cardDetailRootView = (RelativeLayout) findViewById(R.id.card_detail_rootview);
		// Must run after cardDetailRootView is found, since adjustPadLayout does nothing while it
		// is null.
		adjustPadLayout();
        unbindCardButton = (Button) findViewById(R.id.button_unbind_card);
        int width = UiUtil.getScreenWith(this);
        // The unbind button is at least half the screen width wide.
        unbindCardButton.setMinWidth(width / 2);
        unbindCardButton.setOnClickListener(this);

        creditCardInfoLayout = (RelativeLayout) findViewById(R.id.credit_card_info_layout);
        divideLine = findViewById(R.id.divide_line_betweent_hotline_and_website);
        // onCreate already finishes when bankAppInfo is null, so the else branch only logs.
        if (null != bankAppInfo) {
            bankHotLine = bankAppInfo.getHotLine();
            bankAppDetailId = bankAppInfo.getAppID();
            bankPackageName = bankAppInfo.getPkgName();
            bankWebsite = bankAppInfo.getBankWebsite();

            // The hotline and website can hold two values separated by "|"; splitHotLine picks one
            // by card type.
            bankHotLine = splitHotLine(bankHotLine);
            bankWebsite = splitHotLine(bankWebsite);

            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity server bankPackage " + bankPackageName, false);

            // Spaces are stripped because these values are used as a package name and a market app
            // id.
            if (!TextUtils.isEmpty(bankPackageName)) {
                bankPackageName = bankPackageName.replaceAll(" ", "");
            }

            if (!TextUtils.isEmpty(bankAppDetailId)) {
                bankAppDetailId = bankAppDetailId.replaceAll(" ", "");
            }

            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankHotLinePhone "
                            + (TextUtils.isEmpty(bankWebsite) ? "is null." : ("is not null." + bankWebsite)), false);
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankHotLinePhone "
                            + (TextUtils.isEmpty(bankHotLine) ? "is null." : ("is not null." + bankHotLine)), false);
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankAppDetailId "
                            + (TextUtils.isEmpty(bankAppDetailId) ? "is null." : ("is not null." + bankAppDetailId)), false);
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankPackage "
                            + (TextUtils.isEmpty(bankPackageName) ? "is null." : ("is not null." + bankPackageName)), false);

            if (null != uniCardInfo) {
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity uniCardInfo cardName: " + uniCardInfo.getName(), false);
                // The stored card number is decrypted only to log whether it is empty; the number
                // itself is not logged.
                LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity " + " uniCardInfo cardNum: "
                        + (TextUtils.isEmpty(CommonAegisAESManager.getInstance().descryptAegisPersistent(uniCardInfo.getCardNum())) ? "is null."
                        : "is not null."), false);
            }
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity bankAppInfo is null. ", false);
        }

        bankHotlineLayout = (LinearLayout) findViewById(R.id.bank_hotline_layout);
        bankWebsiteLayout = (LinearLayout) findViewById(R.id.bank_website_layout);
        lookupOrOpenBankTv = (HwTextView) findViewById(R.id.lookup_or_open_bank);

        TextView bankName = (TextView) findViewById(R.id.creditcard_detail_banknames);
        // The bank name comes from the app info when present, else from the card entity.
        bankName.setText((null != bankAppInfo) ? bankAppInfo.getName() : bankPayEntity.getBankName());

        TextView hotLine = (TextView) findViewById(R.id.bank_hot_line_num);
        hotLine.setText(bankHotLine);

        TextView realBankCardNumber = (TextView) findViewById(R.id.real_bank_card_number);
        // Only a masked form of the card number is shown.
        realBankCardNumber.setText(Util.maskCardNumber(bankPayEntity.getCreditCardNumber()));

        bankHotlineLayout.setOnClickListener(this);
        bankWebsiteLayout.setOnClickListener(this);
        lookupOrOpenBankTv.setOnClickListener(this);

        // The logo is read from the local bitmap cache at the app info's path; if that gives
        // nothing, a bundled asset chosen by bank code is used.
        ImageView creditcardDetailIcons = (ImageView) findViewById(R.id.creditcard_detail_icons);
        Bitmap bitmap = loadBankLogoBitmap();
        if (null != bitmap) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity initView bitmap is not null.",
                    false);
            creditcardDetailIcons.setImageBitmap(bitmap);
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity initView bitmap is null.",
                    false);
            Drawable drawable = loadBankLogoDrawable();
            creditcardDetailIcons.setImageDrawable(drawable);
        }

        updateViewVisibility();
    }

    /**
     * Sets each section's visibility from the current bank data; it runs once at the end of
     * initViews.
     */
    private void updateViewVisibility() {
        // The open-or-lookup section needs both values: the package to launch the app and the id
        // to open its market page.
        if (TextUtils.isEmpty(bankPackageName) || TextUtils.isEmpty(bankAppDetailId)) {
            creditCardInfoLayout.setVisibility(View.GONE);
        } else {
            creditCardInfoLayout.setVisibility(View.VISIBLE);
            updateLookupButtonText();
        }

        if (TextUtils.isEmpty(bankWebsite)) {
            bankWebsiteLayout.setVisibility(View.GONE);
        } else {
            bankWebsiteLayout.setVisibility(View.VISIBLE);
            bankServiceSubheaderTv.setVisibility(View.VISIBLE);
            subheaderView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bankHotLine)) {
            bankHotlineLayout.setVisibility(View.GONE);
        } else {
            bankHotlineLayout.setVisibility(View.VISIBLE);
            bankServiceSubheaderTv.setVisibility(View.VISIBLE);
            subheaderView.setVisibility(View.VISIBLE);
        }

        // The bank-service subheader and divider stay visible only when both website and hotline
        // exist; with just one, this branch hides the subheader that was just shown above.
        if (!TextUtils.isEmpty(bankWebsite) && !TextUtils.isEmpty(bankHotLine)) {
            divideLine.setVisibility(View.VISIBLE);
        } else {
            divideLine.setVisibility(View.GONE);
            bankServiceSubheaderTv.setVisibility(View.GONE);
            subheaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a value separated by "|": for card type "1" with at least two parts the second part is used,
     * otherwise the first.
     *
     * @param bankHotLinePhone value to split
     * @return the selected part, or an empty string if the value is empty
     */
    private String splitHotLine(String bankHotLinePhone) {
        // Empty or null input gives "", which updateViewVisibility then treats as absent.
        if (TextUtils.isEmpty(bankHotLinePhone)) {
            LogC.e(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity splitData data is null.",
                    false);
            return "";
        }

        // A value without "|" is used unchanged.
        if (bankHotLinePhone.indexOf("|") == -1) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity initHotLine bankHotLinePhone not contain line", false);
            return bankHotLinePhone;
        }

        // The pipe is escaped because split takes a regex; trailing empty parts are dropped, so
        // "A|" gives one part and returns "A" even for card type "1".
        String[] array = bankHotLinePhone.split("\\|");

        int length = array.length;

        LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity splitData data length " + length,
                false);
        LogC.i(CardBindDetailActivity.class.getSimpleName(),
                "CardBindDetailActivity splitData cardtype " + bankPayEntity.getCardType(), false);

        // Example: "A|B" with card type "1" returns "B"; with any other card type it returns "A".
        if (length >= 2 && "1".equals(bankPayEntity.getCardType())) {
            return array[1];
        }

        return array[0];
    }


    /**
     * Returns the cached bitmap for the app info's local logo path, or null when there is no path.
     */
    private Bitmap loadBankLogoBitmap() {
        String imgLocalPath = (null != bankAppInfo) ? bankAppInfo.getLogoPicLocalPath() : null;
        if (!TextUtils.isEmpty(imgLocalPath)) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity getBitmap imgLocalPath is not null.", false);
            BitmapLruCacheForLocal bitmapLruCacheForLocal = BitmapLruCacheForLocal.getInstance();
            return bitmapLruCacheForLocal.getBitmap(imgLocalPath);
        }
        LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity getBitmap imgLocalPath is null.",
                false);
        return null;
    }

    private Drawable loadBankLogoDrawable() {
        String bankCodeStr = bankPayEntity.getBankCodeStr();
        String logoFileName = BankInfoHelper.getBankUiInfoByCard(bankCodeStr).logoFileName;
        String logoPath = "logo" + File.separator + logoFileName;
        Drawable drawable = Util.loadAssetDrawable(this, logoPath);
        int[] ratio = Util.getRatio(drawable.getIntrinsicHeight(), drawable.getMinimumHeight(),
                Util.dip2px(this, 24f));
        drawable.setBounds(0, 0, ratio[0], ratio[1]);
        return drawable;
    }

    /**
     * Dispatches clicks on the unbind button, hotline, website and open-or-lookup rows after a 500
     * ms debounce.
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also drops a click if the clock moved backwards. Example: clicks at 1000 and
        // 1300 ms; the second is dropped and lastClickTime stays at 1000, so a click at 1550 is
        // accepted.
        if (Math.abs(currentTimeMillis - lastClickTime) < 500) {
            // Prevent multiple clicks from causing multiple triggers
            return;
        }
        lastClickTime = currentTimeMillis;

        if (v.getId() == R.id.button_unbind_card) {
            verifyPayPassForUnbind();
        } else if (v.getId() == R.id.bank_hotline_layout) {
            if (!TextUtils.isEmpty(bankHotLine)) {
                dialPhone("tel:" + bankHotLine);
            } else {
                LogC.e(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity onclick bankHotLinePhone is null.", false);
            }
        } else if (v.getId() == R.id.bank_website_layout) {
            // The website value is the one splitHotLine selected.
            JumpToUtil.goIntoWebsite(this, bankWebsite);
        } else if (v.getId() == R.id.lookup_or_open_bank) {
            lookupOrOpenBank();
        }

    }

    /**
     * If the bank app is installed it is launched; otherwise, given a market id, the market's
     * detail page is opened or, without the market, the user is offered a market download.
     */
    private void lookupOrOpenBank() {
        // The returned flags follow the order of the package names passed: index 0 is the bank
        // app, index 1 the app market.
        boolean[] packageStated = PackageUtil.isPackagesHasInstalled(this, bankPackageName,
                "com.huawei.appmarket");
        if (packageStated[0]) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity jump to bank activity.", false);
            // Uses the package's launch intent; SafeStartActivityUtil starts it.
            SafeStartActivityUtil.startActivity(this, getPackageManager().getLaunchIntentForPackage(bankPackageName));
            return;
        } else if (TextUtils.isEmpty(bankAppDetailId)) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity dealWithLookUpOrOpenBank bankAppDetailId is null.", false);
            return;
        }

        // Reached only when the bank app is absent and the market id is non-empty.
        boolean isHasMarket = packageStated[1];

        LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity isHasMarket==== " + isHasMarket,
                false);

        if (!isHasMarket) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity dealWithLookUpOrOpenBank down market.isHasMarket===" + isHasMarket, false);
            showMarketDownRemindDialog();
        } else {
            openHwMarketDetail2();
        }
    }

    /**
     * Verifies the pay password before unbinding the card
     */
    private void verifyPayPassForUnbind() {
        // When jumpToGuideSetPwd returns false, the password dialog is shown; its result arrives
        // in onPayPassVerifySuccess or onPayPassVerifyFail. When it returns true, nothing more
        // happens here.
        if (!SecureUtil.jumpToGuideSetPwd(this, mInitParams.getAccountId(), mInitParams)) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity showPasswordAuthDialog, no need set PayPassInfo", false);
            showVerifyPayPass(mInitParams.getAccountId(), "", true);
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity showPasswordAuthDialog, need set PayPassInfo", false);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String payPassword, int verifyType) {
        super.onPayPassVerifySuccess(payPassword, verifyType);
        payByFingerprint = (0 != verifyType);
        if (payByFingerprint) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "pay by finger print", false);
            mInitParams.fingerPassword = payPassword;
            mInitParams.isV2Finger = (verifyType == 2);
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(), "pay by pwd", false);
            mInitParams.payPassword = payPassword;
        }
        startUnBind();
    }

    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errCode, response);
    }

    /**
     * Shows a progress dialog and sends the unbind request; 38 and 39 are the message codes the
     * manager posts to localHandler on success and failure.
     */
    private void startUnBind() {
        showProgress(getString(R.string.huaweipay_unbinding));
        UnBindCardParams unBindCreditCardParams = BankCardBaseManager.getInstance().createUnBindCardParams(mInitParams);
        // Request to unbind the card
        BankCardBaseManager.getInstance().unBindCard(unBindCreditCardParams, localHandler, 38, 39);
    }

    /**
     * Replaces the cached wallet's debit card list with a copy that omits every entry equal to
     * this card, so list screens no longer show it; a missing wallet or list is left as is.
     */
    private void removeCardFromWallet() {
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(mInitParams.getAccountId());
        ArrayList<BankPayEntity> cardList = null;
        if (null != walletInfo) {
            cardList = walletInfo.debitCards;
        }

        if (null != cardList) {
            ArrayList<BankPayEntity> leftList = new ArrayList<BankPayEntity>();
            for (BankPayEntity eachCard : cardList) {
                if (bankPayEntity.equals(eachCard)) {
                    continue;
                }
                leftList.add(eachCard);
            }
            walletInfo.debitCards = leftList;
        }
    }

    /**
     * Runs on the handler's thread for unbind results and for the download and install messages
     * from AppDownManager; unknown codes are ignored.
     */
    private void handleActivityMessage(Message message) {
        switch (message.what) {
            // unbind success
            case 38:
                cancelProgress();
                removeCardFromWallet();
                setResult(RESULT_OK);
                finish();
                break;

            // unbind fail
            case 39:
                cancelProgress();
                mInitParams.fingerPassword = null;
                mInitParams.payPassword = null;
                // A typed response goes to return-code handling; anything else goes to
                // checkServiceOverLoad.
                if ((null != message.obj) && (message.obj instanceof UnBindCardResponse)) {
                    handleUnbindResult(message);
                } else {
                    checkServiceOverLoad(message.obj, "");
                }
                break;

            // After the install finishes, the market's detail page for the bank app is opened.
            case 1:
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity install silence success.", false);
                dismissInstallProgress();
                openHwMarketDetail2();
                break;

            // Install failed: only the install progress dialog is closed.
            case -2001:
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity install silence fail.", false);
                dismissInstallProgress();
                break;

            // Install started: shows the installing dialog, which showInstallProgress keeps to one
            // instance.
            case 1005:
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity install silence.", false);
                showInstallProgress();
                break;

            // Another install-success path; it opens the detail page without touching the progress
            // dialog.
            case 333:
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity install normal success.", false);
                openHwMarketDetail2();
                break;

            // download fail
            case 1001:
                LogC.d(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity down fail.", false);
                dismissCancelDownDialog();
                dismissDownloadProgressDialog();
                break;

            // download success
            case 1009:
                LogC.i(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity down success.", false);
                dismissCancelDownDialog();
                dismissDownloadProgressDialog();
                installDownloadedApp(message);
                break;

            // downloaded size text
            case 1007:
                // Assumes obj is a String; the text view exists only while the download dialog has
                // been created.
                String sizeInfo = (String) message.obj;
                fileDownloadingSizeTv.setText(sizeInfo);
                break;

            // download progress
            case 1002:
                // arg1 is the percentage, shown on the bar and as "<n>%" in the text.
                int progress = message.arg1;
                downloadProgressBar.setProgress(progress);
                downloadProgressText.setText(getString(R.string.download_progress1, progress + "%"));
                break;

            default:
                break;
        }
    }

    /**
     * handle result of  unbind bind card
     */
    private void handleUnbindResult(Message message) {
        UnBindCardResponse response = (UnBindCardResponse) message.obj;
        String rescode = response.getReturnCode();
        // Password codes are checked before network state, so a wrong or locked password always
        // shows its own dialog with the forgot-password option.
        if ("900230".equals(rescode)) {
            showPassErrorDialog(ReturnCodeStatus.getPwdLockedMessage(this, response));
        } else if ("900231".equals(rescode)) {
            showPassLockedDialog(ReturnCodeStatus.getPwdLockedMessage(this, response));
        } else if (Util.isNetworkAvailable(this)) {
            if ("client10009".equals(rescode)) {
                showToast(R.string.server_busy);
                return;
            }
            String convertReturnCode = ReturnCodeStatus.getReturnMessage(this, response);
            String displayMessage = convertReturnCode;
            if (TextUtils.isEmpty(displayMessage)) {
                displayMessage = response.getReturnDesc();
            }
            showErrorMessage(1, displayMessage, getResources().getString(R.string.confirm), "", true);
        } else {
            // Without a network, a dialog is shown, plus a toast when the password path was used.
            showErrorMessage(2, getResources().getString(R.string.huaweipay_network_error), getResources().getString(R.string.know_the_policy), "", true);
            if (!payByFingerprint) {
                showToast(R.string.huaweipay_network_error);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When unbindSucceeded is true, RESULT_OK is set before default back handling.
            if (unbindSucceeded) {
                setResult(RESULT_OK);
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the id that onAlertDialogPositiveClick handles as forgot password and
     * onAlertDialogNegativeClick as enter again.
     */
    @Override
    public void showPassErrorDialog(final String dialogContent) {

        showErrorMessage(2014062033, dialogContent,
                getString(R.string.hwpay_forget_password), getString(R.string.hwpay_input_again), true);
    }

    /**
     * Same positive action as the error dialog; its negative button only cancels, since a locked
     * password cannot be re-entered.
     */
    @Override
    public void showPassLockedDialog(final String dialogContent) {
        showErrorMessage(2014062034, dialogContent,
                getString(R.string.hwpay_forget_password), getString(R.string.cancel), true);
    }

    /**
     * Creates the download dialog and the views the progress messages update; it cannot be closed
     * by touch or back, and back goes to DialogOnKeyListener.
     */
    private void showDownloadProgressDialog() {

        downloadProgressDialog = WidgetBuilder.createDialog(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.file_download_progress_dialog, null);
        // For the custom dialog type, top and bottom padding are cleared so the inflated layout
        // fits.
        if (downloadProgressDialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) downloadProgressDialog).getContentView();
            contentView.setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight(), 0);
        }
        downloadProgressDialog.setCustomContentView(view);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progress_ps);
        downloadProgressText = (TextView) view.findViewById(R.id.download_progress_text_tv);
        // The text starts at "0%" until the first progress message.
        downloadProgressText.setText(getString(R.string.download_progress1, "0%"));

        fileDownloadingSizeTv = (TextView) view.findViewById(R.id.file_isdowning_size_tv);

        downloadProgressDialog.setCanceledOnTouchOutside(false);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setOnKeyListener(new DialogOnKeyListener());
        downloadProgressDialog.show();
    }

    /**
     * Safe to call when no download dialog was ever shown.
     */
    private void dismissDownloadProgressDialog() {
        if (null != downloadProgressDialog) {
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    private void dialPhone(String clickPresntBalancePhone) {
        Uri uri = Uri.parse(clickPresntBalancePhone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        SafeStartActivityUtil.startActivity(CardBindDetailActivity.this, intent);
    }

    /**
     * Cancel download dialog
     */
    private void showCancelDownDialog() {
        // Confirms cancelling the download; the answer arrives in the alert-dialog callbacks under
        // CANCEL_DOWN_REMIND_DIALOG.
        cancelDownRemindDialog = PayAlertDialogFragment.newInstance(CANCEL_DOWN_REMIND_DIALOG, getString(R.string.huaweipay_hcoin_cancel_download), null,
                getString(R.string.huaweipay_hcoin_use_flow_sure), getString(R.string.huaweipay_hcoin_use_flow_cancel), true);
        showFragmentTransactionsDialog(cancelDownRemindDialog);
    }

    /**
     * Prompt to download Huawei market dialog
     */
    private void showMarketDownRemindDialog() {
        // The answer arrives in the alert-dialog callbacks under MARKET_DOWN_REMIND_DIALOG.
        marketDownRemindDialog = PayAlertDialogFragment.newInstance(MARKET_DOWN_REMIND_DIALOG, null,
                getString(R.string.reminder_down_market_description),
                getString(R.string.down_btn),
                getString(R.string.cancel), true);
        showFragmentTransactionsDialog(marketDownRemindDialog);
    }

    /**
     * dismissAllowingStateLoss lets this run even after state has been saved.
     */
    private void dismissMarketDownRemindDialog() {
        if (null != marketDownRemindDialog) {
            marketDownRemindDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the dialog, allowing state loss
     */
    public void showFragmentTransactionsDialog(DialogFragment dialog) {
        try {
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "alertdialog");
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.e(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity IllegalStateException:", e,
                    false);
        }
    }

    private void dismissCancelDownDialog() {
        if (null != cancelDownRemindDialog) {
            cancelDownRemindDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Shows "open" when the bank app is installed and "lookup" otherwise; it returns early while
     * the section is hidden.
     */
    private void updateLookupButtonText() {
        if (creditCardInfoLayout.getVisibility() == View.GONE) {
            return;
        }

        if (PackageUtil.isAppInstalled(this, bankPackageName)) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankpackage has install.", false);
            lookupOrOpenBankTv.setText(R.string.hwpay_open);
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity bankpackage not install.", false);
            lookupOrOpenBankTv.setText(R.string.hwpay_lookup);
        }
    }

    /**
     * Refreshes the open-or-lookup text so it reflects a bank app installed or removed while away
     * from this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity onResume().", false);
        updateLookupButtonText();
    }

    /**
     * Unregisters the install receiver held by AppDownManager so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(CardBindDetailActivity.class.getSimpleName(), "CardBindDetailActivity onDestroy().", false);
        AppDownManager.getInstance(this).unRegisterInstallReceiver();
    }


    /**
     * Key listener for the download dialog. Back shows the cancel confirmation; returning false
     * leaves the key to default handling, and since the dialog is not cancelable it stays open.
     */
    class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        private DialogOnKeyListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Ask whether to cancel the download
                showCancelDownDialog();
            }
            return false;
        }

    }


    /**
     * Static nested handler holding the activity weakly, so pending messages do not keep a
     * destroyed activity alive; messages that arrive after collection are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<CardBindDetailActivity> activityRef;

        public LocalHandler(CardBindDetailActivity activity) {
            // The no-argument Handler binds to the looper of the constructing thread, here the
            // thread creating the activity.
            super();
            activityRef = new WeakReference<CardBindDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CardBindDetailActivity activity = this.activityRef.get();
            if (null == activity) {
                LogC.w(CardBindDetailActivity.class.getSimpleName(),
                        "CardBindDetailActivity handler activity is null.", false);
                return;
            }

            activity.handleActivityMessage(message);
        }
    }

    /**
     * Forgot password for both password dialogs, starting the market download, or stopping the
     * running download, depending on the dialog id.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (2014062033 == dialogId
                || 2014062034 == dialogId) {
            // Password reset opens only when the account can reset by password or quiz; otherwise
            // a toast asks the user to contact support.
            if (WalletInfoManager.canPayByPassOrQuiz(mInitParams.getAccountId())) {
                // Reset the pay password
                Intent forgetPaypass = new Intent(CardBindDetailActivity.this, ForgotPayPassActivity.class);
                // The account id is passed encrypted under the "accountId" extra; 0x55B1 is the
                // request code used for the result.
                forgetPaypass.putExtra("accountId", ParamsEncryptUtil.encrypt(mInitParams.getAccountId()));
                SafeStartActivityUtil.startActivityForResult(CardBindDetailActivity.this, forgetPaypass, 0x55B1);
            } else {
                ToastManager.show(this, R.string.hwpay_contact_to_get_pay_pass_back);
            }
        } else if (MARKET_DOWN_REMIND_DIALOG == dialogId) {
            startDownMarket();
        } else if (CANCEL_DOWN_REMIND_DIALOG == dialogId) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity onAlertDialogPositiveClick cancel down.", false);
            dismissCancelDownDialog();
            // finishDownFile stops the running download.
            AppDownManager instance = AppDownManager.getInstance(this);
            instance.finishDownFile();
        }
    }

    /**
     * Enter again reruns the password check; for the other dialog ids this only closes the dialog.
     */
    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (2014062033 == dialogId) {
            verifyPayPassForUnbind();
        } else if (MARKET_DOWN_REMIND_DIALOG == dialogId) {
            dismissMarketDownRemindDialog();
        } else if (CANCEL_DOWN_REMIND_DIALOG == dialogId) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity onAlertDialogNegativeClick.", false);
            dismissCancelDownDialog();
        }
    }

    /**
     * Back on either download-related dialog just closes it.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        if (MARKET_DOWN_REMIND_DIALOG == dialogId) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity onAlertDialogKeyBack MARKET_DOWN_REMIND_DIALOG.", false);
            dismissMarketDownRemindDialog();
        } else if (CANCEL_DOWN_REMIND_DIALOG == dialogId) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity onAlertDialogKeyBack CANCEL_DOWN_REMIND_DIALOG.", false);
            dismissCancelDownDialog();
        }
    }

    /**
     * Opens the market detail page for the bank app's market id and does nothing when the id is
     * empty.
     */
    private void openHwMarketDetail2() {
        if (TextUtils.isEmpty(bankAppDetailId)) {
            LogC.d(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity JumpHwMarketDetail bankAppDetailId is null.", false);
            return;
        }
        AppDownManager instance = AppDownManager.getInstance(this);
        instance.openHwMarketDetail(bankAppDetailId);
    }

    /**
     * Download Huawei market
     */
    private void startDownMarket() {
        LogC.i(CardBindDetailActivity.class.getSimpleName(),
                "CardBindDetailActivity down apk write sdcard have permission, start down.", false);
        startMarketDownload();
    }


    /**
     * Starts the market download only with a network; progress, size and result messages go to
     * localHandler.
     */
    private void startMarketDownload() {
        LogC.i(CardBindDetailActivity.class.getSimpleName(),
                "CardBindDetailActivity disposeDown.", false);

        if (Util.isNetworkAvailable(this)) {
            showDownloadProgressDialog();
            // Passes the market download URL, the market package name, two fixed strings and two
            // zero values to AppDownManager unchanged.
            AppDownManager.getInstance(this).startDownLoadApp(this, localHandler,
                    AppDownManager.getMarketDownloadUrl(), "com.huawei.appmarket",
                    "8b3c0d0c32907b7b5ef8c39cefd0a40d154bdec4c4a725a60ba72a7b326c70da",
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3bQiQdzMT3Kbyd7F+jnf5W8ev5N2bz8XvxjgO/" +
                            "eHcnSCf0ZJzCRo7J0MKtt5+bMHlfQwEwMZPP1wxWSi6N6yBZ+YcXw3YB9JaNlumTEoQ47dkwR+s3xxkFd" +
                            "XxNmtSCHO1/Hs/XdAMv/4tm/YFjX40BIhvS0BCcBvBkiBCGwTps0MsJ+U2mxDG2oUMiiem0TtHngVod1qQ" +
                            "j1C00oDdBDesHSfuYtc9XXtRPdoD46tUdUiFuTAp704LK/8lkuAIdPoJra64D6+4WtVYqXW+LanHYTxoqGh" +
                            "7LXMmll16FL72pHmaMhUWORyXfHIeAmi2B07liifpzRPWpUSVU2k/OhvJQIDAQAB", 0L, 0L);
        } else {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity disposeDown no network.", false);
            showToast(R.string.no_network);
        }
    }

    /**
     * Skips when finishing or when an installing dialog is already showing, so repeated
     * install-start messages reuse one dialog.
     */
    private void showInstallProgress() {
        if (isFinishing()) {
            LogC.w(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity remindInstallAppProgress activity is finishing.", false);
            return;
        }
        if (null != installRemindProgressDialog && installRemindProgressDialog.isShowing()) {
            LogC.i(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity remindInstallAppProgress mInstallRemindProDialog is showing.", false);
            return;
        }
        installRemindProgressDialog = WidgetBuilder.createProgressDialog(this);
        installRemindProgressDialog.setMessage(getString(R.string.hwpay_installing));
        installRemindProgressDialog.setCanceledOnTouchOutside(false);
        installRemindProgressDialog.setCancelable(false);
        installRemindProgressDialog.show();
    }

    /**
     * Clears the reference after dismissing so the next install creates a fresh dialog.
     */
    private void dismissInstallProgress() {
        if (null != installRemindProgressDialog && installRemindProgressDialog.isShowing()) {
            installRemindProgressDialog.dismiss();
            installRemindProgressDialog = null;
        }
    }

    /**
     * handler download success, after that install the app
     *
     * @param msg download success message carrying the downloaded app
     */
    private void installDownloadedApp(Message msg) {
        AppBean app = null;
        if (null != msg.obj) {
            app = (AppBean) msg.obj;
        }
        if (null != app) {
            AppDownManager appManager = AppDownManager.getInstance(this);
            appManager.installPackage(this, localHandler,
                    app.getPackageName(), app.getFilePath()
            );
        } else {
            LogC.e(CardBindDetailActivity.class.getSimpleName(),
                    "CardBindDetailActivity dealDownSuccessMsg appBeans is null.", 907118001,
                    LogErrorConstant.getLocalAndErrMap(CardBindDetailActivity.class.getSimpleName() + ".dealDownSuccessMsg", "appb"), false);
        }
    }

    //adjust layout for pad
    private void adjustPadLayout() {
        // Runs only where the IsSupportOrientation resource is true and the root view exists: it
        // offsets the page and resets the bottom button margins.
        boolean isSupportLandscape = this.getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation);
        if (isSupportLandscape && cardDetailRootView != null) {
            UIUtil.setPadPageOffset(this, cardDetailRootView, true);
            LinearLayout addCardButtonLayout = (LinearLayout)findViewById(R.id.ll_button_add_card);
            UIUtil.resetButtonMargin(this, addCardButtonLayout);
        }
    }
    
    /**
     * Reapplies the pad layout after a configuration change, such as rotation, that did not
     * recreate the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustPadLayout();
    }
}
