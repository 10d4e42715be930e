/*
 * Collects the string constants of the XML document model in one interface: attribute names,
 * element tag names, field type names and attribute values. It also holds byte codes for line
 * spacing modes and script positions, each paired with an array of their names. Every member is an
 * interface field and so implicitly public, static and final, and code reads them as compile-time
 * constants. Because the interface extends XmlNamespaces, an implementer also sees those members.
 * Several values repeat under different constant names, so a string alone does not tell which role
 * it plays.
 */
package com.nortatix.publishor;

/**
* The AttributeNames interface contains the attribute names, element tag names
* and attribute values of the XML document model.
*/

public interface AttributeNames extends XmlNamespaces
{

   /**
    * Attribute names begin here, and each value equals its identifier except where noted below.
    * XML names are case sensitive, so these strings must match the document exactly.
    */
   String alignment                           = "alignment";
   String verticalAlignment                   = "verticalAlignment";
   String alt                                 = "alt";
   String ascent                              = "ascent";
   String baselineShift                       = "baselineShift";
   String bold                                = "bold";
   String boldBidi                            = "boldBidi";
   /**
    * Each original* constant pairs with an unprefixed name, such as originalBold with bold. They
    * are distinct attribute strings, so reading one never yields the other's value.
    */
   String originalBold                        = "originalBold";
   String borderColor                         = "borderColor";
   String borderType                          = "borderType";
   String borderWidth                         = "borderWidth";
   String bottomBorderColor                   = "bottomBorderColor";
   String breakBefore                         = "breakBefore";
   String breakType                           = "breakType";
   String caps                                = "caps";
   String smallCaps                           = "smallCaps";
   String textColor                           = "textColor";
   String underlineColor                      = "underlineColor";
   String columns                             = "columns";
   String continued                           = "continued";
   /**
    * The count attribute name is spelled the same as its identifier, like the names around it.
    */
   String count                              = "count";
   String defaultTabWidth                     = "defaultTabWidth";
   String defaultValue                        = "defaultValue";
   String deleted                             = "deleted";
   String descent                             = "descent";
   String leftEdge                            = "leftEdge";
   String originalLeftEdge                    = "originalLeftEdge";
   String rightEdge                           = "rightEdge";
   String topEdge                             = "topEdge";
   String originalTopEdge                     = "originalTopEdge";
   String emboss                              = "emboss";
   String fieldType                           = "fieldType";
   /**
    * Holds the same string as fontTag among the tag names. Use this constant when the name is an
    * attribute and fontTag when it is an element, even though the two compare equal.
    */
   String font                                = "font";
   String originalFont                        = "originalFont";
   String asianFont                           = "asianFont";
   String originalAsianFont                   = "originalAsianFont";
   String bidiFont                            = "bidiFont";
   String originalBidiFont                    = "originalBidiFont";
   String europeanFont                        = "europeanFont";
   String originalEuropeanFont                = "originalEuropeanFont";
   String scriptFont                          = "scriptFont";
   /**
    * Pairs with fontSize further down. The two are separate attribute names, not aliases.
    */
   String originalFontSize                    = "originalFontSize";
   String symbolFont                          = "symbolFont";
   String originalSymbolFont                  = "originalSymbolFont";
   String fontSize                            = "fontSize";
   String gap                                 = "gap";
   String height                              = "height";
   String href                                = "href";
   String originalHeight                      = "originalHeight";
   String rasterHeight                        = "rasterHeight";
   String hex                                 = "hex";
   String brightness                          = "brightness";
   String contrast                            = "contrast";
   String effect                              = "effect";
   String firstIndent                         = "firstIndent";
   String leftIndent                          = "leftIndent";
   String rightIndent                         = "rightIndent";
   String italic                              = "italic";
   String originalItalic                      = "originalItalic";
   String id                                  = "id";
   String ref                                 = "ref";
   /**
    * The value is "public". public is a Java keyword and cannot itself serve as a field name.
    */
   String publicValue                         = "public";
   String system                              = "system";
   String index                               = "index";
   String inserted                            = "inserted";
   String label                               = "label";
   String originalLabel                       = "originalLabel";
   String labelBold                           = "labelBold";
   String originalLabelBold                   = "originalLabelBold";
   String labelFont                           = "labelFont";
   String originalLabelFont                   = "originalLabelFont";
   String labelHeight                         = "labelHeight";
   String labelItalic                         = "labelItalic";
   String originalLabelItalic                 = "originalLabelItalic";
   String labelSize                           = "labelSize";
   String labelWidth                          = "labelWidth";
   /**
    * The lang, asianLang and bidiLang names are three separate attributes. A lookup of one never
    * falls back to another through these constants.
    */
   String lang                               = "lang";
   String asianLang                          = "asianLang";
   String bidiLang                           = "bidiLang";
   String leading                             = "leading";
   String lineHeight                          = "lineHeight";
   String lineSpacing                         = "lineSpacing";
   String lineSpacingMode                     = "lineSpacingMode";
   String linewrapKinsoku                     = "linewrapKinsoku";
   String linewrapOverflow                    = "linewrapOverflow";
   String listLevel                           = "listLevel";
   String bottomMargin                        = "bottomMargin";
   String leftMargin                          = "leftMargin";
   String rightMargin                         = "rightMargin";
   String topMargin                           = "topMargin";
   String mime                                = "mime";
   /**
    * The value is "originalMIME", with capitals, unlike mime. Because XML matching is case
    * sensitive, the lowercase form "originalmime" would not match it.
    */
   String originalMime                        = "originalMIME";
   String name                                = "name";
   String next                                = "next";
   String bottomPadding                       = "bottomPadding";
   String leftPadding                         = "leftPadding";
   String rightPadding                        = "rightPadding";
   String topPadding                          = "topPadding";
   String pageHeight                          = "pageHeight";
   String pageWidth                           = "pageWidth";
   String bookmarkName                        = "bookmarkName";
   String bidiParagraph                       = "bidiParagraph";
   String parent                              = "parent";
   String prefix                              = "prefix";
   String propertyType                        = "propertyType";
   /**
    * Together with bottomBorderColor and topBorderColor, these per-side names sit beside the
    * general borderColor as separate attribute strings.
    */
   String rightBorderColor                     = "rightBorderColor";
   String headerRow                           = "headerRow";
   String rowHeight                           = "rowHeight";
   String rowHeightMode                       = "rowHeightMode";
   String shadow                              = "shadow";
   String shiftFontSize                       = "shiftFontSize";
   String spaceAfter                          = "spaceAfter";
   String spaceAfterMode                      = "spaceAfterMode";
   String spaceBefore                         = "spaceBefore";
   String spaceBeforeMode                     = "spaceBeforeMode";
   String src                                 = "src";
   /**
    * The value is "start", not "startValue".
    */
   String startValue                          = "start";
   String stop                                = "stop";
   String strike                              = "strike";
   /**
    * Equal to styleTag. Only the constant name tells an attribute named style from an element
    * named style.
    */
   String style                               = "style";
   String styleType                           = "styleType";
   String tabAlignment                        = "tabAlignment";
   String tabPosition                         = "tabPosition";
   String textYAlignment                      = "textYAlignment";
   String topBorderColor                      = "topBorderColor";
   String underline                           = "underline";
   String vanish                              = "vanish";
   String originalVanish                      = "originalVanish";
   String vertical                            = "vertical";
   String width                               = "width";
   String originalWidth                       = "originalWidth";
   String rasterWidth                         = "rasterWidth";
   String wordWrap                            = "wordWrap";
   /**
    * The value is just "x", shared with xElement at the end of the tag names. Likewise yValue is
    * "y".
    */
   String xValue                              = "x";
   /**
    * x0 and y0 are attribute names in their own right. Their values do not derive from xValue or
    * yValue.
    */
   String x0                                  = "x0";  
   String yValue                              = "y";
   String y0                                  = "y0";

