/*
 * Abstract base for parsers that turn styled text runs into SAX events, holding the conversion
 * options (page range, image type, line-break mode, hidden and deleted text, fonts, output naming)
 * set by the constructor or the setters. Text enters through emitText, which collects ordinary
 * characters in textBuffer and flushes them through emitCharacters with a width from
 * computeTextAdvance, while hyphens, special spaces and control characters go to the current
 * TextEmitState as separate elements. Widths come from configured font faces per character, else
 * from AWT text measurement, else from a length-times-size estimate once a graphics failure has
 * been seen. pushState and popState keep a stack of TextEmitState objects with parent links and
 * must be called in matching pairs. The static helpers at the end forward to emitStartElement,
 * emitEndElement or the content handler field of the instance they are given.
 */
package com.nortatix.publishor;

import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.net.URLParameters;
import com.nortatix.transformer.TransformerParameters;

import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.font.TextMeasurer;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public abstract class MSParserTextHandler extends AbstractParser
    implements ParserSettings, OutputNaming
{

    public static final float SCALE_DOWN = 0.80000001F;
    public static final float SCALE_UP = 1.1F;
    /**
     * Resolution returned by getResolution when no page configuration supplies one; set once in
     * the static block from the MSParser.dpi system property, or 144 when that property is absent.
     */
    public static float defaultDpi;
    public static final String JUSTIFICATION_VARIABLE_KEY;
    public static final byte MAX_HEADING_LEVEL = 8;
    public static final float SUPERSCRIPT_SCALE = 0.667F;
    public static final float ZERO_ADVANCE = 0.0F;
    /**
     * Factor applied to AWT TextMeasurer advances; measureTextAdvance writes the same number as a
     * literal, so both must change together. A measured advance of 100 becomes about 83.49.
     */
    public static final double TEXT_MEASURE_SCALE = 0.83487481000000001D;
    public static final byte MODE_NONE = 0;
    public static final byte MODE_ONE = 1;
    public static final byte MODE_TWO = 2;
    public static final byte MODE_FOUR = 4;
    public static final byte MODE_EIGHT = 8;
    public static final byte MODE_SIXTEEN = 16;
    /**
     * Special element codes; each code indexes ELEMENT_NAMES and ELEMENT_TEXTS, and emitText
     * passes 0, 7, 8 and 9 to emitSpecialElement, so the values and the order of both arrays must
     * stay aligned.
     */
    public static final int BREAKING_HYPHEN = 0;
    public static final int CELL_MARK = 1;
    public static final int COLUMN_BREAK = 2;
    public static final int FIELD_BEGIN = 3;
    public static final int FIELD_END = 4;
    public static final int FIELD_SEPARATOR = 5;
    public static final int HARD_LINE_BREAK = 6;
    public static final int NON_BREAKING_HYPHEN2 = 7;
    public static final int NON_BREAKING_SPACE = 8;
    public static final int NON_REQUIRED_HYPHEN = 9;
    public static final int PAGE_BREAK = 10;
    public static final int PARAGRAPH_END = 11;
    public static final int TAB = 12;
    /**
     * Element names by special code, from breakingHyphen at index 0 to tab at index 12, in the
     * array form getElementText looks up.
     */
    public static final String ELEMENT_NAMES[] = {
        "breakingHyphen", "cellMark", "columnBreak", "fieldBegin", "fieldEnd",
        "fieldSeparator", "hardLineBreak", "nonBreakingHyphen", "nonBreakingSpace", "nonRequiredHyphen",
        "pageBreak", "paragraphEnd", "tab"
    };
    /**
     * Text standing for each special code in the same order: cell mark, column break, hard line
     * break and page break all map to U+2028, paragraph end to U+2029, the three field markers to
     * empty strings, and the hyphen and space codes to their own characters.
     */
    public static final String ELEMENT_TEXTS[] = {
        "-", "\u2028", "\u2028", "", "", "", "\u2028", Strings.toString('\u2011'),
        Strings.toString('\u00a0'), Strings.toString('\u00ad'), "\u2028", "\u2029", "\t"
    };
    /**
     * Single-character strings that emitText measures for the breaking hyphen, no-break space,
     * non-breaking hyphen and soft hyphen elements.
     */
    public static final String HYPHEN_TEXT = Strings.toString('-');
    public static final String NBSP_TEXT = Strings.toString('\u00a0');
    public static final String NON_BREAKING_HYPHEN_TEXT = Strings.toString('\u2011');
    public static final String SOFT_HYPHEN_TEXT = Strings.toString('\u00ad');
    public PageConfiguration pageConfiguration;
    public Number startPage;
    public Number endPage;
    public String baseName;
    public String subPath;
    public FontConfiguration fontConfiguration;
    public byte imageType;
    public boolean keepFormatting;
    public boolean separatePages;
    public String rootPath;
    public Map attributeMap;
    public boolean resolveXRefs;
    public RenderingHints renderingHints;
    public boolean keepSpaces;
    public boolean embedFonts;
    public boolean displayHiddenText;
    public boolean markDeletedRegions;
    public byte lineBreakMode;
    /**
     * Read from MSParser.debug; in computeTextAdvance it switches failure text to the exception
     * message, and in reportGraphicsFailure to the Strings.toString form.
     */
    public static transient boolean debugEnabled;
    public static transient boolean dumpEnabled;
    /**
     * Font names already warned about as missing; being static, it makes each name warn once
     * across all instances, and the shown code only adds to it.
     */
    public static final transient Set warnedFontFaces = new HashSet();
    /**
     * Static switch cleared by the first reportGraphicsFailure; while true, computeTextAdvance
     * tries AWT measurement for runs without a usable face, afterwards it goes straight to
     * estimateTextAdvance.
     */
    public static transient boolean reportGraphicsFailures = true;
    /**
     * Emission state that receives special characters, font changes and hyphenAdvance updates;
     * replaced by pushState and popState, and it must be set before emitText runs.
     */
    public transient TextEmitState currentState;
    /**
     * Cached by getDefaultFontFace; it stays null while the lookup fails, so the lookup is tried
     * again on the next call.
     */
    private transient FontFace defaultFontFace;
    /**
     * Reusable attribute list, cleared before each tabStop start element and before the block
     * element, so a receiver that keeps the object sees it overwritten by the next event.
     */
    public transient SaxAttributes tabStopList = new SaxAttributes();
    /**
     * Run buffer shared by every emitText call on this instance; emitText resets it on entry.
     */
    public transient StringBuffer textBuffer = new StringBuffer();
    /**
     * Saved TextEmitState objects; its top is the state that popState restores.
     */
    public transient Stack stateStack = new Stack();
    public static final byte STYLE_NONE = 0;
    public static final byte STYLE_ONE = 1;
    public static final byte STYLE_TWO = 2;

    static 
    {
        // new String gives an object distinct from any interned literal with the same text, so a
        // lookup comparing keys by identity matches only this instance.
        JUSTIFICATION_VARIABLE_KEY = new String("JUSTIFICATION_VARIABLE");
        try
        {
            // An unparsable value prints a message and leaves defaultDpi at the float default of
            // zero, so MSParser.dpi=abc yields 0 rather than 144.
            String s = System.getProperty("MSParser.dpi");
            defaultDpi = s != null ? Float.parseFloat(s) : 144F;
        }
        catch(NumberFormatException numberFormatException)
        {
            System.err.println((new StringBuffer()).append("MSParser:<cinit>:Invalid 'MSParser.dpi':").append(numberFormatException).toString());
        }
        catch(Throwable throwable2)
        {
            System.err.println((new StringBuffer()).append("MSParser:<cinit>:'dpi' initialization failed:").append(throwable2).toString());
        }
        try
        {
            // Boolean.getBoolean is true only for the text true, ignoring case; any failure here,
            // such as a SecurityException, is ignored and leaves both flags false.
            debugEnabled = Boolean.getBoolean("MSParser.debug");
            dumpEnabled = Boolean.getBoolean("MSParser.dump");
        }
        catch(Throwable throwable) { }
    }

    public MSParserTextHandler(boolean flag, URLParameters urlparameters, byte byte0, byte byte1, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, 
                           boolean flag6, boolean flag7, String s, String s1, String s2, Number number, Number number1, PageConfiguration pageconfiguration,
                           FontConfiguration fontconfiguration, RenderingHints rendering, Map map)
    {
        // flag and the URL parameters go to AbstractParser; the rest map in order as byte0 image
        // type, byte1 line-break mode, flag1 hidden text, flag2 keep formatting, flag3 split
        // pages, flag4 keep spaces, flag5 embed fonts, flag6 deleted text, flag7 convert links,
        // then output root, base name, sub path, page range start and end, page and font
        // configuration, rendering hints and attribute map.
        super(flag, urlparameters);
        imageType = 2;
        lineBreakMode = 2;
        imageType = byte0;
        lineBreakMode = byte1;
        keepFormatting = flag2;
        separatePages = flag3;
        keepSpaces = flag4;
        embedFonts = flag5;
        displayHiddenText = flag1;
        markDeletedRegions = flag6;
        resolveXRefs = flag7;
        rootPath = s;//Output Root
        baseName = s1;//output base name
        subPath = s2;//output sub path
        startPage = number;
        endPage = number1;
        pageConfiguration = pageconfiguration;
        fontConfiguration = fontconfiguration;
        renderingHints = rendering;
        // The map is stored as given, whereas setAttributeMap stores a copy, so later changes made
        // by the caller are visible here.
        attributeMap = map;
    }

    public void release()
    {
        // Drops references to the range, configurations, output naming and rendering hints; option
        // flags, the attribute map, the cached default face and the emission state keep their
        // values.
        super.release();
        startPage =  null;
        endPage = null;
        pageConfiguration = null;
        baseName = null;
        subPath = null;
        fontConfiguration = null;
        rootPath = null;
        renderingHints = null;
    }

    // Switches the current state to the new face unless it equals the current one
    private FontFace chooseFontFace(FontFace fontface, FontFace fontface1, StringBuffer stringbuffer, long l)
        throws SAXException
    {
        FontFace fontface2;
        // A null candidate leaves the state untouched and returns the current face; the returned
        // face is always the one now in effect, so a caller can feed it back as the current face
        // for the next character.
        if(fontface1 != null)
        {
            if(ObjectUtil.equalObjects(fontface, fontface1))
            {
                fontface2 = fontface;
            } else
            {
                currentState.changeFontFace(fontface1, stringbuffer, l, fontConfiguration);
                fontface2 = fontface1;
            }
        } else
        {
            fontface2 = fontface;
        }
        return fontface2;
    }

    public final void emitCharacters(char ac[], int i, int j, float f, boolean flag, Map map)
        throws SAXException
    {
        // A zero or negative length emits nothing. The run goes to the document handler and the
        // content handler when each is set; a JustificationHandler first receives the run's
        // advance, attributes and justifiable flag, and these setters must precede characters for
        // it to pair them with this run.
        if(j > 0)
        {
            if(M_documentHandler != null)
                M_documentHandler.characters(ac, i, j);
            if(M_contentHandler != null)
            {
                if(M_contentHandler instanceof JustificationHandler)
                {
                    ((JustificationHandler)M_contentHandler).setTextAdvance(f);
                    ((JustificationHandler)M_contentHandler).setTextAttributes(map);
                    ((JustificationHandler)M_contentHandler).setJustifiable(flag);
                }
                M_contentHandler.characters(ac, i, j);
            }
        }
    }

    /**
     * Searches the four fallback faces in order with getFaceForCharacter and switches to the first
     * face that covers c. For example, if fontface1 and fontface2 give nothing for a character but
     * fontface3 does, that result becomes current. When none covers c the state switches to
     * fontface1 itself, or stays on fontface when fontface1 is null.
     */
    public FontFace resolveFontFace(char c, FontFace fontface, FontFace fontface1, FontFace fontface2, FontFace fontface3, FontFace fontface4, StringBuffer stringbuffer, long l)
        throws SAXException
    {
        FontFace fontface5 = null;
        if(fontface1 != null)
        {
            fontface5 = fontface1.getFaceForCharacter(c);
            if(fontface5 != null)
                return chooseFontFace(fontface, fontface5, stringbuffer, l);
        }
        if(fontface2 != null)
        {
            fontface5 = fontface2.getFaceForCharacter(c);
            if(fontface5 != null)
                return chooseFontFace(fontface, fontface5, stringbuffer, l);
        }
        if(fontface3 != null)
        {
            fontface5 = fontface3.getFaceForCharacter(c);
            if(fontface5 != null)
                return chooseFontFace(fontface, fontface5, stringbuffer, l);
        }
        if(fontface4 != null)
        {
            fontface5 = fontface4.getFaceForCharacter(c);
            if(fontface5 != null)
                return chooseFontFace(fontface, fontface5, stringbuffer, l);
        }
        return chooseFontFace(fontface, fontface1, stringbuffer, l);
    }

    public float computeTextAdvance(String s, Map map, boolean flag)
    {
        // Returns zero for null or empty text, for deleted text unless markDeletedRegions is set,
        // and for hidden text unless displayHiddenText is set. flag decides whether soft hyphens
        // count; emitText passes true only when measuring the soft hyphen element itself.
        float f = 0.0F;
        int i;
        if(s != null && (i = s.length()) > 0)
        {
            boolean flag1 = !ObjectUtil.isTruthy(map.get(AttributeKeys.DELETED)) || markDeletedRegions;
            boolean flag2 = !ObjectUtil.isTruthy(map.get(AttributeKeys.HIDDEN)) || displayHiddenText;
            if(flag1 && flag2)
            {
                FontFace fontface = null;
                String s1 = (String)map.get(AttributeKeys.FONT_NAME);
                // A missing face or a missing font configuration produces one warning per font
                // name and leaves fontface null, which selects the whole-string measurement below.
                if(fontConfiguration != null)
                    try
                    {
                        fontface = fontConfiguration.getFontFace(s1);
                    }
                    catch(NotFoundException notfoundexception)
                    {
                        if(!warnedFontFaces.contains(s1))
                        {
                            reportWarning((new StringBuffer()).append("MSParser:computeTextAdvance:Font face '").append(s1).append("' not found (reverting to crude metrics estimation)").toString());
                            warnedFontFaces.add(s1);
                        }
                    }
                else
                if(!warnedFontFaces.contains(s1))
                {
                    reportWarning((new StringBuffer()).append("MSParser:Fonts not configured, therefore font face '").append(s1).append("' not found (reverting to crude metrics estimation)").toString());
                    warnedFontFaces.add(s1);
                }
                Number number = (Number)map.get(AttributeKeys.FONT_SIZE);
                boolean flag3 = ObjectUtil.isTruthy(map.get(AttributeKeys.ALL_CAPS));
                // Without a face or a size, the whole string is measured at once: by AWT until a
                // graphics failure has been seen, then by the length-times-size estimate.
                if(fontface == null || number == null)
                    if(reportGraphicsFailures)
                        f = measureTextAdvance(s, map);
                    else
                        f = estimateTextAdvance(s, map);
                else
                {
                    float f1 = number.floatValue();
                    Number number1 = (Number)map.get(AttributeKeys.SMALL_CAPS_SCALE);
                    boolean flag4 = false;
                    float f2 = 0.0F;
                    // Small caps apply only when all caps is off and a scale is present; lowercase
                    // letters are then measured as capitals at size times scale, so size 10 with
                    // scale 0.8 measures a as A at 8 while B stays at 10.
                    if(!flag3 && number1 != null)
                    {
                        flag4 = true;
                        f2 = f1 * number1.floatValue();
                    }
                    for(int k = 0; k < i; k++)
                    {
                        char c = s.charAt(k);
                        // Soft hyphens add nothing unless flag is set; with all caps every
                        // character is measured upper-cased at full size.
                        if(c != '\u00ad' || flag)
                        {
                            float f3;
                            if(flag3)
                            {
                                c = Character.toUpperCase(c);
                                f3 = f1;
                            } else
                            if(flag4 && Character.isLowerCase(c))
                            {
                                c = Character.toUpperCase(c);
                                f3 = f2;
                            } else
                            {
                                f3 = f1;
                            }
                            // A failure on one character is reported and that character adds
                            // nothing, so the sum goes on with the rest of the string.
                            try
                            {
                                f += fontface.getAdvance(c, f3);
                            }
                            catch(Throwable throwable)
                            {
                                String s2 = debugEnabled ? throwable.getMessage() : Strings.toString(throwable);
                                reportWarning((new StringBuffer()).append("MSParser:Text advance computation failed:").append(s2).toString());
                            }
                        }
                    }

                }
            }
        }
        return f;
    }

    public float measureTextAdvance(String s, Map map)
    {
        float f;
        // If the map has no FONT entry, a FontBase built from the map is stored into it, so the
        // caller's map changes and later calls with the same map reuse that font. Any failure is
        // passed to reportGraphicsFailure and the estimate is returned instead; null or empty text
        // gives zero.
        if(s != null && s.length() > 0)
        {
            try
            {
                if((Font)map.get(AttributeKeys.FONT) == null)
                {
                    FontBase fontbase = new FontBase(map);
                    map.put(AttributeKeys.FONT, fontbase);
                }
                AttributedCharacterIterator iterator = (new AttributedTextBuilder(s, map)).getIterator();
                // The advance over all characters is scaled by TEXT_MEASURE_SCALE, so 120 measured
                // gives about 100.18.
                f = (float)((double)(new TextMeasurer(iterator, Fonts.renderContext)).getAdvanceBetween(0, s.length()) * 0.83487481000000001D);
            }
            catch(Throwable throwable)
            {
                reportGraphicsFailure(throwable);
                f = estimateTextAdvance(s, map);
            }
        } else
        {
            f = 0.0F;
        }
        return f;
    }

    public float estimateTextAdvance(String s, Map map)
    {
        // Character count times font size, with 12 when FONT_SIZE is missing: abc at size 10 gives
        // 30, without a size 36; null text gives zero.
        if(s != null)
        {
            float f = 12F;
            Number number = (Number)map.get(AttributeKeys.FONT_SIZE);
            if(number != null)
                f = number.floatValue();
            return (float)s.length() * f;
        } else
        {
            return 0.0F;
        }
    }

    public void reportGraphicsFailure(Throwable throwable)
    {
        // Only the first failure is reported; clearing the static flag also makes
        // computeTextAdvance skip AWT measurement from then on, for every instance.
        if(reportGraphicsFailures)
        {
            reportGraphicsFailures = false;
            String s = debugEnabled ? Strings.toString(throwable) : throwable.toString();
            reportWarning((new StringBuffer()).append("Graphics environment failure:").append(s).toString());
        }
    }

    public static boolean isInRange(long l, long l1, Number number, Number number1)
    {
        // Tests whether the span from l up to l1 falls in the range: the span must be non-empty,
        // l1 must exceed the start and l must be below the end, with a null or negative bound
        // meaning no limit. With start 4 and end 10, l=3 and l1=5 is in range; start 5 rejects it
        // because 5 is not above 5, and l1=3 rejects it as empty.
        if(l >= l1)
            return false;
        if(number != null)
        {
            long l2 = number.longValue();
            if(l2 < 0L || l1 > l2)
            {
                if(number1 != null)
                {
                    long l3 = number1.longValue();
                    return l3 < 0L || l < l3;
                } else
                {
                    return true;
                }
            } else
            {
                return false;
            }
        }
        if(number1 != null)
        {
            long l4 = number1.longValue();
            return l4 < 0L || l < l4;
        } else
        {
            return true;
        }
    }

    // Buffers plain characters and emits control, hyphen and space characters as separate elements
    public void emitText(String s, Map map, Float float1, boolean flag)
        throws SAXException
    {
        // Characters from space to U+009F other than the hyphen, and U+00A0 to U+00FF other than
        // the no-break space and soft hyphen, collect in textBuffer; every other character first
        // flushes the buffer with its measured width and is then emitted on its own. float1, if
        // given, is a precomputed width for all of s, and flag marks the runs as justifiable.
        textBuffer.setLength(0);
        for(int k = 0; k < s.length(); k++)
        {
            char c = s.charAt(k);
            if(c < ' ')
            {
                if(textBuffer.length() > 0)
                {
                    String s2 = textBuffer.toString();
                    emitCharacters(s2.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s2, map, false), flag, map);
                    textBuffer.setLength(0);
                }
                currentState.emitSpecialCharacter(c, map, false, lineBreakMode, flag);
            }
            else if(c == '-')
            {
                if(textBuffer.length() > 0)
                {
                    String s1 = textBuffer.toString();
                    emitCharacters(s1.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s1, map, false), flag, map);
                    textBuffer.setLength(0);
                }
                // Any trailing advance the justification handler reports is taken off
                // hyphenAdvance before the hyphen is emitted.
                if(M_contentHandler instanceof JustificationHandler)
                {
                    Float float2 = ((JustificationHandler)M_contentHandler).getTrailingAdvance();
                    if(float2 != null)
                        currentState.hyphenAdvance -= float2.floatValue();
                }
                // Line-break mode 4 sends the hyphen as a breaking-hyphen element, code 0, with
                // its width; every other mode emits it as plain text marked not justifiable.
                switch(lineBreakMode)
                {
                default:
                    emitCharacters("-".toCharArray(), 0, 1, computeTextAdvance("-", map, false), false, map);
                    break;

                case 4:
                    currentState.emitSpecialElement(false, 0, new Float(computeTextAdvance(HYPHEN_TEXT, map, false)));
                    break;
                }
            }
            else if(c < '\u00a0')
            {
                textBuffer.append(c);
            }
            else
            {
                switch(c)
                {
                default:
                    // Characters up to U+00FF stay in the run; those from U+0100 on, apart from
                    // U+2011, go to emitSpecialCharacter the same way control characters do.
                    if(c < 256)
                    {
                        textBuffer.append(c);
                    } else
                    {
                        if(textBuffer.length() > 0)
                        {
                            String s3 = textBuffer.toString();
                            emitCharacters(s3.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s3, map, false), flag, map);
                            textBuffer.setLength(0);
                        }
                        currentState.emitSpecialCharacter(c, map, false, lineBreakMode, flag);
                    }
                    break;

                // The no-break space becomes special element code 8 with the width of a single
                // U+00A0.
                case 160: 
                    if(textBuffer.length() > 0)
                    {
                        String s4 = textBuffer.toString();
                        emitCharacters(s4.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s4, map, false), flag, map);
                        textBuffer.setLength(0);
                    }
                    currentState.emitSpecialElement(false, 8, new Float(computeTextAdvance(NBSP_TEXT, map, false)));
                    break;

                case 173: 
                    if(textBuffer.length() > 0)
                    {
                        String s5 = textBuffer.toString();
                        emitCharacters(s5.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s5, map, false), flag, map);
                        textBuffer.setLength(0);
                    }
                    // Measured with flag true because computeTextAdvance otherwise skips the soft
                    // hyphen and returns zero; the width is added to hyphenAdvance, less any
                    // trailing advance, and the element goes out as code 9.
                    float f = computeTextAdvance(SOFT_HYPHEN_TEXT, map, true);
                    currentState.hyphenAdvance += f;
                    if(M_contentHandler instanceof JustificationHandler)
                    {
                        Float float3 = ((JustificationHandler)M_contentHandler).getTrailingAdvance();
                        if(float3 != null)
                            currentState.hyphenAdvance -= float3.floatValue();
                    }
                    currentState.emitSpecialElement(false, 9, new Float(f));
                    break;

                // The non-breaking hyphen U+2011 becomes special element code 7 with its own
                // width.
                case 8209: 
                    if(textBuffer.length() > 0)
                    {
                        String s6 = textBuffer.toString();
                        emitCharacters(s6.toCharArray(), 0, textBuffer.length(), computeTextAdvance(s6, map, false), flag, map);
                        textBuffer.setLength(0);
                    }
                    currentState.emitSpecialElement(false, 7, new Float(computeTextAdvance(NON_BREAKING_HYPHEN_TEXT, map, false)));
                    break;
                }
            }
        }

        if(textBuffer.length() > 0)
        {
            String s7 = textBuffer.toString();
            int l = textBuffer.length();
            // The precomputed width applies only when every character of s was buffered, which
            // holds exactly when the buffer length equals the length of s: abc with 5.0 emits 5.0,
            // while a-b emits b with a computed width.
            float f1 = float1 != null && l == s.length() ? float1.floatValue() : computeTextAdvance(s7, map, false);
            emitCharacters(s7.toCharArray(), 0, l, f1, flag, map);
        }
    }

    public void emitTabStops(SortedSet sortedset, String s)
        throws SAXException
    {
        // Emits one empty tabStop element per non-null entry, in the set's sorted order, under
        // namespace s, with attributes each TabStop writes into tabStopList; nothing is emitted if
        // the set or the namespace is null. Every entry must be a TabStop or the loop's cast
        // fails.
        if(sortedset != null && s != null)
        {
            for(TabStop tabstop : (SortedSet<TabStop>)sortedset)
            {
                if(tabstop == null)
                    continue;
                tabStopList.clear();
                tabstop.writeTo(tabStopList);
                emitStartElement(s, "tabStop", "tabStop", tabStopList);
                emitEndElement(s, "tabStop", "tabStop");
            }

        }
    }

    public void emitTabStopsBlock(SortedSet sortedset, String s, String s1)
        throws SAXException
    {
        // Wraps the tab stops in an element named s in namespace s1 with no attributes; a null set
        // emits nothing, not even the wrapper, while a null namespace emits an empty wrapper.
        if(sortedset != null)
        {
            tabStopList.clear();
            emitStartElement(s1, s, s, tabStopList);
            emitTabStops(sortedset, s1);
            emitEndElement(s1, s, s);
        }
    }

    private ContentHandler wrapInTransformingHandler()
    {
        // Builds a new CharacterCounter around the current content handler on every call; a null
        // handler stays null. Reached through transformingHandlerOf.
        ContentHandler contenthandler = getContentHandler();
        if(contenthandler != null)
            contenthandler = new CharacterCounter(contenthandler);
        return contenthandler;
    }

    public String getImageExtension(String s)
    {
        // imageType 9, 10 and 8 force jpg, png and gif; 7 keeps the source suffix s when its MIME
        // code is 6 or 11 and otherwise uses png; any other type gives bin. With imageType 7 and a
        // suffix coded 6, s is returned unchanged.
        String s1 = s;
        switch(imageType)
        {
        case 9:
            s1 = "jpg";
            break;

        case 10:
            s1 = "png";
            break;

        case 8:
            s1 = "gif";
            break;

        case 7:
            switch(MIMEUtils.getMIMECodeFromFileSuffix(s, 15))
            {
            case 6:
            case 11:
                break;

            default:
                s1 = "png";
                break;
            }
            break;

        default:
            s1 = "bin";
            break;
        }
        return s1;
    }

    public ContentHandler wrapWithOutputHandler()
    {
        // Builds a new ColumnWidthHandler around the current content handler; a null handler stays
        // null.
        ContentHandler contenthandler = getContentHandler();
        if(contenthandler != null)
            contenthandler = new ColumnWidthHandler(contenthandler);
        return contenthandler;
    }

    // Adds break positions to the list; a negative entry -(i + 1) marks the start of a run of spaces at i
    public void collectBreakPositions(List list, boolean flag, String s)
    {
        // k holds a pending break just after a break-after character and i1 the start of the
        // current space run, each -1 when none; flag preloads both with 0, so text starting with
        // an ordinary character gets a break at 0. Entries are added in text order.
        int k = -1;
        int i1 = -1;
        if(flag)
        {
            k = 0;
            i1 = 0;
        }
        int j1 = s.length();
        for(int k1 = 0; k1 < j1; k1++)
        {
            char c = s.charAt(k1);
            if(LineBreakAfterCharacter.isLineBreakAfter(new Character(c)))
            {
                k = k1 + 1;
                // Only the first space of a run records -(index + 1); the k1 == 0 test lets a
                // leading space record -1 even after flag set i1 to 0. After any other break
                // character an open space run is closed at k1 and the break after the character is
                // added at once.
                if(Character.isSpaceChar(c))
                {
                    if(i1 < 0 || k1 == 0)
                    {
                        i1 = k1;
                        list.add(new Integer(-i1 - 1));
                    }
                } else
                {
                    if(i1 >= 0)
                        list.add(new Integer(k1));
                    list.add(new Integer(k));
                    i1 = -1;
                    k = -1;
                }
            } else
            if(k >= 0)
            {
                list.add(new Integer(k));
                i1 = -1;
                k = -1;
            }
        }

    }

    public ContentHandler wrapWithJustificationHandler()
    {
        // Builds a new JustificationHandler around the current content handler with the
        // split-pages setting; emitCharacters and emitText pass widths and hyphen adjustments only
        // when M_contentHandler is of that type.
        ContentHandler contenthandler = getContentHandler();
        if(contenthandler != null)
            contenthandler = new JustificationHandler(contenthandler, separatePages);
        return contenthandler;
    }

    public void popState()
    {
        // Undoes pushState by detaching the current state from its parent and restoring the saved
        // one; called without a matching push it throws EmptyStackException from java.util.Stack.
        currentState.parent = null;
        currentState = (TextEmitState)stateStack.pop();
    }
    
    public boolean isPlainMode()
    {
        // Image types 1 and 2 are not plain mode; every other value is.
        boolean flag = false;
        switch(imageType)
        {
        case 1:
        case 2:
            flag = false;
            break;

        default:
            flag = true;
            break;
        }
        return flag;
    }

    public void pushState(TextEmitState state)
    {
        // The saved state may be null on the first push; it also becomes the new state's parent.
        stateStack.push(currentState);
        state.parent = currentState;
        currentState = state;
    }

    public boolean isInConfiguredRange(long l, long l1)
    {
        // With both startPage and endPage null every non-empty span is in range.
        return isInRange(l, l1, startPage, endPage);
    }

    public FontFace getDefaultFontFace()
    {
        // With no configuration or a failed lookup this returns null, and the failure is silent.
        if(defaultFontFace == null && fontConfiguration != null)
            try
            {
                defaultFontFace = fontConfiguration.getDefaultFontFace();

            }
            catch(Throwable throwable) { }
        return defaultFontFace;
    }

    public abstract String getFormatName();

    public byte getImageType()
    {
        return imageType;
    }
    
    public String getOutputBaseName()
    {
        return baseName;
    }

    public String buildOutputFileName(String s, String s1)
        throws IOException, NotFoundException
    {
        // Joins the path prefix, s, a dot and the extension chosen from the suffix of s1, with a
        // null prefix counting as empty: prefix out/, s img1 and imageType 10 give out/img1.png.
        String s2 = getOutputPathPrefix();
        String s3 = getImageExtension(MIMEUtils.getFileSuffix(s1));
        return (new StringBuffer()).append(s2 != null ? s2 : "").append(s).append(".").append(s3).toString();
    }

    public String getOutputSubPath()
    {
        return subPath;
    }

    public String getOutputPathPrefix()
        throws IOException, SecurityException
    {
        // Built from the output root, base name and sub path; changing any of those through the
        // setters changes later file names.
        return TransformerParameters.getExternalOutputFilePathPrefix(getOutputRoot(), getOutputBaseName(), getOutputSubPath());
    }

    public boolean isIncludeHidden()
    {
        return displayHiddenText;
    }

    public float getResolution()
    {
        // The page configuration's resolution wins when present; otherwise defaultDpi, which the
        // static block set.
        Number number = pageConfiguration == null ? null : pageConfiguration.getResolution();
        return number != null ? number.floatValue() : defaultDpi;
    }
    
    public boolean isKeepFormatting()
    {
        return keepFormatting;
    }

    public boolean isSplitPages()
    {
        return separatePages;
    }

    public static String getElementText(String as[], String s, short word0)
    {
        // Any failure, such as an index outside the array or a null array, yields s followed by
        // the number instead: word0 13 with s code gives code13, and a null s gives just 13.
        try
        {
            return as[word0];
        }
        catch(Throwable throwable)
        {
            return (new StringBuffer()).append(s != null ? s : "").append(word0).toString();
        }
    }

    /** The name of the code in the table, as getElementText gives it. */
    public static String getCodeName(String as[], String s, short word0)
    {
        return getElementText(as, s, word0);
    }

    public boolean isConvertLinks()
    {
        return resolveXRefs;
    }

    public String getOutputRoot()
    {
        return rootPath;
    }

    public RenderingHints getRenderingHints()
    {
        return renderingHints;
    }

    public boolean isKeepSpaces()
    {
        return keepSpaces;
    }

    public boolean isEmbedFonts()
    {
        return embedFonts;
    }

    public boolean isIncludeDeletedText()
    {
        return markDeletedRegions;
    }

    public byte getLineBreakMode()
    {
        return lineBreakMode;
    }

    public void setPageConfiguration(PageConfiguration pageconfiguration)
    {
        pageConfiguration = pageconfiguration;
    }

    public void setRange(Number number, Number number1)
    {
        // Either bound may be null or negative for no limit, as isInRange reads them.
        startPage = number;
        endPage = number1;
    }

    public void setImageType(byte byte0)
    {
        // Changes both the extension getImageExtension picks and the answer of isPlainMode.
        imageType = byte0;
    }

    public void setOutputBaseName(String s)
    {
        baseName = s;
    }

    public void setOutputSubPath(String s)
    {
        subPath = s;
    }

    public void setFontConfiguration(FontConfiguration fontconfiguration)
    {
        // A new configuration does not reset the face already cached by getDefaultFontFace,
        // because that cache is only filled while null.
        fontConfiguration = fontconfiguration;
    }

    public void setIncludeHidden(boolean flag)
    {
        // While false, computeTextAdvance gives hidden runs a width of zero.
        displayHiddenText = flag;
    }

    public void setKeepFormatting(boolean flag)
    {
        keepFormatting = flag;
    }

    public void setSplitPages(boolean flag)
    {
        // Read only when wrapWithJustificationHandler builds a handler, so it affects handlers
        // built after the change.
        separatePages = flag;
    }

    public void setAttributeMap(Map map)
    {
        // Stores a copy so later changes to the caller's map do not reach this instance; null
        // clears it.
        attributeMap = map != null ? new HashMap(map) : null;
    }

    public void setConvertLinks(boolean flag)
    {
        resolveXRefs = flag;
    }

    public void setOutputRoot(String s)
    {
        rootPath = s;
    }

    public void setRenderingHints(RenderingHints renderinghints)
    {
        renderingHints = renderinghints;
    }

    public void setKeepSpaces(boolean flag)
    {
        keepSpaces = flag;
    }

    public void setEmbedFonts(boolean flag)
    {
        embedFonts = flag;
    }

    public void setIncludeDeletedText(boolean flag)
    {
        // While false, computeTextAdvance gives deleted runs a width of zero.
        markDeletedRegions = flag;
    }

    public void setLineBreakMode(byte byte0)
    {
        // Mode 4 makes emitText send the hyphen as a breaking-hyphen element rather than plain
        // text; the mode is also passed on to every emitSpecialCharacter call.
        lineBreakMode = byte0;
    }

    public static void closeElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        // Forwards the namespace, local and qualified names unchanged; a null handler argument
        // throws NullPointerException.
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void finishElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static ContentHandler contentHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        // Returns the raw field, not a wrapped handler, so events sent to it skip any wrapping
        // done by the wrap methods.
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler handlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void openElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        // The attributes are passed through as given, so a reused list such as tabStopList must
        // not change before the call returns.
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void writeEndElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static ContentHandler outputHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler targetHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler currentHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void beginElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void emitEndTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void writeStartElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static ContentHandler saxHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler sinkOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler outputOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler receiverOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler consumerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler downstreamOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler writerHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler eventHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentSinkOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentTargetOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentOutputOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentReceiverOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentConsumerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler handlerFor(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler contentHandlerFor(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void emitStartTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        // Same forwarding as the other start-element helpers; the handler argument decides which
        // instance's output receives the event.
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void closeTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    /**
     * Ends the element on the given instance; pairs with any of the start-element helpers for that
     * instance.
     */
    public static void writeEndTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void openTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void emitElementEnd(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void elementEnd(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static ContentHandler outputHandlerFor(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler targetHandlerFor(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void writeStartTag(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void terminateElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void completeElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static void emitElementStart(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void sendEndElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    /**
     * Same raw content handler field as the other accessors, read at call time, so it reflects any
     * handler set since.
     */
    public static ContentHandler eventSinkOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler eventTargetOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void elementStart(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void outputEndElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2)
        throws SAXException
    {
        mscommonparserhandler.emitEndElement(s, s1, s2);
    }

    public static ContentHandler resultHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler activeHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler documentOutputOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void initiateElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static void sendStartElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static ContentHandler transformingHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        // Unlike the plain accessors, this builds a fresh CharacterCounter on each call, so two
        // calls return two different wrappers.
        return mscommonparserhandler.wrapInTransformingHandler();
    }

    public static void outputStartElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

    public static ContentHandler markupHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static ContentHandler xmlHandlerOf(MSParserTextHandler mscommonparserhandler)
    {
        return mscommonparserhandler.M_contentHandler;
    }

    public static void createElement(MSParserTextHandler mscommonparserhandler, String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        // Starts an element on the given instance exactly as emitStartElement does.
        mscommonparserhandler.emitStartElement(s, s1, s2, attributes);
    }

}
