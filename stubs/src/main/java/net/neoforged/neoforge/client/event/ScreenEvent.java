// Stand-in for NeoForge's ScreenEvent: input and drawing on an open screen. Cancelling a Pre
// event keeps it from the screen.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    /**
     * Keeps the screen without a null check, while NeoForge's ScreenEvent rejects a null screen.
     */
    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * These grouping classes are not ScreenEvents here, unlike NeoForge, where each extends
     * ScreenEvent.
     */
    public abstract static class KeyPressed {
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            private final int key;
            private final int modifiers;

            public Pre(Screen screen, int key, int modifiers) {
                super(screen);
                this.key = key;
                this.modifiers = modifiers;
            }

            public int getKey() {
                return key;
            }

            public int getModifiers() {
                return modifiers;
            }
        }
    }

    public abstract static class MouseButtonPressed {
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            private final double mouseX;
            private final double mouseY;
            private final int button;

            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen);
                this.mouseX = mouseX;
                this.mouseY = mouseY;
                this.button = button;
            }

            public double getMouseX() {
                return mouseX;
            }

            public double getMouseY() {
                return mouseY;
            }

            public int getButton() {
                return button;
            }
        }
    }

    public abstract static class MouseDragged {
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            private final int mouseButton;
            private final double dragX;
            private final double dragY;

            /**
             * Unlike NeoForge's MouseDragged, this carries no mouse position, only button and drag
             * deltas.
             */
            public Pre(Screen screen, int mouseButton, double dragX, double dragY) {
                super(screen);
                this.mouseButton = mouseButton;
                this.dragX = dragX;
                this.dragY = dragY;
            }

            public int getMouseButton() {
                return mouseButton;
            }

            public double getDragX() {
                return dragX;
            }

            public double getDragY() {
                return dragY;
            }
        }
    }

    public abstract static class Render {
        public static class Post extends ScreenEvent {
            private final GuiGraphicsExtractor graphics;
            private final int mouseX;
            private final int mouseY;

            /**
             * No partial tick is kept here, unlike NeoForge's Render event.
             */
            public Post(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
                super(screen);
                this.graphics = graphics;
                this.mouseX = mouseX;
                this.mouseY = mouseY;
            }

            public GuiGraphicsExtractor getGuiGraphics() {
                return graphics;
            }

            public int getMouseX() {
                return mouseX;
            }

            public int getMouseY() {
                return mouseY;
            }
        }
    }
}
