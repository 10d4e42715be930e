/*
 * Shared numeric and string constants for the display and page-layout code. Any class that
 * implements this interface can use them by simple name, because interface fields are implicitly
 * public, static and final. Several groups pair with lookup arrays: the DISPLAY_* shorts index
 * DISPLAY_NAMES, and the BREAK_, NUMBERING_, FORMAT_, SEPARATOR_ and VERTICAL_ bytes index the
 * five rows of SECTION_OPTION_NAMES. Most numbered groups carry their value in decimal in the
 * name, so CODE_26 is 0x1a and LOCALE_ID_1033 is 0x409. The arrays are final only as references,
 * so a write to any element changes it for every user.
 */
package com.nortatix.publishor;

/**
 * Declares constants only, with no methods, so implementing it adds nothing but these names to a
 * class.
 */
public interface DisplayConstants {
    /**
     * Held as a one-character String, so matching code has to compare it with equals; == is
     * reliable only against this constant or another interned literal.
     */
    public final static String WILDCARD = "*";


    // display mode names.
    public final static short DISPLAY_NONE = 0;
    public final static short DISPLAY_BLOCK = 1;
    public final static short DISPLAY_INLINE = 2;
    public final static short DISPLAY_TABLE = 3;
    public final static short DISPLAY_LIST = 4;
    public final static short DISPLAY_LIST_INSTANCE = 5;
    public final static short DISPLAY_SECTION = 6;
    public final static short DISPLAY_DEFAULT = 7;
    public final static short DISPLAY_NUMBER = 8;
    /**
     * DISPLAY_OTHER, 9, is the highest mode value and also the last index of DISPLAY_NAMES, so a
     * new mode needs an array entry at the same position.
     */
    public final static short DISPLAY_OTHER = 9;

    /**
     * Indexed by the DISPLAY_* values, so DISPLAY_NAMES[DISPLAY_LIST_INSTANCE] is "listInstance"
     * and DISPLAY_NAMES[DISPLAY_NONE] is null. Reordering either the array or the constants breaks
     * the pairing, and any index above 9 throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] DISPLAY_NAMES = {
        null,
        "block",
        "inline",
        "table",
        "list",
        "listInstance",
        "section",
        "default",
        "number",
        "other"
    };


    /**
     * The casts wrap the hex values into signed bytes: (byte) 0x81 is -127, and (byte) 0x80 below
     * is -128, the least value a byte can hold.
     */
    public final static byte BYTE_MIN_PLUS_ONE = (byte) 0x81;
    public final static byte BYTE_MIN = (byte) 0x80;
    public final static byte BYTE_ZERO = 0;
    public final static byte BYTE_ONE = 0x1;


    /**
     * Built with new, so it is a distinct object from any autoboxed 10; compare it with equals or
     * by unboxing, not with ==.
     */
    public final static Short BOXED_TEN = new Short((short) 0xa);
    /**
     * Holds the same value, 1, as BYTE_ONE, so the two cannot be told apart numerically.
     */
    public final static byte BYTE_FLAG_ONE = 0x1;


    /**
     * .7f is the nearest float to 0.7, not 0.7 exactly, so it differs from the double literal 0.7
     * after widening; comparisons should stay in float or use a tolerance.
     */
    public final static float RATIO_SEVEN_TENTHS = .7f;


    /**
     * Hex float literal: 0x0.40 is 4/16, and exponent p0 leaves it unscaled, so the value is
     * exactly -0.25 with no rounding.
     */
    public final static float RATIO_MINUS_QUARTER = -0x0.40p0f;


    /**
     * KIND_0 to KIND_5 are the ints 0 to 5. They share values with BASE_0 to BASE_5 and CATEGORY_0
     * to CATEGORY_5, so a bare number does not show which group it came from.
     */
    public final static int KIND_0 = 0;
    public final static int KIND_1 = 0x1;
    public final static int KIND_2 = 0x2;
    public final static int KIND_3 = 0x3;
    public final static int KIND_4 = 0x4;
    public final static int KIND_5 = 0x5;


