package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.List;

public class QueryTransCardMoveTimesResponse extends CardServerBaseResponse {
    private ArrayList<CardMoveType> removeTypeList;
    private int removeTypeCount;
    private List<CardMoveType> cardMoveTypes;

    public void setRemoveTypeList(ArrayList<CardMoveType> removeTypeList) {
        this.removeTypeList = removeTypeList;
    }

    public void setRemoveTypeCount(int removeTypeCount) {
        this.removeTypeCount = removeTypeCount;
    }

    public List<CardMoveType> getCardMoveTypes() {
        return this.cardMoveTypes;
    }

    /** One way of moving a card off the device: times moved so far, and by the user. */
    public static class CardMoveType {
        private String removeType;
        private int removeValue;
        private int removeValueByUser;

        public String getRemoveType() {
            return this.removeType;
        }

        public void setRemoveType(String removeType) {
            this.removeType = removeType;
        }

        public int getRemoveValue() {
            return this.removeValue;
        }

        public void setRemoveValue(int removeValue) {
            this.removeValue = removeValue;
        }

        public int getRemoveByUser() {
            return this.removeValueByUser;
        }

        public void setRemoveValueByUser(int removeValueByUser) {
            this.removeValueByUser = removeValueByUser;
        }

        public int getTotalTimes() {
            return this.removeValue;
        }

        public int getCurrentTimes() {
            return this.removeValueByUser;
        }
    }
}
