/*
 * Loads a gzip-compressed PCF font in the constructor by opening the file, unzipping it and
 * handing a DataInputStream to the inherited read.
 */
package com.nortatix.publishor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class PcfGzFile
extends PcfFile
{
  public PcfGzFile(String filename)
  throws IOException
  { this(new File(filename));
  }

  /**
   * Each stream is closed in its own finally, innermost first, so the file is released even when
   * the gzip header check or read throws IOException.
   */
  public PcfGzFile(File file)
  throws IOException
  { this.file = file;
    FileInputStream fis = new FileInputStream(file);
    try
    { GZIPInputStream dgzin = new GZIPInputStream(fis);
      try
      { DataInputStream ds = new DataInputStream(dgzin);
        try
        { read(ds);
        }
        finally
        { ds.close();
        }
      }
      finally
      { dgzin.close();
      }
    }
    finally
    { fis.close();
    }
  }

  /**
  * For testing. 
  */
  public static void main(String args[])
  throws Exception
  { new PcfGzFile(args[0]);
  }

  public String toString()
  { return getFontName() + " (PCFGZ " + getFile() + ")";
  }
}
