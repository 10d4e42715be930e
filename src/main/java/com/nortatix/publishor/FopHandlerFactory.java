/*
 * Reaches a FOP handler factory class only by reflection. Each static method looks that class up
 * by name, finds a static method with a fixed parameter list and invokes it with a null target.
 * The Class objects for the parameters are loaded once through loadClass and kept in static
 * fields. A missing parameter class surfaces as NoClassDefFoundError. A missing target class, a
 * missing method or an exception inside the target surfaces as a SAXException with the cause
 * attached.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontFaceCache;
import com.nortatix.graphics.PageConfiguration;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Factory to create FOP content handlers, loaded reflectively.
 *
 */

public class FopHandlerFactory
{
    /**
     * The private constructor means the class offers only static methods.
     */
    private FopHandlerFactory()
    {
    }

    public static ContentHandler createHandler(OutputStream os, Logger logger,
        Map options, String failMessageDocument, PageConfiguration pageConfig,
        boolean append)
        throws SAXException
    {
        try
        {
            Class clazz = Class.forName("com.nortatix.transformer.fop.FOPContentHandlerFactory");

            // This parameter list must match the target's signature exactly, including the
            // trailing int; otherwise getMethod throws NoSuchMethodException, which becomes a
            // SAXException.
            Method method = clazz.getMethod(
				"createHandler",
				new Class[] {
					outputStreamClass == null ? (outputStreamClass = loadClass("java.io.OutputStream")) : outputStreamClass,
					ozClass == null ? (ozClass = loadClass("com.nortatix.publishor.Logger")) : ozClass,
					mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass,
					stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
					pageConfigurationClass == null ? (pageConfigurationClass = loadClass("com.nortatix.graphics.PageConfiguration")) : pageConfigurationClass,
					Boolean.TYPE,
					Integer.TYPE
				});

            // The boxed Boolean and Integer are unwrapped by invoke for the primitive parameters;
            // the int argument is always 1.
            return (ContentHandler) method.invoke(null, 
				new Object[] {
					os,
					logger,
					options,
					failMessageDocument,
					pageConfig,
					new Boolean(append),
					new Integer(1)});
        }
        catch (Exception e)
        {
            // An exception thrown inside the target reaches here wrapped in an
            // InvocationTargetException, which becomes the cause of this SAXException.
            throw new SAXException("ImageContentHandler:createHandler", e);
        }
    }

    public static void setFontFaceCache(FontFaceCache fontFaceCache) throws SAXException
    {
        try
        {
            Class clazz = Class.forName("com.nortatix.transformer.fop.FOPContentHandlerFactory");

            // The target is found by its single FontFaceCache parameter.
            Method method = clazz.getMethod("setFontFaceCache",
				new Class[] {
					fontFaceCacheClass == null ? (fontFaceCacheClass = loadClass("com.nortatix.font.FontFaceCache")) : fontFaceCacheClass
				});

            method.invoke(null, new Object[] { fontFaceCache });
        }
        catch (Exception e)
        {
            throw new SAXException("ImageContentHandler:setFontFaceCache", e);
        }
    }

    public static void setFontPath(String fontPath) throws SAXException
    {
        try
        {
            Class clazz = Class.forName("com.nortatix.transformer.fop.FOPContentHandlerFactory");

            Method method = clazz.getMethod("setFontPath",
				new Class[] {
					stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
				});

            // fontPath is passed on as given, null included.
            method.invoke(null, new Object[] { fontPath });
        }
        catch (Exception e)
        {
            throw new SAXException("ImageContentHandler:setFontPath", e);
        }
    }

    public static void setWorkDirectory(File workDirectory) throws SAXException
    {
        try
        {
            Class clazz = Class.forName("com.nortatix.transformer.fop.FOPContentHandlerFactory");

            // The String overload is looked up, so the File has to be turned into a path below; a
            // null directory is passed as null.
            Method method = clazz.getMethod("setWorkDirectory",
				new Class[] {
					stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
				});

            // the target takes the directory as a String
            method.invoke(null, new Object[] { workDirectory != null ? workDirectory.getPath() : null });
        }
        catch (Exception e)
        {
            throw new SAXException("ImageContentHandler:setWorkDirectory", e);
        }
    }

	/**
	 * The checked ClassNotFoundException is turned into NoClassDefFoundError with the same
	 * message. That is an Error, so the catch (Exception) blocks above let it through.
	 */
	public static Class loadClass(String canonicalClassName)
	{
		Class clazz = null;

		try
		{
			clazz = Class.forName(canonicalClassName);
		}
		catch (ClassNotFoundException e1)
		{
			NoClassDefFoundError e2 = new NoClassDefFoundError(e1.getMessage());

			throw e2;
		}

		return clazz;
	}

	/**
	 * These cached Class objects are filled on first use by the conditional expressions above; a
	 * null field only means the class has not been looked up yet.
	 */
	public static Class outputStreamClass;
	public static Class ozClass;
	public static Class mapClass;
	public static Class stringClass;
	public static Class pageConfigurationClass;
	public static Class fontFaceCacheClass;
}
