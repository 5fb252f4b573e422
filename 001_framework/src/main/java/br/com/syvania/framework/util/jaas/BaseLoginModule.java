package br.com.syvania.framework.util.jaas;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base LoginModule implementation.
 * 
 */
public abstract class BaseLoginModule implements LoginModule {
	/**
	 * Algoritm of MD5
	 */
	public static final String ALGORITM_MD5 = "MD5";

	/**
	 * Algoritm of ShA
	 */
	public static final String ALGORITM_SHA = "SHA";

	/**
	 * Algoritm of NET
	 */
	public static final String ALGORITM_NET = "NET";

	/**
	 * Ignore the password case when executing the check to see whether the
	 * password is correct. If the parameter that define this configuration
	 * doesn't exists then the property will be false.
	 */
	public static final String EQUALS_IGNORE_CASE = "ignorePasswordCase";

	/**
	 * Configuration key for the hash algorithm to use to hash the password in
	 * the supplied InputStream before comparing it to the expected password.
	 * 
	 * @see #HASH_ALGORITM
	 */
	public static final String HASH_ALGORITM = "hashAlgorithm";

	/**
	 * Configuration key for the hash encoding to use to hash the password in
	 * the input stream to get its hashed form.
	 * 
	 * @see #HASH_ENCODING
	 */
	public static final String HASH_ENCODING = "hashEncoding";

	/**
	 * Configuration key for the default identity to use if the user supplies a
	 * empty login name.
	 */
	public static final String UNAUTHENTICATED_IDENTITY = "unauthenticatedIdentity";

	/**
	 * Identity to use if the user supplies a empty login name and guest.
	 */
	public static final String GUEST_IDENTITY = "guest";

	/**
	 * Key used in the LoginModules sharedState Map to store the
	 * username/password combination.
	 */
	public static final String JAAS_LOGIN_NAME = "javax.security.auth.login.name";

	/**
	 * Key used in the LoginModules sharedState Map to store the
	 * username/password combination.
	 */
	public static final String JAAS_LOGIN_PASSWORD = "javax.security.auth.login.password";

	/**
	 * Prompt for use when setting up the username callback during the login
	 * phase.
	 */
	private static final String PROMPT_USERNAME = "User Name: ";

	/**
	 * Prompt for use when setting up the password callback during the login
	 * phase.
	 */
	private static final String PROMPT_PASSWORD = "Password: ";

	/**
	 * LOG instance for this class.
	 */
	private final static Log log = LogFactory.getLog(BaseLoginModule.class);

	/**
	 * The Subject representing the user currently logged in.
	 */
	protected Subject subject;

	/**
	 * A CallbackHandler for use by this LoginModule.
	 */
	protected CallbackHandler callbackHandler;

	/**
	 * A Map shared between all configured LoginModules.
	 */
	protected Map sharedState;

	/**
	 * The parameters passed to this LoginModule.
	 */
	protected Map options;

	/**
	 * Whether the last call to login() of this module returned false. A module whose login() was
	 * not called, because a sufficient module before it succeeded, still commits.
	 */
	protected boolean loginRefused;

	/**
	 * Retrieve the expected password based on the username.
	 * 
	 * @return The expected password or null if the user does not exist.
	 * @throws LoginException
	 *             if unable to determine the expected password.
	 */
	public abstract String getExpectedPassword() throws LoginException;

	/**
	 * Retrieve the roles from the user based on the username.
	 * 
	 * @return The roles that this user is part of.
	 * @throws LoginException
	 *             if unable to determine the roles for this user.
	 */
	public abstract BaseGroup getRolesGroup() throws LoginException;

	/**
	 * Initialize this LoginModule.
	 * 
	 * @param subject
	 *            The Subject to be authenticated.
	 * @param callbackHandler
	 *            A CallbackHandler for obtaining username/password.
	 * @param sharedState
	 *            Shared LoginModule state.
	 * @param options
	 *            Parameters passed to this LoginModule.
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
		// Save the username, password and shared state
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;
	}

	/**
	 * Authenticate the username/password using the JAAS Login Module frameword.
	 * 
	 * @return True is the user was authenticated false otherwise.
	 * 
	 * @throws LoginException
	 *             The user login was invalid.
	 */
	public boolean login() throws LoginException {
		try {
			// Retrieve the correct password for this user
			String expectedPassword = getExpectedPassword();

			// Retrieve the password from the callback handler
			String inputPassword = retrieveInputPassword();

			// Hash the input password as specified
			inputPassword = retrievePasswordHash(inputPassword);

			// Verify the passwords match
			boolean isValid = false;
			// Check for ignore case
			Boolean equalsIgnoreCase = new Boolean((String) this.options.get(EQUALS_IGNORE_CASE));
			// Ignoring the case of the match
			if (equalsIgnoreCase.booleanValue()) {
				// Check for equality with ignore case
				isValid = inputPassword.equalsIgnoreCase(expectedPassword);
			}
			// Not ignoring the case of the match
			else {
				// Check for equality
				isValid = inputPassword.equals(expectedPassword);
			}

			// return the result of the check
			this.loginRefused = !isValid;
			return isValid;
		} catch (Exception ex) {
			if (ex instanceof LoginException) {
				throw (LoginException) ex;
			} else {
				log.error("Error occurried in processing of login() method", ex);
				throw new LoginException(ex.getMessage());
			}
		}
	}

