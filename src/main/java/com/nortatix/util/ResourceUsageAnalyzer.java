package com.nortatix.util;

import com.nortatix.core.Public;

import java.io.File;

//--------------------------------------------------

/**
 *  Analyzes resource usage providing a utility for
 *  reporting memory, time, size and input information.
 *
 *  <p>
 *
 *  The resource usage analyzer provides a utility for
 *  recording and reporting:
 *
 *  <ul> <li> <strong>Input size:</strong> Records and
 *  reports input file or object size. </li>
 *
 *  <li> <strong>Memory usage:</strong> Records and reports
 *  memory usage. </li>
 *
 *  <li> <strong>Timing:</strong> Records and reports
 *  timing information. </li> </ul>
 */
public class ResourceUsageAnalyzer implements Public
{
  //================================================
  // defaults
  //================================================

  // default target name
  public static final String
    DEFAULT_TARGETNAME = "obj";

  //================================================
  // class data
  //================================================

  // the target name
  public String
    M_targetName;

  // whether to report memory usage
  public boolean
    M_measureMemory;

  // whether to report size
  public boolean
    M_measureSize;

  // whether to report timing
  public boolean
    M_measureTime;

  // the samples taken
  public long
    M_countTotal;

  // the memory, in bytes
  public long
    M_memory,
    M_memoryAtBeginning,
    M_memoryAtEnd, 
    M_memoryIncrease,
    M_memoryIncreaseTotal,
    M_memoryMaximum,
    M_memoryTotal; 

  // the size, in bytes
  public long
    M_size,
    M_sizeTotal;

  // the work time, in milliseconds
  public long 
    M_time,
    M_timeTotal;

  // the intermediate time points, in milliseconds
  // (timeAtBeginning and timeAtEnd represent
  // the absolute times)
  public long
    M_timeAtBeginning,
    M_timeAtEnd;

  //================================================
  // constructor
  //================================================

  /**
   *  Constructs a resource usage analyzer object
   *  whether to measure size, memory or time usage.
   *
   *  @param measureMemory Whether to measure memory
   *         usage.
   *
   *  @param measureTime Whether to measure time
   *         usage.
   *
   *  @param targetName The single-item target name.
   *
   *  @param measureSize Whether to measure size.
   */
  public ResourceUsageAnalyzer(boolean measureSize,
    boolean measureMemory,
    boolean measureTime,
    String targetName)
  {
    // set measure accordingly
    M_measureMemory = measureMemory;
    // Positional order is size, memory, time. All three are plain booleans, so swapped arguments
    // still compile and change which measures run.
    M_measureSize = measureSize;
    M_measureTime = measureTime;

    // set target name accoridngly
    M_targetName = (targetName != null) ? (targetName) : (DEFAULT_TARGETNAME);

  } // ResourceUsageAnalyzer(boolean, boolean, boolean, String)

  //================================================
  // public methods
  //================================================

  // begin()
  public void begin()
  {
    // begin memory statistic
    memoryBegin();

    // begin time statistic
    timeBegin();

  } // begin()

  //////////////////////////////////////////
  // begin(long)
  public void begin(long size)
  {
    // record the input size
    size(size);

    // begin
    begin();

  } // begin(long)

  //////////////////////////////////////////
  // begin(File)
  public void begin(File file)
  {
    // record the input size
    size(file);

    // begin
    begin();

  } // begin(File)

  //////////////////////////////////////////
  // begin(String)
  public void begin(String filename)
  {
    // record the input size
    size(filename);

    // begin
    begin();

  } // begin(String)

  //////////////////////////////////////////
  // end
  public void end()
  {
    // end time statistic
    timeEnd();

    // end memory statistic
    memoryEnd();

    // count the sample when size does not count it
    if (M_measureSize == false)
    { ++M_countTotal; }

  } // end()

