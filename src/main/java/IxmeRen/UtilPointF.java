/*
 * Holds a mutable pair of float coordinates, X and Y, both set by the constructor.
 */
package IxmeRen;

class UtilPointF
{
	public float X;
	public float Y;
	
	public UtilPointF(float xx, float yy)
	{
		X = xx; Y=yy;
	}
}
