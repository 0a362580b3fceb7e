package belvevan

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment

/** Base of the screen's fragment; injection runs through fragments.inject(). */
abstract class BaseBelveVanFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>()
