package com.nortatix.publishor;

import javax.xml.transform.Source;

/**
 * A source identified only by its system identifier
 * 
 */

public class SystemIdSource
  implements Source {
  /**
   * equals and hashCode read this field, so changing it while the source sits in a hash set or map
   * breaks lookup.
   */
  public String systemId;

  /**
	 * No arg constructor for beans
	 */

  public SystemIdSource() {
  }

  /**
	 * Creates a source with the specified parameters
	 * 
	 * @param systemId the system identifier
	 */

  public SystemIdSource(String systemId) {
  	this.systemId = systemId;
  }

  /**
	 * Determines whether or not this source is equal the specified source
	 * 
	 * @param any any object
	 * @return true if this source is equal to the specified source, false
	 *         otherwise
	 */

  public boolean equals(Object any) {
  	// instanceof lets an instance of a subclass equal a plain SystemIdSource with the same id.
  	return any instanceof SystemIdSource && ObjectUtil.equalObjects(((SystemIdSource) any).systemId,this.systemId);
  }

  /**
	 * Returns a hash code for this source
	 * 
	 * @return a hash code for this source
	 */

  public int hashCode() {
  	return ObjectUtil.hashValue((Object) systemId);
  }

  /**
   * Returns a string representation of this source
   * 
   * @return a string representation of this source
   */

  public String toString() {
    // Null when no id has been set.
    return systemId;
  }

  // Source implementation ----------------------------------------------------

  /**
	 * Gets the system ID of this source
	 * 
	 * @return the system ID of this source
	 */

  public String getSystemId() {
    return systemId;
  }

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }
}
