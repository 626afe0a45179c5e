// Stand-in for the game's ContainerEventHandler: an element that holds others, one of them focused.
package net.minecraft.client.gui.components.events;

public interface ContainerEventHandler extends GuiEventListener {
    GuiEventListener getFocused();
}
