/*
 * Checks that the dao stores computers so that a reload through loadComputers and getComputers
 * finds exactly the rows and fields expected after saves, address updates, last-connect updates
 * and settings updates. The helpers build records and reread them, and JUnit makes a new test
 * instance, and so a new dao, for every test method.
 */
package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;

import com.ralbera.AVStreamer.info.ComputerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComputerDaoTest {
	final ComputerDao dao = new ComputerDao(RuntimeEnvironment.getApplication());

	/**
	 * Name and nickname get the same value and every record gets the same MAC, so two records
	 * built with equal name and connect type look alike to the dao.
	 */
	private static ComputerData computer(String name, int connectType) {
		ComputerData data = new ComputerData();
		data.m_szName = data.m_szNickName = name;
		data.m_szMACAddress = "02:00:00:00:00:01";
		data.m_nConnectType = connectType;
		return data;
	}

	/**
	 * Reloads before every read so the returned record reflects what the dao last wrote rather
	 * than an earlier list.
	 */
	private ComputerData load(int position) {
		dao.loadComputers();
		return (ComputerData) dao.getComputers().get(position);
	}

	@Test
	public void saveFillsMissingAddressesAndPortsAndKeepsOneRowPerComputer() {
		ComputerData pc = computer("PC", 1);
		pc.m_szPrivateAddress = "10.0.0.2";
		pc.m_nPrivatePort = 8200;
		dao.saveComputer(pc);
		dao.saveComputer(computer("PC", 1));
		dao.loadComputers();
		assertEquals(1, dao.getComputers().size());
		ComputerData stored = load(0);
		assertEquals("10.0.0.2", stored.m_szAddress);
		assertEquals("10.0.0.2", stored.m_szUserAddress);
		assertEquals(8200, stored.m_nPort);
		assertEquals(8200, stored.m_nUserPort);
	}

	@Test
	public void aComputerWithoutMacKeepsOneRowAndItsConnectDateInSeconds() {
		ComputerData desk = computer("Desk", 2);
		// Even with a null MAC, two saves of the same name and connect type still leave one row.
		desk.m_szMACAddress = null;
		dao.saveComputer(desk);
		ComputerData again = computer("Desk", 2);
		again.m_szMACAddress = null;
		dao.saveComputer(again);
		dao.loadComputers();
		assertEquals(1, dao.getComputers().size());
		dao.updateLastConnect(load(0));
		// The stored date is in seconds, and the 60-second delta absorbs the time between the
		// update and the check.
		assertEquals(System.currentTimeMillis() / 1000, load(0).m_nLastConnectDate, 60);
	}

	@Test
	public void updateAddressKeepsARowPerConnectTypeAndChangesOnlyItsOwnAddress() {
		ComputerData local = computer("PC", 1);
		local.m_szPrivateAddress = "10.0.0.2";
		// Connect type 1 here and 0 below give two rows for the same computer, read back later as
		// positions 0 and 1.
		dao.updateAddress(local);
		ComputerData remote = computer("PC", 0);
		remote.m_szAddress = "203.0.113.5";
		dao.updateAddress(remote);
		local.m_szPrivateAddress = "10.0.0.3";
		local.m_szAddress = "198.51.100.1";
		dao.updateAddress(local);
		assertEquals("10.0.0.3", load(0).m_szPrivateAddress);
		assertEquals("10.0.0.2", load(0).m_szAddress);
		assertEquals("203.0.113.5", load(1).m_szAddress);
	}

	@Test
	public void updateSettingsWritesByIndexAndInsertsAnUnknownOne() {
		// The first call inserts a row for a computer the dao did not know; the second writes over
		// that row through the record loaded from it.
		dao.updateSettings(computer("PC", 2));
		ComputerData stored = load(0);
		stored.m_szNickName = "Office";
		stored.m_szPassword = "1234";
		dao.updateSettings(stored);
		dao.loadComputers();
		assertEquals(1, dao.getComputers().size());
		assertEquals("Office", load(0).m_szNickName);
		assertEquals("1234", load(0).m_szPassword);
	}
}
