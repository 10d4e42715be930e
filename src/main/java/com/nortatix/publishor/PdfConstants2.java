/*
 * Named numeric constants held in an interface, so any class implementing it can use the names
 * unqualified. Interface fields are implicitly public, static and final, and these are
 * compile-time constants, so the compiler copies their values into every class that uses them;
 * changing one requires recompiling those classes. Most are short, while CONSTANT_003,
 * CONSTANT_122 to CONSTANT_132 and CONSTANT_178 to CONSTANT_186 are int and CONSTANT_187 onward
 * are byte.
 */
package com.nortatix.publishor;

public interface PdfConstants2 {

  public static final short CONSTANT_001 = 0;
  public static final short CONSTANT_002 = 1;

  /**
   * Declared int because the value lies outside the short range of -32768 to 32767.
   */
  public static final int CONSTANT_003 = -1698247209;

  public static final short CONSTANT_004 = 0;
  public static final short CONSTANT_005 = 82;

  public static final short CONSTANT_006 = 2071;
  public static final short CONSTANT_007 = 2096;
  public static final short CONSTANT_008 = 496;
  public static final short CONSTANT_009 = 1048;

  public static final short CONSTANT_010 = 94;
  public static final short CONSTANT_011 = 80;

  public static final short CONSTANT_012 = 1045;
  public static final short CONSTANT_013 = 1352;
  public static final short CONSTANT_014 = 552;
  public static final short CONSTANT_015 = 1049;
  public static final short CONSTANT_016 = 1065;
  public static final short CONSTANT_017 = 1046;

  public static final short CONSTANT_018 = 298;
  public static final short CONSTANT_019 = 531;
  public static final short CONSTANT_020 = 532;
  public static final short CONSTANT_021 = 544;
  public static final short CONSTANT_022 = 529;
  public static final short CONSTANT_023 = 527;
  public static final short CONSTANT_024 = 299;
  public static final short CONSTANT_025 = 1565;
  public static final short CONSTANT_026 = 2074;

  public static final short CONSTANT_027 = 53;
  public static final short CONSTANT_028 = 1051;
  public static final short CONSTANT_029 = 332;
  public static final short CONSTANT_030 = 313;

  public static final short CONSTANT_031 = 295;
  public static final short CONSTANT_032 = 1564;
  public static final short CONSTANT_033 = 30;

  public static final short CONSTANT_034 = 1042;
  public static final short CONSTANT_035 = 1040;

  public static final short CONSTANT_036 = 300;
  public static final short CONSTANT_037 = 301;
  public static final short CONSTANT_038 = 564;
  public static final short CONSTANT_039 = 513;

  public static final short CONSTANT_040 = 258;
  public static final short CONSTANT_041 = 3379;
  public static final short CONSTANT_042 = 259;
  public static final short CONSTANT_043 = 561;
  public static final short CONSTANT_044 = 55;
  public static final short CONSTANT_045 = 1055;

  public static final short CONSTANT_046 = 262;
  public static final short CONSTANT_047 = 261;
  public static final short CONSTANT_048 = 260;
  public static final short CONSTANT_049 = 263;

  public static final short CONSTANT_050 = 302;
  public static final short CONSTANT_051 = 264;

  public static final short CONSTANT_052 = 521;
  public static final short CONSTANT_053 = 522;
  public static final short CONSTANT_054 = 526;
  public static final short CONSTANT_055 = 525;
  public static final short CONSTANT_056 = 524;
  public static final short CONSTANT_057 = 523;

  public static final short CONSTANT_058 = 333;
  public static final short CONSTANT_059 = 79;

  public static final short CONSTANT_060 = 1078;
  public static final short CONSTANT_061 = 2338;

  public static final short CONSTANT_062 = 1790;
  public static final short CONSTANT_063 = 765;
  public static final short CONSTANT_064 = 248;
  public static final short CONSTANT_065 = 764;
  public static final short CONSTANT_066 = 322;
  public static final short CONSTANT_067 = 763;
  public static final short CONSTANT_068 = 247;
  public static final short CONSTANT_069 = 505;
  public static final short CONSTANT_070 = 762;
  public static final short CONSTANT_071 = 1791;

