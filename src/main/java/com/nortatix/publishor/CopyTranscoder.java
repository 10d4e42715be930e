/*
 * Copies bytes unchanged from a source to a destination. Each can be a stream, a File or any
 * object whose toString is a path. Its resolver methods return a fixed octet-stream MIME type and
 * null renderables and references.
 */
package com.nortatix.publishor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyTranscoder extends AbstractValueHolder
{
public CopyTranscoder(Logger logger)
	{
	super(logger);
	}

public String getMimeType(Object key, Object aDoc) { return "application/octet-stream"; }

public Renderable getRenderable(Object key) throws TranscodeException { return null; }

public PdfReference getReference(Object key, Object aDoc) { return null; }

public Renderable resolveObject(Object key) throws TranscodeException { return getRenderable(key); }

public PdfReference resolveReference(Object key, Object aDoc) { return getReference(key, aDoc); }

public String resolveString(Object key, Object aDoc) { return getMimeType(key, aDoc); }

/** Stores the source by copying it to the path, else to the destination object. */
public void store(Object srcObj, Object dstObj, String path) throws TranscodeException
	{
	transcode(srcObj, path != null ? path : dstObj, getMimeType(srcObj, dstObj));
	}

public void transcode(Object srcObj, Object dstObj, String mimeType) throws TranscodeException
	{
	InputStream in = null;
	OutputStream out = null;
	try
		{
		// A caller's stream is wrapped, while a File or a path is opened here; a null source
		// leaves in null.
		if (srcObj instanceof InputStream)
			in = new GuardianInputStream((InputStream)srcObj);
		else if (srcObj instanceof File)
			in = new FileInputStream((File)srcObj);
		else if (srcObj != null)
			in = new FileInputStream(srcObj.toString());
		if (dstObj instanceof OutputStream)
			out = new GuardianOutputStream((OutputStream)dstObj);
		else if (dstObj instanceof File)
			out = new FileOutputStream((File)dstObj);
		else if (dstObj != null)
			out = new FileOutputStream(dstObj.toString());
		// Reports every side that could not be opened; with both null the message reads Unable to
		// read from 'null' and to write to 'null'.
		if (in == null || out == null)
			{
			StringBuffer buff = new StringBuffer();
			if (in == null)
				{
				buff.append("Unable to read from '");
				buff.append(srcObj);
				buff.append("'");
				}
			if (out == null)
				{
				buff.append(in == null ? " and" : "Unable");
				buff.append(" to write to '");
				buff.append(dstObj);
				buff.append("'");
				}
			throw new TranscodeException("CopyTranscoder:transcode:" + buff);
			}
		// Copies in 1024-byte chunks until read returns -1. A read of zero bytes writes nothing
		// and the loop carries on.
		byte[] buff2 = new byte[1024];
		int bytesRead = in.read(buff2);
		while (bytesRead >= 0)
			{
			out.write(buff2, 0, bytesRead);
			bytesRead = in.read(buff2);
			}
		}
	catch (IOException e) { throw new TranscodeException("CopyTranscoder:transcode", e); }
	finally
		{
		// Both streams are closed whether the copy ended normally or threw.
		IoUtils.closeInputStream(in);
		IoUtils.closeOutputStream(out);
		}
	}
}
