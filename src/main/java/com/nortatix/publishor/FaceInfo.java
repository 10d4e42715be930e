package com.nortatix.publishor;

/**
 * A font face given to a paragraph format proxy.
 */
public interface FaceInfo extends FontFace
{
}
