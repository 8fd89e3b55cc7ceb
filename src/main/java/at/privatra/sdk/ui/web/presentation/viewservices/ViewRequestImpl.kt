/*
 * Backs ViewRequest with a PublishSubject: raise pushes a model to current subscribers, and
 * observers subscribing later miss earlier models.
 */
package at.privatra.sdk.ui.web.presentation.viewservices

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class ViewRequestImpl<TModel : Any> : ViewRequest<TModel> {
    private val subject = PublishSubject.create<TModel>()

    override val notifications: Observable<TModel>
        get() = subject

    internal fun raise(model: TModel) {
        subject.onNext(model)
    }
}
