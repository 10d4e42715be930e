/*
 * Lists export modes as consecutive byte codes 0 to 12, each with a short name, and
 * EXPORTMODE_INDEX maps each name to its code, so a mode given as text can be turned into the byte
 * that callers compare against.
 */
package com.nortatix.core;

public interface ExportMode
	extends Public
{
/**
 * Each code is the previous one plus one, and EXPORTMODE_INDEX assigns codes by array position, so
 * a new mode must go in at the same place in both lists or every later name resolves to the wrong
 * code.
 */
public static final byte EXPORTMODE_DEFAULT = 0;
public static final byte EXPORTMODE_OMIT = EXPORTMODE_DEFAULT+1;
public static final byte EXPORTMODE_REFERENCE = EXPORTMODE_OMIT+1;
public static final byte EXPORTMODE_REFERENCE_PROBE = EXPORTMODE_REFERENCE+1;
public static final byte EXPORTMODE_INLINE_OBJ = EXPORTMODE_REFERENCE_PROBE+1;
public static final byte EXPORTMODE_INLINE_SVG = EXPORTMODE_INLINE_OBJ+1;
public static final byte EXPORTMODE_INLINE_RTF = EXPORTMODE_INLINE_SVG+1;
public static final byte EXPORTMODE_FILE = EXPORTMODE_INLINE_RTF+1;
public static final byte EXPORTMODE_FILE_GIF = EXPORTMODE_FILE+1;
public static final byte EXPORTMODE_FILE_JPEG = EXPORTMODE_FILE_GIF+1;
public static final byte EXPORTMODE_FILE_PNG = EXPORTMODE_FILE_JPEG+1;
public static final byte EXPORTMODE_FILE_RAW = EXPORTMODE_FILE_PNG+1;
public static final byte EXPORTMODE_RENDER_PNG = EXPORTMODE_FILE_RAW+1;

public static final String EXPORTMODE_NAME_DEFAULT = "def";
public static final String EXPORTMODE_NAME_OMIT = "nil";
public static final String EXPORTMODE_NAME_REFERENCE = "ref";
public static final String EXPORTMODE_NAME_REFERENCE_PROBE = "ref-probe";
public static final String EXPORTMODE_NAME_INLINE_OBJ = "obj";
public static final String EXPORTMODE_NAME_INLINE_SVG = "svg";
public static final String EXPORTMODE_NAME_INLINE_RTF = "rtf";
public static final String EXPORTMODE_NAME_FILE = "file";
public static final String EXPORTMODE_NAME_FILE_GIF = "gif";
public static final String EXPORTMODE_NAME_FILE_JPEG = "jpeg";
public static final String EXPORTMODE_NAME_FILE_PNG = "png" ;
public static final String EXPORTMODE_NAME_FILE_RAW = "raw";
public static final String EXPORTMODE_NAME_RENDER_PNG = "png-render" ;

/**
 * Built dense from 0, so index("ref-probe") gives 3, equal to EXPORTMODE_REFERENCE_PROBE, and
 * index("png-render") gives 12; an unknown name throws NotFoundException.
 */
public static final Index EXPORTMODE_INDEX = new Index (new String []
				{
				EXPORTMODE_NAME_DEFAULT,
				EXPORTMODE_NAME_OMIT,
				EXPORTMODE_NAME_REFERENCE,
				EXPORTMODE_NAME_REFERENCE_PROBE,
				EXPORTMODE_NAME_INLINE_OBJ,
				EXPORTMODE_NAME_INLINE_SVG,
				EXPORTMODE_NAME_INLINE_RTF,
				EXPORTMODE_NAME_FILE,
				EXPORTMODE_NAME_FILE_GIF,
				EXPORTMODE_NAME_FILE_JPEG,
				EXPORTMODE_NAME_FILE_PNG,
				EXPORTMODE_NAME_FILE_RAW,
				EXPORTMODE_NAME_RENDER_PNG
				});

/**
 * Same value as EXPORTMODE_REFERENCE, 2, but typed int.
 */
public static final int EXPORTMODE_REFERENCE_ONLY = EXPORTMODE_REFERENCE;
}
