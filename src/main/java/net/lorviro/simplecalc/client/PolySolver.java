/*
 * Parses a polynomial expression or equation in x and returns either the reduced polynomial or its
 * roots as text. solve checks and normalizes the input, splits it at '=', and builds a Poly for
 * each side with the recursive-descent Parser. Without an equation it prints the polynomial (or
 * the bare number). With one it subtracts the right side from the left and passes the coefficients
 * to solveCoeffs, which picks the linear, quadratic or cubic formula by effective degree. Any
 * exception raised along the way becomes "ERR", and fmt formats every number printed.
 */
package net.lorviro.simplecalc.client;

import java.util.Arrays;
import java.util.Locale;

/**
 * Risolvi polinomiali in x con grado fino a 3: parser+valutatore interno
 * senza dipendenze esterne e soluzione analitica:
 * <ul>
 *   <li>grado 1: x = -c0/c1
 *   <li>grado 2: formula quadratica (discriminante reale / immaginario)
 *   <li>grado 3: formula di Cardano (casi: tre reali / due stesse / una reale+due complesse / una reale)
 * </ul>
 *
 * Input:
 * - "expr"         → polinomio ridotto
 * - "expr = expr"  → equazione polinomiale di grado fino a 3
 */
public final class PolySolver {
    /**
     * Tolerance below which coefficients and discriminants count as zero, and below which fmt
     * prints 0.
     */
    private static final double EPS = 1e-9;
    private static final int MAX_INPUT_LEN = 200;
    /**
     * The comma is allowed because solve turns it into a decimal point, and 'X' because input is
     * lowercased.
     */
    private static final String ALLOWED = "0123456789.+-*/^()xX=, ";

    private PolySolver() {}

    /** Ritorna stringa risultato, "" se input nullo o vuoto, "ERR" se errato. */
    public static String solve(String input) {
        if (input == null) return "";
        if (input.length() > MAX_INPUT_LEN) return "ERR";
        for (int i = 0; i < input.length(); i++) {
            if (ALLOWED.indexOf(input.charAt(i)) < 0) return "ERR";
        }
        try {
            // For example "2,5 X" becomes "2.5x", so the parser only needs to handle '.' and
            // lowercase 'x'.
            String s = input.replace(" ", "").replace(",", ".").toLowerCase(Locale.ROOT);
            if (s.isEmpty()) return "";
            int eq = s.indexOf('=');
            String lhs = eq >= 0 ? s.substring(0, eq) : s;
            String rhs = eq >= 0 ? s.substring(eq + 1) : null;
            if (lhs.isEmpty() || (rhs != null && rhs.isEmpty())) return "ERR";
            // Only the first '=' splits the input, so a second '=' left in the right side is
            // rejected here.
            if (rhs != null && rhs.indexOf('=') >= 0) return "ERR";

            Poly L = new Parser(lhs).parseAll();
            if (rhs == null) {
                return L.isConstant() ? fmt(L.c[0]) : polyStr(L);
            }
            Poly R = new Parser(rhs).parseAll();
            // Moving everything to one side: "x^2 = 4" yields coefficients {-4, 0, 1, 0}.
            return solveCoeffs(L.sub(R).c);
        } catch (Exception e) {
            return "ERR";
        }
    }

    /** Risolve c3·x³ + c2·x² + c1·x + c0 = 0 a partire dai coefficienti. */
    private static String solveCoeffs(double[] c) {
        // determina grado effettivo
        int deg = Poly.MAX_DEG;
        while (deg > 0 && Math.abs(c[deg]) < EPS) deg--;

        // With no x term left, "x = x" gives "x ∈ ℝ" and "1 = 2" gives "∅".
        if (deg == 0) {
            if (Math.abs(c[0]) < EPS) return "x ∈ ℝ";
            return "∅";
        }
        if (deg == 1) {
            return "x = " + fmt(-c[0] / c[1]);
        }
        if (deg == 2) {
            return solveQuadratic(c[2], c[1], c[0]);
        }
        // deg == 3
        return solveCubic(c[3], c[2], c[1], c[0]);
    }

