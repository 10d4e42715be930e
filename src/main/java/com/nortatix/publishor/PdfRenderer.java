/*
 * Renders a laid-out page tree to PDF through the com.lowagie library, drawing page content with a
 * Graphics2D over the PDF direct content and adding bookmarks, links, named destinations and form
 * fields. canEnterPage opens the document on the first page and stores the page width and height
 * in currentStyle and parentStyle; each later page resizes the document and starts a new page. The
 * placement methods use parentStyle to turn a layout y measured down from the top into a PDF y
 * measured up from the bottom. Outline text is gathered in outlineText from canVisitBox, through
 * visitText and enterLineStyle, until visitBox turns it into a bookmark. finish ends the document
 * and closes the output stream.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class PdfRenderer
	extends CanvasWriter
{

	/**
	 * Custom transform parameter names read in canEnterPage; the quality default applies when jpeg
	 * mode is on but no quality is given.
	 */
	public static final String JPEG_PARAM = "jpeg";
	public static final String JPEG_QUALITY_PARAM = "jpegQuality";
	public static final float DEFAULT_JPEG_QUALITY = 0.95f;

	/**
	 * Static, so every renderer in the JVM shares it: fonts are registered again only when a page
	 * opens a document with a different path.
	 */
	public static String fontPath = null;

	public Document document;
	public PdfWriter pdfWriter;
	public PdfContentByte directContent;
	public OutputStream outputStream;
	/**
	 * Non-null only while a bookmark's text is being gathered, from canVisitBox on an
	 * IndexedElement until visitBox consumes it.
	 */
	public StringBuffer outlineText;
	public FontMapper fontMapper;

	/**
	 * Passed to getText when outline and field text is extracted.
	 */
	public boolean isInlineMode(){
		return true;
	}

	/**
	 * The superclass finishes first, then the document and stream are closed; an IOException is
	 * rethrown as TransformerException.
	 */
	public void finish() throws TransformerException
	{
		super.finish();
		try {
			closeDocument();
		} catch (IOException e){
			throw new TransformerException(e);
		}
	}

	public void openDocument(Rectangle rect)
		throws
			IOException,
			DocumentException,
			TransformerException
	{

		String newFontPath = transformParameters.getFontPath().toString();

		// Each File.pathSeparator token is registered: a directory as a whole, anything else as a
		// single font file.
		if (newFontPath != null && !newFontPath.equals(fontPath)){
			fontPath = newFontPath;
			StringTokenizer tokenizer = new StringTokenizer(fontPath, java.io.File.pathSeparator);
			while (tokenizer.hasMoreTokens()){
				String next = tokenizer.nextToken();
				File f = new File(next);
				if (f.isDirectory()){
					FontFactory.registerDirectory( f.getAbsolutePath());
				} else {
					FontFactory.register(f.getAbsolutePath());
				}
			}
		}

		outputStream = output.getOutputStream();
		document = new Document(rect);


		//
		// Turn on compression
		//
		Document.compress = true;
		if (!Document.compress) {
		    System.err.println("WARNING: PDF compression is turned off.");
		}


		//
		// Add the PDF writer as document writer.
		//
		pdfWriter = PdfWriter.getInstance(document, outputStream);

 		//
 		// Set viewing properties
 		//
 		Boolean createIndex = transformParameters.getCreateIndex();
 		// Viewer preferences are changed only when createIndex is explicitly TRUE; null leaves
 		// them as they are.
 		if (createIndex != null && createIndex.booleanValue()) {
 			pdfWriter.setViewerPreferences(32);
 		}

		//
		// Set document attributes
		//
		String generator = (String)transformParameters.getCustomParameter("generator");
		if (generator != null)
			document.addCreator(generator);

		//
		// Write contents.
		//
		document.open();
		directContent = pdfWriter.getDirectContent();
		// Built after open, because createGraphics and the form field fonts in endVisitNode both
		// depend on it.
		fontMapper = new FontMapperImpl(fontPath,getFontConfiguration());

	}

	public void closeDocument()
		throws IOException
	{
		// The fields are nulled so that a later canEnterPage opens a fresh document; the finally
		// block closes the stream even if document.close throws.
		try {
			if (document != null) {
				document.close();
			}
			document = null;
			pdfWriter = null;

			directContent = null;
		} finally {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		}
	}

 	public PdfRenderer()
		throws NoClassDefFoundError
 	{
 	}

	/**
	 * Also runs before the superclass check, so any failure while opening or sizing the page,
	 * including a malformed jpegQuality, comes back wrapped as a TransformerException.
	 */
	public boolean canEnterPage( PageNode page )
		throws TransformerException
	{
		try{
			// Page width and height are kept here for the Y flip; a 612 by 792 page gives a 612 by
			// 792 rectangle, and an element 100 down lands at y 692.
			currentStyle = page.computeWidth();
			parentStyle = page.computeHeight();
			Rectangle rect = new Rectangle(currentStyle.floatValue(), parentStyle.floatValue());
			if (document == null) {
				openDocument(rect);
			} else {
				 document.setPageSize(rect);
				 document.newPage();
			}

			boolean jpegMode = false;
			float quality = DEFAULT_JPEG_QUALITY;

			String jpegParm = (String)transformParameters.getCustomParameter(JPEG_PARAM);
			// Boolean.valueOf ignores case, and any text other than "true" leaves jpeg mode off.
			if ( jpegParm != null )
			{ jpegMode = Boolean.valueOf(jpegParm).booleanValue(); }

			if ( jpegMode )
			{
				String jpegQuality = (String)transformParameters.getCustomParameter(JPEG_QUALITY_PARAM);
				if ( jpegQuality != null )
				{
					quality = Float.parseFloat(jpegQuality);
				}
			}
			Graphics2D g2d = directContent.createGraphics(currentStyle.floatValue(), parentStyle.floatValue(), fontMapper, jpegMode, quality);
			BetterGraphicsDevice dv = new BetterGraphicsDevice(g2d, "PDFWriter",
				BetterGraphicsDevice.TYPE_CUSTOM);
			this.graphics = new StrokeAwareGraphics(g2d, dv, false, true);

		}catch(Exception e){
			throw new TransformerException(e);
		}
		return super.canEnterPage(page);
	}

	/**
	 * A fresh buffer replaces any earlier one, but only when the superclass allows the box and the
	 * box is an IndexedElement.
	 */
	public boolean canVisitBox( BoxElement element )
		throws TransformerException
	{
		boolean rc = super.canVisitBox(element);

		if (rc && element instanceof IndexedElement) {
			outlineText = new StringBuffer();
		}
		return rc;
	}

	public void visitBox ( BoxElement element )
		throws TransformerException
	{
		if (element instanceof IndexedElement && outlineText != null) {
			// Example: page height 792 and box top 150 give a bookmark target at y 642.
			float left = element.computeTop().floatValue();
			float flipY = parentStyle.floatValue() - left;

			PdfDestination destination = new PdfDestination(2, flipY );

			new PdfOutline(directContent.getRootOutline(), destination,  outlineText.toString());
			// Nulling stops visitText and enterLineStyle from adding to this bookmark.
			outlineText = null;
		}
		super.visitBox(element);
	}

	/**
	 * Each destination name on the element is bound to the current position in the content.
	 */
	public void endVisitStyle( StyleElement element )
		throws TransformerException
	{
		List names = element.getDestinationNames();
		if (names != null){
			PdfDestination dest=null;
			for (Iterator i = names.iterator(); i.hasNext();){
				directContent.localDestination((String) i.next(), new PdfDestination(1));
			}
		}
	}
	public void visitNameValue( NameValueElement element )
		throws TransformerException
	{
		float left = element.getLeft().floatValue();
		// Example: page height 792, top 100, height 20, left 50, width 80 give the rectangle
		// 50,672 to 130,692.
		float top = parentStyle.floatValue() - (element.getTop().floatValue() + element.getHeight().floatValue());
		float right = element.getLeft().floatValue()+element.getWidth().floatValue();
		float bottom = parentStyle.floatValue() - element.getTop().floatValue();
		String key = element.getKey();
		String value=element.getValue();
		// A key takes priority and becomes an action link; otherwise the value is used as a local
		// goto, but only if some element on the same page declares that name, and if none does
		// only an info message is logged.
		if(key!=null){
			PdfAction link = new PdfAction(key);
			directContent.setAction(link,left,top,right,bottom);
		}else if( value!=null ){
			if( hasDestination(element.findPageAncestor(), value) ){
				directContent.localGoto(value,left,top,right,bottom);
			}else{
				getOutput().info("No local destination for name=" + value);
			}
		}
	}


	public void visitText( TextNode element )
		throws TransformerException
	{
		if (outlineText != null)
		{
			outlineText.append( element.getText(isInlineMode()));
		}
		super.visitText(element);
	}


	/**
	 * Builds an editable combo box from the collector's items, with the first item preselected; a
	 * null or empty list adds nothing.
	 */
	public void visitStringCollector (StringCollector list)
		throws TransformerException
	{
		List items = list.getItems();
		if (items != null && !items.isEmpty()){
			String values[] = (String[]) items.toArray (new String[0]);
			FontSettings font = (FontSettings)list.getProperty("font");
			float width = list.getWidth().floatValue();
			if (width == 0.0) {
				// With no layout width, the field is about ten characters wide: a font size of 12
				// gives 12 × 0.6 × 10 = 72.
				width = (font.getSize() * 0.6f) * 10;
			}

			float height = list.getElementBox().computeHeight().floatValue();
			float left = list.computeLeft().floatValue();
			float top = parentStyle.floatValue() - list.computeTop().floatValue();
			float suffixHeight = lengthValue(list.getElementBox().getProperty(StyleProperties.leading));
			;
			// The widget spans the box height minus leading below top; top 692, height 20 and
			// leading 4 give a bottom at 676.
			float height2 = top - (height - suffixHeight);
			String name = list.getString(0);
			PdfFormField choice = PdfFormField.createCombo (pdfWriter, true, values, 0); //true allows editing
			choice.setWidget (new Rectangle (left, height2, left+width, top), PdfAnnotation.HIGHLIGHT_INVERT);

			choice.setFieldName(name);
			choice.setValueAsString(values[0]);
			pdfWriter.addAnnotation(choice);
		}
	}

	public void enterLineStyle( LineStyle style )
		throws TransformerException
	{
		super.enterLineStyle(style);
		// While a bookmark is collecting, the border character is repeated max(style width, border
		// width) times, rounded; width 3.4 and border 5 give 5 characters, and a no-break space is
		// written as a space.
		if (outlineText != null)
		{
			MutableLength count = new MutableLength( style.getWidth() );
			count.max(new MutableLength(getBorderWidth(style)));
			char c = getBorderChar(style);
			if (c == '\u00a0') c = ' ';
			for (int i=0; i < count.roundValue(); ++i)
			{
				outlineText.append(c);
			}
		}
	}

	/**
	 * Draws a square checkbox field; the Off appearance is an outline inset by 1, and the On
	 * appearance adds both diagonals to form an X.
	 */
	public void visitCheckBox( FormCheckbox element )
		throws TransformerException
	{
		float size = element.computeHeight().floatValue();
		float left = element.computeLeft().floatValue();

		float top = parentStyle.floatValue();
		LineBox di = element.getElementBox();

		if (di != null){
			MutableLength wLen=di.computeTop();
			MutableLength hLen=di.computeHeight();
			if(wLen!=null && hLen!=null){
				float width = wLen.floatValue();
				float height = hLen.floatValue();

				// Example: page height 792, box top 100, box height 12 and size 14 give top 792 −
				// 100 − 14 + 12 = 690, so the widget spans 690 to 704; with size 12 or less, top
				// is 692.
				if (size > height){
					top = top - width - size + height;
				}else{
					top = top - width;
				}
			} else {
				top = top - element.computeTop().floatValue() - size;
			}
		}else{
			top = top - element.computeTop().floatValue() - size;
		}

		ColorValue color = (ColorValue)element.getProperty("color");

		PdfAppearance pdfAppearance= directContent.createAppearance(size,size);
			if ( color != null )
			{ pdfAppearance.setColorStroke(color.toColor(getOutput())); }

			pdfAppearance.rectangle(1,1,size-2,size-2);
			pdfAppearance.stroke();

			PdfAppearance pdfAppearanceChecked = directContent.createAppearance(size,size);
			if ( color != null )
			{ pdfAppearanceChecked.setColorStroke(color.toColor(getOutput())); }

			pdfAppearanceChecked.rectangle(1,1,size-2,size-2);
			pdfAppearanceChecked.stroke();
			pdfAppearanceChecked.moveTo(1,1);
			pdfAppearanceChecked.lineTo(size-1,size-1);
			pdfAppearanceChecked.moveTo(1,size-1);
			pdfAppearanceChecked.lineTo(size-1,1);
			pdfAppearanceChecked.stroke();

			float height2 = top + size;

			PdfFormField checkbox = PdfFormField.createCheckBox (pdfWriter);
			checkbox.setWidget (new Rectangle (left, top, left+size, height2), PdfAnnotation.HIGHLIGHT_INVERT);
			checkbox.setFieldName(element.getString(0));
			checkbox.setAppearance (PdfAnnotation.APPEARANCE_NORMAL, OFF_STATE, pdfAppearance);
			checkbox.setAppearance (PdfAnnotation.APPEARANCE_NORMAL, ON_STATE, pdfAppearanceChecked);

			pdfWriter.addAnnotation (checkbox);
			// The value and the shown appearance both follow isChecked, using the same On and Off
			// names as the appearances above.
			if( element.isChecked()) {
				checkbox.setValueAsName (ON_STATE);
				checkbox.setAppearanceState (ON_STATE);
			}else{
				checkbox.setValueAsName (OFF_STATE);
				checkbox.setAppearanceState (OFF_STATE);
			}

	}

	/**
	 * Checkboxes are handed to visitCheckBox; every other node here becomes a single-line text
	 * field whose font comes from its font property.
	 */
	public void endVisitNode(PublishNode element) throws TransformerException {
			if (element instanceof FormCheckbox) {
				visitCheckBox((FormCheckbox)element);
				return;
			}
			FontSettings font = (FontSettings)element.getProperty("font");
			Font awtFont = font.toAwtFont(getFontConfiguration());
			BaseFont bf = fontMapper.awtToPdf(awtFont);
			float width = element.getWidth().floatValue();
			// The TableCell class is loaded once and cached in aqxClass; inside a cell the field
			// takes the cell's width instead of its own.
			TableCell ancestor = (TableCell) element.findAncestorByClass(
				aqxClass == null ? (aqxClass=loadClass("com.nortatix.publishor.TableCell")) :
					aqxClass);
			if(ancestor!=null)
				width=ancestor.getWidth().floatValue();

			float height = element.getElementBox().computeHeight().floatValue();
			float left = element.computeLeft().floatValue();
			float top = parentStyle.floatValue() - element.computeTop().floatValue();
			float suffixHeight = lengthValue(element.getElementBox().getProperty(StyleProperties.leading));
			;
			float height2 = top - (height - suffixHeight);
			String name = element.getString(0);
			PdfFormField field = PdfFormField.createTextField(this.pdfWriter,false, false, 0);
			field.setWidget (new Rectangle (left, height2, left+width, top), PdfAnnotation.HIGHLIGHT_INVERT);
			field.setFlags(4);


			field.setFieldName(name);

			String value = element.getTextValue();
			String defaultValue = null;
			// A first child is cast to TextNode, and its text is the default, with a blank child
			// giving ""; without children, getTextValue is used, and if that is null the field has
			// no value.
			if (element.getChild(0) != null){
				TextNode  text = (TextNode)element.getChild(0);
				if (!text.isBlank()){
					defaultValue = text.getText(isInlineMode());
				} else {
					defaultValue = "";
				}
			} else if (value != null ){
					defaultValue = value;
			}

			PdfAppearance pa = directContent.createAppearance(width,height-  suffixHeight);
			// The duplicate carries only font and size, forming the default appearance string the
			// viewer uses when it redraws the field.
			PdfAppearance defTxt = (PdfAppearance) pa.getDuplicate();
			defTxt.setFontAndSize(bf, font.getSize());
			field.setDefaultAppearanceString(defTxt);
			if (defaultValue != null){
				field.setValueAsString( defaultValue);
				field.setDefaultValueAsString( defaultValue);
				pa.beginVariableText();
				pa.saveState();
				pa.rectangle(0,0, width,height- suffixHeight);
				pa.clip();
				pa.newPath();


				pa.beginText();
				pa.setFontAndSize(bf,font.getSize());
				// Text starts 4 units in and twice the leading down; a leading of 4 places it at
				// (4, −8), clipped to the box.
				pa.setTextMatrix(4,-suffixHeight*2);
				pa.showText(defaultValue);
				pa.endText();

				pa.restoreState();
				pa.endVariableText();


				field.setAppearance (PdfAnnotation.APPEARANCE_NORMAL, pa);
			}
			pdfWriter.addAnnotation (field);
	}
	/**
	 * Cache for loadClass, filled on the first endVisitNode that needs the TableCell class.
	 */
	public static Class aqxClass;
	public static Class loadClass(String name){
		Class cls;
		try{
			cls = Class.forName(name);
		}catch(ClassNotFoundException e){
			// Turned into an Error so callers need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
	/**
	 * Returns true if an element below the given node starts a bookmark of the given name.
	 */
	public static boolean hasDestination(LayoutNode node, String name) {
		// A null node is treated as having no destinations, which also covers a page with no
		// ancestor.
		if (node == null)
			return false;
		if (node instanceof StyleElement) {
			List names = ((StyleElement)node).getNames();
			if (names != null && names.contains(name))
				return true;
		}
		// Depth-first search that stops at the first match; a null iterator is treated as a leaf.
		for (Iterator i = node.childIterator(); i != null && i.hasNext();) {
			if (hasDestination((LayoutNode)i.next(), name))
				return true;
		}
		return false;
	}

	/**
	 * Returns the value of a length property, 0 if it is not set.
	 */
	public static float lengthValue(Object length) {
		// Any value that is not a Number, a String included, also gives 0.
		return (length instanceof Number) ? ((Number)length).floatValue() : 0f;
	}
	/**
	 * Appearance state names shared by the checkbox appearances and its value.
	 */
	private static final String ON_STATE="On";
	private static final String OFF_STATE="Off";

}
