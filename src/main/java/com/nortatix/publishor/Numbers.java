/*
 * Provides static arithmetic, trigonometric and selection helpers over Number that compute a
 * result at once when they can and otherwise build expression nodes from com.nortatix.math. Each
 * helper reads its operands with doubleValue or intValue inside a try. If that read throws
 * PdfRuntimeException, the helper returns a node holding the same operands instead, so an operand
 * that cannot be read yet still yields a usable Number. Immediate results are new Double or
 * Integer objects, except in constrain and select, which return one of their own arguments. create
 * builds any such node by name through reflection.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.math.AbsoluteNumber;
import com.nortatix.math.AdditionNumber;
import com.nortatix.math.ArcusCosineNumber;
import com.nortatix.math.ArcusSineNumber;
import com.nortatix.math.ConditionalNumber;
import com.nortatix.math.ConstrainedNumber;
import com.nortatix.math.CosineNumber;
import com.nortatix.math.DivisionNumber;
import com.nortatix.math.MaximumNumber;
import com.nortatix.math.MinimumNumber;
import com.nortatix.math.MultiplicationNumber;
import com.nortatix.math.RemainderNumber;
import com.nortatix.math.SineNumber;
import com.nortatix.math.SquareRootNumber;
import com.nortatix.math.SubtractionNumber;
import com.nortatix.math.TangentNumber;

import java.lang.reflect.Constructor;
import java.util.List;

public class Numbers {
	/**
	 * Shared small constants boxed as Byte; each caller gets the same instance, and doubleValue
	 * gives 1.0, -1.0 and 0.0.
	 */
	public static final      Number     ONE = new Byte((byte)1);
    public static final      Number     MINUS_ONE = new Byte((byte)-1);
    public static final      Number     ZERO = new Byte((byte)0);

	//	Math functions that fall back to deferred number objects
	//	when a value cannot be evaluated yet
	//

	public static Number  abs(Number val) {
		try {
			// Only PdfRuntimeException leads to the node fallback; a null val throws
			// NullPointerException out of the method.
			return new Double(Math.abs(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new AbsoluteNumber(val);
		}
	}

	public static Number  acos(Number val) {
		try {
			// Math.acos returns NaN rather than throwing for inputs outside [-1, 1], so such
			// inputs give a Double NaN, not a deferred node; asin below behaves the same way.
			return new Double(Math.acos(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new ArcusCosineNumber(val);
		}
	}
	
	public static Number  asin(Number val) {
		try {
			return new Double(Math.asin(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new ArcusSineNumber(val);
		}
	}

	public static Number  add(Number val1, double val2) {
		try {
			return new Double(val1.doubleValue() + val2);
		} catch (PdfRuntimeException e) {
			// The double operand is boxed only on this path, so both operands of the node are
			// Number.
			return new AdditionNumber(val1, new Double(val2));
		}
	}

	public static Number  add(Number val1, Number val2) {
		try {
			// If reading val2 fails after val1 succeeded, the partial work is dropped and the
			// whole sum is deferred.
			return new Double(val1.doubleValue() + val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new AdditionNumber(val1, val2);
		}
	}

	public static Number  cos(Number val) {
		try {
			return new Double(Math.cos(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new CosineNumber(val);
		}
	}

	/**
	 * Resolves funName to com.nortatix.math plus its first letter upper-cased, the rest of the
	 * name and Number; for example, "cosine" gives CosineNumber. It then calls the first public
	 * constructor whose arity equals the size of args and whose parameter types each accept the
	 * runtime class of the matching argument. Because matching uses the classes of the argument
	 * objects, a parameter of primitive type never matches.
	 */
	public static Number  create(String funName, List args) throws InvalidParameterException {
		try {
			Class c = Class.forName(new StringBuffer("com.nortatix.math.").
										  append(Character.toUpperCase(funName.charAt(0))).
										  append(funName.substring(1)).
										  append("Number").
										  toString());
			Object[] objArgs = args.toArray();
			Class[]  cArgs   = new Class[objArgs.length];
			for (int i=0; i<objArgs.length; i++) {
				// A null element throws NullPointerException here, and the Throwable handler wraps
				// it in ChainedException.
				cArgs[i] =    objArgs[i].            getClass();
			}
			// getConstructors gives public constructors in no guaranteed order, so when several
			// fit, the first one found wins.
			Constructor[] cons = c.getConstructors();
			for (int i=0; i<cons.length; i++) {
				Constructor nextCons = cons   [i];
				Class[]     cTypes   = nextCons.getParameterTypes();
				boolean      match     = cTypes.length == cArgs.length;
				if (match) {
					for (int j=0; j<cTypes.length; j++) {
						Class cArg = cArgs[j];
						if (!cTypes[j].isAssignableFrom(cArg)) { match = false; break; }
					}
					if (match) {
						Number num = (Number)nextCons.newInstance(objArgs);
						return num;
					}
				}
			}
		} catch (ClassNotFoundException e) {
			throw new InvalidParameterException(new StringBuffer("Numbers:create:No such function:").append(funName).toString());
		} catch (Throwable t) {
			// Catches every other failure, including an empty funName (charAt(0) fails), a result
			// that is not a Number, and any exception the chosen constructor throws.
			throw new ChainedException(t);
		}
		// Reached only when the class exists but no constructor fits the argument classes.
		throw new InvalidParameterException(new StringBuffer("Numbers:create:Invalid arguments:").append(args).toString());
	}

	public static Number  toDegrees(Number n) {
		// 180/Math.PI is about 57.2958, so an input of Math.PI gives about 180.0; a deferred input
		// yields a MultiplicationNumber by that factor.
		return multiply(n, 180/Math.PI);
	}

	public static Number  divide(double val1, Number val2) {
		try {
			// Double division does not throw here: 1.0 divided by 0 gives Infinity, and 0.0
			// divided by 0 gives NaN.
			return new Double(val1 / val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new DivisionNumber(new Double(val1), val2);
		}
	}

	public static Number  divide(Number val1, double val2) {
		try {
			return new Double(val1.doubleValue() / val2);
		} catch (PdfRuntimeException e) {
			return new DivisionNumber(val1, new Double(val2));
		}
	}

	public static Number  divide(Number val1, Number val2) {
		try {
			return new Double(val1.doubleValue() / val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new DivisionNumber(val1, val2);
		}
	}

	public static Number  constrain(Number n1, Number min, Number max) {
		try {
			// Compares against min first, so when min is above max a value below min returns min.
			// For n1=5, min=0, max=3 the result is the max object itself. max is read only when n1
			// is not below min.
			double n1val  = n1 .doubleValue();
			if (n1val < min.doubleValue()) {
				return min;
			} else if (n1val > max.doubleValue()) {
				return max;
			} else {
				return n1;
			}
		} catch (PdfRuntimeException e) {
			// Also taken when min or max cannot be read, not only when n1 cannot.
			return new ConstrainedNumber(n1, min, max);
		}
	}

	public static Number  min(Number val1, double val2) {
		try {
			return new Double(Math.min(val1.doubleValue(), val2));
		} catch (PdfRuntimeException e) {
			return new MinimumNumber(val1, new Double(val2));
		}
	}

	public static Number  min(Number val1, Number val2) {
		try {
			return new Double(Math.min(val1.doubleValue(), val2.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new MinimumNumber(val1, val2);
		}
	}

	public static Number  max(Number val1, double val2) {
		try {	
			return new Double(Math.max(val1.doubleValue(), val2));
		} catch (PdfRuntimeException e) {
			return new MaximumNumber(val1, new Double(val2));
		}
	}

	public static Number  max(Number val1, Number val2) {
		try {	
			return new Double(Math.max(val1.doubleValue(), val2.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new MaximumNumber(val1, val2);
		}
	}
	
	public static Number  multiply(Number val1, double val2) {
		try {
			return new Double(val1.doubleValue() * val2);
		} catch (PdfRuntimeException e) {
			return new MultiplicationNumber(val1, new Double(val2));
		}
	}

	public static Number  multiply(Number val1, Number val2) {
		try {
			return new Double(val1.doubleValue() * val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new MultiplicationNumber(val1, val2);
		}
	}
	
	public static Number multiply(Number val1, Number val2, Number val3) {
		try {
			return new Double(val1.doubleValue() * val2.doubleValue() *
							  val3.doubleValue());
		} catch (PdfRuntimeException e) {
			// The fallback nests as (val1 * val2) * val3, the same left-to-right order as the
			// immediate product.
			return new MultiplicationNumber(new MultiplicationNumber(val1, val2), val3);
		}
	}
	
	public static Number multiply(Number val1, Number val2, Number val3,
								  Number val4) {
		try {
			return new Double(val1.doubleValue() * val2.doubleValue() *
							  val3.doubleValue() * val4.doubleValue());
		} catch (PdfRuntimeException e) {
			// Four factors are deferred as the balanced tree (val1 * val2) * (val3 * val4).
			return new MultiplicationNumber(new MultiplicationNumber(val1, val2),
											new MultiplicationNumber(val3, val4));
		}
	}

	public static Number negate(Number val) {
		try {
			return new Double(-val.doubleValue());
		} catch (PdfRuntimeException e) {
			// Deferred negation is expressed as multiplication by -1.0.
			return new MultiplicationNumber(val, new Double(-1.0));
		}
	}

	public static Number  toRadians(Number n) {
		// Math.PI/180 is about 0.0174533, so an input of 180 becomes about Math.PI.
		return multiply(n, Math.PI/180);
	}

	public static Number  remainder(int val1, Number val2) {
		try {
			// val2 is truncated through intValue, and Java's % takes the sign of the dividend: -7
			// % 3 is -1. If intValue gives 0, the ArithmeticException that follows is not caught.
			return new Integer(val1 % val2.intValue());
		} catch (PdfRuntimeException e) {
			return new RemainderNumber(new Integer(val1), val2);
		}
	}

	public static Number  remainder(Number val1, int val2) {
		try {	
			return new Integer(val1.intValue() % val2);
		} catch (PdfRuntimeException e) {
			return new RemainderNumber(val1, new Integer(val2));
		}
	}
	
    public static Number  remainder(double val1, Number val2) {
		try {
			// IEEEremainder rounds the quotient to the nearest integer instead of truncating it,
			// so IEEEremainder(7, 4) is 7 - 4*2 = -1, while 7 % 4 would be 3.
			return new Double(Math.IEEEremainder(val1, val2.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new RemainderNumber(new Double(val1), val2);
		}
	}

	public static Number  remainder(Number val1, double val2) {
		try {	
			return new Double(Math.IEEEremainder(val1.doubleValue(), val2));
		} catch (PdfRuntimeException e) {
			return new RemainderNumber(val1, new Double(val2));
		}
	}

	public static Number  remainder(Number val1, Number val2) {
		try {	
			return new Double(Math.IEEEremainder(val1.doubleValue(), 
												 val2.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new RemainderNumber(val1, val2);
		}
	}

	public static Number  select(Number cond, Number ifTrue, Number ifFalse) {
		try {
			// Only cond is read. Zero, negative and NaN select ifFalse, and the chosen branch is
			// returned as it is, possibly still deferred.
			return (cond.doubleValue() > 0 ? ifTrue : ifFalse);
		} catch (PdfRuntimeException e) {
			return new ConditionalNumber(cond, ifTrue, ifFalse);
		}
	}
	
	public static Number  sin(Number val) {
		try {
			return new Double(Math.sin(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new SineNumber(val);
		}
	}
	

	public static Number  sqrt(Number val) {
		try {
			// Negative inputs give Double NaN, not a deferred node.
			return new Double(Math.sqrt(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new SquareRootNumber(val);
		}
	}

	public static Number  subtract(double val1, Number val2) {
		try {
			return new Double(val1 - val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new SubtractionNumber(new Double(val1), val2);
		}
	}

	public static Number  subtract(Number val1, double val2) {
		try {	
			return new Double(val1.doubleValue() - val2);
		} catch (PdfRuntimeException e) {
			return new SubtractionNumber(val1, new Double(val2));
		}
	}	

	public static Number  subtract(Number val1, Number val2) {
		try {	
			return new Double(val1.doubleValue() - val2.doubleValue());
		} catch (PdfRuntimeException e) {
			return new SubtractionNumber(val1, val2);
		}
	}
	
	public static Number  tan(Number val) {
		try {
			return new Double(Math.tan(val.doubleValue()));
		} catch (PdfRuntimeException e) {
			return new TangentNumber(val);
		}
	}
}
