/*
 * Writes a workbook as XHTML through SAX events. The output is an html root with the XHTML default
 * namespace, a head holding a title and meta elements, a style element of CSS classes, and a body
 * with one table per sheet, one tr per row and one td per cell. startNamedElement and
 * endNamedElement put every element in the XHTML namespace, and the start and end callbacks have
 * to nest for the output to be well formed. buildBorderCss and buildStyleCss turn POI cell styles
 * and fonts into CSS text.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SaxAttributes;

import java.util.Iterator;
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

public class XLSToXHTMLTransformer extends XLSTransformer {

	
	public String getLeftLabel() {
		return "application/msexcel";
	}

	public String getRightLabel() {
		return "application/xhtml+xml";
	}

	public String getLeftId() {
		return "xls";
	}

	public String getRightId() {
		return "xhtml";
	}

	/**
	 * Closes the td that writeCell leaves open.
	 */
	public void endCell(ContentHandler contentHandler) throws SAXException {
		endNamedElement("td", contentHandler);
	}

	/**
	 * No-op: writeCellStyle writes each CSS rule as plain text, so there is no element to close.
	 */
	public void endCellStyle(ContentHandler contentHandler)
			throws SAXException {
	}

	public void endWorkbook(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		// Closes the body that startSheets opened. The html root stays open until endDocument.
		endNamedElement("body", contentHandler);
	}
	
	public void startSheets(HSSFWorkbook hssfWorkbook,
			ContentHandler contentHandler) throws SAXException {
		SaxAttributes attributes = null;
		// Passes null attributes, as head, title, style and br do.
		startNamedElement("body", attributes, contentHandler);
	}

	public void endDocument(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		
		// Runs in reverse of startWorkbook: close html, end the default prefix mapping, then end
		// the SAX document. Nothing can be emitted after this.
		endNamedElement ("html", contentHandler);
		contentHandler.endPrefixMapping("");
        contentHandler.endDocument ();
	}

	public void endNamedElement(
		String elementName,
		ContentHandler contentHandler)
	throws SAXException {
		// The qName is null, so any consumer must use the namespace URI and the local name.
		contentHandler.endElement (XHTML_NAMESPACE, elementName, null);
	}

	public void endRow(ContentHandler contentHandler) throws SAXException {
		endNamedElement("tr", contentHandler);

	}

	public void endSheet(ContentHandler contentHandler) throws SAXException {
		endNamedElement("table", contentHandler);
	}

	public void endStyles(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
	throws SAXException {
		endNamedElement("style", contentHandler);
	}

	/**
	 * Builds the td attributes and opens the element, leaving it open for endCell. The class "s"
	 * plus cellStyleNum refers to the ".sN" rule that writeCellStyle writes for style index N.
	 */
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
		
		// Starts empty so the style attribute is added only when a border or alignment rule was
		// produced.
		String cssSty = "";
		SaxAttributes saxAttr = new SaxAttributes();
		if (cellStyleNum  != null)
		{
			saxAttr.addValue("class","s" + cellStyleNum);
		}
		
		if (numColumnsSpanned  != null)
		{
			// Border CSS is inlined only for cells that span columns. Other cells get their
			// borders from their class rule.
			cssSty = this.buildBorderCss(hssfCellStyle, hssfPalette);
			saxAttr.addValue("colspan",numColumnsSpanned);
			
		}
		
		if(hssfCell != null){
			 // Cannot override the alignment related css values if they are explicitly specified.
			switch (hssfCell.getCellType()) {
            
					// hssfCellStyle is dereferenced here, so it must be non-null for numeric and
					// formula cells. When alignment is ALIGN_GENERAL, the inline rule uses the
					// text for ALIGN_RIGHT, which lines up numbers as a spreadsheet does.
					case HSSFCell.CELL_TYPE_NUMERIC:
					case HSSFCell.CELL_TYPE_FORMULA:
						if(hssfCellStyle.getAlignment() == HSSFCellStyle.ALIGN_GENERAL )
									cssSty += "text-align:" + this.horizontalAlignment(HSSFCellStyle.ALIGN_RIGHT) + ";";
						break;
					default:
						break;
			 			
				}
		}
		
		if (numRowsSpanned != null )
		{
			saxAttr.addValue("rowspan", numRowsSpanned);
		}
		
		if (cssSty.length() > 0)
		{
			saxAttr.addValue("style", cssSty); //This is the inline style defined with the particular td
		}
			
		
	    // The td is opened after all attributes are collected, because SAX takes a fixed attribute
	    // set at startElement.
	    startNamedElement("td", saxAttr, contentHandler);
	    
	    if (content != null) {
	      // writeText turns each newline in the content into a br element.
	      writeText(content, contentHandler);
	    }
		
	}
	
	/**
	 * Checks the sides in the order top, left, bottom, right. Each side whose borderStyle is not
	 * "none" adds "border-side:width style color;", and the color falls back to "black". With no
	 * bordered side the result is the empty string, which callers test for.
	 */
	public String buildBorderCss (HSSFCellStyle hssfCellStyle,
								HSSFPalette hssfPalette)
	{
		StringBuffer borders = new StringBuffer();
		String style = null;
		style = borderStyle(hssfCellStyle.getBorderTop());
	    if (!style.equals("none")) {
	      borders.append("border-top:");
	      borders.append(borderWidth(hssfCellStyle.getBorderTop()));
	      borders.append(" ");
	      borders.append(style);
	      borders.append(" ");
	      borders.append(colorToCss(hssfCellStyle.getTopBorderColor(), hssfPalette, "black"));
	      borders.append(";");
	    } 
	    
	    style = borderStyle(hssfCellStyle.getBorderLeft());
	    if (!style.equals("none")) {
	      borders.append("border-left:");
	      borders.append(borderWidth(hssfCellStyle.getBorderLeft()));
	      borders.append(" ");
	      borders.append(style);
	      borders.append(" ");
	      borders.append(colorToCss(hssfCellStyle.getLeftBorderColor(), hssfPalette, "black"));
	      borders.append(";");
	    } 
	    
	    style = borderStyle(hssfCellStyle.getBorderBottom());
	    if (!style.equals("none")) {
	      borders.append("border-bottom:");
	      borders.append(borderWidth(hssfCellStyle.getBorderBottom()));
	      borders.append(" ");
	      borders.append(style);
	      borders.append(" ");
	      borders.append(colorToCss(hssfCellStyle.getBottomBorderColor(), hssfPalette, "black"));
	      borders.append(";");
	    } 
	    
	    style = borderStyle(hssfCellStyle.getBorderRight());
	    if (!style.equals("none")) {
	      borders.append("border-right:");
	      borders.append(borderWidth(hssfCellStyle.getBorderRight()));
	      borders.append(" ");
	      borders.append(style);
	      borders.append(" ");
	      borders.append(colorToCss(hssfCellStyle.getRightBorderColor(), hssfPalette, "black"));
	      borders.append(";");
	    } 
	    
	    return borders.toString();
	}
	
	/**
	 * Writes the built CSS as character data in the form ".sINDEX{CSS} ". For index 5 and CSS text
	 * T, the output is ".s5{T} ", where the trailing space separates rules. Styles whose CSS is
	 * empty produce no rule at all.
	 */
	public void writeCellStyle (
			HSSFCellStyle hssfCellStyle,
			HSSFFont hssfFont,
			HSSFPalette hssfPalette,
			ContentHandler contentHandler)

	throws SAXException 
	  {
		String cssStyle = buildStyleCss (hssfCellStyle, hssfFont, hssfPalette, contentHandler);
		
		if (cssStyle.length() > 0)
		{
			String style = null;
			cssStyle = ".s" + Short.toString(hssfCellStyle.getIndex()) + "{" + cssStyle + "} ";
			style = cssStyle;
			contentHandler.characters(style.toCharArray(), 0, style.length());
		}
	  }

	public String buildStyleCss (HSSFCellStyle hssfCellStyle,
							HSSFFont hssfFont,
							HSSFPalette hssfPalette,
							ContentHandler contentHandler)
	throws SAXException 
	{
		// Each property is written only when it differs from the implicit default or the body rule
		// from startStyles. Those defaults are left alignment, bottom vertical alignment, black
		// text, Arial, 10pt and normal weight, so a plain style yields an empty string.
		StringBuffer styles = new StringBuffer();
		String styleName = null;
		String cssBorder = this.buildBorderCss(hssfCellStyle, hssfPalette);
		
		if (!cssBorder.equals(""))
		{
			styleName = cssBorder;
		 	styles.append(styleName);
		}
		
		// A background is written only for a solid foreground fill, with white as the color
		// fallback. Other fill patterns give no background.
		if ( hssfCellStyle.getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND )
	    {
	      styles.append("background-color:");
	      styles.append(colorToCss(hssfCellStyle.getFillForegroundColor(), hssfPalette, "white"));
	      styles.append(";");
	    }

	    styleName = horizontalAlignment(hssfCellStyle.getAlignment());
	    if (!styleName.equals("left")) {
	      styles.append("text-align:");
	      styles.append(styleName);
	      styles.append(";");
	    }

	    styleName = verticalAlignment(hssfCellStyle.getVerticalAlignment());
	    if (!styleName.equals("bottom")) {
	      styles.append("vertical-align:");
	      styles.append(styleName);
	      styles.append(";");
	    }

	    // Without a font, only the border, background and alignment rules can appear.
	    if (hssfFont != null) {
	      styleName = colorToCss(hssfFont.getColor(), hssfPalette, "black");
	      if (!styleName.equals("black")) {
	    	  styles.append("color:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      
	      styleName = getFontFamily(hssfFont);
	      if (!styleName.equals(DEFAULT_FONT)) {
	    	  styles.append("font-family:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      
	      styleName = getFontSize(hssfFont);
	      if (!styleName.equals(DEFAULT_FONT_SIZE)) {
	    	  styles.append("font-size:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      styleName = getFontWeight(hssfFont);
	      if (!styleName.equals(DEFAULT_FONT_WEIGHT)) {
	    	  styles.append("font-weight:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      
	      styleName = getFontStyle(hssfFont);
	      // Compared with DEFAULT_FONT_WEIGHT, whose value "normal" is also the default
	      // font-style, so a normal style is left out.
	      if (!styleName.equals(DEFAULT_FONT_WEIGHT)) {
	    	  styles.append("font-style:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      
	      styleName = getTextDecoration(hssfFont);
	      if (!styleName.equals("none")) {
	    	  styles.append("text-decoration:");
	    	  styles.append(styleName);
	    	  styles.append(";");
	      }
	      
	    }
	    
		return styles.toString();
	  }

	/**
	 * startDocument must come first. The empty-prefix mapping is started before the html element
	 * it applies to, and xmlns is also written as an explicit attribute.
	 */
	public void startWorkbook(
		HSSFWorkbook hssfWorkbook,
		ContentHandler contentHandler)
			throws SAXException {
		
		contentHandler.startDocument();
		
		SaxAttributes saxAttr = new SaxAttributes();
	    saxAttr.addValue ("xmlns",XHTML_NAMESPACE);
	    contentHandler.startPrefixMapping("",XHTML_NAMESPACE);
	    startNamedElement("html", saxAttr, contentHandler);

	}

	public void startNamedElement(
		String elementName,
		SaxAttributes saxAttributes,
		ContentHandler contentHandler)
			throws SAXException {
		contentHandler.startElement(XHTML_NAMESPACE, elementName, null, saxAttributes);

	}

	public void startRow(
		HSSFRow hssfRow,
		float height,
		ContentHandler contentHandler)
			throws SAXException {
		SaxAttributes saxAttr = new SaxAttributes();
	    // Float.toString gives text such as "15.0" for a height of 15.
	    saxAttr.addValue("height", Float.toString(height));
	    startNamedElement("tr", saxAttr, contentHandler);
	}

	public void startSheet(
		HSSFSheet hssfSheet,
		String sheetName,
		ContentHandler contentHandler)
			throws SAXException {
		SaxAttributes saxAttr = new SaxAttributes();
		// Collapsed borders make adjacent cell borders from buildBorderCss draw as single lines.
		saxAttr.addValue("style", "border-collapse:collapse; border:none;");
	    startNamedElement("table", saxAttr, contentHandler);
		
	}

	public void writeColumnWidth(
		String widthString,
		ContentHandler contentHandler)
			throws SAXException {
		SaxAttributes saxAttributes = new SaxAttributes();
		saxAttributes.addValue("width",widthString);
		// Emits an empty col element whose width is passed through unchanged.
		startNamedElement("col",saxAttributes,contentHandler);
		endNamedElement("col",contentHandler);

	}

	public void writeProperties(ContentHandler contentHandler, Map properties) throws SAXException
	{
		String elementName = "head";
		// Opens head, which stays open until endProperties.
		startNamedElement(elementName, null, contentHandler);
		
		String title = (String)properties.get("title");
		
		if (title != null)
		{
			startNamedElement("title", null, contentHandler);
			contentHandler.characters(title.toCharArray(), 0, title.length());
			endNamedElement("title", contentHandler);
			// The title is removed from the caller's map so the loop below does not write it again
			// as a meta element. The caller sees the map without it.
			properties.remove("title");
		}
		
		Iterator keys = properties.keySet().iterator();
		while ( keys.hasNext() )
		{
			SaxAttributes saxAttr = new SaxAttributes();
			String key = (String)keys.next();
			Object value = properties.get(key);
	    	// Entries with null values are skipped. Every other key becomes a meta element, with
	    	// the value's toString() as its content.
	    	if (value != null)
		    {
	    		saxAttr.addValue("name", key);
	    		saxAttr.addValue("content",value.toString());
	    		startNamedElement("meta", saxAttr, contentHandler);
	    		endNamedElement("meta", contentHandler);
	    		saxAttr.clear();
	    	}
		}	
	}
	
	public void endProperties(ContentHandler contentHandler) throws SAXException
	{
		endNamedElement("head", contentHandler);
	}
	
	public void startStyles( HSSFWorkbook hssfWorkbook, ContentHandler contentHandler)
			throws SAXException {
		// Opens the style element and leaves it open for writeCellStyle rules until endStyles. It
		// first writes "body{font-family:Arial;font-size:10pt;} ", the defaults that buildStyleCss
		// leaves out.
		startNamedElement("style", null,contentHandler);
		
		//append default body styles
		StringBuffer styleBuff = new StringBuffer();
		styleBuff.append("body{");
		String styleName = DEFAULT_FONT;
		styleBuff.append("font-family:");
		styleBuff.append(styleName);
		styleBuff.append(";");
		
		styleName = DEFAULT_FONT_SIZE;
		styleBuff.append("font-size:");
		styleBuff.append(styleName);
		styleBuff.append(";}");
		styleBuff.append(" ");
		
		String style = styleBuff.toString();
		contentHandler.characters(style.toCharArray(), 0, style.length());
	}
	
	public void writeText(String text, ContentHandler contentHandler) throws SAXException {
	    // Sends one character per characters() call. For "a\nb" the output is 'a', an empty br
	    // element, then 'b'. Other control characters pass through unchanged.
	    final char chars[] = text.toCharArray();
	    for (int ndx = 0; ndx < chars.length; ndx++) 
	    {
	      if (chars[ndx] == '\n') 
	      {
	    	  startNamedElement("br", null,contentHandler);
	    	  endNamedElement("br",contentHandler);
	      } 
	      else 
	      {
	        contentHandler.characters(chars, ndx, 1);
	      }
	    }
	}
	
	public String getVersion() {
		return "$Revision: 1.16 $";
	}

	public static final String XHTML_NAMESPACE =  "http://www.w3.org/1999/xhtml";
	public static final String XHTML_EXTENSION =  ".xhtml";
	/**
	 * These defaults must match the body rule in startStyles, because buildStyleCss omits any
	 * value equal to them.
	 */
	public static final String DEFAULT_FONT = "Arial";
	public static final String DEFAULT_FONT_SIZE = "10pt";
	public static final String DEFAULT_FONT_WEIGHT = "normal";
}
