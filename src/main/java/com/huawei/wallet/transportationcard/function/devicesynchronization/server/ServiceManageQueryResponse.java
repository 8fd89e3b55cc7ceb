/*
 * Holds the result of a service management query: an entrust ID and status, plus a list of Card
 * entries that each describe one card's number, cplc, service status and terminal. All values are
 * plain properties filled through setters. None has a default, so unset strings and the cards list
 * are null.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ServiceManageQueryResponse extends CardServerBaseResponse {
    /**
     * Null until setCards runs; unlike NoPrepayCardQueryRecordResponse, this response does not
     * start with an empty list.
     */
    private List<Card> cards;
    private String entrustId;
    private String entrustStatus;

    @KeepNotProguard
    public static class Card {
        /**
         * Codes for serviceStatus; the setter stores any string and does not check it against
         * these.
         */
        public static final String SERVICE_STATUS_ENABLED = "0";
        public static final String SERVICE_STATUS_SUSPEND = "1";
        private String cardNo;
        private String cplc;
        private String serviceStatus;
        private String terminal;
        private String terminalName;

        public String getCardNo() {
            return this.cardNo;
        }

        public String getCplc() {
            return this.cplc;
        }

        public String getServiceStatus() {
            return this.serviceStatus;
        }

        public String getTerminal() {
            return this.terminal;
        }

        public String getTerminalName() {
            return this.terminalName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCplc(String cplc) {
            this.cplc = cplc;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }
    }

    public List<Card> getCards() {
        return this.cards;
    }

    public String getEntrustId() {
        return this.entrustId;
    }

    public String getEntrustStatus() {
        return this.entrustStatus;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }
}
