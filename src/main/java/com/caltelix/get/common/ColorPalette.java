/*
 * Picks one of a fixed list of ARGB hex colour strings, using CommonUtils.randomInt for an index
 * between 0 and the last position.
 */
package com.caltelix.get.common;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {

    public static String randomColor() {
        List colors = new ArrayList();
        colors.add("#ff6B6ECF");
        colors.add("#ff393B79");
        colors.add("#ff5254A3");
        colors.add("#ff9C9EDE");
        colors.add("#ff843C39");
        colors.add("#ffD6616B");
        colors.add("#ffAD494A");
        colors.add("#ffA55194");
        colors.add("#ffDE9ED6");
        colors.add("#ff7B4173");
        colors.add("#ffCE6DBD");
        colors.add("#ff637939");
        colors.add("#ff8CA252");
        colors.add("#ffCEDB9C");
        colors.add("#ffBD9E39");
        colors.add("#ffE7CB94");
        colors.add("#ff8C6D31");
        colors.add("#ffA55194");
        colors.add("#ffE7969C");
        // The list holds 19 entries and #ffA55194 appears twice, so that colour occupies two of
        // the indices.
        return (String) colors.get(CommonUtils.randomInt(0, colors.size() - 1));
    }
}
