package createaccount

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment

/** Base of the screen's fragment; injection runs through fragments.inject(). */
abstract class BaseCreateAccountFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>()