    /**
     * CODE_n holds n, written in hex: CODE_16 is 0x10 and CODE_52 is 0x34. The declared values
     * jump from 52 to 65, so a loop over a numeric range cannot expect a named constant for every
     * step.
     */
    public final static int CODE_2 = 0x2;
    public final static int CODE_3 = 0x3;
    public final static int CODE_4 = 0x4;
    public final static int CODE_5 = 0x5;
    public final static int CODE_6 = 0x6;
    public final static int CODE_7 = 0x7;
    public final static int CODE_8 = 0x8;
    public final static int CODE_9 = 0x9;
    public final static int CODE_10 = 0xa;
    public final static int CODE_11 = 0xb;
    public final static int CODE_12 = 0xc;
    public final static int CODE_13 = 0xd;
    public final static int CODE_14 = 0xe;
    public final static int CODE_15 = 0xf;
    public final static int CODE_16 = 0x10;
    public final static int CODE_17 = 0x11;
    public final static int CODE_18 = 0x12;
    public final static int CODE_19 = 0x13;
    public final static int CODE_20 = 0x14;
    public final static int CODE_21 = 0x15;
    public final static int CODE_22 = 0x16;
    public final static int CODE_23 = 0x17;
    public final static int CODE_24 = 0x18;
    public final static int CODE_25 = 0x19;
    public final static int CODE_26 = 0x1a;
    public final static int CODE_27 = 0x1b;
    public final static int CODE_28 = 0x1c;
    public final static int CODE_29 = 0x1d;
    public final static int CODE_30 = 0x1e;
    public final static int CODE_31 = 0x1f;
    public final static int CODE_32 = 0x20;
    public final static int CODE_33 = 0x21;
    public final static int CODE_34 = 0x22;
    public final static int CODE_35 = 0x23;
    public final static int CODE_36 = 0x24;
    public final static int CODE_37 = 0x25;
    public final static int CODE_38 = 0x26;
    public final static int CODE_39 = 0x27;
    public final static int CODE_40 = 0x28;
    public final static int CODE_41 = 0x29;
    public final static int CODE_42 = 0x2a;
    public final static int CODE_43 = 0x2b;
    public final static int CODE_44 = 0x2c;
    public final static int CODE_45 = 0x2d;
    public final static int CODE_46 = 0x2e;
    public final static int CODE_47 = 0x2f;
    public final static int CODE_48 = 0x30;
    public final static int CODE_49 = 0x31;
    public final static int CODE_50 = 0x32;
    public final static int CODE_51 = 0x33;
    public final static int CODE_52 = 0x34;


    /**
     * Resumes at 65 (0x41). Further runs stop at 75, 83, 113, 118, 133 and 171 and restart at 80,
     * 85, 117, 131, 136 and 182.
     */
    public final static int CODE_65 = 0x41;
    public final static int CODE_66 = 0x42;
    public final static int CODE_67 = 0x43;
    public final static int CODE_68 = 0x44;
    public final static int CODE_69 = 0x45;
    public final static int CODE_70 = 0x46;
    public final static int CODE_71 = 0x47;
    public final static int CODE_72 = 0x48;
    public final static int CODE_73 = 0x49;
    public final static int CODE_74 = 0x4a;
    public final static int CODE_75 = 0x4b;


    public final static int CODE_80 = 0x50;
    public final static int CODE_81 = 0x51;
    public final static int CODE_82 = 0x52;
    public final static int CODE_83 = 0x53;


    public final static int CODE_85 = 0x55;
    public final static int CODE_86 = 0x56;
    public final static int CODE_87 = 0x57;
    public final static int CODE_88 = 0x58;
    public final static int CODE_89 = 0x59;
    public final static int CODE_90 = 0x5a;
    public final static int CODE_91 = 0x5b;
    public final static int CODE_92 = 0x5c;
    public final static int CODE_93 = 0x5d;
    public final static int CODE_94 = 0x5e;
    public final static int CODE_95 = 0x5f;
    public final static int CODE_96 = 0x60;
    public final static int CODE_97 = 0x61;
    public final static int CODE_98 = 0x62;
    public final static int CODE_99 = 0x63;
    public final static int CODE_100 = 0x64;
    public final static int CODE_101 = 0x65;
    public final static int CODE_102 = 0x66;
    public final static int CODE_103 = 0x67;
    public final static int CODE_104 = 0x68;
    public final static int CODE_105 = 0x69;
    public final static int CODE_106 = 0x6a;
    public final static int CODE_107 = 0x6b;
    public final static int CODE_108 = 0x6c;
    public final static int CODE_109 = 0x6d;
    public final static int CODE_110 = 0x6e;
    public final static int CODE_111 = 0x6f;
    public final static int CODE_112 = 0x70;
    public final static int CODE_113 = 0x71;


    public final static int CODE_117 = 0x75;
    public final static int CODE_118 = 0x76;


    /**
     * From here the values exceed 127, so they fit an int but not a signed byte; narrowing
     * CODE_131 (0x83) to byte gives 131 - 256 = -125.
     */
    public final static int CODE_131 = 0x83;
    public final static int CODE_132 = 0x84;
    public final static int CODE_133 = 0x85;


    public final static int CODE_136 = 0x88;
    public final static int CODE_137 = 0x89;
    public final static int CODE_138 = 0x8a;
    public final static int CODE_139 = 0x8b;
    public final static int CODE_140 = 0x8c;