  public static final short CONSTANT_072 = 2368;
  public static final short CONSTANT_073 = 2881;
  public static final short CONSTANT_074 = 1583;
  public static final short CONSTANT_075 = 1574;
  public static final short CONSTANT_076 = 2610;

  public static final short CONSTANT_077 = 804;
  public static final short CONSTANT_078 = 805;
  public static final short CONSTANT_079 = 1336;
  public static final short CONSTANT_080 = 2851;
  public static final short CONSTANT_081 = 3907;
  public static final short CONSTANT_082 = 1313;

  /**
   * 4096 fits in a short, whose largest value is 32767.
   */
  public static final short CONSTANT_083 = 4096;

  public static final short CONSTANT_084 = 0;
  public static final short CONSTANT_085 = 1;

  public static final short CONSTANT_086 = 1;
  public static final short CONSTANT_087 = 2;
  public static final short CONSTANT_088 = 3;
  public static final short CONSTANT_089 = 4;
  public static final short CONSTANT_090 = 5;
  public static final short CONSTANT_091 = 6;

  public static final short CONSTANT_092 = 0;
  public static final short CONSTANT_093 = 1;
  public static final short CONSTANT_094 = 2;
  public static final short CONSTANT_095 = 3;
  public static final short CONSTANT_096 = 4;
  public static final short CONSTANT_097 = 5;
  public static final short CONSTANT_098 = 6;
  public static final short CONSTANT_099 = 7;
  public static final short CONSTANT_100 = 8;
  public static final short CONSTANT_101 = 9;
  public static final short CONSTANT_102 = 10;
  public static final short CONSTANT_103 = 11;
  public static final short CONSTANT_104 = 12;
  public static final short CONSTANT_105 = 13;
  public static final short CONSTANT_106 = 14;
  public static final short CONSTANT_107 = 15;
  public static final short CONSTANT_108 = 16;
  public static final short CONSTANT_109 = 17;
  public static final short CONSTANT_110 = 18;
  public static final short CONSTANT_111 = 19;

  public static final short CONSTANT_112 = 0;
  public static final short CONSTANT_113 = 1;
  /**
   * CONSTANT_113 and CONSTANT_114 are both 1, so comparing values cannot tell them apart and the
   * two cannot both be case labels of one switch statement.
   */
  public static final short CONSTANT_114 = 1;
  public static final short CONSTANT_115 = 2;
  public static final short CONSTANT_116 = 3;
  public static final short CONSTANT_117 = 4;
  /**
   * CONSTANT_118 to CONSTANT_121 repeat the values 1 to 4 of CONSTANT_114 to CONSTANT_117.
   */
  public static final short CONSTANT_118 = 1;
  public static final short CONSTANT_119 = 2;
  public static final short CONSTANT_120 = 3;
  public static final short CONSTANT_121 = 4;

  /**
   * Each nonzero value from CONSTANT_123 to CONSTANT_130 is a distinct power of two, so any OR of
   * them can be split back into its members; CONSTANT_131 and CONSTANT_132 reuse the bits 1 and 2,
   * the latter equal to CONSTANT_123.
   */
  public static final int CONSTANT_122 = 0;
  public static final int CONSTANT_123 = 2;
  public static final int CONSTANT_124 = 4;
  public static final int CONSTANT_125 = 16;
  public static final int CONSTANT_126 = 128;
  public static final int CONSTANT_127 = 1024;
  public static final int CONSTANT_128 = 2048;
  public static final int CONSTANT_129 = 4096;
  public static final int CONSTANT_130 = 8192;
  public static final int CONSTANT_131 = 1;
  public static final int CONSTANT_132 = 2;
  
  public static final short CONSTANT_133 = 0;
  public static final short CONSTANT_134 = 1;
  public static final short CONSTANT_135 = 2;
  public static final short CONSTANT_136 = 3;
  public static final short CONSTANT_137 = 4;
  public static final short CONSTANT_138 = 5;
  public static final short CONSTANT_139 = 6;
  public static final short CONSTANT_140 = 7;
  public static final short CONSTANT_141 = 8;

  public static final short CONSTANT_142 = 0;
  public static final short CONSTANT_143 = 1;
  public static final short CONSTANT_144 = 2;