    private static String solveQuadratic(double a, double b, double cc) {
        double disc = b * b - 4 * a * cc;
        // Example x²-5x+6: disc = 25-24 = 1, roots (5∓1)/2 = 2 and 3, sorted so x₁ ≤ x₂ whatever
        // the sign of a.
        if (disc > EPS) {
            double sq = Math.sqrt(disc);
            double x1 = (-b - sq) / (2 * a);
            double x2 = (-b + sq) / (2 * a);
            double[] r = {x1, x2}; Arrays.sort(r);
            return "x₁=" + fmt(r[0]) + ", x₂=" + fmt(r[1]);
        }
        if (disc > -EPS) {
            return "x = " + fmt(-b / (2 * a));
        }
        double sq = Math.sqrt(-disc);
        double re = -b / (2 * a);
        // The abs keeps the imaginary part positive when a is negative.
        double im = Math.abs(sq / (2 * a));
        return "x = " + fmt(re) + "±" + fmt(im) + "i";
    }

    private static String solveCubic(double a, double b, double c, double d) {
        // Normalizza: t^3 + pt + q  con shift x = t - b/(3a)
        double shift = -b / (3 * a);
        // Coefficients of the depressed cubic t³+pt+q obtained by substituting x = t + shift.
        double p = (3 * a * c - b * b) / (3 * a * a);
        double q = (2 * b * b * b - 9 * a * b * c + 27 * a * a * d) / (27 * a * a * a);

        // se p≈0 e q≈0 → x = shift
        if (Math.abs(p) < EPS && Math.abs(q) < EPS) {
            return "x = " + fmt(shift);
        }

        double disc = -(4 * p * p * p + 27 * q * q);
        if (disc > EPS) {
            // tre radici reali
            double m = 2 * Math.sqrt(-p / 3);
            // Reached only with p < 0, because disc > 0 needs 4p³ < -27q² ≤ 0; the clamps keep
            // rounding from pushing arg outside acos's domain. Example x³-x: p=-1, q=0, arg=0,
            // phi=π/6, roots -1, 0, 1.
            double arg = (3 * q) / (2 * p) * Math.sqrt(-3 / p);
            if (arg > 1) arg = 1;
            if (arg < -1) arg = -1;
            double phi = Math.acos(arg) / 3;
            double[] roots = {
                m * Math.cos(phi) + shift,
                m * Math.cos(phi - 2 * Math.PI / 3) + shift,
                m * Math.cos(phi - 4 * Math.PI / 3) + shift
            };
            Arrays.sort(roots);
            return "x₁=" + fmt(roots[0]) + ", x₂=" + fmt(roots[1]) + ", x₃=" + fmt(roots[2]);
        }
        if (disc > -EPS) {
            // una reale doppia + una reale / tripla
            if (Math.abs(p) < EPS) {
                // p≈0: radice tripla
                return "x = " + fmt(shift);
            }
            // With disc ≈ 0 the roots are t = -2r (single) and t = r (double), where r = ∛(q/2).
            // Example x³-3x+2: p=-3, q=2, r=1, giving "x₁=-2, x₂=1 (doppia)".
            double r = Math.cbrt(q / 2);
            double single = -2 * r + shift;
            double dbl = r + shift;
            double[] roots = {single, dbl};
            Arrays.sort(roots);
            return "x₁=" + fmt(roots[0]) + ", x₂=" + fmt(roots[1]) + " (doppia)";
        }
        // una reale + due complesse (Cardano)
        double s = q * q / 4 + p * p * p / 27;
        // s is positive in this branch; the max only guards against rounding.
        double sq = Math.sqrt(Math.max(s, 0));
        double u = Math.cbrt(-q / 2 + sq);
        double v = Math.cbrt(-q / 2 - sq);
        double real = u + v + shift;
        double cre = -(u + v) / 2 + shift;
        double cim = Math.abs(((u - v) / 2) * Math.sqrt(3));
        return "x = " + fmt(real) + ", x = " + fmt(cre) + "±" + fmt(cim) + "i";
    }

