/*
 * Holds one mini app game's id, name, URL and instructions, and passes it between Android
 * components as a Parcelable or builds it from JSON. writeToParcel and CREATOR must keep the same
 * four-string order, or fields are read back swapped.
 */
package com.pelrerex.coolmath.miniapps.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

data class MiniAppGame(
    val gameid: String,
    val name: String,
    val game_url: String,
    val instructions: String
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MiniAppGame> {

            override fun newArray(size: Int): Array<MiniAppGame?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): MiniAppGame {
                // Each read is non-null asserted, so a parcel holding a null string throws here
                // instead of building a game.
                return MiniAppGame(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }
        }

        fun fromJson(json: String): MiniAppGame? =
            try {
                // Any Gson parse exception becomes null, and Gson also returns null for an empty
                // string, so callers must handle a missing game.
                Gson().fromJson(json, MiniAppGame::class.java)
            } catch (ex: Exception) {
                null
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(gameid)
        out.writeString(name)
        out.writeString(game_url)
        out.writeString(instructions)
    }
}