  //////////////////////////////////////////
  // getCountSummary
  public String getCountSummary()
  {
    // returned
    String countSummary = "";

    // differentiate
    if (measure() == true)
    { countSummary = "    Input set = " + Long.toString(M_countTotal) + " " + M_targetName + " samples\n"; }

    // return count summary
    return (countSummary);

  } // getCountSummary()

  //////////////////////////////////////////
  // getMemoryReport
  public String getMemoryReport()
  {
    // returned
    String memoryReport = null;

    // if memory measured
    if (M_measureMemory == true)
    {
      // build the memory report
      memoryReport = "Mem = " + Long.toString(M_memory) + "b" + ":Inc = " + Long.toString(M_memoryIncrease) + "b";
    } // if

    // return the memory report
    return (memoryReport);

  } // getMemoryReport()

  //////////////////////////////////////////
  // getMemorySummary
  public String getMemorySummary()
  {
    // returned
    String memorySummary = "";

    // agument by the maximum memory summary:
    if (M_measureMemory == true)
    {
      // maximum memory summary
      memorySummary = "  Max. memory = " + Long.toString(M_memoryMaximum) + "b" + " = " + Long.toString(M_memoryMaximum / 1000) + "kb" + " = " + Long.toString(M_memoryMaximum / 1000000) + "Mb\n";

      // (protect against division by zero)
      if (M_countTotal > 0)
      {
        // average memory summary
        memorySummary += "  Avg. memory = " + Long.toString(M_memoryTotal / M_countTotal) + "b/" + M_targetName + " = " + Long.toString(M_memoryTotal / (1000 * M_countTotal)) + "kb/" + M_targetName + " = " + Long.toString(M_memoryTotal / (1000000 * M_countTotal)) + "Mb/" + M_targetName + "\n";

        // average memory increase summary
        memorySummary += "Avg. increase = " + Long.toString(M_memoryIncreaseTotal / M_countTotal) + "b/" + M_targetName + " = " + Long.toString(M_memoryIncreaseTotal / (1000 * M_countTotal)) + "kb/" + M_targetName + "\n";

      } // averages
    } // if

    // return the memory summary string
    return (memorySummary);

  } // getMemorySummary()

  //////////////////////////////////////////
  // getReport
  public String getReport()
  {
    // the returned report
    String report = null;

    // if size is measured
    if (measureSize() == true)
    {
      // get size report
      report = getSizeReport();
    } // if

    // if time is measured
    if (measureTime() == true)
    {
      // get time report
      report = (((report != null) ? (report + ":") : "")) + getTimeReport();
    } // if

    // if memory is measured
    if (measureMemory() == true)
    {
      // get memory report
      report = (((report != null) ? (report + ":") : "")) + getMemoryReport();
    } // if

    // return the report
    return (report);

  } // getReport()

  //////////////////////////////////////////
  // getSizeReport
  public String getSizeReport()
  {
    // returned
    String sizeReport = null;

    // differentiate
    if (M_measureSize == true)
    { sizeReport = "Size = " + M_size + "b"; }

    // Null when size is off. getReport only joins the parts whose measure is on, so it never
    // receives this null.
    return (sizeReport);

  } // getSizeReport()

  //////////////////////////////////////////
  // getSizeSummary
  public String getSizeSummary()
  {
    // returned
    String sizeSummary = "";

    // agument by the size summary
    if (M_measureSize == true)
    {
      // measured total size summary
      sizeSummary = "   Total size = " + M_sizeTotal + "b" + " = " + M_sizeTotal / 1000 + "kb" + " = " + M_sizeTotal / 1000000 + "Mb\n";

      // (protect against division by zero)
      if (M_countTotal > 0)
      {
        // measured average size summary
        sizeSummary += "    Avg. size = " + M_sizeTotal / M_countTotal + "b/" + M_targetName + " = " + M_sizeTotal / (1000 * M_countTotal) + "kb/" + M_targetName + " = " + M_sizeTotal / (1000000 * M_countTotal) + "Mb/" + M_targetName + "\n";

      } // averages
    } // if

    // return the size summary
    return (sizeSummary);

  } // getSizeSummary()

