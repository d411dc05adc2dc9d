/*
 * Holds two independent sets of fields. The first is a chat message (_id, sender and receiver ids,
 * text, time, status), filled by the five-argument constructor and the _-prefixed accessors. The
 * second is a user entry (userid, username, no), filled by the two-argument constructor. Neither
 * constructor sets _id; it changes only through set_id.
 */
package com.dradevo;

public class Contact {

    Integer _id;
    String _senderid;
    String _receiverid;
    String _message;
    String _time;
    String _status;

    // Empty constructor
    public Contact(){
    }
    /**
     * ChatWindow passes status "s" for sent and "r" for received messages; time is the formatted
     * text and may be null.
     */
    public Contact(String senderid, String receiverid,String message,String time,String status){
        this._senderid = senderid;
        this._receiverid = receiverid;
        this._message = message;
        this._time = time;
        this._status = status;
    }  
	//getters and setters
    public String get_message() {
		return _message;
	}
	public void set_message(String _message) {
		this._message = _message;
	}
	public String get_time() {
		return _time;
	}
	public void set_time(String _time) {
		this._time = _time;
	}
	public String get_senderid() {
		return _senderid;
	}
	public void set_senderid(String _senderid) {
		this._senderid = _senderid;
	}
	public String get_receiverid() {
		return _receiverid;
	}
	public void set_receiverid(String _receiverid) {
		this._receiverid = _receiverid;
	}
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	/**
	 * User-entry fields, set only by the two-argument constructor and their own setters.
	 */
	Integer no;
	String username;
	String userid;
	public String get_status() {
		return _status;
	}
	public void set_status(String _status) {
		this._status = _status;
	}
	public Contact(String userid, String username) {
		this.userid=userid;
		this.username=username;
	}
	public Integer getNo() {
		return no;
	}
	public void setNo(Integer no) {
		this.no = no;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	} 

}
