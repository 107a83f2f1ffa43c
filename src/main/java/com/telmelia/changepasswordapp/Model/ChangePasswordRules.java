/*
 * Gson fills Rule from the same-named JSON key; no setter exists.
 */
package com.telmelia.changepasswordapp.Model;

public class ChangePasswordRules {

    private String Rule;

    public String getRule() {
        return Rule;
    }
}
