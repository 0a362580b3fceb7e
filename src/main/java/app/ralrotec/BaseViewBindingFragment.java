package app.ralrotec;

import app.ui.widgets.ViewBindingBottomSheetFragment;

/**
 * Common base holding two job references shared by the quiz config bottom sheets.
 */
public abstract class BaseViewBindingFragment<VB extends androidx.viewbinding.ViewBinding>
    extends ViewBindingBottomSheetFragment<VB> {
  public kotlin.jvm.functions.Function1<Object, kotlin.Unit> viewModelJob;
  public kotlin.jvm.functions.Function1<Object, kotlin.Unit> uiJob;
}
