// Stand-in for the game's ChatFormatting: the colours a chat line can take.
package net.minecraft;

public enum ChatFormatting {
    GREEN
}
