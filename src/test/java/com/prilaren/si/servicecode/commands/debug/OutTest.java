/*
 * Runs the debug Out command against a Sandbox while System.out is redirected into a buffer, and
 * restores the stream in finally even if execute throws. The test checks the printed line, the
 * rewritten parameter array, the failure on an unset variable, and the command id.
 */
package com.prilaren.si.servicecode.commands.debug;

import static org.junit.Assert.*;

import com.prilaren.si.servicecode.Sandbox;
import com.prilaren.si.servicecode.VarAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class OutTest {
    @Test
    public void printsResolvedParameters() {
        Sandbox box = new Sandbox();
        box.setVariable(new VarAddress("x"), 42);
        Object[] params = {"x=", new VarAddress("x"), "!"};
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true));
        try {
            new Out().execute(box, params);
        } finally {
            System.setOut(old);
        }
        // The line is the parameters concatenated, with the VarAddress replaced by the sandbox
        // value 42, followed by the platform line separator.
        assertEquals("x=42!" + System.lineSeparator(), buf.toString());
        // execute writes the resolved value back into the array passed in, so the VarAddress at
        // index 1 is replaced by 42.
        assertEquals(42, params[1]);
        // Resolving the unset variable "y" throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new Out().execute(box, new Object[] {new VarAddress("y")}));
        assertEquals("debug.out", new Out().getID());
    }
}
