/*
 * Holds string constants only, sorted into public static nested classes, one per screen or flow,
 * with no state, methods or logic. Every field is a public static final String set from a literal,
 * which makes it a compile-time constant: the Java compiler copies the text into each class that
 * reads it, so a changed value reaches a caller only once that caller is recompiled. Equal
 * literals are interned to one String object. Callers reach a value through both class names, as
 * in BusinessConstant.Common.getSmsCodeAction, and the nested class is what keeps reused field
 * names such as finishAction, backAction or successAction apart.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

/**
 * The outer class declares no fields of its own and only scopes the nested classes. With no
 * explicit constructor it gets the implicit public one, so it can be instantiated or extended,
 * though an instance carries nothing because every member is static.
 */
public class BusinessConstant {

    /**
     * These five values carry no action_ prefix. EntityCardManagement reuses the same five field
     * names with longer literals, for example action_entity_card_get_sms_code for
     * getSmsCodeAction, so equals() never matches the two sets, while an endsWith("get_sms_code")
     * check matches both.
     */
    public static class Common {
        public static final String getSmsCodeAction = "get_sms_code";

        public static final String inputSmsCodeAction = "input_sms_code";

        public static final String submitSmsCodeAction = "submit_sms_code";

        public static final String smsCodeBackAction = "sms_code_back";

        /**
         * smsCodeBackAction and smsCodeFinishAction both begin sms_code_, but the first three
         * values of this class put sms_code at the end instead, so a startsWith("sms_code_") check
         * finds only these last two.
         */
        public static final String smsCodeFinishAction = "sms_code_finish";
    }

    /**
     * Largest group. Most values start with action_applycard_, but not all: eidUploadedAction,
     * activeSuccessAction, repairStep1TransIdAction, applyHcardSuccessAction and haveReapprovalNo,
     * among others, use other prefixes, so a startsWith("action_applycard_") check is not the same
     * as membership in this class. The reverse fails too, because every SilentUserApplyCard value
     * also starts with action_applycard_.
     */
    public static class ApplyCard {
        /**
         * This value and the next begin action_eid_, and neither is a prefix of the other:
         * action_eid_uploaded and action_eid_upload_next share action_eid_upload and then part
         * ways at e versus underscore.
         */
        public static final String eidUploadedAction = "action_eid_uploaded";

        public static final String eidUploadNextAction = "action_eid_upload_next";

        /**
         * openCardFirstAction, openLoadingAction, openIdentifyAction and openDrainageAction all
         * begin action_applycard_open, as does openingOfflineAction further down, so only the full
         * literal tells these five apart.
         */
        public static final String openCardFirstAction = "action_applycard_opencardfirst";

        public static final String openLoadingAction = "action_applycard_openloading";

        public static final String openIdentifyAction = "action_applycard_openidentify";

        public static final String openDrainageAction = "action_applycard_opendrainage";

        /* 业务流程启动 */
        public static final String processAction = "action_applycard_process";
        /* 业务流程完成 */
        public static final String successAction = "action_applycard_success";
        /* 激活成功 */
        public static final String activeSuccessAction = "action_active_success";
        /* 业务流程失败 */
        public static final String failAction = "action_applycard_fail";
        /* 业务流程关键动作 */
        public static final String checkedAction = "action_applycard_checked";

        /**
         * The newCard trio here and the bankProgress trio further down have the same shape with a
         * different middle word. In each trio the identify value is the start of the
         * identify-result value: action_applycard_newcard_identify is the first part of
         * action_applycard_newcard_identify_result, so a startsWith on the shorter one matches
         * both.
         */
        public static final String newCardIdentifyAction = "action_applycard_newcard_identify";

        public static final String newCardIdentifyResultAction = "action_applycard_newcard_identify_result";

        public static final String newCardVerifyFaceResultAction = "action_applycard_newcard_verify_face_result";

        /**
         * Differs from newCardIdentifyAction only in the segment after action_applycard_, olds
         * versus newcard.
         */
        public static final String oldsIdentifyAction = "action_applycard_olds_identify";

        /**
         * One of two fields in this class without the Action suffix. Its literal has no action_
         * prefix and ends in an upper-case letter followed by a digit; String.equals is
         * case-sensitive, so a lower-cased copy of the value will not match it.
         */
        public static final String applyHuaweiCardByH5 = "apply_huawei_card_by_H5";

        public static final String bankProgressIdentifyAction = "action_applycard_bank_progress_identify";

        public static final String bankProgressIdentifyResultAction = "action_applycard_bank_progress_identify_result";

        public static final String bankProgressVerifyFaceResultAction = "action_applycard_bank_progress_verify_face_result";

        /* 开卡地址信息：工作地址输入 */
        public static final String workAddressInputAction = "action_applycard_workaddress_input";

        /**
         * Shares action_applycard_workaddress_ with workAddressInputAction and ends in choose
         * instead of input; homeAddressInputAction further down uses the homeaddress stem with the
         * same input ending.
         */
        public static final String workAddressChooseAction = "action_applycard_workaddress_choose";

        public static final String openingOfflineAction = "action_applycard_opening_offline";

        /**
         * The literal spells its last word activeted, not as the field name does, and equals()
         * compares the literal; reportErrorScenceAction below likewise carries scence in its
         * value.
         */
        public static final String successOldsActivatedAction = "action_applycard_success_olds_activeted";

        public static final String bankSpinnerClickAction = "action_applycard_bank_spinner_click";

        public static final String reportErrorScenceAction = "action_applycard_report_error_scence";

        /**
         * Starts action_active_ like activeOnlineAction, activeOfflineAction and
         * activeButtonClickAction rather than action_applycard_, so it falls outside a check on
         * the class's main prefix.
         */
        public static final String activeLuckyDrawAction = "action_active_lucky_draw";

        public static final String clickMoreInfomationAction = "action_applycard_click_moreinfomation";

        /**
         * protocolShowAction and protocolAgreeAction share action_applycard_protocol_ and differ
         * only in the final word.
         */
        public static final String protocolShowAction = "action_applycard_protocol_show";

        public static final String protocolAgreeAction = "action_applycard_protocol_agree";

        /**
         * Begins action_repair_, a prefix no other value in this file uses.
         */
        public static final String repairStep1TransIdAction = "action_repair_step1_trans_id";

        public static final String chooseAddressAction = "action_applycard_choose_address";

        public static final String progressTypeAction = "action_applycard_progress_type";

        /**
         * activeOnlineAction and activeOfflineAction differ only in their last word. The offline
         * literal, action_active_offline, is the start of activeOldsAction
         * (action_active_offline_olds) and of activeOldsActiveAction, so a startsWith on the
         * offline value also matches those two.
         */
        public static final String activeOnlineAction = "action_active_online";

        public static final String activeOfflineAction = "action_active_offline";

        /**
         * This literal joins click and step1 with no underscore, action_applycard_clickstep1,
         * whereas the step2 and step3 values read click_step2 and click_step3; a
         * contains("click_step") check therefore finds the step2 and step3 values, including the
         * silent one, but not this one.
         */
        public static final String clickStep1Action = "action_applycard_clickstep1";

        public static final String agreementLicenseAction = "action_applycard_agreementliscen";

        public static final String chooseResidentTypeAction = "action_applycard_choose_residenttype";

        public static final String homeAddressInputAction = "action_applycard_homeaddress_input";

        /**
         * The literal here and those of several neighbours (chooseIncomeAction,
         * contactInputAction, contactNumberInputAction, chooseLicenseAction,
         * chooseCompanyPropertiesAction) are spelled differently from their field names; a value
         * assembled from words instead of read from the constant will not equal them.
         */
        public static final String chooseEducationAction = "action_applycard_choose_euducation";

        public static final String chooseMaritalStatusAction = "action_applycard_choose_maritalstatus";

        public static final String chooseIncomeAction = "action_applycard_choose_icome";

        public static final String chooseRelationshipAction = "action_applycard_choose_relationship";

        public static final String contactInputAction = "action_applycard_contanct_input";

        public static final String contactNumberInputAction = "action_applycard_contanctnumber_input";

        public static final String zipCodeInputAction = "action_applycard_zipcode_input";

        public static final String phoneCodeInputAction = "action_applycard_phonecode_input";

        /**
         * Its literal, action_applycard_click_step2_nextbutton, is the start of
         * SilentUserApplyCard.step2NextButtonSilentAction, which only appends _silent, so a
         * startsWith on this value matches both; step3NextButtonAction has the same shape with
         * step3.
         */
        public static final String step2NextButtonAction = "action_applycard_click_step2_nextbutton";

        public static final String chooseLicenseAction = "action_applycard_choose_liscen";

        /*修改开卡包*/
        public static final String changeRewardPackageAction = "action_applycard_change_reward_package";

        public static final String enterIdentifyPageAction = "action_applycard_enter_identify_page";

        public static final String chooseJobAction = "action_applycard_choose_job";

        public static final String chooseCompanyPropertiesAction = "action_applycard_choose_conpanyproperties";

        public static final String companyNameInputAction = "action_applycard_companyname_input";

        public static final String clickOtpCodeAction = "action_applycard_click_otpcode";

        /**
         * inputPhoneNumberAction and inputOtpCodeAction reappear as field names in a later nested
         * class with action_bind_pay_ literals, and inputPhoneNumberAction again in ApplyLiteCard,
         * so the field name alone does not fix the value.
         */
        public static final String inputPhoneNumberAction = "action_applycard_input_phonenumber";

        /**
         * editPhoneTypeAction and editEmailTypeAction share action_applycard_edit_ and both end
         * _type; only the middle word tells them apart.
         */
        public static final String editPhoneTypeAction = "action_applycard_edit_phone_type";

        public static final String inputOtpCodeAction = "action_applycard_input_otpcode";

        public static final String clickEidAction = "action_applycard_click_eid";

        public static final String editEmailTypeAction = "action_applycard_edit_email_type";

        public static final String step3NextButtonAction = "action_applycard_click_step3_nextbutton";

        /**
         * Shares action_applycard_click_step3_ with step3NextButtonAction; the two literals part
         * ways right after that.
         */
        public static final String step3UseTaCacheAction = "action_applycard_click_step3_usetacache";

        /**
         * Differs from successAction's action_applycard_success in one letter, applyhcard instead
         * of applycard, so the two never compare equal and a startsWith("action_applycard_") check
         * misses this one.
         */
        public static final String applyHcardSuccessAction = "action_applyhcard_success";

