package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

/**
 * A custom {@link GraphicsDevice} capable of retaining an identifier
 * and a type.
 **/
public class BetterGraphicsDevice extends GraphicsDeviceBase
{
  public static final int TYPE_CUSTOM =
    GraphicsDeviceBase.TYPE_BASE - 1;

  public String M_identifier;
  public Number M_type;

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * Graphics2D}.
   * @param p_graphics2d
   *   The <code>Graphics2D</code> from which to create the
   *   device. The <code>Graphics2D</code> may be <code>null</code>.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device.
   **/
  public BetterGraphicsDevice( Graphics2D p_graphics2d, String p_identifier,
    int p_type )
  {
    // An int type is boxed here, so these constructors always set M_type and getType never falls
    // back to the underlying device.
    this( p_graphics2d, p_identifier, new Integer( p_type ) );
  }

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * Graphics2D}.
   * @param p_graphics2d
   *   The <code>Graphics2D</code> from which to create the
   *   device. The <code>Graphics2D</code> may be <code>null</code>.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device; or <code>null</code> for the type of
   *   the underlying device.
   **/
  public BetterGraphicsDevice( Graphics2D p_graphics2d, String p_identifier,
    Number p_type )
  {
    // A null Graphics2D passes a null configuration down, and the chain ends with a null device
    // given to the superclass.
    this
    (
      p_graphics2d != null ? p_graphics2d.getDeviceConfiguration() : null,
      p_identifier,
      p_type
    );
  }

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * GraphicsConfiguration}.
   * @param p_deviceConfiguration
   *   The <code>GraphicsConfiguration</code> from which to create the
   *   device. The <code>GraphicsConfiguration</code> may be
   *   <code>null</code>.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device.
   **/
  public BetterGraphicsDevice
  (
    GraphicsConfiguration p_deviceConfiguration,
    String p_identifier,
    int p_type
  )
  {
    this
    (
      p_deviceConfiguration,
      p_identifier,
      new Integer( p_type )
    );
  }

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * GraphicsConfiguration}.
   * @param p_deviceConfiguration
   *   The <code>GraphicsConfiguration</code> from which to create the
   *   device. The <code>GraphicsConfiguration</code> may be
   *   <code>null</code>.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device; or <code>null</code> for the type of
   *   the underlying device.
   **/
  public BetterGraphicsDevice
  (
    GraphicsConfiguration p_deviceConfiguration,
    String p_identifier,
    Number p_type
  )
  {
    // Goes from configuration to device; null stays null on the way down.
    this
    (
      p_deviceConfiguration != null ? p_deviceConfiguration.getDevice() : null,
      p_identifier,
      p_type
    );
  }

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * GraphicsDevice}.
   * <p>
   * @param p_device
   *   The <code>GraphicsDevice</code> from which to create the device.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device.
   **/
  public BetterGraphicsDevice
  (
    GraphicsDevice p_device,
    String p_identifier,
    int p_type
  )
  {
    this
    (
      p_device,
      p_identifier,
      new Integer( p_type )
    );
  }

  /**
   * Create a new <code>BetterGraphicsDevice</code> from a {@link
   * GraphicsDevice}.
   * <p>
   * @param p_device
   *   The <code>GraphicsDevice</code> from which to create the
   *   device. The <code>GraphicsDevice</code> may be
   *   <code>null</code>.
   * @param p_identifier
   *   An identifier for this device. The identifier may be
   *   <code>null</code>. If not <code>null</code>, then it overrides
   *   the value provided by {@link GraphicsDevice}.
   * @param p_type
   *   The type of this device; or <code>null</code> for the type of
   *   the underlying device.
   **/
  public BetterGraphicsDevice
  (
    GraphicsDevice p_device,
    String p_identifier,
    Number p_type
  )
  {
    // All constructors end here; only p_device reaches the superclass, and the identifier and type
    // are kept as overrides.
    super( p_device );

    M_identifier = p_identifier;
    M_type = p_type;
  }

  public String getIDstring()
  {
    // A null identifier falls back to the underlying device's ID string.
    return M_identifier != null ? M_identifier : super.getIDstring();
  }

  public int getType()
  {
    // A null type falls back to the underlying device's type.
    return M_type != null ? M_type.intValue() : super.getType();
  }

  /**
   * Is this object value-equal to the supplied object?  It is if it is
   * another <code>BetterGraphicsDevice</code> whose super-class is
   * value-equal and each field is value-equal to the corresponding
   * field of this object.
   * @return <code>true</code> for a value-equal
   * <code>BetterGraphicsDevice</code>; <code>false</code> for all
   * other values
   **/
  public boolean equals( Object p_that )
  {
    if ( !( p_that instanceof BetterGraphicsDevice ) )
      return false;

    BetterGraphicsDevice that = (BetterGraphicsDevice)p_that;

    // Identifier and type are compared before super.equals, so a mismatch in them never reaches
    // the superclass comparison.
    return
      ObjectUtil.equalObjects( this.M_identifier, that.M_identifier ) &&
      ObjectUtil.equalObjects( this.M_type, that.M_type) &&
      super.equals( p_that );
  }

  public int hashCode()
  {
    // A sum of the superclass hash and the hashes of both fields, which equals also compares, so
    // equal objects hash alike.
    return super.hashCode() +
      ObjectUtil.hashValue( (Object)M_identifier ) +
      ObjectUtil.hashValue( (Object)M_type );
  }

  /**
   * Get a stringified version of this object.
   **/
  public String toString()
  {
    StringBuffer f_buffer = new StringBuffer();

    f_buffer.append( "<betterGraphicsDevice" );

    if ( M_identifier != null )
      f_buffer.append( " id=\"" ).append( M_identifier ).append( "\"" );

    if ( M_type != null )
      f_buffer.append( " type=\"" ).append( M_type ).append( "\"" );

    f_buffer.append( ">" );
    f_buffer.append( super.toString() );
    f_buffer.append( "</betterGraphicsDevice>" );

    return f_buffer.toString();
  }
}
