/*
 * Drives the static calculator state through edits, a compute and a clear, and checks that any
 * edit hides the last result.
 */
package net.lorviro.simplecalc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CalculatorStateTest {

    @Test
    void editsComputeAndClear() {
        // The state is static, so the test clears it first; the backspace on the empty expression
        // must then do nothing rather than fail.
        CalculatorState.clear();
        CalculatorState.backspace();
        CalculatorState.appendDigit(1);
        CalculatorState.appendOp('+');
        CalculatorState.appendDigit(2);
        CalculatorState.appendDot();
        CalculatorState.appendDigit(5);
        CalculatorState.compute();
        assertEquals("1+2.5", CalculatorState.expression);
        assertEquals("3.5", CalculatorState.result);

        CalculatorState.backspace();
        assertEquals("1+2.", CalculatorState.expression);
        assertEquals("", CalculatorState.result);
        // Computing and then appending an operator shows that every edit after a result blanks it,
        // not only backspace.
        CalculatorState.compute();
        CalculatorState.appendOp('*');
        assertEquals("", CalculatorState.result);

        CalculatorState.clear();
        assertEquals("", CalculatorState.expression);
        assertEquals("", CalculatorState.result);
    }

    @Test
    void onlyTheFourOperatorsAreOperators() {
        assertTrue(CalculatorState.isOp('+') && CalculatorState.isOp('-') && CalculatorState.isOp('*') && CalculatorState.isOp('/'));
        assertFalse(CalculatorState.isOp('=') || CalculatorState.isOp('C') || CalculatorState.isOp('1'));
    }
}