        /**
         * The second field here without the Action suffix; its literal starts apply_card_, with an
         * underscore between the words, so it matches neither action_ nor action_applycard_.
         */
        public static final String haveReapprovalNo = "apply_card_have_reapprovalno";

        public static final String clickFaceOtpAction = "action_applycard_click_faceotp";

        /**
         * nameInputAction and certifyIdInputAction reuse field names that AccountBind also
         * declares, each with its own literal, so code must qualify them with the nested class
         * name.
         */
        public static final String nameInputAction = "action_applycard_name_input";

        public static final String certifyIdInputAction = "action_applycard_certifyid_input";

        public static final String activeButtonClickAction = "action_active_button_click";

        /**
         * Contains step2 but not click_step2, so a contains("click_step2") check skips it while
         * matching step2NextButtonAction.
         */
        public static final String step2ResponseAction = "action_applycard_step2_response";

        /**
         * intoActiveNewsAction and intoActiveOldsAction start action_into_active_ and differ only
         * in news versus olds.
         */
        public static final String intoActiveNewsAction = "action_into_active_news";

        public static final String intoActiveOldsAction = "action_into_active_olds";

        /**
         * action_activeing_success and activeSuccessAction's action_active_success are distinct
         * literals; they part ways right after action_active, so neither is a prefix of the other.
         */
        public static final String activeingSuccessAction = "action_activeing_success";

        /**
         * The three retention values share the suffix _cancel_retention_click and differ in what
         * comes before it (action_active_ocr, action_active_info, action_wait_active), so an
         * endsWith on that suffix matches all three.
         */
        public static final String activeOcrCancelRetentionClickAction = "action_active_ocr_cancel_retention_click";

        public static final String activeInfoCancelRetentionClickAction = "action_active_info_cancel_retention_click";

        public static final String waitActiveCancelRetentionClickAction = "action_wait_active_cancel_retention_click";

        public static final String opencardUserClickExitAction = "action_opencard_userclick_exit";

        /**
         * gpsErrorDialogPopAction and gpsLocationDialogOpenedAction both start action_gps, but the
         * first continues with error and the second with an underscore, so a
         * startsWith("action_gps_") check matches only the location value.
         */
        public static final String gpsErrorDialogPopAction = "action_gpserror_dialog_pop";

        public static final String gpsLocationDialogOpenedAction = "action_gps_location_dialogopened";

        /**
         * The four values from here on all contain reward and end _click, yet none starts with
         * rewardAction's literal, because reward is not the word right after action_applycard_ in
         * any of them.
         */
        public static final String commonRewardGridClickAction = "action_applycard_common_reward_grid_click";

        public static final String packageRewardGridClickAction = "action_applycard_package_reward_grid_click";

        public static final String packageItemRewardRecycleViewClickAction = "action_applycard_package_item_reward_recycleview_click";

        public static final String commonTextRewardClickAction = "action_applycard_common_text_reward_click";

        /**
         * action_applycard_reward is the start of every value from rewardFirstPageAction through
         * rewardUserAgreementAction, so a startsWith on this literal selects those six as well as
         * itself.
         */
        public static final String rewardAction = "action_applycard_reward";

        public static final String rewardFirstPageAction = "action_applycard_reward_first_page";

        public static final String rewardSecondPageAction = "action_applycard_reward_second_page";

        public static final String rewardRelatedCardAction = "action_applycard_reward_related_card";

        public static final String rewardScrollAction = "action_applycard_reward_scroll";

        public static final String rewardPrivacyAgreementAction = "action_applycard_reward_privacy_agreement";

        public static final String rewardUserAgreementAction = "action_applycard_reward_user_agreement";

        /**
         * The three literals below end with the lower-cased words of their field names after
         * openCardNaviFragment, joined without underscores (onviewcreated, ondestroy,
         * onhiddenchanged).
         */
        public static final String openCardNaviFragmentOnViewCreatedAction = "action_applycard_opencardnavifragment_onviewcreated";

        public static final String openCardNaviFragmentOnDestroyAction = "action_applycard_opencardnavifragment_ondestroy";

        public static final String openCardNaviFragmentOnHiddenChangedAction = "action_applycard_opencardnavifragment_onhiddenchanged";

        /**
         * activeOldsActiveAction is this literal plus _active, and both extend
         * activeOfflineAction's action_active_offline.
         */
        public static final String activeOldsAction = "action_active_offline_olds";

        public static final String activeOldsActiveAction = "action_active_offline_olds_active";

        /**
         * The six values from here on come in manual and automatic pairs for work address, home
         * address and company; in each pair only the final word differs, and neither value is a
         * prefix of its partner.
         */
        public static final String inputWorkAddressManuallyAction = "action_applycard_input_work_address_manually";

        public static final String inputWorkAddressAutomaticallyAction = "action_applycard_input_work_address_automatically";

        public static final String inputHomeAddressManuallyAction = "action_applycard_input_home_address_manually";

        public static final String inputHomeAddressAutomaticallyAction = "action_applycard_input_home_address_automatically";

        public static final String inputCompanyManuallyAction = "action_applycard_input_company_manually";

        public static final String inputCompanyAutomaticallyAction = "action_applycard_input_company_automatically";

    }

    /**
     * Every value here starts with action_applycard_, the same prefix as most of ApplyCard, so
     * only the full literal tells the two classes apart.
     */
    public static class SilentUserApplyCard {
        public static final String silentDialogAction = "action_applycard_silent_dialog";

        /**
         * silentDialogAction and silentFirstAction share action_applycard_silent_, while the other
         * two values carry silent at the end instead.
         */
        public static final String silentFirstAction = "action_applycard_silent_first";

        public static final String step2NextButtonSilentAction = "action_applycard_click_step2_nextbutton_silent";

        public static final String editHSilentAction = "action_applycard_click_edith_silent";
    }

    /**
     * Mixes two families: six values under action_personal_information_ and eight under
     * action_renew_id_card. The first renew literal, action_renew_id_card, is the start of each of
     * the seven renew values after it, so a startsWith on it selects all eight.
     */
    public static class PersonalInformation {

        public static final String emailAction = "action_personal_information_email";

        public static final String workAddressAction = "action_personal_information_work_address";

        /**
         * The literal ends addres, one letter short of the field name's wording; equals() compares
         * the literal, so action_personal_information_home_address would not match.
         */
        public static final String homeAddressAction = "action_personal_information_home_addres";

        public static final String billAddressAction = "action_personal_information_bill_address";

        /**
         * backAction and finishAction recur as field names in CardInformation and CardManage, and
         * finishAction also in MainDetail; each class gives them its own literal, so references
         * must be qualified by the nested class name.
         */
        public static final String backAction = "action_personal_information_back";

        public static final String finishAction = "action_personal_information_finish";

        /* 重新上传身份证 */
        public static final String renewIdCardAction = "action_renew_id_card";
        /* 重新上传身份证-开始 */
        public static final String renewIdCardReUploadAction = "action_renew_id_card_re_upload";
        /* 重新上传身份证-取消 */
        public static final String renewIdCardCancelAction = "action_renew_id_card_cancel";
        /* 重新上传身份证-他行卡 */
        public static final String renewIdCardUploadOtherBankAction = "action_renew_id_card_upload_other_bank";
        /* 重新上传身份证-完成所有步骤 */
        public static final String renewIdCardSuccessAllFinishedAction = "action_renew_id_card_success_all_finished";
        /* 重新上传身份证-未完成所有步骤 */
        public static final String renewIdCardSuccessUnFinishedAction = "action_renew_id_card_success_un_finished";

        /*重新上传身份证-确认扫描 */
        public static final String renewIdCardConfirmScanAction = "action_renew_id_card_confirm_scan";

        /*重新上传身份证-重新扫描 */
        public static final String renewIdCardReScanAction = "action_renew_id_card_re_scan";

    }

    /**
     * Declared final, as are ApplyRelation and BenefitsChange, so it cannot be subclassed; the
     * other nested classes are not final. Its values carry no action_ prefix and put the verb
     * first: click_, close_ or submit_.
     */
    public static final class PaySetting {

        public static final String smallExemptionSwitchClickAction = "click_small_exemption_switch";

        public static final String payLimitMenuClickAction = "click_pay_limit_menu";

        public static final String closePayLimitDialogAction = "close_pay_limit_dialog";

        public static final String updatePayLimitBtnClickAction = "click_update_pay_limit_btn";

        public static final String clearPayLimitBtnClickAction = "click_clear_pay_limit_btn";

        /**
         * The two submit values share submit_update_ and part ways after it; this literal ends
         * _set_req, which its field name does not spell out.
         */
        public static final String submitUpdateSmallExemptionReqAction = "submit_update_small_exemption_set_req";

        public static final String submitUpdatePayLimitReqAction = "submit_update_pay_limit_req";
    }

    /**
     * All nine values start action_card_information_; its finishAction and backAction are distinct
     * from PersonalInformation's fields of the same names, whose literals start
     * action_personal_information_.
     */
    public static class CardInformation {

        public static final String finishAction = "action_card_information_finish";

        public static final String backAction = "action_card_information_back";

        public static final String hotLineAction = "action_card_information_hot_line";

        public static final String lookSecurityInformationAction = "action_card_information_look_security_information";

        public static final String lookNumberAction = "action_card_information_look_number";

        public static final String creditAgreementAction = "action_card_information_credit_agreement";

        public static final String bankAgreementAction = "action_card_information_bank_agreement";

        public static final String privacyStatementAction = "action_card_information_privacy_statement";

        public static final String userAgreementAction = "action_card_information_user_agreement";

    }

    /**
     * Only part of this class uses action_manage_: applyCardClickAction, msgManagerClickAction,
     * the three payment values and the three repayment setting values use other prefixes. Two of
     * those, repayDateSettingAction and repayBankCardSettingAction, start with action_repay, the
     * whole of Repayment.repayAction, so a startsWith on that literal reaches into this class;
     * autoRepaySettingAction starts action_auto_ and does not.
     */
    public static class CardManage {

        public static final String finishAction = "action_manage_finish";

        public static final String backAction = "action_manage_back";

        public static final String applyCardClickAction = "action_apply_card_click";

        public static final String msgManagerClickAction = "action_msg_manager_click";

        public static final String cardCustomAction = "action_manage_card_custom";

        public static final String agreementAction = "action_manage_agreement";

