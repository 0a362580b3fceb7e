/*
 * Rebuilds TakeQuizParams from a Parcel by reading fields in a fixed order, which must match the
 * order they were written. It reads the quiz, a flag int, a nullable string, then three optional
 * requests, each preceded by a presence int where 0 means null.
 */
package app.takequiz

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams

class TakeQuizParamsCreator : Parcelable.Creator<TakeQuizParams> {
    /**
     * Any non-zero int reads as true or as present.
     */
    override fun createFromParcel(parcel: Parcel): TakeQuizParams {
        return TakeQuizParams(
            Quiz.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else FetchQuizQuestionsRequest.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else FetchDraleLorQuestionsRequest.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) FetchLevelUpQuizQuestionsRequest.CREATOR.createFromParcel(parcel) else null
        )
    }

    /**
     * Supplies the empty array that Parcel fills when reading arrays of these params.
     */
    override fun newArray(size: Int): Array<TakeQuizParams?> {
        return arrayOfNulls(size)
    }
}
