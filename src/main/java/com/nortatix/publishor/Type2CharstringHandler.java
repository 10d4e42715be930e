/*
 * Decodes Type 2 charstring operators by name into calls on abstract per-operator methods that
 * subclasses implement. eval looks the name up in operatorIndex and dispatches, and unknown names
 * raise CharStringException. The hint and counter mask operators return how many mask bytes
 * follow. When pendingHintOp holds 19 or 20, the next eval call first takes those bytes from the
 * front of its operand list and applies them. reset clears the stem count and pending mask for a
 * new charstring, and parseWidth sets the width from operands seen before any operator is counted.
 */
package com.nortatix.publishor;

import java.util.List;

/**
 * Abstract parent type for Type 2 CharStrings.
 */
public abstract class Type2CharstringHandler extends CharstringBase
		implements CharstringOperators
{
	/** Default and nominal widths */
	public int defaultWidthX, nominalWidthX;

	/** Number of stems, and the mask operator whose mask bytes are pending */
	public transient int stemCount,
													pendingHintOp;

	/**
	 * The default width applies when a charstring gives no width; the nominal width is the base
	 * that an explicit width operand is added to.
	 */
	public Type2CharstringHandler ( int defaultWidthX,
												 int nominalWidthX  )
	{
		this.defaultWidthX = defaultWidthX;
		this.nominalWidthX = nominalWidthX;
	}

	/**
	 * Evaluates the given operator with the given operands.
	 */
	public int eval (String operator, List operands	)
		throws CharStringException
	{
		final boolean debug = DEBUG;

		if (debug) System.err.println(
			"Type2CharstringHandler:eval:"
			+operator+operands);

		// A pending mask operator takes its mask from the first operand
		switch (pendingHintOp)
			{
			// The first operand must be a byte array holding the mask. It is removed so the
			// operator that follows sees only its own operands, and the pending state is cleared
			// so the mask is used once.
			case (19):
				applyHintMask( (byte[])operands.get( 0 ) );

				operands.remove( 0 );

				pendingHintOp = -1;

				break;

			case (20):
				applyCounterMask( (byte[])operands.get( 0 ) );

				operands.remove( 0 );

				pendingHintOp = -1;

				break;

			default:
				break;
			}

		// Cases are positions in operatorIndex, not raw byte values; a name missing from it maps
		// to -1 and reaches the default branch.
		switch (operatorIndex.index (operator, -1))
			{
			case  (1):
				hstem     (operands);	break;
			case  (3):
				vstem     (operands);	break;
			case  (4):
				vmoveto   (operands);	break;
			case  (5):
				rlineto   (operands);	break;
			case  (6):
				hlineto   (operands);	break;
			case  (7):
				vlineto   (operands);	break;
			case  (8):
				rrcurveto (operands);	break;
			case (10):
				callsubr  (operands);	break;
			case (11):
				returnOp  (operands);	break;
			case (14):
				endchar   (operands);	break;
			case (18):
				hstemhm   (operands);	break;

			// The mask bytes follow the operator
			case (19):
				// One mask bit per stem, rounded up to whole bytes: 10 stems give (7 + 10) / 8 = 2
				// bytes. The caller must supply these bytes as the first operand of the next eval.
				hintMaskOp(operands); return (7 + stemCount) / 8;
			case (20):
				counterMaskOp (operands); return (7 + stemCount) / 8;

			case (21):
				rmoveto   (operands);	break;
			case (22):
				hmoveto   (operands);	break;
			case (23):
				vstemhm   (operands);	break;
			case (24):
				rcurveline(operands);	break;
			case (25):
				rlinecurve(operands);	break;
			case (26):
				vvcurveto (operands);	break;
			case (27):
				hhcurveto (operands);	break;
			case (29):
				callgsubr (operands);	break;
			case (30):
				vhcurveto (operands);	break;
			case (31):
				hvcurveto (operands);	break;
			case (32):
				clearOperands (operands); break;
			case (35):
				and    (operands);	break;
			case (36):
				or     (operands);	break;
			case (37):
				not    (operands);	break;
			case (41):
				abs    (operands);	break;
			case (42):
				add    (operands);	break;
			case (43):
				sub    (operands);	break;
			case (44):
				div    (operands);	break;
			case (46):
				neg    (operands);	break;
			case (47):
				eq     (operands);	break;
			case (50):
				drop   (operands);	break;
			case (52):
				put    (operands);	break;
			case (53):
				get    (operands);	break;
			case (54):
				ifelse (operands);	break;
			case (55):
				random (operands);	break;
			case (56):
				mul    (operands);	break;
			case (58):
				sqrt   (operands);	break;
			case (59):
				dup    (operands);	break;
			case (60):
				exch   (operands);	break;
			case (61):
				index  (operands);	break;
			case (62):
				roll   (operands);	break;
			case (66):
				hflex  (operands);  	break;
			case (67):
				flex   (operands);  	break;
			case (68):
				hflex1 (operands);  	break;
			case (69):
				flex1  (operands);  	break;

			default:
				throw new CharStringException(
					"Type2ToType1CharstringConverter:eval:"+
					"Unexpected operator:"+operator+operands);
			}

		// Every other operator uses no extra bytes.
		return 0;
		}

	/**
	 * Starts a new charstring: no stems, no pending mask.
	 */
	public void reset()
	{
		// The base state is reset first, and -1 matches no case in the mask switch. Before the
		// first reset the field is 0, which that switch also ignores.
		super.reset();
		stemCount = 0;
		pendingHintOp = -1;
	}

	/**
	 * Parses the width that may be present at the beginning of the
	 * charstring.
	 */
	public void parseWidth (List operands)
		throws CharStringException
		{
		// An operatorCount of zero means a width, if any, can only appear now, ahead of the first
		// operator.
		switch (operatorCount)
			{
			case (0):
				switch (operands.size() )
					{
					case (0):
						// With no width operand the default width is used.
						setMetrics( 0, defaultWidthX );

						return;

					case (1):
						{
						Number width = (Number)operands.get( 0 );

						// An explicit width is relative to the nominal width: nominal 500 and
						// operand -20 give 480. The operand is cleared so the operator does not
						// see it.
						setMetrics( 0, nominalWidthX + width.intValue() );

						operands.clear(	);

						return;
						}

					default:
						// More than one leftover operand at the start is treated as malformed.
						throw new CharStringException(
							"Type2CharstringHandler:parseWidth:"+
							"Unexpected operands:"+operands
							);
					}

			default:

				// Once an operator has been counted, any leftover operand is an error.
				if (!operands.isEmpty()) throw new CharStringException(
					"Type2CharstringHandler:parseWidth:"+
								"Unexpected operands:"+
								operands
					);

				break;
			}
		}

	// Move ops:
	public abstract void   rmoveto (List operands)
		throws CharStringException;

	/**
	 * Like the other operator methods, receives the operand list after eval has removed any
	 * pending mask bytes.
	 */
	public abstract void   hmoveto (List operands)
		throws CharStringException;

	public abstract void   vmoveto (List operands)
		throws CharStringException;

	// Line ops:
	public abstract void   rlineto (List operands)
		throws CharStringException;

	public abstract void   hlineto (List operands)
		throws CharStringException;

	public abstract void   vlineto (List operands)
		throws CharStringException;

	// Curve ops:
	public abstract void rrcurveto (List operands)
		throws CharStringException;

	public abstract void hhcurveto (List operands)
		throws CharStringException;

	public abstract void hvcurveto (List operands)
		throws CharStringException;

	public abstract void rcurveline(List operands)
		throws CharStringException;

	public abstract void rlinecurve(List operands)
		throws CharStringException;

	public abstract void vhcurveto (List operands)
		throws CharStringException;

	public abstract void vvcurveto (List operands)
		throws CharStringException;

	// Stack ops:
	public abstract void   index   (List operands)
		throws CharStringException;

	public abstract void   exch    (List operands)
		throws CharStringException;

	public abstract void   roll    (List operands)
		throws CharStringException;

	// endchar op:
	public abstract void   endchar (List operands)
		throws CharStringException;

	// Mask application:

	// 20
	public abstract void applyCounterMask (byte[] mask);

	// 19
	public abstract void   applyHintMask (byte[] mask);

	/**
	 * Ignores the operands.
	 */
	public void clearOperands (List operands)
		throws CharStringException
	{
	// Dispatched for index 32; drops all operands with no other effect.
	operands.clear();
		}

	// hints operators: hstem, vstem
	public abstract void   hstem   (List operands) throws CharStringException;

	public abstract void   vstem   (List operands) throws CharStringException;

	// 18
	public abstract void   hstemhm   (List operands) throws CharStringException;

	// 23
	public abstract void   vstemhm   (List operands) throws CharStringException;

	// 19
	public abstract void  hintMaskOp (List operands) throws CharStringException;

	// 20
	public abstract void   counterMaskOp (List operands)
		throws CharStringException;

	// 10
	public abstract void   callsubr  (List operands) throws CharStringException;

	// 29
	public abstract void   callgsubr (List operands) throws CharStringException;

	// 11
	public abstract void   returnOp  (List operands) throws CharStringException;

	// binary boolean op:
	public abstract void   and   (List operands) throws CharStringException;

	public abstract void   or    (List operands) throws CharStringException;

	// unary boolean/unary op:
	public abstract void   not   (List operands) throws CharStringException;

	public abstract void   abs   (List operands) throws CharStringException;

	// binary arithmetic ops:
	public abstract void   add   (List operands) throws CharStringException;

	public abstract void   sub   (List operands) throws CharStringException;

	public abstract void   div   (List operands) throws CharStringException;

	public abstract void   neg   (List operands) throws CharStringException;

	public abstract void   eq    (List operands) throws CharStringException;

	// Stack and storage ops:
	public abstract void   drop  (List operands) throws CharStringException;

	/**
	 * put and get are dispatched from indices 52 and 53.
	 */
	public abstract void   put   (List operands) throws CharStringException;

	public abstract void   get   (List operands) throws CharStringException;

	public abstract void   ifelse(List operands) throws CharStringException;

	public abstract void   random(List operands) throws CharStringException;

	public abstract void   mul   (List operands) throws CharStringException;

	public abstract void   sqrt  (List operands) throws CharStringException;

	public abstract void   dup   (List operands) throws CharStringException;

	// flex ops:
	// 35
	public abstract void   flex  (List operands) throws CharStringException;

	// 34
	public abstract void   hflex (List operands) throws CharStringException;

	// 36
	public abstract void   hflex1(List operands) throws CharStringException;

	// 37
	public abstract void   flex1 (List operands) throws CharStringException;

	/** Debug flag */
	public static boolean DEBUG;
	/**
	 * Reads the debug flag from the system properties.*/static{try{DEBUG = Boolean.getBoolean(
		"Type2CharstringHandler.debug");}catch(Throwable T){}}
	}
