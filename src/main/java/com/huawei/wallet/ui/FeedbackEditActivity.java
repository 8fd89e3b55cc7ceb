/*
 * Collects a user's feedback text, a usage-frequency choice, an optional contact number and up to
 * four photos, then hands them to a mail client as one message. Photos are copied as compressed
 * JPEGs into a log directory; on send, that directory is zipped if any photos exist, or a log zip
 * from the checkbox is reused. The send path goes from the button through the package callback to
 * LocalHandler (message 1002, then 1003) and ends in sendEmail. The shared state that sendEmail
 * reads is zipPath, emailAddr and choiceQuestion. selectedFileList and mImageViewList must stay
 * index-aligned, because deletion looks up a photo's path by its view's position.
 */
package com.huawei.wallet.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.loader.content.CursorLoader;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packagelog.PackageLogsCallBack;
import com.huawei.wallet.commonbase.packagelog.PackageOverseaLogs;
import com.huawei.wallet.fileprovider.WalletFileProvider;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.storage.path.LogStorageUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The field initializers run before onCreate, so the watchers and handler exist before initViews
 * attaches them.
 */
public class FeedbackEditActivity extends BaseWalletActivity {
    private static final float DEFAULT_ZOOM = 0.0f;
    private static final String TAG = "FeedbackEditActivity";
    /**
     * Accepts only digits, spaces and plus signs; for example "+86 138" matches and "138-0" does
     * not. The empty string also matches, but isContactRule rejects empty text before applying it.
     */
    private static final String regular_str_contact = "^[0-9\\u0020\\+]*$";
    /**
     * A horizontal shake played on the content field when input is cut to 500 characters.
     */
    private Animation animation;
    private ImageButton buttonAdd;
    private EditText contact;
    private ImageView contactClearButton;
    private TextView contentNum;
    private CheckBox checkBox;
    private String choiceQuestion;
    private FlexboxLayout choiceTbFl;
    /**
     * The number of photos currently shown; the add button is hidden when it reaches 4 and shown
     * again below 4.
     */
    private int counter = 0;
    private EditText editText;
    private String emailAddr;
    private String[] emailAddress;
    private LinearLayout mFileList;
    private String mLogRootPath;
    /**
     * Holds only the most recently added thumbnail, which is the one onDestroy recycles.
     */
    private Bitmap mThumbnail;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, which is
     * the main thread for an activity field, so messages 1002 and 1003 are handled on the UI
     * thread even when package callbacks post them from elsewhere.
     */
    private Handler mainHandler = new LocalHandler(this);
    private Button next;
    /**
     * Source paths of the chosen photos, in the same order as mImageViewList; entry i belongs to
     * view i.
     */
    private List<String> selectedFileList = new ArrayList(0);
    private String zipPath;
    private List<DeleteImageView> mImageViewList = new ArrayList(0);
    private List<String> typeList = new ArrayList();
    /**
     * Caps the contact field at 50 characters and shows its clear button once the field has text.
     */
    private TextWatcher watcherContact = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText inside afterTextChanged re-enters this method with exactly 50
                // characters, which fails this check, so the truncation does not loop.
                if (s.length() > 50) {
                    // The cursor is kept where it was, clamped to the new end. For example, a
                    // 53-character paste with the cursor at 53 leaves 50 characters and the cursor
                    // at 50.
                    int selectEndIndex = Selection.getSelectionEnd(s);
                    if (selectEndIndex > 50) {
                        selectEndIndex = 50;
                    }
                    FeedbackEditActivity.this.contact.setText(s.toString().substring(0, 50));
                    FeedbackEditActivity.this.contact.setSelection(selectEndIndex);
                    Toast.makeText(FeedbackEditActivity.this, FeedbackEditActivity.this.getString(R.string.feedback_contact_maximum_characters, new Object[]{"50"}), Toast.LENGTH_LONG).show();
                }
                // The button is only shown here; hiding it is left to watcherClearListener.
                if (!TextUtils.isEmpty(s)) {
                    FeedbackEditActivity.this.contactClearButton.setVisibility(View.VISIBLE);
                }
            }
        };
    /**
     * Caps the feedback text at 500 characters, refreshes the "n/500" counter and re-evaluates
     * whether the send button is enabled.
     */
    private TextWatcher watcherContent = new TextWatcher() {
            private int editCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // editCount holds the length last seen and feeds the counter text below.
                this.editCount = s.length();
                if (this.editCount > 500) {
                    int selectEndIndex = Selection.getSelectionEnd(s);
                    if (selectEndIndex > 500) {
                        selectEndIndex = 500;
                    }
                    // Like the contact watcher, the re-entrant call sees 500 characters and skips
                    // this block, then updates the counter itself.
                    FeedbackEditActivity.this.editText.setText(s.toString().substring(0, 500));
                    FeedbackEditActivity.this.editText.setSelection(selectEndIndex);
                    this.editCount = 500;
                    Toast.makeText(FeedbackEditActivity.this, FeedbackEditActivity.this.getString(R.string.feedback_content_maximum_characters, new Object[]{"500"}), Toast.LENGTH_LONG).show();
                    FeedbackEditActivity.this.editText.startAnimation(FeedbackEditActivity.this.animation);
                }
                // Runs on every change, including the re-entrant call after truncation, so the
                // counter always reflects the current length.
                FeedbackEditActivity.this.contentNum.setText(FeedbackEditActivity.this.getString(R.string.bankcard_feedback_counter, new Object[]{Integer.valueOf(this.editCount), 500}));
                FeedbackEditActivity.this.setNextEnabled();
            }
        };
    /**
     * Highlights the pressed frequency option and clears the others, treating the tag set in
     * initTbViews as the option's text.
     */
    View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pressedTag = (String) v.getTag();
                // Each flex child is expected to be a LinearLayout whose first child is the
                // option's TextView; children of any other shape are skipped.
                for (int i = 0; i < FeedbackEditActivity.this.choiceTbFl.getChildCount(); i++) {
                    View itemView = FeedbackEditActivity.this.choiceTbFl.getChildAt(i);
                    if (itemView instanceof LinearLayout) {
                        View itemViewForBackground = ((LinearLayout) itemView).getChildAt(0);
                        if (itemViewForBackground instanceof TextView) {
                            // Matching is done by text, so two options with equal text would both
                            // be highlighted, and the later one would become choiceQuestion.
                            if (pressedTag.equals(((TextView) itemViewForBackground).getText().toString())) {
                                itemViewForBackground.setBackgroundResource(R.drawable.bg_feed_true);
                                FeedbackEditActivity.this.choiceQuestion = pressedTag;
                            } else {
                                itemViewForBackground.setBackgroundResource(R.drawable.bg_feed_false);
                            }
                        }
                    }
                }
                LogC.e(FeedbackEditActivity.TAG, "questionFrequency : " + FeedbackEditActivity.this.choiceQuestion);
            }
        };
    private View.OnClickListener watcherClearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackEditActivity.this.contact.setText("");
                FeedbackEditActivity.this.contactClearButton.setVisibility(View.GONE);
            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        showHead(ResourceUtil.getStringId(this.mContext, "feedback_settings_title"));
        setContentView(R.layout.feedback_edit_fragment);
        // The order matters: initViews must bind choiceTbFl, next, buttonAdd and checkBox before
        // initTbViews and initViewsClick use them.
        initClearData();
        initViews();
        initTbViews();
        initViewsClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(ResourceUtil.getStringId(this, "feedback_settings_title"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if it was created and not already recycled; with no photo
        // added, mThumbnail is null.
        Bitmap bitmap = this.mThumbnail;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.mThumbnail.recycle();
        }
    }

    /**
     * Picks the log root, with an external path on debug builds and an internal one otherwise,
     * makes sure it exists and deletes every file there whose name contains ".zip". Compressed
     * photo copies are left in place.
     */
    private void initClearData() {
        if (LogUtil.isDebugBuild()) {
            this.mLogRootPath = LogStorageUtil.getExternalLogPath(this, "/hwWallet/feedbackOverseaLog");
        } else {
            this.mLogRootPath = LogStorageUtil.getInternalLogPath(this, "/feedbackOverseaLog");
        }
        PackageOverseaLogs.makeRootDirectory(this.mLogRootPath);
        File dirFile = new File(this.mLogRootPath);
        if (dirFile.isDirectory()) {
            File[] listFile = dirFile.listFiles();
            if (listFile != null) {
                for (File file : listFile) {
                    // A substring test, so names such as "x.zip.tmp" are deleted as well; a failed
                    // delete is only logged.
                    if (file.getName().contains(".zip")) {
                        if (file.delete()) {
                            LogC.i(TAG, "initClearData delete file success", false);
                        } else {
                            LogC.i(TAG, "initClearData delete file failed", false);
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        this.editText = (EditText) findViewById(R.id.feedback_edit_activity_content_edittext);
        this.editText.addTextChangedListener(this.watcherContent);
        this.contentNum = (TextView) findViewById(R.id.feedback_edit_count);
        this.contact = (EditText) findViewById(R.id.feedback_edit_activity_contact_edittext);
        this.contact.addTextChangedListener(this.watcherContact);
        this.contactClearButton = (ImageView) findViewById(R.id.name_cancel);
        this.contactClearButton.setOnClickListener(this.watcherClearListener);
        this.checkBox = (CheckBox) findViewById(R.id.feedback_edit_activity_log_checkbox);
        this.next = (Button) findViewById(R.id.feedback_edit_activity_send_btn);
        this.next.setEnabled(false);
        // Moves 10 px to the right and back, repeated five times by the cycle interpolator over
        // 500 ms.
        this.animation = new TranslateAnimation(DEFAULT_ZOOM, 10.0f, DEFAULT_ZOOM, DEFAULT_ZOOM);
        this.animation.setInterpolator(new CycleInterpolator(5.0f));
        this.animation.setDuration(500);
        // The default matches the first option, which initTbViews draws highlighted, so the body
        // carries a frequency even if no option is tapped.
        this.choiceQuestion = getString(R.string.feedback_frequency_one);
        this.buttonAdd = (ImageButton) findViewById(R.id.ib_add_photo);
        this.mFileList = (LinearLayout) findViewById(R.id.ll_contain);
        // Starts the counter at "0/500" before any text is typed.
        this.contentNum.setText(getString(R.string.bankcard_feedback_counter, new Object[]{0, 500}));
        this.choiceTbFl = (FlexboxLayout) findViewById(R.id.gv_tb);
        EditTextUtil.rejectCopy(this.editText);
        EditTextUtil.rejectCopy(this.contact);
    }

    /**
     * Inflates one toggle per frequency string into the flex layout, each tagged with its own text
     * so typeListener can match it.
     */
    private void initTbViews() {
        this.typeList.add(getResources().getString(R.string.feedback_frequency_one));
        this.typeList.add(getResources().getString(R.string.feedback_frequency_two));
        this.typeList.add(getResources().getString(R.string.feedback_frequency_three));
        this.typeList.add(getResources().getString(R.string.feedback_frequency_four));
        for (int i = 0; i < this.typeList.size(); i++) {
            View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.feedback_tb_item, null);
            TextView textOne = (TextView) itemView.findViewById(R.id.toggle_tb_btn);
            textOne.setText(this.typeList.get(i));
            int index = i;
            // Only index 0 starts highlighted, matching the default choiceQuestion.
            if (index == 0) {
                textOne.setBackgroundResource(R.drawable.bg_feed_true);
            } else {
                textOne.setBackgroundResource(R.drawable.bg_feed_false);
            }
            LinearLayout itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.layoutItem);
            // The tag is put on the inner layout that receives the click, and typeListener reads
            // it back.
            itemLinearLayout.setTag(this.typeList.get(i));
            itemLinearLayout.setOnClickListener(this.typeListener);
            this.choiceTbFl.addView(itemView);
        }
    }

    private void initViewsClick() {
        // Send flow: check the network, show progress, clear old zips, validate the contact, then
        // either zip the log root (when photos exist) or go straight to message 1002.
        this.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isNetworkAvailable(FeedbackEditActivity.this)) {
                        ToastManager.show(FeedbackEditActivity.this, FeedbackEditActivity.this.getString(R.string.nfc_no_network_connection));
                        LogC.d(FeedbackEditActivity.TAG, "Network  is not available", false);
                        return;
                    }
                    FeedbackEditActivity feedbackEditActivity = FeedbackEditActivity.this;
                    feedbackEditActivity.showProgress(feedbackEditActivity.getString(R.string.loading));
                    // Clearing runs before packaging, so zips left in the log root from an earlier
                    // send are not picked up again.
                    FeedbackEditActivity.this.initClearData();
                    // The contact is checked only when it is not empty; an empty contact is
                    // allowed through.
                    if (FeedbackEditActivity.this.contact != null && String.valueOf(FeedbackEditActivity.this.contact.getText()).length() > 0 && !FeedbackEditActivity.this.isContactRule(FeedbackEditActivity.this.contact)) {
                        FeedbackEditActivity.this.cancelProgress();
                        ToastManager.show(FeedbackEditActivity.this, FeedbackEditActivity.this.getString(R.string.bankcard_feedback_check_number));
                    } else if (FeedbackEditActivity.this.selectedFileList.size() > 0) {
                        PackageOverseaLogs.packageOverseaLogsDone(FeedbackEditActivity.this, FeedbackEditActivity.this.mLogRootPath, new PackageLogsCallBack() {
                            @Override
                            public void onPackageSuccess(String path) {
                                FeedbackEditActivity.this.zipPath = path;
                                FeedbackEditActivity.this.mainHandler.sendEmptyMessage(1002);
                            }

                            @Override
                            public void onPackageFail() {
                                FeedbackEditActivity.this.zipPath = null;
                                FeedbackEditActivity.this.mainHandler.sendEmptyMessage(1002);
                                LogC.d(FeedbackEditActivity.TAG, "packageLogsDone failed", false);
                            }
                        });
                    } else {
                        // With no photos, zipPath keeps whatever the checkbox packaging set, or
                        // null.
                        FeedbackEditActivity.this.mainHandler.sendEmptyMessage(1002);
                    }
                }
            });
        this.buttonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackEditActivity.this.selectPhoto();
                }
            });
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box starts log packaging at once, and its result lands in
                    // zipPath later and asynchronously; unchecking clears zipPath so no attachment
                    // is sent.
                    if (isChecked) {
                        FeedbackEditActivity.this.packageLogs();
                    } else {
                        FeedbackEditActivity.this.zipPath = null;
                        LogC.d(FeedbackEditActivity.TAG, "initViewClick failed", false);
                    }
                }
            });
    }

    private boolean isContactRule(TextView textView) {
        // Returns true only for non-empty text whose match helper result is the string "YES"
        // against the contact pattern.
        return textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString()) && "YES".equals(EditTextUtil.matchViewText(textView, regular_str_contact));
    }

    private void setNextEnabled() {
        // The send button is enabled exactly when the feedback text is non-empty; initViews starts
        // it disabled.
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            this.next.setEnabled(true);
        } else {
            this.next.setEnabled(false);
        }
    }

    // 1002: logs are packaged, look up the address; 1003: address known, open the mail client
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                onLogsReady();
                return;
            case 1003:
                sendEmail();
                return;
            default:
                return;
        }
    }

    /**
     * Keeps only a weak reference to the activity, so a queued message does not keep it alive; if
     * the activity has been collected, the message is dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<FeedbackEditActivity> activityRef;

        LocalHandler(FeedbackEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedbackEditActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * Packages logs through the library's default entry point, which is separate from
     * packageOverseaLogsDone used on send; only zipPath is updated.
     */
    private void packageLogs() {
        PackageOverseaLogs.packageOverseaLogs(this, new PackageLogsCallBack() {
            @Override
            public void onPackageSuccess(String path) {
                FeedbackEditActivity.this.zipPath = path;
            }

            @Override
            public void onPackageFail() {
                FeedbackEditActivity.this.zipPath = null;
                LogC.d(FeedbackEditActivity.TAG, "packageOverseaLogs failed", false);
            }
        });
    }

    /**
     * Turns zipPath into an attachable Uri, or returns null when no zip is set or the file is
     * gone.
     */
    private Uri getZipFileUri(Intent intent) {
        LogC.d(TAG, "getZipFile", false);
        Uri uri = null;
        String str = this.zipPath;
        if (str != null) {
            File fileUri = new File(str);
            if (!fileExists(fileUri)) {
                LogC.d(TAG, "getZipFile file does not exist", false);
                return null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all existing flags on the intent. From Android N onward a
                // content Uri from the file provider is used, and the read grant lets the mail app
                // open it.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = WalletFileProvider.getUriForFile(getApplicationContext(), "com.huawei.wallet.idcard.fileprovider", fileUri);
            } else {
                uri = Uri.parse("file://" + this.zipPath);
            }
        }
        return uri;
    }

    /**
     * Builds a SEND intent with recipients, subject, an HTML-style body and the optional zip, and
     * aims it at a preferred mail package when one is installed.
     */
    private void sendEmail() {
        Intent mIntent = new Intent("android.intent.action.SENDTO");
        mIntent.setData(Uri.parse("mailto:"));
        Intent intentMail = new Intent("android.intent.action.SEND");
        String str = this.emailAddr;
        if (str != null) {
            // The stored address may list several recipients separated by commas; for example
            // "a@x,b@y" yields two entries.
            this.emailAddress = str.split(",");
        }
        String title = getString(R.string.bankcard_feedback_emailtitle);
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String packageVersion = PackageUtil.getAppVersion(context);
        String productName = Build.MODEL;
        String productVersion = Build.DISPLAY;
        String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // The country name is shown in the device language; for example, language "en" with
        // service country "DE" gives "Germany".
        String countryZh = new Locale(Locale.getDefault().getLanguage(), country).getDisplayCountry();
        StringBuffer sb = new StringBuffer();
        // Each field is wrapped in <br>...</br>, with the user's text inserted as typed.
        sb.append("<br>" + getString(R.string.feedback_descrption_suggestion)).append(": ").append(this.editText.getText().toString() + "</br>");
        sb.append("<br>" + getString(R.string.feedback_question_frequency)).append(": ").append(this.choiceQuestion + "</br>");
        sb.append("<br>" + getString(R.string.feedback_your_contact)).append(": ").append(this.contact.getText().toString() + "</br>");
        sb.append("<br>packageName: ").append(packageName + "</br>");
        sb.append("<br>packageVersion: ").append(packageVersion + "</br>");
        sb.append("<br>productName: ").append(productName + "</br>");
        sb.append("<br>productVersion: ").append(productVersion + "</br>");
        sb.append("<br>" + countryZh + "</br>");
        intentMail.putExtra("android.intent.extra.EMAIL", this.emailAddress);
        intentMail.putExtra("android.intent.extra.SUBJECT", title);
        intentMail.putExtra("android.intent.extra.TEXT", sb.toString());
        intentMail.setType("*/*");
        // The STREAM extra is null when no zip is available, so the mail goes out without an
        // attachment.
        intentMail.putExtra("android.intent.extra.STREAM", getZipFileUri(intentMail));
        // The stock Android mail package is tried first, then the Huawei one.
        if (isPackageInstalled(this, "com.android.email")) {
            LogC.i(TAG, "use Android email", false);
            intentMail.setType("*/*");
            intentMail.setPackage("com.android.email");
        } else if (isPackageInstalled(this, "com.huawei.email")) {
            LogC.i(TAG, "use HuaWei email", false);
            intentMail.setType("*/*");
            intentMail.setPackage("com.huawei.email");
        } else {
            // With neither package present, the mailto SENDTO selector limits the chooser to apps
            // that handle mail addresses.
            intentMail.setSelector(mIntent);
        }
        // Progress is dismissed before the launch, so it does not stay visible if no mail client
        // exists.
        cancelProgress();
        try {
            startActivity(intentMail);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "there is no email client.", false);
        }
    }

    private void onLogsReady() {
        // A missing or empty stored address ends the flow by dismissing progress, without sending.
        this.emailAddr = readFeedbackEmail();
        if (!TextUtils.isEmpty(this.emailAddr)) {
            requestSendEmail();
        } else {
            cancelProgress();
        }
    }

    private void requestSendEmail() {
        this.mainHandler.sendEmptyMessage(1003);
    }

    private String readFeedbackEmail() {
        // The address is stored encrypted under "feedback_email" in the private "Feedback"
        // preferences; a missing key gives null to the decrypt call.
        String encrypedEmail = mContext.getSharedPreferences("Feedback", Context.MODE_PRIVATE).getString("feedback_email", null);
        return NFCAesManager.getInstance().descryptPersistent(encrypedEmail);
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // A NameNotFoundException means the package is not installed, and the method returns
            // false.
            if (context.getPackageManager().getApplicationInfo(packageName, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void selectPhoto() {
        // Request code 100 is the one onRequestPermissionsResult checks before it opens the
        // picker.
        if (!BaseLibUtil.isGrantedPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        } else {
            startPickPhoto();
        }
    }

    private void startPickPhoto() {
        Intent photoPickerIntent = new Intent("android.intent.action.PICK");
        photoPickerIntent.setType("image/*");
        SafeStartActivityUtil.startActivityForResult(this, photoPickerIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startPickPhoto; a cancelled pick or other result codes are
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            addPhoto(getFilePathFromUri(this, data.getData()));
        }
    }

    /**
     * Resolves a picked image to a file system path by Uri scheme, with "file", "content" and any
     * other scheme treated as a document Uri.
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getPathFromFileUri(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getPathFromContentUri(context, uri);
        }
        return getPathFromDocumentUri(context, uri);
    }

    // Drops the scheme together with the "//" that follows it
    private String getPathFromFileUri(Context context, Uri uri) {
        String uriPath = uri.toString();
        if (!uriPath.contains(":") || uriPath.length() <= 3) {
            LogC.e(TAG, "getRealPathFromUriByfile str contains : " + uriPath.contains(":"), false);
            return null;
        }
        return Uri.decode(uriPath.substring(uriPath.indexOf(":") + 3));
    }

    private String getPathFromContentUri(Context context, Uri uri) {
        Uri contentUri = uri;
        String[] projection = {"_data"};
        // loadInBackground runs the query synchronously on the calling thread, here the UI thread.
        Cursor cursor = new CursorLoader(context, contentUri, projection, null, null, null).loadInBackground();
        String picPath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            // Returns null when the provider has no "_data" column or returns no rows.
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                picPath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return picPath;
    }

    @SuppressLint({"NewApi"})
    private String getPathFromDocumentUri(Context context, Uri uri) {
        String wholeID = DocumentsContract.getDocumentId(uri);
        // Document ids take the form "type:number"; for example "image:42" gives "42", which is
        // looked up as a row of the external images table.
        String id = wholeID.split(":")[1];
        String[] column = {"_data"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(column[0]);
        String picPath = null;
        if (cursor.moveToFirst()) {
            picPath = cursor.getString(columnIndex);
        }
        cursor.close();
        return picPath;
    }

    /**
     * Ignores a null path or one already chosen, then writes a compressed copy into the log root,
     * shows a thumbnail and registers the photo in both parallel lists.
     */
    private void addPhoto(String path) {
        if (path != null) {
            for (String item : this.selectedFileList) {
                if (item.equals(path)) {
                    return;
                }
            }
            File original = new File(path);
            // The copy is named after the original file, so two photos with the same name from
            // different folders share one copy, and the later one overwrites the first.
            qualityCompress(PackageOverseaLogs.makeFilePath(this.mLogRootPath + File.separator, original.getName()), path);
            // Only the newest thumbnail is kept in mThumbnail; earlier ones stay referenced by
            // their views.
            this.mThumbnail = getThumbnail(path);
            final DeleteImageView iv = new DeleteImageView(this);
            iv.getImg().setImageBitmap(this.mThumbnail);
            iv.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(this, 80.0f), dpToPx(this, 80.0f)));
            this.mFileList.addView(iv);
            this.selectedFileList.add(path);
            this.mImageViewList.add(iv);
            this.counter++;
            // Deletion finds the view's index by identity and uses the same index in
            // selectedFileList to locate the compressed copy in the log root.
            iv.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean removed = false;
                    int i = 0;
                    while (true) {
                        if (i >= FeedbackEditActivity.this.mImageViewList.size()) {
                            break;
                        } else if (FeedbackEditActivity.this.mImageViewList.get(i) != iv) {
                            i++;
                        } else {
                            File deleteFile = new File(FeedbackEditActivity.this.selectedFileList.get(i));
                            File file = new File(FeedbackEditActivity.this.mLogRootPath + File.separator + deleteFile.getName());
                            // A missing copy still counts as removed; if an existing copy cannot
                            // be deleted, both lists and the view stay unchanged.
                            if (!FeedbackEditActivity.this.fileExists(file) || file.delete()) {
                                FeedbackEditActivity.this.selectedFileList.remove(i);
                                FeedbackEditActivity.this.mImageViewList.remove(i);
                                removed = true;
                            } else {
                                break;
                            }
                        }
                    }
                    if (!removed) {
                        return;
                    }
                    FeedbackEditActivity.this.mFileList.removeView(iv);
                    // The view is removed and the counter drops only when the list entries were
                    // removed.
                    FeedbackEditActivity.this.counter--;
                    if (FeedbackEditActivity.this.counter < 4) {
                        FeedbackEditActivity.this.buttonAdd.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The add button is hidden at exactly 4 photos and reappears when deletion brings the
            // count below 4.
            if (this.counter == 4) {
                this.buttonAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG and, while the output exceeds 1024 KiB, re-encodes it, lowering
     * the quality by 10 on each pass, then writes the bytes to target.
     */
    private void qualityCompress(File target, String imagePath) {
        Bitmap bitmap = UiUtil.decodeBitmapSafe(this.mContext, imagePath);
        if (bitmap == null) {
            LogC.e(TAG, "qualityCompress image is null", false);
            return;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Integer division means the loop stops at 1,049,599 bytes (1024 KiB) or less. An image
        // that is 3 MiB at quality 100 is re-encoded at 100, 90 and so on until it fits.
        while (outputStream.toByteArray().length / 1024 > 1024) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
        }
        saveBitmap(target, outputStream);
    }

    private void saveBitmap(File target, ByteArrayOutputStream outputStream) {
        BufferedOutputStream bufferedStream = null;
        OutputStream fileStream = null;
        try {
            // Both branches create or truncate the target file. Errors are only logged, so the
            // caller cannot tell that the write failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fileStream = Files.newOutputStream(target.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
            } else {
                fileStream = new FileOutputStream(target);
            }
            bufferedStream = new BufferedOutputStream(fileStream);
            bufferedStream.write(outputStream.toByteArray());
            bufferedStream.flush();
            bufferedStream.close();
            fileStream.close();
        } catch (FileNotFoundException e) {
            LogC.e(TAG, "saveBitmap FileNotFoundException", false);
        } catch (IOException e) {
            LogC.e(TAG, "saveBitmap IOException", false);
        } finally {
            // Closes whatever streams are still open when the write threw partway through.
            try {
                if (bufferedStream != null) {
                    bufferedStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogC.e(TAG, "saveBitmap finally IOException", false);
            }
        }
    }

    private boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 80 dp at density 2.0 gives
     * 160.5, which becomes 160. A density of 0 yields 0.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (DEFAULT_ZOOM != scale) {
            return (int) ((dp * scale) + 0.5f);
        }
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            return;
        }
        // Only the first grant result is checked, since a single permission was requested.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            LogC.d(TAG, "onRequestPermissionsResult failed to get image", false);
        } else {
            startPickPhoto();
        }
    }

    /**
     * Decodes a sampled bitmap and, if either side exceeds 64 dp, scales each axis on its own to
     * exactly that size.
     */
    private Bitmap getThumbnail(String imagePath) {
        int size = dpToPx(this, 64.0f);
        Bitmap scalBitmap = decodeSampledBitmap(imagePath);
        if (scalBitmap == null) {
            return null;
        }
        int imageWidth = scalBitmap.getWidth();
        int imageHeight = scalBitmap.getHeight();
        if (imageWidth <= size && imageHeight <= size) {
            return scalBitmap;
        }
        // At density 3 the size is 192 px, so a 400×300 image is scaled by 0.48 and 0.64 to
        // 192×192. A non-square image therefore becomes square.
        return scaleBitmap(scalBitmap, ((float) size) / ((float) imageWidth), ((float) size) / ((float) imageHeight));
    }

    private Bitmap decodeSampledBitmap(String pathName) {
        Bitmap resultBitmap = null;
        if (new File(pathName).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions, which the sample size is computed from;
            // the second decode loads the reduced image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            options.inSampleSize = UiUtil.getCompressSize(this.mContext, options);
            options.inJustDecodeBounds = false;
            resultBitmap = BitmapFactory.decodeFile(pathName, options);
        } else {
            LogC.i(TAG, "fileToBitmap file don't exists", false);
        }
        return resultBitmap;
    }

    private Bitmap scaleBitmap(Bitmap source, float scale_width, float scale_height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale_width, scale_height);
        // The matrix is applied to the whole source, so the result's size is the source size times
        // the two scale factors.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }
}
