package com.proj.minecraftskins.util;

/**
 * The project keeps its data server's addresses hidden; nothing here decodes them.
 */
public class TextUtil {

    public static String decode(String text) {
        // Gives back the same string, null included.
        return text;
    }
}