        /* 挂失、冻结 */
        public static final String lossOrFreezeCardAction = "action_manage_loss_or_freeze_card";
        /* 冻结 */
        public static final String freezeCardAction = "action_manage_freeze_card";
        /* 挂失 */
        public static final String lossCardAction = "action_manage_loss_card";
        /* 额度管理 */
        public static final String quotaManagementAction = "action_manage_quota_management";
        /* 绑卡 */
        public static final String bindCardAction = "action_manage_bind_card";

        /*奖励金转换 */
        public static final String rewardReplaceAction = "action_manage_reward_replace";
        /* 实体卡管理 */
        public static final String physicalManagementAction = "action_manage_physical_management";

        public static final String platinumUpgradeAction = "action_manage_platinum_upgrade";

        public static final String subcardClickAction = "action_manage_subcard_click";
        /* 个人信息 */
        public static final String personalInformationAction = "action_manage_personal_information";

        public static final String cardInformationAction = "action_manage_card_information";

        /**
         * The three payment setting values share action_payment_ and differ only in the words
         * before _setting: password, other or third_channel.
         */
        public static final String paymentPasswordSettingAction = "action_payment_password_setting";

        public static final String paymentOtherSettingAction = "action_payment_other_setting";

        public static final String paymentThirdChannelSettingAction = "action_payment_third_channel_setting";

        public static final String repayDateSettingAction = "action_repay_date_setting";

        public static final String autoRepaySettingAction = "action_auto_repay_setting";

        public static final String repayBankCardSettingAction = "action_repay_bank_card_setting";

    }

    /**
     * Values mix prefixes: action_main_detail_, action_main_ without detail, action_show_,
     * action_click_, action_hcard_main_ and some with other leading words or mixed case, so class
     * membership cannot be read from a prefix.
     */
    public static class MainDetail {

        /**
         * Its literal is not the start of any other value here; the nearest,
         * action_main_detail_entity_card_manager, parts from it at enter versus entity.
         * Entrance.enterAction, a different field with the same name, holds a different literal.
         */
        public static final String enterAction = "action_main_detail_enter";

        public static final String moreButtonAction = "action_main_detail_more_button";

        public static final String finishAction = "action_main_detail_finish";

        /**
         * payCardIconAction and payCodeIconAction differ in one word, card versus code; they and
         * most of the values below share action_main_detail_ and end _icon.
         */
        public static final String payCardIconAction = "action_main_detail_pay_card_icon";

        public static final String payCodeIconAction = "action_main_detail_pay_code_icon";

        public static final String billIconAction = "action_main_detail_bill_icon";

        public static final String entityCardManagerAction = "action_main_detail_entity_card_manager";

        public static final String stagesIconAction = "action_main_detail_stages_icon";

        public static final String repaymentIconAction = "action_main_detail_repayment_icon";

        public static final String quotaIconAction = "action_main_detail_quota_icon";

        public static final String equityIconAction = "action_main_detail_equity_icon";
        /* 已出账单 */
        public static final String billedAction = "action_main_billed";
        /* 分期 */
        public static final String installmentsAction = "action_main_installments";
        /* 提前还款 */
        public static final String prepaymentAction = "action_main_prepayment";
        /** 卡片管理**/
        public static final String cardManageIconAction = "action_main_detail_card_manage_icon";
        /** 卡片定制**/
        public static final String cardCustomIconAction = "action_main_card_custom_icon";

        /** cashback event **/
        public static final String cashBackTipAction = "action_main_detail_cashback_tip";

        public static final String wonderfulJourneyAction = "action_main_detail_wonderful_journey";

        /** show stop service **/
        public static final String showStopServiceAction = "action_show_stop_service";

        /**我的商户列表**/
        public static final String merchantListMyAction = "action_main_merchant_list_my";
        /**商户列表项点击**/
        public static final String merchantListItemClickAction = "huaweicard_main_detail_merchantlist_item_click";
        /**商户列表筛选点击**/
        public static final String merchantListFilterClickAction = "huaweicard_main_detail_merchantlist_filter_click";
        /** 权益banner **/
        public static final String detailBusinessBannerAction = "action_main_detail_business_banner";
        /** 公告 **/
        public static final String detailAdBannerAction = "action_main_detail_ad_banner";
        /**
         * merchantListIconAction starts action_main_merchant_list_ like merchantListMyAction,
         * while the next line uses the longer prefix of merchantListItemClickAction and
         * merchantListFilterClickAction; the next value and merchantListFilterClickAction share
         * everything up to filter_ and then differ.
         */
        public static final String merchantListIconAction = "action_main_merchant_list_icon";
        public static final String merchantListFilterItemAction = "huaweicard_main_detail_merchantlist_filter_item";

        /**
         * The literal reads card_namage and is separate from cardManageIconAction's
         * action_main_detail_card_manage_icon; the two part ways at n versus m, so neither is a
         * prefix of the other.
         */
        public static final String cardManageAction = "action_main_detail_card_namage";

        public static final String onlineCustomerAction = "action_main_detail_online_customer";
        /** 菜单键 **/
        public static final String menuKeyAction = "action_main_detail_menu_key";

        public static final String aboutAction = "action_main_detail_about";
        /** 许可协议**/
        public static final String agreementLicenseAction = "action_main_detail_agreement_license";
        /** 常见问题 **/
        public static final String problemAction = "action_main_detail_problem";
        /** 还款 **/
        public static final String repaymentAction = "action_main_detail_repayment";
        /** 账单提醒**/
        public static final String billTipAction = "action_main_detail_bill_tip";
        /** 限额使用情况 **/
        public static final String limitUseAction = "action_main_detail_limit_use";
        /** 近七日消费情况 **/
        public static final String consumptionSevenDayAction = "action_main_detail_consumption_seven_day";

        /**
         * The only value in this class written with a capitalised first word and camel-case parts;
         * String.equals is case-sensitive, so a lower-cased copy will not match.
         */
        public static final String applyForACardClickAction = "HuaweiCard_main_detail_applyForACard_click";

        public static final String notificationServiceAction = "action_main_detail_notification_service";



        /**
         * Starts action_main_hcard_, not action_main_detail_, and also differs from the
         * action_hcard_main_ values further down, where the two words come in the other order.
         */
        public static final String hcardLiteEquityAction = "action_main_hcard_lite_equity";

        /* 点击同意授权 */
        public static final String agreeAuthorizeClickAction = "action_click_hcard_main_agree_authorize";

        /* 点击不同意授权 */
        public static final String disagreeAuthorizationClickAction = "action_click_hcard_main_disagree_authorization";

        /* 使用授权checkProtocol */
        public static final String useAuthorizationCheckProtocolAction = "action_hcard_main_use_authorization_check_protocol";

        /* 汽车分期还款 */
        public static final String carPaymentClickAction = "action_click_carpayment";

    }

    /**
     * Values begin action_click_ except cancelTempBtnAction, which uses a mixed-case prefix.
     * Several contain curFixed in mixed case, so a lower-cased comparison fails. Prefixes nest:
     * action_click_adjustment_curFixed_up is the start of adjustmentCurFixedUpBackAction's
     * literal, and the same holds for the down pair and for adjustmentTempAction with
     * adjustmentTempBackAction.
     */
    public static class LimitManage {

        /* 管理额度页面手动调整(进入临时额度页面) */
        public static final String manageTempAction = "action_click_manage_temp";
        /* 管理额度页面临时额度取消按钮*/
        public static final String cancelTempBtnAction = "HuaweiCard_LimitManage_CancelTempBtn_click";
        /* 管理额度页面-固定额度 */
        public static final String manageCurFixedAction = "action_click_manage_curFixed";
        /* 管理额度页面返回 */
        public static final String manageBackAction = "action_click_manage_back";

        /* 固定额度升额 */
        public static final String curFixedUpAction = "action_click_curFixed_up";
        /* 固定额度降额 */
        public static final String curFixedDownAction = "action_click_curFixed_down";

        /* 固定额度返回 */
        public static final String curFixedBackAction = "action_click_curFixed_back";

        /* 调整临时额度 */
        public static final String adjustmentTempAction = "action_click_adjustment_temp";

        /* 分期菜单点击 */
        public static final String fenqiMenuAction = "action_click_fenqi_menu";

        /* 调整额度页面确定升额 */
        public static final String adjustmentCurFixedUpAction = "action_click_adjustment_curFixed_up";
        /* 调整额度页面确定降额 */
        public static final String adjustmentCurFixedDownAction = "action_click_adjustment_curFixed_down";

        /* 调整临时额度页面返回 */
        public static final String adjustmentTempBackAction = "action_click_adjustment_temp_back";
        /* 调整额度页面升额返回 */
        public static final String adjustmentCurFixedUpBackAction = "action_click_adjustment_curFixed_up_back";
        /* 调整额度页面降额返回 */
        public static final String adjustmentCurFixedDownBackAction = "action_click_adjustment_curFixed_down_back";

        /* 临时调额交易成功 */
        public static final String tempSuccessAction = "action_click_temp_success";
        /* 固定额度调整成功 */
        public static final String fixedSuccessAction = "action_click_fixed_success";

    }

    /**
     * The first nine values are lower-case under action_subcardapply_; the last three are
     * upper-case, e.g. ACTION_SUBCARDAPPLY_SUCCESS. equals() is case-sensitive, so a
     * startsWith("action_subcardapply_") check matches only the first nine. successAction and
     * failAction reuse ApplyCard field names with different literals.
     */
    public static class ApplySubCard {
        /* 勾选协议*/
        public static final String agreeLicenseCheckAction = "action_subcardapply_agreelicense_check";
        /* 点击eID上传按钮*/
        public static final String eidUploadButtonClickAction = "action_subcardapply_eidupload_button_click";
        /* eID上传成功*/
        public static final String eidUploadSuccessAction = "action_subcardapply_eidupload_success";
        /* eID上传失败*/
        public static final String eidUploadFailAction = "action_subcardapply_eidupload_fail";
        /* 信息页1点击下一步*/
        public static final String infoPage1NextClickAction = "action_subcardapply_infopage1_next_click";
        /* 附属卡持卡人点击下一步*/
        public static final String subCardholderNextClickAction = "action_subcardapply_subcardholder_next_click";
        /* 附属卡持卡人-最后一位点击下一步*/
        public static final String subCardholderLastNextClickAction = "action_subcardapply_subcardholder_lastnext_click";
        /* 信息页2点击下一步*/
        public static final String infoPage2NextClickAction = "action_subcardapply_infopage2_next_click";
        /* 信息页2点击提交*/
        public static final String infoPage2SubmitAction = "action_subcardapply_infopage2_submit";
        /* 附属卡申请-成功*/
        public static final String successAction = "ACTION_SUBCARDAPPLY_SUCCESS";
        /* 附属卡申请-超时*/
        public static final String timeoutAction = "ACTION_SUBCARDAPPLY_TIMEOUT";
        /* 附属卡申请-失败*/
        public static final String failAction = "ACTION_SUBCARDAPPLY_FAIL";
    }

