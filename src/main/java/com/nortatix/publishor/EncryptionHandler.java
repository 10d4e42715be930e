/*
 * Parses a PDF file held fully in memory and passes its structure to a TaggedValueWriter. The
 * process methods load the bytes; readDocument then fills the shared objects map from cross
 * reference tables or streams, falling back to a scan for object headers, merges the trailers and
 * derives the decryption key. Object entries start as lazy placeholders (FileObject, StreamObject)
 * that put the parsed value in their place on first resolve. DocumentInput reads the objects,
 * turning "n g R" into references, and decrypts strings and streams with fileKey and the flags
 * that readEncryption sets. renderDocument then walks the catalog, the info dictionary and the
 * page tree, opening each level with writeValue and closing it with readTagged under the same tag.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a PDF document: the cross reference table (or streams), the
 * trailer and, for encrypted documents, the keys of the standard security
 * handler; then walks the page tree and hands the document, each page and
 * the page contents to a {@link TaggedValueWriter}:
 * <code>writeValue(0, catalog)</code>; the head, <code>writeValue(1, info)</code>,
 * the document information (<code>writeNamedString</code>,
 * <code>writeDate</code>) and <code>readTagged(1, info)</code>; the body,
 * <code>writeValue(2, pages)</code> and <code>writeValue(7, pages)</code>,
 * for each page <code>writeValue(6, page)</code>, the content operators
 * through {@link PdfGraphicsParser} and <code>readTagged(6, page)</code>,
 * then <code>readTagged(7, pages)</code> and <code>readTagged(2, pages)</code>;
 * last <code>readTagged(0, catalog)</code>.
 * Objects are read when first needed.
 */
