// Stand-in for com.hjq.permissions.OnPermission (XXPermissions library, old API): the request's result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all of the permissions are granted; isAll tells whether every one asked for is. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick is true when one of them is denied for good (no more prompts). */
    void noPermission(List<String> denied, boolean quick);
}
