package keyboard

import android.content.Context
import android.content.res.Configuration

/** True while a hardware keyboard is attached and not hidden. */
val Context.isHardwareKeyboardConnected: Boolean
    get() = resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
