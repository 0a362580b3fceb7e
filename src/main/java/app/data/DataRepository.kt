package app.data

/** A parameter of SummaryCardHolder's presenter form, which nothing builds yet; no member of it is called. */
class DataRepository