  //
  //  Document model tag names
  //  ----------------------------------------------------------------------

   String body                                = "body";
   /**
    * break is a Java keyword, so this constant carries an Element suffix while its value stays
    * "break".
    */
   String breakElement                        = "break";
   String cell                                = "cell";
   /**
    * The one-letter tags c, l, p, s, w and x all use an Element suffix on the constant, while the
    * value is the bare letter. For example, pElement holds "p".
    */
   String cElement                            = "c";
   String drawing                             = "drawing";
   String field                               = "field";
   String fieldAttributes                     = "fieldAttributes";
   /**
    * Same string as the font attribute name. Comparing an element name against either constant
    * gives the same result.
    */
   String fontTag                             = "font";
   String footer                              = "footer";
   String group                               = "group";
   String head                                = "head";
   String image                               = "image";
   String imageAttributes                     = "imageAttributes";
   String leader                              = "leader";
   String lElement                            = "l";
   /**
    * lAttributes, pAttributes, tabAttributes and the other *Attributes names are element tags
    * here, not attribute names.
    */
   String lAttributes                         = "lAttributes";
   String list                                = "list";
   String pageBreak                           = "pageBreak";
   String pElement                            = "p";
   String pAttributes                         = "pAttributes";
   /**
    * propertyTag is "property", distinct from the propertyType attribute name.
    */
   String propertyTag                         = "property";
   String row                                 = "row";
   String shape                               = "shape";
   String styleTag                            = "style";
   String sElement                            = "s";
   String tab                                 = "tab";
   String tabAttributes                       = "tabAttributes";
   String tabStop                             = "tabStop";
   String table                               = "table";
   /**
    * The element tag "value" has a similar name to defaultValue but is a different string, so the
    * two never match.
    */
   String value                               = "value";
   String wElement                            = "w";
   String xElement                            = "x";

