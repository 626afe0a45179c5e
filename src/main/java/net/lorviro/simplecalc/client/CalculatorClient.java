package net.lorviro.simplecalc.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.lorviro.simplecalc.SimpleCalc;

import org.lwjgl.sdl.SDLKeyboard;

/**
 * Calculator panel, toggle key, welcome message and event wiring.
 * Key codes are SDL scancodes; mouse buttons are SDL buttons (1 = left, 3 = right).
 */
public final class CalculatorClient {

    private CalculatorClient() {
    }

    // ---- layout ----
    // Movable: right click the panel to enter move mode, then drag with the
    // left button; the position is clamped to screen bounds.
    static int X = 6;
    static int Y = 6;
    static final int CELL_W = 24;
    static final int CELL_H = 18;
    static final int COLS = 4;
    static final int ROWS = 4;
    /**
     * With these sizes W = 4 * 24 = 96, DISPLAY_H = 26 and H = 26 + 4 * 18 = 98. The hit tests in
     * clickAt and the mouse handlers rely on these being the exact panel bounds.
     */
    static final int W = COLS * CELL_W;
    static final int DISPLAY_H = CELL_H + 8;
    static final int H = DISPLAY_H + ROWS * CELL_H;

    // ---- render colors (ARGB) ----
    // panel
    private static final int COL_PANEL_BG = 0x88151821;
    private static final int COL_PANEL_BORDER = 0xa02a2f3d;
    private static final int COL_PANEL_SHADOW = 0x40000000;
    // display area
    private static final int COL_DISPLAY_BG = 0xa00b0d12;
    private static final int COL_DISPLAY_SEP = 0xa01f2430;
    private static final int COL_EXPR_TEXT = 0xffe8eaf0;   // near-white, readable on dark
    private static final int COL_RESULT_TEXT = 0xffffc857; // amber accent
    // digit buttons (dark)
    private static final int COL_DIGIT_BG = 0x90252938;
    private static final int COL_DIGIT_HOVER = 0xc0323849;
    private static final int COL_DIGIT_TEXT = 0xffe8eaf0;
    // operator buttons
    private static final int COL_OP_BG = 0xa0c97a2a;
    private static final int COL_OP_HOVER = 0xd8e19548;
    // "=" button (green)
    private static final int COL_EQ_BG = 0xa03da858;
    private static final int COL_EQ_HOVER = 0xd855bf6e;
    // "C" clear button (red)
    private static final int COL_CLR_BG = 0xa0b23b47;
    private static final int COL_CLR_HOVER = 0xd8cc5560;
    private static final int COL_BTN_TEXT_LIGHT = 0xffffffff;
    // chat-mode overlay
    private static final int COL_OVERLAY_BG = 0x98151821;
    private static final int COL_OVERLAY_ACCENT = 0xffffc857;

    // brief visual flash on the pressed button so the user sees a keyboard press
    private static final long FLASH_MS = 120L;
    private static volatile String flashLabel = "";
    private static volatile long flashUntil = 0L;

    // move mode: right click toggles it, left drag moves the panel
    private static final String HINT_MOVE = "right click to move";
    private static final String HINT_CONFIRM = "right click to confirm position";
    private static boolean moving = false;
    private static double dragRestX, dragRestY; // fractions of a pixel not yet moved

    // small "x" close button at the panel's top-left corner, shown only while
    // a screen is open; left click on it closes the panel
    private static final int CLOSE_SIZE = 8;
    private static final int COL_CLOSE_BG = 0xffb23b47;
    private static final int COL_CLOSE_HOVER = 0xffe0505f;

    // button labels, row by row
    static final String[][] LABELS = {
            {"7", "8", "9", "/"},
            {"4", "5", "6", "*"},
            {"1", "2", "3", "-"},
            {"C", "0", "=", "+"},
    };

