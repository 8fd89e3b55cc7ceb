/*
 * Lets the user rename an access card and pick its card face, then saves that choice to the card's
 * TA record, updates the linked pass data where one exists, and applies the shortcut, default-card
 * or NFC option chosen on the same screen. onCreateView reads the AID and entry mode from the
 * intent or the activity's switch bundle and loads the TA record. initViews then builds the
 * preview, two horizontal picker lists and the NFC option checkbox. A face is held as one type
 * number on cardItem, and that number is later written into the TA record and the pass fields.
 * Finishing runs doEditAccessCard, onFinishCheck and editAccessCard, then either goNextStep
 * directly or, for pass cards, a worker-thread pass update that resumes through handler message 0
 * in onNextClickStep.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.WalletCardArtApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessCardDetailPageAdapter;
import com.huawei.wallet.accesscard.adapter.AccessFunGridViewAdapter;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.task.opencard.OpenAccessCardOperator;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.QuickCardUtil;
import com.huawei.wallet.accesscard.util.ShortCutUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.usercenter.walletcard.callback.CardArtCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits the name and card face of an access card.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AccessCardEditFragment extends BaseAccessCardFragment implements AdapterView.OnItemClickListener
{
    public static final String TAG = "AccessCardEditFragment";

    /**
     * Mirrors the fromFlag value 1, the add flow; the code elsewhere compares fromFlag with the
     * literal instead of this constant.
     */
    public static final int FROM_ADD = 1;

    /**
     * Mirrors fromFlag 2, editing from the card detail page; initViews treats 22 like 2 for
     * layout, and doGoAddFirst pops the back stack for 22.
     */
    public static final int FROM_CARD_DETAIL = 2;

    /**
     * Sentinel passed to both picker adapters when downloaded art or a special default face
     * applies, and saved as the card type when a special default is kept unchanged.
     */
    public static final int NO_CARD_ART_INDEX = -100;

    /**
     * REQ_AUTO_NFC, REQ_DEFAULT_CARD, REQ_SCREEN_SHORTCUT and REQ_OPEN_INTELLIGENT double as
     * handler message codes sent by CheckBoxChangeListener; handleMessage matches them as the
     * literals 2001, 2002, 2003 and 2005.
     */
    public static final int REQ_AUTO_NFC = 2001;

    public static final int REQ_DEFAULT_CARD = 2002;

    public static final int REQ_SCREEN_SHORTCUT = 2003;

    /**
     * Request code for SetDefaultCardActivity; its result clears every option flag and reruns
     * refreshNfcOption.
     */
    public static final int REQ_SET_DEFAULT_CARD = 2004;

    public static final int REQ_OPEN_INTELLIGENT = 2005;

    /**
     * Request code for the card art market; its result triggers refreshAfterArtChange.
     */
    public static final int REQUEST_CARD_ART = 2006;

    /**
     * Added to a basic picker position to form the card type, so the six basic faces are types 3
     * to 8 and types 0 to 2 lie below the picker range.
     */
    public static final int TYPE_OFFSET = 3;

    /**
     * Extra offset for personalised faces: type = position + ART_OFFSET + TYPE_OFFSET, so the six
     * personalised faces are types 9 to 14.
     */
    public static final int ART_OFFSET = 6;

    /**
     * Compared with the top activity in onStop and launched by openMifareBlank.
     */
    public static final String MIFARE_BLANK_CARD_ACTIVITY = "com.huawei.wallet.accesscard.ui.MifareBlankCardActivity";

    /**
     * Zero; used as the special-default card type and as the lower clamp for the adapter selection
     * index.
     */
    public static final int FLAG_NONE = 0;

    /**
     * Entry mode: -1 after parseIntent when neither source supplies it, 1 for adding, 2 or 22 for
     * editing from the card detail page.
     */
    public int fromFlag = 1;

    public TextView accessCardNameView;

    public TextView cardNameView;

    /**
     * Drawable ids of the six basic face thumbnails, rebuilt by initArtLists.
     */
    public ArrayList<Integer> bgIndexes;

    /**
     * Drawable ids of the six personalised face thumbnails, rebuilt by initPersonaliseLists.
     */
    public ArrayList<Integer> personaliseIndexes;

    /**
     * isLargeScreen and screenWidth drive thumbnail sizing; both are refreshed in
     * onConfigurationChanged.
     */
    public boolean isLargeScreen;

    public int screenWidth;

    /**
     * True once the user picks a face in either list; while false, downloaded art or a special
     * default face takes priority over cardItem's type.
     */
    public boolean isArtChosen = false;

    public String aid = null;

    public HwProgressDialogInterface mProgressDialog;

    /**
     * Holds the selected face as its type, and in detail mode the card_name extra via setFpanFour.
     */
    public CardListItem cardItem;

    public TextView homeTextView;

    public TextView unitTextView;

    public TextView companyTextView;

    public TextView subTitleView;

    public ImageView logoImage;

    public HwTextView moreCardStyleView;

    /**
     * Entry point code; 14 makes doGoAddFirst open the settings page instead of the card list.
     */
    public int entrance;

    /**
     * Analytics request id; 0 makes reportEditCardProcess log instead of reporting.
     */
    public long cardRequestId;

    public HorizontalListView artListView;

    public AccessFunGridViewAdapter artAdapter;

    public HorizontalListView personaliseListView;

    public AccessFunGridViewAdapter personaliseAdapter;

    public ShadowImgView cardShadow;

    public View artShadowView;

    public LinearLayout accessCardDescLayout;

    public RelativeLayout selectCardImgLayout;

    public LinearLayout keyNameSelectLayout;

    public HwButton finishButton;

    public RelativeLayout pictureLayout;

    public CheckBox setDefaultCheckBox;

    public RelativeLayout setDefaultLayout;

    public CardImage cardImage;

    public TextView nfcSetJumpText;

    /**
     * passTypeId and passSerial come from the TA record and stay empty for cards whose group type
     * is not 13.
     */
    public String passTypeId = "";

    public String passSerial = "";

    /**
     * True only for a group 13 card whose pass record is found by its type id and serial.
     */
    public boolean isAcPassCard = false;

    /**
     * False hides the face picker and makes fillPassFields write nothing.
     */
    public boolean cardImageConfigurable = true;

    /**
     * Trimmed name captured in initViews before resetCardName may replace it; compared later to
     * decide whether a rename is reported.
     */
    public String originalName;

    /**
     * Face identifier at entry in detail mode, read only when no downloaded art exists;
     * reportCardFaceChange compares against it.
     */
    public String originalArtId;

    /**
     * Set by getCardArtUrl; true when a downloaded card art applies to this card.
     */
    public boolean hasCardArtUrl = false;

    /**
     * Set by showAutoNfcSetting's checkbox; onNextClickStep then switches auto NFC to always-on.
     */
    public boolean needNfcSwitch = false;

    /**
     * True while resetCardName's silent rename is saving; goNextStep then only hides progress, and
     * hideProgress clears the flag.
     */
    public boolean needResetName = false;

    /**
     * TA group type, passed to the card art URL query.
     */
    public int cardTypeNumber;

    /**
     * Set by checkDefaultCardArt when a pass picture URL contains "default"; cleared only by
     * refreshAfterArtChange.
     */
    public boolean isSpecialDefault = false;

    /**
     * isAlwaysOnSwitch, isShortcutCard, isDoubleClickSwitch and isScreenShortcut record which
     * option the checkbox offers and whether it is ticked; onNextClickStep checks them in a fixed
     * order, so the first true flag decides the action.
     */
    public boolean isAlwaysOnSwitch = false;

    public boolean isShortcutCard = false;

    public boolean isDoubleClickSwitch = false;

    public boolean isScreenShortcut = false;

    /**
     * TA record read in initViews and refreshAfterArtChange; when null, openCardArtMarket does
     * nothing.
     */
    public TACardInfo taCardInfo;

    public TextView intelligentCardText;

    /**
     * isConvenientCard means the device supports convenient cards; isConvenientSupported means
     * this AID already is an off-screen convenient card. initArtLists sets both.
     */
    public boolean isConvenientCard;

    public boolean isConvenientSupported;

    /**
     * Side result of getBackgroundIndex: whether the stored picture index lies between 3 and 8.
     */
    public boolean isConvenientRange;

    /**
     * Created with no explicit looper, so it uses the looper of the thread that builds the
     * fragment; worker threads post results here to reach handleMessage on that thread.
     */
    public Handler handler = new Handler(msg -> handleMessage(msg));

    /**
     * Downloaded card art URL, empty when none; re-read after returning from the art market.
     */
    public String cardArtUrl;

    /**
     * Issuer id from the TA record; set only for group 13 cards.
     */
    public String cardType;

    /**
     * One filter instance is shared by every name dialog this fragment opens.
     */
    public InputFilter nameInputFilter = new AccessCardInputFilter(this);

    /**
     * Rejects any inserted text that contains a listed character and shows a toast; the fragment
     * is held weakly so the filter does not keep it alive.
     */
    public static class AccessCardInputFilter implements InputFilter {
        public final WeakReference<AccessCardEditFragment> fragmentRef;

        /**
         * Matches UTF-16 surrogate code units, so any character outside the Basic Multilingual
         * Plane such as most emoji, plus the U+2600 to U+27FF symbol block.
         */
        public Pattern pattern = Pattern.compile(
                "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff\\ud83c\\udc00-\\ud83c\\udfff\\ud83d\\udc00-\\ud83d\\udfff\\u2600-\\u27ff]");

        /**
         * A fixed three-character sequence rejected as a whole.
         */
        public Pattern pattern1 = Pattern.compile("\\u2299\\u03c9\\u2299");

        public AccessCardInputFilter(AccessCardEditFragment accessCardEditFragment) {
            this.fragmentRef = new WeakReference<>(accessCardEditFragment);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted source is scanned, not the text already in dest.
            Matcher patternMatch = this.pattern.matcher(source);
            Matcher patternMatch1 = this.pattern1.matcher(source);
            if (patternMatch.find() || patternMatch1.find()) {
                AccessCardEditFragment editFragment = this.fragmentRef.get();
                // Without a live OperationCardActivity no toast can be shown, so the input passes
                // through unchanged.
                if (editFragment == null || editFragment.getActivity() == null || !(editFragment.getActivity() instanceof OperationCardActivity)) {
                    return null;
                }
                ((OperationCardActivity) editFragment.getActivity()).showToast(R.string.access_edit_input_name_verify_notice);
                // An empty result drops the whole inserted chunk; null keeps it as typed.
                return "";
            }
            return null;
        }
    }

    /**
     * Holds the dialog field to the UTF-8 byte limit from calcMaxNameLength.
     */
    public class CardNameTextWatcher implements TextWatcher {
        public CommonEditText editText;

        /**
         * Limits the over-limit toast to one per overflow; cleared once the text fits again.
         */
        public boolean isExceeded = false;

        public CardNameTextWatcher(CommonEditText commonEditText) {
            this.editText = commonEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The selection is read first because the delete range is built from the cursor
            // position.
            int selectStart = this.editText.getSelectionStart();
            int selectEnd = this.editText.getSelectionEnd();
            // Example: with a 30-byte limit, ten three-byte characters fill it exactly, and an
            // eleventh makes 33 bytes, so the character before the cursor is removed. Changing the
            // Editable here calls afterTextChanged again, which repeats the check on the shorter
            // text.
            if (getNameByteLength(editable.toString()) > calcMaxNameLength()) {
                if (!this.isExceeded) {
                    this.isExceeded = true;
                    AccessCardEditFragment.this.activity.showToast(R.string.access_edit_input_name_exceeded_notice);
                }
                editable.delete(selectStart - 1, selectEnd);
            } else if (editable.length() > 0 && getNameByteLength(editable.toString()) <= calcMaxNameLength()
                    && this.isExceeded) {
                this.isExceeded = false;
            } else {
                LogC.info("AccessCardEditFragment", "afterTextChanged");
            }
            // Clears the hint so an emptied field stays blank.
            if (TextUtils.isEmpty(editable)) {
                this.editText.setHint("");
            }
        }
    }

    /**
     * Shows a dialog for editing the card name.
     */
    public void showEditNameDialog() {
        // The layout is inflated with the application context and shown in a dialog built on the
        // activity. The watcher is added before setText, so an over-long current name is trimmed
        // at once, while the filter is set after setText and does not screen the prefilled text.
        // OK writes the trimmed text into accessCardNameView, which onFinishCheck later reads.
        AccessCardEditFragment accessCardEditActiviyInstance = this;
        View inflate = LayoutInflater.from(accessCardEditActiviyInstance.activity.getApplication())
                .inflate(R.layout.dialog_change_name, null);
        CommonEditText editText = inflate.findViewById(R.id.et_card_name);
        editText.addTextChangedListener(new AccessCardEditFragment.CardNameTextWatcher(editText));
        editText.setText(this.accessCardNameView.getText().toString());
        editText.setFilters(new InputFilter[] { this.nameInputFilter });
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        HwDialogInterface showDialog = WidgetBuilder.createDialog(accessCardEditActiviyInstance.activity);
        showDialog.setTitle(R.string.ac_card_name);
        showDialog.setCustomContentView(inflate);
        // A null listener lets cancel simply close the dialog.
        showDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        showDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, (dialog1, which) -> {
            this.accessCardNameView.setText(editText.getText().toString().trim());
            dialog1.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog1, which);
        });
        showDialog.show();
    }

    /**
     * Called from initViews after initTaInfo, so cardImageConfigurable is settled; when false the
     * picker area is hidden.
     */
    private void bindListeners() {
        this.accessCardDescLayout.setOnClickListener(v -> onCardPicClick(v));
        this.finishButton.setOnClickListener(v -> onFinishClick(v));
        this.homeTextView.setOnClickListener(v -> onHomeTextClick(v));
        this.unitTextView.setOnClickListener(v -> onUnitTextClick(v));
        this.companyTextView.setOnClickListener(v -> onCompanyTextClick(v));
        if (!this.cardImageConfigurable) {
            this.selectCardImgLayout.setVisibility(View.GONE);
        }
        // The two lists use the dedicated listeners below rather than the fragment's own
        // onItemClick.
        this.artListView.setOnItemClickListener(this.artItemClickListener);
        this.personaliseListView.setOnItemClickListener(this.personaliseItemClickListener);
        this.moreCardStyleView.setOnClickListener(v -> onMoreStyleClick(v));
    }

    /**
     * Each checkbox code stores the ticked state in its own flag and in isShortcutCard, so
     * unticking any option also cancels the shortcut. Code 0 comes from updatePassData: arg1 0
     * continues to onNextClickStep only while the fragment is attached, arg1 1 ends the wait with
     * a network error toast. Returning false lets Handler run its own handleMessage, which does
     * nothing by default.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                this.isAlwaysOnSwitch = (Boolean) msg.obj;
                this.isShortcutCard = (Boolean) msg.obj;
                break;
            case 2002:
                this.isDoubleClickSwitch = (Boolean) msg.obj;
                this.isShortcutCard = (Boolean) msg.obj;
                break;
            case 2003:
                this.isScreenShortcut = (Boolean) msg.obj;
                this.isShortcutCard = (Boolean) msg.obj;
                break;
            case 2005:
                this.isShortcutCard = (Boolean) msg.obj;
                break;
            case 0:
                if (msg.arg1 == 0 && isAdded()) {
                    onNextClickStep();
                }
                if (msg.arg1 == 1) {
                    hideProgress();
                    this.activity.showToast(R.string.ac_net_failed);
                    break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Basic face at position p becomes type p + 3 with background BACKGROUND_RES[p + 3]; all basic
     * faces share logo and colour entry 2. The personalised list is rebuilt in mode 0 and
     * refreshed against the new type, then TalkBack announces the pick numbered from 1.
     */
    public AdapterView.OnItemClickListener artItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
            AccessCardEditFragment.this.isArtChosen = true;
            AccessCardEditFragment.this.artShadowView.setVisibility(View.GONE);
            if (AccessCardEditFragment.this.artAdapter != null) {
                // Example: position 2 gives type 5, which updateTaInfo stores as picture index "5"
                // with picture type "0".
                AccessCardEditFragment.this.cardItem.setType(position + AccessCardEditFragment.TYPE_OFFSET);
                LogC.debug("AccessCardEditFragment",
                        "OnItemClickListener position" + position, false);
                AccessCardEditFragment.this.cardShadow
                        .setDrawable(AccessCardEditFragment.this.activity.getResources().getDrawable(
                                AccessCardArtUtil.BACKGROUND_RES[position + AccessCardEditFragment.TYPE_OFFSET]));
                AccessCardEditFragment.this.logoImage
                        .setImageDrawable(AccessCardEditFragment.this.activity.getResources().getDrawable(AccessCardArtUtil.LOGO_RES[2]));
                AccessCardEditFragment.this.cardNameView
                        .setTextColor(AccessCardEditFragment.this.activity.getResources().getColor(AccessCardArtUtil.TITLE_COLOR_RES[2]));
                AccessCardEditFragment.this.subTitleView
                        .setTextColor(AccessCardEditFragment.this.activity.getResources().getColor(AccessCardArtUtil.SUB_TITLE_COLOR_RES[2]));
                AccessCardEditFragment.this.artAdapter.setSelectedPosition(position);
                AccessCardEditFragment.this.personaliseAdapter.setMode(0);
                AccessCardEditFragment.this.initPersonaliseLists();
                AccessCardEditFragment.this.artAdapter.notifyDataSetChanged();
                AccessCardEditFragment.this.refreshPersonaliseList(AccessCardEditFragment.this.personaliseIndexes);
                String accessText = AccessCardEditFragment.this.activity.getString(R.string.ac_accesscard_selected)
                        + AccessCardEditFragment.this.activity.getString(R.string.ac_accesscard_edit_choose_basic_pic_title)
                        + (position + 1);
                TalkBackUtils.announce(accessText);
            }
            ViewClickInstrumentation.clickOnListView(parent, convertView, position);
        }
    };

    /**
     * Personalised face at position p becomes type p + 9, e.g. position 1 gives type 10,
     * background BACKGROUND_RES[10], and logo and colours at index 1. The adapter selection is
     * stored as p + 6, matching the type-minus-3 value refreshPersonaliseList later passes. The
     * basic list is then refreshed with that value, which is at least ART_OFFSET, so
     * refreshListView leaves the preview alone.
     */
    public AdapterView.OnItemClickListener personaliseItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
            AccessCardEditFragment.this.isArtChosen = true;
            AccessCardEditFragment.this.artShadowView.setVisibility(View.GONE);
            if (AccessCardEditFragment.this.personaliseAdapter != null) {
                AccessCardEditFragment.this.cardItem.setType(position + AccessCardEditFragment.ART_OFFSET + AccessCardEditFragment.TYPE_OFFSET);
                LogC.debug("AccessCardEditFragment",
                        "mpictureItemClickListener2 position" + position, false);
                AccessCardEditFragment.this.cardShadow.setDrawable(AccessCardEditFragment.this.activity.getResources().getDrawable(
                        AccessCardArtUtil.BACKGROUND_RES[position + AccessCardEditFragment.ART_OFFSET + AccessCardEditFragment.TYPE_OFFSET]));
                AccessCardEditFragment.this.logoImage
                        .setImageDrawable(AccessCardEditFragment.this.activity.getResources().getDrawable(AccessCardArtUtil.LOGO_RES[position]));
                AccessCardEditFragment.this.cardNameView
                        .setTextColor(AccessCardEditFragment.this.activity.getResources().getColor(AccessCardArtUtil.TITLE_COLOR_RES[position]));
                AccessCardEditFragment.this.subTitleView
                        .setTextColor(AccessCardEditFragment.this.activity.getResources().getColor(AccessCardArtUtil.SUB_TITLE_COLOR_RES[position]));
                AccessCardEditFragment.this.personaliseAdapter.setSelectedPosition(position + AccessCardEditFragment.ART_OFFSET);
                AccessCardEditFragment.this.personaliseAdapter.setMode(1);
                AccessCardEditFragment.this.personaliseAdapter.notifyDataSetChanged();
                AccessCardEditFragment.this.refreshListView(AccessCardEditFragment.this.bgIndexes);
                String accessText = AccessCardEditFragment.this.activity.getString(R.string.ac_accesscard_selected)
                        + AccessCardEditFragment.this.activity.getString(R.string.ac_accesscard_edit_personalise_card_title)
                        + (position + 1);
                TalkBackUtils.announce(accessText);
            }
            ViewClickInstrumentation.clickOnListView(parent, convertView, position);
        }
    };

    public final String getCardArtIdentifier() {
        // Prefers CARDPICTUREID, then the newer picture URL field, then picUrl[0]; returns an
        // empty string when none is set.
        String ImageUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "EMUI10PicUrl");
        String picUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "picUrl[0]");
        String cardPicID = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "CARDPICTUREID");
        if (!StringUtil.isEmpty(cardPicID, false)) {
            return cardPicID;
        } else if (!StringUtil.isEmpty(ImageUrl, false)) {
            return ImageUrl;
        } else if (!StringUtil.isEmpty(picUrl, false)) {
            return picUrl;
        } else {
            return "";
        }
    }

    private boolean parseIntent() {
        // fromFlag is read from the launching intent first; only when it is absent (-1) and a
        // switchBundle exists do AID, entrance and request id also come from that bundle,
        // otherwise all come from the intent.
        SafeIntent intent = new SafeIntent(this.activity.getIntent());
        this.fromFlag = intent.getIntExtra("fromFlag", -1);
        Bundle savedArgs = this.activity.switchBundle;
        if (this.fromFlag == -1 && savedArgs != null) {
            this.fromFlag = savedArgs.getInt("fromFlag", -1);
            this.aid = savedArgs.getString("AID");
            LogC.info("AccessCardEditFragment",
                    "intent is null, isMifareBlankCard = " + this.activity.isMifareBlankCard);
            this.entrance = savedArgs.getInt("key_enterance", 0);
            this.cardRequestId = getLongFromBundle(savedArgs, "access_card_issue_request_id", 0L);
            LogC.info("AccessCardEditFragment",
                    "intent is null, fromFlag = " + this.fromFlag);
        } else {
            this.aid = intent.getStringExtra("AID");
            this.entrance = intent.getIntExtra("key_enterance", 0);
            this.cardRequestId = intent.getLongExtra("access_card_issue_request_id", 0L);
            LogC.info("AccessCardEditFragment",
                    "intent != null, fromFlag = " + this.fromFlag);
        }
        // cardItem is created before the checks below so later code always has one, even when this
        // returns false.
        this.cardItem = new CardListItem();
        // Returning false makes onCreateView finish the activity; this happens for a blank AID, a
        // missing TA record, or a number in the record that fails to parse.
        if (StringUtil.isEmpty(this.aid, true)) {
            LogC.error("AccessCardEditFragment", "params is illegal.", false);
            return false;
        }
        TACardInfo taInfo = WalletTaManager.getInstance(this.activity).getCardInfo(this.aid);
        if (taInfo == null) {
            LogC.error("AccessCardEditFragment", "Get TA by aid[" + this.aid + "] failed.",
                    false);
            return false;
        }
        initTaInfo(taInfo);
        try {
            // Starts from the stored face, with type 3, the first basic face, as the default.
            this.cardItem.setType(getBackgroundIndex(TYPE_OFFSET, taInfo));
            return true;
        } catch (NumberFormatException e) {
            LogC.error("AccessCardEditFragment", "NumberFormatException", false);
            return false;
        }
    }

    public final void initTaInfo(TACardInfo taInfo) {
        // Resets isAcPassCard, then fills the pass fields only for group type 13; other cards keep
        // empty pass identifiers and a configurable face.
        this.isAcPassCard = false;
        if (taInfo == null) {
            return;
        }
        if (taInfo.getCardGroupType() != 13) {
            return;
        }
        this.passTypeId = taInfo.getPassTypeId();
        this.cardType = taInfo.getIssuerId();
        this.passSerial = taInfo.getPassSerial();
        this.cardTypeNumber = taInfo.getCardGroupType();
        if (!StringUtil.isEmpty(this.passTypeId, true) && !StringUtil.isEmpty(this.passSerial, true)) {
            // A pass card needs both identifiers and a pass record found by them.
            this.isAcPassCard = WhiteCardUtils.getPassDataInfo(this.passTypeId, this.passSerial) != null;
            LogC.debug("AccessCardEditFragment", "isAcPassCard is :" + this.isAcPassCard, false);
        }
        if (this.isAcPassCard) {
            // Among pass cards, only the common, blank-card and super access card kinds let the
            // user change the face.
            if (!this.passTypeId.equals("hwpass.ac.common")
                    && !this.passTypeId.equals("hwpass.ac.blankcard")
                    && !TextUtils.equals("super_accesscard", this.cardType)) {
                this.cardImageConfigurable = false;
            } else {
                this.cardImageConfigurable = true;
            }
            LogC.debug("AccessCardEditFragment",
                    "cardImageConfigurable is :" + this.cardImageConfigurable, false);
        }
    }

    public final void checkDefaultCardArt() {
        // Either pass picture URL containing "default" marks a special default face; type 0 then
        // means no list pick, and onFinishCheck saves NO_CARD_ART_INDEX unless the user picks a
        // face. This only ever sets the flag.
        String artUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "EMUI10PicUrl");
        String cardArtUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "picUrl[0]");
        if ((!StringUtil.isEmpty(artUrl, true) && artUrl.contains("default"))
                || (!StringUtil.isEmpty(cardArtUrl, true) && cardArtUrl.contains("default"))) {
            this.isSpecialDefault = true;
            this.cardItem.setType(FLAG_NONE);
        }
    }

    public final void setCardInfo(String cardLogoUrl, String cardSubTitle) {
        // Blank arguments leave the current logo or subtitle untouched.
        if (!StringUtil.isEmpty(cardLogoUrl, true)) {
            WalletImageLoader.load(
                    new WalletImageRequest(false, "AccessCardEditFragment_setCardInfo_iv_card_logo", this.activity, this.logoImage)
                            .withUrl(cardLogoUrl));
        }
        if (!StringUtil.isEmpty(cardSubTitle, true)) {
            this.subTitleView.setText(cardSubTitle);
        }
    }

    public final void setCardArtVisible(boolean isSupport) {
        // Hidden in elder mode even when card art is supported.
        this.moreCardStyleView.setVisibility((!isSupport || ElderModeUtil.isElderMode()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        IntelligentSwitchCardUtil.onSwipePageStart(this.activity);
        LogC.debug("AccessCardEditFragment", "[AccessCard] onStart()", false);
    }

    @Override
    public void updateCardInfo(String errorCode, String errorDesc, String cardTransCode,
            String responsCode, String responsMsg) {

    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void closeCard() {
        doGoAddFirst();
    }

    @Override
    public void onStatusChanged(String aid) {

    }

    @Override
    public void onResultReceived(String pin, boolean isCliamSuccess) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNfcTagDiscovered(Tag tag) {

    }

    @Override
    public void onErrorCode(int btnType) {

    }

    @Override
    public void onCancel() {

    }

    public final void queryArtSupport() {
        // The support check runs on a worker thread; only the visibility change is posted to the
        // UI thread.
        ThreadPoolFactory.execute(10010, TAG, "querySupportArt", () -> {
            boolean isSupportArt = AccessCardArtUtil
                    .isSupportCardArt(AccessCardEditFragment.this.activity, AccessCardEditFragment.this.passTypeId, AccessCardEditFragment.this.cardType);
            UIUtil.postToUiThread(() -> setCardArtVisible(isSupportArt));
        });
    }

    private void setQuickCardDefault() {
        // The first callback shows progress when asked; the second toasts success or failure and
        // continues with goNextStep either way.
        QuickCardUtil.getInstance().setDefaultCard(BaseCommonContext.getAppContext(), this.aid, showProgress -> {
            if (showProgress) {
                showProgress(getString(R.string.nfc_open_swipe_setting));
            }
        }, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int errorCode) {
                if (errorCode == 0) {
                    AccessCardEditFragment.this.activity
                            .showToast(ResourceUtil.getStringByName("bankcard_carddetail_setdefault_end", AccessCardEditFragment.this.activity));
                } else {
                    AccessCardEditFragment.this.activity.showToast(R.string.hw_off_screen_card_set_fail);
                }
                goNextStep();
                hideProgress();
            }
        });
    }

    private void initArtLists() {
        // Builds the six basic face ids, sizes the list and records convenient-card support, which
        // refreshNfcOption and onNextClickStep read; initViews therefore calls this before
        // refreshNfcOption.
        this.bgIndexes = new ArrayList<>();
        if (this.bgIndexes.size() == 0) {
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big1);
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big2);
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big3);
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big4);
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big5);
            this.bgIndexes.add(com.huawei.base.R.drawable.accesss_edit_select_big6);
        }
        refreshListView(this.bgIndexes);
        adjustListHeight(this.artListView, this.bgIndexes);
        this.isConvenientCard = ConvenientCardManager.getInstance().isSupportConvenientCard();
        if (this.isConvenientCard) {
            // Queried only when the device supports convenient cards; otherwise
            // isConvenientSupported keeps its default false.
            this.isConvenientSupported = ConvenientCardUtils.isOffScreenConvenientCard(this.aid);
        }
        AccessCardRouter.getInstance(this.activity).setCommunityInfo("");
    }

    public static long getLongFromBundle(Bundle saveInfoLongSetss, String key, long defaultValue) {
        // Returns defaultValue for a null bundle, a key rejected by isBundleParamValid, or a
        // RuntimeException while reading.
        if (!isBundleParamValid(saveInfoLongSetss, key)) {
            return defaultValue;
        }
        if (saveInfoLongSetss != null) {
            try {
                return saveInfoLongSetss.getLong(key, defaultValue);
            } catch (RuntimeException e) {
                LogC.logError("AccessCardEditFragment", "getLong,Exception.");
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean isBundleParamValid(Bundle saveLongSets, String key) {
        // Valid means a non-null bundle and a key StringUtil treats as non-empty; any other case
        // is logged as a warning.
        if (saveLongSets != null && !StringUtil.isEmpty(key, false)) {
            return true;
        }
        LogC.warn("AccessCardEditFragment", "isParamValid,intent or key is null.",
                false);
        return false;
    }

    public final void adjustListHeight(HorizontalListView horizontalListView, ArrayList<Integer> indexs) {
        // Sizes a picker to one row of thumbnails with a 95:152 height to width ratio, plus an 8
        // dp top margin. Large screens fit four per row, others two. Example at 1080 px wide and 3
        // px per dp: (1080 - 180) / 2 = 450 px wide, 450 * 95 / 152 = 281 px tall, so the list
        // becomes 305 px high with a 24 px top margin.
        if (horizontalListView == null) {
            return;
        }
        int screenRealWidth = this.screenWidth;
        int itemWidth;
        int itemHeight;
        if (this.isLargeScreen) {
            // With more than four entries the large-screen width subtracts 80 dp instead of 78 dp.
            if (indexs == null || indexs.size() <= 4) {
                itemWidth = (screenRealWidth - com.huawei.pay.ui.util.UiUtil.dp2px(this.activity, 78.0f)) / 4;
            } else {
                itemWidth = (screenRealWidth - com.huawei.pay.ui.util.UiUtil.dp2px(this.activity, 80.0f)) / 4;
            }
        } else {
            itemWidth = (screenRealWidth - com.huawei.pay.ui.util.UiUtil.dp2px(this.activity, 60.0f)) / 2;
        }

        itemHeight = itemWidth * 95 / 152;
        // The cast requires the list to sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalListView.getLayoutParams();
        int marginLeft = com.huawei.pay.ui.util.UiUtil.dp2px(this.activity, 8.0f);
        lp.height = itemHeight + marginLeft;
        lp.topMargin = marginLeft;
        horizontalListView.setLayoutParams(lp);
    }

    private void initViews(View rootView) {
        // Finds the views, adapts the layout to elder mode and entry mode, fills the names, then
        // runs setup steps in order: listeners, both picker lists, card art, pass notification,
        // community info, NFC options and the duplicate-name check. initArtLists must precede
        // refreshNfcOption, and originalName is captured before resetCardName can replace the
        // name.
        AccessCardEditFragment accessCardEditActiviyInstance = this;
        // Screen type 1 counts as large, which switches thumbnail sizing to four per row.
        accessCardEditActiviyInstance.isLargeScreen = UiUtil.getScreenType(accessCardEditActiviyInstance.activity) == 1;
        accessCardEditActiviyInstance.screenWidth = ScreenUtil.getScreenWidth(accessCardEditActiviyInstance.activity);
        accessCardEditActiviyInstance.artListView = rootView.findViewById(R.id.horizontalListVIew);
        accessCardEditActiviyInstance.personaliseListView = rootView.findViewById(R.id.horizontalListVIew_Personalise);
        accessCardEditActiviyInstance.cardImage = rootView.findViewById(R.id.iv_card_pic);
        accessCardEditActiviyInstance.cardShadow = rootView.findViewById(R.id.iv_shadow);
        accessCardEditActiviyInstance.cardShadow.setCardImage(accessCardEditActiviyInstance.cardImage);
        // The shadow layer is hidden in the dark theme.
        if (BaseActionBarUtil.isDarkTheme(accessCardEditActiviyInstance.activity)) {
            accessCardEditActiviyInstance.cardShadow.setVisibility(View.GONE);
        } else {
            accessCardEditActiviyInstance.cardShadow.setVisibility(View.VISIBLE);
        }
        accessCardEditActiviyInstance.logoImage = rootView.findViewById(R.id.iv_card_logo);
        accessCardEditActiviyInstance.subTitleView = rootView.findViewById(R.id.tv_item_sub_title);
        accessCardEditActiviyInstance.cardNameView = rootView.findViewById(R.id.tv_item_card_name);
        accessCardEditActiviyInstance.accessCardNameView = rootView.findViewById(R.id.tv_access_card_name);
        accessCardEditActiviyInstance.artShadowView = rootView.findViewById(R.id.edit_access_art_shadow);
        accessCardEditActiviyInstance.finishButton = rootView.findViewById(R.id.button_finish_add);
        accessCardEditActiviyInstance.selectCardImgLayout = rootView.findViewById(R.id.select_card_img);
        accessCardEditActiviyInstance.keyNameSelectLayout = rootView.findViewById(R.id.key_name_select);
        accessCardEditActiviyInstance.homeTextView = rootView.findViewById(R.id.text_home);
        accessCardEditActiviyInstance.unitTextView = rootView.findViewById(R.id.text_unit);
        accessCardEditActiviyInstance.companyTextView = rootView.findViewById(R.id.text_company);
        accessCardEditActiviyInstance.accessCardDescLayout = rootView.findViewById(R.id.access_card_desc);
        accessCardEditActiviyInstance.nfcSetJumpText = rootView.findViewById(R.id.nfc_set_jump_text);
        accessCardEditActiviyInstance.intelligentCardText = rootView.findViewById(R.id.select_intelligent_card);
        accessCardEditActiviyInstance.setDefaultLayout = rootView.findViewById(R.id.set_default_checkbox);
        accessCardEditActiviyInstance.setDefaultCheckBox = rootView.findViewById(R.id.cdil_cb_check);
        accessCardEditActiviyInstance.pictureLayout = rootView.findViewById(R.id.layout_picture);
        View pictureDescLayout = rootView.findViewById(R.id.ac_design_desc);
        View styleDescLayout = rootView.findViewById(R.id.ac_style_desc);
        accessCardEditActiviyInstance.moreCardStyleView = rootView.findViewById(R.id.more_card_style);
        // The support result may arrive after the elder-mode branch hides the button;
        // setCardArtVisible keeps it hidden in that mode.
        queryArtSupport();
        // Elder mode stacks the title and name vertically at full width and drops the more-styles
        // link.
        if (ElderModeUtil.isElderMode()) {
            TextView cardName = rootView.findViewById(R.id.tv_card_title);
            LinearLayout elderContainer = rootView.findViewById(R.id.tv_access_card_elder_container);
            elderContainer.setGravity(Gravity.START);
            elderContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardName.getLayoutParams();
            lp.rightMargin = com.huawei.pay.ui.util.UiUtil.dp2px(accessCardEditActiviyInstance.activity, 14.0f);
            lp.bottomMargin = 0;
            // -1 is MATCH_PARENT.
            lp.width = -1;
            cardName.setLayoutParams(lp);
            LinearLayout.LayoutParams names = (LinearLayout.LayoutParams) accessCardEditActiviyInstance.accessCardNameView.getLayoutParams();
            names.rightMargin = com.huawei.pay.ui.util.UiUtil.dp2px(accessCardEditActiviyInstance.activity, 14.0f);
            names.width = -1;
            accessCardEditActiviyInstance.accessCardNameView.setLayoutParams(names);
            accessCardEditActiviyInstance.accessCardNameView.setGravity(Gravity.START);
            accessCardEditActiviyInstance.moreCardStyleView.setVisibility(View.GONE);
        }
        UiUtil.setPadding(accessCardEditActiviyInstance.accessCardDescLayout, accessCardEditActiviyInstance.accessCardDescLayout.getPaddingLeft(),
                accessCardEditActiviyInstance.accessCardDescLayout.getPaddingTop(), accessCardEditActiviyInstance.accessCardDescLayout.getPaddingRight(),
                accessCardEditActiviyInstance.accessCardDescLayout.getPaddingBottom());
        UiUtil.setPadding(pictureDescLayout, pictureDescLayout.getPaddingLeft(), pictureDescLayout.getPaddingTop(),
                pictureDescLayout.getPaddingRight(), pictureDescLayout.getPaddingBottom());
        UiUtil.setPadding(styleDescLayout, styleDescLayout.getPaddingLeft(), styleDescLayout.getPaddingTop(), styleDescLayout.getPaddingRight(),
                styleDescLayout.getPaddingBottom());
        accessCardEditActiviyInstance.adjustActionBar(accessCardEditActiviyInstance.activity.isMifareBlankCard);

        // A null TA record falls back to the default home name for both name views.
        accessCardEditActiviyInstance.taCardInfo = WalletTaManager.getInstance(accessCardEditActiviyInstance.activity).getCardInfo(accessCardEditActiviyInstance.aid);
        String cardName;
        if (null != accessCardEditActiviyInstance.taCardInfo) {
            // Special access cards take their name from pass field text[0] instead of the TA
            // record.
            if (AccessCardUtil.isSpecialAccessCard(accessCardEditActiviyInstance.passTypeId)) {
                cardName = WhiteCardUtils.getPassFieldValue(accessCardEditActiviyInstance.passTypeId, accessCardEditActiviyInstance.passSerial, "text[0]");
            } else {
                cardName = accessCardEditActiviyInstance.taCardInfo.getCardName();
            }
            accessCardEditActiviyInstance.accessCardNameView.setText(cardName);
            accessCardEditActiviyInstance.cardNameView.setText(cardName);
        } else {
            accessCardEditActiviyInstance.accessCardNameView
                    .setText(accessCardEditActiviyInstance.activity.getApplicationContext().getResources().getString(R.string.default_home_name));
            accessCardEditActiviyInstance.cardNameView
                    .setText(accessCardEditActiviyInstance.activity.getApplicationContext().getResources().getString(R.string.default_home_name));
        }

        accessCardEditActiviyInstance.originalName = accessCardEditActiviyInstance.accessCardNameView.getText().toString().trim();
        accessCardEditActiviyInstance.keyNameSelectLayout.setVisibility(View.GONE);
        accessCardEditActiviyInstance.selectCardImgLayout.setVisibility(View.VISIBLE);
        accessCardEditActiviyInstance.cardArtUrl = getCardArtUrl(accessCardEditActiviyInstance.passTypeId, accessCardEditActiviyInstance.passSerial);
        // Any mode other than 2 and 22 counts as adding: the header is hidden and the picture gets
        // a 16 dp top margin. Detail mode keeps the header and records the face for change
        // reporting.
        if (accessCardEditActiviyInstance.fromFlag != 2 && accessCardEditActiviyInstance.fromFlag != 22) {
            accessCardEditActiviyInstance.activity.hideHead();
            RelativeLayout.LayoutParams pictureLayoutParams = (RelativeLayout.LayoutParams) accessCardEditActiviyInstance.pictureLayout.getLayoutParams();
            pictureLayoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.dp2px(accessCardEditActiviyInstance.activity, 16.0f);
            accessCardEditActiviyInstance.pictureLayout.setLayoutParams(pictureLayoutParams);
            accessCardEditActiviyInstance.activity.viewId = "view_id_add_edit_access_card";
        } else {
            accessCardEditActiviyInstance.activity.viewId = "view_id_old_edit_access_card";
            SafeIntent intent = new SafeIntent(accessCardEditActiviyInstance.activity.getIntent());
            accessCardEditActiviyInstance.cardItem.setFpanFour(intent.getStringExtra("card_name"));
            if (AccountComonUtil.isDomesticSite()) {
                accessCardEditActiviyInstance.activity.showHead(R.string.personal_setting);
            } else {
                accessCardEditActiviyInstance.activity.setTitle(accessCardEditActiviyInstance.activity.getResources().getString(R.string.access_edit));
            }
            // hasCardArtUrl was just set by getCardArtUrl.
            if (!accessCardEditActiviyInstance.hasCardArtUrl) {
                accessCardEditActiviyInstance.originalArtId = getCardArtIdentifier();
            }
        }
        // Pass cards show their logo from picUrl[2] and subtitle from text[1], then check for a
        // special default face before the lists are built.
        if (accessCardEditActiviyInstance.isAcPassCard) {
            setCardInfo(WhiteCardUtils.getPassFieldValue(accessCardEditActiviyInstance.passTypeId, accessCardEditActiviyInstance.passSerial, "picUrl[2]"),
                    WhiteCardUtils.getPassFieldValue(accessCardEditActiviyInstance.passTypeId, accessCardEditActiviyInstance.passSerial, "text[1]"));
            accessCardEditActiviyInstance.checkDefaultCardArt();
        }
        // The logo starts hidden; setNetworkCardPic shows it only when an old picture URL is
        // loaded.
        accessCardEditActiviyInstance.logoImage.setVisibility(View.GONE);
        accessCardEditActiviyInstance.bindListeners();
        accessCardEditActiviyInstance.initArtLists();
        accessCardEditActiviyInstance.initPersonaliseLists();
        accessCardEditActiviyInstance.refreshCardArt();
        accessCardEditActiviyInstance.refreshCardInfo();
        accessCardEditActiviyInstance.updateCommunityInfo();
        accessCardEditActiviyInstance.refreshNfcOption();
        // Runs last so a name already used by another card is replaced and saved before the user
        // edits it.
        accessCardEditActiviyInstance.resetCardName(accessCardEditActiviyInstance.accessCardNameView.getText().toString().trim());
    }

    private void refreshNfcOption() {
        // Chooses at most one NFC option for the checkbox row, trying branches in order: detail
        // mode shows nothing; convenient-card devices offer a default-card checkbox unless the
        // card already qualifies; intelligent-switch devices take their own flow; a device with
        // double-click supported but off offers auto NFC or a screen shortcut; otherwise an active
        // card offers the intelligent switch checkbox.
        if (this.fromFlag == 2) {
            LogC.info("AccessCardEditFragment", "from card detail, not show");
        } else if (this.isConvenientCard) {
            if (this.isConvenientSupported) {
                this.setDefaultLayout.setVisibility(View.GONE);
            } else {
                this.setDefaultLayout.setVisibility(View.VISIBLE);
                this.setDefaultCheckBox.setText(R.string.ac_add_check_desc_global);
                this.setDefaultCheckBox.setChecked(true);
                // onNextClickStep reads isChecked directly in convenient mode, so this branch
                // attaches no listener.
                this.isShortcutCard = true;
            }
        } else if (IntelligentSwitchCardUtil.isSupportIntelligentSwitch(this.activity) && ShortCutUtil.isShortcutSupported()) {
            // During OOBE the intelligent-switch flow is skipped for openNfcSwitchCards.
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this.activity) && !Constants.isFromOobe()) {
                openIntelligentSwitchFlow();
            } else {
                openNfcSwitchCards();
            }
        } else if (DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClick() && !DoubleClickPowerBtnUtil.isDoubleClickOpen(this.activity)) {
            // Auto NFC is offered when the card is not active (status 2) or is already the
            // default; otherwise the screen shortcut is offered.
            if (!isTaConvenient() || ShortCutUtil.isDefaultCard(this.aid)) {
                showAutoNfcCheckbox();
            } else {
                showNfcSetCheckbox();
            }
        } else if (isTaConvenient()) {
            queryPayableCardInfo();
            openIntelligentSwitchCheckbox();
        }
    }

    private boolean isTaConvenient() {
        // Active means a TA record exists with status 2, the status updateTaInfo writes for
        // ordinary cards after an edit.
        BaseCardInfo taInfo = WalletTaManager.getInstance(this.activity).getCardInfo(this.aid);
        if (taInfo != null && taInfo.getCardStatus() == 2) {
            return true;
        }
        LogC.debug("AccessCardEditFragment", "taCardInfo is not available", false);
        return false;
    }

    public final void openIntelligentSwitchFlow() {
        // With double-click off, auto NFC is offered; with it on, the intelligent-card hint
        // appears only when no card is chosen, the switch is supported and the card lacks auth,
        // followed by the NFC setting checkbox.
        if (!DoubleClickPowerBtnUtil.isDoubleClickOpen(this.activity)) {
            showAutoNfcCheckbox();
        } else {
            if (!IntelligentSwitchCardUtil.hasSelectedIntelligentCard(this.activity) && IntelligentSwitchCardUtil.isIntelligentSwitchSupported(this.activity)
                    && !AccessAndWhiteCardAuthUtil.hasAuth(this.activity, this.taCardInfo)) {
                showIntelligentCardText();
            }
            showAutoNfcSetting();
        }
    }

    public final void openNfcSwitchCards() {
        // Cards without auth get the default-card checkbox; cards with auth get the same
        // double-click choice as refreshNfcOption, falling back to the intelligent switch
        // checkbox.
        if (!AccessAndWhiteCardAuthUtil.hasAuth(this.activity, this.taCardInfo)) {
            showSwitchCheckbox();
        } else {
            if (DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClick() && !DoubleClickPowerBtnUtil.isDoubleClickOpen(this.activity)) {
                if (!isTaConvenient() || ShortCutUtil.isDefaultCard(this.aid)) {
                    showAutoNfcCheckbox();
                } else {
                    showNfcSetCheckbox();
                }
            } else {
                queryPayableCardInfo();
                openIntelligentSwitchCheckbox();
            }
        }
    }

    /**
     * Relays a checkbox state to the fragment's handler as message what with obj set to the boxed
     * state; the view and handler are held weakly.
     */
    public static class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        public final WeakReference<TextView> viewRef;

        public final WeakReference<Handler> handlerRef;

        public final int what;

        public CheckBoxChangeListener(TextView view, Handler handler, int what) {
            this.viewRef = new WeakReference<>(view);
            this.handlerRef = new WeakReference<>(handler);
            this.what = what;
        }

        @Override
        @HAInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TextView view = this.viewRef.get();
            Handler handler = this.handlerRef.get();
            // The NFC settings hint follows the checkbox only when auto NFC is supported and not
            // yet always-on, and stays hidden while its text is empty.
            if (view != null && AutoNfcOpenUtil.isSupportAutoNfc() && !AutoNfcOpenUtil.isAlwaysOn()) {
                if (isChecked && !TextUtils.isEmpty(view.getText())) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            if (handler != null) {
                Message msg = new Message();
                msg.what = this.what;
                msg.obj = isChecked;
                // Dropping queued messages of the same code means a quick tick and untick delivers
                // only the last state.
                handler.removeMessages(this.what);
                handler.sendMessage(msg);
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    private void showNfcSetCheckbox() {
        // Offers the screen shortcut, ticked, so isScreenShortcut and isShortcutCard start true
        // and onNextClickStep will set the default card and double-click.
        this.setDefaultLayout.setVisibility(View.VISIBLE);
        this.setDefaultCheckBox.setChecked(true);
        showNfcSetText(R.string.keys_add_success_jump_nfc_setting_desc);
        this.isScreenShortcut = true;
        this.isShortcutCard = true;
        this.setDefaultCheckBox.setText(R.string.set_shortcut_default_screen_tips);
        this.setDefaultCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this.nfcSetJumpText, this.handler, REQ_SCREEN_SHORTCUT));
    }

    public final void showAutoNfcCheckbox() {
        // Offers always-on auto NFC, ticked, with both related flags starting true.
        this.setDefaultLayout.setVisibility(View.VISIBLE);
        this.isAlwaysOnSwitch = true;
        this.isShortcutCard = true;
        this.setDefaultCheckBox.setChecked(true);
        showNfcSetText(R.string.keys_add_success_jump_nfc_setting_desc);
        this.setDefaultCheckBox.setText(R.string.transportation_card_add_success_des_by_support_default_checkbox);
        this.setDefaultCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this.nfcSetJumpText, this.handler, REQ_AUTO_NFC));
    }

    public final void setSpanText(SpannableString spanString, int color, Activity activity, String exceptString) {
        // Span clicks are passed to onUnlinkedClick together with the expected link text for
        // comparison.
        SpanUtil.setClickSpan(spanString, color, (strClicked) -> {
            onUnlinkedClick(activity, exceptString, strClicked);
        }, exceptString);
    }

    /**
     * Opens the swipe settings page when the expected link text is clicked.
     *
     * @param activity getactivity
     * @param exceptString expected string
     */
    public final void onUnlinkedClick(Activity activity, String exceptString, String strRep) {
        if (activity == null) {
            return;
        }
        // The 850 ms fast-click guard uses the same key as SelectIntelligentAccessCardClick.
        if (WalletDoubleClickUtil.isFastClick("license_double_click_group_item", 850L)) {
            return;
        }
        // Only a click on the link text itself opens the settings page, with the user id passed as
        // encrypted launch parameters and request code 20002.
        if (exceptString.equals(strRep)) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(activity, "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
            intent.setPackage("com.huawei.wallet");
            intent.putExtra("card_group", 2);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            InitParams params = InitParams.create(BaseCommonContext.getAppContext().getPackageName());
            params.setUserId(accountInfo.getUserId());
            ParamsEncryptUtil.putEncryptParams(intent, params);
            SafeStartActivityUtil.startFragmentForResultPlain(AccessCardEditFragment.this, intent, 20002);
        } else {
            LogC.debug("AccessCardEditFragment", "unlinked string click", false);
        }
    }

    public final void showNfcSetText(int descId) {
        // The hint with its settings link is shown only when auto NFC is supported and not yet
        // always-on; descId must be a format string taking the link text. Showing the link leaves
        // NFC to the user, so needNfcSwitch is cleared.
        if (!AutoNfcOpenUtil.isSupportAutoNfc()) {
            return;
        }
        if (AutoNfcOpenUtil.isAlwaysOn()) {
            this.nfcSetJumpText.setVisibility(View.GONE);
        } else {
            this.nfcSetJumpText.setVisibility(View.VISIBLE);
            this.needNfcSwitch = false;
            LocalLinkMovementMethod keysAddJumpNfcSetMovementMethod = new LocalLinkMovementMethod();
            keysAddJumpNfcSetMovementMethod.setPressedColor(this.activity.getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
            this.nfcSetJumpText.setMovementMethod(keysAddJumpNfcSetMovementMethod);
            String linkTextsByAutoNfcOpen = this.activity
                    .getString(R.string.mine_setting_swipe);
            String textContentByAutoNfcOpen = this.activity
                    .getString(descId, linkTextsByAutoNfcOpen);
            SpannableString nfcSetText = new SpannableString(textContentByAutoNfcOpen);
            int colorTheme = this.activity.getResources()
                    .getColor(com.huawei.base.R.color.wallet_revision_theme_color);
            setSpanText(nfcSetText, colorTheme, this.activity, linkTextsByAutoNfcOpen);
            this.nfcSetJumpText.setText(nfcSetText);
        }
    }

    public final void queryPayableCardInfo() {
        // Runs the payable-card query on a worker thread.
        ThreadPoolFactory.execute(10010, TAG, "queryPayableCardInfo", () -> AccessCardEditFragment.this.queryPayableCards());
    }

    public final void queryPayableCards() {
        // Exactly one payable card disables the checkbox; a null or empty list or an error leaves
        // it unchanged. The update is posted to the UI thread.
        Router.getCardInfoManager(this.activity).queryPayableCards(new QueryPayableCardCallback() {
            private void updateCheckBoxEnabled(List<CardListItem> cardShortcutItems) {
                AccessCardEditFragment.this.setDefaultCheckBox.setEnabled(cardShortcutItems.size() != 1);
            }

            @Override
            public void queryPayableCardCallback(List<CardListItem> cardShortcutItems) {
                LogC.debug("AccessCardEditFragment", "queryPayableCardCallback release before quey", false);
                if (cardShortcutItems != null && cardShortcutItems.size() > 0) {
                    UIUtil.postToUiThread(() -> updateCheckBoxEnabled(cardShortcutItems));
                }
            }

            @Override
            public void queryPayableError(int error) {
                LogC.debug("AccessCardEditFragment", "queryPayableError release before quey", false);
            }

        }, 0);
    }

    public final void openIntelligentSwitchCheckbox() {
        // Offers the default-card checkbox only for an active card; ticked, isShortcutCard is true
        // and isDoubleClickSwitch false, which can lead onNextClickStep to setDefaultCardFlow.
        if (!isTaConvenient()) {
            return;
        }
        this.setDefaultLayout.setVisibility(View.VISIBLE);
        this.setDefaultCheckBox.setChecked(true);
        showNfcSetText(R.string.keys_add_success_jump_nfc_setting_desc);
        this.isShortcutCard = true;
        this.isDoubleClickSwitch = false;
        this.setDefaultCheckBox.setText(R.string.transportation_card_add_success_des_by_default_checkbox);
        this.setDefaultCheckBox
                .setOnCheckedChangeListener(new CheckBoxChangeListener(this.nfcSetJumpText, this.handler, REQ_OPEN_INTELLIGENT));
    }

    public final void showSwitchCheckbox() {
        // Offers turning on the intelligent switch through isDoubleClickSwitch. With no
        // intelligent card chosen, either a linked hint or, when auto NFC is available and not
        // always-on, checkbox text linking to default card settings is shown.
        this.setDefaultLayout.setVisibility(View.VISIBLE);
        this.setDefaultCheckBox.setChecked(true);
        this.isDoubleClickSwitch = true;
        this.setDefaultCheckBox.setText(R.string.transportation_first_card_add_success_des_by_checkbox);
        this.setDefaultCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this.nfcSetJumpText, this.handler, REQ_DEFAULT_CARD));
        if (!IntelligentSwitchCardUtil.hasSelectedIntelligentCard(this.activity) && IntelligentSwitchCardUtil.isIntelligentSwitchSupported(this.activity)) {
            if (!AutoNfcOpenUtil.isSupportAutoNfc() || AutoNfcOpenUtil.isAlwaysOn()) {
                showIntelligentCardText();
            } else {
                setTransportationCheckbox();
            }
        }
        showNfcSetText(R.string.keys_add_success_jump_nfc_setting_desc);
        // For bike cards and during OOBE the checkbox is unticked and hidden, so the switch is not
        // turned on.
        if (!AccessCardUtil.isBikeCard(this.passTypeId) && !Constants.isFromOobe()) {
            return;
        }
        this.isDoubleClickSwitch = false;
        this.setDefaultCheckBox.setChecked(false);
        this.setDefaultCheckBox.setVisibility(View.GONE);
    }

    public final void showIntelligentCardText() {
        // The NFC settings hint is hidden and needNfcSwitch cleared so only this hint shows; bike
        // cards keep it hidden too. Its link opens SetDefaultCardActivity.
        this.nfcSetJumpText.setVisibility(View.GONE);
        this.intelligentCardText.setVisibility(!AccessCardUtil.isBikeCard(this.passTypeId) ? View.VISIBLE : View.GONE);
        this.needNfcSwitch = false;
        LocalLinkMovementMethod keysAddJumpNfcSetMovementMethod = new LocalLinkMovementMethod();
        keysAddJumpNfcSetMovementMethod.setPressedColor(this.activity.getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        this.intelligentCardText.setMovementMethod(keysAddJumpNfcSetMovementMethod);
        String linkTextsByAutoNfcOpen = this.activity
                .getString(R.string.mine_setting_swipe);
        String textContentByAutoNfcOpen = this.activity
                .getString(R.string.select_intelligent_access_card_tips, linkTextsByAutoNfcOpen);
        SpannableString nfcSetText = new SpannableString(textContentByAutoNfcOpen);
        int colorTheme = this.activity.getResources()
                .getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        SpanUtil.setClickSpan(nfcSetText, colorTheme, new SelectIntelligentAccessCardClick(this, linkTextsByAutoNfcOpen), linkTextsByAutoNfcOpen);
        this.intelligentCardText.setText(nfcSetText);
    }

    /**
     * Opens default card settings only when the clicked text equals the expected link text; it
     * shares the 850 ms fast-click key with onUnlinkedClick.
     */
    public static class SelectIntelligentAccessCardClick implements SpanUtil.TextClickListener {
        public final WeakReference<AccessCardEditFragment> fragmentRef;

        public final String expentString;

        public SelectIntelligentAccessCardClick(AccessCardEditFragment accessCardEditFragment, String expectedText) {
            this.fragmentRef = new WeakReference<>(accessCardEditFragment);
            this.expentString = expectedText;
        }

        @Override
        public void onClick(String realText) {
            AccessCardEditFragment accessCardEditFragment = this.fragmentRef.get();
            if (accessCardEditFragment == null) {
                return;
            }
            if (WalletDoubleClickUtil.isFastClick("license_double_click_group_item", 850L)) {
                return;
            }
            if (this.expentString.equals(realText)) {
                accessCardEditFragment.goSetDefaultCard();
            } else {
                LogC.debug("AccessCardEditFragment", "unlinked string click", false);
            }
        }
    }

    public final void goSetDefaultCard() {
        // The result returns as REQ_SET_DEFAULT_CARD, which resets the option flags.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.SetDefaultCardActivity");
        SafeStartActivityUtil.startFragmentForResultPlain(this, intent, REQ_SET_DEFAULT_CARD);
    }

    /**
     * Tappable part of the checkbox text built by setTransportationCheckbox, drawn in the theme
     * colour without underline.
     */
    public static class CheckBoxTipsClickableSpan extends ClickableSpan {
        public final WeakReference<AccessCardEditFragment> fragmentRef;

        public CheckBoxTipsClickableSpan(AccessCardEditFragment accessCardEditFragment) {
            this.fragmentRef = new WeakReference<>(accessCardEditFragment);
        }

        @Override
        @HAInstrumented
        public void onClick(@NonNull View widget) {
            AccessCardEditFragment accessCardEditFragment = this.fragmentRef.get();
            if (accessCardEditFragment != null) {
                accessCardEditFragment.goSetDefaultCard();
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            AccessCardEditFragment accessCardEditFragment = this.fragmentRef.get();
            if (accessCardEditFragment != null) {
                ds.setColor(accessCardEditFragment.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }
    }

    public final void setTransportationCheckbox() {
        // Colours, bolds and makes clickable the first occurrence of the settings phrase within
        // the full checkbox text; LinkMovementMethod lets the span receive taps. The same text
        // becomes the content description for accessibility.
        this.intelligentCardText.setVisibility(View.GONE);
        String originString = getString(R.string.select_intelligent_access_card_check_box_tips,
                getString(R.string.transportation_card_add_success_des_by_support_default_with_setting));
        String targetString = getString(R.string.transportation_card_add_success_des_by_support_default_with_setting);
        SpannableStringBuilder spannablestringBuilder = new SpannableStringBuilder(originString);
        int startPos = originString.indexOf(targetString);
        int endPos = startPos + targetString.length();
        spannablestringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), startPos, endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablestringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablestringBuilder.setSpan(new CheckBoxTipsClickableSpan(this), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setDefaultCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        this.setDefaultCheckBox.setText(spannablestringBuilder);
        this.setDefaultCheckBox.setContentDescription(spannablestringBuilder);
    }

    public final void showAutoNfcSetting() {
        // Does nothing when auto NFC is unsupported or already always-on; otherwise the checkbox
        // drives needNfcSwitch and isShortcutCard directly, without the handler.
        if (!AutoNfcOpenUtil.isSupportAutoNfc()) {
            return;
        }
        if (AutoNfcOpenUtil.isAlwaysOn()) {
            return;
        }
        this.setDefaultLayout.setVisibility(View.VISIBLE);
        this.nfcSetJumpText.setVisibility(View.GONE);
        this.needNfcSwitch = true;
        this.setDefaultCheckBox.setVisibility(View.VISIBLE);
        this.setDefaultCheckBox.setChecked(true);
        this.setDefaultCheckBox.setText(R.string.wb_add_success_nfc_set);
        this.setDefaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AccessCardEditFragment.this.needNfcSwitch = isChecked;
                AccessCardEditFragment.this.isShortcutCard = isChecked;
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
    }

    public final void refreshCardInfo() {
        // Only in add mode is the notification data for the common pass type refreshed.
        if ("view_id_add_edit_access_card".equals(this.activity.viewId)) {
            PassQueryManager.getInstance().updateNotifyData(this.activity, "hwpass.ac.common");
        }
    }

    public final void adjustActionBar(boolean isBlankCardAdd) {
        // The action bar is left as is for a blank card being added.
        if (isBlankCardAdd) {
            return;
        }
        if (this.activity.getActionBar() != null) {
            this.activity.getActionBar().show();
        }
    }

    @HAInstrumented
    private void onCardPicClick(View v) {
        showEditNameDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onFinishClick(View v) {
        // The finish tap is reported before the double-click check, so repeated taps are each
        // reported.
        AccessNfcHianalyticsUtil.reportCardEvent(this.activity, this.getClass().getName(),
                String.valueOf(13), "t_huawei_mjk", this.passTypeId, 0, "AccessCard edit card, click finish btn",
                "accesscard_edit");
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.debug("AccessCardEditFragment", "doEditAccessCard isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Saving needs a live activity for toasts and dialogs; a destroyed one only logs.
        if (this.activity == null || this.activity.isDestroyed()) {
            LogC.debug("AccessCardEditFragment", "mActivity is null or isDestroyed", false);
        } else {
            doEditAccessCard();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onHomeTextClick(View v) {
        // The preset labels copy their text into the name field; saving waits for finish.
        this.accessCardNameView.setText(this.homeTextView.getText().toString());
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onUnitTextClick(View view) {
        this.accessCardNameView.setText(this.unitTextView.getText().toString());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onCompanyTextClick(View v) {
        this.accessCardNameView.setText(this.companyTextView.getText().toString());
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onMoreStyleClick(View v) {
        openCardArtMarket();
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void updateCommunityInfo() {
        AccessWeakDataUtils.getInstance().removeJsonData("community_info_key");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug("AccessCardEditFragment",
                "onActivityResult requestCode = " + requestCode + "resultcode =" + resultCode, false);
        // Request 200, fingerprint or password setup: success stores the enable flag, syncs
        // intelligent switch info, reports and leaves through doGoAddFirst with RESULT_OK; failure
        // only reports.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                UserCenterPreferences.getInstance(this.activity)
                        .putBoolean("finger_print_verify_access_card_enable", true);
                LogC.info("AccessCardEditFragment",
                        "onActivityResult, try to synIntelligentSwitchCardInfoToNfcService");
                IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(this.activity.getApplicationContext());
                reportEditCardProcess(this.activity.viewId, "access_fp_pwd_set_success");
                this.activity.setResult(Activity.RESULT_OK);
                doGoAddFirst();
            } else {
                reportEditCardProcess(this.activity.viewId, "access_fp_pwd_set_failed");
            }
        }
        // Every option flag is cleared before refreshNfcOption so the row reflects the new default
        // card.
        if (requestCode == REQ_SET_DEFAULT_CARD) {
            this.isShortcutCard = false;
            this.isScreenShortcut = false;
            this.isAlwaysOnSwitch = false;
            this.isDoubleClickSwitch = false;
            this.needNfcSwitch = false;
            refreshNfcOption();
        }
        if (requestCode == REQUEST_CARD_ART) {
            refreshAfterArtChange();
        }
    }

    public final void refreshAfterArtChange() {
        // Cleared first because checkDefaultCardArt only ever sets it.
        this.isSpecialDefault = false;
        // Re-reads the art URL and TA record after the market closes and picks one of three
        // displays. Downloaded art or a special default gives both lists NO_CARD_ART_INDEX.
        // Otherwise picture type "0" keeps a basic face, any other a personalised one, the other
        // list gets NO_CARD_ART_INDEX, and isArtChosen becomes true so finishing saves the stored
        // face.
        this.cardArtUrl = getCardArtUrl(this.passTypeId, this.passSerial);
        this.taCardInfo = WalletTaManager.getInstance(this.activity).getCardInfo(this.aid);
        this.hasCardArtUrl = !TextUtils.isEmpty(this.cardArtUrl);
        checkDefaultCardArt();
        try {
            this.cardItem.setType(getBackgroundIndex(TYPE_OFFSET, this.taCardInfo));
        } catch (NumberFormatException e) {
            LogC.error("AccessCardEditFragment", "NumberFormatException", false);
            return;
        }
        if (this.hasCardArtUrl || this.isSpecialDefault) {
            this.isArtChosen = false;
            refreshListView(this.bgIndexes);
            refreshPersonaliseList(this.personaliseIndexes);
            refreshCardArt();
        } else if (TextUtils.equals(this.taCardInfo.getPictureType(), "0")) {
            this.isArtChosen = true;
            refreshListView(this.bgIndexes);
            this.personaliseAdapter.setData(this.personaliseIndexes, NO_CARD_ART_INDEX);
            refreshCardArt();
            this.artShadowView.setVisibility(View.GONE);
        } else {
            this.isArtChosen = true;
            // Nulling the adapter makes refreshPersonaliseList build and attach a new one.
            this.personaliseAdapter = null;
            refreshPersonaliseList(this.personaliseIndexes);
            this.artAdapter.setData(this.bgIndexes, NO_CARD_ART_INDEX);
            refreshCardArt();
            this.artShadowView.setVisibility(View.GONE);
        }
    }

    public final void resetCardName(String cardName) {
        // A name already used by another card is replaced with the TA record's name, or the
        // default home name when that is blank, and saved at once as type 3. needResetName makes
        // the save's success path stop at hiding progress instead of leaving the screen.
        if (AccessCardUtils.isCardNameUsed(cardName, this.aid)) {
            LogC.info("AccessCardEditFragment", "resetCardName ");
            this.needResetName = true;
            String cardNameStr = this.activity.getResources().getString(R.string.default_home_name);
            BaseCardInfo taInfo = WalletTaManager.getInstance(this.activity).getCardInfo(this.aid);
            String taCardName = "";
            if (taInfo != null) {
                taCardName = taInfo.getCardName();
            }
            if (!TextUtils.isEmpty(taCardName)) {
                cardNameStr = taCardName;
            }
            this.accessCardNameView.setText(cardNameStr);
            this.cardNameView.setText(cardNameStr);
            editAccessCard(cardNameStr, String.valueOf(3));
        }
    }

    public final void doEditAccessCard() {
        // A face picked in the lists replaces downloaded art, so the art is cancelled first after
        // loading the DFBusiness bundle, continuing in onCancelCardArt; otherwise the save checks
        // run directly.
        if (this.isArtChosen && this.hasCardArtUrl) {
            Context context = this.activity.getApplicationContext();
            BundleDFManager.getInstance().loadBundle("DFBusiness", obj -> onCancelCardArt(context, obj));
        } else {
            onFinishCheck();
        }
    }

    public final void onFinishCheck() {
        String cardType;
        // Builds the type to save: an unpicked face below type 3 saves "3", an unpicked special
        // default saves "-100", anything else saves cardItem's type. Example: a special default
        // leaves type 0, giving "3" and then "-100".
        if (!this.isArtChosen && this.cardItem.getType() < TYPE_OFFSET) {
            cardType = "3";
        } else {
            cardType = String.valueOf(this.cardItem.getType());
        }
        if (!this.isArtChosen && this.isSpecialDefault) {
            cardType = String.valueOf(NO_CARD_ART_INDEX);
        }
        String cardName = this.accessCardNameView.getText().toString().trim();
        // A blank name or type, a duplicate name, or no network each stop with a toast before
        // editAccessCard.
        if (StringUtil.isEmpty(cardType, true) || StringUtil.isEmpty(cardName, true)) {
            this.activity.showToast(R.string.access_edit_input_notice);
        } else {
            if (AccessCardUtils.isCardNameUsed(cardName, this.aid)) {
                this.activity.showToast(R.string.ac_edit_input_name_duplicate_notice);
                return;
            }
            if (!Util.isNetworkAvailable(this.activity)) {
                this.activity.showToast(R.string.no_network);
            } else {
                editAccessCard(cardName, cardType);
            }
        }
    }

    public final void editAccessCard(String cardName, String cardType) {
        // Result 0 updates the TA record and reports the rename, then pass cards update pass data
        // on a worker thread that resumes through the handler, while other cards go straight to
        // goNextStep. Results -1 and 2 are shown as network failures, any other nonzero value as a
        // settings failure; each failure hides progress and reports.
        showProgress(this.activity.getString(R.string.CS_waiting_progress_message));
        AccessCardOperateLogic.getInstance(this.activity).editCard("t_huawei_mjk", cardName, this.aid, new EditAccessCallback() {
            @Override
            public void onEditFinished(int result) {
                if (result == 0) {
                    // A remote success followed by a failed local TA write still counts as
                    // failure.
                    if (updateTaInfo(AccessCardEditFragment.this.aid, cardType, cardName) != 0) {
                        hideProgress();
                        AccessCardEditFragment.this.activity.showToast(R.string.setting_fail);
                        reportEditCardProcess(AccessCardEditFragment.this.activity.viewId, "access_card_edit_failed");
                        return;
                    }
                    reportCardNameChange();
                    if (AccessCardEditFragment.this.isAcPassCard) {
                        startUpdatePass(AccessCardEditFragment.this.aid, AccessCardEditFragment.this.passSerial,
                                AccessCardEditFragment.this.passTypeId);
                    } else {
                        goNextStep();
                    }
                } else if (result != -1 && result != 2) {
                    hideProgress();
                    reportEditCardProcess(AccessCardEditFragment.this.activity.viewId, "access_card_edit_failed");
                    AccessCardEditFragment.this.activity.showToast(R.string.setting_fail);
                } else {
                    hideProgress();
                    reportEditCardProcess(AccessCardEditFragment.this.activity.viewId, "access_card_edit_failed");
                    AccessCardEditFragment.this.activity.showToast(R.string.ac_net_failed);
                }
            }
        });
    }

    private void startUpdatePass(String aid, String passSerial, String passTypeId) {
        // updatePassData runs off the UI thread and reports back through handler message 0.
        ThreadPoolFactory.execute(10010, TAG, "updatePass",
                (WalletRunnable) () -> updatePassData(passTypeId, passSerial, aid));
    }

    public final void onCancelCardArt(Context context, Object result) {
        // Bundle result 0 means loaded; only then, and only when the card art API exists, is the
        // art keyed by type id plus serial cancelled and the save continued.
        if (result instanceof Integer && (Integer) result == 0) {
            WalletCardArtApi walletCardArtApi = Router.getWalletCardArt(context);
            if (walletCardArtApi != null) {
                walletCardArtApi.cancelCardArt(context, this.passTypeId, "key",
                        this.passTypeId + this.passSerial);
                onFinishCheck();
            }
        } else {
            BundleDFManager.getInstance().reportLoadFail(TAG, "cancelCardArt");
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public void doGoAddFirst() {
        // Routes away once the flow ends. Entrance 14 opens settings on card group 4; otherwise
        // OOBE only finishes, mode 22 with a back stack pops back, detail mode finishes, and add
        // mode opens the access card list or, off the domestic site, the overseas wallet page
        // before finishing.
        LogC.info("AccessCardEditFragment", "doGoAddFirst: start---");
        if (this.entrance == 14) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
            intent.setPackage(this.activity.getPackageName());
            intent.putExtra("card_group", 4);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and removes
            // activities above it.
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            intent.addFlags(flags);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } else {
            if (this.activity == null) {
                LogC.debug("AccessCardEditFragment", "doGoAddFirst : mActivity is null", false);
                return;
            }
            if (this.activity.viewId == null) {
                LogC.debug("AccessCardEditFragment", "doGoAddFirst : mActivity.mViewId is null", false);
                return;
            }
            if (Constants.isFromOobe()) {
                LogC.debug("AccessCardEditFragment", "finish isFromOOBE", false);
                this.activity.finish();
                return;
            }
            if (this.fromFlag == 22 && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                // Stored so a later parseIntent that falls back to switchBundle reads add mode.
                this.activity.switchBundle.putInt("fromFlag", 1);
                getFragmentManager().popBackStack();
                return;
            }
            LogC.debug("AccessCardEditFragment",
                    "doGoAddFirst : mViewId = " + this.activity.viewId, false);
            if (!this.activity.viewId.equals("view_id_add_edit_access_card")) {
                this.activity.finish();
                LogC.info("AccessCardEditFragment", "doGoAddFirst: end---");
                return;
            }
            Intent intent2 = new Intent();
            if (!AccountComonUtil.isDomesticSite()) {
                intent2.setClassName(this.activity, "com.huawei.wallet.oversea.ui.fragment.OverseaCardWalletFragment");
            } else {
                intent2.setClassName(this.activity, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            }
            intent2.setPackage(this.activity.getPackageName());
            intent2.putExtra("flag", FLAG_NONE);
            intent2.putExtra("dispalyInfo", "cardList");
            int flags2 = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            intent2.addFlags(flags2);
            SafeStartActivityUtil.startActivity(this.activity, intent2);
        }
        this.activity.finish();

        LogC.info("AccessCardEditFragment", "doGoAddFirst: end---");
    }

    public final void openCardArtMarket() {
        // Builds a bean for every TA card and queries card arts for this card's type id plus
        // serial. The result hops to the UI thread, loads the DFBusiness bundle, stores the list
        // in InvokeParamsManager under "key", and starts the market with mainService "key" so it
        // finds that list; the market's result arrives as REQUEST_CARD_ART.
        if (this.taCardInfo == null) {
            return;
        }

        List cardBeans = new ArrayList<>();
        List<TACardInfo> taCardInfos = WalletTaManager.getInstance(this.activity).getAllCards();
        for (TACardInfo cardInfo : taCardInfos) {
            CardBeanCon cardBean = buildCardBean(cardInfo);
            cardBean.setFuncType(1);
            cardBeans.add(cardBean);
        }
        AccessCardArtUtil.queryCardArts(this.activity, cardBeans, this.taCardInfo.getPassTypeId() + this.taCardInfo.getPassSerial(),
                new CardArtCallBack<ArrayList<CardBean>>() {
                    public final void onBundleReady(ArrayList<CardBean> cardArts, Object result) {
                        if (result instanceof Integer && (Integer) result == 0) {
                            InvokeParamsManager.getInstance().put("key", cardArts);
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClassName(BaseCommonContext.getInstance().getContext(),
                                    "com.huawei.wallet.cardart.view.BuscardCoverMarketActivity");
                            intent.putExtra("mainService", "key");
                            intent.putExtra("from", CardArtConstant.PageType.CARD_DETAIL);
                            intent.putExtra("title",
                                    AccessCardEditFragment.this.getResources().getString(R.string.ac_accesscard_edit_choose_pic_title));
                            SafeStartActivityUtil.startFragmentForResultPlain(AccessCardEditFragment.this, intent, REQUEST_CARD_ART);
                            AccessCardUtils.reportCardServiceEvent(
                                    AccessCardEditFragment.this.taCardInfo.getPassTypeId(),
                                    AccessCardEditFragment.this.taCardInfo.getPassSerial(),
                                    "access_card_more_style_click", "access_card_art", "9019");
                        } else {
                            BundleDFManager.getInstance().reportLoadFail(AccessCardEditFragment.TAG, "jump to BuscardCoverMarketActivity");
                        }
                    }

                    public final void loadCardArtBundle(ArrayList<CardBean> cardArts) {
                        BundleDFManager.getInstance().loadBundle("DFBusiness", result -> onBundleReady(cardArts, result));
                    }

                    @Override
                    public void onResult(ArrayList<CardBean> cardArts) {
                        UIUtil.postToUiThread(() -> loadCardArtBundle(cardArts));
                    }
                });
    }

    @Override
    public void onStop() {
        // Runs the pending-save check first, so a card left without a picture type is saved when
        // the user leaves.
        editCardOnStop();
        super.onStop();
        // Swipe page stop is skipped while the blank card screen is on top.
        if (!TextUtils.equals(com.huawei.wallet.utils.SwipeCardBaseUtil.getTopActivity(this.activity), MIFARE_BLANK_CARD_ACTIVITY)) {
            LogC.debug("AccessCardEditFragment", "need set status", false);
            IntelligentSwitchCardUtil.onSwipePageStop(this.activity);
        }
    }

    public void editCardOnStop() {
        // Without an AID there is no record to check.
        if (StringUtil.isEmpty(this.aid, true)) {
            LogC.error("AccessCardEditFragment", "params is illegal.", false);
            return;
        }
        editAccessCardIfNeeded(WalletTaManager.getInstance(this.activity).getCardInfo(this.aid));
    }

    public final void editAccessCardIfNeeded(TACardInfo cardInfo) {
        // An empty picture type triggers the same save as tapping finish.
        if (cardInfo != null && StringUtil.isEmpty(cardInfo.getPictureType(), true)) {
            LogC.debug("AccessCardEditFragment", "doEditAccessCard", false);
            doEditAccessCard();
        }

    }

    public final void initPersonaliseLists() {
        // Rebuilds the six personalised ids, refreshes the adapter and sizes the list.
        this.personaliseIndexes = new ArrayList<>();
        if (this.personaliseIndexes.size() == 0) {
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big1);
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big2);
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big3);
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big4);
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big5);
            this.personaliseIndexes.add(com.huawei.base.R.drawable.accesss_edit_new_big6);
        }
        refreshPersonaliseList(this.personaliseIndexes);
        adjustListHeight(this.personaliseListView, this.personaliseIndexes);
    }

    public final void refreshPersonaliseList(List<Integer> indexs) {
        // arcCardType is type minus 3, clamped at 0, or NO_CARD_ART_INDEX when downloaded art
        // applies and no face was picked. Personalised values 6 to 11 update the preview with
        // background arcCardType + 3 and logo and colours at arcCardType - 6; NO_CARD_ART_INDEX or
        // a special default resets logo and colours to entry 2. Example: type 12 gives arcCardType
        // 9, background 12, logo index 3.
        int arcCardType;
        if (AccessCardEditFragment.this.personaliseListView != null) {
            if (this.isArtChosen || !this.hasCardArtUrl) {
                if (this.cardItem.getType() - TYPE_OFFSET >= FLAG_NONE) {
                    arcCardType = this.cardItem.getType() - TYPE_OFFSET;
                } else {
                    arcCardType = FLAG_NONE;
                }
            } else {
                arcCardType = NO_CARD_ART_INDEX;
            }

            if (arcCardType == NO_CARD_ART_INDEX || this.isSpecialDefault) {
                this.logoImage.setImageDrawable(this.activity.getResources().getDrawable(AccessCardArtUtil.LOGO_RES[2]));
                this.cardNameView.setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.TITLE_COLOR_RES[2]));
                this.subTitleView.setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.SUB_TITLE_COLOR_RES[2]));
            } else if (arcCardType >= ART_OFFSET) {
                LogC.debug("AccessCardEditFragment",
                        "refreshListViewPersonalise cardType = " + arcCardType, false);
                this.cardShadow
                        .setDrawable(this.activity.getResources().getDrawable(AccessCardArtUtil.BACKGROUND_RES[arcCardType + TYPE_OFFSET]));
                this.logoImage
                        .setImageDrawable(this.activity.getResources().getDrawable(AccessCardArtUtil.LOGO_RES[arcCardType - ART_OFFSET]));
                this.cardNameView
                        .setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.TITLE_COLOR_RES[arcCardType - ART_OFFSET]));
                this.subTitleView
                        .setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.SUB_TITLE_COLOR_RES[arcCardType - ART_OFFSET]));
            }
            this.personaliseListView.setVisibility(View.VISIBLE);
            // A special default with no pick passes NO_CARD_ART_INDEX to the adapter even though
            // arcCardType drove the preview above.
            if (this.isSpecialDefault && !this.isArtChosen) {
                arcCardType = NO_CARD_ART_INDEX;
            }
            // The adapter is created on first use, then only updated.
            if (this.personaliseAdapter != null) {
                this.personaliseAdapter.setData(indexs, arcCardType);
            } else {
                this.personaliseAdapter = new AccessFunGridViewAdapter(this.activity, indexs, arcCardType, 1, this.screenWidth,
                        this.isLargeScreen);
                this.personaliseListView.setAdapter(this.personaliseAdapter);
            }
        }
    }

    public final void updatePassData(String passTypeId, String passSerial, String aid) {
        // Runs on a worker thread. Builds a fresh pass record with the stored identifiers and
        // token and fills the face fields, then writes it: special access cards through
        // AccessCardUtils.updatePassData, others by merging the new common fields into the stored
        // record and sending it with ClaimWhiteCardOperator. The outcome is posted as handler
        // message 0, arg1 0 for success and 1 for failure.
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passSerial);
        if (passDataInfo == null) {
            LogC.info("AccessCardEditFragment", "pass data not exist");
            return;
        }
        PassDataInfo newPassData = new PassDataInfo();
        PassDataField fields = new PassDataField();
        fields.setCommonFields(new ArrayList<PassDataFieldInfo>());
        newPassData.setOrganizationPassId(passSerial);
        newPassData.setPassTypeIdentifier(passTypeId);
        newPassData.setWebServiceURL(passDataInfo.getWebServiceURL());
        // Replaces the type identifier set from the argument with the stored record's value.
        newPassData.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        newPassData.setSerialNumber(passDataInfo.getSerialNumber());
        newPassData.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        newPassData.setFields(fields);
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.activity).getCardInfo(aid);
        if (null != taCardInfo) {
            // fillPassFields runs both before and after OpenAccessCardOperator.fillPassFields, so
            // the art fields are written once more after that call has run.
            fillPassFields(newPassData);
            OpenAccessCardOperator.fillPassFields(taCardInfo, newPassData);
            fillPassFields(newPassData);
        }

        boolean ret;
        if (null != taCardInfo && AccessCardUtil.isSpecialAccessCard(taCardInfo.getPassTypeId())) {
            ret = AccessCardUtils.updatePassData(newPassData, false);
        } else {
            WhiteCardUtils.mergeCommonFields(passDataInfo, newPassData.getFields().getCommonFields());
            String errCode = new ClaimWhiteCardOperator(this.activity, null)
                    .updatePassInfo(passDataInfo);
            // On this path ret is true whenever updatePassInfo returns a non-empty string.
            ret = !TextUtils.isEmpty(errCode);
        }

        if (ret) {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            this.handler.sendMessage(msg);
            // A changed name is recorded as personal information collection.
            if (!TextUtils.equals(this.originalName, this.accessCardNameView.getText().toString().trim())) {
                AccessCardUtil.recordPersonalInfoCollect(this.activity, R.string.personal_info_collect_scene_edit_access_name,
                        R.string.personal_info_collect_purpose_edit_access_name);
            }
            LogC.info("AccessCardEditFragment", "editaccesscard upDataPass success");
        } else {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 1;
            this.handler.sendMessage(msg);
            LogC.info("AccessCardEditFragment", "editaccesscard upDataPass fail");
        }
        // Runs after either outcome.
        AccessCardUtils.updateHmosCard(newPassData, passTypeId, passSerial);

    }

    public final void fillPassFields(PassDataInfo passData) {
        // Writes face fields only when the face is configurable. Types 3 to 14 set both picture
        // URLs to PICTURE_URLS[type - 3] and CARDPICTUREID to the resource name of
        // BACKGROUND_RES[type]. Types above 8 store TITLE_COLOR_RES[type - 9] as the colour,
        // others a fixed colour, each as the resource id number in text. Example: type 11 writes
        // PICTURE_URLS[8] and TITLE_COLOR_RES[2]; types 0 to 2 write only the fixed colour.
        if (!this.cardImageConfigurable) {
            return;
        }
        if (this.cardItem.getType() > 2) {
            String resName = this.activity.getResources().getResourceName(AccessCardArtUtil.BACKGROUND_RES[this.cardItem.getType()]);
            WhiteCardUtils.putPassField(passData, new PassDataFieldInfo(
                    "picUrl[0]", "图片",
                    AccessCardArtUtil.PICTURE_URLS[this.cardItem.getType() - TYPE_OFFSET]));
            WhiteCardUtils.putPassField(passData, new PassDataFieldInfo(
                    "EMUI10PicUrl", "EMUI10图片",
                    AccessCardArtUtil.PICTURE_URLS[this.cardItem.getType() - TYPE_OFFSET]));
            WhiteCardUtils.putPassField(passData, new PassDataFieldInfo(
                    "CARDPICTUREID", "cardPicID",
                    resName));
        }
        if (this.cardItem.getType() > 8) {
            WhiteCardUtils.putPassField(passData, new PassDataFieldInfo(
                    "textcolor", "标题颜色索引",
                    String.valueOf(AccessCardArtUtil.TITLE_COLOR_RES[this.cardItem.getType() - 9])));
        } else {
            WhiteCardUtils.putPassField(passData, new PassDataFieldInfo(
                    "textcolor", "标题颜色索引",
                    String.valueOf(R.color.card_name_color3)));
        }
    }

    public final void setCardPic(String cardPicUrl, String cardOldPicUrl, String cardPicRes, TACardInfo cardInfo) {
        // Both branches load the same pictures; a non-blank resource id only adds hiding the logo
        // afterwards, overriding what setNetworkCardPic chose.
        LogC.info("AccessCardEditFragment", "cardPicRes is null " + StringUtil.isEmpty(cardPicRes, true));
        if (!StringUtil.isEmpty(cardPicRes, true)) {
            setNetworkCardPic(cardPicUrl, cardOldPicUrl, cardInfo);
            this.logoImage.setVisibility(View.GONE);
        } else {
            setNetworkCardPic(cardPicUrl, cardOldPicUrl, cardInfo);
        }
    }

    public final void setNetworkCardPic(String pictureUrlNew, String pictureUrlOld, TACardInfo cardInfo) {
        LogC.info("AccessCardEditFragment",
                "setNetworkCardPic, pictureUrlNew is null" + StringUtil.isEmpty(pictureUrlNew, true)
                        + ", pictureUrlOld is null" + StringUtil.isEmpty(pictureUrlOld, true));
        // Prefers the new URL and hides the logo, falls back to the old URL and shows the logo,
        // and with neither leaves the image unchanged.
        if (!StringUtil.isEmpty(pictureUrlNew, true)) {
            AccessCardsDataAdapter.loadCardPicUrlWithListener(this.activity, pictureUrlNew, this.cardImage, cardInfo, new ShadowListener(this.cardShadow));
            this.logoImage.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(pictureUrlOld, true)) {
            AccessCardsDataAdapter.loadCardPicUrlWithListener(this.activity, pictureUrlOld, this.cardImage, cardInfo, new ShadowListener(this.cardShadow));
            this.logoImage.setVisibility(View.VISIBLE);
        }
    }

    public final int updateTaInfo(String aid, String cardType, String newName) {
        // Writes face, name, status, time, AID and user id into the TA record, returning 0 on
        // success and 99 otherwise. Types 9 and above are stored as index type - 6 with picture
        // type "2", lower ones as the type with "0": type 11 becomes index "5", type "2", which
        // getBackgroundIndex maps back to 11.
        LogC.info("AccessCardEditFragment", "updateTaInfo: start---");
        TACardInfo cardInfo = WalletTaManager.getInstance(AccessCardEditFragment.this.activity).getCardInfo(aid);
        int ret = 99;

        if (cardInfo != null) {
            // The clone restores the record if the write below fails.
            TACardInfo info = cardInfo.clone();
            try {
                if (Integer.parseInt(cardType) >= ART_OFFSET + TYPE_OFFSET) {
                    cardInfo.setPictureIndex(String.valueOf(Integer.parseInt(cardType) - ART_OFFSET));
                    cardInfo.setPictureType("2");
                } else {
                    cardInfo.setPictureIndex(cardType);
                    cardInfo.setPictureType("0");
                }
            } catch (NumberFormatException e) {
                LogC.error("AccessCardEditFragment", "NumberFormatException", false);
            }

            cardInfo.setCardName(newName);
            // Status 2 is set unless the issuer is a special access card, or it is a super access
            // card whose manager is missing or whose activation step is finished.
            if (!AccessCardUtil.isSpecialAccessCard(cardInfo.getIssuerId())
                    && (!TextUtils.equals("super_accesscard", cardInfo.getIssuerId())
                    || Router.getSuperAccessCardManager(AccessCardEditFragment.this.activity) != null && !Router
                    .getSuperAccessCardManager(AccessCardEditFragment.this.activity).isStepFinished("super_access_step_activate"))) {
                cardInfo.setCardStatus(2);
            }
            cardInfo.setUpdateTime(System.currentTimeMillis());
            String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
            cardInfo.setAid(aid);
            cardInfo.setUserId(userId);
            if (!WalletTaManager.getInstance(AccessCardEditFragment.this.activity).updateCardInfo(cardInfo)) {
                LogC.logError("AccessCardEditFragment", "edit access card updateCardInfo fail");
                try {
                    // Revert ta info
                    WalletTaManager.getInstance(AccessCardEditFragment.this.activity).updateCardInfo(info);
                } catch (Exception e) {
                    LogC.logError("AccessCardEditFragment", "rcover ta info fail ");
                }
            } else {
                ret = 0;
            }

        } else {
            LogC.info("AccessCardEditFragment", "edit access card fail : query no taInfo by aid");
        }
        // Success is reported here; failure reporting is left to the caller.
        if (ret == 0) {
            reportEditCardProcess(AccessCardEditFragment.this.activity.viewId,
                    "access_card_edit_success");
            LogC.info("AccessCardEditFragment", "updateTaInfo: start refreshCardList");
        }

        LogC.info("AccessCardEditFragment", "updateTaInfo: end ---" + ret);
        return ret;
    }

    /**
     * Toasts the default-card result and continues with goNextStep, but only while both activity
     * and fragment are still reachable.
     */
    public static class SetDefaultListen implements SetCardDefaultCallback {
        public final WeakReference<OperationCardActivity> activityRef;

        public final WeakReference<AccessCardEditFragment> fragmentRef;

        public SetDefaultListen(OperationCardActivity operationCardActivity, AccessCardEditFragment accessCardEditFragment) {
            this.activityRef = new WeakReference<>(operationCardActivity);
            this.fragmentRef = new WeakReference<>(accessCardEditFragment);
        }

        @Override
        public void onSetDefault(int errorCode) {
            OperationCardActivity activity = this.activityRef.get();
            AccessCardEditFragment accessCardEditFragment = this.fragmentRef.get();
            if (activity != null && accessCardEditFragment != null) {
                if (errorCode == 0) {
                    activity.showToast(R.string.wb_set_default_card_success);
                } else {
                    activity.showToast(R.string.wb_set_default_card_fail);
                }
                accessCardEditFragment.goNextStep();
                accessCardEditFragment.hideProgress();
            }
        }
    }

    public final String getCardArtUrl(String passTypeId, String passSerial) {
        // Also sets hasCardArtUrl, so calling this refreshes that flag.
        String url = AccessCardArtUtil.queryCardArtUrl(this.activity, passTypeId, passSerial, this.cardTypeNumber);
        if (TextUtils.isEmpty(url)) {
            this.hasCardArtUrl = false;
        } else {
            this.hasCardArtUrl = true;
        }

        return url;
    }

    private void refreshCardArt() {
        // Only pass cards get a preview image. Downloaded art shows the art shadow and loads the
        // art URL; otherwise the pass picture fields are loaded, and the super access card type
        // also takes its name colours from the stored art style.
        if (this.activity == null) {
            return;
        }
        this.cardImage.setCornerSize(16.0f);
        if (this.isAcPassCard) {
            TACardInfo taInfo = WalletTAProxy.queryCardInfo(this.activity, this.passTypeId, this.passSerial);
            LogC.info("AccessCardEditFragment", "isHaveCardArtUrl is" + this.hasCardArtUrl);
            if (this.hasCardArtUrl) {
                this.artShadowView.setVisibility(View.VISIBLE);
                setCardPic(this.cardArtUrl, "", "", taInfo);
            } else {
                this.artShadowView.setVisibility(View.GONE);
                String artUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "EMUI10PicUrl");
                String artOldUrl = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "picUrl[0]");
                String pictureId = WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "CARDPICTUREID");
                setCardPic(artUrl, artOldUrl, pictureId, taInfo);
                if (TextUtils.equals("hwpass.pass.superaccesscard", this.passTypeId)) {
                    String cardArtStyle = WalletCardArt.getInstance().getCardArtPath(getActivity(), this.passTypeId + this.passSerial);
                    int textColor = AccessCardDetailPageAdapter.parseColorIndex(this.passTypeId, this.passSerial, cardArtStyle);
                    AccessCardDetailPageAdapter.setCardNameColor(getActivity(), textColor, this.cardNameView, this.subTitleView);
                }
            }
        }
    }

    public final void reportEditCardProcess(String viewId, String eventDesc) {
        // A zero request id leaves the process unreported.
        if (0L == this.cardRequestId) {
            LogC.logError("AccessCardEditFragment", "reportEditCardProcessBI: this edit process was invalid, mCardRequestId = " + this.cardRequestId);
        } else {
            AccessNfcHianalyticsUtil.onReportForUsrAction(this.activity, this.cardRequestId, viewId, eventDesc, this.cardItem.getType());
        }
    }

    public final com.huawei.wallet.customview.cardholdmultipager.bean.CardBean buildCardBean(TACardInfo cardInfo) {
        // A null record gives a bean holding only the -1 constructor value.
        com.huawei.wallet.customview.cardholdmultipager.bean.CardBean cardBean =
                new com.huawei.wallet.customview.cardholdmultipager.bean.CardBean(-1);
        if (null != cardInfo) {
            cardBean.setOrgData(new IPassManagerImpl().queryPassData(cardInfo.getPassTypeId(), cardInfo.getPassSerial()));
            cardBean.setCardType(cardInfo.getCardGroupType());
        }
        return cardBean;
    }

    public final void onNextClickStep() {
        // Runs after the save and chooses the follow-up. Convenient-card devices set the quick
        // default card only when offered and ticked. Otherwise, unless in OOBE with the
        // intelligent switch off, the first true flag wins: double-click switch, always-on auto
        // NFC, screen shortcut, NFC switch, shortcut card. With no flag, or in OOBE with the
        // switch off, it goes straight to goNextStep.
        if (this.isConvenientCard) {
            if (this.isConvenientSupported) {
                goNextStep();
            } else if (this.setDefaultCheckBox != null && this.setDefaultCheckBox.isChecked()) {
                setQuickCardDefault();
            } else {
                goNextStep();
            }
        } else if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this.activity) || !Constants.isFromOobe()) {
            // The double-click path also needs shortcut support; without it the next flags are
            // tried.
            if (this.isDoubleClickSwitch && ShortCutUtil.isShortcutSupported()) {
                if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this.activity)) {
                    goNextStep();
                } else {
                    openIntelligentSwitch();
                }
            } else if (this.isAlwaysOnSwitch) {
                ShortCutUtil.openAutoNfcMode("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment onClick()");
                goNextStep();
            } else if (this.isScreenShortcut) {
                setDefaultCardAndDoubleClick();
            } else if (AutoNfcOpenUtil.isSupportAutoNfc() && this.needNfcSwitch) {
                setAutoNfcAlwaysOn("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment onClick()");
                goNextStep();
            } else if (this.isShortcutCard) {
                setDefaultCardFlow();
            } else {
                goNextStep();
            }
        } else {
            goNextStep();
        }
    }

    private void setDefaultCardFlow() {
        // Turns on always-on auto NFC when supported, then sets the default card only if the
        // shortcut is still wanted and the card is active; SetDefaultListen continues the flow.
        LogC.debug("AccessCardEditFragment",
                "[WhiteCard]setDefaultCard() setShortcutCard = " + this.isShortcutCard, false);
        if (AutoNfcOpenUtil.isSupportAutoNfc()) {
            setAutoNfcAlwaysOn("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment openIntelligentSwitch2()");
        }
        if (this.isShortcutCard && isTaConvenient()) {
            AccessNfcHianalyticsUtil.reportCardEvent(this.activity, this.getClass().getName(),
                    String.valueOf(taCardInfo.getCardGroupType()), taCardInfo.getIssuerId(), taCardInfo.getPassTypeId(), 0,
                    "AccessCard set AccessCardEditFragment", "accesscard_set_shortcut");
            setDefaultCard2();
        } else {
            goNextStep();
        }
    }

    private void openIntelligentSwitch() {
        // Reports only when the TA record is known; the switch is opened either way.
        if (this.taCardInfo != null) {
            AccessNfcHianalyticsUtil.reportCardEvent(this.activity, this.getClass().getName(),
                    String.valueOf(this.taCardInfo.getCardGroupType()), this.taCardInfo.getIssuerId(),
                    this.taCardInfo.getPassTypeId(), 0, "accessCard open intelligent switch", "accessCard_open_intelligent_switch");
        }
        openIntelligentSwitch2();
    }

    public final void openIntelligentSwitch2() {
        // Progress is shown on the UI thread, the switch opens on a worker thread, and
        // runOnUiThread hands the result back.
        LogC.debug("AccessCardEditFragment", "[WhiteCard]openIntelligentSwitch2----begin", false);
        showProgress(getString(R.string.nfc_open_swipe_setting));
        ThreadPoolFactory.execute(10010, TAG, "openIntelligentSwitch2",
                () -> openIntelligentSwitch2Worker());
    }

    public final void openIntelligentSwitch2Worker() {
        final boolean result = IntelligentSwitchCardUtil.openIntelligentCardStatus(this.activity, true, null);
        this.activity.runOnUiThread(() -> afterOpenIntelligent(result));
    }

    public final void afterOpenIntelligent(boolean result) {
        // Success also turns on always-on auto NFC before leaving; failure stays on the screen
        // with a toast.
        LogC.info("AccessCardEditFragment",
                "[WhiteCard]openIntelligentSwitch2----result " + result);
        if (result) {
            if (AutoNfcOpenUtil.isSupportAutoNfc()) {
                setAutoNfcAlwaysOn("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment openIntelligentSwitch2()");
            }
            goNextStep();
        } else {
            hideProgress();
            this.activity.showToast(R.string.access_edit_fail);
        }
    }

    public final void setDefaultCardAndDoubleClick() {
        // Like setDefaultCardFlow, but also opens the auto NFC shortcut mode before setting the
        // default card.
        LogC.debug("AccessCardEditFragment",
                "[WhiteCard]setDefaultCardAndDoubleClick() setShortcutCard = " + this.isShortcutCard, false);
        if (AutoNfcOpenUtil.isSupportAutoNfc()) {
            setAutoNfcAlwaysOn("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment openIntelligentSwitch2()");
        }
        if (this.isShortcutCard && isTaConvenient()) {
            AccessNfcHianalyticsUtil.reportCardEvent(this.activity, this.getClass().getName(),
                    String.valueOf(taCardInfo.getCardGroupType()), taCardInfo.getIssuerId(), taCardInfo.getPassTypeId(), 0,
                    "AccessCard set AccessCardEditFragment", "accesscard_set_shortcut");
            LogC.debug("AccessCardEditFragment",
                    "[WhiteCard]setDefaultCardAndDoubleClick----begin set Default", false);
            showProgress(getString(R.string.nfc_open_swipe_setting));
            ShortCutUtil.openAutoNfcMode("The selected autoNFC mode is alwaysOn,from AccessCardEditFragment onClick()");
            Router.getCardInfoManager(BaseCommonContext.getInstance().getContext()).setCardDefault(this.aid, true, new AccessCardEditFragment.SetDefaultListen(this.activity, this), 2);
            LogC.debug("AccessCardEditFragment",
                    "[WhiteCard]setDefaultCardAndDoubleClick----set Default success", false);
        } else {
            goNextStep();
        }
    }

    private void goNextStep() {
        // A pending silent rename only hides progress. Otherwise a blank card opens the blank card
        // screen, detail mode returns RESULT_OK with a toast, and add mode returns RESULT_OK, then
        // writes an inactive bike card, opens the card list or, in lite mode, closes the add-key
        // screen. Each of these branches finishes the activity.
        LogC.info("AccessCardEditFragment", "goNextStep: isNeedResetName is: " + this.needResetName);
        if (this.needResetName) {
            hideProgress();
            return;
        }
        // The face change is reported on every path except the silent rename.
        reportCardFaceChange();
        if (this.activity.isMifareBlankCard) {
            LogC.info("AccessCardEditFragment", "goNextStep: isMifareBlankCard： ");
            hideProgress();
            if (!com.huawei.wallet.util.CommonUtil.isLiteMode()) {
                openMifareBlank();
            } else {
                WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
                LogC.info("AccessCardEditFragment", "goNextStep: jumpToEntranceInOOBE");
            }
            this.activity.finish();
        } else if (this.fromFlag == 2) {
            this.activity.showToast(R.string.bankcard_carddetail_setdefault_end);
            hideProgress();
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            hideProgress();
            this.activity.setResult(Activity.RESULT_OK);
            if (AccessCardUtil.isBikeCard(this.passTypeId) && this.fromFlag == 1) {
                updateCardActive();
            } else if (!com.huawei.wallet.util.CommonUtil.isLiteMode()) {
                jumpToAddCard();
            } else {
                WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
                LogC.info("AccessCardEditFragment", "goNextStep: jumpToEntranceInOOBE");
            }
            this.activity.finish();
        }
    }

    public final void reportCardFaceChange() {
        // Add mode always reports with "1". Detail mode reports with "2" only after a pick, and
        // then when downloaded art existed, no original face was recorded, or the current
        // identifier differs from originalArtId. The art name is looked up by type minus 3.
        boolean needReport = false;
        if (this.fromFlag == 2) {
            if (this.isArtChosen) {
                needReport = (this.hasCardArtUrl
                        ? true
                        : !(StringUtil.isEmpty(this.originalArtId, false)
                                ? false
                                : TextUtils.equals(getCardArtIdentifier(), this.originalArtId)));
                LogC.info("AccessCardEditFragment", "reportCardFaceChange needReport :" + needReport);
                if (needReport) {
                    AccessNfcHianalyticsUtil.reportArtChange(this.activity.getApplicationContext(),
                            this.passTypeId, this.cardType, AccessCardArtUtil.getArtName(this.cardItem.getType() - TYPE_OFFSET),
                            "2");
                }
            }
        } else {
            AccessNfcHianalyticsUtil.reportArtChange(this.activity.getApplicationContext(),
                    this.passTypeId, this.cardType, AccessCardArtUtil.getArtName(this.cardItem.getType() - TYPE_OFFSET),
                    "1");
        }
    }

    public final void jumpToAddCard() {
        // Off the domestic site, the add screens are closed and the add card page reopened; on it,
        // the access card list opens with this card's bean, clearing activities above it.
        Intent intent = new Intent();
        if (!AccountComonUtil.isDomesticSite()) {
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.AccessAddActivity");
            WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
            intent.setClassName(this.activity.getPackageName(), "com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
        } else {
            intent.setClassName(this.activity, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            intent.setPackage(this.activity.getPackageName());
            intent.putExtra("flag", FLAG_NONE);
            intent.putExtra("dispalyInfo", "cardList");
            intent.putExtra("cardBean", buildCardBean(this.taCardInfo));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        LogC.debug("AccessCardEditFragment", "setClassName over", false);
        SafeStartActivityUtil.startActivity(this.activity, new SafeIntent(intent));
    }

    /**
     * Activation starts only when the pass field isActive is not "true": a bike key is activated by
     * writing it, on the same write screen as a blank card.
     */
    public final void updateCardActive() {
        boolean isCardActive = TextUtils
                .equals("true",
                        WhiteCardUtils.getPassFieldValue(this.passTypeId, this.passSerial, "isActive"));
        if (!isCardActive) {
            AccessCardUtils.startWriteCard(this.activity, this.aid, this.fromFlag);
        }
    }

    public final void openMifareBlank() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", MIFARE_BLANK_CARD_ACTIVITY);
        intent.putExtra("AID", this.aid);
        // The is_blankcard_from_add extra marks this launch as coming from the add flow.
        intent.putExtra("is_blankcard_from_add", true);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    private void showProgress(String message) {
        // Does nothing while a dialog is showing, so nested steps can call it freely; touches
        // outside do not dismiss it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = WidgetBuilder.createProgressDialog(this.activity);
        mProgressDialog.setProgressStyle(0);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void hideProgress() {
        // needResetName is cleared even when no dialog was showing, which ends the silent rename
        // state.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        this.needResetName = false;
    }

    public final void setAutoNfcAlwaysOn(String fromSetDefaultCard) {
        // Switches NFC to always-on, turns off wallet auto-enable, and reports the source string
        // to both analytics channels.
        AutoNfcOpenUtil.setAlwaysOn(true);
        AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
        BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2, fromSetDefaultCard);
        LinkedHashMap<String, String> liveInfoMap = new LinkedHashMap<>();
        liveInfoMap.put("result_info", fromSetDefaultCard);
        WalletReportUtil.report("auto_nfc_mode", liveInfoMap);
    }

    public final void reportCardNameChange() {
        LogC.info("AccessCardEditFragment",
                "reportCardNameChange start fromFlag:" + this.fromFlag);
        // Detail mode reports only when the trimmed name differs from originalName; add mode
        // always reports. Only the name length is sent.
        if (this.fromFlag == 2) {
            if (!TextUtils
                    .equals(this.originalName, this.accessCardNameView.getText().toString().trim())) {
                AccessNfcHianalyticsUtil.reportNameChange(this.activity.getApplicationContext(),
                        this.passTypeId, this.cardType, "0",
                        "cardName len=" + this.accessCardNameView.getText().length());
            }
        } else {
            AccessNfcHianalyticsUtil.reportNameChange(this.activity.getApplicationContext(), this.passTypeId,
                    this.cardType, "0",
                    "cardName len=" + this.accessCardNameView.getText().length());
        }
    }

    public final int getBackgroundIndex(int defaultArt, TACardInfo cardInfo) {
        // Maps the stored picture index and type back to a card type. A non-blank index with a
        // type other than 2 is used as is; index 3 to 8 with type 2 becomes index + 6; otherwise a
        // non-blank type is used, else defaultArt. Examples: "4"/"0" gives 4, "5"/"2" gives 11,
        // "10"/"2" gives 2. A parse failure keeps whatever index held.
        int index = defaultArt;
        try {
            if (!StringUtil.isEmpty(cardInfo.getPictureIndex(), true)
                    && (StringUtil.isEmpty(cardInfo.getPictureType(), true)
                            || (!StringUtil.isEmpty(cardInfo.getPictureType(), true)
                                    && Integer.parseInt(cardInfo.getPictureType()) != 2))) {
                index = Integer.parseInt(cardInfo.getPictureIndex());
            } else {
                this.isConvenientRange = (!StringUtil.isEmpty(cardInfo.getPictureIndex(), true)
                        && Integer.parseInt(cardInfo.getPictureIndex()) > 2
                        && Integer.parseInt(cardInfo.getPictureIndex()) < 9);
                if (this.isConvenientRange && !StringUtil.isEmpty(cardInfo.getPictureType(), true)
                        && Integer.parseInt(cardInfo.getPictureType()) == 2) {
                    index = Integer.parseInt(cardInfo.getPictureIndex()) + 6;
                } else if (!StringUtil.isEmpty(cardInfo.getPictureType(), true)) {
                    index = Integer.parseInt(cardInfo.getPictureType());
                }
            }
        } catch (NumberFormatException e) {
            LogC.logError("AccessCardEditFragment", "getBackgroundIndex NumberFormatException");
        }
        return index;

    }

    public final int getNameByteLength(String name) {
        try {
            // ASCII letters cost 1 byte and most CJK characters 3; an encoding failure returns 0.
            return name.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            LogC.error("AccessCardEditFragment", "name getBytes error.", false);
            return 0;
        }
    }

    public final int calcMaxNameLength() {
        // A 30-byte limit, reduced for one issuer's pass cards by how far the pass type id exceeds
        // 22 characters: a 26-character id gives 26.
        int limit = 30;
        if ("t_huawei_mjk_m1".equals(this.cardType)
                && isAcPassCard) {
            limit = limit
                    - (this.passTypeId.length() - 22 > 0
                            ? this.passTypeId.length() - 22
                            : 0);
        }
        return limit;
    }

    public final void setDefaultCard2() {
        // Shows progress and sets this card as default; SetDefaultListen continues to goNextStep.
        LogC.debug("AccessCardEditFragment",
                "[WhiteCard]setDefaultCard2----begin set Default", false);
        showProgress(getString(R.string.nfc_open_swipe_setting));
        Router.getCardInfoManager(BaseCommonContext.getInstance().getContext()).setCardDefault(this.aid, true, new AccessCardEditFragment.SetDefaultListen(this.activity, this), 2);
        LogC.debug("AccessCardEditFragment",
                "[WhiteCard]setDefaultCard2----set Default success", false);
    }

    private void refreshListView(List<Integer> arrayIndexs) {
        // Uses the same arcCardType rule as refreshPersonaliseList. Values below 6 reset logo and
        // colours to entry 2, and basic values 0 to 5 also set the background to
        // BACKGROUND_RES[arcCardType + 3]. The adapter is created once, then updated.
        if (AccessCardEditFragment.this.artListView != null) {
            int arcCardType;
            if (this.isArtChosen || !this.hasCardArtUrl) {
                if (this.cardItem.getType() - TYPE_OFFSET >= FLAG_NONE) {
                    arcCardType = this.cardItem.getType() - TYPE_OFFSET;
                } else {
                    arcCardType = FLAG_NONE;
                }
            } else {
                arcCardType = NO_CARD_ART_INDEX;
            }
            if (arcCardType < ART_OFFSET) {
                LogC.debug("AccessCardEditFragment", "refreshListView cardType = " + arcCardType, false);
                if (arcCardType != NO_CARD_ART_INDEX) {
                    this.cardShadow
                            .setDrawable(this.activity.getResources().getDrawable(AccessCardArtUtil.BACKGROUND_RES[arcCardType + TYPE_OFFSET]));
                }
                this.logoImage.setImageDrawable(this.activity.getResources().getDrawable(AccessCardArtUtil.LOGO_RES[2]));
                this.cardNameView.setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.TITLE_COLOR_RES[2]));
                this.subTitleView.setTextColor(this.activity.getResources().getColor(AccessCardArtUtil.SUB_TITLE_COLOR_RES[2]));
            }
            this.artListView.setVisibility(View.VISIBLE);
            this.personaliseListView.setVisibility(View.VISIBLE);
            if (this.isSpecialDefault && !this.isArtChosen) {
                arcCardType = NO_CARD_ART_INDEX;
            }
            if (this.artAdapter != null) {
                this.artAdapter.setData(arrayIndexs, arcCardType);
            } else {
                this.artAdapter = new AccessFunGridViewAdapter(this.activity, arrayIndexs, arcCardType, 0, this.screenWidth,
                        this.isLargeScreen);
                this.artListView.setAdapter(this.artAdapter);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes screen class and width, then resizes both lists and updates the adapters,
        // since the per-row count depends on them.
        super.onConfigurationChanged(newConfig);
        LogC.verbose("AccessCardEditFragment",
                "WhiteCardInfoDetailActivity onConfigurationChanged screen size", false);
        this.isLargeScreen = UiUtil.getScreenType(this.activity) == 1;
        this.screenWidth = ScreenUtil.getScreenWidth(this.activity);
        adjustListHeight(this.artListView, this.bgIndexes);
        adjustListHeight(this.personaliseListView, this.personaliseIndexes);
        if (this.artAdapter != null) {
            this.artAdapter.setGridWidthAndCompact(this.screenWidth, this.isLargeScreen);
        }
        if (this.personaliseAdapter != null) {
            this.personaliseAdapter.setGridWidthAndCompact(this.screenWidth, this.isLargeScreen);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parseIntent must run before initViews, which reads aid, fromFlag and the pass fields; on
        // failure the activity finishes but the views are still set up.
        View view = inflater.inflate(R.layout.activity_access_card_edit2, container, false);
        if (!parseIntent()) {
            LogC.info("AccessCardEditFragment", "onCreate: finish---");
            this.activity.finish();
        }
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The fragment's own handler for basic faces stores type position + 3 and moves the
        // selection without changing the preview or the other list.
        this.isArtChosen = true;
        this.artShadowView.setVisibility(View.GONE);
        if (this.artAdapter != null) {
            this.cardItem.setType(position + TYPE_OFFSET);
            this.artAdapter.setSelectedPosition(position);
            this.artAdapter.notifyDataSetChanged();
        }
        ViewClickInstrumentation.clickOnListView(parent, convertView, position);
    }
}
