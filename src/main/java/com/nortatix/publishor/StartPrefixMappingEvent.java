package com.nortatix.publishor;

/**
 * org.xml.sax.ContentHandler startPrefixMapping
 */
public class StartPrefixMappingEvent extends PrefixedNode {
  /**
   * May be null or empty, in which case toString leaves it out.
   */
  public String namespace;

  /**
   * @param prefix    java.lang.String
   * @param namespace java.lang.String
   */
  public StartPrefixMappingEvent(String prefix, String namespace) {
    super(prefix);
    this.namespace = namespace;
  }

  /**
   * Equal only when the superclass parts and the namespaces are equal.
   */
  public boolean equals(Object target) {
    // Validate argument
    if (!(target instanceof StartPrefixMappingEvent)) {
      return false;
    }
    // Compare super
    boolean result = super.equals(target);
    if (!result) {
      return result;
    }
    // Compare namespace
    StartPrefixMappingEvent test = (StartPrefixMappingEvent)target;
    result = ObjectUtil.equalObjects(this.namespace, test.namespace);
    // Return result
    return result;
  }

  /**
   * Adds the namespace hash so that hashCode stays consistent with equals.
   */
  public int hashCode() {
    return
      super.hashCode()
        + ObjectUtil.hashValue((Object)this.namespace);
  }

  public String toString() {
    // Create the buffer
    StringBuffer sb = new StringBuffer();
    // Append data
    sb.append("<startPrefixMapping");
    // This class overrides appendPrefix, so this call also writes the namespace.
    this.appendPrefix(sb);
    sb.append("/>");
    // Return data
    return sb.toString();
  }

  /**
   * Appends the prefix and, when set, the namespace attribute.
   * @param sb java.lang.StringBuffer
   */
  public void appendPrefix(StringBuffer sb) {
    super.appendPrefix(sb);
    if ((this.namespace != null) && (this.namespace.length() > 0)) {
      sb.append(" namespace=\"").append(this.namespace).append("\"");
    }
  }
  public java.lang.String getNamespace() {
    return namespace;
  }
  public byte getType() {
    // Fixed type code for this event kind.
    return 14;
  }
}
