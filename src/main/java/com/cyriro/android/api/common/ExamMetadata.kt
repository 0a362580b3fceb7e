/*
 * Describes one exam as decoded from JSON: each constructor parameter maps to the JSON key named
 * in its @Json annotation, and ExamMetadataJsonAdapter reads and writes exactly these parameters.
 * The three body properties are derived once at construction from those parameters and are never
 * written back to JSON.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.SelectedExamData

/**
 * Metadata about an exam.
 */
@JsonClass(generateAdapter = true)
data class ExamMetadata(
    @Json(name = "appId") val appId: String,
    @Json(name = "examGuid") val examGuid: String,
    @Json(name = "nativeAppName") val name: String,
    @Json(name = "descriptiveName") val descriptiveName: String,
    @Json(name = "version") val version: String,
    @Json(name = "compositeKey") val compositeKey: CompositeKey,
    @Json(name = "itemCount") val itemCount: Int,
    @Json(name = "specialQuestions") val specialQuestionCount: Int,
    @Json(name = "archivedCount") val archivedQuestionCount: Int,
    @Json(name = "knowledgeAreas") val subjects: Map<String, KnowledgeArea>,
    @Json(name = "releaseInfo") val releaseInfo: ReleaseInfo?,
    @Json(name = "isFree") val isFree: Boolean?,
    @Json(name = "hideReferences") val hideReferences: Boolean,
    @Json(name = "mockExams") val mockExams: List<DraleLor>? = null,
    @Json(name = "description") val description: String? = null,
) {
    /**
     * There is no clamping. For example, itemCount 120 with archivedCount 20 gives 100, and an
     * archived count above itemCount gives a negative result.
     */
    val activeQuestionCount: Int = itemCount - archivedQuestionCount
    /**
     * A missing or null isFree becomes false here, so anything reading examData never sees a null
     * flag.
     */
    val examData: SelectedExamData.ExamData = SelectedExamData.ExamData(
        name = name,
        compositeKey = compositeKey,
        appId = appId,
        isFreeExam = isFree ?: false,
        hideReferences = hideReferences,
    )
    /**
     * False when mockExams is null or empty; true as soon as any entry reports isEnabled.
     */
    val hasDraleLorFlag: Boolean = mockExams?.any { it.isEnabled } ?: false

    /**
     * All three fields are required; a missing or null one fails decoding in
     * ExamMetadata_ReleaseInfoJsonAdapter.
     */
    @JsonClass(generateAdapter = true)
    data class ReleaseInfo(
        @Json(name = "name") val name: String,
        @Json(name = "description") val description: String,
        @Json(name = "message") val message: String,
    )
}
