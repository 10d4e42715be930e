package com.nortatix.publishor;

public abstract class PostScriptNumber extends Number implements PdfValue {
  // ------------------------------------------------------------------------
  // Static operations
  // ------------------------------------------------------------------------
  public static PostScriptNumber parse(String value) throws PostScriptException {
    // Validate
    if (value == null) throw new PostScriptException("PSNumber:create:Missing number value");
    int length = value.length();
    if (length == 0) throw new PostScriptException("PSNumber:create:Empty number value");

    // Skip past sign if one
    String digits = value;
    boolean sign = false;
    int ichFrom;
    // A leading sign is stripped and remembered. A leading digit is already known valid, so the
    // scan starts at index 1. A leading dot scans from 0.
    switch (digits.charAt(0)) {
      case '+': ichFrom = 0; length--; digits = digits.substring(1); break;
      case '-': ichFrom = 0; length--; digits = digits.substring(1); sign = true; break;
      case '.': ichFrom = 0; break;
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        // Leading digit already checked
        ichFrom = 1;
        break;
      default:
        throw new PostScriptException("PSNumber:create:Invalid number value:" + value);
    }

    // First we must find the digits (ie. valid number)
    int ichTo = -1;
    boolean fraction = false;
    long base = 0;

    for (int i = ichFrom; i < length; i++) {
      switch (digits.charAt(i)) {
        // Special cases
        case '#':
          throw new PostScriptException("PSNumber:create:Radix values not supported:" + value);
        case 'E':
          throw new PostScriptException("PSNumber:create:Exponential values not supported:" + value);
        // On the first dot the whole part is parsed into base. Digits becomes the text after the
        // dot, and the scan restarts at its index 0 (i becomes -1, then ++). Example: "-12.5"
        // gives base 12, digits "5", result -12.5. ".5" gives base 0.
        case '.':
          if (fraction) throw new PostScriptException("PSNumber:create:Invalid double dot:" + value);
          // Fraction only allowed once and is signaled by a dot at index 'i'.
          fraction = true;
          // Set ichTo to index last position in range representing whole for parsing purposes
          ichTo = i - 1;
          // Extract base for decimal as long integer
          base = (ichTo < 0) ? 0 : Long.parseLong(digits.substring(0, ichTo + 1));
          // Remove base packet from working value
          digits = digits.substring(i + 1);
          length = digits.length();
          // Adjust index and continue
          i = -1;
          break;
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          break;
        default:
          throw new PostScriptException("PSNumber:create:Invalid number value:" + value);
      }
    }

    // Check for fraction encountered
    if (fraction) {
      // Construct double and use it for calculation
      double fraction2 = (digits.length() == 0) ? 0 : Double.parseDouble(".".concat(digits));
      return new PostScriptReal((sign ? -base - fraction2 : base + fraction2), value);
    }

    // Integer calculation
    long working = Long.parseLong(digits);
    return new PdfLong(sign ? -working : working);
  }


}
