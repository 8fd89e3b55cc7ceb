/*
 * Drives the screen shown while a card is being bound: an auto-advancing guide carousel with a
 * progress bar, then either a success hand-off or a failure page with reason, advice, retry and
 * help links. Callers report progress through onBindStart, onBindSuccess, onBindFailed and
 * onWriteCardFailed. These only post codes to a LocalHandler, and handleLocalMessage then updates
 * the views on the handler's thread. Guide pages come from local resources, a dictionary query or
 * service-card data; the asynchronous sources post code 101 when done so the pager is rebuilt. The
 * handler also runs the progress tick, the one-minute long tip and the 2.5 second guide switch,
 * and onDestroyView cancels all of them.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.adapter.AccessGuideAdapter;
import com.huawei.wallet.accesscard.adapter.WhiteCardRotationJsonObjAdapter;
import com.huawei.wallet.accesscard.api.ShownBindSuccessEndListener;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardRotationServiceCard;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.TextViewLayoutUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.health.WearWalletCloudRes;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCWriteCardFailedActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.JumpToAccessCardEntrance;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Identifiers and flags are read from the arguments in onCreate, and views are bound in
 * onCreateView through initViews. Every view field therefore stays null until initViews has run,
 * and the elder-mode fields are bound only in elder mode.
 */
public class BindCardProgressFragment extends Fragment {
    /**
     * Service id passed to the service-card lookup when the entry mode is 11 or the issuer is
     * key_device; initViews chooses that path.
     */
    public static final String SAMSONITE_BANNER_SERVICE = "get_samsonite_banner";
    /**
     * Message codes handled by handleLocalMessage, which compares the raw values: 0 success, 1
     * failure, 10 start, 11 long tip, 14 progress tick, 100 next guide page and 101 guide data
     * ready.
     */
    public static final int MSG_BIND_SUCCESS = 0;
    public static final int MSG_BIND_FAIL = 1;
    /**
     * Result code that makes bindCardFailSecond show the emphasized retry button; that method
     * compares the literal "100" rather than this constant.
     */
    public static final String RETRY_RESULT_CODE = "100";
    public static final int MSG_START_BIND = 10;
    public static final int MSG_SHOW_LONG_TIP = 11;
    /**
     * Milliseconds after binding starts before code 11 swaps in the long-wait tip, unless success
     * or failure cancels it first.
     */
    public static final int LONG_TIP_DELAY = 60000;
    public static final int MSG_RESERVED = 13;
    public static final int MSG_UPDATE_PROGRESS = 14;
    /**
     * Milliseconds between automatic guide page turns. Every page selection, manual or automatic,
     * restarts this wait.
     */
    public static final int GUIDE_SWITCH_DELAY = 2500;
    public static final int SUCCESS_DELAY = 1000;
    public static final int MSG_NEXT_GUIDE_PAGE = 100;
    public static final int MSG_GET_GUIDE_FINISH = 101;
    /**
     * Minimum gap in milliseconds between two help-link taps in ClickSpan; a tap inside the gap is
     * only recorded.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    /**
     * Dictionary queried for guide pages in queryProgressGuideDics. The item name is the issuer
     * id, or one of two fixed campus items.
     */
    public static final String PROGRESS_GUIDE_DIC_NAME = "pass_progress_guide";
    public static final String NO_PAY_SYNJONES_ITEM = "noPay.hwpass.Synjones";
    public static final String TAG = "BindCardProgressFragment";
    /**
     * Maps an issuer id to the service-card id whose rotation banner supplies its guide pages. It
     * is static, shared by all instances, and filled once with the single standard car key entry.
     */
    public static HashMap<String, String> bannerMap;
    public LinearLayout bottomButtonLayout;
    public ShownBindSuccessEndListener bindSuccessEndListener;
    /**
     * Entry mode from the arguments, -1 when the key is absent. It selects guide data, tip text,
     * failure sections, help URL key and the report type on stop.
     */
    public int fromFlag;
    /**
     * From the arguments, -1 when absent. The value 1 selects the half-copy wording of the
     * open-card hint; any other value selects the UID wording.
     */
    public int sectorContentType;
    /**
     * Pass type of the card being bound, empty when absent. Most branching and the guide
     * dictionary item depend on it.
     */
    public String issuerId;
    public String existPassId;
    public String passTypeId;
    public String srcPassType;

    public BindCardViewPager guideViewPager;

    public HwDotsPageIndicator dotsIndicator;

    public TextView bindingTipView;

    /**
     * Pages for the guide carousel. Each init method and the dictionary callback replace it with a
     * new list, and buildGuidesFromServiceCard refills it only while it is empty.
     */
    public List<AccessGuide> accessGuides;

    public TextView failTitleView;
    /**
     * Return code forwarded to the write-failure page. It is set just before a failure message
     * without error info is posted.
     */
    public int noPersonalDataRtnCode;
    public PortDicsManager portDicsManager;
    public FaceManager faceManager;
    /**
     * Shared action button on the failure page. showNoNetworkView and setFailedButton each set its
     * text and listener, so the last one called wins.
     */
    public Button failedProcessButton;
    public TextView processLaterView;
    /**
     * Created on each help query and dropped in onDestroyView.
     */
    public CfgUrlManager cfgUrlManager;

    /**
     * Beans built from a banner lookup. The field stays null until a lookup succeeds, which
     * buildGuidesFromServiceCard checks before using it.
     */
    public List<BaseServiceCardBean> serviceCardBeans;

    public HwProgressBar progressBar;

    public TextView failedReasonDesc;

    public TextView failedAnalyzeDesc;

    public TextView failedSolutionDesc;

    public Button nextStepButton;

    public Button retryButton;

    public Button blankCardButton;

    public LinearLayout animationLayout;

    public LinearLayout resultLayout;

    public RelativeLayout blankCardSuccessLayout;

    public RelativeLayout notSupportLayout;

    public Activity hostActivity;

    public TextView failedReasonName;

    public TextView failedAnalyzeName;

    public TextView failedSolutionName;

    public ImageView notSupportImage;

    public HwTextView openCardHintContent;

    public LinearLayout openCardHintsLayout;

    public ScrollView bindScrollView;

    /**
     * Current progress bar value from 0 to 100. The ticks stop at 92, and only the success path
     * sets 100.
     */
    public int progress = 0;

    /**
     * Set while a help URL query is in flight so repeated link taps do not start another one. It
     * is cleared only in the query callback.
     */
    public boolean isQueryingHelpUrl = false;

    /**
     * The two wear guide flags are set through setters before the view is created. They select the
     * wear guide set in initViews and the wear long tip.
     */
    public boolean isWearGuidePrimary = false;

    public boolean isWearGuideSecondary = false;

    public boolean isWearCard = false;

    /**
     * Created with the no-argument Handler constructor when the fragment is constructed, so it
     * uses that thread's looper, normally the main thread. All view updates triggered by messages
     * run there.
     */
    public final BindCardProgressFragment.LocalHandler localHandler = new BindCardProgressFragment.LocalHandler(this);

    /**
     * True once the no-network advice with the settings button is shown. onResume then leaves the
     * page as soon as the network is available again.
     */
    public boolean isNetworkSettingShown = false;

    /**
     * When true, startBinding continues from the current progress instead of resetting to 0, so a
     * repeated bind does not jump the bar back.
     */
    public boolean keepProgress = false;

    static {
        bannerMap = new HashMap();
        bannerMap.put("hwpass.stdcarkey.std", "icce_carkey_rotation_banner");
    }

    /**
     * Static bridges used by the nested handler, listener and span classes to reach the fragment.
     * Each one forwards the call, or assigns the field and returns the value.
     */
    public static void callHandleLocalMessage(BindCardProgressFragment fragment, Message message) {
        fragment.handleLocalMessage(message);
    }

    public static void callExitBindPage(BindCardProgressFragment fragment) {
        fragment.exitBindPage();
    }

    public static void callRetryClick(BindCardProgressFragment fragment, View view) {
        fragment.onRetryClick(view);
    }

    public static BindCardProgressFragment.LocalHandler getLocalHandler(BindCardProgressFragment fragment) {
        return fragment.localHandler;
    }

    public static List setAccessGuides(BindCardProgressFragment fragment, List list) {
        fragment.accessGuides = list;
        return list;
    }

    public static HashMap getBannerMap() {
        return bannerMap;
    }

    public static List setServiceCardBeans(BindCardProgressFragment fragment, List list) {
        fragment.serviceCardBeans = list;
        return list;
    }

    public static boolean setQueryingHelpUrl(BindCardProgressFragment fragment, boolean z) {
        fragment.isQueryingHelpUrl = z;
        return z;
    }

    public static void callQueryHelpUrl(BindCardProgressFragment fragment, String str) {
        fragment.queryHelpUrl(str);
    }

