/*
 * Shows the settings screen for an access card that carries several car keys, letting the user
 * rename the card and delete single keys. onCreate resolves the card from the AID and PASSID
 * extras, then builds the views and fills the key list through the static queryCarKeys. That
 * method matches the card's pass instance ids against stored pass data and caches the result per
 * pass type. Renaming runs from a dialog, guarded by an input filter and a length-trimming
 * watcher, to updateCardName, which writes the description to the TA store and closes the screen.
 * Deleting runs from an adapter row through onDeleteRequested and a confirmation dialog to
 * deleteKey, whose worker thread reports back through LocalHandler, which closes the screen on
 * success.
 */
package com.huawei.wallet.accesscard.ui.carkeyfragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.FixedCarAdapter;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.accesscard.util.UsageRecordManager;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives delete taps from FixedCarAdapter rows through OnClickResult, since initView registers
 * the activity as the adapter's click result.
 */
public class OneCardMultiCarActivity extends BaseActivity implements OnClickResult {
    /**
     * Also the key of the double-click guard in the delete dialog, so both of its buttons share
     * one 500 ms window.
     */
    public static final String TAG = "OneCardMultiCarActivity";

    /**
     * Message codes posted by the deletion worker to LocalHandler; any other code is only logged
     * there.
     */
    public static final int MSG_DELETE_SUCCESS = 0;

    public static final int MSG_DELETE_FAIL = 1;

    /**
     * Usage type sent with the server-side usage-record deletion that runs once the last key
     * instance is gone.
     */
    public static final String DEFAULT_USAGE_TYPE = "0";

    /**
     * Milliseconds within which a second click on a delete dialog button is ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;

    /**
     * Serves twice: as arg1 on a success message when the deleted key had an applet, and as the
     * activity result code then set, so the caller can tell an applet-backed deletion from a plain
     * one.
     */
    public static final int RESULT_CODE_CHANGED = 500;

    public FixedCarAdapter fixedCarAdapter;

    public TACardInfo taCardInfo;

    /**
     * Filled from taCardInfo in initParams; deletion started from the dialog always uses this
     * field.
     */
    public String cardPassTypeId = "";

    /**
     * The card's own pass id, used for picture and subtitle lookups; initParams guarantees it is
     * non-null once the screen is built.
     */
    public String passId = "";

    public HwTextView accessCardNameView;

    public HwTextView cardNameView;

    public CardImage cardImage;

    /**
     * Set back to null by dismissProgressDialog, so showProgressDialog builds a fresh dialog each
     * time.
     */
    public HwProgressDialogInterface progressDialog;

    public HwDialogCustom deleteDialog;

    public RecyclerView carListView;

    /**
     * File name looked up in the card's local picture folder when neither remote picture URL is
     * set.
     */
    public String defaultPicName = "detail.png";

    public IPassManagerImpl passManager;

    /**
     * Applet id from the launching intent and the key for every TACardInfo lookup, including the
     * fresh one made when the name is saved.
     */
    public String aid = null;

    public HwTextView subTitleView;

    /**
     * Created in onCreate on the main thread, so results posted from the deletion worker are
     * handled on the UI thread.
     */
    public com.huawei.wallet.accesscard.ui.carkeyfragment.OneCardMultiCarActivity.LocalHandler localHandler;

    /**
     * Rejects any inserted text that contains a character outside the allowed name set and tells
     * the user why with a toast.
     */
    public InputFilter nameInputFilter = new InputFilter() {
        // Negated class: matches any character that is not a Latin letter, digit, apostrophe,
        // underscore, space or in the listed CJK, Tibetan and Arabic ranges.
        public Pattern namePattern = Pattern.compile("[^a-zA-Z0-9-\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF'_ ]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find() runs on the inserted text alone, so one bad character rejects the whole
            // insertion: pasting "ab!" inserts nothing, while typing "a" returns null and keeps
            // it.
            if (namePattern.matcher(source).find()) {
                showToast(R.string.access_edit_input_name_verify_notice);
                return "";
            }
            return null;
        }
    };

