package net.alveren.sound;

import java.nio.FloatBuffer;

import net.alveren.util.math.Vector3;

import org.lwjgl.BufferUtils;

/**
 * Represents an Audiolistener or "EAR" in 3D-Space
 * 
 * 
 */
public class AudioListener
{

	/**
	 * Indices into the array from getBufferData; they must match the order built in
	 * updateBufferData.
	 */
	public static final int LISTENER_DATA_POSITION = 0x00;
	public static final int LISTENER_DATA_VELOCITY = 0x01;
	public static final int LISTENER_DATA_ORIENTATION = 0x02;

	private FloatBuffer[] bufferData;
	private Vector3 position;
	private Vector3 velocity;
	private Vector3 upOrientation;
	private Vector3 atOrientation;


	/**
	 * creates an AudiListener with position, velocity, "up" and "at" orientation all set to the zero vector
	 */
	public AudioListener()
	{

		this( Vector3.zero(), Vector3.zero(), Vector3.zero(), Vector3.zero() );

	}


	/**
	 * creates an AudiListener at the given coords, with the given velocity and the given "up" and "at" orientation
	 * 
	 * @param _position the position of the Listener in world coordinates
	 * @param _velo the velocity of the listener
	 * @param _up defines which direction is "up"
	 * @param _at defines where the Listener looks at
	 */
	public AudioListener( final Vector3 _position, final Vector3 _velo, final Vector3 _up, final Vector3 _at )
	{

		position = _position;
		velocity = _velo;
		upOrientation = _up;
		atOrientation = _at;
		// Every setter rebuilds the buffers, so arrays taken earlier from getBufferData keep the
		// old values.
		updateBufferData();

	}


	public Vector3 getPosition()
	{
		return position;
	}


	public Vector3 getVelocity()
	{
		return velocity;
	}


	public void setVelocity( final Vector3 _velocity )
	{
		velocity = _velocity;
		updateBufferData();
	}


	public Vector3 getUpOrientation()
	{
		return upOrientation;
	}


	public void setUpOrientation( final Vector3 _upOrientation )
	{
		upOrientation = _upOrientation;
		updateBufferData();
	}


	public Vector3 getAtOrientation()
	{
		return atOrientation;
	}


	public void setAtOrientation( final Vector3 _atOrientation )
	{
		atOrientation = _atOrientation;
		updateBufferData();
	}


	public void setPosition( final Vector3 _position )
	{
		position = _position;
		updateBufferData();
	}


	public FloatBuffer[] getBufferData()
	{
		return bufferData;
	}


	private void updateBufferData()
	{

		// Orientation packs "at" first and then "up" into six floats, the layout OpenAL expects
		// for listener orientation.
		bufferData = new FloatBuffer[] { BufferUtils.createFloatBuffer( 3 ).put( new float[] { position.x, position.y, position.z } ), BufferUtils.createFloatBuffer( 3 ).put(
				new float[] { velocity.x, velocity.y, velocity.z } ), BufferUtils.createFloatBuffer( 6 ).put( new float[] { atOrientation.x, atOrientation.y, atOrientation.z, upOrientation.x, upOrientation.y, upOrientation.z } ) };

		// Flipping sets the limit to the written count and the position to zero, so OpenAL reads
		// from the start instead of seeing empty buffers.
		bufferData[LISTENER_DATA_POSITION].flip();
		bufferData[LISTENER_DATA_VELOCITY].flip();
		bufferData[LISTENER_DATA_ORIENTATION].flip();

	}


}
