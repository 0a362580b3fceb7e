/*
 * Exam card row for the settings list; because it is a data class, a change to any field makes it
 * unequal to the previous row.
 */
package app.settings

import com.cyriro.android.util.AccessibleText

data class SettingsTabExamCardRow(
    val premiumLabelIsVisible: Boolean,
    val examNameText: String,
    val examDescriptionText: String,
    val studyProgressText: AccessibleText,
    val examDateText: String,
    val examDateIsVisible: Boolean,
    val newExamVersionAvailableIsVisible: Boolean,
) : SettingsTabRow(5)
