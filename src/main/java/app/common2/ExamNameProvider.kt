/*
 * Only holds a Context; it declares no methods.
 */
package app.common2

import android.content.Context

class ExamNameProvider(val context: Context)
