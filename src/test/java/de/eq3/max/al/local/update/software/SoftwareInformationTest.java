/*
 * Checks two beans from a Spring context built over the de.eq3.max package. The
 * software-information parser must offer an update for 1.0.10 but not for 0.10.1, and the
 * validator must reject the version 1a2b3, which has no dots, with
 * SoftwareVersionIsInvalidException.
 */
package de.eq3.max.al.local.update.software;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;
import de.eq3.max.al.local.update.software.exceptions.SoftwareVersionIsInvalidException;
import de.eq3.max.al.local.validators.ISoftwareInformationValidator;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class SoftwareInformationTest {

	@Test
	public void versionsCompareByPartsAndNeedDots() throws Exception {
		StandIn.freshHome();
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("de.eq3.max")) {
			final ISoftwareInformationParser parser = context.getBean("softwareInformationParser", ISoftwareInformationParser.class);
			// Each list holds a version, a release date and a download URL, in that order. Only
			// the version differs between the two calls, so the opposite results come from
			// comparing versions alone.
			assertFalse(parser.parseSoftwareInformationList(Arrays.asList("0.10.1", "2026-12-01", "http://127.0.0.1/max.zip")).isUpdateAvailable());
			assertTrue(parser.parseSoftwareInformationList(Arrays.asList("1.0.10", "2026-12-01", "http://127.0.0.1/max.zip")).isUpdateAvailable());

			final ISoftwareInformationValidator validator = context.getBean("softwareInformationValidator", ISoftwareInformationValidator.class);
			assertThrows(SoftwareVersionIsInvalidException.class, () -> validator.validate(Arrays.asList("1a2b3", "2026-12-01", "http://127.0.0.1/max.zip")));
		}
	}
}
