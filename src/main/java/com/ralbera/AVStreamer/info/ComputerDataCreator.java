/*
 * Rebuilds ComputerData objects from a Parcel and supplies typed arrays for them, as the
 * counterpart to ComputerData.writeToParcel.
 */
package com.ralbera.AVStreamer.info;

import android.os.Parcel;

final class ComputerDataCreator implements android.os.Parcelable.Creator {

    ComputerDataCreator() {
    }

    /**
     * Each read must match the write at the same position, with ints and strings in the same
     * sequence. If one field is dropped, every later field is read from the wrong slot.
     */
    public final Object createFromParcel(Parcel parcel) {
        // Starts from the defaults and then overwrites every field, so the constructor's -1 index
        // never survives a round trip.
        ComputerData data = new ComputerData();
        data.m_nIndex = parcel.readInt();
        data.m_szName = parcel.readString();
        data.m_szNickName = parcel.readString();
        data.m_szPassword = parcel.readString();
        data.m_szAddress = parcel.readString();
        data.m_nPort = parcel.readInt();
        data.m_szPrivateAddress = parcel.readString();
        data.m_nPrivatePort = parcel.readInt();
        data.m_szUserAddress = parcel.readString();
        data.m_nUserPort = parcel.readInt();
        data.m_szDescription = parcel.readString();
        data.m_nCapability = parcel.readInt();
        data.m_szMACAddress = parcel.readString();
        data.m_nOSVersion = parcel.readInt();
        data.m_nLastUpdateDate = parcel.readInt();
        data.m_nLastConnectDate = parcel.readInt();
        data.m_nConnectType = parcel.readInt();
        data.m_nLastConnectType = parcel.readInt();
        data.m_nConnectAuto = parcel.readInt();
        data.m_nLastDirectConnectType = parcel.readInt();
        data.m_nIsOffline = parcel.readInt();
        data.m_nWolPort = parcel.readInt();
        return data;
    }

    public final Object[] newArray(int i) {
        return new ComputerData[i];
    }
}
