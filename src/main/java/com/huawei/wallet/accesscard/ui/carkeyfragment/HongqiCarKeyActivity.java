/*
 * Shows a management page for one car-key card: it reads the card's AID and pass id from the
 * launching intent, looks the card up through the TA manager, then fills in the card name,
 * subtitle, picture and the list of paired car keys. The key list is built by comparing each
 * reader match value in the card's AFL file with the reader match value of stored passes. Renaming
 * goes through a filtered dialog capped at 36 UTF-8 bytes and is written to the server (valid
 * standard car keys only) and then to the TA record. Deleting a key runs on a pool thread and
 * posts its outcome to a main-looper handler, which closes the shared progress dialog, shows a
 * toast and finishes the page on success.
 */
package com.huawei.wallet.accesscard.ui.carkeyfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.FixedCarAdapter;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 车钥匙管理页
 */
public class HongqiCarKeyActivity extends BaseActivity implements OnClickResult {
    private static final String TAG = "HongqiCarKeyActivity";

    private HwTextView itemSubTitle;

    private HwTextView itemCardName;

    private RecyclerView carList;

    private FixedCarAdapter carAdapter;

    private RelativeLayout fixedContainer;

    private HwTextView cardNameText;

    /**
     * Read from the "AID" intent extra; keys the TA lookups, the AFL file and the server rename.
     */
    private String aid = null;

    /**
     * Copied from the TA record in initParams; picks between the standard-car-key and Hongqi
     * branches in view setup, renaming and key matching.
     */
    private String passTypeId = "";

    /**
     * Read from the "PASSID" intent extra; initParams refuses to continue when it is null.
     */
    private String passId = "";

    private TACardInfo taCardInfo;

    private IPassManagerImpl passManager;

    /**
     * Shared by the rename and delete paths; dismissProgress nulls it so the next showProgress
     * builds a fresh dialog.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * Written to Message.arg1 by deleteCard and compared against arg1 in LocalHandler, together
     * with ARG_FAILURE.
     */
    private static final int ARG_SUCCESS = 0;

    private static final long DOUBLE_CLICK_INTERVAL = 500;

    /**
     * Used as Message.what for delete results; LocalHandler branches only on arg1.
     */
    private static final int MSG_DELETE_CARD = 4;

    private HwDialogCustom deleteDialog;

    private static final int ARG_FAILURE = 1;

    /**
     * Created in onCreate once initParams succeeds; deleteCard's worker thread posts its result
     * here.
     */
    private LocalHandler handler;

    private CardImage cardImage;

    /**
     * Key passed to fetchPassValue to find the stored detail picture for this pass.
     */
    private String picFileName = "detail.png";

