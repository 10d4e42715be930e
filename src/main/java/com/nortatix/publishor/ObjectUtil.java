package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/**
* Утилиты сравнения, эквивалентности, хэширования, создания типовых объектов.
* <p/>
*/
public class ObjectUtil
{
    /**
     * Логическое <b>И</b> двух значений. Если одно из выражений <code>null</code>,
     * результат <code>null</code>, иначе <code>r1 && r2</code>.
     *
     * @param r1 значение 1
     * @param r2 значение 2
     * @return результат логического <b>И</b>
     */
    public static Boolean logicalAnd(Boolean r1, Boolean r2)
    {
        // A null in either argument wins even over false: logicalAnd(null, FALSE) is null, not
        // FALSE.
        if (r1 == null) return null;
        if (r2 == null) return null;

        return boxBoolean(r1.booleanValue() && r2.booleanValue());
    }

    /**
     * Сравнивает два значения. Если оба равны <code>null</code> результат <code>0</code>,
     * иначе результат сравнения <code>-1/0/+1</code>. Для значений <code>null</code> заданы
     * правила:
     * <p/>
     * <code>(null, obj) = -1</code> - если 1-й аргумент <code>null</code>
     * <p/>
     * <code>(obj, null) = +1</code> - если 2-й аргумент <code>null</code>
     * <p/>
     * Иначе будет попытка вызвать <code>obj1.compareTo (obj2)</code>, для последнего
     * требуется, чтобы хотя бы один из аргументов реализовывал {@link Comparable}.
     *
     * @param obj1 1-е сравниваемое значение
     * @param obj2 2-е сравниваемое значение
     *             <p/>
     * @return результат сравнения
     *         <p/>
     * @throws ClassCastException если значения несравнимые
     */
    public static int compareValues (Object obj1, Object obj2)
    {
        // With two nulls the result is EQUAL; a single null is always the smaller side.
        if (obj1 == null)
            return (obj2 == null)? EQUAL: LESS;
        if (obj2 == null)
            return GREATER;

        // The compareTo result is passed through unchanged, so it may be any int, not only LESS,
        // EQUAL or GREATER. A mismatched pair, such as an Integer against a String, makes
        // compareTo throw ClassCastException.
        if (obj1 instanceof Comparable)
            return ((Comparable)obj1).compareTo (obj2);

        if (obj2 instanceof Comparable)
        {
        // The comparison runs in reverse here, so its sign is flipped and folded to -1/0/+1 to
        // keep the meaning of compareValues(obj1, obj2).
        int result = ((Comparable)obj2).compareTo (obj1);

            return
            (result < 0)? GREATER: (result > 0)? LESS: EQUAL;
        }

        throw new ClassCastException ("Compare:compareTo:Neither of the objects '" +
            obj1 + "' and '" + obj2 + "are Comparable");
    }

    /**
     * Если <code>comparator</code> задан, он применяется, в противном случае будет произведено
     * сравнение в <i>"натуральном порядке"</i> (методом {@link #compareValues(Object, Object)}).
     *
     * @param obj1 сравниваемое значение 1
     * @param obj2 сравниваемое значение 2
     * @param comparator разрешение для сравнения <code>obj1, obj2</code>
     *                   <p/>
     * @return результат сравнения.
     */
    public static int compareWith (Object obj1, Object obj2, Comparator comparator)
    {
        // A given comparator also receives null arguments, and its result is not folded to
        // -1/0/+1.
        return
        (comparator != null)?
            comparator.compare (obj1, obj2):
            compareValues (obj1, obj2);
    }

    /**
     * Сравнивает два значения типа <code>boolean</code>.
     *
     * @param value1 сравнимое значение 1
     * @param value2 сравнимое значение 2
     *               <p/>
     * @return <code>-1, 0 или +1</code>, <i>принимая false < true</i>
     */
    public static int compareBooleans (boolean value1, boolean value2)
    {
        return
        (value1 == value2)? EQUAL:
        (value1)? GREATER: LESS;
    }

