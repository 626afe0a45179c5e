/*
 * Checks the solver's text output: expressions without = reduce to a number or a polynomial,
 * equations up to degree three are solved, and bad input gives 'ERR'.
 */
package net.lorviro.simplecalc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PolySolverTest {

    @Test
    void reducesAnExpressionWithoutEqualsSign() {
        assertEquals("14", PolySolver.solve("2*(3+4)"));
        // A comma counts as a decimal point, results are rounded to six decimals, and a value as
        // small as -0.0000001 prints as 0.
        assertEquals("2.5", PolySolver.solve("1,5+1"));
        assertEquals("0.333333", PolySolver.solve("1/3"));
        assertEquals("0", PolySolver.solve("0-0.0000001"));
        assertEquals("x² + 2x + 1", PolySolver.solve("(x+1)^2"));
        assertEquals("3x + 3", PolySolver.solve("3(x+1)"));
        assertEquals("-x²", PolySolver.solve("-x^2"));
        assertEquals("x³ - 1", PolySolver.solve("X^3 - 1"));
        assertEquals("", PolySolver.solve("  "));
        assertEquals("", PolySolver.solve(null));
    }

    @Test
    void solvesDegreesZeroToTwo() {
        assertEquals("x ∈ ℝ", PolySolver.solve("x=x"));
        assertEquals("∅", PolySolver.solve("1=2"));
        assertEquals("x = 1", PolySolver.solve("2x=4-2x"));
        assertEquals("x₁=2, x₂=3", PolySolver.solve("x^2-5x+6=0"));
        assertEquals("x = 1", PolySolver.solve("x^2-2x+1=0"));
        assertEquals("x = 0±1i", PolySolver.solve("-x^2-1=0"));
    }

    @Test
    void solvesCubics() {
        assertEquals("x₁=1, x₂=2, x₃=3", PolySolver.solve("x^3-6x^2+11x-6=0"));
        // x³ - 3x + 2 = (x - 1)²(x + 2), so the repeated root 1 is listed once, with its marker,
        // after -2.
        assertEquals("x₁=-2, x₂=1 (doppia)", PolySolver.solve("x^3-3x+2=0"));
        assertEquals("x = 1", PolySolver.solve("(x-1)^3=0"));
        // x³ - 1 has the single real root 1 and the complex pair -0.5 ± 0.866025i, printed in the
        // '±' form.
        assertEquals("x = 1, x = -0.5±0.866025i", PolySolver.solve("x^3-1=0"));
    }

    @Test
    void rejectsBadInput() {
        assertEquals("ERR", PolySolver.solve("2a"));
        // An input of 201 characters is past the accepted length; degree four, negative powers and
        // division by x also fall outside what the solver takes.
        assertEquals("ERR", PolySolver.solve("1".repeat(201)));
        assertEquals("ERR", PolySolver.solve("x=1=2"));
        assertEquals("ERR", PolySolver.solve("=1"));
        assertEquals("ERR", PolySolver.solve("(1+2"));
        assertEquals("ERR", PolySolver.solve("1)"));
        assertEquals("ERR", PolySolver.solve("x^2*x^2"));
        assertEquals("ERR", PolySolver.solve("x^4"));
        assertEquals("ERR", PolySolver.solve("x^-1"));
        assertEquals("ERR", PolySolver.solve("1/x"));
        assertEquals("ERR", PolySolver.solve("1/0"));
    }

    @Test
    void divisionChecksTheDivisorDegreeBeforeZero() {
        // A constant divided by Poly.X must fail on the divisor's degree first; only a constant
        // zero divisor gives the '/0' message.
        assertEquals("non-constant divisor",
                assertThrows(ArithmeticException.class, () -> Poly.constant(1).div(Poly.X)).getMessage());
        assertEquals("/0", assertThrows(ArithmeticException.class, () -> Poly.X.div(Poly.constant(0))).getMessage());
    }
}
