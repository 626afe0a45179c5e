// Stand-in for the game's ChatScreen: the chat line being typed.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;

public class ChatScreen extends Screen {
    public final EditBox input = new EditBox();

    public ChatScreen() {
        super("chat");
        focused = input;
    }
}
