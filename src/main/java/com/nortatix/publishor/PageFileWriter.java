package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Writes each rendered page image to its own file, named by a
 * {@link FileGenerator} and encoded in the MIME type of the generator.
 */
public class PageFileWriter extends ValueRenderer
{
	/** Names the page files. */
	public FileGenerator generator;

	/** Encoder parameters (such as <code>quality</code>), may be <code>null</code>. */
	public Properties properties;

	/**
	 * @param generator names the page files and gives their MIME type.
	 * @param properties encoder parameters, may be <code>null</code>.
	 */
	public PageFileWriter(FileGenerator generator, Properties properties)
	{
		this.generator = generator;
		this.properties = properties;
	}

	public String toString()
	{
		return "<pageFileWriter>" + generator + "</pageFileWriter>";
	}

	/**
	 * Writes the image of the page with the given index.
	 * @return the file written.
	 */
	public Object renderValue(WritableImage image, long index, Long precision)
		throws IOException
	{
		ImageEncoder encoder;
		try
		{
			// The encoder is looked up before the file is created, so a MIME type with no encoder
			// leaves no empty file behind.
			encoder = ImageLoader.getEncoderWithProperties(generator.getMime(), properties);
		}
		catch (NotFoundException e)
		{
			throw new PdfIOException("PageFileWriter:renderValue:No encoder for " + generator.getMime(), e);
		}
		File file = generator.createFile(index, precision);
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try
		{
			encoder.write(image.getDecodedImage(), null, out);
		}
		finally
		{
			// The stream is closed in finally, so the file handle is released even when encoding
			// throws. A partly written file is not removed.
			IoUtils.closeOutputStream(out);
		}
		// In verbose mode, each written path is printed to stderr.
		if (generator.isVerbose())
			System.err.println(file);
		return file;
	}
}
