/*
 * Checked exception that pairs a message, and optionally a cause, with an int code that getCode
 * returns unchanged.
 */
package com.allaria.yysh.exception;

public class ServerException extends Exception {
  private int mCode;

  public ServerException(int code, String message) {
    super(message);
    mCode = code;
  }

  public ServerException(int code, String message, Throwable cause) {
    super(message, cause);
    mCode = code;
  }

  public int getCode() {
    return mCode;
  }
}
