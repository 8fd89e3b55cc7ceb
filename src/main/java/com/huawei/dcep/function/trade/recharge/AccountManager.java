/*
 * Finds the default bound card in an account query result. Gson parses the response's bind-card
 * JSON into a list, and each call clears and refills the instance list with it. That list is then
 * scanned for the entry whose priority is "0". getBindCardList returns the same instance list, so
 * it reflects only the latest getBindCardInfo call.
 */
package com.huawei.dcep.function.trade.recharge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    private List<BindCardInfo> bindCardList = new ArrayList();
    private Gson gson = new Gson();

    /**
     * Subclass that captures List<BindCardInfo> so Gson can see the element type at runtime.
     */
    static final class ListTypeToken extends TypeToken<List<BindCardInfo>> {
        private ListTypeToken() {
        }
    }

    public BindCardInfo getBindCardInfo(DcepAccountQueryResponse accountQueryResponse) {
        this.bindCardList.clear();
        List<BindCardInfo> bindCardLists = parseBindCardList(accountQueryResponse);
        // Gson returns null for null or empty JSON input; the list then stays empty and
        // queryDefaultCard throws.
        if (bindCardLists != null) {
            this.bindCardList.addAll(bindCardLists);
        }
        return queryDefaultCard(this.bindCardList);
    }

    private List<BindCardInfo> parseBindCardList(DcepAccountQueryResponse dcepAccountQueryResponse) {
        return (List) this.gson.fromJson(dcepAccountQueryResponse.getBindCardInfo(), new ListTypeToken().getType());
    }

    /**
     * The first card with priority "0" wins; an empty list or one with no such card ends in
     * RechangeException.
     */
    public static BindCardInfo queryDefaultCard(List<BindCardInfo> bindCardList) {
        for (BindCardInfo bindCardInfo : bindCardList) {
            if (bindCardInfo.getPriority() != null && bindCardInfo.getPriority().equals("0")) {
                return bindCardInfo;
            }
        }
        throw new RechangeException("no default card");
    }

    public List<BindCardInfo> getBindCardList() {
        return this.bindCardList;
    }
}
