// Stand-in for Google Play services' advertising id (play-services-ads-identifier), which the
// registries here do not serve. It answers like a device where ad tracking is limited: no id.
package com.google.android.gms.ads.identifier

import android.content.Context

/** Stand-in for the advertising-id client: every look-up gives an [Info] without an id. */
class AdvertisingIdClient {

    /** The advertising id of the device; null when there is none to give. */
    class Info(val id: String?)

    companion object {
        /**
         * Unlike Play services, this never throws, even on the main thread.
         */
        @JvmStatic
        fun getAdvertisingIdInfo(context: Context): Info = Info(null)
    }
}
