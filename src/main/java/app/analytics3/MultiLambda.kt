/*
 * Implements a one-argument function whose behaviour is chosen by the integer kind. Each branch
 * casts the argument and the captured target to the types it expects. Most branches change the
 * target or the argument, such as an analytics map, serial descriptor builders, graphics layer
 * scopes or recomposer shutdown, and return Unit. Others compute a value: a descriptor element
 * label, a restored state, a boolean filter or a display string. A mismatched kind and target fail
 * with ClassCastException only when invoke runs. Any kind outside 0 to 28 falls through to the
 * map-entry formatter.
 */
package app.analytics3

import android.view.Choreographer
import androidx.collection.MutableObjectIntMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import app.coroutine.sync.CompositionImpl
import app.coroutine.sync.QuizSettingsViewModel
import app.coroutine.sync.Recomposer
import app.coroutine.sync.RecomposerState
import app.coroutine.sync.RequestCallable
import app.parse.Preconditions2
import quiz.state.CollapsibleCardBinding
import app.quizhistory.row.StatsTabAdapter
import com.bumptech.glide.NodeVisitor
import com.cyriro.android.review.filtersheet.FilterSheetController
import constraints.FrameTransform
import content.ContentLambda
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.AbstractJsonTreeEncoder
import nav.BackStackEntry
import nav.NavDeepLink
import nav.ParamQuery
import navhost.NavigatorHost
import nodes.TraversableNode
import streams.StreamSink
import task.TaskCompletion

