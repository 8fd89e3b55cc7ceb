package at.privatra.sdk.token.hms

import org.json.JSONObject
import java.util.LinkedList

/**
 * The card menu response: the wallet's own section and one section per card (contract).
 * Each section is read by [BCTokenDtoCardMenuSection.fromJson]; an absent or JSON-null part gives
 * null.
 */
data class BCTokenDtoCardMenu(
    val walletSection: BCTokenDtoCardMenuSection?,
    val cardSections: LinkedList<BCTokenDtoCardMenuSection>?
) {
    companion object {
        fun fromJson(json: String?): BCTokenDtoCardMenu? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                val walletSection = if (!jsonDto.isNull("wallet_section")) {
                    BCTokenDtoCardMenuSection.fromJson(jsonDto.optNullableString("wallet_section"))
                } else null

                val cardSections = if (!jsonDto.isNull("card_sections")) {
                    val sections = LinkedList<BCTokenDtoCardMenuSection>()
                    val jsonArray = jsonDto.getJSONArray("card_sections")
                    for (i in 0 until jsonArray.length()) {
                        BCTokenDtoCardMenuSection.fromJson(jsonArray[i].toString())?.let { sections.add(it) }
                    }
                    sections
                } else null

                return BCTokenDtoCardMenu(walletSection, cardSections)
            }

            return null
        }
    }
}
