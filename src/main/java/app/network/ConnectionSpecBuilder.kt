/*
 * Collects two flags and two untyped slots, and build packages them into an n_2. Every setter and
 * enableTlsExtensions requires cleartextAllowed to be true, which only the no-argument constructor
 * sets, and the setters store clones of their arrays. Other members read the same slots under
 * other casts. apply reads cipherSuites as an ExamData, and the location lookup and createGeocoder
 * read it as a Context. tlsVersions is read as a Delegate or a QuizStarter. Which casts succeed
 * depends on what was stored before the call.
 */
package app.network

import Ta.k
import Wa.Function
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import app.account2.ChoosePlanViewState
import app.account2.QuizStarter
import app.shortcut.ActionDispatcher
import app.ui.dispatch.TaggedHandler
import com.cyriro.android.api.SelectedExamData.ExamData
import fc.CipherSuite
import fc.N_2
import fc.n_2
import gb.g_2
import io.sentry.internal.debugmeta.c_2
import pb.Event
import r1.f_2
import java.util.Locale

class ConnectionSpecBuilder : Function {
    /**
     * While this is false, each setter and enableTlsExtensions throws IllegalArgumentException. It
     * also decides whether apply loads purchases and whether lastKnownLocation looks anything up.
     */
    var cleartextAllowed = false
    var tlsExtensionsEnabled = false

    /**
     * Holds a String array for build, but apply compares it with an ExamData, and the location
     * members cast it to Context.
     */
    var cipherSuites: Any? = null
    var tlsVersions: Any? = null

    constructor() {
        cleartextAllowed = true
    }

    // Leaves cleartextAllowed false.
    constructor(i: Int)

    fun build(): n_2 {
        val e = n_2.e
        val z = this.tlsExtensionsEnabled
        // Either slot may be null, and that null passes straight to n_2. A slot holding any other
        // type makes its cast throw ClassCastException.
        val ss = cipherSuites as Array<String>?
        val ss1 = tlsVersions as Array<String>?
        val z1 = cleartextAllowed
        // The arguments are, in order, cleartextAllowed, tlsExtensionsEnabled, cipher suite names
        // and TLS version names.
        return n_2(z1, z, ss, ss1)
    }

    fun setCipherSuites(vararg cipherSuites: CipherSuite) {
        if (!cleartextAllowed) throw  IllegalArgumentException("no cipher suites for cleartext connections")
        // Maps each suite to its javaName and forwards the names, so both overloads share one set
        // of checks. For example, two suites become a two-element String array.
        return setCipherSuiteNames(*Array(cipherSuites.size) { i -> cipherSuites[i].javaName })
    }

    fun setCipherSuiteNames(vararg cipherSuites: String) {
        if (!cleartextAllowed) throw  IllegalArgumentException("no cipher suites for cleartext connections")
        if (cipherSuites.isEmpty()) {
            throw IllegalArgumentException("At least one cipher suite is required")
        } else {
            // Stores a clone, so later changes to the caller's array do not reach the stored
            // value.
            this.cipherSuites = cipherSuites.clone()
        }
    }

    val _delegate: Delegate?
        get() {
            // Creates the Delegate on first read, so later reads return the same instance. The
            // cast throws if tlsVersions already holds a non-Delegate, such as a String array.
            if (tlsVersions as Delegate? == null) tlsVersions =
                Delegate(this)
            return tlsVersions as Delegate?
        }

    fun enableTlsExtensions() {
        if (!cleartextAllowed) throw  IllegalArgumentException("no TLS extensions for cleartext connections")
        tlsExtensionsEnabled = true
    }

    fun setTlsVersions(vararg tlsVersions: N_2) {
        if (!cleartextAllowed) throw  IllegalArgumentException("no TLS versions for cleartext connections")
        // Uses each version's G value as its name.
        return setTlsVersionNames(*Array(tlsVersions.size) { i -> tlsVersions[i].G })
    }

    fun setTlsVersionNames(vararg tlsVersions: String) {
        if (!cleartextAllowed) throw  IllegalArgumentException("no TLS versions for cleartext connections")
        if (tlsVersions.isEmpty()) {
            throw IllegalArgumentException("At least one TLS version is required")
        } else {
            this.tlsVersions = tlsVersions.clone()
        }
    }

    override fun apply(o: Any): Any {
        val data = o as ExamData
        // When the stored cipherSuites equals the incoming ExamData, returns k.b(Event) without
        // building the chain.
        return if (cipherSuites as ExamData? == data) k.b(Event) else {
            // The starting value is the QuizStarter datastore's purchases when cleartextAllowed is
            // true, and k.b(Event) otherwise.
            var k1 = if (cleartextAllowed) (tlsVersions as QuizStarter).datastore.loadPurchases() else k.b(
                Event
            )
            val souree =
                c_2((tlsVersions as QuizStarter), 28, data)
            // Each g_2 call takes the previous value and the next stage, and its result feeds the
            // next call. The stages run in the order c_2, ActionDispatcher, TaggedHandler,
            // ChoosePlanViewState.
            k1 = g_2(k1, souree, 0)
            val upstream = ActionDispatcher(2, (tlsVersions as QuizStarter))
            k1 = g_2(k1, upstream, 0)
            val handler = TaggedHandler(8, (tlsVersions as QuizStarter))
            k1 = g_2(k1, handler, 0)
            val mapper = ChoosePlanViewState(tlsExtensionsEnabled, (tlsVersions as QuizStarter))
            g_2(k1, mapper, 0)
        }
    }

    val lastKnownLocation: Location?
        get() {
            // Returns null without querying the system when cleartextAllowed is false.
            if (!cleartextAllowed) {
                return null
            }
            val context = cipherSuites as Context
            // Returns null only when both coarse and fine permissions are denied. Either grant is
            // enough to continue.
            if (
                f_2.a(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                f_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                return null
            }
            val systemService = context.getSystemService(Context.LOCATION_SERVICE)
            val locationManager = systemService as? LocationManager ?: return null
            // getProviders(true) lists enabled providers, and any exception it throws makes the
            // whole lookup return null.
            val providers = try {
                locationManager.getProviders(true)
            } catch (ignored: Exception) {
                return null
            }

            if (providers == null) {
                return null
            }

            val locations = ArrayList<Location>()
            for (provider in providers) {
                // A failure for one provider is logged as a warning and skipped, so the remaining
                // providers are still read.
                val location = try {
                    locationManager.getLastKnownLocation(provider)
                } catch (e: SecurityException) {
                    AmplitudeLogger.warn("Failed to get most recent location")
                    null
                } catch (e: Exception) {
                    AmplitudeLogger.warn("Failed to get most recent location")
                    null
                }
                if (location != null) {
                    locations.add(location)
                }
            }

            var bestLocation: Location? = null
            // Starting at -1 lets any fix win the first comparison, and the strict greater-than
            // keeps the first of equal times. For example, times 100, 300, 300 yield the first 300
            // fix, and an empty list yields null.
            var bestTime = -1L
            for (location in locations) {
                if (location.time > bestTime) {
                    bestTime = location.time
                    bestLocation = location
                }
            }

            return bestLocation
        }


    companion object {
        /**
         * Builds an English-locale Geocoder from the Context held in cipherSuites. The cast throws
         * if that slot holds anything else.
         */
        fun createGeocoder(b: ConnectionSpecBuilder): Geocoder {
            return Geocoder(b.cipherSuites as Context, Locale.ENGLISH)
        }
    }

}
