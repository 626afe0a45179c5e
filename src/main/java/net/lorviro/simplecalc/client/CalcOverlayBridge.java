package net.lorviro.simplecalc.client;

/**
 * Shared state for the top-center "= ..." live calculator overlay, used by
 * both the JEI search box and the vanilla chat input (optional compat).
 *
 * Priority: chat > JEI > hidden. JEI writes are ignored while chat owns
 * the overlay.
 */
public final class CalcOverlayBridge {

    private CalcOverlayBridge() {
    }

    public static final int SRC_NONE = 0;
    public static final int SRC_JEI = 1;
    public static final int SRC_CHAT = 2;

    /** What the overlay renders. Empty => hidden. */
    public static volatile String expression = "";
    public static volatile String result = "";

    private static volatile int currentSource = SRC_NONE;
    private static volatile String lastInput = "";

    /**
     * Push the latest input-line text from the given source. JEI writes are
     * silently ignored while chat is the current owner.
     */
    public static void update(int source, String input) {
        if (input == null) {
            input = "";
        }
        // Chat takes priority over JEI. A JEI write is dropped while chat owns the overlay, and it
        // cannot clear the overlay either.
        if (source == SRC_JEI && currentSource == SRC_CHAT) {
            return;
        }
        // Skip repeat input from the current owner, so PolySolver runs only when the text changes,
        // not on every tick. The same text from a new source still goes through.
        if (input.equals(lastInput) && currentSource == source) {
            return;
        }
        lastInput = input;

        if (input.startsWith("=")) {
            String expr = input.substring(1).trim();
            expression = expr;
            // A bare "=" still takes ownership, but with empty strings active() stays false and
            // nothing is drawn.
            result = expr.isEmpty() ? "" : PolySolver.solve(expr);
            currentSource = source;
        } else if (currentSource == source) {
            expression = "";
            result = "";
            currentSource = SRC_NONE;
        }
    }

    /** Drop back to source-none if this source was the one active. */
    public static void release(int source) {
        if (currentSource == source) {
            currentSource = SRC_NONE;
            expression = "";
            result = "";
            // Clearing lastInput makes the next update with the same text recompute instead of
            // being skipped.
            lastInput = "";
        }
    }

    public static boolean active() {
        return !expression.isEmpty() || !result.isEmpty();
    }
}
