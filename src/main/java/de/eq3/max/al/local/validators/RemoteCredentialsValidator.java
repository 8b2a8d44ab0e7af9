package de.eq3.max.al.local.validators;

import de.eq3.max.al.local.validators.exceptions.InvalidArgumentsException;
import de.eq3.max.al.local.validators.exceptions.InvalidUserNameException;
import de.eq3.max.al.local.validators.exceptions.LocalValidationException;
import de.eq3.max.al.local.validators.exceptions.NoUserNameException;

import org.springframework.stereotype.Component;

/**
 * Verifies whether the parameters will be accepted as suitable. Does not assure correctness.
 */
@Component("remoteCredentialsValidator")
public class RemoteCredentialsValidator implements IRemoteCredentialsValidator {

	/**
	 * A valid user name: one or more characters, none of them CR, LF or comma.
	 */
	private static final String VALID_USER_NAME = "[^\r\n,]+";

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
	@Override
	public void validate(String userName, String password, boolean isRemoteAccessEnabled) throws LocalValidationException {
		// Arguments are checked first, so that combination is reported even when the user name is
		// also invalid.
		validateArguments(userName, password, isRemoteAccessEnabled);
		// An empty user name is accepted while remote access is disabled.
		if (isRemoteAccessEnabled || userName.length() > 0)
			validateUserName(userName);
	}

	/**
	 * Validates the user name: not empty and without line breaks or commas
	 * 
	 * @throws LocalValidationException
	 */
	private void validateUserName(String userName) throws LocalValidationException {
		// A null user name or password causes a NullPointerException here and in
		// validateArguments.
		if (userName.length() == 0)
			throw new NoUserNameException();

		// matches() requires the whole string to fit the pattern. For example, "a,b" is rejected,
		// while "ab" is accepted.
		if (!userName.matches(VALID_USER_NAME))
			throw new InvalidUserNameException();
	}

	/**
	 * Rejects a user name and password given while remote access is disabled
	 * 
	 * @throws LocalValidationException
	 */
	private void validateArguments(String userName, String password, boolean isRemoteAccessEnabled)
			throws LocalValidationException {
		// Credentials are rejected only when both are non-empty and remote access is disabled. An
		// empty password alone passes this check.
		if (userName.length() > 0 && password.length() > 0 && !isRemoteAccessEnabled)
			throw new InvalidArgumentsException();
	}
}