    /**
     * Terms run from x³ down to the constant, skipping zero coefficients and dropping a
     * coefficient of 1 except on the constant. For example {0,-1,0,2} gives "2x³ - x".
     */
    private static String polyStr(Poly p) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        String[] xs = {"", "x", "x²", "x³"};
        for (int i = Poly.MAX_DEG; i >= 0; i--) {
            double v = p.c[i];
            if (Math.abs(v) < EPS) continue;
            if (first) {
                if (v < 0) sb.append('-');
                first = false;
            } else {
                sb.append(v < 0 ? " - " : " + ");
            }
            double a = Math.abs(v);
            if (i == 0 || Math.abs(a - 1) > EPS) sb.append(fmt(a));
            sb.append(xs[i]);
        }
        // An all-zero polynomial prints "0".
        return first ? "0" : sb.toString();
    }

    /** Formattazione compatta (max 6 decimali, rimuove zeri finali). */
    static String fmt(double v) {
        // Snapping values under EPS to 0, and a rounded "-0" to "0", keeps tiny negatives from
        // printing as "-0".
        if (Math.abs(v) < EPS) v = 0;
        // Whole values below 1e15 print without decimals through a long cast.
        if (v == Math.floor(v) && !Double.isInfinite(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        String s = String.format(Locale.ROOT, "%.6f", v);
        // "2.500000" becomes "2.5".
        if (s.contains(".")) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s.equals("-0") ? "0" : s;
    }

    /**
     * Precedence runs from lowest to highest: expr (+ -), term (* / and implicit product), unary
     * sign, power (^), atom. All levels share the cursor i.
     */
    private static final class Parser {
        final String s; int i = 0;
        Parser(String s) { this.s = s; }
        /**
         * Leftover characters, such as an unmatched ')', make the parse fail.
         */
        Poly parseAll() { Poly r = expr(); if (i != s.length()) throw new RuntimeException("trailing"); return r; }
        Poly expr() {
            Poly v = term();
            while (i < s.length() && (peek() == '+' || peek() == '-')) {
                char op = s.charAt(i++); Poly r = term();
                v = op == '+' ? v.add(r) : v.sub(r);
            }
            return v;
        }
        Poly term() {
            Poly v = unary();
            while (i < s.length()) {
                char c = peek();
                if (c == '*' || c == '/') {
                    i++; Poly r = unary();
                    v = c == '*' ? v.mul(r) : v.div(r);
                } else if (Character.isDigit(c) || c == 'x' || c == '(') {
                    // moltiplicazione implicita
                    Poly r = unary();
                    // Triggered by a digit, 'x' or '(' right after a factor, as in "2x" or
                    // "3(x+1)". '-' is not a trigger, so "2-x" stays a subtraction.
                    v = v.mul(r);
                } else break;
            }
            return v;
        }
        Poly unary() {
            // Sign binds looser than '^', so "-x^2" is -(x²).
            if (i < s.length() && peek() == '-') { i++; return unary().neg(); }
            if (i < s.length() && peek() == '+') { i++; return unary(); }
            return power();
        }
        Poly power() {
            Poly base = atom();
            if (i < s.length() && peek() == '^') {
                i++;
                // The exponent must be an integer literal, so "x^(2)" fails. A negative one parses
                // but pow rejects it.
                int n = readInt();
                return base.pow(n);
            }
            return base;
        }
        Poly atom() {
            if (i >= s.length()) throw new RuntimeException("eof");
            char c = peek();
            if (c == '(') { i++; Poly r = expr(); if (i >= s.length() || peek() != ')') throw new RuntimeException("paren"); i++; return r; }
            if (c == 'x') { i++; return Poly.X; }
            return Poly.constant(readNumber());
        }
        char peek() { return s.charAt(i); }
        double readNumber() {
            int start = i;
            while (i < s.length() && (Character.isDigit(peek()) || peek() == '.')) i++;
            if (start == i) throw new RuntimeException("num");
            return Double.parseDouble(s.substring(start, i));
        }
        int readInt() {
            int start = i;
            if (i < s.length() && peek() == '-') i++;
            while (i < s.length() && Character.isDigit(peek())) i++;
            // A lone '-' with no digits is rejected.
            if (start == i || (start + 1 == i && s.charAt(start) == '-')) throw new RuntimeException("int");
            return Integer.parseInt(s.substring(start, i));
        }
    }
}
