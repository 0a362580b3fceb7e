/*
 * Reads the server's error body with a plain Moshi instance: keys that are not fields, such as
 * extra, are ignored, while a missing or null required field makes the adapter throw
 * JsonDataException.
 */
package com.cyriro.android.api

import com.cyriro.android.api.response.ParseErrorResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ApiModelsTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun serverErrorBodyIsReadByTheGeneratedAdapter() {
        val error = moshi.adapter(ParseErrorResponse::class.java)
            .fromJson("""{"code":209,"error":"invalid session token","extra":1}""")!!
        assertEquals(ParseErrorResponse(209, "invalid session token"), error)
    }

    @Test
    fun missingOrNullRequiredFieldsAreRejected() {
        val adapter = moshi.adapter(ParseErrorResponse::class.java)
        // The error field is missing.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"code":101}""") }
        // The code is present but null, which is rejected just as a missing one is.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"code":null,"error":"x"}""") }
    }
}
