/*
 * Drives the account block of the mine screen. It finds the name, ID and avatar views inside the
 * wallet view, fills them from AccountManager's account info, and sends taps on them to
 * MineAccountClick. initView, and bindIconClick for the header copy, must run before the setters,
 * which otherwise log and return or skip those views. Avatars come from
 * AccountManager.getHeadBitmap: a success is posted to setAccountIcon on the UI thread, and a
 * failure goes to handleHeadBitmapFail, which retries or falls back to the default icon.
 * registerAccountListener feeds account changes back into these same paths.
 */
package com.huawei.wallet.usercenter.main.mine.head.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ImageUtil;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountInfoListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class MineAccountViewManager {
    public static final String TAG = "MineAccountViewManager";
    /**
     * Once true, loadAccountHeadIcon makes no request; only onAccountHeadChanged sets it back to
     * false.
     */
    public boolean isHeadIconLoadFailed = false;
    /**
     * Counts the reloads triggered by failures so far; handleHeadBitmapFail stops retrying once it
     * reaches 3.
     */
    public int retryCount = 0;
    public View walletView;
    public TextView accountNameText;
    public ImageView iconForeground;
    public ImageView accountIcon;
    public TextView accountIdText;
    public TextView registerLoginText;
    /**
     * Header copies of the icon and name, set only by bindIconClick; setAccountIcon and
     * setHeadIcon skip the header icon while it is null.
     */
    public ImageView headerAccountIcon;
    public TextView headerNameText;
    public Activity activity;
    /**
     * Kept so that unregisterAccountListener removes the same instance that
     * registerAccountListener added.
     */
    public AccountInfoListener accountInfoListener;
    /**
     * Read once at construction; when true, setAccountNameText always pins the name to the bottom
     * and hides the ID line.
     */
    public boolean compactAccountLayout;

    public MineAccountViewManager(Activity activity, View view) {
        this.activity = activity;
        this.walletView = view;
        this.compactAccountLayout = PhoneDeviceUtil.isCompactAccountLayout();
    }

    // Strips a China country-code prefix from the account name.
    public final String filterAccountName(AccountInfo accountInfo) {
        String accountName = accountInfo.getAccountName();
        // Only accounts whose service country is CN are changed; a null name comes back as null.
        if (accountName != null && "CN".equalsIgnoreCase(accountInfo.getServiceCountryCode())) {
            // Prefixes are tried in order and the first match is stripped, e.g. "008613800000000"
            // fails "+86", "86" and "086", then matches "0086" and becomes "13800000000".
            String[] prefixes = {"+86", "86", "086", "0086"};
            for (int i = 0; i < 4; i++) {
                if (accountName.startsWith(prefixes[i])) {
                    LogC.info(TAG, "filterAccountName index:" + i, false);
                    ReportUtil.event("mine_account_set_account_name").detail("filterAccountName index:" + i).report();
                    return accountName.substring(prefixes[i].length());
                }
            }
            return accountName;
        }
        return accountName;
    }

    public void loadAccountHeadIcon(boolean isFromCache) {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this.activity);
        LogC.logInfo(TAG, "getAccountHeadIcon, isFromCache: " + isFromCache + ", isNetworkConnected: " + isNetworkConnected);
        // A network fetch is skipped while offline, but a cache read goes ahead whatever the
        // connectivity.
        if (!isFromCache && !isNetworkConnected) {
            return;
        }
        // After a final failure, no request is made until onAccountHeadChanged clears the flag.
        if (!this.isHeadIconLoadFailed) {
            AccountManager.getInstance().getHeadBitmap(this.activity, isFromCache, new AccountGetHeadBitmapCallback() {
                @Override
                public void onHeadBitmapReceived(final Bitmap bitmap) {
                    LogC.logInfo(TAG, "getAccountHeadIcon, onGetHeadBitmapSuccess");
                    // Views may only be changed on the UI thread, so the bitmap is applied there.
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyBitmap(bitmap);
                        }

                        private void applyBitmap(Bitmap bitmap) {
                            MineAccountViewManager.this.setAccountIcon(bitmap);
                        }
                    });
                }

                @Override
                public void onHeadBitmapFailed() {
                    LogC.error(TAG, "getAccountHeadIcon, onGetHeadBitmapError");
                    // Passes the failure to the retry logic, which may call this method again.
                    handleHeadBitmapFail();
                }
            });
        }
    }

    // Retries loading up to three times unless the account has no head URL.
    public final void handleHeadBitmapFail() {
        // An empty head URL means there is no avatar to fetch, so the default icon is shown and
        // further loads are blocked; a null URL does not match "" and falls through to the
        // retries.
        if ("".equals(AccountManager.getInstance().getAccountInfo().getHeadUrl())) {
            LogC.error(TAG, "getHeadBitmapFail, accountInfo headUrl is empty");
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDefaultAccountIcon();
                }
            });
            this.isHeadIconLoadFailed = true;
            return;
        }
        if (!this.isHeadIconLoadFailed) {
            // Allows three reloads as retryCount goes to 1, 2 and 3. Each reload takes the network
            // path, so while offline it returns without calling back.
            if (this.retryCount < 3) {
                this.retryCount++;
                LogC.info(TAG, "get headIcon fail,try again:" + this.retryCount, false);
                if (!this.isHeadIconLoadFailed) {
                    loadAccountHeadIcon(false);
                }
            }
        }
    }

    /**
     * Stores the view references the setters rely on; if walletView is null they stay null, and
     * setAccountId, setAccountNameText and setAccountIcon then return early.
     */
    public void initView() {
        if (this.walletView == null) {
            LogC.info(TAG, "initView: walletView is null", false);
            return;
        }
        this.accountNameText = (TextView) this.walletView.findViewById(R.id.mine_wallet_accountname);
        this.accountIdText = (TextView) this.walletView.findViewById(R.id.mine_wallet_account_id);
        this.registerLoginText = (TextView) this.walletView.findViewById(R.id.mine_wallet_register_login);
        this.iconForeground = (ImageView) this.walletView.findViewById(R.id.mine_account_icon_foreground);
        this.accountIcon = (ImageView) this.walletView.findViewById(R.id.mine_account_icon);
        // The default placeholder depends on the device brand, the same choice made in
        // setAccountIcon and setHeadIcon.
        if (WidgetBuilder.isHonor()) {
            this.iconForeground.setImageResource(R.drawable.ic_head);
        } else {
            this.iconForeground.setImageResource(R.drawable.ic_photo);
        }
    }

    /**
     * Wires the header copy of the icon and the account layout to one shared MineAccountClick; a
     * null view leaves headerAccountIcon and headerNameText unset.
     */
    public void bindIconClick(View view) {
        if (view != null) {
            this.headerAccountIcon = (ImageView) view.findViewById(R.id.mine_account_icon);
            this.headerNameText = (TextView) view.findViewById(R.id.mine_wallet_register_login);
            MineAccountClick mineAccountClick = new MineAccountClick(this.activity);
            this.headerAccountIcon.setOnClickListener(mineAccountClick);
            view.findViewById(R.id.layout_account).setOnClickListener(mineAccountClick);
        }
    }

    /**
     * Every tappable part of the account block shares one MineAccountClick; walletView must be
     * non-null here.
     */
    public void bindClickListeners() {
        MineAccountClick mineAccountClick = new MineAccountClick(this.activity);
        this.walletView.findViewById(R.id.mine_account_icon_foreground).setOnClickListener(mineAccountClick);
        this.walletView.findViewById(R.id.mine_account_icon).setOnClickListener(mineAccountClick);
        this.walletView.findViewById(R.id.mine_wallet_accountname).setOnClickListener(mineAccountClick);
        this.walletView.findViewById(R.id.mine_wallet_register_login).setOnClickListener(mineAccountClick);
        this.walletView.findViewById(R.id.mine_wallet_account_id).setOnClickListener(mineAccountClick);
        ((ImageView) this.walletView.findViewById(R.id.mine_wallet_account_arrow)).setOnClickListener(mineAccountClick);
    }

    public void registerAccountListener() {
        LogC.info(TAG, "registerAccount", false);
        // A head change clears the failure flag and reloads from cache; name changes update the
        // text only once initView has found accountNameText.
        this.accountInfoListener = new AccountInfoListener() {
            @Override
            public void onAccountHeadChanged() {
                LogC.info(TAG, " onAccountHeadChanged", false);
                MineAccountViewManager.this.isHeadIconLoadFailed = false;
                MineAccountViewManager.this.loadAccountHeadIcon(true);
            }

            @Override
            public void onNickNameChanged(String nickName) {
                if (MineAccountViewManager.this.accountNameText != null) {
                    LogC.info(TAG, " onNickNameChanged", false);
                    MineAccountViewManager.this.setAccountNameText(nickName);
                }
            }

            @Override
            public void onAccountNameChanged(String accountName) {
                if (MineAccountViewManager.this.accountNameText != null) {
                    LogC.info(TAG, " onAccountNameChanged", false);
                    MineAccountViewManager.this.setAccountNameText(accountName);
                }
            }
        };
        AccountManager.getInstance().registerAccountInfoListener(this.accountInfoListener);
    }

    public void unregisterAccountListener() {
        AccountManager.getInstance().unregisterAccountInfoListener(this.accountInfoListener);
    }

    /**
     * When logged in with a usable bitmap, shows it rounded; otherwise hides accountIcon and shows
     * the brand's placeholder in the foreground.
     */
    public final void setAccountIcon(Bitmap bitmap) {
        if (this.iconForeground == null || this.accountIcon == null) {
            LogC.info(TAG, "setAccountNameText:: foreground is null or accountIcon is null", false);
            return;
        }
        boolean hasLogin = AccountManager.getInstance().hasLoginHwAccount(this.activity);
        StringBuilder sb = new StringBuilder();
        sb.append("setAccountIcon, hasLoginHwAccount: ");
        sb.append(hasLogin);
        sb.append(bitmap == null ? ", bitmap is null" : ", bitmap isRecycled: " + bitmap.isRecycled());
        LogC.logInfo(TAG, sb.toString());
        // A recycled bitmap can't be drawn, so it is handled like a missing one.
        if (!hasLogin || bitmap == null || bitmap.isRecycled()) {
            if (WidgetBuilder.isHonor()) {
                this.iconForeground.setImageResource(R.drawable.ic_head);
                this.accountIcon.setVisibility(View.GONE);
                this.accountIcon.setImageResource(R.drawable.ic_head);
            } else {
                this.iconForeground.setImageResource(R.drawable.ic_photo);
                this.accountIcon.setVisibility(View.GONE);
                this.accountIcon.setImageResource(R.drawable.ic_contact_picture_holo_dark);
            }
        } else {
            // Only this success branch updates the header icon; the fallback leaves it unchanged.
            this.iconForeground.setImageResource(R.drawable.ic_photo_detail_foreground_108);
            this.accountIcon.setVisibility(View.VISIBLE);
            this.accountIcon.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
            ImageView imageView = this.headerAccountIcon;
            if (imageView != null) {
                imageView.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
            }
        }
    }

    /**
     * A null bitmap always takes the placeholder branch of setAccountIcon.
     */
    public final void showDefaultAccountIcon() {
        setAccountIcon((Bitmap) null);
    }

    /**
     * When logged out or without account info, shows the placeholder on both the main and the
     * header icon; otherwise starts a network avatar load, which is skipped while offline.
     */
    public void setHeadIcon() {
        if (this.iconForeground == null || this.accountIcon == null) {
            return;
        }
        boolean hasLogin = AccountManager.getInstance().hasLoginHwAccount(this.activity);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("setHeadIcon, hasLoginHwAccount: ");
        sb.append(hasLogin);
        sb.append(", accountInfo is null：");
        sb.append(accountInfo == null);
        LogC.logInfo(TAG, sb.toString());
        if (!hasLogin || accountInfo == null) {
            if (WidgetBuilder.isHonor()) {
                this.iconForeground.setImageResource(R.drawable.ic_head);
                ImageView imageView = this.headerAccountIcon;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_head);
                }
            } else {
                this.iconForeground.setImageResource(R.drawable.ic_photo);
                ImageView headerIcon = this.headerAccountIcon;
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.ic_photo);
                }
            }
            this.accountIcon.setVisibility(View.GONE);
        } else {
            loadAccountHeadIcon(false);
            afterHeadIconRequest();
        }
    }

    public final void afterHeadIconRequest() {
    }

    /**
     * Loads the avatar from cache and posts the name and ID update to the UI thread; a null info
     * only logs a warning.
     */
    public void updateAccountInfo(final AccountInfo accountInfo) {
        LogC.info(TAG, "updateAccountInfo start", false);
        if (accountInfo != null) {
            loadAccountHeadIcon(true);
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAccountViews();
                }

                private void setAccountViews() {
                    MineAccountViewManager.this.updateAccountViews(accountInfo);
                }
            });
        } else {
            LogC.warn(TAG, "accountInfo is null", false);
        }
    }

    /**
     * Order matters: setAccountNameText may hide accountIdText, and setAccountId only sets its
     * text, so the ID stays hidden afterwards.
     */
    public final void updateAccountViews(AccountInfo accountInfo) {
        setAccountNameText(accountInfo.getNickName());
        setAccountId(filterAccountName(accountInfo));
    }

    public void setAccountId(String accountId) {
        LogC.info(TAG, "setAccountId start", false);
        if (this.accountIdText != null) {
            // An empty ID falls back to the account name held by AccountManager; if that is empty
            // too, the text is left unchanged.
            if (TextUtils.isEmpty(accountId)) {
                LogC.info(TAG, "setAccountId:: accountId is null, from login", false);
                ReportUtil.event("mine_account_set_account_name").detail("setAccountId:: accountId is null, from login").report();
                accountId = AccountManager.getInstance().getAccountInfo().getAccountName();
            }
            if (TextUtils.isEmpty(accountId)) {
                LogC.info(TAG, "setAccountId:: accountId is null, from men", false);
                return;
            }
            // Mask the middle of phone numbers and the characters before '@' in e-mail addresses.
            if (Util.isPhoneNumber(accountId)) {
                // Keeps the first three and last four digits and puts four stars in place of the
                // middle, however long it is, e.g. "13812345678" becomes "138****5678".
                accountId = accountId.replaceAll("(\\d{3})\\d{0,}(\\d{4})", "$1****$2");
            } else if (AccountUtil.isValidEmail(accountId)) {
                accountId = accountId.replaceAll("(.{0,})(.{3})(@{1})", "$1***$3");
            }
            this.accountIdText.setText(accountId);
        }
    }

    /**
     * When logged in, writes the name to both the main and the header text and hides the
     * register/login prompt; when logged out, hides the main name and shows the prompt.
     */
    public void setAccountNameText(String accountName) {
        LogC.info(TAG, "setAccountNameText start", false);
        boolean hasLogin = AccountManager.getInstance().hasLoginHwAccount(this.activity);
        TextView textView = this.accountNameText;
        if (textView == null) {
            LogC.info(TAG, "setAccountNameText:: accountNameText is null", false);
        } else if (hasLogin) {
            textView.setVisibility(View.VISIBLE);
            this.registerLoginText.setVisibility(View.GONE);
            UiUtil.setDisplayText(this.activity.getApplicationContext(), this.accountNameText, accountName);
            UiUtil.setDisplayText(this.activity.getApplicationContext(), this.headerNameText, accountName);
            // A masked name (one containing '*') or a compact layout constrains the name's bottom
            // to its parent, since 0 is ConstraintLayout's parent ID, and hides the account ID
            // line.
            if ((accountName != null && accountName.contains("*")) || this.compactAccountLayout) {
                ViewGroup.LayoutParams layoutParams = this.accountNameText.getLayoutParams();
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = 0;
                } else {
                    LogC.info(TAG, "setAccountNameText:: layoutParams is not ConstraintLayout.LayoutParams", false);
                }
                // Setting the params again makes the view lay itself out with the changed
                // constraint.
                this.accountNameText.setLayoutParams(layoutParams);
                this.accountIdText.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
            this.registerLoginText.setVisibility(View.VISIBLE);
        }
    }
}
