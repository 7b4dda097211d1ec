package com.talvatia.smarthome.view.treeview;

/**
 * A tap on a member's card in NewFamilyTreeView.
 */
public interface OnFamilyClickListener {
    void onFamilyClick(FamilyMember member);
}
