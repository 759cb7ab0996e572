/*
 * Receives status text; RatioControlModel sends note-on and note-off messages through it.
 */
package com.lorvolix.hd;

public interface MessageListener {
	public void setMessage(String message);
}
