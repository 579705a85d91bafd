/*
 * Checks the fixed behaviour of UncheckedAbend. It carries a fixed message and no cause or stack
 * trace, ignores attempts to set either, and prints one fixed line instead of a trace.
 */
package org.codehaus.janino.lang;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

public class UncheckedAbendTest {

	@Test
	public void thrownAbendCarriesNoMessageCauseOrStackTrace() {
		UncheckedAbend abend = assertThrows(
			UncheckedAbend.class,
			() -> {
				throw new UncheckedAbend();
			});

		assertEquals(
			"An abend does not indicate an exceptional condition, and thus " +
				"conveys no message",
			abend.getMessage());
		assertEquals(abend.getMessage(), abend.getLocalizedMessage());
		assertNull(abend.getCause());
		assertEquals(0, abend.getStackTrace().length);

		// The supplied trace must be ignored: the stack trace stays empty afterwards.
		abend.setStackTrace(
			new StackTraceElement[] {
				new StackTraceElement("A", "b", "A.java", 1)
			});

		assertArrayEquals(new StackTraceElement[0], abend.getStackTrace());

		// Setting a cause must throw IllegalStateException and leave the cause null.
		assertThrows(
			IllegalStateException.class,
			() -> abend.initCause(new RuntimeException()));

		assertNull(abend.getCause());
	}

	@Test
	public void printStackTracePrintsItsFixedLine() {
		UncheckedAbend abend = new UncheckedAbend();

		ByteArrayOutputStream byteArrayOutputStream =
			new ByteArrayOutputStream();

		// The output is trimmed before comparing because printing ends the line with the platform
		// line separator.
		abend.printStackTrace(new PrintStream(byteArrayOutputStream, true));

		assertEquals(
			"An abend does not track its stack trace.",
			byteArrayOutputStream.toString().trim());

		StringWriter stringWriter = new StringWriter();

		abend.printStackTrace(new PrintWriter(stringWriter, true));

		assertEquals(
			"An abend does not track its stack trace.",
			stringWriter.toString().trim());
	}

}
