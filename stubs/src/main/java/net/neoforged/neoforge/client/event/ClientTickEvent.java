// Stand-in for NeoForge's ClientTickEvent: posted once a client tick, after the game's own work.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
