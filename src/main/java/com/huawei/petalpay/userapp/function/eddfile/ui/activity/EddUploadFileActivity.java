/*
 * Runs the screen where the user attaches supporting files and an optional description to the
 * enhanced-verification flow named by the intent's "flowId", then submits them. Setup fills in
 * views, the masked account details and the list of requested documents from intent extras, then
 * asks the presenter to delete files already held for the flow. Picked files are cut to the
 * 20-file cap, filtered by duplicate name and by size, and uploaded one at a time through the
 * presenter. Each showFileResult callback either adds a thumbnail, keyed by a running counter in
 * uploadFiles, or records an error; errors are shown together after the last callback. Submit
 * sends the description and the server-assigned file types through confirmUploadFileAsync, and
 * showResult handles the outcome.
 */
package com.huawei.petalpay.userapp.function.eddfile.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.eddfile.entity.DisplayFileInfo;
import com.huawei.petalpay.userapp.function.eddfile.entity.UploadFile;
import com.huawei.petalpay.userapp.function.eddfile.http.response.EddAuditUploadFileResponse;
import com.huawei.petalpay.userapp.function.eddfile.presenter.EddUploadFilePresenter;
import com.huawei.petalpay.userapp.function.eddfile.ui.inter.EddUploadFileView;
import com.huawei.petalpay.userapp.function.register.ui.GuardianPhonePopBubbleWindow;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 增强认证上传附件页面.
 */
public class EddUploadFileActivity extends BaseUserAppActivity implements EddUploadFileView {
    /**
     * Matches three kinds of text: an SQL keyword followed by whitespace and later a clause word,
     * a "select * from" phrase, or a standalone "and" or "or" followed by whitespace. Matching
     * ignores case and uses find(), so a match anywhere in the description makes isSafeInput fail.
     */
    private static final Pattern sqlInjectionPattern = Pattern.compile(
        "(insert|delete|update|select|create|drop|truncate|grant|alter|deny|revoke|call|execute|exec|" +
            "declare|show|rename|set)\\s+.*(into|from|set|where|table|database|view|index|on|cursor|procedure|" +
            "trigger|for|password|union|and|or)|(select\\s*\\*\\s*from\\s+)|\\b(and|or)\\s+.*", Pattern.CASE_INSENSITIVE);

    private static final Pattern quoteInjectionPattern = Pattern.compile("'.*(or|union|--|#|/\\*|;)",
        Pattern.CASE_INSENSITIVE);

    private EddUploadFilePresenter presenter;

    private TextView nameMaskView;
    private TextView idNoMaskView;
    private TextView consoleInfoView;
    private FrameLayout addFileLayout;
    private FlexboxLayout flexboxLayout;
    private TextView uploadLimitTipView;
    private EditText additionalDescEdit;
    private TextView charCountView;
    private TextView descriptionErrorView;
    private CheckBox agreeCheckBox;
    private TextView declarationView;
    private HwButton submitButton;
    private String flowId;
    /**
     * Holds successfully uploaded files keyed by the fileCounter value at insertion. The same key
     * is stored as the thumbnail view's tag so a delete can find its entry. The map's size is what
     * every 20-file cap check reads.
     */
    private final Map<Integer, UploadFile> uploadFiles = new HashMap<>();
    /**
     * A set, so the same error raised by several files in one batch appears once. It fills during
     * filtering and upload callbacks and is cleared by showErrorsDialog.
     */
    private final Set<String> errorMessages = new HashSet<>();
    /**
     * Only ever increases, so a key freed by a delete is never given to a later file.
     */
    private int fileCounter = 0;
    /**
     * Upload callbacks still expected for the current batch. It is set in handleSelectedFiles and
     * counted down in showFileResult.
     */
    private int pendingUploads = 0;
    /**
     * Set in initData before buildPrivacyLink runs, because that method searches the declaration
     * text for it.
     */
    private String privacyTitle;

