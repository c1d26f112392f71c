package navigation

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import listeners.FragmentHostListener
import javax.inject.Inject

/**
 * Lets a fragment set the title of the activity that hosts it (a [FragmentHostListener], e.g. the main screen).
 * Injected into the partnership, contest and support fragments; the other packages' Navigator names are this class.
 */
open class Navigator @Inject constructor() {

    fun setTitle(fragment: Fragment, title: String?) {
        (fragment.activity as? FragmentHostListener)?.setTitle(title ?: "")
    }

    fun setTitle(fragment: Fragment, @StringRes titleRes: Int) {
        val context = fragment.context ?: return
        setTitle(fragment, context.getString(titleRes))
    }

    fun update(fragment: Fragment, @StringRes titleRes: Int) = setTitle(fragment, titleRes)

    fun apply(fragment: Fragment, @StringRes titleRes: Int) = setTitle(fragment, titleRes)

    fun showTitleRes(fragment: Fragment, @StringRes titleRes: Int) = setTitle(fragment, titleRes)

    fun showTitle(fragment: Fragment, title: String?) = setTitle(fragment, title)
}