    /**
     * All eleven values share one action_ prefix ending in card_, which many Entrance values and
     * every CardLifeCycle value also use, so that prefix alone does not identify this class. The
     * three auth values all contain _auth_ and end consumption, and authConsumptionAction is not a
     * prefix of the other two.
     */
    public static class Consumption {

        /* 点击消费 */
        public static final String clickConsumptionAction = "action_huaweicard_click_consumption";

        /* viewPager滑动 */
        public static final String moveViewpagerAction = "action_huaweicard_move_viewpager";

        /* 选择时间 */
        public static final String selectTimeAction = "action_huaweicard_select_time";

        /* 切换tab */
        public static final String clickTypeAction = "action_huaweicard_click_type";

        /* 切换Rank */
        public static final String clickRankAction = "action_huaweicard_click_rank";

        /* 展开list */
        public static final String openListAction = "action_huaweicard_open_list";

        /* 关闭list */
        public static final String closeListAction = "action_huaweicard_close_list";

        /* 离开list */
        public static final String leaveListAction = "action_huaweicard_leave_list";

        /* 首次展示授权 */
        public static final String authFirstShowConsumptionAction = "action_huaweicard_auth_first_show_consumption";

        /* 允许授权 */
        public static final String authConsumptionAction = "action_huaweicard_auth_consumption";

        /* 拒绝授权 */
        public static final String authCancelConsumptionAction = "action_huaweicard_auth_cancel_consumption";
    }

    /**
     * Three families live here: clickCashbackEntranceAction with the action_cashback_ values, the
     * action_withdraw_ values, and the action_paychange_ values; each family's literals begin with
     * its own prefix.
     */
    public static class CashBack {

        /**返现入口**/
        public static final String clickCashbackEntranceAction = "action_click_cashback_entrance";

        public static final String cashbackClickWithdrawBtnAction = "action_cashback_click_withdraw_btn";

        public static final String cashbackClickMenuAction = "action_cashback_click_menu";

        /**
         * The literal spells record as reocrd, so it does not contain the text withdraw_record and
         * a search for that text misses it.
         */
        public static final String cashbackClickWithdrawRecordMenuAction = "action_cashback_click_withdraw_reocrd_menu";

        public static final String cashbackPageFinishAction = "action_cashback_page_finish";

        public static final String withdrawPageClickAllBtnAction = "action_withdraw_page_click_all_btn";

        /**
         * This literal and withdrawHcardPageClickOkBtnAction's differ only by hcard_ after
         * action_withdraw_, so an endsWith("page_click_ok_btn") check matches both.
         */
        public static final String withdrawPageClickOkBtnAction = "action_withdraw_page_click_ok_btn";

        public static final String withdrawHcardPageClickOkBtnAction = "action_withdraw_hcard_page_click_ok_btn";

        public static final String withdrawPageFinishAction = "action_withdraw_page_finish";

        /**
         * The payment verification pair ends success or fail, while withdrawConfirmFailedAction
         * ends failed; an endsWith("_fail") check therefore matches the verification failure value
         * but not the confirm one.
         */
        public static final String withdrawPagePaymentVerificationSuccessAction = "action_withdraw_page_payment_verification_success";

        public static final String withdrawPagePaymentVerificationFailAction = "action_withdraw_page_payment_verification_fail";

        public static final String withdrawConfirmSuccessAction = "action_withdraw_confirm_success";

        public static final String withdrawConfirmFailedAction = "action_withdraw_confirm_failed";

        public static final String withdrawSuccessPageFinishAction = "action_withdraw_success_page_finish";
        /** 暂不开通**/
        public static final String paychangeNotOpenForNowAction = "action_paychange_not_open_for_now";
        /** 开通 **/
        public static final String paychangeOpenNowAction = "action_paychange_open_now";

        /**
         * This literal is paychangeUpgradeAction's action_paychange_upgrade plus _cancel, and
         * paychangeActiveCancelAction likewise extends paychangeActiveAction, so a startsWith on
         * either base value also matches its cancel value.
         */
        public static final String paychangeUpgradeCancelAction = "action_paychange_upgrade_cancel";
        /** 一键升级**/
        public static final String paychangeUpgradeAction = "action_paychange_upgrade";
        /** 激活按钮**/
        public static final String paychangeActiveAction = "action_paychange_active";
        /** 暂不激活 **/
        public static final String paychangeActiveCancelAction = "action_paychange_active_cancel";

    }

    /**
     * Most values start action_bill_; stagingRecordMenuAction and questionsAndHelpMenuAction use a
     * mixed-case prefix and the two instalment-list values other lower-case ones.
     * billMainClickRepayAction's literal is the start of billMainClickRepayPeriodAction's and
     * billMainClickRepayLayoutAction's, which only append _period or _layout.
     */
    public static class Bill {

        /* 账单入口点击 */
        public static final String billIconClickAction = "action_bill_icon_click";

        /* 日账单主界面finish */
        public static final String billMainFinishAction = "action_bill_main_finish";

        /* 账单记录界面finish */
        public static final String billRecordFinishAction = "action_bill_record_finish";

        /*  日账单详情界面点击返回*/
        public static final String billDetailFinishAction = "action_bill_detail_finish";

        /* 日账单主界面点击还款 */
        public static final String billMainClickRepayAction = "action_bill_main_click_repay";

        /* 日账单主界面点击分期还款 */
        public static final String billMainClickRepayPeriodAction = "action_bill_main_click_repay_period";

        /*  日账单主界面点击还款区域*/
        public static final String billMainClickRepayLayoutAction = "action_bill_main_click_repay_layout";

        /*  日账单主界面点击未还款区域*/
        public static final String billMainClickNotRepayLayoutAction = "action_bill_main_click_not_repay_layout";

        /* 日账单主界面点击查看还款历史 */
        public static final String billMainRepayHistoryRecordAction = "action_bill_main_repay_history_record";

        /* 账单记录界面点击记录详情 */
        public static final String billRecordClickRecordDetailAction = "action_bill_record_click_record_detail";

        /** 分期账单**/
        public static final String stagingRecordMenuAction = "huaweicard_actionBillMain_stagingRecord_menu";
        /** 常见问题与帮助**/
        public static final String questionsAndHelpMenuAction = "huaweicard_actionBillMain_questionsAndHelp_menu";
        /**点击账单历史条目**/
        public static final String billHistoryItemAction = "action_bill_history_item";
        /**点击账单筛选**/
        public static final String billSelectClickAction = "action_bill_select_click";
        /**账单主界面更多**/
        public static final String billMainMoreAction = "action_bill_main_more";

        /** 已出账单详情查看分期详情**/
        public static final String recordInstalmentDetailListClickAction = "huaweicard_bill_record_instalmentdetaillist_click";

        /** 已出账单分期列表 **/
        public static final String billInstalmentListClickAction = "huaweicard_billinstalment_instalmentlist_click";

    }

    /**
     * Both values end _switch, as does PaySetting.smallExemptionSwitchClickAction, so an
     * endsWith("_switch") check matches all three across the two classes.
     */
    public static class HcardMsgManager {

        /* 通知开关 */
        public static final String noticeSwitchAction = "action_notice_switch";

        /* 服务号关注开关 */
        public static final String hbmFollowSwitchAction = "action_hbm_follow_switch";

    }

    /**
     * Most values share the action_ prefix ending in card_, but the two wallet values begin
     * action_wallet_ and the four check-failed values begin check_failed_action_, with action in
     * the middle rather than at the start.
     */
    public static class Entrance {

        public static final String enterAction = "action_huaweicard_enter";

        public static final String goAwayAction = "action_huaweicard_go_away";

        public static final String agreeOpenCardProtocolAction = "action_huaweicard_agree_opencard_protocol";

        public static final String hwidSignInFailedAction = "action_huaweicard_hwid_sign_in_failed";

        public static final String walletEnterFromHcardAction = "action_wallet_enter_from_hcard";

        /**
         * This literal is walletEnterFromHcardAction's plus _double_click, so a startsWith on the
         * shorter value matches both.
         */
        public static final String walletEnterFromHcardDoubleClickAction = "action_wallet_enter_from_hcard_double_click";

        /**
         * The four check-failed values share check_failed_action_, then split into two click_ and
         * two trigger_ values. EquityInstallmentPay.triggerBackAction's action_trigger_back is the
         * tail of checkFailedTriggerBackAction's literal, and the destroy pair lines up the same
         * way, so an endsWith check on either short value matches both classes.
         */
        public static final String checkFailedClickConfirmAction = "check_failed_action_click_confirm";

        public static final String checkFailedClickCancelAction = "check_failed_action_click_cancel";

        public static final String checkFailedTriggerBackAction = "check_failed_action_trigger_back";

        public static final String checkFailedTriggerDestroyAction = "check_failed_action_trigger_destroy";

        /**
         * Starts with enterAction's whole literal followed by _activity_out, so a startsWith on
         * enterAction also matches this one.
         */
        public static final String enterActivityOutAction = "action_huaweicard_enter_activity_out";
    }

    /**
     * Three families nest by prefix: freezeAction's literal is the start of each of the five
     * freeze values after it, thawAction's of each of the eight thaw values, and
     * cancellationAction's of the three cancellation values; freezeClickAction and thawClickAction
     * are in turn the start of their _ensure and _cancel values.
     */
    public static class CardLifeCycle {

        public static final String freezeAction = "action_huaweicard_freeze";

        public static final String thawAction = "action_huaweicard_thaw";

        public static final String cancellationAction = "action_huaweicard_cancellation";

        public static final String cancellationKnowAction = "action_huaweicard_cancellation_know";

        public static final String cancellationFinishAction = "action_huaweicard_cancellation_finish";

        public static final String cancellationCallPhoneAction = "action_huaweicard_cancellation_call_phone";

        public static final String freezeClickAction = "action_huaweicard_freeze_click";

        public static final String freezeClickEnsureAction = "action_huaweicard_freeze_click_ensure";

