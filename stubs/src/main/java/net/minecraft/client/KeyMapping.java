// Stand-in for the game's KeyMapping: a named key binding; each press queues a click that the
// game, or a mod, takes with consumeClick().
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.sdl.SDLKeyboard;

public class KeyMapping {
    public record Category(Identifier id) {
    }

    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.context = context;
        this.key = type.getOrCreate(code);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void click() {
        clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return key.equals(pressed) && context.isActive();
    }

    /** The key's name as the keyboard layout shows it, e.g. "C". */
    public Component getTranslatedKeyMessage() {
        return Component.literal(SDLKeyboard.SDL_GetScancodeName(key.value()));
    }
}
