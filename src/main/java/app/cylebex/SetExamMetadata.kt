/*
 * Action that carries the active exam's metadata, for the reducer to fold into state.
 */
package app.cylebex

import com.cyriro.android.api.common.ExamMetadata

internal data class SetExamMetadata(val examMetadata: ExamMetadata) : CyleBexAction()
