@file:JvmName("BCCardMenuKt")

package at.privatra.sdk.token.hms

/**
 * Sorts the card sections in this [BCCardMenu] to match the order of the provided [BCCard] list.
 *
 * @param sortedCards the ordered list of cards to sort the CardSections with
 * @return the reordered [BCCardMenu]
 */
internal fun BCCardMenu.sortByCards(sortedCards: List<BCCard>?): BCCardMenu {
    // Maps each contractId to its position in sortedCards; if a contractId appears twice, the last
    // index wins.
    val sortMap = sortedCards?.map { it.contractId }?.withIndex()?.associate { (index, id) -> id to index }
    val sortedCardSections = sortMap?.let {
        // Sections with no matching card get a null key, which compareValues sorts first; the sort
        // is stable, so ties keep their order.
        cardSection?.sortedWith { a, b -> compareValues(sortMap[a.uniqueId], sortMap[b.uniqueId]) }
    }
    // With no sortedCards, the original sections are kept unchanged.
    return BCCardMenu(walletSection = walletSection, cardSection = sortedCardSections?.toMutableList() ?: cardSection)
}
