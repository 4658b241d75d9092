/*
 * Groups twelve optional nested Parcelable values and flattens them into one Parcel. For each
 * field in declaration order, writeToParcel writes an int flag (0 for null, 1 for present) and
 * then that field's own parcel output. createFromParcel consumes the same sequence to rebuild the
 * object. The two methods share nothing but the Parcel's read position, so their field order must
 * match exactly. Reordering, adding or removing a field on only one side shifts every later read.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Iaqi(
    val co: Co?,
    val dew: Dew?,
    val h: H?,
    val no2: No2?,
    val o3: O3X?,
    val p: P?,
    val pm10: Pm10X?,
    val pm25: Pm25X?,
    val so2: So2?,
    val t: T?,
    val w: W?,
    val wg: Wg?
) : Parcelable {

    /**
     * The flags are written in constructor order, co through wg, and the CREATOR below reads them
     * back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (co == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested value is written inline right after its flag, with no length prefix, so
            // the reader must consume exactly these bytes before it reaches the next flag.
            co.writeToParcel(out, flags)
        }
        if (dew == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dew.writeToParcel(out, flags)
        }
        if (h == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            h.writeToParcel(out, flags)
        }
        if (no2 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            no2.writeToParcel(out, flags)
        }
        if (o3 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            o3.writeToParcel(out, flags)
        }
        if (p == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            p.writeToParcel(out, flags)
        }
        if (pm10 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pm10.writeToParcel(out, flags)
        }
        if (pm25 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pm25.writeToParcel(out, flags)
        }
        if (so2 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            so2.writeToParcel(out, flags)
        }
        if (t == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            t.writeToParcel(out, flags)
        }
        if (w == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            w.writeToParcel(out, flags)
        }
        // The last field is wg, so the parcel ends right after its flag, or after its nested bytes
        // if it is present.
        if (wg == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            wg.writeToParcel(out, flags)
        }
    }

    /**
     * Returns 0, meaning this object reports no special contents flag to the Parcelable framework.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Iaqi> {
        override fun createFromParcel(parcel: Parcel): Iaqi {
            // Kotlin evaluates constructor arguments left to right, so each flag is read just
            // before the object it guards. For example, a parcel starting 0, 1, followed by Dew's
            // bytes yields co as null and dew rebuilt from those bytes.
            return Iaqi(
                if (parcel.readInt() == 0) null else Co.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Dew.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else H.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else No2.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else O3X.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else P.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Pm10X.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Pm25X.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else So2.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else T.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else W.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Wg.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Gives the Parcelable framework a typed array filled with nulls when it reads arrays of
         * Iaqi.
         */
        override fun newArray(size: Int): Array<Iaqi?> {
            return arrayOfNulls(size)
        }
    }
}
