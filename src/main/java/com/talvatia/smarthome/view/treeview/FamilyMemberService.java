package com.talvatia.smarthome.view.treeview;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored family members (LiteSuits table FamilyMember) and the relatives NewFamilyTreeView
 * looks up among them. Relations are by memberId: fatherId, motherId, spouseId; "" or null is
 * none.
 */
public class FamilyMemberService {

    public final LiteOrm db;

    public FamilyMemberService(Context context) {
        db = LiteOrm.newSingleInstance(context, "family_member.db");
    }

    public FamilyMember getMember(String memberId) {
        if (isEmpty(memberId)) {
            return null;
        }
        for (FamilyMember member : db.query(FamilyMember.class)) {
            if (memberId.equals(member.memberId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Sets member.spouse from its spouseId, or to the member that names it as spouse.
     */
    public void loadSpouse(FamilyMember member) {
        FamilyMember spouse = getMember(member.spouseId);
        if (spouse == null && !isEmpty(member.memberId)) {
            for (FamilyMember other : db.query(FamilyMember.class)) {
                if (member.memberId.equals(other.spouseId)) {
                    spouse = other;
                    break;
                }
            }
        }
        member.spouse = spouse;
    }

    /**
     * The parent couple: the father (with the mother as spouse), or the mother alone; null when
     * neither is stored.
     */
    public FamilyMember getParent(String fatherId, String motherId) {
        FamilyMember parent = getMember(fatherId);
        if (parent == null) {
            parent = getMember(motherId);
        }
        if (parent != null) {
            loadSpouse(parent);
            if (parent.spouse == null) {
                FamilyMember other = getMember(parent.memberId.equals(fatherId) ? motherId : fatherId);
                parent.spouse = other;
            }
        }
        return parent;
    }

    /**
     * The children of member and of its spouse, each with its own spouse loaded, leaving out the
     * one whose memberId is excludeId.
     */
    public List<FamilyMember> getChildren(FamilyMember member, String excludeId) {
        List<FamilyMember> children = new ArrayList<>();
        String spouseId = member.spouse != null ? member.spouse.memberId : member.spouseId;
        for (FamilyMember other : db.query(FamilyMember.class)) {
            if (other.memberId == null || other.memberId.equals(excludeId)) {
                continue;
            }
            if (isParent(other, member.memberId) || isParent(other, spouseId)) {
                loadSpouse(other);
                children.add(other);
            }
        }
        return children;
    }

    /**
     * The brothers and sisters of member (same father or mother): with older true those stored
     * before it, otherwise those stored after it.
     */
    public List<FamilyMember> getSiblings(FamilyMember member, boolean older) {
        List<FamilyMember> siblings = new ArrayList<>();
        boolean beforeSelf = true;
        for (FamilyMember other : db.query(FamilyMember.class)) {
            if (other.memberId != null && other.memberId.equals(member.memberId)) {
                beforeSelf = false;
                continue;
            }
            boolean sibling = (!isEmpty(member.fatherId) && member.fatherId.equals(other.fatherId))
                    || (!isEmpty(member.motherId) && member.motherId.equals(other.motherId));
            if (sibling && beforeSelf == older) {
                loadSpouse(other);
                siblings.add(other);
            }
        }
        return siblings;
    }

    private static boolean isParent(FamilyMember child, String parentId) {
        return !isEmpty(parentId) && (parentId.equals(child.fatherId) || parentId.equals(child.motherId));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
