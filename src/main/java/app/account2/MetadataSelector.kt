/*
 * Decides, from an app bundle, whether the app or the selected exam needs updating. The app check
 * comes first; otherwise the newest bundle entry for the exam's guid is compared with the selected
 * version and the result is wrapped in a Single.
 */
package app.account2

import app.core.model.VersionChange
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import java.util.Locale

class MetadataSelector(val key: CompositeKey) : Function<Any, SingleSource<out ExamVersionUpdate>> {

	override fun apply(key: Any): SingleSource<out ExamVersionUpdate> {
		val result = key as AppBundle
		// the bundle's minimum Android app version is above 339, this app's version
		if (339 < result.android.minVersion) {
			// Then the app must be updated first, and the exam versions are not compared.
			return Single.just(AppUpdateRequired)
		}
		val searchGuid = this.key.examGuid.uppercase(Locale.ROOT)
		// Guids match ignoring case; of several versions of the exam the highest is taken, and
		// none found means UpToDate.
		val selectedMetadata = result.exams
			.filter { examMetadata -> examMetadata.compositeKey.examGuid.uppercase(Locale.ROOT) == searchGuid }
			.maxByOrNull { examMetadata -> examMetadata.compositeKey.examVersion }
		val versionUpdate = selectedMetadata?.let { metadata ->
			val latestVersion = metadata.compositeKey.examVersion
			val selectedVersion = this.key.examVersion
			// Parts are compared from major down, stopping at the first greater one: selected
			// 1.2.0 and latest 1.3.0 give MINOR, so a non-major update.
			val versionChange =
				if(latestVersion.major > selectedVersion.major) VersionChange.MAJOR
				else if(latestVersion.minor > selectedVersion.minor) VersionChange.MINOR
				else if(latestVersion.patch > selectedVersion.patch) VersionChange.PATCH
				else VersionChange.NONE
			when(versionChange) {
				VersionChange.MAJOR -> MajorExamVersionUpdateAvailable(metadata)
				VersionChange.MINOR, VersionChange.PATCH -> NonMajorExamVersionUpdateAvailable(metadata)
				VersionChange.NONE -> UpToDate
			}
		} ?: UpToDate
		return Single.just(versionUpdate)
	}
}