    private InputFilter nameFilter = new InputFilter() {
        // Negated class: a match means the text holds a character outside Latin letters, digits,
        // the listed CJK, Tibetan and Arabic ranges, apostrophe, underscore and space.
        private Pattern pattern = Pattern.compile("[^a-zA-Z0-9-\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF'_ ]");


        @Override
        public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
            // The whole source is tested, not only the i..i1 range, so one bad character rejects
            // everything inserted in this edit.
            if (!pattern.matcher(source).find()) {
                // Null tells the framework to accept the inserted text unchanged.
                return null;
            }
            showToast(R.string.access_edit_input_name_verify_notice);
            // Returning an empty string drops the inserted text, e.g. pasting "ab#c" inserts
            // nothing and only shows the notice.
            return "";
        }
    };

    /**
     * Returns false when the TA has no record for the AID or the intent lacks a pass id; onCreate
     * then finishes before any layout is set.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        // 获取aid
        aid = intent.getStringExtra("AID");
        passId = intent.getStringExtra("PASSID");
        // 通过TA获取TACardInfo
        WalletTaManager instance = WalletTaManager.getOrInitInstance(this);
        taCardInfo = instance.queryCardByWalletId(aid);
        // 防御，TaCardInfo为空时异常，不执行后续操作
        if (taCardInfo == null || passId == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard]currentTaCardInfo is null, return", false);
            return false;
        }
        // passManager is created here, so any page that got past onCreate has one for listing and
        // deleting passes.
        passTypeId = taCardInfo.getPassTypeId();
        passManager = new IPassManagerImpl();
        return true;
    }

    /**
     * Picks the first non-empty of three pass fields as the card picture, with the default
     * drawable as placeholder, fallback and error image.
     */
    private void initPicture() {
        String emuiPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId,
            passId, "EMUI10PicUrl");
        String picUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId,
            passId, "picUrl[0]");
        String backimage = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId,
            passId, "backgroundImage");
        WalletImageRequest imageRequest = null;

        // 默认图片
        int defaultImageId = R.drawable.accesscard_default_pic;
        RequestOptions options = new RequestOptions().placeholder(defaultImageId)
            .fallback(defaultImageId).error(defaultImageId);
        // Priority order: EMUI10PicUrl, then picUrl[0], then backgroundImage; the first two return
        // right after loading.
        if (!StringUtil.isEmpty(emuiPicUrl, true)) {
            imageRequest = new WalletImageRequest(false,
                "HongqiCarKeyActivity_initPicture_iv_card_pic", mContext, cardImage);
            imageRequest.setUrl(emuiPicUrl).setRequestOptions(options);
            WalletImageLoader.loadImage(imageRequest);
            return;
        } else if (!StringUtil.isEmpty(picUrl, true)) {
            imageRequest = new WalletImageRequest(false,
                "HongqiCarKeyActivity_initPicture_iv_card_pic", mContext, cardImage);
            imageRequest.setUrl(picUrl).setRequestOptions(options);
            WalletImageLoader.loadImage(imageRequest);
            return;
        } else if (!StringUtil.isEmpty(backimage, true)) {
            // Only the background-image path shows the fixed container, and it then continues to
            // loadCardImage, as does the case where all three fields are empty.
            fixedContainer.setVisibility(View.VISIBLE);
            imageRequest = new WalletImageRequest(false,
                "HongqiCarKeyActivity_initPicture_iv_card_pic", mContext, cardImage);
            imageRequest.setUrl(backimage).setRequestOptions(options);
            WalletImageLoader.loadImage(imageRequest);
        } else {
            LogC.info(TAG, "initPicture: all null");
        }
        loadCardImage();
    }

    /**
     * Lazily creates passManager when missing, asks it for a parameter map holding the single key,
     * and returns that key's value, or null when the map lacks it.
     */
    private String fetchPassValue(String passTypeIdentifier, String passId, String key) {
        if (passManager == null) {
            passManager = new IPassManagerImpl();
            LogC.infoWithFlag(TAG, "[WhiteCard]iPassManager init", false);
        }
        List<String> list = new ArrayList<>();
        list.add(key);
        java.util.Map<String, String> map = passManager.buildPassParams(
            getApplicationContext(), passTypeIdentifier, passId, list);
        return map.get(key);
    }

    /**
     * Clearing the field after dismiss lets showProgress create a new dialog next time instead of
     * reusing a closed one.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Queries a fresh TA record for the AID and sets the new description on it; the returned value
     * is containsCard's answer for that record, and false when the AID has no record.
     */
    private boolean updateCardNameToTa(String aid, String newName) {
        // 通过TA获取TACardInfo
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (cardInfo == null) {
            return false;
        }
        cardInfo.setCardDesc(newName);
        return WalletTaManager.getOrInitInstance(mContext).containsCard(cardInfo);
    }

    /**
     * Runs after initView because it writes into the text views found there.
     */
    private void initData() {
        // 更新标题名称
        if (taCardInfo != null && !TextUtils.isEmpty(taCardInfo.getCardDesc())) {
            itemCardName.setText(taCardInfo.getCardDesc());
            cardNameText.setText(taCardInfo.getCardDesc());
        } else if (!TextUtils.isEmpty(passTypeId) && "hwpass.stdcarkey.std".equals(passTypeId)) {
            itemCardName.setText(getResources().getString(R.string.ac_default_car_name));
            cardNameText.setText(getResources().getString(R.string.ac_default_car_name));
        } else {
            LogC.info(TAG, "initData: all no");
        }

        // The "text[1]" pass field becomes the subtitle only when non-empty.
        String subTitleField = WhiteCardUtils
            .getCommonFieldValueByPassType(passTypeId, passId, "text[1]");
        if (!TextUtils.isEmpty(subTitleField)) {
            itemSubTitle.setText(subTitleField);
        }
        // Fills the key list last, after the name and subtitle are set.
        refreshCarKeyList();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.personal_setting));

        ViewStub stub;
        // Elder mode picks the alternate name layout; the chosen stub is inflated by making it
        // visible, before the view lookups below.
        if (ElderModeUtil.isElderModeActive()) {
            stub = (ViewStub) findViewById(R.id.card_name_layout_elder);
        } else {
            stub = (ViewStub) findViewById(R.id.card_name_layout);
        }
        stub.setVisibility(View.VISIBLE);

        cardImage = (CardImage) findViewById(R.id.iv_card_pic);
        View mCardPicShadow = findViewById(R.id.view_pic_shadow);
        AccessCardArtUtil.applyCardDetailBackground(mContext, mCardPicShadow);
        // Card image corners are rounded with a fixed corner size of 16.
        cardImage.setCornerSize(16.0f);

        itemCardName = (HwTextView) findViewById(R.id.tv_item_card_name);
        itemSubTitle = (HwTextView) findViewById(R.id.tv_item_sub_title);

        carList = findViewById(R.id.fixed_car_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        carList.setLayoutManager(manager);
        // Nested scrolling is off so the list moves with the enclosing page instead of scrolling
        // on its own.
        carList.setNestedScrollingEnabled(false);
        carAdapter = new FixedCarAdapter(this);
        // The adapter reports delete taps back through onDeleteRequested.
        carAdapter.setClickResult(this);
        carList.setAdapter(carAdapter);

        cardNameText = (HwTextView) findViewById(R.id.tv_access_card_name);
        fixedContainer = findViewById(R.id.fixed_container);
        // Hongqi keys lose the edit drawable and get no click listener, so their name can't be
        // changed here; other keys open the rename dialog when the name row is tapped.
        if (StandardCardOperator.isHongqiCarKey(passTypeId)) {
            cardNameText.setCompoundDrawables(null, null, null, null);
        } else {
            findViewById(R.id.ll_car_name).setOnClickListener(v -> {
                showChangeNameDialog();
            });
        }
        // Needs cardImage and fixedContainer, which are assigned above.
        initPicture();
    }

    /**
     * Adapter callback; requests with an empty pass id are ignored, and minus is passed on as
     * needRefresh.
     */
    @Override
    public void onDeleteRequested(String passTypeId, String desc, String passId, boolean minus, boolean isStartedDesktopActivity) {
        if (TextUtils.isEmpty(passId)) {
            return;
        }
        showDeleteDialog(passTypeId, desc, passId, minus);
    }

    /**
     * Only the success string refreshes the access-card list; the dialog is dismissed, the toast
     * shown and RESULT_OK set for failures as well.
     */
    private void showResult(int result) {
        if (R.string.bankcard_carddetail_setdefault_end == result) {
            Router.getCardInfoManager(mContext).refreshCardList("accessCard");
        }
        dismissProgress();
        showToast(result);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Without a network only a toast is shown; otherwise the progress dialog stays up until
     * LocalHandler receives the delete result.
     */
    private void deleteCard(String passTypeId, String passId, boolean isActive) {
        if (!Util.isNetworkAvailable(this)) {
            showToast(R.string.no_network);
        } else {
            showProgress(getString(R.string.CS_waiting_progress_message));
            ThreadPoolFactory.executeByType(10010, "HongqiCarKeyActivity", "deleteKey", new WalletRunnable() {
                @Override
                public void run() {
                    if (passManager != null) {
                        int deleteResult = passManager.deleteWhiteCardLegacy(passTypeId,
                            passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
                        // Zero means the delete succeeded; isActive travels in msg.obj only on
                        // success, the only case where the handler reads it.
                        if (deleteResult == 0) {
                            Message msg = new Message();
                            msg.what = MSG_DELETE_CARD;
                            msg.arg1 = ARG_SUCCESS;
                            msg.obj = isActive;
                            handler.sendMessage(msg);
                            LogC.info(TAG, "editaccesscard upDataPass success");
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_DELETE_CARD;
                            msg.arg1 = ARG_FAILURE;
                            handler.sendMessage(msg);
                            LogC.info(TAG, "editaccesscard upDataPass fail");
                        }
                    }
                }
            });
        }
    }

    /**
     * Length is checked before emptiness, each with its own toast; an over-long name such as 13
     * CJK characters (39 UTF-8 bytes) never reaches the server or TA.
     */
    private void saveCardName(String newName) {
        if (isNameTooLong(newName, 36)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else if (TextUtils.isEmpty(newName)) {
            showToast(R.string.access_edit_input_notice);
        } else {
            showProgress(getString(R.string.CS_waiting_progress_message));
            // Keys that are not valid standard car keys are renamed only in the TA; valid ones are
            // first renamed on the server through editCarKeyName.
            if (!StandardCardOperator.isStdCarKeyValid(passTypeId)) {
                boolean isUpSuccess = updateCardNameToTa(aid, newName);
                if (!isUpSuccess) {
                    LogC.infoWithFlag(TAG, "[WhiteCard]updateCardNameToTA fail", false);
                    showResult(R.string.setting_fail);
                    return;
                } else {
                    cardNameText.setText(newName);
                    showResult(R.string.bankcard_carddetail_setdefault_end);
                    // finish runs after showResult has already set RESULT_OK, so the caller sees
                    // the rename as done.
                    finish();
                }
            } else {
                AccessCardOperateLogic.getInstance(mContext).editCarKeyName("key_stdcar", newName, aid,
                new EditAccessCallback() {
                    @Override
                    public void onEditFinished(int returnCode) {
                        // Any non-zero return code stops here, leaving the TA description
                        // unchanged.
                        if (returnCode != 0) {
                            LogC.infoWithFlag(TAG, "[WhiteCard]editCarKeyName to server fail", false);
                            showResult(R.string.setting_fail);
                        } else {
                            LogC.infoWithFlag(TAG, "[WhiteCard]editCarKeyName to server success", false);
                            // 修改名称成功
                            // 修改TA中标题名称
                            boolean isUpSuccess = updateCardNameToTa(aid, newName);
                            if (!isUpSuccess) {
                                LogC.infoWithFlag(TAG, "[WhiteCard]updateCardNameToTA fail", false);
                                showResult(R.string.setting_fail);
                            } else {
                                cardNameText.setText(newName);
                                showResult(R.string.bankcard_carddetail_setdefault_end);
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns an empty list when the pass type, reader values or TA record is missing, or when no
     * stored passes are found.
     */
    private List<CarKeyInfo> matchCarKeys(List<String> readerValueList) {
        List<CarKeyInfo> carKeyInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(passTypeId) && readerValueList != null && readerValueList.size() > 0
            && taCardInfo != null) {
            List<IPassData> passDataList;
            // Valid standard car keys are listed under the "key_stdcar" type; other cards use
            // their own pass type id.
            if (StandardCardOperator.isStdCarKeyValid(passTypeId)) {
                passDataList = passManager.listPassData("key_stdcar");
            } else {
                passDataList = passManager.listPassDataByType(passTypeId);
            }
            if (passDataList != null && passDataList.size() > 0) {
                for (int i = 0; i < readerValueList.size(); i++) {
                    String readerValue = readerValueList.get(i);
                    if (TextUtils.isEmpty(readerValue)) {
                        continue;
                    }
                    for (int j = 0; j < passDataList.size(); j++) {
                        IPassDataImpl passData = (IPassDataImpl) passDataList.get(j);
                        LogC.info(TAG, "getActiveCard: enter");
                        // Every pair of reader value and pass is compared, so a pass is added once
                        // per matching reader value; duplicate reader values give duplicate rows.
                        if (readerValue.equals(passData.getPassDBInfo().getInfo().getReaderMatchValue())) {
                            PassDBInfo pass = passData.getPassDBInfo().getInfo();
                            CarKeyInfo carkey = new CarKeyInfo(pass.getPassTypeIdentifier(), pass.getOrganizationPassId(), pass.getOrganizationName(), pass.getCreatePassTime());
                            carKeyInfoList.add(carkey);
                        }
                    }
                }
            }
        }
        return carKeyInfoList;
    }

    /**
     * Returns an empty list without touching the AFL file when the AID is empty, and also when the
     * file yields no TLV entries.
     */
    private List<CarKeyInfo> getCarKeyInfoList() {
        List<CarKeyInfo> carKeyInfoList = new ArrayList<>();
        if (TextUtils.isEmpty(aid)) {
            LogC.errorWithFlagRaw(TAG, "getCarKeyInfoList but aid is empty", false);
            return carKeyInfoList;
        }
        AFLFile aflFile = new AFLFile(mContext, aid, passTypeId);
        HashMap<String, AFLFile.TLV> aflMap = aflFile.getTlvMap();
        List<String> readerValueList = new ArrayList<>();
        if (aflMap == null || aflMap.isEmpty()) {
            return carKeyInfoList;
        }
        // Entries come from a HashMap, so reader values are collected in no fixed order.
        for (Map.Entry<String, AFLFile.TLV> entry : aflMap.entrySet()) {
            AFLFile.TLV card = entry.getValue();
            readerValueList.add(card.getReaderMatchValue());
        }
        // 通过读取预覆值，匹配手机中的车钥匙卡片
        carKeyInfoList = matchCarKeys(readerValueList);
        return carKeyInfoList;
    }

    /**
     * An empty result leaves the adapter's current rows untouched.
     */
    private void refreshCarKeyList() {
        List<CarKeyInfo> carKeyInfoList = getCarKeyInfoList();
        if (carKeyInfoList.size() > 0) {
            carAdapter.setData(carKeyInfoList, true);
        }
    }

    /**
     * Measures UTF-8 bytes, not characters: 36 ASCII letters pass, but 13 CJK characters at 3
     * bytes each make 39 and fail. Null or blank names and encoding errors all count as not too
     * long.
     */
    private boolean isNameTooLong(String newName, int lengthLimiter) {
        if (StringUtil.isEmpty(newName, true)) {
            return false;
        }
        try {
            int inputLength = newName.getBytes("UTF-8").length;
            if (inputLength > lengthLimiter) {
                return true;
            }
        } catch (UnsupportedEncodingException unsupport) {
            LogC.errorWithFlagRaw(TAG, "name getBytes error.", false);
        }
        return false;
    }

    /**
     * Keeps the rename field within 36 UTF-8 bytes while typing and shows the length notice once
     * the text fits again.
     */
    private class CarNameTextWatcher implements TextWatcher {
        private CommonEditText editText;

        private int selectionStart;

        private int selectionEnd;

        /**
         * Set when characters had to be deleted, so the notice shows once after the text is back
         * within the limit.
         */
        private boolean nameExceeded = false;

        private CarNameTextWatcher(CommonEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The length check uses the trimmed text, so trailing spaces don't count toward the 36
            // bytes.
            if (editable.length() > 0 && isNameTooLong(editText.getText().toString().trim(), 36)) {
                // 超出长度时删除光标前的字符及选中内容
                nameExceeded = true;
                if (selectionStart <= 0) {
                    LogC.debugWithFlag(TAG, "editStart<= 0 editStart" + selectionStart, false);
                    // With the cursor at the start there is no character before it, so the start
                    // is moved to 1 and the deletion starts at index 0.
                    selectionStart = 1;
                }
                // Removes the character before the cursor plus any selection, e.g. cursor at 5
                // with no selection deletes index 4. The delete triggers this method again,
                // repeating until the text fits.
                editable.delete(selectionStart - 1, selectionEnd);
            } else if (editable.length() > 0 && nameExceeded && !isNameTooLong(editText.getText().toString().trim(), 36)) {
                // Reached on the pass after trimming brings the text under the limit; the flag is
                // cleared so the notice shows once.
                showToast(R.string.access_edit_input_name_exceeded_notice);
                nameExceeded = false;
            }
        }
    }

    /**
     * Trims the entered name before saving; the dialog closes whatever saveCardName decides, and
     * its toasts report the outcome.
     */
    private void onChangeNameConfirmed(CommonEditText mEditText, DialogInterface dialog, int which) {
        String newName = mEditText.getText().toString().trim();
        saveCardName(newName);
        dialog.dismiss();
    }

    /**
     * Shows the stored detail picture when the pass has one, else the default image, and always
     * resets the name and title layouts to zero padding.
     */
    private void loadCardImage() {
        if (passId != null) {
            String passPicture = fetchPassValue(passTypeId, passId, picFileName);
            if (passPicture == null) {
                // 显示默认图
                cardImage.setImageResource(R.drawable.access_home_img);
            } else {
                PassPictureManager.getInstance().loadEncryptPassImage(mContext, cardImage, passPicture);
            }
        }
        // 设置内边距
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.ble_card_name_layout), 0, 0, 0, 0);
        View titleLayout = findViewById(R.id.setting_layout_title);
        UiUtil.setPaddingWithSafeSide(titleLayout, 0, 0, 0, 0);
    }

    private void showChangeNameDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_name, null);
        CommonEditText mEditText = contentView.findViewById(R.id.et_card_name);
        // Pre-fills the current name so the user edits it rather than retyping it.
        mEditText.setText(cardNameText.getText().toString());
        mEditText.addTextChangedListener(new CarNameTextWatcher(mEditText));
        // setFilters replaces the field's filter list, so nameFilter is the only input filter
        // here.
        mEditText.setFilters(new InputFilter[]{nameFilter});
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.ac_card_name);

        dialog.setCustomContentView(contentView);
        dialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, (d, which) -> {
            onChangeNameConfirmed(mEditText, d, which);
        });
        dialog.show();
    }

    /**
     * Wraps the key name in quotes for the message; needRefresh adds the applet tip in front and
     * is later passed to deleteCard as isActive.
     */
    private void showDeleteDialog(String passTypeId, String title, String passId, boolean needRefresh) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(title);
        sb.append("\"");
        String builder = sb.toString();
        String content;
        if (needRefresh) {
            content = getString(R.string.ac_delete_applet_tips) + getString(R.string.ac_delete_keycar_tips, builder);
        } else {
            content = getString(R.string.ac_delete_keycar_tips, builder);
        }
        deleteDialog = new HwDialogCustom(this);
        // Buttons may not exist yet at this point, so each is recolored only when present.
        if (deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
        if (deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
        deleteDialog.setMessage(content);
        deleteDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons use the same repeat-click key (TAG) and interval, so a quick second
                // tap on either one is ignored.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.infoWithFlag(TAG, "isDoubleClick", false);
                    return;
                }
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setPositiveButton(getString(R.string.ac_household_operation_delete), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.infoWithFlag(TAG, "isDoubleClick", false);
                    return;
                }
                // The confirm dialog is dismissed before deleteCard opens its progress dialog.
                deleteDialog.dismiss();
                deleteCard(passTypeId, passId, needRefresh);
            }
        });
        deleteDialog.show();
    }

    /**
     * Builds a new dialog only when none is showing, so back-to-back calls don't stack dialogs; it
     * can't be cancelled by back or outside touches.
     */
    public void showProgress(String msg) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debugWithFlag(TAG, "onConfigurationChanged screen size", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate: begin");
        // The page is locked to portrait; onConfigurationChanged only calls super and logs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initParams must run before setContentView and initView, which read passTypeId and
        // passManager.
        if (!initParams()) {
            LogC.info(TAG, "initParams fail");
            finish();
            return;
        }
        setContentView(R.layout.one_card_multi_car_edit_management);
        // Bound to the main looper so handleMessage can touch views and dialogs from results
        // posted by the worker thread.
        handler = new LocalHandler(Looper.getMainLooper(), this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy.");
        super.onDestroy();
    }

    /**
     * Holds the activity weakly so a pending delete result doesn't keep a destroyed page alive.
     */
    private class LocalHandler extends Handler {
        private WeakReference<HongqiCarKeyActivity> activityRef;

        public LocalHandler(Looper looper, HongqiCarKeyActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HongqiCarKeyActivity carkeyActivity = activityRef.get();
            // If the page has already been collected, the result is logged and dropped.
            if (carkeyActivity == null) {
                LogC.errorWithFlagRaw(TAG, "hongqiCarKeyActivity is null", false);
                return;
            }
            // The progress dialog closes for both outcomes before the toast.
            dismissProgress();
            if (msg.arg1 == ARG_SUCCESS) {
                showToast(R.string.ac_remove_key_car_success);
                // Result code 501 and the "hwpass.ac.common" notification happen only when the
                // delete was requested with needRefresh set.
                if ((Boolean) msg.obj) {
                    setResult(501);
                    PassQueryManager.getInstance().updateNotifyData(mContext, "hwpass.ac.common");
                }
                finish();
            }
            // Failure shows a network error toast and leaves the page open.
            if (msg.arg1 == ARG_FAILURE) {
                showToast(R.string.ac_net_failed);
            }
        }
    }
}
