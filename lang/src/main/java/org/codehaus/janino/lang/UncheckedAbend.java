/*
 * Defines an Error subclass whose overrides replace Throwable's message, cause and stack-trace
 * handling with fixed behaviour, so instances carry no diagnostic state.
 */
package org.codehaus.janino.lang;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An {@link Error} that carries no message, no cause and no stack trace.
 */
@SuppressWarnings("serial") public
class UncheckedAbend extends Error {

    @Override public String
    getMessage() { return "An abend does not indicate an exceptional condition, and thus conveys no message"; }

    @Override public String
    getLocalizedMessage() { return "An abend does not indicate an exceptional condition, and thus conveys no message"; }

    @Override public Throwable
    getCause() { return null; }

    /**
     * Rejects every cause, even null, so getCause stays null.
     */
    @Override public synchronized Throwable
    initCause(Throwable v) { throw new IllegalStateException("An abend does not indicate an exceptional condition, and thus has no cause"); }

    @Override public void
    printStackTrace(PrintStream s) { s.println("An abend does not track its stack trace."); }

    @Override public void
    printStackTrace(PrintWriter w) { w.println("An abend does not track its stack trace."); }

    /**
     * Returning this without capturing frames skips the stack walk that Throwable's constructor
     * would otherwise trigger.
     */
    @Override public synchronized Throwable
    fillInStackTrace() { return this; }

    @Override public StackTraceElement[]
    getStackTrace() { return new StackTraceElement[0]; }

    /**
     * Ignores the given array, so getStackTrace keeps returning an empty one.
     */
    @Override public void
    setStackTrace(StackTraceElement[] stackTrace) {}
}
