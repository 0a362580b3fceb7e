/*
 * Glide factory that serves AssetFileDescriptor loads keyed by Int resource ids. build asks the
 * shared MultiModelLoaderFactory for a Uri-to-AssetFileDescriptor loader and wraps it in a
 * ResourceLoader built on resources, which turns each id into a Uri first.
 */
package app.onboarding.selectexam

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader

// Builds a loader of asset file descriptors from resources (its select-exam branch stands in SelectExamViewStateMapper.kt).
class ExamStateMapper(
  val resources: Resources,
  @Suppress("UNUSED_PARAMETER") kind: Int
) : ModelLoaderFactory<Int, AssetFileDescriptor> {

  override fun build(
    factory: MultiModelLoaderFactory
  ): ModelLoader<Int, AssetFileDescriptor> {
    val loader = factory.build(Uri::class.java, AssetFileDescriptor::class.java)
    return ResourceLoader(resources, loader)
  }

  /**
   * Nothing is held between builds, so there is nothing to release.
   */
  override fun teardown() {}
}
