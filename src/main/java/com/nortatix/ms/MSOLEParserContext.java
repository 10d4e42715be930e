package com.nortatix.ms;

import org.apache.poi.poifs.filesystem.DirectoryEntry;

/**
 * The OLE2 storage of an embedded object (picture or control), from which
 * the object's parser opens its streams by name.
 */
public class MSOLEParserContext extends MSOLEParser.Stream
{
  /**
   * The storage becomes the stream's entry, so getStorage can cast it back.
   */
  public MSOLEParserContext (DirectoryEntry storage)
  {
    super (storage);
  }

  public DirectoryEntry getStorage () {return (DirectoryEntry) entry;}
}
