package com.nortatix.publishor;

import com.nortatix.core.Index;

import java.awt.Color;

/**
 * The <code>ImageOptions</code> interface defines the methods and
 * constants that control the creation of a graphic image.
 */
public interface ImageOptions
{
  /**
   * Each *_INDEX constant must match its position in LEVEL_NAMES or TYPE_NAMES, so reordering an
   * array breaks them. The truecolor and palette type values hold the same text as the color model
   * values, so a value alone doesn't show which key it came from.
   */
  String COMPRESSION_KEY = "compression";

  /**
   * No compression of the image.
   */
  String NONE                   = "none";

  /**
   * Low image compression.
   */
  String LOW                    = "low";

  /**
   * Medium image compression.
   */
  String MEDIUM                 = "medium";

  /**
   * High image compression.
   */
  String HIGH                   = "high";

  /**
   * Compression level names as strings. The array is ordered from least
   * compression to most.
   */
  String[] LEVEL_NAMES = new String[] { NONE, LOW, MEDIUM, HIGH };

  /**
   * Index to none #<code>0</code>.
   */
  int NONE_INDEX                = 0;

  /**
   * Index to low #<code>1</code>.
   */
  int LOW_INDEX                 = 1;

  /**
   * Index to medium #<code>2</code>.
   */
  int MEDIUM_INDEX              = 2;

  /**
   * Index to high #<code>3</code>.
   */
  int HIGH_INDEX                = 3;

  /**
   * <code>Index</code> object for the compression levels.
   */
  Index LEVEL_INDEX             = new Index( LEVEL_NAMES );



  /**
   * Color model accessor key.
   */
  String COLOR_MODEL_KEY     = "colormodel";
  
  /**
   * truecolor color model string.
   */
  String COLOR_MODEL_TRUECOLOR = "truecolor";

  /**
   * palette color model string.
   */
  String COLOR_MODEL_PALETTE   = "palette";

  /**
   * Image type accessor key.
   */
  String TYPE_KEY               = "type";

  /**
   * 24 bit truecolor image type.
   */
  String TRUECOLOR              = "truecolor";

  /**
   * Palette based image type.
   */
  String PALETTE                = "palette";

  /**
   * Image type names as strings. The array is ordered from most to least
   * restrictive.
   */
  String[] TYPE_NAMES = new String[]
  { PALETTE, TRUECOLOR };

  /**
   * Index to palette #<code>0</code>.
   */
  int PALETTE_INDEX             = 0;

  /**
   * Index to truecolor #<code>1</code>.
   */
  int TRUECOLOR_INDEX          = 1;

  /**
   * <code>Index</code> object for the image type names.
   */
  Index TYPE_INDEX               = new Index( TYPE_NAMES );

  /**
   * Transparent color accessor key.
   */
  String TRANSPARENT              = "transparent";

  /**
   * Retrieve the compression level.
   *
   * @return the compression level as an index.
   */
  Integer getCompressionLevel();

  /**
   * Retrieves the image color model type.
   *
   * @return the type of the image to be published, as an index.
   */
  Integer getImageType();

  /**
   * Retrieves the transparent color.
   *
   * @return the color to treat as transparent in the published image.<br>
   */
  Color getTransparentColor();

}