    @Override
    public void addPresenters() {
        presenter = new EddUploadFilePresenter(this);
        addToPresenters(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edd_file_upload;
    }

    @Override
    public void init() {
        setTitle(R.string.petalpay_edd_upload_file_title);
        initViews();
        // initViews must run first because initData writes into the views it looks up.
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the picker that openFilePicker starts with the same request code.
        // parseIntentData turns the returned intent into the list of picked URIs.
        if (requestCode == 25211 && resultCode == RESULT_OK) {
            handleSelectedFiles(FileUtil.parseIntentData(this, data));
        } else if (requestCode == 76 && resultCode == 5) {
            LogPetalPay.info("EddUploadFileActivity", "login success");
            finish();
        }
    }

    private void openFile(Uri uri) {
        FileUtil.viewFile(this, uri);
    }

    private void onSubmitClick(View view) {
        submitUploadFiles();
    }

    private void onAddFileClick(View view) {
        handleAddFileClick();
    }

    private void onAgreeClick(View view) {
        updateSubmitButton();
    }

    private void onDeleteFileClick(View itemLayout, View view) {
        // Deleting is blocked until the declaration is checked, the same as adding.
        if (!agreeCheckBox.isChecked()) {
            showAgreeTipPopup();
            return;
        }

        // The tag is the uploadFiles key that addThumbnailItem gave this thumbnail.
        Integer tag = (Integer) itemLayout.getTag();
        List<String> uploadFileTypes = new ArrayList<>();
        uploadFileTypes.add(uploadFiles.get(tag).getFileType());
        // The server delete is identified by the file type, which is the object id stored in
        // showFileResult. It is sent asynchronously, and the local entry and view are removed at
        // once without waiting for the reply.
        presenter.deleteUploadFilesAsync(flowId, uploadFileTypes);
        uploadFiles.remove(tag);
        flexboxLayout.removeView(itemLayout);
        // The count may drop below 20, which brings back the add button. Removing the last file
        // also disables submit when the description is empty.
        updateSubmitButton();
        refreshAddButton();
    }

    private void onThumbnailClick(UploadFile uploadFile, View view) {
        openFile(uploadFile.getFileUri());
    }

    private void initViews() {
        //用户名脱敏
        nameMaskView = findViewById(R.id.name_mask);
        UIUtil.setElderModeLimitTwoFontTextView(nameMaskView);

        //证件号脱敏
        idNoMaskView = findViewById(R.id.id_no_mask);
        UIUtil.setElderModeLimitTwoFontTextView(idNoMaskView);

        consoleInfoView = findViewById(R.id.console_info);

        TextView collectInfoTipView = findViewById(R.id.collect_info_tip);
        UIUtil.setElderModeLimitTwoFontTextView(collectInfoTipView);

        //添加附件
        addFileLayout = findViewById(R.id.add_file);
        addFileLayout.setVisibility(View.VISIBLE);
        addFileLayout.setOnClickListener(this::onAddFileClick);

        flexboxLayout = findViewById(R.id.flexbox_layout);

        //上传文件最多数量提示
        uploadLimitTipView = findViewById(R.id.upload_limit_tip);
        UIUtil.setElderModeLimitTwoFontTextView(uploadLimitTipView);

        //补充描述
        additionalDescEdit = findViewById(R.id.additional_desc);
        UIUtil.setElderModeLimitTwoFontTextView(additionalDescEdit);

        //字数提示
        charCountView = findViewById(R.id.char_count);

        //描述错误提示
        descriptionErrorView = findViewById(R.id.additional_description_error);
        UIUtil.setElderModeLimitTwoFontTextView(descriptionErrorView);

        //同意声明
        agreeCheckBox = findViewById(R.id.agree_declaration);
        agreeCheckBox.setOnClickListener(this::onAgreeClick);

        declarationView = findViewById(R.id.declaration_content);
        UIUtil.setElderModeLimitTwoFontTextView(declarationView);

        //提交按钮
        submitButton = findViewById(R.id.submit_btn);
        // Starts disabled; only updateSubmitButton turns it on.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this::onSubmitClick);

        //编辑框配置
        additionalDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The error view's visibility is set before updateSubmitButton runs because that
                // method reads it to decide whether submit is allowed.
                showCharCount(charSequence.length());
                descriptionErrorView.setVisibility(isSafeInput(charSequence.toString()) ? View.GONE : View.VISIBLE);
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        flowId = intent.getStringExtra("flowId");
        String displayFileDesc = intent.getStringExtra("displayFileDesc");
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo();
        // On missing account info the method returns here, so the document list, limit tip,
        // privacy declaration and the initial delete request are all skipped.
        if (accountInfo == null) {
            LogPetalPay.error("EddUploadFileActivity", "accountInfo is null");
            return;
        }
        nameMaskView.setText(getString(R.string.petalpay_edd_upload_name_mask, accountInfo.getCustNameMask()));
        idNoMaskView.setText(getString(R.string.petalpay_edd_upload_id_no_mask, accountInfo.getIdNoMask()));

        List<DisplayFileInfo> displayFileInfos = parseDisplayFiles(displayFileDesc);
        SpannableString spannableText = buildDescriptionText(displayFileInfos);
        consoleInfoView.setText(spannableText);
        consoleInfoView.setMovementMethod(LinkMovementMethod.getInstance());

        // 20 is the same cap checked in handleAddFileClick, handleSelectedFiles and
        // refreshAddButton.
        uploadLimitTipView.setText(getString(R.string.petalpay_edd_upload_limit_tip, 20));

        privacyTitle = mContext.getResources().getString(R.string.petalpay_register_protocol_petal_privacy);
        String declaration = mContext.getResources()
            .getString(R.string.petalpay_edd_agreement_one, privacyTitle);
        SpannableString spannableString = buildPrivacyLink(declaration);
        declarationView.setText(spannableString);
        declarationView.setMovementMethod(LinkMovementMethod.getInstance());
        presenter.deleteUploadFilesAsync(flowId, new ArrayList<>());
    }

    private void handleAddFileClick() {
        // Without agreement, the keyboard is hidden and the reminder bubble is posted to the main
        // looper 200 ms later rather than shown at once.
        if (!agreeCheckBox.isChecked()) {
            KeyBoardUtils.hideSoftKeyboard(this);
            new Handler(Looper.getMainLooper()).postDelayed(this::showAgreeTipPopup, 200);
            return;
        }

        // Mobile data only triggers a warning toast; picking continues.
        if (NetworkUtil.isUsingMobileData(this)) {
            showToast(getString(R.string.petalpay_edd_toast_use_network_traffic));
        }

        // When isLessThanEMUI100 is true and storage read permission is missing, permission is
        // requested first. The picker then opens only if the first grant result is granted; the
        // success and failure callbacks do nothing.
        if (SystemUtil.isLessThanEMUI100()
            && !PetalPayBaseLibUtil.isGrantedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PetalPayPermissionsManager.getInstance()
                .newRequestPermissions(new PetalPayPermissionsManager.PetalPermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsSucess() {
                    }

                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                        if (grantResults != null && grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // The cap is checked again here because the callback runs after the
                            // permission dialog closes.
                            if (uploadFiles.size() < 20) {
                                openFilePicker();
                            }
                        }
                    }
                    @Override
                    public void onRequestPermissionsFail() {
                    }
                }, this, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            if (uploadFiles.size() < 20) {
                openFilePicker();
            }
        }
    }