    public final static int CODE_141 = 0x8d;
    public final static int CODE_142 = 0x8e;
    public final static int CODE_143 = 0x8f;
    public final static int CODE_144 = 0x90;
    public final static int CODE_145 = 0x91;
    public final static int CODE_146 = 0x92;
    public final static int CODE_147 = 0x93;
    public final static int CODE_148 = 0x94;
    public final static int CODE_149 = 0x95;
    public final static int CODE_150 = 0x96;
    public final static int CODE_151 = 0x97;
    public final static int CODE_152 = 0x98;
    public final static int CODE_153 = 0x99;
    public final static int CODE_154 = 0x9a;
    public final static int CODE_155 = 0x9b;
    public final static int CODE_156 = 0x9c;
    public final static int CODE_157 = 0x9d;
    public final static int CODE_158 = 0x9e;
    public final static int CODE_159 = 0x9f;
    public final static int CODE_160 = 0xa0;
    public final static int CODE_161 = 0xa1;
    public final static int CODE_162 = 0xa2;
    public final static int CODE_163 = 0xa3;
    public final static int CODE_164 = 0xa4;
    public final static int CODE_165 = 0xa5;
    public final static int CODE_166 = 0xa6;
    public final static int CODE_167 = 0xa7;
    public final static int CODE_168 = 0xa8;
    public final static int CODE_169 = 0xa9;
    public final static int CODE_170 = 0xaa;
    public final static int CODE_171 = 0xab;


    /**
     * This last run ends at CODE_200 (0xc8), the largest value in the CODE_ group.
     */
    public final static int CODE_182 = 0xb6;
    public final static int CODE_183 = 0xb7;
    public final static int CODE_184 = 0xb8;
    public final static int CODE_185 = 0xb9;
    public final static int CODE_186 = 0xba;
    public final static int CODE_187 = 0xbb;
    public final static int CODE_188 = 0xbc;
    public final static int CODE_189 = 0xbd;
    public final static int CODE_190 = 0xbe;
    public final static int CODE_191 = 0xbf;
    public final static int CODE_192 = 0xc0;
    public final static int CODE_193 = 0xc1;
    public final static int CODE_194 = 0xc2;
    public final static int CODE_195 = 0xc3;
    public final static int CODE_196 = 0xc4;
    public final static int CODE_197 = 0xc5;
    public final static int CODE_198 = 0xc6;
    public final static int CODE_199 = 0xc7;
    public final static int CODE_200 = 0xc8;


    /**
     * SHIFT10_n equals n << 10, that is n * 1024, so SHIFT10_3 is 0xc00, or 3072. Only bits 10 and
     * up are set, so OR-ing in any value below 1024 leaves them intact.
     */
    public final static int SHIFT10_0 = 0x0;
    public final static int SHIFT10_1 = 0x400;
    public final static int SHIFT10_2 = 0x800;
    public final static int SHIFT10_3 = 0xc00;
    public final static int SHIFT10_4 = 0x1000;
    public final static int SHIFT10_5 = 0x1400;


    /**
     * BASE_0 to BASE_7 cover 0 to 7, exactly the values three bits can hold.
     */
    public final static int BASE_0 = 0x0;
    public final static int BASE_1 = 0x1;
    public final static int BASE_2 = 0x2;
    public final static int BASE_3 = 0x3;
    public final static int BASE_4 = 0x4;
    public final static int BASE_5 = 0x5;
    public final static int BASE_6 = 0x6;
    public final static int BASE_7 = 0x7;


    /**
     * SHIFT13_n equals n << 13, that is n * 8192, so SHIFT13_7 is 0xe000, or 57344. All eight
     * values lie in bits 13 to 15, and (x & 0xe000) >> 13 recovers n. They are ints and so stay
     * positive, but cast to short SHIFT13_4 and above turn negative, with SHIFT13_4 becoming
     * -32768.
     */
    public final static int SHIFT13_0 = 0x0;
    public final static int SHIFT13_1 = 0x2000;
    public final static int SHIFT13_2 = 0x4000;
    public final static int SHIFT13_3 = 0x6000;
    public final static int SHIFT13_4 = 0x8000;
    public final static int SHIFT13_5 = 0xa000;
    public final static int SHIFT13_6 = 0xc000;
    public final static int SHIFT13_7 = 0xe000;




