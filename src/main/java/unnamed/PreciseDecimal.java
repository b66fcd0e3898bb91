package unnamed;

/**
 *
 * PreciseDecimal is a decimal number represented by an integer MANTISSA and an integer EXPONENT.
 * The value of the PreciseDecimal is: MANTISSA * 10^EXPONENT.
 * (Yes, the exponent may also have a negative value)
 *
 * All calculations are performed using integer (long) operations, not floating point operations.
 * When a mantissa would overflow, the operands are scaled down, and each scaling step loses one digit.
 * An overflow in add, a division by zero and invalid arguments to the functions give an Infinite PreciseDecimal.
 *
 * Besides add, subtract, multiply, divide and negate, these calculations are implemented
 *
 *    sin
 *    cos
 *    tan
 *    asin
 *    acos
 *    atan
 *    exp
 *    ln
 *    log10
 *    sqrt
 *    pow
 *    ceil
 *    floor
 *    abs
 *    integerPart
 *    fractionPart
 *    factorial
 *    truncate
 *    round
 *
 * The results of these functions are approximations of the exact results.
 *
 * Disadvantages:
 * - Because we use integer operations, the first step when performing an operation that requires adding (two) PreciseDecimals,
 *   is to align both PreciseDecimals to the same exponent,
 *   by repeatedly (and with each step losing one digit off the PreciseDecimals !) increasing the exponent.
 * - It will take a bit longer to calculate the result
 *
 */

public final class PreciseDecimal 
{
    //Represents an infinite value !!
    //Returned in case of arithmetic overflows, and similar calculations field
    private static final PreciseDecimal INFINITY = new PreciseDecimal( Long.MAX_VALUE , Long.MAX_VALUE );


    //Some often used constants!! used for all calculations..
    public static final PreciseDecimal SQRT_3 = new PreciseDecimal( 1732050807568877294L , -18L );
    /**
     * The HALF_PI, PI_OVER_6, PI_OVER_12 and TWO_PI constants below are all derived from this
     * value, so changing its digits changes every trigonometric result.
     */
    public static final PreciseDecimal PI = new PreciseDecimal( 3141592653589793238L , -18L );
    public static final PreciseDecimal ZERO = new PreciseDecimal();
                                 //==> 0.0
    public static final PreciseDecimal ONE = new PreciseDecimal(1);
                                 //==> 1.0
    public static final PreciseDecimal E = new PreciseDecimal( 271828182845904512L , -17L );
                                  //=> 2.71828182845904512
    public static final PreciseDecimal LN_10 = new PreciseDecimal( 2302585092994045684L , -18L );
                                  //=> 2.302585092994045684
    //Represents Pi / 2
    public static final PreciseDecimal HALF_PI = PI.divide(2);
    //Represents Pi / 6
    public static final PreciseDecimal PI_OVER_6 = HALF_PI.divide(3);
    //Represents Pi / 12
    public static final PreciseDecimal PI_OVER_12 = PI_OVER_6.divide(2);
    //Represents 2 * Pi
    public static final PreciseDecimal TWO_PI = PI.multiply(2);

    //the mantissa of this PreciseDecimal
    public long mantissa;
    //the exponent of this PreciseDecimal
    public long exponent;

    //This value is used when calculating
    private long tolerance = (Long.MAX_VALUE / 100L);

    /**
     * create a PreciseDecimal of 0
     */
    public PreciseDecimal() 
    {
        exponent = 0;
        mantissa = 0;
    }

    /**
     * create a PreciseDecimal of value
     * @param value the value of the PreciseDecimal
     */
    public PreciseDecimal(long value) 
    {
        this.mantissa = value;
        this.exponent = 0;
    }


    /**
     * create a PreciseDecimal of mantissa * 10 ^ exponent
     * @param mantissa the mantissa of the PreciseDecimal
     * @param exponent the exponent of the PreciseDecimal
     */
    public PreciseDecimal(long mantissa, long exponent) 
    {
        this.mantissa = mantissa;
        // Zero is always stored with exponent 0, so any two zeros have identical fields.
        // approxEquals and isInfinity rely on that field equality.
        if (this.mantissa == 0) 
        {
            this.exponent = 0;
        } 
        else 
        {
            this.exponent = exponent;
        }
    }

    /**
     * create a PreciseDecimal as a copy of another PreciseDecimal
     * @param pd the value of the PreciseDecimal
     */
    public PreciseDecimal(PreciseDecimal pd) 
    {
        this.mantissa = pd.mantissa;
        // Copies normalise zero to exponent 0 in the same way as the two-argument constructor.
        if (this.mantissa == 0) 
        {
            this.exponent = 0;
        } 
        else 
        {
            this.exponent = pd.exponent;
        }
    }

    /**
    * @return My Precisedecimal as an integer
    */
    public final long toLong() 
    {
        long tempExponent = this.exponent;
        long tempMantissa = this.mantissa;

        // Each step moves one power of ten between exponent and mantissa. Division truncates
        // toward zero, so 1999E-3 gives 1 and -1999E-3 gives -1. A large positive exponent can
        // overflow the multiplication.
        while (tempExponent != 0) 
        {
            if (tempExponent < 0) 
            {
                //We must divide
                tempMantissa = tempMantissa / 10;
                tempExponent++;
            }
            
            if (tempExponent > 0) 
            {
                //We must multiply
                tempMantissa = tempMantissa * 10;
                tempExponent--;
            }
        }
        
        return tempMantissa;
    }

