package de.eq3.max.al.local.validators;

import de.eq3.max.al.local.validators.exceptions.LocalValidationException;

/**
 * Validates the user name and password used for remote access before they are accepted.
 */
public interface IRemoteCredentialsValidator {

	/**
	 * Validates the remote credentials parameters.
	 * 
	 * Invalid credential string lead to exceptions that will be told in exact description
	 * 
	 * @param userName
	 * @param password
	 * @param isRemoteAccessEnabled
	 * @throws LocalValidationException
	 */
	void validate(String userName, String password, boolean isRemoteAccessEnabled) throws LocalValidationException;

}
