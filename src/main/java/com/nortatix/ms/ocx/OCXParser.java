/*
 * Reads the property record of an embedded form control from the "contents" stream of its storage
 * and exposes the values as SAX attributes for subclasses such as CheckBoxParser. setStream stores
 * the storage context, then parse or parse2 opens "contents" and calls readProperties. That method
 * checks a header id, reads an 8-byte presence mask, and then reads only the flagged properties in
 * a fixed order, followed by width, height, three strings and two skipped pictures. Results live
 * in public typed arrays that stay null until readProperties runs, so subclasses call
 * super.parse2() before getAttributes.
 */
package com.nortatix.ms.ocx;

import com.nortatix.core.MismatchException;
import com.nortatix.core.NotFoundException;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.ms.MSOLEParserContext;
import com.nortatix.ms.ole.OLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.SaxAttributes;
import com.nortatix.publishor.UnitConverter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.SAXException;


/**
 * <p>Base class for embedded OCX parsers.
 * 
 */
public abstract class OCXParser extends AbstractParser implements OLEParser
{
	/************************************************************************
	 ************************************************************************
	 ******************************* Flags **********************************
	 ************************************************************************
	 ************************************************************************/
	public static final short HEADER_ID = (short) 0x0200;

	/* Group 1 */
	public static final int GROUP1_FLAG_1 = 1 << 0;
	/**
	 * Each GROUPn_FLAG_k constant is the bit value k, tested against block[n - 1] in
	 * readProperties; group 1 masks are also reused on the four packed boolean bytes.
	 */
	public static final int GROUP1_FLAG_2 = 1 << 1;
	public static final int GROUP1_FLAG_4 = 1 << 2;
	public static final int GROUP1_FLAG_8 = 1 << 3;
	public static final int GROUP1_FLAG_16 = 1 << 4;
	public static final int GROUP1_FLAG_32 = 1 << 5;
	public static final int GROUP1_FLAG_64 = 1 << 6;
	public static final int GROUP1_FLAG_128 = 1 << 7;


	/* Group 2 */
	public static final int GROUP2_FLAG_2 = 1 << 1;
	/**
	 * Bit 0 of block[1] has no constant and is never tested.
	 */
	public static final int GROUP2_FLAG_4 = 1 << 2;
	public static final int GROUP2_FLAG_8 = 1 << 3;
	public static final int GROUP2_FLAG_16 = 1 << 4;
	public static final int GROUP2_FLAG_32 = 1 << 5;
	public static final int GROUP2_FLAG_64 = 1 << 6;
	public static final int GROUP2_FLAG_128 = 1 << 7;


	/* Group 3 */
	public static final int GROUP3_FLAG_1 = 1 << 0;
	/**
	 * Bit 3 of block[2] has no constant and is never tested.
	 */
	public static final int GROUP3_FLAG_2 = 1 << 1;
	public static final int GROUP3_FLAG_4 = 1 << 2;
	public static final int GROUP3_FLAG_16 = 1 << 4;
	public static final int GROUP3_FLAG_32 = 1 << 5;
	public static final int GROUP3_FLAG_64 = 1 << 6;
	public static final int GROUP3_FLAG_128 = 1 << 7;


	/* Group 4 */
	public static final int GROUP4_FLAG_1 = 1 << 0;
	/**
	 * Group 4 masks are tested against block[3].
	 */
	public static final int GROUP4_FLAG_2 = 1 << 1;
	public static final int GROUP4_FLAG_4 = 1 << 2;
	public static final int GROUP4_FLAG_8 = 1 << 3;
	public static final int GROUP4_FLAG_16 = 1 << 4;
	public static final int GROUP4_FLAG_32 = 1 << 5;


	/* Group 5 */
	public static final int GROUP5_FLAG_1 = 1 << 0;
	/**
	 * Only GROUP5_FLAG_1 is tested, against block[4]; the other group 5 bits are ignored.
	 */
	public static final int GROUP5_FLAG_2 = 1 << 1;
	public static final int GROUP5_FLAG_4 = 1 << 2;
	public static final int GROUP5_FLAG_8 = 1 << 3;