    /**
     * Сравнивает два значения типа <code>{@link Boolean}</code> в порядке
     * <code>null &lt; false &lt; true</code>.
     *
     * @param value1 сравнимое значение 1
     * @param value2 сравнимое значение 2
     *               <p/>
     * @return разность значений в формате <code>-1, 0 или +1</code>
     */
    public static int compareBooleanObjects (Boolean value1, Boolean value2)
    {
        if (value1 == null)
            return (value2 == null)? EQUAL: LESS;
        else
        if (value2 == null)
            return GREATER;

        if (value1.equals (value2)) return EQUAL;

        // Both are non-null and unequal here, so exactly one of them is true.
        return (value1)? GREATER: LESS;
    }

    public static int compareBytes (byte value1, byte value2)
    {
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareChars (char value1, char value2)
    {
        // Chars compare as UTF-16 code units, so 'Z' (90) is LESS than 'a' (97).
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareDoubles (double value1, double value2)
    {
        // With NaN on either side both tests fail, so the result is LESS in both argument orders.
        // -0.0 and 0.0 compare EQUAL.
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareFloats (float value1, float value2)
    {
        // Same NaN and signed-zero behaviour as compareDoubles.
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareInts (int value1, int value2)
    {
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareLongs (long value1, long value2)
    {
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    public static int compareShorts (short value1, short value2)
    {
        return
        (value1 == value2)? EQUAL:
        (value1 > value2)? GREATER: LESS;
    }

    /**
     * Сравнение <code>{@link java.lang.Number}</code>'s.
     *
     * @param value1  сравнимое значение 1
     * @param value2  сравнимое значение 2
     * <p/>
     * @return разность в формате <code>-1, 0 или +1</code> или <code>0</code> для
     * двух значений <code>null</code>, <code>-1</code> для 1-го <code>null</code>, <code>+1</code>
     * для 2-го <code>null</code>.
     */
    public static int compareNumbers (Number value1, Number value2)
    {
        if (value1 == null)
            return (value2 == null)? EQUAL: LESS;
        else
        if (value2 == null)
            return GREATER;

    // Every Number goes through double, so longs above 2^53 can collapse: 9007199254740993L and
    // 9007199254740992L compare EQUAL.
    double r1 = value1.doubleValue ();
    double r2 = value2.doubleValue ();

        // NaN fails both tests and yields EQUAL here, unlike compareDoubles.
        if (r1 < r2) return LESS;
        if (r1 > r2) return GREATER;

        return EQUAL;
    }

    /**
     * Сравнивает две строки в <i>"натуральном порядке"</i>. Правила сравнения следующие:
     * <ul>
     * <li>два значения <code>null</code> равны
     * <li><code>null</code> все, чего угодно, меньше
     * <li>сравнение идет последовательно с символа с индексом 0 и далее, на каждой позиции
     * сравнение символов: меньший/больший определяется, как первая найденная разница
     * <li>если на позиции в обеих строках стоят цифры, сравниваются числовые значения
     * начинающихся с них чисел
     * <li>при равных значениях число с более коротой записью меньше <code>
     * 12 &lt; 012</code>
     * </ul>
     *
     * @param value1  сравнимое значение 1
     * @param value2  сравнимое значение 2
     * <p/>
     * @return разность в формате <code>-1, 0 или +1</code>.
     */
    public static int compareNatural (String value1, String value2)
    {
        if (value1 == null)
            return (value2 == null)? EQUAL: LESS;
        else
        if (value2 == null)
            return GREATER;

    int length1 = value1.length ();
    int length2 = value2.length ();
    // Only the common prefix is scanned. The loop ends early at the first differing char or the
    // first pair of digits.
    int m       = ((length1 < length2) ? length1 : length2);

        // If the loop finishes without a result, the shorter string is LESS: "ab" vs "abc".
        for (int i = 0; i < m; i++)
        {
            // When exactly one side is a digit, the raw chars decide: '5' (53) is LESS than 'a'
            // (97).
            char c1 = value1.charAt (i);
            char c2 = value2.charAt (i);

            // Special logic to deal with arabic numerals.
            if (Character.isDigit (c1))
            {
            // If only one of the characters is a digit,
            // the characters are compared directly.

                if (Character.isDigit (c2))
                {
                String rest1 = value1.substring (i); // remainder
                String rest2 = value2.substring (i); // remainder

                    // Берем числовой префикс.
                String str1 = Strings.decimalPrefix (rest1);
                String str2 = Strings.decimalPrefix (rest2);

                // Digit runs compare by value, so "file9" is LESS than "file10" although '9' >
                // '1'. Runs longer than double precision can parse to the same value and then fall
                // through to the length and remainder checks.
                double r1 = Double.parseDouble (str1);
                double r2 = Double.parseDouble (str2);

                int rc = compareDoubles (r1, r2);

                    /*
                    * Если значения чисел равны, надо проверить длину их записи
                    * и оставшиеся в строках за пределами числа символы.
                    */
                    if (rc == EQUAL)
                    {
                    // Сравнение длины записи чисел.

                    int l1 = str1.length ();
                    int l2 = str2.length ();

                        // Equal values with different spellings are ordered by text length: "12"
                        // vs "012" gives 2 < 3, so the result is LESS.
                        rc = compareInts (l1, l2);
                        // Only when both the value and the spelling length match does the text
                        // after the number decide. That happens recursively, with one call per
                        // further digit run.
                        if (rc == EQUAL)
                        {
                        // Если одно "больше" другого, то rc != 0 и функция прерывается.
                        // Остаток надо рассматривать только в случае равенства чисел!

                            rc = compareNatural (rest1.substring (l1), rest2.substring (l2));
                        }
                    }

                    // Every pair of digits ends the loop here; the recursive call covers the rest
                    // of the strings.
                    return rc;
                }
                else
                {
                    // s1 has a digit, s2 not.
                return compareChars (c1, c2);
                }
            }
            else
            if (Character.isDigit (c2))
            {
                // s2 has a digit, s1 is not.
            return compareChars (c1, c2);
            }
            else
            if (c1 != c2)
            {
            // Not both numbers, so do a direct comparison.

                if (c1 < c2)
                    return LESS;
                else
                    return GREATER;
            }
        }

    // To get here, the compared parts of the strings must be equal,
    // however one of the strings could be longer.

    return compareInts (length1, length2);
    }

    /**
     * Проверяет равенство значения <code>boolean</code> значению <code>null</code>-безопасной
     * обёртки <code>Boolean</code>.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsBoolean (Boolean value1, boolean value2)
    {
        // A null wrapper never equals either primitive value.
        return (value1 != null) && (value1.booleanValue () == value2);
    }

    /**
     * Проверяет равенство целого числа заданному значению байта.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsByte (Number value1, byte value2)
    {
        if (value1 == null) return false;

        // byteValue narrows first, so equalsByte(256, (byte) 0) is true because 256 narrows to 0.
        return (value1.byteValue () == value2);
    }

    /**
     * Проверяет равенство числа с плавающей точкой заданному значению.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsDouble (Number value1, double value2)
    {
        if (value1 == null) return false;

        // NaN never matches, not even NaN itself.
        return (value1.doubleValue () == value2);
    }

    /**
     * Проверяет равенство числа с плавающей точкой заданному значению.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsFloat (Number value1, float value2)
    {
        if (value1 == null) return false;

        // The value is narrowed to float first, so a Double 0.1 matches 0.1f.
        return (value1.floatValue () == value2);
    }

    /**
     * Проверяет равенство целого числа заданному значению.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsInt (Number value1, int value2)
    {
        if (value1 == null) return false;

        // intValue narrows a Long, so 4294967296L (2^32) matches 0.
        return (value1.intValue () == value2);
    }

    /**
     * Проверяет равенство длинного целого числа заданному значению.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsLong (Number value1, long value2)
    {
        if (value1 == null) return false;

        return (value1.longValue () == value2);
    }

    /**
     * Проверяет равенство короткого целого числа заданному значению.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1 == value2</code>
     */
    public static boolean equalsShort (Number value1, short value2)
    {
        if (value1 == null) return false;

        // shortValue narrows, so 65536 matches (short) 0.
        return (value1.shortValue () == value2);
    }

    /**
     * Сравнение двух {@link Number}'s.
     *
     * @param value1 сравнимое значение 1
     * @param value2 сравнимое значение 2
     * <p/>
     * @return результат <code>(value1 == value2)</code>
     */
    public static boolean numbersEqual (Number value1, Number value2)
    {
        if (value1 == null)
            return (value2 == null);
        else
        if (value2 == null)
            return false;

    // This uses the same double conversion as compareNumbers, except that NaN is never equal here.
    // numbersEqual(NaN, NaN) is false while compareNumbers returns EQUAL.
    double r1 = value1.doubleValue ();
    double r2 = value2.doubleValue ();

        return (r1 == r2);
    }

    /**
     * Примитивное сравнение <code>==</code>.
     */
    public static boolean equalBooleans (boolean value1, boolean value2)
    {
        return (value1 == value2);
    }

    public static boolean equalBytes (byte value1, byte value2)
    {
        return (value1 == value2);
    }

    public static boolean equalDoubles (double value1, double value2)
    {
        // NaN is never equal, and -0.0 equals 0.0.
        return (value1 == value2);
    }

    public static boolean equalFloats (float value1, float value2)
    {
        return (value1 == value2);
    }

    public static boolean equalLongs (long value1, long value2)
    {
        return (value1 == value2);
    }

    /**
     * Сравнение, безопасное для <code>null</code>: два значения <code>null</code> равны.
     * <p/>
     * <b>Специальный случай.</b> Для пары массивов вызывается
     * {@link Arrays#equals(Object[], Object[])} вместо <code>equals()</code>.
     *
     * @param value1 сравнимое значение 1
     * @param value2 сравнимое значение 2
     * <p/>
     * @return результат <code>(value1 == value2)</code>
     */
    public static boolean equalObjects (Object value1, Object value2)
    {
        // Only a pair of Object[] goes to Arrays.equals, which compares elements with equals, so
        // nested arrays match by reference. Primitive arrays such as int[] are not Object[] and
        // fall to equals, which is identity.
        if (value1 == null)
            return (value2 == null);
        else
        if (value2 == null)
            return false;

        // Специальный случай.

        if ((value1 instanceof Object[]) && (value2 instanceof Object[]))
            return Arrays.equals ((Object [])value1, (Object [])value2);

        return value1.equals (value2);
    }

    /**
     * Сравнивает две строки, безопасно для <code>null</code>.
     *
     * @param value1 проверяемое значение
     * @param value2 значение, с которым производится проверка
     * <p/>
     * @return значение сравнения <code>value1.equals (value2)</code>
     */
    public static boolean equalStrings (String value1, String value2)
    {
        if (value1 == null)
            return (value2 == null);
        else
        if (value2 == null)
            return false;

        return value1.equals (value2);
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashBoolean (boolean value)
    {
        // This matches Boolean.hashCode: 1231 for true, 1237 for false.
        return (value)? Boolean.TRUE.hashCode (): Boolean.FALSE.hashCode ();
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashByte (byte value)
    {
        // The mask maps negative bytes into 0..255, so (byte) -1 hashes to 255.
        return (int)value & 0xff;
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashDouble (double value)
    {
        // doubleToLongBits folds all NaNs to one bit pattern. 0.0 and -0.0 both hash to 0, because
        // the sign bit of -0.0 lies above bit 47 and hashLong drops it.
        return hashLong (Double.doubleToLongBits (value));
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashFloat (float value)
    {
        // All NaNs share one hash. 0.0f and -0.0f differ: 0 versus -2147483648.
        return Float.floatToIntBits (value);
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashInt (int value)
    {
        return value;
    }

    /**
     * Генерация хэш-кода
     */
    public static int hashLong (long value)
    {
        // The low 24 bits are added to bits 16..47, since the int cast keeps 32 bits of value >>
        // 16. Example: 1L << 24 hashes to 0 + 256 = 256. Bits 48..63 do not affect the result, so
        // 1L << 48 hashes to 0.
        return (int)(value & 0xffFFffL) + (int)(value >> 16);
    }

    /**
     * Вычисление хэш-кода произвольного объекта.
     *
     * <p/>
     * <b>Специальный случай.</b> Для массивов хэш-коды всех их значений добавляются в общий.
     */
    public static int hashValue (Object value)
    {
    int hash;

        // Only Object[] is summed element by element, recursing into nested Object[]; primitive
        // arrays use their own identity hashCode. The sum ignores order, so {a, b} and {b, a} hash
        // alike, and it wraps on int overflow.
        if (value instanceof Object [])
        {
            // Специальный случай.
        Object[] array = (Object [])value;

            // An empty array and null both hash to 0.
            hash = 0;
            for (int i = 0; i < array.length; i++)
                hash += hashValue (array [i]);
        }
        else
        if (value != null)
            hash = value.hashCode ();
        else
            hash = 0;

        return hash;
    }

    // BOXES
    // ===========================================================

    /**
     * Обёртка примитива в объект <code>{@link Boolean}</code>.
     *
     * @param r значение для обёртки
     * <p/>
     * @return <b>ТRUE или FALSE</b>.
     */
    public static Boolean boxBoolean (boolean r)
    {
        return (r)? Boolean.TRUE: Boolean.FALSE;
    }

    /**
     * Проверяет значение на примитивное значение <code>true</code> (<code>null</code>-безопасно).
     *
     * @param value объект для проверки
     * <p/>
     * @return <code>true</code>, если это <code>TRUE</code>
     */
    public static boolean isTrue (Boolean value)
    {
        return (value != null) && value.booleanValue ();
    }

    /**
     * Примитивная проверка (как на <i>примитивной</i> <code>'true'</code>), только для
     * чисел. Значение, отличное от 0, возвращает <code>true</code>.
     */
    public static boolean isNonZero (Number value)
    {
        // Any Number type works through doubleValue; NaN counts as non-zero and -0.0 as zero.
        return (value != null) && (value.doubleValue () != 0);
    }

    /**
     * Неочевидная проверка. Проверяет разными способами заданный объект на соответствие
     * <i>истинному</i> значению для примитива <code>boolean</code> (<code>Boolean.TRUE</code>,
     * ненулевое число, <code>"true"</code>, <code>"1"</code>, <code>"on"</code>,
     * <code>"yes"</code>).
     *
     * @param value проверяемое значение
     * <p/>
     * @return <code>true</code>, если проверка прошла удачно
     *
     * @see #isTrueString(String)
     * @see #isFalseString(String)
     */
    public static boolean isTruthy (Object value)
    {
        // Boolean and Number are checked before the string fallback, so Boolean FALSE or 0 never
        // reach isTrueString. Other objects match by exact toString text: the Character '1' is
        // true, while "TRUE" and " yes" are false.
        if (value instanceof Boolean)
            return isTrue ((Boolean)value);
        else
        if (value instanceof Number)
            return isNonZero ((Number)value);
        else
        if (value != null)
            return isTrueString (value.toString ());

        // Only null reaches this point.
        return false;
    }

    /**
     * Проверяет строку на примитивное значение <i>истинности</i> <code>TRUE</code> (соблюдается
     * регистр символов).
     *
     * @param value строка для проверки
     * <p/>
     * @return <code>true</code>, если строка равна одному из значений точно:<br>
     * "1", "true", "on", "yes".
     */
    public static boolean isTrueString (final String value)
    {
        if (value == null) return false;

        return
        value.equals ("true") || value.equals ("1") || value.equals ("on") || value.equals ("yes");
    }

    /**
     * Проверка коллекции на <code>null</code> и <i>имеет нулевой размер</i>.
     *
     * @param values коллекция
     * <p/>
     * @return <code>true</code>, если коллекция <code>null</code> или пуста
     */
    public static boolean isEmptyCollection (Collection values)
    {
        return (values == null) || values.isEmpty ();
    }

    /**
     * Логическое НЕ. Если значение <code>null</code>, результат <code>null</code>, иначе <code>
     * !r</code>.
     *
     * @param r значение для отрицания
     * <p/>
     * @return отрицание значения (если не <code>null</code>)
     */
    public static Boolean negate (Boolean r)
    {
        if (r == null) return null;

        return (r)? Boolean.FALSE: Boolean.TRUE;
    }

    /**
     * Проверяет строку на <i>примитивное</i> значение <i>ложности</i>, (соблюдается
     * регистр символов).
     *
     * @param value строка для проверки
     * <p/>
     * @return <code>true</code>, если строка равна одному из значений точно:<br>
     * "0", "false", "no", "off"
     */
    public static boolean isFalseString (final String value)
    {
        if (value == null) return false;

        // This is not the complement of isTrueString: a string in neither list, such as "maybe",
        // makes both return false.
        return
        value.equals ("false") || value.equals ("0") || value.equals ("off") || value.equals ("no");
    }

    /**
     * Логическое <b>ИЛИ</b> двух значений. Если одно из выражений равно <code>null</code>,
     * результатом является другое, иначе <code>r1 || r2</code>. Если оба равны <code>null</code>,
     * результат <code>null</code>.
     *
     * @param r1 значение 1
     * @param r2 значение 2
     * <p/>
     * @return результат логического <b>ИЛИ</b>
     */
    public static Boolean logicalOr (Boolean r1, Boolean r2)
    {
        // A single null is ignored, so logicalOr(null, FALSE) is FALSE; only two nulls give null.
        if (r1 == null) return r2;
        if (r2 == null) return r1;

        return boxBoolean (r1.booleanValue () || r2.booleanValue ());
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareBooleans(boolean, boolean)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (boolean value1, boolean value2)
    {
        return compareBooleans (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareBooleanObjects(Boolean, Boolean)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>.
     */
    public static int compare (Boolean value1, Boolean value2)
    {
        return compareBooleanObjects (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareBytes(byte, byte)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (byte value1, byte value2)
    {
        return compareBytes (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareDoubles(double, double)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (double value1, double value2)
    {
        return compareDoubles (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareFloats(float, float)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (float value1, float value2)
    {
        return compareFloats (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareInts(int, int)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (int value1, int value2)
    {
        return compareInts (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareLongs(long, long)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (long value1, long value2)
    {
        return compareLongs (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareShorts(short, short)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (short value1, short value2)
    {
        return compareShorts (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareNumbers(Number, Number)}.
     *
     * @return результат, равный <code>-1, 0, +1</code>, соответственно: <i>v1 меньше, равно,
     * больше v0</i>
     */
    public static int compare (Number value1, Number value2)
    {
        // Boxed arguments such as two Integer values bind to this Number overload rather than
        // compare(int, int), and are compared as doubles.
        return compareNumbers (value1, value2);
    }

    /**
     * Сравнение разности между значениями <code>v1-v0</code>. Действует так же, как-
     * и {@link #compareValues(Object, Object)}.
     *
     * @return результат сравнения
     */
    public static int compare (Object value1, Object value2)
    {
        // Strings and other non-Number objects land here, and Comparable results are passed
        // through without folding.
        return compareValues (value1, value2);
    }

/**
 * Only the primitive and null-handling comparators are limited to these three values;
 * compareValues and compareWith can return any int.
 */
public static final int LESS    = -1;
public static final int EQUAL   = 0;
public static final int GREATER = 1;
}