  //////////////////////////////////////////
  // getSummary
  public String getSummary()
  {
    // Each part is "" when its measure is off, so a disabled measure adds nothing rather than
    // "null".
    return (getCountSummary() + getSizeSummary() + getTimeSummary() + getMemorySummary());

  } // getSummary()

  //////////////////////////////////////////
  // getTimeReport
  public String getTimeReport()
  {
    // returned
    String timeReport = null;

    // if time is measured
    if (M_measureTime == true)
    {
      // build the string representation
      timeReport = "Time = " + Long.toString(M_time) + "ms";

      // if measuring size and size and time are more than zero
      if ((M_measureSize == true) && (M_size > 0) && (M_time > 0))
      {
        // append pace
        timeReport += " = " + Long.toString(M_time * 1000000L / M_size) + "ms/Mb" + " = " + Long.toString(M_size / M_time) + "kb/s";
      } // if
    } // if

    // M_time is in ms and M_size in bytes. time * 1,000,000 / size is therefore ms per 10^6 bytes,
    // and size / time (bytes per ms) equals kb/s with kb = 1000 bytes. For example, 2,000,000
    // bytes in 500 ms gives 250 ms/Mb and 4000 kb/s. Both values must be positive, or the pace is
    // left off so nothing divides by zero.
    return (timeReport);

  } // getTimeReport()

  //////////////////////////////////////////
  // getTimeSummary
  public String getTimeSummary()
  {
    // returned
    String timeSummary = "";

    // agument by the time summary:
    if (M_measureTime == true)
    {
      // measured total time summary
      timeSummary = "   Total time = " + Long.toString(M_timeTotal) + "ms" + " = " + Long.toString(M_timeTotal / 1000) + "s" + " = " + Long.toString(M_timeTotal / 60000) + "min\n";

      // (protect against division by zero)
      if (M_countTotal > 0)
      {
        // measured average time summary
        timeSummary += "    Avg. time = " + Long.toString(M_timeTotal / M_countTotal) + "ms/" + M_targetName + " = " + Long.toString(M_timeTotal / (1000 * M_countTotal)) + "s/" + M_targetName + "\n";

        // (protect against division by zero)
        if ((M_measureSize == true) && ((M_sizeTotal > 0) && (M_timeTotal > 0)))
        {
          // timing throughput summary
          timeSummary += "   Throughput = " + Long.toString(M_timeTotal * 1000000L / M_sizeTotal) + "ms/Mb" + " = " + Long.toString(M_sizeTotal / M_timeTotal) + "kb/s" + " = " + Long.toString(M_timeTotal / M_countTotal) + "ms/" + M_targetName + " = " + Long.toString(M_countTotal * 3600000L / M_timeTotal) + M_targetName + "/h\n";

        } // if
      } // averages
    } // if

    // Throughput uses the same units on the totals. Samples per hour is count * 3,600,000 /
    // timeTotal, so 10 samples in 20,000 ms gives 1800 per hour. All divisions are integer and
    // truncate, so a 900 ms average shows as 0 s.
    return (timeSummary);

  } // getTimeSummary()

  //////////////////////////////////////////
  // measure
  public boolean measure()
  {
    // The count line appears when any one measure is on, even if M_countTotal is still 0.
    return ((measureMemory() == true) || (measureSize() == true) || (measureTime() == true));

  } // measure()

  //////////////////////////////////////////
  // measureMemory
  public boolean measureMemory()
  { return (M_measureMemory); }

  //////////////////////////////////////////
  // measureSize
  public boolean measureSize()
  { return (M_measureSize); }

  //////////////////////////////////////////
  // measureTime
  public boolean measureTime()
  { return (M_measureTime); }