    /**
     * Static, so it is shared by every instance; each fresh query clears it, leaving at most the
     * latest pass type's list.
     */
    public static ArrayMap<String, List<CarKeyInfo>> carKeyCache = new ArrayMap<>();

    /**
     * Always does a fresh query, which replaces the whole cache.
     */
    public static List<CarKeyInfo> getCarKeys(String cardPassTypeId) {
        return queryCarKeys(cardPassTypeId, false);
    }

    public static List<CarKeyInfo> queryCarKeys(String cardPassTypeId, boolean needFlush) {
        // With needFlush true, only the cached list is returned, or null if the last fresh query
        // did not cache this pass type.
        if (needFlush) {
            return carKeyCache.get(cardPassTypeId);
        }
        carKeyCache.clear();
        List<CarKeyInfo> carKeyInfoList = new ArrayList();
        BydCarKeyUtils bydCarKeyUtils = BydCarKeyUtils.getInstance(BaseCommonContext.getInstance().getApplicationContext());
        List<String> instancedList = bydCarKeyUtils.listPassIdsForInstance(cardPassTypeId);
        // With no instance ids, an empty list is returned without being cached, so a later cached
        // read for this type gets null.
        if (instancedList.size() == 0) {
            return carKeyInfoList;
        }
        List<IPassData> originInstanceList = queryPassData(cardPassTypeId);
        if (originInstanceList == null) {
            return carKeyInfoList;
        }
        // The outer loop keeps the result in instance-id order. The break takes only the first
        // matching pass data per id, and ids with no match, no parseable JSON or a missing field
        // are dropped.
        for (String instanceId : instancedList) {
            for (IPassData passData : originInstanceList) {
                if (!TextUtils.equals(passData.getPassId(), instanceId)) {
                    continue;
                }
                String passDataJson = ((IPassDataImpl) passData).getPassData();
                if (StringUtil.isEmpty(passDataJson, true)) {
                    continue;
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(passDataJson, PassDataInfo.class);
                if (passDataInfo == null) {
                    continue;
                }
                // add to carKeyList
                String createTime = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "createTime");
                String carType = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "carType");
                // Both fields must be present, because a CarKeyInfo is built from the pass id, car
                // type and creation time.
                if (TextUtils.isEmpty(createTime) || TextUtils.isEmpty(carType)) {
                    continue;
                }
                CarKeyInfo carKeyInfo = new CarKeyInfo(passData.getPassId(), carType, createTime);
                carKeyInfo.setPassTypeId(cardPassTypeId);
                carKeyInfoList.add(carKeyInfo);
                break;
            }
        }
        carKeyCache.put(cardPassTypeId, carKeyInfoList);
        return carKeyInfoList;
    }

    /**
     * Creates a new manager on each call, so this static helper needs no activity.
     */
    public static List<IPassData> queryPassData(String cardPassTypeId) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        return passManager.listPassDataByType(cardPassTypeId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged screen size", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate: begin---");
        super.onCreate(savedInstanceState);

        setRequestedOrientation(1);

        // Bails out before setContentView, so no view is touched when the card or pass id is
        // missing.
        if (!initParams()) {
            LogC.info(TAG, "initParams fail");
            finish();
            return;
        }

        setContentView(R.layout.one_card_multi_car_edit_management);
        localHandler = new com.huawei.wallet.accesscard.ui.carkeyfragment.OneCardMultiCarActivity.LocalHandler(this);
        // initView must run before initData, because initData writes into the views and the
        // adapter that initView creates.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called from the deletion worker only after the last key instance is gone. It removes the
     * local usage records for the card's bank product id and pass type, then asks the server to
     * delete them; the callback only logs.
     */
    private void deleteCardInfo() {
        WalletCardInfoDBManager.getInstance(mContext).deleteUsageRecordByPassIdAndType(taCardInfo.getBankProductId(), cardPassTypeId);

        UsageRecordManager.deleteUsageRecordsAsync(cardPassTypeId, taCardInfo.getBankProductId(), DEFAULT_USAGE_TYPE, "",
                mContext, new OneCardMultiCarActivity.DeleteUsageRecordCallback());
    }

    private void updateCardName(String newName) {
        // Length is checked before emptiness, and both reject with a toast. The limit is 36 UTF-8
        // bytes: 12 CJK characters at 3 bytes each pass, but 13 fail.
        if (isNameTooLong(newName, 36)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else if (TextUtils.isEmpty(newName)) {
            showToast(R.string.access_edit_input_notice);
        } else {
            // Runs on the UI thread; the TA update happens synchronously between showing and
            // dismissing the progress dialog.
            showProgressDialog(getString(R.string.CS_waiting_progress_message));
            boolean updateResult = updateCardNameToTa(aid, newName);
            if (!updateResult) {
                LogC.warn(TAG, "[WhiteCard]updateCardNameToTA fail", false);
                dismissProgressDialog();
                showToast(R.string.setting_fail);
                return;
            } else {
                // update success
                showToast(R.string.bankcard_carddetail_setdefault_end);
                accessCardNameView.setText(newName);
                dismissProgressDialog();
                // After the TA write, the pass list is refreshed and RESULT_OK is reported so the
                // caller can redisplay the name. The change is also recorded in the collected
                // personal info store before the screen closes.
                PassQueryManager.getInstance().refreshPassList(mContext, "hwpass.ac.common");
                setResult(Activity.RESULT_OK);
                CollectedPersonalInfoOperator.getInstance()
                        .insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                        .type(CollectedPersonalInfoConstant.Type.APP_CARD_INFO.getValue())
                        .purpose(getString(R.string.personal_info_collect_purpose_user_define_card_name))
                        .scene(getString(R.string.personal_info_collect_scene_key_management))
                        .content(new CollectedPersonalContent().contentType(2)
                        .data(new CollectedPersonalJumpContent().linkType(1)
                        .linkName(getString(R.string.personal_info_collect_linkname_card_package))
                        .linkUrl("com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity"))));
                finish();
            }
        }
    }

    /**
     * An empty query result leaves the adapter's current data in place.
     */
    private void refreshCarKeyList() {
        List<CarKeyInfo> carKeyInfoList = getCarKeys(cardPassTypeId);
        if (carKeyInfoList.size() > 0) {
            fixedCarAdapter.setData(carKeyInfoList, true);
        }
    }

    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        aid = intent.getStringExtra("AID");
        passId = intent.getStringExtra("PASSID");
        // A null card info or a missing PASSID makes onCreate finish the activity.
        taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfoByAid(aid);
        if (taCardInfo == null || passId == null) {
            LogC.warn(TAG, "[WhiteCard]currentTaCardInfo is null, return", false);
            return false;
        }
        cardPassTypeId = taCardInfo.getPassTypeId();
        passManager = new IPassManagerImpl();

        return true;
    }

    private void initPicture() {
        // Picture order: the detail URL first, then the first banner URL, then a locally stored
        // file or built-in image via loadDefaultPicture.
        String detailPic = WhiteCardUtils.getPassFieldValue(cardPassTypeId, passId, "EMUI10PicUrl");
        String bannerPic = WhiteCardUtils.getPassFieldValue(cardPassTypeId, passId, "picUrl[0]");

        int defaultPicId = R.drawable.accesscard_default_pic;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultPicId).fallback(defaultPicId)
                .error(defaultPicId);

        if (!StringUtil.isEmpty(detailPic, true)) {
            WalletImageRequest walletImageRequest =
                new WalletImageRequest(false, "OneCardMultiCarActivity_initPicture_iv_card_pic",
                mContext, cardImage).setUrl(detailPic).setRequestOptions(requestOptions);
            WalletImageLoader.load(walletImageRequest);
        } else if (!StringUtil.isEmpty(bannerPic, true)) {
            WalletImageRequest walletImageRequest =
                new WalletImageRequest(false, "OneCardMultiCarActivity_initPicture_iv_card_pic",
                mContext, cardImage).setUrl(bannerPic).setRequestOptions(requestOptions);
            WalletImageLoader.load(walletImageRequest);
        } else {
            loadDefaultPicture();
        }
    }

    private boolean isNameTooLong(String name, int max) {
        // Null, empty or whitespace-only names count as fitting; updateCardName rejects empty
        // names separately.
        if (StringUtil.isEmpty(name, true)) {
            return false;
        }
        try {
            // Counts encoded bytes, not characters: 36 ASCII letters fit and 37 do not. If
            // encoding throws, the name is treated as fitting.
            if (name.getBytes("UTF-8").length > max) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "name getBytes error.", false);
        }
        return false;
    }

    private void loadDefaultPicture() {
        if (passId != null) {
            String cardPic = CarKeyUtil.getLocalPicturePath(mContext, cardPassTypeId, passId, defaultPicName);
            // With no local file, the built-in drawable is shown; otherwise the stored picture is
            // set from its path.
            if (cardPic == null) {
                if (cardImage != null) {
                    cardImage.setImageResource(R.drawable.access_home_img);
                }
            } else {
                PassPictureManager.getInstance().setPicture(mContext, cardImage, cardPic);
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Nulling the reference after dismissing lets the next showProgressDialog call create
            // a new dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fetches a fresh TACardInfo by aid instead of reusing the field and changes only its
     * description. Returns whether the TA store accepted the update, and false when the aid no
     * longer resolves.
     */
    private boolean updateCardNameToTa(String aid, String cardName) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setCardDesc(cardName);
        return WalletTaManager.getOrInitInstance(mContext).updateCardInfo(taCardInfo);
    }

    private void initData() {
        if (taCardInfo != null) {
            // The same description fills both the header name and the editable name row.
            accessCardNameView.setText(taCardInfo.getCardDesc());
            cardNameView.setText(taCardInfo.getCardDesc());
        }
        String subTitle = WhiteCardUtils.getPassFieldValue(cardPassTypeId, passId, "text[1]");
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
        }
        refreshCarKeyList();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.personal_setting));
        findViewById(R.id.card_name_layout).setVisibility(View.VISIBLE);
        cardImage = findViewById(R.id.iv_card_pic);
        View cardImageShadow = findViewById(R.id.view_pic_shadow);
        AccessCardArtUtil.setCardShadow(mContext, cardImageShadow);
        if (cardImage != null) {
            cardImage.setCornerSize(16f);
        } else {
            LogC.verbose(TAG, "[initView][cardImg==null]", false);
        }

        cardNameView = findViewById(R.id.tv_item_card_name);
        subTitleView = findViewById(R.id.tv_item_sub_title);
        accessCardNameView = findViewById(R.id.tv_access_card_name);
        ((HwTextView)findViewById(R.id.tv_card_title)).setText(R.string.ac_card_name);
        // Tapping the name row opens the rename dialog, which is prefilled from
        // accessCardNameView.
        findViewById(R.id.ll_car_name).setOnClickListener(v -> {
            showChangeNameDialog();
            ViewClickInstrumentation.clickOnView(v);
        });

        carListView = findViewById(R.id.fixed_car_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        carListView.setLayoutManager(layoutManager);
        carListView.setNestedScrollingEnabled(false);
        fixedCarAdapter = new FixedCarAdapter(this);
        // Makes a row's delete tap arrive in onDeleteRequested.
        fixedCarAdapter.setClickResult(this);
        carListView.setAdapter(fixedCarAdapter);
        initPicture();
    }

    @Override
    public void onDeleteRequested(String cardPassTypeId, String keyName, String passId, boolean hasApplet, boolean isLastKey) {
        // The cardPassTypeId argument is not passed on, because the dialog deletes under the
        // activity's own field. A request with an empty passId is ignored.
        if (TextUtils.isEmpty(passId)) {
            return;
        }
        showDeleteDialog(keyName, passId, hasApplet, isLastKey);
    }

    public final void deleteKey(final String cardPassTypeId, final String passId, boolean hasApplet, boolean isLastKey) {
        // With no network, only a toast is shown; no dialog or worker starts.
        if (!Util.isNetworkAvailable(this)) {
            showToast(R.string.no_network);
        } else {
            showProgressDialog(getString(R.string.CS_waiting_progress_message));
            ThreadPoolFactory.executeByType(10010, TAG,
                    "deleteKey", new WalletRunnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread; a result of 0 means success and any other
                            // value is reported as failure.
                            int result = passManager.deleteWhiteCardLegacy(cardPassTypeId, passId,
                                    new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
                            if (result == 0) {
                                BydCarKeyUtils bydCarKeyUtils = BydCarKeyUtils.getInstance(getApplicationContext());
                                // Re-lists the instances after the deletion; the card's usage
                                // history is removed only when none remain.
                                List<String> instancedList = bydCarKeyUtils.listPassIdsForInstance(cardPassTypeId);
                                if (instancedList.size() == 0) {
                                    deleteCardInfo();
                                }
                                Message message = new Message();
                                message.what = MSG_DELETE_SUCCESS;
                                message.arg1 = hasApplet ? RESULT_CODE_CHANGED : 0;
                                // The worker never touches views itself. The handler dismisses the
                                // dialog, shows toasts and finishes the screen.
                                localHandler.sendMessage(message);
                                LogC.info(TAG, "editaccesscard upDataPass success");
                            } else {
                                Message message = new Message();
                                message.what = MSG_DELETE_FAIL;
                                localHandler.sendMessage(message);
                                LogC.info(TAG, "editaccesscard upDataPass fail");
                            }
                        }
                    });
        }
    }

    /**
     * Returns early while a dialog is already showing, so overlapping calls do not stack dialogs;
     * the later message is not shown.
     */
    public void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    // LocalHandler call back start
    public class LocalHandler extends Handler {
        /**
         * Checked before each message. As an inner class, the handler still calls the activity's
         * methods directly once the reference is live.
         */
        public WeakReference<OneCardMultiCarActivity> activityRef;

        public LocalHandler(OneCardMultiCarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message arriving after the activity was collected is dropped.
            if (activityRef.get() == null) {
                return;
            }
            // The progress dialog is dismissed for every message code.
            dismissProgressDialog();
            if (msg.what == MSG_DELETE_SUCCESS) {
                showToast(R.string.ac_remove_key_car_success);
                // Only applet-backed deletions refresh the shared pass list and set result 500;
                // plain deletions close without setting a result here.
                if (msg.arg1 == RESULT_CODE_CHANGED) {
                    PassQueryManager.getInstance().refreshPassList(mContext, "hwpass.ac.common");
                    setResult(RESULT_CODE_CHANGED);
                }
                finish();
            } else if (msg.what == MSG_DELETE_FAIL) {
                // On failure the screen stays open, so the user can try again.
                showToast(R.string.ac_net_failed);
            } else {
                LogC.debug(TAG, "other msg.arg", false);
            }
        }
    }
    // LocalHandler call back end

    // DeleteUsageRecordCallback call back start
    public static class DeleteUsageRecordCallback implements DeleteUsageCallback {
        /**
         * Only this activity creates the callback, in deleteCardInfo.
         */
        private DeleteUsageRecordCallback() {
        }

        @Override
        public void onSuccess() {
            // Both outcomes only log; a server failure does not reach the user.
            LogC.info(TAG, "deleteUsageRecordBeanListFromServer success");
        }

        @Override
        public void onFail() {
            LogC.info(TAG, "deleteUsageRecordBeanListFromServer fail");
        }
    }
    // DeleteUsageRecordCallback call back end

    public class MultiCarCardNameTextWatcher implements TextWatcher {
        /**
         * Cuts typed text back to the 36-byte limit. editText supplies the selection and full
         * text, while s is the buffer being edited.
         */
        public CommonEditText editText;

        public int selectionStart;

        public int selectionEnd;

        /**
         * Set when text was cut back, so the over-limit toast appears once the text fits again.
         */
        public boolean nameExceeded = false;

        private MultiCarCardNameTextWatcher(CommonEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            if (s.length() > 0) {
                if (isNameTooLong(editText.getText().toString().trim(), 36)) {
                    nameExceeded = true;
                    // A cursor at 0 is moved to 1, so the delete start is never negative.
                    if (selectionStart <= 0) {
                        LogC.debug(TAG, "editStart<= 0 editStart" + selectionStart, false);
                        selectionStart = 1;
                    }
                    // Deletes the character before the cursor together with any selection. Editing
                    // s calls afterTextChanged again, so trimming repeats until the text fits. For
                    // example, one letter typed after a 36-byte name gives 37 bytes; the letter is
                    // removed, and the nested call sees 36 bytes, shows the toast and clears the
                    // flag.
                    s.delete(selectionStart - 1, selectionEnd);
                    return;
                }
                if (nameExceeded && !isNameTooLong(editText.getText().toString().trim(), 36)) {
                    showToast(R.string.access_edit_input_name_exceeded_notice);
                    nameExceeded = false;
                }
            }
        }
    }

    public final void showDeleteDialog(String keyName, final String passId, final boolean hasApplet, boolean isLastKey) {
        // The key name is wrapped in double quotes inside the tip text.
        String deleteKeyTips = "\"" + keyName + "\"";
        String deleteTips;
        // Keys with an applet get the applet warning in front of the normal deletion text.
        if (hasApplet) {
            deleteTips = getString(R.string.ac_delete_applet_tips) + getString(R.string.ac_delete_keycar_tips, deleteKeyTips);
        } else {
            deleteTips = getString(R.string.ac_delete_keycar_tips, deleteKeyTips);
        }
        deleteDialog = new HwDialogCustom(this);
        deleteDialog.setTitle(getString(R.string.access_finger_print_title)).setMessage(deleteTips);
        deleteDialog.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
            // A repeat click within 500 ms is logged and reported to click instrumentation, but
            // otherwise ignored.
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.warn(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnDialog(dialog, id);
                return;
            }
            deleteDialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, id);
        });
        deleteDialog.setPositiveButton(getString(R.string.ac_household_operation_delete), (dialog, id) -> {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.warn(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnDialog(dialog, id);
                return;
            }
            deleteDialog.dismiss();
            // The dialog closes first, then deletion starts under the activity's cardPassTypeId,
            // with the passId and flags bound when the dialog was built.
            deleteKey(cardPassTypeId, passId, hasApplet, isLastKey);
            ViewClickInstrumentation.clickOnDialog(dialog, id);
        });
        deleteDialog.show();
    }

    public final void showChangeNameDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_name, null);
        CommonEditText editText = view.findViewById(R.id.et_card_name);
        // Prefills the field with the name currently shown, which is the TA description or the
        // last saved name.
        editText.setText(accessCardNameView.getText().toString());
        editText.addTextChangedListener(new
                OneCardMultiCarActivity.MultiCarCardNameTextWatcher(editText));
        // setFilters replaces the field's filter array, so only the character filter applies, next
        // to the watcher's length trimming.
        editText.setFilters(new InputFilter[] {nameInputFilter});
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setTitle(R.string.ac_card_name);
        hdi.setCustomContentView(view);
        hdi.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        hdi.setPositiveButton(R.string.nfc_quick_pass_button_text, (dialog, id) -> {
            // The trimmed text goes to updateCardName, which finishes the activity on success. The
            // dialog is dismissed either way, so after a rejected name the user must reopen it.
            updateCardName(editText.getText().toString().trim());
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, id);
        });
        hdi.show();
    }

}
