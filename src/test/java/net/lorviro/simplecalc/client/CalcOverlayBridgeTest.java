/*
 * Checks how chat and JEI share the one calculator overlay. Text starting with = is evaluated for
 * its source, and chat keeps the overlay against JEI until it releases it. The same text repeated
 * is not evaluated again, and text without = leaves the overlay inactive.
 */
package net.lorviro.simplecalc.client;

import static net.lorviro.simplecalc.client.CalcOverlayBridge.SRC_CHAT;
import static net.lorviro.simplecalc.client.CalcOverlayBridge.SRC_JEI;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalcOverlayBridgeTest {

    /**
     * The bridge's fields are static and shared by every test in the JVM, so both sources release
     * it before each test.
     */
    @BeforeEach
    void nobodyOwnsTheOverlay() {
        CalcOverlayBridge.release(SRC_CHAT);
        CalcOverlayBridge.release(SRC_JEI);
    }

    @Test
    void chatOwnsTheOverlayOverJei() {
        CalcOverlayBridge.update(SRC_JEI, "=1+1");
        assertEquals("2", CalcOverlayBridge.result);
        CalcOverlayBridge.update(SRC_CHAT, "=2*3");
        CalcOverlayBridge.update(SRC_JEI, "=5");
        CalcOverlayBridge.update(SRC_JEI, "");
        assertEquals("2*3", CalcOverlayBridge.expression);
        assertEquals("6", CalcOverlayBridge.result);

        CalcOverlayBridge.release(SRC_CHAT);
        assertFalse(CalcOverlayBridge.active());
        CalcOverlayBridge.update(SRC_JEI, "=5");
        assertEquals("5", CalcOverlayBridge.result);
        CalcOverlayBridge.update(SRC_JEI, "iron");
        assertFalse(CalcOverlayBridge.active());
    }

    @Test
    void repeatedTextIsSkippedUntilReleased() {
        CalcOverlayBridge.update(SRC_CHAT, "=1+1");
        // Overwriting the result shows whether the repeated update evaluated again: it stays
        // 'stale' until chat releases the overlay.
        CalcOverlayBridge.result = "stale";
        CalcOverlayBridge.update(SRC_CHAT, "=1+1");
        assertEquals("stale", CalcOverlayBridge.result);

        CalcOverlayBridge.release(SRC_JEI);
        assertEquals("stale", CalcOverlayBridge.result);
        CalcOverlayBridge.release(SRC_CHAT);
        CalcOverlayBridge.update(SRC_CHAT, "=1+1");
        assertEquals("2", CalcOverlayBridge.result);
    }

    @Test
    void bareEqualsSignTakesOwnershipButDrawsNothing() {
        CalcOverlayBridge.update(SRC_CHAT, "=");
        CalcOverlayBridge.update(SRC_JEI, "=5");
        assertFalse(CalcOverlayBridge.active());
    }
}
