/*
 * Byte and char constants for zero, tab, minus one and the first control characters, mostly built
 * from shifts of ONE_BYTE; ETX_CHAR is 1 | 2 = 3.
 */
package com.nortatix.publishor;

public interface ControlCodes
{
int ZERO_INT = 0;
byte ZERO_BYTE = (byte)ZERO_INT;
byte TAB = '\t';
byte ONE_BYTE = (byte)(ZERO_INT + 1);
int MINUS_ONE = ZERO_INT - 1;
byte NUL_BYTE = (byte)ZERO_INT;
char NUL_CHAR = (char)(ZERO_INT);
char SOH_CHAR = (char)(ZERO_INT + (char)1);
char STX_CHAR = (char)(ONE_BYTE<<1);
char ETX_CHAR = (char)(ONE_BYTE | ONE_BYTE<<1);
char EOT_CHAR = (char)(ONE_BYTE<<2);
char ENQ_CHAR = (char)(ONE_BYTE | ONE_BYTE<<2);
char ACK_CHAR = (char)(ONE_BYTE<<1 | ONE_BYTE<<2);
char BEL_CHAR = (char)(ONE_BYTE | ONE_BYTE<<1 | ONE_BYTE<<2);
char BS_CHAR = (char)(ONE_BYTE<<3);
}
