/*
 * Runs CubeUpdater against the MaxCube process in namespace maxcube and records each IUpdateStatus
 * it reports, in order. One test feeds a three-frame firmware text and checks the full status
 * sequence, the frames the cube printed and that it left the bootloader. The other checks that a
 * file that is not firmware ends with a finished status carrying the thrown error, without the
 * cube entering its bootloader. It also checks that an unknown serial fails with an
 * UnknownHostException cause.
 */
package de.eq3.max.al.local.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;
import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.al.core.update.UpdateException;
import de.eq3.max.al.local.finder.CubeFinder;
import de.eq3.max.al.local.update.exceptions.InvalidFirmwareFileUpdateException;

import java.io.ByteArrayInputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Runs inside the namespace maxlan of stubs/lan; the cube stand-in answers from maxcube.
 */
public class CubeUpdaterIT {

	/**
	 * Cleared on each call to updater, so it holds only the statuses of the latest update.
	 */
	private final List<IUpdateStatus> statuses = new ArrayList<IUpdateStatus>();

	@Test
	public void updatesTheCubesFirmware() throws Exception {
		try (StandIn cube = StandIn.cubeInLan("--serial", "KEQ7654321")) {
			// Three lines become frames 0 to 2, and their data 010203, 0405 and 06 total 6 bytes,
			// the image size the cube prints after reboot.
			updater().update("KEQ7654321", new ByteArrayInputStream("0003 010203\n0002 0405\n0001 06\n".getBytes()));
			assertEquals("[BeginUpdate, ParseFirmwareFile, EnterBootloader, InitUpdate, WriteFrame: frame #0 from 3, WriteFrame: frame #1 from 3, "
					+ "WriteFrame: frame #2 from 3, Reboot, EndUpdate: success]", this.statuses.toString());
			assertTrue(cube.printed("frame 0: 010203"));
			assertTrue(cube.printed("frame 2: 06"));
			assertTrue(cube.printed("rebooted into application with an image of 3 frames, 6 bytes"));
			// listCubes runs after the update, so the cube it finds must no longer report the
			// bootloader.
			assertFalse(CubeFinder.listCubes(1000).iterator().next().isInBootLoader());
		}
	}

	@Test
	public void endsWithTheErrorOfAFileThatIsNotHexOrAnUnknownCube() throws Exception {
		try (StandIn cube = StandIn.cubeInLan("--serial", "KEQ7654321")) {
			final UpdateException error = assertThrows(InvalidFirmwareFileUpdateException.class,
					() -> updater().update("KEQ7654321", new ByteArrayInputStream("not a firmware".getBytes())));
			// The last status must be finished and hold the very exception object that update
			// threw.
			final IUpdateStatus end = this.statuses.get(this.statuses.size() - 1);
			assertTrue(end.isFinished());
			assertSame(error, end.getError());
			// In the first test ParseFirmwareFile comes before EnterBootloader, so a file rejected
			// while parsing never gets the cube into its bootloader.
			assertFalse(cube.printed("entered bootloader"));

			// No cube answers to KEQ0000000, so update throws an UpdateException whose cause is an
			// UnknownHostException.
			assertTrue(assertThrows(UpdateException.class, () -> updater().update("KEQ0000000", new ByteArrayInputStream("000100".getBytes())))
					.getCause() instanceof UnknownHostException);
		}
	}

	private CubeUpdater updater() {
		this.statuses.clear();
		final CubeUpdater updater = new CubeUpdater();
		// The handler appends each status as it arrives, keeping the order the updater reports
		// them in.
		updater.setUpdateStatusHandler(status -> this.statuses.add(status));
		return updater;
	}
}
