// Stand-in for the game's SignEditScreen: a sign being written, with no focused EditBox.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class SignEditScreen extends Screen {
    public SignEditScreen() {
        super("sign");
    }
}
