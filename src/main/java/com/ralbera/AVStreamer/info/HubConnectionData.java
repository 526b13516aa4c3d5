/*
 * Holds the hub login (user id and password) together with an optional domain, port and reconnect
 * flag, and fills them through one of three constructors.
 */
package com.ralbera.AVStreamer.info;

public class HubConnectionData
{

	private String	m_szHubDomain;
	private int		m_nHubPort;

	public String	m_szHubUserId;
	public String	m_szHubUserPassword;

	private boolean	m_bHubReconnect;

	/**
	 * Uses empty strings, port 0 and no reconnect.
	 */
	public HubConnectionData( )
	{
		
		m_szHubDomain = "";
		m_nHubPort = 0;
		m_szHubUserId = "";
		m_szHubUserPassword = "";
		
		m_bHubReconnect = false;
	}

	/**
	 * Domain and port are not set here, so they keep the Java defaults null and 0 rather than the
	 * empty string.
	 */
	public HubConnectionData( String szHubId, String szHubPasswd )
	{
		
		m_szHubUserId = szHubId;
		m_szHubUserPassword = szHubPasswd;

		m_bHubReconnect = true;
	}

	public HubConnectionData( String szDomain, String szHubId, String szHubPasswd )
	{
		
		m_szHubDomain = szDomain;
		// The port is fixed at 5000 whenever a domain is given.
		m_nHubPort = 5000;
		
		m_szHubUserId = szHubId;
		m_szHubUserPassword = szHubPasswd;

		m_bHubReconnect = true;
	}
}
