/*
 * Nickname check; a null name returns false.
 */
package com.pelrolio.minecomponent.widgets;

public class MineRegexUtils {
    /**
     * 昵称：2-10位中文、字母、数字或下划线
     */
    public static boolean isUsername(String name) {
        // Example: "ab_1" passes, while "a" and any 11-character name fail.
        return name != null && name.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,10}$");
    }
}
