package com.nortatix.transformer.service;

import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.ExcelConverter;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.SvgXmlWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public
abstract class XLSTransformer
    implements TransformerSPI {

    /**
      * If true, display detailed info in console.
      */
    public boolean debug = false;

    public static final String BLACK = "black";
    public static final String WHITE = "white";

    private static final
    FontRenderContext fontRenderContext = new FontRenderContext(null, false, true);

    private Format[] formats;

    private DecimalFormat generalFormat = new DecimalFormat("0.##########");

    // Column width used in place of the sheet's default column width.
    private static final int excelDefaultColumnWidth = 2340;

    /**
     * Writes the end tag that must be written after the last
     * workbook component has been written.
     */
    public abstract void endWorkbook(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after a cell has
     * been written.
     */
    public abstract void endCell(ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after a cell style
     * has been written.
     */
    public abstract void endCellStyle(ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after a document
     * has been written.
     */
    public abstract void endDocument(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after a row has
     * been written.
     */
    public abstract void endRow(ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after a sheet
     * has been written.
     */
    public abstract void endSheet(ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the end tag that must be written after the last
     * cell style has been written.
     */
    public abstract void endStyles(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the starting tag that must be written before the first
     * sheet has been written.
     */
    public abstract void startSheets(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the start tag for a cell (containing computed style and cell content).
     * @param cellText The cell content.
     * @param palette The palette used to retrieve RGB values from Excel color indexes (if needed).
     * This can be null (if not, null is interpreted as "default" palette).
     * @param cellStyle The cell style (can be null if cell style is "default").
     * @param styleIndex String representing the index of the style in list of styles.
     * @param formula The formula describing the cell content (can be null).
     * @param colspan String whose value is amount of columns spanned by cell (can be null).
     * @param rowspan String whose value is amount of rows spanned by cell (can be null).
     * @param contentHandler Content handler the output is written to.
     * @param cell Cell object in spreadsheet.
     */
    public abstract void writeCell(
        String cellText,
        HSSFPalette palette,
        HSSFCellStyle cellStyle,
        String styleIndex,
        String formula,
        String colspan,
        String rowspan,
        ContentHandler contentHandler,
        HSSFCell cell
        ) throws SAXException;


    /**
     * Writes the tag that must be written for a cell style.
     * @param style The style object to write.
     * @param font The font object associated with the style.
     * @param palette The palette used to retrieve RGB values from Excel color indexes.
     * @param contentHandler Content handler the output is written to.
     */
    public abstract void writeCellStyle(HSSFCellStyle style, HSSFFont font, HSSFPalette palette, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the start tag that must be written before any
     * workbook content has been written.
     */
    public abstract void startWorkbook(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the start tag for a row.
     * @param row The row object.
     * @param heightInPoints The height of the row.
     * @param contentHandler Content handler the output is written to.
     */
    public abstract void startRow(HSSFRow row, float heightInPoints, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the start tag that must be written before a sheet has been written.
     * @param sheet The sheet object.
     * @param sheetName String representing the sheet name.
     * @param contentHandler Content handler the output is written to.
     */
    public abstract void startSheet(HSSFSheet sheet, String sheetName, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the start tag that must be written before the first cell style
     * has been written.
     */
    public abstract void startStyles(HSSFWorkbook workbook, ContentHandler contentHandler) throws SAXException;

    /**
     * Writes the tag for a column width element.
     * @param width The width of the column.
     * @param contentHandler Content handler the output is written to.
     */
    public abstract void writeColumnWidth(String width, ContentHandler contentHandler) throws SAXException;

    public
    XLSTransformer()
    {
        formats = new Format[49];
        // index 0 corresponds to "General Format"
        formats[1] = new DecimalFormat("0");
        formats[2] = new DecimalFormat("0.00");
        formats[3] = new DecimalFormat("#,##0");
        formats[4] = new DecimalFormat("#,##0.00");
        formats[5] = new DecimalFormat("$#,##0;$#,##0");
        formats[6] = new DecimalFormat("$#,##0;$#,##0");
        formats[7] = new DecimalFormat("$#,##0.00;$#,##0.00");
        formats[8] = new DecimalFormat("$#,##0.00;$#,##0.00");
        formats[9] = new DecimalFormat("0%");
        formats[10] = new DecimalFormat("0.00%");
        formats[11] = new DecimalFormat("0.00E0");
        formats[14] = new SimpleDateFormat("M/d/yy");
        formats[15] = new SimpleDateFormat("d-MMM-yy");
        formats[16] = new SimpleDateFormat("d-MMM");
        formats[17] = new SimpleDateFormat("MMM-yy");
        formats[18] = new SimpleDateFormat("h:mm a");
        formats[19] = new SimpleDateFormat("h:mm:ss a");
        formats[20] = new SimpleDateFormat("h:mm");
        formats[21] = new SimpleDateFormat("h:mm:ss");
        formats[22] = new SimpleDateFormat("M/d/yy h:mm");
        formats[38] = new DecimalFormat("#,##0;#,##0");
        formats[39] = new DecimalFormat("#,##0.00;#,##0.00");
        formats[40] = new DecimalFormat("#,##0.00;#,##0.00");
        formats[45] = new SimpleDateFormat("mm:ss");
        formats[47] = new SimpleDateFormat("mm:ss.0");
        formats[48] = new DecimalFormat("##0.0E0");
    }

    public String
    formatNumber(
        short fmtCode,
        double number,
        TransformerLog log
        ) throws IOException
    {
        String formatedNumber = null;
        if (fmtCode == 0 || fmtCode == 0xa4)
            {
                formatedNumber = generalFormat.format(number);
            }
        else if (fmtCode < formats.length && formats[fmtCode] != null)
            {
                if (formats[fmtCode] instanceof DecimalFormat)
                    {
                        formatedNumber = ((DecimalFormat) formats[fmtCode])
                            .format(number);
                    }
                else
                    {
                        formatedNumber = formats[fmtCode].format(HSSFDateUtil.getJavaDate(number));
                    }
            }
        else
            {
                if (log != null)
                    {
                        ((Logger) log).info("Unknown format code :"
                                 + Integer.toHexString(fmtCode));
                    }
                formatedNumber = Double.toString(number);
            }
        return formatedNumber;
    }

    public String
    borderStyle(short excelStyle)
    {
        String cssStyle = null;
        switch (excelStyle)
            {
            case HSSFCellStyle.BORDER_NONE: 
                {
                    cssStyle = "none";
                    break;
                }
            case HSSFCellStyle.BORDER_DASHED:
            case HSSFCellStyle.BORDER_MEDIUM_DASHED:
                {
                    cssStyle = "dashed";
                    break;
                }
            case HSSFCellStyle.BORDER_DOUBLE:
                {
                    cssStyle = "double";
                    break;
                }
            case 7: 
                {
                    cssStyle = "dotted";
                    break;
                }
            case HSSFCellStyle.BORDER_THIN: 
            case HSSFCellStyle.BORDER_THICK: 
            case HSSFCellStyle.BORDER_MEDIUM: 
            default:
                cssStyle = "solid";
                break;
            }
        return cssStyle;
    }

    public String
    borderWidth(short excelStyle)
    {
        String cssWidth = null;
        switch (excelStyle)
            {
            case HSSFCellStyle.BORDER_MEDIUM: 
            case HSSFCellStyle.BORDER_MEDIUM_DASHED: 
                {
                    cssWidth = "medium";
                    break;
                }
            case HSSFCellStyle.BORDER_THICK: 
                {
                    cssWidth = "thick";
                    break;
                }
	    default:
                cssWidth = "0.5pt";
                break;
            }
        return cssWidth;
    }

    public String
    horizontalAlignment(short excelHorizAlign)
    {
        String cssHorizontalAlignment = null;
        switch(excelHorizAlign)
            {
            case HSSFCellStyle.ALIGN_RIGHT: 
                {
                    cssHorizontalAlignment = "right";
                    break;
                }
            case HSSFCellStyle.ALIGN_CENTER_SELECTION:
            case HSSFCellStyle.ALIGN_CENTER:
                {
                    cssHorizontalAlignment = "center";
                    break;
                }
            case HSSFCellStyle.ALIGN_JUSTIFY:
                {
                    cssHorizontalAlignment = "justify";
                    break;
                }
            case HSSFCellStyle.ALIGN_FILL:
            case HSSFCellStyle.ALIGN_LEFT: // fall
            case HSSFCellStyle.ALIGN_GENERAL: // fall
            default: 
                {
                    cssHorizontalAlignment = "left";
                    break;
                }
            }
        return cssHorizontalAlignment;
    }

    public String
    verticalAlignment(short excelVertAlign)
    {
        String cssVerticalAlignment = null;
        switch(excelVertAlign)
            {
            case HSSFCellStyle.VERTICAL_JUSTIFY:
            case HSSFCellStyle.VERTICAL_TOP: // fall
                {
                    cssVerticalAlignment = "top";
                    break;
                }
            case HSSFCellStyle.VERTICAL_CENTER: 
                {
                    cssVerticalAlignment = "middle";
                    break;
                }
            case HSSFCellStyle.VERTICAL_BOTTOM: 
            default:
                {
                    cssVerticalAlignment = "bottom";
                    break;
                }
            }
        return cssVerticalAlignment;
    }

    public static
    String getFontFamily(HSSFFont font) {
        String fontFamily = font.getFontName();
        if (fontFamily == null) {
            fontFamily = "Arial";
        }
        return fontFamily;
    }

    public static
    String getFontSize(HSSFFont font) {
        return font.getFontHeightInPoints() + "pt";
    }

    public static
    String getFontWeight(HSSFFont font) {
	String fontWeight = "normal";
	if (font.getBoldweight() > HSSFFont.BOLDWEIGHT_NORMAL) fontWeight = "bold";
        return fontWeight;
    }

    public static
    String getFontStyle(HSSFFont font) {
	String fontStyle = "normal";
	if (font.getItalic()) fontStyle = "italic";
        return fontStyle;
    }

    public static
    String getTextDecoration(HSSFFont font) {
	String textDecoration = "none";
	switch (font.getUnderline()) {
	case HSSFFont.U_SINGLE:
	case HSSFFont.U_DOUBLE:
	case HSSFFont.U_SINGLE_ACCOUNTING:
	case HSSFFont.U_DOUBLE_ACCOUNTING: {
	    textDecoration = "underline";
	    break;
	}
	}
	if (font.getStrikeout()) textDecoration = "line-through";
	return textDecoration;
    }

    public String
    colorToCss(short paletteIndex, HSSFPalette palette, String defaultValue)
    {
        HSSFColor hssfColor = null;

        if (palette != null)
            {
                hssfColor = palette.getColor(paletteIndex);
            }

        String rgbValue = defaultValue;

        if (hssfColor != null)
            {
                short[] rgb = hssfColor.getTriplet();
                rgbValue = "rgb("
                    + rgb[0] + ","
                    + rgb[1] + ","
                    + rgb[2] + ")";
        }
        return rgbValue;
    }

    public void
    transform2(
        TransformerService transformer,
        TransformerInput input,
        TransformerParameters parameters,
        TransformerOutput output,
        TransformerLog log,
        TransformerInput embeddedData
        ) throws
            TransformerException,
            IOException
    {
        Boolean compact = null;
        Number embeddedExportMode = null;

        InputStream fis = null;
        OutputStream os = null;

        try {
            // Parse 'parameters'
            compact = parameters.getCompact();
            embeddedExportMode = parameters.getEmbeddedExportMode();
        } catch (NotFoundException e) {
            throw new TransformerException(e);
        }

        // Check 'parameters', 'input' and 'embeddedData'
        if (embeddedExportMode != null) {
            throw new TransformerException("XLSTransformer: image export not supported.");
        }
        if (input instanceof TransformerInputList) {
            throw new TransformerException("XLSTransformer: merge not supported.");
        }
        if (embeddedData != null) {
            throw new TransformerException("XLSTransformer: data embedding not supported.");
        }

	if (compact == null) compact = Boolean.FALSE;

	try {
            fis = ((TransformerInputStream) input).getInputStream();
            POIFSFileSystem fs = new POIFSFileSystem(fis);

            try {
                os = output.getOutputStream();
                SvgXmlWriter contentHandler = new SvgXmlWriter(os, "UTF-8", compact.booleanValue());
                transform(parameters, fs, contentHandler, log);
            } finally {
                IoUtils.closeOutputStream(os);
            }
        } catch (java.lang.NoClassDefFoundError e) {
            if (e.getMessage().equals("org/apache/poi/poifs/filesystem/POIFSFileSystem")) {
                throw new TransformerException("Apache POI 'poi-2.5.1-final-20040804.jar' not found from class path (class: " + e.getMessage() + ")");
            } else {
                throw e;
            }
        } catch (Throwable e) {
	    throw new TransformerException(e);
	} finally {
            IoUtils.closeInputStream(fis);
        }
    }

    public void
    writeDocumentInfo(
        POIFSFileSystem fs,
        HSSFWorkbook workbook,
        ContentHandler contentHandler,
        TransformerLog log
        ) throws SAXException {
	Map info = new HashMap();
        try {
            DocumentInputStream is = fs.createDocumentInputStream("\005SummaryInformation");
            PropertySet set = new PropertySet(is);
            SummaryInformation sinfo = new SummaryInformation (set);
            info.put("title", sinfo.getTitle());
            info.put("creator", sinfo.getAuthor());
            info.put("keywords", sinfo.getKeywords());
            info.put("comments", sinfo.getComments());
            info.put("created", sinfo.getCreateDateTime());
            info.put("lastSaved", sinfo.getLastSaveDateTime());
            info.put("lastPrinted", sinfo.getLastPrinted());
            info.put("lastAuthor", sinfo.getLastAuthor());
        } catch (Exception e) {
            if (log != null) ((Logger) log).info(e);
        }
	writeProperties(contentHandler, info);
	writeStyles(workbook, contentHandler);
	endProperties(contentHandler);
    }

    /**
     * Write the tag (and the information) for the properties.
     */
    public abstract void writeProperties(
        ContentHandler contentHandler,
        Map info
        ) throws SAXException;

    /**
     * Write the end tag for the properties. 
     */
    public abstract void endProperties(ContentHandler contentHandler)
        throws SAXException;

    public void
    writeStyles(
        HSSFWorkbook workbook,
        ContentHandler contentHandler
        ) throws SAXException {
        HSSFCellStyle cellStyle;
        HSSFPalette customPalette = workbook.getCustomPalette();
        startStyles(workbook, contentHandler);
	for (short i = 0; i < workbook.getNumCellStyles(); i++) {
	    cellStyle = workbook.getCellStyleAt(i);
	    short fontIndex = cellStyle.getFontIndex();
	    HSSFFont font = workbook.getFontAt(fontIndex);
            writeCellStyle(cellStyle, font, customPalette, contentHandler);
            endCellStyle(contentHandler);
        }
        endStyles(workbook, contentHandler);
    }

    /**
     * Hook for content written before the workbook. Does nothing by default.
     */
    public void
    writeWorkbookPrologue(HSSFWorkbook workbook, ContentHandler contentHandler)
        throws SAXException {
    }

    public void transform(
        TransformerParameters parameters,
        POIFSFileSystem poiDoc,
        ContentHandler contentHandler,
        TransformerLog log
        ) throws
            IOException,
            SAXException
    {
        HSSFWorkbook workbook = null;
        HSSFSheet sheet;
        String sheetName;
        String componentID = parameters.getComponentID();

        List sheetNames = null;

        if (componentID != null) {
            if (componentID.startsWith("sheet:")) {
                String strlist = componentID.substring(6);

                sheetNames = new ArrayList();
                if (strlist.indexOf(',') != -1) {
                    StringTokenizer st = new StringTokenizer(strlist, ",");
                    while (st.hasMoreTokens()) {
                        sheetNames.add(st.nextToken());
                    }
                } else {
                    sheetNames.add(strlist);
                }
            }
        }

        workbook = new HSSFWorkbook(poiDoc);
        startWorkbook(workbook, contentHandler);
	writeDocumentInfo(poiDoc, workbook, contentHandler, log);
        startSheets(workbook, contentHandler);
        for (int index = 0; index < workbook.getNumberOfSheets(); index++) {
            sheet = workbook.getSheetAt(index);
            sheetName = workbook.getSheetName(index);
            if ( sheetNames != null) {
                if (sheetNames.contains(sheetName)) {
                    writeSheet(workbook, sheet, index, sheetName, contentHandler, log);
                }
            } else {
                writeSheet(workbook, sheet, index, sheetName, contentHandler, log);
            }
        }
        endWorkbook(workbook, contentHandler);
        endDocument(workbook, contentHandler);
    }

    /**
     * Writes one sheet: column widths, rows and cells.
     */
    public void
    writeSheet(
        HSSFWorkbook workbook,
        HSSFSheet sheet,
        int index,
        String sheetName,
        ContentHandler contentHandler,
        TransformerLog log
        ) throws
            IOException,
            SAXException
    {
        if (debug) {
            System.out.println("Sheet: index=" + index + " name=" + sheetName);
        }

        HSSFRow row;
        HSSFCell cell;
        String cssWidth;
        String colspan;
        String rowspan;
        String cellText;
        String formula;

        short rowLastCell;
        float rowHeightInPoints;
        float defaultRowHeightInPoints;
        float percentage;

        String styleIndex;
        HSSFCellStyle cellStyle;

        Region mergedRegion;

        HSSFPalette customPalette = workbook.getCustomPalette();
        startSheet(sheet, sheetName, contentHandler);
        // Retrieve information to fill col/row spans (index starts with 0)

	Map regionMap;
	int[] columnWidths;
	int firstRowNum, lastRowNum, totalColumnWidth;

        defaultRowHeightInPoints = sheet.getDefaultRowHeightInPoints();

        regionMap = getMergedRegionMap(sheet);

        firstRowNum = sheet.getFirstRowNum();
        lastRowNum = sheet.getLastRowNum() + 1;

        totalColumnWidth = 0;
        int columnAmount = 0;

        columnWidths = computeColumnWidths(sheet);

        if (columnWidths != null) {
            totalColumnWidth = sumWidths(columnWidths);
            columnAmount = columnWidths.length;
        }

        // Write colgroup/col element
        for (int k = 0; k < columnAmount; k++) {
            percentage = (((float) columnWidths[k]) / totalColumnWidth) * (float) 100.0;

            cssWidth = Math.round(percentage) + "%";

            if (debug) {
                System.out.println(" Column: index=" + k + " width=" + cssWidth);
            }

            writeColumnWidth(cssWidth, contentHandler);
        }

        for (int m = firstRowNum; m < lastRowNum; m++) {
            row = sheet.getRow(m);
            if (debug) {
                System.out.println(" Row: index=" + m);
            }

            if (row != null) {
                rowHeightInPoints = row.getHeightInPoints();
                // row.getHeightInPoints() returns -1 when height is not set:
                // replace with default value in that case.
                if (rowHeightInPoints == -1.0F) {
                    rowHeightInPoints = defaultRowHeightInPoints;
                }

                rowLastCell = row.getLastCellNum();
                if (rowLastCell > 0) {
                    startRow(row, rowHeightInPoints, contentHandler);
                } else {
                    // An empty row is written with one empty cell.
                    writeEmptyRow(contentHandler, rowHeightInPoints);
                }
                for (short n = 0; n < rowLastCell; n++) {
                    cell = row.getCell(n);
                    if (debug) {
                        System.out.println("  Cell: index=" + n);
                    }

                    if (cell != null) {
                        colspan = null;
                        rowspan = null;
                        formula = null;

                        cellStyle = cell.getCellStyle();
                        // Transform index int -> String.
                        styleIndex = Short.toString(cellStyle.getIndex());

                        if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
                            formula = cell.getCellFormula();
                        }

                        cellText = getCellText(cell, log);

                        // Spread the cell over its merged region or over
                        // empty cells on the right.
                        mergedRegion = (Region)regionMap.get(new String(n + "-" + m));
                        int span = adjustColspan(workbook, mergedRegion, cellText, n,
                                                 columnWidths, row, cellStyle, log);
                        if (span > 1) {
                            n += span - 1;
                            colspan = Integer.toString(span);
                        }

                        if (mergedRegion != null) {
                            int minRow = mergedRegion.getRowFrom();
                            int nrows = mergedRegion.getRowTo() + 1 - minRow;
                            if (minRow != m) {
                                // The second or third or ... row for a verticaly
                                // merged cells. No need to create a new cell.
                                continue;
                            }
                            if (nrows > 1) {
                                rowspan = Integer.toString(nrows);
                            }
                        }

                        if (debug) {
                            System.out.println("   value=" + cellText + " colspan=" + colspan + " rowspan=" + rowspan);
                        }

                        writeCell(cellText, customPalette, cellStyle, styleIndex, formula, colspan, rowspan, contentHandler, cell);
                    } else  {
                        writeEmptyCell(contentHandler);
                    }
                    endCell(contentHandler);
                }
            } else {
                // An empty row is written with one empty cell.
                writeEmptyRow(contentHandler, defaultRowHeightInPoints);
            }
            // Write the end tag for a row.
            endRow(contentHandler);
        }
        // Write the end of the worksheet, if any.
        endSheet(contentHandler);
    }

    /**
     * Write an empty row containing one empty cell.
     */
    public void
    writeEmptyRow(ContentHandler contentHandler, float rowHeightInPoints)
        throws SAXException {
        startRow(null, rowHeightInPoints, contentHandler);
        writeEmptyCell(contentHandler);
        endCell(contentHandler);
    }

    /**
     * Write an empty cell with no style and no content.
     */
    public void
    writeEmptyCell(ContentHandler contentHandler)
        throws SAXException {
        writeCell(null, null, null, null, null, null, null, contentHandler, null);
    }

    public Map
    getMergedRegionMap(HSSFSheet sheet) {
        int mergedRegionAmount = sheet.getNumMergedRegions();
        Map map = new HashMap();
        short minCol;
        int minRow;
        int maxRow;

        for (int p = 0; p < mergedRegionAmount; p++) {
            Region mergedRegion = sheet.getMergedRegionAt(p);

            minCol = mergedRegion.getColumnFrom();
            minRow = mergedRegion.getRowFrom();
            maxRow = mergedRegion.getRowTo();

            // Index every row of the region by its first column. Index (key)
            // is composed of column-row.
            for (int col = minRow; col <= maxRow; col++) {
                map.put(new String(minCol + "-" + col), mergedRegion);
            }
        }
        return map;
    }

    /**
     * Returns the widths of the columns of the widest row, or null if the
     * sheet has no rows with cells.
     */
    public int[]
    computeColumnWidths(HSSFSheet sheet)
    {
        HSSFRow row;
        short cellAmount;
        short maxCellAmount = 0;
        int[] columnWidths = null;

        int firstRowNum = sheet.getFirstRowNum();
        int lastRowNum = sheet.getLastRowNum() + 1;
        int excelDefaultColWidth = sheet.getDefaultColumnWidth();

        for (int m = firstRowNum; m < lastRowNum; m++) {
            row = sheet.getRow(m);
            if (row != null) {
                cellAmount = row.getLastCellNum();

                if (cellAmount > maxCellAmount) {
                    maxCellAmount = cellAmount;
                    columnWidths = new int[maxCellAmount];

                    for (int n = 0; n < maxCellAmount; n++) {
                        int columnWidth = sheet.getColumnWidth((short) n);
                        // Columns at the sheet default width use the
                        // fixed default width instead.
                        if (columnWidth == excelDefaultColWidth) {
                            columnWidth = excelDefaultColumnWidth;
                        }
                        columnWidths[n] = columnWidth;
                    }
                }
            }
        } /* for */

        return columnWidths;
    } /* computeColumnWidths */

    /**
     * Returns the sum of the given widths.
     */
    public int
    sumWidths(int[] width) {
        int total = 0;
        if (width != null) {
            for (int k = 0; k < width.length; k++) {
                total  += width[k];
            }
        }
        return total;
    }

    /**
     * Returns the number of columns a cell spans, taken from its merged
     * region or from letting its text overflow into empty cells on the right.
     * The right border of the last spanned cell is copied to the cell style.
     */
    public int
    adjustColspan(
        HSSFWorkbook workbook,
        Region mergedRegion,
        String text,
        int columnIndex,
        int columnWidth[],
        HSSFRow row,
        HSSFCellStyle cellStyle,
        TransformerLog log
        ) throws IOException
    {
        int span = 1;

        float textWidth;
        HSSFCell nextCell = null;

        if (mergedRegion != null) {
            short minColumn = mergedRegion.getColumnFrom();
            short maxColumn = mergedRegion.getColumnTo();
            span = maxColumn - minColumn + 1;
            nextCell = row.getCell(maxColumn);
        } else  if (text != null) {
            float sw = columnWidth[columnIndex];
            textWidth = measureTextWidth(text.trim(),
                                         toAwtFont(workbook.getFontAt(cellStyle.getFontIndex())));

            // Scale the measured text width to column width units.
            textWidth *= 51;
            while (textWidth > sw)  {
                if (columnIndex < (columnWidth.length - 1)) {
                    columnIndex++;
                    // If cell has any contents, break. Otherwise,
                    // continue.
                    if (getCellText(row.getCell((short) columnIndex), log) == null) {
                        sw += columnWidth[columnIndex];
                        span++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            if ( span > 1) {
                nextCell = row.getCell((short) columnIndex);
            }
        }
        if (nextCell != null) {
            HSSFCellStyle spannedCellStyle = nextCell.getCellStyle();
            cellStyle.setBorderRight(spannedCellStyle.getBorderRight());
            cellStyle.setRightBorderColor(spannedCellStyle.getRightBorderColor());
        }
        return span;
    }

    /**
     * Measures the width of the text when drawn with the given font.
     */
    public
    float measureTextWidth(String text, Font font)
    {
        float textWidth = 0;

        if (text != null && text.length() > 0) {
            Map atts = new HashMap();
            if (font == null) {
                Font f = new Font("SansSerif", Font.PLAIN, 10);
                atts.put(TextAttribute.FONT, f);
            } else {
                atts.put(TextAttribute.FONT, font);
            }

            AttributedString str = new AttributedString(text, atts);
            AttributedCharacterIterator itr = str.getIterator();
            TextMeasurer measurer = new TextMeasurer(itr, fontRenderContext);
            textWidth = measurer.getAdvanceBetween(0, text.length());
        }

        return textWidth;
    }

    /**
     * Get String representation of cell contents.
     */
    public String
    getCellText(HSSFCell cell, TransformerLog log) throws IOException {
        String cellText = null;
        if (cell != null) {
            switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_STRING:
                cellText = cell.getStringCellValue();
                break;
            case HSSFCell.CELL_TYPE_FORMULA:
                cellText = ExcelConverter.getFormulaText(cell);
                if (cellText != null || cell.getCachedFormulaResultType() != HSSFCell.CELL_TYPE_NUMERIC) {
                    break;
                }
            case HSSFCell.CELL_TYPE_NUMERIC:
                cellText = formatNumber(
                    cell.getCellStyle().getDataFormat(), cell.getNumericCellValue(), log);
                break;
            }
        }
        return cellText;
    }

    /**
     * Convert a POI font to a AWT font.
     */
    public Font
    toAwtFont(HSSFFont font) {
        int fontStyle = Font.PLAIN;
        if (font.getBoldweight() > HSSFFont.BOLDWEIGHT_NORMAL) fontStyle = Font.BOLD;
        if (font.getItalic()) fontStyle |= Font.ITALIC;
        short fontSize = font.getFontHeightInPoints();

        String fontFamily = getFontFamily(font).toLowerCase();
        String fontName = Font.SANS_SERIF;
        if (fontFamily.indexOf("courier") != -1) {
            fontName = Font.MONOSPACED;
        }

        return new Font(fontName, fontStyle, fontSize);
    }
}
