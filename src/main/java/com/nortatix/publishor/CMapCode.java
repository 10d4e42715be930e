package com.nortatix.publishor;

/**
* Used to specify a relation between character encodings of two fonts.
*/
public class CMapCode extends CMapRange {

    /** First code of the set being mapped to. */
    public int code3;

    /**
    *******************************************************************************
    * @param code1 First code in a set of consecutive codes.
    * @param code2 Last code of such set.
    * @param code3 First code of the set being mapped to.
    *******************************************************************************
    */
    public CMapCode(int code1, int code2, int code3) {
        super(code1, code2);
        this.code3 = code3;
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        if(!(object instanceof CMapCode)) return false;
        CMapCode other = (CMapCode)object;
        return code3 == other.code3 && super.equals(object);
    }

    /** {@inheritDoc} */
    public int hashCode() {
        return super.hashCode() + ObjectUtil.hashValue(code3);
    }

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<cMapCodes");
        buffer.append(super.toString());
        buffer.append(">0x");
        buffer.append(Integer.toHexString(code3));
        buffer.append("-0x");
        // The end of the target range is code3 plus the width of the source range.
        buffer.append(Integer.toHexString(code3 + high - code));
        buffer.append("</cMapCodes>");
        return buffer.toString();
    }

    /** {@inheritDoc} */
    public char mapChar(char charCode) {
        // Moves the code by the same offset as mapCode; the char cast wraps the result to 16 bits.
        return (char)(charCode + (code3 - code));
    }

    /** {@inheritDoc} */
    public int mapCode(int code) {
        // Codes keep their offset within the range. For range 0x20 to 0x7E mapped to 0x100, code
        // 0x41 becomes 0x121.
        return code + (code3 - this.code);
    }

    /** {@inheritDoc} */
    public String getName() {
        // The name lists every source code from code to high inclusive, one char each.
        char[] chars = new char[high - code + 1];
        int charCode = code;
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char)(charCode++);
        }
        return new String(chars);
    }

    /** {@inheritDoc} */
    public void addCode(int delta) {
        // Only the target start moves; the source range stays as it is.
        code3 += delta;
    }

    /** {@inheritDoc} */
    public int getCode2() {
        return code3;
    }
}
