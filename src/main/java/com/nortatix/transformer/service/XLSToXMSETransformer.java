/*
 * Writes a workbook as XMSE XML through SAX: a root xmse element in a fixed namespace, a named
 * sheet element per sheet, row elements with a height, and cell elements with optional formula and
 * span attributes around the cell text. The style, column-width, property and body callbacks do
 * nothing, so no formatting reaches the output. Every element goes through startNamedElement and
 * endNamedElement in the root's namespace.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SaxAttributes;
import com.nortatix.publishor.XmseProducer;

import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class XLSToXMSETransformer extends XLSTransformer 
implements XmseProducer {

	public String getVersion() {
		return "$Revision: 1.10 $";
	}
	public String getLeftLabel() {
		return "application/msexcel";
	}

	public String getRightLabel() {
		return "application/vnd.nortatix.xmse+xml";
	}

	public String getLeftId() {
		return "xls";
	}

	public String getRightId() {
		return "xmse";
	}

	public void endCell(ContentHandler contentHandler) throws SAXException {
		// Closes the cell that writeCell leaves open.
		endNamedElement("cell", contentHandler);
	}

	public void endCellStyle(ContentHandler contentHandler)
			throws SAXException {
		// nothing to do
	}

	/**
	 * No-op: XMSE has no body wrapper, and the root is closed in endDocument.
	 */
	public void endWorkbook(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		// nothing to do
	}
	
	public void startSheets(HSSFWorkbook hssfWorkbook,
			ContentHandler contentHandler) throws SAXException {
		// nothing to do
	}

	public void endDocument(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		
		// Closes the xmse root, ends the default prefix mapping and ends the document, in the
		// reverse order of startWorkbook.
		endNamedElement ("xmse", contentHandler);
		contentHandler.endPrefixMapping("");
        contentHandler.endDocument ();
	}

	public void endNamedElement(
		String elementName,
		ContentHandler contentHandler)
	throws SAXException {
		// The namespace URI appears as a literal in four places: here, twice in startWorkbook and
		// in startNamedElement. A change must be made in all four.
		contentHandler.endElement ("http://schemas.vendor.example/4.2/xmse", elementName, null);
	}

	public void endRow(ContentHandler contentHandler) throws SAXException {
		endNamedElement("row", contentHandler);

	}

	public void endSheet(ContentHandler contentHandler) throws SAXException {
		endNamedElement("sheet", contentHandler);
	}

	public void endStyles(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		// nothing to do
	}

	public void writeCell(
		String content,
		HSSFPalette hssfPalette,
		HSSFCellStyle hssfCellStyle,
		String cellStyleNum,
		String formula,
		String numColumnsSpanned,
		String numRowsSpanned,
		ContentHandler contentHandler,
		HSSFCell hssfCell)
	throws SAXException {
		
		SaxAttributes saxAttr = new SaxAttributes();
		// Each attribute is added only when its value is non-null. A cell with formula F and a
		// column span of "2" gets formula and number-columns-spanned, with no rowspan attribute.
		if (formula != null)
			saxAttr.addValue("formula", formula);
		
		if (numColumnsSpanned  != null)
			saxAttr.addValue("number-columns-spanned", numColumnsSpanned);
		
		if (numRowsSpanned != null )
			saxAttr.addValue("number-rows-spanned", numRowsSpanned);
		
		// The element stays open for endCell.
		startNamedElement("cell", saxAttr, contentHandler);

		if (content != null)
			contentHandler.characters(content.toCharArray(), 0, content.length());
		
	}
	
	public void writeColumnWidth(String widthString,
			ContentHandler contentHandler) throws SAXException {
		//no-op
	}

	public void writeCellStyle (
			HSSFCellStyle hssfCellStyle,
			HSSFFont hssfFont,
			HSSFPalette hssfPalette,
			ContentHandler contentHandler)

	throws SAXException 
	{
		//no-op
	}

	public void startWorkbook(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
			throws SAXException {
		
		// Same order as the XHTML writer: startDocument, the default prefix mapping, then the root
		// element with an explicit xmlns attribute.
		contentHandler.startDocument();
		
		SaxAttributes saxAttr = new SaxAttributes();
	    saxAttr.addValue ("xmlns","http://schemas.vendor.example/4.2/xmse");
	    contentHandler.startPrefixMapping("","http://schemas.vendor.example/4.2/xmse");
	    startNamedElement("xmse", saxAttr, contentHandler);
	}

	public void startNamedElement(
		String elementName,
		SaxAttributes saxAttributes,
		ContentHandler contentHandler)
			throws SAXException {
		contentHandler.startElement("http://schemas.vendor.example/4.2/xmse", elementName, null, saxAttributes);

	}

	public void startRow(
		HSSFRow hssfRow,
		float height,
		ContentHandler contentHandler)
			throws SAXException {
		SaxAttributes saxAttr = new SaxAttributes();
	    saxAttr.addValue("height", Float.toString(height));
	    startNamedElement("row", saxAttr, contentHandler);
	}

	public void startSheet(
		HSSFSheet hssfSheet,
		String sheetName,
		ContentHandler contentHandler)
			throws SAXException {
		SaxAttributes saxAttr = new SaxAttributes();
	    // The sheet's name is kept as the name attribute, the only sheet data XMSE records.
	    saxAttr.addValue ("name",sheetName);
	    startNamedElement("sheet", saxAttr, contentHandler);
		
	}

	public void writeProperties(ContentHandler contentHandler,
								   Map properties) throws SAXException
	{
		//no-op
	}
	
	public void endProperties(ContentHandler contentHandler) throws SAXException
	{
		//no-op
	}
	
	public void startStyles( HSSFWorkbook hssfWorkbook, ContentHandler contentHandler)
			throws SAXException {
		// nothing to do
	}
}
