/*
 * Checks CubeFinder.listCubes against the MaxCube process in namespace maxcube. With no process
 * running it finds nothing within the 1000 timeout. With one running it finds exactly that cube,
 * with its serial, address, firmware version and interface. It also checks the line
 * CubeFinder.main prints, and that NetworkIPAddresses lists only the LAN interface.
 */
package de.eq3.max.al.local.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Runs inside the namespace maxlan of stubs/lan; the cube stand-in answers from maxcube.
 */
public class CubeFinderIT {

	@Test
	public void findsTheCubeThatAnswers() throws Exception {
		// Checked before the process starts, so an answer here could not come from it.
		assertTrue(CubeFinder.listCubes(1000).isEmpty());
		try (StandIn cube = StandIn.cubeInLan("--serial", "KEQ7654321")) {
			final Set<CubeConnectionInfo> cubes = CubeFinder.listCubes(1000);
			assertEquals(1, cubes.size());
			final CubeConnectionInfo info = cubes.iterator().next();
			assertEquals("KEQ7654321", info.getSerialNumber());
			assertEquals("10.23.72.2", info.getAddress().getHostAddress());
			// 0x0113 is 275 in decimal, the number main prints in brackets below.
			assertEquals(0x0113, info.getFirmwareVersion());
			assertEquals("maxlan0", info.getNetworkInterfaceName());
			assertFalse(info.isInBootLoader());

			final PrintStream out = System.out;
			final ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// main prints to System.out, so the output is captured in a buffer, and the finally
			// block restores the original stream even if main throws.
			System.setOut(new PrintStream(printed, true));
			try {
				CubeFinder.main(new String[0]);
			} finally {
				System.setOut(out);
			}
			assertTrue(printed.toString(), printed.toString().contains("[275] KEQ7654321 - 10.23.72.2 (maxlan0)"));
		}
	}

	@Test
	public void listsTheLanInterfaceWithoutLoopback() {
		final List<NetworkInfo> interfaces = NetworkIPAddresses.getNetworkInformation();
		assertEquals(1, interfaces.size());
		assertEquals("maxlan0", interfaces.get(0).getNetworkInterfaceName());
		assertEquals("10.23.72.1", interfaces.get(0).getIP());
	}
}
