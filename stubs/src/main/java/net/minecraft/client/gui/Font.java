// Stand-in for the game's Font: every character is the same width.
package net.minecraft.client.gui;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
