/*
 * Adds two RxJava subscribe helpers that run upstream work on the IO scheduler, log errors with
 * Timber, and differ only in the delivery thread.
 */
package at.privatra.sdk.ui.web.utils.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Items arrive on an IO thread; a null onNext means items are consumed and dropped, and the
 * returned Disposable cancels the subscription.
 */
fun <T: Any> Observable<T>.subscribeIO(onNext: Consumer<in T>?): Disposable {
    return subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                    Consumer<T> { onNext?.accept(it) },
                    Consumer<Throwable> { Timber.e(it) })
}
/**
 * Items are delivered on the Android main thread, so onNext may touch views, while upstream work
 * still runs on IO.
 */
fun <T: Any> Observable<T>.subscribeMain(onNext: Consumer<in T>?): Disposable {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    Consumer<T> { onNext?.accept(it) },
                    Consumer<Throwable> { Timber.e(it) })
}