    /**
     * TAG_n holds n as a short, from 0 up to TAG_97 at 0x61. The values run unbroken only through
     * 59, so above that not every number has a name.
     */
    public final static short TAG_0 = 0;
    public final static short TAG_1 = 0x1;
    public final static short TAG_2 = 0x2;
    public final static short TAG_3 = 0x3;
    public final static short TAG_4 = 0x4;
    public final static short TAG_5 = 0x5;
    public final static short TAG_6 = 0x6;
    public final static short TAG_7 = 0x7;
    public final static short TAG_8 = 0x8;
    public final static short TAG_9 = 0x9;
    public final static short TAG_10 = 0xa;
    public final static short TAG_11 = 0xb;
    public final static short TAG_12 = 0xc;
    public final static short TAG_13 = 0xd;
    public final static short TAG_14 = 0xe;
    public final static short TAG_15 = 0xf;
    public final static short TAG_16 = 0x10;
    public final static short TAG_17 = 0x11;
    public final static short TAG_18 = 0x12;
    public final static short TAG_19 = 0x13;
    public final static short TAG_20 = 0x14;
    public final static short TAG_21 = 0x15;
    public final static short TAG_22 = 0x16;
    public final static short TAG_23 = 0x17;
    public final static short TAG_24 = 0x18;
    public final static short TAG_25 = 0x19;
    public final static short TAG_26 = 0x1a;
    public final static short TAG_27 = 0x1b;
    public final static short TAG_28 = 0x1c;
    public final static short TAG_29 = 0x1d;
    public final static short TAG_30 = 0x1e;
    public final static short TAG_31 = 0x1f;
    public final static short TAG_32 = 0x20;
    public final static short TAG_33 = 0x21;
    public final static short TAG_34 = 0x22;
    public final static short TAG_35 = 0x23;
    public final static short TAG_36 = 0x24;
    public final static short TAG_37 = 0x25;
    public final static short TAG_38 = 0x26;
    public final static short TAG_39 = 0x27;
    public final static short TAG_40 = 0x28;
    public final static short TAG_41 = 0x29;
    public final static short TAG_42 = 0x2a;
    public final static short TAG_43 = 0x2b;
    public final static short TAG_44 = 0x2c;
    public final static short TAG_45 = 0x2d;
    public final static short TAG_46 = 0x2e;
    public final static short TAG_47 = 0x2f;
    public final static short TAG_48 = 0x30;
    public final static short TAG_49 = 0x31;
    public final static short TAG_50 = 0x32;
    public final static short TAG_51 = 0x33;
    public final static short TAG_52 = 0x34;
    public final static short TAG_53 = 0x35;
    public final static short TAG_54 = 0x36;
    public final static short TAG_55 = 0x37;
    public final static short TAG_56 = 0x38;
    public final static short TAG_57 = 0x39;
    public final static short TAG_58 = 0x3a;
    public final static short TAG_59 = 0x3b;
    /**
     * TAG_62 follows TAG_59 directly; TAG_67 likewise follows TAG_65, and TAG_75 follows TAG_73.
     */
    public final static short TAG_62 = 0x3e;
    public final static short TAG_63 = 0x3f;
    public final static short TAG_64 = 0x40;
    public final static short TAG_65 = 0x41;
    public final static short TAG_67 = 0x43;
    public final static short TAG_68 = 0x44;
    public final static short TAG_69 = 0x45;
    public final static short TAG_70 = 0x46;
    public final static short TAG_71 = 0x47;
    public final static short TAG_72 = 0x48;
    public final static short TAG_73 = 0x49;
    public final static short TAG_75 = 0x4b;
    public final static short TAG_76 = 0x4c;
    public final static short TAG_77 = 0x4d;
    /**
     * The last three TAG values, 0x5b, 0x5c and 0x61, stand well apart from the run that ends at
     * TAG_77 (0x4d).
     */
    public final static short TAG_91 = 0x5b;
    public final static short TAG_92 = 0x5c;
    public final static short TAG_97 = 0x61;




    /**
     * PROPERTY_n holds n. The group has a low set from 0 to 16 written in decimal and a high set
     * from 48 (0x30) upward written in hex.
     */
    public final static short PROPERTY_0 = 0;
    public final static short PROPERTY_1 = 1;
    public final static short PROPERTY_2 = 2;
    public final static short PROPERTY_3 = 3;
    public final static short PROPERTY_4 = 4;
    public final static short PROPERTY_5 = 5;
    public final static short PROPERTY_6 = 6;
    public final static short PROPERTY_7 = 7;
    public final static short PROPERTY_8 = 8;
    public final static short PROPERTY_9 = 9;
    public final static short PROPERTY_10 = 10;
    public final static short PROPERTY_11 = 11;
    public final static short PROPERTY_12 = 12;

    public final static short PROPERTY_14 = 14;

    public final static short PROPERTY_16 = 16;


