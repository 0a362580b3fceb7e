package app.ralrotec;

import app.ui.widgets.ViewBindingBottomSheetFragment;

/**
 * Common base holding two job references shared by the quiz config bottom sheets.
 */
public abstract class BaseViewBindingFragment<VB extends androidx.viewbinding.ViewBinding>
    extends ViewBindingBottomSheetFragment<VB> {
  public kotlin.jvm.functions.Function1<Object, kotlin.Unit> viewModelJob;
  public kotlin.jvm.functions.Function1<Object, kotlin.Unit> uiJob;

  /** Hands a RalroTecResult (start this quiz) or a ScreenName (upgrade from here) to the study tab's RalroTecLauncher. */
  public void setFragmentResult(java.io.Serializable result) {
    android.os.Bundle bundle = new android.os.Bundle();
    bundle.putSerializable(RalroTecLauncher.RESULT, result);
    getParentFragmentManager().setFragmentResult(RalroTecLauncher.RESULT_KEY, bundle);
  }
}
