/*
 * Keeps app-wide state in one lazily created instance: a session, three CommentInfo slots, a
 * session id, a records list, a token, a state number and two activity lists. Activities given to
 * addActivity are finished by clearAll, which also wipes every data field, resets the token and
 * drops the instance. Activities given to addPendingActivity are finished by
 * finishPendingActivities, which wipes the session and comment data but keeps the token and state.
 * The comment screens read the primary slot and write the secondary slot.
 */
package com.jalmetix.common;

import android.app.Activity;
import android.app.Application;

import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.SessionInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CApplication extends Application {

	/**
	 * Only set and read through setState and getState; neither clearing method resets it.
	 */
	private int state;
	private SessionInfo sessionInfo = null;
	private CommentInfo primaryInfo = null;
	private CommentInfo secondaryInfo = null;
	private CommentInfo tertiaryInfo = null;
	private String sessionId = null;
	private List records;
	/**
	 * Starts as "" and clearAll restores "" rather than null.
	 */
	private String token = "";
	
	/**
	 * Emptied by clearAll; pendingActivities is a separate list handled only by
	 * finishPendingActivities.
	 */
	private List activities=new LinkedList();
	private List pendingActivities=new LinkedList();
	
	private static CApplication instance ;
	/**
	 * Created on first call. After clearAll sets instance to null, the next call builds a fresh
	 * object with every field at its default.
	 */
	public static CApplication getInstance(){
		if( null == instance ){
			instance = new CApplication(); 
		}
		return instance;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void addActivity( Activity activity ){
		activities.add(activity);
	}
	/**
	 * Drops a destroyed activity from the list.
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	/**
	 * Drops the last registered activity from the list without finishing it.
	 */
	public void popActivity() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1);
		}
	}

	
	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
	public void setPrimaryInfo(CommentInfo primaryInfo) {
		this.primaryInfo = primaryInfo;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setRecords(List records) {
		this.records = records;
	}
	public void clearAll() {
		// Finishes each registered activity, then empties the list so finished activities are no
		// longer held.
		for( Iterator it = activities.iterator(); it.hasNext(); ){
			Activity ac = (Activity)it.next();
			ac.finish();
		}
		activities.clear();
		
		// Later getInstance calls get a new object, while callers still holding this one see the
		// cleared fields.
		instance = null;
		records = null;
		primaryInfo = null;
		secondaryInfo = null;
		sessionInfo = null;
		tertiaryInfo = null;
		sessionId = null;
		
		token = "";
	}
	public void addPendingActivity(Activity activity) {
		pendingActivities.add(activity);
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setSecondaryInfo(CommentInfo secondaryInfo) {
		this.secondaryInfo = secondaryInfo;
	}
	
	/**
	 * Unlike clearAll, this keeps the token, the state, the main activity list and the instance
	 * itself.
	 */
	public void finishPendingActivities() {
		for( Iterator it = pendingActivities.iterator(); it.hasNext(); ){
			Activity ac = (Activity)it.next();
			ac.finish();
		}
		pendingActivities.clear();

		records = null;
		primaryInfo = null;
		secondaryInfo = null;
		sessionInfo = null;
		tertiaryInfo = null;
		sessionId = null;
	}
	public void setTertiaryInfo(CommentInfo tertiaryInfo) {
		this.tertiaryInfo = tertiaryInfo;
	}

	public String getToken() {
		return token;
	}
	
	public List getRecords() {
		return records;
	}
	public int getState() {
		return state;
	}

	public CommentInfo getPrimaryInfo() {
		return primaryInfo;
	}
	public CommentInfo getSecondaryInfo() {
		return secondaryInfo;
	}
	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}
	public CommentInfo getTertiaryInfo() {
		return tertiaryInfo;
	}

	public String getSessionId() {
		return sessionId;
	}

}
