/*
 * Forwards an embedded Android view to Compose's AndroidView in one static call. It passes the
 * composer, the changed flags and the defaults mask through unchanged, so the lowered callers keep
 * control of recomposition.
 */
package interop;

import android.content.Context;
import android.view.View;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Compose's AndroidView as the compiler-lowered code calls it (with the composer, its changed
 * flags and the defaults mask). Kotlin source sees AndroidView as a composable and can't pass the
 * composer itself, so the lowered callers reach the compiled function through this Java class.
 */
public final class ViewInterop {
    /**
     * Holds only static members and is never instantiated.
     */
    private ViewInterop() {
    }

    public static <T extends View> void embed(Function1<? super Context, ? extends T> factory, Modifier modifier,
            Function1<? super T, Unit> update, Composer composer, int changed, int defaults) {
        AndroidView_androidKt.AndroidView(factory, modifier, update, composer, changed, defaults);
    }
}