        public static final String freezeClickCancelAction = "action_huaweicard_freeze_click_cancel";

        public static final String freezeSuccessAction = "action_huaweicard_freeze_success";

        public static final String freezeFinishAction = "action_huaweicard_freeze_finish";

        public static final String thawClickAction = "action_huaweicard_thaw_click";

        public static final String thawClickEnsureAction = "action_huaweicard_thaw_click_ensure";

        public static final String thawClickCancelAction = "action_huaweicard_thaw_click_cancel";

        public static final String thawSuccessAction = "action_huaweicard_thaw_success";

        public static final String thawFinishAction = "action_huaweicard_thaw_finish";

        public static final String thawGetSmsAction = "action_huaweicard_thaw_get_sms";

        public static final String thawSmsClickAction = "action_huaweicard_thaw_sms_click";

        public static final String thawSmsFinishAction = "action_huaweicard_thaw_sms_finish";

    }

    /**
     * Values fall under action_repay_, action_repayment_, action_instalment_, action_bind_card_
     * and several others. repayAction's literal, action_repay, is the start of every action_repay_
     * value and every action_repayment_ value, because action_repayment begins with action_repay;
     * a startsWith on it matches more than sixty values here and two in CardManage.
     */
    public static class Repayment {

        public static final String repayAction = "action_repay";

        public static final String repayClickSettingAction = "action_repay_click_setting";

        public static final String repayInputAmountAction = "action_repay_input_amount";

        public static final String repayChoosePaymentAction = "action_repay_choose_payment";

        public static final String repayChooseInstalmentAction = "action_repay_choose_instalment";

        public static final String repayClickOkBtnAction = "action_repay_click_ok_btn";

        public static final String repayBackAction = "action_repay_back";

        public static final String repayDestroyAction = "action_repay_destroy";

        public static final String repayPreviewInstallmentAction = "action_repay_preview_installment";

        public static final String repayFinancialRepaymentAction = "action_repay_financial_repayment";

        public static final String repayInstalmentInputAmountAction = "action_repay_instalment_input_amount";

        public static final String repayFullRepaymentAction = "action_repay_full_repayment";

        public static final String repayLowestRepaymentAction = "action_repay_lowest_repayment";

        public static final String repaySelectRepaymentAction = "action_repay_select_repayment";

        public static final String repaySelectInstallmentAction = "action_repay_select_installment";

        public static final String repayConfirmClickInstallmentBtnAction = "action_repay_confirm_click_installment_btn";

        public static final String repayClickThinkAgainBtnAction = "action_repay_click_think_again_btn";

        public static final String repayClickPeriodDialogAction = "action_repay_click_period_dialog";

        /**
         * The literal is repayClickPeriodDialogAction's value plus _cancle, spelled that way
         * rather than as the field name's Cancel; instalmentClickPeriodDialogCancelAction further
         * down uses the same spelling.
         */
        public static final String repayClickPeriodDialogCancelAction = "action_repay_click_period_dialog_cancle";

        public static final String repayChoosePlanAction = "action_repay_choose_plan";

        public static final String repayResultClickAutoRepaySettingAction = "action_repay_result_click_auto_repay_setting";

        public static final String repayResultClickHmsSmsAction = "action_repay_result_click_hms_sms";

        public static final String repayResultClickOkBtnAction = "action_repay_result_click_ok_btn";

        public static final String repayResultBackAction = "action_repay_result_back";

        public static final String repayResultDestroyAction = "action_repay_result_destroy";

        public static final String repayClickBannerAction = "action_repay_click_banner";

        /**
         * Its literal, action_repayment_set_auto, is the start of every repaymentSetAuto value
         * that follows (back, open, close, change, card, type and the two type variants), and
         * three later fields hold exactly this literal.
         */
        public static final String repaymentSetAutoAction = "action_repayment_set_auto";

        public static final String repaymentSetDateAction = "action_repayment_set_date";

        public static final String repaymentSetBankAction = "action_repayment_set_bank";

        public static final String repaymentUpgradeAutoAction = "action_repayment_upgrade_auto";

        /**
         * Contains two underscores in a row after repayment, so it does not begin
         * action_repayment_set_ as the other set values do, even though repaymentSetDateBackAction
         * and repaymentSetAutoBackAction end the same way.
         */
        public static final String repaymentSetBackAction = "action_repayment__set_back";

        public static final String repaymentSetDateSelectAction = "action_repayment_set_date_select";

        public static final String repaymentSetDateSelectConfirmAction = "action_repayment_set_date_select_confirm";

        public static final String repaymentSetDateSelectCancelAction = "action_repayment_set_date_select_cancel";

        public static final String repaymentSetDateBackAction = "action_repayment_set_date_back";

        public static final String repaymentSetAutoBackAction = "action_repayment_set_auto_back";

        public static final String repaymentSetAutoOpenAction = "action_repayment_set_auto_open";

        public static final String repaymentSetAutoCloseAction = "action_repayment_set_auto_close";

        public static final String repaymentSetAutoChangeAction = "action_repayment_set_auto_change";

        public static final String repaymentSetAutoCardAction = "action_repayment_set_auto_card";

        /**
         * This literal is in turn the start of the _all and _less values on the next two
         * declarations, so a startsWith on it matches all three.
         */
        public static final String repaymentSetAutoTypeAction = "action_repayment_set_auto_type";

        public static final String repaymentSetAutoTypeAllAction = "action_repayment_set_auto_type_all";

        public static final String repaymentSetAutoTypeLessAction = "action_repayment_set_auto_type_less";

        public static final String repaymentSetSmartAction = "action_repayment_set_smart";

        public static final String repaymentSmartIntroduceClickAction = "action_repayment_smart_introduce_click";

        public static final String repaymentCloseSmartAction = "action_repayment_close_smart";

        public static final String repaymentSetProtocolAction = "action_repayment_set_protocol";

        public static final String repaymentChooseBindCardAction = "action_repayment_choose_bind_card";

        public static final String repaymentClickAddNewBindCardAction = "action_repayment_click_add_new_bind_card";

        public static final String repaymentRemoveBindCardAction = "action_repayment_remove_bind_card";

        public static final String repaymentClickViewSupportBankAction = "action_repayment_click_view_support_bank";

        public static final String repaymentExitBindCardListPageAction = "action_repayment_exit_bind_card_list_page";

        public static final String repaymentInputBankCardNumAction = "action_repayment_input_bankcard_num";

        public static final String repaymentScanBankCardNumAction = "action_repayment_scan_bankcard_num";

        public static final String repaymentInputPhoneNumAction = "action_repayment_input_phone_num";

        public static final String repaymentClickAddBindCardNextBtnAction = "action_repayment_click_add_bind_card_next_btn";

        public static final String repaymentExitAddBindCardPageAction = "action_repayment_exit_add_bind_card_page";

        public static final String repaymentInputOtpCodeAction = "action_repayment_input_otp_code";

        public static final String repaymentInputOtpCodeResendAction = "action_repayment_input_otp_code_resend";

        public static final String repaymentOtpDialogCancelAction = "action_repayment_otp_dialog_cancel";

        public static final String repaymentOtpDialogOkAction = "action_repayment_otp_dialog_ok";

        /** 分期记录菜单**/
        public static final String taggingRecordMenuAction = "huaweicard_actionInstalment_tagingRecord_menu";

        public static final String bindCardToAddedDeleteClickAction = "action_bind_card_to_added_delete_click";

        /**
         * Holds the same literal as repaymentSetAutoAction, as do the two fields after it. Equal
         * string literals are interned to one object, so equals() and even == return true between
         * any two of these four fields, and no comparison can tell which field a value came from.
         */
        public static final String repaymentSetAutoAltAction =
            "action_repayment_set_auto";

        /**
         * The line break sits outside the string, so the value is still the single literal
         * action_repayment_set_auto with no whitespace in it.
         */
        public static final String repaymentSetAutoSecondAltAction =
            "action_repayment_set_auto";

        public static final String repaymentSetAutoThirdAction =
            "action_repayment_set_auto";

        /**
         * The instalment values mirror six repay ones (click_setting, choose_plan, input_amount,
         * click_ok_btn, back, destroy) under action_instalment_; the endings match but the
         * prefixes differ, so no instalment value equals its repay counterpart.
         */
        public static final String instalmentClickSettingAction = "action_instalment_click_setting";

        public static final String instalmentChoosePlanAction = "action_instalment_choose_plan";

        public static final String instalmentInputAmountAction = "action_instalment_input_amount";

        public static final String instalmentClickOkBtnAction = "action_instalment_click_ok_btn";

        public static final String instalmentBackAction = "action_instalment_back";

        public static final String instalmentDestroyAction = "action_instalment_destroy";

        public static final String instalmentClickPeriodDialogAction = "action_instalment_click_period_dialog";

        /**
         * This literal, action_instalment_click_period, is the start of
         * instalmentClickPeriodDialogAction's and of the dialog-cancel value after it, so a
         * startsWith on it matches all three.
         */
        public static final String instalmentClickPeriodAction = "action_instalment_click_period";

        public static final String instalmentClickPeriodDialogCancelAction =
            "action_instalment_click_period_dialog_cancle";

        public static final String instalmentClickRepayPlanAction = "action_instalment_click_repay_plan";

        public static final String repaymentEnableAutoRepaymentAction = "action_repayment_enable_automati_repayment";

        public static final String instalmentClickConfirmAction = "action_instalment_click_confirm";

        public static final String repaymentOnlineCustomerAction = "action_repayment_online_customer";

        public static final String instalmentClickThinkAgainAction = "action_instalment_click_think_again";

        /**
         * The confirm and result values each share their own prefix and end click_ok_btn, back or
         * destroy, the same three endings that the plain instalment values use.
         */
        public static final String instalmentConfirmClickOkBtnAction = "action_instalment_confirm_click_ok_btn";

        public static final String instalmentConfirmBackAction = "action_instalment_confirm_back";

        public static final String instalmentConfirmDestroyAction = "action_instalment_confirm_destroy";

        public static final String instalmentResultClickOkBtnAction = "action_instalment_result_click_ok_btn";

        public static final String instalmentResultBackAction = "action_instalment_result_back";

        public static final String instalmentResultDestroyAction = "action_instalment_result_destroy";

        /** 智能基金记录**/
        public static final String financialIntelligenceFundRecordClickAction =
            "action_financial_intelligence_fund_record_click";

