// Stand-in for NeoForge's InputEvent: a keyboard key event (SDL scancode, action, modifiers).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * In NeoForge, InputEvent extends Event and Key extends InputEvent; here only Key is an Event.
 */
public abstract class InputEvent {
    public static class Key extends Event {
        private final int key;
        private final int action;
        private final int modifiers;

        public Key(int key, int action, int modifiers) {
            this.key = key;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }
    }
}
