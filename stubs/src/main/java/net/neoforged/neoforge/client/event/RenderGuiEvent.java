// Stand-in for NeoForge's RenderGuiEvent: posted after the HUD is drawn each frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent {
    public static class Post extends Event {
        private final GuiGraphicsExtractor graphics;

        public Post(GuiGraphicsExtractor graphics) {
            this.graphics = graphics;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return graphics;
        }
    }
}
