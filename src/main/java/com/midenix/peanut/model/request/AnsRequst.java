/*
 * Request bean carrying an answer string and the sender's numeric id, which is read and written
 * through getId and setId.
 */
package com.midenix.peanut.model.request;

public class AnsRequst {
	private long fromUid;
	private String answer;

	public long getId() {
		return fromUid;
	}

	public void setId(long id) {
		this.fromUid = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	

}
