// Stand-in for the game's LocalPlayer: the player who is logged in; chat lines to it are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
