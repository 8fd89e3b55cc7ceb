/*
 * Exposes a stream of models that a view observes as notifications.
 */
package at.privatra.sdk.ui.web.presentation.viewservices

import io.reactivex.Observable

interface ViewRequest<out TModel> {
    val notifications: Observable<out TModel>
}
