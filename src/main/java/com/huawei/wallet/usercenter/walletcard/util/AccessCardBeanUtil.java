/*
 * Turns stored wallet passes and their matching secure-element card records (TACardInfo) into the
 * beans the access card list shows. changePassDataToCardBean filters and splits passes into active
 * and not-activated lists. buildCardBean fills each CardBean with field params, card type,
 * function type and image, and convertCardBeans then turns the beans into CardViewBeanEx rows. A
 * bean's function type is an int, either a TYPE_ constant or a bare literal with the same value;
 * it is derived from card type, TA status, certificates and business support, and it drives
 * sorting, status text and button text. Instance state is the Context given at construction, the
 * supportSwitch and hideNotActivated flags, and two certificate flags that applyForBydCertificate
 * writes. Deleting expired passes, refreshing M1 support and rewriting placeholder image urls are
 * submitted to ThreadPoolFactory, so their effects land after the calling method has returned.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardDataUtil;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.report.StandardCardHianalyticsConstant;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessCardBeanUtil {
    /**
     * Function-type codes stored through CardBean.setFuncType. getCardFuncType,
     * getCardFuncTypeByInfo and getWhiteCardFuncType return them, often as bare literals with the
     * same values, and getCardStatusDes and getCardStatusButtonDes switch on them. Changing a
     * value here does not change those literals.
     */
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_AMBER = 20;

    public static final int TYPE_BIKE_WRITE = 31;
    public static final int TYPE_BLANK_EMPOWER = 27;
    public static final int TYPE_CERTIFY = 26;
    public static final int TYPE_DELETING = 11;
    public static final int TYPE_EXPIRED = -1;

    public static final int TYPE_HOUSEHOLD = 19;
    public static final int TYPE_HOME_UNACTIVE = 23;
    public static final int TYPE_HOTEL_M1 = 24;
    public static final int TYPE_IMPROVE_SWIPE = 30;
    public static final int TYPE_NOT_ACTIVE = 12;
    public static final int TYPE_PENDING = 21;
    public static final int TYPE_PROPERTY_WRITE = 28;

    public static final int TYPE_SHARED = 10;
    public static final int TYPE_STD_CAR_KEY = 25;
    public static final int TYPE_STD_CAR_KEY_ALT = 25;
    /**
     * Preference key that holds the pass id most recently sent for certificate application.
     * applyForBydCertificate compares against it so the same pass is not submitted twice.
     */
    public static final String SAME_PASS_BY_BYD_KEY = "same_pass_by_byd";
    public static final int TYPE_NOT_APPLY_CERTIFICATE = 29;
    public static final int TYPE_CCC_NOT_PAIRED = 22;
    public static final String TAG = "AccessCardBeanUtil";

    /**
     * Colour resource ids for card title and description text. setTextColors indexes this array
     * with headIndex - 9, so head indexes 9 to 14 map onto the six entries in order.
     */
    public static final int[] CARD_NAME_COLORS = new int[]{R.color.card_name_color1, R.color.card_name_color2,
            R.color.card_name_color3, R.color.card_name_color4, R.color.card_name_color5, R.color.card_name_color6};

    /**
     * Written by applyForBydCertificate: ready means no other credential serial exists and the
     * stored credential card id list mentions this pass id.
     */
    public boolean bydCertificateReady;
    /**
     * Written by applyForBydCertificate: true when credentials are supported for the type, yet
     * none is available and none has a serial number.
     */
    public boolean needBydCertificate;
    public Context context;
    /**
     * Passed to IntelligentSwitchCardUtil.canImproveSwipe, and it must also be true before
     * getCardFuncTypeByInfo can return 30.
     */
    public boolean supportSwitch = false;

    /**
     * Forwarded by classifyPassData as the isSimple argument of changePassDataToCardBean.
     */
    public boolean hideNotActivated = false;

    /**
     * The context is used for resources, preferences, TA lookups and business support checks
     * throughout. Most instance methods dereference it without a null check;
     * applyForBydCertificate and buildCardViewBeanEx are the exceptions.
     */
    public AccessCardBeanUtil(Context context) {
        this.context = context;
    }

    /**
     * Field keys requested from WhiteCardUtils.getFieldParams. buildCardBean, bindCardStatus,
     * setMerchantInfo and the other readers look values up in the resulting map by these exact
     * strings, so a key renamed here must also be renamed at each get. A new list is built on
     * every call.
     */
    public static List<String> getParamKeys() {
        List<String> paramKeys = new ArrayList<>();
        paramKeys.add("picUrl[0]");
        paramKeys.add("EMUI10PicUrl");
        paramKeys.add("text[1]");
        paramKeys.add("text[0]");
        paramKeys.add("logo");
        paramKeys.add("backgroundImage");
        paramKeys.add("merchantName");
        paramKeys.add("name");
        paramKeys.add("CARDPICTUREID");
        paramKeys.add("picUrl[2]");
        paramKeys.add("CardName");
        paramKeys.add("ISSUERID");
        return paramKeys;
    }

    /**
     * Maps the source pass type to its credential pass type through OverseaWhiteCardUtils, then
     * queries the pass store with that type and the identifier. The credential counts as present
     * only when a record comes back and its pass data string is non-empty. A null context or
     * either id empty returns false before any query.
     */
    public static boolean isCredentialExist(Context context, String srcPassType, String passTypeIdentifier) {
        LogC.info("AccessCardBeanUtil", "isCredentialExist: is std car");
        if (context == null || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(srcPassType)) {
            LogC.info("AccessCardBeanUtil", "isCredentialExist: params is illegal");
            return false;
        }
        String passType = OverseaWhiteCardUtils.getCredentialPassType(context, srcPassType, passTypeIdentifier);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        LogC.info("AccessCardBeanUtil", "isCredentialExist: srcPassType=" + passType);
        PassDBInfo passDBInfo = iPassManagerImpl.queryPass(passType, passTypeIdentifier, "", -1);
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassData())) {
            return true;
        }
        LogC.print(TAG, "isCredentialExist credentialDBInfo == null", false);
        return false;
    }

    /**
     * True for a pass type id that CCCDigitalKeyUtil recognises as a CCC key, or for the super
     * access card type id.
     */
    public static boolean isCccOrSuperCard(String passTypeId) {
        boolean ccc = CCCDigitalKeyUtil.isCccKey(passTypeId);
        boolean superCard = TextUtils.equals(passTypeId, "hwpass.pass.superaccesscard");
        return ccc || superCard;
    }

    /**
     * A null record counts as inactive. Otherwise a card is inactive only when its status is
     * exactly 1 and its issuer is neither the super access card nor the CCC car issuer, and its
     * type is not a bike card. Example: status 1 with issuer "key_car" gives true, while status 2
     * with any issuer gives false.
     */
    public static boolean isInactiveCard(TACardInfo taCardInfo) {
        if (taCardInfo == null) {
            return true;
        }
        return !(taCardInfo.getCardStatus() != 1 || TextUtils.equals(taCardInfo.getIssuerId(), "super_accesscard") || AccessCardUtil.isBikeCard(taCardInfo.getPassTypeId()) || TextUtils.equals(taCardInfo.getIssuerId(), "key_ccccar"));
    }

    /**
     * Only car key records (issuer "key_car") supply their own stored card name. Every other
     * record, and a null record, falls back to backupCardName; buildCardViewBeanEx passes the
     * "text[0]" field as that fallback.
     */
    public static String resolveCardName(TACardInfo taCardInfo, String backupCardName) {
        if (taCardInfo == null || !TextUtils.equals(taCardInfo.getIssuerId(), "key_car")) {
            return backupCardName;
        }
        return taCardInfo.getCardName();
    }

    /**
     * Stable partition: beans with func type 1, 10, 19 or 28 come first, and all others follow,
     * each group keeping its input order. Example: func types [12, 1, 28, 24] come out as [1, 28,
     * 12, 24]. An empty input is returned as the same instance; otherwise a new list is returned.
     */
    public static List<CardBean> sortCardBeans(List<CardBean> cardBeans) {
        if (ListUtils.isEmpty(cardBeans)) {
            return cardBeans;
        }
        List<CardBean> data = new ArrayList<>();
        List<CardBean> shareCardBeans = new ArrayList<>();
        List<CardBean> others = new ArrayList<>();
        for (CardBean cardBean : cardBeans) {
            if (!(cardBean.getFuncType() == 1 || cardBean.getFuncType() == 10 || cardBean.getFuncType() == 19 || cardBean.getFuncType() == 28)) {
                others.add(cardBean);
                continue;
            }
            shareCardBeans.add(cardBean);
        }
        data.addAll(shareCardBeans);
        data.addAll(others);
        return data;
    }

    /**
     * Static bridge so the anonymous callbacks in deleteExpiredPass can call the instance's
     * analytics reporter.
     */
    public static void reportDeleteResult(AccessCardBeanUtil util, String passTypeId, String passId, String resultCode) {
        util.reportDeleteHianalytics(passTypeId, passId, resultCode);
    }

    /**
     * Static accessor used by the runnable in fixImageUrl to obtain the outer instance's context.
     */
    public static Context getContext(AccessCardBeanUtil u) {
        return u.context;
    }

    /**
     * Builds the placeholder row that invites the user to add an access card. It uses view type
     * 33, default name and tip strings, and a local drawable instead of an image url.
     */
    public static CardViewBeanEx buildDefaultCardViewBean(Context context) {
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        cardViewBeanEx.setCardName(context.getString(com.huawei.wallet.accesscard.R.string.base_access_card));
        cardViewBeanEx.setCardDesc(context.getString(com.huawei.wallet.accesscard.R.string.access_auto_add_tips));
        cardViewBeanEx.setViewType(33);
        cardViewBeanEx.setDescription(cardViewBeanEx.getCardName()); // the row's title, which the access card rows read as its description
        CardViewBean addCardBean = new CardViewBean();
        addCardBean.setLocalImageId(com.huawei.wallet.accesscard.R.drawable.accesss_edit_select_big1);
        cardViewBeanEx.setCardViewBean(addCardBean);
        return cardViewBeanEx;
    }

    /**
     * Scans the array in order and returns the "aid" of the first object whose "passTypeId" equals
     * passTypeId. When nothing matches, the aid argument comes back unchanged, so it acts as the
     * default. An element missing either key throws JSONException, which is logged, and the scan
     * moves on to the next element.
     */
    public static String getAidByPassTypeId(JSONArray json, String passTypeId, String aid) {
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject obj = (JSONObject) json.get(i);
                if (obj != null && TextUtils.equals(obj.getString("passTypeId"), passTypeId)) {
                    aid = obj.getString("aid");
                    break;
                }
            } catch (JSONException e) {
                LogC.e("AccessCardBeanUtil", "getAidByPassTypeId json error");
            }
        }
        return aid;
    }

    /**
     * Returns the restore hint that names the first device, other than the current one, holding
     * this card. Car key types get the car wording and all others the one-card wording. The order
     * of deviceList decides which device is named, and an empty string means no other device has
     * the card.
     */
    public final String getRestoreTip(Context context, List<Device> deviceList, NFCCardsInfoEntity item, String passType) {
        for (Device device : deviceList) {
            if (!device.isCurrentDevice()) {
                if (AccessCardAddedDataUtil.isCardInDevice(item, device)) {
                    String tips;
                    String deviceName = device.getDeviceName();
                    if (CarKeyUtil.isCarKey(passType)) {
                        tips = context.getString(com.huawei.wallet.accesscard.R.string.wallet_car_card_restores_tip, deviceName);
                    } else {
                        tips = context.getString(com.huawei.wallet.accesscard.R.string.wallet_one_card_restores_tip, deviceName);
                    }
                    return tips;
                }
            }
        }
        return "";
    }

    /**
     * Maps a func type to the label of the action button. Codes without an action, such as 1, 10,
     * 19 and -1, give an empty string, which bindCardStatus stores as the button text. 20 and 27
     * share the empowerment label, and 12 and 24 share the activate label.
     */
    public String getCardStatusButtonDes(int status) {
        LogC.info("AccessCardBeanUtil", "getCardStatusButtonDes type: " + status);
        String message = "";
        switch (status) {
            case 11:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry);
                break;
            case 12:
            case 24:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.detail_to_active);
                break;
            case 20:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.blank_card_empower);
                break;
            case 22:
            case 23:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_to_match);
                break;
            case 26:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.detail_to_certify);
                break;
            case 27:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.blank_card_empower);
                break;
            case 28:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.property_write_card);
                break;
            case 30:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.access_improve_swipe_experience_ok);
                break;
            case 31:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.bike_write_card);
                break;
            // TYPE_PENDING (21) gets the network write-card label, unlike TYPE_AMBER (20), which
            // gets the empowerment label.
            case TYPE_PENDING:
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.amber_net_write_card_global);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Description line for a func type. The active-like codes 1, 10, 19 and 28 return an empty
     * string, which bindCardStatus reads as "show the last digits instead". Every other code gets
     * a status sentence, and codes not listed fall back to the generic not-active text.
     */
    public String getCardStatusDes(int status, String passTypeGroup) {
        String message = "";
        if (1 != status && 10 != status && 19 != status && 28 != status) {
            if (status == -1) {
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_card_expired_in_detail);
            } else if (status == 27) {
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_item_hotel_unactive);
            } else if (status == 11) {
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.wb_card_manage_deleting);
            } else if (status == 12) {
                // For code 12, the super access card group gets its own text unless the stored
                // real-name flag is exactly 0. A missing flag reads as -1, so it also selects the
                // super card text.
                message = TextUtils.equals("super_accesscard", passTypeGroup) && UserCenterPreferences.getInstance(this.context).getInt("is_account_real_name", -1) != 0 ? this.context.getString(com.huawei.wallet.accesscard.R.string.super_ac_card_not_active_des) : this.context.getString(com.huawei.wallet.accesscard.R.string.ac_card_not_active_des);
            } else if (status == 30) {
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.access_improve_swipe_tip);
            } else if (status == 31) {
                message = this.context.getString(com.huawei.wallet.accesscard.R.string.bike_write_card_status_des);
            } else {
                switch (status) {
                    case TYPE_AMBER:
                    case TYPE_PENDING:
                        message = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_item_hotel_unactive);
                        break;
                    case TYPE_CCC_NOT_PAIRED:
                        message = this.context.getString(com.huawei.wallet.accesscard.R.string.ccc_car_key_notpaired);
                        break;
                    // Code 23 picks its wording by pass group: the two household groups, the
                    // device group, the organization or amber house groups, and everything else.
                    case 23:
                        String ac_item_hotel_unactive;
                        if ("key_household".equals(passTypeGroup) || "key_hwhousehold".equals(passTypeGroup)) {
                            ac_item_hotel_unactive = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_item_home_unactive);
                        } else if ("key_device".equals(passTypeGroup)) {
                            ac_item_hotel_unactive = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_item_device_unactive);
                        } else if ("key_organization".equals(passTypeGroup) || "key_amber_house".equals(passTypeGroup)) {
                            ac_item_hotel_unactive = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_item_hotel_unactive);
                        } else {
                            ac_item_hotel_unactive = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_card_not_active_des);
                        }
                        message = ac_item_hotel_unactive;
                        break;
                    default:
                        message = this.context.getString(com.huawei.wallet.accesscard.R.string.ac_card_not_active_des);
                        break;
                }
            }
        }
        return message;
    }

    /**
     * Returns a raw white-card status that getCardFuncType maps to a func type. Cards with no
     * linked pass, or whose linked pass has no NFC type, return AccessDetailUtil's value
     * unchanged. The NFC path returns only 5, 1, 0, 2 or 4, or AccessDetailUtil's value in the
     * amber organization branch.
     */
    public final int getWhiteCardStatus(Context context, TACardInfo info, String passType, String passTypeIdentifier) {
        int cardStatus = AccessDetailUtil.getCardIsActive(info);
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(context, passType, passTypeIdentifier);
        if (linkDevicePass == null || !OverseaWhiteCardUtils.hasNfcType(linkDevicePass.getNfcType())) {
            return cardStatus;
        }
        boolean isNfcSupport;
        String srcPassTypeIdentifier = OverseaWhiteCardUtils.getSourcePassType(context, passType, passTypeIdentifier);
        boolean isMinAppSupport = CommonUtil.isMinAppSupport();
        // Amber house NFC cards are checked for network business support under the amber park card
        // type, not under their own pass type.
        String checkBusinessType = "amber_house".equals(linkDevicePass.getNfcType()) ? "hwpass.type.parkcard.hmspublic.amber" : passType;
        boolean isNetSupport = SupportBusinessUtil.getInstance(context).checkSupportBusiness(checkBusinessType);
        // Missing mini-app support or missing network business support gives 5, which
        // getCardFuncType turns into 25.
        if (!isMinAppSupport || !isNetSupport) {
            return 5;
        }
        // Amber organization source type: a record owned by another account, meaning the user ids
        // differ, reports 1. A null record or the same user keeps the AccessDetailUtil status. The
        // cached user id is tried first, and the account lookup runs only when the cached id is
        // blank.
        if (TextUtils.equals(srcPassTypeIdentifier, "hwpass.organization.amber")) {
            cardStatus = AccessDetailUtil.getCardIsActive(info);
            String userId = AccountManager.getInstance().getCachedUserId();
            if (StringUtil.isEmpty(userId, true)) {
                userId = AccountManager.getInstance().getUserId(context);
            }
            if (info == null || TextUtils.equals(info.getUserId(), userId)) {
                return cardStatus;
            }
            return 1;
        }
        // Household type maps TA status 1 to 0 and status 2 to 2. A null record, status 0 or any
        // other status gives 4.
        if (TextUtils.equals(passType, "hwpass.hwhousehold.xx")) {
            if (info != null && info.getCardStatus() != 0) {
                if (info.getCardStatus() == 1) {
                    return 0;
                }
                if (info.getCardStatus() == 2) {
                    return 2;
                }
            }
            return 4;
        }
        // Standard cards count as supported when isNotActiveCard finds the record, activation and
        // credential all present. Other cards ask OverseaWhiteCardUtils whether they are
        // activated. Supported gives 2, otherwise 4.
        if (StandardCardOperator.isStandardCard(passType)) {
            if (isNotActiveCard(info, passType, passTypeIdentifier)) {
                isNfcSupport = false;
            } else {
                isNfcSupport = true;
            }
        } else {
            isNfcSupport = OverseaWhiteCardUtils.isCardActivated(context, passType, passTypeIdentifier);
        }
        if (isNfcSupport) {
            return 2;
        }
        return 4;
    }

    /**
     * Searches the cross-device cards for a standard car key entry with status "0" whose ADF list
     * holds this pass type and pass number, and returns the restore hint for the first match. An
     * empty pass type or id, an empty device or card list, or no match gives an empty string. The
     * card list is copied into a new ArrayList before the loop runs.
     */
    public String getSingleDeviceCardName(Context context, String passType, String passId) {
        List<Device> deviceList = CrossDeviceUtil.getDeviceList();
        List<NFCCardsInfoEntity> itemList = new ArrayList<>(CrossDeviceUtil.getCrossDeviceCards());
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId) || ListUtils.isEmpty(deviceList) || ListUtils.isEmpty(itemList)) {
            return "";
        }
        for (NFCCardsInfoEntity item : itemList) {
            if ("0".equals(item.getStatus()) && TextUtils.equals("key_stdcar", item.getIssuerId())
                    && !ListUtils.isEmpty(item.getAdfInfo())) {
                for (AdfInfo info : item.getAdfInfo()) {
                    if (info != null && (TextUtils.equals(info.getPassType(), passType) && TextUtils.equals(info.getPassNumber(), passId))) {
                        return getRestoreTip(context, deviceList, item, passType);
                    }
                }
            }
        }
        return "";
    }

    public TACardInfo getTaCardInfo(String passType, String passId, LinkDevicePass info) {
        // NFC-typed overseas passes, apart from local cards and the hotel M1 type, are looked up
        // by their source pass type used as the AID.
        if (info != null && OverseaWhiteCardUtils.hasNfcType(info.getNfcType()) && !AccessCardUtil.isLocalCard(passType) && !TextUtils.equals(passType, "hwpass.type.loyalty.hotel.m1")) {  //海外卡走单独逻辑
            String srcPassTypeIdentifier = OverseaWhiteCardUtils.getSourcePassType(this.context, passType, passId);
            return WalletTaManager.getOrInitInstance(this.context).getCardByAid(srcPassTypeIdentifier);
        }
        // CCC keys are looked up by pass id as the card name. All other passes go through
        // WalletTAProxy by type and id.
        if (CCCDigitalKeyUtil.isCccKey(passType)) {
            return WalletTaManager.getOrInitInstance(this.context).getCardByName(passId);
        }
        return WalletTAProxy.queryCardInfo(this.context, passType, passId);
    }

    /**
     * Func type for card types 14 and 18; a null pass gives -1. A standard car key that needs a
     * certificate returns 1 once certified and 29 before that. A CCC key returns 1 only when its
     * TA status is 2, otherwise 22. For other passes, CarKeyUtil's func type is returned unless it
     * is 1, in which case the white card status decides.
     */
    public int getCardFuncType(TACardInfo taCardInfo, IPassDataImpl passDataImpl) {
        if (passDataImpl == null) {
            return -1;
        }
        String passTypeGroup = passDataImpl.getPassTypeGroup();
        String passType = passDataImpl.getPassType();
        String passTypeIdentifier = passDataImpl.getPassId();
        if (TextUtils.equals(passType, "hwpass.stdcarkey.std") && CarKeyUtil.needCertificate(PassUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class))) {
            if (CarKeyUtil.hasCertificate(passType, passTypeIdentifier)) {
                return 1;
            }
            LogC.info("AccessCardBeanUtil", "return TYPE_NOT_APPLY_CERTIFICATE_CARD");
            return TYPE_NOT_APPLY_CERTIFICATE;
        } else if (CCCDigitalKeyUtil.isCccKey(passType)) {
            if (taCardInfo == null || taCardInfo.getCardStatus() != 2) {
                return TYPE_CCC_NOT_PAIRED;
            }
            return 1;
        } else {
            int funcType = CarKeyUtil.getFuncType(passType, passTypeIdentifier);
            if (funcType != 1) {
                return funcType;
            }
            int status = getWhiteCardStatus(this.context, taCardInfo, passType, passTypeIdentifier);
            LogC.info("AccessCardBeanUtil", "[getWhiteCardStatus][status]" + status);
            String srcPassType = OverseaWhiteCardUtils.getSourcePassType(this.context, passType, passTypeIdentifier);
            // Example mapping: status 2 gives 19 for household or hotel cards and 1 otherwise.
            // Status 0 defers to getWhiteCardFuncType, 5 gives 25 and 1 gives 1. Any other value,
            // such as 4, gives 1 for the super access card group and 24 otherwise.
            if (status == 2) {
                return (AccessCardUtil.isHouseholdCard(srcPassType) || HotelCardUtils.isHotelCard(this.context, passType, passTypeIdentifier, passTypeGroup)) ? 19 : 1;
            } else if (status == 0) {
                return getWhiteCardFuncType(srcPassType, passType, passTypeIdentifier, passTypeGroup);
            } else {
                if (status == 5) {
                    return 25;
                }
                if (status == 1) {
                    return 1;
                }
                return TextUtils.equals(passTypeGroup, "super_accesscard") ? 1 : 24;
            }
        }
    }

    /**
     * Standard cards are not active when the record is missing, when OverseaWhiteCardUtils says
     * they are not activated, or when isCredentialExist finds no credential, tested in that order.
     * Other cases are not active when they are household-group records with status 0, unpaired CCC
     * keys, or non-household overseas passes whose status is not 2. Everything else returns false,
     * including standard cards that pass all three tests.
     */
    public final boolean isNotActiveCard(TACardInfo taCardInfo, String passType, String passTypeIdentifier) {
        if (StandardCardOperator.isStandardCard(passType)) {
            if (taCardInfo == null) {
                LogC.info("AccessCardBeanUtil", "isNotActiveCard: taCardInfo == null");
                return true;
            } else if (!OverseaWhiteCardUtils.isCardActivated(BaseCommonContext.getContext(), passType, passTypeIdentifier)) {
                LogC.info("AccessCardBeanUtil", "isNotActiveCard: isActived == false");
                return true;
            } else if (!isCredentialExist(this.context, passType, passTypeIdentifier)) {
                LogC.info("AccessCardBeanUtil", "isNotActiveCard: enter");
                return true;
            }
        } else if ("key_hwhousehold".equals(taCardInfo.getCardGroupType())) {
            if (taCardInfo.getCardStatus() == 0) {
                return true;
            }
        } else if (CCCDigitalKeyUtil.isCccKey(passType)) {
            if (!CCCDigitalKeyUtil.isPaired(taCardInfo)) {
                return true;
            }
        } else if (OverseaWhiteCardUtils.isOverseaPass(passType, passTypeIdentifier, this.context) && !AccessCardUtil.isHouseholdCard(passType) && taCardInfo.getCardStatus() != 2) {
            return true;
        }
        return false;
    }

    /**
     * Reads the cached M1 support state, where only 0 means supported. A cached -2 queues
     * refreshM1IssuerId on a worker thread, and this call still answers from the -2, so it returns
     * false. Later calls see whatever the refresh stored.
     */
    public final boolean isSupportM1() {
        int isSupportIssureid = AccessCardUtils.getM1SupportState(this.context);
        if (-2 == isSupportIssureid) {
            ThreadPoolFactory.submit(10010, "AccessCardBeanUtil", "isSupportM1", new WalletRunnable() {
                @Override
                public void run() {
                    AccessCardBeanUtil.this.refreshM1IssuerId();
                }
            });
        }
        LogC.print(TAG, "AccessCardHandle isSupportIssureid = " + isSupportIssureid, false);
        return isSupportIssureid == 0;
    }

    // Returns true when the pass has to be skipped.
    public final boolean isValidPassData(IPassData passData, List<String> passTypeIdList) {
        // The checks run in order, and the first hit skips the pass: null, an expanded pass that
        // is not the first of its type in passTypeIdList, an invalid car key, anything that is not
        // IPassDataImpl, and finally the BydCarKeyUtils car key checks. Only a pass that clears
        // all of them returns false.
        if (passData == null) {
            LogC.e(TAG, "passData == null");
            return true;
        } else if (WhiteCardUtils.isExpandPassExceptFirst(passData, passTypeIdList, passData.getPassType())) {
            LogC.e(TAG, "isExpandPassExceptFirst");
            return true;
        } else if (WhiteCardUtils.isInvalidCarKey(this.context, passData)) {
            LogC.e(TAG, "isInvalidCarKey");
            return true;
        } else if (!(passData instanceof IPassDataImpl)) {
            return true;
        } else {
            // For that car key type, the pass is also skipped when it has no TA record, when the
            // record belongs to a different account, or when the record's status is not 2.
            if (BydCarKeyUtils.isBydCarKey(passData.getPassType())) {
                TACardInfo taCardInfo = WalletTAProxy.queryCardInfo(this.context, passData.getPassType(), passData.getPassId());
                if (taCardInfo == null) {
                    LogC.info(TAG, "isValidCard: has no byd tacard.");
                    return true;
                } else if (!IntelligentSwitchCardUtil.isAccountMatched(this.context, taCardInfo)) {
                    LogC.info(TAG, "isValidCard: account mismatch.");
                    return true;
                } else if (taCardInfo.getCardStatus() != 2) {
                    LogC.info(TAG, "isValidCard: has byd card is inactivated");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stores the pass id under SAME_PASS_BY_BYD_KEY before requesting the credential. A later
     * applyForBydCertificate for the same pass then finds it saved and does not submit again, even
     * if the request fails.
     */
    public final void applyBydCertificate(String passTypeIdentifier, String passType) {
        LogC.info(TAG, "applyForBydCertificate: enter");
        UserCenterPreferences.getInstance(this.context).putString(SAME_PASS_BY_BYD_KEY, passTypeIdentifier);
        WhiteCardCredentialUtils.applyCredential(this.context, "425944494B425944494B010101020001", passType, passTypeIdentifier);
    }

    /**
     * Entry point for the worker runnable that changePassDataToCardBean submits once its result
     * map is built.
     */
    public final void deleteExpiredPassList(List expiredCards) {
        deleteExpiredPass(expiredCards);
    }

    /**
     * Asks whether the M1 issuer is supported and caches the answer, which isSupportM1 reads on
     * its next call. It runs on a worker thread started by isSupportM1.
     */
    public final void refreshM1IssuerId() {
        int isSupportM1 = AccessCardUtils.queryIssuerSupport("t_huawei_mjk_m1", context);
        AccessCardUtils.saveM1SupportState(this.context, isSupportM1);
    }

    /**
     * A null record is never default. A car key must be certified or active to be considered. A
     * status-0 record stays non-default unless it is a certified car key. Only after these checks
     * does DefaultCardUtil decide from the record's default flag and AID.
     */
    public final boolean isDefaultCard(TACardInfo taCardInfo, String passType, String passTypeIdentifier) {
        if (taCardInfo == null) {
            return false;
        }
        LogC.info("AccessCardBeanUtil", "passType=" + passType + ">>" + passTypeIdentifier + ">>" + taCardInfo.isDefault());
        boolean isCertified = false;
        if (CarKeyUtil.isCarKey(passType)) {
            isCertified = CarKeyUtil.hasCertificate(passType, passTypeIdentifier);
            if (!isCertified && !CarKeyUtil.isCarKeyActive(passType, passTypeIdentifier)) {
                return false;
            }
        }
        if (taCardInfo.getCardStatus() == 0 && !isCertified) {
            return false;
        }
        return DefaultCardUtil.isDefaultCard(this.context, taCardInfo.isDefault(), taCardInfo.getAid());
    }

    /**
     * Card types 14 and 18 use the pass-based rules of getCardFuncType. Every other card type is
     * judged from the TA record alone by getCardFuncTypeByInfo.
     */
    public int getFuncType(int cardType, TACardInfo taCardInfo, IPassDataImpl passDataImpl) {
        if (cardType == 14 || cardType == 18) {
            return getCardFuncType(taCardInfo, passDataImpl);
        }
        return getCardFuncTypeByInfo(taCardInfo);
    }

    /**
     * Sends a standard car key delete result to analytics. resultCode is parsed with
     * Integer.parseInt, so it must be a numeric string or this throws. The same code selects the
     * description text, and the pass id is masked before it goes into the message.
     */
    public final void reportDeleteHianalytics(String passTypeId, String passId, String resultCode) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "key_stdcar", 10, "key_stdcar");
        sceneInfo.setPassTypeId(passTypeId);
        WhiteCardHianalyticsUtil.reportEvent(sceneInfo, "0", Integer.parseInt(resultCode), resultCode,
                StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get(resultCode) + ". passTypeId=" + passTypeId + ", passId="
                + PassUtil.mask(passId), null, "A00000086849434345444B7631");
    }

    /**
     * Simple mode shows only the "text[1]" last digits and blanks both button and debrief. Full
     * mode takes the button label from the func type and puts the status sentence into the
     * debrief. When the sentence is empty, as for active-like codes, the last digits become the
     * card description instead.
     */
    public final void bindCardStatus(CardViewBeanEx cardViewBeanEx, CardViewBean cardViewBean, CardBean cardBean, String passTypeGroup, boolean isSimple) {
        String lastDigits = cardBean.getAccessAndWhiteCardParamsMap().get("text[1]");
        if (isSimple) {
            cardViewBeanEx.setCardDesc(lastDigits);
            cardViewBean.setLastDigits(lastDigits);
            cardViewBeanEx.setButtonText("");
            cardViewBean.setCardDebrief("");
            return;
        }
        cardViewBeanEx.setButtonText(getCardStatusButtonDes(cardBean.getFuncType()));
        String cardStatusDes = getCardStatusDes(cardBean.getFuncType(), passTypeGroup);
        if (!TextUtils.isEmpty(cardStatusDes)) {
            cardViewBean.setCardDebrief(cardStatusDes);
        } else {
            cardViewBeanEx.setCardDesc(lastDigits);
        }
    }

    /**
     * A bean whose origin is not an IPassData, such as a UniCardInfo, uses the TA record's name
     * when it has one. All other beans try the "CardName" field first, then resolveCardName. The
     * new CardViewBeanEx comes back with either a name, a generated name, or no name at all.
     */
    public final CardViewBeanEx buildCardViewBeanEx(CardBean cardBean, CardViewBean cardViewBean, TACardInfo taCardInfo) {
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        if (!(cardBean.getOrgData() instanceof IPassData) && taCardInfo != null && !TextUtils.isEmpty(taCardInfo.getCardName())) {
            cardViewBeanEx.setCardName(taCardInfo.getCardName());
            cardViewBean.setCardName(taCardInfo.getCardName());
        } else {
            String cardName = cardBean.getAccessAndWhiteCardParamsMap().get("CardName");
            String str = resolveCardName(taCardInfo, cardBean.getAccessAndWhiteCardParamsMap().get("text[0]"));
            if (TextUtils.isEmpty(cardName)) {
                cardName = str;
            }
            // Still nameless with a record of the common or blank access card type: a unique
            // default home name is generated, set on both view beans and on the record, and passed
            // to updateCardInfo. Other nameless beans keep no name, and cardBeansToViewBeans drops
            // them in simple mode.
            if (TextUtils.isEmpty(cardName) && taCardInfo != null) {
                String taPassTypeIdentifier = taCardInfo.getPassTypeId();
                if (TextUtils.equals("hwpass.ac.common", taPassTypeIdentifier) || TextUtils.equals("hwpass.ac.blankcard", taPassTypeIdentifier)) {
                    if (this.context != null) {
                        cardViewBeanEx.setCardDesc(this.context.getResources().getString(com.huawei.wallet.accesscard.R.string.base_access_card));
                        String cardName2 = AccessCardUtils.generateUniqueCardName(this.context.getResources()
                                .getString(com.huawei.wallet.accesscard.R.string.default_home_name), this.context);
                        cardViewBeanEx.setCardName(cardName2);
                        cardViewBean.setCardName(cardName2);
                        taCardInfo.setCardName(cardName2);
                        WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo);
                    }
                }
            } else {
                cardViewBeanEx.setCardName(cardName);
                cardViewBean.setCardName(cardName);
            }
        }
        return cardViewBeanEx;
    }

    /**
     * Blanks the creation time on the TA record, inside the pass JSON and in the DB main info, and
     * also empties the manifest bytes and the third-party register flag. Every change is made in
     * place on the objects that buildCardBean then keeps on the bean. The pass JSON is parsed,
     * cleared and written back with Gson.
     */
    public final void clearPassCreateTime(TACardInfo taCardInfo, IPassDataImpl passDataImpl) {
        if (taCardInfo != null) {
            taCardInfo.setCreateTime(0L);
        }
        if (passDataImpl.getPassData() != null) {
            PassDataInfo passData = PassUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class);
            if (passData != null) {
                passData.setCreatePassTime("");
                passDataImpl.getPassDBInfo().getMainInfo().setPassData(new Gson().toJson(passData));
            }
        }
        if (passDataImpl.getPassDBInfo() != null && passDataImpl.getPassDBInfo().getMainInfo() != null) {
            passDataImpl.getPassDBInfo().getMainInfo().setCreatePassTime("");
            passDataImpl.getPassDBInfo().getMainInfo().setManifestJson(new byte[0]);
            passDataImpl.getPassDBInfo().getMainInfo().setThirdRegisterFlag("");
        }
    }

    public void setSupportSwitch(boolean supportSwitch) {
        this.supportSwitch = supportSwitch;
    }

    /**
     * A headIndex above 8 selects CARD_NAME_COLORS[headIndex - 9]; for example, 11 selects entry
     * 2. Any index of 8 or below also uses entry 2. Title and description are always given the
     * same colour.
     */
    public final void setTextColors(CardTextInfo titleText, CardTextInfo descText, int headIndex) {
        if (headIndex > 8) {
            titleText.setTextColor(this.context.getResources().getColor(CARD_NAME_COLORS[headIndex - 9]));
            descText.setTextColor(this.context.getResources().getColor(CARD_NAME_COLORS[headIndex - 9]));
            return;
        }
        titleText.setTextColor(this.context.getResources().getColor(CARD_NAME_COLORS[2]));
        descText.setTextColor(this.context.getResources().getColor(CARD_NAME_COLORS[2]));
    }

    /**
     * Builds an activated bean, which may start a certificate request, and puts it at the front
     * when it is default. A null bean is dropped; buildCardBean returns null for card type 13
     * outside the park card group when no image url is found.
     */
    public final void addCardBeanFromPass(List<CardBean> cardBeans, IPassData passData, TACardInfo taCardInfo) {
        CardBean beanTem = buildCardBean(passData, taCardInfo, true);
        if (beanTem != null) {
            if (beanTem.isDefault()) {
                cardBeans.add(0, beanTem);
            } else {
                cardBeans.add(beanTem);
            }
        }
    }

    /**
     * Default beans are inserted at index 0, so when several are default, the last one added ends
     * up first.
     */
    public final void addCardBean(List<CardBean> cardBeans, CardBean beanTem) {
        if (beanTem.isDefault()) {
            cardBeans.add(0, beanTem);
        } else {
            cardBeans.add(beanTem);
        }
    }

    /**
     * Adds the pass to expiredCards only when its parsed fields carry a status whose state equals
     * "EXPIRED" in any letter case. Pass data that does not parse, or that has no fields or no
     * status, is ignored.
     */
    public final void collectExpiredPass(IPassDataImpl passDataImpl, List<IPassData> expiredCards) {
        PassDataInfo passDataInfo = PassUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            return;
        }
        PassStatusInfo status = fields.getStatus();
        if (status != null && "EXPIRED".equalsIgnoreCase(status.getState())) {
            expiredCards.add(passDataImpl);
        }
    }

    /**
     * Returns true when the caller must not add the pass to the active list, either because it was
     * put into notActivateCards or because it is skipped entirely. Returns false only when the
     * pass counts as active. A pass with an empty type or id is skipped.
     */
    public final boolean dealNotAccessCardData(List<CardBean> notActivateCards, IPassData passData, TACardInfo taCardInfo) {
        IPassDataImpl passDataImpl = (IPassDataImpl) passData;
        String passTypeIdentifier = passDataImpl.getPassId();
        String passType = passDataImpl.getPassType();
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(passType)) {
            return true;
        }
        // A standard car key that needs a certificate and has none: if the record found by the
        // fixed wallet id belongs to another account, the pass is listed as not activated.
        // Otherwise a remote certificate request is sent and the pass is skipped for now. A
        // certified key returns false and goes to the active list.
        if (TextUtils.equals(passType, "hwpass.stdcarkey.std") && CarKeyUtil.needCertificate(PassUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class))) {
            if (CarKeyUtil.hasCertificate(passType, passTypeIdentifier)) {
                return false;
            }
            BaseCardInfo stdCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId("A00000086849434345444B7631");
            String userId = AccountManager.getInstance().getUserId(this.context);
            if (stdCardInfo != null && !TextUtils.equals(userId, stdCardInfo.getUserId())) {
                notActivateCards.add(buildCardBean(passData, null, false));
                return true;
            }
            RemoteControlOperator.getInstance().remoteApplyCertificate(passType, passTypeIdentifier, null);
            return true;
        }
        // A record that isNotActiveCard accepts means the pass is active. A null record always
        // continues down the not-activated path.
        if (taCardInfo != null && !isNotActiveCard(taCardInfo, passType, passTypeIdentifier)) {
            return false;
        }
        CardBean beanTem = buildCardBean(passData, null, false);
        if (beanTem == null) {
            return true;
        }
        // Card type 13 on a device without M1 support is hidden when its issuer id is blank or is
        // the M1 issuer itself.
        if (beanTem.getCardType() == 13 && !isSupportM1()) {
            String issureId = "";
            if (beanTem.getAccessAndWhiteCardParamsMap() != null) {
                issureId = beanTem.getAccessAndWhiteCardParamsMap().get("ISSUERID");
            }
            if (beanTem.getMainInfo() != null) {
                beanTem.getMainInfo().getContent();
            }
            LogC.print(TAG, "dealNotAccessCardData issuerId = " + issureId, false);
            if (TextUtils.isEmpty(issureId) || "t_huawei_mjk_m1".equals(issureId)) {
                LogC.print(TAG, "dealNotAccessCardData issuerId is null or M1", false);
                return true;
            }
        }
        // Passes that HotelCardUtils says to keep are left out of both lists, yet the method still
        // returns true so the caller skips them.
        if (HotelCardUtils.shouldKeepPassData(this.context, beanTem.getOrgData())) {
            LogC.print(TAG, "dealNotAccessCardData is hide LocalAmber", false);
            return true;
        }
        notActivateCards.add(beanTem);
        return true;
    }

    /**
     * Only the one car key type compared below is handled. The method returns early when the type,
     * the id or the context is empty or null. It recomputes both certificate flags, then queues
     * applyBydCertificate on a worker thread only when both flags hold and this pass id differs
     * from the one last saved.
     */
    public final void applyForBydCertificate(String passType, String passTypeIdentifier) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.info(TAG, "applyForBydCertificate: pass is null");
            return;
        }
        final Context context = this.context;
        if (context == null) {
            return;
        }
        if (TextUtils.equals(passType, "hwpass.carkey.byd")) {
            boolean z;
            boolean supportCredential = WhiteCardCredentialUtils.isSupportCredential(context, passType);
            boolean availableCredential = WhiteCardCredentialUtils.isCredentialAvailable(context, passType, passTypeIdentifier);
            final String savedCardId = UserCenterPreferences.getInstance(context).getString(SAME_PASS_BY_BYD_KEY, "");
            LogC.info(TAG, "applyForBydCertificate: supportCredential=" + supportCredential + ",availableCredential=" + availableCredential);
            boolean hasCredentialSn = WhiteCardCredentialUtils.hasCredentialSn(context, passType, passTypeIdentifier);
            boolean hasOtherCredentialSn = WhiteCardCredentialUtils.hasOtherCredentialSn(context, passType, passTypeIdentifier);
            String cardIds = WhiteCardCredentialUtils.getCredentialCardIds(context).toString();
            boolean z2 = supportCredential && !availableCredential && !hasCredentialSn;
            this.needBydCertificate = z2;
            // Ready needs no other credential serial, a non-empty id list and this pass id
            // occurring within that list's string form.
            if (hasOtherCredentialSn || TextUtils.isEmpty(cardIds) || !cardIds.contains(passTypeIdentifier)) {
                z = false;
            } else {
                z = true;
            }
            this.bydCertificateReady = z;
            if (this.needBydCertificate && this.bydCertificateReady && !TextUtils.equals(savedCardId, passTypeIdentifier)) {
                ThreadPoolFactory.submit(10010, "AccessCardBeanUtil", "applyForBydCertificate",
                        () -> applyBydCertificate(passTypeIdentifier, passType));
            }
        }
    }

    /**
     * Builds the display bean for one pass; it returns null only for a null pass or for an
     * imageless card type 13 outside the park card group. The card type is parsed before
     * getFuncType runs because that call needs it. The TA record and the pass are stored on the
     * bean as they are after clearPassCreateTime.
     */
    public final CardBean buildCardBean(IPassData passData, TACardInfo taCardInfo, boolean isActivated) {
        if (passData == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        IPassDataImpl passDataImpl = (IPassDataImpl) passData;
        String passId = passDataImpl.getPassId();
        String passType = passDataImpl.getPassType();
        // Certificate requests are made only for activated beans; the not-activated path passes
        // false.
        if (isActivated) {
            applyForBydCertificate(passType, passId);
        }
        clearPassCreateTime(taCardInfo, passDataImpl);
        CardBean cardBean = new CardBean(CarKeyUtil.getCardImagePath(this.context, passType, passData.getPassId(), "detail.png"));
        Map<String, String> params = WhiteCardUtils.getFieldParams(passType, passId, getParamKeys(), true);
        // A null field map is replaced with an empty one so that the later get calls on it do not
        // fail.
        if (params == null) {
            params = new HashMap<>();
        }
        cardBean.setAccessAndWhiteCardParamsMap(params);
        cardBean.setmTACardInfo(taCardInfo);
        cardBean.setDefault(isDefaultCard(taCardInfo, passType, passData.getPassId()));
        String passTypeGroup = passDataImpl.getPassTypeGroup();
        int cardType = AccessCardsDataAdapter.parseCardType(this.context, taCardInfo, passType, passId, passTypeGroup);
        cardBean.setCardType(cardType);
        cardBean.setFuncType(getFuncType(cardType, taCardInfo, passDataImpl));
        cardBean.setOrgData(passData);
        String emui10PicUrl = cardBean.getAccessAndWhiteCardParamsMap().get("EMUI10PicUrl");
        String picUrl = cardBean.getAccessAndWhiteCardParamsMap().get("picUrl[0]");
        String backgroundImage = cardBean.getAccessAndWhiteCardParamsMap().get("backgroundImage");
        // The image url falls back from "EMUI10PicUrl" to "picUrl[0]" to "backgroundImage". The
        // first one that is not blank wins, and fixImageUrl and a card art url may still replace
        // it.
        if (!StringUtil.isEmpty(emui10PicUrl, true)) {
            cardBean.setImageResUrl(emui10PicUrl);
        } else if (!StringUtil.isEmpty(picUrl, true)) {
            cardBean.setImageResUrl(picUrl);
        } else if (!StringUtil.isEmpty(backgroundImage, true)) {
            cardBean.setImageResUrl(backgroundImage);
        } else if (cardBean.getCardType() == 13 && !TextUtils.equals(passTypeGroup, "key_parkcard")) {
            return null;
        } else {
            LogC.e(TAG, "others cardType");
        }
        fixImageUrl(cardBean, passType, passId);
        // Title and description text are built only for card type 13 and for the car key type that
        // BydCarKeyUtils matches.
        if (cardBean.getCardType() == 13 || BydCarKeyUtils.isBydCarKey(passType)) {
            setCardTextColor(passType, cardBean, WhiteCardUtils.getPassDataField(passType, passId), emui10PicUrl);
        }
        // A card art url, when one is found, overrides every image chosen above.
        String artId = AccessCardArtUtil.getCardArtUrl(this.context, passType, passData.getPassId(), cardBean.getCardType());
        if (!TextUtils.isEmpty(artId)) {
            cardBean.setImageResUrl(artId);
        }
        LogC.debug(TAG, "buildCardBean duration time = " + (System.currentTimeMillis() - start) + ", isActivated = " + isActivated);
        // Attaches the backed-up private copy of the pass when PrivatePassBackupUploadManager has
        // one for this pass id.
        IPassData privatePass = PrivatePassBackupUploadManager.findPassData(passId);
        if (privatePass != null) {
            cardBean.setPrivateInfoPass(privatePass);
        }
        return cardBean;
    }

    /**
     * Main and minor text come from "text[0]" and "text[1]". Colours are applied only to the
     * common, blank and super access card types, where the head index comes from the image url and
     * the "AddressType" field. A NumberFormatException from that step is logged, and the texts
     * keep their default colour.
     */
    public final void setCardTextColor(String passType, CardBean cardBean, PassDataField passDataField, String emui10PicUrl) {
        String text0 = cardBean.getAccessAndWhiteCardParamsMap().get("text[0]");
        CardTextInfo titleText = new CardTextInfo(text0);
        String text1 = cardBean.getAccessAndWhiteCardParamsMap().get("text[1]");
        CardTextInfo descText = new CardTextInfo(text1);
        if (passType.equals("hwpass.ac.common") || passType.equals("hwpass.ac.blankcard") || passType.equals("hwpass.pass.superaccesscard")) {
            try {
                int headIndex = AccessCardUtil.getHeadIndex(emui10PicUrl, WhiteCardUtils.getFieldValue(passDataField, "AddressType"));
                setTextColors(titleText, descText, headIndex);
            } catch (NumberFormatException e) {
                LogC.warn("AccessCardBeanUtil", "set text color has meet some exception", false);
            }
        }
        cardBean.setMainInfo(titleText);
        cardBean.setMinorInfo(descText);
    }

    /**
     * Converts each non-null bean into a row, taking the image and card type from the bean. In
     * simple mode, rows without a name are dropped; in full mode every row is kept. Default rows
     * are inserted at the front.
     */
    public final void cardBeansToViewBeans(List<CardViewBeanEx> cardViewBeanExList, List<CardBean> cardBeans, boolean isSimple) {
        long start = System.currentTimeMillis();
        for (CardBean cardBean : cardBeans) {
            if (cardBean == null) {
                continue;
            }
            CardViewBean cardViewBean = new CardViewBean();
            cardViewBean.setLocalImageId(cardBean.getImageResId());
            cardViewBean.setCardImageUrl(cardBean.getImageResUrl());
            cardViewBean.setCardType(cardBean.getCardType());
            TACardInfo taCardInfo;
            if (cardBean.getmTACardInfo() instanceof TACardInfo) {
                taCardInfo = (TACardInfo) cardBean.getmTACardInfo();
                // Car key rows are never marked default at this step, whatever the record says.
                boolean z2 = !CarKeyUtil.isCarKey(taCardInfo.getPassTypeId()) && taCardInfo.isDefault();
                cardViewBean.setDefault(z2);
                // The picture cache is keyed by pass type id concatenated with pass id. A cached
                // url replaces the bean's image url.
                String imageIndex = taCardInfo.getPassTypeId() + taCardInfo.getPassId();
                String cardPicUrl = CardPicRescManager.getInstance(this.context).getCardPicUrl(taCardInfo.getPassTypeId(), imageIndex);
                if (!TextUtils.isEmpty(cardPicUrl)) {
                    cardViewBean.setCardImageUrl(cardPicUrl);
                }
            } else {
                taCardInfo = null;
            }
            CardViewBeanEx cardViewBeanEx2 = buildCardViewBeanEx(cardBean, cardViewBean, taCardInfo);
            if (cardBean.getOrgData() instanceof IPassDataImpl) {
                IPassDataImpl passDataImpl = (IPassDataImpl) cardBean.getOrgData();
                String cursorName = passDataImpl.getPassTypeGroup();
                // Car key group rows always use the local detail image, overriding both the bean's
                // url and any cached picture.
                if (TextUtils.equals(cursorName, "key_car")) {
                    cardViewBean.setCardImageUrl(CarKeyUtil.getCardImagePath(this.context, passDataImpl.getPassType(), passDataImpl.getPassId(), "detail.png"));
                }
                // bindCardStatus must run before setMerchantInfo, which reads the debrief set here
                // to decide whether the "name" field should replace the last digits.
                bindCardStatus(cardViewBeanEx2, cardViewBean, cardBean, cursorName, isSimple);
                setMerchantInfo(cardBean, passDataImpl, cardViewBeanEx2, cardViewBean);
                if (isSimple) {
                    // In simple mode the single-device texts run last, so they override the last
                    // digits and the button text set above.
                    dealSingleDeviceSubTitle(cardViewBeanEx2, cardViewBean, passDataImpl);
                }
            }
            if (!TextUtils.isEmpty(cardViewBeanEx2.getCardName()) || !isSimple) {
                cardViewBean.setOrgData(cardBean);
                String issureId = "";
                if (cardBean.getAccessAndWhiteCardParamsMap() != null) {
                    issureId = cardBean.getAccessAndWhiteCardParamsMap().get("ISSUERID");
                }
                cardViewBean.setIssuerId(issureId);
                cardViewBeanEx2.setCardBean(cardBean);
                cardViewBeanEx2.setCardViewBean(cardViewBean);
                // View type 20 is used for simple rows and 26 for full rows.
                cardViewBeanEx2.setViewType(isSimple ? 20 : 26);
                cardViewBeanEx2.setDescription(cardViewBeanEx2.getCardName()); // the row's title: the card's name
                if (cardViewBean.isDefault()) {
                    cardViewBeanExList.add(0, cardViewBeanEx2);
                } else {
                    cardViewBeanExList.add(cardViewBeanEx2);
                }
            } else {
                LogC.debug(TAG, "cardBeanChangeCardViewBeanEx: name is null");
            }
        }
        LogC.debug(TAG, "cardBeanChangeCardViewBeanEx duration time = " + (System.currentTimeMillis() - start) + " dataSize = " + cardViewBeanExList.size());
    }

    /**
     * Converts a copy of the input, so changes to the caller's list during conversion do not
     * affect the loop. A null input gives an empty list.
     */
    public List<CardViewBeanEx> convertCardBeans(List<CardBean> cardBeans, boolean isSimple) {
        List<CardViewBeanEx> cardViewBeanExList = new ArrayList<>();
        if (cardBeans == null) {
            LogC.e(TAG, "cardBeans is null");
            return cardViewBeanExList;
        }
        List<CardBean> beanList = new ArrayList<>(cardBeans);
        if (!ListUtils.isEmpty(beanList)) {
            cardBeansToViewBeans(cardViewBeanExList, beanList, isSimple);
        }
        return cardViewBeanExList;
    }

    public Map<String, List<CardBean>> classifyPassData(List<IPassData> passDataList) {
        return changePassDataToCardBean(passDataList, hideNotActivated);
    }

    // Cards not yet activated are left out of classifyPassData while this is set.
    public void setHideNotActivated(boolean hideNotActivated) {
        this.hideNotActivated = hideNotActivated;
    }

    /**
     * Splits passes into "local_data" (active beans, defaults first) and "not_activate_data"; both
     * keys are always present, even when the input is empty. When isSimple is true, non-NFC passes
     * whose record is inactive or missing are dropped outright instead of being listed as not
     * activated.
     */
    public Map<String, List<CardBean>> changePassDataToCardBean(List<IPassData> passDataList, boolean isSimple) {
        Map<String, List<CardBean>> data = new HashMap<>();
        List<CardBean> cardBeans = new ArrayList<>();
        List<CardBean> inactiveCardBeans = new ArrayList<>();
        if (ListUtils.isEmpty(passDataList)) {
            data.put("local_data", cardBeans);
            data.put("not_activate_data", inactiveCardBeans);
            return data;
        }
        long start = System.currentTimeMillis();
        // Starts empty on each call and is passed to isValidPassData for the expanded-pass check.
        List<String> passTypeList = new ArrayList<>();
        // The loop runs over a CopyOnWriteArrayList snapshot, so the caller's list can change
        // without disturbing it.
        List<IPassData> copiedPassDataList = new CopyOnWriteArrayList<>(passDataList);
        List<IPassData> expiredCards = new ArrayList<>();
        for (IPassData passData : copiedPassDataList) {
            if (isValidPassData(passData, passTypeList)) {
                continue;
            }
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            String passId = passDataImpl.getPassId();
            String passType = passDataImpl.getPassType();
            String passTypeGroup = passDataImpl.getPassTypeGroup();
            // Credential passes are never shown in either list.
            if (TextUtils.equals("hwpass.type.credential.hmspublic", passType)) {
                LogC.debug(TAG, "credential pass return");
                continue;
            }
            String checkBusinessType;
            // Park card passes that OverseaWhiteCardUtils reports as amber are checked against the
            // amber business type. Unsupported park cards are skipped.
            if (TextUtils.equals(passType, "hwpass.type.parkcard.hmspublic")) {
                if (OverseaWhiteCardUtils.isAmberParkPass(passType, passId, this.context)) {
                    checkBusinessType = "hwpass.type.parkcard.hmspublic.amber";
                } else {
                    checkBusinessType = passType;
                }
                if (!SupportBusinessUtil.getInstance(this.context).checkSupportBusiness(checkBusinessType)) {
                    LogC.debug(TAG, "filter not supported card");
                    continue;
                }
            }
            LinkDevicePass info = WhiteCardUtil.getLinkDevicePass(passDataImpl);
            TACardInfo taCardInfo = getTaCardInfo(passType, passId, info);
            // NFC-typed linked passes need business support and a showable park card. Their active
            // or not-activated split goes through dealNotAccessCardData alone, without the
            // isSimple drop.
            if (info != null && OverseaWhiteCardUtils.hasNfcType(info.getNfcType())) {
                if ("amber_house".equals(info.getNfcType())) {
                    checkBusinessType = "hwpass.type.parkcard.hmspublic.amber";
                } else {
                    checkBusinessType = passType;
                }
                if (!SupportBusinessUtil.getInstance(this.context).checkSupportBusiness(checkBusinessType) || !KitParkCardDetailManager.isCardShowable(passDataImpl)) {
                    LogC.info("AccessCardBeanUtil", "filterNotShowCardBean");
                    continue;
                }
                if ("key_stdcar".equals(passTypeGroup)) {
                    if (taCardInfo != null) {
                        // The record keeps its default flag only when its pass id equals this
                        // pass's id. Example: a record marked default for pass A loses the flag
                        // when it is read for pass B.
                        taCardInfo.setDefault(taCardInfo.isDefault() && passId.equals(taCardInfo.getPassId()));
                    }
                    LogC.info("AccessCardBeanUtil", "changePassDataToCardBean: passType=" + passType);
                    // Wearable car passes that have a credential are skipped before the expiry
                    // check and before the list split.
                    if (PassUtil.isWearCarWithCredential(this.context, passType, passId)) {
                        LogC.info("AccessCardBeanUtil", "changePassDataToCardBean: isWearCarWithCredential");
                        continue;
                    }
                    // An expired pass is still placed in one of the lists for this call; it is
                    // only queued for deletion.
                    collectExpiredPass(passDataImpl, expiredCards);
                }
                if (dealNotAccessCardData(inactiveCardBeans, passData, taCardInfo)) {
                    continue;
                }
            } else if ((isInactiveCard(taCardInfo) && isSimple) || dealNotAccessCardData(inactiveCardBeans, passData, taCardInfo)) {
                continue;
            }
            addCardBeanFromPass(cardBeans, passData, taCardInfo);
        }
        data.put("local_data", cardBeans);
        data.put("not_activate_data", inactiveCardBeans);
        LogC.debug(TAG, "changePassDataToCardBean duration time = " + (System.currentTimeMillis() - start) + " data size = " + passDataList.size() + "---" + data.get("local_data").size() + "---" + data.get("not_activate_data").size());
        LogC.info("AccessCardBeanUtil", "deleteExpiredPass, expiredCards size:" + expiredCards.size());
        // Expired passes are deleted on a worker thread after the map is built, so this call's
        // result still includes them.
        if (!expiredCards.isEmpty()) {
            final List<IPassData> expire = expiredCards;
            ThreadPoolFactory.submit(10010, "AccessCardBeanUtil", "deleteExpiredPass", new WalletRunnable() {
                @Override
                public void run() {
                    AccessCardBeanUtil.this.deleteExpiredPassList(expire);
                }
            });
        }
        return data;
    }

    /**
     * For card types 13 and 17, an image url beginning with the text "null" has that text replaced
     * with the configured content center url. For example, "null/a.png" becomes the center url
     * followed by "/a.png". With no center url configured nothing changes.
     */
    public final void fixImageUrl(CardBean cardBean, final String passType, final String passTypeIdentifier) {
        String imgUrl = cardBean.getImageResUrl();
        if ((cardBean.getCardType() == 13 || cardBean.getCardType() == 17) && !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("null")) {
            LogC.info(TAG, "img url start with null");
            String contentService = CfgUrlUtil.getContentCenterUrl();
            if (TextUtils.isEmpty(contentService)) {
                LogC.info(TAG, "contentCenterUrl is null");
                return;
            }
            // The bean gets the corrected url at once, and a worker thread writes the same url
            // into both image fields of the stored pass.
            final String trueImageUrl = imgUrl.replace("null", contentService);
            cardBean.setImageResUrl(trueImageUrl);
            ThreadPoolFactory.submit(10010, "AccessCardBeanUtil", "dealImgUrlFail", new WalletRunnable() {
                @Override
                public void run() {
                    PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passType, passTypeIdentifier);
                    WhiteCardUtils.updateField(passDataInfo, new PassDataFieldInfo("picUrl[0]", "\u56fe\u7247", trueImageUrl));
                    WhiteCardUtils.updateField(passDataInfo, new PassDataFieldInfo("EMUI10PicUrl", "EMUI10\u56fe\u7247", trueImageUrl));
                    new ClaimWhiteCardOperator(AccessCardBeanUtil.getContext(AccessCardBeanUtil.this), null).updatePassInfo(passDataInfo);
                }
            });
        }
    }

    /**
     * Applies only to merchant pass groups that are not hotel passes: logo and background come
     * from the field map. The name comes from the backup manager by organization pass id, else
     * from the pass's "merchantName" field for local cards, else from the map's "merchantName".
     */
    public final void setMerchantInfo(CardBean cardBean, IPassDataImpl passDataImpl, CardViewBeanEx cardViewBeanEx, CardViewBean cardViewBean) {
        String passTypeGroup = passDataImpl.getPassTypeGroup();
        PassDataInfo passDataInfo = PassUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class);
        if (passDataInfo != null && OverseaWhiteCardUtils.isMerchantPassGroup(passTypeGroup) && !HotelCardUtils.isHotelPass(passDataInfo)) {
            cardViewBean.setLogoImageUrl(cardBean.getAccessAndWhiteCardParamsMap().get("logo"));
            cardViewBean.setCardImageUrl(cardBean.getAccessAndWhiteCardParamsMap().get("backgroundImage"));
            String merchantName = PrivatePassBackupUploadManager.getCardName(passDataInfo.getOrganizationPassId());
            if (TextUtils.isEmpty(merchantName)) {
                if (AccessCardUtil.isLocalCard(passDataInfo.getPassTypeIdentifier())) {
                    merchantName = WhiteCardUtils.getPassFieldValue(passDataImpl.getPassType(), passDataImpl.getPassId(), "merchantName");
                }
                if (TextUtils.isEmpty(merchantName)) {
                    merchantName = cardBean.getAccessAndWhiteCardParamsMap().get("merchantName");
                }
            }
            cardViewBeanEx.setCardName(merchantName);
            cardViewBean.setCardName(merchantName);
            // When no status debrief was set, the "name" field replaces the last digits. The
            // default flag is then recomputed without a TA record, and isDefaultCard answers false
            // for that.
            if (TextUtils.isEmpty(cardViewBean.getCardDebrief())) {
                String name0 = cardBean.getAccessAndWhiteCardParamsMap().get("name");
                cardViewBean.setLastDigits(name0);
                cardViewBeanEx.setCardDesc(name0);
                cardViewBean.setDefault(isDefaultCard(null, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber()));
            }
        }
    }

    /**
     * Changes the row only for pass types whose reserve info says multiple-device activation is
     * not allowed ("0"). The sub name becomes a restore hint, found by device lookup for standard
     * car keys and from the one-card tip otherwise. The last digits are cleared, and the button
     * reads as add for car keys and move to this device for all others.
     */
    public final void dealSingleDeviceSubTitle(CardViewBeanEx cardViewBeanEx, CardViewBean cardViewBean, IPassDataImpl passDataImpl) {
        String passGroupType = passDataImpl.getPassTypeGroup();
        String passType = passDataImpl.getPassType();
        String passId = passDataImpl.getPassId();
        String srcPassType = OverseaWhiteCardUtils.getSourcePassType(this.context, passType, passId);
        if (!TextUtils.isEmpty(passGroupType) && !TextUtils.isEmpty(srcPassType)) {
            ReserveInfo info = WhiteCardUtils.getReserveInfo(this.context, srcPassType);
            if (info != null && TextUtils.equals(info.getMultipleDevicesActiveAllowedStatus(), "0")) {
                LogC.debug(TAG, "dealSingleDeviceActiveCardSubTitle passType " + passType + " passTypeGroup " + passGroupType);
                if (TextUtils.equals(passGroupType, "key_stdcar")) {
                    cardViewBean.setCardSubName(getSingleDeviceCardName(this.context, srcPassType, passId));
                } else {
                    cardViewBean.setCardSubName(OneCardDataUtil.getOneCardRestoreTip(this.context, passGroupType, srcPassType));
                }
                cardViewBean.setLastDigits("");
                if (CarKeyUtil.isCarKey(srcPassType)) {
                    cardViewBeanEx.setButtonText(this.context.getString(com.huawei.wallet.accesscard.R.string.wb_card_manager_add));
                } else {
                    cardViewBeanEx.setButtonText(this.context.getString(com.huawei.wallet.accesscard.R.string.wallet_move_in_current_device));
                }
            }
        }
    }

    /**
     * Adds the bean unless the record found by the card's AID is inactive; a missing record counts
     * as inactive and is left out.
     */
    public final void addUniCardBean(UniCardInfo uniCardInfo, List<CardBean> cardBeanList, CardBean uniBean) {
        if (isInactiveCard(WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(uniCardInfo.getAid()))) {
            LogC.info(TAG, "not Active card");
        } else {
            addCardBean(cardBeanList, uniBean);
        }
    }

    /**
     * Deletes each expired pass as a user-operation delete. Success reports code 9309 and failure
     * reports 9310, each together with the source pass type and the masked pass id.
     */
    public final void deleteExpiredPass(List<IPassData> expiredCards) {
        for (final IPassData passData : expiredCards) {
            final String passTypeId = passData.getPassType();
            final String passId = passData.getPassId();
            final String srcPassType = passData.getSrcPassType();
            WhiteCardOperateLogic.getInstance(this.context).deleteCard(passTypeId, passId, null, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"), new BaseCallback() {
                @Override
                public void onStateChanged(int curState) {
                    LogC.print(AccessCardBeanUtil.TAG, "deleteExpiredPass success", false);
                    AccessCardBeanUtil.reportDeleteResult(AccessCardBeanUtil.this, srcPassType, passId, "9309");
                }

                @Override
                public void onError(int errorCode, ErrorInfo errorInfo) {
                    LogC.print(AccessCardBeanUtil.TAG, "deleteExpiredPass fail, result code=" + errorCode, false);
                    AccessCardBeanUtil.reportDeleteResult(AccessCardBeanUtil.this, srcPassType, passId, "9310");
                }
            });
        }
    }

    /**
     * Refreshes the field params and TA record on each bean, then keeps three kinds: NFC-typed
     * passes with business support and a showable park card; other passes with both ids and a
     * record that isInactiveCard rejects; and UniCardInfo beans that addUniCardBean accepts. Any
     * other data is logged and dropped.
     */
    public List<CardBean> getNoActiveBeans(List<CardBean> cardBeans) {
        List<CardBean> inactiveCardBeans = new ArrayList<>();
        for (CardBean beanTem : cardBeans) {
            if (beanTem.getOrgData() instanceof IPassData) {
                IPassData passData = (IPassData) beanTem.getOrgData();
                String passTypeIdentifier = passData.getPassId();
                String passType = passData.getPassType();
                Map<String, String> params = WhiteCardUtils.getFieldParams(passType, passTypeIdentifier, getParamKeys(), true);
                if (params == null) {
                    params = new HashMap<>();
                }
                beanTem.setAccessAndWhiteCardParamsMap(params);
                LinkDevicePass info = WhiteCardUtil.getLinkDevicePass(passData);
                TACardInfo taCardInfo = getTaCardInfo(passType, passTypeIdentifier, info);
                beanTem.setmTACardInfo(taCardInfo);
                if (info != null && OverseaWhiteCardUtils.hasNfcType(info.getNfcType())) {
                    if ("amber_house".equals(info.getNfcType())) {
                        // Only this local copy of the pass type switches to the amber business
                        // type, for the support check; the bean keeps its own pass.
                        passType = "hwpass.type.parkcard.hmspublic.amber";
                    }
                    if (SupportBusinessUtil.getInstance(this.context).checkSupportBusiness(passType) && KitParkCardDetailManager.isCardShowable(passData)) {
                        addCardBean(inactiveCardBeans, beanTem);
                    }
                    continue;
                }
                if (!TextUtils.isEmpty(passTypeIdentifier) && !TextUtils.isEmpty(passType) && !isInactiveCard(taCardInfo)) {
                    addCardBean(inactiveCardBeans, beanTem);
                    continue;
                }
                LogC.print(TAG, "getNoActiveBean params is null or super card", false);
                continue;
            }
            if (beanTem.getOrgData() instanceof UniCardInfo) {
                addUniCardBean((UniCardInfo) beanTem.getOrgData(), inactiveCardBeans, beanTem);
                continue;
            }
            LogC.info(TAG, "error data");
        }
        return inactiveCardBeans;
    }

    /**
     * Func type from the TA record alone, checked in this order: shared property cards with status
     * 2 give 10. Status 4 gives 12 or 26 for the super card and 24 for hotel M1. Bike cards give
     * 31 unless "isActive" is "true" and status is 2. Then 231 gives 11, 1 gives -1, 6 gives 27,
     * property cards give 28, improvable swipe with supportSwitch on gives 30, and anything else
     * gives 1.
     */
    public int getCardFuncTypeByInfo(TACardInfo taCardInfo) {
        int type = AccessDetailUtil.getCardIsActive(taCardInfo);
        if (type == 2 && AccessCardAllDetailUtil.isShareSupported(taCardInfo) && !TextUtils.equals(taCardInfo.getPassTypeId(), "hwpass.type.loyalty.hotel.m1")) {
            if (AccessCardUtils.isPropertyCard(taCardInfo.getPassTypeId(), taCardInfo.getPassId()) && AccessCardUtils.isSharedCard(taCardInfo.getPassTypeId(), taCardInfo.getPassId())) {
                return 10;
            }
        }
        if (type == 4) {
            if (TextUtils.equals(taCardInfo.getIssuerId(), "super_accesscard")) {
                // Super access card with status 4: an unfinished certify step gives 12, and a
                // real-name flag other than 1 (a missing flag reads as -1) gives 26. When neither
                // applies, the later checks decide.
                SuperAccessCardManagerApi api = Router.getSuperAccessCardManager(this.context);
                if (api != null && !api.isStepFinished("super_access_step_certify")) {
                    return 12;
                }
                if (UserCenterPreferences.getInstance(this.context).getInt("is_account_real_name", -1) != 1) {
                    return 26;
                }
            }
            if (TextUtils.equals(taCardInfo.getPassTypeId(), "hwpass.type.loyalty.hotel.m1")) {
                return 24;
            }
        }
        if (taCardInfo != null && AccessCardUtil.isBikeCard(taCardInfo.getPassTypeId())) {
            String isActive = WhiteCardUtils.getPassFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "isActive");
            // Example: a bike card with status 2 and "isActive" set to "false" gives 31, and so
            // does status 4 with "isActive" set to "true".
            if (!TextUtils.equals(isActive, "true") || type != 2) {
                return 31;
            }
            return 1;
        } else if (type == 231) {
            return 11;
        } else {
            if (1 == type) {
                return -1;
            }
            if (type == 6) {
                return 27;
            }
            if (AccessCardUtils.isPropertyCard(taCardInfo.getPassTypeId(), taCardInfo.getPassId())) {
                return 28;
            }
            if (IntelligentSwitchCardUtil.canImproveSwipe(this.context, taCardInfo, this.supportSwitch) && this.supportSwitch) {
                return 30;
            }
            return 1;
        }
    }

    /**
     * Used when the white card status is 0. The amber organization source and hotel cards give 20,
     * CCC keys give 22, the standard car key type gives 25, and any other pass gives 23.
     */
    public final int getWhiteCardFuncType(String srcPassType, String passType, String passTypeIdentifier, String passTypeGroup) {
        if (TextUtils.equals(srcPassType, "hwpass.organization.amber")) {
            return TYPE_AMBER;
        }
        if (CCCDigitalKeyUtil.isCccKey(passType)) {
            return TYPE_CCC_NOT_PAIRED;
        }
        if (HotelCardUtils.isHotelCard(this.context, passType, passTypeIdentifier, passTypeGroup)) {
            return TYPE_AMBER;
        }
        if (TextUtils.equals("hwpass.stdcarkey.std", passType)) {
            return 25;
        }
        return 23;
    }

    // Names the access card and clone screens use for the helpers above.
    public static String getDisplayCardName(TACardInfo taCardInfo, String backupCardName) {
        return resolveCardName(taCardInfo, backupCardName);
    }

    public static boolean isNotActivated(TACardInfo taCardInfo) {
        return isInactiveCard(taCardInfo);
    }

    public String getActiveButtonText(int status) {
        return getCardStatusButtonDes(status);
    }

    public String getActiveDesc(int status, String passTypeGroup) {
        return getCardStatusDes(status, passTypeGroup);
    }
}
