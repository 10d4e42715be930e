/*
 * Ties MIME type strings to file extensions through a shared numbering. MIMETYPE_INDEX,
 * FILETYPE_INDEX and FILETYPE_ALT_INDEX are each built dense from 0 in the same order, and the
 * MIMETYPE_INDEX_ constants name those positions. A position found in one table picks the matching
 * entry in another: FILETYPE_INDEX.index("jpg") gives 11, which is MIMETYPE_INDEX_JPEG, and
 * MIMETYPE_INDEX.index(11) returns "image/jpeg". A name missing from a table makes index(Object)
 * throw NotFoundException, while index(Object, int) returns the given default.
 */
package com.nortatix.core;

public interface MIMETypes
	extends Public
{
/**
 * Application MIME types; MIMETYPE_ESCHER and MIMETYPE_PHOTOED have no MIMETYPE_INDEX_ position,
 * so MIMETYPE_INDEX cannot resolve them.
 */
public static final String MIMETYPE_OTHER = "application/octet-stream";
public static final String MIMETYPE_DOC = "application/msword";
public static final String MIMETYPE_DOCX = "application/vnd.microsoft-word";
public static final String MIMETYPE_DOCX_XML = "application/vnd.microsoft-word+xml";
public static final String MIMETYPE_EMF = "application/x-emf";
public static final String MIMETYPE_ESCHER = "application/x-msescher";
public static final String MIMETYPE_PDF = "application/pdf";
public static final String MIMETYPE_PHOTOED = "application/x-msphotoed";
public static final String MIMETYPE_PPT = "application/mspowerpoint";
public static final String MIMETYPE_PPTX = "application/vnd.microsoft-powerpoint";
public static final String MIMETYPE_PPTX_XML = "application/vnd.microsoft-powerpoint+xml";
public static final String MIMETYPE_RTF = "application/rtf";
public static final String MIMETYPE_WMF = "application/x-msmetafile";
public static final String MIMETYPE_XHTML = "application/xhtml+xml";
public static final String MIMETYPE_XLS = "application/msexcel";
public static final String MIMETYPE_XLSX = "application/vnd.microsoft-excel";
public static final String MIMETYPE_XMSE = "application/vnd.nortatix.xmse+xml";
public static final String MIMETYPE_XMSP = "application/vnd.nortatix.xmsp+xml";
public static final String MIMETYPE_XMSW = "application/vnd.nortatix.xmsw+xml";
public static final String MIMETYPE_SVGZ = "application/zip+svg";

/**
 * Image MIME types; MIMETYPE_PNG_WBMP, MIMETYPE_PPM and MIMETYPE_WBMP are absent from
 * MIMETYPE_INDEX, so index lookups on them throw NotFoundException.
 */
public static final String MIMETYPE_BMP = "image/bmp";
public static final String MIMETYPE_GIF = "image/gif";
public static final String MIMETYPE_JPEG = "image/jpeg";
public static final String MIMETYPE_PCX = "image/pcx";
public static final String MIMETYPE_PNG = "image/png";
public static final String MIMETYPE_PNG_WBMP = "image/vnd.nortatix.wbmp";
public static final String MIMETYPE_PPM = "image/ppm";
public static final String MIMETYPE_SVG = "image/svg+xml";
public static final String MIMETYPE_TIFF = "image/tiff";
public static final String MIMETYPE_WBMP = "image/vnd.wap.wbmp";

/**
 * Text MIME types; MIMETYPE_CSS, MIMETYPE_ECMA, MIMETYPE_JAVASCRIPT, MIMETYPE_XML and
 * MIMETYPE_XSLFO_CSS have no position in MIMETYPE_INDEX, although FILETYPE_XML still appears in
 * the extension tables.
 */
public static final String MIMETYPE_CSS = "text/css";
public static final String MIMETYPE_ECMA = "text/ecmascript";
public static final String MIMETYPE_JAVASCRIPT = "text/javascript";
public static final String MIMETYPE_ERROR = "text/vnd.nortatix.error";
public static final String MIMETYPE_HTML = "text/html";
public static final String MIMETYPE_HTML_CSS = "text/vnd.nortatix.html+css";
public static final String MIMETYPE_HTML_IMAGES = "text/vnd.nortatix.html+images";
public static final String MIMETYPE_HTML_TEXT = "text/vnd.nortatix.html+text";
public static final String MIMETYPE_TEXT = "text/plain";
public static final String MIMETYPE_TRENNUS = "text/vnd.balanceconsulting.trennus+text";
public static final String MIMETYPE_XML = "text/xml";
public static final String MIMETYPE_XSLFO = "text/xsl+xml";
public static final String MIMETYPE_XSLFO_FOP = "text/vnd.nortatix.xsl+xml+fop";
public static final String MIMETYPE_XSLFO_CSS = "text/vnd.nortatix.xsl+xml";

/**
 * Also not in MIMETYPE_INDEX, so it has no matching extension position.
 */
public static final String MIMETYPE_MULTIPART_MIXED = "multipart/mixed";

/**
 * File extensions, without a leading dot and all lowercase; the Index tables store keys as given,
 * so only lowercase queries, or index(String, true), which lowercases the query, find them.
 */
public static final String FILETYPE_DOC = "doc";
public static final String FILETYPE_DOCX = "docx";
public static final String FILETYPE_EMF = "emf";
public static final String FILETYPE_PDF = "pdf";
public static final String FILETYPE_PPT = "ppt";
public static final String FILETYPE_PPTX = "pptx";
public static final String FILETYPE_RTF = "rtf";
public static final String FILETYPE_WMF = "wmf";
public static final String FILETYPE_XHTML = "xhtml";
public static final String FILETYPE_XLS = "xls";
public static final String FILETYPE_XLSX = "xlsx";
public static final String FILETYPE_XMSE = "xmse";
public static final String FILETYPE_XMSP = "xmsp";
public static final String FILETYPE_XMSW = "xmsw";
public static final String FILETYPE_SVGZ = "svgz";

public static final String FILETYPE_BMP = "bmp";
public static final String FILETYPE_GIF = "gif";
public static final String FILETYPE_JPG = "jpg";
public static final String FILETYPE_PCX = "pcx";
public static final String FILETYPE_PNG = "png";
/**
 * A two-part extension; like FILETYPE_PPM, FILETYPE_WBMP, FILETYPE_CSS, FILETYPE_ECMA and
 * FILETYPE_XSLFO_CSS, it has no position in the index tables.
 */
public static final String FILETYPE_PNG_WBMP = "wbmp.png";
public static final String FILETYPE_PPM = "ppm";
public static final String FILETYPE_SVG = "svg";
public static final String FILETYPE_TIF = "tif";
public static final String FILETYPE_WBMP = "wbmp";

public static final String FILETYPE_CSS = "css";
public static final String FILETYPE_ECMA = "ecma";
public static final String FILETYPE_ERROR = "err";
public static final String FILETYPE_HTML = "html";
public static final String FILETYPE_HTML_CSS = "htss";
public static final String FILETYPE_HTML_IMAGES = "htmg";
public static final String FILETYPE_HTML_TEXT = "htmt";
public static final String FILETYPE_TEXT = "txt";
public static final String FILETYPE_TRENNUS = "trennus";
public static final String FILETYPE_XML = "xml";
public static final String FILETYPE_XSLFO = "fo";
public static final String FILETYPE_XSLFO_CSS = "foss";
public static final String FILETYPE_XSLFO_FOP = "fop";

/**
 * Extension used at the MIMETYPE_OTHER position, 12, in both extension tables.
 */
public static final String FILETYPE_BIN = "bin";

/**
 * Positions in the three Index tables; each is the previous plus one, so they must follow the
 * array order exactly, and a type inserted in the middle shifts every later constant and must go
 * in at the same place in all three arrays.
 */
public static final int MIMETYPE_INDEX_BMP = 0;
public static final int MIMETYPE_INDEX_DOC = MIMETYPE_INDEX_BMP+1;
public static final int MIMETYPE_INDEX_DOCX = MIMETYPE_INDEX_DOC+1;
public static final int MIMETYPE_INDEX_DOCX_XML = MIMETYPE_INDEX_DOCX+1;
public static final int MIMETYPE_INDEX_EMF = MIMETYPE_INDEX_DOCX_XML+1;
public static final int MIMETYPE_INDEX_ERROR = MIMETYPE_INDEX_EMF+1;
public static final int MIMETYPE_INDEX_GIF = MIMETYPE_INDEX_ERROR+1;
public static final int MIMETYPE_INDEX_HTML = MIMETYPE_INDEX_GIF+1;
public static final int MIMETYPE_INDEX_HTML_CSS = MIMETYPE_INDEX_HTML+1;
public static final int MIMETYPE_INDEX_HTML_IMAGES = MIMETYPE_INDEX_HTML_CSS+1;
public static final int MIMETYPE_INDEX_HTML_TEXT = MIMETYPE_INDEX_HTML_IMAGES+1;
public static final int MIMETYPE_INDEX_JPEG = MIMETYPE_INDEX_HTML_TEXT+1;
public static final int MIMETYPE_INDEX_OTHER = MIMETYPE_INDEX_JPEG+1;
public static final int MIMETYPE_INDEX_PCX = MIMETYPE_INDEX_OTHER+1;
public static final int MIMETYPE_INDEX_PDF = MIMETYPE_INDEX_PCX+1;
public static final int MIMETYPE_INDEX_PNG = MIMETYPE_INDEX_PDF+1;
public static final int MIMETYPE_INDEX_PPT = MIMETYPE_INDEX_PNG+1;
public static final int MIMETYPE_INDEX_PPTX = MIMETYPE_INDEX_PPT+1;
public static final int MIMETYPE_INDEX_PPTX_XML = MIMETYPE_INDEX_PPTX+1;
public static final int MIMETYPE_INDEX_RTF = MIMETYPE_INDEX_PPTX_XML+1;
public static final int MIMETYPE_INDEX_SVG = MIMETYPE_INDEX_RTF+1;
public static final int MIMETYPE_INDEX_SVGZ = MIMETYPE_INDEX_SVG+1;
public static final int MIMETYPE_INDEX_TEXT = MIMETYPE_INDEX_SVGZ+1;
public static final int MIMETYPE_INDEX_TRENNUS = MIMETYPE_INDEX_TEXT+1;
public static final int MIMETYPE_INDEX_TIFF = MIMETYPE_INDEX_TRENNUS+1;
public static final int MIMETYPE_INDEX_WMF = MIMETYPE_INDEX_TIFF+1;
public static final int MIMETYPE_INDEX_XHTML = MIMETYPE_INDEX_WMF+1;
public static final int MIMETYPE_INDEX_XLS = MIMETYPE_INDEX_XHTML+1;
public static final int MIMETYPE_INDEX_XLSX = MIMETYPE_INDEX_XLS+1;
public static final int MIMETYPE_INDEX_XMSE = MIMETYPE_INDEX_XLSX+1;
public static final int MIMETYPE_INDEX_XMSP = MIMETYPE_INDEX_XMSE+1;
public static final int MIMETYPE_INDEX_XMSW = MIMETYPE_INDEX_XMSP+1;
public static final int MIMETYPE_INDEX_XSLFO = MIMETYPE_INDEX_XMSW+1;
public static final int MIMETYPE_INDEX_XSLFO_FOP = MIMETYPE_INDEX_XSLFO+1;
/**
 * Uses the Index(Object[]) constructor, dense from 0: the key at array position n gets index n, so
 * "image/png", at position 15, matches MIMETYPE_INDEX_PNG; a null entry would make the dense
 * constructor throw ImageException.
 */
public static final Index MIMETYPE_INDEX = new Index (new String [] {
		MIMETYPE_BMP,
		MIMETYPE_DOC,
		MIMETYPE_DOCX,
		MIMETYPE_DOCX_XML,
		MIMETYPE_EMF,
		MIMETYPE_ERROR,
		MIMETYPE_GIF,
		MIMETYPE_HTML,
		MIMETYPE_HTML_CSS,
		MIMETYPE_HTML_IMAGES,
		MIMETYPE_HTML_TEXT,
		MIMETYPE_JPEG,
		MIMETYPE_OTHER,
		MIMETYPE_PCX,
		MIMETYPE_PDF,
		MIMETYPE_PNG,
		MIMETYPE_PPT,
		MIMETYPE_PPTX,
		MIMETYPE_PPTX_XML,
		MIMETYPE_RTF,
		MIMETYPE_SVG,
		MIMETYPE_SVGZ,
		MIMETYPE_TEXT,
		MIMETYPE_TRENNUS,
		MIMETYPE_TIFF,
		MIMETYPE_WMF,
		MIMETYPE_XHTML,
		MIMETYPE_XLS,
		MIMETYPE_XLSX,
		MIMETYPE_XMSE,
		MIMETYPE_XMSP,
		MIMETYPE_XMSW,
		MIMETYPE_XSLFO,
		MIMETYPE_XSLFO_FOP
		});
/**
 * Gives the primary extension for each MIME position, read with index(int): index(24) returns
 * "tif". FILETYPE_XML fills both 3 and 18, and the later put leaves index("xml") at 18, while
 * index(3) still returns "xml".
 */
public static final Index FILETYPE_INDEX = new Index (new String []
	{
	FILETYPE_BMP,
	FILETYPE_DOC,
	FILETYPE_DOCX,
	FILETYPE_XML,			// docx_xml
	FILETYPE_EMF,
	FILETYPE_ERROR,
	FILETYPE_GIF,
	FILETYPE_HTML,
	FILETYPE_HTML_CSS,
	FILETYPE_HTML_IMAGES,
	FILETYPE_HTML_TEXT,
	FILETYPE_JPG,
	FILETYPE_BIN,			// other
	FILETYPE_PCX,
	FILETYPE_PDF,
	FILETYPE_PNG,
	FILETYPE_PPT,
	FILETYPE_PPTX,
	FILETYPE_XML,			// pptx_xml
	FILETYPE_RTF,
	FILETYPE_SVG,
	FILETYPE_SVGZ,
	FILETYPE_TEXT,
	FILETYPE_TRENNUS,
	FILETYPE_TIF,
	FILETYPE_WMF,
	FILETYPE_XHTML,
	FILETYPE_XLS,
	FILETYPE_XLSX,
	FILETYPE_XMSE,
	FILETYPE_XMSP,
	FILETYPE_XMSW,
	FILETYPE_XSLFO,
	FILETYPE_XSLFO_FOP			// XSL-FO for FOP.
	});
/**
 * Looking up an alternative name gives the same position as the primary one: index("tiff") gives
 * 24, and MIMETYPE_INDEX.index(24) returns "image/tiff". Where an entry repeats, as "docx" at 2
 * and 3 or "pptx" at 17 and 18, lookup by name returns the later position.
 */
public static final Index FILETYPE_ALT_INDEX = new Index (new String []
	{
	// Alternative file extensions, in the order of MIMETYPE_INDEX.
	FILETYPE_BMP,
	FILETYPE_DOC,
	FILETYPE_DOCX,
	FILETYPE_DOCX,			// docx_xml
	FILETYPE_EMF,
	FILETYPE_ERROR,
	FILETYPE_GIF,
	"htm",				// html
	FILETYPE_HTML_CSS,
	"html+images",			// html_images
	"html+text",			// html_text
	"jpeg",				// jpg
	FILETYPE_BIN,			// other
	FILETYPE_PCX,
	FILETYPE_PDF,
	FILETYPE_PNG,
	"pps",				// ppt
	FILETYPE_PPTX,
	FILETYPE_PPTX,			// pptx_xml
	FILETYPE_RTF,
	FILETYPE_SVG,
	FILETYPE_SVGZ,
	"text",				// txt
	FILETYPE_TRENNUS,
	"tiff",				// tif
	FILETYPE_WMF,
	FILETYPE_XHTML,
	FILETYPE_XLS,
	FILETYPE_XLSX,
	FILETYPE_XMSE,
	FILETYPE_XMSP,
	FILETYPE_XMSW,
	FILETYPE_XSLFO,
	FILETYPE_XSLFO_FOP			// XSL-FO for FOP.
	});
}
