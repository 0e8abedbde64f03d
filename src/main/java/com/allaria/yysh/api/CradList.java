/*
 * Read-only id, bankAccount and bankNumber strings for one list entry.
 */
package com.allaria.yysh.api;

public class CradList {
    private String id;
    private String bankAccount;
    private String bankNumber;

    public String getId() { return id; }
    public String getBankAccount() { return bankAccount; }
    public String getBankNumber() { return bankNumber; }
}
