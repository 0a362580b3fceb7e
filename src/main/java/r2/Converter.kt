package r2

/** Companion holder that SortOrder and ThemeMode declare; nothing calls a member of it. */
class Converter
