package net.lorviro.simplecalc.client;

/**
 * State of the calculator panel: whether it is open, the expression typed so far and the result
 * of the last "=". Closed and empty at start.
 */
public final class CalculatorState {

    private CalculatorState() {
    }

    public static volatile boolean open = false;
    public static volatile String expression = "";
    public static volatile String result = "";

    public static void toggle() {
        open = !open;
    }

    public static void close() {
        open = false;
    }

    public static void appendDigit(int digit) {
        edit(expression + digit);
    }

    public static void appendOp(char op) {
        edit(expression + op);
    }

    public static void appendDot() {
        edit(expression + '.');
    }

    public static void backspace() {
        if (!expression.isEmpty()) {
            edit(expression.substring(0, expression.length() - 1));
        }
    }

    public static void clear() {
        expression = "";
        result = "";
    }

    public static void compute() {
        result = PolySolver.solve(expression);
    }

    public static boolean isOp(char c) {
        return c == '+' || c == '-' || c == '*' || c == '/';
    }

    // Any edit of the expression hides a result that is shown, since it no longer matches.
    private static void edit(String newExpression) {
        expression = newExpression;
        result = "";
    }
}
