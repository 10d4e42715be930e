package com.nortatix.publishor;

/**
 * Fill pattern names.
 */
public interface PatternNames
{
  /**
   * Diagonal bricks
   */
  public static final String BRICK_DIAGONAL = "brickDiagonal";

  /**
   * Horizontal bricks
   */
  public static final String BRICK_HORIZONTAL = "brickHorizontal";

  /**
   * Large checker board
   */
  public static final String CHECKER_LARGE = "checkerLarge";

  /**
   * Small checker board
   */
  public static final String CHECKER_SMALL = "checkerSmall";

  /**
   * No Pattern (transparent)
   */
  public static final String CLEAR = "clear";

  /**
   * Large Confetti
   */
  public static final String CONFETTI_LARGE = "confettiLarge";

  /**
   * Small Confetti
   */
  public static final String CONFETTI_SMALL = "confettiSmall";

  /**
   * Dark Downward Diagonal
   */
  public static final String DIAGONAL_DOWN_DARK = "diagonalDownDark";

  /**
   * Dashed Downward Diagonal
   */
  public static final String DIAGONAL_DOWN_DASH = "diagonalDownDash";

  /**
   * Light Downward Diagonal
   */
  public static final String DIAGONAL_DOWN_LIGHT = "diagonalDownLight";

  /**
   * Wide Downward Diagonal
   */
  public static final String DIAGONAL_DOWN_WIDE = "diagonalDownWide";
  
  /**
   * Dark Upward Diagonal
   */
  public static final String DIAGONAL_UP_DARK = "diagonalUpDark";
  
  /**
   * Dashed Upward Diagonal
   */
  public static final String DIAGONAL_UP_DASH = "diagonalUpDash";
  
  /**
   * Light Upward Diagonal
   */
  public static final String DIAGONAL_UP_LIGHT = "diagonalUpLight";
  
  /**
   * Wide Upward Diagonal
   */
  public static final String DIAGONAL_UP_WIDE = "diagonalUpWide";
  
  /**
   * Dotted Diamond
   */
  public static final String DIAMOND_DOT = "diamondDot";
  
  /**
   * Hollow Diamond Grid
   */
  public static final String DIAMOND_OUTLINE = "diamondOutline";
  
  /**
   * Solid Diamond Grid
   */
  public static final String DIAMOND_SOLID = "diamondSolid";
  
  /**
   * Divot
   */
  public static final String DIVOT = "divot";
  
  /**
   * 2% Gray
   */
  public static final String GRAY02 = "gray02";
  
  /**
   * 5% Gray
   */
  public static final String GRAY05 = "gray05";
  
  /**
   * 7% Gray
   */
  public static final String GRAY07 = "gray07";
  
  /**
   * 10% Gray
   */
  public static final String GRAY10 = "gray10";
  
  /**
   * 12% Gray
   */
  public static final String GRAY12 = "gray12";

  /**
   * 15% Gray
   */
  public static final String GRAY15 = "gray15";

  /**
   * 17% Gray
   */
  public static final String GRAY17 = "gray17";

  /**
   * 20% Gray
   */
  public static final String GRAY20 = "gray20";

  /**
   * 22% Gray
   */
  public static final String GRAY22 = "gray22";
  
  /**
   * 25% Gray
   */
  public static final String GRAY25 = "gray25";
  
  /**
   * 27% Gray
   */
  public static final String GRAY27 = "gray27";
  
  /**
   * 30% Gray
   */
  public static final String GRAY30 = "gray30";
  
  /**
   * 32% Gray
   */
  public static final String GRAY32 = "gray32";
  
  /**
   * 35% Gray
   */
  public static final String GRAY35 = "gray35";
  
  /**
   * 37% Gray
   */
  public static final String GRAY37 = "gray37";
  
  /**
   * 40% Gray
   */
  public static final String GRAY40 = "gray40";
  
  /**
   * 42% Gray
   */
  public static final String GRAY42 = "gray42";
  
