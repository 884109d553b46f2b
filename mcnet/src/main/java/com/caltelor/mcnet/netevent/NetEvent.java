/*
 * Carries one of two payloads, chosen by constructor: user and message for chat, or id, group,
 * password and state for a device switch. Fields of the other kind keep Java defaults: null
 * strings, id 0 and state false. There are no setters, so an event's values are fixed once built.
 */
package com.caltelor.mcnet.netevent;

/**
 * Something received from the hub: a player's chat message, or a device's state change.
 */
public class NetEvent {

    private String user;
    private String message;
    private int id;
    private String group;
    private String password;
    private boolean state;

    public NetEvent(String _user, String _message) {
        user = _user;
        message = _message;
    }

    public NetEvent(int _id, String _group, String _password, boolean _state) {
        id = _id;
        group = _group;
        password = _password;
        state = _state;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getPassword() {
        return password;
    }

    public boolean getState() {
        return state;
    }
}
