/*
 * Converts a binary Excel workbook read from a POIFS file system into a styled page document.
 * convertWorkbook is the entry point: it picks the sheets named by a "sheet:" component ID, builds
 * a fresh stylesheet with one CSS rule per workbook cell style, then calls writeSheet for each
 * chosen sheet. writeSheet lays out one page per sheet with column edges, and for each row a table
 * row of cells. Each cell gets its text from getCellText, its spans from mergedRegionMap and
 * spanCell, and alignment offsets measured with AWT fonts through toAwtFont and measureTextWidth.
 * The stylesheet field is shared state: convertWorkbook sets it and writeSheet reads it and
 * appends to it, so writeSheet relies on writeCellStyles having run first.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerParameters;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellValue;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/*
*   Scan an Excel workbook to create a styled document representation.
*/
public class ExcelConverter
{
    /**
     * When true, writeSheet prints sheet, column, row and cell traces to standard output.
     */
    public                 boolean   verbose      = false;
    public static final    String    colorBlack   = "black";
    public static final    String    colorWhite   = "white";
    /**
     * Set by convertWorkbook and read by writeSheet, which looks up cell rules in it and appends
     * one page node per sheet; it is null until convertWorkbook runs.
     */
    public                 PublishDocument      stylesheet;
    public                 float     scale;
    /**
     * A rule id is this prefix plus the workbook style index, for example "cellStyle3".
     * writeCellStyles and writeSheet must build the same id for a cell to find its rule.
     */
    public static final    String    cellStyleIdPrefix = "cellStyle";
    // Constants
    private static final FontRenderContext fontRenderContext =
	new FontRenderContext(null, false, true);
    /**
     * The defaults below are also the main style of the document, so writeCellStyle leaves out any
     * property equal to them.
     */
    public  static final String defaultFontFamily  = "Arial";
    public  static final short  defaultFontSize    = 10;
    /**
     * Also serves as the "normal" value for font-style, because fontStyle returns this same string
     * for non-italic fonts.
     */
    public  static final String normalWeight       = "normal";
    /**
     * Multiplied with a column width divided by 256 to get a pixel width in writeSheet.
     */
    private static final short  defaultCharWidth   = 7;
    // Formats
    private Format[] numberFormats;
    /**
     * Up to ten fraction digits with no grouping and no trailing zeros, so 3.5 prints "3.5" and
     * 2.0 prints "2".
     */
    private DecimalFormat plainNumberFormat = new DecimalFormat("0.##########");
    /**
     * Worked through writeSheet: 2340 / 256 * 7 = 63.98, truncated to 63, times 0.75 gives a
     * column 47.25 points wide.
     */
    private static final int defaultColumnWidth    = 2340;
    //-------------------------------------------------------------------
    /*
     * Construct an instance of this.
     */
    public ExcelConverter() {
	// Setup formats
	numberFormats = new Format[49];
	numberFormats[1] = new DecimalFormat("0");
	numberFormats[2] = new DecimalFormat("0.00");
	numberFormats[3] = new DecimalFormat("#,##0");
	numberFormats[4] = new DecimalFormat("#,##0.00");
	// Each of these has a negative subpattern with the same text as the positive one, so -5
	// formats as "$5".
	numberFormats[5] = new DecimalFormat("$#,##0;$#,##0");
	numberFormats[6] = new DecimalFormat("$#,##0;$#,##0");
	numberFormats[7] = new DecimalFormat("$#,##0.00;$#,##0.00");
	numberFormats[8] = new DecimalFormat("$#,##0.00;$#,##0.00");
	numberFormats[9] = new DecimalFormat("0%");
	numberFormats[10] = new DecimalFormat("0.00%");
	numberFormats[11] = new DecimalFormat("0.00E0");

	// Codes 14 to 22, 45 and 47 are date formats. formatNumber turns the cell's serial number into
	// a Date before applying them.
	numberFormats[14] = new SimpleDateFormat("M/d/yy");
	numberFormats[15] = new SimpleDateFormat("d-MMM-yy");
	numberFormats[16] = new SimpleDateFormat("d-MMM");
	numberFormats[17] = new SimpleDateFormat("MMM-yy");
	numberFormats[18] = new SimpleDateFormat("h:mm a");
	numberFormats[19] = new SimpleDateFormat("h:mm:ss a");
	numberFormats[20] = new SimpleDateFormat("h:mm");
	numberFormats[21] = new SimpleDateFormat("h:mm:ss");
	numberFormats[22] = new SimpleDateFormat("M/d/yy h:mm");

	numberFormats[38] = new DecimalFormat("#,##0;#,##0");
	numberFormats[39] = new DecimalFormat("#,##0.00;#,##0.00");
	numberFormats[40] = new DecimalFormat("#,##0.00;#,##0.00");
	numberFormats[45] = new SimpleDateFormat("mm:ss");
	numberFormats[47] = new SimpleDateFormat("mm:ss.0");
	numberFormats[48] = new DecimalFormat("##0.0E0");
    }
    //-------------------------------------------------------------------
    /*
     * Write a cell style from Excel to the given named style.
     */
    public void writeCellStyle(CssRule range,
	HSSFCellStyle xf, HSSFFont hssfont, HSSFPalette colors)
    {
	// Each property is written only when it differs from its default (left, bottom, black, the
	// default family and size, normal, none), so most rules stay small and inherit from the main
	// style.
	String s = null;
	// write the border sets
	writeBorders(range, xf, colors);
	// write background color
	if (xf.getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND)
        {
	    // Only solid fills produce a background. They paint with the fill foreground color and
	    // fall back to white when the palette has no entry.
	    s = rgbColor(xf.getFillForegroundColor(),
		colors, colorWhite);
	    range.setColor("background-color", s);
	}
	// alignment
	s = horizontalAlignment(xf.getAlignment());
	if (!s.equals("left"))
	  range.setProperty("text-align", s);
	s = verticalAlignment(xf.getVerticalAlignment());
	if (!s.equals("bottom"))
	  range.setProperty("vertical-align", s);
	// write Font elements
	if (hssfont != null)
        {
	    s = rgbColor(hssfont.getColor(),
		colors, colorBlack);
	    // The comparison is with the word "black", so a palette black, which comes back as
	    // "rgb(0,0,0)", is still written.
	    if (!s.equals(colorBlack))
	      range.setColor("color", s);
	    s = fontFamily(hssfont);
	    if (!s.equals(defaultFontFamily))
	      range.setProperty("font-family", s);
	    short size = hssfont.getFontHeightInPoints();
	    if (size != defaultFontSize)
	      range.setProperty("font-size", new MutableLength(size));
	    s = fontWeight(hssfont);
	    if (!s.equals(normalWeight))
	      range.setProperty("font-weight", s);
	    s = fontStyle(hssfont);
	    if (!s.equals(normalWeight))
	      range.setProperty("font-style", s);
	    s = textDecoration(hssfont);
	    if (!s.equals("none"))
	      range.setProperty("text-decoration", s);
	}
    }
    //-------------------------------------------------------------------
    /*
     * write the border instances from an Excel cell style into the CSS range.
     */
    public void writeBorders(StyleProperties range, HSSFCellStyle xf,
	HSSFPalette colors)
    {
	// A side is written only when its code is not 0. The side index passed to setBorderStyle is 0
	// for top, 1 for right, 2 for bottom and 3 for left. For example, a border code of 2 gives a
	// solid stroke 1 wide in the palette color, or in black if the palette has none.
	StrokeStyle bstyle;
	String s = null;
	// borders top
	s = borderStyleName(xf.getBorderTop());
	if (!s.equals("none"))
        {
	    bstyle = new StrokeStyle(
		new MutableLength(borderWidth(xf.getBorderTop())),
		new ColorValue(rgbColor(xf.getTopBorderColor(),
		    colors, colorBlack)),
		s);
	    range.setBorderStyle((byte) 0, bstyle);
	}
	// borders left
	s = borderStyleName(xf.getBorderLeft());
	if (!s.equals("none"))
        {
	    bstyle = new StrokeStyle(
		new MutableLength(borderWidth(xf.getBorderLeft())),
		new ColorValue(rgbColor(xf.getLeftBorderColor(), colors, colorBlack)),
		s);
	    range.setBorderStyle((byte) 3, bstyle);
	}
	// borders bottom
	s = borderStyleName(xf.getBorderBottom());
	if (!s.equals("none"))
        {
	    bstyle = new StrokeStyle(
		new MutableLength(borderWidth(xf.getBorderBottom())),
		new ColorValue(rgbColor(xf.getBottomBorderColor(), colors, colorBlack)),
		s);
	    range.setBorderStyle((byte) 2, bstyle);
	}
	// borders right
	s = borderStyleName(xf.getBorderRight());
	if (!s.equals("none"))
        {
	    bstyle = new StrokeStyle(
		new MutableLength(borderWidth(xf.getBorderRight())),
		new ColorValue(rgbColor(xf.getRightBorderColor(),
		    colors, colorBlack)),
		s);
	    range.setBorderStyle((byte) 1, bstyle);
	}
    }
    //---------------------------------------------------------------------
    /*
     * Convert a number format code and value into a string value.
     * Known built-in codes use a fixed format. If the number code
     * format is unknown, it is logged and the returned string will
     * be the number as plain text.
     */
    public String formatNumber(short code, double v, TransformerLog logger)
	throws IOException {
	// General codes 0 and 164 use the plain format. An unknown code is logged and gives
	// Double.toString, for example "1234.5". A known code chooses between number and date
	// formatting by the class of its Format. For example, code 4 with 1234.5 gives "1,234.50", and
	// code 9 with 0.25 gives "25%". A non-null logger must be a Logger, because it is cast to one.
	String txt = null;
	Format f = null;
	if (code == 0 || code == 164) // general
	    f = plainNumberFormat;
	else {
	    Format[] formats = numberFormats;
	    if (code >= formats.length || formats[code] == null)
	    {
		if (logger != null)
		    ((Logger) logger).info(
			"Unknown format code :" +	Integer.toHexString(code));
		txt = Double.toString(v);
	    } else {
		f = formats[code];
	    }
	}
	if (f != null)
        {
	    if (f instanceof DecimalFormat)
		txt = ((DecimalFormat)f).format(v);
	    else
		txt = f.format(HSSFDateUtil.getJavaDate(v));
	}
	return txt;
    }
    //-------------------------------------------------------------------
    /*
     * Return the border style name for an Excel border code.
     */
    public String borderStyleName(short code) {
	// Any code not listed falls back to "solid", so every nonzero code produces a visible border.
	String s = null;
	switch (code)
        {
	case 0:
	    s = "none";
	    break;
	case 8:
	case 3:
	    s = "dashed";
	    break;
	case 2:
	case 1:
	case 5:
	    s = "solid";
	    break;
	case 6:
	    s = "double";
	    break;
	case 7:
	    s = "dotted";
	    break;
	default:
	    s = "solid";
	    break;
	}
	return s;
    }
    //-------------------------------------------------------------------
    /*
     * Return a border width for an Excel border code.
     */
    public float borderWidth(short code) {
	// Codes 2 and 8 give 1, code 5 gives 2, and every other code gives 0.5. writeBorders never
	// asks for code 0, because that code maps to "none".
	float width = 1f;
	switch (code)
        {
	case 2:
	case 8:
	    width = 1f;
	    break;
	case 5:
	    width = 2f;
	    break;
	default:
	    width = .5f;
	    break;
	}
	return width;
    }
    //-------------------------------------------------------------------
    /*
     * Return an alignment symbol for an Excel anignment code.
     */
    public String horizontalAlignment(short code) {
	// The default case shares the left branch, so general, fill and unknown codes all become
	// "left". writeCellStyle then omits them, which lets writeSheet right-align numeric cells with
	// general alignment.
	String value = null;
	switch (code)
        {
	case HSSFCellStyle.ALIGN_JUSTIFY:
	    value = "justify";
	    break;
	case HSSFCellStyle.ALIGN_GENERAL:
	case HSSFCellStyle.ALIGN_FILL:
	case HSSFCellStyle.ALIGN_LEFT:
	default:
	    value = "left";
	    break;
	case HSSFCellStyle.ALIGN_RIGHT:
	    value = "right";
	    break;
	case HSSFCellStyle.ALIGN_CENTER:
	case HSSFCellStyle.ALIGN_CENTER_SELECTION:
	    value = "center";
	    break;
	}
	return value;
    }
    //-------------------------------------------------------------------
    /*
     * Return an vertical alignment symbol for an Excel anignment code.
     */
    public String verticalAlignment(short code)
    {
	// Justify maps to "top", and unknown codes map to the "bottom" default that writeCellStyle
	// omits.
	String value = null;
	switch (code)
        {
	case HSSFCellStyle.VERTICAL_BOTTOM:
	default:
	    value = "bottom";
	    break;
	case HSSFCellStyle.VERTICAL_CENTER:
	    value = "middle";
	    break;
	case HSSFCellStyle.VERTICAL_JUSTIFY:
	case HSSFCellStyle.VERTICAL_TOP:
	    value = "top";
	    break;
	}
	return value;
    }
    //-------------------------------------------------------------------
    /*
     * Return a font family symbol for an Excel font.
     */
    public static String fontFamily(HSSFFont hssfont) {
	String s = hssfont.getFontName();
	if (s == null)
	  s = defaultFontFamily;
	return s;
    }
    //-------------------------------------------------------------------
    /*
     * Return a font weight symbol for an Excel font.
     */
    public static String fontWeight(HSSFFont hssfont) {
	String s = normalWeight;
	// Weights above 400 count as bold, so 700 gives "bold" and 400 stays normal. toAwtFont uses
	// the same threshold.
	int weight = hssfont.getBoldweight();
	if (weight > 400) s = "bold";
	return s;
    }
    //-------------------------------------------------------------------
    /*
     * Return a font style symbol for an Excel font.
     */
    public static String fontStyle(HSSFFont hssfont) {
	String s = normalWeight;
	if (hssfont.getItalic())
	    s = "italic";
	return s;
    }
    //-------------------------------------------------------------------
    /*
     * Return a text-decoration symbol for an Excel font.
     */
    public static String textDecoration(HSSFFont hssfont) {
	// The CSS value holds one decoration, so strikeout overrides underline. A font that is both
	// underlined and struck through gives only "line-through".
	String s = null;
	switch (hssfont.getUnderline())
        {
	case HSSFFont.U_DOUBLE:
	case HSSFFont.U_DOUBLE_ACCOUNTING:
	case HSSFFont.U_SINGLE:
	case HSSFFont.U_SINGLE_ACCOUNTING:
	    s = "underline";
	    break;
	default:
	    s = "none";
	}
	if (hssfont.getStrikeout()) s = "line-through";
	return s;
    }
    //-------------------------------------------------------------------
    /*
     *  Return an RGB value for an Excel Color.
     */
    public String rgbColor(short colorIndex,
	HSSFPalette pal, String dflt) {
	// Returns dflt when there is no palette or the index has no color. Otherwise it returns the
	// palette triplet, so {255,0,0} becomes "rgb(255,0,0)".
	HSSFColor c = null;
	if (pal != null)
	  c = pal.getColor(colorIndex);
	if (c == null) return dflt;
	short[] parts = c.getTriplet();
	StringBuffer txt = new StringBuffer("rgb(");
	txt.append(parts[0]);
	txt.append(",");
	txt.append(parts[1]);
	txt.append(",");
	txt.append(parts[2]);
	txt.append(")");
	return txt.toString();
    }
    //---------------------------------------------------------------------
    /*
     * Write the collection of cell-styles to the stylesheet.
     */
    public void writeCellStyles(PublishDocument stylesheet, HSSFWorkbook book)
    {
	// One rule is written for every style index from 0 to the workbook's style count. Every rule
	// takes its colors from the workbook's custom palette.
	HSSFPalette colorMap = book.getCustomPalette();
	for (short xfx = 0; xfx < book.getNumCellStyles(); xfx++)
	{
	    HSSFCellStyle xf = book.getCellStyleAt(xfx);
            HSSFFont font = book.getFontAt(xf.getFontIndex());
	    String id = cellStyleIdPrefix + xfx;
	    CssRule cssRule = new CssRule(id, null);
	    writeCellStyle(cssRule, xf, font, colorMap);
	    stylesheet.putStyle(id, cssRule);
	}
    }
    //-------------------------------------------------------------------
    /*
     * Convert an Excel workbook into a styled document.
     */
    public PublishDocument convertWorkbook(TransformerParameters control,
	POIFSFileSystem poifs, ContentHandler handler, TransformerLog logger)
        throws
            IOException,
            SAXException
    {
	// Parse the list of sheet names.
	String sheetName = control.getComponentID();
	// Left null, the list means every sheet is written. The ID "sheet:Summary,Data" yields the
	// list [Summary, Data], and StringTokenizer drops empty tokens, so "sheet:A,,B" yields [A, B].
	List sidlist = null;
	if ((sheetName != null) && sheetName.startsWith("sheet:"))
	{
	    sheetName = sheetName.substring(6);
	    sidlist = new ArrayList();
	    if (sheetName.indexOf(',') != -1)
	    {
		StringTokenizer sitk = new StringTokenizer(sheetName, ",");
		while (sitk.hasMoreTokens())
		  sidlist.add(sitk.nextToken());
	    } else
		sidlist.add(sheetName);
	}
	String pointsPerUnit = "pt";
	HSSFWorkbook book = new HSSFWorkbook(poifs);
	// A new stylesheet replaces the one from any earlier call, so each call's result holds only
	// that workbook.
	stylesheet = new PublishDocument();
	// Must run before any writeSheet call, since cells find their rules in the stylesheet by style
	// index.
	writeCellStyles(stylesheet, book);
	// add to the main style.
	stylesheet.setProperty("font-family", defaultFontFamily);
	// These main-style values are what writeCellStyle leaves out of each cell rule.
	stylesheet.setProperty("font-size", new MutableLength(defaultFontSize, pointsPerUnit));
	for (int six = 0; six < book.getNumberOfSheets(); six++)
	{
	    HSSFSheet sheet = book.getSheetAt(six);
	    sheetName = book.getSheetName(six);
	    // should sheet be extracted?
	    if ((sidlist != null && sidlist.contains(sheetName)) ||
		sidlist == null)
	    {
		writeSheet(book, sheet, six, sheetName, handler, logger);
	    }
	}
	return stylesheet;
    }
    //---------------------------------------------------------------------
    /*
     * Write the cells of a sheet into the document.
     */
    public void writeSheet(HSSFWorkbook book, HSSFSheet sheet,
            int six, String sheetName,
            ContentHandler handler, TransformerLog logger)
        throws
            IOException,
            SAXException
    {
	if (verbose)
	  System.out.println(
	    "Sheet: index="+six +
	    " name="+sheetName);
	book.getCustomPalette();
	// Rows whose own height is -1, and rows that do not exist, take this height.
	float defaultRowHeight = sheet.getDefaultRowHeightInPoints();
	Map mergeMap = mergedRegionMap(sheet);
	int firstRowIndex = sheet.getFirstRowNum();
	int endRowIndex   = sheet.getLastRowNum() + 1;
	int columnCount = 0;
	int sheetWidth  = 0;
	// Null when no row has cells, which leaves columnCount at 0, skips the column loop and leaves
	// a single edge at 0.
	int[] widths = columnWidths(sheet);
	if (widths != null)
        {
	    sheetWidth = totalWidth(widths);
	    columnCount = widths.length;
	}
        // Every sheet gets a page of the same fixed size, given in points.
        Visitable canvasNode = new Visitable();
        canvasNode.setY(new MutableLength(0f));
        canvasNode.setHeight(new MutableLength(842f));
        PageNode foDocumentNode = new PageNode(canvasNode);
        foDocumentNode.setWidth(new MutableLength(595.35f));
        foDocumentNode.setHeight(new MutableLength(842f));
        // left page margin from the print settings of the sheet, given in inches
        foDocumentNode.setProperty("margin-left", new MutableLength((float)sheet.getMargin(HSSFSheet.LeftMargin) * 72f));
        stylesheet.appendChild(foDocumentNode);
	  ColumnList columns = new ColumnList(columnCount);
	foDocumentNode.appendChild(columns);
	float columnLeft = 0;
	for (int cix = 0; cix < columnCount; cix++)
	{
	    int col = widths[cix];
	    // The percentage is used only in the verbose trace.
	    float pct = (float) col / (float) sheetWidth;
	    pct = pct*100;
	    String w = new StringBuffer().append(Math.round(pct)).append("%").toString();
	    // Width units are divided by 256, scaled by the character width, and truncated through the
	    // short cast. The span width sum in the text alignment step repeats this calculation, so
	    // that offsets match the edges.
	    float cchars = (short)(col / 256f * defaultCharWidth);
	    if (verbose) System.out.println(new StringBuffer().append(" Column: index=").append(cix).append(" width=").append(w).toString());
	    // column edges in points: the column width is given in pixels
	    columns.setEdge(new MutableLength(columnLeft));
	    columnLeft = columnLeft + cchars * 0.75f;
	}
	// Closing right edge, so the list holds one more edge than there are columns.
	columns.setEdge(new MutableLength(columnLeft));
	// output all table rows.
	TableRow trNode;
	// Every index from the first to the last row produces a table row, including rows missing from
	// the sheet, so vertical positions follow the sheet.
	for (int rix = firstRowIndex; rix < endRowIndex; rix++)
	{
	    trNode = new TableRow();
	    columns.appendChild(trNode);
	    HSSFRow row = sheet.getRow(rix);
	    if (verbose)
		System.out.println(new StringBuffer().append(" Row: index=").append(rix).toString());
	    if (row != null) {
		float rowHeight = row.getHeightInPoints();
		if (rowHeight == -1) rowHeight = defaultRowHeight;
		trNode.setHeight(new MutableLength(rowHeight));
		// Marks the row height as fixed rather than growing with its content.
		trNode.setProperty("-nortatix-row-heightmode", "exactly");
		short lastCellIndex = row.getLastCellNum();
		// getLastCellNum is one past the last cell index, so a row with no cells gives 0 or less
		// and gets a single empty cell.
		if (lastCellIndex > 0) {
		    for (short cix = 0; cix < lastCellIndex; cix++) {
			HSSFCell cell = row.getCell(cix);
			if (verbose)
			    System.out.println(new StringBuffer().append("  Cell: index=").append(cix).toString());
			if (cell != null) {
			    HSSFCellStyle style = cell.getCellStyle();
			    String cellText = null;
			    String colSpan = null;
			    String rowSpan = null;
			    if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA)
			      cell.getCellFormula();
			    cellText = getCellText(cell, logger);
			    // find merged region.
			    Region region = (Region)
				mergeMap.get(new String(new StringBuffer().append(cix).append("-").append(rix).toString()));
			    // determine column span.
			    int colRep = spanCell(book, region,
				cellText, cix, widths, row, style, logger);
			    if (colRep > 1)
			    {
				// Moves cix to the last spanned column, so the loop increment skips the covered
				// cells. A cell in column 2 spanning 3 columns sets cix to 4, and the next cell
				// read is column 5.
				cix = (short)((cix+colRep) - 1);
				colSpan = Integer.toString(colRep);
			    }
			    // determine row span.
			    int rawRep = 0;
			    // For a region over rows 4 to 6, rawRep is 3 and only row 4 emits a cell. Rows 5
			    // and 6 skip it, but first jump past its columns. Without a region rawRep stays 0.
			    if (region != null)
			    {
				int xfix = region.getRowFrom();
				rawRep = (region.getRowTo()+1) - xfix;
				if (xfix != rix)
				{
				    continue; // skip this cell
				} else if (rawRep > 1) {
				    rowSpan = Integer.toString(rawRep);
				}
			    }
			    if (verbose)
			      System.out.println(new StringBuffer().append("   value=").append(cellText).append(" colspan=").append(colSpan).append(" rowspan=").append(rowSpan).toString());
			    TableCell td = new TableCell();
			    // The rule was put there by writeCellStyles under the cell's style index.
			    td.setStyle(stylesheet.getStyle(cellStyleIdPrefix + cell.getCellStyle().getIndex()));
			    td.setRowSpan(rawRep);
			    td.setColumnSpan(colRep);
			    switch (cell.getCellType())
			    {
			    // Numeric and formula cells whose style has general alignment are right-aligned on
			    // the cell itself, and formula cells with text results are included. Explicit
			    // alignments come from the cell's rule.
			    case HSSFCell.CELL_TYPE_NUMERIC:
			    case HSSFCell.CELL_TYPE_FORMULA:
				if (style != null)
				{
				    int align = style.getAlignment();
				    if (align == HSSFCellStyle.ALIGN_GENERAL)
					td.setProperty("text-align", "right");
				} else {
				    td.setProperty("text-align", "right");
				}
				break;
			    case HSSFCell.CELL_TYPE_BLANK:
				break;
			    default:
				break;
			    }
			    trNode.appendChild(td);
			    if (cellText != null)
			    {
				BoxElement block = new BoxElement();
				td.appendChild(block);
				LineBox element = new LineBox();
				element.setHeight(new MutableLength(10f));
				// the text sits on the baseline, the ascent of the cell font below the line top
				element.setProperty(StyleProperties.ascent, new MutableLength(toAwtFont(book.getFontAt(style.getFontIndex()))
				    .getLineMetrics(cellText, fontRenderContext).getAscent()));
				block.appendChild(element);
				// right and centered text: the line starts after the free part of the cell
				Object align = td.getInheritedProperty("text-align");
				if ("right".equals(align) || "center".equals(align))
				{
				    float cellWidth = 0;
				    // Sums the spanned columns, from the first spanned one up to cix. For a 47.25
				    // pt column holding text 20 pt wide, the right offset is 27.25 and the
				    // centered offset is 13.625. Text wider than the cell gets no offset.
				    for (int k = cix - colRep + 1; k <= cix && k < columnCount; k++)
					cellWidth += (short)(widths[k] / 256f * defaultCharWidth) * 0.75f;
				    float free = cellWidth - measureTextWidth(cellText,
					toAwtFont(book.getFontAt(style.getFontIndex())));
				    if ("center".equals(align))
					free = free / 2;
				    if (free > 0)
					block.setExtent(new MutableLength(free));
				}
				StyleElement text = new StyleElement();
				element.appendChild(text);
                                text.appendChild(new TextNode(cellText));
			    }
			} else {
			    // A missing cell still gets an empty table cell, which keeps later cells in their
			    // columns.
			    trNode.appendChild(new TableCell());
			}
		    } // for each cell
		} else {
		    trNode.appendChild(new TableCell());
		}
	    } else {
                trNode.setHeight(new MutableLength(defaultRowHeight));
		                trNode.appendChild(new TableCell());
	    }
	}
    }
    //---------------------------------------------------------------------
    /*
     * Create a map from cell column#-row# to merged region.
     */
    public Map mergedRegionMap(HSSFSheet sheet)
    {
	// For a region over columns 1 to 2 and rows 1 to 3, the keys are "1-1", "1-2" and "1-3", all
	// mapped to that region. When two regions produce the same key, the later one replaces the
	// earlier.
	int regx = sheet.getNumMergedRegions();
	Map map = new HashMap();
	for (int mrn = 0; mrn < regx; mrn++)
	{
	    Region region = sheet.getMergedRegionAt(mrn);
	    short col0 = region.getColumnFrom();
	    int rx0 = region.getRowFrom();
	    int rx1 = region.getRowTo();
	    for (int rxi = rx0; rxi <= rx1; rxi++)
	    {
		map.put(new String(new StringBuffer().append(col0).append("-").append(rxi).toString()), region);
	    }
	}
	return map;
    }
    //---------------------------------------------------------------------
    /*
     * Return the column widths for the row of a sheet with the most cells.
     */
    public int[] columnWidths(HSSFSheet sheet)
    {
	// The array is rebuilt only when a row has more cells than any row before it. Its length is
	// therefore the largest cell count, and each entry is the sheet width of that column.
	int[] widths = null;
	int firstRowIndex = sheet.getFirstRowNum();
	int endRowIndex   = sheet.getLastRowNum() + 1;
	int  dcw = sheet.getDefaultColumnWidth();
	short largestColumn = 0;
	for (int rix = firstRowIndex; rix < endRowIndex; rix++)
	{
	    HSSFRow row = sheet.getRow(rix);
	    if (row != null) {
		short lastCellIndex = row.getLastCellNum();
		if (lastCellIndex > largestColumn)
		{
		    largestColumn = lastCellIndex;
		    widths = new int[lastCellIndex];
		    for (int cix = 0; cix < lastCellIndex; cix++)
		    {
			int col = sheet.getColumnWidth((short) cix);
			if (col == dcw)
			    col = defaultColumnWidth;
			widths[cix] = col;
		    }
		}
	    }
	}
	return widths;
    }
    //---------------------------------------------------------------------
    /*
     * Return the sum of the given column widths.
     */
    public int totalWidth(int[] widths)
    {
	// A null array sums to 0.
	int width = 0;
	if (widths != null)
	{
	    for (int cix = 0; cix < widths.length; cix++)
	    {
		width = width + widths[cix];
	    }
	}
	return width;
    }
    //------------------------------------------------------------------
    /*
     * Return the number of columns which a cell must span.
     */
    public int spanCell(HSSFWorkbook book, Region mergedRegion, String value,
            int cix, int[] colWidths, HSSFRow row, HSSFCellStyle style,
            TransformerLog logger)
        throws
            IOException
    {
	// With a merged region, the span is its column count and the far cell is the region's right
	// column. Without a region or text, the span is 1.
	int repeats = 1;
	HSSFCell lastCell = null;
	if (mergedRegion != null)
        {
	    short col0 = mergedRegion.getColumnFrom();
	    short col1 = mergedRegion.getColumnTo();
	    repeats = col1 - col0 + 1;
	    lastCell = row.getCell(col1);
	} else if (value != null)
        {
	    float cwidth = colWidths[cix];
	    float vwidth = measureTextWidth(
		value.trim(),
		toAwtFont(book.getFontAt(style.getFontIndex())));
	    // The text width in points, multiplied by 51, is compared against raw column widths. For
	    // example, 60 pt gives 3060. That exceeds a 2340 column, so a blank next column is
	    // absorbed, the width grows to 4680 and the span becomes 2.
	    vwidth = vwidth * 51;
	    while (vwidth > cwidth)
	    {
		// Growth stops at the last column, or at the first neighbour whose getCellText is not
		// null. Blank and missing neighbours are absorbed.
		if (cix >= colWidths.length - 1)
		    break;
		cix++;
		String nvalue = getCellText(row.getCell((short) cix), logger);
		if (nvalue != null) break;
		cwidth = cwidth + (float) colWidths[cix];
		repeats++;
	    }
	    // yield the right cell's style
	    if (repeats > 1)
		lastCell = row.getCell((short) cix);
	}
	// The right border of the far cell is copied onto the passed style object in place, and POI
	// shares that object with every cell using the same style. Nothing is copied when the far cell
	// does not exist.
	if (lastCell != null)
        {
	    HSSFCellStyle lcstyle = lastCell.getCellStyle();
	    style.setBorderRight(lcstyle.getBorderRight());
	    style.setRightBorderColor(lcstyle.getRightBorderColor());
	}
	return repeats;
    }
    //-------------------------------------------------------------------
    /*
     * Returns the width of a string of text painted in the indicated font.
     */
    public float measureTextWidth(String text, Font font)
    {
	// Returns 0 for null or empty text. A null font is measured as plain SansSerif at 10 points.
	// The result is the advance of the whole string under the shared render context, in points.
	float width = 0;
	if (text != null && text.length() > 0)
        {
	Map atts = new HashMap();
	if (font == null)
    {
	    Font albFont = new Font("SansSerif", Font.PLAIN, 10);
	    atts.put(TextAttribute.FONT, albFont);
	} else {
	    atts.put(TextAttribute.FONT, font);
	}
	// measure text width
	AttributedString as = new AttributedString(text, atts);
	AttributedCharacterIterator aci = as.getIterator();
	TextMeasurer measurer = new TextMeasurer(aci, fontRenderContext);
	width = measurer.getAdvanceBetween(0, text.length());
	}
	return width;
    }
    /*
     * Return the text value of the cell.
     */
    public String getCellText(HSSFCell cell, TransformerLog logger)
	throws IOException
    {
	// Null, blank, boolean and error cells give null. A formula falls through to the numeric
	// branch when getFormulaText finds no text and the cached result is numeric. That branch
	// formats the value with the cell's own data format code.
	String txt = null;
	if (cell != null)
	{
	    switch (cell.getCellType())
	    {
	    case HSSFCell.CELL_TYPE_BLANK:
		break;
	    case HSSFCell.CELL_TYPE_FORMULA:
		txt = getFormulaText(cell);
		if (txt != null || cell.getCachedFormulaResultType() != HSSFCell.CELL_TYPE_NUMERIC)
		    break;
	    case HSSFCell.CELL_TYPE_NUMERIC:
		HSSFCellStyle xf = cell.getCellStyle();
		short fcode = xf.getDataFormat();
		txt = formatNumber(fcode, cell.getNumericCellValue(), logger);
		break;
	    case HSSFCell.CELL_TYPE_STRING:
		txt = cell.getStringCellValue();
		break;
	    default:
	    }
	}
	return txt;
    }
    /*
     * Return the text result of a formula cell, or null if its result is no
     * text. A formula that stores the number 0, as some writers store a text
     * result, is evaluated.
     */
    public static String getFormulaText(HSSFCell cell)
    {
	if (cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_STRING)
	    return cell.getStringCellValue();
	if (cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC && cell.getNumericCellValue() == 0)
	{
	    try
	    {
		// A new evaluator is built for each call. Any runtime failure leaves the method returning
		// null, so getCellText formats the stored 0.
		CellValue value = new HSSFFormulaEvaluator(cell.getSheet().getWorkbook()).evaluate(cell);
		if (value.getCellType() == HSSFCell.CELL_TYPE_STRING)
		    return value.getStringValue();
	    }
	    catch (RuntimeException e)
	    {
		// a formula POI can't evaluate: its stored number
	    }
	}
	return null;
    }
    //-------------------------------------------------------------------
    /*
     *  Convert an Excel font format to a standard Java Font.
     */
    public Font toAwtFont(HSSFFont cellFont)
    {
	// Only logical AWT fonts are used: Monospaced when the family name contains "courier" in any
	// case, otherwise SansSerif. "Courier New" bold at 12 points becomes Monospaced bold 12, so
	// widths approximate the real face.
	int  boldWeight = cellFont.getBoldweight();
	boolean italics = cellFont.getItalic();
	int flags = Font.PLAIN;
	if ((boldWeight > 400)) flags |= Font.BOLD;
	if (italics) flags |= Font.ITALIC;
	short size = cellFont.getFontHeightInPoints();
	String ff = fontFamily(cellFont).toLowerCase();
	String awtName = "SansSerif";
	if (ff.indexOf("courier") != -1) awtName = "Monospaced";
	Font awtFont = new Font(awtName, flags, size);
	return awtFont;
    }
}
