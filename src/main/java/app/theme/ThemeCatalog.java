/*
 * Holds the built-in themes as a fixed list next to a ThemeRepository reference passed in by the
 * caller. The list is created once per catalog instance when the catalog is constructed.
 */
package app.theme;

import kotlin.collections.CollectionsKt;

import freemusic.player.R;

import java.util.List;

public final class ThemeCatalog {

    public final ThemeRepository loader;
    /**
     * Nine entries. Ids 1 and 2 set only a color, so ThemeAdapter fills them with
     * setImageResource, and ids 3 to 9 set a drawable that is loaded through Glide. None sets a
     * literal name or URL, so titles always come from nameId. List order is not id order: mountain
     * sunrise (id 4) comes before night city (id 3).
     */
    public final List<ThemeItem> themes = CollectionsKt.listOf(new ThemeItem[]{new ThemeItem(R.string.dark_diamond, (String) null, (Integer) null, Integer.valueOf(R.color.black), (String) null, 1), new ThemeItem(R.string.white_star, (String) null, (Integer) null, Integer.valueOf(R.color.white), (String) null, 2), new ThemeItem(R.string.mountain_sunrise, (String) null, Integer.valueOf(R.drawable.background_mountain_sunrise_image), (Integer) null, (String) null, 4), new ThemeItem(R.string.night_city, (String) null, Integer.valueOf(R.drawable.background_night_city_image), (Integer) null, (String) null, 3), new ThemeItem(R.string.mountain_sunset, (String) null, Integer.valueOf(R.drawable.background_mountain_sunset_image), (Integer) null, (String) null, 5), new ThemeItem(R.string.fire_speed, (String) null, Integer.valueOf(R.drawable.background_fire_speed_image), (Integer) null, (String) null, 6), new ThemeItem(R.string.war_machine, (String) null, Integer.valueOf(R.drawable.background_war_machine_image), (Integer) null, (String) null, 7), new ThemeItem(R.string.green_mist, (String) null, Integer.valueOf(R.drawable.background_green_mist_image), (Integer) null, (String) null, 8), new ThemeItem(R.string.aurora_polaris, (String) null, Integer.valueOf(R.drawable.background_aurora_polaris_image), (Integer) null, (String) null, 9)});

    public ThemeCatalog(ThemeRepository loader) {
        this.loader = loader;
    }
}