	/* Group 6 */
	public static final int GROUP6_FLAG_4 = 1 << 2;
	/**
	 * readProperties never tests block[5], block[6] or block[7], so groups 6 to 8 are not
	 * consulted there.
	 */
	public static final int GROUP6_FLAG_8 = 1 << 3;
	public static final int GROUP6_FLAG_16 = 1 << 4;
	public static final int GROUP6_FLAG_32 = 1 << 5;


	/* Group 7 */
	public static final int GROUP7_FLAG_8 = 1 << 3;
	public static final int GROUP7_FLAG_16 = 1 << 4;
	public static final int GROUP7_FLAG_32 = 1 << 5;
	public static final int GROUP7_FLAG_64 = 1 << 6;
	public static final int GROUP7_FLAG_128 = 1 << 7;


	/* Group 8 */
	public static final int GROUP8_FLAG_4 = 1 << 2;
	public static final int GROUP8_FLAG_8 = 1 << 3;
	public static final int GROUP8_FLAG_16 = 1 << 4;
	public static final int GROUP8_FLAG_32 = 1 << 5;
	public static final int GROUP8_FLAG_64 = 1 << 6;
	public static final int GROUP8_FLAG_128 = 1 << 7;


	/************************************************************************
	 ************************************************************************
	 ***************************** Properties *******************************
	 ************************************************************************
	 ************************************************************************/
	public static final int PROP_ALIGNMENT = 0;
	/**
	 * Indices into booleanProps and GENERAL_PROP_NAMES; each value must match its name's position
	 * in that array.
	 */
	public static final int PROP_AUTO_SIZE = 1;
	public static final int PROP_AUTO_TAB = 2;
	public static final int PROP_AUTO_WORD_SELECT = 3;
	public static final int PROP_BACKGROUND_STYLE = 4;
	public static final int PROP_COLUMN_HEADS = 5;
	public static final int PROP_DRAG_BEHAVIOUR = 6;
	public static final int PROP_ENABLED = 7;
	public static final int PROP_ENTER_FIELD_BEHAVIOUR = 8;
	public static final int PROP_ENTER_KEY_BEHAVIOUR = 9;
	public static final int PROP_HIDE_SELECTION = 10;
	public static final int PROP_INTEGRAL_HEIGHT = 11;
	public static final int PROP_LOCKED = 12;
	public static final int PROP_MATCH_REQUIRED = 13;
	public static final int PROP_MULTI_LINE = 14;
	public static final int PROP_SELECTION_MARGIN = 15;
	public static final int PROP_TAB_KEY_BEHAVIOUR = 16;
	public static final int PROP_WORD_WRAP = 17;
	/** Number of general properties **/
	public static final int PROP_COUNT = 18;

	/**
	 * General (boolean) property names.
	 * 
	 * @see	#booleanProps
	 */
	public static final String [] GENERAL_PROP_NAMES =
	{
		"alignment",
		"autoSize",
		"autoTab",
		"autoWordSelect",
		"backgroundStyle",
		"columnHeads",
		"dragBehaviour",
		"enabled",
		"enterFieldBehaviour",
		"enterKeyBehaviour",
		"hideSelection",
		"integralHeight",
		"locked",
		"matchRequired",
		"multiLine",
		"selectionMargin",
		"tabKeyBehaviour",
		"wordWrap"
	};
	/**
	 * Indices into byteProps and ENUM_PROP_NAMES; these values are read and stored, but
	 * getAttributes emits none of them.
	 */
	public static final int ENUM_PROP_ACCELERATOR = 0;
	public static final int ENUM_PROP_BORDER_STYLE = 1;
	public static final int ENUM_PROP_DROP_BUTTON_STYLE = 2;
	public static final int ENUM_PROP_LIST_STYLE = 3;
	public static final int ENUM_PROP_MATCH_ENTRY = 4;
	public static final int ENUM_PROP_MOUSE_POINTER = 5;
	public static final int ENUM_PROP_MULTI_STATE = 6;
	public static final int ENUM_PROP_PASSWORD_CHAR = 7;
	public static final int ENUM_PROP_SCROLL_BARS = 8;
	public static final int ENUM_PROP_SHOW_DROP_BUTTON = 9;
	public static final int ENUM_PROP_STYLE = 10;
	/** Number of enumerated properties **/
	public static final int ENUM_PROP_COUNT = 11;