public class EncryptionHandler extends LoggerProxy implements PdfConstants
{
	/** Padding of passwords (Algorithm 2 of the PDF reference). */
	private static final byte[] PASSWORD_PADDING = {
		(byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
		(byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
		(byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
		(byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A
	};

	/**
	 * Added to the per-object key hash in createCipher only when that object's cipher is AES.
	 */
	private static final byte[] AES_SALT = { (byte)0x73, (byte)0x41, (byte)0x6C, (byte)0x54 };

	/**
	 * Matches "number generation obj" with PDF white space, NUL included, between the parts. The
	 * lookbehind stops a match from starting inside a longer run of digits, and \b makes obj end a
	 * word. Group 1 is the object number (up to 10 digits) and group 2 the generation (up to 5
	 * digits).
	 */
	private static final Pattern OBJECT_HEADER = Pattern.compile("(?<![0-9])([0-9]{1,10})[ \\t\\r\\n\\f\\x00]+([0-9]{1,5})[ \\t\\r\\n\\f\\x00]+obj\\b");

	/** Receives the document. */
	private TaggedValueWriter output;

	/** User password, or <code>null</code> for the empty password. */
	private String password;

	/** Objects by {@link ObjectVersion}: read values or {@link LazyObject}s. */
	private Map objects = new HashMap();

	/** Object streams already read, by object number. */
	private Map objectStreams = new HashMap();

	/** Input over the whole file. */
	private DocumentInput input;

	/** Bytes of the whole file. */
	private byte[] data;

	/** Trailer dictionary. */
	private PdfDictionary trailer;

	/** File key for encrypted documents, or <code>null</code>. */
	private byte[] fileKey;

	/** True if streams are encrypted with AES, false for RC4. */
	private boolean aesStreams;

	/** True if strings are encrypted with AES, false for RC4. */
	private boolean aesStrings;

	/** True if AES-256 (revision 5 and 6) is used: the file key is used as is. */
	private boolean aes256;

	/** True if strings are not encrypted (crypt filter Identity). */
	private boolean plainStrings;

	/** True if streams are not encrypted (crypt filter Identity). */
	private boolean plainStreams;

	/** Number of the encryption dictionary object, kept plain. */
	private ObjectVersion encryptVersion;

	/**
	 * @param logger where problems are reported.
	 * @param output receives the document.
	 * @param password user password of encrypted documents, or
	 * <code>null</code> for the empty password.
	 */
	public EncryptionHandler(Logger logger, TaggedValueWriter output, String password)
	{
		// Only stores its arguments; nothing is read until a process method is called.
		super(logger);
		this.output = output;
		this.password = password;
	}

	/**
	 * Wraps the output's text in a pdfParser tag for log messages.
	 */
	public String toString()
	{
		return "<pdfParser>" + output + "</pdfParser>";
	}

	/**
	 * Releases a cipher made for a stream or string.
	 */
	public static void closeCipher(Cipher cipher)
	{
		// doFinal ends and resets the cipher's current operation. Any exception it throws is
		// dropped, because the caller only wants the cipher discarded.
		if (cipher != null)
		{
			try
			{
				cipher.doFinal();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	/**
	 * Reads and renders the given PDF file.
	 */
	public void process(File file)
		throws AbortedException, IOException, PdfParseException
	{
		// The file stream is closed here on every path, including when parsing fails.
		InputStream in = new FileInputStream(file);
		try
		{
			process(in);
		}
		finally
		{
			IoUtils.closeInputStream(in);
		}
	}

	/**
	 * Reads and renders the PDF document of the given source.
	 */
	public void process(TransformerInputSource source)
		throws AbortedException, IOException, PdfParseException
	{
		// A source with no byte stream is refused, because PDF parsing needs raw bytes.
		InputStream in = source.getByteStream();
		if (in == null)
			throw new PdfIOException("PDFParser:process:No input stream:" + source);
		try
		{
			process(in);
		}
		finally
		{
			IoUtils.closeInputStream(in);
		}
	}

	/**
	 * Reads and renders the PDF document of the given stream.
	 */
	public void process(InputStream in)
		throws AbortedException, IOException, PdfParseException
	{
		// The whole input is buffered. data keeps a byte copy for the raw searches (the %PDF-
		// header, and the object headers in scanObjects), and seek(0) rewinds after readFully so
		// that input parses from the start.
		RandomAccessByteArrayInputStream source = new RandomAccessByteArrayInputStream(in);
		data = new byte[(int)source.length()];
		source.readFully(data);
		source.seek(0);
		input = new DocumentInput(source);
		// Reading must come before rendering, because rendering resolves objects through the map
		// and uses the key that reading builds.
		try
		{
			readDocument();
			renderDocument();
		}
		finally
		{
			// Drops the cached objects, the object streams and the byte copy even when reading or
			// rendering throws, so their memory is not held after the call.
			objects.clear();
			objectStreams.clear();
			IoUtils.closeQuietly(input);
			input = null;
			data = null;
		}
	}

	/**
	 * Returns the trailer dictionary of the document being read.
	 */
	public PdfDictionary getTrailer()
	{
		// Stays null until readDocument has found or built a trailer.
		return trailer;
	}

	// READING

	/**
	 * Reads the cross reference data, the trailer and the encryption keys.
	 */
	private void readDocument()
		throws IOException, PdfParseException
	{
		// Bytes before the %PDF- header would shift every offset. With the input offset set to the
		// header position, offsets from the file count from the header. scanObjects subtracts the
		// same start: with the header at byte 12, an object header at byte 112 of data is stored
		// at offset 100. start stays 0 when the header is at 0 or missing.
		int start = indexOf(data, "%PDF-", 0);
		if (start > 0)
			input.setOffset(start);
		else
			start = 0;
		// Any failure on the normal path (no startxref, a bad table, an unreadable xref stream)
		// throws away the partly built map and trailer, and the file is scanned instead.
		try
		{
			long length = input.getLength();
			// Searched backwards from the end, so the last startxref is used, and it points to the
			// newest cross reference section.
			long position = input.seekBackward(length, "startxref");
			input.seek(position + "startxref".length());
			long xref = input.readInteger();
			readCrossReferences(xref);
		}
		catch (Exception e)
		{
			debug("PDFParser:readDocument:Damaged cross reference, scanning file:" + e);
			objects.clear();
			trailer = null;
		}
		// A trailer without Root also leads to a scan, which may find the catalog by its Type.
		if (trailer == null || trailer.getObject("Root") == null)
			scanObjects(start);
		if (trailer == null)
			throw new PdfParseException("PDFParser:readDocument:No trailer");
		// Keys must be set before renderDocument resolves pages, because DocumentInput decrypts
		// strings and streams as it reads them.
		readEncryption();
	}

	/**
	 * Reads the cross reference section at the given offset and the older
	 * ones it points to.
	 */
	private void readCrossReferences(long offset)
		throws IOException, PdfParseException
	{
		// seen holds every offset read, including XRefStm offsets, so a Prev chain that loops back
		// ends instead of running forever.
		Set seen = new HashSet();
		while (offset >= 0 && seen.add(new Long(offset)))
		{
			input.seek(offset);
			PdfDictionary sectionTrailer;
			// A file may hold a classic table plus an XRefStm stream, and both are read; without
			// the xref keyword the section must be a cross reference stream.
			if (input.tryReadKeyword("xref"))
			{
				sectionTrailer = readXrefTable();
				PdfNumber stream = (PdfNumber)sectionTrailer.getObject("XRefStm");
				if (stream != null && seen.add(new Long(stream.longValue())))
					readXrefStream(stream.longValue());
			}
			else
				sectionTrailer = readXrefStream(offset);
			// Sections arrive newest first, and mergeTrailer keeps the first value of each key, so
			// newer trailer entries win.
			mergeTrailer(sectionTrailer);
			PdfNumber previous = (PdfNumber)sectionTrailer.getObject("Prev");
			// -1 ends the loop when a section has no Prev.
			offset = previous != null ? previous.longValue() : -1;
		}
	}

	/**
	 * Takes the entries of a trailer that the newer trailers lack.
	 */
	private void mergeTrailer(PdfDictionary sectionTrailer)
	{
		// Existing keys always win. If the newest trailer has Size 40 and an older one has Size 30
		// and Info, the result has Size 40 plus the older Info.
		if (trailer == null)
		{
			trailer = new PdfDictionary(input, null, new HashMap());
		}
		for (Iterator it = sectionTrailer.getMap().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			if (!trailer.containsKey(entry.getKey()))
				trailer.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Reads a cross reference table after the <code>xref</code> keyword.
	 * @return the trailer following it.
	 */
	private PdfDictionary readXrefTable()
		throws IOException, PdfParseException
	{
		try
		{
			// Subsections repeat until the trailer keyword. Each starts with a first object number
			// and a count, followed by that many entries of offset, generation and type.
			while (!input.tryReadKeyword("trailer"))
			{
				long first = input.readInteger();
				long count = input.readInteger();
				for (long i = 0; i < count; i++)
				{
					long offset = Long.parseLong(input.readWord());
					int generation = Integer.parseInt(input.readWord());
					String type = input.readWord();
					ObjectVersion version = new ObjectVersion(first + i, generation);
					// Versions already present came from a newer section, so the newest location
					// of each object is the one kept.
					if (objects.containsKey(version))
						continue;
					// Type n marks an object in use. Any other type stores null, which still
					// blocks older sections from giving this version a location.
					if (type.equals("n"))
						objects.put(version, new FileObject(version, offset));
					else
						objects.put(version, null);
				}
			}
			return input.readDictionary(null);
		}
		catch (NumberFormatException e)
		{
			// A malformed offset or generation word makes the whole table unreadable, which sends
			// readDocument to its scan.
			throw new PdfParseException("PDFParser:readXref:Invalid cross reference entry", e);
		}
		catch (PostScriptException e)
		{
			throw new PdfParseException("PDFParser:readXref:Invalid cross reference table", e);
		}
	}

	/**
	 * Reads a cross reference stream (PDF 1.5) at the given offset.
	 * @return the stream dictionary, which is also the trailer.
	 */
	private PdfDictionary readXrefStream(long offset)
		throws IOException, PdfParseException
	{
		PdfValue value = readObjectAt(offset, null);
		if (!(value instanceof PdfStream))
			throw new PdfParseException("PDFParser:readXrefStream:Not a cross reference stream at " + offset);
		PdfStream stream = (PdfStream)value;
		// W gives the byte widths of the three fields of each entry. With W [1 3 1] each entry is
		// 5 bytes: 1 for the type, 3 for field2 and 1 for field3.
		PdfArray widths = stream.getArray("W");
		if (widths == null || widths.size() < 3)
			throw new PdfParseException("PDFParser:readXrefStream:No /W entry");
		int[] w = new int[3];
		for (int i = 0; i < 3; i++)
			w[i] = widths.getNumber(i).intValue();
		// Index holds pairs of a first object number and a count. Without Index there is one
		// subsection, covering objects 0 to Size-1.
		PdfArray index = stream.getArray("Index");
		long[] sections;
		if (index != null)
		{
			sections = new long[index.size()];
			for (int i = 0; i < sections.length; i++)
				sections[i] = index.getNumber(i).longValue();
		}
		else
			sections = new long[] { 0, stream.getNumberAsLong("Size", 0) };
		InputStream in = stream.openStream(true);
		try
		{
			// Walks the pairs of sections; an odd last value has no count and is skipped.
			for (int s = 0; s + 1 < sections.length; s += 2)
			{
				for (long i = 0; i < sections[s + 1]; i++)
				{
					// A type width of 0 makes every entry type 1.
					long type = w[0] == 0 ? 1 : readField(in, w[0]);
					long field2 = readField(in, w[1]);
					long field3 = readField(in, w[2]);
					// Data that ends inside an entry stops reading there, and the entries already
					// read are kept.
					if (type < 0 || field2 < 0 || field3 < 0)
						return stream;
					long number = sections[s] + i;
					// For type 1, field2 is the file offset and field3 the generation. For type 2,
					// field2 is the number of the object stream and field3 the index inside it,
					// with generation 0. Type 0 entries add nothing.
					if (type == 1)
					{
						ObjectVersion version = new ObjectVersion(number, (int)field3);
						if (!objects.containsKey(version))
							objects.put(version, new FileObject(version, field2));
					}
					else if (type == 2)
					{
						ObjectVersion version = new ObjectVersion(number, 0);
						if (!objects.containsKey(version))
							objects.put(version, new StreamObject(version, field2, (int)field3));
					}
				}
			}
		}
		finally
		{
			IoUtils.closeInputStream(in);
		}
		return stream;
	}

	/**
	 * Reads a big endian number of the given width, or returns -1 at the
	 * end of the data.
	 */
	private static long readField(InputStream in, int width)
		throws IOException
	{
		// Big endian: with width 2, the bytes 0x01 0x2C give 1*256 + 44 = 300. A width of 0 gives
		// 0 without reading.
		long value = 0;
		for (int i = 0; i < width; i++)
		{
			int b = in.read();
			if (b < 0)
				return -1;
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * Rebuilds the cross reference data of a damaged file by looking for
	 * object headers, and the trailer from the last <code>trailer</code>
	 * keyword or the catalog.
	 */
	private void scanObjects(int start)
		throws IOException, PdfParseException
	{
		// ISO-8859-1 maps each byte to one char, so match positions in text equal byte positions
		// in data.
		String text = new String(data, "ISO-8859-1");
		Matcher matcher = OBJECT_HEADER.matcher(text);
		PdfLong root = null;
		while (matcher.find())
		{
			ObjectVersion version = new ObjectVersion(Long.parseLong(matcher.group(1)), Integer.parseInt(matcher.group(2)));
			// A later header for the same version overwrites the earlier one, so the last copy in
			// the file wins. Offsets are made relative to the header, like the cross reference
			// offsets.
			objects.put(version, new FileObject(version, matcher.start() - start));
		}
		// Only the last trailer keyword in the file is tried.
		int position = text.lastIndexOf("trailer");
		if (position >= 0)
		{
			try
			{
				input.seek(position + "trailer".length() - start);
				PdfDictionary scanned = input.readDictionary(null);
				// Cleared so that mergeTrailer builds the trailer from the scanned dictionary
				// alone, dropping whatever the failed read had merged.
				trailer = null;
				mergeTrailer(scanned);
			}
			catch (IOException e)
			{
				debug("PDFParser:scanObjects:Unreadable trailer:" + e);
			}
		}
		if (trailer == null || trailer.getObject("Root") == null)
		{
			// look for the catalog among the objects
			for (Iterator it = new ArrayList(objects.keySet()).iterator(); it.hasNext();)
			{
				ObjectVersion version = (ObjectVersion)it.next();
				Object value;
				try
				{
					value = resolve(version);
				}
				catch (PdfParseException e)
				{
					continue;
				}
				if (value instanceof PdfDictionary
					&& new PdfName("Catalog").equals(((PdfDictionary)value).getMap().get(new PdfName("Type"))))
				{
					if (trailer == null)
						trailer = new PdfDictionary(input, null, new HashMap());
					// The first dictionary found with Type Catalog becomes Root. With several
					// catalogs, HashMap order decides which one that is.
					trailer.put(new PdfName("Root"), new PdfReference(version, objects));
					break;
				}
			}
		}
	}

	/**
	 * Looks up an object.
	 */
	private PdfValue resolve(ObjectVersion version)
		throws PdfParseException
	{
		// The lookup in objects is left to PdfReference.
		return new PdfReference(version, objects).resolve();
	}

	/**
	 * Reads the indirect object (<code>n g obj ...</code>) at the given
	 * offset.
	 * @param expected object number and generation expected there, or
	 * <code>null</code>.
	 */
	private PdfValue readObjectAt(long offset, ObjectVersion expected)
		throws IOException, PdfParseException
	{
		// The object header must be the number, the generation and the keyword obj, in that order.
		input.seek(offset);
		try
		{
			long number = input.readInteger();
			long generation = input.readInteger();
			if (!input.tryReadKeyword("obj"))
				throw new PdfParseException("PDFParser:readObject:No object at " + offset);
			ObjectVersion version = new ObjectVersion(number, (int)generation);
			// Rejects an offset whose header names another object number than the entry that
			// pointed there.
			if (expected != null && expected.getOffset() != number)
				throw new PdfParseException("PDFParser:readObject:Object " + expected + " expected at " + offset + ", found " + version);
			// The version goes to readObject so that strings and streams inside are decrypted with
			// this object's key.
			return input.readObject(version);
		}
		catch (PdfParseException e)
		{
			// PdfParseException passes through unchanged; other PostScriptExceptions are wrapped
			// with the offset.
			throw e;
		}
		catch (PostScriptException e)
		{
			throw new PdfParseException("PDFParser:readObject:Unreadable object at " + offset, e);
		}
	}

	/**
	 * An object at an offset of the file, read when first needed.
	 */
	private class FileObject implements LazyObject
	{
		private ObjectVersion version;
		private long offset;

		FileObject(ObjectVersion version, long offset)
		{
			this.version = version;
			this.offset = offset;
		}

		/**
		 * The parsed value replaces this placeholder in objects, so each object is read from the
		 * file at most once.
		 */
		public PdfValue resolve() throws PdfParseException
		{
			PdfValue value;
			try
			{
				value = readObjectAt(offset, version);
			}
			catch (IOException e)
			{
				// I/O errors become parse errors, so callers such as scanObjects can skip
				// unreadable objects with one catch.
				throw new PdfParseException("PDFParser:resolve:Object " + version + " unreadable", e);
			}
			objects.put(version, value);
			return value;
		}

		public PdfValue unwrap() throws PdfParseException
		{
			return resolve();
		}

		public String toString()
		{
			return version + " @" + offset;
		}
	}

	/**
	 * An object kept in an object stream (PDF 1.5), read when first needed.
	 */
	private class StreamObject implements LazyObject
	{
		private ObjectVersion version;
		private long streamNumber;
		private int index;

		StreamObject(ObjectVersion version, long streamNumber, int index)
		{
			this.version = version;
			this.streamNumber = streamNumber;
			this.index = index;
		}

		/**
		 * An object stream is parsed whole on first use and cached by number in objectStreams.
		 * Each of its objects then puts its own value in place of its placeholder.
		 */
		public PdfValue resolve() throws PdfParseException
		{
			Long key = new Long(streamNumber);
			List values = (List)objectStreams.get(key);
			if (values == null)
			{
				values = readObjectStream(streamNumber);
				objectStreams.put(key, values);
			}
			// An index past the end of the stream gives null, and that null is cached too.
			PdfValue value = index < values.size() ? (PdfValue)values.get(index) : null;
			objects.put(version, value);
			return value;
		}

		public PdfValue unwrap() throws PdfParseException
		{
			return resolve();
		}

		public String toString()
		{
			return version + " in " + streamNumber;
		}
	}

	/**
	 * Reads all objects of an object stream.
	 */
	private List readObjectStream(long number)
		throws PdfParseException
	{
		// The object stream is itself resolved through objects, with generation 0 assumed.
		PdfValue value = resolve(new ObjectVersion(number, 0));
		if (!(value instanceof PdfStream))
			throw new PdfParseException("PDFParser:readObjectStream:Not a stream:" + number);
		PdfStream stream = (PdfStream)value;
		// N is the number of objects and First the offset of the first object. The header before
		// First lists N pairs of object number and offset, where each offset counts from First.
		int count = (int)stream.getNumberAsLong("N", 0);
		long first = stream.getNumberAsLong("First", 0);
		List values = new ArrayList(count);
		InputStream in = null;
		try
		{
			in = stream.openStream(true);
			RandomAccessByteArrayInputStream bytes = new RandomAccessByteArrayInputStream(in);
			DocumentInput objectInput = new DocumentInput(bytes);
			long[] numbers = new long[count];
			long[] offsets = new long[count];
			// All pairs are read before any object, because reading an object moves the input.
			// With First 20, a pair offset of 15 seeks to 35.
			for (int i = 0; i < count; i++)
			{
				numbers[i] = objectInput.readInteger();
				offsets[i] = objectInput.readInteger();
			}
			for (int i = 0; i < count; i++)
			{
				objectInput.seek(first + offsets[i]);
				values.add(objectInput.readObject(new ObjectVersion(numbers[i], 0)));
			}
		}
		catch (IOException e)
		{
			throw new PdfParseException("PDFParser:readObjectStream:Object stream " + number + " unreadable", e);
		}
		catch (PdfParseException e)
		{
			throw e;
		}
		catch (PostScriptException e)
		{
			throw new PdfParseException("PDFParser:readObjectStream:Object stream " + number + " unreadable", e);
		}
		finally
		{
			IoUtils.closeInputStream(in);
		}
		return values;
	}

	/**
	 * Reads PDF objects: numbers followed by a generation and
	 * <code>R</code> are indirect references, names may hold
	 * <code>#xx</code> escapes, and strings and streams of encrypted
	 * documents are decrypted.
	 */
	private class DocumentInput extends PostScriptInput
	{
		DocumentInput(Object source)
		{
			super(source);
		}

		/**
		 * Decodes #xx escapes, so /A#20B becomes the name "A B". A # that is not followed by two
		 * hex digits is kept as it is.
		 */
		public PdfName readName() throws IOException, PostScriptException
		{
			PdfName name = super.readName();
			String text = name.getName();
			// Names without # are returned unchanged, and no new PdfName is built.
			if (text.indexOf('#') < 0)
				return name;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				if (ch == '#' && i + 2 < text.length())
				{
					int high = Character.digit(text.charAt(i + 1), 16);
					int low = Character.digit(text.charAt(i + 2), 16);
					if (high >= 0 && low >= 0)
					{
						buffer.append((char)(high * 16 + low));
						i += 2;
						continue;
					}
				}
				buffer.append(ch);
			}
			return new PdfName(buffer.toString());
		}

		public PdfValue readObject(Measurable measurable)
			throws IOException, PostScriptException
		{
			// Digits go to readNumberOrReference to find "n g R" references. Text strings are
			// decrypted with the object's version, the word null becomes Java null, and everything
			// else is read by PostScriptInput.
			skipWhitespace();
			int ch = peek();
			switch (ch)
			{
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return readNumberOrReference();
			case '(':
			case '<':
				PdfValue value = super.readObject(measurable);
				// Only PdfString results are decrypted; a '<' that opens a dictionary (<<) is
				// returned as read.
				if (value instanceof PdfString)
					value = decryptString((PdfString)value, measurable);
				return value;
			case 'n':
				// A word starting with n that is not null is pushed back and parsed normally.
				String word = readWord();
				if (word.equals(NULL_LITERAL))
					return null;
				unreadString(word);
				return super.readObject(measurable);
			default:
				return super.readObject(measurable);
			}
		}

		/**
		 * Reads an integer, or a reference if a generation and
		 * <code>R</code> follow.
		 */
		private PdfValue readNumberOrReference()
			throws IOException, PostScriptException
		{
			// Reads ahead as far as "word white word white R" and pushes back whatever is not part
			// of a reference, so the input ends up right after the first number. "12 0 R" gives a
			// reference to object 12, generation 0. "12 0 obj" returns 12 and leaves " 0 obj"
			// unread. "1.5 2 R" returns 1.5, because the first word is not all digits.
			String word = readWord();
			PdfValue number = PdfNumber.parse(word);
			if (!isDigits(word))
				return number;
			String white1;
			try
			{
				white1 = skipWhitespace();
			}
			catch (EOFException eof)
			{
				return number;
			}
			// No white space after the number, or no digit next, as in "12]", means a plain
			// number.
			if (white1.length() == 0 || !Character.isDigit((char)peek()))
			{
				unreadString(white1);
				return number;
			}
			String word2 = readWord();
			String white2 = "";
			if (isDigits(word2))
			{
				try
				{
					white2 = skipWhitespace();
				}
				catch (EOFException eof)
				{
					white2 = "";
				}
				if (peek() == 'R')
				{
					read();
					int next = peek();
					// R must be followed by a delimiter or by the end of input, so a word that
					// only starts with R is not taken as a reference.
					if (next < 0 || isDelimiter((char)next))
					{
						return new PdfReference(
							new ObjectVersion(Long.parseLong(word), Integer.parseInt(word2)), objects);
					}
					unread('R');
				}
			}
			// Pushed back in reverse order of reading, so the input reads again as it did before.
			unreadString(white2);
			unreadString(word2);
			unreadString(white1);
			return number;
		}

		public PdfStream newStream(Map dictionary, Measurable measurable, Object source)
			throws IOException
		{
			// Streams are returned as read when there is no key, when StmF is Identity, when the
			// stream is not an indirect object, or when it is the encryption dictionary itself.
			// Streams of Type XRef are also returned as read.
			PdfStream stream = super.newStream(dictionary, measurable, source);
			if (fileKey == null || plainStreams || !(measurable instanceof ObjectVersion)
				|| measurable.equals(encryptVersion))
				return stream;
			PdfName type = (PdfName)dictionary.get(new PdfName("Type"));
			if (type != null && type.getName().equals("XRef"))
				return stream;
			if (type != null && type.getName().equals("Metadata") && source instanceof RandomAccessSource)
			{
				// metadata may be left plain (EncryptMetadata false)
				return stream;
			}
			try
			{
				ObjectVersion version = (ObjectVersion)measurable;
				// With AES the first 16 bytes of the stream data are the IV, and the rest is the
				// ciphertext. A 1040-byte stream gives a 16-byte IV and 1024 bytes to decrypt.
				if (aesStreams && source instanceof RandomAccessSource)
				{
					RandomAccessSource all = (RandomAccessSource)source;
					byte[] iv = new byte[16];
					RandomAccessSource head = all.slice(0, 16);
					head.readFully(iv);
					Cipher cipher = createCipher(version, true, iv);
					source = all.slice(16, all.length() - 16);
					return new EncryptedStream(EncryptionHandler.this, this, measurable, dictionary, source, cipher);
				}
				// Otherwise the cipher is built without an IV, which RC4 does not use.
				Cipher cipher = createCipher(version, aesStreams, null);
				return new EncryptedStream(EncryptionHandler.this, this, measurable, dictionary, source, cipher);
			}
			catch (PdfParseException e)
			{
				// A cipher failure is reported as an I/O error, because newStream may only throw
				// IOException.
				throw new PdfIOException("PDFParser:newStream:Cannot decrypt stream", e);
			}
		}
	}

	private static boolean isDigits(String word)
	{
		// Empty text is not digits, so empty words are rejected by readNumberOrReference and
		// parseDate.
		if (word.length() == 0)
			return false;
		for (int i = 0; i < word.length(); i++)
		{
			if (!Character.isDigit(word.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * A plain search that compares each byte with the low 8 bits of each char, so it suits ASCII
	 * text such as %PDF-. It returns -1 when the text is not found.
	 */
	private static int indexOf(byte[] data, String text, int from)
	{
		int length = text.length();
		search:
		for (int i = from; i + length <= data.length; i++)
		{
			for (int j = 0; j < length; j++)
			{
				if (data[i + j] != (byte)text.charAt(j))
					continue search;
			}
			return i;
		}
		return -1;
	}

	// ENCRYPTION

	/**
	 * Reads the encryption dictionary and computes the file key with the
	 * user password (standard security handler).
	 */
	private void readEncryption()
		throws PdfParseException
	{
		// When Encrypt is a reference, its version is kept so that the strings and streams of the
		// encryption dictionary itself are never decrypted.
		Object encryptObject = trailer.getMap().get(new PdfName("Encrypt"));
		if (encryptObject == null)
			return;
		if (encryptObject instanceof PdfReference)
			encryptVersion = ((PdfReference)encryptObject).getVersion();
		PdfDictionary encrypt = trailer.getDictionary2("Encrypt");
		if (encrypt == null)
			return;
		// Only the standard handler is accepted; a missing Filter counts as Standard.
		String filter = encrypt.getName("Filter", "Standard");
		if (!filter.equals("Standard"))
			throw new PdfParseException("PDFParser:readEncryption:Unsupported security handler:" + filter);
		// Defaults when entries are missing: V 0, R 2 and a Length of 40 bits.
		int v = (int)encrypt.getNumberAsLong("V", 0);
		int r = (int)encrypt.getNumberAsLong("R", 2);
		int length = (int)encrypt.getNumberAsLong("Length", 40);
		byte[] owner = stringBytes(encrypt.getPdfString("O"));
		byte[] user = stringBytes(encrypt.getPdfString("U"));
		int permissions = (int)encrypt.getNumberAsLong("P", 0);
		boolean encryptMetadata = encrypt.getBoolean("EncryptMetadata", true);
		byte[] passwordBytes;
		try
		{
			// V 5 and up take the password in UTF-8; older versions take one byte per char in
			// ISO-8859-1. A null password is read as the empty password.
			passwordBytes = (password != null ? password : "").getBytes(v >= 5 ? "UTF-8" : "ISO-8859-1");
		}
		catch (UnsupportedEncodingException cannotHappen)
		{
			throw new PublishorError("PDFParser:readEncryption", cannotHappen);
		}
		// V 4 and 5 use crypt filters. StmF and StrF name entries of CF, Identity (the default)
		// leaves that kind of data unencrypted, and a CFM of AESV2 or AESV3 selects AES.
		if (v == 4 || v == 5)
		{
			PdfDictionary filters = encrypt.getDictionary2("CF");
			String streamFilter = encrypt.getName("StmF", "Identity");
			String stringFilter = encrypt.getName("StrF", "Identity");
			plainStreams = streamFilter.equals("Identity");
			plainStrings = stringFilter.equals("Identity");
			aesStreams = isAes(filters, streamFilter);
			aesStrings = isAes(filters, stringFilter);
			PdfDictionary cf = filters != null ? filters.getDictionary2(streamFilter) : null;
			// Under V 4, a stream filter Length of 32 or less is in bytes and is turned into bits;
			// larger values are already bits. A Length of 16 gives 128. Without a Length, V 4 uses
			// 128 bits.
			if (cf != null && cf.getNumber("Length") != null && v == 4)
			{
				int cfLength = (int)cf.getNumberAsLong("Length", 16);
				length = cfLength <= 32 ? cfLength * 8 : cfLength;
			}
			else if (v == 4)
				length = 128;
		}
		// V 5 gets its key from computeKey256 and skips the MD5 steps below.
		if (v == 5)
		{
			aes256 = true;
			fileKey = computeKey256(r, passwordBytes, owner, user, stringBytes(encrypt.getPdfString("UE")));
			return;
		}
		// Revision 2 always uses a 5-byte key; otherwise the key is Length in bits divided by 8,
		// so 128 gives 16 bytes.
		int keyLength = r == 2 ? 5 : length / 8;
		byte[] id = null;
		PdfArray ids = trailer.getArray("ID");
		if (ids != null && ids.size() > 0)
			id = stringBytes((PdfString)ids.getObject(0));
		// The key hash takes, in order: the padded password, O, P as four little-endian bytes, the
		// first ID string, and, for R 4 and up with unencrypted metadata, four 0xFF bytes. P = -4
		// adds FC FF FF FF.
		MessageDigest md5 = digest("MD5");
		md5.update(pad(passwordBytes));
		md5.update(owner);
		md5.update(new byte[] { (byte)permissions, (byte)(permissions >> 8), (byte)(permissions >> 16), (byte)(permissions >> 24) });
		if (id != null)
			md5.update(id);
		if (r >= 4 && !encryptMetadata)
			md5.update(new byte[] { (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF });
		byte[] key = md5.digest();
		// Revision 3 and up rehash the first keyLength bytes 50 more times.
		if (r >= 3)
		{
			for (int i = 0; i < 50; i++)
			{
				md5.reset();
				md5.update(key, 0, keyLength);
				key = md5.digest();
			}
		}
		fileKey = new byte[keyLength];
		System.arraycopy(key, 0, fileKey, 0, keyLength);
	}

	/**
	 * Identity, a missing CF, or a filter name not found in CF means not AES; CFM defaults to
	 * None.
	 */
	private static boolean isAes(PdfDictionary filters, String name)
		throws PdfException
	{
		if (filters == null || name.equals("Identity"))
			return false;
		PdfDictionary filter = filters.getDictionary2(name);
		if (filter == null)
			return false;
		String method = filter.getName("CFM", "None");
		return method.equals("AESV2") || method.equals("AESV3");
	}

	/**
	 * Computes the file key of AES-256 encryption (revisions 5 and 6) from
	 * the user password.
	 */
	private static byte[] computeKey256(int r, byte[] password, byte[] owner, byte[] user, byte[] userKey)
		throws PdfParseException
	{
		// The password is cut to 127 bytes. U must hold at least 48 bytes and UE at least 32.
		// Bytes 40 to 47 of U are the key salt. The hash of password and salt is the AES-256 key
		// that decrypts UE with a zero IV and no padding, giving the 32-byte file key.
		if (password.length > 127)
		{
			byte[] cut = new byte[127];
			System.arraycopy(password, 0, cut, 0, 127);
			password = cut;
		}
		if (user == null || user.length < 48 || userKey == null || userKey.length < 32)
			throw new PdfParseException("PDFParser:readEncryption:Invalid AES-256 encryption dictionary");
		byte[] keySalt = new byte[8];
		System.arraycopy(user, 40, keySalt, 0, 8);
		byte[] hash = hash256(r, password, keySalt, null);
		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hash, 0, 32, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(userKey, 0, 32);
		}
		catch (Exception e)
		{
			throw new PdfParseException("PDFParser:readEncryption:AES-256 key failed", e);
		}
	}

	/**
	 * Hash of revision 5 (SHA-256) and 6 (Algorithm 2.B).
	 */
	private static byte[] hash256(int r, byte[] password, byte[] salt, byte[] userData)
		throws PdfParseException
	{
		// SHA-256 of the password, the salt and the optional user data; below revision 6 this
		// 32-byte hash is the result.
		MessageDigest sha = digest("SHA-256");
		sha.update(password);
		sha.update(salt);
		if (userData != null)
			sha.update(userData);
		byte[] k = sha.digest();
		if (r < 6)
			return k;
		try
		{
			// Each revision 6 round repeats password+k+user data 64 times, so the length is a
			// multiple of 16 as AES without padding requires. It encrypts that with AES-128-CBC,
			// key k[0..15] and IV k[16..31], and picks the next hash from the sum of the first 16
			// encrypted bytes mod 3: 0 gives SHA-256, 1 SHA-384, 2 SHA-512. A sum of 301 gives 1,
			// so SHA-384.
			int round = 0;
			while (true)
			{
				int userLength = userData != null ? userData.length : 0;
				int blockLength = password.length + k.length + userLength;
				byte[] k1 = new byte[blockLength * 64];
				for (int i = 0; i < 64; i++)
				{
					int at = i * blockLength;
					System.arraycopy(password, 0, k1, at, password.length);
					System.arraycopy(k, 0, k1, at + password.length, k.length);
					if (userData != null)
						System.arraycopy(userData, 0, k1, at + password.length + k.length, userLength);
				}
				byte[] aesKey = new byte[16];
				byte[] iv = new byte[16];
				System.arraycopy(k, 0, aesKey, 0, 16);
				System.arraycopy(k, 16, iv, 0, 16);
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
				byte[] e = cipher.doFinal(k1);
				int sum = 0;
				for (int i = 0; i < 16; i++)
					sum += e[i] & 0xFF;
				String name = sum % 3 == 0 ? "SHA-256" : sum % 3 == 1 ? "SHA-384" : "SHA-512";
				k = digest(name).digest(e);
				round++;
				// At least 64 rounds run, and the loop stops once the last encrypted byte is at
				// most round - 32. At round 64, a last byte of 20 stops it.
				if (round >= 64 && (e[e.length - 1] & 0xFF) <= round - 32)
					break;
			}
		}
		catch (PdfParseException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PdfParseException("PDFParser:readEncryption:AES-256 hash failed", e);
		}
		// Only the first 32 bytes are kept, since SHA-384 and SHA-512 give 48 and 64.
		byte[] result = new byte[32];
		System.arraycopy(k, 0, result, 0, 32);
		return result;
	}

	/**
	 * A missing digest algorithm is reported as a parse error, so callers need only one catch.
	 */
	private static MessageDigest digest(String name)
		throws PdfParseException
	{
		try
		{
			return MessageDigest.getInstance(name);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new PdfParseException("PDFParser:digest:" + name + " not available", e);
		}
	}

	/**
	 * Keeps up to 32 password bytes and fills the rest from the start of PASSWORD_PADDING. A
	 * 5-byte password takes the first 27 padding bytes, and an empty password gives the padding
	 * alone.
	 */
	private static byte[] pad(byte[] password)
	{
		byte[] padded = new byte[32];
		int length = Math.min(password.length, 32);
		System.arraycopy(password, 0, padded, 0, length);
		System.arraycopy(PASSWORD_PADDING, 0, padded, length, 32 - length);
		return padded;
	}

	/**
	 * Copies the string's slice of its backing array. A missing entry gives an empty array, so
	 * callers never get null.
	 */
	private static byte[] stringBytes(PdfString string)
	{
		if (string == null)
			return new byte[0];
		byte[] bytes = new byte[string.getLength()];
		System.arraycopy(string.getBytes(), string.getOffset(), bytes, 0, bytes.length);
		return bytes;
	}

	/**
	 * Creates a decrypting cipher for the given object.
	 * @param iv initialization vector of AES, <code>null</code> for RC4.
	 */
	private Cipher createCipher(ObjectVersion version, boolean aes, byte[] iv)
		throws PdfParseException
	{
		// AES-256 uses the file key for every object. Otherwise MD5 over the file key, the low 3
		// bytes of the object number and the low 2 bytes of the generation (little endian), plus
		// AES_SALT for AES, gives the key. That key is cut to the file key length + 5, at most 16
		// bytes, so a 5-byte file key gives 10-byte object keys.
		try
		{
			byte[] key;
			if (aes256)
				key = fileKey;
			else
			{
				MessageDigest md5 = digest("MD5");
				md5.update(fileKey);
				long number = version.getOffset();
				int generation = version.getSize();
				md5.update(new byte[] { (byte)number, (byte)(number >> 8), (byte)(number >> 16),
					(byte)generation, (byte)(generation >> 8) });
				if (aes)
					md5.update(AES_SALT);
				byte[] hash = md5.digest();
				key = new byte[Math.min(fileKey.length + 5, 16)];
				System.arraycopy(hash, 0, key, 0, key.length);
			}
			Cipher cipher;
			if (aes)
			{
				// PKCS5 padding makes doFinal remove the padding from the end of the decrypted
				// data.
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			}
			else
			{
				// ARCFOUR is the Java cipher name for RC4, which needs no IV.
				cipher = Cipher.getInstance("ARCFOUR");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
			}
			return cipher;
		}
		catch (PdfParseException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PdfParseException("PDFParser:createCipher:Decryption not available", e);
		}
	}

	/**
	 * Decrypts a string of the object with the given number.
	 */
	private PdfString decryptString(PdfString string, Measurable measurable)
		throws PdfIOException
	{
		// Skips decryption under the same rules as streams: no key, StrF Identity, a string
		// outside an indirect object, or a string of the encryption dictionary.
		if (fileKey == null || plainStrings || !(measurable instanceof ObjectVersion)
			|| measurable.equals(encryptVersion))
			return string;
		try
		{
			byte[] bytes = stringBytes(string);
			Cipher cipher;
			if (aesStrings)
			{
				// An AES string shorter than 16 bytes has no room for an IV and is returned as
				// read.
				if (bytes.length < 16)
					return string;
				byte[] iv = new byte[16];
				System.arraycopy(bytes, 0, iv, 0, 16);
				cipher = createCipher((ObjectVersion)measurable, true, iv);
				return new PdfString(cipher.doFinal(bytes, 16, bytes.length - 16));
			}
			cipher = createCipher((ObjectVersion)measurable, false, null);
			return new PdfString(cipher.doFinal(bytes));
		}
		catch (Exception e)
		{
			// Any cipher or padding failure is reported as an I/O error.
			throw new PdfIOException("PDFParser:decryptString:Cannot decrypt string", e);
		}
	}

	// RENDERING

	/**
	 * Hands the document information, the catalog and each page to the
	 * output.
	 */
	private void renderDocument()
		throws AbortedException, IOException, PdfParseException
	{
		// Root and Pages are required, but Info may be null and still goes to writeValue and
		// readTagged under tag 1.
		PdfDictionary catalog = trailer.getDictionary2("Root");
		if (catalog == null)
			throw new PdfParseException("PDFParser:render:No document catalog");
		PdfDictionary info = trailer.getDictionary2("Info");
		PdfDictionary pages = catalog.getDictionary2("Pages");
		if (pages == null)
			throw new PdfParseException("PDFParser:render:No page tree");
		// Each writeValue is closed by a readTagged with the same tag in reverse order. The output
		// therefore sees catalog 0 around info 1 and pages 2, pages 7 inside pages 2, and page 6
		// inside pages 7.
		output.writeValue((byte)0, catalog);
		output.writeValue((byte)1, info);
		writeInfo(info);
		output.readTagged((byte)1, info);
		output.writeValue((byte)2, pages);
		output.writeValue((byte)7, pages);
		// A fresh visited set per document stops page tree cycles.
		renderPages(pages, null, new HashSet());
		output.readTagged((byte)7, pages);
		output.readTagged((byte)2, pages);
		output.readTagged((byte)0, catalog);
	}

	/**
	 * Hands the entries of the document information dictionary to the
	 * output: dates through {@link TaggedValueWriter#writeDate}, text
	 * through {@link TaggedValueWriter#writeNamedString}.
	 */
	private void writeInfo(PdfDictionary info)
		throws PdfException
	{
		if (info == null)
			return;
		// Iterates over a copy of the keys. Entries that fail to resolve, and values that are not
		// strings, are skipped.
		for (Iterator it = new ArrayList(info.keySet()).iterator(); it.hasNext();)
		{
			Object key = it.next();
			if (!(key instanceof PdfName))
				continue;
			// meta data names in lower case: title, author, subject, ...
			String name = ((PdfName)key).getName().toLowerCase();
			Object value;
			try
			{
				value = info.getObject((PdfName)key);
			}
			catch (PdfException e)
			{
				continue;
			}
			if (!(value instanceof PdfString))
				continue;
			String text = decodeText((PdfString)value);
			// Text starting with D: that parses is written as a date; everything else, a failed
			// parse included, is written as text.
			Date date = text.startsWith("D:") ? parseDate(text) : null;
			if (date != null)
				output.writeDate(name, date);
			else
				output.writeNamedString(name, text);
		}
	}

	/**
	 * Decodes a text string (UTF-16BE with byte order mark, else
	 * PDFDocEncoding, read as ISO-8859-1).
	 */
	public static String decodeText(PdfString string)
	{
		// offset and length select this string's bytes inside a backing array that may be larger.
		byte[] bytes = string.getBytes();
		int offset = string.getOffset();
		int length = string.getLength();
		try
		{
			// A leading FE FF marks UTF-16BE, and those two bytes are not decoded.
			if (length >= 2 && (bytes[offset] & 0xFF) == 0xFE && (bytes[offset + 1] & 0xFF) == 0xFF)
				return new String(bytes, offset + 2, length - 2, "UTF-16BE");
			return new String(bytes, offset, length, "ISO-8859-1");
		}
		catch (UnsupportedEncodingException cannotHappen)
		{
			throw new PublishorError("PDFParser:decodeText", cannotHappen);
		}
	}

	/**
	 * Parses a PDF date (<code>D:YYYYMMDDHHmmSSOHH'mm'</code>).
	 * @return the date, or <code>null</code> if it cannot be read.
	 */
	public static Date parseDate(String text)
	{
		// Expects text to start with D:, which writeInfo checks; the rest is read as digit fields.
		String digits = text.substring(2);
		// Defaults are month 1, day 1 and zero time. Fields are filled in order while enough
		// digits remain, and the first field that is not all digits stops the loop. A text with
		// only a year gives the first moment of that year.
		int[] fields = { 0, 1, 1, 0, 0, 0 };
		int[] widths = { 4, 2, 2, 2, 2, 2 };
		int position = 0;
		for (int i = 0; i < fields.length && position + widths[i] <= digits.length(); i++)
		{
			String field = digits.substring(position, position + widths[i]);
			if (!isDigits(field))
				break;
			fields[i] = Integer.parseInt(field);
			position += widths[i];
		}
		// Fewer than 4 digits means no year, so null.
		if (position < 4)
			return null;
		TimeZone zone = TimeZone.getTimeZone("GMT");
		// After the fields may come a sign, hours and optional minutes, with apostrophes turned
		// into spaces. "+05'30'" gives rest "05 30", hours "05", minutes "30" and the zone
		// GMT+05:30. A Z or anything else keeps GMT.
		if (position < digits.length())
		{
			char sign = digits.charAt(position);
			if (sign == '+' || sign == '-')
			{
				String rest = digits.substring(position + 1).replace('\'', ' ').trim();
				String hours = rest.length() >= 2 ? rest.substring(0, 2) : rest;
				String minutes = rest.length() > 2 ? rest.substring(2).trim() : "00";
				if (minutes.length() > 2)
					minutes = minutes.substring(0, 2);
				if (isDigits(hours) && isDigits(minutes))
					zone = TimeZone.getTimeZone("GMT" + sign + hours + ":" + minutes);
			}
		}
		Calendar calendar = Calendar.getInstance(zone);
		// clear() zeroes the milliseconds and any fields that set does not cover.
		calendar.clear();
		// Calendar months start at 0, hence the minus 1.
		calendar.set(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]);
		return calendar.getTime();
	}

	/**
	 * Walks a node of the page tree; pages inherit the entries of their
	 * ancestors (resources, boxes, rotation).
	 */
	private void renderPages(PdfDictionary node, PdfDictionary parent, Set visited)
		throws AbortedException, IOException, PdfParseException
	{
		// visited is keyed by the node's map, so a Kids entry leading back to an ancestor, or a
		// repeated page, is walked only once.
		if (!visited.add(node.getMap()))
			return;
		// A node with Kids is an inner node; anything else is a page.
		boolean isNode = node.getMap().containsKey(new PdfName("Kids"));
		// Each level wraps the node with its parent's inherited dictionary, so a page sees the
		// entries of its ancestors; the root is used as is.
		PdfDictionary inherited = parent != null ? new PdfDictionary(node, node.getMeasurable(), parent) : node;
		if (isNode)
		{
			PdfArray kids = node.getArray("Kids");
			for (int i = 0; kids != null && i < kids.size(); i++)
			{
				Object kid = kids.getObject(i);
				// Kids that do not resolve to dictionaries are skipped.
				if (kid instanceof PdfDictionary)
					renderPages((PdfDictionary)kid, inherited, visited);
			}
		}
		else
			renderPage(inherited);
	}

	/**
	 * Hands one page and its contents to the output.
	 */
	private void renderPage(PdfDictionary page)
		throws AbortedException, IOException, PdfParseException
	{
		// Content errors are logged and the page is still closed with readTagged, so one bad page
		// keeps the tags balanced and does not stop the other pages.
		output.writeValue((byte)6, page);
		try
		{
			PdfStream content = getContents(page);
			if (content != null)
			{
				PdfGraphicsParser parser = new PdfGraphicsParser(this);
				// Resources is looked up on the inherited dictionary, so it may come from an
				// ancestor node.
				parser.processContents(content, page.getDictionary2("Resources"), output);
			}
		}
		catch (PdfParseException e)
		{
			error("PDFParser:renderPage:Page content failed:" + e.getMessage(), e);
		}
		output.readTagged((byte)6, page);
	}

	/**
	 * Returns the contents of a page as one stream.
	 */
	private PdfStream getContents(PdfDictionary page)
		throws PdfException
	{
		// A Contents array is joined into one stream whose source is the array of its parts, and
		// parts that are not streams are skipped. A missing entry or any other type gives null,
		// and the page's contents are not parsed.
		Object contents = page.getObject("Contents");
		if (contents instanceof PdfStream)
			return (PdfStream)contents;
		if (contents instanceof PdfArray)
		{
			PdfArray array = (PdfArray)contents;
			List streams = new ArrayList(array.size());
			for (int i = 0; i < array.size(); i++)
			{
				Object part = array.getObject(i);
				if (part instanceof PdfStream)
					streams.add(part);
			}
			return new PdfStream(input, null, new HashMap(), new PdfArray(input, null, streams));
		}
		return null;
	}
}
