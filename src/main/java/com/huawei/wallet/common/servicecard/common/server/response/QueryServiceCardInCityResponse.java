/*
 * Response holder for the city project lookup. QueryServiceCardInCityTask fills cities with one
 * entry per returned project group and leaves it null on error responses.
 */
package com.huawei.wallet.common.servicecard.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardsInCity;

import java.util.List;

public class QueryServiceCardInCityResponse extends CardServerBaseResponse {
    public List<ServiceCardsInCity> cities;

    public List<ServiceCardsInCity> getCities() {
        return this.cities;
    }

    public void setCities(List<ServiceCardsInCity> cities) {
        this.cities = cities;
    }
}
