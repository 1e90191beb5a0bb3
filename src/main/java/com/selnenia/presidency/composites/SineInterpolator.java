/*
 * Maps animation progress onto sine-shaped curves, picking ease-in, ease-out or ease-in-out from
 * the type fixed at construction.
 */
package com.selnenia.presidency.composites;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator
{
	private EasingType.Type type;
	
	public SineInterpolator(EasingType.Type type)
	{
		this.type = type;
	}

	@Override
	public float getInterpolation(float input)
	{
		if(type == EasingType.Type.IN)
			return in(input);
		else if(type == EasingType.Type.OUT)
			return out(input);
		else if(type == EasingType.Type.INOUT)
			return inout(input);
		// A null type reaches here, and every input then maps to 0.
		return 0;
	}

	private float in (float t)
	{
		// t = 0 gives 0 and t = 1 gives 1, rising slowly at first.
		return (float) (-Math.cos(t * (Math.PI/2)) + 1);
	}
	private float out (float t)
	{
		return (float) Math.sin(t * (Math.PI/2));
	}
	private float inout (float t)
	{
		// At t = 0.5 this gives -.5 * (cos(π/2) - 1) = 0.5, the midpoint.
		return (float) (-.5 * (Math.cos(Math.PI*t)-1));
	}

}