    public final static short PROPERTY_48 = 0x30;
    public final static short PROPERTY_49 = 0x31;
    public final static short PROPERTY_50 = 0x32;
    public final static short PROPERTY_51 = 0x33;
    public final static short PROPERTY_52 = 0x34;
    public final static short PROPERTY_53 = 0x35;
    public final static short PROPERTY_54 = 0x36;
    public final static short PROPERTY_55 = 0x37;
    public final static short PROPERTY_56 = 0x38;
    public final static short PROPERTY_57 = 0x39;
    public final static short PROPERTY_58 = 0x3a;
    public final static short PROPERTY_59 = 0x3b;
    public final static short PROPERTY_60 = 0x3c;
    public final static short PROPERTY_62 = 0x3e;
    public final static short PROPERTY_63 = 0x3f;
    public final static short PROPERTY_64 = 0x40;
    public final static short PROPERTY_65 = 0x41;
    public final static short PROPERTY_66 = 0x42;
    public final static short PROPERTY_67 = 0x43;
    public final static short PROPERTY_68 = 0x44;
    public final static short PROPERTY_69 = 0x45;
    public final static short PROPERTY_70 = 0x46;
    public final static short PROPERTY_71 = 0x47;
    public final static short PROPERTY_72 = 0x48;
    public final static short PROPERTY_73 = 0x49;
    public final static short PROPERTY_74 = 0x4a;
    public final static short PROPERTY_75 = 0x4b;
    public final static short PROPERTY_76 = 0x4c;
    public final static short PROPERTY_77 = 0x4d;
    public final static short PROPERTY_78 = 0x4e;
    public final static short PROPERTY_79 = 0x4f;
    public final static short PROPERTY_80 = 0x50;
    public final static short PROPERTY_81 = 0x51;
    public final static short PROPERTY_82 = 0x52;
    public final static short PROPERTY_83 = 0x53;
    public final static short PROPERTY_84 = 0x54;
    public final static short PROPERTY_85 = 0x55;
    public final static short PROPERTY_86 = 0x56;
    public final static short PROPERTY_87 = 0x57;
    public final static short PROPERTY_88 = 0x58;
    public final static short PROPERTY_89 = 0x59;
    public final static short PROPERTY_90 = 0x5a;
    public final static short PROPERTY_91 = 0x5b;
    public final static short PROPERTY_92 = 0x5c;
    public final static short PROPERTY_93 = 0x5d;
    public final static short PROPERTY_94 = 0x5e;
    public final static short PROPERTY_95 = 0x5f;
    public final static short PROPERTY_96 = 0x60;
    public final static short PROPERTY_97 = 0x61;
    public final static short PROPERTY_98 = 0x62;
    public final static short PROPERTY_99 = 0x63;
    public final static short PROPERTY_100 = 0x64;
    public final static short PROPERTY_101 = 0x65;
    public final static short PROPERTY_102 = 0x66;
    public final static short PROPERTY_103 = 0x67;
    public final static short PROPERTY_104 = 0x68;

    public final static short PROPERTY_112 = 0x70;
    public final static short PROPERTY_113 = 0x71;

    public final static short PROPERTY_116 = 0x74;

    public final static short PROPERTY_119 = 0x77;
    /**
     * Declaration order is not numeric order here: PROPERTY_107, 109, 110 and 115 come after
     * PROPERTY_119, so reading the list from top to bottom does not give ascending values.
     */
    public final static short PROPERTY_107 = 0x6b;
    public final static short PROPERTY_109 = 0x6d;
    public final static short PROPERTY_110 = 0x6e;
    public final static short PROPERTY_115 = 0x73;


    /**
     * CATEGORY_0 to CATEGORY_5 are the consecutive shorts 0 to 5.
     */
    public final static short CATEGORY_0 = 0;
    public final static short CATEGORY_1 = 1;
    public final static short CATEGORY_2 = 2;
    public final static short CATEGORY_3 = 3;
    public final static short CATEGORY_4 = 4;
    public final static short CATEGORY_5 = 5;

    /**
     * RECORD_n holds n, up to RECORD_51 at 0x33; above 39 only some numbers are declared.
     */
    public final static short RECORD_0 = 0;
    public final static short RECORD_1 = 1;
    public final static short RECORD_2 = 2;
    public final static short RECORD_3 = 3;
    public final static short RECORD_4 = 4;
    public final static short RECORD_5 = 5;
    public final static short RECORD_6 = 6;
    public final static short RECORD_7 = 7;
    public final static short RECORD_8 = 8;
    public final static short RECORD_9 = 9;
    public final static short RECORD_10 = 0xa;
    public final static short RECORD_11 = 0xb;
    public final static short RECORD_12 = 0xc;
    public final static short RECORD_13 = 0xd;
    public final static short RECORD_14 = 0xe;
    public final static short RECORD_15 = 0xf;
    public final static short RECORD_16 = 0x10;
    public final static short RECORD_17 = 0x11;
    public final static short RECORD_18 = 0x12;
    public final static short RECORD_19 = 0x13;
    public final static short RECORD_20 = 0x14;
    public final static short RECORD_21 = 0x15;
    public final static short RECORD_22 = 0x16;
    public final static short RECORD_23 = 0x17;
    public final static short RECORD_24 = 0x18;
    public final static short RECORD_25 = 0x19;
    public final static short RECORD_26 = 0x1a;
    public final static short RECORD_27 = 0x1b;
    public final static short RECORD_28 = 0x1c;
    public final static short RECORD_29 = 0x1d;
    public final static short RECORD_30 = 0x1e;
    public final static short RECORD_31 = 0x1f;
    public final static short RECORD_32 = 0x20;
    public final static short RECORD_33 = 0x21;
    public final static short RECORD_34 = 0x22;
    public final static short RECORD_35 = 0x23;
    public final static short RECORD_36 = 0x24;
    public final static short RECORD_37 = 0x25;
    public final static short RECORD_38 = 0x26;
    public final static short RECORD_39 = 0x27;
    public final static short RECORD_41 = 0x29;
    public final static short RECORD_43 = 0x2b;
    public final static short RECORD_44 = 0x2c;
    public final static short RECORD_45 = 0x2d;
    public final static short RECORD_46 = 0x2e;
    public final static short RECORD_47 = 0x2f;
    public final static short RECORD_48 = 0x30;
    public final static short RECORD_49 = 0x31;
    public final static short RECORD_51 = 0x33;