  //////////////////////////////////////////
  // memoryBegin
  public void memoryBegin()
  {
    // if measuring memory:
    if (M_measureMemory == true)
    {
      // consider the whole memory pool
      Runtime systemRuntime = Runtime.getRuntime();

      // garbage collector: remove if zombie collectable
      systemRuntime.gc();

      // application finalizer: activate if zombie waiting for finalization
      systemRuntime.runFinalization();

      // report used memory
      M_memoryAtBeginning = systemRuntime.totalMemory() - systemRuntime.freeMemory();

    } // if
  } // memoryBegin()

  //////////////////////////////////////////
  // memoryEnd
  public void memoryEnd()
  {
    // if measuring memory:
    if (M_measureMemory == true)
    {
      // the entire pool
      Runtime systemRuntime = Runtime.getRuntime();

      // at end, the used memory
      M_memoryAtEnd = systemRuntime.totalMemory() - systemRuntime.freeMemory();

      // count the sample
      M_memory = M_memoryAtEnd;
      // M_memory is the used heap after the work, not the increase. The average in the summary
      // divides this running sum by M_countTotal.
      M_memoryTotal += M_memory;

      // increase of memory used
      M_memoryIncrease = M_memoryAtEnd - M_memoryAtBeginning;
      // Unlike memoryBegin, no gc runs before the end reading. A collection during the work can
      // therefore make the increase negative and lower the total.
      M_memoryIncreaseTotal += M_memoryIncrease;

      // update the maximum if nessessary
      if (M_memory > M_memoryMaximum)
      { M_memoryMaximum = M_memory; }

    } // if
  } // memoryEnd()

  //////////////////////////////////////////
  // clear
  public void clear()
  {
    // counts
    M_countTotal = 0;

    // memory
    M_memory = 0;
    // The measure flags and the target name are kept, so the analyzer can be reused with the same
    // settings.
    M_memoryAtBeginning = 0;
    M_memoryAtEnd = 0;
    M_memoryIncrease = 0;
    M_memoryIncreaseTotal = 0;
    M_memoryMaximum = 0;
    M_memoryTotal = 0; 

    // size
    M_size = 0;
    M_sizeTotal = 0;

    // time
    M_time = 0;
    M_timeAtBeginning = 0;
    M_timeAtEnd = 0;
    M_timeTotal = 0;

  } // clear()

  //////////////////////////////////////////
  // size(long)
  public void size(long size)
  {
    // if measuring size:
    if (M_measureSize == true)
    {
      // Recording a size counts the sample, and end() counts one only when size is off. A
      // begin(size)/end pair, or a begin()/end pair with size off, therefore counts exactly once.
      M_size = size;
      M_sizeTotal += M_size;

      // count the sample
      ++M_countTotal;

    } // size
  } // size(long)

  //////////////////////////////////////////
  // size(File)
  public void size(File file)
  {
    // File.length returns 0 for a missing file, so the sample still counts with size 0 and the
    // pace line is skipped. A null file throws.
    size(file.length());

  } // size(File)

  //////////////////////////////////////////
  // size(String)
  public void size(String filename)
  {
    size(new File(filename));

  } // size(String)

  //////////////////////////////////////////
  // timeBegin
  public void timeBegin()
  {
    // if measuring time:
    if (M_measureTime == true)
    {
      // begin() runs memoryBegin before this, and end() runs timeEnd before memoryEnd. The gc,
      // finalization and heap readings therefore fall outside the timed span. Resolution is in
      // milliseconds, so very short work can record 0 ms.
      M_timeAtBeginning = System.currentTimeMillis();
    } // if
  } // timeBegin

  //////////////////////////////////////////
  // timeEnd
  public void timeEnd()
  {
    // if measuring time
    if (M_measureTime == true)
    {
      // finish the work
      M_timeAtEnd = System.currentTimeMillis();

      // work time, in milliseconds
      M_time = M_timeAtEnd - M_timeAtBeginning;

      // total work time, in milliseconds
      M_timeTotal += M_time;

    } // if
  } // timeEnd()

  //================================================

} // ResourceUsageAnalyzer
