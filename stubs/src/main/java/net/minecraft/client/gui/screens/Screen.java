// Stand-in for the game's Screen: a named screen with at most one focused element.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public class Screen implements ContainerEventHandler {
    public final String name;
    public GuiEventListener focused;

    public Screen(String name) {
        this.name = name;
    }

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }
}
