package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.List;

public class QueryCardProductInfoResponse extends CardServerBaseResponse {
    /** The products of the reply, in reply order; empty when the reply has none. */
    public List<CardProductInfoServerItem> cardProductInfoList = new ArrayList<>();
}
