package net.alveren.file.event;

import net.alveren.DPListener;

/**
 * <p>Title: FileListener</p>
 *
 * <p>Description: Listening Software managing DPFile objects
 * should implements this Listener.</p>
 */
public interface FileListener extends DPListener {
  public void onFileException(FileEvent _event);
  public void onFileSave(FileEvent _event);
  public void onFileLoad(FileEvent _event);
}
