package net.alveren.util.math;

/*
 * Vector3 class.
 */
public class Vector3 {

	public float x;
	public float y;
	public float z;

	public Vector3() {
		this(0f, 0f, 0f);
	}

	public Vector3(float _x, float _y, float _z) {
		x = _x;
		y = _y;
		z = _z;
	}
	
	public void invert() {
		x *= -1;
		y *= -1;
		z *= -1;
	}
	
	public void invertX() {
		x *= -1;
	}
	
	public void invertY() {
		y *= -1;
	}
	
	public void invertZ() {
		z *= -1;
	}

	public boolean isZero() {
		if(x == 0f && y == 0f && z == 0f) {
			return true;
		} else {
			return false;
		}
	}
	
	public float getMagnitude() {
		return (float) Math.sqrt(Math.pow(x,2) + Math.pow(y,2) + Math.pow(z,2));
	}

	public void subtract(Vector3 _vector) {
		x -= _vector.x;
		y -= _vector.y;
		z -= _vector.z;
	}

	public void add(Vector3 _vector) {
		x += _vector.x;
		y += _vector.y;
		z += _vector.z;
	}

	/**
	 * A zero vector has magnitude 0, which leaves every component NaN.
	 */
	public void normalize() {
		float magnitude = this.getMagnitude();
		x = x / magnitude;
		y = y / magnitude;
		z = z / magnitude;
	}

	public void multiply(float _scalar) {
		x *= _scalar;
		y *= _scalar;
		z *= _scalar;
	}

	// Cross product; uses the original components for every result component.
	public void multiply(Vector3 _vector) {
		// For example, (1, 0, 0) times (0, 1, 0) becomes (0, 0, 1); swapping the operands gives
		// (0, 0, -1).
		float oldX = x;
		float oldY = y;
		float oldZ = z;
		x = (oldY * _vector.z) - (oldZ * _vector.y);
		y = (oldZ * _vector.x) - (oldX * _vector.z);
		z = (oldX * _vector.y) - (oldY * _vector.x);
	}

	public float scalarProduct(Vector3 _vector) {
		return x * _vector.x + y * _vector.y + z * _vector.z;
	}
	
	public float getAngleTo(Vector3 _vector) {
		// The angle in degrees: 0 for the same direction, 90 for orthogonal vectors and 180 for
		// opposite ones. The cosine is kept within [-1, 1] against rounding.
		float cosine = this.scalarProduct(_vector) / (this.getMagnitude() * _vector.getMagnitude());
		float angle = (float)Math.toDegrees(Math.acos(Math.max(-1f, Math.min(1f, cosine))));
		
		if(angle > 360 | angle < 0) {
			angle = 0;
		}
		
		return angle;
	}
	
	// Should not be used because method results in too much new.
	public static Vector3 zero() {
		return new Vector3(0f, 0f, 0f);
	}
	
	/**
	 * Each call returns a new instance, so callers may change it freely.
	 */
	public static Vector3 up() {
		return new Vector3(0f, 1f, 0f);
	}
	
	public static Vector3 right() {
		return new Vector3(1f, 0f, 0f);
	}
	
	public static Vector3 forward() {
		return new Vector3(0f, 0f, 1f);
	}

	public String toString() {
		return "X: " + x + " Y: " + y + " Z: " + z;
	}

	public Vector3 clone() {
		return new Vector3(x, y, z);
	}
}
