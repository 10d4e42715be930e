/*
 * Maps one source code, held by the superclass, to a single target code, code2, which mapChar,
 * mapCode and getName return whatever argument they receive; addCode and setCode change that
 * target.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

public class CMapSingleCode extends HexSourceElement {

    // Fields

    public int code2;

    // Constructor

    public CMapSingleCode(int c, int c2) {
        super(c);
        code2 = c2;
    }

    // Methods
    
    public boolean equals(Object o) {
        if (!(o instanceof CMapSingleCode))
            return false;
        CMapSingleCode cc2 = (CMapSingleCode) o;
        // Equality needs both codes to match, consistent with hashCode, which adds code2's hash to
        // the superclass hash.
        return (code == cc2.code) && (code2 == cc2.code2);
    }

    public int hashCode() {
        return super.hashCode() + ObjectUtil.hashInt(code2);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<cMapCode");
        buffer.append(toXml());
        buffer.append(">0x");
        buffer.append(Integer.toHexString(code2));
        buffer.append("</cMapCode>");
        return buffer.toString();
    }

    public char mapChar(char c) {
        return (char) code2;
    }

    public int mapCode(int code) {
        return code2;
    }

    public String getName() {
        return new String(Strings.toString((char) code2));
    }

    public void addCode(int code) {
	// Shifts the target by the given amount; for example, code2 0x41 plus 2 gives 0x43.
	code2 += code;
    }

    public void setCode(int code) {
	code2 = code;
    }

}
