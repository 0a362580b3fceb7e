package app.data

import android.net.Uri
import app.account2.UtmCampaign

/**
 * The UTM tags of a shared link: its source and campaign. The share handler names it UtmParams;
 * the api class of that name carries a referral's campaign and content. Written from its callers.
 */
data class UtmSourceParams(val source: UtmSource, val campaign: UtmCampaign)

/** The link with its UTM tags added as query parameters, the enum names in lower case. */
fun Uri.withUtm(params: UtmSourceParams): Uri = buildUpon()
    .appendQueryParameter("utm_source", params.source.name.lowercase())
    .appendQueryParameter("utm_campaign", params.campaign.name.lowercase())
    .build()
