/*
 * Provides small helpers: a parser for digit strings, an emptiness test and a linear search of an
 * int array.
 */
package app.support;

public class StringUtils2 {
	
	
	/**
	 * Spaces are removed and each remaining character becomes one digit, so "4 2" gives [4, 2].
	 * Null or empty input returns null, and any non-digit throws NumberFormatException.
	 */
	public static int[] parseDigits(String str)
	{
		if (StringUtils2.isNotEmpty(str) == false)
		{
			return null;
		}
		
		String chars = str.trim();
		chars = chars.replace(" ", "");
		int len = chars.length();
		int[] array = new int[len];
		for (int i = 0; i < len; ++i)
		{
			String sub = chars.substring(i, i+1);
			array[i] = Integer.parseInt(sub);
		}
		return array;
	}
	
	public static boolean isNotEmpty(String str)
	{
		if (str == null || str.length() <= 0)
		{
			return false;
		}
		
		return true;
	}
	public static boolean contains(int[] array , int v) 
	{
		for (int e : array)
		{
			if (v == e)
			{
				return true;
			}
		}
		
		return false;
	}
}
