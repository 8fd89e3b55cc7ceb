/*
 * Supplies an IHomeView with transport card lists and NOL ticket details. The card-list methods
 * read the TA card list from WalletTaManager and convert it through HomeModel. They then look up
 * each issuer in WalletCardInfoDBManager to set its name, dropping issuers that are missing or
 * have show status 2. getCloudCards also checks the card named by
 * ActivitiesCardUtil.getBadQuientCard, starts a background cancel on the card server and, on
 * success, uninstalls that card. The ticket path runs updateTicketInfo, which may sync issuer info
 * first, then displayNolCardTicket, which reads tickets from the card, picks one and pushes it to
 * the view with a button label.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessImp;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.utils.NolCardSwipeManager;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragmentPresenter extends BaseFragmentPresenter implements IHomePresenter {
    public static final String TAG = "HomeFragmentPresenter";
    /**
     * Supplies the context for every lookup and receives the ticket updates.
     */
    public IHomeView homeView;
    /**
     * Created in the constructor as a HomeModel; every card-list method converts through it.
     */
    public IHomeModel homeModel;
    /**
     * Set to true when a cancel starts, and nothing in this class sets it back. As a result,
     * getCloudCards starts at most one cancel per presenter.
     */
    public boolean isCancelingBadCard = false;

    public HomeFragmentPresenter(IHomeView myView) {
        this.homeView = myView;
        this.homeModel = new HomeModel();
    }

    /**
     * Builds the cloud card list in HomeModel order, with one issuer lookup per card. It drops
     * cards whose issuer is missing from the database, has show status 2, or matches the stored
     * bad card.
     */
    @Override
    public List<TrafficCardListItem> getCloudCards() {
        ArrayList<TACardInfo> taCards = WalletTaManager.getInstance(this.homeView.getContext()).getCardList();
        List<TrafficCardListItem> freeCardList = this.homeModel.getCloudCardList(taCards);
        // The stored value is used only when it splits on commas into exactly two parts. For
        // example, "A,B" gives issuer A and order B, while "A" or "A,B,C" leaves both empty, so no
        // card matches.
        String badQuientCard = ActivitiesCardUtil.getBadQuientCard(this.homeView.getContext());
        String[] split;
        String issuerIdQuientBadCard = "";
        String orderNoQuientBadCard = "";
        // stored as "issuerId,orderNo"
        if (!TextUtils.isEmpty(badQuientCard) && (split = badQuientCard.split(",")).length == 2) {
            issuerIdQuientBadCard = split[0];
            orderNoQuientBadCard = split[1];
        }
        List<TrafficCardListItem> cloudCardList = new ArrayList<>();
        for (TrafficCardListItem item : freeCardList) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.homeView.getContext()).queryIssuerInfoById(item.getIssuerId());
            if (issuerInfo != null) {
                item.setIssuerName(issuerInfo.getIssuerName());
                // The bad card is left out of the list on every call, but the cancel request is
                // sent only while isCancelingBadCard is still false.
                if (!TextUtils.isEmpty(issuerIdQuientBadCard) && TextUtils.equals(item.getIssuerId(), issuerIdQuientBadCard)) {
                    LogC.info(TAG, "has quient bad card ");
                    if (!this.isCancelingBadCard) {
                        cancelQuientBadCard(orderNoQuientBadCard, issuerIdQuientBadCard);
                    }
                    continue;
                }
                // Issuers with show status 2 are hidden; every other status, including 0, keeps
                // the card.
                if (issuerInfo.getShowStatus() != 0 && issuerInfo.getShowStatus() == 2) {
                    continue;
                }
                cloudCardList.add(item);
            }
        }
        return cloudCardList;
    }

    /**
     * Reads the card through TrafficAppletCardInfoReaderAdapter and returns its ticket list. An
     * unavailable reader, a non-zero result code, or data that is not NolCardInfo each give a new
     * empty list.
     */
    @Override
    public List<NolTrafficTicketInfo> queryTicketInfos(String cplc, String issuerId, String cityCode, int type) {
        List<NolTrafficTicketInfo> queryResult = new ArrayList<>();
        TrafficAppletCardInfoReaderAdapter mNolCardInfoReader = TrafficAppletCardInfoReaderAdapter.getInstance(this.homeView.getContext());
        if (mNolCardInfoReader == null) {
            LogC.info(TAG, "can't get TrafficAppletCardInfoReaderAdapter");
            return queryResult;
        }
        AppletCardResult result = mNolCardInfoReader.readTrafficCardInfo(cplc, cityCode, type);
        if (result.getResultCode() != 0) {
            LogC.info(TAG, "getNolCardTicketData, error msg " + result.getMsg());
            return queryResult;
        }
        CardInfo bean = (CardInfo) result.getData();
        if (bean instanceof NolCardInfo) {
            NolCardInfo connect = (NolCardInfo) bean;
            queryResult = connect.getTicketList();
            LogC.infoPrivacy(TAG, "getNolCardTicketData, Success ", false);
            // On success, swipe info built from the card is also saved under issuerId as a side
            // effect of the query.
            NolCardSwipeManager.getInstance().saveSwipeInfo(this.homeView.getContext(), issuerId, NolCardSwipeManager.getInstance().buildSwipeInfo(this.homeView.getContext(), connect));
        }
        return queryResult;
    }

    /**
     * When no cache entry exists for issuerId under "4", syncIssuerInfo is called before the
     * ticket is displayed. If the issuer is not in the database, the method stops without updating
     * the view.
     */
    @Override
    public void updateTicketInfo(String cplc, String issuerId, String cityCode, int type) {
        if (this.homeView.getContext() == null) {
            return;
        }
        if (TransportationCacheUtil.getCache(issuerId, "4") == null) {
            LogC.info(TAG, "getDisplayNolCardTicketData, issuerId = " + issuerId + " cache is empty.");
            IssuerInfoItem issuerItem = WalletCardInfoDBManager.getInstance(this.homeView.getContext()).queryIssuerInfoById(issuerId);
            if (issuerItem == null) {
                LogC.error(TAG, "getDisplayNolCardTicketData, issuerInfoItem is null, issuerId = " + issuerId);
                return;
            }
            new ServerAccessImp(this.homeView.getContext()).syncIssuerInfo(issuerItem);
        }
        displayNolCardTicket(cplc, issuerId, cityCode, type);
    }

    /**
     * Builds the share card list (group type 1), drops missing or hidden issuers, and moves the
     * default card to the front. If several cards are marked default, the last one seen wins.
     */
    @Override
    public List<TrafficCardListItem> getUserCacheCards() {
        ArrayList<TACardInfo> taCards = WalletTaManager.getInstance(this.homeView.getContext()).getCardList();
        List<TrafficCardListItem> freeCardList = this.homeModel.getShareCardList(taCards);
        List<TrafficCardListItem> nolFreeCardList = new ArrayList<>();
        TrafficCardListItem nolFreeCardListItem = null;
        for (TrafficCardListItem trafficfCardListItem : freeCardList) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.homeView.getContext()).queryIssuerInfoById(trafficfCardListItem.getIssuerId());
            if (issuerInfo == null || (issuerInfo.getShowStatus() != 0 && 2 == issuerInfo.getShowStatus())) {
                LogC.info(TAG, "getLocalAvailableCards, issuerInfo is null.");
            } else {
                trafficfCardListItem.setIssuerName(issuerInfo.getIssuerName());
                nolFreeCardList.add(trafficfCardListItem);
                if (trafficfCardListItem.isDefaultCard()) {
                    nolFreeCardListItem = trafficfCardListItem;
                }
            }
            // Items whose function info FunctionUtil.isSupported rejects are flagged unsupported
            // but stay in the list.
            if (!FunctionUtil.isSupported(trafficfCardListItem.getFunctionInfo())) {
                trafficfCardListItem.setFunctionUnsupported(true);
            }
        }
        // the default card goes first
        if (nolFreeCardList.contains(nolFreeCardListItem)) {
            // The list holds no nulls, so contains(null) is false, and with no default card the
            // order stays unchanged.
            nolFreeCardList.remove(nolFreeCardListItem);
            nolFreeCardList.add(0, nolFreeCardListItem);
        }
        return nolFreeCardList;
    }

    /**
     * Works like getUserCacheCards but over the free card list. When the convenient card feature
     * is open, the card ConvenientCardUtils reports as the off-screen convenient card goes first;
     * otherwise the default card does.
     */
    @Override
    public List<TrafficCardListItem> getSortedCards() {
        ArrayList<TACardInfo> taCards = WalletTaManager.getInstance(this.homeView.getContext()).getCardList();
        // getFreeCardList clears the default flag while the intelligent switch is open. With that
        // switch on and the convenient card feature off, no card moves to the front.
        List<TrafficCardListItem> freeCardList = this.homeModel.getFreeCardList(taCards);
        List<TrafficCardListItem> nolFreeCardList = new ArrayList<>();
        TrafficCardListItem nolFreeCardListItem = null;
        for (TrafficCardListItem trafficfCardListItem : freeCardList) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.homeView.getContext()).queryIssuerInfoById(trafficfCardListItem.getIssuerId());
            if (issuerInfo == null || 2 == issuerInfo.getShowStatus()) {
                LogC.info(TAG, "getLocalAvailableCards, issuerInfo is null.");
            } else {
                trafficfCardListItem.setIssuerName(issuerInfo.getIssuerName());
                nolFreeCardList.add(trafficfCardListItem);
                // isConvenientCardOpen is asked again for each kept card, and a matching card
                // replaces any earlier pick, so the last match wins.
                if (ConvenientCardManager.getInstance().isConvenientCardOpen()) {
                    if (ConvenientCardUtils.isOffScreenConvenientCard(trafficfCardListItem.getCardId())) {
                        nolFreeCardListItem = trafficfCardListItem;
                    }
                } else if (trafficfCardListItem.isDefaultCard()) {
                    nolFreeCardListItem = trafficfCardListItem;
                } else {
                    LogC.info(TAG, "getLocalAvailableCards, nothing to do.");
                }
            }
            if (!FunctionUtil.isSupported(trafficfCardListItem.getFunctionInfo())) {
                trafficfCardListItem.setFunctionUnsupported(true);
            }
        }
        if (nolFreeCardList.contains(nolFreeCardListItem)) {
            nolFreeCardList.remove(nolFreeCardListItem);
            nolFreeCardList.add(0, nolFreeCardListItem);
        }
        return nolFreeCardList;
    }

    @Override
    public void start() {
    }

    /**
     * Marks the cancel as running, then does the work on a pool thread. It reads the CPLC and
     * sends a cancel-free-card-open request with the order number, issuer id, CPLC and device
     * model. On return code 0 it deletes the card through deleteUnfinishCard.
     */
    public final void cancelQuientBadCard(final String orderNo, final String issuerId) {
        LogC.info(TAG, "cancel quient bad card ");
        this.isCancelingBadCard = true;
        ThreadPoolFactory.execute(10010, TAG, "applyRefund", new WalletRunnable() {

            @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
            public void run() {
                String cplc = ESEInfoManager.getInstance(HomeFragmentPresenter.this.homeView.getContext()).queryCplc();
                CancelFreeCardOpenRequest cancelFreeCardOpenRequest = new CancelFreeCardOpenRequest();
                cancelFreeCardOpenRequest.setOrderNo(orderNo);
                cancelFreeCardOpenRequest.setIssuerId(issuerId);
                cancelFreeCardOpenRequest.setCplc(cplc);
                cancelFreeCardOpenRequest.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
                CardServerBaseResponse cancelResponse = ServerServiceFactory.createCardServerApi(HomeFragmentPresenter.this.homeView.getContext()).cancelFreeCardOpen(cancelFreeCardOpenRequest);
                // A non-zero code is only logged; isCancelingBadCard stays true, so getCloudCards
                // will not retry from this presenter.
                if (cancelResponse.getReturnCode() != 0) {
                    LogC.info(HomeFragmentPresenter.TAG, "cancleFreeCardOpen failed, returnCode :" + cancelResponse.getReturnCode());
                    return;
                }
                HomeFragmentPresenter.this.deleteUnfinishCard(issuerId);
            }
        });
    }

    /**
     * Records the aid and raises ApplyRefundSuccessToDeleteCardFlag, then asks the card operate
     * API to uninstall that card with a notice.
     */
    public final void deleteBadQuientCard(final String aidOperation) {
        LogC.info(TAG, "has bad quient card deleteOperation");
        ApplyRefundSuccessToDeleteCardFlag.setAid(aidOperation);
        ApplyRefundSuccessToDeleteCardFlag.setFlag(true);
        LogicApiFactory.createCardOperateApi(this.homeView.getContext()).uninstallTrafficCardWithNotice(aidOperation, null, true, null, "InActivateCard", "Delete card after refund, from HomeFragmentPresenter", "8", null, null, null, false);
    }

    /**
     * Looks up the issuer's aid; a missing issuer or an empty aid is logged and nothing is
     * deleted.
     */
    public final void deleteUnfinishCard(String issuerId) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.homeView.getContext()).queryIssuerInfoById(issuerId);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getAid())) {
            LogC.error(TAG, "deleteUnfinishCard issuerInfo is null or aid id empty ");
        } else {
            deleteBadQuientCard(issuerInfo.getAid());
        }
    }

    /**
     * Picks one ticket to show. No tickets gives an empty ticket with the buy label and validity
     * false, and a single ticket is shown as is. With several tickets, the loop below chooses.
     */
    public final void displayNolCardTicket(final String cplc, final String issuerId, final String cityCode, final int type) {
        List<NolTrafficTicketInfo> nolTrafficTicketInfoList = queryTicketInfos(cplc, issuerId, cityCode, type);
        if (this.homeView.getContext() == null) {
            return;
        }
        NolTrafficTicketInfo displayTicketInfo = new NolTrafficTicketInfo();
        if (ListUtils.isEmpty(nolTrafficTicketInfoList)) {
            IHomeView iHomeView = this.homeView;
            iHomeView.onTicketInfoUpdated(displayTicketInfo, iHomeView.getContext().getResources().getString(R.string.transportation_nol_card_ticket_buy_ticket_global), false);
        } else if (nolTrafficTicketInfoList.size() == 1) {
            NolTrafficTicketInfo result = nolTrafficTicketInfoList.get(0);
            this.homeView.onTicketInfoUpdated(result, getTicketButtonText(result, false, issuerId), TransportDateUtil.isInValidPeriod(this.homeView.getContext(), result.getValidityStartDate(), result.getValidityEndDate()));
        } else {
            // an unused active ticket wins, otherwise pick by validity dates
            for (int i = 0; i < nolTrafficTicketInfoList.size(); i++) {
                NolTrafficTicketInfo nolTrafficTicketInfoItem = nolTrafficTicketInfoList.get(i);
                // The first ticket with isUsed 0 and product status 1 ends the search. Until then,
                // the pick starts at ticket 0 and is refined pair by pair. For example, a status-0
                // ticket starting on day 5 followed by a status-0 ticket starting on day 2 ends on
                // the second, which has the earlier start.
                if (nolTrafficTicketInfoItem.getIsUsed() == 0 && 1 == nolTrafficTicketInfoItem.getProductStatus()) {
                    displayTicketInfo = nolTrafficTicketInfoItem;
                    break;
                } else if (i == 0) {
                    displayTicketInfo = nolTrafficTicketInfoItem;
                } else {
                    displayTicketInfo = selectDisplayTicket(nolTrafficTicketInfoItem, displayTicketInfo);
                }
            }
            // Several tickets always get the view label, because getTicketButtonText offers renew
            // only when isMultiTicket is false.
            this.homeView.onTicketInfoUpdated(displayTicketInfo, getTicketButtonText(displayTicketInfo, true, issuerId), TransportDateUtil.isInValidPeriod(this.homeView.getContext(), displayTicketInfo.getValidityStartDate(), displayTicketInfo.getValidityEndDate()));
        }
    }

    /**
     * Chooses between a candidate ticket and the current pick: product status 0 beats any non-zero
     * status. Two status-0 tickets are compared by start date, and two non-zero tickets by end
     * date. Dates are parsed as dd/MM/yyyy in the default locale, and a date that fails to parse
     * returns the candidate.
     */
    public final NolTrafficTicketInfo selectDisplayTicket(NolTrafficTicketInfo nolTrafficTicketInfo, NolTrafficTicketInfo result) {
        if (nolTrafficTicketInfo.getProductStatus() == 0 && result.getProductStatus() != 0) {
            return nolTrafficTicketInfo;
        }
        if (nolTrafficTicketInfo.getProductStatus() != 0 && result.getProductStatus() == 0) {
            return result;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        if (nolTrafficTicketInfo.getProductStatus() == 0 && result.getProductStatus() == 0) {
            long dateSecondTmp2;
            long dateSecondTmp;
            try {
                Date date = dateFormat.parse(nolTrafficTicketInfo.getValidityStartDate());
                Date date2 = dateFormat.parse(result.getValidityStartDate());
                dateSecondTmp2 = date.getTime();
                dateSecondTmp = date2.getTime();
            } catch (ParseException e) {
                LogC.infoPrivacy(TAG, "ParseException Parse date has ParseException ", false);
                return nolTrafficTicketInfo;
            }
            // the earlier start date wins
            if (dateSecondTmp2 < dateSecondTmp) {
                return nolTrafficTicketInfo;
            }
            // Equal start dates fall through to here and keep the current pick.
            return result;
        }
        if (nolTrafficTicketInfo.getProductStatus() != 0 && result.getProductStatus() != 0) {
            long dateSecondTmp2;
            long dateSecondTmp;
            try {
                Date date = dateFormat.parse(nolTrafficTicketInfo.getValidityEndDate());
                Date date2 = dateFormat.parse(result.getValidityEndDate());
                dateSecondTmp2 = date.getTime();
                dateSecondTmp = date2.getTime();
            } catch (ParseException e2) {
                LogC.infoPrivacy(TAG, "ParseException Parse date has ParseException ", false);
                return nolTrafficTicketInfo;
            }
            // the later end date wins
            if (dateSecondTmp2 > dateSecondTmp) {
                return nolTrafficTicketInfo;
            }
            // Equal end dates keep the current pick. For example, a candidate ending one day later
            // than the pick replaces it.
            return result;
        }
        return nolTrafficTicketInfo;
    }

    /**
     * Returns an empty string if the view or its context is missing. The renew label is returned
     * only for a single ticket that NolTransferDataUtil.canRenewTicket accepts for the issuer;
     * otherwise the view label is returned.
     */
    public final String getTicketButtonText(NolTrafficTicketInfo displayTicketInfo, boolean isMultiTicket, String issuerId) {
        IHomeView iHomeView = this.homeView;
        if (iHomeView == null || iHomeView.getContext() == null) {
            return "";
        }
        if (NolTransferDataUtil.canRenewTicket(issuerId, displayTicketInfo) && !isMultiTicket) {
            return this.homeView.getContext().getResources().getString(R.string.transportation_nol_card_ticket_renew_ticket);
        }
        return this.homeView.getContext().getResources().getString(R.string.transportation_nol_card_ticket_view_ticket_global);
    }
}