	/**
	 * Method for retrieving the hash of a password in the format specified
	 * through the config parameters.
	 * 
	 * @param passwordToHash
	 *            The password to hash.
	 * 
	 * @return The hash of the password, or the password itself if no
	 *         algorithm is configured.
	 * 
	 * @throws LoginException
	 *             if unable to hash the password.
	 */
	protected String retrievePasswordHash(String passwordToHash) throws LoginException {
		try {
			// Retrieve the algoritm to be used
			String hashAlgoritm = (String) this.options.get(HASH_ALGORITM);

			// If it is not null, use it to hash the password
			if (hashAlgoritm != null) {
				// Create a hash from the password
				MessageDigest messageDigest = null;
				if (ALGORITM_NET.equalsIgnoreCase(hashAlgoritm)) {
					// Creating the algoritm instance
					messageDigest = MessageDigest.getInstance(ALGORITM_MD5);
				} else {
					// Creating the algoritm instance
					messageDigest = MessageDigest.getInstance(hashAlgoritm);
				}

				// Process the hash
				byte[] bytesHash = messageDigest.digest(passwordToHash.getBytes());

				// Set the return, in the configured hash encoding
				String hashEncoding = (String) this.options.get(HASH_ENCODING);
				if (ALGORITM_NET.equalsIgnoreCase(hashAlgoritm)) {
					passwordToHash = netHashAlgorithm(bytesHash);
				} else if ("hex".equalsIgnoreCase(hashEncoding)) {
					passwordToHash = String.format("%0" + (bytesHash.length * 2) + "x", new BigInteger(1, bytesHash));
				} else if ("base64".equalsIgnoreCase(hashEncoding)) {
					passwordToHash = Base64.getEncoder().encodeToString(bytesHash);
				} else {
					passwordToHash = new String(bytesHash);
				}
			}

			// Return the result
			return passwordToHash;
		} catch (Exception ex) {
			if (ex instanceof LoginException) {
				throw (LoginException) ex;
			} else {
				log.error("Error occurried in processing of retrievePasswordHash(String) method", ex);
				throw new LoginException(ex.getMessage());
			}
		}
	}

	/**
	 * Method for creating the hexadecimal representation used by the NET
	 * hash algorithm.
	 * 
	 * @param hashBytes
	 *            to be converted
	 * 
	 * @return A hash of the arrays of bytes
	 * 
	 */
	protected String netHashAlgorithm(byte[] hashBytes) {
		// Create the new String
		String result = "";

		// For each byte on the array
		for (int index = 0; index < hashBytes.length; index++) {
			// Creating a new Byte to convert to int
			Byte objectByte = new Byte(hashBytes[index]);

			// Get the integer value
			int iByte = objectByte.intValue();

			// Case the iByte is less than zero, shift it before the
			// hexadecimal conversion
			if (iByte < 0) {
				iByte = Math.abs(iByte - 127);
			}

			// Creating the String hexadecimal
			String bytePart = Integer.toHexString(iByte).toUpperCase();

			// Case the valor of byte part is less 0xF
			if (bytePart.length() == 1) {
				// Case then add one zero on the left hand
				bytePart = "0" + bytePart;
			}

			// Add the part on result
			result += bytePart;
		}

		// Returning the value
		return result;
	}

	/**
	 * Method for retrieving the password from the callback handler and
	 * initializing a <code>PasswordCallback</code> instance.
	 * 
	 * @return The password entered by the user.
	 */
	protected String retrieveInputPassword() throws LoginException {
		// Retrieve the password
		String password = (String) this.sharedState.get(JAAS_LOGIN_PASSWORD);

		// Case the password inst on the state then retrive
		if (password == null) {
			// Begin the try .. catch block
			try {
				// Create a PasswordCallback instance
				PasswordCallback passwordCallback = new PasswordCallback(PROMPT_PASSWORD, false);

				// Retrieve the password from the handler
				this.callbackHandler.handle(new Callback[] { passwordCallback });

				// Retrieve the password from the callback and trasform on the
				// String value
				password = new String(passwordCallback.getPassword());
			} // Always eat the raised Exceptions
			catch (Exception ex) {
				// Set the password to null
				password = null;
			}
		}

		// Returning, if the password is null then it was eaten too
		return password;
	}