/**
 * Single-argument function whose behaviour is selected by [kind]; [target] is the captured object.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class MultiLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (kind) {
        // Kind 0 writes two entries into the given mutable map. The "plugin" value is the target's
        // type() text, then a dash, then the runtime Class's toString.
        0 -> run {
            val map = p0 as MutableMap<String, Any?>
            map["message"] = "added"
            val adapter = target as PlanSelectionState
            map["plugin"] = adapter.type().toString() + "-" + adapter.javaClass
            kotlin.Unit
        }

        1 -> run {
            // Kind 1 forwards the received set unchanged to the controller's applyEvents.
            val visibleOffers = p0 as Set<String>
            (target as FilterSheetController).applyEvents.emit(visibleOffers)
            kotlin.Unit
        }

        2 -> run {
            // Kind 2 ignores its argument and unregisters the target frame callback from the
            // shared choreographer.
            QuizSettingsViewModel.choreographer.removeFrameCallback(target as Choreographer.FrameCallback)
            kotlin.Unit
        }

        3 -> run {
            // Kind 3 receives the completion throwable, which may be null. It wraps the throwable
            // as the cause of a CancellationException, so the cancellation carries the original
            // failure.
            val throwable = p0 as Throwable?
            val cause = CancellationException("Recomposer effect job completed")
                .apply { initCause(throwable) }
            val recomposer = target as Recomposer
            // Both paths run under the recomposer lock, so the state change and the cancel or
            // close cause look atomic to other lock holders. With a runner job the state becomes
            // ShuttingDown and the job is cancelled. With no job the state goes straight to
            // ShutDown.
            synchronized(recomposer.lock) {
                val job = recomposer.runnerJob
                if (job != null) {
                    recomposer.stateFlow.value = RecomposerState.ShuttingDown
                    job.cancel(cause)
                    recomposer.workContinuation = null
                    // This callback is registered after cancel and clearing workContinuation, so
                    // it runs only once the runner job has actually finished.
                    job.invokeOnCompletion(RequestCallable(recomposer, 2, throwable))
                } else {
                    recomposer.closeCause = cause
                    recomposer.stateFlow.value = RecomposerState.ShutDown
                }
            }
            kotlin.Unit
        }

        4 -> run {
            (target as CompositionImpl).recordReadOf(p0)
            kotlin.Unit
        }

        5 -> run {
            (target as Preconditions2).dispose()
            kotlin.Unit
        }

        6 -> run {
            // Kinds 6 and 11 behave identically: each leaves the descriptor with no annotations.
            val buildSerialDescriptor = p0 as ClassSerialDescriptorBuilder
            buildSerialDescriptor.annotations = emptyList()
            kotlin.Unit
        }

        7 -> run {
            // Kind 7 declares two elements in order: a string "type" and a contextual "value". For
            // a base class named Shape the value descriptor is named
            // "kotlinx.serialization.Polymorphic<Shape>". A null simpleName is concatenated as the
            // text null.
            val buildSerialDescriptor = p0 as ClassSerialDescriptorBuilder
            buildSerialDescriptor.element("type", String.serializer().descriptor)
            buildSerialDescriptor.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (target as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL,
                ),
            )
            buildSerialDescriptor.annotations = emptyList()
            kotlin.Unit
        }

        8 -> run {
            // Kind 8 returns "name: serialName" for the element at the given index. An index
            // outside the element arrays throws.
            val descriptor = target as SerialDescriptorImpl
            val index = (p0 as Number).toInt()
            descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName
        }

        9 -> run {
            (target as LayoutNode).density = p0 as Density
            kotlin.Unit
        }

        10 -> run {
            (target as imagecache.DiskLruCache).hasJournalErrors = true
            kotlin.Unit
        }

        11 -> run {
            val buildSerialDescriptor = p0 as ClassSerialDescriptorBuilder
            buildSerialDescriptor.annotations = emptyList()
            kotlin.Unit
        }

        12 -> run {
            // Kind 12 produces the same "name: serialName" label as kind 8, but for a
            // plugin-generated descriptor.
            val descriptor = target as PluginGeneratedSerialDescriptor
            val index = (p0 as Number).toInt()
            descriptor.names[index] + ": " + descriptor.getElementDescriptor(index).serialName
        }

        13 -> run {
            val buildSerialDescriptor = p0 as ClassSerialDescriptorBuilder
            // Kind 13 declares first, second and third in that order, using the triple
            // serializer's three component serializers.
            val serializer = target as TripleSerializer<*, *, *>
            buildSerialDescriptor.element("first", serializer.aSerializer.descriptor)
            buildSerialDescriptor.element("second", serializer.bSerializer.descriptor)
            buildSerialDescriptor.element("third", serializer.cSerializer.descriptor)
            kotlin.Unit
        }

        14 -> run {
            // Kind 14 treats NaN as unset, so only non-NaN fields override the scope. If just one
            // pivot is set, the other defaults to the centre: pivotX 0 with pivotY NaN gives
            // TransformOrigin(0, 0.5). Scale works the same way with a default of 1.
            val scope = p0 as GraphicsLayerScope
            val frame = target as FrameTransform
            if (!frame.pivotX.isNaN() || !frame.pivotY.isNaN()) {
                scope.transformOrigin = TransformOrigin(
                    if (frame.pivotX.isNaN()) 0.5f else frame.pivotX,
                    if (frame.pivotY.isNaN()) 0.5f else frame.pivotY,
                )
            }
            if (!frame.rotationX.isNaN()) scope.rotationX = frame.rotationX
            if (!frame.rotationY.isNaN()) scope.rotationY = frame.rotationY
            if (!frame.rotationZ.isNaN()) scope.rotationZ = frame.rotationZ
            if (!frame.translationX.isNaN()) scope.translationX = frame.translationX
            if (!frame.translationY.isNaN()) scope.translationY = frame.translationY
            if (!frame.elevation.isNaN()) scope.shadowElevation = frame.elevation
            if (!frame.scaleX.isNaN() || !frame.scaleY.isNaN()) {
                scope.scaleX = if (frame.scaleX.isNaN()) 1f else frame.scaleX
                scope.scaleY = if (frame.scaleY.isNaN()) 1f else frame.scaleY
            }
            if (!frame.alpha.isNaN()) scope.alpha = frame.alpha
            kotlin.Unit
        }

        15 -> run {
            // Kind 15 stores the element under the most recently pushed tag. last() throws if the
            // tag stack is empty.
            val node = p0 as JsonElement
            val encoder = target as AbstractJsonTreeEncoder
            encoder.putElement(encoder.tagStack.last() as String, node)
            kotlin.Unit
        }

        16 -> run {
            // Kind 16 rejects non-snapshot state with IllegalArgumentException. It restores a
            // non-null saved value through the saver and keeps null as null. The new state keeps
            // the original mutation policy.
            val it = p0 as MutableState<Any?>
            val saver = target as Saver<Any?, Any>
            require(it is SnapshotMutableState<*>)
            mutableStateOf(
                if (it.value != null) saver.restore(it.value!!) else null,
                it.policy as SnapshotMutationPolicy<Any?>,
            )
        }

        17 -> run {
            // Kind 17 treats every value as saveable when there is no parent registry. A null
            // argument throws at p0!!.
            val registry = (target as SaveableStateHolderImpl).parentSaveableStateRegistry
            registry?.canBeSaved(p0!!) ?: true
        }

        18 -> run {
            // Kind 18 records nothing while the observer is paused. currentMap and currentScope
            // must be non-null here.
            val observer = target as SnapshotStateObserver
            if (!observer.isPaused) {
                synchronized(observer.observedScopeMaps) {
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    // The reads map is created lazily on the first read in a scope. It is stored
                    // both as the current reads and in scopeToValues, so later reads in the same
                    // scope reuse it.
                    if (reads == null) {
                        reads = MutableObjectIntMap<Any>()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues[scope] = reads
                    }
                    scopeMap.recordRead(p0!!, token, scope, reads)
                }
            }
            kotlin.Unit
        }

        19 -> run {
            // Kind 19 returns true only when the key names no path, query or fragment argument.
            // With pathArgs ["id"], the key "id" yields false.
            val key = p0 as String
            val deepLink = target as NavDeepLink
            val pathArgs = deepLink.pathArgs
            val queryParams = (deepLink.queryArgsMap.value as Map<*, *>).values
            val queryArgs = ArrayList<String>()
            for (param in queryParams as Iterable<ParamQuery>) {
                queryArgs.addAll(param.arguments)
            }
            !(pathArgs + queryArgs + (deepLink.fragArgs.value as List<String>)).contains(key)
        }

        20 -> run {
            (target as httpcache.DiskLruCache).hasJournalErrors = true
            kotlin.Unit
        }

        21 -> run {
            // Kind 21 pairs the back stack entry with the host in a new kind-3 ContentLambda.
            val entry = p0 as BackStackEntry
            ContentLambda(target as NavigatorHost, 3, entry)
        }

        22 -> run {
            (p0 as TraversableNode).onVisit(target as NodeVisitor)
            true
        }

        23 -> run {
            ((target as CollapsibleCardBinding).stateSink as StreamSink).close(null)
            kotlin.Unit
        }

        24 -> run {
            (target as TaskCompletion).complete(null)
            kotlin.Unit
        }

        25 -> run {
            // Kind 25 renders a null variance as "*". Otherwise ordinal 0 adds no prefix, ordinal
            // 1 adds "in" and ordinal 2 adds "out", so ordinal 2 with name T gives "out T". The
            // name comes from asString(true) when the type is a TypeReference, and from toString
            // otherwise.
            val projection = p0 as KTypeProjection
            val variance = projection.variance
            if (variance == null) "*"
            else {
                val type = projection.type
                val name = (type as? TypeReference)?.asString(true) ?: type.toString()
                when (variance.ordinal) {
                    0 -> name
                    1 -> "in $name"
                    2 -> "out $name"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        26 -> run {
            (target as StatsTabAdapter).widgetEvents.emit(kotlin.Unit)
            kotlin.Unit
        }

        27 -> run {
            // Kind 27, unlike kind 14, copies every layer property from the modifier into the
            // scope unconditionally.
            val scope = p0 as GraphicsLayerScope
            val modifier = target as SimpleGraphicsLayerModifier
            scope.scaleX = modifier.scaleX
            scope.scaleY = modifier.scaleY
            scope.alpha = modifier.alpha
            scope.translationX = modifier.translationX
            scope.translationY = modifier.translationY
            scope.shadowElevation = modifier.shadowElevation
            scope.rotationX = modifier.rotationX
            scope.rotationY = modifier.rotationY
            scope.rotationZ = modifier.rotationZ
            scope.cameraDistance = modifier.cameraDistance
            scope.transformOrigin = modifier.transformOrigin
            scope.shape = modifier.shape
            scope.clip = modifier.clip
            scope.renderEffect = modifier.renderEffect
            scope.ambientShadowColor = modifier.ambientShadowColor
            scope.spotShadowColor = modifier.spotShadowColor
            scope.compositingStrategy = modifier.compositingStrategy
            kotlin.Unit
        }

        28 -> run {
            // Kind 28 replaces a collection's reference to itself with a placeholder, so printing
            // a self-containing collection does not recurse forever.
            if (p0 !== target) p0.toString()
            else "(this Collection)"
        }

        else -> run {
            // The default branch formats "key=value" and replaces either side with "(this Map)"
            // when it is the target map itself.
            val entry = p0 as Map.Entry<*, *>
            val key = entry.key
            val value = entry.value
            (if (key !== target) key else "(this Map)").toString() + "=" +
                    if (value !== target) value else "(this Map)"
        }
    }
}
