/*
 * Parcelable creator that rebuilds GameResult objects through GameResult's Parcel constructor and
 * allocates typed GameResult arrays.
 */
package com.wiyun.game.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GameResultCreator implements Parcelable.Creator {

    @Override
    public final GameResult createFromParcel(Parcel in) {
        return new GameResult(in);
    }

    @Override
    public final GameResult[] newArray(int size) {
        return new GameResult[size];
    }
}
