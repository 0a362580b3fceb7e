/*
 * Holds five untyped slots and a flag. The dedicated constructors fill the slots in fixed layouts
 * for one role each: a font request, a typeface cache with an asset manager, or user data to
 * persist. The general constructor takes the slots as given. Each method casts the slots to the
 * types it expects, so it works only on an instance built with the matching layout, and a mismatch
 * throws at the cast. The flag itself is read only by toString, to choose between the font-request
 * text and the default text.
 */
package app.parse

import B4.b_2
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import app.account2.UserDataStore
import app.shared.ListFeatureBinding
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.UserExamMetadata
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.HashMap

// One class serving several roles; flag tells which constructor set it up.
class ParseSyncTask() : Wa.e_2, Wa.g_2 {

    /**
     * Stores the arguments as given; the caller must order them to match the layout that the
     * consuming method (c or buildFrame) casts them to.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        flag: Int
    ) : this() {
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }
    /**
     * Sets flag 4: the query goes in first, the certificate lists in second, the authority in
     * third and the package in fourth, which is the layout toString reads back.
     */
    constructor(
        providerAuthority: String,
        providerPackage: String,
        query: String,
        certificates: List<List<ByteArray>>
    ) : this() {
        flag = 4
        third = providerAuthority
        fourth = providerPackage
        first = query
        second = certificates
        // Composite identifier of the three strings, for example authority "a", package "p" and
        // query "q" give "a-p-q".
        fifth = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Sets flag 1 with an empty typeface map in second, a second string map in fourth and the
     * ".ttf" suffix in third.
     */
    constructor(drawableCallback: Drawable.Callback) : this() {
        flag = 1
        first = ListFeatureBinding(29)
        second = HashMap<String, Typeface>()
        fourth = HashMap<String, String>()
        third = ".ttf"
        if (drawableCallback is View) {
            val view: View? = drawableCallback
            // Assets come from the hosting view's context; any other callback leaves fifth null
            // after logging.
            fifth = view!!.context.assets
        } else {
            b_2.b("LottieDrawable must be inside of a view for images to work.")
            fifth = null
        }
    }

    /**
     * Sets flag 3 in exactly the layout apply casts: user in first, URL in second, session token
     * in third, auth data in fourth and store in fifth.
     */
    constructor(
        parseUser: ParseUser,
        sessionToken: String,
        authData: String,
        url: String,
        userDataStore: UserDataStore
    ) : this() {
        flag = 3
        first = parseUser
        third = sessionToken
        fourth = authData
        second = url
        fifth = userDataStore
    }

    /**
     * What each slot holds depends on which constructor ran; see the layouts documented on each
     * constructor.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var fifth: Any? = null
    var flag: Int = 0

    // Builds a frame from pc, symbol, file, offset and importance; all but the file are required.
    fun buildFrame(): StackFrame {
        // Slot mapping: first is pc, third is symbol, fourth is file, second is offset and fifth
        // is importance. Every missing name is appended in that order, so a null first and fifth
        // give "Missing required properties: pc importance".
        var missing = if (first == null) " pc" else ""
        if (third == null) {
            missing += " symbol"
        }
        if (second == null) {
            missing += " offset"
        }
        if (fifth == null) {
            missing += " importance"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return StackFrame(first as Long?, third as String?, fourth as String?, second as Long?, fifth as Int?)
    }

    /**
     * Needs the flag-3 layout and ignores its argument. It rebuilds the user through ParseUser.a
     * from the stored token, auth data and URL, saves the result under the "User" key and then
     * sets it as the store's current user.
     */
    override fun apply(obj: Any?): Any {
        val str = first as ParseUser
        val str4 = second as String?
        val str2 = third as String?
        val str3 = fourth as String?
        val parseUser =
            ParseUser.a(str, null, str2, str3, str4, null, 455)
        val userDataStore = fifth as UserDataStore
        userDataStore.deviceStorageUtil.put(parseUser, "User")
        userDataStore.setUser(parseUser)
        return Unit
    }

    /**
     * Needs, from the general constructor, metadata in first, an optional ParseDate in second, the
     * store in third, exam data in fourth and an optional exam date-time in fifth. The ParseDate
     * is copied into a new metadata object, which is set on the store and cached under a key built
     * from the exam's composite key.
     */
    override fun c(obj: Any?) {
        val userExamMetadata = first as UserExamMetadata
        val parseDate = second as ParseDate?

        val updatedUserExamMetadata =
            UserExamMetadata.a(userExamMetadata, null, null, parseDate, null, null, null, null, 8063)
        val userDataStore = third as UserDataStore
        userDataStore.userExamMetadata = updatedUserExamMetadata
        val examData = fourth as SelectedExamData.ExamData
        val cachingKey = UserDataStore.buildExamKey(examData.compositeKey, "UserExamMetadata")
        userDataStore.deviceStorageUtil.put(updatedUserExamMetadata, cachingKey)

        // The start date is taken from the metadata read from the slot, before the copy; with no
        // start date or no exam date, the day counts are skipped.
        val startDate = userExamMetadata.startDateTime?.toLocalDate()
        val futureDateTimeLocal = fifth as LocalDateTime?
        if (futureDateTimeLocal != null && startDate != null) {
            val currentDate = userDataStore.currentDateTimeWrapper.today()
            val futureLocalDate = futureDateTimeLocal.toLocalDate()
            // For example, with a start 20 days ago and an exam 10 days ahead, the counts are 10
            // until the exam, 20 from the start and 30 for the whole period; a past exam gives a
            // negative count.
            val daysUntilExam = ChronoUnit.DAYS.between(currentDate, futureLocalDate)
            val daysFromStart = ChronoUnit.DAYS.between(startDate, currentDate)
            val studyPeriodDays = ChronoUnit.DAYS.between(startDate, futureLocalDate)

            val isSubscribed = userDataStore.isPremiumExam
            mapOf(
                "daysUntilExam" to daysUntilExam.toString(),
                "daysFromStart" to daysFromStart.toString(),
                "studyPeriodDays" to studyPeriodDays.toString(),
                "subscribed" to isSubscribed.toString(),
                "examName" to examData.name,
                "bundle" to "ACME",
                "platform" to "Android"
            )
        }
    }

    override fun toString(): String {
        // Only the font-request layout gets custom text; every other flag uses the default object
        // text.
        if (flag != 4) {
            return super.toString()
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            "FontRequest {mProviderAuthority: " + third + ", mProviderPackage: " + fourth + ", mQuery: " + first + ", mCertificates:")
        var i = 0
        while (true) {
            val list = second as List<List<ByteArray>>
            if (i >= list.size) break
            // Each certificate list becomes one bracketed group of quoted Base64 strings.
            stringBuilder.append(" [")
            val list2 = list[i]
            val size2 = list2.size
            // The loop body runs once because it always ends in a break.
            while (true) {
                for (j in 0 until size2) {
                    val bArr = list2[j]
                    stringBuilder.append(" \"")
                    stringBuilder.append(Base64.encodeToString(bArr, 0))
                    stringBuilder.append("\"")
                }
                stringBuilder.append(" ]")
                break
            }
            i++
        }
        stringBuilder.append("}")
        stringBuilder.append("mCertificatesArray: 0")
        return stringBuilder.toString()
    }

}
