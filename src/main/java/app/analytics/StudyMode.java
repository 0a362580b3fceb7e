/*
 * Enum with a single constant, STUDY, and no label field.
 */
package app.analytics;

public enum StudyMode {
  STUDY;
}
