/*
 * Turns permission requests from a view request stream into Android runtime permission prompts for
 * the hosting fragment's activity. Each request is received on the main thread and narrowed to
 * non-blank permissions not yet granted. It is then either answered at once or handed to a
 * launcher registered on the fragment, whose callback reports through the stored pendingRequest,
 * so results reach whichever request was handled last.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.permission

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

internal class PermissionServiceImpl(
    private val currentFragment: Fragment? = null,
) : PermissionService {

    /**
     * Kept so the asynchronous launcher callback can answer the request; each new request
     * overwrites it.
     */
    private var pendingRequest: PermissionRequest? = null

    private val disposables = CompositeDisposable()

    /**
     * Registered at construction, which the activity result API requires to happen before the
     * fragment is started; null without a fragment, so every launch becomes a no-op.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>>? =
        currentFragment?.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> handlePermissionResult(result) }

    private fun handlePermissionResult(result: Map<String, Boolean>) {
        // Counts the granted entries; an empty result map also yields GRANTED, since 0 equals 0.
        val allGranted = result.values.filter { it }
        if (allGranted.size == result.size) {
            pendingRequest?.result?.invoke(PermissionRequest.PermissionResult.GRANTED)
        } else if (result.any { entry ->
                !entry.value && currentActivity()?.let { activity ->
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.key)
                } == true
            }
        ) {
            // Reached when a denied permission no longer gets a rationale, as after the user chose
            // not to be asked again; without an activity that check is false and DENIED follows.
            pendingRequest?.result?.invoke(PermissionRequest.PermissionResult.PERMANENTLY_DENIED)
        } else {
            pendingRequest?.result?.invoke(PermissionRequest.PermissionResult.DENIED)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions(request: PermissionRequest) {
        // Without an attached activity the request is dropped and its callback never runs.
        currentActivity()?.let { activity ->
            pendingRequest = request
            // Blank names are skipped, so ["", CAMERA] with CAMERA already granted leaves nothing
            // missing and answers GRANTED.
            val permissionsNotGranted = request.permissions
                .filter {
                    !it.isBlank() && ContextCompat.checkSelfPermission(
                        activity,
                        it
                    ) != PackageManager.PERMISSION_GRANTED
                }
            val initiallyNotGrantedPermissions = ArrayList<String>()
            val notGrantedPermanentlyPermissions = ArrayList<String>()
            // Splits the missing permissions by whether the platform would show a rationale for
            // them.
            permissionsNotGranted.forEach { permissionName: String ->
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permissionName
                )
                ) {
                    notGrantedPermanentlyPermissions.add(permissionName)
                } else {
                    initiallyNotGrantedPermissions.add(permissionName)
                }
            }
            // With nothing missing the request is answered without a prompt; otherwise, when
            // askPermissionRationale is false, both remaining branches launch the prompt for all
            // missing permissions, and when it is true the caller is told to show a rationale
            // instead.
            if (permissionsNotGranted.isEmpty()) {
                request.result.invoke(PermissionRequest.PermissionResult.GRANTED)
            } else if (initiallyNotGrantedPermissions.isNotEmpty() && !request.askPermissionRationale) {
                permissionLauncher?.launch(permissionsNotGranted.toTypedArray())
            } else {
                if (request.askPermissionRationale) {
                    request.result.invoke(PermissionRequest.PermissionResult.ASK_PERMISSION_RATIONALE)
                } else {
                    permissionLauncher?.launch(permissionsNotGranted.toTypedArray())
                }
            }
        }
    }

    private fun currentActivity(): FragmentActivity? = currentFragment?.activity
    /**
     * Checks against the application context and returns false when the fragment has no activity.
     */
    override fun isPermissionGranted(permission: String): Boolean {
        return currentActivity()?.let { activity ->
            activity.applicationContext?.let { applicationContext ->
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        } ?: false
    }

    @SuppressLint("CheckResult")
    override fun subscribePermissionRequest(viewRequest: ViewRequest<PermissionRequest>) {
        // Requests are observed on the main thread, where the launcher and permission checks run;
        // the subscription is kept so dispose can end it.
        disposables.add(
            viewRequest.notifications
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Timber.d("Permission request $it was received")
                    requestPermissions(it)
                }
        )
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
