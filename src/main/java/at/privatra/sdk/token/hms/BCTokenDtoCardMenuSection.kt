/*
 * Builds a menu section from a JSON string. The scalar fields are read by key, the "items" object
 * becomes a map from key to an item parsed by BCTokenDtoCardMenuSectionItem.fromJson, and the
 * "items_order" array becomes a list of keys. Order is held only in itemsOrder, because the
 * HashMap keeps none.
 */
package at.privatra.sdk.token.hms

import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedList

data class BCTokenDtoCardMenuSection(
        val label: String?,
        val privatraId: String?,
        val iconUrl: String?,
        val itemsOrder: LinkedList<String>?,
        val items: HashMap<String, BCTokenDtoCardMenuSectionItem>?,
        val reference: String?,
        val limit: String?,
        val currencyCode: String?,
        val contractId: String?
) {
    companion object {
        /**
         * A null input returns null. Any other input either yields a section or throws, because
         * the JSONObject constructor rejects malformed text and getJSONObject and getJSONArray
         * reject a missing or mistyped "items" or "items_order".
         */
        fun fromJson(json: String?): BCTokenDtoCardMenuSection? {
            if (json != null) {
                val jsonObject = JSONObject(json)

                val label =
                        jsonObject.getNullableString("label")
                val privatraId =
                        jsonObject.getNullableString("privatra_id")
                val iconUrl =
                        jsonObject.getNullableString("icon")
                val reference =
                        jsonObject.getNullableString("reference")
                val limit =
                        jsonObject.getNullableString("limit")
                val currencyCode =
                        jsonObject.getNullableString("currency")
                val contractId =
                        jsonObject.getNullableString("contract_id")

                val items = HashMap<String, BCTokenDtoCardMenuSectionItem>()
                val jsonItems = jsonObject.getJSONObject("items")

                // Each value under "items" is fetched with getString and parsed a second time, and
                // a null result leaves that key out of the map.
                jsonItems.keys().forEach {
                    val cardMenuSectionItem =
                            BCTokenDtoCardMenuSectionItem.fromJson(jsonItems.getString(it))
                    if (cardMenuSectionItem != null) {
                        items[it] = cardMenuSectionItem
                    }
                }

                val itemsOrder = LinkedList<String>()
                val jsonItemsOrder: JSONArray = jsonObject.getJSONArray("items_order")

                for (itemIndex in 0 until jsonItemsOrder.length()) {
                    // Inserting at itemIndex, which always equals the list's current size,
                    // appends, so ["b","a"] yields [b, a]. The keys are not checked against items.
                    itemsOrder.add(itemIndex, jsonItemsOrder[itemIndex].toString())
                }

                return BCTokenDtoCardMenuSection(
                        label, privatraId, iconUrl, itemsOrder, items, reference,
                        limit, currencyCode, contractId
                )
            }

            return null
        }
    }
}
