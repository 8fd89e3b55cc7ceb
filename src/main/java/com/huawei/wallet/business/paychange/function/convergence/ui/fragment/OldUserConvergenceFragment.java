/*
 * Chooses and swaps the single child fragment shown inside this fragment's container for one bank,
 * given by the "key_bank_id" argument. onCreate reads the arguments, loads the bank's supported
 * flags, and registers with EventBus and the account manager; onViewCreated then picks the first
 * child. Without lite-card support the child is always a use-account fragment; with it, lite card
 * settings are queried asynchronously and the child is picked from the first entry's status.
 * Account-info callbacks re-pick the child on the UI thread only when the flags differ, and a
 * StartUseCardEvent for this bank forces a use-account child. childFragment tracks the shown child
 * across every switch, and onDetach undoes both registrations.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.constant.AccountStatus;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.convergence.bean.CardGlInfo;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.convergence.event.StartUseCardEvent;
import com.huawei.wallet.business.paychange.function.convergence.event.UpdateCardFaceEvent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldUserConvergenceFragment extends Fragment {
    /**
     * Key passed to queryCardSettings in initChildFragment to ask the card manager for the lite
     * card settings.
     */
    public static final String LITE_CARD_KEY = "HuaweiCard_Lite_CGB";

    public static final String TAG = "OldUserConvergenceFragment";

    public Context context;

    /**
     * Child currently in the container; switchChildFragment removes it when another child replaces
     * it, and it stays null until the first switch.
     */
    public Fragment childFragment = null;

    /**
     * Filled by initData, read by initChildFragment to test lite support, and used as the old list
     * when isBankFlagListChanged compares against fresh flags.
     */
    public List<BankFlagInfo> bankFlagInfoList;

    public String bankId;

    public ConvCardChangeEvent cardChangeEvent;

    /**
     * Held in one final field so that removeAccountListener in onDetach receives the same instance
     * that addAccountListener got in onCreate; a new method reference written at each call site
     * need not be the same object.
     */
    public final Consumer<String> accountInfoListener = this::notifyAccountInfoChanged;

    /**
     * Reloads the flags and compares them with the stored list; only on a difference does it
     * reload the field through initData and choose a new child, so repeated unchanged callbacks
     * cause no fragment transaction.
     */
    private void refreshOnAccountInfoChanged(String ev) {
        LogPayChange.logWarn(TAG, "try to update view when accountInfo changed...|ev: " + ev, false);
        List<BankFlagInfo> currentBankFlags = PayChangeCommonUtil.filterSupportedProducts(IsSupportUtil.getBankFlagInfos(bankId));
        if (isBankFlagListChanged(bankFlagInfoList, currentBankFlags)) {
            initData();
            initChildFragment();
        }
    }

    /**
     * Account callbacks may come from any thread, so the refresh is posted to the UI thread, where
     * fragment transactions run; with no activity the fragment is detached and the callback is
     * dropped.
     */
    private void notifyAccountInfoChanged(String ev) {
        Activity activity = getActivity();
        if (activity == null) {
            LogPayChange.logDebugPair(TAG, "activity is gone with success", false);
            return;
        }
        activity.runOnUiThread(() -> refreshOnAccountInfoChanged(ev));
    }

    /**
     * A null list counts as size -1. A null new list returns false and keeps the current child.
     * With old null (-1) and new of size 2 the sizes differ and it returns true; with sizes 3 and
     * 3 only the isSupportCardLite flag decides.
     */
    private boolean isBankFlagListChanged(List<BankFlagInfo> oldFlagInfoList, List<BankFlagInfo> newFlagInfoList) {
        int oldBankFlagInfoListSize = Optional.ofNullable(oldFlagInfoList)
            .map(List::size)
            .orElse(-1);
        int newBankFlagInfoListSize = Optional.ofNullable(newFlagInfoList)
            .map(List::size)
            .orElse(-1);
        if (newBankFlagInfoListSize < 0) {
            LogPayChange.logDebug(TAG, "size of newList is error...", false);
            return false;
        }
        if (oldBankFlagInfoListSize != newBankFlagInfoListSize) {
            LogPayChange.logInfo(TAG, "size of oldBankFlagInfoList is different between with newBankFlagInfoList...|oldSize: "
                + oldBankFlagInfoListSize + ", newSize: " + newBankFlagInfoListSize, false);
            return true;
        }
        // When the sizes match, entries that differ in any other way still count as unchanged;
        // only a flip of lite support triggers a refresh.
        boolean oldSupportLite = PayChangeCommonUtil.getBankFlagValue(oldFlagInfoList,
            "isSupportCardLite");
        boolean newSupportLite = PayChangeCommonUtil.getBankFlagValue(newFlagInfoList,
            "isSupportCardLite");
        LogPayChange.logWarn(TAG, "oldSupportLite: " + oldSupportLite + ", newSupportLite: " + newSupportLite, false);
        return oldSupportLite != newSupportLite;
    }

    /**
     * Builds card settings whose card url and image url are the card art path parsed from the original image url.
     *
     * @param oriCardSettings The original card setting.
     * @return The processed card setting, or null if it cannot be parsed.
     */
    public static CardSettings parseOriginalCardSettings(CardSettings oriCardSettings) {
        if (oriCardSettings == null) {
            LogC.errorWithFlag(TAG + "|parseOriginalCardSettings", "oriCardSettings is null...", false);
            return null;
        }
        // The original card image url holds JSON for CardGlInfo; malformed JSON is logged and
        // leaves this null, so the method returns null rather than throwing.
        CardGlInfo tempCardSettings = null;
        try {
            tempCardSettings = new Gson().fromJson(oriCardSettings.getCardImageUrl(), CardGlInfo.class);
        } catch (JsonSyntaxException exception) {
            LogC.errorWithFlagRaw(TAG + "|parseOriginalCardSettings", "catch JsonSyntaxException while parse data...", false);
        }
        if (tempCardSettings != null) {
            // A new object carries only the product id and the card art path, the latter set as
            // both card url and image url.
            CardSettings cardsettings = new CardSettings();
            cardsettings.setProductId(oriCardSettings.getProductId());
            cardsettings.setCardUrl(tempCardSettings.getCardArtPath());
            cardsettings.setCardImageUrl(tempCardSettings.getCardArtPath());
            return cardsettings;
        }
        return null;
    }

    /**
     * Runs as the queryCardSettings callback. It sets the stored lite status to "0" first, then
     * overwrites it from the first entry's status: opening gives "1", opened (waiting for
     * activation) gives "2", active or locked gives "3"; any other status, or a non-LITE bank id,
     * keeps "0".
     */
    private void handleCardSettingsList(List<CardSettings> cardSettingsList) {
        if (cardSettingsList == null) {
            LogC.error(TAG, "cardSettingsList is null");
            return;
        }
        boolean isOpeningLiteCard = false;
        boolean isWaitingActiveLiteCard = false;
        boolean isOpenedLiteCard = false;
        MutilPayChangeSPUtil.getInstance(context)
                .putEncryptedString("CGB", "paychange_open_lite_status", "0");

        // Only the first entry of the returned list is examined; later entries are ignored.
        CardSettings liteCardSettings = ListUtils.isEmpty(cardSettingsList) ? null : cardSettingsList.get(0);
        if (liteCardSettings != null && !ListUtils.isEmpty(cardSettingsList)) {
            if ("LITE".equals(liteCardSettings.getBankId())) {
                if (AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(liteCardSettings.getStatus())) {
                    MutilPayChangeSPUtil.getInstance(context)
                            .putEncryptedString("CGB", "paychange_open_lite_status", "1");
                    isOpeningLiteCard = true;
                } else if (AccountStatus.ACCOUNT_STATUS_OPENED.getValue().equals(liteCardSettings.getStatus())) {
                    MutilPayChangeSPUtil.getInstance(context)
                            .putEncryptedString("CGB", "paychange_open_lite_status", "2");
                    isWaitingActiveLiteCard = true;
                } else if (AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(liteCardSettings.getStatus())
                        || AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(liteCardSettings.getStatus())) {
                    MutilPayChangeSPUtil.getInstance(context)
                            .putEncryptedString("CGB", "paychange_open_lite_status", "3");
                    isOpenedLiteCard = true;
                }
                LogC.info(TAG, "isOpeningLiteCard is : " + isOpeningLiteCard + ", isWaitingActiveLiteCard is : "
                        + isWaitingActiveLiteCard + ", isOpenedLiteCard is : " + isOpenedLiteCard);
                // parse data
                CardSettings parsedCardSettings = parseOriginalCardSettings(liteCardSettings);
                if (parsedCardSettings != null) {
                    EventBus.getDefault().post(new UpdateCardFaceEvent(parsedCardSettings));
                }
            }
        }
        // Child choice by priority: waiting for activation gives the lite-active fragment from the
        // card manager; opening gives the open-account fragment; every other case gives the
        // use-account fragment, told whether the lite card is already opened.
        Fragment newFragment = null;
        if (isWaitingActiveLiteCard) {
            newFragment = FinancialRouter.getHuaweiCardManager(context).getCardFragment("get_fragment_key_lite_active");
        } else if (shouldOpenAccount(isOpeningLiteCard)) {
            // Besides the bank id, the open-account fragment gets whether the card change event
            // reports a change (false when there is no event) and the first entry's status, or ""
            // for an empty list.
            newFragment = OldUserOpenAccountFragment.newInstance(bankId, true,
                    cardChangeEvent != null && cardChangeEvent.isChanged(),
                    !ListUtils.isEmpty(cardSettingsList) ? cardSettingsList.get(0).getStatus() : "");
        } else {
            newFragment = OldUserUseAccountFragment.newInstance(bankId, isOpenedLiteCard, true);
        }
        LogC.info(TAG, "initChildFragment, support Lite, child fragment is Open("
            + (newFragment instanceof OldUserOpenAccountFragment) + ") or Use("
            + (newFragment instanceof OldUserUseAccountFragment)
            + "). If it's neither, the child fragment is from HCard.");
        // The field is reassigned after the switch so the next switch removes this child from the
        // container.
        switchChildFragment(childFragment, newFragment);
        childFragment = newFragment;
    }

    private void initData() {
        LogC.infoWithFlag(TAG, "initData, for bank id = " + bankId, false);
        bankFlagInfoList = PayChangeCommonUtil.filterSupportedProducts(IsSupportUtil.getBankFlagInfos(bankId));
    }

    /**
     * Called from onViewCreated and after flag changes. Without lite support the use-account
     * fragment is switched in right away; with it the switch is deferred to handleCardSettingsList
     * once the query returns.
     */
    public final void initChildFragment() {
        Fragment newFragment = null;
        if (!(PayChangeCommonUtil.getBankFlagValue(bankFlagInfoList,
            "isSupportCardLite"))) {
            newFragment = OldUserUseAccountFragment.newInstance(bankId, false, false);
            switchChildFragment(childFragment, newFragment);
            childFragment = newFragment;
            LogC.info(TAG,
                "initChildFragment, not support Lite, child fragment is Open(" + (newFragment instanceof OldUserOpenAccountFragment)
                + ") or Use(" + (newFragment instanceof OldUserUseAccountFragment) + ")");
            return;
        }
        FinancialRouter.getHuaweiCardManager(context).queryCardSettings(context, LITE_CARD_KEY,
                this::handleCardSettingsList);
    }

    public final boolean shouldOpenAccount(boolean isOpeningLiteCard) {
        /*
        the open account fragment is shown only while the lite card is being opened.
         */
        return isOpeningLiteCard;
    }

    /**
     * Use newFragment instead of oldFrgment.
     *
     * @param oldFragment      Origin fragment.
     * @param newUseOrOpenFragment The new fragment.
     */
    public final void switchChildFragment(Fragment oldFragment, Fragment newUseOrOpenFragment) {
        // A null new fragment ends the call before any transaction begins, so the container keeps
        // whatever it already shows.
        if (newUseOrOpenFragment == null) {
            LogC.errorWithFlagRaw(TAG, "showNewFragmentAndRemoveOldOne, newFragment is empty!", false);
            return;
        }
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Four cases: the old child is removed when present, and the new one is added to the
            // container only if it is not yet added, which avoids adding the same fragment twice;
            // in every case it is then shown.
            if (oldFragment != null) {
                if (!newUseOrOpenFragment.isAdded()) {
                    transaction.remove(oldFragment)
                        .add(R.id.paychange_convergence_old_user_child_fragment_container, newUseOrOpenFragment)
                        .show(newUseOrOpenFragment);
                    LogC.debugWithFlag(TAG,
                        "showNewFragmentAndRemoveOldOne, old is not null, new is first added!", false);
                } else {
                    transaction.remove(oldFragment)
                        .show(newUseOrOpenFragment);
                    LogC.debugWithFlag(TAG,
                        "showNewFragmentAndRemoveOldOne, old is not null, new is already added!", false);
                }
            } else {
                if (!newUseOrOpenFragment.isAdded()) {
                    transaction.add(R.id.paychange_convergence_old_user_child_fragment_container, newUseOrOpenFragment)
                        .show(newUseOrOpenFragment);
                    LogC.debugWithFlag(TAG,
                        "showNewFragmentAndRemoveOldOne, old is null, new is first added!", false);
                } else {
                    transaction.show(newUseOrOpenFragment);
                    LogC.debugWithFlag(TAG,
                        "showNewFragmentAndRemoveOldOne, old is null, new is already added!", false);
                }
            }
            // commitAllowingStateLoss lets a switch from an async callback go through after the
            // host state is saved, at the cost of that change not being restored; an
            // IllegalStateException, which getChildFragmentManager throws when the fragment is not
            // attached, is caught and logged.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogC.errorWithFlagRaw(TAG, "showNewFragmentAndRemoveOldOne, IllegalStateException!", false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        // Undoes both registrations made in onCreate so that neither EventBus nor the account
        // manager keeps calling this fragment after it leaves its activity.
        EventBus.getDefault().unregister(this);
        MultiPayChangeAccountManage.getInstance().removeAccountListener(accountInfoListener);
        LogC.debugWithFlag(TAG, "onDetach", false);
        super.onDetach();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogC.debugWithFlag(TAG, "onAttach", false);
        super.onAttach(context);
        // Kept for the preference store and the card manager lookups made later, including from
        // async callbacks.
        this.context = context;

    }

    @Override
    public void onPause() {
        LogC.debugWithFlag(TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.debugWithFlag(TAG, "onResume", false);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        // Inflated with a null root, so the layout is not attached here and the container's layout
        // params are not applied to it.
        return inflater.inflate(R.layout.paychange_convergence_olduser, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        // The first child is chosen only once the view exists, because the child container is part
        // of this fragment's layout.
        initChildFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreate", false);
        // The guard prevents a second registration, which EventBus rejects with an exception, when
        // onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            SafeBundle bundle = new SafeBundle(getArguments());
            bankId = bundle.getString("key_bank_id");
            // The card change event is kept for the open-account fragment, which receives whether
            // it reports a change.
            cardChangeEvent = (ConvCardChangeEvent) bundle.T("key_card_change_event");
            LogC.debug(TAG, "onCreate, bankId = " + bankId + ", currentCardChangeEvent is "
                    + (cardChangeEvent == null ? "null" : "not null"));
        }
        // Loading the flags here, before the view is created, ensures bankFlagInfoList is set when
        // onViewCreated calls initChildFragment.
        initData();
        super.onCreate(savedInstanceState);
        MultiPayChangeAccountManage.getInstance().addAccountListener(accountInfoListener);
    }

    /**
     * Shows the use account fragment when a start use card event for this bank arrives.
     *
     * @param startUseCardEvent Start use card fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStartUseCardEvent(StartUseCardEvent startUseCardEvent) {
        if (startUseCardEvent == null) {
            LogC.error(TAG, "onReceiveStartUseCardEvent, event is null!");
            return;
        }
        // Only events for this fragment's bank are processed.
        if (!TextUtils.equals(startUseCardEvent.getCardId(), bankId)) {
            LogC.info(TAG, "onReceiveStartUseCardEvent, waiting for bank id(" + bankId + ") but got bank id("
                + startUseCardEvent.getCardId() + "), not process.");
            return;
        }
        LogC.info(TAG, "onReceiveStartUseCardEvent, receive event! BankId("
                + startUseCardEvent.getCardId() + "), isOpenedLiteCard(" + startUseCardEvent.getNeedAuth()
                + "), isSupportLite(" + startUseCardEvent.getNeedSign() + ")");
        // needAuth fills the isOpenedLiteCard position and needSign the lite-support position,
        // matching the labels in the log line above.
        Fragment newFragment = OldUserUseAccountFragment.newInstance(startUseCardEvent.getCardId(),
                startUseCardEvent.getNeedAuth(), startUseCardEvent.getNeedSign());
        switchChildFragment(childFragment, newFragment);
        childFragment = newFragment;
    }

}
