package de.eq3.max.al.local.validators;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.local.update.software.exceptions.SoftwareInformationHasInvalidCountOfArgumentsException;
import de.eq3.max.al.local.update.software.exceptions.SoftwareVersionIsInvalidException;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Verifies whether the parameters will be accepted as suitable. Does not assure correctness.
 */
@Component("softwareInformationValidator")
public class SoftwareInformationValidator implements ISoftwareInformationValidator {

	/**
	 * Validates the software information: three values, the first one being a version
	 * 
	 * @param softwareInformation
	 * @throws ValidationException
	 */
	@Override
	public void validate(List<String> softwareInformation) throws ValidationException {
		// The list must hold exactly three entries. Only the first one is checked further.
		if (softwareInformation.size() != 3) {
			throw new SoftwareInformationHasInvalidCountOfArgumentsException();
		}

		if (!softwareInformation.get(0).matches("\\d+\\.\\d+\\.\\d+")) {
			throw new SoftwareVersionIsInvalidException();
		}
	}

}
