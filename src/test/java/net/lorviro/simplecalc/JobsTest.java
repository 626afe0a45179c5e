/*
 * Plays the mod end to end. Each test launches a separate JVM on the test classpath with the stub
 * game's Main, feeds it player actions on standard input, one per line, and checks the printed
 * log. play returns the raw output and fails unless the process exits with 0; frames regroups the
 * '[draw]' lines under each '[frame]' marker. Every play call is a fresh process, so the mod's
 * static state starts over each time.
 */
package net.lorviro.simplecalc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Each job of the mod, played from the start as a player would, in a game of its own. */
class JobsTest {

    /** Runs the start with these actions on standard input and returns what it printed. */
    private static String play(String arg, String... actions) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", arg)
                .redirectErrorStream(true).start();
        // Closing standard input after writing every action makes Main's readLine return null,
        // which ends its loop and the process; without it, readAllBytes below would wait forever.
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", actions) + "\n").getBytes(UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    /** The texts drawn in each frame that the actions rendered. */
    private static List<String> frames(String... actions) throws Exception {
        List<String> frames = new ArrayList<>();
        for (String line : play("", actions).split("\n")) {
            if (line.equals("[frame]")) {
                frames.add("");
            } else if (line.startsWith("[draw] ")) {
                // Main prints '[frame]' before a render's draw lines, so a last entry exists
                // whenever a draw line arrives; substring(7) drops the '[draw] ' prefix.
                frames.set(frames.size() - 1, frames.get(frames.size() - 1) + line.substring(7) + "\n");
            }
        }
        return frames;
    }

    @Test
    void loadsOnTheClientAndOnADedicatedServer() throws Exception {
        String client = play("");
        assertTrue(client.contains("[loader] loaded mod simplecalc (net.lorviro.simplecalc.SimpleCalc) as CLIENT"), client);
        assertTrue(client.contains("[loader] subscribed net.lorviro.simplecalc.client.CalculatorClient$GameBus"), client);
        assertTrue(client.contains("key mapping key.simplecalc.toggle \"Toggle calculator\" in simplecalc:main \"SimpleCalc\" on C"), client);
        assertTrue(client.contains("[jei] plugin simplecalc:jei_plugin"), client);

        String server = play("server");
        assertTrue(server.contains("as DEDICATED_SERVER"), server);
        // The prefixed '[loader] key mapping' is checked because the dedicated-server line Main
        // prints, 'no key mappings, no JEI', contains the bare phrase 'key mapping'.
        assertFalse(server.contains("subscribed") || server.contains("[loader] key mapping") || server.contains("[jei]"), server);
    }

    @Test
    void toggleKeyOpensAndClosesThePanelOnlyInGame() throws Exception {
        List<String> frames = frames("login", "key 6", "render", "key 6", "render", "screen inventory", "key 6", "render");
        assertTrue(frames.get(0).contains("91,10 0\n"), frames.get(0));
        assertEquals("", frames.get(1));
        assertEquals("", frames.get(2));
    }

    @Test
    void keyboardCalculatesInGameAndOverScreensThatTakeNoText() throws Exception {
        String out = play("", "login", "key 6", "key 30", "key 31", "key 46 1", "key 32", "key 40", "render",
                "key 76", "key 30", "key 56", "key 39", "key 88", "render", "tick",
                "screen inventory", "key 76", "key 89", "key 87", "key 98", "key 99", "key 97", "key 36 1", "key 33",
                "key 42", "key 34", "key 40", "render", "screen search", "key 76", "screen sign", "key 76", "render",
                "screen chat", "type hello", "key 30", "key 40");
        // The stub font is 6 wide per character, so each line ends at x 97: '12+3' starts at 73
        // (97 minus 4 times 6), '15' at 85, and an empty expression's '0' at 91 in other tests.
        assertTrue(out.contains("[draw] 73,10 12+3\n[draw] 85,20 15\n"), out);
        assertTrue(out.contains("[draw] 79,10 1/0\n[draw] 79,20 ERR\n"), out);
        // Keys 30 and 31 match the stub's hotbar mappings (code 29 + slot) while no screen is
        // open, so they queue clicks that the game's tick would print as '[game] slot'; none may
        // print, so the mod must take those clicks before the tick reaches them.
        assertFalse(out.contains("[game] slot"), out);
        // Splitting on the expression and result pair gives three pieces, so the pair was drawn
        // exactly twice: once over the inventory, and again after the search and sign screens,
        // whose key presses left it unchanged.
        assertEquals(3, out.split("1\\+0.9/5\n\\[draw] 73,20 1.18\n", -1).length, out);
        assertTrue(out.contains("[chat] <Player> hello"), out);
    }