   /** Field types */
   String hyperlink                           = "hyperlink";
   /**
    * Sits with hyperlink under the field types heading, as opposed to the element or attribute
    * names.
    */
   String mergeField                          = "mergeField";

  //
  //  Attribute values
  //  ----------------------------------------------------------------------

   String auto                                = "auto";
   /**
    * Attribute values begin here. These strings are compared against attribute contents, not
    * against attribute or tag names.
    */
   String baseline                            = "baseline";
   String bottom                              = "bottom";
   String center                              = "center";
   String characterJustify                    = "characterJustify";
   String decimal                             = "decimal";
   String distribute                          = "distribute";
   String justify                             = "justify";
   String left                                = "left";
   /**
    * Despite its name, it sits among attribute values. Its value "list" equals the list tag name.
    */
   String listTag                             = "list";
   String lowJustify                          = "lowJustify";
   String right                               = "right";
   String thaiDistribute                      = "thaiDistribute";
   String top                                 = "top";
   String column                              = "column";
   String even                                = "even";
   String none                                = "none";
   String odd                                 = "odd";
   String page                                = "page";
   String breakingHyphen                      = "breakingHyphen";
   /**
    * Same string as element 1 of lineSpacingModeNames, so a mode name read from the array can be
    * compared with this constant.
    */
   String exactly                             = "exactly";
   String scale                               = "scale";
   String hardLineBreak                       = "hardLineBreak";
   String nonBreakingHyphen                   = "nonBreakingHyphen";
   String nonBreakingSpace                    = "nonBreakingSpace";
   String nonRequiredHyphen                   = "nonRequiredHyphen";
   /**
    * The value "overFlow" has a capital F, unlike the linewrapOverflow attribute name. A
    * case-sensitive match must use this exact spelling.
    */
   String overFlow                            = "overFlow";
   /**
    * The value is "tab", the same as the tab element name. tabValue tells the attribute-value role
    * apart only by its constant name.
    */
   String tabValue                            = "tab";

   /** Line spacing modes and their names. */
   byte lineSpacingAtLeast                    = 0;
   /**
    * Adding a mode means appending both a new code and a new array entry. Inserting a name in the
    * middle would shift every later code.
    */
   byte lineSpacingExactly                    = 1;
   /**
    * "atLeast" is given only here as a literal and has no named string constant. "exactly" also
    * exists as the constant exactly.
    */
   String[] lineSpacingModeNames              =
   {
       "atLeast",
       "exactly"
   };

   /** Script positions and their names. */
   byte                scriptBaseline         = 0;
   /**
    * scriptSuper is 1 and maps to "super" in scriptPositionNames.
    */
   byte                scriptSuper            = 1;
   /**
    * scriptSub is 2, the last valid index. scriptPositionNames[scriptSub] is "sub", and any code
    * above 2 would fall outside the three-element array.
    */
   byte                scriptSub              = 2;

   /**
    * The first element refers to the baseline constant, so it equals "baseline". The other two
    * elements are literals.
    */
   String[]            scriptPositionNames    =
   {
       baseline,
       "super",
       "sub"
   };

}
