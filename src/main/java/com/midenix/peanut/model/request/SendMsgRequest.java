/*
 * Request bean for sending a message: the receiver id, the text, a notes id, a type string and an
 * int client message id, which stays 0 if never set.
 */
package com.midenix.peanut.model.request;

public class SendMsgRequest {
	private String receiveId;
	private String message;
	private String notesId;
	private String type;
	private int clientMsgId;
	public void setClientMsgId(int clientMsgId) {
		this.clientMsgId = clientMsgId;
	}
	public String getReceiveId() {
		return receiveId;
	}
	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * getNoteId/setNoteId and getNotesId/setNotesId read and write the same notesId field, so the
	 * two pairs work the same and the last write wins.
	 */
	public String getNoteId() {
		return notesId;
	}
	public void setNoteId(String noteId) {
		this.notesId = noteId;
	}
	public int getClientMsgId() {
		return clientMsgId;
	}
	public String getNotesId() {
		return notesId;
	}
	public void setNotesId(String notesId) {
		this.notesId = notesId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
