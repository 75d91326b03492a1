package app.catalog

/** Direction of one ORDER BY term (third value of a TripleHolder sort term). */
enum class SortDirection { ASC, DESC }
