/*
 * Collects shared strings and, by extending four interfaces, exposes their constants through one
 * type.
 */
package com.belbeza.lucid.mobile.app.constants;

public interface Constants extends Extras, Intents, Results, Settings {

    final static String CHARSET_UTF8 = "utf-8";
    final static String EMPTY = "";
    final static String MIME_TEXT_HTML  = "text/html";

}
