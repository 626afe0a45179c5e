// Stand-in for the game's InputConstants: a key is its type and its code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public record Key(Type type, int value) {
    }

    public enum Type {
        KEYBOARD;

        /** Equal codes give equal keys. */
        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }
}
