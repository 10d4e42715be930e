/*
 * Registers transformer implementations under "input-output" MIME-type keys and runs conversions
 * through them, either from a command line or from callers of transform. The constructor validates
 * the product license and, for each enabled "from->to" license entry, loads a transformer class by
 * derived name into the transformers map; findTransformer later looks conversions up there.
 * transform fills defaults, unwraps single-item lists and dispatches to transformSingle,
 * transformList or transformEach. transformList calls back into transform for each item, and
 * transformSingle resolves the per-output file and log before calling the transformer. The
 * asynchronous path wraps the same call in a TransformerTask thread that reports completion or
 * failure through the log.
 */
package com.nortatix.publishor;

import com.nortatix.core.ExportMode;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.transformer.TransformerArguments;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerInputURL;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerLogDirectory;
import com.nortatix.transformer.TransformerLogFile;
import com.nortatix.transformer.TransformerLogProxy;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;
import com.nortatix.transformer.event.TransformerTaskEndEvent;
import com.nortatix.util.InputList;
import com.nortatix.util.JavaEnvironmentInfo;
import com.nortatix.util.ResourceUsageAnalyzer;
import com.nortatix.util.XMLEnvironmentInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * TransformerService is the default implementation of {@link TransformerRegistry}.
 * It supports transformations defined in {@link TransformerSPI} that can be
 * loaded with the {@link #registerTransformer}, {@link #loadTransformer} and
 * {@link #transform} methods.
 *
 */
public class TransformerService implements TransformerRegistry
{
  /**
   * Custom parameter name under which transform stores generatorName before each synchronous run,
   * replacing any value the caller put there.
   */
  public static final String GENERATOR_PARAMETER="generator";
  public static final String SERVER_ROLE="server";

  /**
   * Keys are built by makeKey from a transformer's left and right labels, so a later registration
   * with the same pair replaces the earlier one. Filled by checkLicense during construction and
   * read by findTransformer, getSupportedKeys and printTransformers.
   */
  public Map transformers;
  /**
   * Also used to find the license, to name the package whose version is read and to build the
   * display name; runCommandLine only accepts -d when it equals "publishor".
   */
  public String product; // publishor or paginator
  /**
   * Built once in the constructor from the capitalised product name and version, with "?" used
   * when the product package reports no implementation version.
   */
  public String generatorName;

  /**
   * Maps MIMETypes to MIMETypes richer or more appropriate
   * for conversions to XHTML
   */
  public static final Map mimeOverrides=new HashMap();

  /**
   * Only consulted by findTransformer when the requested output type is text/xml; the input type
   * then selects a more specific output type, so the lookup key changes. Input types absent from
   * this map keep text/xml unchanged.
   */
  static
  {
    mimeOverrides.put("application/msword", "application/vnd.nortatix.xmsw+xml");
    mimeOverrides.put("application/vnd.microsoft-word", "application/vnd.nortatix.xmsw+xml");
    mimeOverrides.put("application/rtf", "application/vnd.nortatix.xmsw+xml");
    mimeOverrides.put("application/mspowerpoint", "application/vnd.nortatix.xmsp+xml");
    mimeOverrides.put("application/vnd.microsoft-powerpoint", "application/vnd.nortatix.xmsp+xml");
    mimeOverrides.put("application/msexcel", "application/xhtml+xml");
    mimeOverrides.put("application/vnd.microsoft-excel", "application/xhtml+xml");
    mimeOverrides.put("text/html", "application/xhtml+xml");
  }

  /**
   * Creates a transformer service for the given product, checks its license
   * and loads the licensed transformers.
   */
  public TransformerService(String product)
  {
    this.product=product;
    transformers=new HashMap();
    // checkLicense needs product set and the map created, so these two assignments come first; any
    // license failure throws a RuntimeException out of the constructor and no service is produced.
    checkLicense();
    String version=getProductVersion();
    if(version==null)
    {
      version="?";
    }
    // For product "publishor" with version 2.1 the name contains "Publishor 2.1"; getProductName
    // returns null only for a null or empty product.
    generatorName="Acme "+getProductName()+" "+version+" (www.acme.example)";
  }

  /**
   * Runs the transformer from the command line and exits the VM when done.
   * <pre>
   * Args: -i[:type] {input} -o[:type] output [-d data] [options]
   *   -h: display command line option summary and available transformers
   *   -e: display environment info
   *   -l filepath: log path
   *   -s suffix: output file suffix
   *   -D key=value: define a parameter
   *   --option: advanced options described at {@link TransformerParameters}
   * </pre>
   * The <code>-d</code> option is only available for publishor.
   * If more than one input is given and inputs are not merged, the output
   * and log paths must point to directories.
   */
  public void runCommandLine(String[] args, TransformerParameters params)
  {
    // Stays 0 unless a Throwable reaches the outer catch; the final System.exit maps it to exit
    // code 0 or 1. The usage and directory checks exit with 1 directly.
    int status=0;

    try
    {
      // Maps option names to their setter methods
      Map options=params.getOptionSetters();
      // Defaults: messages go to the error stream ("-"), output goes to the current directory, and
      // no input type, output type or suffix is forced.
      String logPath="-";
      String inputSuffix=null;
      String outputPath=".";
      InputList data=new InputList();
      String outputSuffix=null;
      String outputType=null;
      InputList input=new InputList();
      Map defines=new HashMap();
      boolean usage=false;
      // Set by -e; it only takes effect in the usage branch, where it prints environment info
      // instead of the option summary.
      boolean e=false;
      // Internal options
      boolean clientMode=false;
      // -R and -S are not listed in the usage text; -S bypasses the usage check and -R sends the
      // job to a reflectively created client.
      boolean serverMode=false;

      int i=0;
      // Options end at the first argument that does not begin with '-'; options that take values
      // advance i themselves, so "-i a.doc b.doc -o out" is read completely inside this loop.
      for(; i<args.length&&args[i].charAt(0)=='-'; ++i)
      {
        String option=args[i];
        String encoding=null;
        // A colon splits a type from the option, so "-o:xhtml" gives option "-o" and encoding
        // "xhtml"; long options such as "--x:y" are split the same way.
        int p=option.indexOf(':');
        if(p>=0)
        {
          encoding=option.substring(p+1);
          option=option.substring(0, p);
        }

        // Only the second character selects the case, so "-help" behaves like "-h"; a lone "-"
        // falls to the default branch.
        char dis=option.length()>1?option.charAt(1):' ';
        switch(dis)
        {
          case 'h':
            usage=true;
            break;
          case 'e':
            e=true;
            break;
          case 'l':
            // -l, -s and -D read the next argument without checking it exists, so a missing value
            // throws ArrayIndexOutOfBoundsException into the outer catch and exits with 1.
            logPath=args[++i];
            break;
          case 'D':
            ++i;
            // Only the first '=' splits, so "-D a=b=c" stores key "a" with value "b=c"; an
            // argument with no '=' is reported and skipped.
            int j=args[i].indexOf('=');
            if(j>=0)
            {
              String key=args[i].substring(0, j);
              String val=args[i].substring(j+1);
              defines.put(key, val);
            }
            else
            {
              System.err.println("Invalid property definition:"+args[i]);
            }
            break;
          case 'i':
            // Check if this is an encoded suffix
            try
            {
              // The suffix after "-i:" becomes the list MIME type, later applied to every input;
              // an unknown suffix is turned into InvalidParameterException.
              if(encoding!=null)
              {
                inputSuffix=MIMEUtils.getMIMETypeFromFileSuffix(encoding);
              }
              // Consumes every following non-option argument as an input; a name that
              // InputList.add rejects produces a warning and parsing continues.
              while(hasValueAt(args, i+1))
              {
                ++i;
                String inFile=args[i];
                if(!input.add(inFile))
                {
                  System.err.println("Warning: No such file:"+inFile);
                }
              }
            }
            catch(NotFoundException unsup)
            {
              throw new InvalidParameterException("Invalid input type.");
            }
            break;
          case 's':
            outputSuffix=args[++i];
            break;
          case 'd':
            // For other products -d consumes nothing, so its first following value ends option
            // parsing.
            if(product.equals("publishor"))
            {
              while(hasValueAt(args, i+1))
              {
                ++i;
                String dFile=args[i];
                if(!data.add(dFile))
                {
                  System.err.println("Warning: No such file:"+dFile);
                }
              }
            }
            break;
          case 'o':
            // An unknown suffix is used verbatim as the MIME type. The suffix is only adopted when
            // -s has not been seen yet, so "-s htm -o:xhtml" keeps "htm" as the file suffix while
            // the type still comes from "xhtml".
            if(encoding!=null)
            {
              try
              {
                outputType=MIMEUtils.getMIMETypeFromFileSuffix(encoding);
              }
              catch(NotFoundException unsup)
              {
                outputType=encoding;
              }

              if(outputSuffix==null)
              {
                // Use the encoding as the file suffix
                outputSuffix=encoding;
              }
            }
            // The output path is optional; without a following value it stays ".".
            if(hasValueAt(args, i+1))
            {
              outputPath=args[++i];
            }
            break;
          case 'R':
            clientMode=true;
            break;
          case 'S':
            serverMode=true;
            break;
          case '-':
          {
            boolean set=true;
            String name=option;
            // For "--disable-foo" the setter registered for "--foo" is looked up and receives
            // false; every other long option passes true to Boolean setters.
            if(option.startsWith(DISABLE_PREFIX))
            {
              name="--"+option.substring(DISABLE_PREFIX.length());
              set=false;
            }
            // Look up the setter method for the option
            Method m=(Method)options.get(name);
            if(m!=null)
            {
              int al=m.getParameterTypes().length;
              Object[] arr=new Object[al];
              Class[] types=m.getParameterTypes();
              switch(al)
              {
                case 1:
                  // One-argument setters: a Boolean setter takes the enable flag without consuming
                  // an argument, while Number and String or Object setters consume the next
                  // argument. A non-numeric value makes the Float constructor throw into the outer
                  // catch.
                  if(types[0]==Boolean.class)
                  {
                    arr[0]=new Boolean(set);
                    m.invoke(params, arr);
                  }
                  else if(types[0]==Number.class)
                  {
                    // Get the next parameter
                    arr[0]=new Float(args[++i]);
                    m.invoke(params, arr);
                  }
                  else if(types[0]==String.class||types[0]==Object.class)
                  {
                    // Get the next parameter
                    arr[0]=new String(args[++i]);
                    m.invoke(params, arr);
                  }
                  else
                  {
                    System.err.println("Invalid argument type "
                                           +types[0].getName()+" for method "
                                           +m.getName());
                  }
                  break;
                case 2:
                  if(types[0]==Boolean.class&&types[1]==Boolean.class)
                  {
                    arr[0]=new Boolean(true);
                    arr[1]=new Boolean(true);
                    m.invoke(params, arr);
                  }
                  else if((types[0]==String.class||types[0]==Object.class)
                      &&(types[1]==String.class||types[1]==Object.class))
                  {
                    // Get the next parameter
                    String par=new String(args[++i]);
                    // Two-String setters need the value as key=value split at the first '=';
                    // "--opt a=b" passes "a" and "b".
                    int eq=par.indexOf("=");
                    if(eq>=0)
                    {
                      arr[0]=par.substring(0, eq);
                      arr[1]=par.substring(eq+1, par.length());
                      m.invoke(params, arr);
                    }
                    else
                    {
                      System.err.println("Invalid argument value:'"+par
                                             +"' (expected key=value)");
                    }
                  }
                  else if(types[0]==Number.class&&types[1]==Number.class)
                  {
                    // Get the next parameter
                    arr[0]=new Float(args[++i]);
                    // Two-Number setters receive the same value twice, so "--opt 12" calls the
                    // setter with 12.0 and 12.0.
                    arr[1]=arr[0];
                    m.invoke(params, arr);
                  }
                  else
                  {
                    System.err.println("Invalid argument type "
                                           +types[0].getName()+" for method"
                                           +m.getName());
                  }
                  break;
                default:
                  System.err.println("The number of arguments:"+al
                                         +" is not supported.");
              }
            }
            else
            {
              System.err.println("Unrecognized option '"+option+"' (ignored)");
            }
            break;

          }
          default:
            System.err.println("Unrecognized option '"+option+"' (ignored)");
            break;
        }
      }
      // Server mode is checked before the usage test, so -S proceeds even with no inputs. It
      // builds the remote server with this service and params, binds it and then calls a static
      // run method on another class, all through reflection.
      if(serverMode)
      {
        Class[] argTypes=new Class[]{TransformerService.class,
                                     TransformerParameters.class};
        Object[] argValues=new Object[]{this, params};
        ReflectionUtil.invoke(ReflectionUtil.newInstance("com.nortatix.transformer.remote.RemoteTransformerServer",
                  argTypes, argValues), "bind", null, null);
        ReflectionUtil.invoke(null, "runMozilla", null, null,
             "com.nortatix.transformer.mozilla.MozillaTransformer");
      }
      else if(input.size()==0||usage)
      {
        // Reached when there are no inputs or -h was given. -e replaces the summary with
        // environment info, and -h adds the full option list; both paths exit with 1.
        if(e)
        {
          PrintWriter pw=new PrintWriter(System.err, true);
          printEnvironmentInfo(pw);
        }
        else
        {
          System.err.print("Args: ");
          System.err.print("-i[:type] {input} ");
          System.err.print("-o[:type] output ");
          if(product.equals("publishor"))
          {
            System.err.print("[-d data] ");
          }
          System.err.print("[options]");
          System.err.println();
          System.err.println(
            "  -h: display command line option summary and available transformers");
          if(usage)
          {
            System.err.println("  -e: display environment info");
            System.err.println("  -l filepath: log path");
            System.err.println("  -s suffix: output file suffix");
            System.err.println();
            System.err.println("Advanced options (see API documentation)");
            // Lists every option known to params; single-argument Boolean options also show their
            // disabled form, for example "--foo or --disable-foo".
            Iterator it=options.entrySet().iterator();
            for(; it.hasNext();)
            {
              StringBuffer line=new StringBuffer("  ");
              Map.Entry me=(Map.Entry)it.next();
              String opt=(String)me.getKey();
              Method m=(Method)me.getValue();
              Class[] types=m.getParameterTypes();
              line.append(opt);
              if(types.length==1&&types[0]==Boolean.class)
              {
                line.append(" or ");
                line.append(DISABLE_PREFIX);
                line.append(opt.substring(2));
              }
              System.err.println(line);
            }
            System.err.println();
            System.err.println("Special option values:");
            System.err.println("  -o -: write output to output channel");
            System.err.println("  -l -: write messages to log channel");
            // Descibe the types of transformations.
            System.err.println();
            System.err.println("Available transformers:");
            printTransformers("  ", "\n", null, System.err);
            System.err.println();
            System.err.println("Available image export modes:");
            System.err.println(
              "  "+ExportMode.EXPORTMODE_INDEX.getValues(null, ", "));
            System.err.println("Available canvas visual constrains:");
            System.err.println(
              "  "+ColorSpaceConstants.colorSpaceIndex.getValues(null, ", "));
            System.err.println();
          }
        }
        System.exit(1);
      }

      // Without merging, each input writes its own output and log file, so a single file path
      // would be reused for all of them; a nonzero merge mode lifts this rule.
      if(input.size()>1)
      {
        if(!isDirectoryOrStdio(outputPath)
            &&params.getMergeMode()==0)
        {
          System.err.println("Multiple input files, so output path '"+outputPath
                                 +"' must point to a directory");
          System.exit(1);
        }
        if(!isDirectoryOrStdio(logPath)
            &&params.getMergeMode()==0)
        {
          System.err.println("Multiple input files, so log path '"+logPath
                                 +"' must point to a directory");
          System.exit(1);
        }
      }

      // The -D definitions are added to params only after every option setter has run.
      params.putAll(defines);
      // Inputs always go in as a list; transform unwraps a single-entry list and hands longer ones
      // to transformList.
      TransformerInputList inputList=new TransformerInputList(input);
      inputList.setMIMEType(inputSuffix);
      TransformerOutputFile output=new TransformerOutputFile(new File(outputPath));
      output.setMIMEType(outputType);
      output.setFileSuffix(outputSuffix);
      TransformerLog log=null;
      int logActions=params.getVerbose()?0:160;

      // A log path of "-" logs to the error stream, an existing directory gets a directory log,
      // and any other path gets a single file log.
      if(logPath!=null)
      {
        if(logPath.equals("-"))
        {
          log=new TransformerLogStream((short)logActions, System.err);
        }
        else
        {
          File logFile=new File(logPath);
          if(logFile.isDirectory())
          {
            log=new TransformerLogDirectory((short)logActions, logFile);
          }
          else
          {
            log=new TransformerLogFile((short)logActions, new File(logPath));
          }
        }
      }
      TransformerInputList dataList=null;
      // An empty data list leaves dataList null, so transform takes the single or list path
      // instead of transformEach.
      if(!data.isEmpty())
      {
        dataList=new TransformerInputList(data);
      }
      // Client mode hands the same five arguments to a reflectively created remote client instead
      // of transforming locally.
      if(clientMode)
      {
        Class[] argTypes=new Class[]{TransformerInput.class,
                                     TransformerParameters.class,
                                     TransformerOutput.class,
                                     TransformerLog.class,
                                     TransformerInput.class};
        Object[] argValues=new Object[]{inputList, params, output, log,
                                        dataList};
        ReflectionUtil.invoke(ReflectionUtil.newInstance("com.nortatix.transformer.remote.RemoteTransformerClient"),
             "transform", argTypes, argValues);
      }
      else
      {
        // Runs synchronously, so System.exit below happens only after the work has ended.
        transform(inputList, params, output, log, dataList, false);
      }
    }
    catch(Throwable thr)
    {
      // Any failure raised during parsing or transformation, including bad option values, is
      // printed with its stack trace and gives exit code 1.
      status=1;
      System.err.println();
      System.err.println("ERROR:");
      System.err.println(thr);
      System.err.println();
      thr.printStackTrace();
    }
    System.exit(status!=0?1:0);
  }

  /**
   * Prints product, API package, license, Java and XML environment details to pw. A failing
   * license load only prints its stack trace in debug mode and leaves out the license lines.
   */
  public void printEnvironmentInfo(PrintWriter pw)
  {
    pw.println("--- Acme environment info ---");
    pw.println("Product name: "+getProductName());
    pw.println("Product version: "+getProductVersion());
    pw.println("Transformer API specification version: "
                   +Package.getPackage("com.nortatix.transformer").
        getSpecificationVersion());
    pw.println("Transformer API implementation version: "
                   +Package.getPackage("com.nortatix.transformer").
        getImplementationVersion());
    Map props=null;
    try
    {
      props=License.getInstance(product).loadLicense();
    }
    catch(Throwable e)
    {
      if(debug)
      {
        e.printStackTrace();
      }
    }
    if(props!=null)
    {
      pw.println("License number: "+props.get("license.number"));
      pw.println("License type: "+props.get("license.type"));
    }
    pw.println("--- Java environment info ---");
    JavaEnvironmentInfo.printEnvironmentInfo(pw);
    pw.println("--- XML and XSLT environment info ---");
    XMLEnvironmentInfo.printEnvironmentInfo(pw);
    System.err.println();
  }

  /**
   * Executes a transformation graph, given by a {@link TransformerArguments} instance.
   * @param args     the transformation graph to be executed.
   * @param async    called asynchronously if true.
   *
   * @throws TransformerException if the transformation cannot be executed.
   * @see #transform(TransformerInput, TransformerParameters, TransformerOutput, TransformerLog, TransformerInput, boolean)
   */
  public void transform(TransformerArguments args,
                        boolean async) throws TransformerException
  {
    // A null args is ignored instead of raising an exception.
    if(args!=null)
    {
      transform(args.getInput(), args.getParameters(), args.getOutput(), args.getLog(), args.getData(), async);
    }
  }

  /**
   * Transforms an <code>input</code> into an <code>output</code>.
   * Missing parameters and log get defaults, the <code>generator</code>
   * parameter is set to the generator display name and single-item
   * lists are unwrapped.
   *
   * @param input    the input that has to be transformed.
   * @param parameters the transformation parameters.
   * @param output   the output instance to hold the transformation outcome.
   * @param log      the log instance to hold messages and errors.
   * @param data     the optional data input.
   * @param async    runs the transformation in a new thread if true.
   *
   * @throws TransformerException if the transformation cannot be executed.
   * @see #transformSingle
   * @see #transformList
   */
  public void transform(TransformerInput input,
                        TransformerParameters parameters,
                        TransformerOutput output,
                        TransformerLog log,
                        TransformerInput data,
                        boolean async) throws TransformerException
  {
    // In async mode nothing is validated here; checks and errors happen on the new thread and are
    // reported through the log by TransformerTask.
    if(async)
    {
      TransformerArguments args=new TransformerArguments(input, parameters,
                                                         output, log, data);
      TransformerTask t=new TransformerTask(log, args);
      new Thread(t).start();
    }
    else
    {
      // Input and output are required; parameters and log get fresh defaults when null.
      if(input==null)
      {
        throw new TransformerException("Invalid null input");
      }
      if(parameters==null)
      {
        parameters=new TransformerParameters();
      }
      if(output==null)
      {
        throw new TransformerException("Invalid null output");
      }
      if(log==null)
      {
        log=new TransformerLogStream();
      }

      // Set the generator name parameter
      parameters.setCustomParameter(GENERATOR_PARAMETER, generatorName);
      try
      {
        if(input instanceof TransformerInputList)
        {
          // A one-entry list becomes its only input and takes over the list MIME type when one is
          // set, so -i:doc with one file reaches transformSingle as a file input of that type.
          // Data lists are unwrapped the same way but keep their items' own types.
          TransformerInputList list=(TransformerInputList)input;
          if(list.size()==1)
          {
            input=list.getInput(0);
            if(list.getMIMEType()!=null)
            {
              input.setMIMEType(list.getMIMEType());
            }
          }
        }
        if(data instanceof TransformerInputList)
        {
          TransformerInputList list=(TransformerInputList)data;
          if(list.size()==1)
          {
            data=list.getInput(0);
          }
        }

        // Line breaks, line coordinates and merging each require a licensed feature, and
        // requireFeature is called before any transformation starts.
        Boolean lb=parameters.getLineBreaks();
        if(lb!=null&&lb.booleanValue())
        {
          License.getInstance(product).requireFeature("line-breaks");
        }
        Boolean lc=parameters.getLineCoordinates();
        if(lc!=null&&lc.booleanValue())
        {
          License.getInstance(product).requireFeature("line-coordinates");
        }

        // Dispatch order matters: merge mode 1 sends the whole list to one transformer call, so
        // three inputs become one transformSingle on the list, which fails if the output is a
        // directory. Otherwise input lists go item by item through transformList, and data lists
        // go through transformEach.
        if(parameters.getMergeMode()==1)
        {
          License.getInstance(product).requireFeature("merge");
          transformSingle(input, parameters, output, log, data);
        }
        else if(input instanceof TransformerInputList)
        {
          transformList((TransformerInputList)input, parameters, output, log, data);
        }
        else if(data instanceof TransformerInputList)
        {
          transformEach(input, parameters, output, log, (TransformerInputList)data);
        }
        else
        {
          transformSingle(input, parameters, output, log, data);
        }
      }
      catch(TransformerException tex)
      {
        // A TransformerException passes unchanged; any other Throwable, including errors, is
        // wrapped so callers see a single exception type.
        throw tex;
      }
      catch(Throwable e)
      {
        throw new TransformerException(e);
      }
    }
  }

  /**
   * Capitalises only the first character, so "publishor" gives "Publishor"; a null or empty
   * product gives null.
   */
  public String getProductName()
  {
    String ret=null;
    if(product!=null)
    {
      int len=product.length();
      if(len>0)
      {
        ret=""+Character.toUpperCase(product.charAt(0));
        if(len>1)
        {
          ret+=product.substring(1);
        }
      }
    }
    return ret;
  }

  /**
   * Makes a unique key for the specified input and output types.
   * @return a string with format <code>"inputType"-"outputType"</code>
   */
  public String makeKey(String inputType, String outputType)
  {
    // For example "text/html" and "application/xhtml+xml" give "text/html-application/xhtml+xml";
    // registerTransformer and findTransformer both build keys here, so they stay consistent.
    return inputType+"-"+outputType;
  }

  /**
   * Gets the version for the current product from the implementation
   * version of its package.
   * @return the version or null if not found.
   */
  public String getProductVersion()
  {
    // Package.getPackage returns null until a class of that package has been loaded, and the
    // implementation version comes from its manifest; either missing gives null.
    Package pack=Package.getPackage("com.nortatix."+product);
    String ret=pack!=null?pack.getImplementationVersion():null;
    return ret;
  }

  /**
   * Checks the current product version against the license version and
   * loads the transformers granted by the license.
   * @throws RuntimeException if the product version and license version do
   * not match, or if a license cannot be found, is invalid or has expired.
   */
  public void checkLicense()
  {
    // Load failures become a RuntimeException with a message: a missing file names
    // "<product>.license", and any other error reports an invalid file.
    Map props=null;
    try
    {
      props=License.getInstance(product).loadLicense();
    }
    catch(FileNotFoundException ex)
    {
      throw new RuntimeException("License file '"+product+".license"
                                     +"' not found.");
    }
    catch(Throwable e)
    {
      if(debug)
      {
        e.printStackTrace();
      }
      throw new RuntimeException("Invalid license file.");
    }
    // A null property map is reported as an expired license.
    if(props==null)
    {
      throw new RuntimeException("License has expired.");
    }
    else
    {
      String version=getProductVersion();
      String licenseVersion=(String)props.get("product.version");
      // Missing versions only produce a warning. Otherwise the match is by prefix: product 3.2.1
      // with license 3.2 passes, while license 3.1 throws.
      if(version==null||licenseVersion==null)
      {
        System.err.println("Product ="+version+" or license ("
                               +product+".license"
                               +"="+licenseVersion
                               +") version number could not be read.");
      }
      else if(!version.startsWith(licenseVersion))
      {
        throw new RuntimeException("Product ("+version+") and license ("
                                       +licenseVersion
                                       +") version numbers do not match.");
      }
    }

    // Check for supported transformations
    Iterator it=props.entrySet().iterator();
    // Each entry whose key contains "->" after its first character and whose value parses as true
    // names a transformer to load.
    while(it.hasNext())
    {
      Map.Entry e=(Map.Entry)it.next();
      String key=(String)e.getKey();
      int p=key.indexOf("->");
      if(p>0)
      {
        boolean enabled=Boolean.valueOf((String)e.getValue()).booleanValue();
        if(enabled)
        {
          String from=key.substring(0, p);
          String to=key.substring(p+2);
          // The class name is derived from the key: "Pdf->Xml" gives PdfToXmlTransformer and
          // "Pdf->Xml+Svg" gives PdfToXmlSubSvgTransformer, both in the fixed service package.
          int plus=key.indexOf("+");
          String transformerClassName="com.nortatix.transformer.service.";
          if(plus>0)
          {
            String ext=key.substring(p+2, plus);
            String ext2=key.substring(plus+1);
            transformerClassName+=from+"To"+ext+"Sub"+ext2;
          }
          else
          {
            transformerClassName+=from+"To"+to;
          }
          TransformerSPI tspi=null;
          // A class that cannot be loaded only produces a warning, so the service starts with the
          // remaining transformers.
          try
          {
            tspi=loadTransformer(transformerClassName+"Transformer");
          }
          catch(Throwable ex)
          {
            if(debug)
            {
              ex.printStackTrace();
            }
          }
          if(tspi==null)
          {
            System.err.println(
              "Warning: License grants an unsupported transformation from '"
                  +from+"' to '"+to+"'");
          }
        }
      }
    }
  }

  /**
   * Registers a transformation instance for its input and output types.
   * @param tp the transformer to be registered.
   */
  public void registerTransformer(TransformerSPI tp)
  {
    // The key comes from the transformer's own labels, not from the license entry that caused it
    // to be loaded.
    String key=makeKey(tp.getLeftLabel(), tp.getRightLabel());
    transformers.put(key, tp);
  }

  /**
   * Loads a transformer by class name and registers it.
   * @throws ClassNotFoundException if the class could not be found.
   * @throws java.lang.IllegalAccessException if the class or its constructor
   * is not accessible.
   * @throws InstantiationException if the class cannot be instantiated.
   */
  public TransformerSPI loadTransformer(String name) throws
      ClassNotFoundException, IllegalAccessException,
      InstantiationException, NoClassDefFoundError
  {
    // Requires an accessible no-argument constructor and a class implementing TransformerSPI;
    // otherwise a ClassCastException or one of the declared reflective exceptions propagates and
    // nothing is registered.
    TransformerSPI tspi=(TransformerSPI)Class.forName(name).newInstance();
    registerTransformer(tspi);
    return tspi;
  }

  /**
   * Transforms a single input in a given output.
   */
  public void transformSingle(TransformerInput input,
                              TransformerParameters parameters,
                              TransformerOutput output,
                              TransformerLog log,
                              TransformerInput data) throws IOException,
      TransformerException
  {
    // Looking up the transformer first means an unsupported type pair fails before any output name
    // or log file is derived.
    TransformerSPI tspi=findTransformer(input.getMIMEType(), output.getMIMEType());
    TransformerOutput realOutput=output;
    if(output instanceof TransformerOutputFile)
    {
      TransformerOutputFile out=(TransformerOutputFile)output;
      // A directory output needs a file name for each input; for a file input, buildOutputFile
      // combines the input name, the component ID and the output suffix.
      if(out.getFile().isDirectory())
      {
        if(input instanceof TransformerInputFile)
        {
          realOutput=buildOutputFile((TransformerInputFile)input, parameters.
                                         getComponentID(), out);
        }
        else if(input instanceof TransformerInputURL)
        {
          // Cannot derive output file name from URL
        }
        else if(input instanceof TransformerInputList)
        {
          throw new TransformerException("Invalid combination:input=list, output=directory");
        }
        else
        {
          throw new TransformerException("Invalid combination:input=stream, output=directory");
        }
      }
    }
    // Derive external file prefix from the input and store in the parameters
    String xfilePrefix=Strings.emptify(parameters.getExternalFilePrefix());
    // The external file prefix is the configured prefix followed by the base name of the output
    // file, or of the input file when the output is not a file.
    File ouFile=null;
    if(realOutput instanceof TransformerOutputFile)
    {
      ouFile=((TransformerOutputFile)realOutput).getFile();
    }
    else if(input instanceof TransformerInputFile)
    {
      ouFile=((TransformerInputFile)input).getFile();
    }
    Logger logger=null;
    if(ouFile!=null)
    {
      // Only the bare file name is used, so directories never enter the prefix or the log name;
      // the per-file logger is taken from log, which must therefore be a Logger here.
      File baseFile=new File(ouFile.getName());
      xfilePrefix+=Strings.removeSuffix(baseFile);

      // Derive log file name from the output
      String logName=Strings.setSuffix(baseFile, ".log");
      logger=((Logger)log).getLogger(logName);
      log=new TransformerLogProxy((TransformerLog)logger);
    }
    // Stored under "currentExternalFilePrefix" and recomputed on every call, so a list run gets
    // one value for each item.
    parameters.put("currentExternalFilePrefix", xfilePrefix);

    try
    {
      boolean verbose=parameters.getVerbose();
      boolean profile=parameters.getMeasure();
      ResourceUsageAnalyzer analyzer=null;
      // Verbose mode prints one line such as "in.doc + data.xml -> out.xhtml", using each object's
      // toString.
      if(verbose)
      {
        System.err.print(input);
        if(data!=null)
        {
          System.err.print(" + ");
          System.err.print(data);
        }
        System.err.print(" -> ");
        System.err.println(realOutput);
      }
      // createAnalyzer keeps the analyzer in parameters, so all items of a list share it and
      // transformList can print its accumulated summary afterwards.
      if(profile)
      {
        analyzer=createAnalyzer(parameters);
        analyzer.begin(input.toString());
      }
      // The service itself is passed along with the resolved output and the per-file log.
      tspi.transform2(this, input, parameters, realOutput, log, data);
      if(analyzer!=null)
      {
        analyzer.end();
        // The report goes to the error stream in verbose mode and to the per-file logger when
        // there is one.
        if(analyzer.measure())
        {
          // Print stats
          String report=analyzer.getReport();
          if(report!=null)
          {
            if(verbose)
            {
              System.err.println(analyzer.getReport());
            }
            if(logger!=null)
            {
              logger.debug(report);
            }
          }
        }
      }
    }
    finally
    {
      // Closing in finally releases the per-file logger even when the transformation throws.
      if(logger!=null)
      {
        // Ensure the current log file (if any) gets closed
        logger.close();
      }
    }
  }

  /**
   * Names the output after the input: input chapter.doc with extraSuffix p1, an output directory
   * out and suffix xhtml gives out/chapter-p1.xhtml. Only the last extension is dropped, and a
   * name starting with a dot, such as .notes, keeps its full name. The MIME type is copied, but
   * the suffix is not.
   */
  public TransformerOutputFile buildOutputFile(TransformerInputFile input,
                                               String extraSuffix,
                                               TransformerOutputFile output)
  {
    TransformerOutputFile realOutput;
    {
      File inDir=input.getFile();
      File ouDir=output.getFile();
      String ouSuffix="."+output.getFileSuffix();
      String inName=inDir.getName();
      int p=inName.lastIndexOf('.');
      // Do not use an extension (if any)
      String outBaseName=p>0?inName.substring(0, p):inName;
      if(extraSuffix!=null)
      {
        outBaseName+="-"+extraSuffix;
      }
      String outFileName=outBaseName+ouSuffix;
      realOutput
      =new TransformerOutputFile(new File(ouDir, outFileName));
      realOutput.setMIMEType(output.getMIMEType());
    }
    return realOutput;
  }

  /**
   * Transforms a list of inputs in a given output. Errors of single inputs
   * are reported and do not stop the processing of the list.
   */
  public void transformList(TransformerInputList inList,
                            TransformerParameters parameters,
                            TransformerOutput output,
                            TransformerLog log,
                            TransformerInput data) throws IOException,
      TransformerException
  {
    // A null list does nothing.
    if(inList==null)
    {
      return;
    }
    // When the list has a type, it is applied to every item before that item is transformed.
    String inListType=inList.getMIMEType();

    boolean verbose=parameters.getVerbose();
    boolean profile=parameters.getMeasure();

    // The analyzer is stored in parameters, so each item's transformSingle adds to this same
    // instance.
    ResourceUsageAnalyzer accumAnalyzer=null;
    if(profile)
    {
      accumAnalyzer=createAnalyzer(parameters);
    }

    Iterator it=inList.iterator();
    for(; it.hasNext();)
    {
      TransformerInput input=(TransformerInput)it.next();
      try
      {
        if(inListType!=null)
        {
          // The list type takes precedence over the stream type
          input.setMIMEType(inListType);
        }
        // Each item goes back through transform, so the generator name, license checks and
        // data-list dispatch apply to it again.
        transform(input, parameters, output, log, data, false);
      }
      catch(Exception ex)
      {
        // An item's error is printed without a stack trace and the loop continues; the caller is
        // not told about it.
        System.err.println();
        System.err.println("ERROR:");
        System.err.println(ex);
        System.err.println();
      }
      finally
      {
        // Each item is closed whether or not its transformation succeeded.
        input.close();
      }
    }
    if(accumAnalyzer!=null)
    {
      String sum=accumAnalyzer.getSummary();
      if(verbose)
      {
        System.err.println();
        System.err.print(sum);
        System.err.println();
      }
      // The summary is also written to the log, but only when the log is a Logger.
      if(log instanceof Logger)
      {
        ((Logger)log).debug(sum);
      }
    }
  }

  /**
   * Transforms <code>input</code> for each data in a given <code>dataList</code>.
   */
  public void transformEach(TransformerInput input,
                            TransformerParameters parameters,
                            TransformerOutput output,
                            TransformerLog log,
                            TransformerInputList dataList) throws IOException,
      TransformerException
  {
    // An empty data list is rejected because nothing would be produced.
    if(dataList.isEmpty())
    {
      throw new TransformerException("Data list is empty.");
    }
    Iterator it=dataList.iterator();
    while(it.hasNext())
    {
      TransformerInput data=(TransformerInput)it.next();
      TransformerOutput realOutput=output;
      // Output handling per data item: a directory gets one file per data file, a single output
      // file is allowed for exactly one data item, and any other output type raises an exception.
      if(output instanceof TransformerOutputFile)
      {
        TransformerOutputFile out=(TransformerOutputFile)output;
        if(out.getFile().isDirectory())
        {
          if(data instanceof TransformerInputFile)
          {
            // Output names come from the data file, not the input: data a.xml and b.xml into
            // directory out with suffix html give out/a.html and out/b.html.
            String extraSuffix=parameters.getComponentID();
            realOutput=buildOutputFile((TransformerInputFile)data, extraSuffix,
                                       (TransformerOutputFile)output);
          }
          else
          {
            // Do not write multiple streams to a folder
            throw new TransformerException("Invalid combination:data=multiple streams, output=directory");
          }
        }
        else if(dataList.size()>1)
        {
          // Each result would overwrite the one before
          throw new TransformerException("Multiple data files:Output must be a directoy");
        }
        // For file data, a separate log named after the data file is used; it is wrapped in a
        // proxy unless it is already a TransformerLog, and it is closed after its run.
        Logger logger=null;
        TransformerLog dataLog=log;
        // Derive log file name from the data
        if(data instanceof TransformerInputFile)
        {
          File dFile=((TransformerInputFile)data).getFile();
          String logName=Strings.setSuffix(new File(dFile.getName()), ".log");
          logger=((Logger)log).getLogger(logName);
          if(logger instanceof TransformerLog)
          {
            dataLog=(TransformerLog)logger;
          }
          else
          {
            dataLog=new TransformerLogProxy((TransformerLog)logger);
          }
        }
        try
        {
          // The main transform path is reused with a single data item, so it ends in
          // transformSingle unless the input is itself a list.
          transform(input, parameters, realOutput, dataLog, data, false);
        }
        finally
        {
          if(logger!=null)
          {
            // Ensure the log file (if any) gets closed
            logger.close();
          }
        }
      }
      else
      {
        // We does not support cartesian products
        throw new TransformerException("Multiple data files:Output must be a directoy");
      }
    }
  }

  /**
   * Both MIME types must be set. When the output is text/xml and the input type is in
   * mimeOverrides, the mapped type replaces the output type, so text/html to text/xml looks up the
   * text/html to application/xhtml+xml transformer.
   */
  public TransformerSPI findTransformer(String inputType,
                                        String outputType) throws TransformerException
  {
    if(inputType==null)
    {
      throw new TransformerException("Input MIME type is not defined. "
                                         +"Use input.setMIMEType() method to set the input type.");
    }
    if(outputType==null)
    {
      throw new TransformerException("Output MIME type is not defined. "
                                         +"Use output.setMIMEType() method to set the ouput type.");
    }
    // Check for possible transformer overrides
    if(outputType.equals("text/xml")&&mimeOverrides.containsKey(inputType))
    {
      outputType=(String)mimeOverrides.get(inputType);
    }
    String key=makeKey(inputType, outputType);
    TransformerSPI tspi=(TransformerSPI)transformers.get(key);
    if(tspi==null)
    {
      throw new TransformerException(
        "Unsupported transformation from input type '"
        +inputType+"' to output type '"+outputType+"'");
    }
    return tspi;
  }

  public Set getSupportedKeys()
  {
    // Returns the map's live key view, so later registrations appear in it.
    return transformers.keySet();
  }

  /**
   * Prints head before each entry, tail1 after each and tail2 between entries. With head "  ",
   * tail1 "\n" and no tail2, every transformer appears on its own indented line as "left ->
   * right". Order follows the HashMap, and nothing is printed when no transformer is registered.
   */
  public void printTransformers(String head,
                                String tail1,
                                String tail2,
                                PrintStream ps)
  {
    Iterator it=transformers.values().iterator();
    if(it.hasNext())
    {
      TransformerSPI first=(TransformerSPI)it.next();
      if(head!=null)
      {
        ps.print(head);
      }
      ps.print(first.getLeftId()+" -> "+first.getRightId());
      if(tail1!=null)
      {
        ps.print(tail1);
      }
      while(it.hasNext())
      {
        TransformerSPI transformer=(TransformerSPI)it.next();
        if(tail2!=null)
        {
          ps.print(tail2);
        }
        if(head!=null)
        {
          ps.print(head);
        }
        ps.print(transformer.getLeftId()+" -> "+transformer.getRightId());
        if(tail1!=null)
        {
          ps.print(tail1);
        }
      }
    }
  }

  /**
   * Prefix that switches a Boolean long option off; runCommandLine maps "--disable-x" to the
   * setter of "--x".
   */
  private static final String DISABLE_PREFIX="--disable-";

  /**
   * Returns the analyzer already kept under "resourceUsageAnalyzer" if there is one. Otherwise it
   * reads measureMemory, measureSize and measureTime; if any is true it creates and stores an
   * analyzer, and if none is it stores a plain marker object and returns null. A null params also
   * gives null.
   */
  public static ResourceUsageAnalyzer createAnalyzer(TransformerParameters params)
  {
    ResourceUsageAnalyzer ret=null;
    if(params!=null)
    {
      Object val=params.get("resourceUsageAnalyzer");
      if(val instanceof ResourceUsageAnalyzer)
      {
        ret=(ResourceUsageAnalyzer)val;
      }
      else
      {
        boolean mm=Boolean.valueOf(Strings.nullify(params.get("measureMemory")))
            .booleanValue();
        boolean ms=Boolean.valueOf(Strings.nullify(params.get("measureSize")))
            .booleanValue();
        boolean mt=Boolean.valueOf(Strings.nullify(params.get("measureTime")))
            .booleanValue();
        if(mm|ms|mt)
        {
          ret=new ResourceUsageAnalyzer(mm, ms, mt, null);
          params.put("resourceUsageAnalyzer", ret);
        }
        else
        {
          params.put("resourceUsageAnalyzer", new Object());
        }
      }
    }
    return ret;
  }

  /**
   * Null, "-" and existing directories count as valid multi-file targets; a path that does not
   * exist yet counts as a file.
   */
  public static boolean isDirectoryOrStdio(String path)
  {
    boolean ret=true;
    if(path!=null)
    {
      if(!(path.equals("-"))&&!(new File(path).isDirectory()))
      {
        ret=false;
      }
    }
    return ret;
  }

  /**
   * Tests if the argument at the specified index is not an option.
   * If the index is beyond the end of the <code>arg</code> array,
   * then false is returned.
   * @param  arg array of parameters.
   * @param  index to be checked.
   * @return <code>true</code> if there is a non-option value at the
   * specified index.
   */
  public static boolean hasValueAt(String[] arg, int index)
  {
    boolean ret;
    if(index<arg.length)
    {
      String strval=arg[index];
      // An empty string counts as a value. For ["-i", "a.doc", "-o"], index 1 gives true, index 2
      // gives false and index 3 is past the end and gives false.
      ret=strval.length()==0||strval.charAt(0)!='-';
    }
    else
    {
      ret=false;
    }
    return ret;
  }

  /**
   * Set once when the class loads; it enables stack traces for license and loading failures.
   */
  public static transient boolean debug;

  static
  {
    // The first property is accepted but warned about, and the second is only read when the first
    // is not true. An error while reading either leaves debug false.
    try
    {
      String prop="com.nortatix.transformer.service.debug";
      debug=Boolean.getBoolean(prop);
      if(debug)
      {
        System.err.println("WARNING:Deprecated DEBUG property:"+prop);
      }
      else
      {
        prop="TransformerRegistry.debug";
        debug=Boolean.getBoolean(prop);
      }
    }
    catch(Throwable ex)
    {
    }
  }

  /**
   * Task running a transformation in its own thread.
   */
  private class TransformerTask
      extends TaskThread
      implements Runnable
  {
    /**
     * args holds the whole call, log is the log handed to transform and receives the end events,
     * and owner is the enclosing service whose synchronous path runs on this thread.
     */
    private TransformerArguments args;
    private TransformerLog log;
    private final TransformerService owner;

    public TransformerTask(TransformerLog log, TransformerArguments args)
    {
      // The creating thread goes to the superclass. The "progressPhase" status is set here, before
      // the thread starts, so observers see "init" at once.
      super(Thread.currentThread());
      this.owner=TransformerService.this;
      this.log=log;
      this.args=args;
      // Initialize status
      if(args!=null)
      {
        TransformerLog l=this.args.getLog();
        if(l!=null)
        {
          l.setStatus("progressPhase", "init");
        }
      }
    }

    public void run()
    {
      try
      {
        // Runs the synchronous path on this thread. Success and failure each send one
        // TransformerTaskEndEvent, and the failure event carries the Throwable.
        owner.transform(this.args, false);
        // Notify when complete
        if(log!=null)
        {
          log.notify(new TransformerTaskEndEvent(this.args, this));
        }
      }
      catch(Throwable e)
      {
        // Without a log, the failure is only warned about when the arguments' log is a Logger;
        // errors while notifying are dropped, so the thread ends quietly.
        try
        {
          // Notify in case of error
          if(this.log!=null)
          {
            this.log.notify(new TransformerTaskEndEvent(this.args, this, e));
          }
          else if(this.args!=null)
          {
            // Notify against the current log instance
            Object crew=this.args.getLog();
            if(crew instanceof Logger)
            {
              ((Logger)crew).warn("TransformerRegistry.Task", e);
            }
          }
        }
        catch(Throwable ex)
        {
          // Ignore exceptions here if any
        }
      }
    }
  }
}
