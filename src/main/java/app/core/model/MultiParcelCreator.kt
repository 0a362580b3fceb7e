/*
 * Rebuilds one of six model types from a Parcel by reading each field in a fixed order, which must
 * match the order the object was written in, because a Parcel holds no field names. The kind
 * passed at construction fixes the type for both createFromParcel and newArray, so one instance
 * serves one type. A nullable field comes after an int flag where 0 means null. A list comes after
 * its int count.
 */
package app.core.model

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.authentication.common.BelveVanFragmentParams
import java.time.LocalDateTime

/**
 * Shared Parcelable creator; kind picks the type built, 0 to 4 as listed and any other value
 * builds BelveVanFragmentParams.
 */
@Suppress("UNCHECKED_CAST")
class MultiParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    /**
     * The cast to T is unchecked, so a kind that does not match T fails where the caller uses the
     * result, not here.
     */
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        0 -> LevelUpProgress(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt())
        1 -> ParsePointer(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())
        // Quiz has the longest layout. Enums arrive as names and go through valueOf, which throws
        // on a name it does not know. Booleans are ints, and any nonzero value counts as true. The
        // date-time is a Java-serialized object. The map is an entry count, then for each entry a
        // key string, a set count and that many strings. LinkedHashSet keeps those strings in read
        // order.
        2 -> Quiz(
            parcel.readString(),
            parcel.readParcelable<ParseDate>(Quiz::class.java.classLoader),
            if (parcel.readInt() == 0) null else
                Platform.valueOf(parcel.readString()),
            parcel.readString(),
            ExamType.valueOf(parcel.readString()),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            (0 until parcel.readInt()).map { parcelableCreator<Answer>().createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else
                ParsePointer.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as LocalDateTime,
            parcel.createStringArrayList(),
            parcel.readInt(),
            ExplanationTiming.valueOf(parcel.readString()),
            if (parcel.readInt() == 0) null else
                BackupMode.valueOf(parcel.readString()),
            parcel.readInt(),
            parcel.createStringArrayList(),
            (0 until parcel.readInt()).associate { Pair(parcel.readString(),
                (0 until parcel.readInt()).mapTo(LinkedHashSet()) { parcel.readString() }) },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else
                ExamVersion.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else
                LevelUpProgress.CREATOR.createFromParcel(parcel),
            parcel.readInt())
        3 -> FetchLevelUpQuizQuestionsRequest(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString())
        4 -> FetchDraleLorQuestionsRequest(
            parcel.readString())
        else -> BelveVanFragmentParams(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.readInt())
    } as T

    /**
     * Each kind gets an array with its concrete element type. For example, kind 2 and size 3 give
     * a Quiz array of three nulls, so the cast to Array<T?> holds when T matches kind.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        0 -> kotlin.arrayOfNulls<com.cyriro.android.api.common.LevelUpProgress>(size)
        1 -> kotlin.arrayOfNulls<com.cyriro.android.api.common.ParsePointer>(size)
        2 -> kotlin.arrayOfNulls<com.cyriro.android.api.common.Quiz>(size)
        3 -> kotlin.arrayOfNulls<FetchLevelUpQuizQuestionsRequest>(size)
        4 -> kotlin.arrayOfNulls<FetchDraleLorQuestionsRequest>(size)
        else -> kotlin.arrayOfNulls<BelveVanFragmentParams>(size)
    } as Array<T?>
}
