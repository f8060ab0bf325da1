package com.igexin.push.channel.message;

// What the controller sends to the push server; every protocol packet is one.
public class Message {
}
