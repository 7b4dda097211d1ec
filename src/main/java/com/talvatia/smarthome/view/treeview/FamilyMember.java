/*
 * Holds one family member, stored as a LiteOrm table row and passed between Android components as
 * a Parcelable. The stored fields are the profile strings plus the id links fatherId, motherId and
 * spouseId; the related-member objects and lists, expanded and selected are marked @Ignore, so
 * they live only in memory and in parcels. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, since a Parcel carries no field names.
 */
package com.talvatia.smarthome.view.treeview;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("FamilyMember")

public class FamilyMember implements Parcelable {

    /**
     * BY_MYSELF means the key is not generated: memberId must be set before the row is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String memberId;
    private String name;//名字
    private String nickname;//昵称
    private String birthday;//生日
    private String mobile;//手机号码
    private String email;//邮箱
    private String photo;//头像
    private String avatarUrl;//头像
    private String remark;//备注
    /**
     * The member list's fields (TopologyActivity): fatherId, motherId and spouseId hold another
     * member's memberId, "" for none; sex "1" is male.
     */
    public String memberName;
    public String memberImg;
    public String call;
    public String sex;
    public String spouseId;
    public String fatherId;
    public String motherId;

    /**
     * Not a column, but still written to and read from parcels.
     */
    @Ignore
    private List<FamilyMember> siblings;//兄弟姐妹

    @Ignore
    private FamilyMember father;//父亲

    @Ignore
    private FamilyMember mother;//母亲

    @Ignore
    public FamilyMember spouse;//配偶

    @Ignore
    private FamilyMember child;//孩子

    @Ignore
    private FamilyMember sibling;//兄弟姐妹

    @Ignore
    private List<FamilyMember> children;//孩子

    @Ignore
    private boolean expanded = false;

    /**
     * The member the tree is drawn around.
     */
    @Ignore
    public boolean selected;


    public FamilyMember() {

    }

    protected FamilyMember(Parcel in) {
        memberId = in.readString();
        name = in.readString();
        nickname = in.readString();
        birthday = in.readString();
        mobile = in.readString();
        email = in.readString();
        photo = in.readString();
        avatarUrl = in.readString();
        remark = in.readString();
        // Each related member is a nested parcel carrying its own relatives, so linked members
        // travel with this object; a null relative reads back as null.
        father = in.readParcelable(FamilyMember.class.getClassLoader());
        mother = in.readParcelable(FamilyMember.class.getClassLoader());
        spouse = in.readParcelable(FamilyMember.class.getClassLoader());
        child = in.readParcelable(FamilyMember.class.getClassLoader());
        sibling = in.readParcelable(FamilyMember.class.getClassLoader());
        // children comes before siblings, mirroring the writeTypedList order; a list written as
        // null reads back as null.
        children = in.createTypedArrayList(CREATOR);
        siblings = in.createTypedArrayList(CREATOR);
        // Booleans travel as one byte, 1 for true.
        expanded = in.readByte() != 0;
        memberName = in.readString();
        memberImg = in.readString();
        call = in.readString();
        sex = in.readString();
        spouseId = in.readString();
        fatherId = in.readString();
        motherId = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(birthday);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeString(avatarUrl);
        dest.writeString(remark);
        dest.writeParcelable(father, flags);
        dest.writeParcelable(mother, flags);
        dest.writeParcelable(spouse, flags);
        dest.writeParcelable(child, flags);
        dest.writeParcelable(sibling, flags);
        // Typed lists are written without class names, so the reading side depends on CREATOR to
        // rebuild each element.
        dest.writeTypedList(children);
        dest.writeTypedList(siblings);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(memberName);
        dest.writeString(memberImg);
        dest.writeString(call);
        dest.writeString(sex);
        dest.writeString(spouseId);
        dest.writeString(fatherId);
        dest.writeString(motherId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Used by readParcelable and createTypedArrayList above to rebuild nested members.
     */
    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel in) {
            return new FamilyMember(in);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };
}
