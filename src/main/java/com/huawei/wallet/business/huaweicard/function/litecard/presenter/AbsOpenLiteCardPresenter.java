/*
 * Backs a form for opening a lite card. Each input handler writes one field of the shared userInfo
 * and then asks dataChecker to validate that field. The results are merged into fieldValues, where
 * an empty value means the field passed and any other value is the error text shown for it.
 * checkAllFields and validateAllFields read those cached results to decide whether submitLiteCard
 * and requestCaptcha may hand off to the subclass hooks. Address and card-number checks block the
 * calling thread on a server call for up to CHECK_TIMEOUT_MS. onAttached must run first, because
 * it creates coinService, dataChecker and checkViews.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardTotalDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.UnbindAccountInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcLiteStaticDataModel;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardUnbindAccountQueryModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardUnbindAccountQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.CardCheckParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.CheckAddressParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.SupportBanksParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardUnbindAccountQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.SupportBanksResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcDataCheckHelper;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcLiteReadProtocolScv;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcDataCheckCallbackView;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcDataCheckService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcLiteAsyncCheckUserInfoSvc;
import com.huawei.wallet.business.huaweicard.function.litecard.service.OpenLiteCardByCoinService;
import com.huawei.wallet.business.huaweicard.function.litecard.util.HcardLiteUserCheckerFactory;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbsOpenLiteCardPresenter extends BasePresenter<OpenLiteCardView>
    implements IHcLiteAsyncCheckUserInfoSvc {
    /**
     * Longest wait, in milliseconds, for a remote address or card check before it counts as a busy
     * failure: 800 in a test environment and 4000 otherwise.
     */
    public static final int CHECK_TIMEOUT_MS = EnvironmentUtil.isTestEnvironment() ? 800 : 4000;

    /**
     * A detailed address shorter than this many characters is rejected locally, before any server
     * call, and this number is passed into the tip text.
     */
    public static final int MIN_LOCATION_LENGTH = 6;

    /**
     * Bank card numbers must be 16 to 25 characters long, inclusive. For example, 15 digits is
     * rejected locally while 19 digits goes on to the server check.
     */
    public static final int MIN_CARD_NUM_LENGTH = 16;

    public static final int MAX_CARD_NUM_LENGTH = 25;

    /**
     * Result keys that must all have passed (empty result) for a coin-type account before
     * onFieldsValidated dismisses the address picker.
     */
    public static final String[] COIN_REQUIRED_FIELDS =
            new String[] { "address", "jobId", "companyName" };

    public static final String logTag = "AbsOpenLiteCardPresenter";

    public OpenLiteCardUserInfo userInfo = new OpenLiteCardUserInfo();

    public String channelCode;

    public String flowId;

    public String cardType;

    /**
     * Holds the static form data set by onDictLoaded. It stays null until loadLiteDict succeeds,
     * and getLicenses needs it to be set.
     */
    public HcLiteOpenCardTotalDict openCardDict;

    public OpenLiteCardByCoinService coinService;

    public HuaweiCardLoationManager locationManager;

    public HcDataCheckHelper<OpenLiteCardUserInfo> dataChecker;

    /**
     * Per-field result views, keyed by the same field names as fieldValues; keys with no view are
     * skipped silently.
     */
    public Map<String, IHcDataCheckCallbackView> checkViews;

    /**
     * Cached validation result per field name, kept in insertion order behind a synchronized
     * wrapper. An empty value means valid and non-empty text is the message for that field.
     */
    public Map<String, CharSequence> fieldValues =
            Collections.synchronizedMap(new LinkedHashMap<>());

    public List<BindCard> bindCards = new ArrayList<>();

    @Override
    public CharSequence checkUserContact(Context context, OpenLiteCardUserInfo userInfo) {
        // Runs cheap local checks first and returns the first error text found. Only then does it
        // call the server, so a short or unset address never costs a request.
        OpenLiteCardUserAddress addressInfo = userInfo.getAddress();
        if (addressInfo == null) {
            LogHuaweiCard.warn(logTag, "the address is null...", false);
            return context.getString(
                    ResourceUtil.getStringResId(context, "paychange_eid_valid_address_choose_tips"));
        }

        // A selected region needs at least one of the area code or city code; when both are empty
        // it gets the same prompt as a null address.
        if (TextUtils.isEmpty(addressInfo.getAreaCode()) && TextUtils
                .isEmpty(addressInfo.getCityCode())) {
            LogHuaweiCard.warn(logTag, "the code of address is empty...", false);
            return context.getString(
                    ResourceUtil.getStringResId(context, "paychange_eid_valid_address_choose_tips"));
        }

        String location = addressInfo.getLocation();
        if (TextUtils.isEmpty(location) || location.length() < MIN_LOCATION_LENGTH) {
            LogHuaweiCard.warn(logTag, "the location of address is too short...", false);
            return context.getString(ResourceUtil.getStringResId(context, "paychange_coin_eid_tips"),
                    context.getString(ResourceUtil.getStringResId(context, "paychange_eid_valid_address")),
                    MIN_LOCATION_LENGTH);
        }

        // The service call needs an Activity, and it is taken from getContext() rather than the
        // context parameter, which is used only for string lookups.
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return context.getString(R.string.wb_system_busy);
        }

        Activity activity = (Activity) getContext();
        // The latch turns the asynchronous server callback into a blocking result: the caller's
        // thread waits on it until the callback counts it down or the timeout passes.
        CountDownLatch checkLatch = new CountDownLatch(1);
        AtomicReference<CharSequence> result = new AtomicReference<>();

        LogHuaweiCard.debug(logTag, "begin to check user location...", false);

        CheckAddressParams request = new CheckAddressParams(
                CommonAegisAESManager.getInstance().encrypt(location));

        coinService.checkAddress(activity, request, (errorCode, errorInfo, response) -> {
            LogHuaweiCard
                    .info(logTag, "check user location done... | result: " + errorCode, false);
            // An empty string signals success to the checker; on failure the server's error
            // message becomes the field's error text.
            result.set((errorCode == 0) ?
                    "" :
                    errorInfo.getErrorMessage());
            checkLatch.countDown();

            String detail = (errorCode == 0) ?
                    "check detail address success" :
                    errorInfo.getErrorMessage();

            String errCode = errorCode != 0 ?
                    String.valueOf(errorInfo.getErrorCode()) :
                    "";

            // The report is sent after countDown, so the waiting thread can resume without waiting
            // for it.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027009",
                    String.valueOf(errorCode), detail, errCode, "0",
                    new BiExtendData("LITE", null));
        });

        try {
            // On timeout the busy message replaces the result. A callback that arrives later can
            // still overwrite the reference, but the value has already been returned by then.
            if (!checkLatch.await(CHECK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                LogHuaweiCard.warn(logTag, "check user address timeout...", false);
                result.set(context.getString(R.string.wb_system_busy));
            }
        } catch (InterruptedException ex) {
            LogHuaweiCard
                    .warn(logTag, "catch InterruptedException while checking user location", false);
            result.set(context.getString(R.string.wb_system_busy));
            // Restores the interrupt flag that was cleared when the exception was thrown, so code
            // further up can still see it.
            Thread.currentThread().interrupt();
        }

        return result.get();
    }

    @Override
    public CharSequence checkCertInfo(Context context, OpenLiteCardUserInfo userInfo) {
        // Rejects an empty number and any length outside 16..25 before asking the server. On
        // success the server result also records the transaction number and card type for later
        // submission.
        String bankCardNum = userInfo.getBankCardNum();
        if (TextUtils.isEmpty(bankCardNum)) {
            LogHuaweiCard.warn(logTag, "the number is empty...", false);
            return context.getString(R.string.card_open_account_error_bankNum);
        }

        int l = bankCardNum.length();
        if (l < MIN_CARD_NUM_LENGTH || l > MAX_CARD_NUM_LENGTH) {
            LogHuaweiCard.warn(logTag, "the number is empty...", false);
            return context.getString(R.string.card_open_account_error_bankNum);
        }

        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return context.getString(R.string.wb_system_busy);
        }

        Activity activity = (Activity) getContext();
        CardCheckParams request = new CardCheckParams();
        request.setCheckBankCardOperation("accountCreate");
        request.setCardNum(CommonAegisAESManager.getInstance().encrypt(bankCardNum));
        CountDownLatch checkLatch = new CountDownLatch(1);
        AtomicReference<CharSequence> result = new AtomicReference<>();

        LogHuaweiCard.debug(logTag, "begin to check card number...", false);

        coinService.checkCardNo(activity, request, (errorCode, errorInfo, response) -> {
            LogHuaweiCard.error(logTag, "check card number done... | result: " + errorCode, false);
            String tips = "";
            // Chooses the error text in order: the error message if present, otherwise the display
            // message, otherwise the generic bank-number error. For example, an empty error
            // message with display message "X" yields "X".
            if (errorInfo != null) {
                tips = TextUtils.isEmpty(errorInfo.getErrorMessage()) && TextUtils.isEmpty(errorInfo.getDisplayMessage()) ?
                        context.getString(R.string.card_open_account_error_bankNum) :
                        TextUtils.isEmpty(errorInfo.getErrorMessage()) ? errorInfo.getDisplayMessage() : errorInfo.getErrorMessage();
            }
            // Only a successful check stores the transaction number on userInfo and updates the
            // shared cardType field.
            if (errorCode == 0) {
                userInfo.setBankCardTrxNo(response.getTrxNo());
                cardType = response.getCardType();
            }
            result.set((errorCode == 0) ? "" : tips);
            checkLatch.countDown();

            String detail = (errorCode == 0) ?
                    "check card number success" :
                    errorInfo.getErrorMessage();

            String errCode =
                    errorCode != 0 ? String.valueOf(errorInfo.getErrorCode()) : "";

            DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027010",
                    String.valueOf(errorCode), detail, errCode, "0",
                    new BiExtendData("LITE", null));
        });

        try {
            if (!checkLatch.await(CHECK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                LogHuaweiCard.warn(logTag, "check user card number timeout...", false);
                result.set(context.getString(R.string.wb_system_busy));
            }
        } catch (InterruptedException ex) {
            LogHuaweiCard
                    .warn(logTag, "catch InterruptedException while checking user card number",
                            false);
            result.set(context.getString(R.string.wb_system_busy));
            Thread.currentThread().interrupt();
        }

        return result.get();
    }

    @Override
    public void onAttached() {
        // Creates every collaborator used by the other methods, so validation, input handlers and
        // server checks depend on this running first.
        coinService = new OpenLiteCardByCoinService();
        locationManager = new HuaweiCardLoationManager();

        // The factory gets this presenter, which supplies the address and card checks, along with
        // the view. It returns the check services and their matching result views under the same
        // field keys.
        HcardLiteUserCheckerFactory factory =
                new HcardLiteUserCheckerFactory(this, getView());
        Map<String, IHcDataCheckService<OpenLiteCardUserInfo>> checkServices = factory.createCheckServiceMap();
        checkViews = factory.createCallbackMap();
        dataChecker = new HcDataCheckHelper<>(getContext(), checkServices);

        // Seeds one cached result per check service, so every known field starts out as failing.
        checkServices.forEach((key, svc) -> initFieldValue(key, svc));
    }

    private void initFieldValue(String key, IHcDataCheckService svc) {
        // The seed is a non-empty resource string, so checkAllFields fails a field until a real
        // check result replaces it with an empty value.
        fieldValues.put(key, getContext().getString(R.string.huaweicard_entity_setting_validity_new));
    }

    /**
     * Called by requestCaptcha only after the Activity check and validateAllFields pass, and after
     * the read protocol state is cleared.
     */
    public abstract void doRequestCaptcha();

    /**
     * Called by submitLiteCard only when checkAllFields passes, and before the personal info is
     * collected.
     */
    public abstract void doSubmitLiteCard();

    /**
     * Hook run once the page has filled the user info fields; subclasses may override.
     */
    public void onUserInfoFilled() {
    }

    /**
     * Hook run after every form field holds its initial value; subclasses may override.
     */
    public void onFormInitialized() {
    }

    /**
     * 加载开卡物料
     */
    public void loadLiteDict() {
        // Loads the static data asynchronously and passes it to onDictLoaded.
        HcLiteStaticDataModel.getInstance()
                .acquireStaticDataAsync(dict -> onDictLoaded(dict));
    }

    private void onDictLoaded(HcLiteOpenCardTotalDict dict) {
        // When the data is null the view gets an empty tip message and openCardDict keeps its
        // previous value.
        if (dict != null) {
            openCardDict = dict;
            getView().showOpenCardTotal(dict);
        } else {
            getView().showTipMessage("");
        }
    }

    /**
     * 合并轻卡与币行的协议并排序
     */
    public List<License> getLicenses() {
        // Puts lite licenses before coin licenses and then sorts the merged list with
        // License.BasicComparator. This needs openCardDict to be loaded already.
        List<License> licenseList = new ArrayList<>();
        licenseList.addAll(openCardDict.getLiteLicenses());
        licenseList.addAll(openCardDict.getCoinLicenses());

        Collections.sort(licenseList, new License.BasicComparator());
        return licenseList;
    }

    public HcLiteOpenCardTotalDict getOpenCardDict() {
        return openCardDict;
    }

    public void setUserInfo(OpenLiteCardUserInfo userInfo) {
        // A null argument is ignored, so userInfo keeps a non-null value through this setter.
        if (userInfo != null) {
            this.userInfo = userInfo;
        }
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public OpenLiteCardUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBindCards(List<BindCard> bindCards) {
        // A null argument is ignored, keeping the existing list.
        if (bindCards != null) {
            this.bindCards = bindCards;
        }
    }

    public List<BindCard> getBindCards() {
        return bindCards;
    }

    public boolean hasCertifiedIdCard() {
        // Treats the ID card as certified only when an ID card object exists and its image number
        // is non-empty.
        return (userInfo.getIdCard() != null && !TextUtils
                .isEmpty(userInfo.getIdCard().getImageNo()));
    }

    public void verifyNameAndIdCard() {
        // Validates only the name and ID card number fields; the callback decides whether to go on
        // to the account query.
        dataChecker.checkDataAsync(userInfo, resultMap -> onNameIdCheckDone(resultMap), "name",
                "idCardNumber");
    }

    private void onNameIdCheckDone(Map<String, CharSequence> resultMap) {
        // A non-empty result is an error message, so either field failing stops the flow before
        // any account query.
        if (!TextUtils.isEmpty(resultMap.get("name"))) {
            LogHuaweiCard.warn(logTag, "check user name failed...", false);
            return;
        }

        if (!TextUtils.isEmpty(resultMap.get("idCardNumber"))) {
            LogHuaweiCard.warn(logTag, "check user id card number failed...", false);
            return;
        }

        // The query is built from the entered name and ID number, which were just validated.
        HcardUnbindAccountQueryRequest queryRequest =
                new HcardUnbindAccountQueryRequest(null, null);
        queryRequest.setName(userInfo.getName());
        queryRequest.setCertifId(userInfo.getIdCardNumber());
        HcardUnbindAccountQueryModel.getInstance()
                .queryUnbindAccount(getContext(), queryRequest, response -> onUnbindQueryDone(response));
    }

    private void onUnbindQueryDone(HcardUnbindAccountQueryResponse response) {
        // The response can arrive after the page is gone, so the view is checked before any use.
        if (isDetached() || getView() == null) {
            return;
        }
        LogHuaweiCard.info(logTag, "query user account done... | returnCode = " +
                response.getReturnCode(), false);

        if (response.getReturnCode() == 0) {
            // An empty account list returns early, so no report is sent in that case.
            if (ListUtils.isEmpty(response.getUnbindAccountInfos())) {
                LogHuaweiCard.warn(logTag, "account list is empty...", false);
                return;
            }
            // When any returned account has the bank id tested by isCgbAccount, the view is shown
            // the open-card success state without going through the rest of the form.
            boolean isCgbAccount =
                    response.getUnbindAccountInfos().stream().anyMatch(account -> isCgbAccount(account));
            if (isCgbAccount) {
                LogHuaweiCard.info(logTag, "had cgb account...", false);
                getView().showOpenCardSuccess();
            }
        }

        // Reached for non-zero return codes and for a non-empty list, whether or not a matching
        // account was found.
        DevOpsBiUtil
                .reportBiAsync("HuaweiCard_032", "HuaweiCard_032003",
                        "" + response.getReturnCode(),
                        response.getErrorCodeMsg(""),
                        response.getErrorCode(), "0",
                        new BiExtendData("LITE", null));
    }


    private static boolean isCgbAccount(UnbindAccountInfo accountInfo) {
        return TextUtils.equals(accountInfo.getBankId(), "CGB");
    }

    /**
     * 银行卡号
     *
     * @param bankCardNum 输入的银行卡号
     */
    public void onBankCardInput(String bankCardNum) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_bank_card",
                "LITE");
        // Clearing the number also clears the transaction number, so a number that checked fine
        // earlier cannot be submitted with an empty input.
        if (TextUtils.isEmpty(bankCardNum)) {
            LogHuaweiCard.debug(logTag, "card number of bank is empty...", false);
            userInfo.setBankCardNum("");
            userInfo.setBankCardTrxNo("");
        } else {
            userInfo.setBankCardNum(bankCardNum);
        }
        validateFieldWithMode("bankCardNum", true);
    }

    public void onLocationInput(OpenLiteCardUserAddress address, boolean needSearch) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_location",
                "LITE");
        // Only the typed location is copied from the argument; the rest of the stored address,
        // including province and city, stays as it is.
        userInfo.getAddress().setLocation(address.getLocation());
        validateFieldWithMode("address", true);

        // Searching needs a chosen province and city, a non-empty typed location, an Activity
        // context and needSearch set; any missing one ends the method after validation.
        if (TextUtils.isEmpty(userInfo.getAddress().getProvince()) || TextUtils
                .isEmpty(userInfo.getAddress().getCity())) {
            LogHuaweiCard.info(logTag, "address input is empty...", false);
            return;
        }

        if (TextUtils.isEmpty(address.getLocation())) {
            LogHuaweiCard.info(logTag, "address input is empty...", false);
            return;
        }

        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return;
        }

        if (!needSearch) {
            LogHuaweiCard.debug(logTag, "no need to search suggestion of address...", false);
            return;
        }

        // Uses the city code by default. When the city name begins with the province name, for
        // example a province "P" and city "P City", the province code is used as the search area
        // instead.
        String areaCode = userInfo.getAddress().getCityCode();
        if (userInfo.getAddress().getCity().startsWith(userInfo.getAddress().getProvince())) {
            areaCode = userInfo.getAddress().getProvinceCode();
        }
        locationManager.loadSearchByName((Activity) getContext(), address.getLocation(), areaCode,
                new HuaweiCardLoationManager.PoiSearchResultCallBack() {
                    @Override
                    public void onSearchResult(List<Address> list, String keyword) {
                        // Address suggestions for the typed keyword go straight to the view.
                        getView().showAddressList(list, keyword);
                    }

                    @Override
                    public void onSearchFailed() {
                        LogHuaweiCard.error(logTag, "failed to search suggestions of address... ",
                                false);
                    }
                });
    }

    /**
     * Implemented by subclasses to handle results returned to this page.
     */
    abstract public void onActivityResult(int requestCode, Intent data);

    public void onProtocolChecked(boolean isSignedProtocol) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_check_protocol",
                "LITE");
        userInfo.setSignedProtocol(isSignedProtocol);
        // Uses the immediate validation path instead of the delayed one the text inputs use.
        validateField("getIsSignedProtocol");
    }

    public void onIdCardInput(String idCardNumber) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_id_card",
                "LITE");
        userInfo.setIdCardNumber(idCardNumber);
        validateFieldWithMode("idCardNumber", true);

        // When a certified ID card exists, only a number matching its certificate id starts
        // verification. Otherwise verification starts once 18 characters have been entered.
        if (hasCertifiedIdCard()) {
            if (TextUtils.equals(idCardNumber, userInfo.getIdCard().getCertId())) {
                verifyNameAndIdCard();
            }
        } else {
            if (TextUtils.isEmpty(userInfo.getIdCardNumber())) {
                LogHuaweiCard.debug(logTag, "id card number input is empty...", false);
            } else if (userInfo.getIdCardNumber().length() == 18) {
                verifyNameAndIdCard();
            }
        }
    }

    public void onIdCardImageUpload() {
        BusinessBiUtil.reportBiSimple(getContext(),
                "action_apply_lite_card_upload_id_card_image", "LITE");
    }

    public void onPhoneInput(String mobilePhoneNumber) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_phone_number",
                "LITE");
        userInfo.setMobile(mobilePhoneNumber);
        validateFieldWithMode("mobile", true);
    }

    public void onCaptchaInput(String captcha) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_captcha",
                "LITE");
        userInfo.setCaptcha(captcha);
        validateFieldWithMode("captcha", true);
    }

    public void onCompanyNameInput(String companyName) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_company_name",
                "LITE");
        userInfo.setCompanyName(companyName);
        validateFieldWithMode("companyName", true);
    }

    /**
     * @param jobId 选中的职业值
     */
    public void onJobSelected(String jobId) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_select_job",
                "LITE");
        userInfo.setJobId(jobId);
        validateFieldWithMode("jobId", true);
    }

    public void onNameInput(String name) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_input_name",
                "LITE");
        userInfo.setName(name);
        validateFieldWithMode("name", true);
    }

    /**
     * 区县名,code码
     *
     * @param address 选中的 区县
     */
    public void onDistrictSelected(OpenLiteCardUserAddress address) {
        BusinessBiUtil.reportBiSimple(getContext(), "action_apply_lite_card_select_district",
                "LITE");
        // Keeps the detailed location typed earlier when the district changes, because the new
        // address object would otherwise replace it.
        address.setLocation(userInfo.getAddress().getLocation());
        userInfo.setAddress(address);
    }

    public boolean submitLiteCard() {
        // Checks the cached results in fieldValues without running new checks, so it reflects the
        // most recent check of each field.
        if (!checkAllFields()) {
            LogHuaweiCard.error(logTag, "the next request params is wrong...", false);
            return false;
        }
        doSubmitLiteCard();
        // Info is collected only after the subclass submit hook has run.
        PersonalInfoUtil.collectLiteCardInfo(userInfo);
        return true;
    }

    public boolean requestCaptcha() {
        BusinessBiUtil
                .reportBiSimple(getContext(), "action_apply_lite_card_click_captcha_apply",
                        "LITE");

        // The captcha path needs an Activity context, matching the server checks above.
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return false;
        }

        if (!validateAllFields()) {
            LogHuaweiCard.error(logTag, "the otp request params is wrong...", false);
            return false;
        }

        // Clears the protocol read state before each new captcha request.
        HcLiteReadProtocolScv.getInstance()
                .clearProtocol();

        doRequestCaptcha();
        return true;
    }

    public final boolean checkAllFields() {
        boolean result = true;
        // Walks fields in insertion order. Only the first failing field gets true as the second
        // argument, because result turns false after it. For example, with values "", "e1", "e2"
        // the flags are false, true, false and the method returns false.
        for (Map.Entry<String, CharSequence> entry : fieldValues.entrySet()) {
            String key = entry.getKey();
            CharSequence value = entry.getValue();

            IHcDataCheckCallbackView view = checkViews.get(key);
            if (view != null) {
                view.onCheckResult(value, !TextUtils.isEmpty(value) && result);
            }

            result = result && TextUtils.isEmpty(value);
        }
        return result;
    }

    public final boolean validateAllFields() {
        boolean result = true;
        // Same rule as checkAllFields, but it walks the factory's fixed key list. A key with no
        // cached value reads as null, and TextUtils.isEmpty treats that as passing.
        for (String key : HcardLiteUserCheckerFactory.ALL_KEYS) {
            CharSequence value = fieldValues.get(key);

            IHcDataCheckCallbackView view = checkViews.get(key);
            if (view != null) {
                view.onCheckResult(value, !TextUtils.isEmpty(value) && result);
            }

            result = result && TextUtils.isEmpty(value);
        }
        return result;
    }

    public void validateAllFieldsNoArg() {
        // A null field name makes validateFieldWithMode check every field.
        validateField(null);
    }

    public void validateField(String field) {
        validateFieldWithMode(field, false);
    }

    public void validateFieldWithMode(String field, boolean needDelay) {
        LogHuaweiCard.debug(logTag, "check filed of user_info... | field: " + field, false);
        // An empty field name runs a full check of all fields; a named field uses the delayed
        // variant when needDelay is true and the immediate one otherwise.
        if (TextUtils.isEmpty(field)) {
            dataChecker.checkDataAsync(userInfo, resultMap -> onFieldsValidated(resultMap));
        } else {
            if (needDelay) {
                dataChecker
                        .checkDataDelayed(userInfo, resultMap -> onFieldsValidated(resultMap),
                                field);
            } else {
                dataChecker
                        .checkDataAsync(userInfo, resultMap -> onFieldsValidated(resultMap), field);
            }
        }
    }

    private void onFieldsValidated(Map<String, CharSequence> resultMap) {
        // A result map as large as the cache is taken as a full check. In that case views are not
        // notified here; only the coin-account picker rule is applied.
        if (fieldValues.size() == resultMap.size()) {
            if (userInfo.getCoinAccountType() > 0 && Arrays.stream(COIN_REQUIRED_FIELDS)
                    .allMatch(field -> isFieldEmpty(resultMap, field))) {
                // 支持币行二类户
                getView().dismissAddressPicker();
            }
        } else {
            // 全量字段的校验结果还没获取到
            resultMap.forEach((key, value) -> notifyFieldView(key, value));
        }
        // Results are always merged into the cache, whichever branch ran, so later checkAllFields
        // calls see them.
        fieldValues.putAll(resultMap);
    }

    private void notifyFieldView(String key, CharSequence value) {
        IHcDataCheckCallbackView view = checkViews.get(key);
        if (view != null) {
            view.onCheckResult(value, false);
        }
    }

    private static boolean isFieldEmpty(Map<String, CharSequence> resultMap, String field) {
        return TextUtils.isEmpty(resultMap.get(field));
    }

    public void loadSupportBanks() {
        SupportBanksParams request = new SupportBanksParams();
        // Sends empty parameters and passes the callback result on to onSupportBanksDone.
        coinService.supportBankList((Activity) getContext(), request,
                (errorCode, errorInfo, response) -> onSupportBanksDone(errorCode, errorInfo,
                        response));
    }

    private static void onSupportBanksDone(int errorCode, ErrorInfo errorInfo, SupportBanksResponse response) {
    }
}