	/**
	 * Enumerated (byte) property names.
	 * 
	 * @see	#byteProps
	 */
	public static final String [] ENUM_PROP_NAMES =
	{
		"accelerator",
		"borderStyle",
		"dropButtonStyle",
		"listStyle",
		"matchEntry",
		"mousePointer",
		"multiState",
		"passwordChar",
		"scrollBars",
		"showDropButton",
		"style"
	};
	/**
	 * Indices into intProps and COLOR_PROP_NAMES; getAttributes emits only the three colours,
	 * while listWidth, maxLength and specialEffect are stored only.
	 */
	public static final int COLOR_PROP_BACKGROUND_COLOR = 0;
	public static final int COLOR_PROP_BORDER_COLOR = 1;
	public static final int COLOR_PROP_FOREGROUND_COLOR = 2;
	public static final int COLOR_PROP_LIST_WIDTH = 3;
	public static final int COLOR_PROP_MAX_LENGTH = 4;
	public static final int COLOR_PROP_SPECIAL_EFFECT = 5;
	/** Number of color / dimension properties **/
	public static final int COLOR_PROP_COUNT = 6;

	/**
	 * Color / dimension (int) property names.
	 * 
	 * @see	#intProps
	 */
	public static final String [] COLOR_PROP_NAMES =
	{
		"backgroundColor",
		"borderColor",
		"foregroundColor",
		"listWidth",
		"maxLength",
		"specialEffect"
	};

	/**
	 * List property offsets.
	 * 
	 * @see	#shortProps
	 */
	public static final int LIST_PROP_BOUND_COLUMN = 0;
	/**
	 * getAttributes emits boundColumn, textColumn, xPosition and yPosition; columnCount,
	 * columnWidth and listRows are stored only.
	 */
	public static final int LIST_PROP_COLUMN_COUNT = 1;
	public static final int LIST_PROP_COLUMN_WIDTH = 2;
	public static final int LIST_PROP_LIST_ROWS = 3;
	public static final int LIST_PROP_TEXT_COLUMN = 4;
	public static final int LIST_PROP_X_POSITION = 5;
	public static final int LIST_PROP_Y_POSITION = 6;
	/** Number of list properties **/
	public static final int LIST_PROP_EXTRA = 7;

	/**
	 * List (short) property names.
	 * 
	 * @see	#LIST_PROP_EXTRA
	 */
	public static final String [] LIST_PROP_NAMES =
	{
		"boundColumn",
		"columnCount",
		"columnWidth",
		"listRows",
		"textColumn",
		"xPosition",
		"yPosition"
	};


	/**
	 * Text property offsets.
	 * 
	 * @see	#stringProps
	 */
	public static final int TEXT_PROP_CAPTION = 0;
	/**
	 * value is not emitted by getAttributes; CheckBoxParser writes stringProps[2] as element text
	 * instead.
	 */
	public static final int TEXT_PROP_GROUP = 1;
	public static final int TEXT_PROP_VALUE = 2;
	/** Number of text properties **/
	public static final int TEXT_PROP_EXTRA = 3;

	/**
	 * Text (string) property names.
	 * 
	 * @see	#TEXT_PROP_EXTRA
	 */
	public static final String [] TEXT_PROP_NAMES =
	{
		"caption",
		"group",
		"value"
	};
	/**
	 * Non-null only when the mask flags a picture; readPicture uses it just as a presence marker
	 * and reads its own length from the stream.
	 */
	private Short primaryImageSize;
	private Short secondaryImageSize;
	/**
	 * When true, readProperties prints the header size and each mask byte in binary to standard
	 * error.
	 */
	private boolean debug= false;
	/* Model */
	public int width;
	/**
	 * Width and height are read in twips after all optional fields and converted to points by
	 * getAttributes.
	 */
	public int height;
	/**
	 * Allocated afresh by each readProperties call; a null entry means the property was absent
	 * from the stream.
	 */
	public Boolean [] booleanProps;
	public Byte [] byteProps;
	public Integer [] intProps;
	public Short [] shortProps;
	public String [] stringProps;
	/** OLE storage source **/
	public MSOLEParserContext storage;


