package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Type1 constants
 *
 */

public interface Type1Constants {

  /**
   * C1 and C2 advance the running key during decryption; EEXEC_KEY and CHARSTRING_KEY are its
   * starting values.
   */
  int C1_CONSTANT = 52845; // c1 constant for encryption

  int C2_CONSTANT = 22719; // c2 constant for encryption

  int CHARSTRING_KEY = 4330; // special key for decrypt of CharStrings

  int EEXEC_KEY = 55665; // special key for decrypt of eexec

  /**
   * 2^16, the number of distinct 16-bit values.
   */
  int SHORT_RANGE = 65536; // short signed 2-bytes integer range

  // Font dictionary keys

  String BLUE_FUZZ_KEY = "BlueFuzz"; // /BlueFuzz

  String BLUE_SCALE_KEY = "BlueScale"; // /BlueScale

  String BLUE_SHIFT_KEY = "BlueShift"; // /BlueShift

  String BLUE_VALUES_KEY = "BlueValues"; // /BlueValues

  String EXPANSION_FACTOR_KEY = "ExpansionFactor"; // /ExpansionFactor

  String FORCE_BOLD_KEY = "ForceBold"; // /ForceBold

  String FAMILY_BLUES_KEY = "FamilyBlues"; // /FamilyBlues

  String FAMILY_OTHER_BLUES_KEY = "FamilyOtherBlues"; // /FamilyOtherBlues

  String LANGUAGE_GROUP_KEY = "LanguageGroup"; // /LanguageGroup

  String MIN_FEATURE_KEY = "MinFeature"; // /MinFeature

  String ND_KEY = "ND"; // dup /ND

  String NP_KEY = "NP"; // dup /NP

  String OTHER_BLUES_KEY = "OtherBlues"; // /OtherBlues

  String PASSWORD_KEY = "password"; // /password

  String PRIVATE_KEY = "Private"; // /Private

  String RD_KEY = "RD"; // dup /RD

  String RND_STEM_UP_KEY = "RndStemUp"; // /RndStemUp

  String STD_HW_KEY = "StdHW"; // /StdHW

  String STD_VW_KEY = "StdVW"; // /StdVW

  String STEM_SNAP_H_KEY = "StemSnapH"; // /StemSnapH

  String STEM_SNAP_V_KEY = "StemSnapV"; // /StemSnapV

  String SUBRS_KEY = "Subrs"; // /Subrs

  // Type1 charstring instruction opcodes

  byte OP_INVALID = (byte) -1; // Invalid opcode

  /**
   * Reserved constants fill the gaps so every opcode from 0 to 65 has a constant and a name.
   */
  byte OP_RESERVED_00 = (byte) 0;

  byte OP_HSTEM = (byte) 1; // hstem

  byte OP_RESERVED_02 = (byte) 2;

  byte OP_VSTEM = (byte) 3; // vstem

  byte OP_VMOVETO = (byte) 4; // vmoveto

  byte OP_RLINETO = (byte) 5;

  byte OP_HLINETO = (byte) 6;

  byte OP_VLINETO = (byte) 7;

  byte OP_RRCURVETO = (byte) 8; // rrcurveto

  byte OP_CLOSEPATH = (byte) 9; // closepath

  byte OP_CALLSUBR = (byte) 10; // callsubr

  byte OP_RETURN = (byte) 11; // return

  /**
   * Two-byte instructions start with this byte. The extended opcodes below store 32 plus the
   * second byte: sbw is 12 7, stored as 39.
   */
  byte OP_ESCAPE = (byte) 12; // escape

  byte OP_HSBW = (byte) 13; // hsbw

  byte OP_ENDCHAR = (byte) 14; // endchar

  byte OP_RESERVED_0F = (byte) 15;

  byte OP_RESERVED_10 = (byte) 16;

  byte OP_RESERVED_11 = (byte) 17;

  byte OP_RESERVED_12 = (byte) 18;

  byte OP_RESERVED_13 = (byte) 19;

  byte OP_RESERVED_14 = (byte) 20;

  byte OP_RMOVETO = (byte) 21; // rmoveto

  byte OP_HMOVETO = (byte) 22; // hmoveto

  byte OP_RESERVED_17 = (byte) 23;

  byte OP_RESERVED_18 = (byte) 24;

  byte OP_RESERVED_19 = (byte) 25;

  byte OP_RESERVED_1A = (byte) 26;

  byte OP_RESERVED_1B = (byte) 27;

