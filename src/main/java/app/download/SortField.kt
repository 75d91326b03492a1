package app.download

import app.download.model.SortOrder

/** One column of a track sort (ConfigParser.buildSortFields): the column, whether it is a text column, the order. */
class SortField(val column: String, val isText: Boolean, val order: SortOrder)
