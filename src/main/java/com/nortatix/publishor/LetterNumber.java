/*
 * Represents a positive integer as a run of one repeated letter: 1 to 26 are A to Z, 27 is AA, 28
 * is BB and 53 is AAA. Conversion works both ways through static methods; the instance methods
 * delegate to them, and parsing also accepts plain decimal integers.
 */
package com.nortatix.publishor;

public class LetterNumber extends AbstractNumber {
	private static final long serialVersionUID = 0L;
	public static final int MAX_VALUE = Integer.MAX_VALUE;

	public static final int MIN_VALUE = 1;
	
	private static final int ALPHABET_SIZE = 26;
	private static final int CHAR_A = (int)'A';
	private static final int CHAR_Z = (int)'Z';

	//-----------------------------------------------------------------------------------------
	public LetterNumber(int value) {
		super(value);
	}
	
	//-----------------------------------------------------------------------------------------
	public LetterNumber(String string)
			throws NumberFormatException {
		super(parseLetters(string));
	}
	
	//-----------------------------------------------------------------------------------------
	public int parseValue(String string)
			throws NumberFormatException {
		return parseLetters(string);
	}

	//-----------------------------------------------------------------------------------------
	public Object clone() {
		return new LetterNumber(this.value);
	}

	//-----------------------------------------------------------------------------------------
	public String toString() {
		return toLetters(this.value);
	}
	
	//-----------------------------------------------------------------------------------------
	public static String toLetters(int number) {

		String result;

		// Zero and negative numbers fall back to their decimal form, so 0 gives "0".
		if (number < 1) {

			result = "" + number;

		} else {

			number--;

			int remainder = number % ALPHABET_SIZE;

			int levels = number / ALPHABET_SIZE;

			StringBuffer sb = new StringBuffer();

			char charLetter = (char)(CHAR_A + remainder);

			// The letter is appended levels + 1 times: 30 becomes 29, remainder 3, levels 1, which
			// gives "DD".
			while (levels-- >= 0) {

				sb.append(charLetter);
			}
			result = sb.toString();
		}
		return result;
	}

	//-----------------------------------------------------------------------------------------
	public static String toLetters(int number, boolean lowerCase) {

		String result = toLetters(number);

		if (lowerCase) {

			result = result.toLowerCase();
		}
		return result;
	}

	//-----------------------------------------------------------------------------------------
	public static int parseLetters(String string)
			throws NumberFormatException {

		int result;

		if (string == null) {

			throw new NumberFormatException("" +
					"LetterNumber:parseLetter:Invalid null Letter number string");

		} else {

			string = string.trim();

			// A plain integer, including zero or a negative one, is returned unchanged, so " 12 "
			// parses to 12.
			try {

				// Try parsing the string as a regular integer...
				result = Integer.parseInt(string);

			} catch (NumberFormatException exception) {

				// Try parsing the string as a letter sequence...
				String upper = string.toUpperCase();

				int length = upper.length();

				// The empty string has no letter number form...
				if (length == 0) {

					throw new NumberFormatException("" +
							"LetterNumber:parseLetter:Invalid empty Letter number string");
				}

				// Determine the repeating letter value...
				int letter = (int)upper.charAt(0);

				// The first character must be alphabetic...
				if (letter < CHAR_A || letter > CHAR_Z) {

					throw new NumberFormatException("" +
							"LetterNumber:parseLetter:Invalid Letter number string:"+string);

				} else {

					// All characters must be the same letter
					for (int i = 1; i < length; i++) {

						int value = (int)upper.charAt(i);

						// The comparison runs on the upper-cased text, so mixed case such as "aA"
						// is accepted as "AA".
						if (value != letter) {

							throw new NumberFormatException("" +
									"LetterNumber:parseLetter:Invalid Letter number string:"+string);
						}
					}
				}
				// The letter's position plus 26 for each extra repetition: "cc" gives 3 + 26 = 29.
				result = letter - CHAR_A + 1  + (length - 1) * ALPHABET_SIZE ;
			}
		}
		return result;
	}
}