  byte OP_RESERVED_1C = (byte) 28;

  byte OP_RESERVED_1D = (byte) 29;

  byte OP_VHCURVETO = (byte) 30; // vhcurveto

  byte OP_HVCURVETO = (byte) 31; // hvcurveto

  // Extended Type1 charstring instruction opcodes

  byte OP_DOTSECTION = (byte) 32; // dotsection

  byte OP_VSTEM3 = (byte) 33; // vstem3

  byte OP_HSTEM3 = (byte) 34; // hstem3

  byte OP_RESERVED_23 = (byte) 35;

  byte OP_RESERVED_24 = (byte) 36;

  byte OP_RESERVED_25 = (byte) 37;

  byte OP_SEAC = (byte) 38; // seac

  byte OP_SBW = (byte) 39; // sbw

  byte OP_RESERVED_28 = (byte) 40;

  byte OP_RESERVED_29 = (byte) 41;

  byte OP_RESERVED_2A = (byte) 42;

  byte OP_RESERVED_2B = (byte) 43;

  /**
   * Encoded as escape 12, then 12.
   */
  byte OP_DIV = (byte) 44; // div

  byte OP_RESERVED_2D = (byte) 45;

  byte OP_RESERVED_2E = (byte) 46;

  byte OP_RESERVED_2F = (byte) 47;

  /**
   * Encoded as escape 12, then 16.
   */
  byte OP_CALLOTHERSUBR = (byte) 48; // callothersubr

  byte OP_POP = (byte) 49; // pop

  byte OP_RESERVED_32 = (byte) 50;

  byte OP_RESERVED_33 = (byte) 51;

  byte OP_RESERVED_34 = (byte) 52;

  byte OP_RESERVED_35 = (byte) 53;

  byte OP_RESERVED_36 = (byte) 54;

  byte OP_RESERVED_37 = (byte) 55;

  byte OP_RESERVED_38 = (byte) 56;

  byte OP_RESERVED_39 = (byte) 57;

  byte OP_RESERVED_3A = (byte) 58;

  byte OP_RESERVED_3B = (byte) 59;

  byte OP_RESERVED_3C = (byte) 60;

  byte OP_RESERVED_3D = (byte) 61;

  byte OP_RESERVED_3E = (byte) 62;

  byte OP_RESERVED_3F = (byte) 63;

  byte OP_RESERVED_40 = (byte) 64;

  /**
   * The highest opcode, encoded as 12 33; OPERATOR_NAMES has 66 entries, 0 through 65.
   */
  byte OP_SETCURRENTPOINT = (byte) 65; // setcurrentpoint

  // Type1 charstring instruction names

  String[] OPERATOR_NAMES =
    new String[] {
    "Reserved00", "hstem", "Reserved02", "vstem", "vmoveto", // 00...04

    "rlineto", "hlineto", "vlineto", "rrcurveto", "closepath", // 05...09

    "callsubr", "return", "escape", "hsbw", "endchar", // 0a...0e

    "Reserved0f", "Reserved10", "Reserved11", "Reserved12",
    "Reserved13", // 0f...13

    "Reserved14", "rmoveto", "hmoveto", "Reserved17", "Reserved18",
    // 14...18

    "Reserved19", "Reserved1a", "Reserved1b", "Reserved1c",
    "Reserved1d", // 19...1d

    "vhcurveto", "hvcurveto", "dotsection", "vstem3", "hstem3",
    // 1e...22

    "Reserved23", "Reserved24", "Reserved25", "seac", "sbw", // 23...27

    "Reserved28", "Reserved29", "Reserved2a", "Reserved2b",
    "div", // 28...2c

    "Reserved2d", "Reserved2e", "Reserved2f", "callothersubr", "pop", // 2d...31

    "Reserved32", "Reserved33", "Reserved34", "Reserved35",
    "Reserved36", // 32...36

    "Reserved37", "Reserved38", "Reserved39", "Reserved3a",
    "Reserved3b", // 37...3b

    "Reserved3c", "Reserved3d", "Reserved3e", "Reserved3f",
    "Reserved40", // 3c...40

    "setcurrentpoint" // 41
  };

  /**
   * OPERATOR_NAMES is positional: entry n names opcode n, so inserting or dropping an entry shifts
   * the name of every later opcode. OP_INVALID has no entry.
   */
  Index OPERATOR_INDEX = new Index(OPERATOR_NAMES);

  int DEFAULT_ARG_COUNT = 24; // Default number of args on stack
}
