/*
 * Two sort directions, ascending and descending.
 */
package app.download.model;

public enum SortOrder {
    ASC,
    DESC
}