  public static final short CONSTANT_145 = 0;
  public static final short CONSTANT_146 = 1;
  public static final short CONSTANT_147 = 2;
  public static final short CONSTANT_148 = 3;
  public static final short CONSTANT_149 = 4;

  public static final short CONSTANT_150 = 0;
  public static final short CONSTANT_151 = 1;
  public static final short CONSTANT_152 = 2;

  public static final short CONSTANT_153 = 0;
  public static final short CONSTANT_154 = 1;
  public static final short CONSTANT_155 = 2;

  /**
   * Several of these values, from 128 up to 255, exceed the byte maximum of 127, so the group
   * needs short.
   */
  public static final short CONSTANT_156 = 77;
  public static final short CONSTANT_157 = 128;
  public static final short CONSTANT_158 = 129;
  public static final short CONSTANT_159 = 130;
  public static final short CONSTANT_160 = 134;
  public static final short CONSTANT_161 = 136;
  public static final short CONSTANT_162 = 161;
  public static final short CONSTANT_163 = 162;
  public static final short CONSTANT_164 = 163;
  public static final short CONSTANT_165 = 177;
  public static final short CONSTANT_166 = 178;
  public static final short CONSTANT_167 = 186;
  public static final short CONSTANT_168 = 204;
  public static final short CONSTANT_169 = 222;
  public static final short CONSTANT_170 = 238;
  public static final short CONSTANT_171 = 255;

  public static final short CONSTANT_172 = 0;
  public static final short CONSTANT_173 = 1;
  public static final short CONSTANT_174 = 2;
  public static final short CONSTANT_175 = 3;
  public static final short CONSTANT_176 = 4;
  public static final short CONSTANT_177 = 5;

  public static final int CONSTANT_178 = 0;
  public static final int CONSTANT_179 = 1;
  public static final int CONSTANT_180 = 2;
  public static final int CONSTANT_181 = 3;
  public static final int CONSTANT_182 = 4;
  public static final int CONSTANT_183 = 5;
  public static final int CONSTANT_184 = 6;
  public static final int CONSTANT_185 = 7;
  public static final int CONSTANT_186 = 8;

  /**
   * Every byte value below lies between 0 and 24, well within the byte range.
   */
  public static final byte CONSTANT_187 = 0;
  public static final byte CONSTANT_188 = 1;

  public static final byte CONSTANT_189 = 0;
  public static final byte CONSTANT_190 = 2;
  public static final byte CONSTANT_191 = 6;

  public static final byte CONSTANT_192 = 0;
  public static final byte CONSTANT_193 = 8;
  public static final byte CONSTANT_194 = 24;
  /**
   * CONSTANT_195 repeats the 24 of CONSTANT_194, and CONSTANT_196 onward mirror the earlier values
   * 8 and 0.
   */
  public static final byte CONSTANT_195 = 24;
  public static final byte CONSTANT_196 = 8;
  public static final byte CONSTANT_197 = 0;
  public static final byte CONSTANT_198 = 6;
  public static final byte CONSTANT_199 = 2;
  public static final byte CONSTANT_200 = 0;

  public static final byte CONSTANT_201 = 0;
  public static final byte CONSTANT_202 = 1;
  public static final byte CONSTANT_203 = 2;
  public static final byte CONSTANT_204 = 3;
  public static final byte CONSTANT_205 = 4;
  public static final byte CONSTANT_206 = 5;
  /**
   * CONSTANT_207 repeats the 5 of CONSTANT_206, and the run then skips 9, going from 8 to 10.
   */
  public static final byte CONSTANT_207 = 5;
  public static final byte CONSTANT_208 = 6;
  public static final byte CONSTANT_209 = 7;
  public static final byte CONSTANT_210 = 8;
  public static final byte CONSTANT_211 = 10;
  public static final byte CONSTANT_212 = 11;
  public static final byte CONSTANT_213 = 12;
  public static final byte CONSTANT_214 = 13;
  public static final byte CONSTANT_215 = 14;
  public static final byte CONSTANT_216 = 15;
  public static final byte CONSTANT_217 = 16;
  public static final byte CONSTANT_218 = 17;

}
