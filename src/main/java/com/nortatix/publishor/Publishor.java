/*
 * Single shared front end that forwards every transformer request to one TransformerService named
 * "publishor". main obtains the shared instance and hands the raw command-line arguments, with an
 * empty parameter set, to that service. The shorter transform overloads fill in defaults (no extra
 * input, watchdog off) and chain down to the two full forms, which the service handles.
 */
package com.nortatix.publishor;

import com.nortatix.core.Public;
import com.nortatix.transformer.TransformerArguments;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Controller for transformer services and main entry point for
 * command-line use.
 */
public final class Publishor 
 implements TransformerRegistry, Public
{
   /**
    * Created lazily by getInstance on its first call and kept for the life of the class.
    */
   private static Publishor PUBLISHOR;

   /**
    * Every public service of this class delegates to this one service object.
    */
   private TransformerService registry = new TransformerService("publishor");

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   /**
    * Use {@link #getInstance()} instead.
    */
   private Publishor(){}

   /**
    * Create the instance and run the command line. The arguments are
    * passed <i>as-is</i> to {@link TransformerService}.
    *
    * @param  argv                Command-line arguments.
    * @see  TransformerService
    */
   public static void main(String argv[])
   {
      Publishor xform = Publishor.getInstance();
      TransformerParameters params = new TransformerParameters();
      xform.registry.runCommandLine(argv, params);
   }

   /**
    * Get the {@link #PUBLISHOR} instance.
    *
    * @return  Instance.
    */
   public static Publishor getInstance()
   {
      if (PUBLISHOR == null)
      {
         try
         { 
            PUBLISHOR = new Publishor(); 
         }
         catch (Throwable thr)
         { 
            // Any failure while constructing, including an Error, is rethrown as a
            // RuntimeException carrying only the failure's toString text, so the original stack
            // trace is not attached.
            throw new RuntimeException(thr.toString()); 
         }
      }
  
      return PUBLISHOR;
   }

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public void printEnvironmentInfo(PrintWriter pw)
   {
      this.registry.printEnvironmentInfo(pw);
   }

   /**
    * {@inheritDoc}
    */
   public void printEnvironmentInfo(PrintStream ps)
   {
      // Autoflush is on, so output written with println reaches the stream as it is written.
      PrintWriter pw = new PrintWriter(ps, true);
      this.registry.printEnvironmentInfo(pw);
   }

   /**
    * {@inheritDoc}
    */
   public void transform(TransformerArguments targs)
    throws TransformerException
   {
      // Watchdog defaults to off.
      this.transform(targs, false);
   }

   /**
    * {@inheritDoc}
    */
   public void transform(TransformerArguments targs, boolean watchdog)
    throws TransformerException
   {
      this.registry.transform(targs, watchdog);
   }

   /**
    * {@inheritDoc}
    */
   public void transform(TransformerInput src, TransformerParameters params,
    TransformerOutput dest, TransformerLog log)
    throws TransformerException
   {
      // Same as calling the six-argument form with no extra TransformerInput and the watchdog off.
      this.transform(src, params, dest, log, null, false);
   }

   /**
    * {@inheritDoc}
    */
   public void transform(TransformerInput src, TransformerParameters params,
    TransformerOutput dest, TransformerLog log, TransformerInput tr)
    throws TransformerException
   {
      this.transform(src, params, dest, log, tr, false);
   }

   /**
    * {@inheritDoc}
    */
   public void transform(TransformerInput src, TransformerParameters params,
    TransformerOutput dest, TransformerLog log, TransformerInput tr, boolean watchdog)
    throws TransformerException
   {
      // Every multi-argument transform overload ends here, just as the single-argument one ends in
      // the two-argument form above.
      this.registry.transform(src, params, dest, log, tr, watchdog);
   }
}
