// Stand-in for the Segment analytics-kotlin client that the Customer.io SDK builds on; the
// registries here do not serve it.
package com.segment.analytics.kotlin.core

/** Stand-in for the Segment analytics client; the app only passes it along. */
class Analytics
