/*
 * Reports transformation errors, fatal errors and warnings as text on a PrintWriter, either as an
 * XML comment or as a plain severity line, and it never throws, so the transformer decides whether
 * to go on.
 */
package com.nortatix.publishor;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

public class PrintingErrorListener
    implements ErrorListener
{
    public boolean xmlFormat;

    public PrintWriter pw;

    public PrintingErrorListener(boolean xmlFormat)
    {
        // Output goes to standard error by default.
        this(System.err, xmlFormat);
    }

    public PrintingErrorListener(OutputStream os, boolean xmlFormat)
    {
        // A null stream or writer gives a null pw, and printError then writes nothing.
        this((os != null) ? new PrintWriter(os) : null, xmlFormat);
    }

    public PrintingErrorListener(Writer out, boolean xmlFormat)
    {
        this((out != null) ? new PrintWriter(out) : null, xmlFormat);
    }

    public PrintingErrorListener(PrintWriter pw, boolean xmlFormat)
    {
        this.pw = pw;
        this.xmlFormat = xmlFormat;
    }

    public void error(TransformerException exception)
        throws TransformerException
    {
        printError("Error", exception);
    }

    public void fatalError(TransformerException exception)
        throws TransformerException
    {
        printError("Fatal", exception);
    }

    public void warning(TransformerException exception)
        throws TransformerException
    {
        printError("Warning", exception);
    }

    /**
     * In plain mode, severity "Error" with message "bad" prints Error:'bad', followed by the
     * location in parentheses when there is one. XML mode puts blank lines around the comment, and
     * each report is flushed at once.
     */
    public void printError(String severity, TransformerException exception)
    {
        if (pw != null)
        {
            String message = exception.getMessage();

            String locationAsString = exception.getLocationAsString();

            if (xmlFormat)
            {
                pw.print("\n\n<!-- " + severity);

                if (message != null)
                    pw.print(" \"" + message + "\"");
 
                if (locationAsString != null)
                    pw.print(" (" + locationAsString + ")");
 
                pw.println(" -->\n\n");
            }
            else
            {
                pw.print(severity);
                pw.print(":'");

                if (message != null)
                     pw.print(message);

                pw.print("'");

                if (locationAsString != null)
                {
                    pw.print(" (");
                    pw.print(locationAsString);
                    pw.print(")");
                }

                pw.println();
            }

            pw.flush();
        }
    }
}
