package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Interface for representing the Open XML constants and enumerations.
 */
public interface OoxmlConstants
{
	// -------- pkg:package --------
	String CORE_PROPERTIES_CONTENT_TYPE =
				"application/vnd.openxmlformats-package.core-properties+xml";

	String EXTENDED_PROPERTIES_CONTENT_TYPE =
		"application/vnd.openxmlformats-officedocument."
					+"extended-properties+xml";

	// -------- Attributes --------
	short ATTR_UNKNOWN      = -1,
				ATTR_CONTENT_TYPE =  0,
				ATTR_EXTENSION    =  1,
				ATTR_ID           =  2,
				ATTR_PART_NAME    =  3,
				ATTR_TARGET       =  4,
				ATTR_TYPE         =  5;

	/**
	 * Each array position matches the ATTR_ constant with that value, e.g. ATTR_TARGET 4 gives
	 * "Target". ATTR_UNKNOWN (-1) has no entry, so new names must keep the constants and the array
	 * aligned.
	 */
	String[] ATTRIBUTE_NAMES = new String[ ] {
		"ContentType",
		"Extension",
		"Id",
		"PartName",
		"Target",
		"Type"
	};

	// -------- Elements --------
	short ELEM_UNKNOWN         = -1 ,
				ELEM_DEFAULT         =  0 ,
				ELEM_OVERRIDE        =  1 ,
				ELEM_CORE_PROPERTIES =  2 ,
				ELEM_PROPERTIES      =  3 ,
				ELEM_RELATIONSHIP    =  4 ,
				ELEM_RELATIONSHIPS   =  5 ,
				ELEM_TYPES           =  6 ,
				ELEM_VARIANT         =  7 ,	// vector
        ELEM_I4              =  8 , 	// vector
        ELEM_LPSTR           =  9 , 	// vector
				ELEM_LPWSTR          = 10 ,	// vector
				ELEM_VECTOR          = 11 ;	// Properties

	/**
	 * Each array position matches the ELEM_ constant with that value, e.g. ELEM_VECTOR 11 gives
	 * "vector". ELEM_UNKNOWN (-1) has no entry. Reordering this array changes what every ELEM_
	 * constant and ELEMENT_INDEX resolve to.
	 */
	String[] ELEMENT_NAMES = new String[] {
		"Default",
		"Override",
		"coreProperties",
		"Properties",
		"Relationship",
		"Relationships",
		"Types",
		"variant",
		"i4",
		"lpstr",
		"lpwstr",
		"vector"
	};

	/** Root-relative path of the content type mapping file */
	String CONTENT_TYPES_PART_NAME = "/[Content_Types].xml";

	/** Zip entry name separator */
	char SLASH = '/';

	/** Root-relative path of the root */
	String ROOT_PATH = new String(""+SLASH);

	/** Root-relative path of the package-level relationship mapping file */
	String PACKAGE_RELS_PART_NAME = "/_rels/.rels";

	/** Relationship mapping file parent folder */
	String RELS_FOLDER = "/_rels",	RELS_EXTENSION = ".rels";

	/** The default content type for a relationship mapping file */
	String RELATIONSHIPS_CONTENT_TYPE =
		"application/vnd.openxmlformats-package"+
												".relationships+xml";

	/** For referencing the static string values by index */
	Index ELEMENT_INDEX = new Index( ELEMENT_NAMES );
	}
