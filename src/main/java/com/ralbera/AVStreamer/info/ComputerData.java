/*
 * Holds one remote computer's connection record (addresses, ports, credentials, dates and
 * connection types) in public mutable fields and flattens it into an Android Parcel. writeToParcel
 * writes 22 values in a fixed order, and ComputerDataCreator.createFromParcel reads them back in
 * that same order, so the two must always change together.
 */
package com.ralbera.AVStreamer.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class ComputerData implements Parcelable {
    private ByteBuffer buffer;

    public int m_nCapability;

    public int m_nConnectAuto;

    public int m_nConnectType;

    public int m_nIndex;

    public int m_nIsOffline;

    public int m_nLastConnectDate;

    public int m_nLastConnectType;

    public int m_nLastDirectConnectType;

    public int m_nLastUpdateDate;

    public int m_nOSVersion;


    public int m_nPort;

    public int m_nPrivatePort;

    public int m_nUserPort;

    public String m_szAddress;

    public String m_szDescription;

    public String m_szMACAddress;

    public String m_szName;

    public String m_szNickName;

    public String m_szPassword;

    public String m_szPrivateAddress;

    public String m_szUserAddress;

    public int m_nWolPort;


    /**
     * Android finds this static field by its name CREATOR to rebuild the object on the receiving
     * side.
     */
    public static final Parcelable.Creator CREATOR = new ComputerDataCreator();

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format, so adding or moving a field means changing the creator's
     * reads to match. The flags argument i is ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(m_nIndex);
        parcel.writeString(m_szName);
        parcel.writeString(m_szNickName);
        parcel.writeString(m_szPassword);
        parcel.writeString(m_szAddress);
        parcel.writeInt(m_nPort);
        parcel.writeString(m_szPrivateAddress);
        parcel.writeInt(m_nPrivatePort);
        parcel.writeString(m_szUserAddress);
        parcel.writeInt(m_nUserPort);
        parcel.writeString(m_szDescription);
        parcel.writeInt(m_nCapability);
        parcel.writeString(m_szMACAddress);
        parcel.writeInt(m_nOSVersion);
        parcel.writeInt(m_nLastUpdateDate);
        parcel.writeInt(m_nLastConnectDate);
        parcel.writeInt(m_nConnectType);
        parcel.writeInt(m_nLastConnectType);
        parcel.writeInt(m_nConnectAuto);
        parcel.writeInt(m_nLastDirectConnectType);
        parcel.writeInt(m_nIsOffline);
        parcel.writeInt(m_nWolPort);
    }

    public ComputerData() {
        buffer = null;
        // The index starts at -1, while every other int starts at 0. Strings start null, and
        // writeString and readString carry null through a parcel.
        m_nIndex = -1;
        m_szName = null;
        m_szNickName = null;
        m_szPassword = null;
        m_szAddress = null;
        m_nPort = 0;
        m_szPrivateAddress = null;
        m_nPrivatePort = 0;
        m_szUserAddress = null;
        m_nUserPort = 0;
        m_szDescription = null;
        m_nCapability = 0;
        m_szMACAddress = null;
        m_nOSVersion = 0;
        m_nLastUpdateDate = 0;
        m_nLastConnectDate = 0;
        m_nConnectType = 0;
        m_nLastConnectType = 0;
        m_nConnectAuto = 0;
        m_nLastDirectConnectType = 0;
        m_nIsOffline = 0;
        m_nWolPort = 0;
    }
}
