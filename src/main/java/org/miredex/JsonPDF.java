/*
 * Exposes static entry points and Object methods whose bodies are functions in the
 * json-to-pdf.core Clojure namespace. Class initialisation interns a Var for each function and
 * then loads that namespace. Each method reads its Var at call time, so a function defined or
 * redefined later still takes effect. The Object methods fall back to inherited behaviour when the
 * Var is unbound or holds nil. main, writeToFile and writeToStream instead throw
 * UnsupportedOperationException, and the write methods pass their three arguments straight to the
 * Clojure function.
 */
package org.miredex;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import com.lowagie.text.pdf.PdfPageEventHelper;

import java.io.InputStream;
import java.io.OutputStream;

public class JsonPDF
{

    public JsonPDF()
    {
    }

    public boolean equals(Object other)
    {
        Var implVar = equalsVar;
        // isBound is checked first because an unbound Var yields a placeholder rather than null;
        // both the unbound and nil cases select the inherited method.
        Object impl = implVar.isBound() ? implVar.get() : null;
        if(impl == null)
            return super.equals(other);
        else
            return ((Boolean)((IFn)impl).invoke(this, other)).booleanValue();
    }

    public String toString()
    {
        Var implVar = toStringVar;
        Object impl = implVar.isBound() ? implVar.get() : null;
        if(impl == null)
            return super.toString();
        else
            return (String)((IFn)impl).invoke(this);
    }

    public int hashCode()
    {
        Var implVar = hashCodeVar;
        Object impl = implVar.isBound() ? implVar.get() : null;
        if(impl == null)
            return super.hashCode();
        else
            return ((Number)((IFn)impl).invoke(this)).intValue();
    }

    public Object clone()
    {
        try
        {
            Var implVar = cloneVar;
            Object impl = implVar.isBound() ? implVar.get() : null;
            return impl == null ? super.clone() : ((IFn)impl).invoke(this);
        }
        catch(Throwable throwable)
        {
            throw (RuntimeException) Util.sneakyThrow(throwable);
        }
    }

    public static void main(String args[])
    {
        Var implVar = mainVar;
        Object impl = implVar.isBound() ? implVar.get() : null;
        // The argument array becomes a seq spread into separate arguments, so {"a","b"} calls
        // -main with "a" and "b"; an empty array gives a null seq and a call with no arguments.
        if(impl == null)
        {
            throw new UnsupportedOperationException("json-to-pdf.core/-main not defined");
        } else
        {
            ((IFn)impl).applyTo(RT.seq(args));
        }
    }

    public static void writeToFile(String inputFile, String outputFile, PdfPageEventHelper pageEvents)
    {
        Var implVar = writeToFileVar;
        Object impl = implVar.isBound() ? implVar.get() : null;
        // The message names the Clojure function expected to implement this method, to make a
        // missing definition easy to trace.
        if(impl == null)
        {
            throw new UnsupportedOperationException("writeToFile (json-to-pdf.core/-writeToFile not defined?)");
        } else
        {
            ((IFn)impl).invoke(inputFile, outputFile, pageEvents);
        }
    }

    public static void writeToStream(InputStream inputStream, OutputStream outputStream, PdfPageEventHelper pageEvents)
    {
        Var implVar = writeToStreamVar;
        Object impl = implVar.isBound() ? implVar.get() : null;
        if(impl == null)
        {
            throw new UnsupportedOperationException("writeToStream (json-to-pdf.core/-writeToStream not defined?)");
        } else
        {
            ((IFn)impl).invoke(inputStream, outputStream, pageEvents);
        }
    }

    static 
    {
        // internPrivate creates each Var if absent, so the fields are never null even before the
        // namespace defines the functions.
        mainVar = Var.internPrivate("json-to-pdf.core", "-main");
        equalsVar = Var.internPrivate("json-to-pdf.core", "-equals");
        toStringVar = Var.internPrivate("json-to-pdf.core", "-toString");
        hashCodeVar = Var.internPrivate("json-to-pdf.core", "-hashCode");
        cloneVar = Var.internPrivate("json-to-pdf.core", "-clone");
        writeToFileVar = Var.internPrivate("json-to-pdf.core", "-writeToFile");
        writeToStreamVar = Var.internPrivate("json-to-pdf.core", "-writeToStream");
        // Loads the Clojure namespace that implements these methods
        try
        {
            // Loading the namespace runs its definitions and binds the Vars interned above; a load
            // failure escapes class initialisation, and the class then cannot be used.
            Util.loadWithClass("/json_to_pdf/core", org.miredex.JsonPDF.class);
        }
        catch(Throwable throwable)
        {
            throw (RuntimeException) Util.sneakyThrow(throwable);
        }
    }

    /**
     * These fields are assigned in the static block above, which runs before any method can read
     * them.
     */
    private static final Var mainVar;
    private static final Var equalsVar;
    private static final Var hashCodeVar;
    private static final Var cloneVar;
    private static final Var toStringVar;
    private static final Var writeToStreamVar;
    private static final Var writeToFileVar;
}
