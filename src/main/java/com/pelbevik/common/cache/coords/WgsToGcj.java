/*
 * Converts WGS-84 longitude/latitude to GCJ-02 through integer units of 1/3686400 degree. Time,
 * position, a pseudo-random seed and a state counter stay in fields between calls, so a result
 * depends on earlier calls on the same instance. convertCoord scales the input and calls
 * nextPoint. nextPoint range-checks the point, updates the time bookkeeping, adds speed, time and
 * random terms to the transformLng/transformLat series, and turns the sums into degrees with
 * deltaLng/deltaLat.
 */
package com.pelbevik.common.cache.coords;

import java.util.Date;

/**
 * WGS-84坐标到GCJ-02坐标的加偏转换
 */
public class WgsToGcj {

	double randomSeed = 0;
	double lastTime = 0;
	double currentTime = 0;
	double lastX = 0;
	double lastY = 0;
	double curX = 0;
	double curY = 0;
	double state = 0;
	WgsToGcj selfRef = this;

	public WgsToGcj() {	
		randomSeed = 0.0;

		lastTime = 0.0;
		currentTime = 0.0;
		lastX = 0.0;
		lastY = 0.0;
		curX = 0.0;
		curY = 0.0;
		state = 0.0;
	}

	protected int getType() {
		return 0;
	}

	/** 泰勒级数近似的正弦 */
	protected double sinApprox(double x)
	{
		boolean bInverse = false;
		if(x < 0.0)
		{
			x=-x;
			bInverse = true;
		}
		// Reduces |x| into [0, 2π). Values above π are shifted down by π with the sign flipped,
		// using sin(x − π) = −sin x, so the series below only sees [0, π].
		int k = (int)(x / 6.28318530717959);
		x-=((double)k) * 6.28318530717959;
		if(x > 3.1415926535897932)
		{
			x-=3.1415926535897932;
			bInverse = !bInverse;
		}
		double x_square = x*x;
		// Taylor series through x^11. Example: sinApprox(−π/2) reduces to π/2 with the sign flag
		// set and returns about −1.
		double result =
				x-0.166666666666667*(x*x_square)+
						0.00833333333333333*(x*x_square*x_square)-
						0.000198412698412698*(x*x_square*x_square*x_square)+
						2.75573192239859e-06*(x*x_square*x_square*x_square*x_square)-
						(x*x_square*x_square*x_square*x_square)*x_square*2.50521083854417e-08;
		if(bInverse)
			return -result;
		return result;
	}

	protected double deltaLat(double lat, double lng)
	{
		double ao_f = 0.00669342;
		double pi = 3.1415926;
		double radLat = lat * 0.0174532925199433;
		double m = 1.0-selfRef.sinApprox(radLat)*ao_f*selfRef.sinApprox(radLat);
		return (lng * 180.0) / (6335552.7273521 / (m * Math.sqrt(m)) * pi);
	}

	protected double deltaLng(double lat, double lng)
	{
		double ao_f = 0.00669342;
		double pi = 3.1415926;	
		double radLat = lat * 0.0174532925199433;
		return (lng * 180.0) / (6378245.0 / Math.sqrt(1.0-selfRef.sinApprox(radLat)*ao_f*selfRef.sinApprox(radLat)) * Math.cos(radLat) * pi);
	}

