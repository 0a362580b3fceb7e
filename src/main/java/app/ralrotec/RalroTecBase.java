package app.ralrotec;

/**
 * Adds no members; it only gives the configs a shared abstract type under RalroTecResult.
 */
public abstract class RalroTecBase extends RalroTecResult {}
