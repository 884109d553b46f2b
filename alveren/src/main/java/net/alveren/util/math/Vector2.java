/*
 * Mutable 2D float vector. Methods without the New suffix change this instance in place and return
 * nothing. The New variants and clone build a fresh Vector2 and leave both operands unchanged.
 * Magnitude, normalization and angle all come from x² + y².
 */
package net.alveren.util.math;

/*
 * Vector2 class.
 */
public class Vector2 {

	public float x;
	public float y;

	public Vector2() {
		this(0f, 0f);
	}

	public Vector2(float _x, float _y) {
		x = _x;
		y = _y;
	}
	
	public void invert() {
		x *= -1;
		y *= -1;
	}
	
	public void invertX() {
		x *= -1;
	}
	
	public void invertY() {
		y *= -1;
	}

	public boolean isZero() {
		if(x == 0f && y == 0f) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gets the length by Pythagoras: for (3, 4) the sum is 9 + 16 = 25, giving 5.
	 */
	public float getMagnitude() {
		return (float) Math.sqrt(Math.pow(x,2) + Math.pow(y,2));
	}

	/**
	 * Skips the square root, so (3, 4) gives 25, which lets lengths be compared without a root.
	 */
	public float getSquareMagnitude() {
		return (float) (Math.pow(x,2) + Math.pow(y,2));
	}

	public void subtract(Vector2 _vector) {
		x -= _vector.x;
		y -= _vector.y;
	}

	public void add(Vector2 _vector) {
		x += _vector.x;
		y += _vector.y;
	}

	public void multiply(float _scalar) {
		x *= _scalar;
		y *= _scalar;
	}

	/**
	 * Multiplies component by component, not a dot or cross product: (2, 3) times (4, 5) gives (8,
	 * 15).
	 */
	public void multiply(Vector2 _vector) {
		x *= _vector.x;
		y *= _vector.y;
	}

	/**
	 * Divides each component by the current length so the result has length 1: (3, 4) becomes
	 * (0.6, 0.8).
	 */
	public void normalize() {
		float magnitude = this.getMagnitude();
		x = x / magnitude;
		y = y / magnitude;
	}
	
	public Vector2 subtractNew(Vector2 _vector) {
		return new Vector2(x - _vector.x, y - _vector.y);
	}

	public Vector2 addNew(Vector2 _vector) {
		return new Vector2(x + _vector.x, y + _vector.y);
	}

	public Vector2 multiplyNew(float _scalar) {
		return new Vector2(x * _scalar, y * _scalar);
	}

	public Vector2 multiplyNew(Vector2 _vector) {
		return new Vector2(x * _vector.x, y * _vector.y);
	}

	public Vector2 normalizeNew() {
		float magnitude = getMagnitude();
		return new Vector2(x / magnitude, y / magnitude);
	}
	
	public float getAngleTo(Vector2 _vector) {
		// The angle in degrees, in [0, 180]; (1, 0) against (0, 1) gives 90. The cosine is kept
		// within [-1, 1] against rounding.
		float cosine = (x * _vector.x + y * _vector.y) / (this.getMagnitude() * _vector.getMagnitude());
		float angle = (float)Math.toDegrees(Math.acos(Math.max(-1f, Math.min(1f, cosine))));
		
		if(angle > 360 | angle < 0) {
			angle = 0;
		}
		
		return angle;
	}
	
	// Should not be used because method results in too much new.
	public static Vector2 up() {
		return new Vector2(0f, 1f);
	}
	
	public static Vector2 right() {
		return new Vector2(1f, 0f);
	}	
	
	public static Vector2 zero() {
		return new Vector2(0f, 0f);
	}

	public String toString() {
		return "X: " + x + " Y: " + y;
	}

	/**
	 * Copies both components into a new instance rather than calling Object.clone.
	 */
	public Vector2 clone() {
		return new Vector2(x, y);
	}
}
