package com.nortatix.publishor;

/**
* This interface is used to mark classes of special meaning to the publishor.
*/
public interface Marker2
{
} // Marker2
