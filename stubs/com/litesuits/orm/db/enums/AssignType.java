// Stand-in for com.litesuits.orm.db.enums.AssignType (LiteSuits ORM): how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {

    /** The object sets its own key before it is saved. */
    BY_MYSELF
}
