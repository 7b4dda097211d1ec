/*
 * Carries a three-level tree: a list of groups, each holding a count and a list of items with
 * image URL, name, MAC, online flag, time and id. Every level implements Parcelable so the tree
 * can be flattened into a Parcel and rebuilt. Each writeToParcel writes fields in a fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order and recurses
 * into nested lists through the child type's CREATOR.
 */
package com.talvatia.smarthome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

/**
 * @Description 首页家庭卫士
 */
@Data
public class SuperHouseKeeperData implements Parcelable {

    List<KeeperItemData> keeperItemData;

    protected SuperHouseKeeperData(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // keeperItemData survives the round trip.
        keeperItemData = in.createTypedArrayList(KeeperItemData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(keeperItemData);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }


    /**
     * Android finds this field by the exact name CREATOR when rebuilding the object, so renaming
     * it breaks unparceling.
     */
    public static final Creator<SuperHouseKeeperData> CREATOR = new Creator<SuperHouseKeeperData>() {
        @Override
        public SuperHouseKeeperData createFromParcel(Parcel in) {
            return new SuperHouseKeeperData(in);
        }

        @Override
        public SuperHouseKeeperData[] newArray(int size) {
            return new SuperHouseKeeperData[size];
        }
    };

    @Data
    public static class KeeperItemData implements Parcelable {

        int countNum;
        List<ItemData> itemDatas;

        protected KeeperItemData(Parcel in) {
            // countNum is read before the list because writeToParcel writes them in that order.
            // Swapping either side misaligns every later read.
            countNum = in.readInt();
            itemDatas = in.createTypedArrayList(ItemData.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(countNum);
            dest.writeTypedList(itemDatas);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<KeeperItemData> CREATOR = new Creator<KeeperItemData>() {
            @Override
            public KeeperItemData createFromParcel(Parcel in) {
                return new KeeperItemData(in);
            }

            @Override
            public KeeperItemData[] newArray(int size) {
                return new KeeperItemData[size];
            }
        };
    }

    @Data
    public static class ItemData implements Parcelable {

        String imageUrl;
        String name;
        String mac;
        int online;
        int time;
        int id;

        protected ItemData(Parcel in) {
            // The read order of three strings then three ints must match writeToParcel exactly. A
            // new field must go in at the same position in both methods.
            imageUrl = in.readString();
            name = in.readString();
            mac = in.readString();
            online = in.readInt();
            time = in.readInt();
            id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeString(name);
            dest.writeString(mac);
            dest.writeInt(online);
            dest.writeInt(time);
            dest.writeInt(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel in) {
                return new ItemData(in);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
    }
}