    /**
     * ENTRY_n holds n. The lower members are written in decimal and ENTRY_50 onward in hex, so
     * ENTRY_50 is 0x32 and ENTRY_97 is 0x61.
     */
    public final static short ENTRY_0 = 0;
    public final static short ENTRY_1 = 1;
    public final static short ENTRY_2 = 2;
    public final static short ENTRY_3 = 3;
    public final static short ENTRY_4 = 4;
    public final static short ENTRY_5 = 5;
    public final static short ENTRY_6 = 6;
    public final static short ENTRY_7 = 7;
    public final static short ENTRY_8 = 8;
    public final static short ENTRY_9 = 9;
    public final static short ENTRY_10 = 10;
    /**
     * ENTRY_18 follows ENTRY_10 directly; after it the declared values are 18 to 21, 23, 24, 26 to
     * 29 and 32 to 44.
     */
    public final static short ENTRY_18 = 18;

    public final static short ENTRY_19 = 19;

    public final static short ENTRY_20 = 20;
    public final static short ENTRY_21 = 21;

    public final static short ENTRY_23 = 23;
    public final static short ENTRY_24 = 24;
    public final static short ENTRY_26 = 26;
    public final static short ENTRY_27 = 27;

    public final static short ENTRY_28 = 28;
    public final static short ENTRY_29 = 29;

    public final static short ENTRY_32 = 32;
    public final static short ENTRY_33 = 33;
    public final static short ENTRY_34 = 34;
    public final static short ENTRY_35 = 35;
    public final static short ENTRY_36 = 36;
    public final static short ENTRY_37 = 37;
    public final static short ENTRY_38 = 38;
    public final static short ENTRY_39 = 39;
    public final static short ENTRY_40 = 40;
    public final static short ENTRY_41 = 41;
    public final static short ENTRY_42 = 42;
    public final static short ENTRY_43 = 43;
    public final static short ENTRY_44 = 44;

    public final static short ENTRY_50 = 0x32;

    public final static short ENTRY_52 = 0x34;

    /**
     * ENTRY_96 and ENTRY_97, 0x60 and 0x61, sit far above the rest of the group.
     */
    public final static short ENTRY_96 = 0x60;
    public final static short ENTRY_97 = 0x61;


    /**
     * A table of 127 ints read by position: fifteen rows of eight plus a final row of seven. Valid
     * indexes are 0 to 126, and anything larger throws ArrayIndexOutOfBoundsException. Many
     * entries are zero, so callers must allow for a zero result. The array is final only as a
     * reference, so a write to any element is seen by every user.
     */
    public final static int[] MAPPED_CODES = {
  0x000000, 0x000000, 0x000000, 0x000000, 0x002402, 0x002403, 0x002404, 0x002405,
  0x002406, 0x002407, 0x002408, 0x002409, 0x00240a, 0x000000, 0x00240c, 0x000000,
  0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
  0x002416, 0x002417, 0x000000, 0x000000, 0x000000, 0x00241b, 0x000000, 0x000000,
  0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x002423, 0x000000, 0x000000,
  0x000000, 0x000000, 0x000000, 0x000000, 0x00242a, 0x000000, 0x000000, 0x000000,
  0x000000, 0x000000, 0x002430, 0x002431, 0x000000, 0x002433, 0x002434, 0x002435,
  0x002436, 0x002437, 0x002438, 0x000000, 0x000000, 0x00243b, 0x000000, 0x000000,
  0x000000, 0x002837, 0x002801, 0x00283c, 0x000000, 0x000000, 0x000000, 0x002806,
  0x000000, 0x000000, 0x000000, 0x00280a, 0x000000, 0x00280c, 0x002858, 0x002859,
  0x000000, 0x000000, 0x000000, 0x002833, 0x000000, 0x002835, 0x002836, 0x002837,
  0x002838, 0x002839, 0x00283a, 0x00283b, 0x00283c, 0x000000, 0x00283e, 0x000000,
  0x000000, 0x000000, 0x002842, 0x000000, 0x002844, 0x000000, 0x002846, 0x000000,
  0x002848, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
  0x000000, 0x000000, 0x000000, 0x002853, 0x002854, 0x002855, 0x002856, 0x002c00,
  0x002440, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000
    };


    /**
     * Each prefix is exactly three characters long, so a prefix test and its removal can both use
     * length 3.
     */
    public final static String DRAWING_PREFIX = "drw";
    public final static String IMAGE_PREFIX = "img";
    public final static String OBJECT_PREFIX = "obj";
    public final static String SHAPE_PREFIX = "shp";