        /**
         * Three record and click pairs sit here, for the intelligence fund, the wonderful loan and
         * cash withdrawal; each record literal inserts _record before _click, so neither value in
         * a pair is a prefix of the other. homeLoanClickAction has no record partner.
         */
        public static final String financialIntelligenceFundClickAction = "action_financial_intelligence_fund_click";

        public static final String wonderfulLoanRecordClickAction = "action_wonderful_loan_record_click";

        public static final String wonderfulLoanClickAction = "action_wonderful_loan_click";

        public static final String homeLoanClickAction = "action_home_loan_click";

        public static final String cashWithdrawalRecordClickAction = "action_cash_withdrawal_record_click";

        public static final String cashWithdrawalClickAction = "action_cash_withdrawal_click";
    }

    /**
     * The two literals start form_, like the field names, and carry no action_ prefix, so a check
     * for action_ values leaves them out.
     */
    public static class ApplyCardSource {
        /* 开卡入口：tab */
        public static final String formTab = "form_tab";
        /* 开卡入口：卡片关联 */
        public static final String formCardAssociation = "form_cardAssociation";
    }

    /**
     * deviceLoginClickAction is deviceLoginAction's literal plus _click, so a startsWith on the
     * shorter value matches both.
     */
    public static class NewDeviceLogin {

        public static final String deviceLoginAction = "action_huaweicard_device_login";

        public static final String deviceLoginClickAction = "action_huaweicard_device_login_click";
    }

    /**
     * Both fields hold the same upper-case literal ending in a group of digits; equal literals are
     * interned, so the two fields refer to one String and equals() cannot tell them apart.
     */
    public static class OpenPetalChannel {
        public static final String petalCardChannelId = "HUAWEI_CARD_101";

        public static final String petalCardChannelIdAlt = "HUAWEI_CARD_101";
    }

    /**
     * Both field names also appear in ApplyCard, and inputPhoneNumberAction in ApplyLiteCard as
     * well, each with a different literal; here they begin action_bind_pay_, so the nested class
     * name decides which value a reference gets.
     */
    public static class BindPetalPay {
        public static final String inputPhoneNumberAction = "action_bind_pay_input_phonenumber";

        public static final String inputOtpCodeAction = "action_bind_pay_input_otpcode";
    }

    /**
     * Values fall under action_banner_, action_share_ and action_hcard_share_dialog_.
     * carManageAction's literal is the start of carManageTrialAction's, but the recommended
     * car-installment pair differs by _trial inside the literal, so neither of those two is a
     * prefix of the other. processAction and checkedAction reuse ApplyCard field names with other
     * literals.
     */
    public static class Banner {
        /* 卡包详情页banner入口：默认*/
        public static final String defaultAction = "action_banner_default";
        /* 卡包详情页banner入口：处理中*/
        public static final String processAction = "action_banner_process";
        /* 卡包详情页banner入口：已审核*/
        public static final String checkedAction = "action_banner_checked";
        /*卡包详情页banner入口：返现引导*/
        public static final String cashBackAction = "action_banner_cash_back";
        /*卡包详情页banner入口：车分banner发卡*/
        public static final String carManageAction = "action_banner_car_manage";
        /*卡包详情页banner入口：车分banner授信&试算*/
        public static final String carManageTrialAction = "action_banner_car_manage_trial";
        /*卡包详情页banner入口：apply card mgm*/
        public static final String applyCardMgmAction = "action_banner_apply_card_mgm";

        /** 刷卡成功页面banner**/
        public static final String swipeSuccessAction = "action_banner_swipe_success";

        //分享弹窗埋点
        public static final String savePosterAction =  "action_share_save_poster";
        /**
         * The four share-dialog values begin with the same prefix, unlike savePosterAction's
         * action_share_, and differ only in the channel word; this first one capitalises that
         * word, which equals() does not ignore.
         */
        public static final String weiboSharingAction = "action_hcard_share_dialog_Weibo_sharing";
        public static final String wechatSharingAction = "action_hcard_share_dialog_wechat_sharing";
        public static final String circleOfFriendsSharingAction = "action_hcard_share_dialog_circle_of_friends_sharing";
        public static final String systemSharingAction = "action_hcard_share_dialog_system_sharing";
        /**
         * This literal and applyCardMgmAction's both end apply_card_mgm, with recommended_
         * inserted after action_banner_, so an endsWith("apply_card_mgm") check matches both.
         */
        public static final String recommendedApplyCardMgmAction =  "action_banner_recommended_apply_card_mgm";
        public static final String recommendedCarInstallmentMgmAction =  "action_banner_recommended_car_installment_mgm";
        //用于授信和试算
        public static final String recommendedCarInstallmentTrialMgmAction =  "action_banner_recommended_car_installment_trial_mgm";
    }

    /**
     * All seven values start action_click_, the prefix also used by LimitManage, Subcard and some
     * Equity values, so only the full literal separates this class. The avatar and emblem values
     * come in add and delete pairs, and the two confirm values share action_click_confirm_.
     */
    public static class EidOcr {
        /* ocr页面 添加头像 */
        public static final String avatarAddAction = "action_click_avatar_add";
        /* ocr页面 添加国徽 */
        public static final String emblemAddAction = "action_click_emblem_add";
        /* ocr页面 删除头像 */
        public static final String avatarDeleteAction = "action_click_avatar_delete";
        /* ocr页面 删除国徽 */
        public static final String emblemDeleteAction = "action_click_emblem_delete";
        /* ocr页面 提交 */
        public static final String submitBtnAction = "action_click_submit_btn";
        /* ocr弹窗 确定 */
        public static final String confirmOkAction = "action_click_confirm_ok";
        /* ocr弹窗 重试 */
        public static final String confirmRetryAction = "action_click_confirm_retry";
    }

    /**
     * updateClickAction and updateResultAction share action_address_update_ and differ only in the
     * final word.
     */
    public static class AddressValidFlagUpdate {

        public static final String updateClickAction = "action_address_update_click";

        public static final String updateResultAction = "action_address_update_result";

    }

    /**
     * All thirteen values start action_accountbind_. fromThirdAction's literal is the start of
     * fromThirdFailedAction's, while clickAction's action_accountbind_click begins no other value,
     * because licenseClickAction and the rest put their subject before _click.
     */
    public static class AccountBind {

        /* 快捷注册加载页面 */
        public static final String loadingAction = "action_accountbind_loading";

        /* 首次授权并带入基本信息页 */
        public static final String fromThirdAction = "action_accountbind_from_third";

        /* 首次授权 授权失败 */
        public static final String fromThirdFailedAction = "action_accountbind_from_third_failed";

        /* 首次授权 点击确认 */
        public static final String clickAction = "action_accountbind_click";

        /* 首次授权 点击授权许可 */
        public static final String licenseClickAction = "action_accountbind_license_click";

        /* 首次授权 编辑真实名称 */
        public static final String nameInputAction = "action_accountbind_name_input";

        /* 首次授权 编辑证件号 */
        public static final String certifyIdInputAction = "action_accountbind_certifyid_input";

        /* 首次授权 编辑手机号 */
        public static final String phoneNumberInputAction = "action_accountbind_phonenumber_input";

        /* 首次授权 点击otp */
        public static final String otpCodeClickAction = "action_accountbind_otpcode_click";

        /* 首次授权 输入otp */
        public static final String otpCodeInputAction = "action_accountbind_otpcode_input";

        /* 首次授权 点击绑定 */
        public static final String applyClickAction = "action_accountbind_apply_click";

        /* 首次授权 进入人脸验证 */
        public static final String faceVerifyAction = "action_accountbind_face_verify";

        /* 首次授权 确认成功 */
        public static final String confirmSuccessAction = "action_accountbind_confirm_success";

    }

    /**
     * Values sit under three prefixes: action_entity_card_, action_entity_card_management_, which
     * extends the first, and action_apply_entity_card_. A startsWith("action_entity_card_") check
     * therefore matches the management values too but none of the apply ones.
     */
    public static class EntityCardManagement {
        /* 获取短信验证码 */
        public static final String getSmsCodeAction = "action_entity_card_get_sms_code";
        /* 输入短信验证码 */
        public static final String inputSmsCodeAction = "action_entity_card_input_sms_code";
        /* 提交短信验证码 */
        public static final String submitSmsCodeAction = "action_entity_card_submit_sms_code";
        /* 短信验证码页面返回 */
        public static final String smsCodeBackAction = "action_entity_card_sms_code_back";
        /* 短信验证码页面结束 */
        public static final String smsCodeFinishAction = "action_entity_card_sms_code_finish";
        /* NFC支付-开通nfc后立即激活 */
        public static final String nfcNowActivateAction = "action_entity_card_nfc_now_activate";
        /* NFC支付-取消激活 */
        public static final String nfcCancelActivateAction = "action_entity_card_nfc_cancel_activate";
        /** 点击按钮“马上申请”时埋点 **/
        public static final String nowApplyAction = "action_entity_card_management_now_apply";
        /** 点击按钮“已申请”时埋点 **/
        public static final String alreadyApplyAction = "action_entity_card_management_already_apply";
        /** 点击按钮“立即激活”时埋点 **/
        public static final String nowActivateAction = "action_entity_card_management_now_activate";
        /** 实体卡管理：返回时埋点 **/
        public static final String managementBackAction = "action_entity_card_management_back";
        /** 实体卡管理：结束时埋点 **/
        public static final String managementFinishAction = "action_entity_card_management_finish";
        /** 申请实体卡：进行申请时选择家庭地址时埋点 **/
        public static final String chooseHomeAddressAction = "action_apply_entity_card_choose_home_address";
        /** 申请实体卡：进行申请时选择工作地址时埋点 **/
        public static final String chooseCompanyAddressAction = "action_apply_entity_card_choose_company_address";
        /** 申请实体卡：返回时埋点 **/
        public static final String applyBackAction = "action_apply_entity_card_back";
        /** 申请实体卡：结束时埋点 **/
        public static final String applyFinishAction = "action_apply_entity_card_finish";
        /**提交申请：点击“我知道了”按钮时埋点**/
        public static final String submitSuccessUnderstoodAction = "action_entity_card_submit_success_understood";
        /** 提交申请：返回时埋点 **/
        public static final String submitSuccessBackAction = "action_entity_card_submit_success_back";
        /** 提交申请：结束时埋点 **/
        public static final String submitSuccessFinishAction = "action_entity_card_submit_success_finish";
        /**激活实体卡：点击卡片有效期信息时埋点**/
        public static final String activateClickValidityAction = "action_entity_card_activate_click_validity";
        /**激活实体卡：点击银行电话热线信息时埋点 **/
        public static final String activateClickBankHotlineAction = "action_entity_card_activate_click_bank_hotline";
        /** 激活实体卡：点击“立即激活”按钮时埋点 **/
        public static final String activateNowActivateAction = "action_entity_card_activate_now_activate";
        /**激活实体卡：点击“返回”按钮时埋点**/
        public static final String activateBackAction = "action_entity_card_activate_back";
        /**激活实体卡：结束时埋点**/
        public static final String activateFinishAction = "action_entity_card_activate_finish";
        /** 激活实体卡：点击选择有效期年埋点 **/
        public static final String activateChooseYearAction = "action_entity_card_activate_choose_year";
        /**
         * Pairs with activateChooseYearAction above; both extend
         * action_entity_card_activate_choose_, which the cancel and ok values after them share as
         * well.
         */
        public static final String activateChooseMonthAction = "action_entity_card_activate_choose_month";
        /** 激活实体卡：点击有效期选择弹窗的“取消”按钮时埋点 **/
        public static final String activateChooseCancelAction = "action_entity_card_activate_choose_cancel";
        /** 激活实体卡：点击有效期选择弹窗的“确认”按钮 **/
        public static final String activateChooseOkAction = "action_entity_card_activate_choose_ok";
        /** 人脸验证失败：选择短信验证页面时埋点 **/
        public static final String faceCheckFailSmsAction = "action_entity_card_face_check_fail_sms";
        /** 人脸验证失败：选择重新验证时埋点 **/
        public static final String faceCheckFailTryAgainAction = "action_entity_card_face_check_fail_try_again";
        /** 人脸验证失败：取消时埋点**/
        public static final String faceCheckFailCancelAction = "action_entity_card_face_check_fail_cancel";

    }