	/**
	 * Creates an OCX parser.
	 * 
	 */
	public OCXParser(boolean quiet, URLParameters params)
	{
		// Storage is not passed here; setStream must supply it before parsing.
		super(quiet, params);
	}


	/**
	 * Gets the MIME type of the output.
	 * 
	 */
	public String getContentType()
	{
		// The output is XML produced through SAX events, regardless of any output stream.
		return "text/xml";
	}


	public OLEParser getParser2(String name) throws java.io.IOException, NotFoundException
	{
		// OCX controls have no child components, so every lookup fails.
		throw new NotFoundException("OCXParser:getParser:No such component:" + name);
	}


	/**
	 * Requires storage to have been set through setStream; a MismatchException from opening the
	 * stream is rethrown as FileNotFoundException.
	 */
	public void parse2() throws IOException, SAXException
	{
		try
		{
			readProperties(storage.openStream("contents"));
		}
		catch (MismatchException exc)
		{
			throw new FileNotFoundException("OCXParser:parse:Invalid contents:" + exc);
		}
	}


	/**
	 * Ignored on purpose; output goes through the content handler, not a byte stream.
	 */
	public void setOutputStream(OutputStream os)
	{
	}


	/**
	 * Extensions must know where to locate OLE data in the container.
	 * 
	 */
	public void setStream(MSOLEParserContext storage) throws IOException, SAXException
	{
		this.storage = storage;
	}

	public void setStream(MSOLEParser.Stream stream) throws IOException, SAXException
	{
		// The cast throws ClassCastException if the given stream is not also an
		// MSOLEParserContext.
		setStream((MSOLEParserContext) stream);
	}

	public OLEParser getParser(String name) throws IOException, NotFoundException
	{
		return getParser2(name);
	}

	public void parse() throws IOException, SAXException
	{
		parse2();
	}


	/**
	 * Must follow readProperties; before that the arrays are null and the first loop throws
	 * NullPointerException.
	 */
	public SaxAttributes getAttributes() throws SAXException
	{
		SaxAttributes res;


		res = new SaxAttributes();
		// Dimensions are emitted through UnitConverter.twipsToPoints and formatFloat; only
		// non-null properties become attributes.
		res.addValue("width", (Object) formatFloat(UnitConverter.twipsToPoints(width)));
		res.addValue("height", (Object) formatFloat(UnitConverter.twipsToPoints(height)));

		/* Boolean properties */
		for (int i = 0; i < PROP_COUNT; i++)
			if (booleanProps[i] != null)
				res.addValue(GENERAL_PROP_NAMES[i], (Object) booleanProps[i].toString());

		/* Colors */
		if (intProps[COLOR_PROP_FOREGROUND_COLOR] != null)
			res.addValue(COLOR_PROP_NAMES[COLOR_PROP_FOREGROUND_COLOR], (Object) UnitConverter.toHexColorString(intProps[COLOR_PROP_FOREGROUND_COLOR].intValue()));
		// Colours are emitted foreground, background, border, so attribute order differs from
		// index order; each is formatted by UnitConverter.toHexColorString.
		if (intProps[COLOR_PROP_BACKGROUND_COLOR] != null)
			res.addValue(COLOR_PROP_NAMES[COLOR_PROP_BACKGROUND_COLOR], (Object) UnitConverter.toHexColorString(intProps[COLOR_PROP_BACKGROUND_COLOR].intValue()));
		if (intProps[COLOR_PROP_BORDER_COLOR] != null)
			res.addValue(COLOR_PROP_NAMES[COLOR_PROP_BORDER_COLOR], (Object) UnitConverter.toHexColorString(intProps[COLOR_PROP_BORDER_COLOR].intValue()));

		/* List properties */
		if (shortProps[LIST_PROP_BOUND_COLUMN] != null)
			res.addValue(LIST_PROP_NAMES[LIST_PROP_BOUND_COLUMN], (Object) shortProps[LIST_PROP_BOUND_COLUMN].toString());
		if (shortProps[LIST_PROP_TEXT_COLUMN] != null)
			res.addValue(LIST_PROP_NAMES[LIST_PROP_TEXT_COLUMN], (Object) shortProps[LIST_PROP_TEXT_COLUMN].toString());
		if (shortProps[LIST_PROP_X_POSITION] != null)
			res.addValue(LIST_PROP_NAMES[LIST_PROP_X_POSITION], (Object) shortProps[LIST_PROP_X_POSITION].toString());
		if (shortProps[LIST_PROP_Y_POSITION] != null)
			res.addValue(LIST_PROP_NAMES[LIST_PROP_Y_POSITION], (Object) shortProps[LIST_PROP_Y_POSITION].toString());

		/* Text properties */
		if (stringProps[TEXT_PROP_CAPTION] != null)
			res.addValue(TEXT_PROP_NAMES[TEXT_PROP_CAPTION], (Object) stringProps[TEXT_PROP_CAPTION]);
		if (stringProps[TEXT_PROP_GROUP] != null)
			res.addValue(TEXT_PROP_NAMES[TEXT_PROP_GROUP], (Object) stringProps[TEXT_PROP_GROUP]);
		return res;
	}


