package cat.cis.tuf.server.tools.heartbeat;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Snapshot of the tick file's properties taken when the bean is built; later changes to the file
 * are not reflected.
 */
public class HeartbeatFileBean implements Serializable{

	private String canonicalPath = "";
	private boolean exists = false;
	private long length = 0;
	private long lastModified = 0;
	/**
	 * This method creates an empty <code>HeartbeatFileBean</code> 
	 */
	public HeartbeatFileBean() {
	}
	/**
	 * This method creates a <code>HeartbeatFileBean</code> based on the files properties.
	 * @param file A <code>File</code> object to be represented
	 */
	public HeartbeatFileBean (File file) {
		try {
			// If the canonical path cannot be resolved, the bean keeps an empty path but still
			// records the other properties.
			setCanonicalPath(file.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		setExists(file.exists());
		// For a missing file, length and lastModified are both 0.
		setLength(file.length());
		setLastModified(file.lastModified());
	}
	public String getCanonicalPath() {
		return canonicalPath;
	}
	public boolean getExists() {
		return exists;
	}
	/**
	 * Returns the time the represented file was last modified.
	 * @return the last modification time of the file
	 */
	public long getLastModified()
	{
		return lastModified;
	}
	public long getLength() 
	{
		return length;
	}
	/**
	 * Sets the canonical path of the heartbeat file.
	 * @param path the canonical path of the file
	 */
	public void setCanonicalPath(String path) 
	{
		this.canonicalPath = path;
	}
	public void setExists(boolean value) 
	{
		this.exists = value;
	}
	public void setLastModified(long time) 
	{
		this.lastModified = time;
	}
	public void setLength(long size) 
	{
		this.length = size;
	}
}
