/*
 * Numeric codes for document options, each also serving as an index into OPTION_NAMES.
 */
package com.nortatix.publishor;

public interface DocumentOptions {

    byte AUTO_HYPHENATE = 0;

    byte BACKUP = 1;

    byte FACING_PAGES = 2;

    byte HYPHENATE_CAPITALS = 3;

    byte LABEL_DOCUMENT = 4;

    byte LOCK_ANNOTATIONS = 5;

    byte MACINTOSH_PICTURES_ONLY = 6;

    byte MAINT_DOCUMENT = 7;

    byte MERGE_STYLES = 8;

    byte MIRROR_MARGINS = 9;

    byte NO_FORM_FIELDS = 10;

    byte READ_ONLY = 11;

    byte TRACK_CHANGES = 12;

    byte WIDOW_CONTROL = 13;

    byte WINDOWS_PICTURES_ONLY = 14;

    byte RESERVED_OPTION = 15;

    /**
     * The names follow code order from 0 to 14; RESERVED_OPTION (15) has no entry, so
     * OPTION_NAMES[15] is out of range.
     */
    String[] OPTION_NAMES = { "autoHyphenate", "backup", "facingPages", "hyphenateCapitals", "labelDocument", "lockAnnotations", "macintoshPicturesOnly", "maintDocument", "mergeStyles",
	    "mirrorMargins", "noFormFields", "readOnly", "trackChanges", "widowControl", "windowsPicturesOnly" };

}
