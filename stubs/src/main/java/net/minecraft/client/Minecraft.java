// Stand-in for the game client: the open screen, a fixed-size window, the font, the player and
// the key mappings (the game's own plus those that mods register).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window();
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** Opens a screen, or closes the open one with null. */
    public void setScreenAndShow(Screen screen) {
        gui.screen = screen;
        System.out.println("[screen] " + (screen == null ? "closed" : screen.name));
    }

    public static class Gui {
        private Screen screen;

        public Screen screen() {
            return screen;
        }
    }

    public static class Window {
        public int getGuiScaledWidth() {
            // This stub's window always reports a 320 by 240 scaled size, whereas the game's
            // window reports its current size divided by the GUI scale.
            return 320;
        }

        public int getGuiScaledHeight() {
            return 240;
        }
    }

    public static class Options {
        public KeyMapping[] keyMappings = new KeyMapping[11];

        Options() {
            KeyMapping.Category game = new KeyMapping.Category(Identifier.fromNamespaceAndPath("minecraft", "game"));
            keyMappings[0] = new KeyMapping("key.inventory", KeyConflictContext.IN_GAME, InputConstants.Type.KEYBOARD, 8, game);
            keyMappings[1] = new KeyMapping("key.chat", KeyConflictContext.IN_GAME, InputConstants.Type.KEYBOARD, 23, game);
            for (int slot = 1; slot <= 9; slot++) {
                keyMappings[slot + 1] = new KeyMapping("key.hotbar." + slot, KeyConflictContext.IN_GAME,
                        InputConstants.Type.KEYBOARD, 29 + slot, game);
            }
        }
    }
}
