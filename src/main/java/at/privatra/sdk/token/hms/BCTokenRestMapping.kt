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
