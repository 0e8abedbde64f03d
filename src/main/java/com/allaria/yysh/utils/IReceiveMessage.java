/*
 * Callbacks for a connection's lifecycle and its incoming text messages.
 */
package com.allaria.yysh.utils;

public interface IReceiveMessage {
    void onConnectSuccess();

    void onConnectFailed();

    void onClose();

    void onMessage(String message);
}