	public void readProperties(OleInputStream input) throws IOException
	{
		// Lengths stay null unless flagged, and a null length makes readString return null for
		// that text.
		Integer valueLength = null, captionLength = null, groupLength = null;

		// Sizes 18, 11, 6, 7 and 3 match PROP_COUNT, ENUM_PROP_COUNT, COLOR_PROP_COUNT,
		// LIST_PROP_EXTRA and TEXT_PROP_EXTRA; any previous results are discarded.
		booleanProps = new Boolean[18];
		byteProps = new Byte[11];
		intProps = new Integer[6];
		shortProps = new Short[7];
		stringProps = new String[3];

		primaryImageSize = null;
		secondaryImageSize = null;

		{
			short searchId, size;


			searchId = input.readShort();
			// Any header other than 0x0200 aborts with IOException before anything else is read.
			if (searchId != HEADER_ID)
				throw new IOException("OCXParser:read:Unexpected header ID:" + searchId);
			// The size is read to keep the stream position but is only printed in debug mode; it
			// does not bound the reads below.
			size = input.readShort();
			{
				byte [] block;


				// Presence mask: a set bit means the matching field follows in the stream.
				block = new byte[8];
				input.readFully(block);
				if (debug)
				{
					System.err.println("size:" + size);
					for (int i = 0; i < block.length; i++)
						System.err.println("block[" + i +"]:" + Integer.toBinaryString(block[i]&0xff));
				}

				// Bit 0 of block[0] announces four packed bytes; all 18 booleans are set together
				// from them, e.g. vb[0] = 0x06 gives enabled and locked true, backgroundStyle
				// false.
				if ((block[0] & GROUP1_FLAG_1) != 0)
				{
					byte [] vb;


					/* Packed boolean properties */
					vb = new byte[4];
					input.readFully(vb);
					booleanProps[PROP_ENABLED] = new Boolean((vb[0] & GROUP1_FLAG_2) != 0);
					booleanProps[PROP_LOCKED] = new Boolean((vb[0] & GROUP1_FLAG_4) != 0);
					booleanProps[PROP_BACKGROUND_STYLE] = new Boolean((vb[0] & GROUP1_FLAG_8) != 0);
					booleanProps[PROP_COLUMN_HEADS] = new Boolean((vb[1] & GROUP1_FLAG_4) != 0);
					booleanProps[PROP_INTEGRAL_HEIGHT] = new Boolean((vb[1] & GROUP1_FLAG_8) != 0);
					booleanProps[PROP_MATCH_REQUIRED] = new Boolean((vb[1] & GROUP1_FLAG_16) != 0);
					booleanProps[PROP_ALIGNMENT] = new Boolean((vb[1] & GROUP1_FLAG_32) != 0);
					booleanProps[PROP_DRAG_BEHAVIOUR] = new Boolean((vb[2] & GROUP1_FLAG_8) != 0);
					booleanProps[PROP_ENTER_KEY_BEHAVIOUR] = new Boolean((vb[2] & GROUP1_FLAG_16) != 0);
					booleanProps[PROP_ENTER_FIELD_BEHAVIOUR] = new Boolean((vb[2] & GROUP1_FLAG_32) != 0);
					booleanProps[PROP_TAB_KEY_BEHAVIOUR] = new Boolean((vb[2] & GROUP1_FLAG_64) != 0);
					booleanProps[PROP_WORD_WRAP] = new Boolean((vb[2] & GROUP1_FLAG_128) != 0);
					booleanProps[PROP_SELECTION_MARGIN] = new Boolean((vb[3] & GROUP1_FLAG_4) != 0);
					booleanProps[PROP_AUTO_WORD_SELECT] = new Boolean((vb[3] & GROUP1_FLAG_8) != 0);
					booleanProps[PROP_AUTO_SIZE] = new Boolean((vb[3] & GROUP1_FLAG_16) != 0);
					booleanProps[PROP_HIDE_SELECTION] = new Boolean((vb[3] & GROUP1_FLAG_32) != 0);
					booleanProps[PROP_AUTO_TAB] = new Boolean((vb[3] & GROUP1_FLAG_64) != 0);
					booleanProps[PROP_MULTI_LINE] = new Boolean((vb[3] & GROUP1_FLAG_128) != 0);
				}

				// The following tests must keep this exact order, because only flagged fields are
				// present and each one follows the previous in the stream; reordering would
				// misread every later field.
				if ((block[0] & GROUP1_FLAG_2) != 0)
					intProps[COLOR_PROP_BACKGROUND_COLOR] = new Integer(input.readAlignedInt(true));
				if ((block[0] & GROUP1_FLAG_4) != 0)
					intProps[COLOR_PROP_FOREGROUND_COLOR] = new Integer(input.readAlignedInt(true));
				if ((block[0] & GROUP1_FLAG_8) != 0)
					intProps[COLOR_PROP_MAX_LENGTH] = new Integer(input.readAlignedInt(true));
				if ((block[0] & GROUP1_FLAG_16) != 0)
					byteProps[ENUM_PROP_BORDER_STYLE] = new Byte(input.readByteValue());
				if ((block[0] & GROUP1_FLAG_32) != 0)
					byteProps[ENUM_PROP_SCROLL_BARS] = new Byte(input.readByteValue());
				if ((block[0] & GROUP1_FLAG_64) != 0)
					byteProps[ENUM_PROP_STYLE] = new Byte(input.readByteValue());
				if ((block[0] & GROUP1_FLAG_128) != 0)
					byteProps[ENUM_PROP_MOUSE_POINTER] = new Byte(input.readByteValue());
				if ((block[1] & GROUP2_FLAG_2) != 0)
					byteProps[ENUM_PROP_PASSWORD_CHAR] = new Byte(input.readByteValue());
				if ((block[1] & GROUP2_FLAG_4) != 0)
					intProps[COLOR_PROP_LIST_WIDTH] = new Integer(input.readAlignedInt(true));
				if ((block[1] & GROUP2_FLAG_8) != 0)
					shortProps[LIST_PROP_BOUND_COLUMN] = new Short(input.readAlignedShort(true));
				if ((block[1] & GROUP2_FLAG_16) != 0)
					shortProps[LIST_PROP_TEXT_COLUMN] = new Short(input.readAlignedShort(true));
				if ((block[1] & GROUP2_FLAG_32) != 0)
					shortProps[LIST_PROP_COLUMN_COUNT] = new Short(input.readAlignedShort(true));
				if ((block[1] & GROUP2_FLAG_64) != 0)
					shortProps[LIST_PROP_LIST_ROWS] = new Short(input.readAlignedShort(true));
				if ((block[1] & GROUP2_FLAG_128) != 0)
					shortProps[LIST_PROP_COLUMN_WIDTH] = new Short(input.readAlignedShort(true));
				if ((block[2] & GROUP3_FLAG_1) != 0)
					byteProps[ENUM_PROP_MATCH_ENTRY] = new Byte(input.readByteValue());
				if ((block[2] & GROUP3_FLAG_2) != 0)
					byteProps[ENUM_PROP_LIST_STYLE] = new Byte(input.readByteValue());
				if ((block[2] & GROUP3_FLAG_4) != 0)
					byteProps[ENUM_PROP_SHOW_DROP_BUTTON] = new Byte(input.readByteValue());
				if ((block[2] & GROUP3_FLAG_16) != 0)
					byteProps[ENUM_PROP_DROP_BUTTON_STYLE] = new Byte(input.readByteValue());
				if ((block[2] & GROUP3_FLAG_32) != 0)
					byteProps[ENUM_PROP_MULTI_STATE] = new Byte(input.readByteValue());
				// The top bit is cleared so the length is non-negative, e.g. 0x80000005 becomes 5.
				if ((block[2] & GROUP3_FLAG_64) != 0)
					/* Text (valueLength) */
					valueLength = new Integer(input.readAlignedInt(true) & 0x7FFFFFFF);
				if ((block[2] & GROUP3_FLAG_128) != 0)
					/* Text (captionLength) */
					captionLength = new Integer(input.readAlignedInt(true) & 0x7FFFFFFF);
				if ((block[3] & GROUP4_FLAG_1) != 0)
				{
					// The position pair is read only after aligning to 4, using the unaligned
					// short reads.
					input.alignTo(4);


					shortProps[LIST_PROP_X_POSITION] = new Short(input.readAlignedShort(false));
					shortProps[LIST_PROP_Y_POSITION] = new Short(input.readAlignedShort(false));
				}
				if ((block[3] & GROUP4_FLAG_2) != 0)
					intProps[COLOR_PROP_BORDER_COLOR] = new Integer(input.readAlignedInt(true));
				if ((block[3] & GROUP4_FLAG_4) != 0)
					intProps[COLOR_PROP_SPECIAL_EFFECT] = new Integer(input.readAlignedInt(true));
				// The picture sizes only record that a picture follows; the bytes themselves are
				// consumed last by readPicture.
				if ((block[3] & GROUP4_FLAG_8) != 0)
					primaryImageSize = new Short(input.readAlignedShort(true));
				if ((block[3] & GROUP4_FLAG_16) != 0)
					secondaryImageSize = new Short(input.readAlignedShort(true));
				if ((block[3] & GROUP4_FLAG_32) != 0)
					byteProps[ENUM_PROP_ACCELERATOR] = new Byte(input.readByteValue());
				if ((block[4] & GROUP5_FLAG_1) != 0)
					/* Group (groupLength) */
					groupLength = new Integer(input.readAlignedInt(true) & 0x7FFFFFFF);
				/* Size */
				width = input.readAlignedInt(true);
				height = input.readAlignedInt(true);
				// The strings follow the size in value, caption, group order, matching the order
				// in which their length flags are tested.
				stringProps[TEXT_PROP_VALUE] = readString(input, valueLength);
				stringProps[TEXT_PROP_CAPTION] = readString(input, captionLength);
				stringProps[TEXT_PROP_GROUP] = readString(input, groupLength);
				// Primary then secondary; each call consumes nothing when its size is null.
				readPicture(input, primaryImageSize);
				readPicture(input, secondaryImageSize);
			}
		}
	}


