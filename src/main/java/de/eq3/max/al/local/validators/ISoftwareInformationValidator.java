package de.eq3.max.al.local.validators;

import de.eq3.max.al.core.ValidationException;

import java.util.List;

/**
 * Verifies whether the parameters will be accepted as suitable. Does not assure correctness.
 */
public interface ISoftwareInformationValidator {

	/**
	 * Validate software information parameters
	 * 
	 * @param softwareInformation
	 * @throws ValidationException
	 */
	void validate(List<String> softwareInformation) throws ValidationException;

}
