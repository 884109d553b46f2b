/*
 * Defines the callbacks a sound controller calls when it is created, destroyed or hits an error,
 * each receiving a SoundControllerEvent with the source, type and message.
 */
package net.alveren.sound.event;

import net.alveren.DPListener;

/**
 * Implements a DPListener for Sound events.
 * 
 */
public interface SoundControllerListener extends DPListener {

	// ////////////////////////////////////////////
	// Public methods
	// ////////////////////////////////////////////

	public void OnControllerCreate(SoundControllerEvent _event);

	public void OnControllerDestroy(SoundControllerEvent _event);

	public void OnControllerError(SoundControllerEvent _event);

}
