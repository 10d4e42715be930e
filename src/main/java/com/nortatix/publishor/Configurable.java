package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.util.Properties;

/**
 * Implementations report settings they cannot use by throwing InvalidParameterException.
 */
public interface Configurable { 

  /**
   * Configures the object from the passed-in properties.
   */
  public void configure( Properties props )
    throws InvalidParameterException;

}
