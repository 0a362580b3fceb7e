package app.ralrotec;

import app.ui.widgets.ViewBindingBottomSheetFragment;

/**
 * Common base holding two job references shared by the quiz config bottom sheets.
 */
public abstract class BaseViewBindingFragment<VB extends F3.a_2>
    extends ViewBindingBottomSheetFragment<VB> {
  public Cb.c_2 viewModelJob;
  public Cb.c_2 uiJob;
}
