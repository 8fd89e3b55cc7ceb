/*
 * Parses a tutorial from a JSON string into a list of pages in array order plus two pagination
 * colour strings. Each array element is handed to BCTokenDtoTutorialPage.fromJson as its own JSON
 * text.
 */
package at.privatra.sdk.token.hms

import java.util.LinkedList
import org.json.JSONObject

data class BCTokenDtoTutorial(
    val pages: LinkedList<BCTokenDtoTutorialPage>,
    val paginationPrimaryColor: String?,
    val paginationSecondaryColor: String?
) {
    companion object {
        fun fromJson(json: String?): BCTokenDtoTutorial? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                val pages = LinkedList<BCTokenDtoTutorialPage>()
                // getJSONArray throws JSONException when pages is absent or is not an array, so
                // unlike the other fields it is required.
                val jsonArray = jsonDto.getJSONArray("pages")
                for (i in 0 until jsonArray.length()) {
                    val page = BCTokenDtoTutorialPage.fromJson(jsonArray[i].toString())
                    // Pages for which the page parser returns null are left out of the list.
                    if (page != null) {
                        pages.add(i, page)
                    }
                }

                return BCTokenDtoTutorial(
                    pages,
                    jsonDto.getNullableString("pagination_indicator_primary_color"),
                    jsonDto.getNullableString("pagination_indicator_secondary_color")
                )
            }
            return null
        }
    }
}
