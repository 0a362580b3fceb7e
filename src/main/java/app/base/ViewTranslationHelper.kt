/*
 * Connects a StateHolder's semantics nodes to Android's view translation, which needs API 31 (S)
 * or later. requestTranslations builds one request per node that has text, keyed by the node id,
 * and gives it to the consumer. Responses come back through onTranslationResponses, which makes
 * sure dispatchTranslationResponses runs on the main thread. That dispatch finds each node by
 * virtual id and passes the translated text to the node's translation action.
 */
package app.base

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse

import app.di3.ViewBindings
import semantics.ActionEntry
import semantics.ActionKeys
import semantics.PropertyKeys
import text.StyledText
import translation.TranslationApi

import java.util.function.Consumer

object ViewTranslationHelper {
    fun onTranslationResponses(
        state: StateHolder,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        // Below API 31 the responses are ignored, because ViewTranslationResponse exists only from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Runs inline on the main thread; from any other thread it posts a kind-0
            // ScrollRunnable, so node lookups and actions run on the view's thread.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                dispatchTranslationResponses(state, responses)
            } else {
                state.view.post(ScrollRunnable(state, 0, responses))
            }
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun dispatchTranslationResponses(
        state: StateHolder,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        // Walks the sparse array by index, so only ids that are present are visited. A missing
        // link anywhere in the chain (no text value, no node, no action) skips that entry
        // silently. toInt keeps only the low 32 bits, so 4294967298 is looked up as 2.
        for (i in 0 until responses.size()) {
            val virtualId = responses.keyAt(i)
            responses[virtualId]?.let { response ->
                TranslationApi.getTextValue(response)?.let { translationResponse ->
                    translationResponse.getText()?.let { text ->
                        (state.getNodes().get(virtualId.toInt()) as NodeEntry?)?.let { node ->
                            node.node?.let { semanticsNode ->
                                // Hands the translated text to the node's translation action, if it has one.
                                (android.support.v4.media.session.b_2.s(semanticsNode.config, ActionKeys.translationAction) as ActionEntry?)?.let { actionEntry ->
                                    (actionEntry.action as Function1<Any?, Any?>?)?.let { action ->
                                        action.invoke(StyledText(6, text.toString(), null)) as Boolean?
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Produces a request only for an id whose node has text entries, so the consumer may receive
     * fewer requests than there are ids.
     */
    fun requestTranslations(
        state: StateHolder,
        virtualIds: LongArray,
        supportedFormats: IntArray,
        consumer: Consumer<ViewTranslationRequest>
    ) {
        for (virtualId in virtualIds) {
            (state.getNodes().get(virtualId.toInt()) as NodeEntry?)?.let { node ->
                node.node?.let { semanticsNode ->
                    TranslationApi.prepare()
                    // The node id becomes the virtual child id of the request, next to the host
                    // view's autofill id; responses later come back keyed by that id.
                    val requestBuilder = TranslationApi.newRequestBuilder(
                        state.view.autofillId,
                        semanticsNode.id.toLong()
                    )
                    val texts = android.support.v4.media.session.b_2.s(semanticsNode.config, PropertyKeys.text) as List<*>?
                    val displayText = if (texts != null) {
                        // Joins the entries with newlines: for ["Hi", "there"] the request text is
                        // "Hi\nthere".
                        ViewBindings.joinToString(texts, "\n", null, 62)
                    } else {
                        null
                    }
                    if (displayText != null) {
                        TranslationApi.setTextValue(
                            requestBuilder,
                            TranslationRequestValue.forText(StyledText(6, displayText, null))
                        )
                        consumer.accept(requestBuilder.build())
                    }
                }
            }
        }
    }
}
