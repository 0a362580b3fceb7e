/*
 * Action carrying the sort order chosen for subjects.
 */
package app.settings2

import app.core.model.SortOrder

internal data class SetSubjectOrder(val subjectOrder: SortOrder) : SettingsAction()