    /**
     * Asks the service-card component for the banner data and turns the returned list into beans
     * through the rotation adapter, using a map from pass type to localized text. Both outcomes
     * post code 101, so the guide pager is rebuilt either way. On error serviceCardBeans keeps its
     * previous value and the error text is shown as a toast.
     */
    public final void querySamsoniteBanner() {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getServiceCard(this.hostActivity, SAMSONITE_BANNER_SERVICE, null, new IServiceCardCallBack() {
            @Override
            public void onError(String str) {
                LogC.info("BindCardProgressFragment", "getServiceCard samsonite_open_banner failed", false);
                ToastManager.show(BindCardProgressFragment.this.hostActivity, str);
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // The result is cast to a List without a type check, so the component must return
                // a list here.
                List list = (List) obj;
                LogC.info("BindCardProgressFragment", "getServiceCard samsonite_open_banner success" + list.size(), false);
                WhiteCardRotationJsonObjAdapter adapter = new WhiteCardRotationJsonObjAdapter();
                adapter.setFieldMap(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(BindCardProgressFragment.this.hostActivity, list));
                BindCardProgressFragment.setServiceCardBeans(BindCardProgressFragment.this, adapter.getDataFromJson(list));
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Fetches guide pages for dictionary-driven and campus pass types. On success a String result
     * is parsed into accessGuides. Success and failure both post code 101, which rebuilds the
     * pager and falls back to service-card data if the list is still empty.
     */
    public final void queryProgressGuideDics() {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(PROGRESS_GUIDE_DIC_NAME);
        if (CampusPassTypeUtil.isCampusPassType(this.issuerId)) {
            // Campus passes do not use their own issuer id. They share one of two dictionary
            // items, chosen by whether payment is supported.
            defaultQueryDicsRequest.setItemName(CommonUtil.isPaySupported() ? "hwpass.Synjones" : NO_PAY_SYNJONES_ITEM);
        } else {
            defaultQueryDicsRequest.setItemName(this.issuerId);
        }
        // getActivity() must be non-null here. This runs from initViews, while the fragment is
        // attached.
        this.portDicsManager = PortDicsManager.getInstance(getActivity().getApplicationContext());
        this.portDicsManager.queryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onFail(int errorCode) {
                LogC.print(BindCardProgressFragment.TAG, "getDics fail");
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }

            @Override
            public void onSuccess(Object object, int type) {
                // A result of any other type is ignored and leaves accessGuides unchanged.
                if (object instanceof String) {
                    BindCardProgressFragment.setAccessGuides(BindCardProgressFragment.this, WhiteCardUtil.parseAccessGuides((String) object));
                }
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Returns the first rotation card whose pass type equals the lookup key, or null for an empty
     * key or no match. Example: issuer hwpass.stdcarkey.std with srcPassType P matches the first
     * rotation bean whose getPassTypeId() is P. serviceCardBeans must be non-null;
     * buildGuidesFromServiceCard checks this before calling.
     */
    public final WhiteCardRotationServiceCard findRotationServiceCard() {
        String str;
        // a standard car key looks up the card of its source pass type
        if ("hwpass.stdcarkey.std".equals(this.issuerId)) {
            str = this.srcPassType;
        } else {
            str = this.issuerId;
        }
        WhiteCardRotationServiceCard rotationServiceCard = null;
        boolean isEmpty = TextUtils.isEmpty(str);
        if (isEmpty) {
            LogC.print(TAG, "passType is empty");
            return null;
        }
        // Beans that are not rotation cards are skipped, and the loop stops at the first match.
        Iterator it = this.serviceCardBeans.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseServiceCardBean baseServiceCardBean = (BaseServiceCardBean) it.next();
            if (baseServiceCardBean instanceof WhiteCardRotationServiceCard) {
                WhiteCardRotationServiceCard rotationServiceCard2 = (WhiteCardRotationServiceCard) baseServiceCardBean;
                if (TextUtils.equals(str, rotationServiceCard2.getPassTypeId())) {
                    rotationServiceCard = rotationServiceCard2;
                    break;
                }
            }
        }
        return rotationServiceCard;
    }

    /**
     * Wraps the text in a SpannableString. When the fragment is attached and the link phrase
     * occurs in the text, its first occurrence becomes a ClickSpan. If the fragment is detached or
     * the phrase is missing, the text is returned without a span.
     */
    public final SpannableString buildClickableSpan(String str) {
        String str2;
        // getResources() may only be used while the fragment is attached, hence the isAdded check.
        if (isAdded()) {
            str2 = getResources().getString(R.string.access_check_click_link);
        } else {
            str2 = null;
        }
        SpannableString spannableString = new SpannableString(str);
        if (str2 != null) {
            int indexOf = spannableString.toString().indexOf(str2);
            if (indexOf != -1) {
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not become part of the link.
                spannableString.setSpan(new ClickSpan(this, str2), indexOf, str2.length() + indexOf, 33);
            } else {
                spannableString = new SpannableString(str);
            }
        }
        return spannableString;
    }

    /**
     * Follows the same flow as the other banner lookup, but takes the service id from bannerMap
     * for the standard car key. Both outcomes post code 101.
     */
    public final void queryCarKeyBanner() {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getServiceCard(this.hostActivity, bannerMap.get("hwpass.stdcarkey.std"), null, new IServiceCardCallBack() {
            @Override
            public void onError(String str) {
                LogC.info("BindCardProgressFragment", "getServiceCard " + BindCardProgressFragment.getBannerMap().get("hwpass.stdcarkey.std") + " fail", false);
                ToastManager.show(BindCardProgressFragment.this.hostActivity, str);
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                LogC.info("BindCardProgressFragment", "getServiceCard " + BindCardProgressFragment.getBannerMap().get("hwpass.stdcarkey.std") + " success" + list.size(), false);
                WhiteCardRotationJsonObjAdapter adapter = new WhiteCardRotationJsonObjAdapter();
                adapter.setFieldMap(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(BindCardProgressFragment.this.hostActivity, list));
                BindCardProgressFragment.setServiceCardBeans(BindCardProgressFragment.this, adapter.getDataFromJson(list));
                if (BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this) != null) {
                    BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Returns an empty string instead of calling getActivity() when the fragment is detached. A
     * late failure message therefore cannot throw while building the button text.
     */
    public final String getStringSafely(int i) {
        if (!isAdded()) {
            LogC.info("BindCardProgressFragment", "isAdded is false", false);
            return "";
        }
        return getActivity().getString(i);
    }

    /**
     * On special ROMs the host activity is finished. Elsewhere the user is sent to the access-card
     * entrance.
     */
    public final void exitBindPage() {
        if (RomUtil.isSpecialRom()) {
            getActivity().finish();
        } else {
            JumpToAccessCardEntrance.jump(this.hostActivity);
        }
    }

    /**
     * Turns to the next page only when TalkBack is off, and does not reschedule itself. The page
     * change fires TopOnPageChangeListener.onPageSelected, which posts the next code 100. With
     * TalkBack on, the automatic cycle therefore stops here.
     */
    public final void showNextGuidePage(Message message) {
        boolean isTalkBackOn = TalkBackUtils.isTalkBackEnabled(this.hostActivity);
        if (isTalkBackOn) {
            return;
        }
        this.guideViewPager.nextPage(true, true);
    }

    /**
     * Dispatches handler codes. Codes 0 and 1 cancel the pending long tip (11), then show success
     * or failure. Code 10 starts binding, 11 shows the long tip and 14 advances the bar. Code 100
     * turns the guide page. Code 101 builds guides from service cards, restarts the 2.5 s switch
     * and rebuilds the pager. Other codes are ignored.
     */
    public final void handleLocalMessage(Message message) {
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 10) {
                    if (i != 11) {
                        if (i != 14) {
                            if (i != 100) {
                                if (i == 101) {
                                    LogC.info("BindCardProgressFragment", "GET_GUIDE_FINISH", false);
                                    buildGuidesFromServiceCard();
                                    // Removing the pending code first keeps a single page turn
                                    // scheduled, so repeated 101 messages do not speed up the
                                    // carousel.
                                    this.localHandler.removeMessages(100);
                                    this.localHandler.sendEmptyMessageDelayed(100, GUIDE_SWITCH_DELAY);
                                    refreshGuideViewPager();
                                    return;
                                }
                                return;
                            }
                            showNextGuidePage(message);
                            return;
                        }
                        // advance the progress bar step by step up to 92 while binding
                        int i2 = this.progress;
                        // Each tick adds 2 and posts the next tick 500 ms later. From 0 the bar
                        // reaches 92 after 46 ticks, about 23 seconds, and then waits for the
                        // result.
                        if (i2 < 92) {
                            this.progress = i2 + 2;
                            this.progressBar.setProgress(this.progress);
                            this.localHandler.sendEmptyMessageDelayed(14, 500L);
                            return;
                        }
                        return;
                    }
                    showLongBindingTip();
                    return;
                }
                startBinding();
                return;
            }
            this.localHandler.removeMessages(11);
            showBindFailed(message);
            return;
        }
        this.localHandler.removeMessages(11);
        showBindSuccess();
    }

    /**
     * Chooses the guide source for non-wear cards. Entry mode 5 gets the car key banner or the
     * fixed five-page set. Otherwise the car key gets its banner, dictionary and campus types
     * query the dictionary, mode 17 uses standard-card data, bike cards get the bike set and all
     * others the general set. The three asynchronous branches return with an empty list, which
     * code 101 fills later.
     */
    public final void initAccessGuideData() {
        // A new list is created before branching. The asynchronous branches therefore leave an
        // empty, non-null list for buildGuidesFromServiceCard to fill.
        this.accessGuides = new ArrayList();
        Resources resources = getActivity().getResources();
        if (this.fromFlag == 5) {
            // Within mode 5 the car key is checked first, so it still gets its banner rather than
            // the fixed set.
            if (TextUtils.equals(this.issuerId, "hwpass.stdcarkey.std")) {
                queryCarKeyBanner();
                return;
            } else {
                setAmberGuideData(resources, this.accessGuides);
                return;
            }
        } else if ("hwpass.stdcarkey.std".equals(this.issuerId)) {
            queryCarKeyBanner();
            return;
        } else if (PassCardInfoUtil.isDicsGuidePassType(this.issuerId) || CampusPassTypeUtil.isCampusPassType(this.issuerId)) {
            queryProgressGuideDics();
            return;
        } else {
            // The mode 17 check comes before the bike check, so a bike card in mode 17 gets the
            // standard-card data.
            if (this.fromFlag == 17) {
                setStandardCardGuideData(resources, this.accessGuides);
            } else if (AccessCardUtil.isBikeCard(this.passTypeId) || AccessCardUtil.isBikeCard(this.issuerId)) {
                setBikeCarGuideData(resources, this.accessGuides);
            } else {
                LogC.print(TAG, "initAccessGuideData general");
                setGeneralGuideData(resources, this.accessGuides);
            }
        }
    }

    /**
     * Four wear pages in a fixed order: position, post, wake and fingerprint, all with bracelet
     * images.
     */
    public final void initSecondaryWearGuideData() {
        this.accessGuides = new ArrayList();
        Resources resources = getActivity().getResources();
        addGuide(this.accessGuides, WearWalletCloudRes.guide3PosiWearBraceletImage, resources.getString(R.string.ac_add_guide_title_3_wear), resources.getString(R.string.ac_add_guide_content_3_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.guide4PostWearBraceletImage, resources.getString(R.string.ac_add_guide_title_4_wear), resources.getString(R.string.ac_add_guide_content_4_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.guide1WakeWearBraceletImage, resources.getString(R.string.ac_add_guide_title_1_new_wear), resources.getString(R.string.ac_add_guide_content_1_new1_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.fingerWearBraceletImage, resources.getString(R.string.access_add_guide_title_2_wear), resources.getString(R.string.ac_add_guide_content_2_wear));
    }

    /**
     * Uses the same four titles and texts as the secondary set. The images are for the watch,
     * except on the second page, which reuses the bracelet image.
     */
    public final void initPrimaryWearGuideData() {
        this.accessGuides = new ArrayList();
        Resources resources = getActivity().getResources();
        addGuide(this.accessGuides, WearWalletCloudRes.guide3PosiWearWatchImage, resources.getString(R.string.ac_add_guide_title_3_wear), resources.getString(R.string.ac_add_guide_content_3_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.guide4PostWearBraceletImage, resources.getString(R.string.ac_add_guide_title_4_wear), resources.getString(R.string.ac_add_guide_content_4_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.guide1WakeWearWatchImage, resources.getString(R.string.ac_add_guide_title_1_new_wear), resources.getString(R.string.ac_add_guide_content_1_new1_wear));
        addGuide(this.accessGuides, WearWalletCloudRes.fingerWearWatchImage, resources.getString(R.string.access_add_guide_title_2_wear), resources.getString(R.string.ac_add_guide_content_2_wear));
    }

    /**
     * A blank-card jump takes precedence. Otherwise entry modes 9 and 10 show the cross-device
     * copying and migrating texts, and every other mode shows the default binding tip.
     */
    public final void initBindingTip() {
        if (isMifareBlankCardJump()) {
            this.bindingTipView.setText(getString(R.string.m_ac_blank_card_binding_tip));
            return;
        }
        int i = this.fromFlag;
        if (i == 9) {
            this.bindingTipView.setText(getString(R.string.wb_card_cross_device_copying));
        } else if (i == 10) {
            this.bindingTipView.setText(getString(R.string.wb_card_cross_device_migrating));
        } else {
            this.bindingTipView.setText(getString(R.string.access_card_binding_tip));
        }
    }

    /**
     * Fills accessGuides from a rotation service card only when the list is empty, so pages from
     * the dictionary or local data are kept. It uses the card matching the issuer, otherwise the
     * first bean if that is a rotation card. Each of the five picture URLs that is non-empty
     * becomes one page with its titles. Example: a card with only the first and third pictures
     * yields two pages, in that order.
     */
    public final void buildGuidesFromServiceCard() {
        if (!ListUtils.isEmpty(this.accessGuides)) {
            LogC.print(TAG, "mAccesGuides exist data");
            return;
        }
        this.accessGuides = new ArrayList();
        List<BaseServiceCardBean> list = this.serviceCardBeans;
        if (list != null && list.size() > 0) {
            WhiteCardRotationServiceCard rotationServiceCard = findRotationServiceCard();
            if (rotationServiceCard == null) {
                // Fallback: the first bean is used only if it is itself a rotation card.
                BaseServiceCardBean baseServiceCardBean = this.serviceCardBeans.get(0);
                if (baseServiceCardBean instanceof WhiteCardRotationServiceCard) {
                    rotationServiceCard = (WhiteCardRotationServiceCard) baseServiceCardBean;
                }
            }
            // Without a usable card the new list stays empty, and refreshGuideViewPager then logs
            // a warning and leaves the adapter unset.
            if (rotationServiceCard == null) {
                return;
            }
            if (!TextUtils.isEmpty(rotationServiceCard.getPicUrlFirst())) {
                AccessGuide accessGuide = new AccessGuide(rotationServiceCard.getPicUrlFirst(), rotationServiceCard.getMainTitleFirst(), rotationServiceCard.getSubTitleFirst());
                this.accessGuides.add(accessGuide);
            }
            if (!TextUtils.isEmpty(rotationServiceCard.getPicUrlSecond())) {
                AccessGuide accessGuide2 = new AccessGuide(rotationServiceCard.getPicUrlSecond(), rotationServiceCard.getMainTitleSecond(), rotationServiceCard.getSubTitleSecond());
                this.accessGuides.add(accessGuide2);
            }
            if (!TextUtils.isEmpty(rotationServiceCard.getPicUrlThird())) {
                AccessGuide accessGuide3 = new AccessGuide(rotationServiceCard.getPicUrlThird(), rotationServiceCard.getMainTitleThird(), rotationServiceCard.getSubTitleThird());
                this.accessGuides.add(accessGuide3);
            }
            if (!TextUtils.isEmpty(rotationServiceCard.getPicUrlForth())) {
                AccessGuide accessGuide4 = new AccessGuide(rotationServiceCard.getPicUrlForth(), rotationServiceCard.getMainTitleForth(), rotationServiceCard.getSubTitleForth());
                this.accessGuides.add(accessGuide4);
            }
            if (!TextUtils.isEmpty(rotationServiceCard.getPicUrlFifth())) {
                AccessGuide accessGuide5 = new AccessGuide(rotationServiceCard.getPicUrlFifth(), rotationServiceCard.getMainTitleFifth(), rotationServiceCard.getSubTitleFifth());
                this.accessGuides.add(accessGuide5);
            }
        }
    }

    /**
     * Binds the views, builds the open-card hint with its help link, applies screen-mode and
     * dark-mode layout, sets the binding tip and loads the guide data. initBindingTip and the
     * guide loaders use views bound earlier in this method. refreshGuideViewPager needs the guide
     * list that is loaded just before it.
     */
    @SuppressLint({"StringFormatInvalid"})
    public final void initViews(View view) {
        LogC.info("BindCardProgressFragment", "initViews:start", false);
        this.animationLayout = (LinearLayout) view.findViewById(R.id.ll_ani_view);
        this.dotsIndicator = (HwDotsPageIndicator) view.findViewById(R.id.access_progress_add_dots);
        this.bindingTipView = (TextView) view.findViewById(R.id.tv_add_acces_card);
        this.guideViewPager = (BindCardViewPager) view.findViewById(R.id.vp_access_add_guide);
        this.notSupportImage = (ImageView) view.findViewById(R.id.iv_not_support_inhale);
        this.guideViewPager.setJustCalculateOnce(true);
        if (RomVersionUtil.isLowRomVersion()) {
            this.guideViewPager.setScrollable(false);
        }
        this.progressBar = (HwProgressBar) view.findViewById(R.id.progress);
        this.resultLayout = (LinearLayout) view.findViewById(R.id.ll_result);
        UiUtil.setPaddingAdapted(this.resultLayout, this.resultLayout.getPaddingLeft(), this.resultLayout.getPaddingTop(), this.resultLayout.getPaddingRight(), this.resultLayout.getPaddingBottom());
        this.notSupportLayout = (RelativeLayout) view.findViewById(R.id.rl_not_suport);
        this.blankCardSuccessLayout = (RelativeLayout) view.findViewById(R.id.rl_blankcard_success);
        this.failedReasonName = (TextView) view.findViewById(R.id.tv_failed_reason_name);
        this.failedReasonDesc = (TextView) view.findViewById(R.id.tv_failed_reason_desc);
        this.failedAnalyzeName = (TextView) view.findViewById(R.id.tv_failed_analyze_name);
        this.failedAnalyzeDesc = (TextView) view.findViewById(R.id.tv_failed_analyze_desc);
        this.failedSolutionName = (TextView) view.findViewById(R.id.tv_failed_solution_name);
        this.failedSolutionDesc = (TextView) view.findViewById(R.id.tv_failed_solution_desc);
        this.nextStepButton = (Button) view.findViewById(R.id.nfc_next_step_button);
        this.retryButton = (Button) view.findViewById(R.id.retry_button);
        this.blankCardButton = (Button) view.findViewById(R.id.nfc_blankcard_button);
        this.failTitleView = (TextView) view.findViewById(R.id.tv_fail_title);
        this.openCardHintsLayout = (LinearLayout) view.findViewById(R.id.ll_open_card_hints);
        this.openCardHintContent = (HwTextView) view.findViewById(R.id.tv_open_card_hint_content);
        // The scroll view and bottom bar are bound only in elder mode, and showBindFailed uses
        // them only under the same check.
        if (ElderModeUtil.isElderMode()) {
            this.bindScrollView = (ScrollView) view.findViewById(R.id.bind_access_card_Scrollview);
            this.bottomButtonLayout = (LinearLayout) view.findViewById(R.id.ll_btn_bottom);
        }
        // The link phrase is inserted into the chosen hint and then made clickable.
        String string = getActivity().getResources().getString(R.string.open_card_hints_new_click);
        HwTextView hwTextView = this.openCardHintContent;
        String format;
        // Hint choice: share-token cards get the share wording. Otherwise sector content type 1
        // gets the half-copy wording, and any other value, including -1, the UID wording.
        if (isEncAccessCardAndShareToken()) {
            format = String.format(Locale.ROOT, getActivity().getResources().getString(R.string.open_card_hints_from_share), string);
        } else if (this.sectorContentType == 1) {
            format = String.format(Locale.ROOT, getActivity().getResources().getString(R.string.open_card_hints_copy_half), string);
        } else {
            format = String.format(Locale.ROOT, getActivity().getResources().getString(R.string.open_card_hints_copy_uid), string);
        }
        // This span type comes from AccessCardUtils and is built with the help URL key. The nested
        // ClickSpan of this class is used only for the failure advice.
        AccessCardUtils.ClickSpan clickSpan = new AccessCardUtils.ClickSpan(this.hostActivity, string, AccesscardManager.getAccessCardHelpUrlKey());
        // Super access cards use their own hint text instead of the formatted one. The other hints
        // get a full-width ideographic space appended before the link span is applied.
        hwTextView.setText(AccessCardUtils.setSpanOnText(clickSpan, TextUtils.equals(this.issuerId, "super_accesscard") ? getActivity().getResources().getString(R.string.open_super_access_card_hints) : format + "\u3000", string));
        this.openCardHintContent.setMovementMethod(LinkMovementMethod.getInstance());
        // In screen mode 1, outside elder mode, the animation area is set to 600 dp high and
        // match-parent (-1) wide.
        if (com.huawei.pay.ui.util.UiUtil.getScreenMode(getActivity().getApplicationContext()) == 1 && !ElderModeUtil.isElderMode()) {
            ViewGroup.LayoutParams layoutParams = this.animationLayout.getLayoutParams();
            layoutParams.height = com.huawei.pay.ui.util.UiUtil.dp2px(getActivity().getApplicationContext(), 600.0f);
            layoutParams.width = -1;
            this.animationLayout.setLayoutParams(layoutParams);
        }
        // Dark mode paints four containers opaque black; -16777216 is 0xFF000000.
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            view.findViewById(R.id.bind_card_layout).setBackgroundColor(-16777216);
            view.findViewById(R.id.progress_bar).setBackgroundColor(-16777216);
            view.findViewById(R.id.rl_not_suport).setBackgroundColor(-16777216);
            view.findViewById(R.id.rl_bind_access_card).setBackgroundColor(-16777216);
        }
        initBindingTip();
        // Guide source priority: primary wear, then secondary wear, then entry mode 11 or the
        // key_device issuer, then initAccessGuideData.
        if (this.isWearGuidePrimary) {
            initPrimaryWearGuideData();
        } else if (this.isWearGuideSecondary) {
            initSecondaryWearGuideData();
        } else if (this.fromFlag == 11 || TextUtils.equals(this.issuerId, "key_device")) {
            // This branch returns at once. Its pager is built when code 101 arrives.
            querySamsoniteBanner();
            return;
        } else {
            initAccessGuideData();
        }
        refreshGuideViewPager();
        Context context = this.hostActivity;
        // With TalkBack on, focus moves to the binding tip so it is read first.
        if (context != null && TalkBackUtils.isTalkBackEnabled(context.getApplicationContext())) {
            TalkBackUtils.requestAccessibilityFocus(this.bindingTipView);
        }
        this.failedProcessButton = (Button) view.findViewById(R.id.failed_process_button);
        this.processLaterView = (TextView) view.findViewById(R.id.process_later);
    }

    /**
     * True only when the host is OperationCardActivity and its isEncAccessCard flag is set; any
     * other host gives false.
     */
    public final boolean isEncAccessCard() {
        Activity activity = this.hostActivity;
        if ((activity instanceof OperationCardActivity) && ((OperationCardActivity) activity).isEncAccessCard) {
            LogC.info("BindCardProgressFragment", "isEncAccessCard :  true", false);
            return true;
        }
        return false;
    }

    /**
     * Checks the blank-card flag of OperationCardActivity first, then asks
     * DealCrossDeviceTaskActivity; other hosts give false. The second check goes through
     * getActivity(), so it yields false while the fragment is detached.
     */
    public final boolean isMifareBlankCardJump() {
        Activity activity = this.hostActivity;
        if ((activity instanceof OperationCardActivity) && ((OperationCardActivity) activity).isMifareBlankCard) {
            LogC.info("BindCardProgressFragment", "isMifareBlankCardJump :  true", false);
            return true;
        } else if (getActivity() instanceof DealCrossDeviceTaskActivity) {
            boolean nu = ((DealCrossDeviceTaskActivity) getActivity()).isMifareBlankCard();
            LogC.info("BindCardProgressFragment", "isMifareBlankCardJump : " + nu, false);
            return nu;
        } else {
            return false;
        }
    }

    /**
     * True only when the host is OperationCardActivity and its share-token flag is set.
     */
    public final boolean isEncAccessCardAndShareToken() {
        Activity activity = this.hostActivity;
        if ((activity instanceof OperationCardActivity) && ((OperationCardActivity) activity).isEncAccessCardAndShareToken) {
            LogC.info("BindCardProgressFragment", "isEncAccessCardAndShareToken :  true", false);
            return true;
        }
        return false;
    }

    /**
     * Opens the write-failure page with the issuer and the return code stored by
     * onWriteCardFailed. Its result goes to the host activity under request code 2001.
     */
    public final void startWriteCardFailedActivity() {
        Intent intent = new Intent(this.hostActivity, NFCWriteCardFailedActivity.class);
        intent.putExtra("passtype", this.issuerId);
        intent.putExtra("rtn_code_no_personal_data", this.noPersonalDataRtnCode);
        SafeStartActivityUtil.startActivityForResult(this.hostActivity, intent, 2001);
    }

    /**
     * Instrumented click handlers run their action first, then record the click.
     */
    @HAInstrumented
    public final void onClearNowClick(View view) {
        clearCardManageNow();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSetNetworkClick(View view) {
        BaseLibUtil.openNetworkSetting(this.hostActivity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Starts the progress tick immediately and schedules the long-wait tip for 60 s later. Success
     * and failure cancel the tip, and onDestroyView cancels both.
     */
    public final void startProgress() {
        this.localHandler.sendEmptyMessage(14);
        this.localHandler.sendEmptyMessageDelayed(11, LONG_TIP_DELAY);
    }

    /**
     * Shows the animation area and hides the result area and the next-step button. Unlike
     * startBinding, it starts no timers.
     */
    public void showProgressView() {
        this.nextStepButton.setVisibility(View.GONE);
        this.animationLayout.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds five pages by index from three parallel arrays: image URL, title id and text id. The
     * arrays must keep the length of the loop bound, 5. On PSD devices the first two pages use
     * their PSD text variants.
     */
    public final void setAmberGuideData(Resources resources, List<AccessGuide> list) {
        String[] strArr = {AccessCardResConstant.getAmberRoomUrl(), AccessCardResConstant.getAmberLiftUrl(), AccessCardResConstant.getAmberFastUrl(), AccessCardResConstant.getAmberAutoUrl(), AccessCardResConstant.getAmberBestPlaceUrl()};
        int[] iArr = {R.string.ac_guide_amber_room_title_global, R.string.ac_guide_amber_lift_title_global, R.string.ac_guide_amber_screenoff_swipe_title_global, R.string.ac_guide_amber_smart_title_global, R.string.ac_guide_amber_best_place_title_global};
        int[] iArr2 = {PhoneDeviceUtil.isPsdDevice() ? R.string.ac_guide_amber_room_content_psd_global : R.string.ac_guide_amber_room_content_global, PhoneDeviceUtil.isPsdDevice() ? R.string.ac_guide_amber_lift_content_psd_global : R.string.ac_guide_amber_lift_content_global, R.string.ac_guide_amber_screenoff_swipe_content_global, R.string.ac_guide_amber_smart_content_global, R.string.ac_guide_amber_best_place_content_global};
        for (int i = 0; i < 5; i++) {
            list.add(new AccessGuide(strArr[i], resources.getString(iArr[i]), resources.getString(iArr2[i])));
        }
    }

    /**
     * Three fixed pages (wake, position and bike position), preceded by the double-click power
     * page when the phone supports it. The last page text has a PSD variant.
     */
    public final void setBikeCarGuideData(Resources resources, List<AccessGuide> list) {
        if (PhoneFeatureUtil.isSupportDoubleClickPower()) {
            list.add(new AccessGuide(AccessCardResConstant.getDoubleClickPowerButtonUrl(), resources.getString(R.string.ac_add_guide_double_click_power_button), resources.getString(R.string.ac_add_guide_double_click_power_button_content)));
        }
        list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide1WakeUrl(), resources.getString(R.string.ac_add_guide_title_1_new), resources.getString(R.string.ac_add_guide_content_bikecar)));
        list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide3PosiUrl(), resources.getString(R.string.ac_add_guide_title_3), resources.getString(R.string.ac_add_guide_content_3)));
        list.add(new AccessGuide(AccessCardResConstant.getBikeCardGuidePosiUrl(), resources.getString(R.string.ac_add_guide_title_4), resources.getString(PhoneDeviceUtil.isPsdDevice() ? R.string.bike_add_guide_psd_content : R.string.bike_add_guide_content)));
    }

    public void setWearGuideSecondary(boolean isWearGuideSecondary) {
        this.isWearGuideSecondary = isWearGuideSecondary;
    }

    /**
     * Shows the action button and the later link in place of the next-step button. In elder mode
     * the button wraps its content (-2), and both views are set selected.
     */
    public final void showFailedProcessButtons() {
        this.failedProcessButton.setVisibility(View.VISIBLE);
        this.processLaterView.setVisibility(View.VISIBLE);
        this.nextStepButton.setVisibility(View.GONE);
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.failedProcessButton.getLayoutParams();
            layoutParams.width = -2;
            this.failedProcessButton.setLayoutParams(layoutParams);
            this.failedProcessButton.setSelected(true);
            this.processLaterView.setSelected(true);
        }
    }

    /**
     * Replaces the detailed failure sections with one advice line for access and bike cards.
     * Either the issuer or the pass type must be an access-card issuer, or the pass type must be a
     * bike card, and the host must be attached. Null error info is only logged. The advice is the
     * advice text, or else the error description. Network state and button type then choose the
     * action button.
     */
    public final void showAccessCardFailedAdvice(ErrorInfo errorInfo) {
        boolean isAccessCard = AccessCardUtils.isAccessCardIssuer(this.issuerId);
        boolean z = true;
        if (!isAccessCard) {
            if (!AccessCardUtils.isAccessCardIssuer(this.passTypeId)) {
                z = false;
            }
        }
        if (this.hostActivity == null || (!z && !AccessCardUtil.isBikeCard(this.passTypeId))) {
            LogC.print(TAG, "[AccessCard] is not access card or bike card");
        } else if (errorInfo == null) {
            LogC.print(TAG, "[AccessCard] errorInfo is null");
        } else {
            String adviceText;
            if (TextUtils.isEmpty(errorInfo.getAdviceText())) {
                adviceText = errorInfo.getErrorDesc();
            } else {
                adviceText = errorInfo.getAdviceText();
            }
            this.failedSolutionDesc.setText(adviceText);
            // The reason, analysis and solution titles are hidden so only the advice text remains,
            // with an 8 dp top margin.
            this.failedReasonName.setVisibility(View.GONE);
            this.failedReasonDesc.setVisibility(View.GONE);
            this.failedAnalyzeName.setVisibility(View.GONE);
            this.failedAnalyzeDesc.setVisibility(View.GONE);
            this.failedSolutionName.setVisibility(View.GONE);
            this.failedSolutionDesc.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.failedSolutionDesc.getLayoutParams();
            layoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.dipToPx(this.hostActivity, 8.0f);
            this.failedSolutionDesc.setLayoutParams(layoutParams);
            // The advice-shown flag is set on the host only for a logged-in account, and only for
            // the two host types checked.
            if (AccountComonUtil.isAccountLogin()) {
                Activity activity = this.hostActivity;
                if (activity instanceof OperationCardActivity) {
                    ((OperationCardActivity) activity).setFailAdviceShown(true);
                } else if (activity instanceof DealCrossDeviceTaskActivity) {
                    ((DealCrossDeviceTaskActivity) activity).setCrossDeviceFailAdviceShown(true);
                }
            }
            this.processLaterView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    BindCardProgressFragment.callExitBindPage(BindCardProgressFragment.this);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            // Without network, the settings prompt replaces the advice, and the method returns
            // before any recovery button is set.
            if (!NetworkUtil.isNetworkAvailable(this.hostActivity)) {
                LogC.info("BindCardProgressFragment", "[AccessCard] no network", false);
                showNoNetworkView();
                return;
            }
            // Empty advice falls back to the generic write-failed text and forces button type 0,
            // which leads to setFailedButton below.
            if (TextUtils.isEmpty(adviceText)) {
                LogC.print(TAG, "[AccessCard] adviceText is empty");
                this.failedSolutionDesc.setText(getResources().getString(R.string.ac_write_failed_desc));
                errorInfo.setFailedButtonType(0);
            }
            if (errorInfo.getFailedButtonType() == 0) {
                setFailedButton();
            }
            // The solution title was hidden above, so the first branch applies here; the same
            // check appears in showNoNetworkView.
            if (this.failedSolutionName.getVisibility() != View.VISIBLE) {
                TextViewLayoutUtil.setTextDirection(this.failedSolutionDesc, 1);
            } else {
                TextViewLayoutUtil.setTextDirection(this.failedSolutionDesc, 8388611);
            }
        }
    }

    /**
     * Builds the general guide list in a fixed order. It adds the encrypted-write page for
     * blank-card jumps and the double-click power page if supported. Then come the wake page, one
     * biometric page, the position page and the post page. Example: a phone with double-click
     * power and fingerprint but no face unlock, outside a blank-card jump, gets five pages: power,
     * wake, fingerprint, position and post.
     */
    public final void setGeneralGuideData(Resources resources, List<AccessGuide> list) {
        boolean supportGuide = PhoneFeatureUtil.isSupportDoubleClickPower();
        if (isMifareBlankCardJump()) {
            list.add(new AccessGuide(AccessCardResConstant.getEcryptWriteUrl(), resources.getString(R.string.ac_ecrypt_white_card_button), resources.getString(R.string.ac_access_add_guide_content)));
        }
        if (supportGuide) {
            list.add(new AccessGuide(AccessCardResConstant.getDoubleClickPowerButtonUrl(), resources.getString(R.string.ac_add_guide_double_click_power_button), resources.getString(R.string.ac_add_guide_double_click_power_button_content)));
        }
        String string = resources.getString(R.string.ac_add_guide_content_1_new1);
        // With quick cards enabled, the wake page shows the quick-card text instead.
        if (ConvenientCardManager.getInstance().isQuickCardEnabled()) {
            string = resources.getString(R.string.ac_add_guide_content_quickcard_global);
        }
        list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide1WakeUrl(), resources.getString(R.string.ac_add_guide_title_1_new), string));
        boolean supportFaid = FingerPrintManager.isFingerprintSupported();
        this.faceManager = FaceManager.getInstance(getActivity().getApplicationContext());
        boolean supportFace = this.faceManager.isFaceRecognitionSupported();
        // Biometric page choice: fingerprint and face give the combined page, face alone gives the
        // face page, and every other case, including neither, gives the fingerprint page.
        if (supportFaid && supportFace) {
            list.add(new AccessGuide(AccessCardResConstant.getAccessCardFaceIdFingerUrl(), resources.getString(R.string.use_accesscard_faceId_finger), resources.getString(R.string.use_accesscard_faceId_finger_tips)));
        } else if (!supportFaid && supportFace) {
            list.add(new AccessGuide(AccessCardResConstant.getAccessCardFaceIdUrl(), resources.getString(R.string.use_accesscard_faceid), resources.getString(R.string.use_accesscard_faceid_tips)));
        } else {
            list.add(new AccessGuide(AccessCardResConstant.getAccessCardFingerUrl(), resources.getString(R.string.access_add_guide_title_2), resources.getString(R.string.ac_add_guide_content_2)));
        }
        // Screen mode 1 changes only the text of the position page; the image and title stay the
        // same.
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenMode(this.hostActivity)) {
            list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide3PosiUrl(), resources.getString(R.string.ac_add_guide_title_3), resources.getString(R.string.ac_add_guide_content_5)));
        } else {
            list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide3PosiUrl(), resources.getString(R.string.ac_add_guide_title_3), resources.getString(R.string.ac_add_guide_content_3)));
        }
        list.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide4PostUrl(), resources.getString(R.string.ac_add_guide_title_4), resources.getString(PhoneDeviceUtil.isPsdDevice() ? R.string.ac_add_guide_content_4_psd : R.string.ac_add_guide_content_4)));
    }