    /**
     * All seven values start action_zero_quota_card_; stepOneAction's literal ends in a digit,
     * _step_1, while its field name spells the number out.
     */
    public static class ZeroQuotaCard {
        public static final String stepOneAction = "action_zero_quota_card_step_1";

        public static final String baseCheckAction = "action_zero_quota_card_base_check";

        public static final String faceVerifyAction = "action_zero_quota_card_face_verify";

        public static final String detailCheckAction = "action_zero_quota_card_detail_check";

        public static final String startRechargeAction = "action_zero_quota_card_start_recharge";

        public static final String rechargeSuccessAction = "action_zero_quota_card_recharge_success";

        public static final String accountStateAction = "action_zero_quota_card_account_state";
    }

    /**
     * These three values start action_use_authorization_, while MainDetail holds agree, disagree
     * and check-protocol fields with different literals, so no pair compares equal; both
     * check-protocol values end use_authorization_check_protocol, so an endsWith on that text
     * matches the two.
     */
    public static class UseAuthorization {
        public static final String agreeAction = "action_use_authorization_agree";

        public static final String cancelAction = "action_use_authorization_cancel";

        public static final String checkProtocolAction = "action_use_authorization_check_protocol";
    }

    /**
     * Both values share action_user_schedule_ and end _click, differing only in btn versus apply.
     */
    public static class ScheduleActivation {
        public static final String scheduleBtnClickAction = "action_user_schedule_btn_click";

        public static final String scheduleApplyClickAction = "action_user_schedule_apply_click";
    }

    /**
     * Mixes action_apply_lite_card_, action_lite_ and action_click_lite_ prefixes, so
     * startsWith("action_apply_lite_card_") misses the result, face-verify and password values.
     * faceVerifyEnterAction, faceVerifyCancelAction and faceVerifyResultAction share
     * action_lite_face_verify_, and the two password values share action_lite_set_password_.
     */
    public static class ApplyLiteCard {
        public static final String checkProtocolAction = "action_apply_lite_card_check_protocol";

        public static final String checkPetalPayProtocolAction = "action_apply_lite_card_check_petalpay_protocol";

        public static final String clickNextAction = "action_apply_lite_card_click_next";

        public static final String clickLiteEquityFaqAction = "action_click_lite_equity_faq";

        public static final String homeOpenCardClickAction = "action_apply_lite_card_home_open_card_click";

        public static final String homeOpenNormalCardClickAction = "action_apply_lite_card_home_open_normal_card_click";

        public static final String menuClickAction = "action_apply_lite_card_menu_click";

        /**
         * This literal and noPayChangeOpenResultAction's start action_lite_has_ and
         * action_lite_no_; both end _result, as do faceVerifyResultAction and
         * creditOpenResultAction.
         */
        public static final String hasPayChangeVerifyResultAction = "action_lite_has_paychange_verify_result";

        public static final String noPayChangeOpenResultAction = "action_lite_no_paychange_open_result";

        public static final String readAgreeClickAction = "action_lite_read_agree_click";

        public static final String faceVerifyEnterAction = "action_lite_face_verify_enter";

        public static final String faceVerifyCancelAction = "action_lite_face_verify_cancel";

        public static final String faceVerifyResultAction = "action_lite_face_verify_result";

        public static final String creditOpenResultAction = "action_lite_credit_open_result";

        public static final String setPasswordClickAction = "action_lite_set_password_click";

        public static final String setPasswordEnterAction = "action_lite_set_password_enter";

        public static final String inputNameAction = "action_apply_lite_card_input_name";

        public static final String uploadIdCardImageAction = "action_apply_lite_card_upload_id_card_image";

        public static final String inputIdCardAction = "action_apply_lite_card_input_id_card";

        public static final String selectDistrictAction = "action_apply_lite_card_select_district";

        public static final String inputLocationAction = "action_apply_lite_card_input_location";

        public static final String selectJobAction = "action_apply_lite_card_select_job";

        public static final String inputCompanyNameAction = "action_apply_lite_card_input_company_name";

        /**
         * inputBankCardAction, selectBankCardAction and clickBankCardScanAction all contain
         * bank_card after a different verb, so a contains("bank_card") check matches all three.
         */
        public static final String inputBankCardAction = "action_apply_lite_card_input_bank_card";

        public static final String selectBankCardAction = "action_apply_lite_card_select_bank_card";

        public static final String clickBankCardScanAction = "action_apply_lite_card_click_bank_card_scan";

        public static final String inputPhoneNumberAction = "action_apply_lite_card_input_phone_number";

        public static final String clickCaptchaApplyAction = "action_apply_lite_card_click_captcha_apply";

        public static final String inputCaptchaAction = "action_apply_lite_card_input_captcha";

        public static final String clickProtocolAction = "action_apply_lite_card_click_protocol";
    }

    /**
     * All values share one prefix ending customnum_, and several keep camel-case words inside
     * (recommendSelect, agreementBox, faceRelative), which equals() compares exactly. The five
     * face values share customnum_face_, but faceRelativeEnterAction does not, since the character
     * after face is R rather than an underscore.
     */
    public static class CustomNum {
        public static final String enterClickAction = "huaweicard_customnum_enter_click";

        public static final String recommendSelectClickAction = "huaweicard_customnum_recommendSelect_click";

        public static final String agreementBoxChooseAction = "huaweicard_customnum_agreementBox_choose";

        public static final String addressButtonClickAction = "huaweicard_customnum_addressButton_click";

        public static final String addressSelectCancelButtonClickAction = "huaweicard_customnum_addressSelectCancelButton_click";

        public static final String addressSelectSureButtonClickAction = "huaweicard_customnum_addressSelectSureButton_click";

        public static final String lastLeaveClickAction = "huaweicard_customnum_lastLeave_click";

        public static final String faceRelativeEnterAction = "huaweicard_customnum_faceRelative_enter";

        public static final String unreachButtonClickAction = "huaweicard_customnum_unreachButton_click";

        public static final String faceEditAction = "huaweicard_customnum_face_edit";

        public static final String faceConfirmAction = "huaweicard_customnum_face_confirm";

        public static final String faceRetryAction = "huaweicard_customnum_face_retry";

        public static final String faceCancelAction = "huaweicard_customnum_face_cancel";

        public static final String faceFinishAction = "huaweicard_customnum_face_finish";
    }

    /**
     * The first two literals both end follow_serviceacount, spelled with one c in the second word,
     * so an endsWith on that exact text matches both; hbmServiceStateAction follows a different
     * pattern.
     */
    public static class ServerAccount {
        public static final String resultFollowServiceAccountAction = "huaweicard_result_follow_serviceacount";

        public static final String activeSuccessFollowServiceAccountAction = "huaweicard_active_success_follow_serviceacount";

        public static final String hbmServiceStateAction = "huaweicard_hbm_service_state";
    }

    /**
     * Declared final. confirmAction and finalConfirmAction are separate literals, and
     * action_relation_confirm is not the start of action_relation_final_confirm because final_
     * comes between.
     */
    public static final class ApplyRelation {
        public static final String applyAction = "action_relation_apply";

        public static final String confirmAction = "action_relation_confirm";

        public static final String verifyAction = "action_relation_verify";

        public static final String finalConfirmAction = "action_relation_final_confirm";

        public static final String resultAction = "action_relation_result";
    }

    /**
     * Values carry no action_ prefix. The first six start card_lost_ and the last three
     * card_active_, so a card_lost_ prefix check covers two thirds of the class.
     */
    public static class CardLost {
        public static final String lostApplyAction = "card_lost_apply";

        public static final String lostBankAction = "card_lost_bank";

        public static final String lostKnowAction = "card_lost_know";

        public static final String lostConfirmAction = "card_lost_confirm";

        public static final String lostCancelAction = "card_lost_cancel";

        public static final String lostCloseAction = "card_lost_close";

        public static final String activeApplyAction = "card_active_apply";

        public static final String activeLateAction = "card_active_late";

        public static final String activeCancelAction = "card_active_cancel";
    }

    /**
     * All five values start action_click_, shared with EidOcr and LimitManage;
     * subcardLimitUseClickAction and subcardLimitSetClickAction share action_click_subcard_limit_
     * and differ only in use versus set.
     */
    public static class Subcard {
        public static final String applySubcardClickAction = "action_click_apply_subcard";

        public static final String subcardLimitUseClickAction = "action_click_subcard_limit_use";

        public static final String wechatShareClickAction = "action_click_wechat_share";

        public static final String subcardLimitSetClickAction = "action_click_subcard_limit_set";

        public static final String subcardAnnualFeeClickAction = "action_click_subcard_annual_fee";
    }

