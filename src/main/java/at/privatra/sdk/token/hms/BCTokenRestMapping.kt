package at.privatra.sdk.token.hms

/**
 * Maps the REST limit DTO to the public [BCLimit]; absent parts stay null.
 */
fun BCTokenDtoLimit.toBCLimit(): BCLimit = BCLimit(
    value = value?.let { BCLimitValue(it.p1w, it.p1d, it.p4d, it.p10d) },
    velocity = velocity?.let { BCLimitVelocity(it.p1h, it.p1d) },
    per_tx = per_tx
)

/**
 * Maps the REST overlay DTO to the public [BCOverlay].
 */
fun BCTokenDtoOverlay.toBCOverlay(): BCOverlay = BCOverlay(
    title = title,
    body = body,
    displayStrategy = displayStrategy,
    displayStrategyAppearanceDelay = displayStrategyAppearanceDelay,
    type = type,
    primaryButton = primaryButton?.toBCOverlayButton(),
    secondaryButton = secondaryButton?.toBCOverlayButton()
)

private fun BCTokenDtoOverlayButton.toBCOverlayButton(): BCOverlayButton =
    BCOverlayButton(label, action, url, target)

/**
 * Maps the REST tutorial DTO to the public [BCTutorial]; a null DTO gives no pages.
 */
fun BCTokenDtoTutorial?.toBCTutorial(): BCTutorial = BCTutorial(
    pages = this?.pages?.map { BCTutorialPage(it.primaryButton?.toBCOverlayButton()) } ?: emptyList()
)

/**
 * Maps the REST card menu DTO to the public [BCCardMenu]. A section's id is its contract id when it
 * is bound to a card, else the wallet's id; its items follow "items_order", and an item with a url
 * opens it, the others only inform.
 */
fun BCTokenDtoCardMenu?.toBCCardMenu(): BCCardMenu = BCCardMenu(
    walletSection = this?.walletSection?.toBCCardMenuSection(),
    cardSection = this?.cardSections?.map { it.toBCCardMenuSection() }
)

private fun BCTokenDtoCardMenuSection.toBCCardMenuSection(): BCCardMenuSection = BCCardMenuSection(
    uniqueId = contractId ?: privatraId,
    displayName = label,
    iconUrl = iconUrl,
    items = itemsOrder?.mapNotNull { items?.get(it) }?.map {
        BCCardMenuSectionItem(
            iconUrl = it.iconUrl,
            menuItemUrl = it.menuItemUrl,
            displayTitle = it.label,
            displayMessage = it.value,
            itemType = if (it.menuItemUrl != null) BCCardMenuItemType.URL else BCCardMenuItemType.INFO
        )
    }
)
