package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.Strings;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Properties of one HTML tag, loaded from the htmltags bundle. Category codes: 0 none, 2 phrase, 3
 * block, 4 list, 5 table; 3 to 5 count as block categories.
 */
public class HtmlTag {
   public static final HtmlTag DEFAULT = new HtmlTag();
   public String name;
   public short category;
   public boolean blockLevel;
   public boolean endTagRequired;
   public boolean optionalStart;
   public boolean mayContainBlocks;
   public boolean optionalEnd;
   public String contentModel;
   /**
    * Keyed by lower-cased tag name; forName lowercases its argument to match.
    */
   public static HashMap TAGS = new HashMap();
   private static final int CATEGORY_PHRASE = 2;
   private static final int CATEGORY_BLOCK = 3;
   private static final int CATEGORY_LIST = 4;
   private static final int CATEGORY_TABLE = 5;

   static {
      try {
         ResourceBundle bundle = ResourceBundle.getBundle("com.nortatix.xml.html.htmltags", Locale.getDefault());
         Enumeration keys = bundle.getKeys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String lowerKey = key.toLowerCase();
            TAGS.put(lowerKey, new HtmlTag(lowerKey, bundle.getString(key)));
         }
      } catch (Exception e) {
         // A missing bundle or a bad entry is only printed. TAGS keeps the entries loaded so far,
         // and forName throws for all others.
         System.err.println(new StringBuffer("HTMLParser:<cinit>:Initialization failed:").append(Strings.toString(e)).toString());
      }

   }

   /**
    * No name, category 0 and blockLevel true, so hasCategory is false and isBlock is true.
    */
   public HtmlTag() {
      this.blockLevel = true;
   }

   /**
    * Parses a comma separated tag description: category followed by six flags and the content model.
    */
   public HtmlTag(String name, String spec) {
      // 44 is ','. Field order is category, optionalStart, blockLevel, endTagRequired,
      // mayContainBlocks, optionalEnd, contentModel. Everything after the sixth comma is the
      // content model, so it may hold commas. A missing comma makes substring throw.
      int comma1 = spec.indexOf(44);
      int comma2 = spec.indexOf(44, comma1 + 1);
      int comma3 = spec.indexOf(44, comma2 + 1);
      int comma4 = spec.indexOf(44, comma3 + 1);
      int comma5 = spec.indexOf(44, comma4 + 1);
      int comma6 = spec.indexOf(44, comma5 + 1);
      this.name = name;
      this.category = new Short(spec.substring(0, comma1)).shortValue();
      // Boolean parsing gives true only for "true" in any case; any other text is false.
      this.optionalStart = (new Boolean(spec.substring(comma1 + 1, comma2))).booleanValue();
      this.blockLevel = (new Boolean(spec.substring(comma2 + 1, comma3))).booleanValue();
      this.endTagRequired = (new Boolean(spec.substring(comma3 + 1, comma4))).booleanValue();
      this.mayContainBlocks = (new Boolean(spec.substring(comma4 + 1, comma5))).booleanValue();
      this.optionalEnd = (new Boolean(spec.substring(comma5 + 1, comma6))).booleanValue();
      this.contentModel = spec.substring(comma6 + 1);
   }

   /**
    * With this form optionalStart stays false.
    */
   public HtmlTag(String name, short category, boolean blockLevel, boolean endTagRequired, boolean mayContainBlocks, boolean optionalEnd, String contentModel) {
      this.name = name;
      this.category = category;
      this.blockLevel = blockLevel;
      this.endTagRequired = endTagRequired;
      this.mayContainBlocks = mayContainBlocks;
      this.optionalEnd = optionalEnd;
      this.contentModel = contentModel;
   }

   public boolean equals(Object other) {
      // A tag without a content model equals nothing, not even itself; otherwise only the names
      // are compared.
      if(other instanceof HtmlTag && this.contentModel != null) {
         HtmlTag tag = (HtmlTag)other;
         return this.name.equals(tag.name);
      } else {
         return false;
      }
   }

   public String toString() {
      return this.name;
   }

   /**
    * A tag of the same name or category closes only when its end tag is optional. Otherwise a
    * direct parent category, the block-category rules below, or a void tag all close it.
    */
   public boolean closesBefore(HtmlTag other, boolean strict) {
      if(!this.equals(other) && !this.isSameCategory(other)) {
         if(other.isDirectParentOf(this)) {
            return true;
         } else if(other.isBlockCategory() && (strict && !this.isBlockCategory() && !this.isInlineCategory() || this.isBlockCategory() && other.category < this.category || !this.isBlockCategory() && !this.isOptionalEnd())) {
            return true;
         } else {
            return this.isVoid() || !this.isOptionalEnd() && other.isInlineFlag();
         }
      } else {
         return !this.isEndTagRequired();
      }
   }

   public boolean mustCloseFor(HtmlTag other) {
      // True when other has a category that this lacks or that is lower, e.g. other 3 against this
      // 5.
      return other.hasCategory() && (!this.hasCategory() || other.category < this.category);
   }

   public String getContentModel() {
      return this.contentModel;
   }

   public boolean isFormattable() {
      // A null name counts as formattable. pre, script and textarea match in any case.
      return this.name == null || !(this.name.equalsIgnoreCase("pre") | this.name.equalsIgnoreCase("script") | this.name.equalsIgnoreCase("textarea"));
   }

   public boolean isScript() {
      return this.name != null && this.name.equalsIgnoreCase("script");
   }

   public boolean isOptionalEnd() {
      return this.optionalEnd;
   }

   public boolean isOptionalStart() {
      return this.optionalStart;
   }

   public boolean isVoid() {
      return this.mayContainBlocks;
   }

   public boolean isSameCategory(HtmlTag other) {
      return this.hasCategory() && this.category == other.category;
   }

   public boolean isEndTagRequired() {
      return this.endTagRequired;
   }

   public boolean isInlineCategory() {
      return this.category == 2;
   }

   public boolean isTableSection() {
      return this.category == 5;
   }

   public boolean isTableRelated() {
      return this.isTableSection() || ObjectUtil.equalObjects(this.name, "caption");
   }

   public boolean isListItem() {
      return this.category == 4;
   }

   public boolean isBlockCategory() {
      return this.category >= 3 && this.category <= 5;
   }

   public boolean isUnknown() {
      return this.name == null;
   }

   public boolean isDirectParentOf(HtmlTag other) {
      // The parent category is exactly one less, e.g. 4 is the direct parent of 5.
      return this.hasCategory() && other.hasCategory() && this.category == other.category - 1;
   }

   public static HtmlTag forName(String name) throws InvalidKeyException {
      HtmlTag tag = (HtmlTag)TAGS.get(name.toLowerCase());
      if(tag == null) {
         throw new InvalidKeyException(name);
      } else {
         return tag;
      }
   }

   public static HtmlTag forNameOrDefault(String name, HtmlTag defaultTag) {
      try {
         return forName(name);
      } catch (InvalidKeyException e) {
         return defaultTag;
      }
   }

   public String getName() {
      return this.name;
   }

   public boolean isInlineFlag() {
      return this.blockLevel;
   }

   public boolean hasCategory() {
      return this.category != 0;
   }

   // ---- Element kinds the HTML parser asks for ------------------------------

   private static boolean among(String name, String names) {
      // Spaces pad both sides so only whole names match: "h" does not match "hr". Matching is
      // case-sensitive, and a null name never matches.
      return name != null && (" " + names + " ").indexOf(" " + name + " ") >= 0;
   }

   /** An element without content or end tag (br, img, ...). */
   public boolean isEmptyElement() {
      return "EMPTY".equals(this.contentModel) || among(this.name,
         "area base basefont br col frame hr img input isindex link meta param wbr embed");
   }

   /** An element whose content is text that is not parsed (script, style). */
   public boolean isRawText() {
      return among(this.name, "script style xmp");
   }

   /** A block-level element, one that does not go inside a paragraph. */
   public boolean isBlock() {
      // A null name counts as block.
      return this.name == null || among(this.name,
         "html head body title meta link base style script address blockquote center dir div dl dt dd "
         + "fieldset form h1 h2 h3 h4 h5 h6 hr isindex menu noframes noscript ol ul li p pre "
         + "table caption colgroup col thead tbody tfoot tr td th frameset frame legend optgroup option");
   }

   /** The element goes inside the body (not html, head or head content). */
   public boolean isBodyContent() {
      return this.name != null && !among(this.name, "html head body title meta link base style script");
   }

   /** A part of a table: row groups, rows, cells, caption, columns. */
   public boolean isTableElement() {
      return among(this.name, "thead tbody tfoot tr td th caption col colgroup");
   }

   /** A container of table rows: table, thead, tbody, tfoot. */
   public boolean isTableContainer() {
      return among(this.name, "table thead tbody tfoot");
   }

   public boolean isTableRow() {
      return "tr".equals(this.name);
   }

   public boolean isTableCell() {
      return among(this.name, "td th");
   }

   /** Whether text and flow elements may go in this element directly. */
   public boolean allowsFlowContent() {
      // Everything outside table structure allows flow content; inside it only td, th and caption
      // do.
      return !(isTableElement() || isTableContainer()) || among(this.name, "td th caption");
   }

   /** Whether inline content may be gathered into an implicit paragraph inside this element. */
   public boolean allowsBreak() {
      return allowsFlowContent() && !isEmptyElement() && !isRawText()
         && among(this.name, "body div blockquote center td th li dd form fieldset noscript");
   }

   /**
    * Whether this element, still open, ends when an element of the given
    * tag starts inside it (a paragraph at the next block, a list item at
    * the next item, a cell at the next cell or row, ...).
    * @param state the content state of the open element (its child count).
    */
   public boolean isClosedByStart(HtmlTag next, int state) {
      // Only the two names decide. A null on either side never closes.
      if (next == null || this.name == null) {
         return false;
      }
      String n = next.getName();
      if ("p".equals(this.name)) {
         return next.isBlock() && !among(n, "html head body");
      }
      if ("li".equals(this.name)) {
         return "li".equals(n);
      }
      if (among(this.name, "dt dd")) {
         return among(n, "dt dd");
      }
      if ("option".equals(this.name)) {
         return among(n, "option optgroup");
      }
      if ("tr".equals(this.name)) {
         return among(n, "tr thead tbody tfoot");
      }
      if (among(this.name, "td th")) {
         return among(n, "td th tr thead tbody tfoot");
      }
      if (among(this.name, "thead tbody tfoot")) {
         return among(n, "thead tbody tfoot");
      }
      if ("colgroup".equals(this.name)) {
         // colgroup ends at any start tag other than col.
         return !"col".equals(n);
      }
      if ("caption".equals(this.name)) {
         return among(n, "tr thead tbody tfoot colgroup col");
      }
      if ("head".equals(this.name)) {
         return "body".equals(n) || next.isBodyContent();
      }
      // title ends at any start tag at all.
      if ("title".equals(this.name)) {
         return true;
      }
      return false;
   }

   /**
    * Whether this open element may be closed implicitly by the end tag of
    * the ancestor <code>open</code>: any element but a block, whose end
    * tag is required, inside an inline one.
    */
   public boolean closesBefore(HtmlTag open) {
      // A null ancestor always allows closing.
      return open == null || open.isBlock() || !isBlock() || isOptionalEnd();
   }
}