    public final boolean isInfinity() 
    {
        // Both fields must match the sentinel. A value with mantissa Long.MAX_VALUE and any other
        // exponent is treated as finite.
        if (mantissa == INFINITY.mantissa && exponent == INFINITY.exponent) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * @return The string representation of this PreciseDecimal.
     * <p>
     * Trailing zeros are first stripped from the mantissa.
     * - let x be the number of digits in mantissa (without sign)
     * - suppose y is the value of the exponent.
     * - if y &lt; 0 --&gt; a decimal fraction is written
     * - if y + x &lt;= 6 --&gt; an integer is written, with y zeros appended
     * - else --&gt; the exponential form d.dddEn is written
     * <p>
     */
    public final String toString() 
    {
        String result = null;
        StringBuffer str = null;
        Long longVal = null;
        String strEng = null;
        int index = 0;
        int realLength = 0;
        boolean isNegative = false;
        
        if (this.isInfinity() == true) 
        {
            return Strings.errorTitle;
        }
        
        // This call rewrites this object's own fields, so printing changes the stored mantissa and
        // exponent while keeping the value.
        stripTrailingZeros();
        
        //to simplify working with the string we construct a 'normalised' string !!
        // - we always have an integer representation,
        // - we remove the leading positive/negative sign (remove the sign if the case)
        longVal = new Long(mantissa);
        strEng = longVal.toString();
        realLength = strEng.length();
        if (mantissa < 0) 
        {
            isNegative = true;
            // The sign is removed here so the digit counts below count digits only. It is put back
            // in front of the finished text at the end.
            strEng = strEng.substring(1, realLength);
            realLength--;
        }
        
        str = new StringBuffer();
        
        if (exponent < 0) 
        {
            index = (int)Math.abs(exponent);
            // Example: 125E-5 has 3 digits with exponent -5, so two zeros are inserted and then
            // "0." is prefixed, giving "0.00125".
            if (index >= realLength) 
            {
                //Our number is smaller than 1: write leading zeros after "0."
                str.append(strEng);
                for (int lp = 0; lp < (index - realLength); lp++) 
                {
                    str.insert(0, "0");
                }
                
                str.insert(0, "0.");
            } 
            else 
            {
                //we will create a float.
                //that means we must insert a decimal point
                str.append(strEng.substring(0, (realLength - index)));
                str.append(".");
                str.append(strEng.substring((realLength - index)));
            }
        } 
        else 
        {
            // Example: 12E3 has 2 digits plus 3 zeros, which is 5 positions or fewer, so it is
            // written as "12000". 12E5 is written as "1.2E6".
            if ((realLength + exponent) <= 6) 
            {
                //Our number is an integer !!!
                str.append(strEng);
                //Now add the trailing zeros at the end
                for (int lp = 0; lp < exponent; lp++) 
                {
                    str.append("0");
                }
            } 
            else 
            {
                //we will create a exponential form.
                //that means we have 1 (integer) position, and the rest after a decimal point !!!
                str.append(strEng.charAt(0));
                if (strEng.length() > 1) 
                {
                    str.append(".");
                    str.append(strEng.substring(1));
                } 
                else 
                {
                    str.append(".0");
                }
                // The printed exponent is the stored exponent plus the digits moved behind the
                // point. For 123E5 this gives 2 + 5 = 7, written as "1.23E7".
                str.append(new StringBuffer().append("E").append(((realLength - 1) + exponent)).toString());
            }
        }
        
        result = str.toString();
        if (isNegative == true) 
        {
            //This PreciseDecimal has a negative value !!
            result = new StringBuffer().append("-").append(result).toString();
        }
        
        return result;
    }

    
    
    /**
    * this = this + this2
    *
    * @param    this2    the PreciseDecimal to be added
    * @return    this + this2
    */
    public final PreciseDecimal add(PreciseDecimal this2) 
    {
        PreciseDecimal result = null;

        // Adding zero returns a copy, so the result is never the same object as this.
        if (this2.approxEquals(ZERO)) 
        {
            return new PreciseDecimal(this);
        }

        long tExponent1 = this.exponent;
        long tExponent2 = this2.exponent;

        long tMantissa1 = this.mantissa;
        long tMantissa2 = this2.mantissa;

        // Align both operands to one exponent. The operand with the larger exponent gains a digit
        // while its mantissa is below tolerance; otherwise the other operand loses its last digit.
        // Example: 5E2 + 3E0 becomes 500E0 + 3E0. A value near 1E18 with exponent 0 plus 7E-3
        // drops the 7 instead.
        // A mantissa that has lost all its digits takes the other exponent at once, so an
        // infinite operand does not take one step per power of ten.
        while (tExponent1 != tExponent2) 
        {
            if (tExponent1 > tExponent2) 
            {
                if (Math.abs(tMantissa1) < tolerance) 
                {
                    tMantissa1 = tMantissa1 * 10L;
                    tExponent1--;
                } 
                else 
                {
                    tMantissa2 = tMantissa2 / 10L;
                    tExponent2 = (tMantissa2 == 0) ? tExponent1 : tExponent2 + 1;
                }
            } 
            else 
            {
                if (tExponent1 < tExponent2) 
                {
                    if (Math.abs(tMantissa2) < tolerance) 
                    {
                        tMantissa2 = tMantissa2 * 10L;
                        tExponent2--;
                    } 
                    else 
                    {
                        tMantissa1 = tMantissa1 / 10L;
                        tExponent1 = (tMantissa1 == 0) ? tExponent2 : tExponent1 + 1;
                    }
                }
            }
        }

        // Only same-signed mantissas can overflow. One shared rescale by a factor of 10 is tried,
        // and the check below is repeated afterwards.
        if ( (tMantissa1 > 0) && (tMantissa2 > (Long.MAX_VALUE - tMantissa1))) 
        {
            //don't exceed the allowed range !!
            // deel door 10, en tel exponent met 1 op!
            tMantissa1 = tMantissa1 / 10L;
            tExponent1++;
            tMantissa2 = tMantissa2 / 10L;
        } 
        else 
        {
            if (tMantissa1 < 0 && tMantissa2 < (Long.MIN_VALUE - tMantissa1)) 
            {
                //don't exceed the allowed range !!
                // deel door 10, en tel exponent met 1 op!
                tMantissa1 = tMantissa1 / 10L;
                tExponent1++;
                tMantissa2 = tMantissa2 / 10L;
            }
        }

        // If the sum still overflows after one rescale, the result is the infinity sentinel.
        if ( (tMantissa1 > 0) && tMantissa2 > (Long.MAX_VALUE - tMantissa1)) 
        {
            //overflow occurred !!
            //calculation of the two numbers is impossible
            result = new PreciseDecimal(INFINITY);
        } 
        else 
        {
            if (tMantissa1 < 0 && tMantissa2 < (Long.MIN_VALUE - tMantissa1)) 
            {
                //Overflow occurred !!
                //This number is almost equal to infinity !! (Long.MAX_VALUE ~ 9.2E+18)
                //Calculating the sum of these two numbers is impossible because of the numeric over/underflow.
                result = new PreciseDecimal(INFINITY);
            } 
            else 
            {
                result = new PreciseDecimal((tMantissa1 + tMantissa2), tExponent1);
            }
        }

        return result;
    }


    /**
    * this = this - this2
    *
    * @param    this2    the PreciseDecimal to be subtracted
    * @return    this - this2
    */
    public final PreciseDecimal subtract(PreciseDecimal this2) 
    {

        PreciseDecimal result = null;

        PreciseDecimal pd2 = this2;

        if (this2.approxEquals(ZERO)) 
        {
            // Subtracting zero returns a copy of this value.
            return new PreciseDecimal(this.mantissa, this.exponent);
        }

        // Subtraction is addition of the negated mantissa, so all of add's alignment and overflow
        // rules apply here as well.
        PreciseDecimal pdTemp = new PreciseDecimal(-pd2.mantissa, pd2.exponent);
        result = this.add(pdTemp);

        return result;
    }


    /**
    * this = this * value
    *
    * @param    value    the long value to multiply with
    * @return    this * value
    */
    public final PreciseDecimal multiply(long value) 
    {
        return this.multiply(new PreciseDecimal(value, 0));
    }


    /**
    * this = this * this2
    *
    * The scaling to avoid an overflow works on copies, so both operands keep their digits.
    *
    * @param    this2    the PreciseDecimal to be multiplied
    * @return    this * this2
    */
    public final PreciseDecimal multiply(PreciseDecimal this2) 
    {
        PreciseDecimal result = null;

        // Zero and one are handled before the scaling, so those cases leave both operands
        // untouched.
        if (this2.approxEquals(ZERO) || this.approxEquals(ZERO)) 
        {
            return new PreciseDecimal(ZERO);
        }

        if (this2.approxEquals(ONE)) 
        {
            return new PreciseDecimal(this);
        }

        PreciseDecimal this1 = new PreciseDecimal(this);
        this2 = new PreciseDecimal(this2);
        boolean bNegative1 = false;
        boolean bNegative2 = false;

        // The signs are removed so the overflow test below can use division on positive values.
        // They are restored onto the copies after scaling.
        if (this1.mantissa < 0) 
        {
            bNegative1 = true;
            this1.mantissa = -this1.mantissa;
        }

        if (this2.mantissa < 0) 
        {
            bNegative2 = true;
            this2.mantissa = -this2.mantissa;
        }

        boolean doItAgain = true;
        while (doItAgain == true) 
        {
            // The larger mantissa loses one digit per step until Long.MAX_VALUE / smaller >=
            // larger, meaning the product fits in a long.
            if (this2.mantissa > this1.mantissa) 
            {
                if ( (Long.MAX_VALUE / this1.mantissa) < this2.mantissa) 
                {
                    this2.mantissa = this2.mantissa / 10L;
                    this2.exponent++;
                } 
                else 
                {
                    doItAgain = false;
                }
            } 
            else 
            {
                if ( (Long.MAX_VALUE / this2.mantissa) < this1.mantissa) 
                {
                    this1.mantissa = this1.mantissa / 10L;
                    this1.exponent++;
                } 
                else 
                {
                    doItAgain = false;
                }
            }
        }

        if (bNegative1 == true) 
        {
            this1.mantissa = -this1.mantissa;
        }

        if (bNegative2 == true) 
        {
            this2.mantissa = -this2.mantissa;
        }

        //
        // this1 and this2 are scaled to the maximum mantissa so that calculation of
        // this multiplication of these two PreciseDecimals is possible without generating
        // an overflow !
        //

        long tExponent = this1.exponent + this2.exponent;
        // After the scaling loop this product stays within the range of a long. Only the exponent
        // sum is unbounded.
        long tMantissa = this1.mantissa * this2.mantissa;

        // we kunnen niet controleren op overflow ....

        result = new PreciseDecimal( tMantissa, tExponent );

        return result;
    }


    /**
    * this = this / value
    *
    * @param    value    the long value to divide by
    * @return    this / value
    */
    public final PreciseDecimal divide(long value) 
    {
        return this.divide(new PreciseDecimal(value, 0));
    }


    /**
    * this = this / this2
    *
    * @param    this2    the PreciseDecimal to be divided
    * @return    this / this2
    */
    public final PreciseDecimal divide(PreciseDecimal this2) 
    {
        PreciseDecimal result = null;

        // Dividing by one returns a copy of this value.
        if (this2.approxEquals(ONE)) 
        {
            return new PreciseDecimal(this);
        }

        long tExponent = this.exponent - this2.exponent;

        long tMantissa1 = this2.mantissa;
        long tMantissa2 = this.mantissa;

        // Division by zero returns the infinity sentinel. It is checked before the zero dividend,
        // so 0 / 0 is also infinite.
        if (tMantissa1 == 0) 
        {
            return new PreciseDecimal(INFINITY);
        }


        if (tMantissa2 == 0) 
        {
            return new PreciseDecimal(ZERO);
        }


        long sum = 0;
        boolean terminate = false;
        // Long division yields one decimal digit per pass. Example: 1 / 3 gives sum 0, remainder
        // 1, then remainder 10 and sum 3, then 33, and so on, with the exponent falling by one
        // each pass. This repeats until the remainder is 0 or sum exceeds about 9.2E17.
        while (terminate == false) 
        {
            sum = sum + (tMantissa2 / tMantissa1);
            tMantissa2 = tMantissa2 % tMantissa1;

            if ( tMantissa2 == 0 ) 
            {
                terminate = true;
                result = new PreciseDecimal(sum, tExponent);
                break;
            }

            // Stopping here leaves room for the sum * 10 below without overflow. The last digit is
            // cut off, not rounded.
            if (Math.abs(sum) > 9223372036854775800L / 10L ) 
            {
                // je bent over de limiet heen !!
                // stop nu !!
                terminate = true;
                result = new PreciseDecimal(sum , tExponent);
                break;
            }

            // kijk of je MantissaA kunt vermenigvuldigen meteen 10 zonder overflow !!
            if (Math.abs(tMantissa2) > 9223372036854775800L / 10L ) 
            {
                //je bent wel over de limiet heen !!
                tMantissa1 = tMantissa1 / 10L;
                tExponent--;
            } 
            else 
            {
                tMantissa2 = tMantissa2 * 10L;
                tExponent--;
            }
            sum = sum * 10;
        }

        result.stripTrailingZeros();

        return result;
    }


    /**
    * strip trailing zeros from mantissa !.
    * 100 == 1E2
    */
    public final void stripTrailingZeros() 
    {
        // Zero must return early, because 0 % 10 is always 0 and the loop would never end.
        if (this.mantissa == 0) 
        {
            return;
        }
        while ( this.mantissa % 10 == 0 ) 
        {
            this.mantissa = this.mantissa / 10;
            this.exponent++;
        }
    }


    /**
    * check if this is greater than this2
    *
    * @param    this2    the PreciseDecimal to be checked
    * @return    boolean    true=this is greater than this2, false means this is equal or smaller than this2
    */
    public final boolean greaterThan(PreciseDecimal this2) 
    {
        long tExponent1 = this.exponent;
        long tExponent2 = this2.exponent;

        long tMantissa1 = this.mantissa;
        long tMantissa2 = this2.mantissa;

        // The same alignment as in add: a digit is gained on one side or dropped on the other.
        // Values that differ only in dropped digits compare as equal here.
        while (tExponent1 != tExponent2) 
        {
            if (tExponent1 > tExponent2) 
            {
                if (Math.abs(tMantissa1) < tolerance) 
                {
                    tMantissa1 = tMantissa1 * 10L;
                    tExponent1--;
                } 
                else 
                {
                    tMantissa2 = tMantissa2 / 10L;
                    tExponent2 = (tMantissa2 == 0) ? tExponent1 : tExponent2 + 1;
                }
            } 
            else 
            {
                if (tExponent1 < tExponent2) 
                {
                    if (Math.abs(tMantissa2) < tolerance) 
                    {
                        tMantissa2 = tMantissa2 * 10L;
                        tExponent2--;
                    } 
                    else 
                    {
                        tMantissa1 = tMantissa1 / 10L;
                        tExponent1 = (tMantissa1 == 0) ? tExponent2 : tExponent1 + 1;
                    }
                }
            }
        }

        if (tMantissa1 > tMantissa2) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }


    /**
    * check if this is smaller than value
    *
    * @param    value    the long value to be checked
    * @return    boolean    true, this is smaller than value, false--&gt; this is equal or larger than this2 (value)
    */
    public final boolean lessThan(long value) 
    {
        return lessThan(new PreciseDecimal(value, 0));
    }



    /**
    * check if this is smaller than this2
    *
    * @param    this2    the PreciseDecimal to be checked
    * @return    boolean    true, this is smaller than this2, false--&gt; this is equal or larger than this2
    */
    public final boolean lessThan(PreciseDecimal this2) 
    {

        long tExponent1 = this.exponent;
        long tExponent2 = this2.exponent;

        long tMantissa1 = this.mantissa;
        long tMantissa2 = this2.mantissa;

        // The same alignment as in greaterThan. Dropped digits can make close values compare as
        // not less.
        while (tExponent1 != tExponent2) 
        {
            if (tExponent1 > tExponent2) 
            {
                if (Math.abs(tMantissa1) < tolerance) 
                {
                    tMantissa1 = tMantissa1 * 10L;
                    tExponent1--;
                } 
                else 
                {
                    tMantissa2 = tMantissa2 / 10L;
                    tExponent2 = (tMantissa2 == 0) ? tExponent1 : tExponent2 + 1;
                }
            } 
            else 
            {
                if (tExponent1 < tExponent2) 
                {
                    if (Math.abs(tMantissa2) < tolerance) 
                    {
                        tMantissa2 = tMantissa2 * 10L;
                        tExponent2--;
                    } 
                    else 
                    {
                        tMantissa1 = tMantissa1 / 10L;
                        tExponent1 = (tMantissa1 == 0) ? tExponent2 : tExponent1 + 1;
                    }
                }
            }
        }

        if (tMantissa1 < tMantissa2) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }


    /**
    * check if this eqals this2
    *
    * @param    this2    the PreciseDecimal to be checked
    * @return    boolean    true, this is equal than this2, false, this != this2
    */
    public final boolean approxEquals(PreciseDecimal this2) 
    {

        long tExponent1 = this.exponent;
        long tExponent2 = this2.exponent;

        long tMantissa1 = this.mantissa;
        long tMantissa2 = this2.mantissa;

        // Dit zijn 2 PreciseDecimals met value: 0 ~ 0
        if ( tMantissa1 == 0 && tMantissa2 == 0 ) 
        {
            return true;
        }


        // Mantissa en Exponent zijn van beide this en this2 gelijk !! ==> this == this2
        if ( ( tMantissa1 == tMantissa2 ) && ( tExponent1 == tExponent2 ) ) 
        {
            return true;
        }


        // Exponents that differ by more than 20 are treated as different values
        long temp = tExponent1 - tExponent2;
        // The comparison stops at an exponent gap greater than 20, because aligning across more
        // than about 19 digits would truncate one mantissa to 0. Example: 1E0 and 1E-25 are
        // reported as different without scaling.
        if ( ( temp < -20 ) || ( temp > 20 ) ) 
        {
            return false;
        }


        // Scale the exponents to equality, then compare the mantissa's
        while (tExponent1 != tExponent2) 
        {
            if (tExponent1 > tExponent2) 
            {
                if (Math.abs(tMantissa1) < tolerance) 
                {
                    tMantissa1 = tMantissa1 * 10L;
                    tExponent1--;
                } 
                else 
                {
                    tMantissa2 = tMantissa2 / 10L;
                    tExponent2++;
                }
            } 
            else 
            {
                if (tExponent1 < tExponent2) 
                {
                    if (Math.abs(tMantissa2) < tolerance) 
                    {
                        tMantissa2 = tMantissa2 * 10L;
                        tExponent2--;
                    } 
                    else 
                    {
                        tMantissa1 = tMantissa1 / 10L;
                        tExponent1++;
                    }
                }
            }
        }

        if (tMantissa1 == tMantissa2) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }




    /**
    * this == -this
    *
    * @return    -this
    */
    public final PreciseDecimal negate() 
    {
        return new PreciseDecimal(-mantissa, exponent);
    }


    /**
    * sin(this)
    *
    * @param    this2    the PreciseDecimal of which the sin
    * @return    sin(this2)
    */
    public static final PreciseDecimal sin(PreciseDecimal this2) 
    {
        PreciseDecimal result = null;
        PreciseDecimal temp = this2;


        // Reduce toX to a value within -Pi and +Pi

        while ( temp.greaterThan(PI) ) 
        {
            temp = temp.subtract(TWO_PI);
        }

        while ( temp.lessThan(PI.negate()) ) 
        {
            temp = temp.add(TWO_PI);
        }


        // temp is now a PreciseDecimal between -Pi and +Pi


        PreciseDecimal temp3 = temp.multiply(temp.multiply(temp));
        PreciseDecimal term3 = temp3.divide(6);
        PreciseDecimal temp5 = temp.multiply(temp.multiply(temp3));
        PreciseDecimal term5 = temp5.divide(120);
        PreciseDecimal temp7 = temp.multiply(temp.multiply(temp5));
        PreciseDecimal term7 = temp7.divide(5040);
        PreciseDecimal temp9 = temp.multiply(temp.multiply(temp7));
        PreciseDecimal term9 = temp9.divide(362880);
        PreciseDecimal temp11 = temp.multiply(temp.multiply(temp9));
        PreciseDecimal term11 = temp11.divide(39916800);


        result = temp.subtract(term3).add(term5).subtract(term7);
        result = result.add(term9).subtract(term11);


        // Results beyond +/-0.999999 snap to +/-1, and results within +/-0.0005 snap to 0. This
        // hides the series error at sin(pi/2) and sin(k*pi).
        PreciseDecimal limitDown = new PreciseDecimal(-999999, -6);
        if (result.lessThan(limitDown)) 
        {
            return new PreciseDecimal(-1);
        } 
        else 
        {
            PreciseDecimal limitUp = new PreciseDecimal(999999, -6);
            if (result.greaterThan(limitUp)) 
            {
                return new PreciseDecimal(1);
            } 
            else 
            {
                PreciseDecimal limitLow = new PreciseDecimal(-5, -4);
                PreciseDecimal limitHigh = new PreciseDecimal(5, -4);
                if (result.greaterThan(limitLow) && result.lessThan(limitHigh)) 
                {
                    return new PreciseDecimal(0);
                }
            }
        }
        return result;
    }

    /**
    * cos(this)
    *
    * @param    this2    the PreciseDecimal of which the cos
    * @return    cos(this2)
    */
    public static final PreciseDecimal cos(PreciseDecimal this2) 
    {

        PreciseDecimal result = null;
        PreciseDecimal temp = this2;

        // Reduce toX to a value within -Pi and +Pi

        while ( temp.greaterThan(PI) ) 
        {
            temp = temp.subtract(TWO_PI);
        }

        while ( temp.lessThan(PI.negate()) ) 
        {
            temp = temp.add(TWO_PI);
        }


        // temp is now a PreciseDecimal between -Pi and +Pi


        PreciseDecimal temp2 = temp.multiply(temp);
        PreciseDecimal term2 = temp2.divide(2);
        PreciseDecimal temp4 = temp2.multiply(temp2);
        PreciseDecimal term4 = temp4.divide(24);
        PreciseDecimal temp6 = temp2.multiply(temp4);
        PreciseDecimal term6 = temp6.divide(720);
        PreciseDecimal temp8 = temp4.multiply(temp4);
        PreciseDecimal term8 = temp8.divide(40320);
        PreciseDecimal temp10 = temp8.multiply(temp2);
        PreciseDecimal term10 = temp10.divide(3628800);


        result = ONE.subtract(term2).add(term4);
        result = result.subtract(term6).add(term8);
        result = result.subtract(term10);


        // The same snapping as in sin: near +/-1 becomes +/-1 and within 0.0005 becomes 0, so
        // cos(pi/2) returns exactly 0.
        PreciseDecimal limitDown = new PreciseDecimal(-999999, -6);
        if (result.lessThan(limitDown)) 
        {
            return new PreciseDecimal(-1);
        } 
        else 
        {
            PreciseDecimal limitUp = new PreciseDecimal(999999, -6);
            if (result.greaterThan(limitUp)) 
            {
                return new PreciseDecimal(1);
            } 
            else 
            {
                PreciseDecimal limitLow = new PreciseDecimal(-5, -4);
                PreciseDecimal limitHigh = new PreciseDecimal(5, -4);
                if (result.greaterThan(limitLow) && result.lessThan(limitHigh)) 
                {
                    return new PreciseDecimal(0);
                }
            }
        }
        return result;
    }


    /**
    * tan(value)
    *
    * @param    value    the PreciseDecimal of which the tan is to be calculated
    * @return    tan(value)
    */
    public static final PreciseDecimal tan(PreciseDecimal value) 
    {
        PreciseDecimal toCos = cos(value);

        // After snapping, a cosine within 0.0005 of zero is exactly zero, so tan near odd
        // multiples of pi/2 returns infinity.
        if (toCos.approxEquals(ZERO)) 
        {
            return new PreciseDecimal(INFINITY);
        } 
        else 
        {
            PreciseDecimal toSin = sin(value);
            return toSin.divide(toCos);
        }
    }



    /**
     * The radix is applied only to the mantissa digits. The exponent is always decimal and still
     * means powers of 10. The first character is read unchecked, so the string must not be empty.
     */
    public static final PreciseDecimal parse(String strValue, int radix) 
    {
        PreciseDecimal result = null;
        boolean bNegative = false;

        String temp = strValue;

        if (temp.charAt(0) == '-') 
        {
            bNegative = true;
            temp = temp.substring(1);
        }

        long exponent = 0;
        // The point position is taken before the exponent part is cut off, so it still indexes the
        // same characters in temp.
        int posDecimalSeparator = temp.indexOf(".");
        int posExponentSeparator = temp.indexOf('E');
        if (posExponentSeparator == -1) 
        {
            posExponentSeparator = temp.indexOf('e');
        }


        // valid values: "0.000125E+6" or "0.000125e+6"
        if (posExponentSeparator != -1) 
        {
            String strExponent = new String(temp.substring(posExponentSeparator + 1));
            // Long.parseLong accepts a leading '+' or '-', so "E+6" and "E-6" both parse.
            exponent = Long.parseLong(strExponent);
            temp = temp.substring(0, posExponentSeparator);
        }


        if (posDecimalSeparator != -1) 
        {
            // For example: 0.000125E+6
            int lp = posDecimalSeparator + 1;
            // Each digit after the point lowers the exponent by one. Example: "0.000125E+6" gives
            // exponent 6 - 6 = 0 and mantissa 125.
            while (lp < temp.length() && Character.isDigit(temp.charAt(lp)) == true) 
            {
                exponent = exponent - 1;
                lp++;
            }

            // Now, remove the decimal separator
            temp = new StringBuffer().append(temp.substring(0, posDecimalSeparator)).append(temp.substring(posDecimalSeparator + 1)).toString();


            // Now, remove preceding zeros, except, if one zero remains before the decimal separator
            boolean terminate = false;

            while (terminate == false) 
            {
                if ((temp.length() > 1) && (temp.charAt(0) == '0') && (temp.charAt(1) != '.')) 
                {
                    // Remove the preceding zero
                    temp = temp.substring(1);
                } 
                else 
                {
                    terminate = true;
                }

            }
        }


        // OK, now temp contains a string with an INTEGER, an exponent,
        // but WITHOUT a decimal separator
        long mantissa = 0;
        StringBuffer stbValue = new StringBuffer();
        stbValue.append(temp);
        // Leading zeros left after the point is removed are harmless here, because parseLong
        // ignores them.
        mantissa = Long.parseLong(stbValue.toString(), radix);

        // Now create the regular PreciseDecimal...
        if (bNegative == true) 
        {
            mantissa = -mantissa;
        }
        result = new PreciseDecimal(mantissa, exponent);
        result.stripTrailingZeros();

        return result;
    }


    /**
    * @param    toX  the PreciseDecimal of which the arccosinus is to be calculated
    * @return   acos(toX), or an infinite PreciseDecimal if toX is out of the valid range ( -1 &lt;= x &lt;= 1 )
    */
    public static final PreciseDecimal acos(PreciseDecimal toX) 
    {
        PreciseDecimal asinValue = asin(toX);

        if (asinValue.isInfinity()) 
        {
            // In case of asin(x) = infinity, we also return infinity -> acos(x)=infinity.
            return asinValue;
        } 
        else 
        {
            // Otherwise, the result is calculated by the following formula:
            //    acos(toASin) = Pi/2  -  asin(toASin)
            return HALF_PI.subtract(asinValue);
        }
    }


    /**
    * @param    this2  the PreciseDecimal of which the arcsinus is to be calculated
    * @return   asin(this2), or an infinite PreciseDecimal if this2 is out of the valid range ( -1 &lt;= x &lt;= 1 )
    */
    public static final PreciseDecimal asin(PreciseDecimal this2) 
    {
        // The infinity check comes before the exact +/-1 cases, which would otherwise hit a zero
        // square root below.
        if ((this2.lessThan(ONE.negate())) || (this2.greaterThan(ONE))) 
        {
            // Parameter x is outside the valid range ( -1 <= x <= 1 ) for having an arcsin
            return new PreciseDecimal(INFINITY);
        }


        if (this2.approxEquals(ONE.negate())) 
        {
            // special case:   asin(-1) = -Pi/2
            return HALF_PI.negate();
        } 
        else 
        {
            if (this2.approxEquals(ONE)) 
            {
                //special case: asin(1) = pi/2
                return HALF_PI;
            }
        }


        // The mathematical formula for determining the arcsinus is:
        //    asin(x) = atan( x / Squareroot(1 - (x*x)) )

        //-->  x*x
        PreciseDecimal toX2 = this2.multiply(this2);

        //--> 1 - (x*x)
        PreciseDecimal atanStuff = ONE.subtract(toX2);

        //--> squareroot(1 - (x*x))
        PreciseDecimal atanStuff2 = sqrt(atanStuff);

        //--> x / squareroot(1 - (x*x))
        PreciseDecimal atanStuff3 = this2.divide(atanStuff2);

        //Finally..
        PreciseDecimal result = atan(atanStuff3);

        return result;
    }



    /**
    * @param    this2   the PreciseDecimal of which the atan is to be calculated
    * @return   atan(this2)
    */
    public static final PreciseDecimal atan(PreciseDecimal this2) 
    {
        PreciseDecimal temp = this2;

        // hier gaan we er voorlopig vanuit dat de parameter positief is..
        // de parameter wordt later indien nodig, weer van teken veranderd !
        boolean bNegative = false;
        // Work with |x|. atan is odd, so the sign is reapplied at the end.
        if ( temp.lessThan(ZERO) ) 
        {
            bNegative = true;
            temp = temp.negate();
        }


        // use: atan(x) = (Pi/2) - atan(1/x) for x > 1
        boolean bInverted = false;
        // After inversion the argument lies in 0 to 1.
        if ( temp.greaterThan(ONE) ) 
        {
            bInverted = true;
            temp = ONE.divide(temp);
        }


        // Pi/6 is a constant
        PreciseDecimal toPiOver6 = PI_OVER_6;

        // Pi/2 is a constant
        PreciseDecimal toPiOver2 = HALF_PI;


        // Trig identity: atan(x) = atan((x*sqrt(3) - 1) / (x + sqrt(3))) + pi/6
        // applied until the argument is at most pi/12

        int timesApplied = 0;
        // Each pass subtracts pi/6 from the angle, and each pass is later undone by adding pi/6
        // back. Example: x = 1 (pi/4) needs one pass, giving tan(pi/12), about 0.2679, which is
        // not above pi/12, about 0.2618.
        while (temp.greaterThan(PI_OVER_12)) 
        {
            timesApplied++;
            PreciseDecimal bottom = temp.add(SQRT_3);
            PreciseDecimal inverse = ONE.divide(bottom);
            PreciseDecimal xsqrt3 = temp.multiply(SQRT_3);
            PreciseDecimal top = xsqrt3.subtract(ONE);
            temp = top.multiply(inverse);
        }


        // Now we use a rational approximation that is valid for small arguments:
        // atan(y) ~= y * (0.55913709 / (y*y + 1.4087812) + 0.60310579 - 0.05160454 * y*y)

        PreciseDecimal tempSqr = temp.multiply(temp);
        // These coefficients describe the fitted approximation written in the comment above. It is
        // only used for arguments of roughly 0.27 or less.
        PreciseDecimal num = new PreciseDecimal(55913709L, -8);
        PreciseDecimal den = tempSqr.add(new PreciseDecimal(14087812L, -7));
        den = num.divide(den);
        PreciseDecimal den2 = den.add(new PreciseDecimal(60310579L, -8));
        PreciseDecimal den3 = tempSqr.multiply(new PreciseDecimal(5160454L, -8));
        den2 = den2.subtract(den3);

        temp = den2.multiply(temp);

        // The result is now pi/6 * timesApplied + finalValue
        while (timesApplied > 0) 
        {
            temp = temp.add(toPiOver6);
            timesApplied--;
        }

        if ( bInverted == true ) 
        {
            temp = toPiOver2.subtract(temp);
        }


        if ( bNegative == true ) 
        {
            temp = temp.negate();
        }

        return temp;
    }


    /**
    * @param    this2   the exponent to which E is to be raised
    * @return   e^this2
    */
    public static final PreciseDecimal exp(PreciseDecimal this2) 
    {
        // E^0 = 1
        if ( this2.approxEquals(ZERO) ) 
        {
            return new PreciseDecimal(ONE);
        }

        PreciseDecimal x = this2;
        PreciseDecimal result = new PreciseDecimal(ONE);

        boolean bNegative = false;
        // e^-x is computed as 1 / e^x, so the series only sees non-negative x.
        if ( x.lessThan(ZERO) ) 
        {
            bNegative = true;
            x = x.negate();
        }

        int MaxIterations = 50;

        // Taylor series: toSum holds x^n / n!
        PreciseDecimal toSum = new PreciseDecimal(x).divide(1);

        // Terms x^0 through x^47/47! are summed. For large x the later terms are still
        // significant, so accuracy falls as x grows.
        for (int lp = 2; lp < MaxIterations; lp++) 
        {
            result = result.add(toSum);
            toSum = toSum.multiply(x).divide(lp);
        }

        if ( bNegative == true ) 
        {
            return ONE.divide(result);
        } 
        else 
        {
            return result;
        }
    }



    /**
     * This evaluates ln(x) through the series with y = (x-1)/(x+1). Convergence is fast only when
     * y is small, so callers first bring x between one half and 1. Non-positive x returns infinity.
     */
    private static PreciseDecimal logSeries(PreciseDecimal toX) 
    {
        if (!toX.greaterThan(ZERO)) 
        {
            return new PreciseDecimal(INFINITY);
        }

        // log(1+y)-log(1-y) = 2*atanh(y). if you work from there, you get:
        // 2* sum((y^(2*m+1)/(2*m+1)), m, 0, inf)
        // with y=(x-1)/(x+1) this gives:
        // log(x) = 2*sum(((x-1)/(x+1))^(2*m+1) / (2*m+1), m,0,inf)

        PreciseDecimal toTerm = new PreciseDecimal(ZERO);
        PreciseDecimal toMult = toX.subtract(ONE).divide(toX.add(ONE));
        PreciseDecimal toNomat = new PreciseDecimal(toMult);
        PreciseDecimal toSquare = toNomat.multiply(toMult);
        // 25 odd terms, y^1/1 through y^49/49.
        for (long lp = 1; lp < 50; lp += 2) 
        {
            toTerm = toTerm.add(toNomat.divide(lp));
            toNomat = toNomat.multiply(toSquare);
        }
        PreciseDecimal result = toTerm.multiply(2);

        return result;
    }



    /**
    * @param    this2   the PreciseDecimal of which the natural logarithm is to be calculated
    * @return   ln(this2), or an infinite PreciseDecimal if this2 is not positive
    */
    public static final PreciseDecimal ln(PreciseDecimal this2) 
    {
        if (!this2.greaterThan(ZERO)) 
        {
            return new PreciseDecimal(INFINITY);
        }


        boolean bNegative = false;

        PreciseDecimal half = new PreciseDecimal(5, -1);
        // ln(1/2) used for halving logar...
        PreciseDecimal ln12 = logSeries(half);

        PreciseDecimal temp = this2;


        // After the positivity check above this branch is never taken, but it would write into the
        // caller's object.
        if ( temp.mantissa < 0 ) 
        {
            bNegative = true;
            temp.mantissa = -temp.mantissa;
        }


        int halvings = 0;
        // Example: 8 is halved three times to 1, then ln 8 = ln 1 - 3 * ln(1/2).
        while (temp.greaterThan(ONE)) 
        {
            temp = temp.divide(2);
            ++halvings;
        }

        // A value below one half is doubled up to it, where the series converges: each doubling
        // counts as a halving less. Example: ln 0.125 = ln 0.5 + 2 * ln(1/2).
        while (temp.lessThan(half)) 
        {
            temp = temp.multiply(2);
            --halvings;
        }

        //ln of the halved value
        PreciseDecimal result = logSeries(temp);

        for (int lp = 0; lp < halvings; lp++) 
        {
            result = result.subtract(ln12);
        }

        for (int lp = halvings; lp < 0; lp++) 
        {
            result = result.add(ln12);
        }

        if (bNegative == true) 
        {
            return ONE.divide(result);
        } 
        else 
        {
            return result;
        }
    }



    /**
    * @param    this2   the PreciseDecimal of which the 10-based logarithm is to be calculated
    * @return    log10(this2)  (10-based)
    */
    public static final PreciseDecimal log10(PreciseDecimal this2) 
    {
        if (!this2.greaterThan(ZERO)) 
        {
            return new PreciseDecimal(INFINITY);
        }

        boolean bNegative = false;

        PreciseDecimal temp = this2;

        // ln(1/2), computed but not used
        logSeries(new PreciseDecimal(5, -1));

        if ( temp.mantissa < 0 ) 
        {
            bNegative = true;
            temp.mantissa = -temp.mantissa;
        }


        int divisions = 0;
        // Scale into the neighbourhood of 1 by powers of ten, counting them: above 1 it ends at or
        // below 1, below 1 it ends at or above 1. Example: 250 takes three divisions to 0.25,
        // giving 3 + ln(0.25)/ln(10).
        if (temp.greaterThan(ONE)) 
        {
            while (temp.greaterThan(ONE)) 
            {
                temp = temp.divide(10);
                ++divisions;
            }
        } 
        else 
        {
            while (temp.lessThan(ONE)) 
            {
                temp = temp.multiply(10);
                divisions--;
            }
        }


        PreciseDecimal result = new PreciseDecimal(divisions);
        if (temp.approxEquals(ONE) == false) 
        {
            // Change of base: log10(t) = ln(t) / ln(10).
            result = result.add(ln(temp).divide(LN_10));
        }

        if (bNegative == true) 
        {
            return ONE.divide(result);
        } 
        else 
        {
            return result;
        }
    }



    /**
    * @param    this2   the PreciseDecimal of which the ceiling value is to be calculated
    * @return   ceil(this2)
    */
    public static final PreciseDecimal ceil(PreciseDecimal this2) 
    {
        long tMantissa = this2.mantissa;
        long tExponent = this2.exponent;
        long tModulo = 1;

        if (tExponent < 0) 
        {
            // The exponent must be above -19 because tModulo = 10^-exponent must fit in a long,
            // and 10^18 is the largest power of ten that does. Example: 345E-2 uses tModulo 100,
            // the integer part is 300, and the remainder 45 > 0 gives 400E-2.
            if (tExponent > -19) 
            {
                for (long tm = 0; tm < -tExponent; tm++) 
                {
                    tModulo = tModulo * 10;
                }

                // Calculating the INTEGER part.. Splits pd value in interger/float part
                tMantissa = tMantissa / tModulo;
                tMantissa = tMantissa * tModulo;

                // Truncating division rounds negative mantissas toward zero, which is already the
                // ceiling. So only a positive remainder bumps the result. Example: -345E-2 gives
                // -300E-2.
                if (this2.mantissa - tMantissa > 0) 
                {
                    // increase integer part, tis is the "ceiling" part
                    tMantissa += tModulo;
                }
            } 
            else 
            {
                // Exponent is te laag (-19 of lager), negeer mantissa !!!
                if (tMantissa > 0) 
                {
                    // ceil(0.00000000000000000001) = 1.0
                    return ONE;
                } 
                else 
                {
                    // ceil(-0.00000000000000000001) = 0.0
                    return ZERO;
                }
            }
        }

        return new PreciseDecimal(tMantissa, tExponent);
    }


    /**
    * @param    this2    the PreciseDecimal of which the floor value is to be calculated
    * @return   floor(this2)
    */
    public static final PreciseDecimal floor(PreciseDecimal this2) 
    {
        long tMantissa = this2.mantissa;
        long tExponent = this2.exponent;
        long tModulo = 1;


        if (tExponent < 0) 
        {
            // The same 10^18 limit as in ceil.
            if (tExponent > -19) 
            {
                for (long tm = 0; tm < -tExponent; tm++) 
                {
                    tModulo = tModulo * 10;
                }

                // Calculating the INTEGER part.. Splits pd value in interger/float part
                tMantissa = tMantissa / tModulo;
                tMantissa = tMantissa * tModulo;

                // A negative remainder only occurs for negative values, where truncation went up.
                // Example: -345E-2 gives -300E-2, then -400E-2.
                if (this2.mantissa - tMantissa < 0) 
                {
                    // decrease by 1, tis is the "floor" part
                    tMantissa -= tModulo;
                }
            } 
            else 
            {
                // Exponent is too low (-19 or lower), ignore mantissa !!!
                if (tMantissa < 0) 
                {
                    // floor(-0.00000000000000000001) == -1.0
                    return ONE.negate();
                } 
                else 
                {
                    // floor(+0.00000000000000000001) = 0.0
                    return ZERO;
                }
            }
        }

        return new PreciseDecimal(tMantissa, tExponent);
    }


    /**
    * @param    toX  the PreciseDecimal value
    * @return   abs(toX)  the absolute value of toX
    */
    public static final PreciseDecimal abs(PreciseDecimal toX) 
    {
        PreciseDecimal result = null;
        if (toX.mantissa < 0) 
        {
            result = toX.negate();
        } 
        else 
        {
            // toX postitive value (or zero),
            result = new PreciseDecimal(toX);
        }

        return result;
    }


    /**
    * @param    this2  the PreciseDecimal value
    * @return   integer value of this2
    */
    public static final PreciseDecimal integerPart(PreciseDecimal this2) 
    {
        long tMantissa = this2.mantissa;
        long tExponent = this2.exponent;
        long tModulo = 1;

        if (tExponent < 0) 
        {
            if (tExponent > -19) 
            {
                for (long tm = 0; tm < -tExponent; tm++) 
                {
                    tModulo = tModulo * 10;
                }

                // Calculating the INTEGER part.. Splits pd value in interger/float part
                tMantissa = tMantissa / tModulo;
                tMantissa = tMantissa * tModulo;
            } 
            else 
            {
                // Exponent is too low (-19 or lower), ignore mantissa !!!
                // mantissa = 0...
                return ZERO;
            }
        }

        return new PreciseDecimal(tMantissa, tExponent);

    }


    /**
    * @param    this2  the PreciseDecimal value
    * @return   returns the fractional portion e.g.: 12355.7895 returns 0.7895
    */
    public static final PreciseDecimal fractionPart(PreciseDecimal this2) 
    {
        // The fraction keeps the sign of the input, so -3.45 gives -0.45.
        return this2.subtract(integerPart(this2));
    }


    /**
    * @param    this2  the PreciseDecimal value
    * @return   factorial of this2
    */
    public static final PreciseDecimal factorial(PreciseDecimal this2) throws Exception 
    {
        // Only non-negative integers are accepted, and both checks throw with the offending value
        // in the message.
        PreciseDecimal pdFraction = fractionPart(this2);

        if (!pdFraction.approxEquals(ZERO)) 
        {
            String errorMessage = new StringBuffer().append(Strings.errParameterFloat).append(this2).toString();
            throw new Exception(errorMessage);
        }

        if ( this2.lessThan(0) ) 
        {
            String errorMessage = new StringBuffer().append(Strings.errParameterNegative).append(this2).toString();
            throw new Exception(errorMessage);
        }

        long intPart = this2.toLong();
        PreciseDecimal resultFactor = new PreciseDecimal(1);

        // One multiply per integer, so large arguments run long, and multiply drops digits once
        // the product passes the range of a long.
        for (int lp = 1; lp <= intPart; lp++) 
        {
            resultFactor = resultFactor.multiply(lp);
        }

        return resultFactor;
    }

   /**
     * Truncate a PreciseDecimal value after a certain number of places.
     * 
     * @param this2	   the PreciseDecimal
     * @param places number of places after the comma to number-precision.
     * @return the truncated value, e.g. 345.67 of value 345.6789 and places parameter of 2
     */
   public static final PreciseDecimal truncate( PreciseDecimal this2, long places)
   {
       PreciseDecimal result = new PreciseDecimal( this2 );

       // Nothing is cut when the value already has no more decimals than places, or when places is
       // negative. Those cases return the argument object itself.
       if ( places > -this2.exponent || places < 0)
       {
           return this2;
       }
       else if ( this2.exponent > 0 || this2.isInfinity() )
       {
           return this2;
       }
       else
       {
           int nbrOfDecimals;
           // Example: 3456789E-4 with places 2 drops -(-4 + 2) = 2 digits, giving 34567E-2 =
           // 345.67. Division truncates toward zero for either sign.
           for (nbrOfDecimals = 0; nbrOfDecimals < -(this2.exponent + places); nbrOfDecimals++)
           {
               result.mantissa /= 10;
           }

           result.exponent += nbrOfDecimals;
       }

       return result;
   }


   /**
     * Round a PreciseDecimal value after a certain number of places.
     * 
     * @param this2	   the PreciseDecimal
     * @param places number of places after the comma to number-precision.
     * @return the rounded value, e.g. 345.68 of value 345.6789 and places parameter of 2
     */
   public static final PreciseDecimal round( PreciseDecimal this2 , long places)
   {
       PreciseDecimal result = new PreciseDecimal( this2 );

       // One more decimal than places is needed, because that extra digit decides the rounding.
       if ( (places+1) > -this2.exponent || places < 0 )
       {
           return this2;
       }
       else if ( this2.isInfinity() )
       {
           return this2;
       }
       else
       {
           long pd2Mantissa = Math.abs(this2.mantissa);
           int nbrOfDecimals;
           // Work on |mantissa| so half-up rounding is symmetric around zero. All digits but one
           // beyond places are dropped first. Example: 3456789E-4 with places 2 drops 1 digit,
           // leaving 345678.
           for (nbrOfDecimals = 0; nbrOfDecimals < -(this2.exponent + places + 1); nbrOfDecimals++)
           {
               pd2Mantissa /= 10;
           }
           // If nothing is left, the value is below the last kept place and rounds to zero.
           if (pd2Mantissa == 0)
           {
               return ZERO;
           }

           // The last digit removed by the /10 below is counted here.
           nbrOfDecimals += 1;

           result.exponent += nbrOfDecimals;
           result.mantissa = pd2Mantissa / 10;
           // Example: 345678 becomes 34567 and the last digit 8 >= 5 rounds up, giving 34568E-2 =
           // 345.68.
           if (pd2Mantissa % 10 >= 5)
           {
               result.mantissa += 1;
           }
           if (this2.mantissa < 0)
           {
               result.mantissa *= -1;
           }

       }

       return result;
   }



    /**
    * sqrt(x) with Newton's method: Xn+1 = (Xn + x/Xn) / 2, starting with X0 = 2.
    *
    * @param    this2   the PreciseDecimal
    * @return    sqrt(this2), or an infinite PreciseDecimal if this2 is negative
    */
    public static final PreciseDecimal sqrt(PreciseDecimal this2) 
    {
       boolean bSmallerThenOne = false;

        if (this2.lessThan(ZERO)) 
        {
            return new PreciseDecimal(INFINITY);
        } 
        else if (this2.approxEquals(ZERO)) 
        {
            return new PreciseDecimal(ZERO);
        } 
        else if (this2.approxEquals(ONE)) 
        {
            return new PreciseDecimal(ONE);
        }

        PreciseDecimal temp = this2;

        // Values below 1 use sqrt(x) = 1 / sqrt(1/x), so the rest only handles values above 1.
        if (temp.lessThan(ONE)) 
        {
            temp = ONE.divide(temp);
            bSmallerThenOne = true;
        }


        //
        // Split off the even part of the exponent; it is halved and added to the result afterwards
        //
        long tempExp = temp.exponent;
        // Halving the even part of the exponent is exact. Java division truncates toward zero, so
        // the remainder exponent is -1, 0 or 1. Example: 25E2 gives newExp 1 and remainder 0, so
        // sqrt(25) = 5 then 5E1 = 50.
        long newExp = tempExp / 2;
        long newExp2 = tempExp - (newExp * 2);

        PreciseDecimal newPercs = new PreciseDecimal(temp.mantissa, newExp2);

        //
        // Divide by 16 until the value is at most 16; each division is undone by multiplying the root by 4.
        //
        int fours = 0;

        PreciseDecimal base16 = new PreciseDecimal(16);
        // Each division by 16 is undone below by multiplying the root by 4. Keeping the value at
        // most 16 keeps the start value 2 close enough for 12 iterations.
        while (newPercs.greaterThan(base16)) 
        {
            ++fours;
           newPercs = newPercs.divide(16);
        }

        //
        // 12 Newton iterations
        //
        PreciseDecimal x = new PreciseDecimal(2);
        for (int lp = 12; lp > 0; lp--) 
        {
            // Newton's step averages x with value/x. Each step roughly doubles the number of
            // correct digits once x is near the root.
            x = x.add(newPercs.divide(x)).divide(2);
        }

        for (int lp = 0; lp < fours; lp++) 
        {
            x = x.multiply(4);
        }

        // The halved exponent is added directly to the field of the result, after the factors of 4
        // are restored.
        x.exponent += newExp;
        if (bSmallerThenOne) 
        {
            //redo !!
            x = ONE.divide(x);
        }

        return x;
    }


    /**
    * @param    this2   the PreciseDecimal that is to be raised
    * @param    toY     the power
    * @return    x^y, or an infinite PreciseDecimal for a non-integer power of a negative value
    */
    public static final PreciseDecimal pow(PreciseDecimal this2, PreciseDecimal toY) 
    {
        // The zero base is checked first, so 0^0 and 0 to a negative power both give 0.
        if (this2.approxEquals(ZERO)) 
        {
            return new PreciseDecimal(ZERO);
        }

        if (this2.approxEquals(ONE)) 
        {
            return new PreciseDecimal(ONE);
        }

        if (toY.approxEquals(ZERO)) 
        {
            // x^0 ==> 1
            return new PreciseDecimal(ONE);
        } 
        else if (toY.approxEquals(ONE)) 
        {
            // x^1 ==> x
            return new PreciseDecimal(this2);
        }

        // The important parts
        PreciseDecimal returnValue = null;
        long longVersion = toY.toLong();

        // Integer powers, including for negative bases, use repeated multiplication. The integer
        // test compares y against its value truncated toward zero.
        if (toY.approxEquals(new PreciseDecimal(longVersion))) 
        {
            // The y part of the pow(pd, y) is an integer,
            // So we can use repeated multiplication
            boolean bNegative = false;
            if (toY.lessThan(0)) 
            {
                bNegative = true;
                longVersion = -longVersion;
            }


            PreciseDecimal toResult = new PreciseDecimal(this2);
            // The loop multiplies |y| - 1 times, so the cost grows linearly with the power, and a
            // negative power is inverted afterwards.
            for (long lp = 1; lp < longVersion; lp++) 
            {
                toResult = toResult.multiply(this2);
            }


            if (bNegative == true) 
            {
                toResult = ONE.divide(toResult);
            }
            returnValue = new PreciseDecimal(toResult);
        } 
        else 
        {
            if (this2.greaterThan(ZERO)) 
            {
                //The y part of the pow(pd, y) is Not an integer,
                // x^y = exp(y * ln(x))
                PreciseDecimal toResult = toY.multiply( ln( this2 ) );
                // For a positive base and a non-integer power, x^y = exp(y * ln(x)). The precision
                // is limited by the ln and exp series.
                returnValue = exp( toResult ) ;
            } 
            else 
            {
                // The ln() calculation does not support a negative this2 value
                returnValue = new PreciseDecimal(INFINITY);
            }
        }

        return returnValue;
    }


}
