package com.wiyun.game.event;

/**
 * One platform event: the answer to a request (or a change of the platform's state), delivered to
 * every listener on the EventBus.
 */
public class Event {
	/** What happened, e.g. 6 for a login or 19 for the current user's info */
	public int type;

	/** The id of the request this event answers, as returned by the ApiClient call */
	public long requestId;

	/** The request failed; data then holds the error message, if any */
	public boolean failed;

	/** The payload, e.g. a UserProfile or a List */
	public Object data;

	/** For a list, the number of entries the server holds in all */
	public int totalCount;

	/** Set by a listener so the listeners after it don't receive this event */
	public boolean consumed;

	public Event(int type, long requestId) {
		this.type = type;
		this.requestId = requestId;
	}
}
