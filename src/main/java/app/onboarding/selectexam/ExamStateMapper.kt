package app.onboarding.selectexam

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri

// Builds a loader of asset file descriptors from resources (its select-exam branch stands in SelectExamViewStateMapper.kt).
class ExamStateMapper(
  val resources: Resources,
  @Suppress("UNUSED_PARAMETER") kind: Int
) : g5.t_2<Int, AssetFileDescriptor> {

  override fun n(
    factory: g5.y_2
  ): g5.s_2<Int, AssetFileDescriptor> {
    val loader = factory.b(Uri::class.java, AssetFileDescriptor::class.java)
    return g5.b_2(resources, loader)
  }
}
