/*
 * Shared constants for thumbnails: two pixel widths, a screen resolution value, and string codes
 * for live, text, HTML thumbnail and image output types, all implicitly public static final.
 */
package com.nortatix.publishor;

public interface ThumbnailConstants {
    
    final int THUMBNAIL_WIDTH = 320;
    final int BIG_THUMBNAIL_WIDTH = 640;
    final int SCREEN_RESOLUTION = 92;
    
    final String TYPE_LIVE = "Live";
    final String LIVE_NAME = "Live";
    
     final String TEXT_TYPE = "txt";
     
     final String HTML_THUMB_TYPE = "htmlthumb";
     
     final String HTML_BIG_THUMB_TYPE = "htmlbigthumb";
     
     final String IMAGE_TYPE = "img";
     
     final String BIG_IMAGE_TYPE = "imgbig";
     
}
