package com.igexin.base.core.net;

import com.igexin.net.task.Task;

// A task bound to a server address; connector is what it goes out through.
public abstract class ConnectTask extends Task {
    public String address;
    public Object connector;

    public ConnectTask(String address) {
        this.address = address;
    }
}