    /**
     * POSITION_0 to POSITION_4 are the bytes 0 to 4.
     */
    public final static byte POSITION_0 = 0;
    public final static byte POSITION_1 = 1;
    public final static byte POSITION_2 = 2;
    public final static byte POSITION_3 = 3;
    public final static byte POSITION_4 = 4;


    /**
     * Index 0 to 3 gives top, left, bottom and right in that order, so per-side values paired with
     * these names must follow the same order.
     */
    public final static String[] PADDING_PROPERTIES = new String[] {
        "topPadding",
        "leftPadding",
        "bottomPadding",
        "rightPadding"
    };



    /**
     * Zero, distinct from every LOCALE_ID_n below, all of which are 0x400 or more.
     */
    public final static int LOCALE_ID_NONE = 0;


    /**
     * LOCALE_ID_n holds n, written in hex: LOCALE_ID_1033 is 0x409 because 4*256 + 9 = 1033. The
     * values stop being contiguous after 1063, so a range check cannot stand in for a membership
     * test.
     */
    public final static int LOCALE_ID_1024 = 0x400;
    public final static int LOCALE_ID_1025 = 0x401;
    public final static int LOCALE_ID_1026 = 0x402;
    public final static int LOCALE_ID_1027 = 0x403;
    public final static int LOCALE_ID_1028 = 0x404;
    public final static int LOCALE_ID_1029 = 0x405;
    public final static int LOCALE_ID_1030 = 0x406;
    public final static int LOCALE_ID_1031 = 0x407;
    public final static int LOCALE_ID_1032 = 0x408;
    public final static int LOCALE_ID_1033 = 0x409;
    public final static int LOCALE_ID_1034 = 0x40a;
    public final static int LOCALE_ID_1035 = 0x40b;
    public final static int LOCALE_ID_1036 = 0x40c;
    public final static int LOCALE_ID_1037 = 0x40d;
    public final static int LOCALE_ID_1038 = 0x40e;
    public final static int LOCALE_ID_1039 = 0x40f;
    public final static int LOCALE_ID_1040 = 0x410;
    public final static int LOCALE_ID_1041 = 0x411;
    public final static int LOCALE_ID_1042 = 0x412;
    public final static int LOCALE_ID_1043 = 0x413;
    public final static int LOCALE_ID_1044 = 0x414;
    public final static int LOCALE_ID_1045 = 0x415;
    public final static int LOCALE_ID_1046 = 0x416;
    public final static int LOCALE_ID_1047 = 0x417;
    public final static int LOCALE_ID_1048 = 0x418;
    public final static int LOCALE_ID_1049 = 0x419;
    public final static int LOCALE_ID_1050 = 0x41a;
    public final static int LOCALE_ID_1051 = 0x41b;
    public final static int LOCALE_ID_1052 = 0x41c;
    public final static int LOCALE_ID_1053 = 0x41d;
    public final static int LOCALE_ID_1054 = 0x41e;
    public final static int LOCALE_ID_1055 = 0x41f;
    public final static int LOCALE_ID_1056 = 0x420;
    public final static int LOCALE_ID_1057 = 0x421;
    public final static int LOCALE_ID_1058 = 0x422;
    public final static int LOCALE_ID_1059 = 0x423;
    public final static int LOCALE_ID_1060 = 0x424;
    public final static int LOCALE_ID_1061 = 0x425;
    public final static int LOCALE_ID_1062 = 0x426;
    public final static int LOCALE_ID_1063 = 0x427;
    public final static int LOCALE_ID_1065 = 0x429;
    public final static int LOCALE_ID_1069 = 0x42d;
    public final static int LOCALE_ID_1071 = 0x42f;
    public final static int LOCALE_ID_1078 = 0x436;
    public final static int LOCALE_ID_1086 = 0x43e;
    /**
     * From here the values exceed 0x7ff, rising to LOCALE_ID_4108 at 0x100c.
     */
    public final static int LOCALE_ID_2052 = 0x804;
    public final static int LOCALE_ID_2055 = 0x807;
    public final static int LOCALE_ID_2057 = 0x809;
    public final static int LOCALE_ID_2058 = 0x80a;
    public final static int LOCALE_ID_2060 = 0x80c;
    public final static int LOCALE_ID_2064 = 0x810;
    public final static int LOCALE_ID_2067 = 0x813;
    public final static int LOCALE_ID_2068 = 0x814;
    public final static int LOCALE_ID_2070 = 0x816;
    public final static int LOCALE_ID_2074 = 0x81a;
    public final static int LOCALE_ID_3081 = 0xc09;
    public final static int LOCALE_ID_3084 = 0xc0c;
    public final static int LOCALE_ID_4108 = 0x100c;




    /**
     * MODE_n holds n, so MODE_15 is 0x0f and MODE_16 is 0x10.
     */
    public final static byte MODE_0 = 0x00;
    public final static byte MODE_1 = 0x01;
    public final static byte MODE_2 = 0x02;
    public final static byte MODE_15 = 0x0f;
    public final static byte MODE_16 = 0x10;
    /**
     * Unlike the other MODE_ constants, this one is an int, so assigning it to a byte needs a
     * cast, though 0x59 (89) fits without loss.
     */
    public final static int MODE_89 = 0x59;


