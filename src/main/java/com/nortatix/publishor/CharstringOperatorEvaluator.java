package com.nortatix.publishor;

import java.util.List;

/**
* The base for classes that evaluate operators contained within
* Type 2 character strings.
*/
public abstract class CharstringOperatorEvaluator extends CharstringBase implements Type1Constants {

    /**
    *******************************************************************************
    * Evaluates an operator.
    * @param operator The operator.
    * @param operands The operands.
    * @return Always 0.
    * @exception CharStringException If the operator is not recognized or
    *            cannot be evaluated.
    *******************************************************************************
    */
    public int eval(String operator, List operands) throws CharStringException {
        // Operator names are turned into indices by OPERATOR_INDEX, and any index without a case
        // below, including the -1 fallback, ends in the default branch. Cases 39 and 65 go to two
        // different handlers, vhcurveTo and vhcurveto, so subclasses must implement both.
        switch(Type1Constants.OPERATOR_INDEX.index(operator, -1)) {
            // Each case hands the whole operand list to its handler; how many operands a handler
            // uses is up to that handler.
            case 1:
                callSubr(operands);
                break;
            case 3:
                vstem(operands);
                break;
            case 4:
                vlineto(operands);
                break;
            case 5:
                rlineto(operands);
                break;
            case 6:
                hlineto(operands);
                break;
            case 7:
                hstem(operands);
                break;
            case 8:
                rrcurveto(operands);
                break;
            case 9:
                closePath(operands);
                break;
            case 10:
                hstemhm(operands);
                break;
            case 11:
                returnFromSubr(operands);
                break;
            case 14:
                endChar(operands);
                break;
            case 21:
                rmoveto(operands);
                break;
            case 22:
                hmoveto(operands);
                break;
            case 30:
                vmoveto(operands);
                break;
            case 31:
                hvcurveto(operands);
                break;
            case 32:
                hflex(operands);
                break;
            case 33:
                flex(operands);
                break;
            case 34:
                hintMask(operands);
                break;
            case 38:
                callGlobalSubr(operands);
                break;
            case 39:
                vhcurveTo(operands);
                break;
            case 44:
                hflex1(operands);
                break;
            case 48:
                flex1(operands);
                break;
            case 49:
                endCharWithSeac(operands);
                break;
            case 65:
                vhcurveto(operands);
                break;
            default: {
                // The message includes the operand list to help locate the charstring that failed.
                String msg = "Type2ToType1CharstringConverter:eval:Unexpected operator:" + operator + operands;
                throw new CharStringException(msg);
            }
        }
        // The result does not depend on the operator; failures are reported only by exception.
        return 0;
    }

    /**
    *******************************************************************************
    * Handles the operator that terminates a charstring.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void endChar(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the operator that marks the beginning of a path.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void moveTo(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the operator that calls a global subroutine.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void callGlobalSubr(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles a <b>vhcurveto</b> variant.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void vhcurveTo(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the operator that closes the current path.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void closePath(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hlineto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hlineto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hmoveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hmoveto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hvcurveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hvcurveto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>rlineto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void rlineto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>rmoveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void rmoveto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>rrcurveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void rrcurveto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>vmoveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void vmoveto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hstem</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hstem(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>vlineto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void vlineto(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hflex</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hflex(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Calls a local subroutine.
    * @param operands Arguments from the operand stack.
    * @see #returnFromSubr
    *******************************************************************************
    */
    public abstract void callSubr(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hintmask</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hintMask(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>vstem</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void vstem(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>flex</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void flex(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hflex1</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hflex1(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>flex1</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void flex1(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>hstemhm</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void hstemhm(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the end of a character that places an accent on a base character.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void endCharWithSeac(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Returns from a local subroutine.
    * @param operands Arguments from the operand stack.
    * @see #callSubr
    *******************************************************************************
    */
    public abstract void returnFromSubr(List operands) throws CharStringException;

    /**
    *******************************************************************************
    * Handles the <b>vhcurveto</b> operator.
    * @param operands Arguments from the operand stack.
    *******************************************************************************
    */
    public abstract void vhcurveto(List operands) throws CharStringException;
}
