/*
 * Shows a bottom-sheet dialog that holds a stack of child fragments, driven by a view model set up
 * from the parcelable model in its arguments. createInstance stores the model. When the view is
 * created, bindData sets up the view model from that model, shows its content and subscribes to
 * its title, navigate-back and dismiss streams. Back and close presses go to the view model, and
 * its streams lead back into popBackStack or dismissal. All subscriptions share one
 * CompositeDisposable, created in onCreate and disposed in onDestroy, so onCreate must run before
 * bindData.
 */
package at.privatra.sdk.ui.web.features.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import at.privatra.sdk.ui.web.R
import at.privatra.sdk.ui.web.business.models.BCUiWebBottomSheetModel
import at.privatra.sdk.ui.web.databinding.BcuiwebFragmentBottomSheetBinding
import at.privatra.sdk.ui.web.injection.KoinComponent
import at.privatra.sdk.ui.web.presentation.extensions.height
import at.privatra.sdk.ui.web.utils.rx.subscribeMain

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BCUiWebBottomSheetFragmentImpl : BCUiWebBottomSheetFragment(), KoinComponent {
    companion object {
        /**
         * Key under which createInstance stores the model and initializeFromArguments reads it
         * back.
         */
        const val EXTRA_MODEL_KEY = "EXTRA_MODEL"

        fun createInstance(model: BCUiWebBottomSheetModel): BCUiWebBottomSheetFragment {
            return BCUiWebBottomSheetFragmentImpl().also {
                it.arguments = Bundle(1).apply {
                    putParcelable(EXTRA_MODEL_KEY, model)
                }
            }
        }
    }

    /**
     * Koin's viewModel delegate scopes this to the fragment's ViewModelStore, so its state
     * outlives a configuration change of the fragment.
     */
    private val viewModel: BCUiWebBottomSheetViewModel by viewModel()

    private lateinit var binding: BcuiwebFragmentBottomSheetBinding

    private lateinit var disposables: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the SDK theme on the host activity before the dialog style is chosen.
        activity?.setTheme(R.style.BCUi_Theme)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BCUi_Theme_BottomSheetDialogStyle)
        disposables = CompositeDisposable()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses are handed to the view model instead of cancelling the dialog, so back can
        // first step through the child fragment stack.
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                viewModel.onBackPressed()
            }
        }

        dialog.setCanceledOnTouchOutside(false)

        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Each time the sheet becomes expanded, its background is swapped for a copy that
                // uses the SDK shape overlay.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ViewCompat.setBackground(bottomSheet, copySheetBackground(bottomSheet))
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BcuiwebFragmentBottomSheetBinding.inflate(inflater, container, false)
        // Open the sheet fully expanded once it is shown
        dialog?.setOnShowListener {
            (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.findViewById<View>(R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    bottomSheet.layoutParams?.let { it.height = ViewGroup.LayoutParams.MATCH_PARENT }
                    val behavior = BottomSheetBehavior.from(bottomSheet)

                    view?.let {
                        it.height { height ->
                            behavior.peekHeight = height
                            view?.requestLayout()
                        }
                    }
                }
        }
    }

    override fun popBackStack() {
        // More than one entry means there is an earlier child to return to. For example, a stack
        // [A, B] pops to A and tells the view model, while [A] alone dismisses the whole sheet.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            viewModel.popBackStack()
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun showFragment(title: String?, content: Fragment) {
        // Entries are keyed by class name, so a fragment whose class is already on the stack is
        // ignored, and the view model is not updated either.
        if (hasBackStackEntry(content.javaClass.name) == null) {
            viewModel.update(title, content)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.content, content)
            transaction.addToBackStack(content.javaClass.name)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Returns the matching name or null, and serves only as a presence check.
     */
    private fun hasBackStackEntry(name: String): String? {
        for (i in 0 until childFragmentManager.backStackEntryCount) {
            if (childFragmentManager.getBackStackEntryAt(i).name == name) {
                return name
            }
        }
        return null
    }

    private fun bindData() {
        // Arguments are read only while the view model holds no state, so a view model that kept
        // its state is not set up again.
        if (!viewModel.isInitialized()) arguments?.let { it.initializeFromArguments(viewModel) }

        disposables.add(viewModel.title.subscribeMain(binding.title::setText))

        binding.backButton.setOnClickListener { viewModel.onBackPressed() }
        binding.closeButton.setOnClickListener { viewModel.onClosePressed() }

        if (viewModel.isInitialized()) {
            // If the content's class is already on the restored child back stack, showFragment
            // skips it, so it is not added twice.
            showFragment(title = null, content = viewModel.content)
        }

        disposables.add(viewModel.navigateBack.subscribeMain { popBackStack() })
        disposables.add(viewModel.dismiss.subscribeMain { dismissAllowingStateLoss() })

        bindTouchListener()
    }

    // Keeps the parent from intercepting touch gestures while the content is being touched
    private fun bindTouchListener() {
        // Every event is forwarded to the view's own onTouchEvent and then reported as consumed.
        binding.content.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            view.onTouchEvent(motionEvent)
            true
        }
    }

    private fun Bundle.initializeFromArguments(viewModel: BCUiWebBottomSheetViewModel) {
        val model = getParcelable<BCUiWebBottomSheetModel>(EXTRA_MODEL_KEY)
            ?: throw Exception("Bottom sheet model no set!")
        viewModel.initialize(model)
    }

    /**
     * Expects the sheet's current background to be a MaterialShapeDrawable. The copy keeps its
     * fill, tint, elevation and stroke, and only the shape changes.
     */
    private fun copySheetBackground(bottomSheet: View): MaterialShapeDrawable {
        val shapeAppearanceModel = ShapeAppearanceModel.builder(
            context, 0, R.style.BCUi_ShapeAppearanceOverlay_BottomSheet
        ).build()
        val currentBackground: MaterialShapeDrawable = bottomSheet.background as MaterialShapeDrawable
        val newBackground = MaterialShapeDrawable(shapeAppearanceModel)
        newBackground.initializeElevationOverlay(context)
        newBackground.fillColor = currentBackground.fillColor
        newBackground.tintList = currentBackground.tintList
        newBackground.elevation = currentBackground.elevation
        newBackground.strokeWidth = currentBackground.strokeWidth
        newBackground.strokeColor = currentBackground.strokeColor

        return newBackground
    }

    override fun onDestroy() {
        // Unless the host is changing configuration, the view model is told before the
        // subscriptions are disposed.
        if (activity?.isChangingConfigurations != true) viewModel.onDismissed()
        // Disposed on every destroy, including configuration changes, because bindData subscribes
        // again on the new instance.
        disposables.dispose()

        super.onDestroy()
    }
}