    @Test
    void mouseClicksPressButtonsAndTheCloseButton() throws Exception {
        List<String> frames = frames("login", "key 6", "screen inventory",
                "click 10 40", "click 90 95", "click 40 75", "click 50 20", "click 200 200", "click 60 95", "render",
                "click 5 5", "render");
        assertTrue(frames.get(0).contains("79,10 7+2\n91,20 9\n"), frames.get(0));
        assertEquals("", frames.get(1));
    }

    @Test
    void rightClickMovesThePanelWithinTheWindow() throws Exception {
        List<String> frames = frames("login", "key 6", "screen inventory", "click 50 50 3", "drag 0.5 0.5", "drag 0.5 0.5",
                "drag 19 9", "render",
                "drag 1000 1000", "click 0 0 3", "click 0 0", "drag 5 5", "render");
        // The panel moved by 20 and 10, the sums 0.5 + 0.5 + 19 and 0.5 + 0.5 + 9, so half-pixel
        // drags add up even though Main's own int mouse position drops them.
        assertTrue(frames.get(0).contains("111,20 0\n"), frames.get(0));
        assertTrue(frames.get(0).contains("right click to confirm position"), frames.get(0));
        // The drag by 1000, 1000 stops at the window's edge, with the line ending at 315 of the
        // stub's 320; after the right click confirms the position, the later drag leaves the panel
        // there.
        assertTrue(frames.get(1).contains("309,146 0\n"), frames.get(1));
        assertFalse(frames.get(1).contains("right click to"), frames.get(1));
    }

    @Test
    void panelIsDrawnOnTheHudAndOverScreens() throws Exception {
        List<String> frames = frames("login", "key 6", "render", "screen inventory", "render 50 50", "render 200 200");
        assertTrue(frames.get(0).contains("91,10 0\n15,37 7\n"), frames.get(0));
        assertFalse(frames.get(0).contains(" x\n") || frames.get(0).contains("right click"), frames.get(0));
        assertTrue(frames.get(1).contains("right click to move\n4,3 x\n"), frames.get(1));
        // Both the HUD event and the screen render event are posted for this frame, yet the
        // expression line appears once, so only one of them draws the panel.
        assertEquals(1, frames.get(1).split("91,10 0\n", -1).length - 1, frames.get(1));
        assertFalse(frames.get(2).contains("right click"), frames.get(2));
    }

    @Test
    void chatLineStartingWithEqualsShowsTheOverlay() throws Exception {
        String out = play("", "login", "screen chat",
                "type =2*(3+4)", "tick", "render", "type =x^2-5x+6=0", "tick", "render",
                "type =x^3-6x^2+11x-6=0", "tick", "render", "type =x^2+1=0", "tick", "render",
                "type =1/0", "tick", "render", "type =", "tick", "render", "key 40", "tick", "render",
                "screen chat", "type =1+1", "tick", "screen none", "tick", "render", "screen chat", "type 1+1", "key 40");
        for (String shown : new String[] {"= 2*(3+4)\n[draw] 133,20 14", "= x^2-5x+6=0\n[draw] 124,20 x₁=2, x₂=3",
                "20 x₁=1, x₂=2, x₃=3", "20 x = 0±1i", "= 1/0\n[draw] 145,20 ERR\n[frame]\n[screen] closed\n[frame]\n[screen] chat\n[screen] closed\n[frame]\n", "[chat] <Player> 1+1"}) {
            assertTrue(out.contains(shown), shown + " in\n" + out);
        }
        // Lines starting with = are never sent as chat, though Enter still closes the screen; the
        // plain '1+1' line is sent.
        assertFalse(out.contains("<Player> ="), out);
    }

    @Test
    void jeiSearchTextShowsTheOverlayUnlessChatOwnsIt() throws Exception {
        List<String> frames = frames("login", "jei =3x=9", "tick", "render",
                "screen chat", "type =1+1", "tick", "jei =2x=8", "tick", "render", "screen none", "tick", "tick", "render",
                "logout", "render");
        assertTrue(frames.get(0).contains("= 3x=9\n142,20 x = 3\n"), frames.get(0));
        assertTrue(frames.get(1).contains("= 1+1\n"), frames.get(1));
        assertTrue(frames.get(2).contains("= 2x=8\n142,20 x = 4\n"), frames.get(2));
        assertEquals("", frames.get(3));
    }

    @Test
    void welcomeMessageComes100TicksAfterLoginUnlessLoggedOut() throws Exception {
        String welcome = "[chat] [SimpleCalc] Press [C] to open the calculator, or type a chat message starting with = to do calculations.";
        String out = play("", "login", "tick 99", "render", "tick");
        assertTrue(out.indexOf(welcome) > out.indexOf("[frame]"), out);
        // The welcome comes on the 100th tick, after the frame rendered at 99; 50 ticks before a
        // logout plus 99 after the next login do not add up to it.
        assertFalse(play("", "login", "tick 50", "logout", "login", "tick 99").contains(welcome));
    }
}
