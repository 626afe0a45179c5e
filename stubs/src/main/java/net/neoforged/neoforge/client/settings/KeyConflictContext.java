// Stand-in for NeoForge's KeyConflictContext: when a key mapping is active.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Active only while no screen is open. */
    IN_GAME;

    public boolean isActive() {
        return Minecraft.getInstance().gui.screen() == null;
    }
}
