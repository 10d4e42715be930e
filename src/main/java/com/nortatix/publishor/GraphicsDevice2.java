/*
 * Abstract description of a device with a type, a description, sub-devices and a parent. The
 * concrete defaults report not supported, not enabled and priority -1, and toString gives a fixed,
 * empty element.
 */
package com.nortatix.publishor;

public abstract class GraphicsDevice2
{
  public static final int KIND_0 = 0;
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;

  public abstract int getDeviceType();
  public abstract String getDescription();
  public abstract GraphicsConfig[] getSubDevices();
  public abstract GraphicsConfig getParentDevice();

  public boolean isSupported() {
    return false;
  }

  public boolean isEnabled() {
    return false;
  }

  /**
   * Returns -1 unless a subclass overrides it.
   */
  public int getPriority() {
    return -1;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof GraphicsDevice2)) return false;
    GraphicsDevice2 that = (GraphicsDevice2)obj;
    return false;
  }

  public int hashCode() {
    return super.hashCode();
  }

  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("<GraphicsDevice>");
    str.append("</GraphicsDevice>");
    return str.toString();
  }
}