  /**
   * 45% Gray
   */
  public static final String GRAY45 = "gray45";
  
  /**
   * 47% Gray
   */
  public static final String GRAY47 = "gray47";
  
  /**
   * 50% Gray
   */
  public static final String GRAY50 = "gray50";
  
  /**
   * 52% Gray
   */
  public static final String GRAY52 = "gray52";
  
  /**
   * 55% Gray
   */
  public static final String GRAY55 = "gray55";
  
  /**
   * 57% Gray
   */
  public static final String GRAY57 = "gray57";
  
  /**
   * 60% Gray
   */
  public static final String GRAY60 = "gray60";
  
  /**
   * 62% Gray
   */
  public static final String GRAY62 = "gray62";
  
  /**
   * 65% Gray
   */
  public static final String GRAY65 = "gray65";
  
  /**
   * 67% Gray
   */
  public static final String GRAY67 = "gray67";
  
  /**
   * 70% Gray
   */
  public static final String GRAY70 = "gray70";
  
  /**
   * 72% Gray
   */
  public static final String GRAY72 = "gray72";
  
  /**
   * 75% Gray
   */
  public static final String GRAY75 = "gray75";
  
  /**
   * 77% Gray
   */
  public static final String GRAY77 = "gray77";
  
  /**
   * 80% Gray
   */
  public static final String GRAY80 = "gray80";
  
  /**
   * 82% Gray
   */
  public static final String GRAY82 = "gray82";
  
  /**
   * 85% Gray
   */
  public static final String GRAY85 = "gray85";
  
  /**
   * 87% Gray
   */
  public static final String GRAY87 = "gray87";
  
  /**
   * 90% Gray
   */
  public static final String GRAY90 = "gray90";
  
  /**
   * 92% Gray
   */
  public static final String GRAY92 = "gray92";
  
  /**
   * 95% Gray
   */
  public static final String GRAY95 = "gray95";
  
  /**
   * 97% Gray
   */
  public static final String GRAY97 = "gray97";
  
  /**
   * 99% Gray
   */
  public static final String GRAY99 = "gray99";
  
  /**
   * Dot Grid
   */
  public static final String GRID_DOT = "gridDot";
  
  /**
   * Large Grid
   */
  public static final String GRID_LARGE = "gridLarge";
  
  /**
   * Small Grid
   */
  public static final String GRID_SMALL = "gridSmall";
  
  /**
   * Dark Horizontal
   */
  public static final String HORIZONTAL_DARK = "horizontalDark";
  
  /**
   * Dashed Horizontal
   */
  public static final String HORIZONTAL_DASH = "horizontalDash";
  
  /**
   * Light Horizontal Lines
   */
  public static final String HORIZONTAL_LIGHT = "horizontalLight";
  
  /**
   * Narrow Horizontal Lines
   */
  public static final String HORIZONTAL_NARROW = "horizontalNarrow";
  
  /**
   * Plaid
   */
  public static final String PLAID = "plaid";
  
  /**
   * Single fill
   */
  public static final String SINGLE = "single";
  
  /**
   * Sphere
   */
  public static final String SPHERE = "sphere";
  
  /**
   * Solid color fill
   */
  public static final String SOLID = "solid";
  
  /**
   * Trellis
   */
  public static final String TRELLIS = "trellis";
  
  /**
   * Dark Vertical Lines
   */
  public static final String VERTICAL_DARK = "verticalDark";
  
  /**
   * Dashed Vertical Lines
   */
  public static final String VERTICAL_DASH = "verticalDash";
  
  /**
   * Light Vertical Lines
   */
  public static final String VERTICAL_LIGHT = "verticalLight";
  
  /**
   * Narrow Vertical Lines
   */
  public static final String VERTICAL_NARROW = "verticalNarrow";
  
  /**
   * Wave
   */
  public static final String WAVE = "wave";
  
  /**
   * Weave
   */
  public static final String WEAVE = "weave";
  
  /**
   * Zig Zag
   */
  public static final String ZIG_ZAG = "zigZag";
}
