/*
 * Static null and emptiness checks over varargs of arbitrary objects, plus an element-wise
 * equality test for object arrays. The methods are independent and keep no state.
 */
package com.huawei.pay.util;

import androidx.annotation.Nullable;

public class ArrayUtil
{

    /**
     * judge array element is null or empty
     *
     * @param elements elements to check
     * @return boolean
     */
    public static boolean containsNullOrEmpty(Object... elements)
    {
        // Empty varargs return false, unlike isEmpty, which returns true when no elements are
        // given.
        for (Object element : elements)
        {
            if (element == null)
            {
                return true;
            }

            // Non-array objects are only null-checked, so an empty collection or string counts as
            // present here.
            if (element.getClass().isArray())
            {
                // Each primitive array type needs its own cast to read its length. Anything else
                // is a reference array, so the Object[] cast holds, e.g. new String[0] reaches the
                // last branch and returns true.
                if (
                        ((element instanceof boolean[]) ? ((boolean[]) element).length :
                                (element instanceof byte[]) ? ((byte[]) element).length :
                                (element instanceof char[]) ? ((char[]) element).length :
                                (element instanceof short[]) ? ((short[]) element).length :
                                (element instanceof int[]) ? ((int[]) element).length :
                                (element instanceof long[]) ? ((long[]) element).length :
                                (element instanceof float[]) ? ((float[]) element).length :
                                (element instanceof double[]) ? ((double[]) element).length :
                                ((Object[]) element).length) == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * judge array element is null
     *
     * @param elements elements to check
     * @return boolean
     */
    public static boolean containsNull(Object... elements)
    {
        for (Object element : elements)
        {
            if (element == null)
            {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean arraysEqual(@Nullable T[] arr1, @Nullable T[] arr2)
    {
        // Two null arrays are equal; exactly one null is not.
        if ((arr1 == null) && (arr2 == null))
        {
            return true;
        }

        if ((arr1 == null) || (arr2 == null))
        {
            return false;
        }

        if (arr1.length != arr2.length)
        {
            return false;
        }

        for (int i = 0; i < arr1.length; i++)
        {
            T ele1 = arr1[i];
            T ele2 = arr2[i];

            if (ele1 == null && ele2 == null){
                continue;
            }

            if (ele1 == null || ele2 == null){
                return false;
            }

            // Element equals is used, so nested arrays compare by identity: two separate new
            // int[]{1} elements differ.
            if (!ele1.equals(ele2))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no elements are given, or one of them is null, an empty collection or an empty
     * array.
     */
    public static boolean isEmpty(Object... elements)
    {
        // A null varargs array and a call with no arguments both count as empty.
        if (elements == null || elements.length == 0)
        {
            return true;
        }
        for (Object element : elements)
        {
            // Array.getLength covers primitive and object arrays in one call; other objects, such
            // as empty strings, do not count as empty.
            if (element == null
                || (element instanceof java.util.Collection && ((java.util.Collection<?>) element).isEmpty())
                || (element.getClass().isArray() && java.lang.reflect.Array.getLength(element) == 0))
            {
                return true;
            }
        }
        return false;
    }
}
