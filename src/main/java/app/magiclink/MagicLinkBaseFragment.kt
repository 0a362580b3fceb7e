package app.magiclink

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.PresenterFragment

/** Base of the screen's fragment; its inject() injects through util.FragmentUtils. */
abstract class MagicLinkBaseFragment<VM : ViewModel, VB : ViewBinding> : PresenterFragment<VM, VB>()
