/*
 * Carries dictionary entries in an ArrayList that starts empty. The setter swaps in the caller's
 * list as it is.
 */
package com.huawei.server.uniwallet.response;

import java.util.ArrayList;

public class QueryDicsResponse extends CardServerBaseResponse {
    public ArrayList<DicItem> dicItems = new ArrayList<>();

    public ArrayList<DicItem> getDicItems() {
        return this.dicItems;
    }

    public void setDicItems(ArrayList<DicItem> dicItems) {
        this.dicItems = dicItems;
    }
}
