package com.proj.minecraftskins.util;

/**
 * The project keeps its data server's addresses hidden; nothing here decodes them, and transform
 * passes its text through.
 */
public class BaseDialog {
    protected String secretTail = "";
    protected String placeholder = "#";

    /**
     * Returns text unchanged; subclasses may override.
     */
    protected String transform(String text) {
        return text;
    }
}
