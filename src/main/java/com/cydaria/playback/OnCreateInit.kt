package com.cydaria.playback

import data.AppDatabase
import java.util.Objects

class OnCreateInit{

    /**
     * Throws NullPointerException if the database instance is null; the value itself is discarded.
     */
    fun run() {
            // Fails fast when the shared instance has not been set up
            Objects.requireNonNull(AppDatabase.instance)
        }
}
