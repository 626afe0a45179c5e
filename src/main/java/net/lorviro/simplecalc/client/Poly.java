package net.lorviro.simplecalc.client;

import java.util.Arrays;

/**
 * Polinomio con coefficienti double, grado massimo 3.
 * Indice i ⇔ coefficiente di x^i. Immutabile.
 *
 * Operazioni applicate in aritmetica polinomiale: un risultato con termini
 * non nulli di grado > 3 lancia ArithmeticException. Divisione solo se il
 * divisore è un polinomio costante (grado 0). Potenza supportata per esponente 0..3.
 */
public final class Poly {
    public static final int MAX_DEG = 3;
    /**
     * The single variable x, used by the parser for every x; its coefficients are {0, 1, 0, 0}.
     */
    public static final Poly X = new Poly(new double[] {0, 1, 0, 0});

    public final double[] c;

    public Poly(double[] coeffs) {
        // Shorter arrays are padded with zeros and longer ones are cut to four entries. An array
        // of exactly four is kept as given.
        c = coeffs.length == MAX_DEG + 1 ? coeffs : Arrays.copyOf(coeffs, MAX_DEG + 1);
    }

    public static Poly constant(double v) { return new Poly(new double[] {v, 0, 0, 0}); }

    public Poly add(Poly o) {
        double[] r = new double[MAX_DEG + 1];
        for (int i = 0; i <= MAX_DEG; i++) r[i] = c[i] + o.c[i];
        return new Poly(r);
    }

    public Poly sub(Poly o) {
        double[] r = new double[MAX_DEG + 1];
        for (int i = 0; i <= MAX_DEG; i++) r[i] = c[i] - o.c[i];
        return new Poly(r);
    }

    public Poly neg() {
        double[] r = new double[MAX_DEG + 1];
        for (int i = 0; i <= MAX_DEG; i++) r[i] = -c[i];
        return new Poly(r);
    }

    /** Moltiplica; errore se il prodotto ha termini non nulli di grado > MAX_DEG. */
    public Poly mul(Poly o) {
        double[] tmp = new double[2 * MAX_DEG + 1];
        for (int i = 0; i <= MAX_DEG; i++) {
            for (int j = 0; j <= MAX_DEG; j++) {
                tmp[i + j] += c[i] * o.c[j];
            }
        }
        // Two cubics multiply up to degree 6. Any term above x³ larger than 1e-9 is rejected, so
        // x²·x² throws while x·x² gives x³.
        for (int i = MAX_DEG + 1; i <= 2 * MAX_DEG; i++) {
            if (Math.abs(tmp[i]) > 1e-9) throw new ArithmeticException("degree>3");
        }
        double[] r = new double[MAX_DEG + 1];
        System.arraycopy(tmp, 0, r, 0, MAX_DEG + 1);
        return new Poly(r);
    }

    /** Divisione: divisore DEVE essere costante (grado 0). */
    public Poly div(Poly o) {
        for (int i = 1; i <= MAX_DEG; i++) {
            if (Math.abs(o.c[i]) > 1e-12) throw new ArithmeticException("non-constant divisor");
        }
        double v = o.c[0];
        // This runs after the check on the higher terms, so a non-constant divisor reports that
        // error rather than division by zero.
        if (Math.abs(v) < 1e-15) throw new ArithmeticException("/0");
        double[] r = new double[MAX_DEG + 1];
        for (int i = 0; i <= MAX_DEG; i++) r[i] = c[i] / v;
        return new Poly(r);
    }

    public Poly pow(int n) {
        if (n < 0) throw new ArithmeticException("negative power");
        if (n > MAX_DEG) throw new ArithmeticException("power>3");
        Poly r = constant(1);
        Poly b = this;
        while (n > 0) {
            if ((n & 1) == 1) r = r.mul(b);
            n >>= 1;
            // Squaring only while bits remain avoids an extra product. For x^3, b becomes x² once
            // and is never squared to x⁴, which mul would reject.
            if (n > 0) b = b.mul(b);
        }
        return r;
    }

    public boolean isConstant() {
        return Math.abs(c[1]) < 1e-12 && Math.abs(c[2]) < 1e-12 && Math.abs(c[3]) < 1e-12;
    }
}
