/*
 * Immutable theme description with value equality: two items are equal when all six fields match,
 * nulls included, and hashCode mixes the same six fields. ThemeAdapter reads nameId, or name when
 * nameId is -1, for the title, and for the background it tries color, then resourceId, then url.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeItem {
	/**
	 * -1 means no string resource, and name is shown instead.
	 */
	public final int nameId;
	public final String name;
	public final Integer resourceId;
	public final Integer color;
	public final String url;
	public final int id;

	public ThemeItem(
                int nameId,
                String name,
                Integer resourceId,
                Integer color,
                String url,
                int id) {
        this.nameId = nameId;
        this.name = name;
        this.resourceId = resourceId;
        this.color = color;
        this.url = url;
        this.id = id;
    }

    @Override
    public final String toString() {
        return "Theme(nameId=" + nameId + ", name=" + name + ", resourceId=" + resourceId + ", color=" + color + ", url=" + url + ", id=" + id + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeItem)) {
            return false;
        }
        ThemeItem themeItem = (ThemeItem) other;
        // Fields are compared in declaration order, nullable ones through areEqual, where two
        // nulls count as equal.
        if (nameId != themeItem.nameId) {
            return false;
        }
        if (!Intrinsics.areEqual(name, themeItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(resourceId, themeItem.resourceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(color, themeItem.color)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, themeItem.url)) {
            return false;
        }
        return id == themeItem.id;
    }

    @Override
    public final int hashCode() {
        // Each step adds one field's hash, 0 for null, and multiplies by 31, with int overflow
        // wrapping. For example, nameId 1, id 2 and all other fields null give 31, 961, 29791,
        // 923521, then 923521*31+2 = 28629153.
        int i = 0;
        int result = nameId * 31;
        String str = name;
        int hashCode = (result + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = resourceId;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = color;
        int hashCode3 = (hashCode2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str2 = url;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return ((hashCode3 + i) * 31) + id;
    }
}
