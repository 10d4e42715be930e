package com.nortatix.publishor;

import com.nortatix.core.Strings;

/** PostScript Type 1 character in base font to unicode glyph Mapping. */
public class CMapName extends CMapSingleCode {

    /** Name associated with character. */
    public String name;

    /**
     * Constructs a new mapping.
     *
     * @param src Character code for the font character.
     * @param dst Unicode glyph number for the font character.
     * @param name Character name.
     */
    public CMapName(int src, int dst, String name) {
        super(src, dst);
        this.name = name;
    }

    //----- Object ---------------------------------------------------------

    /** Tests for equality with the given object. */
    public boolean equals(Object v) {
        if (!(v instanceof CMapName)) {
            return false;
        }
        CMapName x = (CMapName) v;
        // The instanceof test guards the cast; both the inherited code mapping and the character
        // name must match for two mappings to be equal.
        return super.equals(v) && ObjectUtil.equalObjects(name, x.name);
    }

    /** Returns a hash code for this object. */
    public int hashCode() {
        // Adds the name's hash to the inherited one, so mappings that are equal under equals also
        // hash alike.
        return super.hashCode() + ObjectUtil.hashValue((Object) name);
    }

    /** Encodes this character code mapping. */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("<cMapName");
        result.append(toXml());
        result.append(Strings.toXML("dst", "0x" + Integer.toHexString(code2)));
        result.append(">");
        result.append(this.name);
        result.append("</cMapName>");

        return result.toString();
    }

    /**
     * Returns the unicode glyph name for this character code.
     *
     * @return Unicode name for the mapped character code.
     */
    public String getName() {
        String result = "";
        try {
            // Any Throwable from the glyph lookup or the string conversion is swallowed and leaves
            // the empty string as the result.
            result = Strings.toString(GlyphList.getCode(this.name));
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Returns the name associated with this character code.
     *
     * @return Name associated with this character code.
     */
    public String getCharacterName() {
        return this.name;
    }
}

/** EOF */
