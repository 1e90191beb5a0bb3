/*
 * Names the three easing directions that SineInterpolator chooses between.
 */
package com.selnenia.presidency.composites;

public class EasingType
{
	public enum Type
	{
		IN , OUT ,INOUT;
	}
}
