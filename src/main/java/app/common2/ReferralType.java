/*
 * Two-value enum with no fields; constants carry only their names.
 */
package app.common2;

public enum ReferralType {
    TEN_DAY_STREAK_REFERRAL,
    MISSED_QUESTIONS_LOGIC,
    ;


    ReferralType() {
    }
}
