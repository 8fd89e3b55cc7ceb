/*
 * Turns integer event codes from the bind-card flow into BI events and sends them. createEvent
 * picks a builder by the code's range. Each builder fills in the scene id, page id, event id,
 * click id, the result codes and whether the scene finishes, and returns null for codes it has no
 * case for. reportEvent derives the scene string and merges common parameters from the shared
 * BindCardReportInfo into the event's extra data. It then either proceeds at once (event 0) or
 * sends the same object first as a maintenance event (type 0) and then as an operation event (type
 * 1). Each send goes to the controller, or calls proceed when there is no controller. Every report
 * reads the reportInfo given to the constructor, and setChannelPageHow and clearBankInfo change
 * it.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

public class BindCardReporter {
    private static final String TAG = "BindCardReporter";
    /**
     * Result code strings used for both the scene result and the event result: "0" success, "-1"
     * error, "-2" cancel.
     */
    private static final String BI_RESULT_SUCCESS = "0";
    private static final String BI_RESULT_ERROR = "-1";
    private static final String BI_RESULT_CANCEL = "-2";
    private static final String SCENE_ID = "PetalPay_merge_add_card";
    private static final String SCENE_ID_SMS = "PetalPay_sms_code";
    private static final String SIGN_PAY_SCENE = "Wallet_PetalPay_041";
    private static final String SELECT_CARD_TYPE_SCENE = "Wallet_PetalPay_035";
    private static final String ASSIGN_UNION_PAY_SCENE = "Wallet_PetalPay_034";
    private static final String BIND_CARD_ACTIVITY = "PetalPayBindCardActivity";
    private static final String SMS_ACTIVITY = "PetalPaySmsCodeActivity";
    private static final String SIGN_PAY_ACTIVITY = "PetalPaySignPayActivity";
    private static final String SELECT_CARD_TYPE_ACTIVITY = "PetalPaySelectCardTypeActivity";
    private static final String ASSIGN_UNION_PAY_ACTIVITY = "PetalPayAssignUinonPayActivity";
    /**
     * May be null; the two send methods then call proceed on the event themselves instead of
     * handing it over.
     */
    private BindCardController controller;
    /**
     * Must not be null: putCommonParams, putEntranceParams and putTransactionId all read it with
     * no check.
     */
    private BindCardReportInfo reportInfo;

    /**
     * create the bi event for an event code.
     *
     * @param event event code
     * @return RealBiEvent, or null if the code is unknown
     */
    public RealBiEvent createEvent(int event) {
        // event codes are grouped by range, one range per scene
        if (event >= 80) {
            // The tests run in descending order, so each code goes to the first range whose lower
            // bound it reaches. For example, 63 fails the 80, 70 and 64 tests and goes to
            // createBindCardResultEvent; 34 reaches createSelectCardTypeEvent, which has no case
            // for it and returns null; 0 and negative codes fall through to
            // createMergeAddCardEvent, whose cases start at 1, so they also return null.
            return createRetentionEvent(event);
        }
        if (event == 70) {
            // 70 is tested before the >= 64 range; otherwise it would reach
            // createMergeAddCardResultEvent, which has no case 70 and returns null.
            return createStartBindCardEvent(event);
        }
        if (event >= 64) {
            // Codes 64 to 79, except 70, land here, but only 64 to 67 produce an event.
            return createMergeAddCardResultEvent(event);
        }
        if (event >= 60) {
            return createBindCardResultEvent(event);
        }
        if (event >= 50) {
            return createSmsCodeEvent(event);
        }
        if (event >= 40) {
            return createUnionPayAssignEvent(event);
        }
        if (event >= 35) {
            return createSignPayEvent(event);
        }
        if (event >= 20) {
            return createSelectCardTypeEvent(event);
        }
        return createMergeAddCardEvent(event);
    }

    /**
     * The single start-of-binding event: merge-add-card scene, bind-card page, success, and the
     * scene is not finished.
     */
    private RealBiEvent createStartBindCardEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneFinish(false);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        biEvent.setSceneId(SCENE_ID);
        biEvent.setPageId(BIND_CARD_ACTIVITY);
        String eventId = "PetalPay_start_bind_card";
        biEvent.setEventId(eventId);
        biEvent.setClickId("action_start_bind_card");
        return biEvent;
    }

    /**
     * Codes 80 to 82 share the retention scene and success results. Only 82 (cancel) marks the
     * scene finished, and 83 or above returns null.
     */
    private RealBiEvent createRetentionEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId("PetalPay_retention_page_show");
        biEvent.setPageId(BIND_CARD_ACTIVITY);
        biEvent.setSceneResult(BindCardReporter.BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        switch (event) {
            case 80: {
                biEvent.setSceneFinish(false);
                biEvent.setClickId("action_manual_bind_card_back");
                biEvent.setEventId("PetalPay_retention_page_show");
                break;
            }
            case 81: {
                biEvent.setSceneFinish(false);
                biEvent.setClickId("action_retention_confirm");
                biEvent.setEventId("PetalPay_retention_confirm");
                break;
            }
            case 82: {
                biEvent.setSceneFinish(true);
                biEvent.setClickId("action_retention_cancel");
                biEvent.setEventId("PetalPay_retention_cancel");
                break;
            }
            default:
                return null;
        }
        return biEvent;
    }

    /**
     * Success outcomes for four scenes: 60 bind card, 61 sign pay, 62 select card type, 63 assign
     * UnionPay. Each one marks its scene finished.
     */
    private RealBiEvent createBindCardResultEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneFinish(true);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        String eventId;
        switch (event) {
            case 60: {
                biEvent.setSceneId(SCENE_ID);
                biEvent.setPageId(BIND_CARD_ACTIVITY);
                eventId = "Wallet_PetalPay_002009";
                biEvent.setClickId("action_bind_card_success");
                break;
            }
            case 61: {
                biEvent.setSceneId(SIGN_PAY_SCENE);
                biEvent.setPageId(SIGN_PAY_ACTIVITY);
                eventId = "Wallet_PetalPay_041010";
                biEvent.setClickId("action_sign_pay_success");
                break;
            }
            case 62: {
                biEvent.setSceneId(SELECT_CARD_TYPE_SCENE);
                biEvent.setPageId(SELECT_CARD_TYPE_ACTIVITY);
                eventId = "Wallet_PetalPay_035010";
                biEvent.setClickId("bind_union_pay_success");
                break;
            }
            case 63: {
                biEvent.setSceneId(ASSIGN_UNION_PAY_SCENE);
                biEvent.setPageId(ASSIGN_UNION_PAY_ACTIVITY);
                eventId = "Wallet_PetalPay_034008";
                biEvent.setClickId("assign_union_pay_success");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * Codes 64 to 67 all report error "-1" and finish the scene, including 66, whose click id is
     * bind_union_pay_process. Scene and page depend on the code.
     */
    private RealBiEvent createMergeAddCardResultEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneFinish(true);
        biEvent.setSceneResult(BI_RESULT_ERROR);
        biEvent.setEventResultCode(BI_RESULT_ERROR);
        String eventId;
        switch (event) {
            case 64: {
                biEvent.setSceneId(SCENE_ID);
                biEvent.setPageId(BIND_CARD_ACTIVITY);
                eventId = "Wallet_PetalPay_002010";
                biEvent.setClickId("action_bind_card_fail");
                break;
            }
            case 65: {
                biEvent.setSceneId(SELECT_CARD_TYPE_SCENE);
                biEvent.setPageId(SELECT_CARD_TYPE_ACTIVITY);
                eventId = "Wallet_PetalPay_035018";
                biEvent.setClickId("bind_union_pay_fail");
                break;
            }
            case 66: {
                biEvent.setSceneId(SELECT_CARD_TYPE_SCENE);
                biEvent.setPageId(SELECT_CARD_TYPE_ACTIVITY);
                eventId = "Wallet_PetalPay_035019";
                biEvent.setClickId("bind_union_pay_process");
                break;
            }
            case 67: {
                biEvent.setSceneId(ASSIGN_UNION_PAY_SCENE);
                biEvent.setPageId(ASSIGN_UNION_PAY_ACTIVITY);
                eventId = "Wallet_PetalPay_034010";
                biEvent.setClickId("assign_union_pay_failed");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * SMS-code scene events 50 to 53, none finishing the scene. 50 (show) and 52 (resend) send the
     * same click id and differ only in event id.
     */
    private RealBiEvent createSmsCodeEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId(SCENE_ID_SMS);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        biEvent.setSceneFinish(false);
        biEvent.setPageId(SMS_ACTIVITY);
        String eventId;
        switch (event) {
            case 50: {
                eventId = "PetalPay_sms_code_show";
                biEvent.setClickId("action_bind_card_click_code_btn");
                break;
            }
            case 51: {
                eventId = "PetalPay_sms_code_confirm";
                biEvent.setClickId("action_sms_code_confirm");
                break;
            }
            case 52: {
                eventId = "PetalPay_sms_code_resend";
                biEvent.setClickId("action_bind_card_click_code_btn");
                break;
            }
            case 53: {
                eventId = "PetalPay_sms_code_cancel";
                biEvent.setClickId("action_sms_code_cancel");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * Assign-UnionPay scene, covering codes 40 to 45. 44 and 45 replace the preset success with
     * error "-1". Codes 46 to 49 reach this method but return null.
     */
    private RealBiEvent createUnionPayAssignEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId(BindCardReporter.ASSIGN_UNION_PAY_SCENE);
        biEvent.setSceneResult(BindCardReporter.BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BindCardReporter.BI_RESULT_SUCCESS);
        biEvent.setSceneFinish(false);
        biEvent.setPageId(ASSIGN_UNION_PAY_ACTIVITY);
        String eventId;
        switch (event) {
            case 40: {
                eventId = "Wallet_PetalPay_034001";
                biEvent.setClickId("assign_union_pay_enter");
                break;
            }
            case 41: {
                eventId = "Wallet_PetalPay_034005";
                biEvent.setClickId("assign_union_pay_click_agree");
                break;
            }
            case 44: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_ERROR);
                biEvent.setEventResultCode(BindCardReporter.BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_034007";
                biEvent.setClickId("assign_union_pay_face_failed");
                break;
            }
            case 45: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_ERROR);
                biEvent.setEventResultCode(BindCardReporter.BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_034009";
                biEvent.setClickId("assign_union_pay_account_frozen");
                break;
            }
            case 42: {
                eventId = "Wallet_PetalPay_034006";
                biEvent.setClickId("assign_union_pay_skip_face");
                break;
            }
            case 43: {
                eventId = "Wallet_PetalPay_034002";
                biEvent.setClickId("assign_union_pay_leave");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * Sign-pay scene, codes 35 to 37 only; 38 and 39 pass the range test in createEvent but return
     * null here.
     */
    private RealBiEvent createSignPayEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId(SIGN_PAY_SCENE);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        biEvent.setSceneFinish(false);
        biEvent.setPageId(SIGN_PAY_ACTIVITY);
        String eventId;
        switch (event) {
            case 35: {
                eventId = "Wallet_PetalPay_041001";
                biEvent.setClickId("action_sign_pay_start");
                break;
            }
            case 36: {
                eventId = "Wallet_PetalPay_041008";
                biEvent.setClickId("action_sign_pay_agree");
                break;
            }
            case 37: {
                eventId = "Wallet_PetalPay_041002";
                biEvent.setClickId("action_sign_pay_cancel");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * Select-card-type scene, covering every code from 20 to 33. The preset success is replaced
     * with error "-1" for 25, 28, 30, 31 and 33, and with cancel "-2" for 29 and 32. No case
     * finishes the scene.
     */
    private RealBiEvent createSelectCardTypeEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId(SELECT_CARD_TYPE_SCENE);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        biEvent.setSceneFinish(false);
        biEvent.setPageId(SELECT_CARD_TYPE_ACTIVITY);
        String eventId;
        switch (event) {
            case 20: {
                eventId = "Wallet_PetalPay_035001";
                biEvent.setClickId("bind_union_pay_enter");
                break;
            }
            case 21: {
                eventId = "Wallet_PetalPay_035005";
                biEvent.setClickId("bind_union_pay_next");
                break;
            }
            case 25: {
                biEvent.setSceneResult(BI_RESULT_ERROR);
                biEvent.setEventResultCode(BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_035009";
                biEvent.setClickId("bind_union_pay_face_failed");
                break;
            }
            case 22: {
                eventId = "Wallet_PetalPay_035006";
                biEvent.setClickId("bind_union_pay_skip_face");
                break;
            }
            case 23: {
                eventId = "Wallet_PetalPay_035002";
                biEvent.setClickId("bind_union_pay_leave");
                break;
            }
            case 26: {
                eventId = "Wallet_PetalPay_035007";
                biEvent.setClickId("bind_union_pay_click_agree");
                break;
            }
            case 27: {
                eventId = "Wallet_PetalPay_035012";
                biEvent.setClickId("action_bind_union_pay_web_bind_card_success");
                break;
            }
            case 28: {
                biEvent.setSceneResult(BI_RESULT_ERROR);
                biEvent.setEventResultCode(BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_035013";
                biEvent.setClickId("action_bind_union_pay_web_bind_card_fail");
                break;
            }
            case 29: {
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                eventId = "Wallet_PetalPay_035017";
                biEvent.setClickId("action_bind_union_pay_web_bind_card_cancel");
                break;
            }
            case 30: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_ERROR);
                biEvent.setEventResultCode(BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_035011";
                biEvent.setClickId("action_bind_union_pay_web_bind_card_no_card");
                break;
            }
            case 31: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_ERROR);
                biEvent.setEventResultCode(BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_035014";
                biEvent.setClickId("bind_union_pay_input_element_invalid");
                break;
            }
            case 32: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                eventId = "Wallet_PetalPay_035015";
                biEvent.setClickId("action_bind_union_pay_setting_collect_pwd_cancel");
                break;
            }
            case 33: {
                biEvent.setSceneResult(BindCardReporter.BI_RESULT_ERROR);
                biEvent.setEventResultCode(BI_RESULT_ERROR);
                eventId = "Wallet_PetalPay_035016";
                biEvent.setClickId("action_bind_union_pay_account_frozen");
                break;
            }
            case 24: {
                eventId = "Wallet_PetalPay_035008";
                biEvent.setClickId("bind_union_pay_input_card");
                break;
            }
            default:
                return null;
        }
        biEvent.setEventId(eventId);
        return biEvent;
    }

    /**
     * Merge-add-card page events 1 to 19, with scene and page fixed. 14 to 18 report cancel "-2"
     * and the others success. None finishes the scene.
     */
    private RealBiEvent createMergeAddCardEvent(int event) {
        RealBiEvent biEvent = new RealBiEvent();
        biEvent.setEvent(event);
        biEvent.setSceneId(SCENE_ID);
        biEvent.setSceneResult(BI_RESULT_SUCCESS);
        biEvent.setEventResultCode(BI_RESULT_SUCCESS);
        biEvent.setSceneFinish(false);
        biEvent.setPageId(BIND_CARD_ACTIVITY);
        switch (event) {
            case 1: {
                biEvent.setClickId("action_merge_add_card_enter");
                biEvent.setEventId("PetalPay_merge_add_card_show");
                break;
            }
            case 2: {
                biEvent.setClickId("action_merge_add_card_leave");
                biEvent.setEventId("PetalPay_merge_add_card_exit");
                break;
            }
            case 3: {
                biEvent.setClickId("action_merge_add_card_select_bank");
                biEvent.setEventId("PetalPay_merge_add_card_click_one_click_bind");
                break;
            }
            case 4: {
                biEvent.setClickId("action_merge_add_card_click_assign_union_pay");
                biEvent.setEventId("PetalPay_merge_add_card_click_assign_union");
                break;
            }
            case 5: {
                biEvent.setClickId("action_bind_card_leave");
                biEvent.setEventId("PetalPay_merge_add_card_expand_one_click_part");
                break;
            }
            case 6: {
                biEvent.setClickId("action_bind_card_enter");
                biEvent.setEventId("PetalPay_merge_add_card_fold_one_click_part");
                break;
            }
            case 7: {
                biEvent.setClickId("action_merge_add_card_expand_one_click_bank_list");
                biEvent.setEventId("PetalPay_merge_add_card_expand_one_click_bank_list");
                break;
            }
            case 8: {
                biEvent.setClickId("action_merge_add_card_click_more_bank");
                biEvent.setEventId("PetalPay_merge_add_card_find_more_one_click_bank");
                break;
            }
            case 9: {
                biEvent.setClickId("action_merge_add_card_click_more_promotion_info");
                biEvent.setEventId("PetalPay_merge_add_card_click_more_promotion");
                break;
            }
            case 10: {
                biEvent.setClickId("action_bind_card_click_support_bank_h5_btn");
                biEvent.setEventId("PetalPay_merge_add_card_click_support_bank");
                break;
            }
            case 11: {
                biEvent.setClickId("action_bind_card_click_next_btn");
                biEvent.setEventId("PetalPay_merge_add_card_submit_input_card_info");
                break;
            }
            case 12: {
                biEvent.setClickId("action_bind_card_click_carema_card");
                biEvent.setEventId("PetalPay_merge_add_card_scan_card");
                break;
            }
            case 13: {
                biEvent.setClickId("action_opened_account_click_confirm");
                biEvent.setEventId("PetalPay_opened_account_click_confirm");
                break;
            }
            case 14: {
                biEvent.setClickId("action_opened_account_click_cancel");
                biEvent.setEventId("PetalPay_opened_account_click_cancel");
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                break;
            }
            case 15: {
                biEvent.setClickId("action_bind_card_params_error");
                biEvent.setEventId("PetalPay_bind_card_params_error");
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                break;
            }
            case 16: {
                biEvent.setClickId("action_bind_card_network_connected_error");
                biEvent.setEventId("PetalPay_bind_card_network_connected_error");
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                break;
            }
            case 17: {
                biEvent.setClickId("action_bind_card_cancel");
                biEvent.setEventId("PetalPay_bind_card_cancel");
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                break;
            }
            case 18: {
                biEvent.setSceneResult(BI_RESULT_CANCEL);
                biEvent.setEventResultCode(BI_RESULT_CANCEL);
                biEvent.setClickId("action_bind_card_click_set_pwd_cancel");
                biEvent.setEventId("PetalPay_bind_card_set_pwd_cancel");
                break;
            }
            case 19: {
                biEvent.setClickId("action_bind_card_click_set_pwd_confirm");
                biEvent.setEventId("PetalPay_bind_card_set_pwd_confirm");
                break;
            }
            default:
                return null;
        }
        return biEvent;
    }

    /**
     * report the event for an event code.
     *
     * @param event event code
     */
    public void reportEventByCode(int event) {
        // A code that no builder knows is logged with its value, and nothing is sent to the
        // controller or proceeded.
        RealBiEvent biEvent = createEvent(event);
        if (biEvent == null) {
            LogPetalPay.error(TAG, "can not find event: " + event);
            return;
        }
        reportEvent(biEvent);
    }

    private void fillExtraData(BiEvent biEvent) {
        LinkedHashMap<String, String> extraData = biEvent.getExtraData();
        // The map is created and set on the event when missing, so the later puts in
        // putCommonParams, putEntranceParams and putTransactionId have a map to write to.
        if (extraData == null) {
            extraData = new LinkedHashMap<>();
            biEvent.setExtraData(extraData);
        }
        putCommonParams(extraData);
    }

    /**
     * report a bi event.
     *
     * @param biEvent event to report
     */
    public void reportEvent(BiEvent biEvent) {
        if (biEvent == null) {
            LogPetalPay.error(TAG, "biEvent is null");
            return;
        }
        // The scene string is made from the event's scene id and event id, so both need to be set
        // before reporting.
        String scene = DevOpsBiUtil.getEvent(biEvent.getSceneId(), biEvent.getEventId());
        biEvent.setScene(scene);
        fillExtraData(biEvent);
        // createEvent never returns an event with code 0, so only events built elsewhere take this
        // path. They get entrance parameters and proceed directly, with no type, no transactionId
        // and no controller.
        if (biEvent.getEvent() == 0) {
            putEntranceParams(biEvent.getExtraData());
            biEvent.proceed();
            return;
        }
        // Both sends act on the same object and the same extra map, in order. The maintenance send
        // adds entrance and entranceType, then the operation send adds transactionId and sets the
        // type to 1. The operation event therefore also carries the entrance keys, and the object
        // ends with type 1.
        sendMaintEvent(biEvent);
        sendOperEvent(biEvent);
    }

    private void sendMaintEvent(BiEvent biEvent) {
        // Type 0 marks the maintenance event; the entrance keys are added before the controller
        // sees it.
        biEvent.setType(0);
        putEntranceParams(biEvent.getExtraData());

        if (controller == null) {
            biEvent.proceed();
            return;
        }
        controller.onMaintBiEvent(biEvent);
    }

    private void sendOperEvent(BiEvent biEvent) {
        // Type 1 marks the operation event; the same map now gains transactionId when reportInfo
        // has one.
        biEvent.setType(1);
        putTransactionId(biEvent.getExtraData());

        if (controller == null) {
            biEvent.proceed();
        } else {
            controller.onOperBiEvent(biEvent);
        }
    }

    private void putCommonParams(LinkedHashMap<String, String> extras) {
        // First the report info's own extra-data map is merged, then the six named fields one key
        // at a time, each through MapUtil.putOptionalIfAbsent rather than a plain put.
        MapUtil.putOptionalIfAbsent(extras, reportInfo.getExtraData());
        MapUtil.putOptionalIfAbsent(extras, "channel", reportInfo.getChannel());
        MapUtil.putOptionalIfAbsent(extras, "channelPage", reportInfo.getChannelPage());
        MapUtil.putOptionalIfAbsent(extras, "channelCode", reportInfo.getChannelCode());
        MapUtil.putOptionalIfAbsent(extras, "bankCode", reportInfo.getBankCode());
        MapUtil.putOptionalIfAbsent(extras, "cardType", reportInfo.getCardType());
        MapUtil.putOptionalIfAbsent(extras, "bankName", reportInfo.getBankName());
    }

    private void putEntranceParams(LinkedHashMap<String, String> extras) {
        // A plain put, so any existing "entrance" entry is replaced by the channel, even when the
        // channel is null. entranceType is added only when non-empty.
        extras.put("entrance", reportInfo.getChannel());
        if (!TextUtils.isEmpty(reportInfo.getEntranceType())) {
            extras.put("entranceType", reportInfo.getEntranceType());
        }
    }

    private void putTransactionId(LinkedHashMap<String, String> extras) {
        // transactionId is added only when non-empty, so reports made before it is set carry no
        // such key.
        if (!TextUtils.isEmpty(reportInfo.getTransactionId())) {
            extras.put("transactionId", reportInfo.getTransactionId());
        }
    }

    public void setChannelPageHow(String channelPageHow) {
        // Writes into the shared report info, so it affects every later report made from that
        // object.
        reportInfo.setChannelPageHow(channelPageHow);
    }

    public void clearBankInfo() {
        // Nulls the three bank fields in the shared report info, so later reports and
        // buildReportParams read null for bankName, cardType and bankCode.
        reportInfo.setBankName(null);
        reportInfo.setCardType(null);
        reportInfo.setBankCode(null);
    }

    /**
     * build report params.
     *
     * @return LinkedHashMap
     */
    public LinkedHashMap<String, String> buildReportParams() {
        // Builds a fresh map each call with the common parameters and transactionId, but without
        // the entrance keys the send path adds.
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        putCommonParams(extras);
        putTransactionId(extras);
        return extras;
    }

    public static class BiEventBuilder {
    }

    /**
     * BindCardReporter
     *
     * @param reportInfo report info
     * @param controller controller that receives the events, may be null
     */
    public BindCardReporter(@NonNull BindCardReportInfo reportInfo, BindCardController controller) {
        // Both are kept by reference, so changes made through the setters above, or elsewhere on
        // the same BindCardReportInfo, show up in every later report.
        this.reportInfo = reportInfo;
        this.controller = controller;
    }
}
