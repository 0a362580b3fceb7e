/*
 * Holds a fixed kind of 29 and the analytics tracker as target, both set by the only constructor.
 * target stays mutable and untyped.
 */
package app.dispatch3

import app.screens.AnalyticsTracker

/**
 * Kind 29 of the merged ActionDispatcher, moved here: the share-sheet receiver's model, which holds
 * the analytics tracker that a share is reported to.
 */
class ShareSheetModel {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(analytics: AnalyticsTracker) {
        kind = 29
        target = analytics
    }
}