    public static KeyMapping toggleKey;
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath(SimpleCalc.MODID, "main"));

    private static boolean wasChatOpen = false;  // edge detector
    /**
     * Counts ticks down to 0, sends the message once, then returns to -1.
     */
    private static int welcomeDelay = -1; // ticks until welcome msg; -1 = none

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.registerCategory(CATEGORY);
        toggleKey = new KeyMapping(
                "key.simplecalc.toggle",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYBOARD,
                6, // C
                CATEGORY);
        event.register(toggleKey);
    }

    @EventBusSubscriber(modid = SimpleCalc.MODID, value = Dist.CLIENT)
    public static class GameBus {

        @SubscribeEvent
        public static void onKey(InputEvent.Key event) {
            // Only actions 1 and -1 get past here. Only action 1 toggles, but both are drained
            // below, so the toggle key never leaks into game bindings.
            if (event.getAction() != 1 && event.getAction() != -1) {
                return;
            }
            // With a screen open, keys go to ScreenEvent.KeyPressed instead, so handling them here
            // too would press each calculator key twice.
            if (Minecraft.getInstance().gui.screen() != null) {
                // Open screens are handled through ScreenEvent.KeyPressed.
                return;
            }

            int key = event.getKey();

            if (toggleKey != null && toggleKey.isActiveAndMatches(InputConstants.Type.KEYBOARD.getOrCreate(key))) {
                if (event.getAction() == 1) {
                    CalculatorState.toggle();
                }
                // Swallow queued inventory / pause / etc. so they don't fire.
                drainAllInputs();
                return;
            }

            // While the calculator is open swallow calc keys so they do NOT
            // also fire as hotbar, pause, inventory etc. Leave unhandled keys alone.
            if (!CalculatorState.open) {
                return;
            }
            if (handleKey(key, event.getModifiers())) {
                drainAllInputs();
            }
        }

        @SubscribeEvent
        public static void onScreenKey(ScreenEvent.KeyPressed.Pre event) {
            int key = event.getKey();
            Screen screen = event.getScreen();

            // Enter / numpad Enter on a "=..." chat line closes chat instead of sending it
            if (screen instanceof ChatScreen chat && (key == 40 || key == 88)) {
                String text = chat.input.getValue();
                if (text.startsWith("=")) {
                    event.setCanceled(true);
                    Minecraft.getInstance().setScreenAndShow(null);
                    return;
                }
            }

            if (isTypingContext(screen)) {
                return;
            }
            if (!CalculatorState.open) {
                return;
            }

            if (handleKey(key, event.getModifiers())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onScreenMouse(ScreenEvent.MouseButtonPressed.Pre event) {
            if (!CalculatorState.open) return;
            int mx = (int) event.getMouseX();
            int my = (int) event.getMouseY();
            // The close button is checked before move-mode handling, so it still closes the panel
            // while the panel is being moved, and it drops move mode with it.
            if (event.getButton() == 1 && isCloseHit(mx, my)) {
                CalculatorState.close();
                moving = false;  // drop any pending move
                event.setCanceled(true);
                return;
            }
            if (event.getButton() == 3) {
                if (moving) {
                    moving = false;
                    event.setCanceled(true);
                } else if (mx >= X && mx < X + W && my >= Y && my < Y + H) {
                    moving = true;
                    event.setCanceled(true);
                }
                return;
            }
            if (event.getButton() != 1) {
                return;
            }

            // In move mode every left click is eaten, even outside the panel, so the first right
            // click can confirm the position without also pressing a button.
            if (moving) {
                // Swallow left clicks while in move mode.
                event.setCanceled(true);
                return;
            }

            if (clickAt(mx, my)) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onScreenMouseDragged(ScreenEvent.MouseDragged.Pre event) {
            if (!CalculatorState.open || !moving) {
                return;
            }
            if (event.getMouseButton() != 1) {
                return;
            }
            // Drag deltas are added as they come, their fractions of a pixel carried to the next
            // step, and then clamped, so the panel can't be pushed off-screen.
            double dx = dragRestX + event.getDragX();
            double dy = dragRestY + event.getDragY();
            X += (int) dx;
            Y += (int) dy;
            dragRestX = dx - (int) dx;
            dragRestY = dy - (int) dy;
            clampPosition();
            event.setCanceled(true);
        }

        @SubscribeEvent
        public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
            // Show the welcome message about 5 seconds (100 ticks) after joining
            welcomeDelay = 100;
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            welcomeDelay = -1;
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Welcome message
            if (welcomeDelay > 0) {
                welcomeDelay--;
                // If the player is gone when the count hits 0, the message is dropped. The delay
                // is reset anyway, so it is never retried.
                if (welcomeDelay == 0) {
                    LocalPlayer p = mc.player;
                    if (p != null) {
                        String keyName = toggleKey != null
                                ? toggleKey.getTranslatedKeyMessage().getString()
                                : "C";
                        Component msg = Component.literal(
                                "[SimpleCalc] Press [" + keyName + "] to open the calculator, "
                                        + "or type a chat message starting with = to do calculations."
                        ).withStyle(ChatFormatting.GREEN);
                        p.sendSystemMessage(msg);
                    }
                    welcomeDelay = -1;
                }
            }

            // Feed the chat input into the shared overlay bridge once per
            // tick, and release it when chat closes.
            Screen screen = mc.gui.screen();
            // Edge detection: release runs once, on the first tick after chat closes, not on every
            // tick without chat.
            if (screen instanceof ChatScreen chat) {
                String text = chat.input.getValue();
                CalcOverlayBridge.update(CalcOverlayBridge.SRC_CHAT, text);
                wasChatOpen = true;
            } else if (wasChatOpen) {
                CalcOverlayBridge.release(CalcOverlayBridge.SRC_CHAT);
                wasChatOpen = false;
            }
        }

        @SubscribeEvent
        public static void onRenderHud(RenderGuiEvent.Post event) {
            // Drop move mode once no screen is open.
            if (Minecraft.getInstance().gui.screen() == null) {
                moving = false;
            }
            // With a screen open, onRenderScreen draws the panel, as it does the overlay below.
            if (CalculatorState.open && Minecraft.getInstance().gui.screen() == null) {
                // No screen means no cursor, so -1 keeps every button unhovered. Flash highlights
                // still show.
                render(event.getGuiGraphics(), -1, -1);
            }
            // With a screen open, onRenderScreen draws the overlay instead, so it is never drawn
            // twice in one frame.
            if (CalcOverlayBridge.active() && Minecraft.getInstance().gui.screen() == null) {
                renderOverlay(event.getGuiGraphics());
            }
        }

        // Draw the panel and the top-center overlay over open screens.
        @SubscribeEvent
        public static void onRenderScreen(ScreenEvent.Render.Post event) {
            if (CalculatorState.open) {
                render(event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
            }
            if (CalcOverlayBridge.active()) {
                renderOverlay(event.getGuiGraphics());
            }
        }
    }

    private static boolean isTypingContext(Screen screen) {
        if (screen == null) {
            return false;
        }
        if (screen instanceof ChatScreen) {
            return true;
        }

        GuiEventListener focused = screen.getFocused();
        int depth = 0;
        // Walks nested focus containers to find a focused EditBox. The depth cap of 10 bounds the
        // walk on deep or cyclic focus chains.
        while (focused != null && depth < 10) {
            if (focused instanceof EditBox) {
                return true;
            }
            if (!(focused instanceof ContainerEventHandler container)) {
                break;
            }
            focused = container.getFocused();
            depth++;
        }

        String name = screen.getClass().getName();
        // Matched by class name, because these edit screens can take text without a focused
        // EditBox.
        return name.contains("BookEdit") || name.contains("SignEdit");
    }

    private static boolean handleKey(int key, int modifiers) {
        boolean shift = (modifiers & 3) != 0; // left or right shift

        switch (key) {
            case 40, 88 -> { // Enter, numpad Enter
                pressLabel("=");
                return true;
            }
            case 42 -> { // Backspace
                CalculatorState.backspace();
                return true;
            }
            case 76 -> { // Delete
                pressLabel("C");
                return true;
            }
        }

        // Numpad digits 1..9, 0.
        if (key >= 89 && key <= 98) {
            // Numpad scancodes 89..98 map to 1..9 and then 0, e.g. 89 gives (0 + 1) % 10 = 1 and
            // 98 gives 10 % 10 = 0.
            pressLabel(String.valueOf((key - 89 + 1) % 10));
            return true;
        }
        switch (key) {
            case 84 -> { // numpad /
                pressLabel("/");
                return true;
            }
            case 85 -> { // numpad *
                pressLabel("*");
                return true;
            }
            case 86 -> { // numpad -
                pressLabel("-");
                return true;
            }
            case 87 -> { // numpad +
                pressLabel("+");
                return true;
            }
            case 99 -> { // numpad .
                CalculatorState.appendDot();
                return true;
            }
        }

        // Main-keyboard digit scancodes 1..9, 0. Skipped when shift is held
        // so "!" doesn't type a digit.
        if (!shift && key >= 30 && key <= 39) {
            // Same wrap as on the numpad: 30 gives "1" and 39 gives "0".
            pressLabel(String.valueOf((key - 30 + 1) % 10));
            return true;
        }

        // Layout-independent fallback: ask SDL which character the current
        // layout maps this scancode to. Skipped when shift is held so "!" etc.
        // don't accidentally register as "1".
        if (!shift) {
            int keycode = 0;
            try {
                // Any failure from the native lookup is swallowed, and the key then falls through
                // to the shift table or stays unhandled.
                keycode = SDLKeyboard.SDL_GetKeyFromScancode(key, (short) 0, false);
            } catch (Throwable ignored) {
                // keycode stays 0 and the lookup is skipped
            }
            // Only ASCII keycodes are cast to char. Other keys can't be one of the characters
            // tested below.
            if (keycode > 0 && keycode < 128) {
                char ch = (char) keycode;
                switch (ch) {
                    case '+', '-', '*', '/' -> {
                        pressLabel(String.valueOf(ch));
                        return true;
                    }
                    case ',', '.' -> {
                        CalculatorState.appendDot();
                        return true;
                    }
                    case '=' -> {
                        pressLabel("=");
                        return true;
                    }
                }
                if (ch >= '0' && ch <= '9') {
                    pressLabel(String.valueOf(ch));
                    return true;
                }
            }
        }

        // Shift combinations that give these symbols on common layouts.
        if (shift) {
            switch (key) {
                case 36 -> { // 7
                    pressLabel("/");
                    return true;
                }
                case 37, 48 -> { // 8, ]
                    pressLabel("*");
                    return true;
                }
                case 46 -> { // =
                    pressLabel("+");
                    return true;
                }
            }
        }

        return false; // not a calculator key; let vanilla handle it
    }

    // top-left corner of the panel, used by both the click handler
    // and the close button drawing.
    private static boolean isCloseHit(int mx, int my) {
        // The button is offset 3 pixels up and left, so the 8x8 square overlaps the panel's
        // top-left corner. drawCloseButton must use the same offsets.
        int cx1 = X - 3;
        int cy1 = Y - 3;
        return mx >= cx1 && mx < cx1 + CLOSE_SIZE && my >= cy1 && my < cy1 + CLOSE_SIZE;
    }

    private static void clampPosition() {
        int sw = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int sh = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        // If the window is smaller than the panel, sw - W is negative and max(0, ...) pins the
        // panel to the top-left edge.
        X = Math.max(0, Math.min(X, sw - W));
        Y = Math.max(0, Math.min(Y, sh - H));
    }

    // Consume any pending key presses for ALL other key mappings so that
    // inventory/hotbar/pause don't fire when the user presses a calculator key.
    private static void drainAllInputs() {
        for (KeyMapping km : Minecraft.getInstance().options.keyMappings) {
            // Loops until empty, because consumeClick returns one queued click per call and a key
            // may have several queued.
            while (km.consumeClick()) {
                // discard - the click must not reach the game logic
            }
        }
    }

    /* ------------------------- clicks and presses ------------------------- */

    private static boolean clickAt(int mx, int my) {
        // Any click inside the panel is claimed, including the display area, so it never reaches
        // the screen underneath.
        if (mx >= X && mx < X + W && my >= Y && my < Y + H) {
            int gridY = my - (Y + DISPLAY_H);
            if (gridY < 0) {
                return true; // display area, swallow
            }
            int col = (mx - X) / CELL_W;
            int row = gridY / CELL_H;
            // Within the panel bounds col and row are always inside LABELS. This check only guards
            // the array index.
            if (col < 0 || col >= COLS || row < 0 || row >= ROWS) {
                return true;
            }
            pressLabel(LABELS[row][col]);
            return true;
        }
        return false;
    }

    private static void pressLabel(String label) {
        boolean handled = true;
        switch (label) {
            case "C" -> CalculatorState.clear();
            case "=" -> CalculatorState.compute();
            case "+", "-", "*", "/" -> CalculatorState.appendOp(label.charAt(0));
            default -> {
                if (label.length() == 1 && Character.isDigit(label.charAt(0))) {
                    CalculatorState.appendDigit(label.charAt(0) - '0');
                } else {
                    handled = false;
                }
            }
        }
        // Only labels that changed the state flash. Backspace and the dot never come through here,
        // so they never flash.
        if (handled) {
            flashLabel = label;
            flashUntil = System.currentTimeMillis() + FLASH_MS;
        }
    }

    // ---- compact chat-expression overlay (top-center) ----
    private static void renderOverlay(GuiGraphicsExtractor g) {
        Font font = Minecraft.getInstance().font;
        String exprLine = "= " + CalcOverlayBridge.expression;
        String resLine = CalcOverlayBridge.result;

        int sw = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int innerW = Math.max(font.width(exprLine), font.width(resLine));
        int w = innerW + 12;
        // With a 9-pixel line height this is 20 pixels for the expression alone, or 31 with a
        // result line.
        int h = 6 + font.lineHeight + (resLine.isEmpty() ? 0 : font.lineHeight + 2) + 5;
        // The overlay is centered horizontally, and its width follows the wider of the two lines
        // plus 6 pixels padding per side.
        int x = (sw - w) / 2;
        int y = 4;

        g.fill(x + 2, y + 2, x + w + 2, y + h + 2, COL_PANEL_SHADOW);
        g.fill(x, y, x + w, y + h, COL_OVERLAY_BG);
        g.fill(x, y, x + w, y + 1, COL_OVERLAY_ACCENT);
        g.fill(x, y + h - 1, x + w, y + h, COL_PANEL_BORDER);
        g.fill(x, y, x + 1, y + h, COL_PANEL_BORDER);
        g.fill(x + w - 1, y, x + w, y + h, COL_PANEL_BORDER);

        g.text(font, exprLine, x + 6, y + 5, COL_EXPR_TEXT, false);
        if (!resLine.isEmpty()) {
            g.text(font, resLine, x + 6, y + 5 + font.lineHeight + 2, COL_OVERLAY_ACCENT, false);
        }
    }

    private static void render(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;

        // ---- panel shadow + background + border ----
        g.fill(X + 2, Y + 2, X + W + 2, Y + H + 2, COL_PANEL_SHADOW);
        g.fill(X, Y, X + W, Y + H, COL_PANEL_BG);

        // top edge line
        g.fill(X, Y, X + W, Y + 1, COL_PANEL_BORDER);
        // bottom/side edge lines
        g.fill(X, Y + H - 1, X + W, Y + H, COL_PANEL_BORDER);
        g.fill(X, Y, X + 1, Y + H, COL_PANEL_BORDER);
        g.fill(X + W - 1, Y, X + W, Y + H, COL_PANEL_BORDER);

        // ---- display area ----
        int dx1 = X + 2;
        int dy1 = Y + 2;
        int dx2 = X + W - 2;
        int dy2 = Y + DISPLAY_H - 1;
        g.fill(dx1, dy1, dx2, dy2, COL_DISPLAY_BG);
        g.fill(X, Y + DISPLAY_H - 1, X + W, Y + DISPLAY_H, COL_DISPLAY_SEP);

        // An empty expression shows "0", but the stored expression stays empty.
        String expr = CalculatorState.expression.isEmpty() ? "0" : CalculatorState.expression;
        String res = CalculatorState.result;

        // expression line (right-aligned, bright)
        int exprW = font.width(expr);
        int exprX = dx2 - 3 - exprW;
        // Text is right-aligned, but it never starts left of the inset. An over-long expression
        // runs past the right edge instead of past the left.
        if (exprX < dx1 + 3) {
            exprX = dx1 + 3;
        }
        g.text(font, expr, exprX, dy1 + 2, COL_EXPR_TEXT, false);

        // result line (right-aligned, accent color, below the expression)
        if (!res.isEmpty()) {
            int resW = font.width(res);
            int resX = dx2 - 3 - resW;
            if (resX < dx1 + 3) {
                resX = dx1 + 3;
            }
            g.text(font, res, resX, dy1 + 2 + font.lineHeight + 1, COL_RESULT_TEXT, false);
        }

        // ---- button grid ----
        int gridTop = Y + DISPLAY_H;
        long now = System.currentTimeMillis();
        // One timestamp per frame, so every button compares against the same flash state.
        boolean flashActive = now < flashUntil;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int bx = X + col * CELL_W;
                int by = gridTop + row * CELL_H;
                String label = LABELS[row][col];
                boolean hovered = mouseX >= bx && mouseX < bx + CELL_W && mouseY >= by && mouseY < by + CELL_H;
                boolean flashed = flashActive && label.equals(flashLabel);
                drawButton(g, font, bx, by, label, hovered || flashed);
            }
        }

        // Move mode: outline the panel and show the confirm hint; otherwise
        // show the move hint while the mouse is over the panel.
        if (moving) {
            drawMoveOutline(g);
            drawHint(g, font, HINT_CONFIRM);
        } else if (mouseX >= X && mouseX < X + W && mouseY >= Y && mouseY < Y + H) {
            drawHint(g, font, HINT_MOVE);
        }

        // close button, only while a screen is open; drawn
        // last so it sits above the panel border.
        if (Minecraft.getInstance().gui.screen() != null) {
            drawCloseButton(g, font, mouseX, mouseY);
        }
    }

    // small "x" at the panel's top-left corner; clicking it closes the panel.
    private static void drawCloseButton(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        int cx1 = X - 3;
        int cy1 = Y - 3;
        int cx2 = cx1 + CLOSE_SIZE;
        int cy2 = cy1 + CLOSE_SIZE;
        boolean hovered = mouseX >= cx1 && mouseX < cx2 && mouseY >= cy1 && mouseY < cy2;
        g.fill(cx1, cy1, cx2, cy2, hovered ? COL_CLOSE_HOVER : COL_CLOSE_BG);
        // subtle top highlight for a button-like relief
        g.fill(cx1, cy1, cx2, cy1 + 1, 0x60ffffff);
        // lowercase "x" so it fits inside the 8x8 button
        String label = "x";
        int tw = font.width(label);
        int tx = cx1 + (CLOSE_SIZE - tw) / 2;
        int ty = cy1 + (CLOSE_SIZE - font.lineHeight) / 2;
        g.text(font, label, tx, ty, COL_BTN_TEXT_LIGHT, false);
    }

    // Outline the panel border in solid white while move mode is active so
    // the user can see at a glance the panel is grabbable.
    private static void drawMoveOutline(GuiGraphicsExtractor g) {
        int white = 0xffffffff;
        g.fill(X, Y, X + W, Y + 1, white);
        g.fill(X, Y + H - 1, X + W, Y + H, white);
        g.fill(X, Y, X + 1, Y + H, white);
        g.fill(X + W - 1, Y, X + W, Y + H, white);
    }

    // small hint text centered below the panel.
    private static void drawHint(GuiGraphicsExtractor g, Font font, String text) {
        int tw = font.width(text);
        int tx = X + (W - tw) / 2;
        int ty = Y + H + 3;
        // dark plate so it reads over any scene
        g.fill(tx - 3, ty - 2, tx + tw + 3, ty + font.lineHeight + 1, COL_OVERLAY_BG);
        g.text(font, text, tx, ty, COL_EXPR_TEXT, false);
    }

    private static void drawButton(GuiGraphicsExtractor g, Font font, int x, int y, String label, boolean hovered) {
        int bg, hoverBg, textColor;
        // "=" and "C" are matched before the isOp test, so each gets its own color and not the
        // operator color.
        if ("=".equals(label)) {
            bg = COL_EQ_BG;
            hoverBg = COL_EQ_HOVER;
            textColor = COL_BTN_TEXT_LIGHT;
        } else if ("C".equals(label)) {
            bg = COL_CLR_BG;
            hoverBg = COL_CLR_HOVER;
            textColor = COL_BTN_TEXT_LIGHT;
        } else if (label.length() == 1 && CalculatorState.isOp(label.charAt(0))) {
            bg = COL_OP_BG;
            hoverBg = COL_OP_HOVER;
            textColor = COL_BTN_TEXT_LIGHT;
        } else {
            bg = COL_DIGIT_BG;
            hoverBg = COL_DIGIT_HOVER;
            textColor = COL_DIGIT_TEXT;
        }

        int useBg = hovered ? hoverBg : bg;

        // button face with highlight on top, shade on bottom
        int ix1 = x + 1;
        int iy1 = y + 1;
        int ix2 = x + CELL_W - 1;
        int iy2 = y + CELL_H - 1;
        g.fill(ix1, iy1, ix2, iy2, useBg);
        // top highlight line (one step lighter)
        g.fill(ix1, iy1, ix2, iy1 + 1, blend(useBg, 0xffffff, 0x38));
        // bottom shade line (one step darker)
        g.fill(ix1, iy2 - 1, ix2, iy2, blend(useBg, 0x000000, 0x48));

        int cx = x + CELL_W / 2;
        int ty = y + (CELL_H - font.lineHeight) / 2 + 1;
        g.text(font, label, cx - font.width(label) / 2, ty, textColor, false);
    }

    // Alpha-blend the overlay's RGB over base, keeping base's alpha.
    private static int blend(int base, int overlay, int alpha) {
        int ba = (base >> 24) & 0xff;
        int br = (base >> 16) & 0xff;
        int bgc = (base >> 8) & 0xff;
        int bb = base & 0xff;
        int or = (overlay >> 16) & 0xff;
        int og = (overlay >> 8) & 0xff;
        int ob = overlay & 0xff;
        int rr = (br * (255 - alpha) + or * alpha) / 255;
        int rg = (bgc * (255 - alpha) + og * alpha) / 255;
        int rb = (bb * (255 - alpha) + ob * alpha) / 255;
        return (ba << 24) | (rr << 16) | (rg << 8) | rb;
    }

}
