/*
 * Base class for the app's fragments. Each subclass supplies a layout id, which onCreateView
 * inflates. In onCreate it gets Preferences and PlannerLogic objects built from the hosting
 * MainActivity's application context. Subclasses also share a CompositeDisposable and a
 * keyboard-hiding helper, and each must implement onShown.
 */
package pl.renbelio.morawskie_wrota_app.base

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import pl.renbelio.morawskie_wrota_app.MainActivity
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.ui.planner.PlannerLogic
import pl.renbelio.morawskie_wrota_app.utils.Preferences

abstract class BaseFragment : Fragment() {
    protected lateinit var preferences: Preferences
    protected lateinit var planner: PlannerLogic
    /**
     * Created along with the fragment instance, so it already exists before onCreate and before
     * any subclass adds subscriptions to it.
     */
    protected val disposable: CompositeDisposable = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mainActivity is null when the hosting activity is not MainActivity, so this
        // `!!` throws there. Only the application context is passed on, so Preferences and
        // PlannerLogic never hold the activity.
        preferences = Preferences(mainActivity!!.applicationContext)
        planner = PlannerLogic(mainActivity!!.applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false)
    }

    abstract fun getLayout(): Int
    abstract fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?)


    /**
     * Declared as a member extension, so it can be called on a Context only inside this class and
     * its subclasses; the given view supplies the window token.
     */
    fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Walks the context wrapper chain to find the hosting MainActivity.
    val mainActivity: MainActivity? get() {
        // This local shadows the Fragment's context property, which is null while the fragment is
        // detached; the loop then never runs and null is returned.
        var context = context
        while (context is ContextWrapper) {
            if (context is MainActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