    public final static byte BYTE_TWO = 2;
    public final static byte BYTE_NINE = 9;
    public final static byte BYTE_TWELVE = 12;










    /**
     * Twelve floats read as six pairs, from 36 and 36 to 792 and 612. The array is final only as a
     * reference, so writing an element changes it for every reader.
     */
    public static final float[] PAGE_GEOMETRY = {
        36f, 36f,
        36f, 0f,
        36f, 36f,
        70f, 90f,
        90f, 70f,
        792f, 612f
    };

    /**
     * Equals the number of rows in SECTION_OPTION_NAMES, five, so it can bound a loop over the
     * option groups.
     */
    public final static byte SECTION_OPTION_GROUPS = 5;

    /**
     * Index into row 0 of SECTION_OPTION_NAMES: BREAK_PAGE, 2, selects "page".
     */
    public final static byte BREAK_NONE = 0;
    public final static byte BREAK_COLUMN = 1;
    public final static byte BREAK_PAGE = 2;
    public final static byte BREAK_EVEN = 3;
    public final static byte BREAK_ODD = 4;

    /**
     * Index into row 1: NUMBERING_CONTINUE, 2, selects "continue".
     */
    public final static byte NUMBERING_PAGE = 0;
    public final static byte NUMBERING_RESTART = 1;
    public final static byte NUMBERING_CONTINUE = 2;



    /**
     * Index into row 2: FORMAT_LETTER_UPPERCASE, 3, selects "letterUppercase".
     */
    public final static byte FORMAT_ARABIC = 0;
    public final static byte FORMAT_ROMAN_UPPERCASE = 1;
    public final static byte FORMAT_ROMAN_LOWERCASE = 2;
    public final static byte FORMAT_LETTER_UPPERCASE = 3;
    public final static byte FORMAT_LETTER_LOWERCASE = 4;


    /**
     * Index into row 3, whose entries are the separator characters themselves: SEPARATOR_EM_DASH,
     * 3, selects U+2014 (em dash), and SEPARATOR_EN_DASH, 4, selects U+2013 (en dash).
     */
    public final static byte SEPARATOR_HYPHEN = 0;
    public final static byte SEPARATOR_PERIOD = 1;
    public final static byte SEPARATOR_COLON = 2;
    public final static byte SEPARATOR_EM_DASH = 3;
    public final static byte SEPARATOR_EN_DASH = 4;



    /**
     * Index into row 4: VERTICAL_FULL, 2, selects "full".
     */
    public final static byte VERTICAL_TOP = 0;
    public final static byte VERTICAL_CENTER = 1;
    public final static byte VERTICAL_FULL = 2;
    public final static byte VERTICAL_BOTTOM = 3;








    /**
     * The row is the option group and the column is the matching option constant, so
     * SECTION_OPTION_NAMES[3][SEPARATOR_COLON] is ":". The rows have five, three, five, five and
     * four entries, so a column valid in one row can overflow another; [1][4] throws. "page"
     * appears in both row 0 and row 1, so mapping a name back to a value needs the row as well.
     */
    public final static String[][] SECTION_OPTION_NAMES = {
        { "none", "column", "page", "even", "odd" },
        { "page", "restart", "continue" },
        { "arabic", "romanUppercase", "romanLowercase", "letterUppercase", "letterLowercase" },
        { "-", ".", ":", "\u2014", "\u2013" },
        { "top", "center", "full", "bottom" },
    };





    /**
     * AMOUNT_n holds n: AMOUNT_33 is 0x21 and AMOUNT_50 below is 0x32, both ints.
     */
    public final static int AMOUNT_33 = 0x21;


    public final static int AMOUNT_50 = 0x32;



    /**
     * AMOUNT_25 and AMOUNT_23 are bytes rather than ints, but arithmetic on them still promotes to
     * int.
     */
    public final static byte AMOUNT_25 = 0x19;




    public final static byte AMOUNT_23 = 0x17;








    /**
     * INDEX_0 to INDEX_10 are the shorts 0 through 10, with INDEX_10 written as 0xa.
     */
    public final static short INDEX_0 = 0;
    public final static short INDEX_1 = 1;
    public final static short INDEX_2 = 2;
    public final static short INDEX_3 = 3;
    public final static short INDEX_4 = 4;
    public final static short INDEX_5 = 5;
    public final static short INDEX_6 = 6;
    public final static short INDEX_7 = 7;
    public final static short INDEX_8 = 8;
    public final static short INDEX_9 = 9;
    public final static short INDEX_10 = 0xa;


    /**
     * 4095 is 0xfff, twelve one bits. x & MASK_12_BITS keeps the low twelve bits, so 0x1234 & 4095
     * gives 0x234 (564). The short is promoted to int before the AND.
     */
    public final static short MASK_12_BITS = 4095;
}
