// Stand-in for the game's GuiGraphicsExtractor: records each fill and text of a frame instead of
// drawing it, so the frame can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    /** "x1,y1,x2,y2 #argb" for each fill. */
    public final List<String> fills = new ArrayList<>();
    /** "x,y text" for each text. */
    public final List<String> texts = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(x1 + "," + y1 + "," + x2 + "," + y2 + " #" + Integer.toHexString(color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(x + "," + y + " " + text);
    }
}
