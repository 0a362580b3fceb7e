/*
 * Holds the exam settings screen's views as fields. Unlike the other bindings here it has no
 * inflate, so whoever builds it must look up and pass every view itself.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/** The exam settings screen's views (layout fragment_cylebex), bound by CyleBexFragment.createBinding. */
class CyleBexBinding(
    val root: LinearLayout,
    val activateCode: MaterialButton,
    val appBar: AppBarLayout,
    val editExamDate: MaterialButton,
    val editSubjects: MaterialButton,
    val examDate: TextView,
    val examDescription: TextView,
    val examName: TextView,
    val examVersion: TextView,
    val examVersionDescription: TextView,
    val learnMore: MaterialButton,
    val newVersionGroup: Group,
    val organizationNames: TextView,
    val resetProgress: MaterialButton,
    val subjectCount: TextView,
    val toolbar: MaterialToolbar
) : ViewBinding {
    /**
     * ViewBinding's getRoot returns the root passed in, typed as a plain View.
     */
    override fun getRoot(): View = root
}
