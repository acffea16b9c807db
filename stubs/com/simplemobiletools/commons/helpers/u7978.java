// Stand-in for Simple-Commons' BaseConfig (obfuscated, not available): settings kept in the "Prefs" shared preferences.
package com.simplemobiletools.commons.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class u7978 {
    private static final String SHOW_HIDDEN_MEDIA = "show_hidden_media";
    private static final String EXTRA_STORAGE_FOLDERS = "extra_storage_folders";

    protected final Context context;
    protected final SharedPreferences prefs;

    public u7978(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /**
     * Whether hidden files (names starting with a dot) are listed.
     */
    public boolean 的() {
        return prefs.getBoolean(SHOW_HIDDEN_MEDIA, false);
    }

    public void 有(boolean showHidden) {
        prefs.edit().putBoolean(SHOW_HIDDEN_MEDIA, showHidden).apply();
    }

    /**
     * Remembers a storage root other than the internal and SD card ones, e.g. a USB drive.
     */
    public void addFolder(String path) {
        Set<String> folders = new HashSet<>(prefs.getStringSet(EXTRA_STORAGE_FOLDERS, new HashSet<>()));
        folders.add(path);
        prefs.edit().putStringSet(EXTRA_STORAGE_FOLDERS, folders).apply();
    }
}
