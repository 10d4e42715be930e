package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
  * The MetaRecord class represents a single WMF meta record data structure.
  */
public class MetaRecord {
  /** WMF meta function identifier number */
  public int function;

  /** A unique identifier for the meta record */
  public long recordId;

  /** The number of parameter entries associated with the meta record */
  public int paramCount;

  /** The list of parameter values associated with the meta record */
  public ArrayList parameters;

  public MetaRecord(long recordId, int function, int paramCount) {
    // The parameter list starts with room for all paramCount values.
    this(recordId, function, paramCount, paramCount);
  }

  public MetaRecord(long recordId, int function, int paramCount, int initialCapacity) {
    this.recordId = recordId;
    this.function = function;
    this.paramCount = paramCount;
    this.parameters = new ArrayList(initialCapacity);
  }

  public String toString() {
    StringBuffer buffer;
    buffer = new StringBuffer();
    buffer.append("<metaRecord function=\"");
    buffer.append(Integer.toString(this.function));
    buffer.append("\">");
    this.appendParameters(buffer);
    buffer.append("</metaRecord>");
    return buffer.toString();
  }

  public void appendParameters(StringBuffer buffer) {
    buffer.append("<parameters>");
    buffer.append(this.parameters);
    buffer.append("</parameters>");
  }

  public int getParamCount() {
    return this.paramCount;
  }

  public void addParameter(int value) {
    this.parameters.add(new Integer(value));
  }

  public void ensureParameterCapacity(int count) {
    this.parameters.ensureCapacity(count);
  }

  public int getFunction() {
    return this.function;
  }

  /**
   * For example, recordId 42 gives the tag "wmfr_42".
   */
  public String getTag() {
    return new StringBuffer().append("wmfr_").append(this.recordId).toString();
  }

  public int getParameter(int index) {
    // Values are stored as Integer. The index must be below the number of parameters read so far.
    return ((Number)this.parameters.get(index)).intValue();
  }

  public void readParameters(InputStream in, byte[] buffer) throws IOException {
    // Reading resumes after any parameters already in the list, so values added earlier are not
    // read again.
    this.readParameters(in, this.parameters.size(), buffer);
  }

  public void readParameters(InputStream in, int index, byte[] buffer) throws IOException {
    // One little-endian short is read for each remaining slot. Nothing is read once the list
    // already holds paramCount values.
    for ( ; index < this.paramCount; index++) {
      this.addParameter(LittleEndianReader.readShort(in, buffer));
    }
  }

}
