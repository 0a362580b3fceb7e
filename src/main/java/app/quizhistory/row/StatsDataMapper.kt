/*
 * Turns one input into a stream for StatsViewModel, with the operation chosen by kind, and does
 * its work through parent.userDataStore. Kind 0 takes a LocalDateTime, stores it as the exam date,
 * then maps the exam metadata that follows. Any other kind takes a String and starts an exam
 * request for the current user.
 */
package app.quizhistory.row

import data.ApiCall
import data.ErrorFallback
import functions.Mapper
import reactive.SingleResult
import streams.MappedStream
import support.ExamRequest
import tasks.CallableTask
import tasks.FlatMappedTask
import utils.CommonUtils
import java.time.LocalDateTime

class StatsDataMapper(val parent: StatsViewModel, val kind: Int) : Mapper<Any?, Any?> {
    override fun apply(value: Any?): Any? = when (kind) {
        0 -> {
            val string = value as LocalDateTime
            // The metadata is transformed with CLEAR_SCHEDULED_EXAM_DATE and mapped by
            // StateMapper(14), and ErrorFallback.INSTANCE is attached as the stream's error
            // fallback.
            val mutating = parent.userDataStore.updateExamDate(string).getExamMetadata()
                                .transform(StateMapper.CLEAR_SCHEDULED_EXAM_DATE)
            MappedStream(mutating, StateMapper(14), 1).withFallback(ErrorFallback.INSTANCE)
        }
        else -> {
            val string = value as String
            // A blank input is passed on as null
            val optionalString = if (string.isBlank()) null else string
            val dataStore = parent.userDataStore
            val selectedExamData = dataStore.selectedExamData.current()
            val userId = dataStore.currentUser?.userId
            // The request is made only when there is both a user ID and a selected exam; otherwise
            // a SingleResult of Unit is returned and no request is made, so the caller still gets
            // a stream. The request task runs on the store's ioScheduler and is passed to
            // withDisposables along with the store's disposables.
            val result = if (userId != null && selectedExamData != null) {
                val fetch = CallableTask(ApiCall(4, dataStore.apiClient), 0)
                val mapping = ExamRequest(selectedExamData, userId, dataStore, optionalString, 17)
                CommonUtils.withDisposables(
                        FlatMappedTask(fetch, mapping, 0).runOn(dataStore.ioScheduler),
                        dataStore.disposables)
            } else {
                SingleResult.of(Unit)
            }

            result.toStream()
        }
    }
}
