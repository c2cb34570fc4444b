/*
 * Parcelable creator exposed as UserProfile.CREATOR. It rebuilds a profile through the Parcel
 * constructor and allocates typed UserProfile arrays.
 */
package com.wiyun.game.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator {

    @Override
    public final UserProfile createFromParcel(Parcel in) {
        return new UserProfile(in);
    }

    @Override
    public final UserProfile[] newArray(int size) {
        return new UserProfile[size];
    }
}