    private void openFilePicker() {
        // The request code must match the check in onActivityResult, or the picked files are never
        // handled.
        FileUtil.selectFile(this, 25211, null, true);
    }

    /**
     * Tries to read the extra as a JSON list of entries. If that yields a null or empty list, a
     * non-empty raw string becomes a single entry with only a name and no URL, so a plain value
     * such as "Bank statement" becomes one unlinked entry. A null or empty extra gives an empty
     * list.
     */
    private static List<DisplayFileInfo> parseDisplayFiles(String displayFile) {
        List<DisplayFileInfo> displayFileInfos = StringUtil.fromJson(displayFile,
            new TypeToken<List<DisplayFileInfo>>() {
            });
        if (!CollectionUtil.isEmpty(displayFileInfos)) {
            return displayFileInfos;
        }

        List<DisplayFileInfo> defaultDisplayFileInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(displayFile)) {
            DisplayFileInfo displayFileInfo = new DisplayFileInfo();
            displayFileInfo.setFileName(displayFile);
            defaultDisplayFileInfos.add(displayFileInfo);
        }
        return defaultDisplayFileInfos;
    }

    private void showAgreeTipPopup() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View contentView = layoutInflater.inflate(R.layout.layout_popup, null);

        TextView textView = contentView.findViewById(R.id.tv_edd_popup);
        textView.setText(getString(R.string.petalpay_edd_popup_tip));

        // The bubble is built and anchored on the checkbox only when the inflated root is a
        // LinearLayout; otherwise nothing is shown.
        if (contentView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) contentView;
            GuardianPhonePopBubbleWindow popBubbleWindow = new GuardianPhonePopBubbleWindow(this, linearLayout);
            popBubbleWindow.toggleAtLocation(agreeCheckBox);
        }
    }

    private void showCharCount(int size) {
        // Only displays the count against 500; this method does not enforce that limit.
        String charCount = size + "/500";
        charCountView.setText(charCount);
    }

    private void handleSelectedFiles(List<Uri> selectFileUris) {
        // A cancelled or empty pick returns before any progress is shown.
        if (CollectionUtil.isEmpty(selectFileUris)) {
            return;
        }

        showProgress(R.string.petalpay_bill_details_loading);

        // For example, with 18 files uploaded and 5 picked, canSelectFileCount is 2, a count-limit
        // error is queued and only the first 2 URIs are kept.
        int canSelectFileCount = 20 - uploadFiles.size();
        if (canSelectFileCount < selectFileUris.size()) {
            errorMessages.add(getString(R.string.petalpay_edd_upload_error_file_count_limit));
            selectFileUris = selectFileUris.subList(0, canSelectFileCount);
        }

        // Both filters remove entries from the list in place and queue their own error messages;
        // duplicate names are checked before size.
        removeDuplicateNames(selectFileUris);
        removeOversizedFiles(selectFileUris);

        // When every file was filtered out, no upload callback will arrive, so progress is closed
        // and errors are shown here instead.
        if (selectFileUris.isEmpty()) {
            cancelProgress();
            showErrorsDialog();
            return;
        }

        // Set to the whole batch before any upload starts so each callback counts down from the
        // full total.
        pendingUploads = selectFileUris.size();
        for (Uri fileUri : selectFileUris) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileUri(fileUri);
            // The name is stored now so removeDuplicateNames can compare later batches against
            // files that are already uploaded.
            uploadFile.setFileName(FileUtil.getFileName(this, fileUri));
            presenter.uploadFileAsync(uploadFile, flowId);
        }
    }

    private void removeOversizedFiles(List<Uri> selectFileUris) {
        Iterator<Uri> iterator = selectFileUris.iterator();
        while (iterator.hasNext()) {
            // FileUtil decides the size limit; each oversized file is dropped and the same message
            // is queued.
            if (FileUtil.isFileSizeOverSize(this, iterator.next())) {
                errorMessages.add(getString(R.string.petalpay_edd_file_too_large));
                iterator.remove();
            }
        }
    }

    private void removeDuplicateNames(List<Uri> selectFileUris) {
        // Starts from the names of uploaded files and adds each kept name, so a name repeated
        // inside one pick also conflicts. Picking a.pdf twice keeps the first and drops the
        // second.
        Set<String> existedUploadFileNames = new HashSet<>();
        for (UploadFile uploadFile : uploadFiles.values()) {
            existedUploadFileNames.add(uploadFile.getFileName());
        }

        Iterator<Uri> iterator = selectFileUris.iterator();
        while (iterator.hasNext()) {
            String fileName = FileUtil.getFileName(this, iterator.next());
            if (!existedUploadFileNames.contains(fileName)) {
                existedUploadFileNames.add(fileName);
            } else {
                errorMessages.add(getString(R.string.petalpay_edd_toast_file_name_conflict));
                iterator.remove();
            }
        }
    }

    private void showUploadedFile(UploadFile uploadFile) {
        addThumbnailItem(uploadFile);
    }

    private void addThumbnailItem(UploadFile uploadFile) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemLayout = inflater.inflate(R.layout.file_thumbnail_item_layout, flexboxLayout, false);

        ImageView thumbnail = itemLayout.findViewById(R.id.file_thumbnail_img);
        // The thumbnail is drawn at 76 by 76 from the file's URI.
        FileUtil.setFileThumbnail(thumbnail, uploadFile.getFileUri(), 76, 76);

        Button deleteButton = itemLayout.findViewById(R.id.delete_btn);

        // The tag and the map key share one counter value; the post-increment moves the counter
        // only after both have used it.
        itemLayout.setTag(fileCounter);
        uploadFiles.put(fileCounter++, uploadFile);

        // The handler captures this itemLayout, so the delete removes exactly this view and its
        // map entry.
        deleteButton.setOnClickListener(it -> onDeleteFileClick(itemLayout, it));

        thumbnail.setOnClickListener(it -> onThumbnailClick(uploadFile, it));
        flexboxLayout.addView(itemLayout);
        refreshAddButton();
        updateSubmitButton();
    }

    private void refreshAddButton() {
        // The add button hides once 20 files are held and shows again below that.
        addFileLayout.setVisibility(uploadFiles.size() < 20 ? View.VISIBLE : View.GONE);
    }

    private void updateSubmitButton() {
        // Submit is enabled only when three things hold: the declaration is checked, the
        // description passes isSafeInput (its error view is hidden), and there is at least one
        // file or a non-empty description.
        boolean enabled = agreeCheckBox.isChecked() && descriptionErrorView.getVisibility() == View.GONE && (!uploadFiles.isEmpty() || !additionalDescEdit.getText().toString().isEmpty());
        submitButton.setEnabled(enabled);
    }

    private void submitUploadFiles() {
        // The types are the server object ids from the upload responses, in HashMap iteration
        // order rather than upload order.
        List<String> fileTypes = uploadFiles.values().stream().map(UploadFile::getFileType).collect(Collectors.toList());
        presenter.confirmUploadFileAsync(flowId, additionalDescEdit.getText().toString(), fileTypes);
        // The progress shown here is closed in showResult.
        showProgress(R.string.petalpay_bill_details_loading);
    }

    @NonNull
    private SpannableString buildDescriptionText(List<DisplayFileInfo> displayFileInfos) {
        StringBuilder sb = new StringBuilder();
        List<ToSpan> toSpans = new ArrayList<>();
        for (int i = 0; i < displayFileInfos.size(); i++) {
            String fileName = displayFileInfos.get(i).getFileName();
            String url = displayFileInfos.get(i).getFileUrl();
            String text;
            if (TextUtils.isEmpty(url)) {
                text = getString(R.string.petalpay_edd_description_with_index, i + 1, fileName);
            } else {
                String clickableText = getString(R.string.petalpay_edd_hint_click_to_preview_info, fileName);
                text = getString(R.string.petalpay_edd_description_with_index, i + 1, clickableText);
                ToSpan toSpan = new ToSpan();
                toSpan.setStart(sb.length());
                toSpan.setEnd(toSpan.getStart() + text.length());
                toSpan.setUrl(url);
                toSpan.setTitle(getString(R.string.petalpay_edd_web_page_title));
                toSpans.add(toSpan);
            }
            sb.append(text);
            if (i != displayFileInfos.size() - 1) {
                sb.append("\n");
            }
        }

        SpannableString spannableString = new SpannableString(sb.toString());
        for (ToSpan toSpan : toSpans) {
            // Each span opens its own URL in a web view with the shared page title, drawn red and
            // underlined.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    PetalWebViewActivityUtil.jumpWebView(EddUploadFileActivity.this, toSpan.getUrl(), toSpan.getTitle());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(EddUploadFileActivity.this.mContext.getResources().getColor(R.color.emui_functional_red));
                    ds.setUnderlineText(true);
                }
            }, toSpan.getStart(), toSpan.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void showResult(BaseResponse result) {
        LogPetalPay.info("EddUploadFileActivity", "onConfirmFinish.");
        cancelProgress();
        int msgId;

        if (result.isSuccess()) {
            msgId = R.string.petalpay_edd_submit_success;
        } else {
            boolean handled = VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, result.getResultCode());
            if (handled) {
                LogPetalPay.warn("EddUploadFileActivity", "guide reLogin verify");
                return;
            }

            if (TextUtils.equals(result.getResultCode(), "CST300016")) {
                showDialogTip(1002, "", result.getDisplayMsg(), getString(R.string.petalpay_common_known));
                return;
            }

            if (TextUtils.equals(result.getResultCode(), "CST300015")) {
                msgId = R.string.petalpay_edd_flow_change;
            } else {
                showToast(result.getDisplayMsg());
                return;
            }
        }

        showToast(getString(msgId));
        finish();
    }

    @Override
    public void showFileResult(BaseResponse response, UploadFile uploadFile) {
        LogPetalPay.info("EddUploadFileActivity", "onSingleFileUploadFinish");
        // The counter drops before the result is checked, so every outcome, success or failure,
        // counts toward finishing the batch.
        pendingUploads = pendingUploads - 1;
        if (response.isSuccess()) {
            EddAuditUploadFileResponse fileResponse = (EddAuditUploadFileResponse) response;
            // The returned object id becomes the file type, which submit and delete later send
            // back, before the thumbnail is added.
            uploadFile.setFileType(fileResponse.getObjectId());
            showUploadedFile(uploadFile);
        } else {
            boolean handled = VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, response.getResultCode());
            if (handled) {
                // A re-login prompt records no error for this file, but it still counts toward the
                // batch.
                LogPetalPay.warn("EddUploadFileActivity", "guide reLogin verify");
            } else if (TextUtils.equals(response.getResultCode(), "CST300015")) {
                cancelProgress();
                showToast(getString(R.string.petalpay_edd_flow_change));
                finish();
            } else {
                errorMessages.add(response.getDisplayMsg());
            }
        }
        // After the last callback of the batch, progress closes and all queued errors are shown,
        // including those from the count, duplicate and size filters.
        if (pendingUploads <= 0) {
            cancelProgress();
            showErrorsDialog();
        }
    }

    private void showErrorsDialog() {
        if (errorMessages.isEmpty()) {
            return;
        }

        // One error is shown as a toast. Several are listed in a dialog with one bullet each,
        // trimmed by cutAtLastPunctuation. The set is cleared either way so the next batch starts
        // fresh.
        if (errorMessages.size() == 1) {
            showToast(errorMessages.iterator().next());
        } else {
            StringBuilder builder = new StringBuilder(getString(R.string.petalpay_edd_upload_error_dialog_text));
            for (String message : errorMessages) {
                builder.append("\n");
                builder.append("•").append(cutAtLastPunctuation(message));
            }

            showDialogTip(1001, "", builder.toString(), getString(R.string.petalpay_common_known));
        }
        errorMessages.clear();
    }

    //截掉最后一个标点符号及其后的内容
    private String cutAtLastPunctuation(String str) {
        int length = str.length();
        // Scans from the end for the last character of type OTHER_PUNCTUATION and keeps only the
        // text before it, so "Upload failed. Try again" becomes "Upload failed". With no such
        // character the string is returned whole.
        for (int i = str.length() - 1; i >= 0; i--) {
            if (Character.getType(str.charAt(i)) == Character.OTHER_PUNCTUATION) {
                length = i;
                break;
            }
        }
        return str.substring(0, length);
    }

    @NonNull
    private SpannableString buildPrivacyLink(String declaration) {
        SpannableString spannableString = new SpannableString(declaration);
        // Only the first occurrence of privacyTitle is made clickable. It opens the privacy
        // agreement page and is drawn in the theme color without an underline.
        int start = declaration.indexOf(privacyTitle);
        int end = start + privacyTitle.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View it) {
                WalletLicenseUtil.startPetalPayPrivacyAgreementPage(mContext, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private boolean isSafeInput(String input) {
        // Input passes only when neither pattern is found anywhere in it. For example, "salary and
        // bonus" fails through the standalone and/or branch.
        return !quoteInjectionPattern.matcher(input).find()
            && !sqlInjectionPattern.matcher(input).find();
    }

    /**
     * Carries one link's range, URL and title from the text-building loop to the span-applying
     * loop; the end index is exclusive.
     */
    public static class ToSpan {
        private int start;
        private int end;
        private String url;
        private String title;

        private ToSpan() {
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
