package com.igexin.push.core.action2;

// A message kept until the server confirms it: its id, JSON content, kind, last send time and send count.
public class PushEvent {
    public long id;
    public String content;
    public byte type;
    public long timestamp;
    public int retryCount;

    public PushEvent(long id, String content, byte type, long timestamp) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.timestamp = timestamp;
    }
}
