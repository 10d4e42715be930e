/*
 * Parses a Type 2 charstring byte stream into a list of operands and operator data, and counts the
 * bytes it consumes in the inherited position field. seekTo runs the loop: it hands number bytes
 * to readOperand and operator codes to readOperator, and each of these adds its own byte length to
 * position so the loop knows when to stop. subroutineBias maps a subroutine count to its bias.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Type2CharstringParser extends AbstractCharstringParser implements CharstringOperators {
  public Type2CharstringParser(InputStream in, CharstringBase context) {
    super(in, context);
  }

  /**
    * Parses charstring operands and operators until {@code end} bytes have
    * been consumed.
    *
    */
  public void seekTo(int end) throws CharStringException {
    int b0;
    byte[] b;
    ArrayList result;
    int ignored;

    result = new ArrayList(256);
    // Position restarts at zero, so end counts only the bytes read by this call.
    this.position = 0;
    try {
      do {
        b0 = this.read();
        if (b0 == 28) result.add(readOperand(b0));
        else if (b0 < 32) {
          // Operator: the context tells how many data bytes follow it
          ignored = this.context.getOperatorDataLength(readOperator(b0), result);
          if (ignored > 0) {
            b = new byte[ignored];
            this.readBytes(b);
            // The operator's trailing data bytes are added to position here, because readOperator
            // counts only the operator bytes.
            this.position += ignored;
            result.add(b);
          }
        } else result.add(readOperand(b0));
      } while (this.position < end);
      // Overrunning end means the last operand or operator crossed the boundary.
      if (this.position > end) throw new CharStringException("Type2CharstringParser:parse:Corrupted stream");
    } catch (IOException e) {
      throw new CharStringException("Type2CharstringParser:parse", e);
    } catch (Throwable t) {
      System.err.println("Type2CharstringParser:parse:" + Strings.toString(t));
      throw new CharStringException("Type2CharstringParser:parse", t);
    }
  }

  /**
    * Reads the next operand in the sequence being parsed.
    */
  public Number readOperand(int b0) throws IOException {
    Number value;

    if (b0 == 28) {
      // A 16-bit signed integer follows
      value = new Short(this.readInt16());
      this.position += 3;
    }
    else {
      if (b0 < 32) throw new IOException("Type2CharstringParser:readOperand:Invalid b0:" + b0);
      else if (b0 < 247) {
        // Single-byte range, for example b0 32 gives -107, 139 gives 0 and 246 gives 107.
        value = new Byte((byte)(b0 - 139));
        this.position++;
      } else if (b0 < 251) {
        // For example, b0 247 with next byte 0 gives 108, and b0 250 with next byte 255 gives
        // 1131.
        value = new Short((short)((b0 - 247) * 256 + this.read() + 108));
        this.position += 2;
      } else if (b0 < 255) {
        // For example, b0 251 with next byte 0 gives -108, and b0 254 with next byte 255 gives
        // -1131.
        value = new Short((short)(-(b0 - 251) * 256 - this.read() - 108));
        this.position += 2;
      } else {
        // A 16.16 fixed-point value, so a raw 65536 yields 1.0.
        value = new Float(this.readInt32() / 65536.0);
        this.position += 5;
      }
    }
    return value;
  }

  /**
    * Resolves the next operator in the sequence being parsed.
    */
  public String readOperator(int instructionCode) throws IOException {
    String instruction;

    if (instructionCode == 12) {
      // Escape code 12: the second byte indexes the names stored after the 32 single-byte
      // operators.
      instruction = OPERATOR_NAMES[this.read() + 32];
      this.position += 2;
    } else {
      instruction = OPERATOR_NAMES[instructionCode];
      this.position++;
    }
    return instruction;
  }

  public static int subroutineBias(int nSubroutines) {
    // For example, 1239 subroutines give 107, 1240 give 1131 and 33900 give 32768.
    if (nSubroutines < 1240) return 107;
    else if (nSubroutines < 33900) return 1131;
    else return 32768;
  }

}