	/**
	 * Method for retrieving the username from the callback handler and
	 * initializing a <code>NameCallback</code> instance.
	 * 
	 * @return The username entered by the user, or the unauthenticated
	 *         identity.
	 */
	protected String retrieveUsername() throws LoginException {
		// Default userIdentity in case the user didn't provide one
		String unauthenticatedIdentity = (String) this.options.get(UNAUTHENTICATED_IDENTITY);

		// Case there is no identification for unauthenticated user then guest
		if (unauthenticatedIdentity == null) {
			unauthenticatedIdentity = GUEST_IDENTITY;
		}

		// Retrieve the username
		String username = (String) this.sharedState.get(JAAS_LOGIN_NAME);

		// Case the username inst on the state then retrive
		if (username == null) {
			// Begin the try .. catch block
			try {
				// Create a NameCallback instance
				NameCallback nameCallback = new NameCallback(PROMPT_USERNAME, unauthenticatedIdentity);

				// Retrieve the username from the handler
				this.callbackHandler.handle(new Callback[] { nameCallback });

				// Retrieve the username from the callback
				username = nameCallback.getName();
			} // Always eat the raised Exceptions
			catch (Exception ex) {
				// Set the username to null
				username = null;
			}
		}

		// Fall back to the unauthenticated identity when no name was given
		if (username == null) {
			username = unauthenticatedIdentity;
		}

		// Returning the username
		return username;
	}

	/**
	 * Adds the UserPrincipal and RolePrincipal objects for this users subject.
	 * These Principals are to be later used for authorizing access to
	 * protected/secured resources.
	 * 
	 * @return True is the commit is successfully, False is some error occurried.
	 * 
	 * @throws LoginException
	 *             Failure to add the UserPrincipal and RolePrincipals to the
	 *             Subject based on a failed login.
	 */
	public boolean commit() throws LoginException {
		if (this.loginRefused) {
			return false;
		}
		try {
			// Retrieve the principal set from the subject
			Set<Principal> principals = this.subject.getPrincipals();

			// To store the result have been commit
			boolean isOk = false;
			
			// Retrieve the useId
			String username = this.retrieveUsername();
			
			// Create the base principal based on the username
			BasePrincipal principal = new BasePrincipal(username);

			// Add the cript password, only to know whethere the password was
			// correctly into the subject
			// Retrieve the password
			String password = this.retrieveInputPassword();

			// Based on the username, encrypt the password
			password = NETFrameworkEncrypterFactory
				.getEncrypter(username)
				.encrypt(password);
			
			// Put onto the identity principal the password used
			principal
				.getProperties()
				.put(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier, password);

			// Add one UserPrincipal to represent this user.
			isOk = principals.add(principal);

			// Add the RolePrincipal to the Subject to represent this users role
			// membership.
			isOk = principals.add(this.getRolesGroup());

			// Returning the result of the commit
			return isOk;
		} catch (Exception ex) {

			if (ex instanceof LoginException) {
				throw (LoginException) ex;
			} else {
				log.error("Error occurried in processing of commit() method", ex);
				throw new LoginException(ex.getMessage());
			}
		}
	}

	/**
	 * Abort the LoginModule authentication processing. Since we do essentially
	 * a no-op here, we just return true.
	 * 
	 * @return Always true.
	 */
	public boolean abort() throws LoginException {
		return true;
	}

	/**
	 * Method to logout a user. Removes the Role and User Principal objects
	 * previously added to the Subject.
	 * 
	 * @return True is logout successful, false otherwise.
	 * 
	 * @throws LoginException
	 *             logout failure.
	 */
	public boolean logout() throws LoginException {
		try {
			// Retrieve the principal set from the subject
			Set principals = this.subject.getPrincipals();

			// To store the result have been commit
			boolean isOk = false;

			// Remove the users identity principal
			isOk = principals.remove(new BasePrincipal(this.retrieveUsername()));

			// Remove the users assigned roles
			isOk = principals.remove(this.getRolesGroup());

			// Return the result
			return isOk;
		} catch (Exception ex) {
			if (ex instanceof LoginException) {
				throw (LoginException) ex;
			} else {
				log.error("Error occurried in processing of logout() method", ex);
				throw new LoginException(ex.getMessage());
			}
		}
	}
}
