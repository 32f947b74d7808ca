// Stand-in for the game's text renderer: every character is 6 px wide, a § and its code char 0.
package net.minecraft;

public class class_327 {

    public final int field_2000 = 9;

    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) i++;
            else width += 6;
        }
        return width;
    }
}