	/**
	 * Skips one picture: 20 header bytes, then an int length s, then s bytes that are read and
	 * discarded.
	 */
	public void readPicture(OleInputStream input, Short size) throws IOException
	{
		if (size != null)
		{
			{
				byte [] hdr;


				hdr = new byte[20];
				input.readFully(hdr);
			}
			{
				int s;


				s = input.readInt();
				try
				{
					input.readFully(new byte[s]);
				}
				catch (OutOfMemoryError exc)
				{
					// An allocation failure for a large declared length is reported as IOException
					// so callers handle it like other read errors.
					throw new IOException("OCXParser:readImage:OutOfMemoryError:Unable to read " + s + " bytes of image data");
				}
			}
		}
	}


	/**
	 * Reads s bytes, reads one extra byte when s is not a multiple of 4, then calls alignTo(4);
	 * e.g. s = 5 reads 5 bytes plus 1 before aligning.
	 */
	public String readString(OleInputStream input, Integer size) throws IOException
	{
		String res = null;

		if (size != null )
		{
			int s;


			s = size.intValue();
			try
			{
				byte [] b;


				b = new byte[s];
				input.readFully(b);
				if ((s % 4) != 0)
					input.read();
				input.alignTo(4);
				// new String(byte[]) decodes with the platform default charset.
				res = new String(b);
			}
			catch (OutOfMemoryError exc)
			{
				throw new IOException("OCXParser:readImage:OutOfMemoryError:Unable to read " + s + " bytes of string data");
			}
		}
		// null when the length was not flagged.
		return res;
	}
}
