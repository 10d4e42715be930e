/*
 * Numbers the Type 2 charstring operators and names them: each int constant equals the position of
 * its name in OPERATOR_NAMES, so code 21 looks up "rmoveto" directly, and the Index built from the
 * array serves lookups by name. Codes 0 to 31 match the one-byte operators. The two-byte escaped
 * operators follow at 32 plus their second byte, so "and" (escape byte 12, then 3) is 35. Reserved
 * placeholders fill unassigned codes so that no position shifts.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Type 2 Charstring operator names and their encodings.
 */
public interface  CharstringOperators
{
    /**
     * Value for an undefined operator.
     */
    public static final int
        UNDEFINED_OP = -1;

    /**
     * Reserved codes keep a named slot so that code n stays at array index n; dropping one would
     * misalign every later name.
     */
    public static final int
        RESERVED_00 = 0;

    public static final int
        HSTEM = 1;

    public static final int
        RESERVED_02 = 2;

    public static final int
        VSTEM = 3;

    public static final int
        VMOVETO = 4;

    public static final int
        RLINETO = 5;

    public static final int
        HLINETO = 6;

    public static final int
        VLINETO = 7;

    public static final int
        RRCURVETO = 8;

    public static final int
        RESERVED_09 = 9;

    public static final int
        CALLSUBR = 10;

    public static final int
        RETURN = 11;

    /**
     * In a charstring this byte is a prefix, not an operator on its own: the byte after it selects
     * the escaped operator, which this table stores at 32 plus that byte, from Reserved20 up to
     * Reserved46.
     */
    public static final int
        ESCAPE = 12;

    public static final int
        RESERVED_0D = 13;

    public static final int
        ENDCHAR = 14;

    public static final int
        RESERVED_0F = 15;

    public static final int
        RESERVED_10 = 16;

    public static final int
        RESERVED_11 = 17;

    public static final int
        HSTEMHM = 18;

    public static final int
        HINTMASK = 19;

    public static final int
        CNTRMASK = 20;

    public static final int
        RMOVETO = 21;

    public static final int
        HMOVETO = 22;

    public static final int
        VSTEMHM = 23;

    public static final int
        RCURVELINE = 24;

    public static final int
        RLINECURVE = 25;

    public static final int
        VVCURVETO = 26;

    public static final int
        HHCURVETO = 27;

    /**
     * In Type 2 charstrings byte 28 introduces a 16-bit integer operand; it is listed so that the
     * one-byte range 0 to 31 stays complete.
     */
    public static final int
        SHORTINT = 28;

    public static final int
        CALLGSUBR = 29;

    public static final int
        VHCURVETO = 30;

    public static final int
        HVCURVETO = 31;

    public static final int
        RESERVED_20 = 32;

    public static final int
        RESERVED_21 = 33;

    public static final int
        RESERVED_22 = 34;

    /**
     * First escaped operator in the table: 35 is 32 plus its second byte, 3.
     */
    public static final int
        AND = 35;

    public static final int
        OR = 36;

    public static final int
        NOT = 37;

    public static final int
        RESERVED_26 = 38;

    public static final int
        RESERVED_27 = 39;

    public static final int
        RESERVED_28 = 40;

    public static final int
        ABS = 41;

    public static final int
        ADD = 42;

    public static final int
        SUB = 43;

    public static final int
        DIV = 44;

    public static final int
        RESERVED_2D = 45;

    public static final int
        NEG = 46;

    public static final int
        EQ = 47;

    public static final int
        RESERVED_30 = 48;

    public static final int
        RESERVED_31 = 49;

    public static final int
        DROP = 50;

    public static final int
        RESERVED_33 = 51;

    public static final int
        PUT = 52;

    public static final int
        GET = 53;

    public static final int
        IFELSE = 54;

    public static final int
        RANDOM = 55;

    public static final int
        MUL = 56;

    public static final int
        RESERVED_39 = 57;

    public static final int
        SQRT = 58;

    public static final int
        DUP = 59;

    public static final int
        EXCH = 60;

    public static final int
        INDEX = 61;

    public static final int
        ROLL = 62;

    public static final int
        RESERVED_3F = 63;

    public static final int
        RESERVED_40 = 64;

    public static final int
        RESERVED_41 = 65;

    /**
     * Escaped flex operators with second bytes 34 to 37, stored as 66 to 69.
     */
    public static final int
        HFLEX = 66;

    public static final int
        FLEX = 67;

    public static final int
        HFLEX1 = 68;

    public static final int
        FLEX1 = 69;

    public static final int
        RESERVED_46 = 70;

    /**
     * Indexed by operator code from 0 to 70. An operator added to the constants must also be added
     * here at the same position; the trailing comma adds no element.
     */
    public static final String[] OPERATOR_NAMES =
    {
        "Reserved00",
        "hstem",
        "Reserved02",
        "vstem",
        "vmoveto",
        "rlineto",
        "hlineto",
        "vlineto",
        "rrcurveto",
        "Reserved09",
        "callsubr",
        "return",
        "escape",
        "Reserved0d",
        "endchar",
        "Reserved0f",
        "Reserved10",
        "Reserved11",
        "hstemhm",
        "hintmask",
        "cntrmask",
        "rmoveto",
        "hmoveto",
        "vstemhm",
        "rcurveline",
        "rlinecurve",
        "vvcurveto",
        "hhcurveto",
        "shortint",
        "callgsubr",
        "vhcurveto",
        "hvcurveto",
        "Reserved20",
        "Reserved21",
        "Reserved22",
        "and",
        "or",
        "not",
        "Reserved26",
        "Reserved27",
        "Reserved28",
        "abs",
        "add",
        "sub",
        "div",
        "Reserved2d",
        "neg",
        "eq",
        "Reserved30",
        "Reserved31",
        "drop",
        "Reserved33",
        "put",
        "get",
        "ifelse",
        "random",
        "mul",
        "Reserved39",
        "sqrt",
        "dup",
        "exch",
        "index",
        "roll",
        "Reserved3f",
        "Reserved40",
        "Reserved41",
        "hflex",
        "flex",
        "hflex1",
        "flex1",
        "Reserved46",
    };

    /**
     * Built once, when the interface is initialized, from the array as it stands then; being
     * static and not final, any code can replace it.
     */
    public static Index operatorIndex =
        new Index( OPERATOR_NAMES );

    /**
     * Maximum number of subroutines.
     */
    public static int maxSubrs = 256;

}
