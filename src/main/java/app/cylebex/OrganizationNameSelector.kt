/*
 * Function object that maps an organization to its name property.
 */
package app.cylebex

import com.cyriro.android.api.common.Organization

object OrganizationNameSelector : Function1<Organization, String> {
  override fun invoke(it: Organization): String = it.name
}