    /**
     * The two pay values differ only by with versus without before _interest, and neither is a
     * prefix of the other. triggerBackAction and triggerDestroyAction are short literals that form
     * the tail of Entrance's check-failed trigger values, so only equals(), not endsWith, keeps
     * them apart.
     */
    public static class EquityInstallmentPay {
        public static final String payWithInterestClickAction = "action_click_pay_with_interest";

        public static final String payWithoutInterestClickAction = "action_click_pay_without_interest";

        public static final String triggerBackAction = "action_trigger_back";

        public static final String triggerDestroyAction = "action_trigger_destroy";
    }

    /**
     * Declared final. Every value shares one prefix ending benefit_change_. Five values continue
     * with active_; activatedAction's literal ends actived, which does not begin active_, so a
     * startsWith on that stem misses it. packageClickAction and addressClickAction are not
     * prefixes of their select neighbours, which put the extra word before _click.
     */
    public static final class BenefitsChange {
        public static final String packageSelectedClickAction = "huaweicard_benefit_change_package_selected_click";

        public static final String packageClickAction = "huaweicard_benefit_change_package_click";

        public static final String itemClickAction = "huaweicard_benefit_change_item_click";

        public static final String acceptAction = "huaweicard_benefit_change_accept";

        public static final String cancelAction = "huaweicard_benefit_change_cancel";

        public static final String addressSelectClickAction = "huaweicard_benefit_change_address_select_click";

        public static final String addressClickAction = "huaweicard_benefit_change_address_click";

        public static final String addressConfirmAction = "huaweicard_benefit_change_address_confirm";

        public static final String confirmClickAction = "huaweicard_benefit_change_confirm_click";

        public static final String successAction = "huaweicard_benefit_change_success";

        public static final String okClickAction = "huaweicard_benefit_change_ok_click";

        public static final String listClickAction = "huaweicard_benefit_change_list_click";

        public static final String viewFailedAction = "huaweicard_benefit_change_view_failed";

        public static final String activeActivityClickAction = "huaweicard_benefit_change_active_activity_click";

        public static final String activeHomepageClickAction = "huaweicard_benefit_change_active_homepage_click";

        public static final String activeDeeplinkAction = "huaweicard_benefit_change_active_deeplink";

        public static final String activePayAction = "huaweicard_benefit_change_active_pay";

        public static final String activeOnlyAction = "huaweicard_benefit_change_active_only";

        public static final String activatedAction = "huaweicard_benefit_change_actived";

        public static final String smsGetClickAction = "huaweicard_benefit_change_sms_get_click";

        public static final String errorAction = "huaweicard_benefit_change_error";
    }

    /**
     * Values use several prefixes, among them one ending equity_, action_annualfee_, action_click_
     * and action_agree_, so membership cannot be read from a prefix. The get and change values for
     * the three content services pair up by the word after action_click_.
     */
    public static class Equity {
        public static final String refuelingCashbackActivityDetailsClickAction = "huaweicard_equity_refueling_cashback_activity_details_click";

        public static final String refuelCashbackSignupClickAction = "huaweicard_equity_refuel_cashback_signup_click";

        public static final String fridayCashbackSignupClickAction = "huaweicard_equity_friday_cashback_signup_click";

        public static final String fulfillmentCashbackSignupClickAction = "huaweicard_equity_fulfillment_cashback_signup_click";

        public static final String otherSignupClickAction = "huaweicard_equity_other_signup_click";

        public static final String sportsHealthDetailsClickAction = "huaweicard_equity_sports_health_details_click";

        public static final String sportsHealthPickupClickAction = "huaweicard_equity_sports_health_pickup_click";

        public static final String changeConfirmClickAction = "huaweicard_equity_change_confirm_click";

        /**
         * Its literal, action_annualfee_loading, is the start of both jump-detail values below,
         * while annualFeeFromThirdFailedAction shares only action_annualfee_; that last value and
         * AccountBind.fromThirdFailedAction both end from_third_failed, so an endsWith on that
         * text matches both classes.
         */
        public static final String annualFeeLoadingAction = "action_annualfee_loading";

        public static final String annualFeeLoadingJumpDetailCiticAction = "action_annualfee_loading_jump_detail_citic";

        public static final String annualFeeLoadingJumpDetailCgbAction = "action_annualfee_loading_jump_detail_cgb";

        public static final String annualFeeFromThirdFailedAction = "action_annualfee_from_third_failed";

        /* 基础权益 */
        public static final String basicEquityClickAction = "action_click_jichuquanyi";

        public static final String huaweiAppClickAction = "action_click_huaweiapp";

        /* 动态 */
        public static final String dynamicClickAction = "action_click_dongtai";

        public static final String huaweiCardClickAction = "action_click_huaweicard";

        public static final String getHiMovieClickAction = "action_click_get_himovie";

        public static final String getHiCloudClickAction = "action_click_get_hicloud";

        public static final String getHiMusicClickAction = "action_click_get_himusic";

        public static final String changeHiMovieClickAction = "action_click_change_himovie";

        public static final String changeHiCloudClickAction = "action_click_change_hicloud";

        public static final String changeHiMusicClickAction = "action_click_change_himusic";

        public static final String equityDetailClickAction = "action_click_equity_detail";

        public static final String agreeUnionPrivateAction = "action_agree_union_private";

        public static final String newGiftClickAction = "action_huaweicard_equity_click_newgift";

        public static final String mallVouchersClickAction = "huaweicard_equity_mallvouchers_click";

        public static final String gameCenteredClickAction = "huaweicard_equity_game_centered_click";

        public static final String voucherEquityDetailJumpVmallClickAction = "huaweicard_voucherequitydetail_jumpvmall_click";

        public static final String gameCenteredJumpVmallClickAction = "huaweicard_game_centered_jumpvmall_click";

        public static final String refuelingCashbackClickAction = "huaweicard_equity_refuelingcashback_click";

        public static final String sportsAndHealthClickAction = "huaweicard_equity_sportsandhealth_click";

        public static final String showMoreClickAction = "huaweicard_equity_show_more_click";

        public static final String rewardSelectClickAction = "huaweicard_equity_reward_select_click";

        public static final String refuelingCashbackHistoryClickAction = "huaweicard_equity_refueling_cashback_history_click";
    }

    /**
     * Most values share one prefix ending financial_, but cancelAccountAction, openRechargeAction
     * and openMainPageAction start account_, so the class does not map onto one prefix.
     * jumpToPayChangeAddCardAction's literal is the start of jumpToPayChangeAddCardSmsAction's,
     * which adds an upper-case _SMS that a lower-case comparison will not match.
     */
    public static class FinancialRepay {
        public static final String riskInfoResultAction = "huaweicard_financial_risk_info_result";

        public static final String jumpToRiskInfoAction = "huaweicard_financial_jump_to_riskinfo";

        public static final String assessmentStatusLaterAction = "huaweicard_financial_assessmentstatus_later";

        public static final String payPassVerifyAction = "huaweicard_financial_paypass_verify";

        public static final String payChangeOpenResultAction = "huaweicard_financial_paychange_open_result";

        public static final String payChangeUpdateResultAction = "huaweicard_financial_paychange_update_result";

        public static final String closeSuccessGoCoinFundAction = "huaweicard_financial_close_success_go_coin_fund";

        public static final String outsideEntranceAction = "huaweicard_financial_outside_entrance";

        /**
         * The literal ends detial, as do those of jumpToPayChangeDetailAction and
         * financialDetailAction; a value assembled from the field name's spelling would not equal
         * any of them.
         */
        public static final String fundDetailAction = "huaweicard_financial_fund_detial";

        public static final String selectBankAction = "huaweicard_financial_select_bank";

        public static final String agreeProtocolAction = "huaweicard_financial_agree_Protocol";

        public static final String toOpenAction = "huaweicard_financial_to_open";

        public static final String toCloseAction = "huaweicard_financial_to_close";

        public static final String toChangeBankAction = "huaweicard_financial_to_changebank";

        public static final String jumpToPayChangeOpenAction = "huaweicard_financial_jump_to_paychange_open";

        public static final String cancelAccountAction = "account_cancel_account";

        public static final String openRechargeAction = "account_open_recharge";

        public static final String openMainPageAction = "account_open_main_page";

        public static final String jumpToPayChangeUpgradedAction = "huaweicard_financial_jump_to_paychange_upgated";

        public static final String jumpToAssessmentStatusAction = "huaweicard_financial_jump_to_assessmentstatus";

        public static final String jumpToPayChangeDetailAction = "huaweicard_financial_jump_to_paychange_detial";

        public static final String jumpToPayChangeAddCardAction = "huaweicard_financial_jump_to_paychange_addcard";

        public static final String jumpToHcardAddCardAction = "huaweicard_financial_jump_to_hcard_addcard";

        public static final String jumpToPayChangeAddCardSmsAction = "huaweicard_financial_jump_to_paychange_addcard_SMS";

        /**
         * The two auto-repay change-bank values differ only in to_open versus to_close, and
         * toOpenAction and toCloseAction end the same way, so an endsWith("to_open") check matches
         * both toOpenAction and autoRepayChangeBankToOpenAction.
         */
        public static final String autoRepayChangeBankToOpenAction = "huaweicard_financial_auto_repay_changebank_to_open";

        public static final String autoRepayChangeBankToCloseAction = "huaweicard_financial_auto_repay_changebank_to_close";

        /**
         * This value, outsideEntranceAction, autoRepayEntranceAction, mainFragmentEntranceAction
         * and detailCardManageEntranceAction all end _entrance, so an endsWith("_entrance") check
         * picks out these five here and CashBack.clickCashbackEntranceAction as well.
         */
        public static final String paybackSuccessEntranceAction = "huaweicard_financial_payback_success_entrance";

        public static final String autoRepayEntranceAction = "huaweicard_financial_auto_repay_entrance";

        public static final String mainFragmentEntranceAction = "huaweicard_financial_mainfragment_entrance";

        public static final String detailCardManageEntranceAction = "huaweicard_financial_detail_card_manage_entrance";

        public static final String financialDetailAction = "huaweicard_financial_financial_detial";

        /**
         * openSuccessPageFinishAction's literal is this one plus _finish, so a startsWith on this
         * value matches both.
         */
        public static final String openSuccessPageAction = "huaweicard_financial_open_success_page";

        public static final String openSuccessPageFinishAction = "huaweicard_financial_open_success_page_finish";
    }
}
