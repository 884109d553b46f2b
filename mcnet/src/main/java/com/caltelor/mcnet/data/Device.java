package com.caltelor.mcnet.data;

import com.caltelor.mcnet.serialized.Position;

import java.io.Serializable;

/**
 * A sign that is an input device (TYPE_INPUT) or an output device (TYPE_OUTPUT). An output device
 * switches the redstone power of its base, a redstone block next to its sign.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_INPUT = 0;
    public static final int TYPE_OUTPUT = 1;

    private int type;
    private int id;
    private String group;
    private String password;
    private Position position;
    private Position base;

    public Device(int _type, int _id, String _group, String _password, Position _position, Position _base) {
        type = _type;
        id = _id;
        group = _group;
        password = _password;
        position = _position;
        base = _base;
    }

    public int getType() {
        return type;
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

    public Position getPosition() {
        return position;
    }

    public void switchBase(boolean _state) {
        if (base != null) {
            base.getBlock().setBlockPower(_state ? 15 : 0);
        }
    }

    /**
     * Takes the power off the base when the sign is gone.
     */
    public void removeBase() {
        switchBase(false);
    }
}
