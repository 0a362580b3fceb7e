package app.cylebex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyriro.android.util.AccessibleText

/**
 * Immutable snapshot the exam settings screen renders; text fields are ready to display, and the
 * IsVisible flags decide whether each row is shown at all.
 */
data class CyleBexViewState(
  /** The name of the exam. */
  val examNameText: String,

  /** The description of the exam. */
  val examDescriptionText: String,

  /** The text describing the user's exam date. */
  val examDateText: String,

  /** Whether or not the exam date row is visible **/
  val examDateIsVisible: Boolean,

  /** The text of the exam date row. */
  @StringRes val editExamDateText: Int,

  /** The text describing count of exam subject topics selected. */
  val subjectCountText: String,

  /** The text describing the associated organization for the exam. */
  val organizationNamesText: String,

  /** Whether or not the organization row is visible **/
  val organizationNamesIsVisible: Boolean,

  /** The text describing the user's current exam version. */
  val examVersionText: String,

  /** The text describing the exam versions for the exam. */
  val examVersionDescriptionText: String,

  /** Whether or not the exam version description is visible **/
  val examVersionDescriptionIsVisible: Boolean,

  /** Whether or not a new exam version is available **/
  val newVersionAvailableIsVisible: Boolean,

  /** The text of the learn more link. */
  val learnMoreText: AccessibleText,

  /** The icon of the learn more link, if any. */
  @DrawableRes val learnMoreIconRes: Int?,

  /** Whether or not user interactions are enabled. */
  val userInteractionIsEnabled: Boolean
)