    public void setKeepProgress(boolean keepProgress) {
        this.keepProgress = keepProgress;
    }

    public void setWearCard(boolean isWearCard) {
        this.isWearCard = isWearCard;
    }

    /**
     * Looks up reservation info by the source pass type, falling back to the issuer id when no
     * source is found. Info whose group is the hotel composite card gets the fixed five-page set.
     * Info with any other non-empty group adds no pages. Missing info or an empty group gets the
     * general set.
     */
    public final void setStandardCardGuideData(Resources resources, List<AccessGuide> list) {
        String str = OverseaWhiteCardUtils.getSourcePassType(this.hostActivity, this.issuerId, this.existPassId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.hostActivity, TextUtils.isEmpty(str) ? this.issuerId : str);
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getSrcPassGroup())) {
            if (TextUtils.equals(reserveInfo.getSrcPassGroup(), "key_hotel_composite_card")) {
                LogC.info("BindCardProgressFragment", "[WhiteCard] setStandardCardGuideData: hotel composite card", false);
                setAmberGuideData(resources, list);
            }
            return;
        }
        LogC.info("BindCardProgressFragment", "[WhiteCard] setStandardCardGuideData: reserveInfo is empty", false);
        setGeneralGuideData(resources, this.accessGuides);
    }

    public void setShownBindSuccessEndListener(ShownBindSuccessEndListener shownBindSuccessEndListener) {
        this.bindSuccessEndListener = shownBindSuccessEndListener;
    }

    /**
     * Binds a new adapter and links the dots indicator only when there are pages and a host.
     * Otherwise any earlier adapter stays and a warning is logged. The accessibility delegate is
     * cleared in both cases.
     */
    public final void refreshGuideViewPager() {
        List<AccessGuide> list = this.accessGuides;
        if (list != null && list.size() > 0 && this.hostActivity != null) {
            this.guideViewPager.setAdapter(new AccessGuideAdapter(this.hostActivity, this.accessGuides, 1, true));
            // The indicator carries the page listener, so every selection restarts the switch
            // timer.
            BindCardProgressFragment.TopOnPageChangeListener topOnPageChangeListener = new BindCardProgressFragment.TopOnPageChangeListener();
            this.dotsIndicator.setViewPager(this.guideViewPager);
            this.dotsIndicator.setOnPageChangeListener(topOnPageChangeListener);
        } else {
            LogC.warn("BindCardProgressFragment", "guide pics is null", false);
        }
        this.guideViewPager.setAccessibilityDelegate(null);
    }

    public void setWearGuidePrimary(boolean isWearGuidePrimary) {
        this.isWearGuidePrimary = isWearGuidePrimary;
    }

    /**
     * Safe to call from any thread, since it only posts code 0; showBindSuccess then runs on the
     * handler's thread.
     */
    public void onBindSuccess() {
        this.localHandler.sendEmptyMessage(0);
    }

    /**
     * Shows the network-off advice with a settings button and sets isNetworkSettingShown. onResume
     * uses that flag to leave the page once the network returns.
     */
    public final void showNoNetworkView() {
        this.failedSolutionDesc.setText(R.string.ac_network_disconnect_desc);
        this.failedProcessButton.setText(R.string.setnetwork);
        showFailedProcessButtons();
        this.isNetworkSettingShown = true;
        // This listener replaces any earlier one on the shared button.
        this.failedProcessButton.setOnClickListener(view -> onSetNetworkClick(view));
        if (this.failedSolutionName.getVisibility() != View.VISIBLE) {
            TextViewLayoutUtil.setTextDirection(this.failedSolutionDesc, 1);
        } else {
            TextViewLayoutUtil.setTextDirection(this.failedSolutionDesc, 8388611);
        }
    }

    public final void addGuide(List<AccessGuide> list, String str, String str2, String str3) {
        list.add(new AccessGuide(str, str2, str3));
    }

    /**
     * Checks the one-key-recovery feature against cached support data. Without it, the advice
     * becomes the server-error string looked up by name and no button is shown. With it, the
     * action button opens recovery.
     */
    public final void setFailedButton() {
        String businessData = SupportBusinessUtil.getInstance(this.hostActivity).getCachedSupportData();
        boolean supportData = SupportBusinessManager.getInstance(this.hostActivity).isSupport("One_Key_Recovery_Global", businessData);
        LogC.info("BindCardProgressFragment", "[AccessCard] setFailedButton, is support ONE_KEY_RECOVERY: " + supportData, false);
        if (!supportData) {
            this.failedSolutionDesc.setText(ResourceUtil.getStringByName("bankcard_pos_server_error", getContext()));
            return;
        }
        this.failedProcessButton.setText(R.string.nfc_onekey_recovery);
        showFailedProcessButtons();
        this.failedProcessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                AccessCardUtils.goToOneKeyRecovery(BindCardProgressFragment.this.hostActivity);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Resets the bar unless keepProgress is set, shows the progress views and hides the result
     * area. Then it starts the tick and long-tip timers.
     */
    public final void startBinding() {
        this.progress = this.keepProgress ? this.progress : 0;
        this.progressBar.setProgress(this.progress);
        this.animationLayout.setVisibility(View.VISIBLE);
        this.dotsIndicator.setVisibility(View.VISIBLE);
        this.bindingTipView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);
        Activity activity = this.hostActivity;
        // The action bar is hidden both while binding and on the failure page.
        if (!(activity == null || activity.getActionBar() == null)) {
            this.hostActivity.getActionBar().hide();
        }
        startProgress();
        // Open-card hints are hidden for encrypted access cards, except for blank-card jumps and
        // the super access card.
        if (!isMifareBlankCardJump() && isEncAccessCard() && !TextUtils.equals(this.issuerId, "super_accesscard")) {
            this.openCardHintsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void onBindResultShown() {
    }

    /**
     * Switches to the failure layout and marks the host as failed. A message without error info
     * comes from onWriteCardFailed; then the result layout is hidden and the write-failure page
     * opens instead. Otherwise the detailed sections are filled and the next-step button exits the
     * page. The access-card advice may then replace those sections, so that call must stay last.
     */
    public final void showBindFailed(Message message) {
        this.animationLayout.setVisibility(View.INVISIBLE);
        this.dotsIndicator.setVisibility(View.INVISIBLE);
        this.bindingTipView.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.openCardHintsLayout.setVisibility(View.INVISIBLE);
        this.resultLayout.setVisibility(View.VISIBLE);
        this.blankCardSuccessLayout.setVisibility(View.GONE);
        this.notSupportLayout.setVisibility(View.VISIBLE);
        if (ElderModeUtil.isElderMode()) {
            this.openCardHintsLayout.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) this.bindScrollView.getLayoutParams()).addRule(2, this.bottomButtonLayout.getId());
        }
        Activity activity = this.hostActivity;
        if (!(activity == null || activity.getActionBar() == null)) {
            this.hostActivity.getActionBar().hide();
        }
        Activity activity2 = this.hostActivity;
        if (activity2 instanceof OperationCardActivity) {
            ((OperationCardActivity) activity2).isBindFailed = true;
        }
        onBindResultShown();
        Object obj = message.obj;
        if (obj == null) {
            this.resultLayout.setVisibility(View.GONE);
            this.notSupportLayout.setVisibility(View.GONE);
            startWriteCardFailedActivity();
            return;
        }
        // The cast relies on onBindFailed having posted an ErrorInfo as the message object.
        ErrorInfo errorInfo = (ErrorInfo) obj;
        showFailedInfo(errorInfo);
        this.nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                BindCardProgressFragment.callExitBindPage(BindCardProgressFragment.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Returns an empty string if the fragment has been detached by now.
        String quickFailText = getQuickFailButtonText();
        this.nextStepButton.setText(quickFailText);
        this.nextStepButton.setVisibility(View.VISIBLE);
        this.blankCardButton.setVisibility(View.GONE);
        showAccessCardFailedAdvice(errorInfo);
    }

    /**
     * Each section is shown only when its text is non-empty and hidden otherwise. Entry modes 9
     * and 10 also hide the reason title when there is no reason, and show the advice as plain
     * text. Other modes get the advice with a help link. bindCardFailSecond then sets the retry
     * button, the icon and the cross-device title.
     */
    public final void showFailedInfo(ErrorInfo errorInfo) {
        if (!StringUtil.isEmpty(errorInfo.getReason(), true)) {
            this.failedReasonDesc.setText(errorInfo.getReason());
        } else {
            this.failedReasonDesc.setVisibility(View.GONE);
            int i = this.fromFlag;
            if (i == 9 || i == 10) {
                this.failedReasonName.setVisibility(View.GONE);
            }
        }
        if (!StringUtil.isEmpty(errorInfo.getAnalyze(), true)) {
            this.failedAnalyzeDesc.setText(errorInfo.getAnalyze());
        } else {
            this.failedAnalyzeDesc.setVisibility(View.GONE);
            this.failedAnalyzeName.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(errorInfo.getAdviceText(), true)) {
            int i2 = this.fromFlag;
            if (i2 == 9 || i2 == 10) {
                this.failedSolutionDesc.setText(errorInfo.getAdviceText());
            } else {
                setSolutionWithLink(errorInfo);
            }
        } else {
            this.failedSolutionDesc.setVisibility(View.GONE);
            this.failedSolutionName.setVisibility(View.GONE);
        }
        bindCardFailSecond(errorInfo);
    }

    /**
     * Stores the host that most methods and callbacks use instead of getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    /**
     * After a configuration change the pager is told to recalculate, the page switch restarts and
     * the adapter is rebuilt from the current guide list.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.print("BindCardProgressFragment", "onConfigurationChanged");
        BindCardViewPager bindCardViewPager = this.guideViewPager;
        if (bindCardViewPager != null) {
            bindCardViewPager.setConfigChanged(true);
        }
        this.localHandler.removeMessages(100);
        this.localHandler.sendEmptyMessageDelayed(100, GUIDE_SWITCH_DELAY);
        refreshGuideViewPager();
    }

    /**
     * Reads the entry mode and identifiers. Without arguments, the int fields stay 0 and the
     * strings null, not the -1 and empty defaults used when only a key is missing.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.fromFlag = arguments.getInt("fromFlag", -1);
            this.sectorContentType = arguments.getInt("sectorContentType", -1);
            this.issuerId = arguments.getString("issuer_id", "");
            this.existPassId = arguments.getString("existPassId", "");
            this.passTypeId = arguments.getString("passTypeId", "");
            this.srcPassType = arguments.getString("srcPassType", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_bind_access_card, container, false);
        initViews(inflate);
        return inflate;
    }

    /**
     * Cancels every pending message, including the progress tick, long tip and page switch, so
     * none of them touches views after those are destroyed. Then it drops the manager references.
     */
    @Override
    public void onDestroyView() {
        Handler handler = this.localHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PortDicsManager dicsManager = this.portDicsManager;
        if (dicsManager != null) {
            this.portDicsManager = null;
        }
        FaceManager face = this.faceManager;
        if (face != null) {
            this.faceManager = null;
        }
        CfgUrlManager urlManager = this.cfgUrlManager;
        if (urlManager != null) {
            this.cfgUrlManager = null;
        }
        super.onDestroyView();
    }

    /**
     * Instrumented lifecycle overrides call super first, then forward to FragmentInstrumentation.
     */
    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        FragmentInstrumentation.onHiddenChangedByFragment(this, z);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setStatusBarTextDark(activity.getWindow(), true);
            UIUtil.setStatusBarTextDark(activity.getWindow(), false);
            UIUtil.setNavigationBarTextDark(activity.getWindow(), false);
        }
        // Restarts the automatic page switch that onStop cancelled.
        this.localHandler.removeMessages(100);
        this.localHandler.sendEmptyMessageDelayed(100, GUIDE_SWITCH_DELAY);
        // the user came back from the network settings and the network is available now
        if (this.isNetworkSettingShown && NetworkUtil.isNetworkAvailable(this.hostActivity)) {
            exitBindPage();
        }
        FragmentInstrumentation.onResumeByFragment(this);
    }

    /**
     * Stops automatic page turns and files a dump report whose type depends on the entry mode: 6
     * for modes 3, 5, 11 and 13, otherwise 4.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.localHandler.removeMessages(100);
        int i = this.fromFlag;
        if (i == 3 || i == 5 || i == 11 || i == 13) {
            CHRHianalyticsUtil.startDumpInfoReport(this.hostActivity, 6, null, null);
        } else {
            CHRHianalyticsUtil.startDumpInfoReport(this.hostActivity, 4, null, null);
        }
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, bundle);
    }

    /**
     * Retry applies only when the host is DealCrossDeviceTaskActivity. It re-runs the task and
     * hides both buttons. A fast second tap on the same view id is ignored.
     */
    public final void onRetryClick(View view) {
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogC.debug("BindCardProgressFragment", "retry button click twice", false);
        } else if (getActivity() instanceof DealCrossDeviceTaskActivity) {
            ((DealCrossDeviceTaskActivity) getActivity()).retryDealTask();
            this.retryButton.setVisibility(View.GONE);
            this.nextStepButton.setVisibility(View.GONE);
        }
    }

    /**
     * For access and bike cards on an attached fragment, appends the tappable suffix to the advice
     * and turns its link phrase into a ClickSpan. LinkMovementMethod is needed for the span to
     * receive taps. Other cards keep whatever text the solution view already had.
     */
    public final void setSolutionWithLink(ErrorInfo errorInfo) {
        boolean isAccessCard = AccessCardUtils.isAccessCardIssuer(this.issuerId);
        boolean z = true;
        if (!isAccessCard) {
            if (!AccessCardUtils.isAccessCardIssuer(this.passTypeId)) {
                z = false;
            }
        }
        if (!isAdded() || (!z && !AccessCardUtil.isBikeCard(this.passTypeId))) {
            return;
        }
        String str = errorInfo.getAdviceText() + " " + getResources().getString(R.string.access_check_not_support_click);
        if (!TextUtils.isEmpty(str)) {
            SpannableString spanString = buildClickableSpan(str);
            this.failedSolutionDesc.setText(spanString);
            this.failedSolutionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows an emphasized retry button for result code 100 and hides it otherwise, then tints the
     * error icon. For entry modes 9 and 10, code 20 changes the title, and code 23 reuses the
     * retry button as a clear-now button.
     */
    public final void bindCardFailSecond(ErrorInfo errorInfo) {
        if (getActivity() == null) {
            LogC.print("BindCardProgressFragment", "bindCardFailSecond activity is null");
            return;
        }
        if ("100".equals(errorInfo.getResultCode())) {
            this.retryButton.setVisibility(View.VISIBLE);
            this.retryButton.setBackgroundResource(R.drawable.hwbutton_emphasize_emui);
            this.retryButton.setTextColor(getActivity().getResources().getColor(R.color.hwbutton_selector_text_emphasize_emui));
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    BindCardProgressFragment.callRetryClick(BindCardProgressFragment.this, v);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            this.retryButton.setVisibility(View.GONE);
        }
        // If ContextCompat returns null, the image view loads the resource and its drawable is
        // used. mutate() keeps the tint from reaching other users of the same drawable.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.video_error);
        if (drawable == null) {
            this.notSupportImage.setImageResource(R.drawable.video_error);
            drawable = this.notSupportImage.getDrawable();
        }
        Drawable drawable2 = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable2, getActivity().getResources().getColor(R.color.emui_color_secondary));
        this.notSupportImage.setImageDrawable(drawable2);
        int i2 = this.fromFlag;
        if (i2 == 9 || i2 == 10) {
            if (String.valueOf(20).equals(errorInfo.getResultCode())) {
                this.failTitleView.setText(R.string.wb_card_manage_init);
            } else if (String.valueOf(23).equals(errorInfo.getResultCode())) {
                this.retryButton.setText(R.string.wb_card_manage_clear_now);
                this.retryButton.setVisibility(View.VISIBLE);
                // Replaces the retry listener set above, so for code 23 a tap clears the card
                // instead of retrying.
                this.retryButton.setOnClickListener(view -> onClearNowClick(view));
            }
        }
    }

    /**
     * Sets progress to 100 first, so a still-pending tick (code 14) sees a value of at least 92
     * and stops. The success listener, if set, is then told the success view is done.
     */
    public final void showBindSuccess() {
        this.progressBar.setProgress(100);
        this.progress = 100;
        this.openCardHintsLayout.setVisibility(View.GONE);
        onBindResultShown();
        int i = this.fromFlag;
        if (i != 3 && i != 5 && i != 11 && i != 13) {
            ShownBindSuccessEndListener shownBindSuccessEndListener = this.bindSuccessEndListener;
            if (shownBindSuccessEndListener != null) {
                shownBindSuccessEndListener.onShownBindSuccessEnd();
            }
        } else if (this.progress < 100) {
            this.progress = 100;
            this.progressBar.setProgress(100);
            this.localHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            ShownBindSuccessEndListener shownBindSuccessEndListener2 = this.bindSuccessEndListener;
            if (shownBindSuccessEndListener2 != null) {
                shownBindSuccessEndListener2.onShownBindSuccessEnd();
            }
        }
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, z);
    }

    /**
     * Posts code 1 with no object. showBindFailed then opens the write-failure page with this
     * return code.
     */
    public void onWriteCardFailed(int i) {
        this.noPersonalDataRtnCode = i;
        this.localHandler.sendEmptyMessage(1);
    }

    /**
     * Posts code 1 carrying the error info, which showBindFailed casts back to ErrorInfo.
     */
    public void onBindFailed(int i, ErrorInfo errorInfo) {
        BindCardProgressFragment.LocalHandler handler = this.localHandler;
        handler.sendMessage(handler.obtainMessage(1, errorInfo));
    }

    /**
     * Posts code 10, so startBinding runs on the handler's thread.
     */
    public void onBindStart() {
        this.localHandler.sendEmptyMessage(10);
    }

    /**
     * Opens the help page for the tapped link. The config key depends on the entry mode: 5 uses
     * the white-card help key, 3 and 13 the household key, 11 the device key and all others the
     * general access-card key. Each branch needs non-empty link text and no query in flight. The
     * flag is cleared when the callback returns, and an empty URL opens nothing.
     */
    public final void queryHelpUrl(String str) {
        this.cfgUrlManager = CfgUrlManager.getInstance(this.hostActivity);
        int i = this.fromFlag;
        if (i == 5) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (this.isQueryingHelpUrl) {
                return;
            }
            LogC.info("BindCardProgressFragment", "fromFlag=COMPANY_CARD_ADD", false);
            this.isQueryingHelpUrl = true;
            this.cfgUrlManager.queryCfgUrl("accesscard.url.whitecard.help", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    LogC.info("BindCardProgressFragment", "fromFlag=COMPANY_CARD_ADD", false);
                    if (!TextUtils.isEmpty(url)) {
                        // The URL is passed with a page title and the whitelist name
                        // acUrlWhiteList.
                        AccesscardManager.checkUrlThenJumpToWebActivity(BindCardProgressFragment.this.hostActivity, BindCardProgressFragment.this.getString(R.string.white_card_hotel_help), url, false, "acUrlWhiteList", "help", null);
                    }
                    BindCardProgressFragment.setQueryingHelpUrl(BindCardProgressFragment.this, false);
                }
            });
        } else if (i == 3 || i == 13) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (this.isQueryingHelpUrl) {
                return;
            }
            LogC.info("BindCardProgressFragment", "fromFlag=WHITE_CARD_ADD", false);
            this.isQueryingHelpUrl = true;
            this.cfgUrlManager.queryCfgUrl("accesscard.url.household.help.emui11", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        AccesscardManager.checkUrlThenJumpToWebActivity(BindCardProgressFragment.this.hostActivity, BindCardProgressFragment.this.getString(R.string.white_card_house_help), url, false, "acUrlWhiteList", "help", null);
                    }
                    BindCardProgressFragment.setQueryingHelpUrl(BindCardProgressFragment.this, false);
                }
            });
        } else if (i == 11) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (this.isQueryingHelpUrl) {
                return;
            }
            LogC.info("BindCardProgressFragment", "fromFlag=DEVICE_ADD", false);
            this.isQueryingHelpUrl = true;
            this.cfgUrlManager.queryCfgUrl("accesscard.url.device.luggage.help", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        AccesscardManager.checkUrlThenJumpToWebActivity(BindCardProgressFragment.this.hostActivity, BindCardProgressFragment.this.getString(R.string.white_card_device_help), url, false, "acUrlWhiteList", "help", null);
                    }
                    BindCardProgressFragment.setQueryingHelpUrl(BindCardProgressFragment.this, false);
                }
            });
        } else {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (this.isQueryingHelpUrl) {
                return;
            }
            LogC.info("BindCardProgressFragment", "fromFlag=else", false);
            this.isQueryingHelpUrl = true;
            String helpUrlKey = AccesscardManager.getAccessCardHelpUrlKey();
            this.cfgUrlManager.queryCfgUrl(helpUrlKey, new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        AccesscardManager.checkUrlThenJumpToWebActivity(BindCardProgressFragment.this.hostActivity, BindCardProgressFragment.this.getString(R.string.access_card_use_help), url, false, "acUrlWhiteList", "help", null);
                    }
                    BindCardProgressFragment.setQueryingHelpUrl(BindCardProgressFragment.this, false);
                }
            });
        }
    }

    public final void showLongBindingTip() {
        TextView textView = this.bindingTipView;
        if (textView != null && isAdded()) {
            // Any of the three wear flags selects the wear wording.
            if (this.isWearGuidePrimary || this.isWearGuideSecondary || this.isWearCard) {
                this.bindingTipView.setText(getString(R.string.access_card_binding_long_tip_wear));
            } else {
                this.bindingTipView.setText(getString(R.string.access_card_binding_long_tip_new));
            }
        }
    }

    /**
     * Deletes the card through the cross-device host and hides both buttons; with other hosts the
     * tap does nothing.
     */
    public final void clearCardManageNow() {
        if (getActivity() instanceof DealCrossDeviceTaskActivity) {
            ((DealCrossDeviceTaskActivity) getActivity()).deleteCard();
            this.retryButton.setVisibility(View.GONE);
            this.nextStepButton.setVisibility(View.GONE);
        }
    }

    public final String getQuickFailButtonText() {
        return getStringSafely(R.string.nfc_quick_fail_button_text);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Messages that arrive
     * after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BindCardProgressFragment> activityRef;

        public LocalHandler(BindCardProgressFragment bindingCardsFragment) {
            this.activityRef = new WeakReference<>(bindingCardsFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindCardProgressFragment bindingCardsFragment = this.activityRef.get();
            if (bindingCardsFragment == null) {
                LogC.warn("BindCardProgressFragment", "fragment is null", false);
            } else {
                BindCardProgressFragment.callHandleLocalMessage(bindingCardsFragment, msg);
            }
        }
    }

    /**
     * Restarts the 2.5 s switch on each selection, whether from a swipe or an automatic turn. This
     * keeps the automatic cycle running and lets a manual swipe postpone the next turn.
     */
    public class TopOnPageChangeListener implements HwViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).removeMessages(100);
            BindCardProgressFragment.getLocalHandler(BindCardProgressFragment.this).sendEmptyMessageDelayed(100, BindCardProgressFragment.GUIDE_SWITCH_DELAY);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Help link in the failure advice. A tap within 800 ms of the previous one, or with no
     * network, is only recorded; the no-network case also shows a toast. Otherwise a scene is
     * reported to analytics and queryHelpUrl runs with the link text.
     */
    public static final class ClickSpan extends ClickableSpan {
        public final BindCardProgressFragment fragment;
        public final String text;

        private ClickSpan(BindCardProgressFragment fragment, String text) {
            this.fragment = fragment;
            this.text = text;
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            if (WalletDoubleClickUtil.isDoubleClick("BindCardProgressFragment", BindCardProgressFragment.DOUBLE_CLICK_INTERVAL)) {
                LogC.info("BindCardProgressFragment", "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(widget);
                return;
            }
            boolean whetherResponseClick = Util.isNetworkConnected(this.fragment.hostActivity);
            if (!whetherResponseClick) {
                LogC.info("BindCardProgressFragment", "ClickSpan, whetherResponseClick no network", false);
                Toast.makeText(this.fragment.hostActivity, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
                ViewClickInstrumentation.clickOnView(widget);
                return;
            }
            HianalyticsSceneInfo hianalyticsSceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_044001", "t_huawei_mjk", 10);
            AccessHianalyticsUtil.reportSceneStart(hianalyticsSceneInfo);
            // The scene result uses code 7003 and its description from the shared table, and is
            // reported before the URL query starts.
            AccessHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "0", 7003, "7003", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7003"), "0", "0");
            BindCardProgressFragment.callQueryHelpUrl(this.fragment, this.text);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Colors the link with the theme color and removes the default underline.
            // getResources() requires the fragment to be attached when the span is drawn.
            textPaint.setColor(this.fragment.getResources().getColor(R.color.wallet_revision_theme_color));
            textPaint.setUnderlineText(false);
        }
    }
}