	protected double transformLat(double x, double y)
	{
		// Same series as CoordUtil.offsetLat. The multipliers are 6π, 2π, π, π/3, π/12 and π/30,
		// 0.6667 approximates 2/3, and sqrt(sqrt(x·x)) equals sqrt(|x|). transformLng mirrors
		// offsetLng in the same way.
		double ret = (-100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.sqrt(x * x)));
		ret += (20.0 * selfRef.sinApprox(18.849555921538762 * x) + 20.0 * selfRef.sinApprox(x * 6.283185307179588)) * 0.6667;
		ret += (20.0 * selfRef.sinApprox(3.141592653589794 * y) + 40.0 * selfRef.sinApprox(1.047197551196598 * y)) * 0.6667;
		ret += (160.0 * selfRef.sinApprox(0.2617993877991495 * y) + 320.0 * selfRef.sinApprox(y * 0.1047197551196598)) * 0.6667;
		return ret;
	}

	protected double transformLng(double x, double y)
	{
		double ret = (300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.sqrt(x * x)));
		ret += (20.0 * selfRef.sinApprox(18.849555921538762 * x) + 20.0 * selfRef.sinApprox(6.283185307179588 * x)) * 0.6667;
		ret += (20.0 * selfRef.sinApprox(3.141592653589794 * x) + 40.0 * selfRef.sinApprox(1.047197551196598 * x)) * 0.6667;
		ret += (150.0 * selfRef.sinApprox(0.2617993877991495 * x) + 300.0 * selfRef.sinApprox(x * 0.1047197551196598)) * 0.6667;
		return ret;
	}
	
	public ConvertedPoint convertCoord(double x, double y)
	{
		ConvertedPoint pt = new ConvertedPoint();
		// Degrees become integer units of 1/3686400 degree, e.g. 116.4 gives 429096960. nextPoint
		// returns null outside its box, where GCJ-02 is WGS-84 and the point comes back unchanged.
		pt = selfRef.nextPoint(1, (int)(x * 3686400.0), (int)(y * 3686400.0), (int)0, (int)0, (int)0);
		if(pt == null)
		{
			pt = new ConvertedPoint();
			pt.setX(x * 3686400.0);
			pt.setY(y * 3686400.0);
		}
		double tempX = pt.getX();
		double tempY = pt.getY();
		ConvertedPoint newPoint=new ConvertedPoint();
		newPoint.setX(tempX/3686400.0f);
		newPoint.setY(tempY/3686400.0f);
		return newPoint;
	}

	protected double nextRandom()
	{
		double a = 314159269.0;
		double c = 453806245.0;
		selfRef.randomSeed = a*selfRef.randomSeed+c;

		// Keeps the seed modulo 2 and halves it into [0, 1). Example: starting from 0, the first
		// call gives 453806245 → 1 → 0.5 and the next gives 0.75, so repeated conversions on one
		// instance add different amounts.
		selfRef.randomSeed-=((double)((int)(selfRef.randomSeed/2.0)))*2.0;

		selfRef.randomSeed/=2.0;

		return  selfRef.randomSeed;
	}

	protected void reset(double time, double x, double y)
	{
		selfRef.lastTime = time;
		selfRef.currentTime = time;
		// The seed is time modulo 0.357. Time 0 would give a seed of 0, so 0.3 is used instead.
		selfRef.randomSeed = time-(0.357*(double)((int)(time/0.357)));
		if(time==0.0)
			selfRef.randomSeed = 0.3;
		selfRef.lastX = x;
		selfRef.lastY = y;
		selfRef.curX = x;
		selfRef.curY = y;
		selfRef.state = 3.0;
	}

	protected ConvertedPoint nextPoint(int bEncrypt, int x, int y, int sog, int cog, int time)
	{
		// A null return makes convertCoord return the input unchanged. The box checks and the
		// speed check further down return null the same way.
		if(sog > 5000)
			return null;

		double Lng = ((double)x)/3686400.0;
		double Lat = ((double)y)/3686400.0;

		if((Lat<0.8293)||(Lat>55.8271))
			return null;
		if((Lng<72.004)||(Lng>137.8347))
			return null;

		if(bEncrypt==0)
		{
			selfRef.reset(time, x, y);
			ConvertedPoint newPoint=new ConvertedPoint();
			newPoint.setLat(x);
			newPoint.setLng(y);
			return newPoint;
		}
		else
		{
			// update the time state and check the speed
			selfRef.currentTime = time;
			// dt is the time difference divided by 1000. convertCoord always passes time 0, and
			// lastTime then stays 0, so it always takes the dt <= 0 branch.
			double dt = (selfRef.currentTime-selfRef.lastTime)/1000.0;
			if(dt<=0)
			{
				selfRef.lastTime = selfRef.currentTime;
				// Together the three increments add 3 to state, and the current position becomes
				// the last one.
				selfRef.state+=1.0;
				selfRef.lastX = selfRef.curX;
				selfRef.state+=1.0;
				selfRef.lastY = selfRef.curY;
				selfRef.state+=1.0;
			}
			else if(dt>120)
			{				
				// Only right after reset (state 3) is the displacement, in 1/3686400-degree units,
				// divided by dt and compared with 3185. A faster move returns null.
				if(selfRef.state==3.0)
				{
					selfRef.state = 0;
					selfRef.curX = x;
					selfRef.curY = y;
					double vx = selfRef.curX-selfRef.lastX;
					double vy = selfRef.curY-selfRef.lastY;
					if((Math.sqrt(vx*vx+vy*vy)/dt)>3185)
					{	
						return null;
					}
				}

				selfRef.lastTime = selfRef.currentTime;
				selfRef.state+=1.0;
				selfRef.lastX = selfRef.curX;
				selfRef.state+=1.0;
				selfRef.lastY = selfRef.curY;
				selfRef.state+=1.0;
			}

			double x_ = Lng - 105.0;
			double y_ = Lat - 35.0;
			double dLng = selfRef.transformLng(x_, y_);
			double dLat = selfRef.transformLat(x_, y_);
			// sog adds 0.001 per unit. The time term is the sine of currentTime read as degrees,
			// and nextRandom advances the seed once for each axis.
			double rl = ((double)sog)*0.001;
			dLng = dLng+rl+selfRef.sinApprox((0.0174532925199433* selfRef.currentTime))+selfRef.nextRandom();
			dLat = dLat+rl+selfRef.sinApprox((0.0174532925199433* selfRef.currentTime))+selfRef.nextRandom();
			double lng = Lng+selfRef.deltaLng(Lat, dLng);
			double lat = Lat+selfRef.deltaLat(Lat, dLat);
			
			ConvertedPoint newPoint=new ConvertedPoint();
			newPoint.setX(lng*3686400.0);
			newPoint.setY(lat*3686400.0);
			return newPoint;
		}
	}

	protected boolean isExpired(long days)  
	{
		// True while the current Unix time in seconds minus the fixed constant is below days ×
		// 86400. For example, days = 1 allows 86400 seconds.
		return new Date().getTime()/1000L - 1253525356L < days * 24L * 3600L;
	}

}
