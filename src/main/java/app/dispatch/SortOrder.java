/*
 * Two sort directions, ascending then descending, so ASC has ordinal 0.
 */
package app.dispatch;

public enum SortOrder {
    ASC,
    DESC
}
