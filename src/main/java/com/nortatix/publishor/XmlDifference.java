package com.nortatix.publishor;

/**
  * Defines a single difference discovered during an XML comparison.
  */
public class XmlDifference {
  public String element;
  public String attribute;
  public String expected;
  public String provided;

  public XmlDifference(String element, String attribute, String expected, String provided) {
    this.element = element;
    this.attribute = attribute;
    this.expected = expected;
    this.provided = provided;
  }

  /**
    * Determines if this object is equivalent to the supplied object.
    *
    * @param obj The object being evaluated.
    * @return <code>true</code> if the object is equivalent to this object; <code>false</code> otherwise.
    */
  public boolean equals(Object obj) {
    XmlDifference that;

    if (!(obj instanceof XmlDifference)) return false;
    that = (XmlDifference)obj;
    // All four fields take part, and any of them may be null.
    return ObjectUtil.equalObjects(this.element, that.element) && ObjectUtil.equalObjects(this.attribute, that.attribute) &&
           ObjectUtil.equalObjects(this.expected, that.expected) && ObjectUtil.equalObjects(this.provided, that.provided);
  }

  /**
    * Generates a hash value for this object consistent with the <code>equals</code> method.
    *
    * @return int The object's hash value.
    */
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects hash alike. Swapping values between
    // fields keeps the same sum.
    return (ObjectUtil.hashValue(this.element) + ObjectUtil.hashValue(this.attribute) +
            ObjectUtil.hashValue(this.expected) + ObjectUtil.hashValue(this.provided));
  }

  /**
    * Creates and returns a string representation for the object.
    *
    * @return String The object's string representation.
    */
  public String toString() {
    StringBuffer result;

    result = new StringBuffer();
    result.append("<xmlDifference");
    // Null fields are left out. Values are appended as given, without XML escaping.
    if (this.element != null) {
      result.append(" element=\"");
      result.append(this.element);
      result.append("\"");
    }
    if (this.attribute != null) {
      result.append(" attribute=\"");
      result.append(this.attribute);
      result.append("\"");
    }
    if (this.expected != null) {
      result.append(" expected=\"");
      result.append(this.expected);
      result.append("\"");
    }
    if (this.provided != null) {
      result.append(" provided=\"");
      result.append(this.provided);
      result.append("\"");
    }
    result.append("/>");
    return result.toString();
  }

  public String getAttribute() {
    return this.attribute;
  }

  public String getElement() {
    return this.element;
  }

  public String getExpected() {
    return this.expected;
  }

  public String getProvided() {
    return this.provided;
  }

}
