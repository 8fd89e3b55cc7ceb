package com.huawei.searchabilitymanager.client;

import com.huawei.nb.searchmanager.client.exception.SearchResult;
import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;
import com.huawei.nb.searchmanager.client.model.SearchableEntity;

import java.util.List;

/**
 * What an app can do with the system search index: donate, update and remove its entries and set
 * the forms they follow. The list methods return the entries that failed.
 */
public interface ISearchClient {
    List<IndexData> insert(String group, String appName, List<IndexData> indexDataList);

    List<IndexData> update(String group, String appName, List<IndexData> indexDataList);

    List<IndexData> delete(String group, String appName, List<IndexData> indexDataList);

    List<IndexData> insert(List<IndexData> indexDataList);

    List<IndexData> update(List<IndexData> indexDataList);

    List<IndexData> delete(List<IndexData> indexDataList);

    boolean deleteByGroupId(String name, String processName);

    boolean deleteAll();

    boolean deleteById(String group, String appName, String uniqueIdentifier);

    boolean deleteById(String uniqueIdentifier);

    SearchResult setSearchableEntity(SearchableEntity searchableEntity);

    int setIndexForm(String formName, int formVersion, List<IndexForm> indexFormList);

    int getIndexFormVersion(String formName);

    int clearIndexForm(String formName);

    int initDonationEnv(String contentType);
}
