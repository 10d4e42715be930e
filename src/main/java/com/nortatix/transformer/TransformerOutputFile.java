package com.nortatix.transformer;

import com.nortatix.core.MIMETypes;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

/**
 * A file output for the transformers.
 */
public class TransformerOutputFile extends TransformerOutputStream implements
		Serializable {
	private static final long serialVersionUID = 0L;
	
	public String M_fileSuffix;

	/**
	 * Leaves output null. getMIMEType then falls back to the suffix, and the stream methods fail
	 * when called.
	 */
	public TransformerOutputFile() {}

	/**
	 * Create a new file output. It uses the file name to get the MIME type.
	 * @param file
	 *            The output file.
	 */
	public TransformerOutputFile(File file) {
		this(file, null);
	}

	/**
	 * Create a new file output (providing a MIME type).
	 * @param file
	 *            The output file.
	 */
	public TransformerOutputFile(File file, String mimeType) {
		super(file, mimeType);
	}
	
	/**
	 * Create a new file output (providing a MIME type and a file suffix).
	 * @param file
	 *            The output file.
	 */
	public TransformerOutputFile(File file, String mimeType, String fileSuffix) {
		super(file, mimeType);
		// The suffix is used as a fallback when the MIME type cannot be found from the file name.
		M_fileSuffix = fileSuffix;
	}

	/**
	 * Create a new file output. It uses the file name to get the MIME type.
	 * @param fileName
	 *            The output file name.
	 */
	public TransformerOutputFile(String fileName) {
		this(fileName, null);
	}

	/**
	 * Create a new file output (providing a MIME type).
	 * @param fileName
	 *            The output file name.
	 */
	public TransformerOutputFile(String fileName, String mimeType) {
		this(fileName != null ? new File(fileName) : null, mimeType);
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutputStream#getMIMEType()
	 */
	public String getMIMEType() {
		// Looked up once and cached in outputMIMEType. A null result is not cached, so the lookup
		// runs again on the next call.
		if (outputMIMEType == null) {
			try {
				// If output is null or not a File, the exception is caught and the suffix is tried
				// instead. A null result without an exception skips the suffix fallback.
				outputMIMEType = MIMEUtils.getMIMETypeFromFileName(((File) output).getName());
			} catch (Exception ex1) {
				try {
					outputMIMEType = MIMEUtils.getMIMETypeFromFileSuffix(M_fileSuffix);
				} catch (Exception ex2) {
					// Unknow MIME type.
				}
			}
		}
		return outputMIMEType;
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter()
	 */
	public Writer getWriter() throws IOException {
		return getWriter(DEFAULT_ENCODING_NAME);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter(String)
	 */
	public Writer getWriter(String encodingName) throws IOException {
		// Opens, and so truncates, the file on every call. The caller owns and closes the writer.
		OutputStream e = getOutputStream();
		if (encodingName == null) encodingName = DEFAULT_ENCODING_NAME;
		return new OutputStreamWriter(e, encodingName);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerOutput#getOutputStream()
	 */
	public OutputStream getOutputStream() throws IOException {
		// Every call creates a new FileOutputStream, which truncates the file. Two open streams
		// overwrite each other.
		return new FileOutputStream((File) output);
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getResult()
	 */
	public Result getResult() {
		// The Transformer opens the file itself; no stream is opened here.
		return new StreamResult((File) output);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerOutput#setMIMEType(String)
	 */
	public void setMIMEType(String outputMIMEType) {
		this.outputMIMEType = outputMIMEType;
		try {
			// Also derives the suffix from the new MIME type. If that lookup fails, the previous
			// suffix stays.
			M_fileSuffix = MIMEUtils.getFileSuffix(this.outputMIMEType);
		} catch (Exception ex) {
			// Unknow MIME type.
		}
	}

	/**
	 * Getter for this outputs file.
	 * @return This output file.
	 */
	public File getFile() {
		return (File) output;
	}
  
	/**
	 * Get a file in the place of the given one, with the given base name and the
	 * same suffix.
	 * @param baseName
	 *            The base name.
	 * @return A file having the same path and suffix of this output file, but
	 *         with another base name.
	 */
	public File getFile(String baseName) {
		return getFile(baseName, getFileSuffix());
	}

	/**
	 * Get a file in the place of the given one, with the given base name and
	 * suffix.
	 * @param baseName
	 *            The base name.
	 * @param suffix
	 *            The new suffix.
	 * @return A file having the same path as this output file, but with
	 *         another base name and suffix.
	 */
	public File getFile(String baseName, String suffix) {
		String fileName = Strings.emptify(baseName);
		// A null suffix adds no dot; for example baseName "report" with suffix "pdf" gives
		// "report.pdf".
		if (suffix != null)
			fileName += "." + suffix;
		return new File(Strings.setSuffix(this.getFile(), fileName));
	}
  
	/**
	 * Get this output file's suffix, guessed from the MIME type.
	 * @return This output's file suffix.
	 */
	public String getFileSuffix() {
		// Cached only on success. An unknown MIME type leaves the suffix null, so the lookup runs
		// again on the next call.
		if (M_fileSuffix == null) {
			String MIMEType = getMIMEType();
			if (MIMEType != null) {
				try {
					// The position of the MIME type in MIMETYPE_INDEX picks the suffix at the same
					// position in FILETYPE_INDEX.
					int index = MIMETypes.MIMETYPE_INDEX.index(MIMEType);
					M_fileSuffix = MIMETypes.FILETYPE_INDEX.index(index).toString();
				} catch (NotFoundException nfe) {
					// Unknown MIME type.
				}
			}
		}
		return M_fileSuffix;
	}

	/**
	 * Set this output file's suffix.
	 * @param fileSuffix
	 *            The file suffix to set.
	 */
	public void setFileSuffix(String fileSuffix) {
		M_fileSuffix = fileSuffix;
	}
}
