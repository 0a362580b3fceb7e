/*
 * Builds the "$identify" analytics event, which records user properties such as email, platform,
 * app version and notification settings. The full constructor first clears each argument whose bit
 * is set in the mask. It then feeds a property builder one slot per add call, and each slot
 * becomes a single named property only when its argument is non-null. The collected items are
 * turned into the event's property map. The three-argument constructor fills only email, platform
 * and version. The no-argument constructor leaves the BaseEvent fields untouched.
 */
package app.analytics;

import builders.AnalyticsPropertiesBuilder;
import collect.PropertyArrayUtils;
import core.AnalyticsProperty;
import com.amplitude.core.events.BaseEvent;

import java.util.ArrayList;

public final class IdentifyEvent extends BaseEvent {
    public IdentifyEvent(String email, MobilePlatform mobilePlatform, String mobileVersion, String[] qotdDays, Boolean qotdEnabled, String qotdTime, String[] studyDays, Boolean studyEnabled, Boolean examCountdownEnabled, String studyTime, int mask) {
        // Bits in the mask mark arguments that were left at their default (null).
        email = (mask & 64) != 0 ? null : email;
        // Each argument has its own single bit, so the checks do not depend on each other. With
        // mask 0, as the short constructor passes, every argument is kept, while mask 64 would
        // drop only the email.
        mobilePlatform = (2097152 & mask) != 0 ? null : mobilePlatform;
        mobileVersion = (4194304 & mask) != 0 ? null : mobileVersion;
        qotdDays = (8388608 & mask) != 0 ? null : qotdDays;
        qotdEnabled = (16777216 & mask) != 0 ? null : qotdEnabled;
        qotdTime = (33554432 & mask) != 0 ? null : qotdTime;
        studyDays = (134217728 & mask) != 0 ? null : studyDays;
        studyEnabled = (268435456 & mask) != 0 ? null : studyEnabled;
        examCountdownEnabled = (536870912 & mask) != 0 ? null : examCountdownEnabled;
        studyTime = (1073741824 & mask) != 0 ? null : studyTime;
        this.eventType = "$identify";
        // The 39 passed here equals the number of add calls that follow, one per property slot.
        AnalyticsPropertiesBuilder analyticsPropertiesBuilder = new AnalyticsPropertiesBuilder(39);
        // A slot with no argument behind it always receives an empty array, so this event never
        // sets a property for it.
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(email != null ? new AnalyticsProperty[]{new AnalyticsProperty("email", email)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        // The platform is stored by its label rather than its enum name, so I_OS is recorded as
        // "iOS".
        analyticsPropertiesBuilder.add(mobilePlatform != null ? new AnalyticsProperty[]{new AnalyticsProperty("mobilePlatform", mobilePlatform.label)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(mobileVersion != null ? new AnalyticsProperty[]{new AnalyticsProperty("mobileVersion", mobileVersion)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(qotdDays != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationQotdDays", qotdDays)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(qotdEnabled != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationQotdEnabled", qotdEnabled)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(qotdTime != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationQotdTime", qotdTime)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(studyDays != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationStudyDays", studyDays)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(studyEnabled != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationStudyEnabled", studyEnabled)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(examCountdownEnabled != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationStudyExamCountdownEnabled", examCountdownEnabled)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(studyTime != null ? new AnalyticsProperty[]{new AnalyticsProperty("notificationStudyTime", studyTime)} : new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        analyticsPropertiesBuilder.add(new AnalyticsProperty[0]);
        // The builder's list is copied into a typed array sized to the list, so that toMap
        // receives exactly the collected properties.
        ArrayList propertyList = analyticsPropertiesBuilder.items;
        this.eventProperties = PropertyArrayUtils.toMap((AnalyticsProperty[]) propertyList.toArray(new AnalyticsProperty[propertyList.size()]));
    }

    /**
     * The identify event with only the user's email, platform and app version set.
     */
    public IdentifyEvent(String email, MobilePlatform mobilePlatform, String mobileVersion) {
        this(email, mobilePlatform, mobileVersion, null, null, null, null, null, null, null, 0);
    }

    public IdentifyEvent() {
    }
}
